/*
 * Declares the Room database holding CustomVocabulary and CustomVocabularyContent at schema
 * version 2, with its DAO exposed through the companion. The database is built once, lazily, from
 * the application context on first access to database or vocabularyDao. An older version 1 file
 * runs migration1To2, which rebuilds the content table with an autoincrementing key and keeps its
 * rows. Versions without a migration path are wiped instead of failing.
 */
package com.lorlania.inmolife.module_base.database.vocabulary

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.lorlania.inmolife.module_base.BaseApplication
import com.lorlania.inmolife.module_base.beans.CustomVocabulary
import com.lorlania.inmolife.module_base.beans.CustomVocabularyContent
import vocabulary.VocabularyDao

@Database(entities = [CustomVocabulary::class, CustomVocabularyContent::class],
        version = 2,
        autoMigrations = [
        ])
abstract class VocabularyDataBase : RoomDatabase()
{
    abstract fun getVocabularyDao(): VocabularyDao

    companion object
    {
        // BaseApplication.instance must be set before first access, or the !! throws.
        private val lazyDatabase by lazy {
            Room.databaseBuilder(BaseApplication.instance!!.applicationContext, VocabularyDataBase::class.java, "vocabulary-database")
                .addMigrations(migration1To2)
                /**
                 * 不保证兼容性就要做这个
                 * */
                .fallbackToDestructiveMigration()
                .build()
        }

        // Declared after lazyDatabase, but read only when the lazy block runs, after the companion
        // has initialised it.
        private val migration1To2 = object : Migration(1, 2) {
            // SQLite cannot add AUTOINCREMENT to an existing column, so the table is copied,
            // dropped and renamed; ids are copied explicitly so existing rows keep them.
            override fun migrate(database: SupportSQLiteDatabase) {
                // 创建新表，带 AUTOINCREMENT
                database.execSQL("""
            CREATE TABLE custom_vocabulary_content_table_new (
                custom_vocabulary_content_id INTEGER PRIMARY KEY AUTOINCREMENT,
                identify_language_content TEXT,
                translate_to TEXT
            )
        """)

                // 将旧表的数据迁移到新表
                database.execSQL("""
            INSERT INTO custom_vocabulary_content_table_new (custom_vocabulary_content_id, identify_language_content, translate_to)
            SELECT custom_vocabulary_content_id, identify_language_content, translate_to FROM custom_vocabulary_content_table
        """)

                // 删除旧表
                database.execSQL("DROP TABLE custom_vocabulary_content_table")

                // 重命名新表
                database.execSQL("ALTER TABLE custom_vocabulary_content_table_new RENAME TO custom_vocabulary_content_table")
            }
        }


        // A getter rather than a stored value, so every read goes through the lazy database.
        val vocabularyDao get() = database.getVocabularyDao()

        val database get() = lazyDatabase
    }
}
