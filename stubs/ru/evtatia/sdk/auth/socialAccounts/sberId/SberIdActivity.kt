// Stand-in for the sign-in SDK's SberId screen: the service is not here, so it closes cancelled.
package ru.evtatia.sdk.auth.socialAccounts.sberId

import android.app.Activity
import android.os.Bundle

class SberIdActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
