/*
 * Wraps one TranslateManager in a process-wide singleton and drives it from the glasses' pickup
 * settings. attachContext must run before initTranslate, which reads credentials through
 * ConfigLoader, writes a mode-specific source language into TranslateConfig and creates the
 * translator on first use. Until then every other method does nothing, because each one calls the
 * translator with a safe call. The isRecognizing flag gates onAsrResult and stopListening, and the
 * "isUseDoubleMic" preference (true when unset) decides whether the glasses' double mic is
 * switched on or off.
 */
package app.speech.translate

import android.content.Context
import app.jaltaro.ble.AudioDataListener
import app.jaltaro.ble.RecognizeCallback
import app.speech.TranslateConfig
import app.speech.TranslateManager
import logging.Logger2
import com.lorlania.iflytekmodule.asr.TranslatePlatform
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_base.utils.ConfigLoader
import com.lorlania.inmolife.module_gosdevice.utils.bt.GlassesCommandSender
import com.lorlania.inmolife.module_gosdevice.utils.bt.GosBleManager
import java.lang.ref.WeakReference

/**
 * 语音翻译管理类
 */
class SpeechTranslateManager private constructor() {
    /**
     * Holds the application context weakly; if it is unset or cleared, ConfigLoader and
     * TranslateManager are given null.
     */
    private var appContext: WeakReference<Context?>? = null

    /**
     * Created once by initTranslate and kept afterwards, so later initTranslate calls only refresh
     * TranslateConfig.
     */
    private var translator: TranslateManager? = null
    
    //是否在识别
    private var isRecognizing = false
    companion object {
        @Volatile
        private var sInstance: SpeechTranslateManager? = null
        
        fun getInstance(): SpeechTranslateManager {
            // Double-checked locking: the fast path reads the @Volatile field without locking, and
            // the second check inside synchronized stops two threads from each building an
            // instance.
            return sInstance ?: synchronized(this) {
                sInstance ?: SpeechTranslateManager().also { sInstance = it }
            }
        }

        /** The same instance, for the callers that read it as a property. */
        val instance: SpeechTranslateManager
            @JvmName("instanceValue") get() = getInstance()
    }
	
	//开启双麦识别
	fun startDoubleMic(){
		//添加双麦翻译时开启双麦拾音
		if (MMKVUtils.getBoolean("isUseDoubleMic", true)) {
			translator?.startRecognition()
		}
	}
	
	/**
	 * 暂停语音翻译
	 */
	fun pauseTranslate() {
		translator?.startListening()
	}
	
	/**
	 * 恢复语音翻译
	 */
	fun resumeTranslate() {
		translator?.resumeRecognition()
	}
	
	fun attachContext(context: Context) {
        // Stores the application context rather than the caller's, so an Activity passed in is not
        // what gets retained.
        appContext = WeakReference(context.applicationContext)
    }

	/**
	 *
	 * @param isUseDauuleMic 选择模式，支持 sco 拾音、双麦拾音
	 */
	fun initTranslate(isUseDauuleMic:Boolean) {
		val method = if (isUseDauuleMic) "双麦拾音" else "sco拾音"
		Logger2.info("初始化拾音配置，方案：$method")
		
		// Either value ends up null when the context or the loaded params are missing.
		val iflyteck_translate_app_id = ConfigLoader.loadConfig(appContext?.get()).params?.iflyteck_translate_app_id
		val iflyteck_translate_app_secret = ConfigLoader.loadConfig(appContext?.get()).params?.iflyteck_translate_app_secret
		
		if (isUseDauuleMic){
			//双麦拾音准备
			TranslateConfig.updateConfig(
				/* appId = */ iflyteck_translate_app_id,
				/* apiSecret = */ iflyteck_translate_app_secret,
				/* srcLang = */ "en",
				/* isShowOriginText = */ false,
				/* isShowTranslatedText = */ false,
				/* isUseTransUrl = */ false,
				/* isDoublePickUpMode = */ false,
				/* bleDevice = */ GosBleManager.getInstance().connectedDevice?.device
			)
			if (translator==null){
				translator = TranslateManager.getInstance(appContext?.get())
			}
			//准备双麦
			translator?.pauseRecognition()
		}else{
			//sco拾音模式
			TranslateConfig.updateConfig(
				/* appId = */ iflyteck_translate_app_id,
				/* apiSecret = */ iflyteck_translate_app_secret,
				/* srcLang = */ "cn",
				/* isShowOriginText = */ false,
				/* isShowTranslatedText = */ false,
				/* isUseTransUrl = */ false,
				/* isDoublePickUpMode = */ false,
				/* bleDevice = */ GosBleManager.getInstance().connectedDevice?.device
			)
			if (translator==null){
				translator = TranslateManager.getInstance(appContext?.get())
			}
		}
	}

    /**
     * 停止语音翻译
     */
    fun stopTranslate() {
        translator?.stopListening()
    }

    /**
     * 监听翻译结果
     */
    fun sendMessage(listener:AudioDataListener?) {
        translator?.initResultListener(TranslatePlatform.IFLYTEK,listener,false)
    }

    /**
     * 开始拾音监听（AI 对话模式）
     * 暂时停止语音识别（因为会抢麦克风），然后开启双麦拾音
     */
	fun startListening() {
		// The flag is set before the preference check, so even with the double mic off it stays
		// true and onAsrResult returns early until stopListening clears it.
		isRecognizing = true
        //未开启双麦时直接返回
        if (!MMKVUtils.getBoolean("isUseDoubleMic", true)){
            return
        }
        //停止语音识别
        pauseTranslate()
        GlassesCommandSender.getInstance().enableDoubleMic()
    }

    /**
     * 获取讯飞语音识别结果
     */
	fun onAsrResult(asrResult: RecognizeCallback,isUseDauuleMic:Boolean) {
		// A repeated call while the flag is set returns without registering asrResult again.
		if(isRecognizing){
			return
		}
		isRecognizing = true
        translator?.initResultManager(TranslatePlatform.IFLYTEK, asrResult, isUseDauuleMic)
    }

    /**
     * 结束拾音监听（AI 对话模式）
     * 暂时停止双麦拾音，然后恢复语音识别
     */
    fun stopListening() {
		// Only the first call after a start acts; further calls return until the flag is set
		// again.
		if(!isRecognizing){
			return
		}
		isRecognizing = false
        //关闭识别结果回调
        translator?.stopRecognition()
        // 如果不是双麦不通知停止录音
        if (MMKVUtils.getBoolean("isUseDoubleMic", true)){
            GlassesCommandSender.getInstance().disableDoubleMic()
        }
    }
}
