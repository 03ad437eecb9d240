package org.ixrimex.anet

import android.app.Application
import com.google.firebase.FirebaseApp
import org.ixrimex.anet.push.PushAvailability
import org.ixrimex.anet.push.PushBootstrap
import org.ixrimex.anet.push.PushNotifications

/** Приложение: при старте поднимает push (Firebase и каналы), если есть сервисы Google Play. */
class AnetApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        PushBootstrap(
            isAvailable = { PushAvailability.forContext(this).isAvailable },
            initializeFirebase = { FirebaseApp.initializeApp(this) },
            createChannels = { PushNotifications.createChannels(this) },
        ).start()
    }
}
