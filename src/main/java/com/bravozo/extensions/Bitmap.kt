package com.bravozo.extensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/*
** String Extensions
*/

/**
 * Decode this Base64 string into a bitmap.
 */
fun String.decodeBase64Bitmap(): Bitmap =
    Base64.decode(this, Base64.DEFAULT).let { BitmapFactory.decodeByteArray(it, 0, it.size) }

/*
** Bitmap Extensions
*/

/**
 * Encode this Bitmap into a Base64 string.
 *
 * @param format specifies the format of the compressed image.
 * @param quality hint to the encoder defines the compression level of the compressed data.
 * @param recycle true to recycle the original Bitmap that was used in the parameters of the function, false otherwise.
 */
fun Bitmap.encodeToBase64(
    format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    quality: Int = 80,
    recycle: Boolean = true
): String =
    ByteArrayOutputStream().use {
        this.compress(format, quality, it)
        it.toByteArray()
    }.also {
        // Recycling happens only after the bytes are captured, so the encoding stays valid. The
        // receiver must not be used afterwards when recycle is true.
        if (recycle) this.recycle()
    }.let {
        // NO_WRAP yields a single line with no line breaks.
        Base64.encodeToString(it, Base64.NO_WRAP)
    }


/**
 * Resize this Bitmap to the given dimensions.
 *
 * @param maxWidth the maximum width of the scaled Bitmap.
 * @param maxHeight the maximum height of the scaled Bitmap.
 * @param recycle true to recycle the original Bitmap that was used in the parameters of the function, false otherwise.
 */
fun Bitmap.resize(maxWidth: Int, maxHeight: Int, recycle: Boolean = true): Bitmap {
    // A bitmap already within bounds is returned as is and never recycled, and it is never
    // upscaled.
    if (this.width <= maxWidth && this.height <= maxHeight) return this

    var destWidth = maxWidth
    var destHeight = maxHeight
    val ratio = this.width.toFloat() / this.height.toFloat()

    // This keeps the aspect ratio. For example, 4000x3000 (ratio 1.333) into 1000x1000 fails this
    // test, so the height becomes 1000 / 1.333 = 750, giving 1000x750.
    if (maxWidth.toFloat() / maxHeight > ratio) {
        destWidth = (maxHeight * ratio).toInt()
    } else {
        destHeight = (maxWidth / ratio).toInt()
    }

    return Bitmap.createScaledBitmap(this, destWidth, destHeight, true)
        .also {
            // createScaledBitmap may hand back the receiver itself, and recycling it then would
            // ruin the result.
            if (recycle && it != this) this.recycle()
        }
}

/**
 * Write this Bitmap into the given file.
 *
 * @param file the file to store the bitmap.
 * @param format specifies the format of the compressed image.
 * @param quality hint to the encoder defines the compression level of the compressed data.
 * @param recycle true to recycle the original Bitmap that was used in the parameters of the function, false otherwise.
 */
fun Bitmap.saveToFile(
    file: File,
    format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    quality: Int = 80,
    recycle: Boolean = true
): Bitmap =
    this.also {
        // An existing file is overwritten.
        FileOutputStream(file).use {
            this.compress(format, quality, it)
            // When recycle is true, the returned bitmap is already recycled and unusable.
            if (recycle) this.recycle()
        }
    }

/**
 * Create a tinted Bitmap.
 *
 * @param color colors in this bitmap will be tinted by this color.
 * @param recycle true to recycle the original Bitmap that was used in the parameters of the function, false otherwise.
 */
fun Bitmap.tinted(color: Int, recycle: Boolean = true): Bitmap =
    Bitmap.createBitmap(this.width, this.height, this.config).let {
        val paint = Paint().apply {
            // SRC_IN keeps the source's alpha and replaces its colour, so only non-transparent
            // pixels take the tint.
            colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }

        val canvas = Canvas(it)
        // The source must be drawn before it is recycled.
        it
            .also { canvas.drawBitmap(this, 0f, 0f, paint) }
            .also { if (recycle) this.recycle() }
    }
