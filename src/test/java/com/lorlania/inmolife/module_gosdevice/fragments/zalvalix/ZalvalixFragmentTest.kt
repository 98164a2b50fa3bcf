/*
 * Tests the teleprompter tab of the GO dashboard against its database, using the AddDevice harness
 * for the app, the glasses link and route capture. setUp empties the table and inserts three
 * scripts out of time order. Each test opens the dashboard, switches to the tab and reads titles
 * from the rows of its list.
 */
package com.lorlania.inmolife.module_gosdevice.fragments.zalvalix

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorlania.inmolife.module_addnewdevice.AddDevice
import com.lorlania.inmolife.module_base.beans.ZalvalixBean
import com.lorlania.inmolife.module_base.database.zalvalix.ZalvalixDb
import com.lorlania.inmolife.module_gosdevice.activitys.container.GosContainerActivity
import com.passion.glasses.R
import com.passion.glasses.ShadowRouteScan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import swipe.SwipeHelper

/** The GO dashboard's teleprompter tab over the GO teleprompter database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "en-rUS-w360dp-h720dp-mdpi", shadows = [ShadowRouteScan::class])
class ZalvalixFragmentTest {
    private val d = AddDevice()
    private val rig get() = d.rig
    private val dao get() = ZalvalixDb.database!!.zalvalixDao()
    /**
     * Set by teleprompter, and fragment() reads through it, so teleprompter must be called first.
     */
    private lateinit var controller: ActivityController<GosContainerActivity>

    @Before
    fun setUp() {
        d.start()
        // Leaves exactly the three scripts inserted below.
        dao.getAll().forEach { dao.deleteById(it.id) }
        // Inserted out of time order, so the expected list Lecture, Toast, Keynote follows the
        // time field, newest first, and not the insert order.
        listOf("Keynote" to "2024-06-01 09:00", "Lecture" to "2024-06-03 09:00", "Toast" to "2024-06-02 09:00").forEach { (title, time) ->
            dao.insert(ZalvalixBean(0, time, title, "$title text", 0, false, null, null))
        }
    }

    @After
    fun tearDown() = d.stop()

    /** The dashboard on its teleprompter tab. */
    private fun teleprompter(): RecyclerView {
        controller = Robolectric.buildActivity(GosContainerActivity::class.java, Intent(rig.app, GosContainerActivity::class.java)).setup()
        controller.get().findViewById<View>(R.id.tabTeleprompter).performClick()
        rig.idle()
        return fragment().binding.recyclerView
    }

    private fun fragment() = controller.get().supportFragmentManager.fragments.filterIsInstance<ZalvalixFragment>().single()

    private fun titles(list: RecyclerView) =
        (0 until list.adapter!!.itemCount).map { (d.row(list, it, R.id.tvZalvalixTitle) as TextView).text.toString() }

    /**
     * Idles so that the confirmation dialog is up, confirms it, and idles again so that the
     * deletion reaches the database and the list.
     */
    private fun confirm() {
        rig.idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_text).performClick()
        rig.idle()
    }

    @Test
    fun scriptsNewestFirstAndStartOpensTheReaderOnlyWithGlassesLinked() {
        val list = teleprompter()
        assertEquals(listOf("Lecture", "Toast", "Keynote"), titles(list))
        // Records each value sent under this key; without linked glasses, the start tap must send
        // a single true and open nothing.
        val shake = rig.record("tempStateShake")
        d.row(list, 0, R.id.tvZalvalixStart).performClick()
        rig.idle()
        assertEquals(listOf<Any?>(true), shake.toList())

        rig.connect()
        d.row(list, 0, R.id.tvZalvalixStart).performClick()
        val reader = d.route("/module_gosdevice/activitys/zalvalix/AutocompletingV2Activity")
        // Row 0 is Lecture, and the reader's route carries that row's database id.
        assertEquals(dao.getAll().single { it.title == "Lecture" }.id, reader.extras.getInt("id"))
    }

    @Test
    fun selectedAndSwipedScriptsAreDeleted() {
        val list = teleprompter()
        d.row(list, 0).performLongClick()
        d.row(list, 2).performClick()
        rig.idle()
        // After the long press on the first row and a tap on the third (Keynote), the delete
        // removes only Keynote, as the assertions show.
        fragment().menu!!.contentView.findViewById<View>(R.id.tvDelete).performClick()
        confirm()
        // Sorted because only the list, and not the database query, is expected to keep an order.
        assertEquals(listOf("Lecture", "Toast"), dao.getAll().map { it.title }.sorted())
        assertEquals(listOf("Lecture", "Toast"), titles(list))

        // a row slid open shows its delete button
        (list.findViewHolderForAdapterPosition(1) as SwipeHelper.SwipeItem).onSwipeOpened()
        d.row(list, 1, R.id.ivDelete).performClick()
        confirm()
        assertEquals(listOf("Lecture"), dao.getAll().map { it.title })
    }
}
