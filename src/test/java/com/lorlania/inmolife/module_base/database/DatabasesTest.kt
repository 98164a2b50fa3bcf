/*
 * Checks three module_base Room databases on Robolectric. Old database files are written straight
 * with SQLiteDatabase, then opened through the app's database singletons, so their migrations run
 * before the first DAO call. The rows read back are compared with the beans expected. Before each
 * test, BaseApplication is built and attached by reflection to the Robolectric application's base
 * context. Each test writes its file first and only then asks for the database, so the first open
 * sees the old version number.
 */
package com.lorlania.inmolife.module_base.database

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.lorlania.inmolife.module_base.BaseApplication
import com.lorlania.inmolife.module_base.beans.TranslateBean
import com.lorlania.inmolife.module_base.beans.TranslateContentBean
import com.lorlania.inmolife.module_base.beans.ZalvalixBean
import com.lorlania.inmolife.module_base.beans.ZalvalixV2
import com.lorlania.inmolife.module_base.database.translate.TranslateDataBase
import com.lorlania.inmolife.module_base.database.zalvalix.ZalvalixDb
import com.lorlania.inmolife.module_base.database.zalvalixV2.ZalvalixV2Repository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The module_base Room databases: each opens files of older versions through its migrations and
 * then passes Room's schema check, and its DAO reads back what it wrote.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatabasesTest {
    /**
     * The Robolectric application: its base context is what BaseApplication is attached to, and
     * its database path is where the old files are written.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    /** The base sub-application, built and attached as MyApplication does. */
    @Before
    fun baseApplication() {
        val base = BaseApplication()
        // attach is not public on Application, so it is made accessible and called by reflection;
        // without it BaseApplication would have no base context when onCreate runs.
        Application::class.java.getDeclaredMethod("attach", Context::class.java).apply { isAccessible = true }
            .invoke(base, app.baseContext)
        base.onCreate()
    }

    /** An old database file: the given tables at the given schema version, as an older app left it. */
    private fun oldFile(name: String, version: Int, vararg sql: String) {
        // getDatabasePath names the same file a Room database of this name opens; its directory
        // may not exist yet, hence mkdirs.
        val file = app.getDatabasePath(name).apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            sql.forEach { db.execSQL(it) }
            // The user_version is set after the tables, and it marks the file as this schema
            // version, which is what Room's migrations start from when it opens the file.
            db.version = version
        }
    }

    @Test
    fun theFirstTeleprompterDatabaseMigratesVersion2AndKeepsItsScripts() {
        oldFile("zalvalix.db", 2,
            "CREATE TABLE `zalvalix` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createTime` TEXT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `progressPage` INTEGER NOT NULL, `isSelect` INTEGER NOT NULL)",
            "INSERT INTO zalvalix (createTime, title, content, progressPage, isSelect) VALUES ('2024-05-01', 'Talk', 'Hello all', 3, 1)")
        // This is the first open, so the version-2 file is migrated here. The two trailing nulls
        // in the expected bean are fields the version-2 table has no columns for, and isSelect 1
        // reads back as true.
        val dao = ZalvalixDb.database!!.zalvalixDao()
        assertEquals(listOf(ZalvalixBean(1, "2024-05-01", "Talk", "Hello all", 3, true, null, null)), dao.getAll())
        // Id 0 leaves the key to AUTOINCREMENT, which gives 2 after the migrated row 1, as
        // getById(2) checks below.
        dao.insert(ZalvalixBean(0, "2024-06-01", "Toast", "Cheers", 0, false, "SN1", 2))
        dao.update(ZalvalixBean(1, "2024-05-01", "Talk", "Hello everyone", 4, false, null, null))
        assertEquals(2, dao.getCount())
        assertEquals(listOf("Talk", "Toast"), dao.getAllTitles())
        assertEquals(ZalvalixBean(2, "2024-06-01", "Toast", "Cheers", 0, false, "SN1", 2), dao.getById(2))
        assertEquals("Hello everyone", dao.getById(1)!!.content)
        // After deleteById, getById answers null rather than throwing.
        dao.deleteById(1)
        assertNull(dao.getById(1))
    }

    @Test
    fun theSecondTeleprompterDatabaseMigratesVersion1AndUpserts() = runBlocking(Dispatchers.IO) {
        // Version 1 of zalvalix_v2_table has no column for the page playback speed; its one row
        // has id 5.
        oldFile("zalvalix-v2-database", 1,
            "CREATE TABLE `zalvalix_v2_table` (`zalvalix_id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT, `content` TEXT, `creation_time` INTEGER, `branch_model` INTEGER NOT NULL, `zalvalix_mode` INTEGER NOT NULL, `page_turning_mode` INTEGER NOT NULL, `font_size` INTEGER NOT NULL, `displays_number_of_rows` INTEGER NOT NULL, `playback_speed` INTEGER NOT NULL)",
            "INSERT INTO zalvalix_v2_table VALUES (5, 'Speech', 'Good morning', 1000, 0, 1, 2, 24, 3, 5)")
        val repository = ZalvalixV2Repository.instance
        // The first repository call opens and migrates the file; the migrated row reads
        // pagePlaybackSpeed 0.
        val old = repository.findById(5).single()
        assertEquals("Speech", old.title)
        assertEquals(0, old.pagePlaybackSpeed)
        // The row with id 5 is replaced (new content, speed 7), and the one with a null id is
        // inserted under a generated key.
        repository.upsertAll(arrayOf(ZalvalixV2(5L, "Speech", "Good evening", 2000L, 0, 1, 2, 24, 3, 5, 7),
            ZalvalixV2(null, "New", "Text", 3000L, 0, 0, 0, 20, 2, 4, 4)))
        // Both titles are listed once each, New first, so the replaced row did not leave a second
        // Speech entry.
        assertEquals(listOf("New", "Speech"), repository.getSummaries().map { it.title })
        assertEquals(7, repository.findById(5).single().pagePlaybackSpeed)
    }

    @Test
    fun theTranslationHistoryKeepsItsContentList() {
        // No old file here: the translate database starts empty, and the test checks that the
        // bean's List field of content lines survives a write and a read.
        val dao = TranslateDataBase.getDatabase()!!.translateDao()
        val line = TranslateContentBean().apply {
            content = "Guten Morgen"
            translation = "Good morning"
        }
        dao.insert(TranslateBean(false, false, "12:00", 1, "SN9", 2, listOf(line)))
        // single() also proves the insert made exactly one row.
        val saved = dao.getAll().single()
        assertEquals("Good morning", saved.translateContentList.single().translation)
        assertEquals("SN9", saved.sn)
    }
}
