/*
 * Observer that copies each non-null emitted value into a SearchView as its query text.
 */
package com.bravozo.purchasesso.activities.additems

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer

class ShowQueryInSearchView<T>(private val view: SearchView) :
    Observer<T> {
    override fun onChanged(query: T?) {
        // A null value is ignored, so the current text stays. Passing false sets the text without
        // submitting the query.
        if (query != null) view.setQuery(query as String, false)
    }
}
