package com.lorlania.inmolife.module_base.network

import android.app.Application
import com.lorlania.inmolife.module_base.network.request.TranslateLimitReqBean
import com.lorlania.inmolife.module_base.network.request.TranslateRechargeReqBean
import com.lorlania.inmolife.module_base.network.requestType.common.CommonAPI
import com.lorlania.inmolife.module_base.network.requestType.common.CommonRetrofitService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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
        server = CompanyServer.start().install()
    }

    @After
    fun stopServer() = server.stop()

    private fun limitRequest() = TranslateLimitReqBean(5).apply { sn = "GO-SN-1"; model = "GO" }

    @Test
    fun theBaseUrlSettingLeadsToTheStandInAndDefaultsToTheRealServer() {
        assertEquals(server.baseUrl, CommonAPI.releaseBaseUrl())
        CommonRetrofitService.getApiService(false).translateLanguage(1).blockingFirst()
        assertEquals("GET /im/translate/language/list", server.requests.last())
        System.clearProperty("glasses.api.baseUrl")
        assertEquals("https://download.glasses.example/im/", CommonAPI.releaseBaseUrl())
    }

    @Test
    fun translationQuotaStaysUnpaidAndCodesAreRefused() {
        val api = CommonRetrofitService.getApiService(false)
        val unpaid = api.checkTranslateV2(limitRequest()).blockingFirst()!!.data.translateV2!!
        assertEquals(1, unpaid.limitStatus)
        assertEquals(0, unpaid.sumQuota)
        val redeem = api.translateRecharge(TranslateRechargeReqBean("FREE-MINUTES", 1).apply { sn = "GO-SN-1" })
            .blockingFirst()!!
        assertNotEquals("200", redeem.code)
        assertEquals(0, api.checkTranslateV2(limitRequest()).blockingFirst()!!.data.translateV2!!.sumQuota)
        // Only a purchase outside the app (here the test's own call) adds quota.
        server.grantQuota("GO-SN-1", 30)
        val paid = api.checkTranslateV2(limitRequest()).blockingFirst()!!.data.translateV2!!
        assertEquals(0, paid.limitStatus)
        assertEquals(30, paid.sumQuota)
    }
}
