/*
 * Builds the factory for an AndroidView: a NumberPicker from 0 to 9 that starts at
 * viewModel.benMingNian and writes each change back.
 */
package com.landalia.fengshuicompass.wenchangwei

import android.content.Context
import android.widget.NumberPicker

internal class WenChangWeiBenMingNianPicker(private val viewModel: WenChangWeiViewModel) :
    Function1<Context, NumberPicker> {
  override fun invoke(context: Context): NumberPicker {
    return NumberPicker(context).apply {
      minValue = 0
      maxValue = 9

      // This is set after the range, because NumberPicker fits the value into its current range.
      value = viewModel.benMingNian
      setOnValueChangedListener { _, _, newVal -> viewModel.benMingNian = newVal }
    }
  }
}
