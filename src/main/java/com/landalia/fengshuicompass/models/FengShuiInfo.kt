/*
 * Pairs a display title with the name of an HTML file.
 */
package com.landalia.fengshuicompass.models

class FengShuiInfo(val title: String, val htmlFile: String)
