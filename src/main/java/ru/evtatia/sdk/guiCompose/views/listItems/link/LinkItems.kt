/*
 * Builds list rows that pair a title with an optional link-styled value on the right, with each
 * function differing only in the kind of element drawn on the left. Every function forwards its
 * arguments into a single ListItem call. The title becomes a ContentElement.Default, a non-null
 * left input is wrapped in one LeftElement variant, and a non-null value is wrapped in
 * RightElement.Link. A null optional input makes the matching slot null, so callers pick which
 * slots appear just by leaving parameters out. modifier, enabled, hasDivider and onClick pass
 * through unchanged, and no state is kept between calls.
 */
package ru.evtatia.sdk.guiCompose.views.listItems.link

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import ru.evtatia.sdk.guiCompose.theme.YooTheme
import ru.evtatia.sdk.guiCompose.views.icons.IconShapeType
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.ContentElement
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.LeftElement
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.ListItem
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.RightElement
import ru.evtatia.sdk.guiCompose.views.listItems.constructor.TextType

/**
 * The left slot takes arbitrary composable content, and this variant has no shape parameter. The
 * valueColor default reads YooTheme when the function is called inside composition, so it follows
 * whichever theme is active at that call site.
 */
@Composable
fun ItemCustomLinkView(
    title: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueColor: Color = YooTheme.colors.theme.button.textLink,
    leftContent: (@Composable () -> Unit)? = null,
    badgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    onClick: (() -> Unit)? = null
) = ListItem(
    contentElement = ContentElement.Default(
        title = title,
        titleType = titleType,
        htmlTextEnabled = htmlTextEnabled
    ),
    modifier = modifier,
    leftElement = leftContent?.let {
        // Wraps the caller's lambda as given; badgePainter may be null and is passed along as is,
        // and it is only used when leftContent is non-null.
        LeftElement.Custom(
            content = it,
            badgePainter = badgePainter,
        )
    },
    rightElement = value?.let {
        // Built whenever value is non-null, including an empty string, so "" still produces a link
        // element; only null leaves the right slot out.
        RightElement.Link(
            text = value,
            valueColor = valueColor,
        )
    },
    enabled = enabled,
    hasDivider = hasDivider,
    onClick = onClick
)

/**
 * Image-based left slot; unlike the vector and value-fade variants, its shape defaults to
 * RECTANGLE.
 */
@Composable
fun ItemImageLinkView(
    title: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueColor: Color = YooTheme.colors.theme.button.textLink,
    painter: Painter? = null,
    badgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.RECTANGLE,
    onClick: (() -> Unit)? = null
) = ListItem(
    contentElement = ContentElement.Default(
        title = title,
        titleType = titleType,
        htmlTextEnabled = htmlTextEnabled
    ),
    modifier = modifier,
    leftElement = painter?.let {
        // Created only when painter is non-null; otherwise badgePainter and leftElementShapeType
        // have no effect because no left element exists.
        LeftElement.Image(
            painter = it,
            shapeType = leftElementShapeType,
            badgePainter = badgePainter
        )
    },
    rightElement = value?.let {
        // Same right-slot rule as every function here: present for any non-null value, absent for
        // null.
        RightElement.Link(
            text = value,
            valueColor = valueColor
        )
    },
    enabled = enabled,
    hasDivider = hasDivider,
    onClick = onClick
)

/**
 * Vector left slot with an optional tint; painterColor is the one parameter this variant adds over
 * ItemVectorFadeLinkView and ItemVectorPrimaryLinkView.
 */
@Composable
fun ItemVectorLinkView(
    title: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueColor: Color = YooTheme.colors.theme.button.textLink,
    painter: Painter? = null,
    painterColor: Color? = null,
    badgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null
) = ListItem(
    contentElement = ContentElement.Default(
        title = title,
        titleType = titleType,
        htmlTextEnabled = htmlTextEnabled
    ),
    modifier = modifier,
    leftElement = painter?.let {
        // painterColor is forwarded even when null, so any colour choice for that case rests with
        // LeftElement.Vector.
        LeftElement.Vector(
            painter = it,
            shapeType = leftElementShapeType,
            badgePainter = badgePainter,
            painterColor = painterColor
        )
    },
    rightElement = value?.let {
        RightElement.Link(
            text = value,
            valueColor = valueColor
        )
    },
    enabled = enabled,
    hasDivider = hasDivider,
    onClick = onClick
)

/**
 * Takes the same parameters as ItemVectorLinkView except painterColor, and builds the left icon as
 * LeftElement.VectorFade instead.
 */
@Composable
fun ItemVectorFadeLinkView(
    title: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueColor: Color = YooTheme.colors.theme.button.textLink,
    painter: Painter? = null,
    badgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null
) = ListItem(
    contentElement = ContentElement.Default(
        title = title,
        titleType = titleType,
        htmlTextEnabled = htmlTextEnabled
    ),
    modifier = modifier,
    leftElement = painter?.let {
        // As with the other painter-based variants, the badge is dropped together with the left
        // element when painter is null.
        LeftElement.VectorFade(
            painter = it,
            shapeType = leftElementShapeType,
            badgePainter = badgePainter
        )
    },
    rightElement = value?.let {
        RightElement.Link(
            text = value,
            valueColor = valueColor
        )
    },
    enabled = enabled,
    hasDivider = hasDivider,
    onClick = onClick
)

/**
 * Mirrors ItemVectorFadeLinkView but builds LeftElement.VectorPrimary for the left slot.
 */
@Composable
fun ItemVectorPrimaryLinkView(
    title: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueColor: Color = YooTheme.colors.theme.button.textLink,
    painter: Painter? = null,
    badgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null
) = ListItem(
    contentElement = ContentElement.Default(
        title = title,
        titleType = titleType,
        htmlTextEnabled = htmlTextEnabled
    ),
    modifier = modifier,
    leftElement = painter?.let {
        // Passes painter rather than it; inside this let block both name the same non-null value.
        LeftElement.VectorPrimary(
            painter = painter,
            shapeType = leftElementShapeType,
            badgePainter = badgePainter
        )
    },
    rightElement = value?.let {
        RightElement.Link(
            text = value,
            valueColor = valueColor
        )
    },
    enabled = enabled,
    hasDivider = hasDivider,
    onClick = onClick
)

/**
 * The left slot shows the text leftValue; this variant takes no shape parameter, so
 * LeftElement.Value is given none.
 */
@Composable
fun ItemValueLinkView(
    title: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueColor: Color = YooTheme.colors.theme.button.textLink,
    leftValue: String? = null,
    badgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    onClick: (() -> Unit)? = null
) = ListItem(
    contentElement = ContentElement.Default(
        title = title,
        titleType = titleType,
        htmlTextEnabled = htmlTextEnabled
    ),
    modifier = modifier,
    leftElement = leftValue?.let {
        // Built only for a non-null leftValue; an empty string still creates the element, and
        // badgePainter rides along only in that case.
        LeftElement.Value(
            text = leftValue,
            badgePainter = badgePainter
        )
    },
    rightElement = value?.let {
        RightElement.Link(
            text = value,
            valueColor = valueColor
        )
    },
    enabled = enabled,
    hasDivider = hasDivider,
    onClick = onClick
)

/**
 * Text-based left slot built as LeftElement.ValueFade, which takes a shape parameter, unlike
 * ItemValueLinkView.
 */
@Composable
fun ItemValueFadeLinkView(
    title: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueColor: Color = YooTheme.colors.theme.button.textLink,
    leftValue: String? = null,
    badgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null
) = ListItem(
    contentElement = ContentElement.Default(
        title = title,
        titleType = titleType,
        htmlTextEnabled = htmlTextEnabled
    ),
    modifier = modifier,
    leftElement = leftValue?.let {
        // leftElementShapeType defaults to CIRCLE.
        LeftElement.ValueFade(
            text = leftValue,
            shapeType = leftElementShapeType,
            badgePainter = badgePainter
        )
    },
    rightElement = value?.let {
        // The link text and colour are handled exactly as in the other functions, independent of
        // whether a left element exists.
        RightElement.Link(
            text = value,
            valueColor = valueColor
        )
    },
    enabled = enabled,
    hasDivider = hasDivider,
    onClick = onClick
)

/**
 * Same parameters and defaults as ItemValueFadeLinkView; only the left element type differs,
 * LeftElement.ValuePrimary here.
 */
@Composable
fun ItemValuePrimaryLinkView(
    title: String,
    modifier: Modifier = Modifier,
    titleType: TextType = TextType.PRIMARY,
    value: String? = null,
    valueColor: Color = YooTheme.colors.theme.button.textLink,
    leftValue: String? = null,
    badgePainter: Painter? = null,
    enabled: Boolean = true,
    hasDivider: Boolean = false,
    htmlTextEnabled: Boolean = false,
    leftElementShapeType: IconShapeType = IconShapeType.CIRCLE,
    onClick: (() -> Unit)? = null
) = ListItem(
    contentElement = ContentElement.Default(
        title = title,
        titleType = titleType,
        htmlTextEnabled = htmlTextEnabled
    ),
    modifier = modifier,
    leftElement = leftValue?.let {
        // Example: with leftValue = null and value = "Open", the row has only the title and a
        // right-side link; leftElementShapeType and badgePainter are then unused.
        LeftElement.ValuePrimary(
            text = leftValue,
            shapeType = leftElementShapeType,
            badgePainter = badgePainter
        )
    },
    rightElement = value?.let {
        // With both leftValue and value null, ListItem receives only the content element, giving a
        // title-only row.
        RightElement.Link(
            text = value,
            valueColor = valueColor
        )
    },
    enabled = enabled,
    hasDivider = hasDivider,
    onClick = onClick
)
