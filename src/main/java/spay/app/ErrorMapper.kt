/*
 * Turns failures from network calls into ErrorEntity values. map casts its argument to Throwable
 * and passes it to the toErrorEntity extension. Connection failures become NoInternet or TimeOut,
 * Retrofit HttpException codes are sorted by status, and anything else becomes Unknown.
 */
package spay.app

import java.net.HttpURLConnection
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.HttpException

import spay.sdk.domain.model.response.ErrorEntity

class ErrorMapper : ErrorEntityMapper {
    override fun map(error: Any): ErrorEntity {
        // The cast throws ClassCastException when error is not a Throwable.
        return (error as Throwable).toErrorEntity()
    }

    companion object {
        @JvmStatic
        fun Throwable.toErrorEntity(): ErrorEntity {
            return when (this) {
                is UnknownHostException, is SocketException -> ErrorEntity.NoInternet
                is SocketTimeoutException -> ErrorEntity.TimeOut
                is HttpException -> {
                    // Statuses 403, 408, 423, 429 and 500 all become UnknownApiResult. Codes not
                    // listed, such as 502, fall through to Unknown.
                    when (this.code()) {
                        HttpURLConnection.HTTP_BAD_REQUEST -> ErrorEntity.BadRequest()
                        HttpURLConnection.HTTP_UNAUTHORIZED -> ErrorEntity.Unauthorized
                        HttpURLConnection.HTTP_NOT_FOUND -> ErrorEntity.NotFound
                        HttpURLConnection.HTTP_FORBIDDEN -> ErrorEntity.UnknownApiResult
                        HttpURLConnection.HTTP_CLIENT_TIMEOUT -> ErrorEntity.UnknownApiResult
                        423 -> ErrorEntity.UnknownApiResult
                        429 -> ErrorEntity.UnknownApiResult
                        HttpURLConnection.HTTP_UNAVAILABLE -> ErrorEntity.ServiceUnavailable
                        HttpURLConnection.HTTP_INTERNAL_ERROR -> ErrorEntity.UnknownApiResult
                        else -> ErrorEntity.Unknown
                    }
                }
                else -> ErrorEntity.Unknown
            }
        }
    }
}
