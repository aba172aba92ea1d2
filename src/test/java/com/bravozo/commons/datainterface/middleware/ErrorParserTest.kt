package com.bravozo.commons.datainterface.middleware

import com.bravozo.commons.datainterface.middleware.exceptions.EmptyResponseException
import com.bravozo.commons.datainterface.middleware.exceptions.InternalServerException
import com.bravozo.commons.datainterface.middleware.exceptions.InvalidRequestException
import com.bravozo.commons.datainterface.middleware.exceptions.InvalidSessionException
import com.bravozo.commons.datainterface.middleware.exceptions.MiddlewareException
import com.bravozo.commons.datainterface.middleware.exceptions.UnauthorizedException
import com.bravozo.commons.datainterface.middleware.exceptions.UnknownException
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import retrofit2.Response

class ErrorParserTest {

    private val parser = ErrorParser(Gson())

    private fun errorFor(code: Int, body: String = """{"message":"refused $code"}"""): MiddlewareException {
        try {
            parser.detectError(Response.error<Any>(code, ResponseBody.create(MediaType.get("application/json"), body)))
        } catch (e: MiddlewareException) {
            return e
        }
        fail("no exception for $code")
        throw AssertionError()
    }

    @Test
    fun `each status maps to its exception and keeps the middleware's message`() {
        val expected = mapOf(
            400 to InvalidRequestException::class,
            401 to InvalidSessionException::class,
            403 to UnauthorizedException::class,
            502 to EmptyResponseException::class,
            500 to InternalServerException::class,
            503 to InternalServerException::class,
            404 to UnknownException::class
        )
        for ((code, type) in expected) {
            val error = errorFor(code)
            assertEquals("status $code", type, error::class)
            assertEquals("refused $code", error.message)
        }
    }

    @Test
    fun `a success passes, no response is empty and an unreadable body is unknown`() {
        parser.detectError(Response.success("ok"))
        try {
            parser.detectError(null)
            fail()
        } catch (e: EmptyResponseException) {
        }
        val error = errorFor(400, "<html>bad gateway</html>")
        assertEquals(UnknownException::class, error::class)
        assertEquals("<html>bad gateway</html>", error.message)
    }
}
