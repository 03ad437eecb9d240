// Stand-in for the payments SDK's current-user repository.
package ru.evtatia.sdk.kassa.payments.payment

import ru.evtatia.sdk.kassa.payments.model.CurrentUser

fun interface CurrentUserRepository {
    fun currentUser(): CurrentUser
}
