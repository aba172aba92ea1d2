/*
 * A card banner that slides down from above its own position to report sync, connectivity and
 * login status, and slides back up once the state is online and idle. While the view is attached,
 * one receiver listens both to in-app broadcasts and to system network broadcasts, and turns each
 * into a State. When it cannot, updateState asks checkState. updateState skips any state equal to
 * previousState, then sets the message, progress bar, icon and tap action, and animates the card.
 * Detaching clears previousState so the next attach redraws everything.
 */
package com.bravozo.commons.datainterface.syncmanager

import android.animation.Animator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bravozo.commons.datainterface.R
import com.bravozo.commons.datainterface.accountmanager.BravozoAccountManager
import com.bravozo.commons.datainterface.accountmanager.LoginActivity
import com.bravozo.commons.datainterface.utils.isInternetConnectionAvailable

import org.joda.time.format.DateTimeFormat

class SyncIndicatorView : CardView {

    enum class State {
        ONLINE,
        SYNCING,
        SYNC_FAILED,
        OFFLINE,
        LOGGED_OUT
    }

    companion object {
        /**
         * The login action has no case in onReceive, so it reaches updateState as null and the
         * state is worked out again by checkState.
         */
        private val BRAVOZO_BROADCAST_FILTER = IntentFilter().apply {
            addAction("com.bravozo.sync.status.began")
            addAction("com.bravozo.sync.status.success")
            addAction("com.bravozo.sync.status.failed")
            addAction(LoginActivity.LOGIN_ACTION_BROADCAST)
            addAction(BravozoAccountManager.LOGOUT_BROADCAST_ACTION)
        }

        /**
         * These are system broadcasts, so they are registered on the context rather than the local
         * broadcast manager, and must be unregistered there too.
         */
        private val NETWORK_BROADCAST_FILTER = IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        }
    }

    /**
     * Property initializers such as accountManager and previousState run after the super call and
     * before this body, so initializeView can rely on them.
     */
    constructor(context: Context) : super(context) {
        initializeView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initializeView()
    }

    private val accountManager = BravozoAccountManager.get(context)

    private val broadcastManager = LocalBroadcastManager.getInstance(context)

    // Handles both the local sync/account broadcasts and the system network broadcasts;
    // anything without an explicit state falls back to checkState()
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val state = when (intent!!.action) {
                "com.bravozo.sync.status.began" -> State.SYNCING
                "com.bravozo.sync.status.success" -> State.ONLINE
                "com.bravozo.sync.status.failed" -> State.SYNC_FAILED
                BravozoAccountManager.LOGOUT_BROADCAST_ACTION -> State.LOGGED_OUT
                else -> null
            }
            // A failure broadcast must carry an Exception under this extra; only its message
            // reaches the banner text.
            val error: String? = if (state == State.SYNC_FAILED) {
                (intent.getSerializableExtra("com.bravozo.sync.failed.param.exception") as Exception).message
            } else {
                null
            }
            updateState(state, error)
        }
    }

    /**
     * Null means nothing has been drawn yet, so the next updateState call always renders.
     */
    private var previousState: State? = null

    /**
     * These are looked up again on each access, not cached.
     */
    private val messageView get() = findViewById<TextView>(R.id.messageView)
    private val progressBar get() = findViewById<ProgressBar>(R.id.progressBar)
    private val warningIcon get() = findViewById<ImageView>(R.id.warningIcon)

    private fun initializeView() {
        View.inflate(context, R.layout.view_sync_manager_sync_indicator, this)
        // Zero specs mean unspecified, so the card is measured at its natural height and then
        // parked exactly that far above its place.
        measure(0, 0)
        translationY = -measuredHeight.toFloat()
        visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        broadcastManager.registerReceiver(broadcastReceiver, BRAVOZO_BROADCAST_FILTER)
        context.registerReceiver(broadcastReceiver, NETWORK_BROADCAST_FILTER)
        // No override here, so the shown state comes from checkState as of the attach.
        updateState()
    }

    override fun onDetachedFromWindow() {
        // Without this reset, reattaching in the same state would skip drawing and leave the views
        // as they were at construction.
        previousState = null
        broadcastManager.unregisterReceiver(broadcastReceiver)
        context.unregisterReceiver(broadcastReceiver)
        super.onDetachedFromWindow()
    }

    internal fun updateState(stateOverride: State? = null, message: String? = null) {
        val state = stateOverride ?: checkState()
        // Repeats are dropped entirely. For example, a second SYNC_FAILED with a different
        // exception message leaves the first message on screen.
        if (state == previousState) {
            return
        }
        val messageText = when (state) {
            State.ONLINE -> null
            State.SYNCING -> context.getString(R.string.sync_indicator_state_syncing)
            State.SYNC_FAILED -> context.getString(R.string.sync_indicator_state_failed, message)
            State.OFFLINE -> {
                // If there is no sync manager, this shows the error string. If there is one that
                // has never synced, it shows the never string.
                val lastSyncText =
                    accountManager.syncManager?.let {
                        it.lastSyncDate
                            ?.toString(DateTimeFormat.longDateTime())
                            ?: context.getString(R.string.sync_indicator_last_sync_never)
                    } ?: context.getString(R.string.sync_indicator_last_sync_error)
                context.getString(R.string.sync_indicator_state_offline, lastSyncText)
            }
            State.LOGGED_OUT -> context.getString(R.string.sync_indicator_state_logged_out)
        }
        // When going online the last message stays while the indicator hides
        if (messageText != null) {
            messageView.text = messageText
        }
        progressBar.visibility = if (state == State.SYNCING) {
            View.VISIBLE
        } else {
            View.GONE
        }
        warningIcon.apply {
            val iconResource = when (state) {
                State.SYNC_FAILED -> R.drawable.ic_sync_indicator_warning
                State.OFFLINE -> R.drawable.ic_sync_indicator_offline
                else -> null
            }
            // For states without an icon, the old drawable is kept but hidden.
            if (iconResource != null) {
                setImageResource(iconResource)
            }
            visibility = if (iconResource != null) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        setOnClickListener(
            when (state) {
                // Tapping a failure only re-evaluates the state through checkState. If the result
                // is ONLINE, the banner hides.
                State.SYNC_FAILED -> View.OnClickListener { updateState() }
                State.LOGGED_OUT -> View.OnClickListener { accountManager.requestFirstLogin() }
                else -> null
            }
        )
        // Only ONLINE hides the card. Every other state slides it into view.
        setVisible(
            when (state) {
                State.ONLINE -> false
                State.OFFLINE -> true
                State.SYNCING -> true
                State.SYNC_FAILED -> true
                State.LOGGED_OUT -> true
            }
        )
        // This is recorded only after every view has been updated for the new state.
        previousState = state
    }

    private fun checkState(): State {
        return when {
            // The checks run in priority order. For example, a user who is logged out and also
            // offline sees LOGGED_OUT.
            !accountManager.isUserLoggedIn -> State.LOGGED_OUT
            !context.isInternetConnectionAvailable() -> State.OFFLINE
            accountManager.syncManager?.isSyncRunning() == true -> State.SYNCING
            else -> State.ONLINE
        }
    }

    private fun setVisible(visible: Boolean) {
        // The hide target uses the height measured in initializeView or the last layout. Each call
        // replaces the previous listener on the shared animator.
        animate()
            .translationY(if (visible) 0F else -measuredHeight.toFloat())
            .setDuration(300)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}

                override fun onAnimationEnd(animation: Animator?) {
                    if (!visible) {
                        // Setting GONE only at the end lets the slide-up stay visible. A hide that
                        // is cancelled by a new show never sets GONE.
                        visibility = View.GONE
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {}

                override fun onAnimationStart(animation: Animator?) {
                    // The card must become visible before sliding down, because while it is GONE
                    // nothing would be drawn.
                    if (visible) {
                        visibility = View.VISIBLE
                    }
                }
            })
    }
}
