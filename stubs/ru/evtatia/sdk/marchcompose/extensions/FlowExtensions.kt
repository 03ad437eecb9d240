// Stand-in for the march runtime's Compose helpers: collecting a flow while in composition.
package ru.evtatia.sdk.marchcompose.extensions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Composable
fun <T> Flow<T>.observe(handler: suspend (T) -> Unit) {
    LaunchedEffect(this, handler) { collect { handler(it) } }
}

@Composable
fun <T, R> Flow<T>.observeFlowAsUiState(initial: R, mapper: (T) -> R): State<R> =
    remember(this, mapper) { map(mapper) }.collectAsState(initial)
