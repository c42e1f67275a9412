/*
 * Pairs a display title with an HTML file name under the MindMap assets.
 */
package com.landalia.fengshuicompass.mindmap

data class MyTreeView(val name: String, val file: String)
