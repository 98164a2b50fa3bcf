/*
 * Holds the language state for the glasses language setup step and pushes language choices to the
 * glasses over BLE. On creation it derives a language and region from the phone's system locale,
 * sends them through BleDataManager and saves them in DeviceInfo. It then publishes the current
 * language name as a (found, name) pair for the activity to observe. Choices made in the dialog
 * reach the glasses through the same BleDataManager send call.
 */
package com.lorlania.inmolife.module_go2device.activitys.setupglasseslanguage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.caldano.inmogo2protocolmodule.bean.glas.GlasSystemLangMessage
import com.blankj.utilcode.util.LanguageUtils
import com.lorlania.inmolife.module_base.base.view.BaseViewModel
import com.lorlania.inmolife.module_go2device.bean.GlassesLanguageEntity
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.LanguageNames
import com.lorlania.inmolife.module_go2device.utils.bt.BleDataManager
import com.lorlania.inmolife.module_go2device.utils.bt.Go2BleManager
import logging.Logger2

/**
 * 设置眼镜语种
 */
class SetupGlassesLanguageViewModel : BaseViewModel() {

    /**
     * first is true only when the name is non-empty; second is the name itself.
     */
    private val _language = MutableLiveData<Pair<Boolean, String>>()
    val languageName: LiveData<Pair<Boolean, String>> = _language

    /**
     * Runs once per ViewModel creation. The system language is pushed first, so the name shown is
     * the one just sent.
     */
    init {
        syncSystemLanguage()
        refreshLanguageName()
    }

    fun syncSystemLanguage() {
        // 同步系统语言
        val systemLanguage = LanguageUtils.getSystemLanguage()
        val language = systemLanguage.language

        Logger2.log(
            "systemLanguage.country:" + systemLanguage.country
        )

        var countryCode = ""
        // Only Chinese gets a region. zh with country TW sends TW, zh with any other country (for
        // example HK) sends CN, and en-US sends an empty region.
        when (language) {
            // 中文
            "zh" -> {
                countryCode = "CN"
                if (systemLanguage.country == "TW") {
                    countryCode = systemLanguage.country
                }
            }

            else -> {
                countryCode = ""
            }
        }

        BleDataManager.getInstance().sendSystemLanguage(
            GlasSystemLangMessage(
                countryCode,
                language
            )
        )

        // The name is localized from the same language and region that were just sent, so the
        // entity saved in DeviceInfo matches the message.
        var languageName =
            LanguageNames.localizeLanguageName(language, countryCode)

        Logger2.log(
            "countryCode:" + language + " regionCode:" + countryCode + " languagePresentationName:" + languageName
        )

        DeviceInfo.setGlassesLanguage(
            GlassesLanguageEntity(
                language,
                countryCode,
                languageName
            )
        )
    }

    fun isGlassesConnected(): Boolean {
        var currentDevice = DeviceInfo.getCurrentDevice()
        // Having no current device counts as disconnected, and the BLE manager is not asked.
        if (null == currentDevice) {
            return false
        }

        var isDeviceConnected =
            Go2BleManager.getInstance().isDeviceConnected(currentDevice.remote.address)

        return isDeviceConnected
    }

    fun refreshLanguageName() {
        val it = LanguageNames.getCurrentLanguageName()
        // LiveData.setValue must run on the main thread. An empty name yields (false, "").
        _language.setValue(Pair(it.length > 0, it))
    }

    fun sendLanguage(entity: GlassesLanguageEntity) {
        // Passes the entity's regionCode and countryCode in that order. Unlike syncSystemLanguage,
        // it saves nothing to DeviceInfo and does not refresh languageName.
        BleDataManager.getInstance().sendSystemLanguage(
            GlasSystemLangMessage(
                entity.regionCode,
                entity.countryCode
            )
        )
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
