/*
 * Keeps a fixed table of charms and serves each one by array index: the count, the display text,
 * and the icon decoded from the app assets. Any index passed to the image or text getters must lie
 * in 0 until getLinFuCount(), or the array access throws. filterLinFu then turns a decoded icon
 * into a black-on-transparent mask by thresholding each pixel's summed RGB.
 */
package com.landalia.fengshuicompass.models

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color

object CharmManager {
    /**
     * Array order defines the indexes callers use, and each icon name is resolved under the LingFu
     * asset folder.
     */
    val charmList = arrayOf(
            Charm("镇一切邪崇符", "功用:凡家宅不安,幽灵出现,用此符镇之,无不应验.",
                    "咒语:天有天将,地有地祗,聪明正直,不偏不私,斩邪除恶,解困安危,如干神怒,粉骨扬灰.", "f1.jpg"),
            Charm("镇宅安家符", "功用:凡平人家中张贴此符,可以消灾降福,驱除不祥.",
                    "咒语:天雷殷殷,地雷昏昏,六甲六丁,闻我关名,不得留停,迎祥降福,永镇龙神.", "f2.jpg"),
            Charm("镇家宅流年不利符", "功用: 凡家宅流年冲犯,致人口疾病,怪异出现者,宜以符咒镇之.",
                    "咒语:焚香昭告,家宅六神,各居各位,勿乱勿紊,消灾降福坐镇门庭.", "f3.jpg"),
            Charm("镇凶宅怪异符", "功用:凡一切凶宅或见过鬼怪,或害生人,以此符镇之可以安居.",
                    "咒语:杳杳冥冥,天地昏沉,雷电风火,官将吏兵,若闻关名,迅速来临,驱除幽厉,拿捉精灵,安龙镇宅,功在天庭.", "f4.jpg"),
            Charm("镇新宅鬼崇符", "功用:凡新建之新宅,忽有鬼怪出现,宜用此符镇之.",
                    "咒语:魔星恶鬼,古洞精灵,举头同视,俯首同听,上有六甲下有六丁,骚扰为厉,定干雷霆,太上有令,命我施行.", "f5.jpg"),
            Charm("镇宅犯四凶符", "功用:住宅方位犯四大凶煞者宜用此符可解.",
                    "咒语:雷祖圣帝,远处天曹,掌管神将,邓辛张陶,能警万恶,不赦魔妖,雷声一震,万劫全销.", "f6.jpg"),
            Charm("镇宅犯五鬼符", "功用: 凡家中时有失物或人有东置西忘记等皆系五鬼为崇,以此符镇之",
                    "咒语:五鬼五鬼,奔逐忙忙,迷人藏物,搬运无常,我奉敕令,逐厉避荒,如敢有违,化骨飞扬.", "f7.jpg"),
            Charm("镇宅犯七煞符", "功用:凡犯七煞,家宅不安,疾病口角,终年不已.须用此镇之.",
                    "咒语:青龙居我左,白虎侍我右.朱雀护我前,玄武立我后,四方四神将,将我元形守,七煞是凶神,安敢入我户.", "f8.jpg"),
            Charm("禳家宅灾患符", "功用:凡家中一切灾患皆可用此符禳.",
                    "咒语:阳明之精,神极其灵,收摄阴魅,遁隐原形,灵符一道,诸患弥平,敢有违逆,天兵上行.", "f9.jpg"),
            Charm("禳命宫破败符", "功用:凡人之命宫中有大破败者用此符咒禳之,可免灾害.",
                    "咒语:天道清明,地道安宁,人道虚静,三才一所,混合乾坤,百神归命,万将随行,永退魔星.", "f10.jpg"),
            Charm("禳野鬼入宅相扰符", "功用: 凡野鬼入宅扰人,急在求食,如施之不去,用此禳之.",
                    "咒语:太阴幽冥,速现光明,云光日精,永照我庭.", "f11.jpg"),
            Charm("镇牛羊怪异符", "功用:凡家畜之牛羊或作怪异可以此禳之.",
                    "咒语:赫赫阳阳,现我神光,风火雷霆,守护吾旁,我奉命令,立斩不祥.", "f12.jpg"),
            Charm("禳鸡犬登屋符", "功用:凡家中鸡犬无故登屋,主死亡或火灾,急禳以此符咒可免.",
                    "咒语:三界之内,唯我独尊,帝令在身,神将在旁,拔除不吉,水火不伤.", "f13.jpg"),
            Charm("禳釜底画花符", "功用:凡釜底凭空发现花纹,主大凶,急禳以此符可免.",
                    "咒语:我今诵咒,却鬼延年,魔五束手,现身吾前,将临令至,斩鬼万千.", "f14.jpg"),
            Charm("禳马行被鬼阻符", "功用: 凡良马前行被鬼阻,跳掷长鸣或丧主,用此禳之可免.",
                    "咒语:天清地宁,天地交精,九天玄女,赐吾真明,我今召请,三界诸神,如有违抗,如逆上清.", "f15.jpg"),
            Charm("禳蛇鼠相盘符", "功用:凡白日蛇鼠相盘,为人所见,其人必不祥,宜急以此禳之可解.",
                    "咒语:三界之内,天地至尊,包罗六合,诞育众生,妖魔鬼怪,速遁而形,金光速现,道气长存.", "f16.jpg"),
            Charm("护身符", "功用:此符咒于将登法坛时用.",
                    "咒语: 诵净身咒及护身咒各三遍.", "f17.jpg"),
            Charm("净坛符", "功用: 此符咒于上坛之后上香时用之",
                    "咒语:香咒三遍. ", "f18.jpg"),
            Charm("开天门符", "功用:于作法之先用.",
                    "咒语(开坛咒):吾将祖师令,急往蓬莱境,急如蓬莱仙,火速到坛前," +
                            "徜或迟延,有违上帝,唵哈哪咤咒.念七遍.", "f19.jpg"),
            Charm("闭地户符", "功用: 于作法之先用",
                    "咒语:同开坛咒", "f20.jpg"),
            Charm("塞鬼路符", "功用: 于作法之先用",
                    "咒语:同开坛咒", "f21.jpg"),
            Charm("召值时神将符一", "功用: 此符共十二道,咒一通,何时开坛,即用召何时神将之符.",
                    "如值时神将咒", "f22.jpg"),
            Charm("如值时神将符二", "功用: 此符共十二道,咒一通,何时开坛,即用召何时神将之符.",
                    "如值时神将咒", "f23.jpg"),
            Charm("治呃逆符", "功用: 治呃逆",
                    "咒语:.杀嘟,利,嗫", "f24.jpg")
    )

    fun getLinFuCount(): Int {
        return charmList.size
    }

    fun getLinFuImage(context: Context, index: Int): Bitmap {
        val path = "LingFu/" + charmList[index].getIcon()
        // use closes the asset stream after decoding; !! throws if BitmapFactory returns null for
        // an undecodable image.
        return context.assets.open(path).use { BitmapFactory.decodeStream(it) }!!
    }

    /**
     * Returns name, function and incantation separated by blank lines, via Charm.toString.
     */
    fun getLinFuText(index: Int): String {
        return charmList[index].toString()
    }

    fun filterLinFu(image: Bitmap): Bitmap {
        // bW holds the height and bH the width despite the names; the output keeps the source size
        // because createBitmap takes width first.
        val bW = image.height
        val bH = image.width

        val bitmapFinal = Bitmap.createBitmap(bH, bW, Bitmap.Config.ARGB_8888)

        // Light pixels become transparent, dark ones opaque black
        for (i in 0..bH - 1)
            // i walks x (columns) and j walks y (rows), matching the getPixel and setPixel
            // argument order.
            for (j in 0..bW - 1) {
                val grey = image.getPixel(i, j)
                val red = Color.red(grey)
                val green = Color.green(grey)
                val blue = Color.blue(grey)
                // The three-channel sum ranges 0 to 765; alpha is ignored.
                val gray = red + green + blue
                // Example: (200, 100, 90) sums to 390 and becomes transparent, while (120, 120,
                // 120) sums to 360 and becomes opaque black.
                if (gray > 380) {
                    bitmapFinal.setPixel(i, j, 0)
                } else {
                    // -0x1000000 is 0xFF000000: alpha 255 with zero colour channels.
                    bitmapFinal.setPixel(i, j, -0x1000000)
                }
            }

        return bitmapFinal
    }
}
