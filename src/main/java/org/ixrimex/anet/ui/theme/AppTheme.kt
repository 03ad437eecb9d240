/*
 * Wraps content in Material 3 with the default dark or light colour scheme. The choice follows the
 * system dark-mode setting on each composition.
 */
package org.ixrimex.anet.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/** Тема приложения: Material 3, светлая или тёмная по системе. */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = if (isSystemInDarkTheme()) darkColorScheme() else lightColorScheme(),
        content = content,
    )
}
