package com.landalia.fengshuicompass.gua64study

import android.content.Context
import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.models.Gua64Item
import org.jsoup.Jsoup

/**
 * 变卦: the 64 hexagrams as lines that change. Names here are the short names ("乾", "大有"), that
 * is BaGuaManager.gua64's names without 卦. Ids are BaGuaManager's six-bit strings, written from
 * the top line down; a key of yao (BianGuaViewModel) runs the other way, from 初爻 up.
 */
object BianGuaManager {

    // 京房八宫, in their usual order, and the eight steps of each palace
    private val palaces = listOf("乾", "震", "坎", "艮", "坤", "巽", "离", "兑")
    private val palaceSteps = listOf("本宫", "一世", "二世", "三世", "四世", "五世", "游魂", "归魂")

    // Lines flipped from the palace's pure hexagram at each step, counted from 初爻 = 1: the
    // worlds flip 初 up to their number, 游魂 turns the fourth line of 五世 back, 归魂 then turns
    // the lower trigram back.
    private val palaceFlips = listOf(
        setOf(), setOf(1), setOf(1, 2), setOf(1, 2, 3), setOf(1, 2, 3, 4), setOf(1, 2, 3, 4, 5),
        setOf(1, 2, 3, 5), setOf(5)
    )

    private val yaoPlaces = listOf("初", "二", "三", "四", "五", "上")

    // The page text of each hexagram, by its order (1..64), read by loadData
    private val details = mutableMapOf<Int, String>()

    private var current: Gua64Item = BaGuaManager.gua64[0]

    private fun itemByName(name: String): Gua64Item? = BaGuaManager.gua64.firstOrNull { it.name == name + "卦" }

    private fun shortName(item: Gua64Item) = item.name.removeSuffix("卦")

    // The King Wen order (1..64) of a hexagram, as in BaGuaManager.gua64Order
    private fun orderOf(item: Gua64Item) = BaGuaManager.gua64OrderList.indexOf(item.text1) + 1

    /**
     * Index 0 is 乾 at the top of the 先天 circle; counting on, 夬, 大有 … 复 fill one half and
     * 坤, 剥 … 姤 the other half back up to the top.
     */
    fun getGuaCircleName(index: Int): String =
        shortName(BaGuaManager.gua64[if (index < 32) index else 95 - index])

    /**
     * The 先天 square: 坤 at the top left, 乾 at the bottom right; a row shares its lower trigram,
     * a column its upper one.
     */
    fun getGuaSquareName(row: Int, column: Int): String = shortName(BaGuaManager.gua64[63 - (row * 8 + column)])

    /**
     * Row 0 holds the titles of the eight steps; row 1..8 is one palace, its pure hexagram first.
     */
    fun getGuaChangeName(row: Int, column: Int): String {
        if (row == 0) return palaceSteps[column]
        val pure = BaGuaManager.baGuaBinaryDict[palaces[row - 1]]!!.repeat(2)
        val id = pure.mapIndexed { i, c ->
            // character i of an id is line 6 - i
            if ((6 - i) in palaceFlips[column]) (if (c == '1') '0' else '1') else c
        }.joinToString("")
        return shortName(BaGuaManager.gua64.first { it.id == id })
    }

    /**
     * The hexagram's sign from the Yijing Hexagram Symbols block (䷀ is 乾, the first in order).
     */
    fun getGuaSymbolBy(name: String): String {
        val item = itemByName(name) ?: return ""
        return (0x4DC0 + orderOf(item) - 1).toChar().toString()
    }

    // 乾, 坤, 震, 巽, 坎, 离, 艮, 兑 doubled: the same trigram above and below
    fun isPureBaGua(name: String): Boolean {
        val id = itemByName(name)?.id ?: return false
        return id.substring(0, 3) == id.substring(3)
    }

    /**
     * Reads the text of each hexagram's page (BaGua64/<order>.html) once.
     */
    fun loadData(context: Context) {
        if (details.isNotEmpty()) return
        for (order in 1..64) {
            val html = context.assets.open("BaGua64/$order.html").bufferedReader().use { it.readText() }
            details[order] = Jsoup.parse(html).text()
        }
    }

    /**
     * Makes the hexagram of key (one 0/1 per yao, 初爻 first) the current one.
     */
    fun getGuaDetailBy(key: String) {
        val id = key.reversed()
        current = BaGuaManager.gua64.first { it.id == id }
    }

    fun getFullGuaName(yaos: List<Int>): String {
        val id = yaos.reversed().joinToString("")
        val item = BaGuaManager.gua64.first { it.id == id }
        return "${orderOf(item)}、${item.text1}"
    }

    fun getGuaDetail(): String = details[orderOf(current)] ?: current.text2

    /**
     * The names of the current hexagram's six yao, 初爻 first: 九 for a yang line, 六 for a yin one,
     * e.g. 初九, 六二 … 上九.
     */
    fun getYaoDetail(): List<String> {
        val lines = current.id.reversed()
        return lines.mapIndexed { i, c ->
            val kind = if (c == '1') "九" else "六"
            when (i) {
                0, 5 -> yaoPlaces[i] + kind
                else -> kind + yaoPlaces[i]
            }
        }
    }
}
