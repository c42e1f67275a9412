package com.landalia.commons

import android.content.Context

/**
 * Looks resources up by name, the way the iOS version of the menus names them.
 */
object IOSUtil {
    fun nsLocalizedString(name: String, context: Context): String {
        val id = context.resources.getIdentifier(name, "string", context.packageName)
        return if (id == 0) name else context.getString(id)
    }

    fun drawableNameToResID(name: String, context: Context): Int =
        context.resources.getIdentifier(name, "drawable", context.packageName)

    fun mipMapNameToResID(name: String, context: Context): Int =
        context.resources.getIdentifier(name, "mipmap", context.packageName)
}
