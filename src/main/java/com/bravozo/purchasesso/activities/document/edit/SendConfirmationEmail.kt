/*
 * Sends a confirmation email for the document on the IO dispatcher, then dismisses the dialog once
 * that work ends and shows a toast if the send reports failure.
 */
package com.bravozo.purchasesso.activities.document.edit

import androidx.appcompat.app.AlertDialog

import com.bravozo.extensions.showToast
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.objectbox.entity.PurchaseDocument

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal class SendConfirmationEmail(
    private val activity: EditDocumentActivity,
    private val document: PurchaseDocument,
    private val dialog: AlertDialog
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result =
            scope.async(Dispatchers.IO) {
                activity.viewModel.sendConfirmationEmail(document)
            }

        // The completion handler runs whether the job succeeds, throws or is cancelled, so the
        // dialog is dismissed in every case.
        result.invokeOnCompletion {
            dialog.dismiss()
        }

        // If the send threw, await rethrows that exception here instead of showing the toast.
        if (!result.await()) {
            activity.showToast(activity.getString(R.string.toast_email_notification_failed))
        }
    }
}
