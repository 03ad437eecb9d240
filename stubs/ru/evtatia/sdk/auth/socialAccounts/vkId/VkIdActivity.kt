// Stand-in for the sign-in SDK's VkId screen: the service is not here, so it closes cancelled.
package ru.evtatia.sdk.auth.socialAccounts.vkId

import android.app.Activity
import android.os.Bundle

class VkIdActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
