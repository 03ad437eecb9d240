package org.ixrimex.anet.ui.screens

import org.ixrimex.anet.data.SessionStore

/** Gate decision for showing the first-launch Launch screen. Shown while the
 * store's first-launch-shown flag is false; the rule is the flag alone. */
object LaunchGate {
    /**
     * Returns true on every launch until the store's flag reads true.
     */
    fun shouldShow(store: SessionStore): Boolean = !store.isFirstLaunchShown()
}
