/*
 * Stores config JSON strings in one SQLite table keyed by config_key, and caches the parsed
 * MobMediaConfig in memory. The database helper is opened lazily from
 * MobMediaConstants.application. Whenever that Application instance changes, the helper is
 * reopened and the memory cache dropped. Reads and writes are synchronized on this object and log
 * errors rather than throwing. runDatabaseThread offers callers one background thread.
 */
package com.youth.mob.basic.database

import android.app.Application
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.youth.mob.basic.bean.MobMediaConfig
import com.youth.mob.basic.constants.MobMediaConstants
import com.youth.mob.basic.helper.logger.MobMediaLogger
import com.youth.mob.basic.helper.mobGson
import com.youth.mob.basic.helper.toJson
import java.util.concurrent.Executors

/**
 * 聚合广告本地存储（SQLite）：按键保存配置的JSON
 */
object MobMediaDatabaseHelper {

    private const val TABLE = "mob_media_config"

    private const val KEY_MEDIA_CONFIG = "mob_media_config"

    @Volatile
    private var memoryMobMediaConfig: MobMediaConfig? = null

    /**
     * A single daemon thread, so submitted blocks run one at a time in submission order and do not
     * keep the process alive.
     */
    private val databaseExecutor = Executors.newSingleThreadExecutor { Thread(it, "YouthMob-Database").apply { isDaemon = true } }

    private var helperApplication: Application? = null

    private var openHelper: SQLiteOpenHelper? = null

    // 随插入的Application创建，Application更换后重新打开
    private val databaseHelper: SQLiteOpenHelper?
        @Synchronized get() {
            // Before the Application is set there is no database, and callers fall back to memory
            // or null.
            if (!MobMediaConstants.checkApplicationInitial()) return null
            val application = MobMediaConstants.application
            // Compared by identity; a new Application closes the old helper, opens a new one and
            // clears the config cached through the old one.
            if (helperApplication !== application) {
                helperApplication = application
                openHelper?.close()
                openHelper = object : SQLiteOpenHelper(application, "youth_mob_media.db", null, 1) {
                    override fun onCreate(db: SQLiteDatabase) {
                        db.execSQL("CREATE TABLE $TABLE (config_key TEXT PRIMARY KEY, config_value TEXT, update_time INTEGER)")
                    }

                    // Version 1 with an empty upgrade step.
                    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
                }
                memoryMobMediaConfig = null
            }
            return openHelper
        }

    fun runDatabaseThread(block: () -> Unit) {
        databaseExecutor.execute(block)
    }

    fun setMemoryMobMediaConfig(mobMediaConfig: MobMediaConfig) {
        memoryMobMediaConfig = mobMediaConfig
    }

    fun requestMobMediaConfig(): MobMediaConfig? {
        // Without an Application only the in-memory config is available.
        if (databaseHelper == null) return memoryMobMediaConfig
        // A cached config is returned without touching the database.
        memoryMobMediaConfig?.let { return it }
        val value = requestConfigValue(KEY_MEDIA_CONFIG) ?: return null
        return try {
            // A parsed config is cached; a JSON error or a null parse gives null and leaves the
            // cache empty.
            mobGson.fromJson(value, MobMediaConfig::class.java)?.also { memoryMobMediaConfig = it }
        } catch (e: Exception) {
            null
        }
    }

    fun insertMobMediaConfig(mobMediaConfig: MobMediaConfig) {
        // Writes the JSON only; the memory cache keeps its previous value until
        // setMemoryMobMediaConfig is called.
        insertConfigValue(KEY_MEDIA_CONFIG, mobMediaConfig.toJson())
    }

    @Synchronized
    fun insertConfigValue(key: String, value: String) {
        try {
            val values = ContentValues().apply {
                put("config_key", key)
                put("config_value", value)
                put("update_time", System.currentTimeMillis())
            }
            // CONFLICT_REPLACE on the primary key replaces any existing row for the same key and
            // updates its timestamp.
            databaseHelper?.writableDatabase?.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        } catch (e: Exception) {
            MobMediaLogger.e("MobMediaDatabaseHelper", "保存配置失败: Key=$key, Exception=$e")
        }
    }

    @Synchronized
    fun requestConfigValue(key: String): String? {
        return try {
            databaseHelper?.readableDatabase?.query(TABLE, arrayOf("config_value"), "config_key = ?", arrayOf(key), null, null, null)?.use {
                // Returns the first row's value; a missing key gives null.
                if (it.moveToFirst()) it.getString(0) else null
            }
        } catch (e: Exception) {
            MobMediaLogger.e("MobMediaDatabaseHelper", "读取配置失败: Key=$key, Exception=$e")
            null
        }
    }
}
