/*
 * Drives EditZalvalixActivity against connected glasses. A new script gets a default title, its
 * text is uploaded to the glasses in chunks, and it is saved to ZalvalixV2Repository. setUp starts
 * the rig, initializes ARouter, connects and waits for a current device; ShadowRouteScan is
 * installed through @Config.
 */
package com.lorlania.inmolife.module_go2device.activitys.zalvalix.edit

import android.app.Application
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlania.inmolife.module_base.database.zalvalixV2.ZalvalixV2Repository
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.passion.glasses.ShadowRouteScan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.Go2Rig

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowRouteScan::class])
class EditZalvalixActivityTest {
    private val rig = Go2Rig()

    @Before
    fun setUp() {
        rig.start()
        ARouter.init(rig.app)
        rig.connectAuthenticated()
        rig.pump { DeviceInfo.getCurrentDevice() != null }
    }

    @After
    fun tearDown() = rig.stop()

    private fun open(intent: Intent = Intent(rig.app, EditZalvalixActivity::class.java)): EditZalvalixActivity =
        Robolectric.buildActivity(EditZalvalixActivity::class.java, intent).setup().get()

    private fun saved() = runBlocking(Dispatchers.IO) { ZalvalixV2Repository.instance.getAll() }

    @Test
    fun aNewScriptIsSavedAndSyncedToTheGlassesInChunks() {
        val editor = open()
        // A new editor titles the script itself, and "Script 1" is the title expected for the
        // first one.
        rig.pump { editor.binding.etZalvalixTitle.text.toString() == "Script 1" }
        // Sixty numbered sentences give text long enough to need several chunks.
        val script = (1..60).joinToString(" ") { "Line $it of the script." }
        editor.binding.visibleAreaEdit.setText(script)
        // The upload is clicked only once the view model holds the edited text and the button is
        // enabled.
        rig.pump { editor.viewModel.modifiedZalvalixContent == script && editor.binding.tvUploadToGlasses.isEnabled }

        editor.binding.tvUploadToGlasses.performClick()
        // Waits until the glasses have the whole text and the tips dialog is showing.
        rig.pump { rig.glasses.promptText != null && editor.tipsDialog.isShowing }

        assertEquals(script, rig.glasses.promptText)
        val request = rig.glasses.commands.first { it.get("type").asString == "prompt_syncfile_req" }.getAsJsonObject("body")
        // 400-byte chunks: the 1,4xx bytes of the script go in 4.
        assertEquals(4, request.get("total").asInt)
        // size counts the bytes of the text as toByteArray encodes it in UTF-8, not its
        // characters.
        assertEquals(script.toByteArray().size, request.get("size").asInt)
        assertEquals(editor.getString(com.passion.glasses.R.string.Go_2_D_0001), editor.tipsDialog.binding.text2.text.toString())
        // The result closed the progress dialog without cancelling the finished upload.
        assertTrue(rig.commandTypes().none { it == "prompt_syncfile_cancel" })
        rig.pump { saved().isNotEmpty() }
        // The saved row keeps the default title and the full text.
        assertEquals("Script 1", saved().single().title)
        assertEquals(script, saved().single().content)
    }
}
