/*
 * Requests one runtime permission at a time through a headless, retained fragment and reports
 * grant or denial to a callback. get reuses the tagged fragment or adds one synchronously; start
 * then holds the callback by request code until the system result arrives.
 */
package com.bravozo

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bravozo.extensions.hasPermission

class PermissionRequestFragment : Fragment() {

    /**
     * One listener per request code; repeating a code before its result arrives replaces the
     * earlier listener.
     */
    private val resultListeners = mutableMapOf<Int, (Boolean) -> Unit>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps resultListeners across configuration changes so pending callbacks still fire.
        retainInstance = true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // An interrupted request delivers empty results and counts as denied
        resultListeners.remove(requestCode)?.invoke(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
    }

    fun start(permission: Permission, listener: (Boolean) -> Unit) {
        when {
            // A permission already granted is answered at once, with no system request.
            hasPermission(permission.name) -> {
                listener.invoke(true)
            }
            else -> {
                resultListeners[permission.requestCode] = listener
                requestPermissions(arrayOf(permission.name), permission.requestCode)
            }
        }
    }

    companion object {

        private val FRAGMENT_TAG = PermissionRequestFragment::class.java.name

        fun get(fragmentManager: FragmentManager): PermissionRequestFragment {
            return fragmentManager.findFragmentByTag(FRAGMENT_TAG) as? PermissionRequestFragment
                    ?: run { init(fragmentManager) }
        }

        private fun init(fragmentManager: FragmentManager): PermissionRequestFragment {
            val fragment = PermissionRequestFragment()
            fragmentManager
                    .beginTransaction()
                    .add(fragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss()
            // Runs the add now so the fragment is attached before start requests, and later get
            // calls find it by tag.
            fragmentManager.executePendingTransactions()
            return fragment
        }
    }

}
