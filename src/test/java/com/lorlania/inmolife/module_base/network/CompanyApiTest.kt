/*
 * Checks that CommonAPI's release base URL follows the glasses.api.baseUrl system property, which
 * points it at the CompanyServer, so Retrofit calls land there and are recorded. Clearing the
 * property brings back the built-in default.
 */
package com.lorlania.inmolife.module_base.network

import android.app.Application
import com.lorlania.inmolife.module_base.network.requestType.common.CommonAPI
import com.lorlania.inmolife.module_base.network.requestType.common.CommonRetrofitService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.CompanyServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CompanyApiTest {
    private lateinit var server: CompanyServer

    @Before
    fun startServer() {
        // A new server per test, so requests recorded in one test never show in another.
        server = CompanyServer.start().install()
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun theBaseUrlSettingLeadsToTheStandInAndDefaultsToTheRealServer() {
        assertEquals(server.baseUrl, CommonAPI.releaseBaseUrl())
        // blockingFirst waits for the response, so the request is recorded before the next line
        // reads it.
        CommonRetrofitService.getApiService(false).translateLanguage(1).blockingFirst()
        assertEquals("GET /im/translate/language/list", server.requests.last())
        // With the property gone, releaseBaseUrl falls back to its default, which shows it reads
        // the property on each call.
        System.clearProperty("glasses.api.baseUrl")
        assertEquals("https://download.glasses.example/im/", CommonAPI.releaseBaseUrl())
    }
}
