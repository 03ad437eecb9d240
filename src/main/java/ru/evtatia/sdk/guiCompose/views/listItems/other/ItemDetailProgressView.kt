/*
 * Draws a list row with a title, a right-aligned value, a progress bar and an optional subtitle.
 * ItemDetailProgressView passes a one-line text as the value to ItemProgressView, which builds the
 * layout for any value content. ItemProgressView keeps two measured widths in state. Layout
 * callbacks write those widths, and a later recomposition uses them to size the value slot and the
 * filled part of the bar.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.other

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.evtatia.sdk.guiCompose.theme.RippleTheme
import ru.evtatia.sdk.guiCompose.theme.RippleType
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.ListItemDivider
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.rightElementWidthPercent

@Composable
fun ItemDetailProgressView(
    title: String,
    value: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    progress: Float = 0f,
    hasDivider: Boolean = false,
    onClick: () -> Unit = {},
) {
    // The value text is the slot content, so the caller's value string gets the same width cap as
    // any custom value content.
    ItemProgressView(
        title = title,
        modifier = modifier,
        subtitle = subtitle,
        progress = progress,
        hasDivider = hasDivider,
        onClick = onClick
    ) {
        Text(
            modifier = Modifier.testTag("ItemProgressView.value"),
            text = value,
            style = YooTheme.typography.bodyMedium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
fun ItemProgressView(
    title: String,
    modifier: Modifier,
    subtitle: String? = null,
    progress: Float = 0f,
    hasDivider: Boolean = false,
    onClick: () -> Unit = {},
    value: @Composable BoxScope.() -> Unit
) {
    // Both widths are stored in dp, converted from the pixel sizes that the layout callbacks
    // report. Until the first layout pass they are Float.MAX_VALUE, so the value box has no
    // effective width cap on the first frame.
    var progressWidth by remember { mutableStateOf(Float.MAX_VALUE) }
    var textMaxWidth by remember { mutableStateOf(Float.MAX_VALUE) }

    val density = LocalDensity.current.density

    RippleTheme(type = RippleType.Colored) {
        // The interaction source is remembered, so the clickable keeps the same source across
        // recompositions and ripple state carries over.
        val source = remember { MutableInteractionSource() }

        // Only the start padding is applied here. The Column adds top, end and bottom padding, so
        // the divider in this Box sits outside that padding.
        Box(modifier = modifier
            .testTag("ItemProgressView.root")
            .fillMaxWidth()
            .clickable(
                interactionSource = source,
                indication = ripple(),
                onClick = onClick
            )
            .padding(start = YooTheme.dimens.spaceM)
            .requiredHeightIn(min = YooTheme.dimens.listItemDefaultSize),
        ) {
            Column(modifier = Modifier
                .padding(top = YooTheme.dimens.spaceM, end = YooTheme.dimens.spaceM, bottom = YooTheme.dimens.spaceM)
                .fillMaxWidth()
            ) {
                Row(modifier = Modifier
                        .onGloballyPositioned {
                            // Converts the row's pixel width to dp: multiply by
                            // rightElementWidthPercent, then divide by density. The result caps
                            // how wide the value box may grow.
                            textMaxWidth = it.size.width * rightElementWidthPercent / density
                        }
                ) {
                    // The title has weight 1, so it takes whatever width the value box leaves and
                    // is cut with an ellipsis when space runs out.
                    Text(
                        modifier = Modifier
                            .testTag("ItemProgressView.title")
                            .weight(1.0f),
                        text = title,
                        style = YooTheme.typography.bodyMedium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    Box(
                        modifier = Modifier
                            .widthIn(max = textMaxWidth.dp)
                            .padding(start = YooTheme.dimens.spaceXS),
                        contentAlignment = Alignment.TopEnd,
                        content = value
                    )
                }

                // The border-colored track fills the full width. Its measured width is stored in
                // dp so the fill can be a fraction of it. For example, a 600 px track at density 2
                // gives progressWidth 300.
                Box(modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = YooTheme.dimens.spaceS)
                        .height(YooTheme.dimens.progressHeight)
                        .background(color = YooTheme.colors.background.border)
                        .onGloballyPositioned { progressWidth = it.size.width / density }) {

                    // The fill width is the track width times progress. With a 300 dp track and
                    // progress 0.5, the fill is 150 dp.
                    Spacer(
                        modifier = Modifier
                            .width((progressWidth * progress).dp)
                            .height(YooTheme.dimens.progressHeight)
                            .background(color = YooTheme.colors.theme.tint)
                    )
                }

                // With a null subtitle, the column ends with the bar and no spacing is added below
                // it.
                if (subtitle != null) {
                    Text(
                        modifier = Modifier
                            .testTag("ItemProgressView.subtitle")
                            .padding(top = YooTheme.dimens.spaceXS),
                        text = subtitle,
                        color = YooTheme.colors.type.secondary,
                        style = YooTheme.typography.caption1
                    )
                }
            }

            // The divider is drawn inside the root Box, after the Column.
            if (hasDivider) ListItemDivider()
        }
    }
}
