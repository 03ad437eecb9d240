package org.ixrimex.anet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Collects the meaningful-action flows of the main, owner and support view models in parallel
 * and reports each action to the activity.
 */
fun CoroutineScope.collectMeaningfulActions(activity: ShellActivity) {
    // Each collect runs in its own child coroutine, so the three flows never block each other, and
    // all stop with the scope.
    launch { activity.vpnViewModel.meaningfulActions.collect { activity.onMeaningfulAction() } }
    launch { activity.ownerViewModel.meaningfulActions.collect { activity.onMeaningfulAction() } }
    launch { activity.supportViewModel.meaningfulActions.collect { activity.onMeaningfulAction() } }
}
