/*
 * Decides what to do on a meaningful user action. If permission is granted, it registers the
 * current token each time. Otherwise it asks for permission at most once, as recorded in the
 * session store, and later calls do nothing.
 */
package org.ixrimex.anet.push

import org.ixrimex.anet.data.SessionStore

class PushPermissionCoordinator(
    private val sessionStore: SessionStore,
    private val isAvailable: () -> Boolean,
    private val isPermissionGranted: () -> Boolean,
    private val requestPermission: () -> Unit,
    private val registerCurrentToken: () -> Unit,
) {
    fun onMeaningfulAction() {
        if (!isAvailable()) return
        if (isPermissionGranted()) {
            registerCurrentToken()
            return
        }
        if (sessionStore.pushPromptShown()) return

        requestPermission()
        sessionStore.markPushPromptShown()
    }
}
