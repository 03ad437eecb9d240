// Stand-in for the payments SDK's API call result: the body, the error body or the
// permission-error body of a response.
package ru.evtatia.sdk.core_api

sealed class ApiResponse<out R, out E, out P> {
    data class Success<out R>(val body: R) : ApiResponse<R, Nothing, Nothing>()
    data class Error<out E>(val error: E) : ApiResponse<Nothing, E, Nothing>()
    data class PermissionError<out P>(val error: P) : ApiResponse<Nothing, Nothing, P>()
}
