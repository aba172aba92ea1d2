package com.bravozo.purchasesso.activities.document.edit

import android.content.Context
import android.content.Intent
import com.bravozo.commons.datainterface.mashable.DocumentType
import com.bravozo.purchasesso.BaseActivity

class EditDocumentActivity : BaseActivity() {

    companion object {
        private const val PARAM_PREFIX = "com.bravozo.purchasesso.activities.editDocument.params"
        const val ORGANISATION_ID_PARAM = "$PARAM_PREFIX.organisationId"
        const val DOCUMENT_TYPE_PARAM = "$PARAM_PREFIX.docType"
        const val DOCUMENT_ID_PARAM = "$PARAM_PREFIX.docId"
        const val IS_SERVICE_DOCUMENT_PARAM = "$PARAM_PREFIX.isServiceDocument"
        const val CARD_CODE_PARAM = "$PARAM_PREFIX.cardCode"

        @JvmStatic
        @JvmOverloads
        fun createIntent(
            context: Context,
            organisationId: String,
            documentType: DocumentType,
            documentId: Long = 0,
            isServiceDocument: Boolean = false,
            cardCode: String? = null
        ): Intent = Intent(context, EditDocumentActivity::class.java)
            .putExtra(ORGANISATION_ID_PARAM, organisationId)
            .putExtra(DOCUMENT_TYPE_PARAM, documentType)
            .putExtra(DOCUMENT_ID_PARAM, documentId)
            .putExtra(IS_SERVICE_DOCUMENT_PARAM, isServiceDocument)
            .putExtra(CARD_CODE_PARAM, cardCode)
    }
}
