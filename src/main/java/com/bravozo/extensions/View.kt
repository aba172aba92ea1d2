/*
 * Extension helpers for Android views: switching visibility, inflating layouts, walking child
 * trees, styling text, loading images with Glide, listening for text changes with optional
 * debouncing, and showing errors through an enclosing TextInputLayout. The helpers share no state;
 * only the search debouncer keeps a pending job per listener. Several helpers are built from
 * others here: toggleVisibility and setTextAndHideIfEmpty use show and hide, getChildrenRecursive
 * uses children, and errorText uses textInputLayout.
 */
@file:JvmName("ViewKt")

package com.bravozo.extensions

import android.graphics.Typeface
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputLayout
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

val View.activity: AppCompatActivity?
    get() = context.activity

val View.isRTL
    get() = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    // GONE also removes the view from layout, unlike INVISIBLE.
    visibility = View.GONE
}

fun View.toggleVisibility(visible: Boolean) {
    if (visible) {
        show()
    } else {
        hide()
    }
}

/**
 * With attachToRoot true, LayoutInflater returns this ViewGroup rather than the inflated child.
 */
fun ViewGroup.inflate(layoutResId: Int, attachToRoot: Boolean = true): View {
    val inflater by lazy { LayoutInflater.from(context) }
    return inflater.inflate(layoutResId, this, attachToRoot)
}

/**
 * Depth-first pre-order without the receiver itself: for a root holding group A (with child B) and
 * then C, the result is [A, B, C].
 */
fun ViewGroup.getChildrenRecursive(): List<View> =
    children.flatMap {
        if (it is ViewGroup) listOf(it) + it.getChildrenRecursive() else listOf(it)
    }

val ViewGroup.children: List<View>
    get() = (0 until childCount).map {
        getChildAt(it)
    }

val ViewPager.isLastPage
    get() = currentItem == (adapter?.count ?: 0) - 1

// Tag format used by FragmentPagerAdapter for the fragments it adds
fun ViewPager.getFragmentTag(position: Int) = "android:switcher:${id}:$position"

val EditText.value
    get() = text.toString()

fun TextView.toggleBold(bold: Boolean) {
    // Sets the whole style, so passing false here also drops italic, and toggleItalic(false)
    // likewise drops bold.
    setTypeface(Typeface.create(typeface, if (bold) Typeface.BOLD else Typeface.NORMAL))
}

fun TextView.toggleItalic(italic: Boolean) {
    setTypeface(Typeface.create(typeface, if (italic) Typeface.ITALIC else Typeface.NORMAL))
}

fun ImageView.load(imageUrl: String) {
    Glide.with(context).load(imageUrl).into(this)
}

fun ImageView.load(imageFile: File) {
    Glide.with(context).load(imageFile).into(this)
}

fun ImageView.load(imageUri: Uri) {
    Glide.with(context).load(imageUri).into(this)
}

fun View.setPadding(padding: Int) {
    setPadding(padding, padding, padding, padding)
}

/**
 * Returns the watcher so the caller can remove it later; the listener gets the full text after
 * each edit.
 */
fun EditText.addOnTextChangedListener(listener: (String) -> Unit) =
    object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            listener(s.toString())
        }
    }.also {
        addTextChangedListener(it)
    }

fun MaterialCalendarView.editState(block: MaterialCalendarView.StateBuilder.() -> Unit) {
    // Changes made in the block take effect only when commit runs after it.
    val builder = state().edit()
    builder.block()
    builder.commit()
}

// Debounces query changes: the listener only fires after delayTime ms without further input
fun SearchView.setOnQueryTextListener(delayTime: Long = 300, listener: (String) -> Unit) {
    setOnQueryTextListener(object : SearchView.OnQueryTextListener {
        // Belongs to this listener object, so each SearchView has its own pending job.
        private var job: Job? = null

        override fun onQueryTextSubmit(query: String?): Boolean {
            // Returning false leaves submit handling to the SearchView.
            return false
        }

        override fun onQueryTextChange(newText: String?): Boolean {
            // Uses the context as the scope if it is one; otherwise a new main-thread scope is
            // created on each change.
            val scope = context as? CoroutineScope ?: CoroutineScope(Dispatchers.Main)
            // Cancelling the pending job means only the last text reaches the listener: typing "a"
            // then "b" 100 ms apart with a 300 ms delay calls it once, with "b"'s text "ab", 300
            // ms after the second key.
            job?.cancel()
            job = scope.launch {
                delay(delayTime)
                listener(newText.orEmpty())
            }
            return true
        }
    })
}

var EditText.errorText: String?
    get() = textInputLayout?.error?.toString()
    set(value) {
        // Null or empty text clears the error and turns error display off.
        textInputLayout?.error = value
        textInputLayout?.isErrorEnabled = !value.isNullOrEmpty()
    }

val EditText.textInputLayout: TextInputLayout?
    get() = parent?.parent as? TextInputLayout

fun TextView.setTextAndHideIfEmpty(text: CharSequence?) {
    setText(text)
    // Null or empty text hides the view with GONE; any other text shows it.
    toggleVisibility(text.isNullOrEmpty().not())
}
