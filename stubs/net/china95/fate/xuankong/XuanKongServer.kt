// Stand-in for the XuanKongFeiXing explanation web site (fate.china95.net/xuankong/index.aspx),
// which can't be reached here. A small HTTP server on 127.0.0.1: GET serves the ASP.NET-style
// form with its hidden fields; POST (the fields sent back, DropDownList1 = facing such as
// "子山午向", DropDownList2 = period such as "九运", AiXing = RB_Xia or RB_Ti, GB2312
// percent-encoded) answers with a #txtMain text built from the posted facing and period: the
// period chart and the mountain and facing star charts, by the rules of 下卦 or 替卦.
// Tests call start() and point XuanKongFeiXingExplainManager.url at the returned address; for a
// run, start main() (port as argument) and pass -Dxuankong.url=<the printed address>.
package net.china95.fate.xuankong

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.Charset
import java.util.Base64
import kotlin.random.Random

object XuanKongServer {
    private val gb2312: Charset = Charset.forName("GB2312")
    private const val PATH = "/xuankong/index.aspx"
    private var server: HttpServer? = null

    // New values each start, holding the characters a form post must encode ('+', '/', '=').
    private val viewState = Base64.getEncoder().encodeToString(Random.nextBytes(40)) + "/+="
    private val generator = "%08X".format(Random.nextInt())
    private val eventValidation = Base64.getEncoder().encodeToString(Random.nextBytes(20)) + "+/"

    /** Starts the server (once) on 127.0.0.1 and returns the page's address. */
    @Synchronized
    fun start(port: Int = 0): String {
        val s = server ?: HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).also {
            it.createContext(PATH) { ex -> try { answer(ex) } finally { ex.close() } }
            it.start()
            server = it
        }
        return "http://127.0.0.1:${s.address.port}$PATH"
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun answer(ex: HttpExchange) {
        var code = 200
        val text = if (ex.requestMethod == "POST") {
            val form = ex.requestBody.readBytes().toString(Charsets.ISO_8859_1).split('&')
                .filter { '=' in it }
                .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), gb2312) }
            if (form["__VIEWSTATE"] != viewState || form["__VIEWSTATEGENERATOR"] != generator ||
                form["__EVENTVALIDATION"] != eventValidation) {
                code = 500
                null
            } else {
                explain(form["DropDownList1"].orEmpty(), form["DropDownList2"].orEmpty(), form["AiXing"] == "RB_Ti")
            }
        } else ""
        val page = if (text == null) "<html><body>Invalid viewstate.</body></html>" else """<html><head><title>玄空飞星</title></head><body>
<form method="post" action="index.aspx" id="form1">
<input type="hidden" name="__VIEWSTATE" id="__VIEWSTATE" value="$viewState" />
<input type="hidden" name="__VIEWSTATEGENERATOR" id="__VIEWSTATEGENERATOR" value="$generator" />
<input type="hidden" name="__EVENTVALIDATION" id="__EVENTVALIDATION" value="$eventValidation" />
<input type="radio" name="AiXing" value="RB_Xia" checked="checked" />下卦 <input type="radio" name="AiXing" value="RB_Ti" />替卦
<textarea name="txtMain" id="txtMain">$text</textarea>
</form></body></html>"""
        val bytes = page.toByteArray(gb2312)
        ex.responseHeaders.add("Content-Type", "text/html; charset=GB2312")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    // The 24 mountains by palace, each palace's 地元, 天元, 人元 in turn; true = yang.
    private val palaces = listOf(
        "坎" to "壬子癸", "艮" to "丑艮寅", "震" to "甲卯乙", "巽" to "辰巽巳",
        "离" to "丙午丁", "坤" to "未坤申", "兑" to "庚酉辛", "乾" to "戌乾亥",
    )
    private const val YANG = "乾巽艮坤寅申巳亥甲庚丙壬"
    private val luoShu = mapOf("坎" to 1, "坤" to 2, "震" to 3, "巽" to 4, "乾" to 6, "兑" to 7, "艮" to 8, "离" to 9)
    // The order the stars fly in after the centre.
    private val flight = listOf("乾", "兑", "艮", "离", "坎", "坤", "震", "巽")
    // 替卦 口诀: the star a mountain's number is replaced with.
    private val substitute = mapOf("子癸甲申" to 1, "坤壬乙卯未" to 2, "戌乾亥辰巽巳" to 6, "艮丙辛酉丑" to 7, "寅午庚丁" to 9)
    private const val NUMERALS = "一二三四五六七八九"

    private fun palaceOf(mountain: Char) = palaces.first { mountain in it.second }
    private fun yuanOf(mountain: Char) = palaceOf(mountain).second.indexOf(mountain)

    private fun fly(center: Int, forward: Boolean): Map<String, Int> {
        var n = center
        return flight.associateWith {
            n = if (forward) n % 9 + 1 else (n + 7) % 9 + 1
            n
        }
    }

    private fun chart(name: String, center: Int, forward: Boolean): String =
        "$name: 中宫$center ${if (forward) "顺飞" else "逆飞"} " +
            fly(center, forward).entries.joinToString(" ") { "${it.key}${it.value}" }

    /** A star chart of one mountain (山星 from the sitting, 向星 from the facing). */
    private fun starChart(name: String, mountain: Char, period: Map<String, Int>, ti: Boolean): String {
        var center = period.getValue(palaceOf(mountain).first)
        if (center == 5) return chart(name, 5, mountain in YANG)
        // The mountain of the same 元龙 in the palace of the centre number decides the direction.
        val palace = luoShu.entries.first { it.value == center }.key
        val same = palaces.first { it.first == palace }.second[yuanOf(mountain)]
        if (ti) center = substitute.entries.first { same in it.key }.value
        return chart(name, center, same in YANG)
    }

    fun explain(facing: String, period: String, ti: Boolean): String {
        val yun = NUMERALS.indexOf(period.firstOrNull() ?: ' ') + 1
        if (facing.length != 4 || facing[1] != '山' || facing[3] != '向' || yun == 0 ||
            palaces.none { facing[0] in it.second } || palaces.none { facing[2] in it.second }) {
            return "无此山向或元运: $facing $period"
        }
        val periodChart = fly(yun, true) + ("中" to yun)
        val lines = listOf(
            "$facing ${period.take(2)} ${if (ti) "替卦" else "下卦"}",
            "坐${facing[0]}山 属${palaceOf(facing[0]).first}宫, 向${facing[2]} 属${palaceOf(facing[2]).first}宫",
            chart("运盘", yun, true),
            starChart("山星", facing[0], periodChart, ti),
            starChart("向星", facing[2], periodChart, ti),
            "本页由本机替身服务生成",
            "127.0.0.1",
        )
        // The two replies are read with different line breaks: 下卦 by "\r\n", 替卦 by "\n\r".
        return lines.joinToString(if (ti) "\n\r" else "\r\n")
    }
}

fun main(args: Array<String>) {
    println(XuanKongServer.start(args.firstOrNull()?.toInt() ?: 8095))
}
