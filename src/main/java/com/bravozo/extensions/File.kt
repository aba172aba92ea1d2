/*
 * Bitmap-file utilities that decode, re-encode, straighten, type-check, move and shrink image
 * files. getMimeType gates the EXIF work, so only JPEG files get orientation correction or EXIF
 * preservation. fixBitmapRotation and resize both overwrite the file in place.
 */
package com.bravozo.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.bravozo.MimeType
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * Both a missing file and an undecodable one raise IllegalArgumentException, so callers handle one
 * exception type.
 */
fun File.decodeBitmap(): Bitmap {
	if (!exists()) throw IllegalArgumentException("File ${absolutePath} doesn't exist.")
	val bitmap = BitmapFactory.decodeFile(absolutePath)
	return bitmap ?: throw IllegalArgumentException("File ${absolutePath} cannot be decoded.")
}

fun File.encodeBitmapToBase64(format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG, quality: Int = 80) =
	decodeBitmap().encodeToBase64(format, quality)

/**
 * Non-JPEG files, a missing orientation tag, normal orientation or an unlisted value all return
 * without touching the file.
 */
fun File.fixBitmapRotation(context: Context) {
	if (getMimeType(context) != MimeType.JPG) return
	val ei = ExifInterface(absolutePath)
	val matrix = Matrix()

	val orientation = ei.getAttribute(ExifInterface.TAG_ORIENTATION)

	when (orientation?.toInt() ?: return) {
		ExifInterface.ORIENTATION_NORMAL -> return
		ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
		ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
		ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(270f)
		ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
		// postScale runs after the rotation, so a vertical flip becomes a 180° turn followed by a
		// horizontal mirror.
		ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
			matrix.setRotate(180f)
			matrix.postScale(-1f, 1f)
		}
		ExifInterface.ORIENTATION_TRANSPOSE -> {
			matrix.setRotate(90f)
			matrix.postScale(-1f, 1f)
		}
		ExifInterface.ORIENTATION_TRANSVERSE -> {
			matrix.setRotate(-90f)
			matrix.postScale(-1f, 1f)
		}
		else -> return
	}

	val bitmap = BitmapFactory.decodeFile(absolutePath)
	// Filtering is on for smoother resampling; the source bitmap is recycled once the transformed
	// copy exists, to free its memory.
	val bmRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
	bitmap.recycle()
	bmRotated.saveToFile(this)
}

/**
 * The content resolver's type is tried first; the file extension is the fallback both when the
 * resolver returns nothing and when MimeType.fromType does not recognise the type.
 */
fun File.getMimeType(context: Context): MimeType? {
	if (!exists()) return null
	val resolver = context.contentResolver
	val mimeType = resolver.getType(Uri.fromFile(this)) ?: return MimeType.fromExtension(extension)
	return MimeType.fromType(mimeType) ?: MimeType.fromExtension(extension)
}

/**
 * Keeps the file name and creates the target directory if needed; an existing file of that name is
 * overwritten.
 */
fun File.moveTo(targetDir: File): File {
	val targetFile = File(targetDir, name)
	if (targetDir.exists().not()) targetDir.mkdirs()
	val sourceStream = FileInputStream(this)
	val targetStream = FileOutputStream(targetFile)
	val buffer = ByteArray(1024)
	var length: Int
	do {
		length = sourceStream.read(buffer)
		if (length != -1) {
			targetStream.write(buffer, 0, length)
		}
	} while(length != -1)
	sourceStream.close()
	targetStream.flush()
	targetStream.close()
	// The source is removed only after the copy has been fully written and closed.
	delete()
	return targetFile
}

fun File.resize(context: Context, maxWidth: Int, maxHeight: Int,
				format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG, quality: Int = 80) {
	// EXIF data is read before the file is overwritten and written back afterwards
	@Suppress("IMPLICIT_CAST_TO_ANY")
	val ei = if (getMimeType(context) == MimeType.JPG) ExifInterface(absolutePath) else null
	decodeBitmap().resize(maxWidth, maxHeight).saveToFile(this, format, quality)
	try {
		// An IOException here is swallowed, so the resize still counts as done when the metadata
		// cannot be written.
		ei?.saveAttributes()
	} catch (e: IOException) {}

}
