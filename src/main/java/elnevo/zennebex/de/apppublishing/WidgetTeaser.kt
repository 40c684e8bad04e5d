package elnevo.zennebex.de.apppublishing

import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import android.widget.RemoteViews
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

/**
 * Implementation of App Widget functionality.
 */
class WidgetTeaser : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {

        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            val views = RemoteViews(context.packageName, R.layout.widget_teaser)

            // Intent für Klick auf den Titel
            val refreshIntent = Intent(context, WidgetTeaser::class.java).apply {
                // onReceive matches this exact action string to reload the list.
                action = "de.zennebex.REFRESH_WIDGET_DATA"
            }
            val refreshPendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                refreshIntent,
                0
            )
            views.setOnClickPendingIntent(R.id.widgetTitleLabel, refreshPendingIntent)

            // Setup ListView mit RemoteViewsService (verwende WidgetTeaserRemoteViewsService)
            val serviceIntent = Intent(context, WidgetTeaserRemoteViewsService::class.java)
            // The list rows come from this service; a tap on a row fills in the template set
            // below.
            views.setRemoteAdapter(R.id.widgetListView, serviceIntent)

            val startActivityIntent = Intent(context, MainContentActivity::class.java)
            // A row tap opens MainContentActivity with its parent stack, so back navigation
            // follows the declared parents.
            val startActivityPendingIntent: PendingIntent = TaskStackBuilder.create(context).run {
                // Add the intent, which inflates the back stack.
                addNextIntentWithParentStack(startActivityIntent)
                // Get the PendingIntent containing the entire back stack.
                getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
            }
            views.setPendingIntentTemplate(
                R.id.widgetListView, startActivityPendingIntent
            )

            // Update widget
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
        // The worker fetches the teasers and then sends the refresh broadcast, whose missing widget ids call no onUpdate.
        WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(RefreshContentWorker::class.java))
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Both this and the custom refresh action only mark the list data as changed for every
        // instance of this widget, and the adapter then reloads its rows.
        if(intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
            val widgetManager = AppWidgetManager.getInstance(context)
            val thisAppWidgetComponentName = ComponentName(context, WidgetTeaser::class.java)
            val widgetIds = widgetManager.getAppWidgetIds(thisAppWidgetComponentName)

            widgetManager.notifyAppWidgetViewDataChanged(widgetIds, R.id.widgetListView)
        }
        else if(intent.action == "de.zennebex.REFRESH_WIDGET_DATA") {
            val widgetManager = AppWidgetManager.getInstance(context)
            val thisAppWidgetComponentName = ComponentName(context, WidgetTeaser::class.java)
            val widgetIds = widgetManager.getAppWidgetIds(thisAppWidgetComponentName)

            // Daten im Adapter neu laden
            widgetManager.notifyAppWidgetViewDataChanged(widgetIds, R.id.widgetListView)
        }
        // For update broadcasts the base class calls onUpdate only when the intent carries widget
        // ids; the one sent by sendRefreshBroadcast carries none.
        super.onReceive(context, intent)
    }

    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created
        super.onEnabled(context)
        // Records under "widget_active" in the default preferences whether any instance exists.
        setWidgetActive(true, context)
    }

    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
        super.onDisabled(context)
        setWidgetActive(false, context)
    }

    private fun setWidgetActive(isActive: Boolean, context: Context){
        val pref = PreferenceManager.getDefaultSharedPreferences(context)
        val edit = pref.edit()
        edit.putBoolean("widget_active", isActive)
        // commit writes synchronously, so the flag is stored before the callback returns.
        edit.commit()
    }

    companion object {
        var EXTRA_LABEL = R.string.widget_teaser_label

        var widgetContext: Context? = null

        fun sendRefreshBroadcast(context: Context) {
            // The explicit component means only this provider receives the broadcast.
            val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            intent.component = ComponentName(context, WidgetTeaser::class.java)
            context.sendBroadcast(intent)
        }

        /**
         * Sets the bare layout without the click handlers or list adapter that onUpdate adds.
         */
        internal fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager,
                                     appWidgetId: Int) {

            // Construct the RemoteViews object
            val views = RemoteViews(context.packageName, R.layout.widget_teaser)

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
