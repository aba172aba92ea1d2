/*
 * Opens a dialog where a seek bar picks the documents sync limit in remote-config steps, and saves
 * it to prefs and the preference summary only on OK.
 */
package com.bravozo.purchasesso.activities.settings

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.preference.Preference
import com.bravozo.purchasesso.R
import com.bravozo.purchasesso.utils.setOnProgressChangedListener

internal class ShowSyncLimitDialogOnClick(private val addedPreference: Preference, private val fragment: SettingsFragment) :
    Preference.OnPreferenceClickListener {
  override fun onPreferenceClick(preference: Preference?): Boolean {
    // Throws if the fragment is no longer attached to an activity.
    val dialogBuilder = AlertDialog.Builder(fragment.activity!!)
    val min = fragment.remoteConfig.documentsSyncLimitMinValue
    val max = fragment.remoteConfig.documentsSyncLimitMaxValue
    val step = fragment.remoteConfig.documentsSyncLimitStep
    // Updated live by the seek bar but persisted only in the OK handler, so dismissing the dialog
    // leaves prefs unchanged.
    var currentValue = fragment.prefs.documentsSyncLimit

    val dialogView = fragment.activity!!.layoutInflater.inflate(R.layout.dialog_documents_sync_limit, null)
    val labelView = dialogView.findViewById<TextView>(R.id.label)
    labelView.text = currentValue.toString()
    dialogView.findViewById<AppCompatSeekBar>(R.id.seekBar).apply {
      // Progress counts steps: min 10, max 100, step 10 gives a seek bar max of 9.
      this.max = (max - min) / step
      setOnProgressChangedListener { progress ->
        val value = (progress * step) + min
        currentValue = value
        dialogView.findViewById<TextView>(R.id.label).text = value.toString()
      }
      // Integer division snaps a stored value to a step: 45 with min 10, step 10 gives progress 3.
      this.progress = (fragment.prefs.documentsSyncLimit - min) / step
    }
    dialogBuilder.apply {
      this.setView(dialogView)
      this.setTitle(addedPreference.title)
      this.setPositiveButton(R.string.ok) { _, _ ->
        fragment.prefs.documentsSyncLimit = currentValue
        // The summary is rebuilt from the saved pref so it shows what was stored.
        addedPreference.summary = fragment.getString(R.string.settings_documents_sync_limit_summary, fragment.prefs.documentsSyncLimit)
      }
      val alertDialog = dialogBuilder.create()
      alertDialog.show()
    }
    return true
  }
}
