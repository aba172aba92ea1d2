package com.bravozo.commons.datainterface.locationreporting

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.bravozo.commons.datainterface.CommonsTestHost
import com.bravozo.commons.datainterface.CommonsTestHost.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationReportingTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun locationUpdateReachesTheMiddleware() {
        CommonsTestHost.signIn(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)

        // as after another Bravozo app was removed: started for the signed-in user
        LocationReportingService.start(app)
        Robolectric.buildService(LocationReportingService::class.java, shadowOf(app).nextStartedService)
            .create().startCommand(0, 1)
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.37
            longitude = 4.89
            accuracy = 12f
            time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)

        waitFor { CommonsTestHost.middleware.locations.isNotEmpty() }
        val report = CommonsTestHost.middleware.locations.single()
        assertEquals(52.37, report.get("latitude").asDouble, 0.0)
        assertEquals(4.89, report.get("longitude").asDouble, 0.0)
        assertEquals("bravozo-nl", report.get("organisationId").asString)
    }
}
