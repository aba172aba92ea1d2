/*
 * Adapts a list to a spinner whose rows show a label line and an optional caption line. The two
 * lambdas turn each item into its texts, and both the closed view and the drop-down rows go
 * through getView. In preview mode both lines are drawn gray.
 */
package com.bravozo

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.bravozo.extensions.dpToPixels
import com.bravozo.extensions.setPadding
import com.bravozo.extensions.toggleVisibility
import com.bravozo.ui.udf.R

class TwoLinesSpinnerAdapter<T>(
    context: Context,
    private val data: List<T>,
    private val line1: (T) -> String,
    private val line2: (T) -> String? = { null },
    private val isPreview: Boolean = false
) : ArrayAdapter<T>(context, R.layout.spinner_item_with_caption, R.id.caption, data)
{

    init {
        setDropDownViewResource(R.layout.spinner_item_with_caption)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Drop-down rows reuse getView and then swap its 4 dp bottom padding for 16 dp on every
        // side.
        val view = getView(position, convertView, parent)
        view.setPadding(view.context.dpToPixels(16))
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)

        view.setPadding(0, 0, 0, context.dpToPixels(4))

        val item = data[position]
        val line1 = line1(item)
        view.findViewById<TextView>(R.id.label).text = line1

        val line2 = line2(item)
        view.findViewById<TextView>(R.id.caption).text = line2
        // The caption's visibility follows whether line2 has text, so a null or empty caption is
        // not shown.
        view.findViewById<TextView>(R.id.caption).toggleVisibility(line2 != null && line2.isNotEmpty())

        if (isPreview) {
            view.findViewById<TextView>(R.id.label).setTextColor(ResourcesCompat.getColor(context.resources, R.color.materialGray, null))
            view.findViewById<TextView>(R.id.caption).setTextColor(ResourcesCompat.getColor(context.resources, R.color.materialGray, null))
        }

        return view
    }
}
