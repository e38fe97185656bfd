/*
 * Test helpers that reset the ad library's process-wide state before each test and poll for
 * asynchronous results. startLibrary starts MobMediaStandInServer and clears what it recorded,
 * then forces debug mode and writes private static flags back to their starting values by
 * reflection. It also clears the shared platform maps and hands the Robolectric application to the
 * library. await drains the main looper until a condition holds. reportCodes reads the codes of
 * recorded slot_exception events.
 */
package com.youth.mob

import android.app.Application
import android.os.Looper
import com.youth.mob.basic.MobMediaHelper
import com.youth.mob.basic.constants.MobMediaConstants
import com.youth.mob.media.YouthMobMedia
import com.youth.mob.standin.MobMediaStandInServer
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The library keeps process-wide state; each test starts it afresh against the stand-in server. */
object MobTestSupport {

    /**
     * Writes a private static field by reflection; the null receiver works only for static fields,
     * and a renamed field makes getDeclaredField throw NoSuchFieldException.
     */
    private fun setStatic(owner: Class<*>, name: String, value: Any?) =
        owner.getDeclaredField(name).apply { isAccessible = true }.set(null, value)

    fun startLibrary(): Application {
        MobMediaStandInServer.start()
        MobMediaStandInServer.reset()
        YouthMobMedia.insertDebugMode(true)
        setStatic(MobMediaHelper::class.java, "initialized", false)
        setStatic(MobMediaHelper::class.java, "reportStart", false)
        setStatic(YouthMobMedia::class.java, "initialingMob", false)
        setStatic(YouthMobMedia::class.java, "initialMobFailed", true)
        setStatic(YouthMobMedia::class.java, "platformInitialParams", null)
        MobMediaConstants.platforms.clear()
        MobMediaConstants.platformInitializingMaps.clear()
        MobMediaConstants.auditMode = false
        MobMediaConstants.mobAssistOption = null
        val application = RuntimeEnvironment.getApplication()
        YouthMobMedia.insertApplication(application)
        return application
    }

    /** Runs main-thread tasks and waits (up to 15 s) for the condition. */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        // Reached only after the deadline, so a condition that never holds fails the test after
        // about 15 s of polling.
        assertTrue("condition not met in time", false)
    }

    fun reportCodes(): List<String> = MobMediaStandInServer.events("slot_exception").mapNotNull { it["code"] }
}
