/*
 * Plays short UI sounds from raw resources through one two-stream SoundPool, loading each resource
 * once and caching its sample id.
 */
package cn.callerio.news.utils

import android.media.AudioAttributes
import android.media.SoundPool
import cn.callerio.news.MyApp

/** Short UI sounds through one SoundPool; a sound is loaded on first use and played once loaded. */
class AndroidSound private constructor() {
    val pool: SoundPool = SoundPool.Builder().setMaxStreams(2)
        .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build())
        .build()
    private val soundIds = HashMap<Int, Int>()
    private val loaded = HashSet<Int>()
    /**
     * Holds the sample last asked for before it finished loading, and the load listener plays it
     * when it arrives. Only one is kept, so an earlier request that is still loading is not
     * played.
     */
    private var pending = -1

    init {
        pool.setOnLoadCompleteListener { soundPool, sampleId, status ->
            if (status == 0) {
                loaded.add(sampleId)
                if (sampleId == pending) soundPool.play(sampleId, 1f, 1f, 1, 0, 1f)
            }
        }
    }

    fun play(rawRes: Int) {
        val id = soundIds.getOrPut(rawRes) { pool.load(MyApp.getAppContext(), rawRes, 1) }
        if (id in loaded) pool.play(id, 1f, 1f, 1, 0, 1f) else pending = id
    }

    companion object {
        private val INSTANCE by lazy { AndroidSound() }
        @JvmStatic fun getInstance() = INSTANCE
    }
}
