/*
 * Checks that UserManualViewModel loads the manual's tutorials from the company API, served by a
 * CompanyServer that is installed before each test and stopped after it. onCreate starts the load.
 * The test waits until getTutorialDetails() holds a value, then checks the text tutorials and the
 * tutorial requests the server recorded.
 */
package com.lorlania.inmolife.module_go2device.activitys.usermanual

import android.app.Application
import com.passion.glasses.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.CompanyServer

/** UserManualActivity itself waits for the dashboard (Go2ContainerActivity); its view model loads
 * the manual's tutorials. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserManualViewModelTest {
    private lateinit var server: CompanyServer

    @Before
    fun setUp() {
        server = CompanyServer.start().install()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun theTextTutorialsOfTheModelComeFromTheCompanyApi() {
        val viewModel = UserManualViewModel()
        viewModel.onCreate()
        idleUntil(what = "the tutorials") { viewModel.getTutorialDetails().value != null }

        val texts = viewModel.getTutorialDetails().value!!.textList!!
        assertEquals(listOf("Wearing the glasses", "Pairing", "Calls", "Wi-Fi for the glasses"), texts.map { it.title })
        assertEquals("Adjust the nose pads until the display is level.", texts[0].dataList!![0].content)
        // The tutorial list is requested first and the detail list second; requests without
        // "tutorial" are ignored.
        assertEquals(listOf("POST /im/get/app/tutorial", "POST /im/get/app/tutorial/detail/list"),
            server.requests.filter { "tutorial" in it })
    }
}
