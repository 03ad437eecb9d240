/*
 * Shows the split-tunnel count and a button that calls onOpenAppSelection. The screen keeps no
 * state of its own and redraws from selectedCount alone.
 */
package org.ixrimex.anet.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Настройки: раздельный туннель — число выбранных приложений и переход в пикер. */
@Composable
fun SettingsScreen(selectedCount: Int, onOpenAppSelection: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text("Раздельный туннель", style = MaterialTheme.typography.titleMedium)
        // A count of zero reads as all apps, because the service adds no allowed application when
        // the stored set is empty.
        Text(if (selectedCount == 0) "Все приложения" else "Выбрано приложений: $selectedCount")
        Button(onClick = onOpenAppSelection, modifier = Modifier.fillMaxWidth()) { Text("Выбрать приложения") }
    }
}
