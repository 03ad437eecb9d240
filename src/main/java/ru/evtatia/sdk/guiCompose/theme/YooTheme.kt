/*
 * Reads the current colors, typography and dimens from composition locals, so each getter works
 * only inside composable code.
 */
package ru.evtatia.sdk.guiCompose.theme

import androidx.compose.runtime.Composable

object YooTheme {

    val colors: YooColors
        @Composable get() = LocalYooColors.current

    val typography: Typography
        @Composable get() = LocalYooTypography.current

    val dimens: Dimens
        @Composable get() = LocalYooDimens.current
}
