/*
 * Holds an attachment as optional Base64 text with its MIME type, and can save it as a bitmap
 * file.
 */
package com.bravozo.model.middleware

import com.bravozo.extensions.decodeBase64Bitmap
import com.bravozo.extensions.saveToFile
import com.google.gson.annotations.Expose
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import java.io.File

data class SyncAttachment(
    @Expose
    val buffer: String?,
    @Expose
    val mimeType: String
) {

    /**
     * Runs on GlobalScope, so callers await the result; it is false when buffer is null and
     * nothing is written.
     */
    fun saveToFile(file: File): Deferred<Boolean> = GlobalScope.async {
        if (buffer == null) return@async false
        buffer.decodeBase64Bitmap().saveToFile(file)
        true
    }

}
