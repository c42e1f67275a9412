/*
 * Shows the x, y and z components and the total of a magnetic field as coloured text rows under a
 * faded image, placed by ConstraintLayout. Each child is tied to its constraints only through a
 * shared layout id string, so the ids in a ConstraintSet and in the Modifier.layoutId calls must
 * match. The composable builds its own set that aligns rows to the left edge.
 * magneticFieldConstraints is a second set with the same ids that centres the rows on a vertical
 * guideline. Small private helpers supply the repeated label and value rules for that second set.
 */
package com.landalia.fengshuicompass.magneticfield

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.ConstraintSet
import com.landalia.fengshuicompass.R

/**
 * Strings from viewModel are shown unchanged, so any rounding or unit formatting has to be done by
 * the view model.
 */
@Composable
fun MagneticFieldValueView(viewModel: MagneticFieldViewModel) {

    // Positions of the children, matched by their layout ids
    val constrains = ConstraintSet {
        // Each string must equal a layoutId given below; a child whose id has no match gets no
        // constraints from this set.
        val image = createRefFor("image")
        val xlabel = createRefFor("xlabel")
        val xvalue = createRefFor("xvalue")
        val ylabel = createRefFor("ylabel")
        val yvalue = createRefFor("yvalue")
        val zlabel = createRefFor("zlabel")
        val zvalue = createRefFor("zvalue")
        val tvalue = createRefFor("tvalue")
        val tlabel = createRefFor("tlabel")

        // Linking both start and end to the parent centres the image horizontally.
        constrain(image) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
        // The rows stack in a fixed order: x under the image, y under x, z under y, and the total
        // under z, each starting at the left edge.
        constrain(xlabel) {
            top.linkTo(image.bottom)
            start.linkTo(parent.start)
        }
        // A value takes its label's top and starts at the label's end, so it sits directly after
        // text such as "x= " whatever that text's width.
        constrain(xvalue) {
            top.linkTo(xlabel.top)
            start.linkTo(xlabel.end)
        }
        constrain(ylabel) {
            top.linkTo(xlabel.bottom)
            start.linkTo(parent.start)
        }
        constrain(yvalue) {
            top.linkTo(ylabel.top)
            start.linkTo(ylabel.end)
        }
        constrain(zlabel) {
            top.linkTo(ylabel.bottom)
            start.linkTo(parent.start)
        }
        constrain(zvalue) {
            top.linkTo(zlabel.top)
            start.linkTo(zlabel.end)
        }
        // In the total row the number comes first and the unit label follows it, the reverse of
        // the x, y and z rows.
        constrain(tvalue) {
            top.linkTo(zlabel.bottom)
            start.linkTo(parent.start)
        }
        constrain(tlabel) {
            top.linkTo(tvalue.top)
            start.linkTo(tvalue.end)
        }
    }

    ConstraintLayout(
        constraintSet = constrains,
        modifier = Modifier.fillMaxSize()
    ) {
        // The image takes 30% of the layout height and FillHeight scales it to that height. On an
        // 800dp-tall screen that is 240dp. Alpha 0.5 draws it half transparent.
        Image(
            modifier = Modifier
                .fillMaxHeight(fraction = 0.3f)
                .layoutId("image")
                .alpha(0.5f),
            painter = painterResource(id = R.drawable.magneticdirection),
            contentDescription = "magnetic",
            contentScale = ContentScale.FillHeight,
        )
        Text(
            modifier = Modifier.layoutId("xlabel"),
            text = "x= ",
            color = Color.Red,
            style = MaterialTheme.typography.h3
        )
        Text(
            modifier = Modifier.layoutId("xvalue"),
            text = viewModel.x,
            color = Color.Red,
            style = MaterialTheme.typography.h3
        )
        Text(
            modifier = Modifier.layoutId("ylabel"),
            text = "y= ",
            color = Color.Blue,
            style = MaterialTheme.typography.h3
        )
        Text(
            modifier = Modifier.layoutId("yvalue"),
            text = viewModel.y,
            color = Color.Blue,
            style = MaterialTheme.typography.h3
        )
        Text(
            modifier = Modifier.layoutId("zlabel"),
            text = "z= ",
            color = Color.Magenta,
            style = MaterialTheme.typography.h3
        )
        Text(
            modifier = Modifier.layoutId("zvalue"),
            text = viewModel.z,
            color = Color.Magenta,
            style = MaterialTheme.typography.h3
        )
        // The total and its unit use h2, a larger style than the h3 component rows.
        Text(
            modifier = Modifier.layoutId("tvalue"),
            text = viewModel.total,
            color = Color.Black,
            style = MaterialTheme.typography.h2
        )
        Text(
            modifier = Modifier.layoutId("tlabel"),
            text = "μT",
            color = Color.Black,
            style = MaterialTheme.typography.h2
        )
    }
}

/**
 * Puts labels to the left of a centre guideline, ending at it, and values to the right, starting
 * at it. On a 400dp-wide layout both meet at x = 200dp.
 */
internal val magneticFieldConstraints = ConstraintSet {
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

    // The image keeps the same top-centred placement as in MagneticFieldValueView.
    constrain(image1, imageConstraints)

    // Each label's top links to the bottom of the label above, so the rows chain downward from the
    // image.
    constrain(labelX, xlabelConstraints(hMiddle))
    constrain(xValue, xvalueConstraints(labelX, hMiddle))
    constrain(labelY, ylabelConstraints(labelX, hMiddle))
    constrain(yValue, yvalueConstraints(labelY, hMiddle))
    constrain(labelZ, zlabelConstraints(labelY, hMiddle))

    constrain(zValue) {
        top.linkTo(labelZ.top)
        start.linkTo(hMiddle)
    }

    // The total sits 24dp below the z label and is anchored by its end to the guideline. The unit
    // label, on the same top line, starts 32dp right of the guideline.
    constrain(tValue) {
        top.linkTo(labelZ.bottom, 24.dp)
        end.linkTo(hMiddle, (-24).dp)
    }

    constrain(labelT) {
        top.linkTo(tValue.top)
        start.linkTo(hMiddle, 32.dp)
    }
}

// A getter, as magneticFieldConstraints above is built while this file's values are set up.
private val imageConstraints: ConstrainScope.() -> Unit get() = {
    top.linkTo(parent.top)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
}

// Label rows end at the centre guideline and stack under the image; values start at it, level
// with their label, as the z and t rows above do.
private fun xlabelConstraints(hMiddle: ConstraintLayoutBaseScope.VerticalAnchor): ConstrainScope.() -> Unit = {
    top.linkTo(ConstrainedLayoutReference("image").bottom)
    end.linkTo(hMiddle)
}

/**
 * The value shares its label's top line and starts at the guideline, so all values line up in one
 * column.
 */
private fun xvalueConstraints(label: ConstrainedLayoutReference, hMiddle: ConstraintLayoutBaseScope.VerticalAnchor): ConstrainScope.() -> Unit = {
    top.linkTo(label.top)
    start.linkTo(hMiddle)
}

private fun ylabelConstraints(above: ConstrainedLayoutReference, hMiddle: ConstraintLayoutBaseScope.VerticalAnchor): ConstrainScope.() -> Unit = {
    top.linkTo(above.bottom)
    end.linkTo(hMiddle)
}

/**
 * The y value reuses the x value rule, just as the z label below reuses the y label rule.
 */
private fun yvalueConstraints(label: ConstrainedLayoutReference, hMiddle: ConstraintLayoutBaseScope.VerticalAnchor) = xvalueConstraints(label, hMiddle)

private fun zlabelConstraints(above: ConstrainedLayoutReference, hMiddle: ConstraintLayoutBaseScope.VerticalAnchor) = ylabelConstraints(above, hMiddle)
