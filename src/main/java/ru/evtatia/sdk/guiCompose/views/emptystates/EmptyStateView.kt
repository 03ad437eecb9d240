/*
 * Draws a full-width, horizontally centred empty-state column. Each of the icon, title, subtitle
 * and button appears only when its argument is non-null, and two fixed theme spacers always sit
 * between them.
 */
package ru.evtatia.sdk.guiCompose.views.emptystates

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.buttons.FlatButtonView
import ru.evtatia.sdk.guiCompose.views.icons.IconVectorFadeView

/**
 * With every argument left at its default, only the two spacers are laid out. onClick has an
 * effect only when action is non-null, because the button is its only consumer.
 */
@Composable
public fun EmptyStateView(
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    title: String? = null,
    subtitle: String? = null,
    action: String? = null,
    onClick: () -> Unit = {}
) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .testTag("EmptyStateView.root")
            .fillMaxWidth()
    ) {
        if (painter != null) {
            IconVectorFadeView(
                painter = painter
            )
        }
        // This spacer is unconditional, so the spaceM gap stays above the text even when no
        // painter is given.
        Spacer(modifier = Modifier.height(YooTheme.dimens.spaceM))
        if (title != null) {
            Text(
                text = title,
                style = YooTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .testTag("EmptyStateView.title")
                    .padding(
                        start = YooTheme.dimens.spaceM,
                        end = YooTheme.dimens.spaceM,
                        bottom = YooTheme.dimens.space2XS
                    )
            )
        }
        if (subtitle != null) {
            Text(
                text = subtitle,
                style = YooTheme.typography.caption1,
                color = YooTheme.colors.type.ghost,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .testTag("EmptyStateView.subtitle")
                    .padding(
                        start = YooTheme.dimens.spaceM,
                        top = YooTheme.dimens.space2XS,
                        end = YooTheme.dimens.spaceM
                    )
            )
        }
        // Also unconditional, so the spaceXS gap is laid out even when there is no action button
        // below it.
        Spacer(modifier = Modifier.height(YooTheme.dimens.spaceXS))
        if (action != null) {
            FlatButtonView(
                text = action,
                onClick = onClick
            )
        }
    }
}
