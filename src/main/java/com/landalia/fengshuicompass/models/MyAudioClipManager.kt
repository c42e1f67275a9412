/*
 * Keeps one shared SoundPool holding the shake clip. create builds it once and returns early until
 * release clears it, so a later create rebuilds it.
 */
package com.landalia.fengshuicompass.models

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import com.landalia.fengshuicompass.R

object MyAudioClipManager {
    var soundPool: SoundPool? = null
    var soundShake = 0
    fun create(context: Context) {
        if (soundPool != null) return
        val builder = SoundPool.Builder()
        builder.setMaxStreams(2)
        val attrBuilder = AudioAttributes.Builder()
        attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC)
        builder.setAudioAttributes(attrBuilder.build())
        soundPool = builder.build()
        // Stores the sound ID returned by load, or 0 when no pool exists.
        soundShake =  soundPool?.load(context, R.raw.shake, 1) ?: 0
    }

    fun playShake(){
        // Plays at full left and right volume, with priority 1, no repeat and normal speed.
        soundPool?.play(soundShake, 1f , 1f , 1 , 0,1f)
    }

    fun release(){
        soundPool?.unload(1)
        soundPool?.release()
        soundPool = null
    }
}
