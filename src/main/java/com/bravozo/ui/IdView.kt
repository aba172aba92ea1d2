package com.bravozo.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.bravozo.extensions.setTextAndHideIfEmpty

/**
 * Shows a document's number, and nothing while it has none (e.g. a draft).
 */
class IdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun setValue(value: Long?) {
        setTextAndHideIfEmpty(value?.toString())
    }
}
