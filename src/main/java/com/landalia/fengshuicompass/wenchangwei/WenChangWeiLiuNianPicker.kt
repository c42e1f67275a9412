/*
 * Builds the factory for an AndroidView: a NumberPicker from 2021 to 2028 that starts at
 * viewModel.liuNian and writes each change back.
 */
package com.landalia.fengshuicompass.wenchangwei

import android.content.Context
import android.widget.NumberPicker

internal class WenChangWeiLiuNianPicker(private val viewModel: WenChangWeiViewModel) :
    Function1<Context, NumberPicker> {
  override fun invoke(context: Context): NumberPicker {
    return NumberPicker(context).apply {
      minValue = 2021
      maxValue = 2028

      // This follows the range settings, so a stored year outside 2021 to 2028 is fitted into that
      // range.
      value = viewModel.liuNian
      setOnValueChangedListener { _, _, newVal -> viewModel.liuNian = newVal }
    }
  }
}
