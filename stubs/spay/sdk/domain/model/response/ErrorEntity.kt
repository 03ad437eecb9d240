// Stand-in for the payment SDK's error entities: the kinds of failure its screens tell apart.
package spay.sdk.domain.model.response

sealed class ErrorEntity {
    object NoInternet : ErrorEntity()
    object TimeOut : ErrorEntity()
    class BadRequest : ErrorEntity()
    object Unauthorized : ErrorEntity()
    object NotFound : ErrorEntity()
    object UnknownApiResult : ErrorEntity()
    object ServiceUnavailable : ErrorEntity()
    object Unknown : ErrorEntity()
}
