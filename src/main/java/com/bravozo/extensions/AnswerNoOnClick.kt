/*
 * Resumes a suspended Boolean continuation with false whenever the dialog button it is attached to
 * is clicked. The value does not depend on which button was pressed.
 */
package com.bravozo.extensions

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import com.lokalise.sdk.LokaliseResources
import kotlin.coroutines.Continuation

internal class AnswerNoOnClick(
    private val lokalise: LokaliseResources,
    private val continuation: Continuation<Boolean>,
    private val context: Context,
    @StringRes private val titleResId: Int,
    @StringRes private val messageResId: Int,
    private val isCancellable: Boolean,
    @StringRes private val negativeButtonResId: Int,
    @StringRes private val positiveButtonResId: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // A continuation may be resumed only once, so this listener must not fire twice for the
        // same dialog.
        continuation.resumeWith(kotlin.Result.success(false))
    }
}
