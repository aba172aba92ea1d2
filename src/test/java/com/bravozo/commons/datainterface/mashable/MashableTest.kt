package com.bravozo.commons.datainterface.mashable

import android.app.Activity
import android.app.Application
import android.content.pm.PackageInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MashableTest {

    @Test
    fun newDocumentRequestCarriesDocumentTypeAndCustomer() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.bravozo.sellsso" })

        SellMashable.requestNewDocument(activity, 7, "bravozo-nl", DocumentType.SALES_ORDER, "C20000")

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(7, started.requestCode)
        assertEquals("com.bravozo.sellsso.document.create", started.intent.action)
        assertEquals("bravozo-nl", started.intent.getStringExtra(SellMashable.NEW_DOC_REQUEST_PARAM_ORGANIZATION))
        assertEquals("17", started.intent.getStringExtra(SellMashable.NEW_DOC_REQUEST_PARAM_DOCTYPE))
        assertEquals("C20000", started.intent.getStringExtra(SellMashable.NEW_DOC_REQUEST_PARAM_CUSTOMER_CARD_CODE))
    }
}
