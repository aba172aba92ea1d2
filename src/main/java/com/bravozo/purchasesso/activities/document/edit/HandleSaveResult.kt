/*
 * Handles the outcome of saving a document in the edit activity. On failure it shows a toast and,
 * for an invalid session, requests a re-login; on success it may confirm and send an email, then
 * returns the saved document as RESULT_OK and finishes the activity.
 */
package com.bravozo.purchasesso.activities.document.edit

import android.app.Activity
import android.content.Intent

import com.bravozo.commons.datainterface.middleware.exceptions.InvalidSessionException
import com.bravozo.extensions.showConfirmationDialog
import com.bravozo.extensions.showToast
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.db.schema.EmailSetting
import com.bravozo.purchasesso.utils.getEmailSetting

import kotlinx.coroutines.CoroutineScope

internal class HandleSaveResult(
    private val activity: EditDocumentActivity,
    private val result: SaveDocumentAsyncTask.Result
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!result.success) {
            val toast = buildString {
                append(activity.getString(R.string.document_edit_toast_submitting_failed))

                // The exception text goes on its own line only when it is non-blank, so a null or
                // whitespace-only message leaves just the generic failure text.
                result.exception?.message?.takeIf {
                    it.isNotBlank()
                }?.let {
                    append('\n')
                    append(it)
                }
            }

            activity.showToast(toast)

            if (result.exception is InvalidSessionException) {
                activity.accountManager.requestReLoginIfNecessary(activity,
                    RefreshPricesOnLogin(activity)
                )
            }

            // Returning here keeps a failed save from setting a result or finishing the activity.
            return
        }

        // With no organisation loaded the setting is null, so no confirmation dialog is shown.
        val emailSetting = activity.viewModel.organisation.value?.let {
            it.getEmailSetting(result.document.type)
        }

        // Only ask the user before sending when the organisation requires confirmation
        if (emailSetting == EmailSetting.Option.CONFIRM && activity.showConfirmationDialog(
                R.string.dialog_email_notification_confirm_title,
                0,
                R.string.dialog_email_notification_confirm_button_positive
            )
        ) {
            // Awaiting here makes sure the email attempt has completed before the result is set
            // and the activity finishes.
            activity.sendConfirmationEmailAsync(result.document).await()
        }

        val intent = Intent().apply {
            replaceExtras(
                EditDocumentActivity.createResultBundle(
                    document = result.document
                )
            )
        }

        activity.setResult(
            Activity.RESULT_OK,
            intent
        )

        activity.finish()
    }
}
