/*
 * Creates the notification channels and posts push notifications that open ShellActivity when
 * tapped. post first checks the runtime permission, then makes sure the channels exist. It then
 * takes a fresh id from a process-wide counter and uses it as both the notification id and the
 * PendingIntent request code.
 */
package org.ixrimex.anet.push

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicInteger
import org.ixrimex.anet.R
import org.ixrimex.anet.ShellActivity
import org.ixrimex.anet.ui.shell.ShellDestination

object PushNotifications {
    private val nextNotificationId = AtomicInteger(1)
    private var channelsCreated = false

    fun createChannels(context: Context) {
        // Channels exist only from Android O onward; on older versions the builder ignores the
        // channel id.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        // The flag limits channel creation to once per process and resets when the process
        // restarts.
        if (channelsCreated) return

        val manager = context.getSystemService(NotificationManager::class.java)
        manager?.createNotificationChannels(
            listOf(
                NotificationChannel(PushChannels.SUPPORT, "Поддержка", NotificationManager.IMPORTANCE_DEFAULT),
                NotificationChannel(PushChannels.ACCESS, "Доступ", NotificationManager.IMPORTANCE_DEFAULT),
                NotificationChannel(PushChannels.DEVICE, "Устройства", NotificationManager.IMPORTANCE_DEFAULT),
            ),
        )
        channelsCreated = true
    }

    fun post(context: Context, notification: PushNotificationSpec) {
        // On Android 13 and later, if POST_NOTIFICATIONS is not granted, the notification is
        // dropped before any channel or id is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        createChannels(context)

        // The counter starts at 1. Using the id as the request code keeps each PendingIntent
        // distinct, so FLAG_UPDATE_CURRENT cannot overwrite the extras of another notification's
        // intent.
        val id = nextNotificationId.getAndIncrement()
        val intent = Intent(context, ShellActivity::class.java).apply {
            // CLEAR_TOP finishes any activities above an existing ShellActivity in the task.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            if (notification.opensSupport) {
                putExtra(ShellActivity.EXTRA_INITIAL_ROUTE, ShellDestination.SUPPORT.route)
            }
        }
        val pendingIntent = PendingIntent.getActivity(
            context,
            id,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

        val rendered = NotificationCompat.Builder(context, notification.channelId)
            .setSmallIcon(R.drawable.anet_new_round)
            .setContentTitle(notification.title)
            .setContentText(notification.body)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()

        context.getSystemService(NotificationManager::class.java)?.notify(id, rendered)
    }
}
