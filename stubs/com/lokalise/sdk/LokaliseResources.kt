// Stand-in for the Lokalise SDK's LokaliseResources (not served): it answers from the app's own
// resources, as the SDK does before any over-the-air translation bundle has been downloaded.
package com.lokalise.sdk

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

class LokaliseResources(private val context: Context) {

    fun getString(id: Int): String = context.getString(id)

    fun obtainAttributes(set: AttributeSet, attrs: IntArray): TypedArray =
        context.resources.obtainAttributes(set, attrs)
}
