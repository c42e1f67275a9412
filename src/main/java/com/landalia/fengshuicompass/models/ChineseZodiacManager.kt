package com.landalia.fengshuicompass.models

/**
 * The twelve zodiac animals in earthly-branch order (0 鼠 = 子 ... 11 猪 = 亥) and how well each
 * one matches the others. The relations follow from the branch indices: 六合 pairs add up to 1
 * (mod 12), 三合 groups share the index mod 4, 六冲 pairs are 6 apart and 六害 pairs add up to 7.
 */
object ChineseZodiacManager {
    private val shengXiaoNames = arrayOf("鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪")
    private val imageNames = arrayOf(
        "rat", "ox", "tiger", "rabbit", "dragon", "snake",
        "horse", "goat", "monkey", "rooster", "dog", "pig"
    )

    fun getShengXiaoName(index: Int): String {
        return shengXiaoNames[index]
    }

    /** Asset path of the animal's picture. */
    fun getZodiacImageName(index: Int): String {
        return "zodiac/${imageNames[index]}.png"
    }

    /** The animals that suit the given one (六合, 三合) and those that clash with it (六冲, 六害). */
    fun getShengXiaoMatch(index: Int): String {
        val good = mutableListOf<String>()
        val bad = mutableListOf<String>()
        for (other in shengXiaoNames.indices) {
            if (other == index) continue
            val name = shengXiaoNames[other]
            when {
                (index + other) % 12 == 1 -> good.add("$name(六合)")
                index % 4 == other % 4 -> good.add("$name(三合)")
                (index + 6) % 12 == other -> bad.add("$name(六冲)")
                (index + other) % 12 == 7 -> bad.add("$name(六害)")
            }
        }
        return "属${shengXiaoNames[index]}\n宜配: ${good.joinToString("、")}\n忌配: ${bad.joinToString("、")}"
    }
}
