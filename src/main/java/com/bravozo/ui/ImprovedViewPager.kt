/*
 * A ViewPager whose swiping can be turned off from XML (ivp_swipe_enabled) or at runtime through
 * swipeEnabled.
 */
package com.bravozo.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.bravozo.ui.udf.R

class ImprovedViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    var swipeEnabled = true

    init {
        context.obtainStyledAttributes(attrs, R.styleable.ImprovedViewPager).apply {
            swipeEnabled = getBoolean(R.styleable.ImprovedViewPager_ivp_swipe_enabled, swipeEnabled)
            recycle()
        }
    }

    /**
     * Short-circuit: when disabled, super is never called, so the pager neither intercepts nor
     * consumes drags.
     */
    override fun onInterceptTouchEvent(event: MotionEvent) = swipeEnabled && super.onInterceptTouchEvent(event)
    override fun onTouchEvent(event: MotionEvent)          = swipeEnabled && super.onTouchEvent(event)

}
