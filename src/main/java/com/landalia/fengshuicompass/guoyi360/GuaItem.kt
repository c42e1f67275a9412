package com.landalia.fengshuicompass.guoyi360

/**
 * One entry of the GuoYi lists: the text shown and the page it stands for (a path under
 * Guoyi360Manager.baseURL, a full link, or a six-digit hexagram id).
 */
data class GuaItem(val name: String, val url: String)
