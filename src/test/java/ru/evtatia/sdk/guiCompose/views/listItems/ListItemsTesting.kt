package ru.evtatia.sdk.guiCompose.views.listItems

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.ComposeTestRule
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import ru.evtatia.sdk.guiCompose.theme.YooTheme

private val shown = mutableListOf<ActivityController<ComponentActivity>>()

/** Composes [content] inside YooTheme in a fresh activity; the rule (createEmptyComposeRule) then finds it. */
internal fun ComposeTestRule.show(content: @Composable () -> Unit) {
    shown += Robolectric.buildActivity(ComponentActivity::class.java).setup()
        .apply { get().setContent { YooTheme(darkTheme = false, content = content) } }
    waitForIdle()
}

/** Destroys the activities of [show]. */
internal fun closeShown() = shown.onEach { it.pause().stop().destroy() }.clear()
