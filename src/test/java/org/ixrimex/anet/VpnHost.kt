package org.ixrimex.anet

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.VpnService
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.widget.Button
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.annotation.Resetter
import org.robolectric.shadows.ShadowVpnService
import org.robolectric.util.ReflectionHelpers

/** The host's side of VpnService.Builder: the app check, and an interface on a temporary file; the builder's settings are kept. */
@Implements(VpnService.Builder::class)
class ShadowVpnBuilder {
    @RealObject
    private lateinit var builder: VpnService.Builder

    /** The package check against this host's package manager (the device asks its package service). */
    @Implementation
    protected fun verifyApp(packageName: String) {
        RuntimeEnvironment.getApplication().packageManager.getApplicationInfo(packageName, 0)
    }

    /** Null, as on a device, while the app holds no VPN consent. */
    @Implementation
    protected fun establish(): ParcelFileDescriptor? {
        if (VpnService.prepare(RuntimeEnvironment.getApplication()) != null) return null
        val config = ReflectionHelpers.getField<Any>(builder, "mConfig")
        fun <T> field(owner: Any, name: String) = ReflectionHelpers.getField<T>(owner, name)
        established = Tunnel(field(config, "session"), field(config, "mtu"), field<List<Any>>(builder, "mAddresses").map(Any::toString),
            field<List<Any>>(builder, "mRoutes").map { field<Any>(it, "mDestination").toString() },
            field<List<String>>(config, "dnsServers").orEmpty(), field<List<String>?>(config, "allowedApplications").orEmpty())
        val file = File.createTempFile("tun", null).apply { deleteOnExit() }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE)
    }

    data class Tunnel(val session: String, val mtu: Int, val addresses: List<String>, val routes: List<String>,
        val dns: List<String>, val allowedApps: List<String>)

    companion object {
        /** The last interface established. */
        var established: Tunnel? = null

        @Resetter
        @JvmStatic
        fun reset() { established = null }
    }
}

/**
 * Android's side of the VPN under Robolectric: runs started services, answers the consent dialog (not held at first:
 * ShadowVpnService.prepare gives an intent until a grant) and the picker.
 */
class VpnHost {
    private val app get() = RuntimeEnvironment.getApplication()
    private val running = mutableMapOf<String, ServiceController<out Service>>()

    /** Delivers each service start as Android would: one instance until it stops itself. */
    fun runServices() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            val name = intent.component!!.className
            @Suppress("UNCHECKED_CAST")
            val service = running.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create() }
            service.withIntent(intent).startCommand(0, 1)
            if (shadowOf(service.get()).isStoppedBySelf) running.remove(name)!!.destroy()
        }
    }

    /** The user answers the consent dialog [activity] opened; a grant is held from then on. */
    fun answerConsent(activity: Activity, granted: Boolean) {
        val request = shadowOf(activity).nextStartedActivityForResult
        if (granted) ShadowVpnService.setPrepareResult(null)
        shadowOf(activity).receiveResult(request.intent, if (granted) Activity.RESULT_OK else Activity.RESULT_CANCELED, null)
    }

    /** Installs launchable apps with these labels (package com.example.<label>). */
    fun installApps(vararg labels: String) = labels.forEach { label ->
        val pkg = "com.example." + label.lowercase()
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
        })
        val main = ComponentName(pkg, "$pkg.Main")
        pm.addActivityIfNotPresent(main).nonLocalizedLabel = label
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /** In the picker [activity] opened: taps the rows with these labels, then Save, and hands the result back. */
    fun pick(activity: Activity, labels: Collection<String>) {
        val request = shadowOf(activity).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(AppSelectionActivity::class.java, request.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        picker.requireViewById<RecyclerView>(R.id.recyclerViewApps).children
            .filter { it.requireViewById<TextView>(R.id.appName).text in labels }.forEach { it.performClick() }
        picker.requireViewById<Button>(R.id.btnSave).performClick()
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }
}
