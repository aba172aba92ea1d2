package com.bravozo.commons.datainterface.accountmanager

import android.accounts.AccountManager
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bravozo.commons.datainterface.CommonsTestHost
import com.bravozo.commons.datainterface.CommonsTestHost.waitFor
import com.bravozo.commons.datainterface.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.ThreadPoolExecutor

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    private class Login : BravozoAccountManager.LoginListener {
        var token: String? = null
        var cancelled = false
        override fun onLoggedIn(token: String) { this.token = token }
        override fun onCancelled() { cancelled = true }
    }

    // held here: the account manager keeps only a weak reference
    private val validations = ArrayList<Boolean>()
    private val validation = object : BravozoAccountManager.SessionValidationListener {
        override fun onSessionValidated(valid: Boolean) { validations.add(valid) }
    }

    private fun openLogin(intent: Intent) = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()

    private fun LoginActivity.submit(login: String, password: String) {
        findViewById<EditText>(R.id.loginField).setText(login)
        findViewById<EditText>(R.id.passwordField).setText(password)
        findViewById<CheckBox>(R.id.rememberPasswordBox).isChecked = true
        findViewById<Button>(R.id.loginButton).performClick()
    }

    @Test
    fun firstLoginSignsTheSeededUserIn() {
        val manager = CommonsTestHost.startApp(app)
        val login = Login()
        manager.requestFirstLogin(login)

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component?.className)
        val activity = openLogin(intent)
        activity.submit(CommonsTestHost.LOGIN, CommonsTestHost.PASSWORD)
        waitFor { login.token != null }

        assertTrue(activity.isFinishing)
        assertEquals(manager.token, login.token)
        val account = CommonsTestHost.account(app)
        assertEquals(CommonsTestHost.LOGIN, account.name)
        assertEquals(CommonsTestHost.PASSWORD, AccountManager.get(app).getPassword(account))
        assertEquals("Anna Buyer", manager.user?.name)
        assertEquals("bravozo-nl", manager.user?.defaultOrganizationId)
        assertNotNull(manager.getSessionSavedExpirationDate())
        assertTrue(manager.isAccessAllowedIn("bravozo-my"))
        assertEquals(21, manager.getSapEmployeeId("bravozo-my"))
        // the manager took over: a first sync is requested and the device registered for push
        assertTrue(manager.syncManager!!.isSyncRunning())
        waitFor { CommonsTestHost.middleware.pushRegistrations.isNotEmpty() }
        assertEquals("purchase", CommonsTestHost.middleware.pushRegistrations.single().get("appId").asString)
    }

    @Test
    fun leavingTheLoginScreenWhileItAuthenticatesCancelsTheLogin() {
        val manager = CommonsTestHost.startApp(app)
        val first = Login()
        manager.requestFirstLogin(first)
        val screen = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val pool = AsyncTask.THREAD_POOL_EXECUTOR as ThreadPoolExecutor
        val authenticated = pool.completedTaskCount
        screen.get().submit(CommonsTestHost.LOGIN, CommonsTestHost.PASSWORD)
        screen.get().finish()
        screen.pause().stop().destroy()
        waitFor { pool.completedTaskCount > authenticated }

        assertTrue(first.cancelled)
        assertFalse(manager.isUserLoggedIn)

        // the next login answers its own listener only
        val second = Login()
        manager.requestFirstLogin(second)
        openLogin(shadowOf(app).nextStartedActivity).submit(CommonsTestHost.LOGIN, CommonsTestHost.PASSWORD)
        waitFor { second.token != null }
        assertNull(first.token)
    }

    @Test
    fun emptyFieldAndWrongPasswordAreRefused() {
        CommonsTestHost.startApp(app)
        val activity = openLogin(Intent(app, LoginActivity::class.java).putExtra("com.bravozo.commons.login.first", true))
        val error = activity.findViewById<TextView>(R.id.errorView)

        activity.submit(CommonsTestHost.LOGIN, "")
        assertEquals(app.getString(R.string.login_error_field_required), activity.findViewById<EditText>(R.id.passwordField).error)
        assertTrue(activity.findViewById<Button>(R.id.loginButton).isEnabled)

        activity.submit(CommonsTestHost.LOGIN, "wrong")
        waitFor { error.visibility == View.VISIBLE }
        assertEquals("Invalid username or password", error.text.toString())
        assertFalse(activity.isFinishing)
        assertFalse(BravozoAccountManager[app].isUserLoggedIn)
    }

    @Test
    fun activityStartGateAsksForFirstLoginOrValidatesTheSession() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var notLoggedIn = false
        CommonsTestHost.startApp(app).onActivityStart(activity, userNotLoggedInCallback = { notLoggedIn = true })
        assertTrue(notLoggedIn)
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        CommonsTestHost.signIn(app).onActivityStart(activity, validation)
        waitFor { validations.isNotEmpty() }
        assertEquals(listOf(true), validations)
    }

    @Test
    fun a401OnValidationInvalidatesTheToken() {
        val manager = CommonsTestHost.signIn(app)

        CommonsTestHost.middleware.expireSessions()
        manager.isSessionValid(true, validation)
        waitFor { validations.isNotEmpty() }
        assertEquals(listOf(false), validations)
        assertNull(manager.token)
        assertTrue(manager.isUserLoggedIn)
    }

    @Test
    fun logoutRemovesTheAccountAndBroadcasts() {
        val manager = CommonsTestHost.signIn(app)
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notifications.notify(3, NotificationCompat.Builder(app, "any").setSmallIcon(R.drawable.ic_bravozo_symbol).build())
        val local = ArrayList<String?>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { local.add(intent.getStringExtra("com.bravozo.account.username")) }
        }, BravozoAccountManager.LOGOUT_BROADCAST_FILTER)
        var loggedOut: String? = null

        manager.removeUser(object : BravozoAccountManager.LogoutListener {
            override fun onLoggedOut(username: String) { loggedOut = username }
            override fun onCancelled() = Unit
        })
        waitFor { loggedOut != null }

        assertEquals(CommonsTestHost.LOGIN, loggedOut)
        assertFalse(manager.isUserLoggedIn)
        assertEquals(listOf<String?>(CommonsTestHost.LOGIN), local)
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == BravozoAccountManager.LOGOUT_BROADCAST_ACTION })
        assertNull(manager.syncManager)
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())
    }
}
