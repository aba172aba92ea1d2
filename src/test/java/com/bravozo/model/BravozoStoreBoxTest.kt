package com.bravozo.model

import android.app.Application
import com.bravozo.model.database.Country
import com.bravozo.model.database.MyObjectBox
import io.objectbox.BoxStore
import io.objectbox.kotlin.boxFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.nio.file.Files

// Opens a real BoxStore: runs where ObjectBox has its native library (x86-64).
// Robolectric's sandbox loads ObjectBox here as in the other box tests: its native library binds to one class loader.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BravozoStoreBoxTest {

    private val directory: File = Files.createTempDirectory("bravozo").toFile()
    private val store: BoxStore = MyObjectBox.builder().directory(directory).build()
    private val box = store.boxFor<Country>()

    @After
    fun close() {
        store.close()
        store.deleteAllFiles()
    }

    @Test
    fun `updateData removes, inserts and updates by middlewareId and keeps the stored ids`() {
        box.put(listOf(Country(organisationId = "O1", code = "PL", name = "Poland"),
            Country(organisationId = "O1", code = "DE", name = "Germany")))
        val germanyId = box.all.single { it.code == "DE" }.id

        val fromServer = listOf(Country(organisationId = "O1", code = "DE", name = "Deutschland"),
            Country(organisationId = "O1", code = "FR", name = "France"))
        val operations = box.prepareData(fromServer, box.all)
        assertEquals(listOf("PL"), operations.getValue(Operation.REMOVE).map { it.code })
        assertEquals(listOf("FR"), operations.getValue(Operation.INSERT).map { it.code })
        assertEquals(listOf("DE"), operations.getValue(Operation.UPDATE).map { it.code })

        box.updateData(fromServer, box.all)
        val stored = box.all.associateBy { it.code }
        assertEquals(setOf("DE", "FR"), stored.keys)
        assertEquals("Deutschland", stored.getValue("DE").name)
        assertEquals(germanyId, stored.getValue("DE").id)

        box.updateData(fromServer, box.all)
        assertEquals(2, box.count())
    }
}
