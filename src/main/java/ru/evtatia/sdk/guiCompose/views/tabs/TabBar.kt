/*
 * Builds a row of titled tabs above a horizontal pager and keeps the highlighted tab and the shown
 * page in step. BaseTabBar holds the selected index as remembered state. Tab clicks write that
 * index, and two effects carry it to and from the pager state. TabBar and SmallTabBar differ only
 * in the title text style they pass in.
 */
package ru.evtatia.sdk.guiCompose.views.tabs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import ru.evtatia.sdk.guiCompose.theme.YooTheme

@Composable
private fun BaseTabBar(
    tabs: List<String>,
    content: List<@Composable () -> Unit>,
    textStyle: TextStyle,
    hasDivider: Boolean = false,
) {
    // Starts at 0 on first composition and survives recomposition. The indicator looks up
    // tabPositions at this index, so the index must stay below tabs.size.
    var tabIndex by remember { mutableStateOf(0) }

    Column {
        TabRow(
            selectedTabIndex = tabIndex,
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = YooTheme.colors.theme.tintBg,
            indicator = { tabPositions ->
                TabRowDefaults.Indicator(
                    Modifier.tabIndicatorOffset(tabPositions[tabIndex]),
                    height = 2.dp,
                    color = YooTheme.colors.theme.tint,
                )
            },
            divider = {
                if (hasDivider) {
                    // Drawn only when hasDivider is true; otherwise the divider slot draws
                    // nothing.
                    TabRowDefaults.Divider()
                }
            },
            tabs = {
                tabs.forEachIndexed { index, titleTab ->
                    Tab(
                        selected = tabIndex == index,
                        onClick = { tabIndex = index },
                        text = {
                            Text(
                                text = titleTab,
                                style = textStyle,
                            )
                        },
                        selectedContentColor = YooTheme.colors.type.primary,
                        unselectedContentColor = YooTheme.colors.type.ghost,
                    )
                }
            }
        )
        // A page for each tab: a selected tab scrolls the pager to its page, and a swipe that
        // settles on a page selects its tab.
        val pagerState = rememberPagerState(pageCount = { tabs.size })
        // Keyed on the index, so it restarts on each change. For example, clicking tab 2 while on
        // page 0 animates the pager to page 2.
        LaunchedEffect(tabIndex) { pagerState.animateScrollToPage(tabIndex) }
        // Fires only when a scroll comes to rest, not for pages passed mid-swipe. Writing back an
        // equal index leaves the state unchanged, so the scroll effect is not restarted and the
        // two effects do not loop.
        LaunchedEffect(pagerState.settledPage) { tabIndex = pagerState.settledPage }
        HorizontalPager(state = pagerState) { page ->
            // Content needs an entry for each tab, or showing a page past its end throws.
            content[page]()
        }
    }
}

/**
 * Passes tabs and content straight through with title3 titles, so the one-content-entry-per-tab
 * rule applies here too.
 */
@Composable
fun TabBar(
    tabs: List<String>,
    content: List<@Composable () -> Unit>,
    hasDivider: Boolean = false,
) = BaseTabBar(
    tabs = tabs,
    content = content,
    textStyle = YooTheme.typography.title3,
    hasDivider = hasDivider,
)

/**
 * Same as TabBar but with the smaller caption1 titles.
 */
@Composable
fun SmallTabBar(
    tabs: List<String>,
    content: List<@Composable () -> Unit>,
    hasDivider: Boolean = false,
) = BaseTabBar(
    tabs = tabs,
    content = content,
    textStyle = YooTheme.typography.caption1,
    hasDivider = hasDivider,
)
