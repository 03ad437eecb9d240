/*
 * Renders a clickable list row with a title on the left and a right-aligned column holding a value
 * above a secondary subvalue. After the row is laid out, its measured width is turned into dp and
 * stored in state. That state caps how wide the value column may grow, and updating it triggers
 * recomposition with the new cap. The whole area shows a ripple on press, and a divider can be
 * added as the last layer.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.other

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ru.evtatia.sdk.guiCompose.theme.RippleTheme
import ru.evtatia.sdk.guiCompose.theme.RippleType
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.ListItemDivider
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.rightElementWidthPercent

/**
 * Component that displays a name with parameter and extra parameter below in left colon and
 * parameter in right column
 *
 * @param title product name.
 * @param value value of product.
 * @param subvalue parameter, which  is located in the second line.
 * @param modifier modifier for customization current component.
 * @param hasDivider if true, there will be a divider at the bottom of the component.
 * @param onClick action on component click.
 */
@Composable
fun ItemDetailSecondaryView(
    title: String,
    value: String,
    subvalue: String,
    modifier: Modifier = Modifier,
    hasDivider: Boolean = false,
    onClick: () -> Unit = {}
) {
    // Starting at Float.MAX_VALUE leaves the value column effectively uncapped on the first pass,
    // until the Row reports its real width.
    var textMaxWidth by remember { mutableStateOf(Float.MAX_VALUE) }
    // This is pixels per dp, used to turn the measured pixel width into dp. For example, a 720 px
    // row at density 2.0 gives a cap of 360 dp times rightElementWidthPercent.
    val density = LocalDensity.current.density

    RippleTheme(RippleType.Colored) {
        // The remembered instance survives recomposition and is shared by clickable and its ripple
        // indication, so both see the same press events.
        val interactionSource = remember { MutableInteractionSource() }
        // clickable comes before padding, so the start padding area also reacts to taps and shows
        // the ripple. requiredHeightIn keeps the minimum height even if the parent offers less.
        Box(
            modifier = modifier
                .testTag("ItemDetailSecondaryView.root")
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(),
                    onClick = onClick
                )
                .padding(start = YooTheme.dimens.spaceM)
                .requiredHeightIn(min = YooTheme.dimens.listItemLargeSize),
            contentAlignment = Alignment.TopStart
        ) {

            // The Row gets top, end and bottom padding here, while its start padding comes from
            // the Box. Because onGloballyPositioned follows the padding, the width it reports
            // excludes that padding.
            Row(
                modifier = Modifier
                    .padding(
                        top = YooTheme.dimens.spaceM,
                        end = YooTheme.dimens.spaceM,
                        bottom = YooTheme.dimens.spaceM
                    )
                    .fillMaxWidth()
                    .onGloballyPositioned {
                        // The value column may take at most half of the row width
                        textMaxWidth = (it.size.width * rightElementWidthPercent) / density
                    }
                    .align(Alignment.Center),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The weighted title is measured after the unweighted value column, so it takes
                // only the space left over and wraps instead of pushing the values off screen.
                Text(
                    modifier = Modifier
                        .testTag("ItemDetailSecondaryView.title")
                        .weight(1f),
                    text = title,
                    color = YooTheme.colors.type.secondary,
                    style = YooTheme.typography.body,
                )

                // widthIn is applied before padding, so the spaceXS gap counts inside the
                // textMaxWidth cap rather than being added to it.
                Column(
                    modifier = Modifier
                        .widthIn(max = textMaxWidth.dp)
                        .padding(start = YooTheme.dimens.spaceXS),
                    horizontalAlignment = Alignment.End,
                    verticalArrangement = Arrangement.Top
                ) {

                    Text(
                        modifier = Modifier.testTag("ItemDetailSecondaryView.value"),
                        text = value,
                        textAlign = TextAlign.End,
                        style = YooTheme.typography.bodyMedium
                    )

                    Text(
                        modifier = Modifier.testTag("ItemDetailSecondaryView.subvalue"),
                        text = subvalue,
                        color = YooTheme.colors.type.secondary,
                        textAlign = TextAlign.End,
                        style = YooTheme.typography.caption1
                    )
                }
            }

            // The divider is another child of the same Box, so it does not add height beyond the
            // tallest child.
            if (hasDivider) {
                ListItemDivider()
            }
        }
    }
}
