// Stand-in for the sign-in SDK's client description: the device kind that ClientInterceptor sends.
package ru.evtatia.sdk.auth.net

data class ClientConfig(val isTablet: Boolean)

data class ClientIdentity(val clientId: String)
