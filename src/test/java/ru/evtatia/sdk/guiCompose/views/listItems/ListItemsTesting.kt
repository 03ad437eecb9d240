package ru.evtatia.sdk.guiCompose.views.listItems

import android.view.ViewGroup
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

/** Drops the compositions of [show] and their activities, so a focused field's blinking cursor does not keep the next test busy. */
internal fun closeShown() = shown.onEach { it.get().findViewById<ViewGroup>(android.R.id.content).removeAllViews(); it.pause().stop().destroy() }.clear()
