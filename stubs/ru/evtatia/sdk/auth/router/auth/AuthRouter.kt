// Stand-in for the sign-in SDK's router: keeps the routes navigated to, newest last.
package ru.evtatia.sdk.auth.router.auth

import ru.evtatia.sdk.auth.router.AuthRoute

open class AuthRouter {
    val backStack = mutableListOf<AuthRoute>()

    fun navigate(route: AuthRoute, from: AuthRoute.PassportProfile) {
        if (backStack.isEmpty()) backStack += from
        backStack += route
    }
}

class NavigationActions : AuthRouter() {
    fun addEmail(route: AuthRoute.PassportProfile) {
        backStack += route
    }
}
