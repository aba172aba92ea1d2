package com.bravozo.commons.datainterface.middleware

import com.bravozo.commons.datainterface.middleware.exceptions.EmptyResponseException
import com.bravozo.commons.datainterface.middleware.exceptions.InternalServerException
import com.bravozo.commons.datainterface.middleware.exceptions.InvalidRequestException
import com.bravozo.commons.datainterface.middleware.exceptions.InvalidSessionException
import com.bravozo.commons.datainterface.middleware.exceptions.MiddlewareException
import com.bravozo.commons.datainterface.middleware.exceptions.UnauthorizedException
import com.bravozo.commons.datainterface.middleware.exceptions.UnknownException
import com.bravozo.commons.datainterface.middleware.model.ErrorResponse
import com.google.gson.Gson

import java.io.IOException

import retrofit2.Response

/**
 * This class is responsible for finding common errors in response that relate to all endpoints and authentication.
 */
class ErrorParser(private val gson: Gson) {
    /**
     * Method looks for common errors that might happen to any middleware request.
     * @param response The response that somehow is failing on the middleware server side
     *
     * @throws InvalidRequestException If the request status is 400, meaning invalid request.
     * @throws InvalidSessionException If the request status is 401, meaning invalid session.
     * @throws UnauthorizedException If the request status is 403, meaning unauthorized.
     * @throws EmptyResponseException If there is no response or the request status is 502
     * @throws InternalServerException If the request status is 500 or 503
     * @throws UnknownException If the error body can't be parsed or the status is any other
     */
    @Throws(IOException::class, MiddlewareException::class)
    fun detectError(response: Response<*>?) {
        if (response == null) {
            throw EmptyResponseException("Empty response")
        }
        if (response.isSuccessful) {
            return
        }
        val errorBody = response.errorBody()
        val errorString = errorBody!!.string()
        errorBody.close()

        val error = try {
            gson.fromJson(errorString, ErrorResponse::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            throw UnknownException(errorString)
        }
        when (response.code()) {
            400 -> throw InvalidRequestException(error)
            401 -> throw InvalidSessionException(error)
            403 -> throw UnauthorizedException(error)
            502 -> throw EmptyResponseException(error)
            500, 503 -> throw InternalServerException(error)
            else -> throw UnknownException(error)
        }
    }
}
