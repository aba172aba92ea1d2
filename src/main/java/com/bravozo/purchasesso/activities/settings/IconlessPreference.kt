/*
 * A preference row that hides the first child of its layout on every bind; the fragment and block
 * it takes are only stored.
 */
package com.bravozo.purchasesso.activities.settings

import android.content.Context
import android.widget.LinearLayout
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.bravozo.extensions.hide

class IconlessPreference(context: Context, private val fragment: SettingsFragment, private val block: (IconlessPreference.() -> Unit)) : Preference(context) {

  override fun onBindViewHolder(holder: PreferenceViewHolder?) {
    // Super binds title and summary first; a null holder or non-LinearLayout view skips the
    // hiding.
    super.onBindViewHolder(holder)
    // Hide the first child of the item layout
    (holder?.itemView as? LinearLayout)?.getChildAt(0)?.hide()
  }
}
