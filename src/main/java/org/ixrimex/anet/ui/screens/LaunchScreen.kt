/*
 * Renders the first-launch screen as a full-size column of three full-width buttons, each passing
 * its own LaunchChoice to the single onChoice callback. The screen keeps no state, and what
 * happens after a choice is left to the caller.
 */
package org.ixrimex.anet.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The first-launch screen: three peer choices, no default path. */
@Composable
fun LaunchScreen(onChoice: (LaunchChoice) -> Unit) {
    // Spacing with CenterVertically keeps the buttons grouped in the middle of the screen with
    // 16dp between them.
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
    ) {
        Button(
            onClick = { onChoice(LaunchChoice.ENTER_CODE) },
            modifier = Modifier.fillMaxWidth(),
        ) { Text("Enter group lobby code") }
        OutlinedButton(
            onClick = { onChoice(LaunchChoice.CREATE_ACCOUNT) },
            modifier = Modifier.fillMaxWidth(),
        ) { Text("Create free account") }
        // SKIP is reported like the other choices, and what skipping does is up to the onChoice
        // caller.
        TextButton(
            onClick = { onChoice(LaunchChoice.SKIP) },
            modifier = Modifier.fillMaxWidth(),
        ) { Text("Not now") }
    }
}
