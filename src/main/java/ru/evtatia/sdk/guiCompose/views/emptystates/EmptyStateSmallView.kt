/*
 * Shows a compact, centered empty-state message: a full-width box centers a row holding an
 * optional faded icon and a ghost-colored caption title. The caller's modifier applies only to the
 * outer box.
 */
package ru.evtatia.sdk.guiCompose.views.emptystates

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.icons.IconVectorFadeView

@Composable
fun EmptyStateSmallView(
    title: String,
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    maxLines: Int = 2
) {
    Box(
        modifier = modifier
            .testTag("EmptyStateSmallView.root")
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // The row takes 70% of the box width, so long titles wrap within that narrower band and
        // stay centered.
        Row(
            modifier = Modifier
                .fillMaxWidth(0.7f)
                .padding(vertical = YooTheme.dimens.spaceXS),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon and its end padding appear only when a painter is given; with null, the
            // title is centered alone.
            painter?.let {
                IconVectorFadeView(
                    modifier = Modifier.padding(end = YooTheme.dimens.spaceS),
                    painter = it
                )
            }
            // The title is cut with an ellipsis after maxLines lines, two by default.
            Text(
                modifier = Modifier.testTag("EmptyStateSmallView.title"),
                text = title,
                maxLines = maxLines,
                overflow = TextOverflow.Ellipsis,
                style = YooTheme.typography.caption1,
                color = YooTheme.colors.type.ghost
            )
        }
    }
}
