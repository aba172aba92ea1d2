/*
 * Keeps a list preference's summary in step with the chosen organisation by matching the new value
 * against the fragment's organisation ids.
 */
package com.bravozo.purchasesso.activities.settings

import androidx.preference.ListPreference
import androidx.preference.Preference

internal class DefaultOrganisationSummaryOnChange(private val listPreference: ListPreference, private val fragment: SettingsFragment) : Preference.OnPreferenceChangeListener {
  override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
    fragment.organisations.find { it.id == newValue }?.nonNullName?.let { organisationName ->
      listPreference.summary = organisationName
    }
    // Always accepts the change; an unknown id or null name just leaves the old summary.
    return true
  }
}
