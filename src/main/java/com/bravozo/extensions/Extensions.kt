/*
 * Small extension helpers used across the app: emptiness checks on Gson arrays, type tokens for
 * reified generics, synchronous preference edits, local broadcast receivers wrapping lambdas,
 * stream-to-file copying, and tinting. Tinting chains together: Menu.tint walks items,
 * MenuItem.tint replaces each icon with a mutated copy, and Drawable.tint applies the colour
 * filter.
 */
package com.bravozo.extensions

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

fun JsonArray.isEmpty() = size() == 0

fun JsonArray.isNotEmpty() = size() != 0

val Menu.items: List<MenuItem>
	get() = (0 until size()).map { getItem(it) }

fun IntentFilter.addActions(vararg actions: String) {
	for (action in actions) {
		addAction(action)
	}
}

/**
 * An anonymous TypeToken subclass keeps T's full generic type, such as List<String>, which erasure
 * would otherwise drop.
 */
inline fun <reified T> JsonDeserializationContext.deserialize(jsonObject: JsonObject): T {
	return deserialize(jsonObject, object : TypeToken<T>() {}.type)
}

/**
 * commit() writes synchronously, and its success flag is discarded.
 */
fun SharedPreferences.edit(block: SharedPreferences.Editor.() -> Unit) {
	val editor = edit()
	editor.block()
	editor.commit()
}

/**
 * The tag is the simple name of the receiver's static type; the receiver value itself is not read.
 */
inline fun <reified T> T.log(obj: Any) {
	Log.d(T::class.java.simpleName, obj.toString())
}

/**
 * Returns the receiver so the caller can unregister it later; only the intent reaches the
 * listener.
 */
fun LocalBroadcastManager.registerReceiver(intentFilter: IntentFilter, listener: (Intent?) -> Unit): BroadcastReceiver {
	val receiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context?, intent: Intent?) {
			listener(intent)
		}
	}
	registerReceiver(receiver, intentFilter)
	return receiver
}

fun LocalBroadcastManager.registerReceiver(intentFilterActions: Array<String>, listener: (Intent?) -> Unit): BroadcastReceiver {
	val intentFilter = IntentFilter()
	intentFilter.addActions(*intentFilterActions)
	val receiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context?, intent: Intent?) {
			listener(intent)
		}
	}
	registerReceiver(receiver, intentFilter)
	return receiver
}

/**
 * The file is overwritten in 1024-byte chunks, and both this stream and the file stream are closed
 * even if reading or writing fails.
 */
fun InputStream.saveToFile(file: File) {
	val outputStream = FileOutputStream(file)
	try {
		val buffer = ByteArray(1024)
		var length: Int
		while (read(buffer).also { length = it } != -1) {
			outputStream.write(buffer, 0, length)
		}
		outputStream.flush()
	} finally {
		close()
		outputStream.close()
	}
}

/**
 * Returns null when no activity can handle the intent.
 */
fun Intent.takeIfCanBeResolved(context: Context) = if (resolveActivity(context.packageManager) != null) this else null

fun <T> List<T>.takeIfNotEmpty(): List<T>? = if (isEmpty()) null else this

@Suppress("DEPRECATION")
fun Drawable.tint(color: Int) {
	// SRC_IN keeps the drawable's own alpha shape while replacing its colours.
	setColorFilter(color, PorterDuff.Mode.SRC_IN)
}

fun Menu.tint(color: Int) {
	for (item in items) item.tint(color)
}

// Replaces the alpha channel of a colour with the given 0..1 alpha
fun Int.applyAlpha(alpha: Float): Int {
	// For example, alpha 0.5 gives 127, shifted to 0x7F000000, so 0xFFFF0000 becomes 0x7FFF0000.
	val newAlpha = (alpha * 255).toInt() shl 24
	return newAlpha or (this and 0xFFFFFF)
}

fun MenuItem.tint(color: Int) {
	// A missing icon stays null.
	icon = icon?.tinted(color)
}

/**
 * mutate() ensures the tint does not spill onto other drawables that share the same constant
 * state.
 */
fun Drawable.tinted(color: Int) = mutate().apply { tint(color) }

inline fun <reified T> typeOf() = object : TypeToken<T>() {}.type
