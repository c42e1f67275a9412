/*
 * Records six rows of three coin results and turns them into a hexagram report. Each call fills
 * one row, moving from index 5 up to index 0, with random draws or supplied values, until
 * isSelectOver is true; resetSelect starts over. setup then needs dateTime and all six rows. It
 * reads calendar values from LunarManager, copies each row into benGua (row 5 becomes yao1), runs
 * benGua's steps in a fixed order, fills liuShouOrder, and builds bianGua when some yao changes.
 * Every step's text is logged to help. The getters format benGua, bianGua and liuShouOrder for
 * display from whatever setup last produced.
 */
package com.landalia.fengshuicompass.liuyaoyiche

import com.landalia.fengshuicompass.models.BaGuaManager
import com.landalia.fengshuicompass.models.GanZhiCalendar
import com.landalia.fengshuicompass.models.LunarManager
import java.util.Date
import kotlin.random.Random

/**
 * Scans gua64 in order for an entry with this id and returns its name, or an empty string when no
 * entry matches.
 */
fun BaGuaManager.getGuaName(id: String): String {
    for (item in gua64) {
        if (item.id == id) {
            return item.name
        }
    }
    return ""
}

/**
 * Same scan as getGuaName, but returns the matching entry's text1; an unknown id gives an empty
 * string.
 */
fun BaGuaManager.getGuaNickName(id: String): String {
    for (item in gua64) {
        if (item.id == id) {
            return item.text1
        }
    }
    return ""
}

/**
 * The !! throws NullPointerException when name is not a key of houTianWuXingDict, so callers must
 * pass a known key.
 */
fun BaGuaManager.getBaGuaWuXing(name: String): String {
    return houTianWuXingDict[name]!!
}

/**
 * Single shared instance. The coin rows, the throw cursor, benGua, bianGua, liuShouOrder and help
 * are all process-wide state, so a new divination overwrites the previous one.
 */
object LiuYaoManager {

	// Six rows of three coins; -1 marks a coin not yet thrown
	private val shakeCoins: MutableList<MutableList<Int>> = mutableListOf()

	// Rows are filled from the bottom (index 5) upwards
	private var currentShakePosition: Int = 5

	/**
	 * Builds the 6x3 grid once with every cell set to -1. Later resets write into these same lists
	 * instead of replacing them.
	 */
	init {
		for (i in 0..5) {
			val list = mutableListOf<Int>()
			for (j in 0..2) {
				list.add(-1)
			}
			shakeCoins.add(list)
		}
	}

	/**
	 * Builds new lists cell by cell, so a caller can keep or change the snapshot without touching
	 * shakeCoins or seeing later throws.
	 */
	val shakeCoinsCopy: List<List<Int>> get() {
		val copy: MutableList<List<Int>> = mutableListOf()
		for (i in 0..5) {
			val list = mutableListOf<Int>()
			for (j in 0..2) {
				list.add(shakeCoins[i][j])
			}
			copy.add(list)
		}
		return copy
	}

	/**
	 * Returns two parallel six-element lists indexed by row: index 0 is the top row and index 5
	 * the first throw. An unthrown row gives two empty strings.
	 */
	fun getShakeCoinsLabels(): Pair<MutableList<String>, MutableList<String>> {
		val labels: MutableList<String> = mutableListOf()
		val sub_labels: MutableList<String> = mutableListOf()
		for (i in 0..5) {
			val (label, sub_label) = getYaoLabels(i)
			labels.add(label)
			sub_labels.add(sub_label)
		}
		return Pair(labels, sub_labels)
	}

	/**
	 * Clears coin values only and leaves currentShakePosition as it is, so the next throw
	 * continues from the current row; resetSelect also moves the cursor back.
	 */
	fun resetShakeCoins() {
		for (i in 0..5) {
			for (j in 0..2) {
				shakeCoins[i][j] = -1
			}
		}
	}

	fun doShakeCoins() {
		// After the sixth throw the cursor is -1, and any further call does nothing.
		if (currentShakePosition < 0) return
		for (i in 0..2) {
			// nextInt(0, 100) yields 0..99, which holds fifty even and fifty odd numbers, so each
			// coin is 0 or 1 with equal odds.
			val randomNum = Random.nextInt(0, 100) % 2
			shakeCoins[currentShakePosition][i] = randomNum
		}
		currentShakePosition--
	}

	/**
	 * Stores the supplied values with no range check. Values other than 0 and 1 can push the row
	 * sum outside 0..3, and that sum then falls to the else branches of getYao and getYaoLabels.
	 */
	fun doShakeCoins(leftCoin: Int, middleCoin: Int, rightCoin: Int) {
		if (currentShakePosition < 0) return
		shakeCoins[currentShakePosition][0] = leftCoin
		shakeCoins[currentShakePosition][1] = middleCoin
		shakeCoins[currentShakePosition][2] = rightCoin
		currentShakePosition--
	}

	/**
	 * True once all six rows are filled, that is after six throws since the last resetSelect.
	 */
	fun isSelectOver(): Boolean {
		return currentShakePosition < 0
	}

	/**
	 * Full restart: clears every coin and points the cursor back at the bottom row, index 5.
	 */
	fun resetSelect() {
		resetShakeCoins()
		currentShakePosition = 5
	}

	// Result of the coin at index in the row thrown last
	fun getCurrentShakeResult(index: Int): Int {
		// The cursor has already moved past the last filled row, hence the +1. Before any throw
		// the cursor is 5 and row 6 does not exist, so this call needs at least one throw first.
		return shakeCoins[currentShakePosition + 1][index]
	}

	val pray = "\n\n    \u5929\u4f55\u8a00\u54c9\uff0c\u53e9\u4e4b\u5373\u5e94\uff1b\u795e\u4e4b\u7075\u77e3\uff0c\u611f\u800c\u9042\u901a\u3002\u4eca\u6709\u67d0\u59d3\u6709\u4e8b\u5173\u5fc3\uff0c\u4e0d\u77e5\u4f11\u548e\uff0c\u7f54\u91ca\u53a5\u7591\uff0c\u552f\u795e\u552f\u7075\uff0c\u82e5\u53ef\u82e5\u5426\uff0c\u671b\u5782\u662d\u62a5\n\n\n    \u67d0\u5bab\u4e09\u8c61\uff0c\u5409\u51f6\u672a\u5224\uff0c\u518d\u6c42\u5916\u5366\u4e09\u723b\uff0c\u4ee5\u6210\u4e00\u5366\uff0c\u4ee5\u51b3\u72b9\u7591\u3002\n\n"

	private fun getYaoLabels(index: Int): Pair<String, String> {
		// The sum is 0..3 once the row is thrown; an unthrown row sums to -3.
		val sumOfInt = shakeCoins[index].sum()
		// The first label is the sum plus 6, so sums 0..3 give 6..9. For example, coins [1, 0, 1]
		// sum to 2, giving a label starting with 8 and the sub-label "- -". Any other sum gives
		// two empty strings.
		return when (sumOfInt) {
			0 -> Pair("${sumOfInt + 6} \u8001\u9634", "- -X")
			1 -> Pair("${sumOfInt + 6} \u5c11\u9633", "\u2014")
			2 -> Pair("${sumOfInt + 6} \u5c11\u9634", "- -")
			3 -> Pair("${sumOfInt + 6} \u8001\u9633", "\u2014O")
			else -> Pair("", "")
		}
	}
	
	// Coin sum -> (yao value, whether the yao is changing)
	private fun getYao(index: Int): Pair<Int, Boolean> {
	    val sumOfInt = shakeCoins[index].sum()
	    // Sums 0 and 3 are the changing cases. Value 1 comes from sums 1 and 3, and value 0 from
	    // sums 0 and 2. Any other sum, including -3 for an unthrown row, becomes (0, true).
	    return when (sumOfInt) {
	       0 -> Pair(0, true)
	       1 -> Pair(1, false)
	       2 -> Pair(0, false)
	       3 -> Pair(1, true)
	       else -> Pair(0, true)
	    }
	}

	/**
	 * Maps 12 single-character keys to one of five single-character values; the last four keys
	 * share one value.
	 */
	val diZhiWuXingDict: Map<String, String> = mapOf(
		"\u5BC5" to "\u6728",
		"\u536F" to "\u6728",

		"\u5DF3" to "\u706B",
		"\u5348" to "\u706B",

		"\u7533" to "\u91D1",
		"\u9149" to "\u91D1",

		"\u4EA5" to "\u6C34",
		"\u5B50" to "\u6C34",

		"\u8FB0" to "\u571F",
		"\u620C" to "\u571F",
		"\u4E11" to "\u571F",
		"\u672A" to "\u571F"
	)

	/**
	 * 25 two-character keys: every ordered pairing of the five values used in diZhiWuXingDict,
	 * each mapped to one of five results. Entries are grouped by the first character of the key.
	 */
	val liuQinDict: Map<String, String> = mapOf(
		"\u91D1\u6C34" to "\u5B50\u5B59",
		"\u91D1\u571F" to "\u7236\u6BCD",
		"\u91D1\u91D1" to "\u5144\u5F1F",
		"\u91D1\u6728" to "\u59BB\u8D22",
		"\u91D1\u706B" to "\u5B98\u9B3C",

		"\u6728\u706B" to "\u5B50\u5B59",
		"\u6728\u6C34" to "\u7236\u6BCD",
		"\u6728\u6728" to "\u5144\u5F1F",
		"\u6728\u571F" to "\u59BB\u8D22",
		"\u6728\u91D1" to "\u5B98\u9B3C",

		"\u6C34\u6728" to "\u5B50\u5B59",
		"\u6C34\u91D1" to "\u7236\u6BCD",
		"\u6C34\u6C34" to "\u5144\u5F1F",
		"\u6C34\u706B" to "\u59BB\u8D22",
		"\u6C34\u571F" to "\u5B98\u9B3C",

		"\u706B\u571F" to "\u5B50\u5B59",
		"\u706B\u6728" to "\u7236\u6BCD",
		"\u706B\u706B" to "\u5144\u5F1F",
		"\u706B\u91D1" to "\u59BB\u8D22",
		"\u706B\u6C34" to "\u5B98\u9B3C",

		"\u571F\u91D1" to "\u5B50\u5B59",
		"\u571F\u706B" to "\u7236\u6BCD",
		"\u571F\u571F" to "\u5144\u5F1F",
		"\u571F\u6C34" to "\u59BB\u8D22",
		"\u571F\u6728" to "\u5B98\u9B3C",
	)

	/**
	 * Ten entries: four two-character keys and six single-character keys, each mapped to one
	 * character, so a lookup must use the exact key form given here.
	 */
	val gua2gangDict: Map<String, String> = mapOf(

		"\u4E7E\u4E0B" to "\u7532",
		"\u4E7E\u4E0A" to "\u58EC",

		"\u574E" to "\u620A",
		"\u79BB" to "\u5DF1",
		"\u9707" to "\u5E9A",

		"\u5764\u4E0B" to "\u4E59",
		"\u5764\u4E0A" to "\u7678",

		"\u5DFD" to "\u8F9B",
		"\u826E" to "\u4E19",

		"\u5151" to "\u4E01",
	)

	/**
	 * Sixteen two-character keys, each mapped to an ordered list of three characters.
	 */
	val gua2zhiDict: Map<String, List<String>> = mapOf(

		"\u4E7E\u4E0B" to listOf("\u5B50", "\u5BC5", "\u8FB0"),
		"\u4E7E\u4E0A" to listOf("\u5348", "\u7533", "\u620C"),

		"\u5151\u4E0B" to listOf("\u5DF3", "\u536F", "\u4E11"),
		"\u5151\u4E0A" to listOf("\u4EA5", "\u9149", "\u672A"),

		"\u79BB\u4E0B" to listOf("\u536F", "\u4E11", "\u4EA5"),
		"\u79BB\u4E0A" to listOf("\u9149", "\u672A", "\u5DF3"),

		"\u9707\u4E0B" to listOf("\u5B50", "\u5BC5", "\u8FB0"),
		"\u9707\u4E0A" to listOf("\u5348", "\u7533", "\u620C"),

		"\u5DFD\u4E0B" to listOf("\u4E11", "\u4EA5", "\u9149"),
		"\u5DFD\u4E0A" to listOf("\u672A", "\u5DF3", "\u536F"),

		"\u574E\u4E0B" to listOf("\u5BC5", "\u8FB0", "\u5348"),
		"\u574E\u4E0A" to listOf("\u7533", "\u620C", "\u5B50"),

		"\u826E\u4E0B" to listOf("\u8FB0", "\u5348", "\u7533"),
		"\u826E\u4E0A" to listOf("\u620C", "\u5B50", "\u5BC5"),

		"\u5764\u4E0B" to listOf("\u672A", "\u5DF3", "\u536F"),
		"\u5764\u4E0A" to listOf("\u4E11", "\u4EA5", "\u9149"),
	)

	/**
	 * Six values in a fixed cycle order; nextLiuShen steps through this list and wraps from the
	 * last entry back to the first.
	 */
	val liuShou: List<String> = listOf(
		"\u9752\u9F99",
		"\u6731\u96C0",
		"\u52FE\u9648",
		"\u817E\u86C7",
		"\u767D\u864E",
		"\u7384\u6B66"
	)

	/**
	 * Ten single-character keys, each mapped to an entry of liuShou. panLiuShen looks up the first
	 * character of dayGZ here, and a character that is not a key throws at its !!.
	 */
	val liuShouDict: Map<String, String> = mapOf(
		"\u7532" to "\u9752\u9F99",
		"\u4E59" to "\u9752\u9F99",

		"\u4E19" to "\u6731\u96C0",
		"\u4E01" to "\u6731\u96C0",

		"\u620A" to "\u52FE\u9648",
		"\u5DF1" to "\u817E\u86C7",

		"\u5E9A" to "\u767D\u864E",
		"\u8F9B" to "\u767D\u864E",

		"\u58EC" to "\u7384\u6B66",
		"\u7678" to "\u7384\u6B66",
	)

	/**
	 * Filled by panLiuShen with keys 1..6, key 1 being the first yao. The left-info getters read
	 * it with !!, so they throw until setup has run.
	 */
	var liuShouOrder: MutableMap<Int, String> = mutableMapOf()

	/**
	 * Set this before calling setup, which passes it to LunarManager and logs it.
	 */
	var dateTime: Date = Date()
	private var yearGZ: String = ""
	private var monthGZ: String = ""
	private var dayGZ: String = ""
	private var timeGZ: String = ""
	private var xunKong: String = ""

	/**
	 * setup rebuilds benGua in place from the coin rows. bianGua is replaced only when benGua has
	 * a changing yao; otherwise it keeps its earlier value.
	 */
	var benGua: LiuYaoItem = LiuYaoItem()
	var bianGua: LiuYaoItem = LiuYaoItem()

	/**
	 * Holds the step-by-step report text. It starts with one empty entry, which setup's clear()
	 * removes.
	 */
	var help: MutableList<String> = mutableListOf("")

	fun log(text: String) {
		help.add(text)
	}

	fun clear() {
		help.clear()
	}

	/**
	 * Requires dateTime to be set and all six rows thrown. Running it again replaces the report
	 * and all shared results.
	 */
	fun setup() {
		clear()

		log("*\u516D\u723B\u6392\u76D8")
		// The year, month, day and time values are read right after this call, so the date must be
		// set first.
		LunarManager.setSoloarDate(dateTime)

		yearGZ = LunarManager.yearInGanZhi
		monthGZ = LunarManager.monthInGanZhi
		dayGZ = LunarManager.dayInGanZhi
		timeGZ = LunarManager.timeInGanZhi

		// This value is logged below and later overwritten from GanZhiCalendar; getDateTimeGZ
		// shows the later value.
		xunKong = LunarManager.dayXunKong

		log("\u8D77\u5366\u65F6\u95F4:$dateTime")
		log("$yearGZ $monthGZ $dayGZ $timeGZ \u65E5\u65EC\u7A7A:$xunKong")

		log("*\u88C5\u5366")
		log("\u672C\u5366:\u7528\u6237\u6295\u63B7\u4E09\u679A\u94DC\u94B1\u4EA7\u751F")

		// Rows map upside down onto yao: row 5, the first throw, becomes yao1, and row 0 becomes
		// yao6.
		getYao(5).apply {
			benGua.yao1 = first
			benGua.change1 = second
		}
		getYaoLabels(5).let { labels ->
			log("\u521D\u723B: ${labels.first} ${labels.second}")
		}

		getYao(4).apply {
			benGua.yao2 = first
			benGua.change2 = second
		}
		getYaoLabels(4).let { labels ->
			log("\u4E8C\u723B: ${labels.first} ${labels.second}")
		}

		getYao(3).apply {
			benGua.yao3 = first
			benGua.change3 = second
		}
		getYaoLabels(3).let { labels ->
			log("\u4E09\u723B: ${labels.first} ${labels.second}")
		}

		getYao(2).apply {
			benGua.yao4 = first
			benGua.change4 = second
		}
		getYaoLabels(2).let { labels ->
			log("\u56DB\u723B: ${labels.first} ${labels.second}")
		}

		getYao(1).apply {
			benGua.yao5 = first
			benGua.change5 = second
		}
		getYaoLabels(1).let { labels ->
			log("\u4E94\u723B: ${labels.first} ${labels.second}")
		}

		getYao(0).apply {
			benGua.yao6 = first
			benGua.change6 = second
		}
		getYaoLabels(0).let { labels ->
			log("\u4E0A\u723B: ${labels.first} ${labels.second}")
		}

		log("*\u5bfb\u5366\u5bab")
		log(benGua.setup())

		log("*\u7eb3\u5e72\u652f")
		log("\n    \u7b2c\u4e00\u6b65\uff0c\u88c5\u5929\u5e72\n   \u4e7e\u7eb3\u7532\u58ec\u574e\u7eb3\u620a\n   \u79bb\u7eb3\u5df1\u571f\u9707\u7eb3\u5e9a\n   \u5764\u7eb3\u4e59\u7678\u5dfd\u7eb3\u8f9b\n   \u826e\u7eb3\u4e19\u706b\u5151\u7eb3\u4e01\n\u4e0a\u9762\u6b4c\u8bc0\u7684\u610f\u601d\u662f\uff0c\u4e7e\u5366\u5728\u4e0b\u9762\uff08\u5185\uff09\u7684\u8bdd\uff0c\u4e09\u4e2a\u723b\u7684\u5929\u5e72\u90fd\u662f\u7532\uff0c\u5728\u4e0a\u9762\uff08\u5916\uff09\uff0c\u4e09\u4e2a\u723b\u7684\u5929\u5e72\u90fd\u58ec\u3002\n\u574e\u5366\u516d\u4e2a\u723b\u5929\u5e72\u90fd\u662f\u620a\u3002\u79bb\u516d\u4e2a\u723b\u90fd\u662f\u5df1\u3002\u5176\u5b83\u540c\u524d\u9762\u7684\u3002\u53e6\u5916\u5764\u5366\u5728\u4e0b\u9762\u662f\u7eb3\u4e59\uff0c\u5728\u4e0a\u9762\u7eb3\u7678\u3002\n")
		// Each benGua step returns its own text, which goes straight into help. Gans and zhis are
		// assembled before the shi/ying step, and assembleLiuQin runs only after guaGongWX has
		// been written back to benGua.
		log(benGua.assembleYaoGans())

		log("\n    \u7b2c\u4e8c\u6b65\uff0c\u88c5\u5730\u652f\n    \u4e7e\u5185\u5366\u4ece\u6700\u4e0b\u9762\u8d77\u7684\u4e09\u723b\u4e3a\u5b50\uff0c\u5bc5\uff0c\u8fb0\uff1b\u4e0a\u9762\u4e09\u723b\u4e3a\u5348\uff0c\u7533\uff0c\u620c\uff1b\n    \u5151\u5185\u5366\u4ece\u6700\u4e0b\u9762\u8d77\u7684\u4e09\u723b\u4e3a\u5df3\uff0c\u536f\uff0c\u4e11\uff1b\u4e0a\u9762\u4e09\u723b\u4e3a\u4ea5\uff0c\u9149\uff0c\u672a\uff1b\n    \u79bb\u5185\u5366\u4ece\u6700\u4e0b\u9762\u8d77\u7684\u4e09\u723b\u4e3a\u536f\uff0c\u4e11\uff0c\u4ea5\uff1b\u4e0a\u9762\u4e09\u723b\u4e3a\u9149\uff0c\u672a\uff0c\u5df3\uff1b\n    \u9707\u5185\u5366\u4ece\u6700\u4e0b\u9762\u8d77\u7684\u4e09\u723b\u4e3a\u5b50\uff0c\u5bc5\uff0c\u8fb0\uff1b\u4e0a\u9762\u4e09\u723b\u4e3a\u5348\uff0c\u7533\uff0c\u620c\uff1b\n    \u5dfd\u5185\u5366\u4ece\u6700\u4e0b\u9762\u8d77\u7684\u4e09\u723b\u4e3a\u4e11\uff0c\u4ea5\uff0c\u9149\uff1b\u4e0a\u9762\u4e09\u723b\u4e3a\u672a\uff0c\u5df3\uff0c\u536f\uff1b\n    \u574e\u5185\u5366\u4ece\u6700\u4e0b\u9762\u8d77\u7684\u4e09\u723b\u4e3a\u5bc5\uff0c\u8fb0\uff0c\u5348\uff1b\u4e0a\u9762\u4e09\u723b\u4e3a\u7533\uff0c\u620c\uff0c\u5b50\uff1b\n    \u826e\u5185\u5366\u4ece\u6700\u4e0b\u9762\u8d77\u7684\u4e09\u723b\u4e3a\u8fb0\uff0c\u5348\uff0c\u7533\uff1b\u4e0a\u9762\u4e09\u723b\u4e3a\u620c\uff0c\u5b50\uff0c\u5bc5\uff1b\n    \u5764\u5185\u5366\u4ece\u6700\u4e0b\u9762\u8d77\u7684\u4e09\u723b\u4e3a\u672a\uff0c\u5df3\uff0c\u536f\uff1b\u4e0a\u9762\u4e09\u723b\u4e3a\u4e11\uff0c\u4ea5\uff0c\u9149\uff1b\n")
		log(benGua.assembleYaoZhis())

		log("*\u627e\u5230\u4e16\u723b\uff0c\u5e94\u723b\uff0c \u5366\u5bab")
		log("\n\u723b\u53d8\u6cd5\u5b89\u4e16\u5e94\u5bfb\u5bab\u8bc0 \u5bfb\u4e16\u4ece\u521d\u5f80\u4e0a\u8f6e\uff0c\u9634\u723b\u53d8\u9633\u9633\u53d8\u9634\u3002 \u53d8\u81f3\u5185\u5916\u76f8\u540c\u5366\uff0c\u8be5\u723b\u5373\u4e3a\u4e16\u6240\u4e34\u3002 \u82e5\u5230\u4e94\u723b\u5366\u4ecd\u5f02\uff0c\u8f6c\u4ece\u56db\u723b\u5411\u4e0b\u884c\u3002 \u82e5\u5230\u521d\u723b\u65b9\u4e3a\u6b62\uff0c\u5f52\u9b42\u4e16\u5728\u4e09\u723b\u4e34\u3002 \u5185\u5916\u76f8\u540c\u52ff\u987b\u53d8\uff0c\u516d\u723b\u5b89\u4e16\u4e3a\u516b\u7eaf\u3002 \u65e2\u5f97\u5185\u5916\u76f8\u540c\u5366\uff0c\u539f\u5366\u5373\u4ee5\u6b64\u4e3a\u5bab\u3002 \u82e5\u95ee\u5e94\u723b\u5b89\u4f55\u5904\uff0c\u4e16\u9694\u4e24\u723b\u5373\u4e3a\u5e94\n")
		// The shi/ying search runs on a copy. Only shiYao, yingYao, guaGong, guaGongWX and
		// guaGongSpecial are written back, so nothing else the call changes on the copy reaches
		// benGua.
		val tmpBenGua = benGua.copy()
		tmpBenGua.findShiYaoAndGuaGong().let { result ->
			benGua.shiYao = tmpBenGua.shiYao
			benGua.yingYao = tmpBenGua.yingYao
			benGua.guaGong = tmpBenGua.guaGong
			benGua.guaGongWX = tmpBenGua.guaGongWX
			benGua.guaGongSpecial = tmpBenGua.guaGongSpecial

			log(result)
			log("\u5366\u5BAB\u4E94\u884C:${benGua.guaGongWX}")
		}

		log("*\u5B9A\u516D\u4EB2")
		log("\n\u516d\u4eb2\u8005\uff0c\u7236\u6bcd\u3001\u5144\u5f1f\u3001\u59bb\u8d22\u3001\u5b98\u9b3c\u3001\u5b50\u5b59\u662f\u4e5f\u3002\n\u5366\u4e2d\u516d\u4eb2\uff0c\u4ee5\u516b\u5366\u6240\u5c5e\u4e94\u884c\u4e3a\u4e3b\uff0c\u5206\u5b9a\u723b\u4f4d\u5730\u652f\uff0c\u516d\u4eb2\u6b21\u5e8f\u3002\n\u5176\u65b9\u6cd5\u662f\uff1a\u5366\u5bab\u6240\u5c5e\u4e94\u884c\u4e3a\u6211\uff0c\u751f\u6211\u8005\uff0c\u4e3a\u7236\u6bcd\uff1b\n\u6211\u751f\u8005\uff0c\u4e3a\u5b50\u5b59\uff1b\n\u514b\u6211\u8005\uff0c\u4e3a\u5b98\u9b3c\uff1b\n\u6211\u514b\u8005\uff0c\u4e3a\u59bb\u8d22\uff1b\n\u6bd4\u548c\u8005\uff0c\u4e3a\u5144\u5f1f\u3002\n\u4e94\u884c\u76f8\u751f\uff1a\u91d1\u751f\u6c34\uff0c\u6c34\u751f\u6728\uff0c\u6728\u751f\u706b\uff0c\u706b\u751f\u571f\uff0c\u571f\u53c8\u751f\u91d1\u3002\n\u4e94\u884c\u76f8\u514b\uff1a\u91d1\u514b\u6728\uff0c\u6728\u514b\u571f\uff0c\u571f\u514b\u6c34\uff0c\u6c34\u514b\u706b\uff0c\u706b\u514b\u91d1\u3002\n")
		log(benGua.assembleLiuQin())

		log("*\u5366\u8EAB")
		log("\n\u9634\u4e16\u5219\u4ece\u5348\u4e0a\u8d77\uff0c \u9633\u4e16\u8fd8\u4ece\u5b50\u4e0a\u5347\uff0c \u6b32\u60f3\u8bc6\u5176\u5366\u4e2d\u610f\uff0c \u4ece\u521d\u6570\u81f3\u4e16\u65b9\u771f\u3002\n")
		log(benGua.findGuaShen())

		log("*\u5B89\u516D\u795E")
		log("\n\u516d\u723b\u7684\u516d\u795e\u4e5f\u79f0\u516d\u517d\uff1a\u9752\u9f99\u3001\u6731\u96c0\u3001\u52fe\u9648\u3001\u87a3\u86c7\u3001\u767d\u864e\u3001\u7384\u6b66\u3002\n\u5176\u4e2d\uff1a\u9752\u9f99\u5c5e\u6728\uff0c\u6731\u96c0\u5c5e\u706b, \u52fe\u9648\u5c5e\u571f\uff0c \u87a3\u86c7\u5c5e\u571f\uff0c \u767d\u864e\u5c5e\u91d1\uff0c \u7384\u6b66\u5c5e\u6c34\uff0c\n\u516d\u723b\u9884\u6d4b\u6309\u7167\u8d77\u5366\u5f53\u65e5\u7684\u65e5\u5e72\u6765\u5b89\u516d\u795e\uff0c\u7531\u521d\u723b\u81f3\u4e0a\u723b\u4f9d\u6b21\u7eb3\u5165\u3002\n\u53e3\u8bc0\uff1a \u7532\u4e59\u8d77\u9752\u9f99\uff0c\u4e19\u4e01\u8d77\u6731\u96c0\uff0c\u620a\u65e5\u8d77\u52fe\u9648\uff0c\u5df1\u65e5\u8d77\u6ed5\u86c7\uff0c\u5e9a\u8f9b\u8d77\u767d\u864e\uff0c\u58ec\u7678\u8d77\u7384\u6b66\u3002\n")
		// The first character of dayGZ is the liuShouDict key; an empty dayGZ makes first() throw
		// NoSuchElementException.
		log(panLiuShen(dayGZ.first().toString()))

		// Replaces the LunarManager value logged above.
		xunKong = GanZhiCalendar.getXunKong(dayGZ)

		// Without a changing yao, bianGua is not rebuilt and keeps its earlier value, so anything
		// reading bianGua should check hasBianGua first.
		if (benGua.hasBianGua()) {
			log("*\u53D8\u5366")
			bianGua = benGua.generateBianGua()

			log("\u5BFB\u5366\u5BAB")
			log(bianGua.setup())

			log("\u7eb3\u5e72\u652f")
			log(bianGua.assembleYaoGans())

			log("\u88C5\u5730\u652F")
			log(bianGua.assembleYaoZhis())

			val tmpBianGua = bianGua.copy()

			log("\u627e\u5230\u4e16\u723b\uff0c\u5e94\u723b\uff0c \u5366\u5bab")
			log(tmpBianGua.findShiYaoAndGuaGong())
			bianGua.shiYao = tmpBianGua.shiYao
			bianGua.yingYao = tmpBianGua.yingYao
			bianGua.guaGong = tmpBianGua.guaGong
			// Takes benGua's palace element rather than the copy's, so assembleLiuQin for bianGua
			// runs with the original hexagram's element, while guaGong comes from tmpBianGua.
			bianGua.guaGongWX = benGua.guaGongWX
			bianGua.guaGongSpecial = tmpBianGua.guaGongSpecial

			log("\u5B9A\u516D\u4EB2")
			log(bianGua.assembleLiuQin())

			log("\u5366\u8EAB")
			log(bianGua.findGuaShen())
		}
	}

	/**
	 * Returns the liuShou entry after current, wrapping around: index 5 gives (5 + 1) % 6 = 0. A
	 * value not in the list makes indexOf return -1 and so gives the first entry.
	 */
	private val nextLiuShen = {current: String ->
		val index = liuShou.indexOf(current)
		liuShou[(index + 1) % liuShou.size]
	}

	/**
	 * Gives yao 1 the start value for the day character, then gives yao 2..6 the next values in
	 * the cycle. Example: starting at liuShou[4], yao 1..6 get indices 4, 5, 0, 1, 2, 3. The
	 * returned text puts the start value on the first line and yao 2..6 after it.
	 */
	private val panLiuShen = { riGan: String ->
		liuShouOrder.clear()
		var shen = liuShouDict[riGan]!!
		var text = "\u65E5\u5E72:$riGan -> $shen \n"
		liuShouOrder[1] = shen

		for (i in 2..6) {
			shen = nextLiuShen(shen)
			liuShouOrder[i] = shen
			text += "$shen "
		}
		text
	}

	/**
	 * Uses the values stored by the last setup; before any setup all five are empty strings.
	 */
	fun getDateTimeGZ() = "$yearGZ\u5E74 $monthGZ\u6708 $dayGZ\u65E5 $timeGZ\u65F6 ($xunKong)"

	/**
	 * Six characters, yao6 first, each 0 or 1 from getYao. For example, yao1 = 1 with all others 0
	 * gives "000001".
	 */
	fun getBenGua64Id(): String {
		return "${benGua.yao6}${benGua.yao5}${benGua.yao4}${benGua.yao3}${benGua.yao2}${benGua.yao1}"
	}

	/**
	 * Joins nickName, the palace with its element, guaGongSpecial and guashen, separated by single
	 * spaces.
	 */
	fun getBenGuaTitle(): String {
		val guagong = "${benGua.guaGong}${benGua.guaGongWX}"
		val guaGongSpecial = benGua.guaGongSpecial
		val guaName = benGua.nickName
		val guashen = "\u5366\u8EAB:${benGua.guashen}"
		return "$guaName $guagong $guaGongSpecial $guashen"
	}

	/**
	 * Listed top to bottom, yao6 first; each entry is the six-spirit value and then the liuqin
	 * value, separated by two spaces.
	 */
	fun getBenGuaYaoLeftInfos(): List<String> {
		val yao6 = getBenGuaYao6LeftInfo()

		val yao5 = getBenGuaYao5LeftInfo()

		val yao4 = getBenGuaYao4LeftInfo()

		val yao3 = getBenGuaYao3LeftInfo()

		val yao2 = getBenGuaYao2LeftInfo()

		val yao1 = getBenGuaYao1LeftInfo()

		return listOf(
			yao6,
			yao5,
			yao4,
			yao3,
			yao2,
			yao1
		)
	}

	/**
	 * The !! throws NullPointerException while liuShouOrder has no key 6, which is the case before
	 * setup.
	 */
	private fun getBenGuaYao6LeftInfo(): String {
		val liushen = liuShouOrder[6]!!
		val liuqin = benGua.liuQin6
		return "$liushen  $liuqin"
	}

	private fun getBenGuaYao5LeftInfo(): String {
		val liushen = liuShouOrder[5]!!
		val liuqin = benGua.liuQin5
		return "$liushen  $liuqin"
	}

	private fun getBenGuaYao4LeftInfo(): String {
		val liushen = liuShouOrder[4]!!
		val liuqin = benGua.liuQin4
		return "$liushen  $liuqin"
	}

	private fun getBenGuaYao3LeftInfo(): String {
		val liushen = liuShouOrder[3]!!
		val liuqin = benGua.liuQin3
		return "$liushen  $liuqin"
	}

	private fun getBenGuaYao2LeftInfo(): String {
		val liushen = liuShouOrder[2]!!
		val liuqin = benGua.liuQin2
		return "$liushen  $liuqin"
	}

	private fun getBenGuaYao1LeftInfo(): String {
		val liushen = liuShouOrder[1]!!
		val liuqin = benGua.liuQin1
		return "$liushen  $liuqin"
	}

	/**
	 * Same top-down order; each entry is the change mark, then gan, zhi and wx joined, then the
	 * getShiYing marker for that yao number.
	 */
	fun getBenGuaYaoRightInfos(): List<String> {
		val yao6 = getBenGuaYao6RightInfo()

		val yao5 = getBenGuaYao5RightInfo()

		val yao4 = getBenGuaYao4RightInfo()

		val yao3 = getBenGuaYao3RightInfo()

		val yao2 = getBenGuaYao2RightInfo()

		val yao1 = getBenGuaYao1RightInfo()

		return listOf(
			yao6,
			yao5,
			yao4,
			yao3,
			yao2,
			yao1
		)
	}

	private fun getBenGuaYao6RightInfo(): String {
		val changeMark = benGua.getChangeMark6()
		val ginzhiwx = "${benGua.gan6}${benGua.zhi6}${benGua.wx6}"
		val shiying = "${benGua.getShiYing(6)}"
		return "$changeMark  $ginzhiwx  $shiying"
	}

	private fun getBenGuaYao5RightInfo(): String {
		val changeMark = benGua.getChangeMark5()
		val ginzhiwx = "${benGua.gan5}${benGua.zhi5}${benGua.wx5}"
		val shiying = "${benGua.getShiYing(5)}"
		return "$changeMark  $ginzhiwx  $shiying"
	}

	private fun getBenGuaYao4RightInfo(): String {
		val changeMark = benGua.getChangeMark4()
		val ginzhiwx = "${benGua.gan4}${benGua.zhi4}${benGua.wx4}"
		val shiying = "${benGua.getShiYing(4)}"
		return "$changeMark  $ginzhiwx  $shiying"
	}

	private fun getBenGuaYao3RightInfo(): String {
		val changeMark = benGua.getChangeMark3()
		val ginzhiwx = "${benGua.gan3}${benGua.zhi3}${benGua.wx3}"
		val shiying = "${benGua.getShiYing(3)}"
		return "$changeMark  $ginzhiwx  $shiying"
	}

	private fun getBenGuaYao2RightInfo(): String {
		val changeMark = benGua.getChangeMark2()
		val ginzhiwx = "${benGua.gan2}${benGua.zhi2}${benGua.wx2}"
		val shiying = "${benGua.getShiYing(2)}"
		return "$changeMark  $ginzhiwx  $shiying"
	}

	private fun getBenGuaYao1RightInfo(): String {
		val changeMark = benGua.getChangeMark1()
		val ginzhiwx = "${benGua.gan1}${benGua.zhi1}${benGua.wx1}"
		val shiying = "${benGua.getShiYing(1)}"
		return "$changeMark  $ginzhiwx  $shiying"
	}

	/**
	 * Same six-character form as getBenGua64Id, read from bianGua.
	 */
	fun getBianGua64Id(): String {
		return "${bianGua.yao6}${bianGua.yao5}${bianGua.yao4}${bianGua.yao3}${bianGua.yao2}${bianGua.yao1}"
	}

	/**
	 * Unlike getBenGuaTitle, this shows the palace without its element.
	 */
	fun getBianGuaTitle(): String {
		val guagong = "${bianGua.guaGong}"
		val guaGongSpecial = bianGua.guaGongSpecial
		val guaName = bianGua.nickName
		val guashen = "\u5366\u8EAB:${bianGua.guashen}"
		return "$guaName $guagong $guaGongSpecial $guashen"
	}

	/**
	 * Top-down liuqin only; the bianGua rows have no six-spirit column.
	 */
	fun getBianGuaYaoLeftInfos(): List<String> {
		val yao6 = getBianGuaYao6LeftInfo()

		val yao5 = getBianGuaYao5LeftInfo()

		val yao4 = getBianGuaYao4LeftInfo()

		val yao3 = getBianGuaYao3LeftInfo()

		val yao2 = getBianGuaYao2LeftInfo()

		val yao1 = getBianGuaYao1LeftInfo()

		return listOf(
			yao6,
			yao5,
			yao4,
			yao3,
			yao2,
			yao1
		)
	}

	private fun getBianGuaYao6LeftInfo(): String {
		return bianGua.liuQin6
	}

	private fun getBianGuaYao5LeftInfo(): String {
		return bianGua.liuQin5
	}

	private fun getBianGuaYao4LeftInfo(): String {
		return bianGua.liuQin4
	}

	private fun getBianGuaYao3LeftInfo(): String {
		return bianGua.liuQin3
	}

	private fun getBianGuaYao2LeftInfo(): String {
		return bianGua.liuQin2
	}

	private fun getBianGuaYao1LeftInfo(): String {
		return bianGua.liuQin1
	}

	/**
	 * Delegates to benGua, so the answer reflects the rows copied in by the last setup.
	 */
	fun hasBianGua(): Boolean {
		return benGua.hasBianGua()
	}

	/**
	 * Top-down gan, zhi and wx, then the shi/ying marker; unlike the benGua version, there is no
	 * change mark.
	 */
	fun getBianGuaYaoRightInfos(): List<String> {
		val yao6 = getBianGuaYao6RightInfo()

		val yao5 = getBianGuaYao5RightInfo()

		val yao4 = getBianGuaYao4RightInfo()

		val yao3 = getBianGuaYao3RightInfo()

		val yao2 = getBianGuaYao2RightInfo()

		val yao1 = getBianGuaYao1RightInfo()

		return listOf(
			yao6,
			yao5,
			yao4,
			yao3,
			yao2,
			yao1
		)
	}

	private fun getBianGuaYao6RightInfo(): String {
		val ginzhiwx = "${bianGua.gan6}${bianGua.zhi6}${bianGua.wx6}"
		val shiying = "${bianGua.getShiYing(6)}"
		return "$ginzhiwx  $shiying"
	}

	private fun getBianGuaYao5RightInfo(): String {
		val ginzhiwx = "${bianGua.gan5}${bianGua.zhi5}${bianGua.wx5}"
		val shiying = "${bianGua.getShiYing(5)}"
		return "$ginzhiwx  $shiying"
	}

	private fun getBianGuaYao4RightInfo(): String {
		val ginzhiwx = "${bianGua.gan4}${bianGua.zhi4}${bianGua.wx4}"
		val shiying = "${bianGua.getShiYing(4)}"
		return "$ginzhiwx  $shiying"
	}

	private fun getBianGuaYao3RightInfo(): String {
		val ginzhiwx = "${bianGua.gan3}${bianGua.zhi3}${bianGua.wx3}"
		val shiying = "${bianGua.getShiYing(3)}"
		return "$ginzhiwx  $shiying"
	}

	private fun getBianGuaYao2RightInfo(): String {
		val ginzhiwx = "${bianGua.gan2}${bianGua.zhi2}${bianGua.wx2}"
		val shiying = "${bianGua.getShiYing(2)}"
		return "$ginzhiwx  $shiying"
	}

	private fun getBianGuaYao1RightInfo(): String {
		val ginzhiwx = "${bianGua.gan1}${bianGua.zhi1}${bianGua.wx1}"
		val shiying = "${bianGua.getShiYing(1)}"
		return "$ginzhiwx  $shiying"
	}
}
