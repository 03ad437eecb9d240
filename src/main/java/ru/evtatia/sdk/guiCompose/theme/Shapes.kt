/*
 * Holds an IDE preview of CircleNoticeBadgeShape. It draws a 40 dp white box whose background
 * takes that shape, so the top-right notch is visible.
 */
package ru.evtatia.sdk.guiCompose.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Preview
@Composable
private fun CircleNoticeBadgeShapeSample() {
    Box(
        modifier = Modifier
            .size(40.dp)
            .background(
                color = Color.White,
                shape = CircleNoticeBadgeShape
            )
    )
}
