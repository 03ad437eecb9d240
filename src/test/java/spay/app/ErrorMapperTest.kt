/*
 * Tests that ErrorMapper.map turns throwables into ErrorEntity values. Network exceptions and
 * unrecognised exceptions map by type. A retrofit HttpException maps by its status code, with some
 * codes going to UnknownApiResult and others to Unknown.
 */
package spay.app

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import spay.sdk.domain.model.response.ErrorEntity

class ErrorMapperTest {
    /**
     * Wraps an error response with an empty body for the given status.
     */
    private fun http(code: Int) = ErrorMapper().map(HttpException(Response.error<Any>(code, "".toResponseBody())))

    @Test
    fun networkFailuresMapToTheirEntities() {
        val mapper = ErrorMapper()
        assertEquals(ErrorEntity.NoInternet, mapper.map(UnknownHostException()))
        assertEquals(ErrorEntity.NoInternet, mapper.map(ConnectException()))
        assertEquals(ErrorEntity.TimeOut, mapper.map(SocketTimeoutException()))
        // An exception of any other type maps to Unknown.
        assertEquals(ErrorEntity.Unknown, mapper.map(IllegalStateException()))
    }

    @Test
    fun httpStatusesMapToTheirEntities() {
        // BadRequest is checked by type only, not by equality.
        assertTrue(http(400) is ErrorEntity.BadRequest)
        assertEquals(ErrorEntity.Unauthorized, http(401))
        assertEquals(ErrorEntity.NotFound, http(404))
        assertEquals(ErrorEntity.ServiceUnavailable, http(503))
        for (code in listOf(403, 408, 423, 429, 500)) assertEquals("$code", ErrorEntity.UnknownApiResult, http(code))
        // 402 and 502 map to Unknown, the same result as an unrecognised exception, not to
        // UnknownApiResult.
        for (code in listOf(402, 502)) assertEquals("$code", ErrorEntity.Unknown, http(code))
    }
}
