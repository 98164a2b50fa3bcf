/*
 * Robolectric tests of the teleprompter reached from the dashboard's teleprompter tab.
 * writeAndStart connects the glasses, writes a script titled Keynote in the editor and starts it.
 * The reader is then built from the ARouter intent that routed rebuilds. Tests read the
 * command-channel frames the glasses got: 0x03 frames carry control bytes and 0x04 frames carry
 * page text. Other tests cover the empty tab and a shared text file opened in the editor. setUp
 * deletes every saved script so each test sees only its own.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.zalvalix

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lorlania.inmolife.module_addnewdevice.AddDevice
import com.lorlania.inmolife.module_base.database.zalvalix.ZalvalixDb
import com.lorlania.inmolife.module_gosdevice.activitys.container.GosContainerActivity
import com.lorlania.inmolife.module_gosdevice.activitys.importdoc.DocumentImportActivity
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.passion.glasses.R
import com.passion.glasses.ShadowRouteScan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.GoGlasses
import java.io.File

/** The GO teleprompter from the dashboard: a script written in the editor, read page by page on the glasses; a shared document imported. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "en-rUS-w360dp-h720dp-mdpi", shadows = [ShadowRouteScan::class])
class TeleprompterTest {
    private val d = AddDevice()
    private val rig get() = d.rig
    /**
     * The DAO is fetched anew on each use; the !! throws if the database is not open.
     */
    private val dao get() = ZalvalixDb.database!!.zalvalixDao()

    @Before
    fun setUp() {
        d.start()
        DeviceInfo.clearDeviceCache()
        // Emptying the table lets the first test expect exactly one saved script.
        dao.getAll().forEach { dao.deleteById(it.id) }
    }

    @After
    fun tearDown() = d.stop()

    /** The screen that the app asked ARouter for, as ARouter starts it (ARouter keeps the first test's context). */
    private fun routed(path: String, type: Class<*>): Intent = Intent(rig.app, type).putExtras(d.route(path).extras)

    /** The prompt frames the glasses got: channel 02, command 04 (page text) and 03 (start, stop, play). */
    private fun prompts(command: Int) = rig.glasses.frames.filter { it.channel == GoGlasses.CHANNEL_COMMAND && it.command == command }

    /** The page text that the glasses got from the given page frame on (each frame carries a piece after a small header). */
    private fun sentText(from: Int = 0) = prompts(0x04).drop(from).joinToString("") { String(it.data!!, Charsets.UTF_8) }

    /** The glasses set up, then a script titled Keynote written in the editor from the dashboard's teleprompter tab and started. */
    private fun writeAndStart(script: String) {
        rig.connectAndSetUp()
        val home = d.open(GosContainerActivity::class.java)
        home.findViewById<View>(R.id.tabTeleprompter).performClick()
        // The tab is let settle before its add button is used.
        rig.idle()
        home.findViewById<View>(R.id.addButton).performClick()
        val editor = d.open(EditZalvalixActivity::class.java, routed("/module_gosdevice/activitys/zalvalix/EditZalvalixActivity", EditZalvalixActivity::class.java))
        editor.findViewById<EditText>(R.id.etTitle).setText("Keynote")
        editor.findViewById<EditText>(R.id.etContent).setText(script)
        editor.findViewById<View>(R.id.tvStart).performClick()
    }

    @Test
    fun aWrittenScriptIsShownOnTheGlassesPageByPageAndItsProgressKept() {
        val script = (1..40).joinToString("\n") { "Line $it of the keynote." }
        writeAndStart(script)
        val saved = dao.getAll().single()
        // The script is saved with its title and content exactly as typed.
        assertEquals("Keynote" to script, saved.title to saved.content)

        val readerIntent = routed("/module_gosdevice/activitys/zalvalix/AutocompletingV2Activity", AutocompletingV2Activity::class.java)
        // The reader is told which script to show by its saved id under "id".
        assertEquals(saved.id, readerIntent.getIntExtra("id", 0))
        val reader = Robolectric.buildActivity(AutocompletingV2Activity::class.java, readerIntent).setup()
        // prompting starts and the first page goes to the glasses
        rig.pump { prompts(0x04).isNotEmpty() }
        assertEquals(0x01, prompts(0x03).first().data!![0].toInt())
        assertTrue(sentText().contains("Line 1 of"))
        val pageOne = prompts(0x04).size

        // the wearer turns the page on the glasses
        rig.glasses.report(0x12, 1)
        rig.pump { prompts(0x04).size > pageOne }
        assertTrue(sentText(pageOne).contains("Line 10 of"))
        assertTrue(!sentText(pageOne).contains("Line 9 of"))
        reader.pause()
        // Pausing the reader after one page turn saves progressPage as 2.
        assertEquals(2, dao.getById(saved.id).progressPage)
        reader.stop().destroy()
        // After the reader is destroyed, the last control frame's first byte is 0x02.
        assertEquals(0x02, prompts(0x03).last().data!![0].toInt())
    }

    @Test
    fun linesEndingInAWordFillThePagesAsLinesEndingInAFullStopDo() {
        writeAndStart((1..40).joinToString("\n") { "Line $it of the keynote" })
        val reader = Robolectric.buildActivity(AutocompletingV2Activity::class.java,
            routed("/module_gosdevice/activitys/zalvalix/AutocompletingV2Activity", AutocompletingV2Activity::class.java)).setup()
        rig.pump { prompts(0x04).isNotEmpty() }
        val pageOne = prompts(0x04).size
        assertTrue(!sentText().contains("Line 10 of"))
        rig.glasses.report(0x12, 1)
        rig.pump { prompts(0x04).size > pageOne }
        assertTrue(sentText(pageOne).contains("Line 10 of"))
        reader.pause().stop().destroy()
    }

    @Test
    @Config(qualifiers = "+xhdpi")
    fun thePagesShowTheChosenFontSizeOnADenseScreen() {
        writeAndStart((1..40).joinToString("\n") { "Line $it of the keynote." })
        val reader = Robolectric.buildActivity(AutocompletingV2Activity::class.java,
            routed("/module_gosdevice/activitys/zalvalix/AutocompletingV2Activity", AutocompletingV2Activity::class.java)).setup()
        rig.pump { prompts(0x04).isNotEmpty() }
        // the reader's standard size (26) is 24sp, 48 px at this density
        val page = d.row(reader.get().findViewById(R.id.pageRecyclerView), 1, R.id.tvTempContent) as TextView
        // The text size in pixels must equal the regular_text_13_2 dimension at this density.
        assertEquals(reader.get().resources.getDimension(R.dimen.regular_text_13_2), page.textSize)
        reader.pause().stop().destroy()
    }

    @Test
    fun theWordSpacedLayoutKeepsALineThatStartsWithADigit() {
        writeAndStart((1..40).joinToString("\n") { "$it. Line of the keynote." })
        val reader = Robolectric.buildActivity(AutocompletingV2Activity::class.java,
            routed("/module_gosdevice/activitys/zalvalix/AutocompletingV2Activity", AutocompletingV2Activity::class.java)).setup()
        rig.pump { prompts(0x04).isNotEmpty() }
        // Switching to the word-spaced layout re-lays the pages; idle() lets that finish before a
        // row is read.
        reader.get().findViewById<View>(R.id.wordSpacingTypeButton).performClick()
        rig.idle()
        val page = d.row(reader.get().findViewById(R.id.pageRecyclerView), 1, R.id.tvTempContent) as TextView
        // The leading "1." must survive as its own word, with four spaces between words; on
        // failure the page text is given as the message.
        assertTrue(page.text.toString(), page.text.startsWith("1.    Line    of"))
        reader.pause().stop().destroy()
    }

    @Test
    fun theEmptyTeleprompterTabOpensTheImportTutorial() {
        val home = d.open(GosContainerActivity::class.java)
        home.findViewById<View>(R.id.tabTeleprompter).performClick()
        rig.idle()
        // Starts recorded before the empty view is tapped are taken here, so the list below must
        // hold exactly the one that the tap caused.
        d.started()
        home.findViewById<View>(R.id.emptyView).performClick()
        assertEquals(listOf(TempImportTutorialActivity::class.java.name), d.started().map { it.component!!.className })
    }

    @Test
    fun aSharedTextFileOpensInTheGoEditor() {
        val file = File(rig.app.cacheDir, "Speech notes.txt").apply { writeText("Thank you all for coming.") }
        // The share intent carries the file's Uri as EXTRA_STREAM, and setClass sends it straight
        // to the import screen.
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
        d.open(DocumentImportActivity::class.java, share.setClass(rig.app, DocumentImportActivity::class.java))
        val editor = d.open(EditZalvalixActivity::class.java, routed("/module_gosdevice/activitys/zalvalix/EditZalvalixActivity", EditZalvalixActivity::class.java))
        // The title is the file name without its .txt extension, and the content is the file's
        // text.
        assertEquals("Speech notes", editor.findViewById<EditText>(R.id.etTitle).text.toString())
        assertEquals("Thank you all for coming.", editor.findViewById<EditText>(R.id.etContent).text.toString())
    }
}
