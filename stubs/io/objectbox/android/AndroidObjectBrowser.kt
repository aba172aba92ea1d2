// Stand-in for ObjectBox's AndroidObjectBrowser (objectbox-android-objectbrowser is not served at 2.x):
// the debugging web browser for a BoxStore. The app constructs it only when asked to
// (BravozoStore.init(context, enableObjectBrowser = true)); here it starts nothing.
package io.objectbox.android

import android.content.Context
import io.objectbox.BoxStore

class AndroidObjectBrowser(private val boxStore: BoxStore) {

    fun start(context: Context): Boolean = false
}
