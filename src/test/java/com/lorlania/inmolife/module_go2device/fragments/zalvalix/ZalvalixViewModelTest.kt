/*
 * Checks that ZalvalixViewModel lists the scripts in the local database newest first and deletes
 * them by position or by list. setUp starts the rig with reachable = false, clears the database
 * and inserts three scripts. Each script's id and creationTime are the same value, 1,000 to 3,000,
 * so either order gives Lecture, Toast, Keynote. Each step pumps the rig until the published
 * titles change before the next step runs.
 */
package com.lorlania.inmolife.module_go2device.fragments.zalvalix

import android.app.Application
import androidx.lifecycle.Lifecycle
import com.lorlania.inmolife.module_base.database.zalvalixV2.ZalvalixV2DataBase
import com.lorlania.inmolife.module_base.database.zalvalixV2.ZalvalixV2Helper
import com.lorlania.inmolife.module_base.database.zalvalixV2.ZalvalixV2Repository
import com.lorlania.inmolife.module_go2device.ViewModelHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.Go2Rig

/** Teleprompter tab: the scripts in the local database, newest first, deleted one or several at a time. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZalvalixViewModelTest {
    private val rig = Go2Rig()
    private val host = ViewModelHost()

    @Before
    fun setUp() {
        rig.start(reachable = false)
        runBlocking(Dispatchers.IO) {
            ZalvalixV2DataBase.database.clearAllTables()
            listOf("Keynote" to 1_000L, "Toast" to 2_000L, "Lecture" to 3_000L).forEach { (title, time) ->
                val script = ZalvalixV2Helper.sharedInstance.createZalvalix(title, "$title text", 0, 0, 0, 2, 6, 5, 10)
                // With id and creationTime equal, the id assertion below checks the same order as
                // the titles.
                script.zalvalixId = time
                script.creationTime = time
                ZalvalixV2Repository.instance.upsertAll(arrayOf(script))
            }
        }
    }

    @After
    fun tearDown() {
        host.close()
        rig.stop()
    }

    private fun titles(model: ZalvalixViewModel) = model.zalvalixList.value?.map { it.title }

    @Test
    fun scriptsListNewestFirstAndDeleteOneOrTheSelected() {
        val model = host.model(ZalvalixViewModel::class.java)
        host.moveTo(Lifecycle.State.STARTED)
        rig.pump { titles(model) == listOf("Lecture", "Toast", "Keynote") }
        assertEquals(listOf(3_000L, 2_000L, 1_000L), model.zalvalixList.value!!.map { it.zalvalixId })

        // Position 1 of the shown list is Toast, so Lecture and Keynote remain in order.
        model.delete(1)
        rig.pump { titles(model) == listOf("Lecture", "Keynote") }

        model.deleteAll(model.zalvalixList.value!!.filter { it.title == "Lecture" })
        rig.pump { titles(model) == listOf("Keynote") }
        // An empty list deletes nothing: after the rig advances by 100, the list and the database
        // still hold only Keynote.
        model.deleteAll(emptyList())
        rig.advance(100)
        assertEquals(listOf("Keynote"), titles(model))
        assertEquals(1, runBlocking(Dispatchers.IO) { ZalvalixV2Repository.instance.getAll() }.size)
    }
}
