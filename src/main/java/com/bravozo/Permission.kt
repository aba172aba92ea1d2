/*
 * Pairs a permission name with a request code; Custom supplies both, while Camera uses code 1.
 */
package com.bravozo

import android.Manifest.permission.CAMERA

sealed class Permission(val name: String, val requestCode: Int) {
    object Camera : Permission(CAMERA, 1)
    class Custom(name: String, requestCode: Int) : Permission(name, requestCode)
}
