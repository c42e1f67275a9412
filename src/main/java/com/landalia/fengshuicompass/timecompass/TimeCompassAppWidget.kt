/*
 * Draws a home-screen widget with Jetpack Glance that shows four text lines and a moon-phase
 * picture taken from TimeCompassManager. When the widget is drawn, provideGlance first asks
 * TimeCompassManager to update for the current Date, then loads the bitmap named by its moonImage
 * field and passes it to TimeCompassAppWidgetView. The view reads the four text lines straight
 * from that shared object, so they show whatever the last updateWidget call left there. Tapping
 * anywhere on the widget opens MainActivity.
 */
package com.landalia.fengshuicompass.timecompass

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.actionStartActivity
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.ContentScale
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import com.landalia.fengshuicompass.MainActivity
import java.util.Date

class TimeCompassAppWidget : GlanceAppWidget() {
    /**
     * One layout is produced for whatever size the host gives the widget, and the content is not
     * recomposed for each size.
     */
    override val sizeMode = SizeMode.Single
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // This must run before the image name and text lines are read, both here and in the view.
        TimeCompassManager.updateWidget(Date())
        val moonImage = getMoonImage(context, "moonphase/${TimeCompassManager.moonImage}")
        provideContent {
            GlanceTheme {
                // If getMoonImage returns null, the non-null assertion throws and no content is
                // drawn.
                TimeCompassAppWidgetView(moonImage!!)
            }
        }
    }
}

@Composable
fun TimeCompassAppWidgetView(bitmap: Bitmap) {
    Column(
        modifier = GlanceModifier.fillMaxSize()
            .background(GlanceTheme.colors.background)
            .cornerRadius(8.dp)
            .clickable(actionStartActivity(MainActivity::class.java)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            modifier = GlanceModifier,
            text = TimeCompassManager.mediumFirstLine,
            style = TextStyle(fontSize = 24.sp)
        )
        Text(
            modifier = GlanceModifier,
            text = TimeCompassManager.mediumSecondLine,
            style = TextStyle(fontSize = 24.sp)
        )
        Text(
            modifier = GlanceModifier,
            text = TimeCompassManager.mediumThirdLine,
            style = TextStyle(fontSize = 24.sp)
        )
        // The fourth line sits beside the moon picture, which is scaled to fit a 64 dp square.
        Row(
            modifier = GlanceModifier.fillMaxWidth(),
            horizontalAlignment = Alignment.Horizontal.CenterHorizontally
        ) {
            Text(
                modifier = GlanceModifier.padding(8.dp),
                text = TimeCompassManager.mediumFourthLine,
                style = TextStyle(fontSize = 24.sp)
            )
            Image(
                provider = ImageProvider(bitmap),
                contentDescription = "",
                modifier = GlanceModifier.size(64.dp),
                contentScale = ContentScale.Fit
            )
        }
    }
}
