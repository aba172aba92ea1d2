/*
 * Each call asks BravozoStore's shared boxStore for the Attachment entity box.
 */
package com.bravozo.model

import com.bravozo.model.database.Attachment
import io.objectbox.Box

object AttachmentBoxProvider : () -> Box<Attachment> {
    override fun invoke(): Box<Attachment> = BravozoStore.boxStore.boxFor(Attachment::class.java)
}
