/*
 * Draws one palace square of a Qi Men Dun Jia chart for the palace number passed in. Each of the
 * eight strings shown is fetched from QiMenDunJiaManager with the same gongNum. A ConstraintSet
 * then places those strings, and its references are matched to the Text children through layoutId
 * strings. The caller's modifier sets the square's size and gets an orange border, and the inner
 * ConstraintLayout fills it.
 */
package com.landalia.fengshuicompass.qimendunjia

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import com.landalia.fengshuicompass.theme.MaterialColor

@Composable
fun QMDJPanSquareView(gongNum: Int, modifier: Modifier) {
    // Nothing here is remembered, so every recomposition calls the manager again for all eight
    // values.
    val squareViewGuaGong = QiMenDunJiaManager.getSquareViewGuaGong(gongNum)
    val diPan = QiMenDunJiaManager.getDiPan(gongNum)
    val tianPan = QiMenDunJiaManager.getTianPan(gongNum)
    val starPan = QiMenDunJiaManager.getStarPan(gongNum)
    val menPan = QiMenDunJiaManager.getMenPan(gongNum)
    val shenPan = QiMenDunJiaManager.getShenPan(gongNum)
    val xunKong = QiMenDunJiaManager.getXunKong(gongNum)
    val horse = QiMenDunJiaManager.getHorse(gongNum)

    // The ids given to createRefFor must match the layoutId strings below character for character,
    // otherwise that Text gets none of these constraints.
    val constraints = ConstraintSet {
        val guaLabel = createRefFor("guaLabel")
        val starPanLabel = createRefFor("starPanLabel")
        val doorPanLabel = createRefFor("doorPanLabel")
        val shenPanLabel = createRefFor("shenPanLabel")
        val diPanLabel = createRefFor("diPanLabel")
        val tianPanLabel = createRefFor("tianPanLabel")
        val xunKongHourseLabel = createRefFor("xunKongHourseLabel")

        constrain(guaLabel) {
            start.linkTo(parent.start, margin = 4.dp)
            top.linkTo(parent.top, margin = 4.dp)
        }

        constrain(starPanLabel) {
            end.linkTo(parent.end, margin = 4.dp)
            top.linkTo(parent.top, margin = 4.dp)
        }

        constrain(doorPanLabel) {
            end.linkTo(parent.end, margin = 4.dp)
            bottom.linkTo(parent.bottom, margin = 4.dp)
        }

        // shenPanLabel and diPanLabel both sit above tianPanLabel, and the 20dp margin versus 4dp
        // lifts the shen text 16dp higher, stacking it over the di text on the left edge.
        constrain(shenPanLabel) {
            start.linkTo(parent.start, margin = 4.dp)
            bottom.linkTo(tianPanLabel.top, margin = 20.dp)
        }

        constrain(diPanLabel) {
            start.linkTo(parent.start, margin = 4.dp)
            bottom.linkTo(tianPanLabel.top, margin = 4.dp)
        }

        constrain(tianPanLabel) {
            start.linkTo(parent.start, margin = 4.dp)
            bottom.linkTo(parent.bottom, margin = 4.dp)
        }

        // Aligned to the door label's constrained start, which excludes its offset, and 8dp above
        // it, so this text follows that label's position in the right column.
        constrain(xunKongHourseLabel) {
            start.linkTo(doorPanLabel.start)
            bottom.linkTo(doorPanLabel.top, margin = 8.dp)
        }
    }

    // offset shifts drawing after layout, so it moves text 16dp left without changing the
    // constraint positions that other labels link to.
    val textModifier = Modifier.offset(
        x = -16.dp
    )

    Box(modifier = modifier.border(1.dp, MaterialColor.orange400), contentAlignment = Alignment.TopStart) {
        ConstraintLayout(
            constraints,
            modifier = Modifier.fillMaxSize()
        ) {
            Text(squareViewGuaGong,
                Modifier.layoutId("guaLabel"),
                textAlign = TextAlign.Start
            )
            Text(starPan,
                Modifier.layoutId("starPanLabel").then(textModifier),
                textAlign = TextAlign.Start
            )
            Text(menPan,
                Modifier.layoutId("doorPanLabel").then(textModifier),
                textAlign = TextAlign.Start
            )
            Text(shenPan,
                Modifier.layoutId("shenPanLabel").then(textModifier),
                textAlign = TextAlign.Start
            )
            Text(diPan,
                Modifier.layoutId("diPanLabel"),
                textAlign = TextAlign.Start
            )
            Text(tianPan,
                Modifier.layoutId("tianPanLabel"),
                textAlign = TextAlign.Start
            )
            // Joined with one space, so an empty horse or xunKong value leaves a leading or
            // trailing space.
            Text("$horse $xunKong",
                Modifier.layoutId("xunKongHourseLabel"),
                textAlign = TextAlign.Start
            )
        }
    }
}
