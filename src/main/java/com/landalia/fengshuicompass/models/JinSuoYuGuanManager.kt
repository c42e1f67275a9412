/*
 * Looks up a sand reading or a water reading for each of the 24 mountains. getTextAt turns a level
 * and a group index into a position in mount24s, then picks a side of that mountain's Pair by
 * level. The map and the array hold the same 24 names, so every position in mount24s has a map
 * entry.
 */
package com.landalia.fengshuicompass.models

object JinSuoYuGuanManager{

    /**
     * Each mountain name keys a Pair whose first text is the sand reading and whose second is the
     * water reading.
     */
    val mountain24ShaShui =  mapOf(

        "子" to  Pair("子山有砂，男风流好赌，能发财，但主伤病灾。", "子山有水，破财耗财。"),
        "丑" to  Pair("丑山有砂，出邪道之人，破财耗财，\n长房三房出盗贼，三房人丁不利。", "丑山有水，能发财，但行为不正，做事霸道。"),
        "寅" to  Pair("寅山有砂，出医师僧道或星相之人，破财耗财。", "寅山有水，能发财，心灵聪慧，\n出医道星相高手。"),
        "卯" to  Pair("卯山有砂，发血光之财，男子风流，\n伤病灾，多女少男。", "卯山有水，有小财，水势大则无子，\n有子也不成器或短命。"),
        "辰" to  Pair("辰山有砂，发财，出不正派之人，\n孤耸，长房、三房人丁有殃。", "辰山有水，女人有病或风流，招口舌，\n招盗贼，生强梁。"),
        "巳" to  Pair("巳山有砂，发财出文人。", "巳山有水，主女人从妓或邪道，\n也主长女长媳婚姻不顺。"),
        "午" to  Pair("午山有砂，破财，伤灾，疾病，风流，事业发展受阻。", "午山有水，发财事业顺利，也会耗财，风流。"),
        "未" to  Pair("未山有砂，发财，但主人行为不正，\n如有丑水照，行为好。", "未山有水，出盗贼。"),
        "申" to  Pair("申山有砂，发财，女儿漂亮、勤劳、懂事理，\n如寅水照出才艺双全之人。", "申山有水，女儿风流或天亡，伤病灾。"),
        "酉" to  Pair("酉山有砂，破财，口舌官非，\n打架斗殴，妇女多淫，长房人丁出灾殃。", "酉山有水，发财，但人丁风流易破家。"),
        "戌" to  Pair("戌山有砂，易出伤灾，有辰水照出强盗，\n奸诈之人，也主官司口舌，打架伤人。", "戌山有水，易出犯法牢狱之人。"),
        "亥" to  Pair("亥山有砂，子女不成器。", "亥山有水，主短寿。"),
        "甲" to  Pair("甲山有砂，发财，如有庚水照，财官两旺。", "甲山有水，主贫穷，事业不成。"),
        "乙" to  Pair("乙山有砂，出文才之人或文官。", "乙山有水，风流无常。"),
        "丙" to  Pair("丙山有砂，主患眼疾，破财耗财，血光之灾。", "丙山有水，发财，水势大，富贵双全。"),
        "丁" to  Pair("丁山有砂，家中之人常年患病，癸水照出寡妇。", "丁山有水，出文人才子，发财。"),
        "庚" to  Pair("庚山有砂，官司口舌，打架斗殴，\n伤灾，甲水照，长房人丁不利。", "庚山有水，出武贵人，水势大，\n有县团级以上高官。"),
        "辛" to  Pair("辛山有砂，家人易患肝肺之病，\n乙水照，长房小口有夭亡之灾。", "辛山有水，发财，生漂亮女儿。"),
        "壬" to  Pair("壬山有砂，发财，女人当家，\n 壬山高大出武贵，丙水照儿孙富贵双全。", "壬山有水，贫穷破财，\n水势大少儿郎，腰腿、血液病。"),
        "癸" to  Pair("癸山有砂，发财，女人当家，\n丁火照，财源广进。", "癸山有水，妇女不易生育，\n妇科病，夫妻口舌。"),
        "乾" to  Pair("乾山有砂，老人寿短，家长不主事，\n砂高大，三房人丁意外凶灾。", "乾山有水，出文人，寿命长，三房富贵。"),
        "坤" to  Pair("坤山有砂，妇女健康能干，勤劳致富。", "坤山有水，妇女风流或疾病缠身。"),
        "艮" to  Pair("艮山有砂，难生养男孩，破财，\n三房人丁不旺，长房先女后男。", "艮山有水，出人才，易升学，且发财。"),
        "巽" to  Pair("巽山有砂，妇女主持家政，勤劳致富。", "巽山有水，女儿风流，易嫁年长之人。")
        )


    /**
     * Each run of three consecutive names forms one index group 0..7 for getTextAt; group 1, for
     * example, is 丑, 艮, 寅.
     */
    val mount24s = arrayOf(

        "壬", "子", "癸",
        "丑", "艮", "寅",
        "甲", "卯", "乙",
        "辰", "巽", "巳",
        "丙", "午", "丁",
        "未", "坤", "申",
        "庚", "酉", "辛",
        "戌", "乾", "亥")



    /**
     * Levels 0..2 pick the water text, levels 3..5 the sand text;
     * each index covers a group of three mountains.
     */
    fun getTextAt(level: Int, index: Int): String{


        // Folds levels 3..5 onto 0..2 so both halves address the same three slots within a group.
        val helper_index = if(level > 2) level-3 else level

        // Requires helper_index + index*3 to stay within 0..23; level 4 with index 2 gives 1 + 6 =
        // 7, which is 卯.
        val mount_key = mount24s[helper_index + index*3]


        // Continuing that example, level 4 is above 2, so the sand text of 卯 is returned.
        var result = if(level > 2) {
            mountain24ShaShui[mount_key]!!.first
        }else {
            mountain24ShaShui[mount_key]!!.second
        }

        return result
    }

}
