/*
 * Lets the user choose launchable apps for the split tunnel. onCreate fills the shared `selected`
 * set from PrefsAllowedAppsStore, lists the launcher apps and gives them to AppsAdapter. Each
 * row's checkbox adds or removes its package in `selected`. Only the save button writes `selected`
 * back to the store and finishes with RESULT_OK, so leaving any other way stores nothing.
 */
package org.ixrimex.anet

import android.app.Activity
import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.ixrimex.anet.vpn.PrefsAllowedAppsStore

/** Пикер раздельного туннеля: запускаемые приложения с флажками; «Сохранить» записывает выбор. */
class AppSelectionActivity : Activity() {
    /**
     * Starts as the stored set and is not filtered, so a package saved earlier stays selected even
     * when no row shows it.
     */
    private val selected = mutableSetOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_selection)
        val store = PrefsAllowedAppsStore(this)
        selected += store.read()
        // An app can have several launcher activities, so distinctBy keeps one row per package.
        // This app is left out, and the rows sort by lower-cased label.
        val apps = packageManager
            .queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)
            .distinctBy { it.activityInfo.packageName }
            .filter { it.activityInfo.packageName != packageName }
            .sortedBy { it.loadLabel(packageManager).toString().lowercase() }
        requireViewById<RecyclerView>(R.id.recyclerViewApps).apply {
            layoutManager = LinearLayoutManager(this@AppSelectionActivity)
            adapter = AppsAdapter(apps)
        }
        requireViewById<Button>(R.id.btnSave).setOnClickListener {
            store.save(selected.toSet())
            setResult(RESULT_OK)
            finish()
        }
    }

    private inner class AppsAdapter(private val apps: List<ResolveInfo>) : RecyclerView.Adapter<AppHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            AppHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_app, parent, false))

        override fun getItemCount() = apps.size

        override fun onBindViewHolder(holder: AppHolder, position: Int) {
            val app = apps[position]
            val pkg = app.activityInfo.packageName
            holder.icon.setImageDrawable(app.loadIcon(packageManager))
            holder.name.text = app.loadLabel(packageManager)
            // A recycled holder still has the previous row's listener, so it is cleared first;
            // otherwise setting isChecked would add or remove that earlier package.
            holder.check.setOnCheckedChangeListener(null)
            holder.check.isChecked = pkg in selected
            holder.check.setOnCheckedChangeListener { _, checked -> if (checked) selected += pkg else selected -= pkg }
            // A tap anywhere on the row toggles the checkbox, and the change goes through the
            // listener above.
            holder.itemView.setOnClickListener { holder.check.toggle() }
        }
    }

    private class AppHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.requireViewById(R.id.appIcon)
        val name: TextView = view.requireViewById(R.id.appName)
        val check: CheckBox = view.requireViewById(R.id.appCheckBox)
    }
}
