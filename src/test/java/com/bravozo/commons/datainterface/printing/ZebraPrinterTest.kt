package com.bravozo.commons.datainterface.printing

import android.app.Application
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import com.bravozo.commons.datainterface.CommonsTestHost
import com.bravozo.commons.datainterface.mashable.DocumentType
import com.bravozo.commons.datainterface.printing.printable.PrintableDelivery
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZebraPrinterTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    private class Line(override val itemName: String?, override val quantity: BigDecimal) : PrintableDelivery.Line

    private val delivery = object : PrintableDelivery {
        override val organizationName = "Bravozo NL"
        override val docNumber = 1042L
        override val total = BigDecimal("1234.5")
        override val currency = "EUR"
        override val type = DocumentType.PURCHASE_DELIVERY
        override val contactPersonName: String? = "Jan de Vries"
        override val signature: Bitmap? = null
        override val items = listOf(Line("Bolt M8", BigDecimal(250)), Line("Steel plate", BigDecimal("2.5")))
        override val deliveryTime: DateTime? = null
    }

    @Test
    fun deliveryReceiptHoldsItsLinesAndTotal() {
        CommonsTestHost.signIn(app)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.zebra.printconnect" })

        Printer.getActivePrinter(app).print(delivery)

        // what PrintConnect prints: each template sent to it with its variables filled in
        val parts = generateSequence { shadowOf(app).nextStartedService }.map { intent ->
            assertEquals("com.zebra.printconnect.print.TemplatePrintWithContentService", intent.component?.className)
            val template = String(intent.getByteArrayExtra("com.zebra.printconnect.PrintService.TEMPLATE_DATA")!!)
            @Suppress("UNCHECKED_CAST")
            val variables = intent.getSerializableExtra("com.zebra.printconnect.PrintService.VARIABLE_DATA") as Map<String, String>?
            variables.orEmpty().entries.fold(template) { text, (name, value) -> text.replace(name, value) }
        }.toList()

        assertEquals(5, parts.size) // header, two lines, total, footer
        assertTrue(parts[0].contains("Bravozo NL") && parts[0].contains("PURCHASE_DELIVERY #1042") && parts[0].contains("Anna Buyer"))
        assertTrue(parts[1].contains("^FDBolt M8^FS") && parts[1].contains("^FDx250.0^FS"))
        assertTrue(parts[2].contains("^FDSteel plate^FS") && parts[2].contains("^FDx2.5^FS"))
        assertTrue(parts[3].contains("^FD1,234.50 EUR^FS") && parts[3].contains("^FDJan de Vries^FS"))
        assertTrue(parts[4].contains("Powered by"))
        assertTrue(parts.none { it.contains("%var_") })
    }
}
