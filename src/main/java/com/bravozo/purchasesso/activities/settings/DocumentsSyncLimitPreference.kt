/*
 * A plain preference row whose first child view is hidden whenever it is bound; the two fragments
 * it takes are only stored.
 */
package com.bravozo.purchasesso.activities.settings

import android.content.Context
import android.widget.LinearLayout
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.bravozo.extensions.hide

class DocumentsSyncLimitPreference(
    context: Context,
    private val hostFragment: SettingsFragment,
    private val fragment: SettingsFragment
) : Preference(context) {

  override fun onBindViewHolder(holder: PreferenceViewHolder?) {
    // Super must run first so the library fills the row before hiding; an item view that is not a
    // LinearLayout is left as is.
    super.onBindViewHolder(holder)
    // Hide the first child of the item layout
    (holder?.itemView as? LinearLayout)?.getChildAt(0)?.hide()
  }
}
