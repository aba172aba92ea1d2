package com.bravozo.ui

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bravozo.model.BravozoStore
import com.bravozo.model.database.MyObjectBox
import java.nio.file.Files
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Runs what is due on the main looper (coroutines on Dispatchers.Main, posted work), after [millis] more. */
fun idle(millis: Long = 0) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}

/** Lays the list out as a screen would and clicks its [position]th row. */
fun RecyclerView.clickRow(position: Int) {
    measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 480, 2000)
    requireNotNull(findViewHolderForAdapterPosition(position)).itemView.performClick()
}

private var storeOpened = false

/** BravozoStore on a temporary directory, opened once per sandbox (its boxes are bound once) and emptied for each test. */
fun openEmptyBravozoStore() {
    if (!storeOpened) {
        BravozoStore.boxStore = MyObjectBox.builder().directory(Files.createTempDirectory("bravozo").toFile()).build()
        storeOpened = true
    }
    BravozoStore.boxStore.removeAllObjects()
}
