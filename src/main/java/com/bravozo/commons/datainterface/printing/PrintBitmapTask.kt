/*
 * Scales a bitmap on a background thread, saves it to external storage, then on the main thread
 * starts a print service with an intent naming the saved file. If scaling or saving fails, the
 * listener, if any, gets false and no intent is sent. On success, the outcome is left to a result
 * receiver attached to the intent.
 */
package com.bravozo.commons.datainterface.printing

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.os.AsyncTask

class PrintBitmapTask internal constructor(internal val printer: ZebraPrinter,
                internal val bitmap: Bitmap,
                internal val fileName: String,
                internal val listener: ((Boolean) -> Unit)?) : AsyncTask<Void, Void, String>() {

    override fun doInBackground(vararg params: Void): String? {
        return try {
            // Scaling comes before saving, so only the reduced bitmap is written to the file.
            val scaled = printer.picturesStorage.scaleDown(bitmap, 456)
            printer.picturesStorage.saveExternally(scaled, fileName)
        } catch (e: Exception) {
            // Any exception from scaling or saving yields null, which onPostExecute treats as
            // failure.
            e.printStackTrace()
            null
        }
    }

    override fun onPostExecute(path: String?) {
        if (path == null) {
            listener?.invoke(false)
            return
        }

        val printIntent = Intent()
        printIntent.component = ComponentName(ZebraPrinter.DRIVER_PACKAGE, "com.zebra.printconnect.print.GraphicPrintService")

        printIntent.putExtra("com.zebra.printconnect.PrintService.GRAPHIC_FILE_NAME", path)
        // The image is requested rotated 180 with zero margins and centered.
        printIntent.putExtra("com.zebra.printconnect.PrintService.GRAPHIC_FILE_ROTATION", 180)
        printIntent.putExtra("com.zebra.printconnect.PrintService.GRAPHIC_FILE_MARGIN_TOP", 0)
        printIntent.putExtra("com.zebra.printconnect.PrintService.GRAPHIC_FILE_MARGIN_BOTTOM", 0)
        printIntent.putExtra("com.zebra.printconnect.PrintService.GRAPHIC_FILE_MARGIN_LEFT", 0)
        printIntent.putExtra("com.zebra.printconnect.PrintService.GRAPHIC_FILE_MARGIN_RIGHT", 0)
        printIntent.putExtra("com.zebra.printconnect.PrintService.GRAPHIC_FILE_CENTER", true)

        // The receiver is given this task and the path, so the print result is handled in
        // PrintResultReceiver, not here.
        printIntent.putExtra("com.zebra.printconnect.PrintService.RESULT_RECEIVER",
                printer.buildIpcSafeReceiver(PrintResultReceiver(null, this, path)))

        // onPostExecute runs on the main thread, so the service is started from there.
        printer.context.startService(printIntent)
    }

}
