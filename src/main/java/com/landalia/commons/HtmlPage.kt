package com.landalia.commons

import com.landalia.fengshuicompass.models.okHttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * Fetches a web page with a GET and returns its body as text, decoded with the charset the reply
 * names (UTF-8 when it names none). Runs on the IO dispatcher; a failed connection, a reply that
 * is not 2xx or a url that is not absolute throws.
 */
suspend fun getHtmlPage(url: String): String = withContext(Dispatchers.IO) {
    val request = Request.Builder().url(url).get().build()
    okHttpClient.newCall(request).execute().use { response ->
        if (!response.isSuccessful) throw java.io.IOException("HTTP ${response.code} for $url")
        response.body!!.string()
    }
}
