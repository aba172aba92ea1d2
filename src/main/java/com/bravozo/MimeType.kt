/*
 * Maps MIME types to file extensions, with lookups in either direction.
 */
package com.bravozo

enum class MimeType(
    val type: String,
    vararg val extensions: String
) {
    JPG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png");

    companion object {
        /**
         * The match ignores case, so "JPEG" matches JPG; an unknown extension gives null, and
         * fromType compares exactly.
         */
        fun fromExtension(extension: String): MimeType? =
            values().find { extension.lowercase() in it.extensions }

        fun fromType(type: String): MimeType? =
            values().find { it.type == type }
    }
}
