package com.landalia.fengshuicompass.magneticfield

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintSet

internal val magneticFieldConstraints = ConstraintSet {
    // These ids must match the layoutId set on each child in the composable, or that child gets
    // none of these constraints.
    val image1 = createRefFor("image")

    val labelX = createRefFor("xlabel")
    val xValue = createRefFor("xvalue")
    val labelY = createRefFor("ylabel")
    val yValue = createRefFor("yvalue")
    val labelZ = createRefFor("zlabel")
    val zValue = createRefFor("zvalue")
    val labelT = createRefFor("tlabel")
    val tValue = createRefFor("tvalue")

    // Vertical guideline at the horizontal center
    val hMiddle = createGuidelineFromStart(0.5f)

    constrain(image1, imageConstraints)

    constrain(labelX, xlabelConstraints(hMiddle))
    constrain(xValue, xvalueConstraints(labelX, hMiddle))
    constrain(labelY, ylabelConstraints(labelX, hMiddle))
    constrain(yValue, yvalueConstraints(labelY, hMiddle))
    constrain(labelZ, zlabelConstraints(labelY, hMiddle))

    constrain(zValue) {
        top.linkTo(labelZ.top)
        start.linkTo(hMiddle)
    }

    constrain(tValue) {
        // The T row sits 24dp below the Z label. labelT takes its top from tValue, so moving this
        // line moves both.
        top.linkTo(labelZ.bottom, 24.dp)
        end.linkTo(hMiddle, (-24).dp)
    }

    constrain(labelT) {
        top.linkTo(tValue.top)
        start.linkTo(hMiddle, 32.dp)
    }
}
