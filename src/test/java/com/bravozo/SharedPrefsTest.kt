package com.bravozo

import android.app.Application
import android.content.Context
import androidx.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharedPrefsTest {

    // the delegates as the app's Prefs declares them
    class TestPrefs(context: Context, syncLimitDefault: Int) : SharedPrefs(context) {
        var includeClosed by booleanPreference(true, "settings_closed_docs_key")
        var isPurchaseItemsMigrated by booleanPreference(false)
        var documentsSyncLimit by intPreference(syncLimitDefault)
        var name by stringPreference("none")
    }

    private val context: Context = RuntimeEnvironment.getApplication()
    private val stored get() = PreferenceManager.getDefaultSharedPreferences(context)

    @Test
    fun `defaults are read until a value is written, under the given key or the property name`() {
        val prefs = TestPrefs(context, 500)
        assertTrue(prefs.includeClosed)
        assertFalse(prefs.isPurchaseItemsMigrated)
        assertEquals(500, prefs.documentsSyncLimit)
        assertEquals("none", prefs.name)

        prefs.includeClosed = false
        prefs.isPurchaseItemsMigrated = true
        prefs.documentsSyncLimit = 250
        prefs.name = "x"

        assertFalse(stored.getBoolean("settings_closed_docs_key", true))
        assertTrue(stored.getBoolean("isPurchaseItemsMigrated", false))
        assertEquals(250, stored.getInt("documentsSyncLimit", 0))
        val again = TestPrefs(context, 500)
        assertFalse(again.includeClosed)
        assertEquals(250, again.documentsSyncLimit)
        assertEquals("x", again.name)

        again.clearPreferences()
        assertEquals(500, TestPrefs(context, 500).documentsSyncLimit)
    }
}
