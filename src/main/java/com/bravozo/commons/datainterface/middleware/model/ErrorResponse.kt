package com.bravozo.commons.datainterface.middleware.model

import com.google.gson.annotations.Expose

/**
 * The body the middleware sends with an error status.
 */
data class ErrorResponse(
    @Expose val message: String?
)
