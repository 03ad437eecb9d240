/*
 * Draws a settings-style list row: a title on the left and a switch on the right, inside a
 * full-width, fixed-height box that reacts to taps. The two public View functions fill in theme
 * defaults and delegate to ItemSwitch, which shows plain text, or to ItemSwitchHtml, which renders
 * the title through ClickableHtmlText. The switch ignores touches itself, so the caller must flip
 * checked inside onClick and recompose for the row to change. An optional divider is drawn inside
 * the same box.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.other

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.ListItemDivider
import ru.evtatia.sdk.guiCompose.views.text.ClickableHtmlText

/**
 * Uses the theme's primary type colour for an enabled title and bodyMedium as the text style;
 * callers cannot override either here.
 */
@Composable
fun ItemSwitchView(title: String,
                   modifier: Modifier = Modifier,
                   checked: Boolean = false,
                   enabled: Boolean = true,
                   hasDivider: Boolean = false,
                   onClick: () -> Unit) {
    ItemSwitch(
        title = title,
        modifier = modifier,
        checked = checked,
        enabled = enabled,
        enabledColor = YooTheme.colors.type.primary,
        textStyle = YooTheme.typography.bodyMedium,
        hasDivider = hasDivider,
        onClick = onClick,
    )
}

@Composable
fun ItemSwitchHtmlView(
    title: String,
    modifier: Modifier = Modifier,
    checked: Boolean = false,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    textStyle: TextStyle? = null,
    onClick: () -> Unit,
) {
    // A null textStyle falls back to bodyMedium, so passing null and omitting the argument give
    // the same result.
    ItemSwitchHtml(
        title = title,
        modifier = modifier,
        checked = checked,
        enabled = enabled,
        textStyle = textStyle ?: YooTheme.typography.bodyMedium,
        hasDivider = hasDivider,
        onClick = onClick,
    )
}

@Composable
fun ItemSwitch(title: String,
               modifier: Modifier,
               checked: Boolean,
               enabled: Boolean,
               enabledColor: Color,
               textStyle: TextStyle,
               hasDivider: Boolean,
               onClick: () -> Unit) {
    // Setting indication to null gives no ripple on tap. The interaction source is remembered so
    // the same instance is kept across recompositions.
    Box(modifier = modifier
        .testTag("ItemSwitch.root")
        .fillMaxWidth()
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null
        ) {
            // The clickable modifier stays attached when the row is disabled, so this check is
            // what stops onClick from firing.
            if (enabled) {
                onClick()
            }
        }
        .padding(start = YooTheme.dimens.spaceM)
        .height(YooTheme.dimens.listItemDefaultSize)
    ) {
        // A disabled row always uses the ghost colour, whatever enabledColor was passed.
        val titleColor = if (enabled) {
            enabledColor
        } else {
            YooTheme.colors.type.ghost
        }
        Row(verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
            modifier = Modifier
                .padding(end = YooTheme.dimens.spaceM)
                .fillMaxWidth()
                .align(Alignment.Center)) {
            // weight(1f) gives the title the width left over after the switch. Long titles wrap to
            // two lines, then end in an ellipsis.
            Text(text = title,
                modifier = Modifier
                    .testTag("ItemSwitch.title")
                    .weight(1f),
                color = titleColor,
                style = textStyle,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            // With onCheckedChange set to null, the switch only displays the checked value, and
            // all taps go to the row's clickable.
            Switch(
                checked = checked,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = YooTheme.colors.theme.tint,
                    checkedTrackColor = YooTheme.colors.theme.tintFade,
                ),
                enabled = enabled,
                onCheckedChange = null,
                modifier = Modifier
                    .testTag("ItemSwitch.switch")
                    .padding(start = YooTheme.dimens.spaceM)
            )
        }
        // Box children are layered, so the divider shares the row's fixed height instead of adding
        // to it.
        if (hasDivider) {
            ListItemDivider()
        }
    }
}

@Composable
fun ItemSwitchHtml(
    title: String,
    modifier: Modifier,
    checked: Boolean,
    enabled: Boolean,
    textStyle: TextStyle,
    hasDivider: Boolean,
    onClick: () -> Unit,
) {
    // Same layout and test tags as ItemSwitch, so tests can find either variant the same way.
    Box(modifier = modifier
        .testTag("ItemSwitch.root")
        .fillMaxWidth()
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null
        ) {
            if (enabled) {
                onClick()
            }
        }
        .padding(start = YooTheme.dimens.spaceM)
        .height(YooTheme.dimens.listItemDefaultSize)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
            modifier = Modifier
                .padding(end = YooTheme.dimens.spaceM)
                .fillMaxWidth()
                .align(Alignment.Center)) {
            // No colour is passed here, so unlike ItemSwitch the title does not dim when the row
            // is disabled.
            ClickableHtmlText(
                text = title,
                style = textStyle,
                maxLines = 2,
                modifier = Modifier
                    .testTag("ItemSwitch.title")
                    .weight(1f),
            )
            // Display-only switch, the same as in ItemSwitch; the row's onClick is the only input
            // path.
            Switch(
                checked = checked,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = YooTheme.colors.theme.tint,
                    checkedTrackColor = YooTheme.colors.theme.tintFade,
                ),
                enabled = enabled,
                onCheckedChange = null,
                modifier = Modifier
                    .testTag("ItemSwitch.switch")
                    .padding(start = YooTheme.dimens.spaceM)
            )
        }
        if (hasDivider) {
            ListItemDivider()
        }
    }
}
