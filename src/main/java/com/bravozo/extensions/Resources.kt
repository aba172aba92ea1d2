/*
 * Context extension helpers that load colors, drawables, bitmaps and raw text from resource ids.
 */
package com.bravozo.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

fun Context.getColorCompat(resourceId: Int): Int {
  return ContextCompat.getColor(this, resourceId)
}

@Suppress("Deprecation")
fun Context.getDrawableCompat(resourceId: Int): Drawable? {
  return ContextCompat.getDrawable(this, resourceId)
}

@Suppress("DEPRECATION")
fun Context.getDrawableAsBitmap(resourceId: Int): Bitmap {
  return BitmapFactory.decodeResource(resources, resourceId)
}

fun Context.getVectorDrawableAsBitmap(resourceId: Int): Bitmap? {
  // When no drawable is returned, the let block is skipped and the result is null.
  val drawable = getDrawableCompat(resourceId)
  return drawable?.let {
    // Before Lollipop the drawable is wrapped and mutated before drawing; from Lollipop on it is
    // drawn as loaded.
    val wrappedDrawable = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      DrawableCompat.wrap(it).mutate()
    } else {
      it
    }

    // The bitmap takes the drawable's intrinsic pixel size, so 48 by 48 gives a 48x48 bitmap;
    // createBitmap throws when either size is zero or negative.
    val bitmap = Bitmap.createBitmap(
      wrappedDrawable.intrinsicWidth,
      wrappedDrawable.intrinsicHeight,
      Bitmap.Config.ARGB_8888
    )

    wrappedDrawable.setBounds(0, 0, bitmap.width, bitmap.height)
    wrappedDrawable.draw(Canvas(bitmap))

    bitmap
  }
}

fun Context.readRawResourceAsString(resourceId: Int): String {
  // Reads the whole stream as UTF-8; use closes it even if reading fails.
  return resources.openRawResource(resourceId).reader(Charsets.UTF_8).buffered(512).use { it.readText() }
}
