/*
 * Draws a fixed-size rounded dialog card as a column: a header row with a close icon and an
 * optional hide button, then a weighted area with scrollable content and an optional action button
 * laid over its bottom edge. The measured heights of the header and of that action overlay are
 * written back, in dp, into caller-owned MutableState values and read on later compositions. The
 * header height shrinks the image, and the overlay height sizes a trailing spacer so the last
 * content can scroll clear of the button. The header gains a shadow once the content has scrolled.
 * Close and hide each run their own callback and then onDismissRequest, while the action button
 * runs only onActionClick.
 */
package ru.evtatia.sdk.guiCompose.views.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import ru.evtatia.sdk.guiCompose.R
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.buttons.FlatSecondaryButtonView
import ru.evtatia.sdk.guiCompose.views.buttons.PrimaryButtonView

/**
 * Dialog body: a header with close and hide actions, scrollable content
 * and an optional action button pinned to the bottom over a gradient.
 */
@Composable
internal fun PopupDialogBody(
    modifier: Modifier,
    dialogWidth: Dp,
    dialogHeight: Dp,
    density: Float,
    scrollState: ScrollState,
    topContainerHeight: MutableState<Float>,
    onCancelClick: () -> Unit,
    onDismissRequest: () -> Unit,
    content: PopupContent,
    onHideClick: () -> Unit,
    bottomContainerHeight: MutableState<Float>,
    onActionClick: () -> Unit
) {
    // The clip comes before the background, so the card colour is painted inside the rounded
    // corners.
    Column(
        modifier = modifier
            .testTag("PopupDialog.root")
            .size(dialogWidth, dialogHeight)
            .clip(RoundedCornerShape(YooTheme.dimens.radiusDialog))
            .background(YooTheme.colors.theme.tintCard)
    ) {

        // The elevation is shown only when the content is scrolled away from the top; at scroll
        // position 0 the header sits flat against the content.
        val shadowDp = if (scrollState.value > 0) {
            YooTheme.dimens.elevationXS
        } else 0.dp

        Row(
            modifier = Modifier
                .onGloballyPositioned {
                    // The layout size is in pixels, so dividing by density stores dp; for example
                    // 168 px at density 3.0 stores 56. Writing this state recomposes whatever
                    // reads it, such as the image height below.
                    topContainerHeight.value = it.size.height / density
                }
                .fillMaxWidth()
                .shadow(shadowDp)
                .background(YooTheme.colors.theme.tintCard),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The interaction source is remembered so the same instance, and its ripple state,
            // survives recomposition.
            val interactionSource = remember { MutableInteractionSource() }

            // The click calls onCancelClick first and onDismissRequest second, so the cancel
            // handler runs before the dialog is dismissed.
            Icon(
                painter = painterResource(R.drawable.ic_close_m),
                contentDescription = null,
                modifier = Modifier
                    .testTag("PopupDialog.actionClose")
                    .padding(YooTheme.dimens.spaceM)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = ripple(bounded = false),
                        onClick = {
                            onCancelClick()
                            onDismissRequest()
                        }
                    ),
                tint = YooTheme.colors.theme.tint
            )
            // The hide button exists only when hideText is non-null. With SpaceBetween it sits at
            // the far end of the row from the close icon.
            content.hideText?.let { text ->
                FlatSecondaryButtonView(
                    text = text,
                    modifier = Modifier.padding(YooTheme.dimens.spaceXS)
                ) {
                    // As with close, the specific callback runs before dismissal.
                    onHideClick()
                    onDismissRequest()
                }
            }
        }

        // weight(1f) gives this box all the height left inside the fixed dialogHeight after the
        // header row.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // This scroll state is the same one read for the header shadow, so scrolling here
            // toggles that elevation.
            Column(
                modifier = Modifier
                    .verticalScroll(scrollState)
                    .fillMaxSize()
            ) {
                // The image height is half the dialog minus the header height; for example,
                // dialogHeight 600.dp with a 56 dp header gives 244.dp. It uses whatever
                // topContainerHeight holds during composition and adjusts after the header is laid
                // out.
                content.image?.let { image ->
                    Image(
                        painter = image,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dialogHeight / 2 - topContainerHeight.value.dp),
                        contentScale = ContentScale.Fit
                    )
                }
                content.title?.let { title ->
                    Text(
                        text = title,
                        modifier = Modifier
                            .testTag("PopupDialog.title")
                            .fillMaxWidth()
                            .padding(
                                start = YooTheme.dimens.spaceXL,
                                top = YooTheme.dimens.spaceXL,
                                end = YooTheme.dimens.spaceXL
                            ),
                        textAlign = TextAlign.Center,
                        style = YooTheme.typography.title2
                    )
                }
                content.description?.let { description ->
                    Text(
                        text = description,
                        modifier = Modifier
                            .testTag("PopupDialog.description")
                            .fillMaxWidth()
                            .padding(
                                start = YooTheme.dimens.spaceXL,
                                top = YooTheme.dimens.spaceXS,
                                end = YooTheme.dimens.spaceXL
                            ),
                        color = YooTheme.colors.type.secondary,
                        textAlign = TextAlign.Center,
                        style = YooTheme.typography.body
                    )
                }
                // Only these two content types add a body below the description. Any other
                // PopupContent shows just its image, title and description.
                when (content) {
                    is PopupContent.ListContent -> {
                        ListContent(content.content)
                    }

                    is PopupContent.TitleListContent -> {
                        TitleListContent(content.content)
                    }

                    else -> {}
                }

                // The spacer matches the overlay height, so at full scroll the content ends above
                // the action button. When actionText is null the overlay is never laid out, and
                // the spacer keeps whatever value the state already holds.
                Spacer(Modifier.height(bottomContainerHeight.value.dp))
            }

            // The overlay is declared after the scrolling column, so it is drawn on top of it at
            // the bottom of the box. Its vertical gradient goes from transparent to the card
            // colour over space2XL, converted to pixels. This equals its top padding, so content
            // fades out just above the button and the area below is solid card colour.
            content.actionText?.let { actionText ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                        .onGloballyPositioned {
                            // Same pixel-to-dp conversion as for the header; the result feeds the
                            // spacer at the end of the scrolling column.
                            bottomContainerHeight.value = it.size.height / density
                        }
                        .background(
                            brush = Brush.linearGradient(
                                colors = listOf(
                                    Color.Transparent,
                                    YooTheme.colors.theme.tintCard
                                ),
                                start = Offset(0f, 0f),
                                end = Offset(0f, YooTheme.dimens.space2XL.value * density)
                            )
                        ).padding(
                            start = YooTheme.dimens.spaceXL,
                            top = YooTheme.dimens.space2XL,
                            end = YooTheme.dimens.spaceXL,
                            bottom = YooTheme.dimens.spaceXL
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Unlike close and hide, this click does not call onDismissRequest, so the
                    // dialog stays open unless onActionClick closes it.
                    PrimaryButtonView(
                        text = actionText,
                        modifier = Modifier
                            .fillMaxWidth(),
                        onClick = {
                            onActionClick()
                        }
                    )
                }

            }
        }
    }
}
