/*
 * Connects the Glance widget to Android's app-widget broadcasts by naming TimeCompassAppWidget as
 * its content.
 */
package com.landalia.fengshuicompass.timecompass

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

class TimeCompassAppWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = TimeCompassAppWidget()
}
