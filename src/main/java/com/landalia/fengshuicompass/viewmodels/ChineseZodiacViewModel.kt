/*
 * Keeps a zodiac pick for a man and one for a woman. For each it holds the index, the match text
 * from ChineseZodiacManager and a title built from the sign's name. Both picks go through
 * selectBoy or selectGirl, and init calls these with the default indexes 1 and 4, so the strings
 * are filled from the start.
 */
package com.landalia.fengshuicompass.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.landalia.fengshuicompass.models.ChineseZodiacManager

class ChineseZodiacViewModel : ViewModel() {
    var selectBoyIndex by mutableStateOf(1)

    var selectGirlIndex by mutableStateOf(4)

    var shengXiaoBoy by mutableStateOf("")
    var shengXiaoGirl by mutableStateOf("")

    var boyTitle by mutableStateOf("")

    var girlTile by mutableStateOf("")

    init {
        selectBoy(selectBoyIndex)
        selectGirl(selectGirlIndex)
    }

    /**
     * Stores the index and then derives both strings from it. setBoyZodiac and setGirlZodiac
     * simply forward to these two methods.
     */
    fun selectBoy(index : Int){
        selectBoyIndex = index
        shengXiaoBoy = ChineseZodiacManager.getShengXiaoMatch(index)
        boyTitle = ChineseZodiacManager.getShengXiaoName(selectBoyIndex) + "先生:"
    }

    fun selectGirl(index : Int){
        selectGirlIndex = index
        shengXiaoGirl = ChineseZodiacManager.getShengXiaoMatch(index)
        girlTile = ChineseZodiacManager.getShengXiaoName(selectGirlIndex)+"太太:"
    }

    fun getZodiacImageName(index: Int): String = ChineseZodiacManager.getZodiacImageName(index)

    fun setBoyZodiac(index: Int) = selectBoy(index)

    fun setGirlZodiac(index: Int) = selectGirl(index)
}
