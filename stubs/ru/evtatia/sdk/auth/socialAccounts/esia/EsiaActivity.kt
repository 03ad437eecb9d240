// Stand-in for the sign-in SDK's Esia screen: the service is not here, so it closes cancelled.
package ru.evtatia.sdk.auth.socialAccounts.esia

import android.app.Activity
import android.os.Bundle

class EsiaActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
