package com.bravozo.commons.datainterface.middleware.exceptions

import com.bravozo.commons.datainterface.middleware.model.ErrorResponse

/**
 * A request the middleware answered with an error; the message is the middleware's own when it sent one.
 */
open class MiddlewareException(message: String?) : Exception(message) {
    constructor(error: ErrorResponse?) : this(error?.message)
}

/** 400: the middleware refused the request. */
class InvalidRequestException(error: ErrorResponse?) : MiddlewareException(error)

/** 401: the session token is not (or no longer) valid. */
class InvalidSessionException : MiddlewareException {
    constructor(error: ErrorResponse?) : super(error)
    constructor(message: String) : super(message)
}

/** 403: the user may not do this. */
class UnauthorizedException(error: ErrorResponse?) : MiddlewareException(error)

/** No response, or 502. */
class EmptyResponseException : MiddlewareException {
    constructor(error: ErrorResponse?) : super(error)
    constructor(message: String) : super(message)
}

/** 500 or 503. */
class InternalServerException(error: ErrorResponse?) : MiddlewareException(error)

/** Any other status, or an error body that can't be read. */
class UnknownException : MiddlewareException {
    constructor(error: ErrorResponse?) : super(error)
    constructor(message: String) : super(message)
}
