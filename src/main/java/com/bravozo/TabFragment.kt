/*
 * Lets a fragment supply its tab title, resolved from the given resources.
 */
package com.bravozo

import android.content.res.Resources

interface TabFragment {

    fun getTabTitle(resources: Resources): String
}
