/*
 * Holds one birth chart as shared mutable state in a single object and derives the chart's details
 * from it on demand, using the fixed tables at the top. Callers set the birth date and time, the
 * sex, the solar-term date list and the pillars. The getters then compute stems and branches, na
 * yin, twelve stages, empty branches, ten-god labels, hidden stems, luck pillars and the start of
 * luck. _getQiYun also writes jiaoYunDate and the luck age, year and flowing-year lists, so it has
 * to run before those are read. getBaziInfoJavascript gathers everything as JavaScript text and
 * makes its calls in that order. Because the object is a singleton, every caller shares one chart,
 * and setting a new birth overwrites the previous one.
 */
package com.landalia.fengshuicompass.models

import android.annotation.SuppressLint
import com.nlf.calendar.Solar
import org.json.JSONArray
import org.json.JSONException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@SuppressLint("SimpleDateFormat")
object BaZiManager {

    /**
     * 天干
     */
    private val tg = arrayOf("甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸")

    /**
     * Twelve branches in order from 子 to 亥. Their positions are the indexes used into each zsss
     * row and by getXunKong, and the luck and tai yuan steps wrap them modulo 12.
     */
    private val dz = arrayOf("子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥")

    /**
     * 地支命宫
     */
    private val dzMingGongDict = mapOf(
        "寅" to 1,
        "卯" to 2,
        "辰" to 3,
        "巳" to 4,
        "午" to 5,
        "未" to 6,
        "申" to 7,
        "酉" to 8,
        "戌" to 9,
        "亥" to 10,
        "子" to 11,
        "丑" to 12
    )

    /**
     * 60甲子
     */
    private val jiaZi = arrayOf(
        "甲子",
        "乙丑",
        "丙寅",
        "丁卯",
        "戊辰",
        "己巳",
        "庚午",
        "辛未",
        "壬申",
        "癸酉",
        "甲戌",
        "乙亥",
        "丙子",
        "丁丑",
        "戊寅",
        "己卯",
        "庚辰",
        "辛巳",
        "壬午",
        "癸未",
        "甲申",
        "乙酉",
        "丙戌",
        "丁亥",
        "戊子",
        "己丑",
        "庚寅",
        "辛卯",
        "壬辰",
        "癸巳",
        "甲午",
        "乙未",
        "丙申",
        "丁酉",
        "戊戌",
        "己亥",
        "庚子",
        "辛丑",
        "壬寅",
        "癸卯",
        "甲辰",
        "乙巳",
        "丙午",
        "丁未",
        "戊申",
        "己酉",
        "庚戌",
        "辛亥",
        "壬子",
        "癸丑",
        "甲寅",
        "乙卯",
        "丙辰",
        "丁巳",
        "戊午",
        "己未",
        "庚申",
        "辛酉",
        "壬戌",
        "癸亥"
    )

    /**
     * Holds 64 entries, some of which occur twice; within this object it is only handed out by
     * getJiaZiIn64Gua.
     */
    private val jiaZiIn64Gua: List<String> =
        listOf(
            "甲子", "丙子", "戊子", "庚子", "壬子", "乙丑", "丁丑", "己丑", "辛丑", "癸丑",
            "甲寅", "丙寅", "戊寅", "庚寅", "庚寅", "壬寅", "乙卯", "丁卯", "己卯", "辛卯", "癸卯",
            "甲辰", "丙辰", "戊辰", "庚辰", "壬辰", "乙巳", "丁巳", "己巳", "辛巳", "癸巳",
            "甲午", "甲午", "丙午", "戊午", "庚午", "壬午", "乙未", "丁未", "己未", "辛未", "癸未",
            "甲申", "丙申", "戊申", "庚申", "庚申", "壬申", "乙酉", "丁酉", "己酉", "辛酉", "癸酉",
            "甲戌", "丙戌", "戊戌", "庚戌", "壬戌", "乙亥", "丁亥", "己亥", "辛亥", "癸亥",
            "甲子"
        )


    /**
     * 纳音
     */
    private val naYin = arrayOf(
        "海中金",
        "海中金",
        "炉中火",
        "炉中火",
        "大林木",
        "大林木",
        "路旁土",
        "路旁土",
        "剑锋金",
        "剑锋金",
        "山头火",
        "山头火",
        "涧下水",
        "涧下水",
        "城头土",
        "城头土",
        "白蜡金",
        "白蜡金",
        "杨柳木",
        "杨柳木",
        "泉中水",
        "泉中水",
        "屋上土",
        "屋上土",
        "霹雳火",
        "霹雳火",
        "松柏木",
        "松柏木",
        "长流水",
        "长流水",
        "沙中金",
        "沙中金",
        "山下火",
        "山下火",
        "平地木",
        "平地木",
        "壁上土",
        "壁上土",
        "金箔金",
        "金箔金",
        "佛灯火",
        "佛灯火",
        "天河水",
        "天河水",
        "大驿土",
        "大驿土",
        "钗钏金",
        "钗钏金",
        "桑松木",
        "桑松木",
        "大溪水",
        "大溪水",
        "沙中土",
        "沙中土",
        "天上火",
        "天上火",
        "石榴木",
        "石榴木",
        "大海水",
        "大海水"
    )

    /**
     * 十二状
     */
    private val zsss = mapOf(
        "甲" to arrayOf("沐浴", "冠带", "临官", "帝旺", "衰", "病", "死", "墓", "绝", "胎", "养", "长生"),
        "乙" to arrayOf("病", "衰", "帝旺", "临官", "冠带", "沐浴", "长生", "养", "胎", "绝", "墓", "死"),
        "丙" to arrayOf("胎", "养", "长生", "沐浴", "冠带", "临官", "帝旺", "衰", "病", "死", "墓", "绝"),
        "丁" to arrayOf("绝", "墓", "死", "病", "衰", "帝旺", "临官", "冠带", "沐浴", "长生", "养", "胎"),
        "戊" to arrayOf("胎", "养", "长生", "沐浴", "冠带", "临官", "帝旺", "衰", "病", "死", "墓", "绝"),
        "己" to arrayOf("绝", "墓", "死", "病", "衰", "帝旺", "临官", "冠带", "沐浴", "长生", "养", "胎"),
        "庚" to arrayOf("死", "墓", "绝", "胎", "养", "长生", "沐浴", "冠带", "临官", "帝旺", "衰", "病"),
        "辛" to arrayOf("长生", "养", "胎", "绝", "墓", "死", "病", "衰", "帝旺", "临官", "冠带", "沐浴"),
        "壬" to arrayOf("帝旺", "衰", "病", "死", "墓", "绝", "胎", "养", "长生", "沐浴", "冠带", "临官"),
        "癸" to arrayOf("临官", "冠带", "沐浴", "长生", "养", "胎", "绝", "墓", "死", "病", "衰", "帝旺")
    )

    /**
     * 藏干
     */
    private val cangdun = mapOf(
        "子" to "癸",
        "丑" to "己癸辛",
        "寅" to "甲丙戊",
        "卯" to "乙",
        "辰" to "戊乙壬",
        "巳" to "丙庚戊",
        "午" to "丁己",
        "未" to "己丁乙",
        "申" to "庚壬戊",
        "酉" to "辛",
        "戌" to "戊丁辛",
        "亥" to "壬甲"
    )

    /**
     * 24节气
     */
    private val solarTerm = arrayOf(
        "小寒",
        "大寒",
        "立春",
        "雨水",
        "惊蛰",
        "春分",
        "清明",
        "谷雨",
        "立夏",
        "小满",
        "芒种",
        "夏至",
        "小暑",
        "大暑",
        "立秋",
        "处暑",
        "白露",
        "秋分",
        "寒露",
        "霜降",
        "立冬",
        "小雪",
        "大雪",
        "冬至"
    )

    /**
     * javascript 中24节气
     */
    private val solarTermJavascript = arrayOf(
        "春分",
        "清明",
        "谷雨",
        "立夏",
        "小满",
        "芒种",
        "夏至",
        "小暑",
        "大暑",
        "立秋",
        "处暑",
        "白露",
        "秋分",
        "寒露",
        "霜降",
        "立冬",
        "小雪",
        "大雪",
        "冬至",
        "小寒",
        "大寒",
        "立春",
        "雨水",
        "惊蛰"
    )

    /**
     * javascript 中48节气
     */
    private var solarTerm48: String = ""

    /**
     * The time since the previous 节 and to the next one, read by _getQiYun as seconds to choose
     * the forward or backward distance. BaZiViewModel.update sets them in seconds; getJieBetween
     * writes milliseconds.
     */
    private var diffPrev: Int = 0
    private var diffNext: Int = 0


    /**
     * 性别
     */
    private var sex: Int = 1
    /**
     * Birth date and time as entered, with the month counted from 1. getBirthDay, getGlBirthDay
     * and isPassMonthQi all read these, so they must be set before any solar-term or luck method
     * runs.
     */
    private var year: Int = 0
    private var month: Int = 0
    private var day: Int = 0
    private var hour: Int = 0
    private var minutes: Int = 0
    /**
     * Filled either by setBaZi from the first row of its text or by its setter, and returned
     * unchanged.
     */
    private var nlBirthDay: String = ""
    private var glBirthDay: String = ""

    private var birthDay: Calendar = Calendar.getInstance()
    private var taiYuan: String = ""
    private var mingGong: String = ""
    private var jieQu: String = ""
    /**
     * Holds the object's creation time until _getQiYun overwrites it; getJiaoYun formats whatever
     * is here.
     */
    private var jiaoYunDate: Date = Date()
    private var jiaoYun: String = ""
    private var qiYun: String = ""
    /**
     * These three hold bracketed text lists written by _getQiYun and pasted without quotes into
     * the JavaScript text.
     */
    private var daYunAges: String = ""
    private var daYunYears: String = ""

    private var endDaYunYears: String = ""
    /**
     * Bracketed list of 80 single-quoted pairs, also written by _getQiYun.
     */
    private var liuYears: String = ""

    /**
     * Year pillar as a two-character string, stem then branch. The stem and branch getters take
     * its first and last characters, so an empty pillar throws NoSuchElementException.
     */
    private var nianZhu: String = ""
    private var nianGan: String = ""
    private var nianZhi: String = ""
    private var nianZhuNaYin: String = ""
    private var nianZhuShuaiWang: String = ""
    private var nianZhuXunKong: String = ""
    private var nianZhuShiShen: String = ""
    private var nianZhuCangGan: String = ""
    private var nianZhuCangGanShiShen: String = ""

    private var daYun: String = ""

    /**
     * Month pillar in the same two-character form; it feeds _getTaiYuan, _getDaYun and
     * _getMingGong.
     */
    private var yueZhu: String = ""

    /**
     * Day pillar. Its stem is the reference for every getShiShen and getShuaiWang call, so it must
     * be set before any of them.
     */
    private var riZhu: String = ""
    /**
     * Hour pillar; setBaZi never fills it, so it comes only from setShiZhu.
     */
    private var shiZhu: String = ""

    private var mingGua: String = ""
    private var shengXiao: String = ""

    private var bzSex: String = ""


    /**
     * Returns the shared array itself, so a caller that writes into it changes the table every
     * method here reads.
     */
    fun getTg(): Array<String> {
        return tg
    }

    fun getDz(): Array<String> {
        return dz
    }

    fun getJiaZiIn64Gua(): List<String> {
        return jiaZiIn64Gua
    }

    fun getSolarTerm(): Array<String> {
        return solarTerm
    }

    fun getSolarTermJavascript(): Array<String> {
        return solarTermJavascript
    }

    fun getSolarTerm48(): String {
        return solarTerm48
    }

    fun setSolarTerm48(solarTerm48: String) {
        this.solarTerm48 = solarTerm48
    }


    fun getDiffPrev(): Int {
        return diffPrev
    }

    fun setDiffPrev(diffPrev: Int) {
        this.diffPrev = diffPrev
    }

    fun getDiffNext(): Int {
        return diffNext
    }

    fun setDiffNext(diffNext: Int) {
        this.diffNext = diffNext
    }

    fun getSex(): Int {
        return sex
    }

    fun setSex(sex: Int) {
        this.sex = sex
    }

    fun getYear(): Int {
        return year
    }

    fun setYear(year: Int) {
        this.year = year
    }

    fun getMonth(): Int {
        return month
    }

    fun setMonth(month: Int) {
        this.month = month
    }

    fun getDay(): Int {
        return day
    }

    fun setDay(day: Int) {
        this.day = day
    }

    fun getHour(): Int {
        return hour
    }

    fun setHour(hour: Int) {
        this.hour = hour
    }

    fun getMinutes(): Int {
        return minutes
    }

    fun setMinutes(minutes: Int) {
        this.minutes = minutes
    }

    fun getNlBirthDay(): String {
        return nlBirthDay
    }

    fun setNlBirthDay(nlBirthDay: String) {
        this.nlBirthDay = nlBirthDay
    }

    fun setGlBirthDay(glBirthDay: String) {
        this.glBirthDay = glBirthDay
    }

    fun getGlBirthDay(): String {
        val tz = TimeZone.getDefault().displayName
        // The default zone's display name is appended only when it is non-empty; the date and time
        // part always comes from the numeric fields.
        return if (tz.isEmpty()) {
            "$year" + "年" + month + "月" + day + "日 " + hour + "点" + minutes + "分"
        } else {
            "$year" + "年" + month + "月" + day + "日 " + hour + "点" + minutes + "分 $tz"
        }
    }


    fun setBirthDay(birthDay: Calendar) {
        this.birthDay = birthDay
    }

    /**
     * Builds a new Calendar in the default zone on every call. month is 1-based and Calendar.set
     * counts January as 0, hence month - 1.
     */
    fun getBirthDay(): Calendar {
        val birthDay = Calendar.getInstance(TimeZone.getDefault())
        birthDay.set(year, month - 1, day, hour, minutes)
        return birthDay
    }

    fun setTaiYuan(taiYuan: String) {
        this.taiYuan = taiYuan
    }

    fun getTaiYuan(): String {
        // Appends the na yin of the derived pillar in brackets. For example, month pillar 丙寅 gives
        // 丁巳, which is shown as 丁巳 (沙中土).
        val taiYuan = _getTaiYuan()
        return taiYuan + " (" + getNaYin(taiYuan) + ")"
    }

    fun getMingGong(): String {
        return mingGong
    }

    fun setMingGong(mingGong: String) {
        this.mingGong = mingGong
    }

    fun getJieQu(): String {
        return jieQu
    }

    fun setJieQu(jieQu: String) {
        this.jieQu = jieQu
    }

    fun getJiaoYunDate(): Date {
        return jiaoYunDate
    }

    fun setJiaoYunDate(jiaoYunDate: Date) {
        this.jiaoYunDate = jiaoYunDate
    }

    fun setJiaoYun(jiaoYun: String) {
        this.jiaoYun = jiaoYun
    }

    fun getJiaoYun(): String {
        // Non-Latin characters in the pattern are copied as they are, so only yyyy, MM, dd and HH
        // are filled in, from jiaoYunDate as last written by _getQiYun; minutes are not shown.
        return SimpleDateFormat("命主于公历yyyy年MM月dd日HH时交运").format(jiaoYunDate)
    }

    fun setQiYun(qiYun: String) {
        this.qiYun = qiYun
    }

    fun getQiYun(): String {
        return _getQiYun()
    }

    fun getDaYunAges(): String {
        return daYunAges
    }

    fun setDaYunAges(daYunAges: String) {
        this.daYunAges = daYunAges
    }

    fun getDaYunYears(): String {
        return daYunYears
    }

    fun setDaYunYears(daYunYears: String) {
        this.daYunYears = daYunYears
    }

    fun getEndDaYunYears(): String {
        return endDaYunYears
    }

    fun setEndDaYunYears(endDaYunYears: String) {
        this.endDaYunYears = endDaYunYears
    }

    fun getLiuYears(): String {
        return liuYears
    }

    fun setLiuYears(liuYears: String) {
        this.liuYears = liuYears
    }

    fun getNianZhu(): String {
        return nianZhu
    }

    fun setNianZhu(nianZhu: String) {
        this.nianZhu = nianZhu
    }

    fun setNianGan(nianGan: String) {
        this.nianGan = nianGan
    }

    fun getNianGan(): String {
        // Read from the first character of nianZhu; getNianZhi takes the last character.
        return nianZhu.first().toString()
    }

    fun setNianZhi(nianZhi: String) {
        this.nianZhi = nianZhi
    }

    fun getNianZhi(): String {
        return nianZhu.last().toString()
    }

    fun setNianZhuNaYin(nianZhuNaYin: String) {
        this.nianZhuNaYin = nianZhuNaYin
    }

    fun getNianZhuNaYin(): String {
        return getNaYin(nianZhu)
    }

    fun setNianZhuShuaiWang(nianZhuShuaiWang: String) {
        this.nianZhuShuaiWang = nianZhuShuaiWang
    }

    fun getNianZhuShuaiWang(): String {
        // Twelve-stage state of the year branch, judged against the day stem rather than the year
        // stem; the month, day and hour versions work the same way.
        return getShuaiWang(getRiGan(), getNianZhi())
    }

    fun setNianZhuXunKong(nianZhuXunKong: String) {
        this.nianZhuXunKong = nianZhuXunKong
    }

    fun getNianZhuXunKong(): String {
        // Empty branches are judged from the pillar's own stem and branch.
        return getXunKong(getNianGan(), getNianZhi())
    }

    fun setNianZhuShiShen(nianZhuShiShen: String) {
        this.nianZhuShiShen = nianZhuShiShen
    }

    fun getNianZhuShiShen(): String {
        return getShiShen(getNianGan())
    }

    fun setNianZhuCangGan(nianZhuCangGan: String) {
        this.nianZhuCangGan = nianZhuCangGan
    }

    fun getNianZhuCangGan(): String {
        // The !! throws if the branch is not one of the twelve keys, for example when nianZhu
        // holds something other than a pillar.
        return cangdun[getNianZhi()]!!
    }

    fun setNianZhuCangGanShiShen(nianZhuCangGanShiShen: String) {
        this.nianZhuCangGanShiShen = nianZhuCangGanShiShen
    }

    fun getNianZhuCangGanShiShen(): String {
        // Maps each hidden stem to its ten-god label and joins the labels. For example, with day
        // stem 甲 and branch 寅 (甲丙戊) this gives 比食才.
        return getNianZhuCangGan().toCharArray()
            .run { this.map { getShiShen(it.toString()) }.joinToString("") }
    }

    fun setDaYun(daYun: String) {
        this.daYun = daYun
    }

    fun getDaYun(): String {
        // Wraps each luck pillar in single quotes inside brackets, giving JavaScript array text
        // such as ['丁卯','戊辰',...]. Each call recomputes the eight pillars, and the two getters
        // below do the same.
        return "[${_getDaYun().joinToString(",") { "'$it'" }}]"
    }

    fun getDaYunShiShen(): String {
        return "[${_getDaYunShiShen().joinToString(",") { "'$it'" }}]"
    }


    fun getDaYunShuaiWang(): String {
        return "[${_getDaYunShuaiWang().joinToString(",") { "'$it'" }}]"
    }

    fun getYueZhu(): String {
        return yueZhu
    }

    fun setYueZhu(yueZhu: String) {
        this.yueZhu = yueZhu
    }

    fun getYueGan(): String {
        return yueZhu.first().toString()
    }

    fun getYueZhi(): String {
        return yueZhu.last().toString()
    }

    fun getYueZhuNaYin(): String {
        return getNaYin(yueZhu)
    }

    fun getYueZhuShuaiWang(): String {
        return getShuaiWang(getRiGan(), getYueZhi())
    }

    fun getYueZhuXunKong(): String {
        return getXunKong(getYueGan(), getYueZhi())
    }

    fun getYueZhuShiShen(): String {
        return getShiShen(getYueGan())
    }

    fun getYueZhuCangGan(): String {
        return cangdun[getYueZhi()]!!
    }

    fun getYueZhuCangGanShiShen(): String {
        return getYueZhuCangGan().toCharArray()
            .run { this.map { getShiShen(it.toString()) }.joinToString("") }
    }

    fun getRiZhu(): String {
        return riZhu
    }

    fun setRiZhu(riZhu: String) {
        this.riZhu = riZhu
    }

    fun getRiGan(): String {
        return riZhu.first().toString()
    }

    fun getRiZhi(): String {
        return riZhu.last().toString()
    }

    fun getRiZhuNaYin(): String {
        return getNaYin(riZhu)
    }

    fun getRiZhuShuaiWang(): String {
        return getShuaiWang(getRiGan(), getRiZhi())
    }

    fun getRiZhuXunKong(): String {
        return getXunKong(getRiGan(), getRiZhi())
    }

    fun getRiZhuCangGan(): String {
        return cangdun[getRiZhi()]!!
    }

    fun getRiZhuCangGanShiShen(): String {
        return getRiZhuCangGan().toCharArray()
            .run { this.map { getShiShen(it.toString()) }.joinToString("") }
    }

    fun getShiZhu(): String {
        return shiZhu
    }

    fun setShiZhu(shiZhu: String) {
        this.shiZhu = shiZhu
    }

    fun getShiGan(): String {
        return shiZhu.first().toString()
    }

    fun getShiZhi(): String {
        return shiZhu.last().toString()
    }

    fun getShiZhuNaYin(): String {
        return getNaYin(shiZhu)
    }

    fun getShiZhuShuaiWang(): String {
        return getShuaiWang(getRiGan(), getShiZhi())
    }

    fun getShiZhuXunKong(): String {
        return getXunKong(getShiGan(), getShiZhi())
    }

    fun getShiZhuShiShen(): String {
        return getShiShen(getShiGan())
    }

    fun getShiZhuCangGan(): String {
        return cangdun[getShiZhi()]!!
    }

    fun getShiZhuCangGanShiShen(): String {
        return getShiZhuCangGan().toCharArray()
            .run { this.map { getShiShen(it.toString()) }.joinToString("") }
    }

    fun getMingGua(): String {
        return mingGua
    }

    fun setMingGua(mingGua: String) {
        this.mingGua = mingGua
    }

    fun getShengXiao(): String {
        return shengXiao
    }

    fun setShengXiao(shengXiao: String) {
        this.shengXiao = shengXiao
    }

    fun setBzSex(bzSex: String) {
        this.bzSex = bzSex
    }

    fun getBzSex(): String {
        // A sex of 0 gives 坤造 and any other value gives 乾造.
        return if (sex == 0) "坤造" else "乾造"
    }

    fun getYearGanZhi(year: Int): String {
        // Takes the year pillar of 1 June of the given year from the lunar calendar library. That
        // date lies past the start of the Chinese year, so the year boundary does not affect the
        // result.
        return Solar.fromYmd(year, 6, 1).lunar.yearInGanZhi
    }

    /**
     * 出生后第一个气所在月份与出生月份不同时返回1，否则返回0
     */
    @Throws(ParseException::class, JSONException::class)
    fun isPassMonthQi(): Int {
        // solarTerm48 must hold a JSON array of at least 44 date strings in yyyy-MM-dd HH:mm:ss
        // form; an unparseable entry throws ParseException and bad JSON throws JSONException.
        val calDestiny: Calendar = Calendar.getInstance(Locale.CHINESE)
        var date: Date
        val sdf: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val engSolarTermWs: JSONArray = JSONArray(solarTerm48)
        // Entries 18 to 43 are scanned in order, and the first one later than the birth moment
        // decides the result; if none is later, the result is 0.
        for (i in 18 until 44) {
            date = sdf.parse(engSolarTermWs[i].toString().trim())
            // Calendar.MONTH counts from 0, hence the + 1 before comparing with the 1-based month.
            // For example, an entry in March for a birth in February returns 1.
            if (date.after(getBirthDay().time)) {
                // 获得气所在的月份
                calDestiny.time = date
                // 气所在月份和出生月是否相同
                return if (calDestiny.get(Calendar.MONTH) + 1 == month) 0 else 1
            }
        }
        return 0
    }

    @Throws(ParseException::class, JSONException::class)
    fun getJieBetween(): String {
        val sdf1 = SimpleDateFormat("yyyy年MM月dd日HH时mm分", Locale.CHINESE)
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE)
        val engSolarTermWs: JSONArray = JSONArray(solarTerm48)
        var detail: Date = Date()
        var weshu = 0
        // Only the odd indexes 17 to 43 are used. The loop keeps the last entry at or before the
        // birth in detail and weshu, and stops at the first later one.
        for (i in 17 until 45) {
            if (i % 2 == 0) continue
            val date = sdf.parse(engSolarTermWs[i].toString().trim())
            // diff is in milliseconds: the entry's time minus the birth moment.
            val diff = date.time - getBirthDay().time.time
            if (diff > 0) {
                diffNext = (diff).toInt()
                // The text is the previous name and time, a comma, then the next name and time,
                // each time formatted as yyyy年MM月dd日HH时mm分. If index 17 is already later than the
                // birth, the previous part uses name 0 and detail's initial value, the current
                // time.
                return "${solarTermJavascript[weshu]}" + sdf1.format(detail) + "," + "${solarTermJavascript[i % 24]}" + sdf1.format(
                    date
                )
            }
            // Negated so that diffPrev holds the non-negative distance back to the entry.
            diffPrev = -diff.toInt()
            weshu = i % 24
            detail = date
        }
        // Empty when no scanned entry is later than the birth; the diff fields then keep the last
        // values written.
        return ""
    }

    fun setBaZi(bzInfo: String) {
        // Reads rows of the form label:value, and a row that does not split into exactly two parts
        // on ':' is skipped. The first two values are kept untrimmed. Row 2 must hold exactly
        // three pillars separated by single spaces: for example, 'x: 甲子 丙寅 戊辰' sets year 甲子, month
        // 丙寅 and day 戊辰, while any other count leaves the pillars unchanged.
        val rows = bzInfo.split("\n")
        if (rows.isNotEmpty() && rows[0].split(":").size == 2) {
            nlBirthDay = rows[0].split(":")[1]
        }
        if (rows.size > 1 && rows[1].split(":").size == 2) {
            shengXiao = rows[1].split(":")[1]
        }
        if (rows.size > 2 && rows[2].split(":").size == 2) {
            val columns = rows[2].split(":")[1].trim().split(" ")
            if (columns.size == 3) {
                nianZhu = columns[0]
                yueZhu = columns[1]
                riZhu = columns[2]
            }
        }
    }

    fun getNaYin(gz: String): String {
        // jiaZi is the 60-pair cycle in which index n pairs tg[n % 10] with dz[n % 12]. naYin
        // shares its indexes, with one name for each two consecutive pairs, so 甲子 and 乙丑 both give
        // 海中金. A string not in the cycle gives an empty result.
        val i = jiaZi.indexOf(gz)
        return if (i > -1) {
            naYin[i]
        } else {
            ""
        }
    }

    fun getShuaiWang(g: String, z: String): String {
        // Each zsss row lists one stem's twelve stages in dz order starting from 子, so 甲 with 子
        // gives 沐浴 and 甲 with 亥 gives 长生. An unknown stem throws from the !!, and a branch not in
        // dz gives index -1, which throws ArrayIndexOutOfBoundsException.
        val idxZ = dz.indexOf(z)
        return zsss[g]!![idxZ]
    }

    fun getXunKong(g: String, z: String): String {
        val idxG = tg.indexOf(g)
        val idxZ = dz.indexOf(z)
        // In a valid pair the stem and branch indexes share parity, so c is even and lies between
        // -10 and 8. For example, 甲子 gives 0 and 戌亥, 甲戌 gives -10 and 申酉, and 丙子 gives 2 and 申酉.
        // An odd c matches no line and leaves the result empty.
        val c = idxG - idxZ
        var xk = ""
        if (c == 0) xk = "" + dz[10] + dz[11]
        if (c == -10 || c == 2) xk = "" + dz[8] + dz[9]
        if (c == -8 || c == 4) xk = "" + dz[6] + dz[7]
        if (c == -6 || c == 6) xk = "" + dz[4] + dz[5]
        if (c == -4 || c == 8) xk = "" + dz[2] + dz[3]
        if (c == -2 || c == 10) xk = "" + dz[0] + dz[1]
        return xk
    }

    fun getShiShen(g: String): String {
        // c and c ± 10 stand for the same step along tg from the day stem. The first block serves
        // day stems at even indexes (甲丙戊庚壬) and the second those at odd indexes. For example, day
        // stem 甲 with 庚 gives c = 6 and 杀, and day stem 乙 with 庚 gives c = 5 and 官. A day stem not
        // in tg makes isYinYang -1, so the result is empty.
        val idxG = tg.indexOf(g)
        val idxRiGan = tg.indexOf(getRiGan())
        val c = idxG - idxRiGan
        var ss = ""
        val isYinYang = idxRiGan % 2
        if (isYinYang == 0) {
            if (c == -5 || c == 5) ss = "财"
            if (c == -4 || c == 6) ss = "杀"
            if (c == -3 || c == 7) ss = "官"
            if (c == -2 || c == 8) ss = "枭"
            if (c == -1 || c == 9) ss = "印"
            if (c == 0) ss = "比"
            if (c == -9 || c == 1) ss = "劫"
            if (c == -8 || c == 2) ss = "食"
            if (c == -7 || c == 3) ss = "伤"
            if (c == -6 || c == 4) ss = "才"
        }
        if (isYinYang == 1) {
            if (c == -5 || c == 5) ss = "官"
            if (c == -4 || c == 6) ss = "杀"
            if (c == -3 || c == 7) ss = "印"
            if (c == -2 || c == 8) ss = "枭"
            if (c == -1 || c == 9) ss = "劫"
            if (c == 0) ss = "比"
            if (c == -9 || c == 1) ss = "伤"
            if (c == -8 || c == 2) ss = "食"
            if (c == -7 || c == 3) ss = "财"
            if (c == -6 || c == 4) ss = "才"
        }
        return ss
    }


    fun moveStep(index: Int, step: Int, max: Int): Int {

        // Adding max before taking the remainder keeps a backward step in range: index 0, step -1
        // and max 10 give 9. This holds for steps down to -max.
        return (index + step + max) % max
    }


    fun _getTaiYuan(): String {
        // Steps the month stem one place forward and the month branch three places forward,
        // wrapping around. For example, 丙寅 gives 丁巳 and 癸亥 gives 甲寅.
        val idxG = tg.indexOf(getYueGan())
        val idxZ = dz.indexOf(getYueZhi())
        val g = tg[(idxG + 1) % 10]
        val z = dz[(idxZ + 3) % 12]
        return g + z
    }


    fun _getDaYun(): List<String> {
        val list = mutableListOf<String>()
        val idxGZhuNian = tg.indexOf(getNianGan())
        var idxGYueZhu = tg.indexOf(getYueGan())
        var idxZYueZhu = dz.indexOf(getYueZhi())
        val temp = 1
        var direction: Int = 0

        // 年干、性别为阴阳 大运正排，阴阳不同逆排
        direction = if (((idxGZhuNian % 2 == 0) && sex == 1) || ((idxGZhuNian % 2 == 1) && sex == 0)) {
            temp
        } else {
            -1 * temp
        }

        // The pillar next to the month pillar comes first, and each step moves stem and branch
        // together. From 丙寅, forward gives 丁卯, 戊辰 through 甲戌, and backward gives 乙丑, 甲子 through
        // 戊午.
        for (i in 0 until 8) {
            // 之前需要月干和月支 所以需要其他变量来保存月柱
            idxGYueZhu = moveStep(idxGYueZhu, direction, 10)
            val g = tg[idxGYueZhu]
            idxZYueZhu = moveStep(idxZYueZhu, direction, 12)
            val z = dz[idxZYueZhu]
            list.add(g + z)
        }
        return list
    }

    private fun _getDaYunShiShen(): List<String> {
        val list = mutableListOf<String>()
        // Labels each luck pillar's stem against the day stem, recomputing the pillars first.
        _getDaYun().forEach {
            list.add(getShiShen(it.first().toString()))
        }
        return list
    }

    private fun _getDaYunShuaiWang(): List<String> {
        val list = mutableListOf<String>()
        // Stage of each luck pillar's branch for the day stem.
        _getDaYun().forEach {
            list.add(getShuaiWang(getRiGan(), it.last().toString()))
        }
        return list
    }

    fun _getQiYun(): String {
        // Forward order, as decided by getQiYunOrder, uses diffNext; backward order uses diffPrev.
        if (getQiYunOrder()) {
            diffNext
        } else {
            diffPrev
        }.let { diff ->
            // 大运计时排版 年（72小时折一年）
            val year = diff / 259200
            var surplusSecond = (diff - year * 72 * 3600.0).toInt()
            // 大运计时排版 月（6小时折一个月）
            val month = surplusSecond / 21600
            surplusSecond = (surplusSecond - month * 6 * 3600.0).toInt()
            // 大运计时排版 天（12分钟折一天）
            val day = surplusSecond / 720
            surplusSecond = (surplusSecond - day * 12 * 60.0).toInt()
            // 大运计时排版 小时（30秒折一小时）
            val hour = surplusSecond / 30

            val calStartDestiny: Calendar = Calendar.getInstance()
            // Adds the converted span to the birth moment; Calendar.add carries any overflow, so
            // adding days near a month's end rolls into the next month.
            calStartDestiny.time = getBirthDay().time
            calStartDestiny.add(Calendar.YEAR, year)
            calStartDestiny.add(Calendar.MONTH, month)
            calStartDestiny.add(Calendar.DAY_OF_MONTH, day)
            calStartDestiny.add(Calendar.HOUR_OF_DAY, hour)
            // getJiaoYun reads this, so it reflects only the most recent run of this method.
            jiaoYunDate = calStartDestiny.time
            val currentYear = calStartDestiny.get(Calendar.YEAR)

            // 大运起运年龄
            val da_yun_ages: MutableList<String> = mutableListOf()
            // 大运干支起始年份
            val d_y_years: MutableList<String> = mutableListOf()
            // 大运干支结束年份
            val d_y_end_years: MutableList<String> = mutableListOf()
            for (i in 0 until 8) {
                // Ages count from year + 1 in steps of ten, and each span runs ten years from the
                // start year. For example, year 1 and start year Y give ages 2, 12 up to 72, and
                // spans Y to Y+9 up to Y+70 to Y+79.
                da_yun_ages.add((year + 1 + i * 10).toString())
                d_y_years.add((currentYear + i * 10).toString())
                d_y_end_years.add((currentYear + i * 10 + 9).toString())
            }

            // Stored as bracketed text so that getBaziInfoJavascript can paste it as an array.
            daYunAges = "[${da_yun_ages.joinToString(",")}]"

            daYunYears = "[${d_y_years.joinToString(",")}]"

            endDaYunYears = "[${d_y_end_years.joinToString(",")}]"

            // 流年年份
            val liuNian: MutableList<String> = mutableListOf()

            // The 80 flowing-year pairs start at the year pillar of the start year and wrap around
            // the 60-pair cycle, so entry 61 repeats the first.
            val idxZY = jiaZi.indexOf(getYearGanZhi(currentYear))
            for (i in 0 until 80) {
                liuNian.add("'" + jiaZi[(idxZY + i) % 60] + "'")
            }

            // 流年年份
            liuYears = "[${liuNian.joinToString(",")}]"

            // For example, parts 1, 1, 26 and 16 read 命主于出生后1年1个月26天16小时开始起运.
            return "命主于出生后${year}年${month}个月${day}天${hour}小时开始起运"
        }
    }

    @Throws(ParseException::class, JSONException::class)
    fun _getMingGong(): String {
        // dzMingGongDict numbers the branches 1 to 12 from 寅 to 丑. The sum plus isPassMonthQi runs
        // from 2 to 25, and both folds map it into 1 to 12, so exactly one key matches. For
        // example, month 寅 (1) and hour 午 (5) with no pass give 6, then 14 - 6 = 8, which is 酉;
        // month 子 (11), hour 丑 (12) and pass 1 give 24, then 26 - 24 = 2, which is 卯.
        val mg_zyue = dzMingGongDict.get(getYueZhi())!!
        val mg_zshi = dzMingGongDict.get(getShiZhi())!!

        var mg = mg_zyue + mg_zshi + isPassMonthQi()
        mg = if (mg >= 14)
            (26 - mg)
        else
            (14 - mg)

        val filterList = dzMingGongDict.filterValues { it == mg }
        // The chosen branch and the year stem go to GanZhiCalendar.getMonthGan. Like
        // isPassMonthQi, this needs solarTerm48 and the birth fields to be set.
        return GanZhiCalendar.getMonthGan(getNianGan(), filterList.keys.first())
    }

    fun getQiYunOrder(): Boolean {
        // Even stem indexes (甲丙戊庚壬) go forward for sex 1, and odd ones go forward for any other
        // sex value. A year stem not in tg gives forward.
        val idxG = tg.indexOf(getNianGan())
        return if (idxG > -1) {
            val isOrder = if (idxG % 2 == 0) {
                sex == 1
            } else {
                sex != 1
            }
            isOrder
        } else {
            true
        }
    }

    fun getDescription() : String {
        // Six lines: the sex label, the Gregorian birth text, the lunar birth text, shengXiao, the
        // four pillars separated by spaces, and mingGua.
        return getBzSex() + "\n" +
                getGlBirthDay() + "\n" +
                getNlBirthDay() + "\n" +
                getShengXiao() + "\n" +
                getNianZhu() + " " + getYueZhu() + " " + getRiZhu() + " " + getShiZhu() + "\n" +
                getMingGua()
    }

    fun getBaziInfoJavascript(): String {
        // Builds the body of a JavaScript object literal with unquoted keys, single-quoted values
        // and unquoted arrays, each entry ending in a comma. getQiYun is evaluated before
        // getJiaoYun and before daYunAges, daYunYears, endDaYunYears and liuYears are read,
        // because that call writes them; moving it later would pick up old values. All four
        // pillars must be set, or the stem and branch getters throw.
        return "bzSex:'${getBzSex()}' ,\n" +
                "glBirthDay:'${getGlBirthDay()}',\n" +
                "nlBirthDay:'${getNlBirthDay()}' ,\n" +
                "jieQu:'${getJieQu()}' ,\n" +
                "mingGua:'${getMingGua()}' ,\n" +
                "shengXiao:'${getShengXiao()}' ,\n" +
                "taiYuan:'${getTaiYuan()}' ,\n" +
                "mingGong:'${getMingGong()}' ,\n" +

                "daYun:${getDaYun()},\n" +
                "daYunShiShen:${getDaYunShiShen()},\n" +
                "daYunShuaiWang:${getDaYunShuaiWang()},\n" +
                "qiYun:'${getQiYun()}' ,\n" +
                "jiaoYun:'${getJiaoYun()}',\n" +
                "daYunAges:${daYunAges},\n" +
                "daYunYears:${daYunYears},\n" +
                "endDaYunYears:${endDaYunYears},\n" +
                "liuYears:${liuYears},\n" +

                "nianGan:'${getNianGan()}' ,\n" +
                "nianZhi:'${getNianZhi()}' ,\n" +
                "nianZhuNaYin:'${getNianZhuNaYin()}' ,\n" +
                "nianZhuShuaiWang:'${getNianZhuShuaiWang()}' ,\n" +
                "nianZhuXunKong:'${getNianZhuXunKong()}' ,\n" +
                "nianZhuShiShen:'${getNianZhuShiShen()}' ,\n" +
                "nianZhuCangGan:'${getNianZhuCangGan()}' ,\n" +
                "nianZhuCangGanShiShen:'${getNianZhuCangGanShiShen()}' ,\n" +

                "yueGan:'${getYueGan()}' ,\n" +
                "yueZhi:'${getYueZhi()}' ,\n" +
                "yueZhuNaYin:'${getYueZhuNaYin()}' ,\n" +
                "yueZhuShuaiWang:'${getYueZhuShuaiWang()}' ,\n" +
                "yueZhuXunKong:'${getYueZhuXunKong()}' ,\n" +
                "yueZhuShiShen:'${getYueZhuShiShen()}' ,\n" +
                "yueZhuCangGan:'${getYueZhuCangGan()}' ,\n" +
                "yueZhuCangGanShiShen:'${getYueZhuCangGanShiShen()}' ,\n" +

                "riGan:'${getRiGan()}' ,\n" +
                "riZhi:'${getRiZhi()}' ,\n" +
                "riZhuNaYin:'${getRiZhuNaYin()}' ,\n" +
                "riZhuShuaiWang:'${getRiZhuShuaiWang()}' ,\n" +
                "riZhuXunKong:'${getRiZhuXunKong()}' ,\n" +

                "riZhuCangGan:'${getRiZhuCangGan()}' ,\n" +
                "riZhuCangGanShiShen:'${getRiZhuCangGanShiShen()}' ,\n" +

                "shiGan:'${getShiGan()}' ,\n" +
                "shiZhi:'${getShiZhi()}' ,\n" +
                "shiZhuNaYin:'${getShiZhuNaYin()}' ,\n" +
                "shiZhuShuaiWang:'${getShiZhuShuaiWang()}' ,\n" +
                "shiZhuXunKong:'${getShiZhuXunKong()}' ,\n" +
                "shiZhuShiShen:'${getShiZhuShiShen()}' ,\n" +
                "shiZhuCangGan:'${getShiZhuCangGan()}' ,\n" +
                "shiZhuCangGanShiShen:'${getShiZhuCangGanShiShen()}' ,\n"
    }

    fun getWuXingOf(jiaZiName: String): String {
        // Last character of the pair's na yin name: for example, 甲子 (海中金) gives 金. A name not in
        // jiaZi gives index -1 and throws.
        val index = BaZiManager.jiaZi.indexOf(jiaZiName)
        return naYin[index].last().toString()
    }
}
