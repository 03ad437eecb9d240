/*
 * Shows a modal card whose whole body scrolls vertically. The body holds a top row with an
 * optional cancel button, a divider, a title and subtitle, an optional list and an optional row
 * with an action button and a hide button. PopupDialog picks one list from PopupContent and hands
 * its rows to ListContent or TitleListContent. Both list composables keep the latest text layout
 * of each tappable text in remembered state, so that a tap point can be turned into a character
 * offset for the item's click callback. A single scroll state decides whether the up-arrow icon
 * appears and how much space sits below the buttons.
 */
package ru.evtatia.sdk.guiCompose.views.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ru.evtatia.sdk.guiCompose.R
import ru.evtatia.sdk.guiCompose.theme.RippleTheme
import ru.evtatia.sdk.guiCompose.theme.RippleType
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/**
 * Screen-width bounds in dp, compared with screenWidthDp. A 400 dp wide screen falls in 360..600
 * and gets the fixed dialog width. A 320 dp screen gets the width proportion times 320.
 */
private const val W360 = 360
private const val W600 = 600

/**
 * Only the cancel button calls onDismissRequest itself. The action and hide buttons call only
 * their own callbacks, so the caller must close the dialog for those if needed. Back-press
 * dismissal still reaches onDismissRequest, because only the outside-click property is turned off.
 */
@Suppress("LongMethod", "CyclomaticComplexMethod")
@Composable
fun PopupDialog(
    content: PopupContent,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    onActionClick: () -> Unit = { },
    onHideClick: () -> Unit = { },
    onCancelClick: () -> Unit = { },
) {
    // One scroll state is shared by the scrolling Column, the up-arrow condition and the bottom
    // spacer height. It is remembered, so the scroll position survives recomposition.
    val scrollState = rememberScrollState()

    // Starts at Float.MAX_VALUE until the first layout pass. After that it holds the window-space
    // bottom edge of the top row, divided by density to give dp.
    var topContainerHeight by remember { mutableStateOf(Float.MAX_VALUE) }
    // Holds the negated window-space top of the button row in dp. For example, a top of 800 px at
    // density 2 is stored as -400.
    var bottomContainerHeight by remember { mutableStateOf(Float.MAX_VALUE) }
    // Pixel-to-dp factor, used to convert the boundsInWindow values in the position callbacks.
    val density = LocalDensity.current.density
    val screenWidth = LocalConfiguration.current.screenWidthDp
    val screenHeight = LocalConfiguration.current.screenHeightDp
    // Fixed size on medium screens, proportional to the screen otherwise
    val dialogWidth = if (screenWidth in W360..W600) {
        YooTheme.dimens.ymAlertDialogWidth
    } else {
        (YooTheme.dimens.ymAlertDialogWidthProportion * screenWidth).dp
    }
    // The height choice depends on screen width, not height. Any screen at least 360 dp wide gets
    // the fixed height, even one wider than 600. A 320x640 dp screen gets the height proportion
    // times 640.
    val dialogHeight = if (screenWidth >= W360) {
        YooTheme.dimens.ymAlertDialogHeight
    } else {
        (YooTheme.dimens.ymAlertDialogHeightProportion * screenHeight).dp
    }
    // With dismissOnClickOutside off, taps on the scrim leave the dialog open.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnClickOutside = false
        )
    ) {
        RippleTheme(RippleType.Colored) {
            // The caller's modifier comes first in the chain, so the fixed size and the rounded
            // card background are applied after it.
            Box(
                modifier = modifier
                    .size(dialogWidth, dialogHeight)
                    .background(YooTheme.colors.theme.tintCard, RoundedCornerShape(8.dp))
            ) {
                // The header, list and button row all sit inside this scrolling Column, so the
                // buttons scroll together with the content.
                Column(
                    modifier = Modifier
                        .verticalScroll(scrollState)
                ) {
                    // Children are packed toward the end of the row. The position callback runs
                    // after each layout and updates topContainerHeight.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .onGloballyPositioned { coordinates ->
                                topContainerHeight = coordinates.boundsInWindow().bottom / density
                            },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.End
                    ) {
                        ParentContainer()
                        // Both directions can scroll only while the content is scrolled partway.
                        // At the very top or the very bottom the arrow and its spacer are left
                        // out.
                        if (scrollState.canScrollBackward && scrollState.canScrollForward) {
                            Spacer(Modifier.width(YooTheme.dimens.spaceL))
                            IconButton(
                                imageVector = Icons.Default.KeyboardArrowUp,
                                contentDescription = null,
                                tint = YooTheme.colors.type.primary,
                                onClick = { }
                            )
                        }
                        Spacer(Modifier.width(YooTheme.dimens.spaceS))
                        // The cancel button appears only when cancelText is non-null. Its click
                        // dismisses first and then calls onCancelClick.
                        content.cancelText?.let { cancelText ->
                            YooTextButton(
                                modifier = Modifier.testTag("PopupDialog.cancelButton"),
                                text = cancelText,
                                onClick = {
                                    onDismissRequest.invoke()
                                    onCancelClick.invoke()
                                }
                            )
                            // This trailing gap is added only together with the cancel button.
                            Spacer(Modifier.width(YooTheme.dimens.spaceS))
                        }
                    }
                    YooDivider()
                    Title(content.title)
                    // The unbounded wrapContentHeight lets the subtitle measure at its full text
                    // height, even when that is taller than the incoming constraint.
                    Text(
                        modifier = Modifier
                            .wrapContentHeight(unbounded = true, align = Alignment.CenterVertically)
                            .padding(horizontal = YooTheme.dimens.spaceXL)
                            .testTag("PopupDialog.subtitle"),
                        text = content.subTitle,
                        style = YooTheme.typography.body,
                        color = YooTheme.colors.type.secondary
                    )
                    Spacer(Modifier.height(YooTheme.dimens.spaceM))
                    // listItems wins when both lists are given. titleListItems is shown only when
                    // listItems is null or empty. When both are empty, no list is drawn.
                    when {
                        !content.listItems.isNullOrEmpty() -> {
                            ListContent(
                                items = content.listItems,
                            )
                        }

                        !content.titleListItems.isNullOrEmpty() -> {
                            TitleListContent(
                                items = content.titleListItems,
                            )
                        }
                    }
                    Spacer(Modifier.weight(weight = 1F, true))
                    // The whole button row exists only when actionText is non-null. Because of
                    // this, the hide button can never appear without the action button. The ime
                    // inset padding adds the keyboard's vertical inset, so the row moves up while
                    // the keyboard is shown.
                    content.actionText?.let { actionText ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = YooTheme.dimens.spaceXL)
                                .windowInsetsPadding(
                                    WindowInsets.ime.only(WindowInsetsSides.Vertical)
                                )
                                .testTag("PopupDialog.buttonsRow")
                                .onGloballyPositioned { coordinates ->
                                    bottomContainerHeight =
                                        -coordinates.boundsInWindow().top / density
                                },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // actionEnabled.value is read during composition, so the enabled flag
                            // follows whatever value it holds at each recomposition.
                            YooPrimaryButton(
                                modifier = Modifier.testTag("PopupDialog.actionButton"),
                                text = actionText,
                                enabled = content.actionEnabled.value,
                                onClick = onActionClick
                            )
                            // The hide button and its leading gap are added only when hideText is
                            // non-null.
                            content.hideText?.let { hideText ->
                                Spacer(Modifier.width(YooTheme.dimens.spaceS))
                                YooTextButton(
                                    modifier = Modifier.testTag("PopupDialog.hideButton"),
                                    text = hideText,
                                    onClick = onHideClick
                                )
                            }
                            // The bottom gap is spaceM while the content is at its top. Once it is
                            // scrolled away from the top, the bottom inset of
                            // TopAppBarDefaults.windowInsets is added, converted from px to dp.
                            // For example, a 48 px inset at density 2 adds 24 dp.
                            Spacer(
                                Modifier
                                    .height(
                                        YooTheme.dimens.spaceM +
                                            if (scrollState.canScrollBackward) {
                                                with(LocalDensity.current) {
                                                    TopAppBarDefaults.windowInsets
                                                        .getBottom(this)
                                                        .toDp()
                                                }
                                            } else {
                                                0.dp
                                            }
                                    )
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws nothing for a null or empty list. Otherwise it draws a top gap and then one row per item:
 * a check icon plus the item text. An AnnotatedString value keeps its styling; any other value is
 * shown through toString.
 */
@Composable
internal fun ListContent(
    items: List<PopupContent.ListItem>?
) {
    if (items.isNullOrEmpty()) return
    Spacer(Modifier.height(YooTheme.dimens.spaceXL))
    items.forEach { listItem ->
        var textLayoutResult: TextLayoutResult? by remember { mutableStateOf(null) }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    vertical = YooTheme.dimens.spaceXS,
                    horizontal = YooTheme.dimens.spaceXL
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_apply_m),
                contentDescription = null,
                tint = YooTheme.colors.type.primary
            )
            BasicText(
                text = (listItem.value as? AnnotatedString)
                    ?: AnnotatedString(listItem.value.toString()),
                modifier = Modifier
                    .testTag("PopupDialog.listItemValue")
                    .pointerInput(listItem) {
                        detectTapGestures {
                            // Taps that arrive before the first text layout are ignored. After
                            // layout, the tap point becomes a character offset; a tap on the third
                            // character passes 2 to onClick, if onClick is set.
                            textLayoutResult?.let { layoutResult ->
                                val position = layoutResult.getOffsetForPosition(it)
                                listItem.onClick?.invoke(position)
                            }
                        }
                    },
                style = YooTheme.typography.body.copy(
                    color = YooTheme.colors.type.secondary
                ),
                onTextLayout = {
                    textLayoutResult = it
                }
            )
        }
    }
}

/**
 * Follows the same empty-list guard and top gap as ListContent. Each row shows the item's own
 * painter, tinted with the theme tint, beside a column with the title and an optional subtitle.
 * Each text has its own layout state and its own click callback.
 */
@Composable
internal fun TitleListContent(
    items: List<PopupContent.TitleListItem>?
) {
    if (items.isNullOrEmpty()) return
    Spacer(Modifier.height(YooTheme.dimens.spaceXL))
    items.forEach { listItem ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    vertical = YooTheme.dimens.spaceXS,
                    horizontal = YooTheme.dimens.spaceXL
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Icon(
                painter = listItem.image,
                contentDescription = null,
                tint = YooTheme.colors.theme.tint,
            )

            Column(
                modifier = Modifier
                    .padding(start = YooTheme.dimens.spaceM),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title's layout state is remembered once per item position and is filled in
                // by onTextLayout below.
                var textLayoutTitleResult: TextLayoutResult? by remember { mutableStateOf(null) }
                BasicText(
                    text = (listItem.title as? AnnotatedString)
                        ?: AnnotatedString(listItem.title.toString()),
                    modifier = Modifier
                        .testTag("PopupDialog.listItemTitle")
                        .pointerInput(listItem) {
                            detectTapGestures {
                                // A title tap is turned into a character offset within the title
                                // text and passed to onTitleClick, if it is set.
                                textLayoutTitleResult?.let { layoutResult ->
                                    val position = layoutResult.getOffsetForPosition(it)
                                    listItem.onTitleClick?.invoke(position)
                                }
                            }
                        },
                    onTextLayout = {
                        textLayoutTitleResult = it
                    }
                )
                // The subtitle, and the remember call for its layout state, exist only while
                // subtitle is non-null. The state slot is created and dropped along with the
                // subtitle.
                listItem.subtitle?.let { subtitle ->
                    var textLayoutSubtitleResult: TextLayoutResult? by remember { mutableStateOf(null) }
                    BasicText(
                        text = (subtitle as? AnnotatedString)
                            ?: AnnotatedString(subtitle.toString()),
                        modifier = Modifier
                            .testTag("PopupDialog.listItemSubtitle")
                            .padding(top = YooTheme.dimens.spaceXS)
                            .pointerInput(listItem) {
                                detectTapGestures {
                                    // Offsets are measured against the subtitle's own layout, so
                                    // they index into the subtitle text, not the title. They are
                                    // passed to onSubtitleClick, if it is set.
                                    textLayoutSubtitleResult?.let { layoutResult ->
                                        val position = layoutResult.getOffsetForPosition(it)
                                        listItem.onSubtitleClick?.invoke(position)
                                    }
                                }
                            },
                        style = YooTheme.typography.body.copy(
                            color = YooTheme.colors.type.secondary
                        ),
                        onTextLayout = {
                            textLayoutSubtitleResult = it
                        }
                    )
                }
            }
        }
    }
}
