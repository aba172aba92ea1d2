/*
 * Shows a settings entry that logs the user out only after confirmation: clicking it opens a
 * dialog, and only that dialog's log-out button removes the user through BravozoAccountManager.
 */
package com.bravozo.commons.datainterface.accountmanager

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.TypedArrayUtils
import androidx.preference.Preference

import com.bravozo.commons.datainterface.R

/**
 * The suppression covers TypedArrayUtils.getAttr in the default style argument, which uses the
 * app's preferenceStyle and falls back to the platform one.
 */
@SuppressLint("RestrictedApi")
class LogoutPreference @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = TypedArrayUtils.getAttr(context, R.attr.preferenceStyle, android.R.attr.preferenceStyle), defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes) {
    init {
        this.setTitle(R.string.login_act_button_log_out)
        this.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            AlertDialog.Builder(context)
                .setTitle(R.string.login_act_button_log_out)
                .setMessage(R.string.logout_confirmation)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.login_act_button_log_out) { dialog, which ->
                    dialog.dismiss()
                    // Cancel has a null listener and only closes the dialog, so removal runs from
                    // this button alone.
                    BravozoAccountManager.get(context).removeUser(null)
                }.show()
            // Returning true marks the click as handled.
            true
        }
    }
}
