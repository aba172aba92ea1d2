package com.bravozo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

class ActivityResult(val resultCode: Int, val data: Intent?) {

    fun takeIfIsOk(): ActivityResult? = takeIf { resultCode == Activity.RESULT_OK }
}

/**
 * Starts [intent] and hands its result to [listener], through a headless fragment of this activity.
 */
fun FragmentActivity.startActivityForResult(intent: Intent, listener: (ActivityResult) -> Unit) {
    ActivityResultRequestFragment.get(supportFragmentManager).start(intent, listener)
}

/**
 * Starts activity [A] and hands its result to [listener] only when it is OK.
 */
inline fun <reified A : Activity> Fragment.startActivityForResultOk(
    extras: Bundle? = null,
    flags: Int = 0,
    noinline listener: (ActivityResult) -> Unit
) {
    activity?.let {
        it.startActivityForResult(
            Intent(it, A::class.java).replaceExtras(extras).setFlags(flags),
            OkResultListener(listener)
        )
    }
}

class OkResultListener(private val listener: (ActivityResult) -> Unit) : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        result.takeIfIsOk()?.let(listener)
    }
}

class ActivityResultRequestFragment : Fragment() {

    private val resultListeners = mutableMapOf<Int, (ActivityResult) -> Unit>()
    private var nextRequestCode = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    fun start(intent: Intent, listener: (ActivityResult) -> Unit) {
        // fragments may only use the lower 16 bits of a request code
        val requestCode = nextRequestCode
        nextRequestCode = nextRequestCode % 0xffff + 1
        resultListeners[requestCode] = listener
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        resultListeners.remove(requestCode)?.invoke(ActivityResult(resultCode, data))
    }

    companion object {

        private val FRAGMENT_TAG = ActivityResultRequestFragment::class.java.name

        fun get(fragmentManager: FragmentManager): ActivityResultRequestFragment {
            return fragmentManager.findFragmentByTag(FRAGMENT_TAG) as? ActivityResultRequestFragment
                ?: ActivityResultRequestFragment().also {
                    fragmentManager.beginTransaction().add(it, FRAGMENT_TAG).commitNowAllowingStateLoss()
                }
        }
    }
}
