// Stand-in for the payments SDK's user model: who is paying, signed in or not.
package ru.evtatia.sdk.kassa.payments.model

sealed interface CurrentUser

data object AnonymousUser : CurrentUser

class AuthorizedUser : CurrentUser
