package com.bravozo.commons.datainterface.printing

import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Environment
import android.util.Log
import androidx.annotation.WorkerThread
import java.io.File
import java.io.FileOutputStream
import kotlin.math.roundToInt

internal class PrintingPicturesStorage {
    companion object {
        private var LOG_TAG = "PicturesUtils"
        private var DIRECTORY_NAME = "Bravozo Prints"
    }

    // Directory for temporary print pictures.
    private val tempPrintPicsDir =
            File(
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES
                    ),
                    DIRECTORY_NAME
            )

    init {
        if (!tempPrintPicsDir.exists()) {
            tempPrintPicsDir.mkdirs()
        }
    }

    /**
     * Save bitmaps on the external storage.
     *
     * <p>(Requires permission
     * {@code android.permission.WRITE_EXTERNAL_STORAGE}.)
     *
     * @param bitmap   picture to save
     * @param fileName name of the picture (e.g. "1_High.jpg")
     * @return path for the bitmap on external storage
     */
    @WorkerThread
    internal fun saveExternally(bitmap: Bitmap, fileName: String): String? {
        val path: String?

        val image = createExternalPictureFile(fileName)

        if (!image.exists() || image.isDirectory) {
            var fostream: FileOutputStream? = null
            try {
                fostream = FileOutputStream(image)
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fostream)) {
                    Log.v(LOG_TAG, "Temp external$fileName saved successfully.")
                    path = image.absolutePath
                } else {
                    path = null
                }

            } finally {
                fostream?.close()
            }
        } else {
            path = null
        }

        return path
    }

    /**
     * Delete [fileName] bitmap from the external storage,
     * in an asynchronous task.
     *
     * @param fileName name of the picture (e.g. "1_High.jpg")
     */
    internal fun deleteExternally(fileName: String) {

        val deleteExternallyTask = {
            val image = createExternalPictureFile(fileName)

            if (!image.delete()) Log.e(LOG_TAG, "Can't delete file: $fileName")
        }

        AsyncTask.execute(deleteExternallyTask)
    }

    /**
     * Scale down the [picture] using its largest side,
     * keeping its original aspect ratio.
     *
     * Picture is left as it is if it already fits in a [maxSize] square.
     *
     * @param picture the 2-dimensional picture to resize
     * @param maxSize maximum size (width or height)
     * @return bitmap fitted to [maxSize]
     */
    internal fun scaleDown(picture: Bitmap, maxSize: Int): Bitmap {

        // Get current dimensions
        var width = picture.width
        var height = picture.height

        // If the image is too large...
        if (height > maxSize || width > maxSize) {

            // Resize it to fit the largest side into [maxSize] square.
            val fitRatio =
                    Math.min(maxSize.toFloat() / width, maxSize.toFloat() / height)
            width = (width * fitRatio).roundToInt()
            height = (height * fitRatio).roundToInt()
            return Bitmap.createScaledBitmap(picture, width, height, /* filter */true)
        }

        // Otherwise leave picture as is.
        return picture
    }

    private fun createExternalPictureFile(fileName: String): File {
        return File(tempPrintPicsDir, fileName)
    }
}
