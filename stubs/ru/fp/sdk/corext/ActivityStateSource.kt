// Stand-ins for the device-data SDK's context holders: a context source, a provider of the app's
// context, and the activity tracker that counts started activities and keeps the last one seen.
package ru.fp.sdk.corext

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.os.Process
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableStateFlow

interface ContextSource

interface ContextProvider : ContextSource {
    val context: Context
}

class ActivityStateSource(override val context: Context) : ContextProvider, Application.ActivityLifecycleCallbacks {
    val activitySeen = MutableStateFlow(false)
    var lastActivity: WeakReference<Activity>? = null
    private var started = 0

    init {
        (context as? Application)?.registerActivityLifecycleCallbacks(this)
    }

    fun isInForeground() = started > 0

    override fun onActivityStarted(activity: Activity) {
        started++
        lastActivity = WeakReference(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        started--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit

    companion object {
        fun isProcessForeground(source: ActivityStateSource): Boolean =
            (source.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses.orEmpty()
                .any { it.pid == Process.myPid() && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND }
    }
}

fun assertMainThread() = check(Looper.myLooper() == Looper.getMainLooper()) { "Not on the main thread" }
