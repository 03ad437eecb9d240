/*
 * Draws the support chat from a SupportUiState and reports sends through onSend. Messages fill a
 * weighted LazyColumn keyed by id. It shows a placeholder line when the list is empty and a "new
 * messages" divider before the message whose id equals firstUnreadId. Any error text and the input
 * row sit below the list, and the draft text lives only in this composable.
 */
package org.ixrimex.anet.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.ixrimex.anet.data.SupportDirection
import org.ixrimex.anet.ui.support.SupportUiState

/** Чат поддержки: история, отметка непрочитанных, поле ввода и отправка. */
@Composable
fun SupportScreen(state: SupportUiState, onSend: (String) -> Unit) {
    Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // weight(1f) gives the list the space left after the error line and the input row, which
        // keeps those two at the bottom.
        LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (state.messages.isEmpty()) item { Text("Напишите нам, если что-то не работает") }
            // Ids must be unique, because LazyColumn throws when the same key appears twice.
            items(state.messages, key = { it.id }) { message ->
                if (message.id == state.firstUnreadId) {
                    Text("Новые сообщения", modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
                }
                // Every direction other than USER is aligned left in the surface colour.
                val mine = message.direction == SupportDirection.USER
                Text(
                    text = message.text,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = if (mine) TextAlign.End else TextAlign.Start,
                    color = if (mine) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
                )
            }
        }
        state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // The draft survives recomposition only and is lost when the screen leaves composition.
        var text by remember { mutableStateOf("") }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(value = text, onValueChange = { text = it }, modifier = Modifier.weight(1f), label = { Text("Сообщение") })
            // The field is emptied right after onSend, without waiting for the result. The button
            // stays off while the draft is blank or a send is in progress.
            Button(onClick = { onSend(text); text = "" }, enabled = text.isNotBlank() && !state.sending) { Text("Отправить") }
        }
    }
}
