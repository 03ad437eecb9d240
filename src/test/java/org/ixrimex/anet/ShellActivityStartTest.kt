package org.ixrimex.anet

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShellActivityStartTest {
    @get:Rule
    val compose = createAndroidComposeRule<ShellActivity>()

    @Test
    fun startsOnTheFirstLaunchChoicesThenTheVpnTab() {
        compose.onNodeWithText("Enter group lobby code").assertExists()
        compose.onNodeWithText("Create free account").assertExists()
        compose.onNodeWithText("Not now").performClick()
        compose.onNodeWithText("Код активации").assertExists()
        for (tab in listOf("VPN", "Кабинет", "Поддержка", "Настройки")) compose.onNodeWithText(tab).assertExists()
    }
}
