package ru.evtatia.sdk.guiCompose.views.topbar

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import ru.evtatia.sdk.guiCompose.R
import ru.evtatia.sdk.guiCompose.theme.RippleTheme
import ru.evtatia.sdk.guiCompose.theme.RippleType
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/**
 * A small top app bar with customizable slots and a title.
 *
 * @param modifier An optional [Modifier] to apply to this layout.
 * @param title The main title/text of the top bar.
 * @param navigationPainter An optional icon to be displayed at the start of the top bar.
 * This is based on [TopAppBar] implementation.
 * @param navigationContentDescription An optional content description for the navigation icon.
 * This is based on [TopAppBar] implementation and useful for accessibility purposes.
 * @param onNavigationClick Callback to be invoked when the navigation icon is clicked.
 * @param actions The icons to be displayed at the end of the top bar.
 * This is based on [TopAppBar] implementation.
 * @param backgroundColor The background color of the top bar.
 * This is based on [TopAppBar] implementation.
 * @param contentColor The color used for the content of the top bar, such as text and icons.
 * This is based on [TopAppBar] implementation.
 * @param isElevated Whether the top bar should have an elevation to indicate it is elevated from
 * the background.
 */
@Composable
public fun TopBarDefault(
    title: String,
    modifier: Modifier = Modifier,
    navigationPainter: Painter? = painterResource(id = R.drawable.ic_back_m),
    navigationContentDescription: String? = null,
    onNavigationClick: () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    backgroundColor: Color = YooTheme.colors.theme.tintBg,
    contentColor: Color = YooTheme.colors.theme.icon.symbolDefault,
    isElevated: Boolean = false
) {
    // isInverse = false selects the colored ripple and the theme's primary title color.
    TitleTopBar(
        title = title,
        modifier = modifier,
        navigationPainter = navigationPainter,
        navigationContentDescription = navigationContentDescription,
        onNavigationClick = onNavigationClick,
        actions = actions,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        isElevated = isElevated,
        isInverse = false
    )
}

/**
 * A small top app bar with customizable slots.
 *
 * @param modifier An optional [Modifier] to apply to this layout.
 * @param navigationPainter An optional icon to be displayed at the start of the top bar.
 * This is based on [TopAppBar] implementation.
 * @param navigationContentDescription An optional content description for the navigation icon.
 * This is based on [TopAppBar] implementation and useful for accessibility purposes.
 * @param onNavigationClick Callback to be invoked when the navigation icon is clicked.
 * @param content The primary content of the top bar, typically a title of the current screen.
 * This is based on [TopAppBar] implementation.
 * @param actions The icons to be displayed at the end of the top bar.
 * This is based on [TopAppBar] implementation.
 * @param backgroundColor The background color of the top bar.
 * This is based on [TopAppBar] implementation.
 * @param contentColor The color used for the content of the top bar, such as text and icons.
 * This is based on [TopAppBar] implementation.
 * @param isElevated Whether the top bar should have an elevation to indicate it is elevated from
 * the background.
 */
@Composable
public fun TopBarDefault(
    modifier: Modifier = Modifier,
    navigationPainter: Painter? = painterResource(id = R.drawable.ic_back_m),
    navigationContentDescription: String? = null,
    onNavigationClick: () -> Unit = {},
    content: @Composable RowScope.() -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    backgroundColor: Color = YooTheme.colors.theme.tintBg,
    contentColor: Color = YooTheme.colors.theme.icon.symbolDefault,
    isElevated: Boolean = false
) {
    // This is the non-inverse slot variant, which draws the caller's content as is.
    TopBar(
        modifier = modifier,
        navigationPainter = navigationPainter,
        navigationContentDescription = navigationContentDescription,
        onNavigationClick = onNavigationClick,
        content = content,
        actions = actions,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        isElevated = isElevated,
        isInverse = false
    )
}

/**
 * A small inverse top app bar with customizable slots and a title.
 *
 * @param modifier An optional [Modifier] to apply to this layout.
 * @param title The main title/text of the top bar.
 * @param navigationPainter An optional icon to be displayed at the start of the top bar.
 * This is based on [TopAppBar] implementation.
 * @param navigationContentDescription An optional content description for the navigation icon.
 * This is based on [TopAppBar] implementation and useful for accessibility purposes.
 * @param onNavigationClick Callback to be invoked when the navigation icon is clicked.
 * @param actions The icons to be displayed at the end of the top bar.
 * This is based on [TopAppBar] implementation.
 * @param backgroundColor The background color of the top bar.
 * This is based on [TopAppBar] implementation.
 * @param contentColor The color used for the content of the top bar, such as text and icons.
 * This is based on [TopAppBar] implementation.
 * @param isElevated Whether the top bar should have an elevation to indicate it is elevated from
 * the background.
 */
@Composable
public fun TopBarDefaultInverse(
    title: String?,
    modifier: Modifier = Modifier,
    navigationPainter: Painter? = painterResource(id = R.drawable.ic_back_m),
    navigationContentDescription: String? = null,
    onNavigationClick: () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    backgroundColor: Color = YooTheme.colors.background.inverse,
    contentColor: Color = YooTheme.colors.theme.icon.symbolInverse,
    isElevated: Boolean = false
) {
    // isInverse = true selects the black ripple and tints the title with contentColor.
    TitleTopBar(
        title = title,
        modifier = modifier,
        navigationPainter = navigationPainter,
        navigationContentDescription = navigationContentDescription,
        onNavigationClick = onNavigationClick,
        actions = actions,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        isElevated = isElevated,
        isInverse = true
    )
}

/**
 * A small inverse top app bar with customizable slots.
 *
 * @param modifier An optional [Modifier] to apply to this layout.
 * @param navigationPainter An optional icon to be displayed at the start of the top bar.
 * This is based on [TopAppBar] implementation.
 * @param navigationContentDescription An optional content description for the navigation icon.
 * This is based on [TopAppBar] implementation and useful for accessibility purposes.
 * @param onNavigationClick Callback to be invoked when the navigation icon is clicked.
 * @param content The primary content of the top bar, typically a title of the current screen.
 * This is based on [TopAppBar] implementation.
 * @param actions The icons to be displayed at the end of the top bar.
 * This is based on [TopAppBar] implementation.
 * @param backgroundColor The background color of the top bar.
 * This is based on [TopAppBar] implementation.
 * @param contentColor The color used for the content of the top bar, such as text and icons.
 * This is based on [TopAppBar] implementation.
 * @param isElevated Whether the top bar should have an elevation to indicate it is elevated from
 * the background.
 */
@Composable
public fun TopBarDefaultInverse(
    modifier: Modifier = Modifier,
    navigationPainter: Painter? = painterResource(id = R.drawable.ic_back_m),
    navigationContentDescription: String? = null,
    onNavigationClick: () -> Unit = {},
    content: @Composable RowScope.() -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    backgroundColor: Color = YooTheme.colors.background.inverse,
    contentColor: Color = YooTheme.colors.theme.icon.symbolInverse,
    isElevated: Boolean = false
) {
    // This is the inverse slot variant. Only the ripple changes, because the caller supplies the
    // content.
    TopBar(
        modifier = modifier,
        navigationPainter = navigationPainter,
        navigationContentDescription = navigationContentDescription,
        onNavigationClick = onNavigationClick,
        content = content,
        actions = actions,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        isElevated = isElevated,
        isInverse = true
    )
}

/**
 * This wraps TopBar with a single-line title in its content slot.
 */
@Composable
private fun TitleTopBar(
    title: String?,
    modifier: Modifier,
    navigationPainter: Painter?,
    navigationContentDescription: String?,
    onNavigationClick: () -> Unit,
    actions: @Composable RowScope.() -> Unit,
    backgroundColor: Color,
    contentColor: Color,
    isElevated: Boolean,
    isInverse: Boolean
) = TopBar(
    modifier = modifier,
    navigationPainter = navigationPainter,
    navigationContentDescription = navigationContentDescription,
    onNavigationClick = onNavigationClick,
    content = {
        title?.let {
            // A null title draws nothing, which leaves the content slot empty.
            Text(
                modifier = Modifier
                    .testTag("TopBar.title")
                    .padding(end = YooTheme.dimens.spaceM),
                text = it,
                color = if (isInverse) {
                    // In inverse mode, the title takes contentColor so it matches the icons.
                    contentColor
                } else {
                    // In non-inverse mode, the title color comes from the theme and ignores
                    // contentColor.
                    YooTheme.colors.type.primary
                },
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = YooTheme.typography.title3
            )
        }
    },
    actions = actions,
    backgroundColor = backgroundColor,
    contentColor = contentColor,
    isElevated = isElevated,
    isInverse = isInverse
)

/**
 * All four public variants share this bar. isInverse changes only the ripple here, and the title
 * color in TitleTopBar.
 */
@Composable
private fun TopBar(
    modifier: Modifier,
    navigationPainter: Painter?,
    navigationContentDescription: String?,
    onNavigationClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
    actions: @Composable RowScope.() -> Unit,
    backgroundColor: Color,
    contentColor: Color,
    isElevated: Boolean,
    isInverse: Boolean
) {
    // Without isElevated, the bar has zero elevation and so casts no shadow.
    val appBarElevation = if (isElevated) YooTheme.dimens.elevationS else 0.dp
    // Tests look up this tag, as well as "TopBar.title", by their exact strings.
    TopAppBar(
        modifier = modifier.testTag("TopBar.root"),
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        elevation = appBarElevation,
        contentPadding = PaddingValues(horizontal = YooTheme.dimens.spaceM),
        content = {
            RippleTheme(if (isInverse) RippleType.AlwaysBlack else RippleType.Colored) {
                // With a null painter, no navigation button is drawn, and content starts right at
                // the horizontal contentPadding.
                if (navigationPainter != null) {
                    IconButton(onClick = onNavigationClick) {
                        Icon(
                            painter = navigationPainter,
                            contentDescription = navigationContentDescription,
                            tint = contentColor
                        )
                    }
                }
                content()
                // The weighted spacer takes the free width, so actions always sit at the end.
                // Content before it takes only the width it needs.
                Spacer(Modifier.weight(1f))
                actions()
            }
        }
    )
}


/**
 * Large top app bar that collapses while the screen is scrolled, with custom colors and fonts.
 *
 * @param title The main title/text of the top bar.
 * @param onNavigationClick Callback to be invoked when the navigation icon is clicked.
 * @param actionIcon The icon at the end of the top bar.
 * @param onActionClick Callback to be invoked when the action icon is clicked.
 * @param backgroundColor The background color of the top bar.
 * @param titleColor The color of the title text.
 * @param contentColor The color of the navigation and action icons.
 * @param scrollState The scroll state of the screen, used for the collapse animation.
 * @param maxHeight The maximum height of the top bar.
 * @param minHeight The minimum height of the top bar after collapsing.
 */
@Suppress("LongParameterList")
@Composable
public fun LargeTopBar(
    title: String,
    onNavigationClick: () -> Unit,
    actionIcon: Painter? = null,
    onActionClick: (() -> Unit)? = null,
    backgroundColor: Color = YooTheme.colors.theme.tintBg,
    titleColor: Color = YooTheme.colors.theme.icon.symbolDefault,
    contentColor: Color = YooTheme.colors.theme.icon.symbolDefault,
    scrollState: ScrollState,
    maxHeight: Dp = YooTheme.dimens.maxHeightLargeToolbar,
    minHeight: Dp = YooTheme.dimens.minHeightLargeToolbar
) {
    val density = LocalDensity.current
    // The collapse distance in px is the amount of scroll that takes the bar from expanded to
    // collapsed.
    val heightRangePx = with(density) { (maxHeight - minHeight).toPx() }

    // Collapse fraction: 0 is fully expanded and 1 is fully collapsed. With nothing to scroll
    // (maxValue <= 0), the bar stays expanded.
    val collapseFraction = if (scrollState.maxValue <= 0) {
        0f
    } else {
        // Before the end of the content, the fraction follows the scroll offset across
        // heightRangePx. At 2x density, with maxHeight 112dp and minHeight 56dp, the range is
        // 112px, so scrolling 56px gives 0.5.
        if (scrollState.value < scrollState.maxValue) {
            (scrollState.value.toFloat().coerceIn(0f, heightRangePx) / heightRangePx).coerceIn(0f, 1f)
        } else {
            // Reaching the end of the scroll forces a full collapse, even when the content is too
            // short to scroll through the whole range.
            1f
        }
    }

    // The height shrinks linearly with the fraction. With 112dp and 56dp at 0.5, the height is 112
    // - 56 * 0.5 = 84dp.
    val currentHeightDp = maxHeight - (maxHeight - minHeight) * collapseFraction

    // The font shrinks from the title1 size to the title3 size as the bar collapses.
    val animatedFontSize = lerp(
        YooTheme.typography.title1.fontSize,
        YooTheme.typography.title3.fontSize,
        collapseFraction
    )

    // The title's top padding moves from minHeight to spaceM. Expanded, the title sits below the
    // icon row; collapsed, it sits inside that row. The value is computed in px and then divided
    // by density to get dp.
    val animatedTopPadding = (lerp(
        with(density) { minHeight.toPx() },
        with(density) { YooTheme.dimens.spaceM.toPx() },
        collapseFraction
    ) / density.density).dp

    val expandedStartPadding = YooTheme.dimens.spaceM
    // Collapsed, the title starts minHeight + spaceS from the start edge, so it does not overlap
    // the navigation button. The value is kept in px so it matches the expanded padding converted
    // below.
    val collapsedStartPadding = with(density) { minHeight.toPx() + YooTheme.dimens.spaceS.toPx() }
    // Both ends are in px, and dividing by density.density turns the result back into dp.
    val animatedStartPadding =
        (lerp(expandedStartPadding.toPx(density), collapsedStartPadding, collapseFraction) / density.density).dp

    // Only this Box changes height during collapse. Its children are aligned to the top start
    // corner.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(currentHeightDp)
            .background(backgroundColor),
        contentAlignment = Alignment.TopStart
    ) {
        // The icon row always keeps minHeight and stays at the top of the Box, whatever the
        // current bar height.
        Row(
            Modifier
                .fillMaxWidth()
                .height(minHeight)
                .padding(horizontal = YooTheme.dimens.space2XS),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onNavigationClick) {
                // The back icon is always shown here and has no content description.
                Icon(
                    painter = painterResource(id = R.drawable.ic_back_m),
                    contentDescription = null,
                    tint = contentColor
                )
            }
            Spacer(Modifier.width(YooTheme.dimens.spaceS))
            // The weighted spacer pushes the optional action button to the end of the row.
            Spacer(Modifier.weight(1f))
            // The action button appears only when both the icon and the click callback are given.
            // If either one is missing, the button is not shown.
            if (actionIcon != null && onActionClick != null) {
                IconButton(onClick = onActionClick) {
                    Icon(
                        painter = actionIcon,
                        contentDescription = null,
                        tint = contentColor
                    )
                }
            }
        }

        // The title is the last Box child, so it draws over the icon row, and its position comes
        // only from the animated paddings.
        Text(
            modifier = Modifier
                .padding(
                    start = animatedStartPadding,
                    top = animatedTopPadding,
                    end = YooTheme.dimens.spaceM
                )
                .align(Alignment.TopStart),
            text = title,
            color = titleColor,
            fontSize = animatedFontSize,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * This converts a Dp to px with an explicit Density, for use outside a Density scope.
 */
private fun Dp.toPx(density: Density): Float = with(density) { toPx() }

// Linear interpolation between start and stop by the given fraction.
private fun lerp(start: Float, stop: Float, fraction: Float): Float = (stop - start) * fraction + start
