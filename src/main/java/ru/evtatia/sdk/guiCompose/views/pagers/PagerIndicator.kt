/*
 * Draws a centered row of small round dots, one per index from 0 to count - 1, that follows a
 * PagerState. For each dot, PagerIndicator asks getColor for a color. getColor compares the
 * pager's current page with the dot's index and picks the active or inactive theme color for the
 * chosen PageIndicatorType.
 */
package ru.evtatia.sdk.guiCompose.views.pagers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ru.evtatia.sdk.guiCompose.theme.YooTheme

/**
 * The count is passed separately from state, so the number of dots need not match the pager's page
 * count, and a count of zero leaves an empty padded row.
 */
@Composable
fun PagerIndicator(
    state: PagerState,
    count: Int,
    type: PageIndicatorType = PageIndicatorType.DEFAULT
) {
    Row(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(bottom = 8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    )
    {
        repeat(count) { iteration ->
            val color = getColor(state, iteration, type)
            // The padding comes before the clip, so the space2XS gap stays outside the circle;
            // clip and then background turn the spaceXS square into a filled dot.
            Box(
                modifier = Modifier
                    .padding(YooTheme.dimens.space2XS)
                    .clip(CircleShape)
                    .background(color = color)
                    .size(size = YooTheme.dimens.spaceXS),
            )
        }
    }
}

@Composable
private fun getColor(
    state: PagerState,
    iteration: Int,
    type: PageIndicatorType
) = when (type) {
    PageIndicatorType.INVERSE -> {
        // Only an index equal to currentPage gets the active color, so with count 3 and
        // currentPage 4 all three dots show as inactive.
        if (state.currentPage == iteration) {
            YooTheme.colors.type.inverse
        } else {
            YooTheme.colors.background.actionRippleInverse
        }
    }

    // DEFAULT uses the same active/inactive rule with the non-inverse primary and ripple colors.
    PageIndicatorType.DEFAULT -> {
        if (state.currentPage == iteration) {
            YooTheme.colors.type.primary
        } else {
            YooTheme.colors.background.actionRipple
        }
    }
}
