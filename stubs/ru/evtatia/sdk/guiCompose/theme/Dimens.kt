// Stand-in for the UI kit's dimensions: every space, radius and size the theme and the components
// read; YooTheme gives dimens600 to screens wider than 600 dp.
package ru.evtatia.sdk.guiCompose.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class Dimens(
    val space3XS: Dp = 2.dp, val space2XS: Dp = 4.dp, val spaceXS: Dp = 8.dp, val spaceS: Dp = 12.dp,
    val spaceM: Dp = 16.dp, val spaceL: Dp = 20.dp, val spaceXL: Dp = 24.dp, val space2XL: Dp = 32.dp,
    val radiusXS: Dp = 4.dp, val radiusM: Dp = 12.dp, val radiusL: Dp = 16.dp, val radiusBox: Dp = 12.dp,
    val radiusBubble: Dp = 16.dp, val radiusCard: Dp = 16.dp, val radiusDialog: Dp = 20.dp,
    val radiusInformer: Dp = 12.dp, val radiusTip: Dp = 12.dp,
    val elevationXS: Dp = 1.dp, val elevationS: Dp = 2.dp, val elevationDefault: Dp = 4.dp,
    val dividerHeight: Dp = 1.dp, val progressHeight: Dp = 4.dp, val imageSizeS: Dp = 24.dp,
    val avatarBadgeSize: Dp = 16.dp, val iconViewMediumSize: Dp = 40.dp,
    val boxIconViewWidth: Dp = 56.dp, val boxIconViewHeight: Dp = 56.dp, val boxIconLargeViewWidth: Dp = 72.dp,
    val boxIconViewPadding: Dp = 8.dp, val buttonProgressSize: Dp = 24.dp, val buttonProgressStrokeWidth: Dp = 2.dp,
    val cardViewWidth: Dp = 44.dp, val cardViewHeight: Dp = 28.dp,
    val chipHeight: Dp = 32.dp, val chipMediumHeight: Dp = 40.dp, val chipLargeHeight: Dp = 56.dp,
    val chipIconMaxWidth: Dp = 120.dp, val chipStrokeWidth: Dp = 1.dp,
    val tagsHeight: Dp = 24.dp, val tagsStrokeWidth: Dp = 1.dp, val tipHeight: Dp = 48.dp,
    val headlinePrimaryDefaultMinHeight: Dp = 48.dp, val headlinePrimaryLargeMinHeight: Dp = 64.dp,
    val headlinePrimarySmallMinHeight: Dp = 40.dp, val headlineSecondaryDefaultMinHeight: Dp = 44.dp,
    val headlineSecondaryLargeMinHeight: Dp = 56.dp, val headlineSecondaryLargePaddingTop: Dp = 24.dp,
    val itemListView: Dp = 56.dp, val listItemDefaultSize: Dp = 56.dp, val listItemLargeSize: Dp = 72.dp,
    val listItemNoticeBadgeSize: Dp = 8.dp,
    val minHeightLargeToolbar: Dp = 56.dp, val maxHeightLargeToolbar: Dp = 112.dp,
    val tooltipArrowWidth: Dp = 16.dp, val tooltipArrowHeight: Dp = 8.dp, val tooltipMinWidth: Dp = 80.dp,
    val tooltipMaxWidth: Dp = 280.dp, val tooltipMinHorizontalPadding: Dp = 16.dp,
    val ymAlertDialogWidth: Dp = 312.dp, val ymAlertDialogHeight: Dp = 480.dp,
    val ymAlertDialogWidthProportion: Float = 0.8f, val ymAlertDialogHeightProportion: Float = 0.7f,
)

val dimens = Dimens()

val dimens600 = Dimens(
    spaceL = 24.dp, spaceXL = 32.dp, space2XL = 40.dp, tooltipMaxWidth = 360.dp,
    ymAlertDialogWidthProportion = 0.6f, ymAlertDialogHeightProportion = 0.6f,
)
