/*
 * Fetches explanation text from a remote ASP.NET form page and appends it, line by line, to the
 * shared help list. getExplain first calls getHiddenState, which loads the page and stores its
 * hidden form tokens in this object's fields. If any token is empty it stops. Otherwise it posts
 * the form twice with the same selections but different AiXing values, takes the #txtMain text
 * from each response and appends it with separators. makePostBody reads the stored tokens, so it
 * must run after getHiddenState.
 */
package com.landalia.fengshuicompass.models

import android.util.Log

import com.landalia.commons.getHtmlPage

import java.net.URLEncoder

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import org.jsoup.Jsoup

/**
 * One client, reused for both form posts in this file.
 */
var okHttpClient = OkHttpClient.Builder().build()

object XuanKongFeiXingExplainManager {

    // A setting: overridden by -Dxuankong.url (or by assigning it).
    var url = System.getProperty("xuankong.url") ?: "http://fate.china95.net/xuankong/index.aspx"
    val postBody = "__VIEWSTATE=(__VIEWSTATE)&__VIEWSTATEGENERATOR=(__VIEWSTATEGENERATOR)&__EVENTVALIDATION=(__EVENTVALIDATION)&" +
            "DropDownList1=(shanxiang)&DropDownList2=(yun)&AiXing=(AiXing)&cmbOK=%C8%B7%B6%A8&txtMain="
    // Accumulates across calls and is never cleared here, so a second getExplain appends more
    // sections after the first.
    var help = mutableListOf<String>()

    // Set by getHiddenState; empty means the fetch failed or the field was missing.
    var viewState = ""
    var viewStateGenerator = ""
    var eventValidation = ""

    suspend fun getExplain(shanXiang: String, yun: String) {
        getHiddenState()
        if (viewState.isEmpty()) {
            return
        }
        if (viewStateGenerator.isEmpty()) {
            return
        }
        if (eventValidation.isEmpty()) {
            return
        }

        // Example: lines a, empty, b, c give header, a, b, c; dropping the last two leaves header,
        // a, then the separator.
        getExplainTextXia(shanXiang, yun).split("\r\n").run {
            help.add("*解盘说明")
            forEach {
                if (it.isEmpty()) return@forEach
                help.add(it)
            }
            if (help.isNotEmpty()) help.removeLast()
            if (help.isNotEmpty()) help.removeLast()
            help.add("=======================")
        }
        // This section is split on "\n\r" and gets no header; the same two-entry trim can reach
        // into earlier entries if it adds fewer than two lines.
        getExplainTextTi(shanXiang, yun).split("\n\r").run {
            forEach {
                if (it.isEmpty()) return@forEach
                help.add(it)
            }
            if (help.isNotEmpty()) help.removeLast()
            if (help.isNotEmpty()) help.removeLast()
            help.add("=======================")
        }
    }

    fun showHelp() {
        help.forEach {
            Log.d("showHelp", it)
        }
    }

    // Loads the page and reads the ASP.NET hidden form fields needed for the post back.
    private suspend fun getHiddenState() {
        // Cleared first, so a failed load leaves them empty and getExplain stops.
        viewState = ""
        viewStateGenerator = ""
        eventValidation = ""
        try {
            Jsoup.parse(getHtmlPage(url)).run {
                // Already encoded because makePostBody adds these values with addEncoded, which
                // sends them as given.
                viewState = URLEncoder.encode(select("#__VIEWSTATE").attr("value"), "UTF-8")
                viewStateGenerator = select("#__VIEWSTATEGENERATOR").attr("value")
                eventValidation = URLEncoder.encode(select("#__EVENTVALIDATION").attr("value"), "UTF-8")
            }
        } catch (e: Exception) {
            // Exceptions are only logged, and getExplain sees empty tokens.
            Log.d("getHiddenState", e.localizedMessage)
        }
    }

    private fun makePostBody(shanXiang: String, yun: String, aiXing: String) : RequestBody {
        // The selections are sent as GB2312 percent-escapes, passed through unchanged by
        // addEncoded.
        val shanXiang_urlencode = URLEncoder.encode(shanXiang, "GB2312")
        val yun_urlencode = URLEncoder.encode(yun, "GB2312")
        val formBody = FormBody.Builder().run {
            addEncoded("__VIEWSTATE", viewState)
            addEncoded("__VIEWSTATEGENERATOR", viewStateGenerator)
            addEncoded("__EVENTVALIDATION", eventValidation)
            addEncoded("DropDownList1", shanXiang_urlencode)
            addEncoded("DropDownList2", yun_urlencode)
            addEncoded("AiXing", aiXing)
            addEncoded("cmbOK", "%C8%B7%B6%A8")
            addEncoded("txtMain", "")
        }

        return formBody.build()
    }

    // Blocks the calling thread on execute, and throws if the response has no body.
    private fun getExplainTextXia(shanXiang: String, yun: String): String {
        val formBody = makePostBody(shanXiang, yun, "RB_Xia")

        val request = Request.Builder().url(url).post(formBody).build()
        val response = okHttpClient.newCall(request).execute()
        val content = response.body!!.string()

        return Jsoup.parse(content).select("#txtMain").text()
    }

    // Same request as getExplainTextXia, differing only in the AiXing value.
    private fun getExplainTextTi(shanXiang: String, yun: String): String {
        val formBody = makePostBody(shanXiang, yun, "RB_Ti")

        val request = Request.Builder().url(url).post(formBody).build()
        val response = okHttpClient.newCall(request).execute()
        val content = response.body!!.string()

        return Jsoup.parse(content).select("#txtMain").text()
    }
}
