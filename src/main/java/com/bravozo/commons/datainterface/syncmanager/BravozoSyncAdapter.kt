package com.bravozo.commons.datainterface.syncmanager

import android.accounts.Account
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.content.SyncResult
import android.content.SyncStats
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Process
import android.util.Log
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager

import com.bravozo.commons.datainterface.R
import com.bravozo.commons.datainterface.accountmanager.BravozoAccountManager
import com.bravozo.commons.datainterface.middleware.exceptions.InvalidSessionException
import com.bravozo.commons.datainterface.middleware.exceptions.MiddlewareException

import java.io.IOException
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ConcurrentSkipListSet
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * [BravozoSyncAdapter] provides basis for easy, yet robust usage of Android's
 * Sync Adapter framework.
 * Supports Sync Adapter statistic logging, parallelization of synchronization task,
 * task aborting when the sync is cancelled and display notifications to user about errors.
 *
 * @param context context in which sync adapter has been created
 */
abstract class BravozoSyncAdapter<OrganizationType>(context: Context) :
    AbstractThreadedSyncAdapter(context, true, false) {

    /**
     * Written by the cancel call and read by the sync and worker threads, so it needs atomic
     * visibility.
     */
    private val _cancelled = AtomicBoolean(false)

    protected var cancelled: Boolean
        get() = _cancelled.get()
        private set(value) = _cancelled.set(value)

    private var syncer: ParallelSyncer? = null

    /**
     * Function with actual organization sync implementation. Should be overwritten by inheritors.
     *
     * @param organization organization object.
     */
    @Throws(IOException::class, MiddlewareException::class)
    protected abstract fun performOrganizationSync(organization: OrganizationType)

    /**
     * Function with actual sync implementation. Should be overwritten by inheritors.
     */
    @Throws(IOException::class, MiddlewareException::class)
    protected abstract fun performSync()

    /**
     * Function that reports caught exceptions.
     * Needs to be implemented in specific applications.
     *
     * @param exception thrown exception.
     */
    abstract fun reportCrash(exception: Exception)

    /**
     * Function that is called when synchronization is finished (successfully and unsuccessfully).
     * Should do all clean up and post synchronization actions.
     */
    protected abstract fun onSyncFinished()

    private fun broadcastResult(success: Boolean, exception: Exception?) {
        // UI receivers tell a successful sync from a failed one by these action strings.
        val intent = Intent(if (success) "com.bravozo.sync.status.success" else "com.bravozo.sync.status.failed")
        if (exception != null) intent.putExtra("com.bravozo.sync.failed.param.exception", exception)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * Override of [AbstractThreadedSyncAdapter.onPerformSync] that takes care of initial configuration,
     * handling exceptions, broadcasting sync status to the UI and sending notifications to the user.
     */
    override fun onPerformSync(
        account: Account, extras: Bundle, authority: String, provider: ContentProviderClient,
        syncResult: SyncResult,
    ) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(
            Intent("com.bravozo.sync.status.began")
        )
        val start = System.currentTimeMillis()
        try {
            // Set before performSync so updateStats adds to this run's SyncResult. While it is
            // null, updateStats does nothing.
            stats = syncResult.stats
            performSync()
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(BravozoSyncManager.LAST_SYNC_PREFS_KEY, System.currentTimeMillis()).apply()
            broadcastResult(true, null)
        } catch (e: Exception) {
            Log.e(TAG, "Sync exception", e)
            // Invalidate cached account session token.
            if (e is InvalidSessionException) {
                // Drops the cached token so the next sync has to obtain a fresh session.
                BravozoAccountManager.get(context).invalidateCurrentToken()
            }
            // On API 26+ the channel must exist before notify. Creating it again with the same id
            // is allowed.
            initNotificationChannel()
            notifyFailed(e)
            broadcastResult(false, e)
        } finally {
            // Finalize the sync.
            onSyncFinished()
            val end = System.currentTimeMillis()
            // For example, 2350 ms is logged as 2.35 seconds.
            Log.d(TAG, "Full sync took ${(end - start).toDouble() / 1000.00} seconds.")
            // Reset after every run, whatever the outcome, so a cancel does not carry over into
            // the next sync.
            cancelled = false
        }
    }

    /**
     * Volatile so worker threads see the value set by onPerformSync.
     */
    @Volatile
    private var stats: SyncStats? = null

    // Parallel sync voodoo magic

    interface ParallelSyncListener {
        fun onFailure(exception: Exception?)

        fun onSuccess()
    }

    inner class ParallelSyncTask : Runnable {
        var workingThread: Thread? = null
            private set
        var exception: Exception? = null
            private set
        var organization: OrganizationType? = null
        var syncer: ParallelSyncer? = null

        override fun run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)

            // Set up the working thread for the task.
            synchronized(this) {
                // Set under the task's monitor, the same one recycle uses to clear it.
                workingThread = Thread.currentThread()
            }

            var status = 0

            try {
                // Checks if current thread is interrupted.
                if (workingThread != null && workingThread!!.isInterrupted) {
                    throw InterruptedException(workingThread!!.name)
                }

                // Runs organization sync.
                organization?.let { this@BravozoSyncAdapter.performOrganizationSync(organization!!) }
                status = TASK_FINISHED
            } catch (e: InterruptedException) {
                Log.e(
                    TAG,
                    "Org sync interrupted: ${workingThread?.name}", e
                )
                status = TASK_INTERRUPTED
            } catch (e: Throwable) {
                Log.e(
                    TAG,
                    "Org sync exception: ${workingThread?.name}", e
                )
                // an Error fails the sync as an exception would
                exception = e as? Exception ?: ExecutionException(e)
                status = TASK_FAILED
            } finally {
                // Send the failure/success information to the listener.
                syncer?.let {
                    val completeMessage =
                        syncer!!.handler.obtainMessage(status, 0, 0, this)
                    completeMessage?.sendToTarget()
                }
            }
        }

        /**
         * Initialize task's organization.
         */
        fun initialize(organisation: OrganizationType) {
            this.organization = organisation
        }

        /**
         * Recycle the task for future runs.
         */
        fun recycle() {
            exception = null
            organization = null
            syncer = null
            synchronized(this) {
                workingThread = null
            }
        }
    }

    /**
     * ParallelSyncer is worker component that runs several parallel synchronization tasks.
     * It is used only when there is more than 1 organization to be sync and processor has more than one core.
     */
    inner class ParallelSyncer(private val listener: ParallelSyncListener) {

        private val tasksQueue: BlockingQueue<Runnable>
        private val workQueue: BlockingQueue<Runnable>
        private val executor: ThreadPoolExecutor
        private val activeTasks: CopyOnWriteArrayList<ParallelSyncTask>
        internal val handler: Handler

        /**
         * Cancel all synchronization tasks and interrupt working threads.
         */
        internal fun cancelAll() {
            Log.v(TAG, "Cancelling all tasks")
            val tasks =
                activeTasks.toTypedArray()
            synchronized(this) {
                // Works on a snapshot because the main-thread handler removes tasks from
                // activeTasks while this loop runs.
                val taskArraySize = tasks.size
                // Stop all the working threads.
                for (taskArrayIndex in 0 until taskArraySize) {
                    val thread: Thread? = tasks[taskArrayIndex].workingThread
                    thread?.interrupt()
                    activeTasks.remove(tasks[taskArrayIndex])
                }
            }
        }

        /**
         * Start asynchronous synchronization task using Executor.
         * In synchronization [performOrganizationSync] method is called in separate working thread.
         *
         * @param organization organization, which [performOrganizationSync] method should be called in working thread.
         */
        internal fun executeTask(organization: OrganizationType) {
            Log.v(TAG, "Starting new task")

            // Get a new task and configure it with passed array.
            var currentTask =
                tasksQueue.poll() as BravozoSyncAdapter<OrganizationType>.ParallelSyncTask?
            // Create a new task if one isn't available.
            if (null == currentTask) {
                currentTask =
                    ParallelSyncTask()
            }
            currentTask.initialize(organization)
            // Without a syncer the task would finish without posting its result.
            currentTask.syncer = this
            // Add the new task.
            activeTasks.add(currentTask)
            executor.execute(currentTask)
        }

        /**
         * Let the working threads end once their tasks are done.
         */
        internal fun shutdown() = executor.shutdown()

        /**
         * Recycle task for reuse in the future.
         * Recycled tasks are stored in avaiable tasks queue.
         */
        private fun recycleTask(task: ParallelSyncTask) {
            Log.v(TAG, "Recycling task")

            task.recycle()
            // executeTask polls this queue first, so recycled tasks are reused before new ones are
            // created.
            tasksQueue.offer(task)
            activeTasks.remove(task)
        }

        init {
            // Instantiates a queue of Runnables as a LinkedBlockingQueue
            tasksQueue = LinkedBlockingQueue()
            workQueue = LinkedBlockingQueue()
            activeTasks =
                CopyOnWriteArrayList()
            Log.d(TAG, "Available cores: $AVAILABLE_CORES")
            // Instantiates a new ThreadPoolExecutor object.
            executor = ThreadPoolExecutor(
                AVAILABLE_CORES, AVAILABLE_CORES * 2, KEEP_THREAD_ALIVE_SECONDS,
                TimeUnit.SECONDS, workQueue
            )
            // Stateless handler working on the main thread.
            handler = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(inputMessage: Message) {
                    val status = inputMessage.what
                    val task: ParallelSyncTask =
                        inputMessage.obj as BravozoSyncAdapter<OrganizationType>.ParallelSyncTask
                    when (status) {
                        TASK_FINISHED -> // Notify the listener about success.
                            listener.onSuccess()
                        TASK_FAILED, TASK_INTERRUPTED -> // Notify the listener about failure.
                            listener.onFailure(task.exception)
                    }
                    // Recycle the task.
                    recycleTask(task)
                }
            }
        }
    }

    companion object {
        private val TAG = BravozoSyncAdapter::class.java.simpleName

        private const val NOTIFICATION_CHANNEL_ID = "synchronization_status"
        private const val NOTIFICATION_ID_SYNC_FAILED = 1

        private const val TASK_FINISHED = 1
        /**
         * These codes travel as Message.what and must stay distinct.
         */
        private const val TASK_INTERRUPTED = -1
        private const val TASK_FAILED = -2
        private const val KEEP_THREAD_ALIVE_SECONDS = 8L

        // Gets the number of available cores
        // (not always the same as the maximum number of cores)
        private val AVAILABLE_CORES = Runtime.getRuntime().availableProcessors()
    }

    /**
     * Synchronize organizations array based on list size and processor cores amount.
     * Use [ParallelSyncer] to run synchronization tasks in parallel manner when possible to achieve
     * boost on multi-core processors.
     *
     * @param organizations list of organizations.
     */
    @Throws(IOException::class, MiddlewareException::class)
    protected fun syncOrganizations(organizations: Collection<OrganizationType>) {
        // Running sync serially.
        if (organizations.size <= 1
            || AVAILABLE_CORES <= 1) {
            for (organization in organizations) {
                // The serial path checks for cancellation only between organizations and returns
                // without an exception.
                if (cancelled) return
                performOrganizationSync(organization)
            }
            return
        }
        // Using ParallelSyncer to run sync threads.
        val lock = CountDownLatch(organizations.size)
        val exceptions =
            ConcurrentSkipListSet<Exception> { o1: Exception, o2: Exception -> 0 }
        syncer = ParallelSyncer(object :
            ParallelSyncListener {
            override fun onSuccess() {
                lock.countDown()
            }

            override fun onFailure(exception: Exception?) {
                lock.countDown()
                if (exception != null) {
                    exceptions.add(exception)
                }
            }
        })
        for (organization in organizations) {
            syncer?.executeTask(organization)
        }
        // Blocks the sync thread until each task has reported once. The count is decremented from
        // the handler on the main looper, not from the worker threads.
        lock.await()
        syncer?.shutdown()
        // Interrupted tasks report a null exception, so a cancelled run counts down without adding
        // anything and returns normally. Only a real failure is rethrown.
        if (!exceptions.isEmpty()) throw exceptions.first()
    }

    /**
     * Show toast from sync thread.
     */
    protected fun showToast(message: String) {
        // Toast must be shown from a looper thread, and the sync thread has none.
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Marks the sync as cancelled and interrupts running parallel tasks.
     * Make sure you are checking if the sync was cancelled in your sync code.
     */
    override fun onSyncCanceled() {
        // Uses the adapter's monitor, the same one that guards updateStats.
        synchronized(this) {
            cancelled = true
        }
        // Only the most recent parallel syncer is interrupted, and it may be null.
        syncer?.cancelAll()
        super.onSyncCanceled()
    }

    /**
     * Used by parallel sync threads to update sync statistics atomically.
     */
    @Synchronized
    protected fun updateStats(
        inserts: Int = 0, updates: Int = 0,
        deletes: Int = 0, skips: Int = 0,
    ) {
        if (stats != null) {
            stats!!.numInserts += inserts.toLong()
            stats!!.numUpdates += updates.toLong()
            stats!!.numDeletes += deletes.toLong()
            stats!!.numSkippedEntries += skips.toLong()
        }
    }

    private fun buildFinishedNotification(
        title: String, shortDescription: String,
        longDescription: String,
    ): Notification {
        return NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID).apply {
            setContentTitle(title)
            setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(longDescription)
                    .setSummaryText(shortDescription)
            )
            setContentText(shortDescription)
            setSmallIcon(R.drawable.ic_bravozo_symbol)
            setColor(ContextCompat.getColor(context, R.color.loginColorPrimary))
            setAutoCancel(true)
            setCategory(NotificationCompat.CATEGORY_PROGRESS)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            // The LED is on for 450 ms and off for 1250 ms.
            setLights(ContextCompat.getColor(context, R.color.loginColorPrimary), 450, 1250)
        }
            .build()
    }

    private fun notifyFailed(exception: Exception) {
        val title = context.getString(R.string.notif_sync_failed_title)

        var shortDescription: String
        var longDescription: String

        // Session failures get their own text and are not passed to reportCrash. Every other
        // exception is reported.
        if (exception is InvalidSessionException) {
            shortDescription = context.getString(R.string.notif_sync_failed_session_description_short)
            longDescription = shortDescription +
                    "\n${context.getString(R.string.notif_sync_failed_session_description_long)}"
        } else {
            // Report the unexpected exception.
            reportCrash(exception)

            // When the exception has a message, it is used for both the short and the long text.
            shortDescription = exception.message ?:
                    context.getString(R.string.notif_sync_failed_unexpected_error_description_short)
            longDescription = exception.message ?:
                    context.getString(R.string.notif_sync_failed_unexpected_error_description_long)
        }

        val notification = buildFinishedNotification(title, shortDescription, longDescription)

        // Issue the notification with notification manager
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID_SYNC_FAILED, notification)

        // Also show a toast with the title.
        showToast(title)
    }

    private fun initNotificationChannel() {
        // Notification channels exist only from API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel = NotificationChannel(
            NOTIFICATION_CHANNEL_ID,
            context.getString(R.string.bravozo_sync_manager_channel_title), importance,
        )
        channel.description = context.getString(
            R.string.bravozo_sync_manager_channel_description,
        )
        // Register the channel with the system
        notificationManager.createNotificationChannel(channel)
    }
}
