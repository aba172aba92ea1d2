package com.bravozo.commons.datainterface.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.DisplayMetrics

/**
 * Check if the app has an Internet connection available.
 *
 * @return `true` if the device has an active Internet connection, or `false` otherwise.
 */
fun Context.isInternetConnectionAvailable(): Boolean {
    val cm = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
    // Without an active network the safe call yields null, so the result is false; only an
    // explicit isConnected of true counts.
    return activeNetwork?.isConnected == true
}

/**
 * Convert density-independent pixel units to pixel units.
 *
 * @param dp the number to convert to pixel units.
 * @return the number of pixel units corresponding to the given number of dp
 * units.
 */
fun Context.convertDpToPx(dp: Float): Int {
    val dpi = this.resources.displayMetrics.densityDpi
    // DENSITY_DEFAULT is 160, so 10dp at 480 dpi gives 10 * 3 = 30px. The result is truncated
    // toward zero, not rounded.
    return (dp * (dpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toInt()
}

/**
 * Convert pixel units to density-independent pixel units.
 *
 * @param px the number of pixel units to convert to dp units.
 * @return the number of dp units corresponding to the given number of pixel
 * units.
 */
fun Context.convertPxToDp(px: Int): Float {
    val dpi = this.resources.displayMetrics.densityDpi
    // This is the inverse with no truncation, so 30px at 480 dpi gives 10.0dp.
    return (px / (dpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT))
}
