/*
 * Checks that the first-launch choices show, and that Not now leads to the activation-code screen
 * with all four tabs.
 */
package org.ixrimex.anet

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShellActivityStartTest : ShellTest() {
    @Test
    fun startsOnTheFirstLaunchChoicesThenTheVpnTab() {
        shows("Enter group lobby code")
        shows("Create free account")
        tap("Not now")
        shows("Код активации")
        for (tab in listOf("VPN", "Кабинет", "Поддержка", "Настройки")) shows(tab)
    }
}
