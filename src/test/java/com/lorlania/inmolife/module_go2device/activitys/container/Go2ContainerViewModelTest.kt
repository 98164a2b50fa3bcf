/*
 * Checks what Go2ContainerViewModel does when its host reaches STARTED. It asks the CompanyServer
 * for the tutorial list and then its detail list, and keeps the first tutorial page in
 * Go2GuideStore. It also fetches the translation language list into
 * GlassesTranslateLanguageHelper. A second start fetches the languages again. The glasses are out
 * of reach, so only network work takes place.
 */
package com.lorlania.inmolife.module_go2device.activitys.container

import android.app.Application
import androidx.lifecycle.Lifecycle
import com.lorlania.inmolife.module_go2device.ViewModelHost
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesTranslateLanguageHelper
import com.lorlania.inmolife.module_go2device.utils.helper.Go2GuideStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.CompanyServer
import standin.Go2Rig

/** Dashboard start: the tutorials and the translation language list come from the company API. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Go2ContainerViewModelTest {
    private val rig = Go2Rig()
    private val host = ViewModelHost()
    private lateinit var server: CompanyServer

    @Before
    fun setUp() {
        server = CompanyServer.start().install()
        // reachable = false keeps the glasses from linking, so no device traffic mixes with the
        // start-up requests.
        rig.start(reachable = false)
    }

    @After
    fun tearDown() {
        // The host is closed first, so the view model is destroyed and cleared while the rig and
        // server still run.
        host.close()
        rig.stop()
        server.stop()
    }

    @Test
    fun onStartTheTutorialsAndTheLanguageListAreFetchedAndKept() {
        host.model(Go2ContainerViewModel::class.java)
        host.moveTo(Lifecycle.State.STARTED)
        // Waits for both: the language list stored with version 1, and the tutorial detail request
        // sent.
        rig.pump {
            GlassesTranslateLanguageHelper.getInstance().getTranslateLanguages().version == 1 &&
                "POST /im/get/app/tutorial/detail/list" in server.requests
        }
        rig.pump { Go2GuideStore.getInstance().onePage?.title == "Wearing the glasses" }
        // The list request is made before its detail request, in that order.
        assertEquals(listOf("POST /im/get/app/tutorial", "POST /im/get/app/tutorial/detail/list"),
            server.requests.filter { "tutorial" in it })
        assertEquals(listOf("asia", "europe"),
            GlassesTranslateLanguageHelper.getInstance().getTranslateLanguages().data.map { it.code })
        // One start, one language request.
        assertEquals(1, server.requests.count { it == "GET /im/translate/language/list" })

        // Every start asks again; a list of the same version is not stored again.
        host.moveTo(Lifecycle.State.CREATED)
        // Going down to CREATED and up again fires a second onStart.
        host.moveTo(Lifecycle.State.STARTED)
        rig.pump { server.requests.count { it == "GET /im/translate/language/list" } == 2 }
    }
}
