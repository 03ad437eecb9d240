// Stand-in for the payments SDK's ApiResponse call adapter: runs the call and reads the body into
// the response class, an HTTP 403 body into the permission-error class, other error bodies into
// the error class (JSON, with Jackson).
package ru.evtatia.sdk.core_api.calladapter

import com.fasterxml.jackson.databind.ObjectMapper
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.CallAdapter
import ru.evtatia.sdk.core_api.ApiResponse

internal class ApiResponseResultCallAdapter<T>(
    private val bodyType: Type,
    private val responseType: Class<*>,
    private val errorType: Class<*>,
    private val permissionErrorType: Class<*>
) : CallAdapter<ResponseBody, ApiResponse<T, Any?, Any?>> {

    override fun responseType(): Type = bodyType

    @Suppress("UNCHECKED_CAST")
    override fun adapt(call: Call<ResponseBody>): ApiResponse<T, Any?, Any?> {
        val response = call.execute()
        return when {
            response.isSuccessful -> ApiResponse.Success(response.body()?.let { read(it, responseType) } as T)
            response.code() == 403 -> ApiResponse.PermissionError(read(response.errorBody(), permissionErrorType))
            else -> ApiResponse.Error(read(response.errorBody(), errorType))
        }
    }

    private fun read(body: ResponseBody?, type: Class<*>): Any? =
        body?.use { mapper.readValue(it.charStream(), type) }

    private companion object {
        val mapper = ObjectMapper()
    }
}
