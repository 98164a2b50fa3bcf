/*
 * Holds a Room database whose build is deferred until database or dao is first read. Without
 * allowMainThreadQueries, Room refuses DAO calls made on the main thread, so callers use the
 * suspend repository.
 */
package com.lorlania.inmolife.module_base.database.zalvalixV2

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.lorlania.inmolife.module_base.BaseApplication
import com.lorlania.inmolife.module_base.beans.ZalvalixV2
import zalvalix.ZalvalixDao

@Database(
    entities = [ZalvalixV2::class,],
    version = 2,
    exportSchema = false
)
abstract class ZalvalixV2DataBase : RoomDatabase() {
    companion object {
        private val migration1To2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // NOT NULL with DEFAULT 0 gives every existing row a page_playback_speed of 0.
                database.execSQL(
                    "ALTER TABLE zalvalix_v2_table " +
                            "ADD COLUMN page_playback_speed INTEGER NOT NULL DEFAULT 0"
                )
            }
        }

        /**
         * lazy defaults to synchronized mode, so concurrent first reads still build only one
         * database.
         */
        private val databaseHolder = lazy {
            Room.databaseBuilder(
                BaseApplication.getContext()!!.applicationContext,
                ZalvalixV2DataBase::class.java,
                "zalvalix-v2-database",
            ).addMigrations(migration1To2).fallbackToDestructiveMigration().build()
        }
        val database: ZalvalixV2DataBase
            get() = databaseHolder.value
        /**
         * Reading dao forces the database to be built, then asks it for the DAO on each read.
         */
        val dao: ZalvalixDao
            get() = database.zalvalixDao()
    }

    abstract fun zalvalixDao(): ZalvalixDao
}
