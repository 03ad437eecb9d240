/*
 * Renders one list row: a secondary-colored title on the left, and on the right a value, an
 * optional icon or a progress spinner. ItemDataView only forwards its arguments to ItemTextView,
 * with a primary-type value color, no icon and no single-line mode. ItemTextView measures its
 * inner row after layout and stores a width cap in state. It then recomposes, so the right-hand
 * block never grows past that share of the row.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.other

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.evtatia.sdk.guiCompose.theme.RippleTheme
import ru.evtatia.sdk.guiCompose.theme.RippleType
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.ListItemDivider
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.rightElementWidthPercent

/**
 * Defaults valueColor to the primary type color, while ItemTextView's own default is the theme
 * tint.
 */
@Composable
fun ItemDataView(
    title: String,
    value: String,
    modifier: Modifier = Modifier,
    valueColor: Color = YooTheme.colors.type.primary,
    isProgress: Boolean = false,
    hasDivider: Boolean = false,
    onClick: () -> Unit = {}
) = ItemTextView(
    title = title,
    value = value,
    modifier = modifier,
    valueColor = valueColor,
    isProgress = isProgress,
    hasDivider = hasDivider,
    onClick = onClick
)

@Composable
fun ItemTextView(
    title: String,
    value: String,
    modifier: Modifier,
    valueColor: Color = YooTheme.colors.theme.tint,
    painter: Painter? = null,
    isProgress: Boolean = false,
    singleLine: Boolean = false,
    hasDivider: Boolean = false,
    onClick: () -> Unit = {}
) {
    // Width cap for the right-hand block, in dp. It starts at Float.MAX_VALUE, so the first pass
    // is uncapped. The onGloballyPositioned callback then writes the real value, and that state
    // change causes another recomposition.
    var textMaxWidth by remember { mutableStateOf(Float.MAX_VALUE) }
    val density = LocalDensity.current.density

    RippleTheme(RippleType.Colored) {
        // clickable comes before padding, so the start padding is part of the touch and ripple
        // area. requiredHeightIn keeps the list item minimum height even when the parent's
        // constraints are smaller.
        Box(
            modifier = modifier.testTag("ItemTextView.root")
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(),
                    onClick = onClick
                )
                .padding(start = YooTheme.dimens.spaceM)
                .requiredHeightIn(min = YooTheme.dimens.listItemDefaultSize),
            contentAlignment = Alignment.TopStart,
        ) {
            // The measured width is in pixels, and dividing by density turns it into dp. For
            // example, a row 1000 px wide at density 2.5 gives a cap of 400 dp times
            // rightElementWidthPercent.
            Row(
                modifier = Modifier
                    .padding(top = YooTheme.dimens.spaceM, end = YooTheme.dimens.spaceM, bottom = YooTheme.dimens.spaceM)
                    .fillMaxWidth()
                    .onGloballyPositioned { coordinates ->
                        // размер от левого края до центра
                        textMaxWidth = coordinates.size.width * rightElementWidthPercent / density
                    }
                    .align(Alignment.Center),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) means the title is measured after the unweighted value block and gets
                // only the width that is left. A long value therefore squeezes the title, not the
                // other way round.
                Text(
                    modifier = Modifier.testTag("ItemTextView.title").weight(1f),
                    text = title,
                    style = YooTheme.typography.body,
                    color = YooTheme.colors.type.secondary
                )

                // widthIn(max) applies the cap held in state. The start padding falls inside that
                // cap, which keeps a gap between title and value.
                Row(
                    modifier = Modifier.widthIn(max = textMaxWidth.dp)
                        .padding(start = YooTheme.dimens.spaceM),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // The icon is tinted with valueColor so that it matches the value text.
                    painter?.let {
                        Icon(
                            painter = painter,
                            contentDescription = null,
                            tint = valueColor
                        )
                    }

                    // While isProgress is true, the spinner takes the place of the value text and
                    // the value string is not shown.
                    if (isProgress) {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .testTag("Button.progress")
                                .padding(horizontal = YooTheme.dimens.spaceS)
                                .size(YooTheme.dimens.buttonProgressSize),
                            color = YooTheme.colors.theme.tint,
                            strokeWidth = YooTheme.dimens.buttonProgressStrokeWidth
                        )
                    } else {
                        // In single-line mode textAlign is null, so the default alignment applies
                        // and the text is cut to one line with an ellipsis. Otherwise the line
                        // count is unlimited and the text is aligned to the end.
                        Text(
                            modifier = Modifier.testTag("ItemTextView.value"),
                            text = value,
                            style = YooTheme.typography.bodyMedium,
                            color = valueColor,
                            textAlign = TextAlign.End.takeUnless { singleLine },
                            overflow = TextOverflow.Ellipsis,
                            maxLines = if (singleLine) 1 else Int.MAX_VALUE
                        )
                    }
                }
            }

            // The divider is composed after the row, so it is drawn on top of it inside the Box.
            if (hasDivider) ListItemDivider()
        }
    }
}
