package com.bravozo.commons.datainterface.printing

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

/**
 * Deletes the temporary picture once the print service reports back and passes
 * the outcome on to the listener.
 */
internal class PrintResultReceiver(
    handler: Handler?,
    private val task: PrintBitmapTask,
    val path: String
) : ResultReceiver(handler) {

    @Suppress("MagicNumber")
    override fun onReceiveResult(
        resultCode: Int,
        resultData: Bundle
    ) {
        task.printer.picturesStorage.deleteExternally(task.fileName)

        task.listener?.invoke(resultCode == 0)
    }
}
