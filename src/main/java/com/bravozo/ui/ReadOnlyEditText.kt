/*
 * Shows text in an edit field that cannot be clicked, focused, long-pressed or used to open the
 * text-selection menu, and can add a tinted drop-down arrow on its end side. The init block first
 * disables input, then reads the arrow color and whether to show the arrow from XML attributes.
 * setDropdownArrow is protected, so subclasses can add the arrow later using dropdownArrowColor.
 */
package com.bravozo.ui

import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.util.AttributeSet
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.bravozo.extensions.applyAlpha
import com.bravozo.extensions.dpToPixels
import com.bravozo.extensions.isRTL
import com.bravozo.extensions.tinted
import com.bravozo.ui.udf.R
import com.google.android.material.textfield.TextInputEditText

open class ReadOnlyEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : TextInputEditText(context, attrs, android.R.attr.editTextStyle) {

    /**
     * Black at 54% alpha, used when the XML attribute gives no arrow color.
     */
    private val defaultDropdownArrowColor get() = Color.BLACK.applyAlpha(0.54f)
    protected val dropdownArrowPadding      get() = context.dpToPixels(12)

    /**
     * Stays 0 (fully transparent) when the view is built without attrs, so a subclass calling
     * setDropdownArrow with it would draw an invisible arrow.
     */
    protected var dropdownArrowColor = 0

    init {
        isClickable     = false
        isFocusable     = false
        isLongClickable = false
        inputType       = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        // onCreateActionMode returns false, so the copy/paste selection menu never opens.
        customSelectionActionModeCallback = DisabledCallback()

        attrs?.let {
            context.obtainStyledAttributes(attrs, R.styleable.ReadOnlyEditText).apply {
                dropdownArrowColor = getColor(R.styleable.ReadOnlyEditText_roet_dropdown_arrow_color, defaultDropdownArrowColor)

                if (getBoolean(R.styleable.ReadOnlyEditText_roet_display_dropdown_arrow, false)) {
                    setDropdownArrow(dropdownArrowColor)
                }

                // Runs after every attribute read, because the TypedArray cannot be read once
                // recycled.
                recycle()
            }
        }
    }

    protected fun setDropdownArrow(@ColorInt color: Int) {

        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_arrow_drop_down_black_24dp)?.tinted(color)

        // Puts the arrow on the left in RTL layouts and on the right otherwise, and removes any
        // other compound drawables.
        setCompoundDrawablesWithIntrinsicBounds(if (isRTL) drawable else null, null, if (isRTL) null else drawable, null)

        // Only the end padding changes, to 12 dp in pixels, while start, top and bottom padding
        // are kept.
        setPaddingRelative(paddingStart, paddingTop, dropdownArrowPadding, paddingBottom)
    }

    private class DisabledCallback: ActionMode.Callback {
        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?)              = false
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?)               = false
        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?)          = false
        override fun onDestroyActionMode(mode: ActionMode?) {

        }
    }

}
