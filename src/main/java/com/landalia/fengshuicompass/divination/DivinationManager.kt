/*
 * Simulates a six-line coin divination and keeps a persistent log of past readings. Each call to
 * shakeCoins throws three coins and stores one line at currentShakePosition. isDivinationOver
 * reports when all six lines are set, and resetDivination starts over. The log is written to
 * app-private storage with Java serialization, but only when the dirty flag shows a change since
 * the last save.
 */
package com.landalia.fengshuicompass.divination

import android.content.Context

import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.Random

object DivinationManager {
    /**
     * Name of the app-private file that saveDivinationLog overwrites and restoreDivinationLog
     * reads back.
     */
    const val logFile = "divinationLog.dat"

    /**
     * Seeded with the current time, so each process start gives a different sequence.
     */
    private val random = Random(System.currentTimeMillis())
    // 最近一次摇出的三枚钱，默认都是0
    var coins = mutableListOf(0,0,0)
    // 卦的六爻，开始都是?
    var yaos = mutableListOf("?","?","?","?","?","?")
    /**
     * Newest entry first, because addDivinationLog inserts at index 0.
     */
    var divinationLog = mutableListOf<DivinationItem>()

    /**
     * Set by every add or delete, and checked by saveDivinationLog to skip writes when nothing
     * changed.
     */
    var bDivinationLogDirty = false
    /**
     * Index into yaos of the next line to fill, from 0 to 6.
     */
    var currentShakePosition = 0
    /**
     * Total of the most recent three coins; it is not cleared by resetDivination.
     */
    var sum: Int = 0
    var currentLogIndex: Int = 0

    /**
     * Yields only 2 or 3, so a three-coin sum always lies between 6 and 9.
     */
    private val randomeCoin: Int
        get() = 2 + random.nextInt(2)

    fun shakeCoins() {
        sum = 0
        for (i in 0 until 3) {
            val coin = randomeCoin
            sum += coin
            coins[i] = coin
        }
        // Parity picks the line: 2+3+3=8 is even and gives "0", while 3+3+3=9 is odd and gives
        // "1".
        if (sum % 2 == 0) {
            yaos[currentShakePosition] = "0"
        }else {
            yaos[currentShakePosition] = "1"
        }

        // After the sixth call this reaches 6, so resetDivination must run before another shake
        // can index yaos.
        currentShakePosition++
    }

    fun isDivinationOver(): Boolean {
        return currentShakePosition > 5
    }

    fun resetDivination() {
        currentShakePosition = 0
        yaos = mutableListOf("?","?","?","?","?","?")
    }

    fun getBaGuaID(): String {
        // Reversed so that the first line thrown comes last: "1","0","?","?","?","?" gives
        // "????01".
        return yaos.reversed().joinToString(separator = "")
    }

    fun getCoinsExplain(): String {
        val type = if (sum % 2 == 0) "阴爻" else "阳爻"
        return "${coins[0]} + ${coins[1]} + ${coins[2]} = $sum  $type"
    }

    fun saveDivinationLog(context: Context) {
        if (!bDivinationLogDirty) {
            return
        }

        try {
            val fo: FileOutputStream = context.openFileOutput(logFile, Context.MODE_PRIVATE)
            fo.use {
                val oos = ObjectOutputStream(fo)
                oos.use { oos.writeObject(divinationLog) }
            }
            // Cleared only once the log has been written and closed, so a save that fails stays
            // dirty and is tried again next time.
            bDivinationLogDirty = false
        }catch (e: Exception) {
            // 保存失败时忽略
        }
    }

    fun restoreDivinationLog(context: Context) {
        try {
            val fi = context.openFileInput(logFile)
            fi.use {
                val ois = ObjectInputStream(fi)
                // Replaces the whole in-memory list with the stored one and leaves the dirty flag
                // unchanged.
                divinationLog = ois.use { ois.readObject() as MutableList<DivinationItem> }
            }
        }catch (e: Exception) {
            // 读取失败时保留当前记录
        }

    }

    fun addDivinationLog(id: String, name: String, seq: Int) {
        // The constructor takes seq before name, which is the opposite of this method's parameter
        // order.
        val item = DivinationItem(id, seq,name)
        divinationLog.add(0, item)
        bDivinationLogDirty = true
    }

    fun deleteDivination(index: Int) {
        bDivinationLogDirty = true
        divinationLog.removeAt(index)
    }

    fun hasDivinatoinLogs() = divinationLog.size > 0
    /**
     * Returns a snapshot copy, so later changes to the log do not show up in it.
     */
    fun getDivinationLogs() = divinationLog.toList()
    fun getDivination(index: Int) = divinationLog[index]
    fun getDivinationLogCount() = divinationLog.size
}
