/*
 * Fragment base that doubles as a coroutine scope: coroutines launched from it run on the main
 * dispatcher under a job created in onCreate and cancelled in onDestroy. Any uncaught failure is
 * shown to the user as a toast rather than crashing.
 */
package com.bravozo.purchasesso

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bravozo.extensions.showToast
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

abstract class BaseFragment: Fragment(), CoroutineScope {

    /**
     * Reading coroutineContext before onCreate throws, because this job is still uninitialised.
     */
    private lateinit var job: Job
    private val coroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Falls back to the generic error string when the exception has no message.
            showToast(exception.message ?: getString(R.string.generic_error))
        }
    }

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main + coroutineExceptionHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh job on each onCreate gives the fragment a live scope again after an earlier
        // cancel.
        job = Job()
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }
}
