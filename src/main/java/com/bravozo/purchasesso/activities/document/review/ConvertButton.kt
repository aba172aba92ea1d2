/*
 * Labels the button with the next step in the request, order, delivery and invoice chain, or hides
 * it when no step applies. setDocument must be called to set the text and attach the click
 * handler. When the network is connected, a click opens EditDocumentActivity to build the next
 * document type from this one. On an OK result it opens ReviewDocumentActivity for the created
 * document, if one is returned, and finishes the hosting activity.
 */
package com.bravozo.purchasesso.activities.document.review

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.AttributeSet
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton

import com.bravozo.commons.datainterface.mashable.DocumentType
import com.bravozo.extensions.activity
import com.bravozo.extensions.hide
import com.bravozo.extensions.showToast
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.activities.document.edit.EditDocumentActivity
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument
import com.bravozo.startActivityForResult


class ConvertButton @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : AppCompatButton(context, attrs, android.R.attr.buttonStyle) {

  fun setDocument(document: PurchaseDocument) {
    // Any type other than these four throws IllegalArgumentException before a listener is
    // attached.
    when (document.type) {
      DocumentType.PURCHASE_REQUEST  -> setText(R.string.document_review_button_convert_to_order)
      // An order gets the button when it is OPEN, or when it has no draft id whatever its status;
      // otherwise it is hidden with no listener.
      DocumentType.PURCHASE_ORDER    -> {
        // Orders that are no longer open and already have a draft can't be converted
        if (
          (PurchaseDocument.Status.OPEN == document.documentStatus) ||
          (document.draftId == null)
        ) {
          setText(R.string.document_review_button_convert_to_delivery)
        } else {
          hide()
          return
        }
      }
      DocumentType.PURCHASE_DELIVERY -> setText(R.string.document_review_button_convert_to_invoice)
      // Invoices have no next step, so the method returns before a click listener is set.
      DocumentType.PURCHASE_INVOICE  -> {
        hide()
        return
      }
      else                           -> throw IllegalArgumentException()
    }

    setOnClickListener {
      // If no activity can be resolved for this view, the click does nothing.
      activity?.let { activity ->
        (activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
          .activeNetworkInfo
          ?.takeIf { it.isConnected }?.let {
            val intent = EditDocumentActivity.createIntent(
              activity,
              document.organisationId,
              when (document.type) {
                DocumentType.PURCHASE_REQUEST  -> DocumentType.PURCHASE_ORDER
                DocumentType.PURCHASE_ORDER    -> DocumentType.PURCHASE_DELIVERY
                DocumentType.PURCHASE_DELIVERY -> DocumentType.PURCHASE_INVOICE
                else                           -> throw IllegalArgumentException()
              },
              document.id,
              false,
              null
            )
            // Results that are not OK leave the current screen open.
            activity.startActivityForResult(intent) { result ->
              result.takeIfIsOk()?.let { okResult ->
                okResult.data?.let {
                  EditDocumentActivity.extractResult(it)
                }?.let {
                  val reviewDocIntent = Intent(activity, ReviewDocumentActivity::class.java)
                    .replaceExtras(null as Bundle?)
                    .setFlags(0)
                  reviewDocIntent.putExtra(ReviewDocumentActivity.ORGANIZATION_ID_PARAM, it.organisationId)
                  reviewDocIntent.putExtra(ReviewDocumentActivity.DOCUMENT_TYPE_PARAM, it.documentType)
                  reviewDocIntent.putExtra(ReviewDocumentActivity.DOCUMENT_ID_PARAM, it.documentId)
                  activity.startActivity(reviewDocIntent)
                }
                // This runs on any OK result, even when no created document could be extracted.
                activity.finish()
              }
            }
          } ?: run {
            // Reached both when there is no active network and when it is not connected.
            activity.showToast(activity.getString(R.string.snackbar_no_internet_connection))
          }
      }
    }
  }
}
