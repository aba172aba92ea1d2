package com.bravozo.commons.datainterface.syncmanager

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bravozo.commons.datainterface.CommonsTestHost
import com.bravozo.commons.datainterface.CommonsTestHost.waitFor
import com.bravozo.commons.datainterface.R
import com.bravozo.commons.datainterface.accountmanager.AuthenticationMiddleware
import com.bravozo.commons.datainterface.accountmanager.BravozoAccountManager
import com.bravozo.commons.datainterface.middleware.exceptions.InvalidSessionException
import org.junit.Assert.assertEquals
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
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyncTest {

    /** An app's adapter as the sync framework builds it: it checks the session of each of the user's organisations. */
    class TestSyncAdapter(context: Context) : BravozoSyncAdapter<String>(context) {
        companion object {
            var gate: CountDownLatch? = null
            var error: Error? = null
            val threads: MutableSet<Thread> = ConcurrentHashMap.newKeySet()
        }

        private val middleware = AuthenticationMiddleware()

        override fun performSync() {
            gate?.await()
            syncOrganizations(listOf("bravozo-nl", "bravozo-my"))
        }

        override fun performOrganizationSync(organization: String) {
            threads.add(Thread.currentThread())
            if (organization == "bravozo-my") error?.let { throw it }
            middleware.validateSession(BravozoAccountManager[context].token!!, organization)
        }

        override fun reportCrash(exception: Exception) = Unit

        override fun onSyncFinished() = Unit
    }

    private val app: Application = RuntimeEnvironment.getApplication()
    private val broadcasts = ArrayList<Intent>()

    private fun signIn(): BravozoAccountManager {
        TestSyncAdapter.gate = null
        TestSyncAdapter.error = null
        TestSyncAdapter.threads.clear()
        return CommonsTestHost.signIn(app, syncAdapter = TestSyncAdapter::class.java).also {
            LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) { broadcasts.add(intent) }
            }, BravozoSyncManager.SYNC_BROADCAST_FILTER)
        }
    }

    @Test
    fun requestedSyncBroadcastsBeganAndSuccessAndMovesTheLastSyncDate() {
        val syncManager = signIn().syncManager!!
        assertNull(syncManager.lastSyncDate)

        syncManager.startSyncNow()
        CommonsTestHost.runRequestedSync(app)

        assertEquals(listOf("com.bravozo.sync.status.began", "com.bravozo.sync.status.success"), broadcasts.map { it.action })
        assertNotNull(syncManager.lastSyncDate)
        // the organisations' threads end with the sync
        TestSyncAdapter.threads.forEach { it.join(5_000) }
        assertTrue(TestSyncAdapter.threads.none { it.isAlive })
    }

    @Test
    fun anErrorInAnOrganisationSyncFailsTheSync() {
        val syncManager = signIn().syncManager!!
        TestSyncAdapter.error = NotImplementedError()

        syncManager.startSyncNow()
        CommonsTestHost.runRequestedSync(app)

        assertEquals(listOf("com.bravozo.sync.status.began", "com.bravozo.sync.status.failed"), broadcasts.map { it.action })
        assertNull(syncManager.lastSyncDate)
    }

    @Test
    fun periodicSyncFollowsTheChosenIntervalAndStops() {
        val syncManager = signIn().syncManager!!
        val account = CommonsTestHost.account(app)
        val authority = app.getString(R.string.sync_content_authority)

        SyncIntervalPreference(app).syncInterval = 60
        syncManager.startSync()
        assertEquals(listOf(3600L), ContentResolver.getPeriodicSyncs(account, authority).map { it.period })
        assertTrue(ContentResolver.getSyncAutomatically(account, authority))

        var stopped = false
        syncManager.stopSync { stopped = true }
        assertTrue(stopped)
        assertTrue(ContentResolver.getPeriodicSyncs(account, authority).isEmpty())
    }

    @Test
    fun failingSyncNotifiesBroadcastsFailureAndInvalidatesTheToken() {
        val manager = signIn()
        CommonsTestHost.middleware.expireSessions()

        manager.syncManager!!.startSyncNow()
        CommonsTestHost.runRequestedSync(app)

        assertEquals(listOf("com.bravozo.sync.status.began", "com.bravozo.sync.status.failed"), broadcasts.map { it.action })
        assertTrue(broadcasts[1].getSerializableExtra("com.bravozo.sync.failed.param.exception") is InvalidSessionException)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        assertNotNull(notifications.getNotification(1))
        assertNull(manager.token)
        assertNull(manager.syncManager!!.lastSyncDate)
    }

    @Test
    fun indicatorShowsSyncingThenHides() {
        val syncManager = signIn().syncManager!!
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val indicator = SyncIndicatorView(activity)
        activity.setContentView(indicator)
        TestSyncAdapter.gate = CountDownLatch(1)

        syncManager.startSyncNow()
        val finished = CommonsTestHost.startRequestedSync(app)
        waitFor { indicator.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.sync_indicator_state_syncing), indicator.findViewById<TextView>(R.id.messageView).text)
        assertEquals(View.VISIBLE, indicator.findViewById<ProgressBar>(R.id.progressBar).visibility)

        TestSyncAdapter.gate!!.countDown()
        finished()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, indicator.visibility)
    }
}
