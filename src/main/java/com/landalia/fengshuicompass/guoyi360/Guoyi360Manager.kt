/*
 * Builds two short lists of study-page entries for the hexagram names held by BaGuaManager, serves
 * them to a two-section list by section and row, and then fetches the selected page and collects
 * its article links. The expected call order is an optional setupGua64ID, then setup, then the row
 * getters. The caller then sets selectSection and selectRow, calls getSelectPageContent, and reads
 * the contents getters. All state lives in this single object's mutable fields, so every caller
 * shares one selection and one contents list.
 */
package com.landalia.fengshuicompass.guoyi360

import android.util.Log
import com.landalia.commons.getHtmlPage
import com.landalia.fengshuicompass.gua64study.BianGuaManager
import com.landalia.fengshuicompass.models.BaGuaManager
import org.jsoup.Jsoup

object Guoyi360Manager {

    val baseURL = "https://wap.guoyi360.com/"
    val baseURL2 = "https://wap.guoyi360.com"

    /**
     * A name's position gives the number in its paths: index i becomes "64gua%02d" of i+1, so "蒙"
     * at index 3 maps to "64gua04".
     */
    val gua64Sequence = listOf(
        "乾","坤","屯","蒙","需","讼","师","比","小畜","履","泰","否","同人","大有","谦","豫","随","蛊","临","观","噬嗑","贲","剥","复","无妄","大畜","颐","大过","坎","离","咸","恒","遁","大壮","晋","明夷","家人","睽","蹇","解","损","益","夬","姤","萃","升","困","井","革","鼎","震","艮","渐","归妹","丰","旅","巽","兑","涣","节","中孚","小过","既济","未济"
    )

    /**
     * xiangGuas backs section 0, zuoGuas backs section 1, and contents holds the links from the
     * last page fetch.
     */
    var xiangGuas: List<GuaItem> = listOf<GuaItem>()
    var zuoGuas: List<GuaItem> = listOf<GuaItem>()
    var contents: MutableList<GuaItem> = mutableListOf<GuaItem>()

    /**
     * getSelectPageContent, getSelectTitle and getSelectURL read this selection; selectContents is
     * not read in this object.
     */
    var selectSection = 0
    var selectRow = 0
    var selectContents = -1

    var xiangGua64 = ""
    var zuoGua64 = ""
    var gua64ID = ""

    fun setupGua64ID(id: String) {
        gua64ID = id
        xiangGua64 = ""
        zuoGua64 = ""
        xiangGuas = listOf<GuaItem>()
        zuoGuas = listOf<GuaItem>()
    }

    fun setup() {
        xiangGua64 = BaGuaManager.xiangGua64
        zuoGua64 = BaGuaManager.zuoGua64
        // If the name is empty, this list keeps whatever value it had before; only setupGua64ID
        // resets it.
        if (xiangGua64.length > 0) {
            val baGuaName = xiangGua64.replace("卦","")
            // indexOf returns -1 for a name not in the sequence, and makeData then treats it as
            // index 0, giving "64gua01" paths.
            val splitIndex = gua64Sequence.indexOf(baGuaName)
            xiangGuas = makeData(xiangGua64,splitIndex)
        }
        if (zuoGua64.length > 0) {
            val baGuaName = zuoGua64.replace("卦","")
            val splitIndex = gua64Sequence.indexOf(baGuaName)
            zuoGuas = makeData(zuoGua64,splitIndex)
        }
        // This runs only while xiangGuas is empty. setupGua64ID clears the lists, so an
        // earlier result does not keep this fallback from running.
        if (gua64ID.length > 0 && xiangGuas.isEmpty()) {
            val gua64Name = BaGuaManager.getBaGuaName(gua64ID)
            val baGuaName = gua64Name.replace("卦","")
            val splitIndex = gua64Sequence.indexOf(baGuaName).let { if (it < 0) 0 else it }
            xiangGuas = makeData(gua64Name,splitIndex)
        }
    }

    fun hasGuaID(section: Int, row: Int): Boolean {
        val result = when (section) {
            // Every path from makeData is at least 7 characters ("64gua01"), so only the last
            // entry can pass, and only if getBaGuaID returned 6 characters. A row out of range
            // throws.
            0 -> (xiangGuas[row].url.length == 6)
            1 -> (zuoGuas[row].url.length == 6)
            else -> false
        }
        return result
    }

    fun getGuaID(section: Int, row: Int): String {
        val result = when (section) {
            0 -> xiangGuas[row].url
            1 -> zuoGuas[row].url
            else -> ""
        }
        return result
    }

    fun getRowCountOf(section: Int): Int {
        val result = when (section) {
            0 -> xiangGuas.size
            1 -> zuoGuas.size
            else -> 0
        }
        return result
    }

    fun getTitle(section: Int, row: Int): String {
        val result = when (section) {
            0 -> xiangGuas[row].name
            1 -> zuoGuas[row].name
            else -> ""
        }
        return result
    }

    /**
     * For a row whose url is "64gua04/xj/", this returns that path paired with baseURL +
     * "64gua04/xj/".
     */
    private fun getURL(section: Int, row: Int): GuaItem {
        val result = when (section) {
            0 -> xiangGuas[row].url.let { GuaItem(it,baseURL + it) }
            1 -> zuoGuas[row].url.let { GuaItem(it,baseURL + it) }
            else -> GuaItem("","")
        }
        return result
    }

    /**
     * Returns six entries in a fixed order: the site root for the hexagram, the xj, ys, gs and zh
     * subpages, and then its symbol plus name paired with its ID.
     */
    private fun makeData(gua64: String, gua64Index: Int): List<GuaItem> {
        val datas = mutableListOf<GuaItem>()

        // 数据来源 64gua34 / gs, xj, ys, zh
        var gua64ID = (if (gua64Index < 0) 0 else gua64Index).let { String.format("64gua%02d",it + 1) }
        datas.add(GuaItem("${gua64}数据来源:","$gua64ID"))
        datas.add(GuaItem("${gua64}详解","$gua64ID/xj/"))
        datas.add(GuaItem("${gua64}运势","$gua64ID/ys/"))
        datas.add(GuaItem("${gua64}故事","$gua64ID/gs/"))
        datas.add(GuaItem("${gua64}智慧","$gua64ID/zh/"))

        // 卦象符号 + 卦名, 卦 ID
        var gua64Name = gua64.replace("卦","")
        var baGuaSymbol = BianGuaManager.getGuaSymbolBy(gua64Name)

        // The last entry's url is whatever getBaGuaID returns, not a page path.
        var baGuaZH = BaGuaManager.getBaGuaID(gua64)
        datas.add(GuaItem(baGuaSymbol + gua64, baGuaZH))

        return datas
    }

    /**
     * This must match the two sections handled in the when branches above.
     */
    fun getSectionCount(): Int {
        return 2
    }

    suspend fun getSelectPageContent() {
        // contents is replaced before the fetch, so if getHtmlPage throws, the list stays empty
        // rather than stale.
        contents = mutableListOf<GuaItem>()
        // The first field is the relative path. The second is baseURL plus that path: the page
        // fetched, and each href must contain it.
        val (title, url) = getURL(selectSection,selectRow)
        val html = getHtmlPage(url)
        // hrefs already seen, to skip duplicate links
        val contentsList = mutableListOf<String>()
        val ahrefList = Jsoup.parse(html).select("a")
        for (ahref in ahrefList) {
            val href = ahref.attr("href")
            if (href.contains(url)) {
                if (href.endsWith(".html")) {
                    Log.d("Guoyi360Manager", "href = $href")
                    // The href is recorded before its text is checked. An anchor with empty text
                    // therefore blocks a later anchor that has the same href but a text.
                    if (contentsList.contains(href)) {
                        continue
                    }
                    else {
                        contentsList.add(href)
                        val ahrefText = ahref.text()
                        if (ahrefText.length == 0) {
                            continue
                        }
                        contents.add(GuaItem(ahrefText, href))
                    }
                }
            }
        }

    }

    fun getSelectTitle(): String {
        return getTitle(selectSection,selectRow)
    }

    fun getSelectURL(): String {
        return getURL(selectSection,selectRow).url
    }

    fun getContentsRowCount(): Int {
        return contents.size
    }

    fun getContentsName(row: Int): String {
        return contents[row].name
    }

    fun getContentsURL(row: Int): String {
        // The stored hrefs already hold the full page address, so they are returned as they are. baseURL
        // keeps a trailing slash for relative paths such as "64gua01/xj/".
        return contents[row].url
    }
}
