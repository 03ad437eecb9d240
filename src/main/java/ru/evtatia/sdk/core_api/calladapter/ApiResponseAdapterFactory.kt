/*
 * Lets Retrofit serve service methods declared to return ApiResponse through
 * ApiResponseResultCallAdapter. It passes that adapter the raw classes of the three type arguments
 * and ResponseBody as the body type.
 */
package ru.evtatia.sdk.core_api.calladapter

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import okhttp3.ResponseBody

import retrofit2.CallAdapter
import retrofit2.Retrofit

import ru.evtatia.sdk.core_api.ApiResponse

/**
 * Factory responsible for creating instances of [ApiResponseResultCallAdapter].
 *
 */
@PublishedApi
internal object ApiResponseAdapterFactory : CallAdapter.Factory() {

    /**
     * Returns an instance of [ApiResponseResultCallAdapter]
     * for the given type [returnType].
     * */
    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        // Returning null makes Retrofit ask the next registered factory, so other return types are
        // left alone.
        if (getRawType(returnType) != ApiResponse::class.java) {
            return null
        }

        // A raw ApiResponse without type arguments fails here with IllegalStateException, because
        // the bounds below need them.
        check(returnType is ParameterizedType) {
            "Return type must be a parameterized type."
        }

        // For ApiResponse<User, ApiError, PermError>, index 0 gives User, index 1 ApiError and
        // index 2 PermError.
        val responseType = getParameterUpperBound(0, returnType)
        val errorType = getRawType(getParameterUpperBound(1, returnType))
        val permissionErrorType = getRawType(getParameterUpperBound(2, returnType))
        val bodyType = ResponseBody::class.java
        val rawResponseType = getRawType(responseType)
        return ApiResponseResultCallAdapter<Any>(
            bodyType,
            rawResponseType,
            errorType,
            permissionErrorType
        )
    }
}
