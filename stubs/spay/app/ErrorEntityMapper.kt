// Stand-in for the payment SDK's error mapper contract: turns a failure into an ErrorEntity.
package spay.app

import spay.sdk.domain.model.response.ErrorEntity

interface ErrorEntityMapper {
    fun map(error: Any): ErrorEntity
}
