/*
 * Opens a single-entity Room database file as a lazily built singleton, using the same
 * double-checked locking as the translation database. It has only one migration, 2→3, so a file at
 * version 1 has no upgrade path and is rebuilt empty by the destructive fallback.
 */
package com.lorlania.inmolife.module_base.database.zalvalix

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.lorlania.inmolife.module_base.BaseApplication
import com.lorlania.inmolife.module_base.beans.ZalvalixBean as Zalvalix
import teleprompterdao.ZalvalixDao

@Database(entities = [Zalvalix::class], version = 3, exportSchema = false)
abstract class ZalvalixDb : RoomDatabase() {

    abstract fun zalvalixDao(): ZalvalixDao

    companion object {
        @Volatile
        private var instance: ZalvalixDb? = null

        /**
         * deviceType is added without NOT NULL or a default, so existing rows get null for both
         * new columns.
         */
        private val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE zalvalix ADD COLUMN sn TEXT")
                database.execSQL("ALTER TABLE zalvalix ADD COLUMN deviceType INTEGER")
            }
        }

        /**
         * Each read of this property runs the locked check, but the build runs only on the first
         * read.
         */
        val database: ZalvalixDb?
            get() {
                if (instance == null) {
                    synchronized(ZalvalixDb::class.java) {
                        if (instance == null) {
                            instance = Room.databaseBuilder(
                                BaseApplication.getContext()!!.applicationContext,
                                ZalvalixDb::class.java, "zalvalix.db"
                            )
                                .allowMainThreadQueries()
                                .addMigrations(MIGRATION_2_3)
                                .fallbackToDestructiveMigration()
                                .build()
                        }
                    }
                }
                return instance
            }
    }
}
