/*
 * Fragment extensions that hand dialog, toast, permission and navigation helpers on to the host
 * activity or context. Most of them go through the nullable `activity`, so on a detached fragment
 * they do nothing, and the ones that return a dialog return null. hasPermission and
 * showConfirmationDialog use requireContext instead, so they throw when the fragment is detached.
 */
package com.bravozo.extensions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment

import com.bravozo.ui.udf.R

import java.io.File

import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.LocalTime

fun Fragment.hasPermission(permission: String): Boolean = requireContext().hasPermission(permission)

/**
 * The builder block runs before create(), and show() is called before the dialog is returned, so
 * the caller receives a dialog that is already on screen.
 */
fun Fragment.showAlertDialog(block: AlertDialog.Builder.() -> Unit): AlertDialog? =
    activity?.let { AlertDialog.Builder(it).apply(block).create().apply { show() } }

/**
 * Delegates to the suspending Context overload, so the calling coroutine waits there for the
 * Boolean answer.
 */
suspend inline fun Fragment.showConfirmationDialog(
    @StringRes messageResId: Int,
    @StringRes titleResId: Int = R.string.dialog_title_confirmation,
    @StringRes positiveButtonResId: Int = R.string.label_yes,
    @StringRes negativeButtonResId: Int = R.string.label_no,
    isCancellable: Boolean = true
): Boolean = requireContext().showConfirmationDialog(
    messageResId = messageResId,
    titleResId = titleResId,
    positiveButtonResId = positiveButtonResId,
    negativeButtonResId = negativeButtonResId,
    isCancellable = isCancellable
)

fun Fragment.showDateDialog(
    dateTime: LocalDate,
    minTime: LocalDate? = null,
    maxTime: LocalDate? = null,
    onDateChangeListener: (LocalDate) -> Unit
) {
    activity?.showDateDialog(
        date = dateTime,
        minTime = minTime,
        maxTime = maxTime,
        onDateChangeListener = onDateChangeListener
    )
}

fun Fragment.showDateTimeDialog(
    dateTime: DateTime,
    minTime: DateTime? = null,
    maxTime: DateTime? = null,
    onDateTimeChangeListener: (DateTime) -> Unit
) {
    activity?.showDateTimeDialog(
        dateTime = dateTime,
        minTime = minTime,
        maxTime = maxTime,
        onDateTimeChangeListener = onDateTimeChangeListener
    )
}

/**
 * A titleResId of 0 is passed through unchanged; how 0 is handled is up to the activity overload.
 */
fun Fragment.showProgressDialog(
    @StringRes textResId: Int = R.string.please_wait,
    @StringRes titleResId: Int = 0
): AlertDialog? = activity?.showProgressDialog(
    textResId = textResId,
    titleResId = titleResId
)

fun Fragment.showTimeDialog(
    dateTime: LocalTime,
    minTime: LocalTime? = null,
    maxTime: LocalTime? = null,
    onTimeChangeListener: (LocalTime) -> Unit
) {
    activity?.showTimeDialog(
        dateTime = dateTime,
        minTime = minTime,
        maxTime = maxTime,
        onTimeChangeListener = onTimeChangeListener
    )
}

fun Fragment.showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    activity?.showToast(message = message, duration = duration)
}

inline fun <reified A : Activity> Fragment.startActivity(
    extras: Bundle? = null,
    flags: Int = 0,
    options: ActivityOptionsCompat? = null
) {
    // replaceExtras(null) leaves the intent with no extras, and setFlags replaces every flag, so
    // the default 0 sets none. A null options value sends a null bundle.
    activity?.let { Intent(it, A::class.java).replaceExtras(extras).setFlags(flags) }
        ?.let { startActivity(it, options?.toBundle()) }
}

inline fun <reified A : Activity> Fragment.startActivityForResult(
    requestCode: Int,
    extras: Bundle? = null,
    flags: Int = 0
) {
    // Started through the fragment, so the result arrives at this fragment's onActivityResult with
    // requestCode.
    activity?.let { Intent(it, A::class.java).replaceExtras(extras).setFlags(flags) }
        ?.let { startActivityForResult(it, requestCode) }
}

fun Fragment.takePhotoFromCamera(requestCode: Int, file: File, onCameraAppNotFound: () -> Unit) {
    // The elvis runs both when no camera intent is returned and when the fragment has no activity.
    activity?.takePhotoFromCameraIntent(file)?.also { startActivityForResult(it, requestCode) } ?: onCameraAppNotFound()
}

fun Fragment.takePhotoFromGallery(requestCode: Int, onGalleryAppNotFound: () -> Unit) {
    activity?.takePhotoFromGalleryIntent()?.also { startActivityForResult(it, requestCode) } ?: onGalleryAppNotFound()
}

/**
 * Returns the same instance typed as F, so it can be chained right after the constructor.
 */
inline fun <F : Fragment> F.withArguments(args: Bundle?): F {
    arguments = args
    return this
}
