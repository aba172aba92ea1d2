/*
 * A RecyclerView that sets up its layout manager and an optional divider from XML attributes when
 * it is built. The init block reads the attributes over the field defaults, then builds either a
 * linear or a grid manager from them. If dividers are enabled, it adds a divider decoration, using
 * the custom drawable when one is given. setDividersEnabled later removes and re-adds that same
 * decoration instance.
 */
package com.bravozo.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravozo.ui.udf.R

class ImprovedRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    companion object {
        const val TYPE_LINEAR = 0
        const val TYPE_GRID   = 1
    }

    /**
     * Built on first access, so it takes the orientation that init has already read from XML; one
     * shared instance lets setDividersEnabled remove exactly what was added.
     */
    private val decoration: DividerItemDecoration by lazy { DividerItemDecoration(context, layoutManagerOrientation) }

    private var layoutManagerType = TYPE_LINEAR
    private var layoutManagerOrientation = VERTICAL
    private var layoutManagerSpanCount = 1
    private var layoutManagerReversed = false
    private var layoutManagerDividers = true
    private var layoutManagerDividerDrawable: Drawable? = null

    init {

        // extracting attributes
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.ImprovedRecyclerView).apply {
                layoutManagerType            = getInt(R.styleable.ImprovedRecyclerView_irv_layoutManager, layoutManagerType)
                layoutManagerOrientation     = getInt(R.styleable.ImprovedRecyclerView_irv_orientation, layoutManagerOrientation)
                layoutManagerSpanCount       = getInt(R.styleable.ImprovedRecyclerView_irv_span_count, layoutManagerSpanCount)
                layoutManagerReversed        = getBoolean(R.styleable.ImprovedRecyclerView_irv_reversed, layoutManagerReversed)
                layoutManagerDividers        = getBoolean(R.styleable.ImprovedRecyclerView_irv_dividers, layoutManagerDividers)
                layoutManagerDividerDrawable = getDrawable(R.styleable.ImprovedRecyclerView_irv_divider_drawable)
                recycle()
            }
        }

        // Span count only matters for the grid; any irv_layoutManager value other than 0 or 1
        // makes construction throw.
        val manager = when (layoutManagerType) {
            TYPE_LINEAR -> LinearLayoutManager(context, layoutManagerOrientation, layoutManagerReversed)
            TYPE_GRID   -> GridLayoutManager(context, layoutManagerSpanCount,layoutManagerOrientation, layoutManagerReversed)
            else        -> throw IllegalArgumentException()
        }

        layoutManager = manager

        if (layoutManagerDividers) {
            // With no custom drawable, the decoration keeps its theme default.
            layoutManagerDividerDrawable?.let { decoration.setDrawable(it) }
            addItemDecoration(decoration)
        }
    }

    fun setDividersEnabled(isEnabled: Boolean) {

        // Removing first means enabling twice still leaves a single divider.
        removeItemDecoration(decoration)

        if (isEnabled) {
            addItemDecoration(decoration)
        }
    }
}
