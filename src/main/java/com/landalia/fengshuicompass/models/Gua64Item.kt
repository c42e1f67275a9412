/*
 * Holds six strings: a name, two texts, an id and two more.
 */
package com.landalia.fengshuicompass.models

class Gua64Item(val name: String, val text1: String, val text2: String, val id: String, val yaoOrder: String, val yaoJiXiong: String)
