/*
 * Opens a Room database over two translation entity tables as one process-wide instance, built on
 * the first call to getDatabase and reused after that. The migration objects step a stored schema
 * from version 1 up to 6. Room runs them one after another, so a file at version 3 goes through
 * 3→4, 4→5 and 5→6. A file with no path to version 6 is dropped and rebuilt by the destructive
 * fallback, and its rows are lost. Queries are allowed on the main thread.
 */
package com.lorlania.inmolife.module_base.database.translate

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.lorlania.inmolife.module_base.BaseApplication
import app.translate.data.TranslateDao
import com.lorlania.inmolife.module_base.beans.TranslateContentBean
import com.lorlania.inmolife.module_base.beans.TranslateBean as TranslateNameBean

/**
 * Raising this version needs a matching Migration added to the builder, or existing files are
 * wiped by the destructive fallback.
 */
@Database(entities = [TranslateContentBean::class, TranslateNameBean::class], version = 6, exportSchema = false)
abstract class TranslateDataBase : RoomDatabase() {
    abstract fun translateDao(): TranslateDao

    companion object {
        /**
         * Volatile lets a thread that sees a non-null value in the unlocked check also see the
         * fully built database.
         */
        @Volatile
        private var instance: TranslateDataBase? = null

        /**
         * Other code can read this migration, but only the companion can reassign it.
         */
        var migration1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Later migrations add columns to this table, so it is created here with only its
                // first set of columns. IF NOT EXISTS makes the step a no-op when the table is
                // already there.
                database.execSQL("CREATE TABLE IF NOT EXISTS `TranslateContentBean` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isPhone` INTEGER NOT NULL, `translation` TEXT, `isEndContent` INTEGER NOT NULL, `time` TEXT, `translateType` INTEGER NOT NULL, `type` INTEGER NOT NULL, `content` TEXT)")
            }
        }
            private set

        val migration2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE TranslateContentBean ADD COLUMN languageTo TEXT")
                // Existing rows need a value for a NOT NULL column, so the default fills them with
                // 0; languageTo stays nullable and old rows get null.
                database.execSQL("ALTER TABLE TranslateContentBean ADD COLUMN ttsState INTEGER NOT NULL DEFAULT 0")
            }
        }

        val migration3_4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE TranslateContentBean ADD COLUMN isNeed2BeDelete INTEGER NOT NULL DEFAULT 0")
            }
        }

        val migration4_5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE TranslateContentBean ADD COLUMN startRecordTime INTEGER  NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE TranslateContentBean ADD COLUMN endRecordTime INTEGER  NOT NULL DEFAULT 0")
            }
        }

        val migration5_6: Migration = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Unlike the earlier steps, this one changes the translate_name table, not
                // TranslateContentBean.
                database.execSQL("ALTER TABLE translate_name ADD COLUMN sn TEXT")
                database.execSQL("ALTER TABLE translate_name ADD COLUMN deviceType INTEGER  NOT NULL DEFAULT 0")
            }
        }

        /**
         * The result is declared nullable, but once the locked block finishes, instance is set
         * unless build throws.
         */
        fun getDatabase(): TranslateDataBase? {
            if (instance == null) { //DCL,  DoubleCheckLock
                synchronized(TranslateDataBase::class.java) {
                    if (instance == null) {
                        // The !! throws if BaseApplication has no context yet, so this must not
                        // run before the application provides one.
                        instance = Room.databaseBuilder(
                            BaseApplication.getContext()!!.applicationContext,
                            TranslateDataBase::class.java,
                            "translate.db"
                        )
                            .allowMainThreadQueries()
                            .addMigrations(migration1_2)
                            .addMigrations(migration2_3)
                            .addMigrations(migration3_4)
                            .addMigrations(migration4_5)
                            .addMigrations(migration5_6)
                            .fallbackToDestructiveMigration()
                            .build()
                    }
                }
            }
            return instance
        }
    }
}
