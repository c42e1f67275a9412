/*
 * Holds the fixed lookup tables of a feng shui compass and turns a compass angle in degrees into
 * the label text each compass plate shows. The tables cover trigrams, the 24 mountains, stems and
 * branches, solar terms, lunar mansions, the 64 hexagrams and star sequences. Angles map to
 * sectors by integer division: 45° per trigram, 15° per mountain and 5.625° per hexagram, and the
 * 坐 side is read at angle + 180. The init block fills the derived rings long72, long60,
 * long60Extra and long120 and the traditional hexagram order list once, when the object loads.
 * Shared mutable state sits in xiangGua64/zuoGua64, written by the plate label builders that show
 * hexagrams, and in the current-hexagram fields, written by setCurrentBaGua and
 * setCurrentBaGuaName.
 */
package com.landalia.fengshuicompass.models

import android.util.Log
import androidx.compose.ui.graphics.Color
import java.util.Calendar
import kotlin.math.sign

/**
 * A Kotlin object is a process-wide singleton, so every caller shares these tables and the mutable
 * current-hexagram and xiangGua64/zuoGua64 fields.
 */
object BaGuaManager {
    val xianTianBaGuaNames =
        arrayOf("坤", "震", "离", "兑", "乾", "巽", "坎", "艮")

    val baGuaSymbolDict = mapOf(
        "乾" to "☰",
        "兑" to "☱",
        "离" to "☲",
        "震" to "☳",
        "巽" to "☴",
        "坎" to "☵",
        "艮" to "☶",
        "坤" to "☷",
    )

    // Binary Bit Values.
    val baGuaBinaryDict = mapOf(
        "乾" to "111",
        "兑" to "011",
        "离" to "101",
        "震" to "001",
        "巽" to "110",
        "坎" to "010",
        "艮" to "100",
        "坤" to "000",
    )

    // 先天八卦
    val xianTianBaGuaCosmosDict = mapOf(
        "乾" to "天",
        "坤" to "地",
        "震" to "雷",
        "巽" to "风",
        "坎" to "水",
        "离" to "火",
        "艮" to "山",
        "兑" to "泽",
    )
    val xianTianBaGuaNumberDict = mapOf(
        "乾" to "一",
        "兑" to "二",
        "离" to "三",
        "震" to "四",
        "巽" to "五",
        "坎" to "六",
        "艮" to "七",
        "坤" to "八",
    )

    // 后天八卦
    val houTianBaGuaNames =
        arrayOf("坎", "艮", "震", "巽", "离", "坤", "兑", "乾")

    /**
     * No key maps to 五, and getHouTianBaGuaNumber throws a NullPointerException through !! for any
     * name outside these eight keys.
     */
    val houTianBaGuaNumberDict = mapOf(
        "坎" to "一",
        "坤" to "二",
        "震" to "三",
        "巽" to "四",
        "乾" to "六",
        "兑" to "七",
        "艮" to "八",
        "离" to "九",
    )
    /**
     * Every value here is a key of wuXingColorDict and wuXingTextColorDict, so
     * getWuXingColor(getHouTianBaGuaWuXing(name)) resolves for all eight trigrams.
     */
    val houTianWuXingDict = mapOf(
        "乾" to "金",
        "兑" to "金",
        "坤" to "土",
        "艮" to "土",
        "震" to "木",
        "巽" to "木",
        "坎" to "水",
        "离" to "火",
    )
    /**
     * Declared var, so a caller may swap in a whole new table; getWuXingColor always reads
     * whichever map is current.
     */
    var wuXingColorDict = mapOf(
        "金" to Color.White,
        "木" to Color.Green,
        "水" to Color.Black,
        "火" to Color.Red,
        "土" to Color.Yellow,
    )
    /**
     * Throws a NullPointerException through !! when name is not one of the five element keys.
     */
    fun getWuXingColor(name: String) = wuXingColorDict[name]!!
    /**
     * Paired key for key with wuXingColorDict so text contrasts with its fill: the Black 水 and Red
     * 火 fills get White text, and the other three get Black.
     */
    var wuXingTextColorDict = mapOf(
        "金" to Color.Black,
        "木" to Color.Black,
        "水" to Color.White,
        "火" to Color.White,
        "土" to Color.Black,
    )
    fun getWuXingTextColor(name: String) = wuXingTextColorDict[name]!!

    // 八方
    val directions = arrayOf(
        "北",
        "东北",
        "东",
        "东南",
        "南",
        "西南",
        "西",
        "西北",
    )

    // 24 山
    val moutain24 = arrayOf(
        "子", "癸", "丑", "艮",
        "寅", "甲", "卯", "乙",
        "辰", "巽", "巳", "丙",
        "午", "丁", "未", "坤",
        "申", "庚", "酉", "辛",
        "戌", "乾", "亥", "壬",
    )

    // 24 山 三合 阴阳
    val moutain24yinyangDict = mapOf(
        "申" to "阳",
        "子" to "阳",
        "辰" to "阳",
        "寅" to "阳",
        "午" to "阳",
        "戌" to "阳",
        "甲" to "阳",
        "乙" to "阳",
        "壬" to "阳",
        "癸" to "阳",
        "乾" to "阳",
        "坤" to "阳",

        "亥" to "阴",
        "卯" to "阴",
        "未" to "阴",
        "巳" to "阴",
        "酉" to "阴",
        "丑" to "阴",
        "丙" to "阴",
        "丁" to "阴",
        "庚" to "阴",
        "辛" to "阴",
        "艮" to "阴",
        "巽" to "阴",
    )
    // 24 山 三元 阴阳
    val moutain24yinyangSanYuanDict = mapOf(
        "子" to "阴",
        "癸" to "阴",
        "丑" to "阴",
        "艮" to "阳",

        "寅" to "阳",
        "甲" to "阳",
        "卯" to "阴",
        "乙" to "阴",
        "辰" to "阴",
        "巽" to "阳",

        "巳" to "阳",
        "丙" to "阳",
        "午" to "阴",
        "丁" to "阴",
        "未" to "阴",
        "坤" to "阳",

        "申" to "阳",
        "庚" to "阳",
        "酉" to "阴",
        "辛" to "阴",
        "戌" to "阴",
        "乾" to "阳",

        "亥" to "阳",
        "壬" to "阳",
    )

    // 24 山 五行
    val moutain24WuXingDict = mapOf(
        "辰" to "金",
        "戌" to "金",
        "丑" to "金",
        "未" to "金",
        "乾" to "木",
        "艮" to "木",
        "巽" to "木",
        "坤" to "木",
        "寅" to "水",
        "申" to "水",
        "巳" to "水",
        "亥" to "水",
        "壬" to "火",
        "甲" to "火",
        "丙" to "火",
        "庚" to "火",
        "子" to "火",
        "卯" to "火",
        "午" to "火",
        "酉" to "火",
        "癸" to "土",
        "乙" to "土",
        "丁" to "土",
        "辛" to "土",
    )

    // 10 个 天干
    val tianGans =
        arrayOf("甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸")

    // 12 个 地支
    val diZhis = arrayOf(
        "子", "丑", "寅", "卯", "辰", "巳",
        "午", "未", "申", "酉", "戌", "亥"
    )

    // 60 甲子, 按天干地支组合
    val jiaZi = listOf(
        "甲子", "乙丑", "丙寅", "丁卯", "戊辰",
        "己巳", "庚午", "辛未", "壬申", "癸酉",
        "甲戌", "乙亥", "丙子", "丁丑", "戊寅",
        "己卯", "庚辰", "辛巳", "壬午", "癸未",
        "甲申", "乙酉", "丙戌", "丁亥", "戊子",
        "己丑", "庚寅", "辛卯", "壬辰", "癸巳",
        "甲午", "乙未", "丙申", "丁酉", "戊戌",
        "己亥", "庚子", "辛丑", "壬寅", "癸卯",
        "甲辰", "乙巳", "丙午", "丁未", "戊申",
        "己酉", "庚戌", "辛亥", "壬子", "癸丑",
        "甲寅", "乙卯", "丙辰", "丁巳", "戊午",
        "己未", "庚申", "辛酉", "壬戌", "癸亥",
    )

    // 24 节气
    val jieQi24 = arrayOf(
        "大雪", "冬至", "小寒", "大寒",
        "立春", "雨水", "惊蛰", "春分",
        "清明", "谷雨", "立夏", "小满",
        "芒种", "夏至", "小暑", "大暑",
        "立秋", "处暑", "白露", "秋分",
        "寒露", "霜降", "立冬", "小雪"
    )
    /**
     * Index 0 is 大雪, not 立春, so index k is the k-th term counted from 大雪; anything outside 0..23
     * throws ArrayIndexOutOfBoundsException.
     */
    fun getJieQi(index: Int) = jieQi24[index]
    val jieQi24FourSeason = mapOf(
        "大雪" to "冬",
        "冬至" to "冬",
        "小寒" to "冬",
        "大寒" to "冬",

        "立春" to "春",
        "雨水" to "春",
        "惊蛰" to "春",
        "春分" to "春",
        "清明" to "春",
        "谷雨" to "春",

        "立夏" to "夏",
        "小满" to "夏",
        "芒种" to "夏",
        "夏至" to "夏",
        "小暑" to "夏",
        "大暑" to "夏",

        "立秋" to "秋",
        "处暑" to "秋",
        "白露" to "秋",
        "秋分" to "秋",
        "寒露" to "秋",
        "霜降" to "秋",

        "立冬" to "冬",
        "小雪" to "冬",
    )
    /**
     * The map covers all 24 terms of jieQi24, so only a name outside that array makes !! throw.
     */
    fun getSeasonOfJieQi(name: String) = jieQi24FourSeason[name]!!

    /**
     * The four rings start as empty strings and are filled by the setup functions run from init;
     * any slot a setup skips keeps "".
     */
    val long120 = Array(120){""}
    /**
     * After setupLong72 runs, 60 slots hold a 甲子 pair and the 12 slots whose index leaves
     * remainder 5 when divided by 6 stay "".
     */
    val long72 = Array(72){""}
    val long60 = Array(60){""}
    /**
     * Parallel to long60: long60Extra[k] is the label for the same slot k that long60[k] names.
     */
    val long60Extra = Array(60){""}

    /**
     * Steps through jiaZi six slots at a time and shifts by one each time the step wraps past 72.
     * i = 11 gives 66; i = 12 gives 72 → 0 + 1 = 1; i = 13 gives 78 → 6 + 1 = 7; i = 59 gives 354
     * → 66 + 4 = 70. So slots 0..4 hold 甲子, 丙子, 戊子, 庚子, 壬子, and index 5 of every six stays empty.
     */
    private fun setupLong72() {
        for (i in jiaZi.indices) {
            val y = i * 6
            val index = y.mod(72) + y.div(72)
            long72[index]=jiaZi[i]
        }
    }
    /**
     * Same stepping with a stride of 5 over 60 slots: i = 12 gives 60 → 0 + 1 = 1, and i = 59
     * gives 295 → 55 + 4 = 59. The five passes of twelve therefore fill every slot exactly once,
     * starting with 甲子, 丙子, 戊子, 庚子, 壬子 at 0..4.
     */
    private fun setupLong60() {
        // The label depends only on the slot's position within its group of five. Slot 0 gets 七三,
        // slots 1 and 3 get 正, slot 2 gets 五 and slot 4 gets 三七.
        val remainderStr = listOf("七三", "正", "五", "正", "三七")
        for (i in jiaZi.indices) {
            val y = i * 5
            val index = y.mod(60) + y.div(60)
            long60[index]=jiaZi[i]
            long60Extra[index]=remainderStr[index.mod(5)]
        }
    }

    /**
     * Writes the twelve branch groups in 地支 order, each list of five stems twice, so i ends at
     * exactly 12 × 10 = 120. A longer list or an extra pass would run past the array and throw.
     */
    private fun setupLong120() {
        var v : List<String>
        var i = 0
        // 甲、丙、戊、庚、壬
        v = listOf("甲子", "丙子", "戊子", "庚子", "壬子")
        for(ss in v) {
            long120[i++] = ss
        }
        for(ss in v) {
            long120[i++] = ss
        }

        v = listOf("乙丑", "丁丑", "己丑", "辛丑", "癸丑")
        for(ss in v) {
            long120[i++] = ss
        }
        for(ss in v) {
            long120[i++] = ss
        }

        v = listOf("甲寅", "丙寅", "戊寅", "庚寅", "壬寅")
        for(ss in v) {
            long120[i++] = ss
        }
        for(ss in v) {
            long120[i++] = ss
        }

        v = listOf("乙卯", "丁卯", "己卯", "辛卯", "癸卯")
        for(ss in v) {
            long120[i++] = ss
        }
        for(ss in v) {
            long120[i++] = ss
        }

        v = listOf("甲辰", "丙辰", "戊辰", "庚辰", "壬辰")
        for(ss in v) {
            long120[i++] = ss
        }
        for(ss in v) {
            long120[i++] = ss
        }

        v = listOf("乙巳", "丁巳", "己巳", "辛巳", "癸巳")
        for(ss in v) {
            long120[i++] = ss
        }
        for(ss in v) {
            long120[i++] = ss
        }

        v = listOf("甲午", "丙午", "戊午", "庚午", "壬午")
        for(ss in v) {
            long120[i++] = ss
        }
        for(ss in v) {
            long120[i++] = ss
        }

        v = listOf("乙未", "丁未", "己未", "辛未", "癸未")
        for(ss in v) {
            long120[i++] = ss
        }
        for(ss in v) {
            long120[i++] = ss
        }

        v = listOf("甲申", "丙申", "戊申", "庚申", "壬申")
        for(ss in v) {
            long120[i++] = ss
        }
        for(ss in v) {
            long120[i++] = ss
        }

        v = listOf("乙酉", "丁酉", "己酉", "辛酉", "癸酉")
        for(ss in v) {
            long120[i++] = ss
        }
        for(ss in v) {
            long120[i++] = ss
        }

        v = listOf("甲戌", "丙戌", "戊戌", "庚戌", "壬戌")
        for(ss in v) {
            long120[i++] = ss
        }
        for(ss in v) {
            long120[i++] = ss
        }

        v = listOf("乙亥", "丁亥", "己亥", "辛亥", "癸亥")
        for(ss in v) {
            long120[i++] = ss
        }
        for(ss in v) {
            long120[i++] = ss
        }

        // 每 5 个中第 1、3、5 个置空
        for(k in 0 until 120) {
            // The condition holds for k % 5 of 0, 2 or 4. In slots 0..4 (甲子 丙子 戊子 庚子 壬子) only 丙子
            // at 1 and 庚子 at 3 survive, and 5..9 repeat that, so 48 slots stay filled.
            if((k % 5) % 2 == 0) long120[k] = ""
        }
    }

    /**
     * Valid ranges are 0..71, 0..59, 0..59 and 0..119; an empty string means a blank slot, not a
     * missing lookup.
     */
    fun getLong72(index: Int) = long72[index]
    fun getLong60(index: Int) = long60[index]
    fun getLong60Extra(index: Int) = long60Extra[index]
    fun getLong120(index: Int) = long120[index]

    /**
     * All twelve branches map to "", while each stem and each corner trigram maps to one or two
     * mountain characters.
     */
    val baShaHuanQuan = mapOf(
        "子" to "",
        "癸" to "艮",
        "丑" to "",
        "艮" to "甲癸",
        "寅" to "",
        "甲" to "艮",
        "卯" to "",
        "乙" to "巽",
        "辰" to "",
        "巽" to "乙丙",
        "巳" to "",
        "丙" to "巽",
        "午" to "",
        "丁" to "坤",
        "未" to "",
        "坤" to "庚丁",
        "申" to "",
        "庚" to "坤",
        "酉" to "",
        "辛" to "乾",
        "戌" to "",
        "乾" to "辛壬",
        "亥" to "",
        "壬" to "乾",
    )
    /**
     * Returns "" for a branch and throws through !! only for a name outside the 24 mountains.
     */
    fun getBaShaHuanQuan(name: String) = baShaHuanQuan[name]!!

    val star24Fan = arrayOf(
        "龙楼", "玉叶", "八武", "帝座",
        "鸾驾", "天吊", "凤阁", "金箱",
        "鬼劫", "将军", "功曹", "天罡",
        "宝殿", "金枝", "炎烈", "龙墀",
        "帝辇", "天杀", "宝盖", "玉印",
        "劫杀", "华盖", "直符", "地杀"
    )

    /**
     * Keys cover all 24 mountains, and each maps to exactly one mountain character.
     */
    val jieYaoShaDict = mapOf(
        "壬" to "申",
        "子" to "巳",
        "癸" to "巳",
        "丑" to "辰",
        "艮" to "丁",
        "寅" to "未",
        "甲" to "丙",
        "卯" to "丁",
        "乙" to "申",
        "辰" to "未",
        "巽" to "癸",
        "巳" to "酉",
        "丙" to "辛",
        "午" to "酉",
        "丁" to "寅",
        "未" to "癸",
        "坤" to "乙",
        "申" to "癸",
        "庚" to "午",
        "酉" to "寅",
        "辛" to "丑",
        "戌" to "丑",
        "乾" to "卯",
        "亥" to "乙",
    )

    // 28 星宿
    val xingShu28Name = arrayOf(
        "角12太", "亢9太", "底16少", "房5太",
        "心6", "尾18", "箕9半", "斗22太",
        "牛7", "女11", "虚9少", "危16",
        "室18少", "壁9太", "奎18", "娄12太",
        "冑15少", "昴11", "毕16半", "觜0.5",
        "参9半", "井30少", "鬼2半", "柳13半",
        "星6太", "张17太", "翼20少", "轸18太"
    )

    // 度数, 五行
    val xingShu28Data = arrayOf(
        Pair(12.75,"木"),
        Pair(9.75,"金"),
        Pair(16.25,"土"),
        Pair(5.75,"火"),
        Pair(6.0,"火"),
        Pair(18.0,"火"),
        Pair(9.5,"水"),
        Pair(22.75,"木"),
        Pair(7.0,"金"),
        Pair(11.0,"土"),
        Pair(9.25,"火"),
        Pair(16.0,"火"),
        Pair(18.25,"火"),
        Pair(9.75,"水"),
        Pair(18.0,"木"),
        Pair(12.75,"金"),
        Pair(15.25,"土"),
        Pair(11.0,"火"),
        Pair(16.5,"火"),
        Pair(0.5,"火"),
        Pair(9.5,"水"),
        Pair(30.25,"木"),
        Pair(2.5,"金"),
        Pair(13.5,"土"),
        Pair(6.75,"火"),
        Pair(17.75,"火"),
        Pair(20.25,"火"),
        Pair(18.75,"水"),
    )

    /**
     * The fractional suffix of each name matches its degree in xingShu28Data: 太 adds 0.75, 少 0.25
     * and 半 0.5, so 角12太 is 12.75. The 28 degrees sum to 365.25, not 360.
     */
    fun getXingShu28Name(index: Int) = xingShu28Name[index]
    fun getXingShu28Degree(index: Int) = xingShu28Data[index].first
    /**
     * The element strings are keys of wuXingColorDict, so they can go straight into
     * getWuXingColor.
     */
    fun getXingShu28WuXing(index: Int) = xingShu28Data[index].second

    /**
     * All four throw a NullPointerException through !! for a name outside the eight trigrams.
     */
    fun getXianTianBaGuaCosmos(name: String) = xianTianBaGuaCosmosDict[name]!!
    fun getXianTianBaGuaNumber(name: String) = xianTianBaGuaNumberDict[name]!!
    fun getHouTianBaGuaWuXing(name: String) = houTianWuXingDict[name]!!
    fun getHouTianBaGuaNumber(name: String) = houTianBaGuaNumberDict[name]!!

    /**
     * Same !! rule for the 24 mountains. The 三合 and 三元 tables differ for several mountains; for
     * example, 子 is 阳 in moutain24yinyangDict and 阴 in moutain24yinyangSanYuanDict.
     */
    fun get24MountainYinYang(name: String) = moutain24yinyangDict[name]!!
    fun get24MountainYinYangSanYuan(name: String) = moutain24yinyangSanYuanDict[name]!!
    fun get24MountainWuXingRenPan(name: String) = moutain24WuXingDict[name]!!

    // 64 卦 卦序
    val gua64Order =
        "1、乾为天 2、坤为地 3、水雷屯 4、山水蒙 5、水天需 6、天水讼 7、地水师 8、水地比 " +
                "9、风天小畜 10、天泽履 11、地天泰 12、天地否 13、天火同人 14、火天大有 15、地山谦 16、雷地豫 " +
                "17、泽雷随 18、山风蛊 19、地泽临 20、风地观 21、火雷噬嗑 22、山火贲 23、山地剥 24、地雷复 " +
                "25、天雷无妄 26、山天大畜 27、山雷颐 28、泽风大过 29、坎为水 30、离为火 31、泽山咸 32、雷风恒 " +
                "33、天山遁 34、雷天大壮 35、火地晋 36、地火明夷 37、风火家人 38、火泽睽 39、水山蹇 40、雷水解 " +
                "41、山泽损 42、风雷益 43、泽天夬 44、天风姤 45、泽地萃 46、地风升 47、泽水困 48、水风井 " +
                "49、泽火革 50、火风鼎 51、震为雷 52、艮为山 53、风山渐 54、雷泽归妹 55、雷火丰 56、火山旅 " +
                "57、巽为风 58、兑为泽 59、风水涣 60、水泽节 61、风泽中孚 62、雷山小过 63、水火既济 64、火水未济"

    /**
     * setupGua64OrderList fills this once from gua64Order with the bare names in traditional
     * sequence, so the position plus one is the traditional number (乾为天 at 0 is number 1).
     */
    var gua64OrderList: MutableList<String> = ArrayList()

    /**
     * Ordered in eight blocks keyed by the lower trigram, with the upper trigram inside each block
     * in the order 乾兑离震巽坎艮坤. The id is the upper trigram's bits followed by the lower's, as in
     * baGuaBinaryDict. For example, 需 at index 5 is upper 坎 (position 5) over lower 乾 (block 0),
     * id 010111.
     */
    val gua64 = arrayOf(
        Gua64Item("乾卦", "乾为天", "刚健中正", "111111", "刀上", "xxdxxd"), // 0:
        Gua64Item("夬卦", "泽天夬", "决而能和", "011111", "上刀", "xhxxhx"), // 1:
        Gua64Item("大有卦", "火天大有", "顺天依时", "101111", "刀上", "dxxdxx"), // 2:
        Gua64Item("大壮卦", "雷天大壮", "壮勿妄动", "001111", "上刀", "xddxdd"), // 3:

        Gua64Item("小畜卦", "风天小畜", "蓄养待进", "110111", "上刀", "xdxxdx"), // 4:
        Gua64Item("需卦", "水天需", "守正待机", "010111", "刀上", "ddxddx"), // 5:
        Gua64Item("大畜卦", "山天大畜", "止而不止", "100111", "上刀", "dxxdxx"), // 6:
        Gua64Item("泰卦", "地天泰", "应时而变", "000111", "刀上", "xxdxxd"), // 7:

        Gua64Item("履卦", "天泽履", "脚踏实地", "111011", "上刀", "xhxxhx"), // 8:
        Gua64Item("兑卦", "兑为泽", "刚内柔外", "011011", "刀上", "xxdxxd"), // 9:
        Gua64Item("睽卦", "火泽睽", "异中求同", "101011", "上刀", "xddxdd"), // 10:
        Gua64Item("归妹卦", "雷泽归妹", "立家兴业", "001011", "刀上", "dxxdxx"), // 11:

        Gua64Item("中孚卦", "风泽中孚", "诚信立身", "110011", "上刀", "ddxddx"), // 12:
        Gua64Item("节卦", "水泽节", "万物有节", "010011", "上刀", "xdxxdx"), // 13:
        Gua64Item("损卦", "山泽损", "损益制衡", "100011", "刀上", "xxdxxd"), // 14:
        Gua64Item("临卦", "地泽临", "教民保民", "000011", "上刀", "dxxdxx"), // 15:

        Gua64Item("同人卦", "天火同人", "上下和同", "111101", "刀上", "dxxdxx"), // 16:
        Gua64Item("革卦", "泽火革", "顺天应人", "011101", "上刀", "xddxdd"), // 17:
        Gua64Item("离卦", "离为火", "附和依托", "101101", "刀上", "xxdxxd"), // 18:
        Gua64Item("丰卦", "雷火丰", "日中则斜", "001101", "上刀", "xhxxhx"), // 19:

        Gua64Item("家人卦", "风火家人", "诚威治业", "110101", "上刀", "dxxdxx"), // 20:
        Gua64Item("既济卦", "水火既济", "盛极将衰", "010101", "刀上", "xxdxxd"), // 21:
        Gua64Item("贲卦", "山火贲", "饰外扬质", "100101", "上刀", "xdxxdx"), // 22:
        Gua64Item("明夷卦", "地火明夷", "晦而转明", "000101", "刀上", "ddxddx"), // 23:

        Gua64Item("无妄卦", "天雷无妄", "无妄而得", "111001", "上刀", "xddxdd"), // 24:
        Gua64Item("随卦", "泽雷随", "随时变通", "011001", "刀上", "dxxdxx"), // 25:
        Gua64Item("噬嗑卦", "火雷噬嗑", "刚柔相济", "101001", "上刀", "xhxxhx"), // 26:
        Gua64Item("震卦", "震为雷", "临危不乱", "001001", "刀上", "xxdxxd"), // 27:

        Gua64Item("益卦", "风雷益", "损上益下", "110001", "刀上", "xxdxxd"), // 28:
        Gua64Item("屯卦", "水雷屯", "起始维艰", "010001", "上刀", "dxxdxx"), // 29:
        Gua64Item("颐卦", "山雷颐", "纯正以养", "100001", "刀上", "ddxddx"), // 30:
        Gua64Item("复卦", "地雷复", "寓动于顺", "000001", "上刀", "xdxxdx"), // 31:

        Gua64Item("姤卦", "天风姤", "天下有风", "111110", "上刀", "xdxxdx"), // 32:
        Gua64Item("大过卦", "泽风大过", "非常行动", "011110", "刀上", "ddxddx"), // 33:
        Gua64Item("鼎卦", "火风鼎", "稳重图变", "101110", "上刀", "dxxdxx"), // 34:
        Gua64Item("恒卦", "雷风恒", "恒心有成", "001110", "刀上", "xxdxxd"), // 35:

        Gua64Item("巽卦", "巽为风", "谦逊受益", "110110", "刀上", "xxdxxd"), // 36:
        Gua64Item("井卦", "水风井", "求贤若渴", "010110", "上刀", "xhxxhx"), // 37:
        Gua64Item("蛊卦", "山风蛊", "振疲起衰", "100110", "刀上", "dxxdxx"), // 38:
        Gua64Item("升卦", "地风升", "柔顺谦虚", "000110", "上刀", "xddxdd"), // 39:

        Gua64Item("讼卦", "天水讼", "慎争戒讼", "111010", "刀上", "ddxddx"), // 40:
        Gua64Item("困卦", "泽水困", "困境求通", "011010", "上刀", "xdxxdx"), // 41:
        Gua64Item("未济卦", "火水未济", "事业未竟", "101010", "刀上", "xxdxxd"), // 42:
        Gua64Item("解卦", "雷水解", "柔道致治", "001010", "上刀", "dxxdxx"), // 43:

        Gua64Item("涣卦", "风水涣", "拯救涣散", "110010", "上刀", "xhxxhx"), // 44:
        Gua64Item("坎卦", "坎为水", "行险用险", "010010", "刀上", "xxdxxd"), // 45:
        Gua64Item("蒙卦", "山水蒙", "启蒙奋发", "100010", "上刀", "xddxdd"), // 46:
        Gua64Item("师卦", "地水师", "行险而顺", "000010", "刀上", "dxxdxx"), // 47:

        Gua64Item("遁卦", "天山遁", "遁世救世", "111100", "上刀", "dxxdxx"), // 48:
        Gua64Item("咸卦", "泽山咸", "相互感应", "011100", "刀上", "xxdxxd"), // 49:
        Gua64Item("旅卦", "火山旅", "依义顺时", "101100", "上刀", "xdxxdx"), // 50:
        Gua64Item("小过卦", "雷山小过", "行动有度", "001100", "刀上", "ddxddx"), // 51:

        Gua64Item("渐卦", "风山渐", "渐进蓄德", "110100", "刀上", "dxxdxx"), // 52:
        Gua64Item("蹇卦", "水山蹇", "险阻在前", "010100", "上刀", "xddxdd"), // 53:
        Gua64Item("艮卦", "艮为山", "动静适时", "100100", "刀上", "xxdxxd"), // 54:
        Gua64Item("谦卦", "地山谦", "内高外低", "000100", "上刀", "xhxxhx"), // 55:

        Gua64Item("否卦", "天地否", "不交不通", "111000", "刀上", "xxdxxd"), // 56:
        Gua64Item("萃卦", "泽地萃", "荟萃聚集", "011000", "上刀", "dxxdxx"), // 57:
        Gua64Item("晋卦", "火地晋", "求进发展", "101000", "刀上", "ddxddx"), // 58:
        Gua64Item("豫卦", "雷地豫", "顺时依势", "001000", "上刀", "xdxxdx"), // 59:

        Gua64Item("观卦", "风地观", "观下瞻上", "110000", "上刀", "xddxdd"), // 60:
        Gua64Item("比卦", "水地比", "诚信团结", "010000", "刀上", "dxxdxx"), // 61:
        Gua64Item("剥卦", "山地剥", "顺势而止", "100000", "上刀", "xhxxhx"), // 62:
        Gua64Item("坤卦", "坤为地", "柔顺伸展", "000000", "刀上", "xxdxxd"), // 63:
    )
    // 8卦 2进制转换为数值
    // 乾:111 --> 7
    // 兑:011 --> 3
    // 离:101 --> 5
    // 震:001 --> 1
    // 巽:110 --> 6
    // 坎:010 --> 2
    // 艮:100 --> 4
    // 坤:000 --> 0
    val baGua64IndexMap= arrayOf(
        7,
        3,
        5,
        1,
        6,
        2,
        4,
        0,
    )

    val xiong = "凶：禄存，文曲，廉贞，破军"

    /**
     * Star i goes to the trigram at position i of a diMuFanGuaDict row: 辅弼 to the sitting trigram
     * itself at 0 and 贪狼 to its paired trigram at 1.
     */
    val diMuFanGua9Stars = arrayOf(
        "辅弼",
        "贪狼",
        "巨门",
        "禄存",
        "文曲",
        "廉贞",
        "武曲",
        "破军",
    )
    /**
     * Each row starts with its own key and lists all eight trigrams once, so indexOf on any
     * trigram returns 0..7 and never −1.
     */
    val diMuFanGuaDict = mapOf(
        "坤" to arrayOf(
            "坤",
            "艮",
            "巽",
            "乾",
            "离",
            "震",
            "兑",
            "坎",
        ),
        "乾" to arrayOf(
            "乾",
            "兑",
            "震",
            "坤",
            "坎",
            "巽",
            "艮",
            "离",
        ),
        "坎" to arrayOf(
            "坎",
            "巽",
            "艮",
            "离",
            "乾",
            "兑",
            "震",
            "坤",
        ),
        "艮" to arrayOf(
            "艮",
            "坤",
            "坎",
            "兑",
            "离",
            "乾",
            "震",
            "巽",
        ),
        "震" to arrayOf(
            "震",
            "离",
            "乾",
            "巽",
            "艮",
            "坤",
            "坎",
            "兑",
        ),
        "巽" to arrayOf(
            "巽",
            "坎",
            "坤",
            "震",
            "兑",
            "乾",
            "离",
            "艮",
        ),
        "离" to arrayOf(
            "离",
            "震",
            "兑",
            "坎",
            "坤",
            "艮",
            "巽",
            "乾",
        ),
        "兑" to arrayOf(
            "兑",
            "乾",
            "离",
            "艮",
            "巽",
            "坎",
            "坤",
            "震",
        ),
    )

    /**
     * Position 0, 辅弼, goes to the facing trigram, which is always the first entry of its
     * fuXingShuiFaBaGuaDict row.
     */
    val fuXingShuiFa9Stars = arrayOf(
        "辅弼",
        "武曲",
        "破军",
        "廉贞",
        "贪狼",
        "巨门",
        "禄存",
        "文曲",
    )
    /**
     * Like diMuFanGuaDict, each row is its key followed by a permutation of the other seven
     * trigrams.
     */
    private val fuXingShuiFaBaGuaDict = mapOf(
        "乾" to arrayOf(
            "乾",
            "离",
            "艮",
            "巽",
            "坎",
            "坤",
            "震",
            "兑",
        ),
        "离" to arrayOf(
            "离",
            "乾",
            "巽",
            "艮",
            "坤",
            "坎",
            "兑",
            "震",
        ),
        "艮" to arrayOf(
            "艮",
            "巽",
            "乾",
            "离",
            "震",
            "兑",
            "坎",
            "坤",
        ),
        "巽" to arrayOf(
            "巽",
            "艮",
            "离",
            "乾",
            "兑",
            "震",
            "坤",
            "坎",
        ),
        "坎" to arrayOf(
            "坎",
            "坤",
            "震",
            "兑",
            "乾",
            "离",
            "艮",
            "巽",
        ),
        "坤" to arrayOf(
            "坤",
            "坎",
            "兑",
            "震",
            "离",
            "乾",
            "巽",
            "艮",
        ),
        "震" to arrayOf(
            "震",
            "兑",
            "坎",
            "坤",
            "艮",
            "巽",
            "乾",
            "离",
        ),
        "兑" to arrayOf(
            "兑",
            "震",
            "坤",
            "坎",
            "巽",
            "艮",
            "离",
            "乾",
        ),
    )

    /**
     * Equals the stars the 坤 row of diMuFanGuaDict produces: 艮 at position 1 gets 贪狼, and 乾 at
     * position 3 gets 禄存.
     */
    val kunGongFanGua = mapOf(
        "坤" to "辅弼",
        "震" to "廉贞",
        "离" to "文曲",
        "兑" to "武曲",
        "乾" to "禄存",
        "巽" to "巨门",
        "坎" to "破军",
        "艮" to "贪狼",
    )

    // 八卦纳甲
    private val mountain24NaJia = mapOf(
        "甲" to "乾",
        "乾" to "乾",

        "乙" to "坤",
        "坤" to "坤",

        "丙" to "艮",
        "艮" to "艮",

        "辛" to "巽",
        "巽" to "巽",

        "癸" to "坎",
        "申" to "坎",
        "子" to "坎",
        "辰" to "坎",

        "壬" to "离",
        "寅" to "离",
        "午" to "离",
        "戌" to "离",

        "庚" to "震",
        "亥" to "震",
        "卯" to "震",
        "未" to "震",

        "丁" to "兑",
        "巳" to "兑",
        "酉" to "兑",
        "丑" to "兑",
    )

    /**
     * A two-step lookup from mountain to its 纳甲 trigram to a star. For example, 甲 → 乾 → 禄存. A name
     * outside the 24 mountains throws through the first !!.
     */
    fun getJiuXin(mountainName: String) = kunGongFanGua[mountain24NaJia[mountainName]!!]!!

    /**
     * Hold the hexagram names of the most recent getSanYuanPanTopTipLabelInfo or
     * getZongHePanTipLabelInfo call, and stay "" until one runs.
     */
    var xiangGua64 = ""
    var zuoGua64 = ""

    /**
     * Object properties initialize in textual order, so this block must stay below the tables it
     * reads (jiaZi, the long rings, gua64Order, gua64OrderList). The current-hexagram fields
     * declared further down are initialized after it runs.
     */
    init {
        setupLong72()
        setupLong60()
        setupLong120()
        setupGua64OrderList()
    }

    /**
     * Maps a degree to one of 64 sectors of 5.625° (360 / 64) and returns that gua64 entry's name.
     */
    private fun get64GuaName(degree: Double): String {
        var deg = degree % 360.0
        // Kotlin's % keeps the sign of the dividend, so −10 % 360 is −10; a negative remainder has
        // sign −1.0 and gets 360 added, giving 350.
        if (deg != 0.0 && deg.sign != 360.0.sign) {
            deg += 360.0
        }
        Log.d("get64GuaName", "degree:" + deg)
        // Truncation picks the sector: 0° → 0, 10° → 1, 180° → 32, 359° → 63.
        var index = (deg / 5.625).toInt()

        Log.d("get64GuaName", index.toString())

        // 前 32 卦逆序
        if(index<32) index = (31-index)
        // Indexes 0..31 are mirrored, so 0° → 31 (复卦) and 10° → 30 (颐卦), while 180° stays 32 (姤卦)
        // and 359° stays 63 (坤卦).
        return gua64[index].name
    }

    /**
     * Returns name, text1 and text2 joined by newlines for the matching id, or "" when no id
     * matches.
     */
    fun getBaGuaName(id: String): String =
        gua64.firstOrNull { it.id== id }?.let { it.name + "\n" + it.text1 + "\n" + it.text2 } ?: ""

    private fun getBaGuaOrderName(id: String): String =
        gua64.firstOrNull { it.id== id }?.text1 ?: ""

    /**
     * Looks up text1 in the traditional order and, on a match, stores the full label, the 1-based
     * order number and the id. For id 111111 the result is order 1 with "1、乾卦\n乾为天\n刚健中正". An
     * unknown id yields "", which matches no entry, so the current fields keep their old values.
     */
    fun setCurrentBaGua(id: String) {
        val guaName = getBaGuaOrderName(id)
        val game64Name = getBaGuaName(id)
        var index = 0
        for (order in gua64OrderList) {
            // Incrementing before the comparison makes index 1-based, matching the number printed
            // in gua64Order.
            index++
            if (order == guaName) {
                currentGuaFullName = "$index、$game64Name"
                currentGuaOrder = index
                currentGuaID = id
                break
            }
        }
    }

    /**
     * Matches name as a substring of the traditional-order entries and takes the first hit, so a
     * shared character such as 天 selects 乾为天 at position 0. No match leaves the current fields
     * unchanged.
     */
    fun setCurrentBaGuaName(name: String) {
        var index = 0
        for (order in gua64OrderList) {
            if (order.contains(name)) {
                // getGuaName must run before getGuaID, because only getGuaName stores the id that
                // getGuaID returns.
                currentGuaFullName = getGuaName(index)
                currentGuaOrder = index + 1
                currentGuaID = getGuaID(index)
                break
            }
            index++
        }
    }

    /**
     * Written only by setCurrentBaGua and setCurrentBaGuaName; currentGuaOrder is the 1-based
     * traditional number, and 0 means nothing has been set yet.
     */
    var currentGuaFullName = ""
    /**
     * Passes the id from getGuaName to getGuaID.
     */
    private var tempGuaID = ""
    var currentGuaOrder =0
    var currentGuaID = ""

    /**
     * Recomputed on every read from the current calendar year: years after a fixed cutoff year
     * give 180, and earlier years give 45.
     */
    val star24FanOffset: Float
        get() = if(Calendar.getInstance().get(Calendar.YEAR)>2023) {
            180f
        } else {
            45f
        }

    /**
     * Returns whatever id the last getGuaName call stored, whatever index is passed, so the value
     * is only meaningful right after getGuaName runs for that index.
     */
    fun getGuaID(index: Int): String {
        return tempGuaID
    }

    /**
     * Builds the numbered label for a position in the traditional order and records the matching
     * id in tempGuaID. return@forEach only ends the current lambda call, so all 64 items are
     * scanned; the text1 values differ, so at most one match sets s. An index outside 0..63
     * throws.
     */
    fun getGuaName(index: Int): String {
        val order = gua64OrderList[index]
        var s:String = ""
        gua64.forEach {
            if(it.text1 == order) {
                tempGuaID = it.id
                s = "${index+1}、${it.name}" + "\n" + "${it.text1}" + "\n" + "${it.text2}"
                return@forEach
            }
        }
        return s
    }
    /**
     * Splits on spaces into 64 tokens and keeps the part after 、, so "1、乾为天" contributes 乾为天.
     * Running it a second time would append another 64 entries.
     */
    private fun setupGua64OrderList() {
        val list = gua64Order.split(" ")
        list.forEach {
            val ss = it.split("、")
            gua64OrderList.add(ss[1])
        }
    }
    fun get64GuaName(index: Int): String = gua64[index].name
    fun getGua64YaoOrder(index: Int): String = gua64[index].yaoOrder
    fun getGua64YaoJiXiang(index: Int): String = gua64[index].yaoJiXiong
    /**
     * Returns the trigram's 3-bit value by its position in the order 乾兑离震巽坎艮坤; for example,
     * position 0 gives 7 (乾, 111).
     */
    fun get64GuaIndexMap(index: Int) = baGua64IndexMap[index]

    /**
     * Formats "name:cosmos:number", such as 坤:地:八; a missing table entry leaves that part empty
     * rather than throwing.
     */
    private fun getXianTianBaGuaInfo(index: Int): String {
        val name = xianTianBaGuaNames[index]
        val cosmos = xianTianBaGuaCosmosDict[name]?:""
        val number = xianTianBaGuaNumberDict[name]?:""
        return "$name:$cosmos:$number"
    }
    /**
     * 45° per trigram, with the shifted angle truncated, and index k matches directions[k]. With
     * the 22.5 shift, 0° gives 坤 and 23° gives 45.5 / 45 = 1, which is 震. Sector k therefore
     * starts at 45k − 22.5. The degree is taken from 0 upward, because % keeps the sign of a
     * negative sum.
     */
    private fun getXianTianBaGuaXiangTip(degree: Float): String {
        val delta = 22.5f // 将nameIndex计算的中间线作为正北方向
        val nameIndex =
            (((degree + delta) / 45.0f).toInt()) % 8 // 这一步是为了分成能被整除的部分, 这里分成了8份，即:45°
        return getXianTianBaGuaInfo(nameIndex).toString()
    }
    /**
     * Adds 180 for the 坐 side: 0° gives 202.5 / 45 = 4, which is 乾.
     */
    private fun getXianTianBaGuaZuoTip(degree: Float): String {
        val delta = 22.5 // 将nameIndex计算的中间线作为正北方向
        val nameIndex =
            (((degree + delta + 180) / 45.0).toInt()) % 8 // 这一步是为了分成能被整除的部分, 这里分成了8份，即:45°
        return getXianTianBaGuaInfo(nameIndex).toString()
    }
    /**
     * Formats "name:element:number", such as 坎:水:一; missing entries become empty text.
     */
    private fun getHouTianBaGuaInfo(index: Int): String {
        val name = houTianBaGuaNames[index]
        val wuxing = houTianWuXingDict[name]?:""
        val number = houTianBaGuaNumberDict[name]?:""
        return "$name:$wuxing:$number"
    }
    /**
     * Same 22.5° shift as the 先天 tip, but over the 后天 order: 0° → 坎, 90° → 112.5 / 45 = 2 → 震, and
     * 350° → 372.5 / 45 = 8, which % 8 wraps to 0 → 坎.
     */
    private fun getHouTianBaGuaXiangTip(degree: Float): String {
        val delta = 22.5 // 将nameIndex计算的中间线作为正北方向
        val nameIndex =
            (((degree + delta) / 45.0).toInt()) % 8 // 这一步是为了分成能被整除的部分, 这里分成了8份，即:45°
        return getHouTianBaGuaInfo(nameIndex).toString()
    }
    /**
     * The 坐 side adds 180: 0° gives 202.5 / 45 = 4 → 离.
     */
    private fun getHouTianBaGuaZuoTip(degree: Float): String {
        val delta = 22.5 // 将nameIndex计算的中间线作为正北方向
        val nameIndex =
            (((degree + delta + 180) / 45.0).toInt()) % 8 // 这一步是为了分成能被整除的部分, 这里分成了8份，即:45°
        return getHouTianBaGuaInfo(nameIndex).toString()
    }
    /**
     * Formats "mountain:阴阳" from the 三元 table, such as 子:阴.
     */
    private fun getSanYuanMountainTip(nameIndex: Int): String {
        val name = moutain24[nameIndex] // 24 绕一圈 => 360度 => 15°有一个中心
        val yinyang = moutain24yinyangSanYuanDict[name]?:""
        return "$name:$yinyang"
    }
    /**
     * A 7.5° shift centers each 15° sector on its mountain: 0° → 子, 10° → 17.5 / 15 = 1 → 癸, and
     * 355° → 24, which % 24 wraps to 子.
     */
    private fun getSanYuanMountainXiangTip(degree: Float): String {
        val delta = 15.0 / 2.0 // 将nameIndex计算的中间线作为正北方向
        val nameIndex =
            (((degree + delta) / 15.0).toInt()) % 24 // 这一步是为了分成能被整除的部分, 这里分成了24份，即每份占360度的24分之一。
        return getSanYuanMountainTip(nameIndex).toString()
    }
    /**
     * The 坐 side adds 180: 0° gives 187.5 / 15 = 12 → 午.
     */
    private fun getSanYuanMountainZuoTip(degree: Float): String {
        val delta = 15.0 / 2.0 // 将nameIndex计算的中间线作为正北方向
        val nameIndex =
            (((degree + 180 + delta) / 15.0).toInt()) % 24 // 这一步是为了分成能被整除的部分, 这里分成了24份，即每份占360度的24分之一。
        return getSanYuanMountainTip(nameIndex).toString()
    }
    /**
     * Same format as getSanYuanMountainTip, but it reads the 三合 yin/yang table.
     */
    private fun getSanHeMountainTip(nameIndex: Int): String {
        val name = moutain24[nameIndex] // 24 绕一圈 => 360度 => 15°有一个中心
        val yinyang = moutain24yinyangDict[name]?:""
        return "$name:$yinyang"
    }
    private fun getSanHeMountainXiangTip(degree: Float): String {
        val delta = 15.0 / 2.0 // 将nameIndex计算的中间线作为正北方向
        val nameIndex =
            (((degree + delta) / 15.0).toInt()) % 24 // 这一步是为了分成能被整除的部分, 这里分成了24份，即每份占360度的24分之一。
        return getSanHeMountainTip(nameIndex).toString()
    }
    private fun getSanHeMountainZuoTip(degree: Float): String {
        val delta = 15.0 / 2.0 // 将nameIndex计算的中间线作为正北方向
        val nameIndex =
            (((degree + 180 + delta) / 15.0).toInt()) % 24 // 这一步是为了分成能被整除的部分, 这里分成了24份，即每份占360度的24分之一。
        return getSanHeMountainTip(nameIndex).toString()
    }
    /**
     * There is no half-sector shift here, so sectors begin at multiples of 15: 0–14.99° → 子 and
     * 15° → 癸, which is 7.5° later than getSanHeMountainXiangTip.
     */
    fun getSanHeTianPanMountainXiangTip(degree: Float): String {
        return getSanHeMountainTip((degree / 15).toInt() % 24).toString()
    }

    /**
     * Uses the same unshifted sectors as the 天盘 tip but returns only the bare mountain name, with
     * no yin/yang.
     */
    fun getShui12ZhangShengXiang(degree: Float): String {
        val n = ((degree / 15).toInt() % 24)
        return moutain24[n]
    }

    /**
     * Unshifted 坐 side: 0° gives 180 / 15 = 12 → 午.
     */
    fun getSanHeTianPanMountainZuoTip(degree: Float): String {
        return getSanHeMountainTip((((degree + 180) / 15).toInt()) % 24).toString()
    }

    /**
     * The first line is the 向 side and the second the 坐 side, each with a 后天 trigram tip followed
     * by a 三合 mountain tip.
     */
    fun getSanHePanTopTipLabelInfo(angle: Float): String {
        val houTianBaGuaXiangTip = getHouTianBaGuaXiangTip(angle)
        val houTianBaGuaZuoTip = getHouTianBaGuaZuoTip(angle)
        val sanHeMountainXiangTip = getSanHeMountainXiangTip(angle)
        val sanHeMountainZuoTip = getSanHeMountainZuoTip(angle)

        val xiang = "$houTianBaGuaXiangTip  $sanHeMountainXiangTip"
        val zuo = "$houTianBaGuaZuoTip  $sanHeMountainZuoTip"
        return "$xiang\n$zuo"
    }


    /**
     * Besides returning the 先天 / 三元 / 64-hexagram lines, it overwrites xiangGua64 and zuoGua64 as
     * a side effect.
     */
    fun getSanYuanPanTopTipLabelInfo(angle: Float): String {
        val xianTianBaGuaXiangTip = getXianTianBaGuaXiangTip(angle)
        val xianTianBaGuaZuoTip = getXianTianBaGuaZuoTip(angle)
        val sanYuanMountainXiangTip = getSanYuanMountainXiangTip(angle)
        val sanYuanMountainZuoTip = getSanYuanMountainZuoTip(angle)

        xiangGua64 = get64GuaName(angle.toDouble())
        zuoGua64 = get64GuaName(angle.toDouble() + 180)
        val xiang = "$xianTianBaGuaXiangTip  $sanYuanMountainXiangTip  ${xiangGua64}  ->"
        val zuo =
            "$xianTianBaGuaZuoTip  $sanYuanMountainZuoTip  ${zuoGua64} ->"

        return "$xiang\n$zuo"
    }

    /**
     * Three tips per side: 先天 trigram, 后天 trigram and 三合 mountain.
     */
    fun getJinSuoYuGuangPanTipLabelInfo(angle: Float): String {
        val xianTianBaGuaXiangTip = getXianTianBaGuaXiangTip(angle)
        val xianTianBaGuaZuoTip = getXianTianBaGuaZuoTip(angle)
        val houTianBaGuaXiangTip = getHouTianBaGuaXiangTip(angle)
        val houTianBaGuaZuoTip = getHouTianBaGuaZuoTip(angle)
        val sanHeMountainXiangTip = getSanHeMountainXiangTip(angle)
        val sanHeMountainZuoTip = getSanHeMountainZuoTip(angle)

        val xiang = "$xianTianBaGuaXiangTip  $houTianBaGuaXiangTip  $sanHeMountainXiangTip"
        val zuo = "$xianTianBaGuaZuoTip  $houTianBaGuaZuoTip  $sanHeMountainZuoTip"
        return "$xiang\n$zuo"
    }

    /**
     * Builds the same three-part lines as getJinSuoYuGuangPanTipLabelInfo.
     */
    fun getLongMenBaJuPanTipLabelInfo(angle: Float): String {
        val xianTianBaGuaXiangTip = getXianTianBaGuaXiangTip(angle)
        val xianTianBaGuaZuoTip = getXianTianBaGuaZuoTip(angle)
        val houTianBaGuaXiangTip = getHouTianBaGuaXiangTip(angle)
        val houTianBaGuaZuoTip = getHouTianBaGuaZuoTip(angle)
        val sanHeMountainXiangTip = getSanHeMountainXiangTip(angle)
        val sanHeMountainZuoTip = getSanHeMountainZuoTip(angle)

        val xiang = "$xianTianBaGuaXiangTip  $houTianBaGuaXiangTip  $sanHeMountainXiangTip"
        val zuo = "$xianTianBaGuaZuoTip  $houTianBaGuaZuoTip  $sanHeMountainZuoTip"
        return "$xiang\n$zuo"
    }

    /**
     * Combines all four tips per side with the hexagram name, and like
     * getSanYuanPanTopTipLabelInfo it rewrites xiangGua64 and zuoGua64.
     */
    fun getZongHePanTipLabelInfo(angle: Float): String {
        val xianTianBaGuaXiangTip = getXianTianBaGuaXiangTip(angle)
        val xianTianBaGuaZuoTip = getXianTianBaGuaZuoTip(angle)
        val sanYuanMountainXiangTip = getSanYuanMountainXiangTip(angle)
        val sanYuanMountainZuoTip = getSanYuanMountainZuoTip(angle)
        val houTianBaGuaXiangTip = getHouTianBaGuaXiangTip(angle)
        val houTianBaGuaZuoTip = getHouTianBaGuaZuoTip(angle)
        val sanHeMountainXiangTip = getSanHeMountainXiangTip(angle)
        val sanHeMountainZuoTip = getSanHeMountainZuoTip(angle)

        xiangGua64 = get64GuaName(angle.toDouble())
        zuoGua64 = get64GuaName(angle.toDouble() + 180)
        val xiang =
            "$xianTianBaGuaXiangTip $sanYuanMountainXiangTip $houTianBaGuaXiangTip $sanHeMountainXiangTip ${xiangGua64}  ->"
        val zuo =
            "$xianTianBaGuaZuoTip  $sanYuanMountainZuoTip  $houTianBaGuaZuoTip  $sanHeMountainZuoTip  ${zuoGua64} ->"
        return "$xiang\n$zuo"
    }


    /**
     * Same 后天 plus 三合 layout as getSanHePanTopTipLabelInfo.
     */
    fun getShui12ChangShengPanTipLabelInfo(angle: Float): String {
        val houTianBaGuaXiangTip = getHouTianBaGuaXiangTip(angle)
        val houTianBaGuaZuoTip = getHouTianBaGuaZuoTip(angle)
        val sanHeMountainXiangTip = getSanHeMountainXiangTip(angle)
        val sanHeMountainZuoTip = getSanHeMountainZuoTip(angle)

        val xiang = "$houTianBaGuaXiangTip  $sanHeMountainXiangTip"
        val zuo = "$houTianBaGuaZuoTip  $sanHeMountainZuoTip"

        return "$xiang\n$zuo"
    }

    /**
     * Each moutain24 name is one character, so the first character of "name:阴阳" is the mountain
     * itself.
     */
    fun getSanHePanDiPanXiang(angle: Float): String {
        val sanHeMountainXiangTip = getSanHeMountainXiangTip(angle)
        return sanHeMountainXiangTip.first().toString() // 第一个字
    }
    /**
     * Returns the two-line label plus the 向 and 坐 三元 mountain characters, taken by the same
     * first-character rule as getSanHePanDiPanXiang.
     */
    fun getDiMuFanGuaFuXingShuiFaPanTipLabelInfo(angle: Float): Triple<String, String, String> {
        val houTianBaGuaXiangTip = getHouTianBaGuaXiangTip(angle)
        val houTianBaGuaZuoTip = getHouTianBaGuaZuoTip(angle)
        val sanYuanMountainXiangTip = getSanYuanMountainXiangTip(angle)
        val sanYuanMountainZuoTip = getSanYuanMountainZuoTip(angle)

        val xiang = "$houTianBaGuaXiangTip  $sanYuanMountainXiangTip"
        val zuo = "$houTianBaGuaZuoTip  $sanYuanMountainZuoTip"
        // 返回 向、坐 三元山的第一个字
        val directXiang =
            sanYuanMountainXiangTip.first().toString()
        val directZuo =
            sanYuanMountainZuoTip.first().toString()
        return Triple("$xiang\n$zuo", directXiang, directZuo)
    }

    /**
     * Same 后天 plus 三合 layout as getSanHePanTopTipLabelInfo.
     */
    fun getLiQiLuoPanTipLabelInfo(angle: Float): String {
        val houTianBaGuaXiangTip = getHouTianBaGuaXiangTip(angle)
        val houTianBaGuaZuoTip = getHouTianBaGuaZuoTip(angle)
        val sanHeMountainXiangTip = getSanHeMountainXiangTip(angle)
        val sanHeMountainZuoTip = getSanHeMountainZuoTip(angle)

        val xiang = "$houTianBaGuaXiangTip  $sanHeMountainXiangTip"
        val zuo = "$houTianBaGuaZuoTip  $sanHeMountainZuoTip"
        return "$xiang\n$zuo"
    }

    /**
     * Returns (name, text1 + newline + text2) for the first matching id, or a pair of empty
     * strings.
     */
    fun getBaGuaNameAndInfo(id: String): Pair<String, String> {
        var ret = ("" to "")
        for(item in gua64) {
            if(item.id==id) {
                ret = (item.name to (item.text1 + "\n" + item.text2).toString())
                break
            }
        }
        return ret
    }

    /**
     * Substring match on name, where the first gua64 entry wins; for example, 大 returns 大有卦's id
     * 101111, since it comes before 大壮卦.
     */
    fun getBaGuaID(name: String): String {
        var ret = ""
        for(item in gua64) {
            if(item.name.contains(name)) {
                ret = item.id
                break
            }
        }
        return ret
    }
    /**
     * Concatenates the upper and lower trigram bits into an id: top 坎 (010) over 乾 (111) gives
     * 010111, which is 需卦. An unknown trigram name throws through !!.
     */
    fun get64Gua(topGua: String, downGua: String): Gua64Item {
        val id = baGuaBinaryDict[topGua]!!+baGuaBinaryDict[downGua]!!
        return gua64.first { it.id==id }
    }

    /**
     * Produces human-readable steps for the 地母翻卦 star assignment keyed by the sitting mountain,
     * ending with one "mountain -> trigram -> star" line per entry of Mount24Manager.moutain24.
     */
    fun getDiMuFanGua24Shan2StarLog(zuo: String): List<String> {
        val ret = ArrayList<String>()
        ret.add("*地母翻卦 排盘过程")
        ret.add("地盘 坐山: $zuo")
        ret.add("第一步: 八卦纳甲, 24 山 对应到 八卦")
        ret += listOf<String>(
            "\n乾纳甲，坤纳乙，艮纳丙，巽纳辛，\n震纳庚亥卯未，兑纳丁巳酉丑，\n离纳壬寅午戌，坎纳癸申子辰。\n"
        )

        // An unknown zuo becomes an empty trigram here, and the !! lookup in diMuFanGuaDict below
        // then throws.
        val tempGua:String = mountain24NaJia[zuo] ?: ""
        ret.add("${zuo}山 -> $tempGua")

        ret.add("第二步: 地母翻卦九星顺序， 其顺序固定不变用于掌上翻得吉凶。")
        ret += listOf<String>(
            "贪狼、巨门、禄存、文曲、廉贞、武曲、破军、左辅右弼"
        )
        ret.add("第三步: 地母翻卦")
        ret += listOf<String>(
            "\n地母翻卦九星翻掌法：\n在后天八卦中，乾翻兑、艮翻坤、坎翻巽、震翻离，都是对翻关系，\n中起中落、边起边落、纳甲从对宫起贪狼。\n\n离   巽   坤   兑\n\n乾   艮   坎   震\n"
        )
        val ret23 = diMuFanGuaDict[tempGua]!!
        val rotated = ret23.toMutableList()
        // 第二位为对宫
        val opposite = ret23[1]
        ret.add("$tempGua 的对宫为 $opposite")
        ret.add("$opposite 起贪狼" )

        // 剔除第一个元素 和 追加到末尾
        rotated.add(rotated.removeFirst())

        // Lists the rotated row, so the display starts at the paired trigram beside 贪狼. For 坤 it
        // reads 艮, 巽, 乾, 离, 震, 兑, 坎, 坤, aligned with the star line below.
        var tempString = ""
        rotated.forEach { tempString += "$it ,  " }
        ret.add(tempString)
        ret.add("贪狼、巨门、禄存、文曲、廉贞、武曲、破军、辅弼")
        ret.add("第四步: 为 24 山 配星")
        ret.add("24山 ->纳甲-> 八卦 -> 九星 ")

        // Stars are looked up in the unrotated ret23, so the sitting trigram gets 辅弼. With zuo 乙
        // (坤 row), 丙 → 艮 → index 1 → 贪狼 and 甲 → 乾 → index 3 → 禄存.
        Mount24Manager.moutain24.forEach {
            val yao = mountain24NaJia[it]!!
            val index = ret23.indexOf(yao)
            ret.add("$it -> $yao -> ${diMuFanGua9Stars[index]}")
        }

        return ret
    }

    /**
     * The same assignment as the log without the text; LinkedHashMap keeps
     * Mount24Manager.moutain24 order, and an unknown zuo throws through !!.
     */
    fun getDiMuFanGua24Shan2StarDict(zuo: String): Map<String, String> {
        val ret = LinkedHashMap<String, String>()

        val tempGua = mountain24NaJia[zuo]!!
        val ret23 = diMuFanGuaDict[tempGua]!!
        Mount24Manager.moutain24.forEach {
            val yao = mountain24NaJia[it]!!
            val index = ret23.indexOf(yao)
            ret[it!!] = (diMuFanGua9Stars[index])
        }

        return ret
    }

    /**
     * Same kind of log for 辅星水法, keyed by the facing mountain. The row is shown unrotated because
     * its first entry, the facing trigram, is the one that takes 辅弼.
     */
    fun getFuXingShuiFa24Shan2StarLog(xiang: String): List<String> {
        val ret = ArrayList<String>()
        ret.add("*辅星水法 排盘过程")
        ret.add("地盘 向山: $xiang")
        ret.add("第一步: 八卦纳甲, 24 山 对应到 八卦")
        ret += listOf<String>(
            "\n乾纳甲，坤纳乙，艮纳丙，巽纳辛，\n震纳庚亥卯未，兑纳丁巳酉丑，\n离纳壬寅午戌，坎纳癸申子辰。\n"
        )

        val tempGua:String = mountain24NaJia[xiang] ?: ""
        ret.add("${xiang}山 -> $tempGua")

        ret.add("第二步: 辅星水法九星顺序， 其顺序固定不变用于掌上翻得吉凶。")
        ret += listOf<String>(
            "辅弼、武曲、破军、廉贞、贪狼、巨门、禄存、文曲，"
        )
        ret.add("第三步: 辅星水法")
        ret += listOf<String>(
            "\n辅星水法九星翻掌法：\n在后天八卦中，乾翻兑、艮翻坤、坎翻巽、震翻离，都是对翻关系，\n中起中落、边起边落、向上起辅弼。\n\n离   巽   坤   兑\n\n乾   艮   坎   震\n"
        )

        val ret23 = fuXingShuiFaBaGuaDict[tempGua]!!

        var tempString = ""
        ret.add("${ret23[0]} 起 辅弼")
        ret23.forEach { tempString += "$it ,  " }
        ret.add(tempString)
        ret.add("辅弼、武曲、破军、廉贞、贪狼、巨门、禄存、文曲")
        ret.add("第四步: 为 24 山 配星")
        ret.add("24山 ->纳甲-> 八卦 -> 九星 ")

        // Example: xiang 子 selects the 坎 row, so 乙 → 坤 → index 1 → 武曲, and 子 itself → 坎 → index 0
        // → 辅弼.
        Mount24Manager.moutain24.forEach {
            val yao = mountain24NaJia[it]
            val index = ret23.indexOf(yao)
            ret.add("$it -> $yao -> ${fuXingShuiFa9Stars[index]}")
        }

        return ret
    }

    /**
     * Dictionary form of the 辅星水法 assignment, in Mount24Manager.moutain24 order; an unknown xiang
     * throws through !!.
     */
    fun getFuXingShuiFa24Shan2StarDict(xiang: String): Map<String, String> {
        val ret = LinkedHashMap<String, String>()

        val tempGua = mountain24NaJia[xiang]!!
        val ret23 = fuXingShuiFaBaGuaDict[tempGua]!!
        Mount24Manager.moutain24.forEach {
            val yao = mountain24NaJia[it]!!
            val index = ret23.indexOf(yao)
            ret[it!!] = (fuXingShuiFa9Stars[index])
        }

        return ret
    }

    private fun showLong72() {
        for(k in 0 until 72) {
        }
    }

    private fun showLong120() {
        for(k in 0 until 120) {
        }
    }
}
