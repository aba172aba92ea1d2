/*
 * Starts the separate app named by AppId.SELL so that it creates or reviews a document, and
 * returns the created document to the caller. Each launcher first checks that the app is
 * installed, and if it is not, asks for it to be installed instead of starting anything. A new
 * document is requested with startActivityForResult. The target app packs its EditDocumentResult
 * with getEditDocumentResultIntent, and the caller passes its result code and data to
 * checkNewDocumentResult to unpack it. Both apps must use the same action strings, extra keys and
 * EditDocumentResult.KEY.
 */
package com.bravozo.commons.datainterface.mashable

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import com.bravozo.commons.datainterface.AppId

class SellMashable {
    companion object {
        private val appId = AppId.SELL.fullPackageId

        val NEW_DOC_REQUEST_ACTION = "$appId.document.create"

        val NEW_DOC_REQUEST_PARAM_ORGANIZATION = "$appId.activities.newDocument.params.organizationId"
        val NEW_DOC_REQUEST_PARAM_DOCTYPE = "$appId.activities.newDocument.params.docType.string"
        val NEW_DOC_REQUEST_PARAM_CUSTOMER_CARD_CODE = "$appId.activities.newDocument.params.customerCardCode"

        val REVIEW_DOC_REQUEST_ACTION = "$appId.document.review"

        val REVIEW_DOC_REQUEST_PARAM_ORGANIZATION = "$appId.activities.reviewDocument.params.organizationId"
        val REVIEW_DOC_REQUEST_PARAM_DOCTYPE = "$appId.activities.reviewDocument.params.docType.string"
        val REVIEW_DOC_REQUEST_PARAM_ID = "$appId.activities.reviewDocument.params.docMwId"

        fun requestNewDocument(
            caller: Activity,
            requestCode: Int,
            organizationId: String,
            docType: DocumentType? = null,
            customerCardCode: String? = null
        ) {
            if (caller.checkIfAppIsInstalled(appId)) {
                val intent = Intent(NEW_DOC_REQUEST_ACTION)
                intent.putExtra(NEW_DOC_REQUEST_PARAM_ORGANIZATION, organizationId)
                // The optional extras are added only when they are non-null, so the receiving app
                // finds the key missing rather than holding a null value.
                docType?.let {
                    intent.putExtra(NEW_DOC_REQUEST_PARAM_DOCTYPE, docType.value)
                }
                customerCardCode?.let {
                    intent.putExtra(NEW_DOC_REQUEST_PARAM_CUSTOMER_CARD_CODE, customerCardCode)
                }

                caller.startActivityForResult(intent, requestCode)
            } else {
                caller.requestAppInstallation(appId)
            }
        }

        fun displayExistingDocument(
            caller: Activity,
            organizationId: String,
            docType: DocumentType,
            docEntry: Long
        ) {
            // This check runs before the install check, so any other document type throws even
            // when the app is not installed.
            if (docType != DocumentType.SALES_QUOTE && docType != DocumentType.SALES_ORDER) {
                throw IllegalArgumentException("Unhandled docType!")
            }

            if (caller.checkIfAppIsInstalled(appId)) {
                val intent = Intent(REVIEW_DOC_REQUEST_ACTION)
                intent.putExtra(REVIEW_DOC_REQUEST_PARAM_ORGANIZATION, organizationId)
                intent.putExtra(REVIEW_DOC_REQUEST_PARAM_DOCTYPE, docType.value)
                // docEntry is stored as a Long extra, so the receiving side must read it as a
                // Long.
                intent.putExtra(REVIEW_DOC_REQUEST_PARAM_ID, docEntry)

                // A review expects no result, so plain startActivity is used, unlike
                // requestNewDocument.
                caller.startActivity(intent)
            } else {
                caller.requestAppInstallation(appId)
            }
        }

        @JvmStatic
        fun checkNewDocumentResult(resultCode: Int, data: Intent?): EditDocumentResult? {
            // The result is also null when the result code is OK but data is null or holds no
            // extra under KEY.
            return if (resultCode == Activity.RESULT_OK) {
                data?.getParcelableExtra(EditDocumentResult.KEY)
            } else {
                null
            }
        }

        @JvmStatic
        fun getEditDocumentResultIntent(editDocumentResult: EditDocumentResult): Intent =
            Intent().apply {
                putExtra(EditDocumentResult.KEY, editDocumentResult)
            }
    }

    data class EditDocumentResult(
        val id: Long,
        val organisationId: String,
        val middlewareId: Long?,
        val documentNumber: Long?,
        val documentType: DocumentType
    ) : Parcelable {
        override fun describeContents() = 0

        /**
         * The fields are written with writeValue in declaration order. createFromParcel reads them
         * back in that same order and casts each one, so changing the order on one side alone
         * breaks unparcelling.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) =
            listOf(id, organisationId, middlewareId, documentNumber, documentType).forEach(parcel::writeValue)

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<EditDocumentResult> {
                override fun createFromParcel(parcel: Parcel) = with(parcel) {
                    // The class loader of this class is passed to every readValue call so that
                    // stored classes can be resolved.
                    val loader = EditDocumentResult::class.java.classLoader
                    EditDocumentResult(readValue(loader) as Long, readValue(loader) as String, readValue(loader) as Long?,
                        readValue(loader) as Long?, readValue(loader) as DocumentType)
                }

                override fun newArray(size: Int) = arrayOfNulls<EditDocumentResult>(size)
            }

            // getEditDocumentResultIntent puts the result under this key, and
            // checkNewDocumentResult reads it back under the same key.
            @JvmField
            val KEY = "$appId.activities.newDocument.result"
        }
    }
}
