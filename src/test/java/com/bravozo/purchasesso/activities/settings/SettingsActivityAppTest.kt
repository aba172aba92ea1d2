package com.bravozo.purchasesso.activities.settings

import android.content.DialogInterface
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import androidx.preference.SwitchPreference
import com.bravozo.commons.datainterface.CommonsTestHost
import com.bravozo.commons.datainterface.accountmanager.BravozoAccountManager
import com.bravozo.commons.datainterface.accountmanager.LogoutPreference
import com.bravozo.purchasesso.Prefs
import com.bravozo.purchasesso.PurchaseTestHost
import com.bravozo.purchasesso.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = PurchaseTestHost.SignedIn::class)
class SettingsActivityAppTest {

    private fun Preference.all(): List<Preference> =
        listOf(this) + ((this as? PreferenceGroup)?.let { g -> (0 until g.preferenceCount).flatMap { g.getPreference(it).all() } } ?: emptyList())

    @Test
    fun `a synced user sees the organisations, switches closed documents off, sets the sync limit and logs out`() {
        PurchaseTestHost.sync()
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val fragment = activity.fragmentManager.findFragmentById(android.R.id.content) as SettingsFragment
        val prefs = PurchaseTestHost.bean<Prefs>()

        // the organisations offered for the default, the user's default chosen
        val organisations = fragment.findPreference<ListPreference>(R.string.settings_general_default_organization_key)!!
        CommonsTestHost.waitFor(PurchaseTestHost.TIMEOUT) { organisations.isEnabled }
        assertEquals(setOf("Bravozo Netherlands B.V.", "Bravozo Malaysia Sdn Bhd"), organisations.entries.map { it.toString() }.toSet())
        assertEquals("bravozo-nl", organisations.value)

        // closed documents off
        assert(prefs.includeClosed)
        fragment.findPreference<SwitchPreference>(R.string.settings_closed_docs_key)!!.performClick()
        assertFalse(prefs.includeClosed)

        // the documents sync limit: seek bar steps of 100 from 100
        val screen = fragment.preferenceScreen.all()
        val limit = screen.first { it.title == activity.getString(R.string.settings_documents_sync_limit_title) }
        limit.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<SeekBar>(R.id.seekBar)!!.progress = 7
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        CommonsTestHost.waitFor { true }
        assertEquals(800, prefs.documentsSyncLimit)
        assertEquals(activity.getString(R.string.settings_documents_sync_limit_summary, 800), limit.summary)

        // logging out removes the account
        screen.first { it is LogoutPreference }.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        CommonsTestHost.waitFor(PurchaseTestHost.TIMEOUT) { !BravozoAccountManager[activity].isUserLoggedIn }
    }
}
