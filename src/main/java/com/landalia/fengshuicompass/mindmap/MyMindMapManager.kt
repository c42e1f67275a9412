/*
 * Keeps a fixed catalogue of titled HTML assets and a shared index of the current selection.
 * Callers set currentMindMapIndex first, then read that entry's title or load its file text from
 * the assets MindMap folder.
 */
package com.landalia.fengshuicompass.mindmap

import android.content.Context
import kotlin.io.readText

object MyMindMapManager {
    /**
     * Positions in this list are the indices used by currentMindMapIndex and getMindMapTitle. Some
     * titles repeat, and entries differ only by file. The adMobNative entry has an empty file, so
     * no HTML asset backs that slot.
     */
    val svgmindmaps = listOf(
        MyTreeView("北京大学公开课-风水学", "fs_mm_1.html"),
        MyTreeView("现代住宅风水", "fs_mm_2.html"),
        MyTreeView("阴阳学说", "fs_mm_3.html"),
        MyTreeView("五行学说", "fs_mm_4.html"),
        MyTreeView("五行学说", "fs_mm_5.html"),
        MyTreeView("航天史及古代天文历法", "fs_mm_6.html"),
        MyTreeView("航天史及古代天文历法2", "fs_mm_7.html"),
        MyTreeView("天干", "fs_mm_8.html"),
        MyTreeView("二十八星宿", "fs_mm_9.html"),
        MyTreeView("十二星座与二十四节气", "fs_mm_10.html"),
        MyTreeView("用易经的智慧：认清人生的六个阶段", "fs_mm_11.html"),
        MyTreeView("易经", "fs_mm_12.html"),
        MyTreeView("易经64卦", "fs_mm_13.html"),
        MyTreeView("adMobNative", ""),
        MyTreeView("十二星座", "fs_mm_14.html"),
        MyTreeView("塔罗牌", "fs_mm_15.html"),
        MyTreeView("贪狼星作用", "fs_mm_16.html"),
        MyTreeView("六气", "fs_mm_17.html"),
        MyTreeView("五行命理分析", "fs_mm_18.html"),
        MyTreeView("五脏与五行", "fs_mm_19.html"),
        MyTreeView("中国古文化知识", "fs_mm_20.html"),
        MyTreeView("奇门遁甲", "qmdj_mm_1.html"),
        MyTreeView("易经六十四卦", "yj64gua_mm_1.html"),
        MyTreeView("《易经》六十四卦", "yj64gua_mm_2.html"),
        MyTreeView("易经", "yj64gua_mm_3.html"),
        MyTreeView("梅花易数", "mhys_mm_1.html"),
        MyTreeView("大六壬 九宗门", "dlr_mm_1.html"),
    )

    /**
     * This index is zero-based and not bounds-checked. Any value outside 0 until mindMapCount
     * makes the getters throw IndexOutOfBoundsException.
     */
    var currentMindMapIndex = 0
    val mindMapCount: Int
        get() = svgmindmaps.size

    fun getMindMapTitle(index: Int): String{
        return svgmindmaps[index].name
    }

    fun getCurrentMindMapTitle(): String{
        return svgmindmaps[currentMindMapIndex].name
    }

    fun getCurrentMindMapHtml(context: Context): String{
        val filename = svgmindmaps[currentMindMapIndex].file
        // use closes the reader and asset stream even when reading fails; the whole file is
        // returned as one String.
        return context.assets.open("MindMap/" + filename).bufferedReader().use { it.readText() }
    }
}
