// Stand-in for the payments SDK's payment-auth type models: what a required auth asks for.
package ru.evtatia.sdk.kassa.payments.model

interface AuthTypeState

data class AuthTypeParams(val attempts: Int) : AuthTypeState
