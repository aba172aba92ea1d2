/*
 * Routes permission requests through a PermissionRequestFragment taken from the support fragment
 * manager; Fragment overloads forward to the host activity, and Granted overloads run the listener
 * only on a true result.
 */
package com.bravozo

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

fun FragmentActivity.requestPermission(permission: Permission, listener: (Boolean) -> Unit) {
    return PermissionRequestFragment.get(supportFragmentManager).start(permission, listener)
}

fun Fragment.requestPermission(permission: Permission, listener: (Boolean) -> Unit) {
    // With no attached activity, nothing is requested and the listener never runs.
    activity?.requestPermission(permission, listener)
}

fun FragmentActivity.requestPermissionGranted(permission: Permission, listener: () -> Unit) {
    return requestPermission(permission, { if (it) { listener() } })
}

fun Fragment.requestPermissionGranted(permission: Permission, listener: () -> Unit) {
    activity?.requestPermissionGranted(permission, listener)
}
