/*
 * Tests SetupGlassesLanguageViewModel against Go2Rig's glasses. setUp connects authenticated
 * glasses and waits until they have received a "lang" command and DeviceInfo holds a current
 * device. A newly created view model then sends the phone's language ("en") and exposes its name.
 * sendLanguage sends the chosen language and country.
 */
package com.lorlania.inmolife.module_go2device.activitys.setupglasseslanguage

import android.app.Application
import com.lorlania.inmolife.module_go2device.bean.GlassesLanguageEntity
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.Go2Rig

/** SetupGlassesLanguageActivity itself waits for the dashboard (Go2ContainerActivity); its view
 * model does the talking to the glasses. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SetupGlassesLanguageViewModelTest {
    private val rig = Go2Rig()

    @Before
    fun setUp() {
        rig.start()
        // Cleared so that the getCurrentDevice check below can only pass through this connection.
        DeviceInfo.clearDeviceCache()
        rig.connectAuthenticated()
        // Waits for the connection's own language command, so the baseline taken in the test
        // excludes it.
        rig.pump { "lang" in rig.commandTypes() && DeviceInfo.getCurrentDevice() != null }
    }

    @After
    fun tearDown() = rig.stop()

    private fun languageCommands() = rig.glasses.commands.filter { it.get("type").asString == "lang" }

    @Test
    fun opensWithThePhoneLanguageSentAndShownThenSendsTheChosenOne() {
        // Counts the earlier language commands, so the wait below passes only on a command sent by
        // the new view model.
        val sentBefore = languageCommands().size
        val viewModel = SetupGlassesLanguageViewModel()
        rig.pump { languageCommands().size > sentBefore }
        assertEquals("en", rig.glasses.language)
        // languageName holds a pair, here true together with the display name "English".
        assertEquals(true to "English", viewModel.languageName.value)

        viewModel.sendLanguage(GlassesLanguageEntity("zh", "TW", "繁體中文"))
        rig.pump { rig.glasses.language == "zh" }
        // The body carries the language and country as separate fields: "zh" in name and "TW" in
        // country.
        val body = languageCommands().last().getAsJsonObject("body")
        assertEquals("TW", body.get("country").asString)
        assertEquals("zh", body.get("name").asString)
    }
}
