/*
 * Renders a form field that looks like a select: a one-line caption title over a one-line value,
 * an optional forward icon and a bottom divider. The whole column is one tap target, and it is
 * clickable only when enabled is true and onClick is non-null. That same condition decides whether
 * the icon shows. The value text turns to the ghost color whenever enabled is false.
 */
package ru.evtatia.sdk.guiCompose.views.form

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.evtatia.sdk.guiCompose.R
import ru.evtatia.sdk.guiCompose.theme.YooTheme

@Composable
fun FormSelectView(
    title: String,
    value: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    actionColor: Color = YooTheme.colors.theme.icon.symbolDefault,
    onClick: (() -> Unit)? = null
) {
    // Remembered so the same interaction source, and with it the press state that drives the
    // ripple, carries over across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    val indication = ripple()
    // Keyed on onClick, so the wrapper is rebuilt only when a different callback arrives. The
    // null-safe call lets clickable take a non-null lambda even when onClick is null.
    val onClickAction: () -> Unit = remember(onClick) { { onClick?.invoke() } }

    Column(
        modifier = modifier.clickable(interactionSource, indication, enabled && onClick != null, onClick = onClickAction)
    ) {
        Text(
            title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = YooTheme.dimens.spaceM),
            style = YooTheme.typography.caption1.copy(
                color = YooTheme.colors.type.ghost
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) gives the value all width left after the icon, so a long value ellipsizes
            // instead of pushing the icon out of the row.
            Text(
                value,
                modifier = Modifier
                    .weight(1f)
                    .padding(top = YooTheme.dimens.space2XS),
                style = YooTheme.typography.body.copy(
                    color = if (enabled) YooTheme.colors.type.primary else YooTheme.colors.type.ghost
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // Matches the clickable condition above, so the arrow appears only when a tap actually
            // does something.
            if (enabled && onClick != null) {
                // Overrides the row's Top alignment and places the icon at the bottom of the row.
                Icon(
                    modifier = Modifier.align(Alignment.Bottom),
                    painter = painterResource(id = R.drawable.ic_forward_m),
                    contentDescription = null,
                    tint = actionColor
                )
            }
        }
        Divider(
            modifier = Modifier.padding(vertical = YooTheme.dimens.spaceXS),
            color = YooTheme.colors.background.border,
            thickness = 1.dp
        )
    }
}
