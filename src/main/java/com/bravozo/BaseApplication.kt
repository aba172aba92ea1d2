package com.bravozo

import android.app.Application

/**
 * Application of a Bravozo app. [lokaliseProjectId] names the app's translations project; the
 * Lokalise SDK is a stand-in here that answers from the app's own resources (see README).
 */
abstract class BaseApplication : Application() {

    abstract val lokaliseProjectId: String

    abstract val isProductionBuild: Boolean
}
