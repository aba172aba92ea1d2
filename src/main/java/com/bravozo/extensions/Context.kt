package com.bravozo.extensions

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.MediaStore
import android.util.TypedValue
import android.widget.ProgressBar
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.bravozo.ui.udf.R
import com.lokalise.sdk.LokaliseResources
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** Whether coroutine failures are logged; the application sets it once at start. */
var logCoroutineErrors = true
    private set

fun setLogCoroutineErrors(enabled: Boolean) {
    logCoroutineErrors = enabled
}

val Context.activity: AppCompatActivity?
    get() = when (this) {
        is AppCompatActivity -> this
        is ContextWrapper -> baseContext.activity
        else -> null
    }

fun Context.hasPermission(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

fun Context.dpToPixels(dp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()

fun Context.showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, duration).show()
}

/**
 * Asks a yes/no question; answers false when the dialog is cancelled.
 */
suspend fun Context.showConfirmationDialog(
    @StringRes messageResId: Int,
    @StringRes titleResId: Int = R.string.dialog_title_confirmation,
    @StringRes positiveButtonResId: Int = R.string.label_yes,
    @StringRes negativeButtonResId: Int = R.string.label_no,
    isCancellable: Boolean = true
): Boolean = suspendCoroutine { continuation ->
    val lokalise = LokaliseResources(this)
    AlertDialog.Builder(this)
        .apply { if (titleResId != 0) setTitle(lokalise.getString(titleResId)) }
        .setMessage(lokalise.getString(messageResId))
        .setCancelable(isCancellable)
        .setPositiveButton(lokalise.getString(positiveButtonResId)) { _, _ -> continuation.resume(true) }
        .setNegativeButton(
            lokalise.getString(negativeButtonResId),
            AnswerNoOnClick(
                lokalise, continuation, this, titleResId, messageResId, isCancellable, negativeButtonResId, positiveButtonResId
            )
        )
        .setOnCancelListener { continuation.resume(false) }
        .show()
}

/**
 * Lets the user pick one of [items]; answers the key of the picked one, or null when cancelled.
 */
suspend fun <K> Context.showSelectDialog(title: String, items: Map<K, String>): K? =
    selectDialog(title, items, isCancellable = true)

/**
 * Lets the user pick one of [items], without a way to cancel; [titleResId] 0 shows no title.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <K> Context.showSelectDialog(@StringRes titleResId: Int, items: Map<K, String>): K =
    selectDialog(if (titleResId != 0) getString(titleResId) else null, items, isCancellable = false) as K

private suspend fun <K> Context.selectDialog(title: String?, items: Map<K, String>, isCancellable: Boolean): K? =
    suspendCoroutine { continuation ->
        val keys = items.keys.toList()
        AlertDialog.Builder(this)
            .setTitle(title)
            .setItems(items.values.toTypedArray()) { _, which -> continuation.resume(keys[which]) }
            .setCancelable(isCancellable)
            .setOnCancelListener { continuation.resume(null) }
            .show()
    }

fun FragmentActivity.showProgressDialog(
    @StringRes textResId: Int = R.string.please_wait,
    @StringRes titleResId: Int = 0
): AlertDialog = AlertDialog.Builder(this)
    .apply { if (titleResId != 0) setTitle(titleResId) }
    .setMessage(textResId)
    .setView(ProgressBar(this))
    .setCancelable(false)
    .show()

fun Context.takePhotoFromCameraIntent(file: File): Intent? =
    Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "$packageName.fileprovider", file))
        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        .takeIfCanBeResolved(this)

fun Context.takePhotoFromGalleryIntent(): Intent? =
    Intent(Intent.ACTION_GET_CONTENT).setType("image/*").takeIfCanBeResolved(this)

/**
 * Removes every [char] but the last one, e.g. "1.234.5" to "1234.5".
 */
fun String.removeButLast(char: Char): String {
    val last = lastIndexOf(char)
    return filterIndexed { index, c -> c != char || index == last }
}
