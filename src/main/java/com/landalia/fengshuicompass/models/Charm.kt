/*
 * Immutable record of a charm's name, function text, incantation and icon file name; toString
 * joins the first three with blank lines and leaves out the icon.
 */
package com.landalia.fengshuicompass.models

class Charm(private val name: String, private val function: String, private val abracadabra: String, private val icon: String) {

    fun getName(): String {
        return name
    }

    fun getFunction(): String {
        return function
    }

    fun getAbracadabra(): String {
        return abracadabra
    }

    fun getIcon(): String {
        return icon
    }

    override fun toString(): String {
        return  this.name + "\n\n" + this.function + "\n\n" + this.abracadabra
    }
}
