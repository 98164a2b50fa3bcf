/*
 * Backs the translation screen: it turns translation events from the glasses, delivered through
 * EventBus, into LiveData the screen observes, and turns the screen's choices into Bluetooth
 * commands through BleDataManager. onStart registers five observers and pulls the current status,
 * transcript and custom vocabulary; onStop unregisters them, so events only reach this class
 * between the two calls. Content-sync chunks are parsed from JSON, merged one at a time under a
 * mutex into the list of TranslateContentDataModel rows, highlighted against the custom vocabulary
 * in online sessions, and published on the main thread. A trailing row with empty content and
 * isLeaveBlank set serves as a placeholder greeting, and the privilegeHoldGreetings flag decides
 * whether the next chunk starts a new row or rewrites the last one. configure must run before the
 * read-out and download methods, which depend on the screen reference and speech engine it sets.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan

import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.caldano.inmogo2protocolmodule.bean.glas.SetVolumeMessage
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransEnableWFBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransSetFontBean
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransSetStateBean
import com.caldano.inmogo2protocolmodule.bean.pho.translate.TransSetRoleBean
import com.caldano.inmogo2protocolmodule.bean.pho.translate.TransStateUploadBean
import com.lorlania.inmolife.module_base.base.view.BaseViewModel
import com.lorlania.inmolife.module_base.beans.CustomVocabulary
import com.lorlania.inmolife.module_base.utils.SingleLiveEvent
import com.lorlania.inmolife.module_base.utils.context.AppProvider
import android.content.Intent
import com.caldano.inmogo2protocolmodule.bean.glas.translate.TransSetLangBean
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_base.utils.ConfigLoader
import com.lorlania.inmolife.module_base.utils.DialogHelper
import com.lorlania.inmolife.module_go2device.activitys.distributionnetwork.DistributionNetworkActivity
import com.lorlania.inmolife.module_go2device.bean.GO2SelectedTranslationLanguageBean
import com.lorlania.inmolife.module_go2device.bean.GlassesConnectionStatus
import com.lorlania.inmolife.module_go2device.bean.LanguageSetBean
import com.lorlania.inmolife.module_go2device.bean.TranslateLanguageBean
import com.lorlania.inmolife.module_go2device.dialogs.ChoiceDialog
import com.lorlania.inmolife.module_go2device.utils.TranslateFileWriter
import com.lorlania.inmolife.module_go2device.utils.tts.AzureTTS
import java.lang.ref.WeakReference
import resources.StringRes
import com.lorlania.inmolife.module_go2device.bean.TranslateContentDataModel
import com.lorlania.inmolife.module_go2device.bean.TranslationContentSync
import com.lorlania.inmolife.module_go2device.bean.TranslationStatusOptions
import com.lorlania.inmolife.module_go2device.utils.CountdownTimer
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.LanguageNames
import com.lorlania.inmolife.module_go2device.utils.TranslateLanguageUtils
import com.lorlania.inmolife.module_go2device.utils.bt.BleDataManager
import com.lorlania.inmolife.module_go2device.utils.bt.Go2BleManager
import com.lorlania.inmolife.module_go2device.utils.bt.Go2FirmwareCompatibleManager
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesTranslateLanguageHelper
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesStateHelper as TranslateStateManager

import eventbus.EventBus
import logging.Logger2
import res.Colors

import com.blankj.utilcode.util.GsonUtils

import java.util.regex.Pattern

import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Besides the LiveData it publishes, the class keeps a weak screen reference, the speech engine,
 * the greeting flag and a mutex; each language side keeps its working code in DeviceInfo's temp
 * codes.
 */
class TranslateViewModel : BaseViewModel() {

    /**
     * Set from the role of each sync chunk just before highlighting, so buildHighlightedText picks
     * its vocabulary direction from the chunk's speaker.
     */
    private var currentRole: Int = 0

    /**
     * 倒计时
     * */
    private val mCommandTranslationCountdownTimer: CountdownTimer by lazy { CountdownTimer() }

    /**
     * 翻译内容同步事件
     * */
    private val _translationContentSyncEvent = SingleLiveEvent<Any>()
    private val translationContentSyncEventLiveData: LiveData<Any> = _translationContentSyncEvent

    /**
     * 新翻译内容数据，在下发【同步翻译内容】的时候触发更新。
     * */
    private val _translateContentList = MutableLiveData<List<TranslateContentDataModel>>()
    /**
     * Each update builds a new list from a copy of the current value and assigns it on the main
     * thread, so observers always receive a fresh list instance.
     */
    val translateContentListLiveData: LiveData<List<TranslateContentDataModel>> = _translateContentList

    /**
     * 眼镜端，当前语言的languageCode，用于界面显示选择语言
     * */
    private val _glassesLanguageCode = MutableLiveData<Int>()
    /**
     * Filled by getGlassesLanguageSetBean after its default rules run, and rewritten by
     * swapLanguages.
     */
    val glassesLanguageCodeLiveData: LiveData<Int> = _glassesLanguageCode

    /**
     * 手机端，当前语言的languageCode，用于界面显示选择语言
     * */
    private val _phoneLanguageCode = MutableLiveData<Int>()
    /**
     * Filled by getPhoneLanguageSetBean after its default rules run, and rewritten by
     * swapLanguages.
     */
    val phoneLanguageCodeLiveData: LiveData<Int> = _phoneLanguageCode

    /**
     * 眼镜端语言集合
     * */
    private val _glassesLanguageList = MutableLiveData<List<LanguageSetBean>>()
    val glassesLanguageListLiveData: LiveData<List<LanguageSetBean>> = _glassesLanguageList

    /**
     * 手机端语言集合
     * */
    private val _phoneLanguageList = MutableLiveData<List<LanguageSetBean>>()
    val phoneLanguageListLiveData: LiveData<List<LanguageSetBean>> = _phoneLanguageList


    /**
     * 翻译状态，在下发【翻译状态上报】的时候触发更新。
     * <mode,state,role>
     * */
    private val _translationStatus = MutableLiveData<Triple<Int, Int, Int>>()
    /**
     * Holds (-1, -1, -1) from init until a status report arrives or getTranslationStatus reads the
     * state manager.
     */
    val translationStatusLiveData: LiveData<Triple<Int, Int, Int>> = _translationStatus


    /**
     *  自定义翻译内容词表
     * */
    private val _customVocabularyList = MutableLiveData<List<CustomVocabulary>>()
    private val customVocabularyListLiveData: LiveData<List<CustomVocabulary>> = _customVocabularyList


    /**
     * 当前蓝牙绑定状态
     * */
    private val _bindStatus = SingleLiveEvent<Boolean>()
    /**
     * Set to true for the literal "bindSuccess" and false for "bindFailure"; other strings leave
     * it untouched.
     */
    val bindStatusLiveData: LiveData<Boolean> = _bindStatus


    /**
     * 当前蓝牙连接状态
     * */
    private val _bluetoothState = SingleLiveEvent<Boolean>()
    /**
     * Mirrors each Boolean received on the bluetoothActionMsg event.
     */
    val bluetoothStateLiveData: LiveData<Boolean> = _bluetoothState


    private var lastRole: Int = -1

    /**
     * Property initializers and init blocks run in declaration order, so the status LiveData above
     * already exists here and starts with a value before any observer attaches.
     */
    init {
        resetTranslationStatus()
    }

    /**
     * Only String payloads are handled; the JSON text is parsed and merged in
     * handleTranslationContentSync.
     */
    private val translationContentSyncObserver =
        Observer<Any> { value ->
            if (value is String) {
                Logger2.info("translationContentSyncObserver")
                handleTranslationContentSync(value)
            }
        }

    private val translationStatusReportedObserver =
        Observer<Any> { value ->
            if (value is TransStateUploadBean.Body) {
                Logger2.info("translationStatusReportedObserver")
                // The triple's order (mode, state, role) matches the one getTranslationStatus
                // publishes, so observers read both sources the same way.
                _translationStatus.value = Triple(value.mode, value.state, value.role)
                //状态为1、2、4时移除问候语
                if (value.state == 1
                    || value.state == 2
                    || value.state == 4
                ) {
                    // For states 1, 2 and 4 every empty placeholder row is dropped; the removal
                    // runs off the main thread and republishes the list itself.
                    launchIo {
                        removeHoldGreetings()
                    }
                }
            }
        }

    private val bindStatusObserver =
        Observer<Any> { value ->
            if (value is String) {
                // An empty string returns early, and any value other than the two literals below
                // is ignored.
                if (TextUtils.isEmpty(value)) {
                    return@Observer
                }
                if (value == "bindSuccess") {
                    _bindStatus.value = true
                } else if (value == "bindFailure") {
                    _bindStatus.value = false
                }
            }
        }

    /**
     * Payloads that are not Boolean are ignored.
     */
    private val bluetoothActionObserver =
        Observer<Any> { value ->
            if (value is Boolean) {
                if (value) {
                    _bluetoothState.value = true
                } else if (value == false) {
                    _bluetoothState.value = false
                }
            }
        }

    private val translateRecordRoleChangeObserver =
        Observer<Any> { value ->
            if (value is TransSetRoleBean.Body) {
                // Removal and re-adding run in one coroutine, so the old placeholder is gone
                // before one is added for the new speaker; this overload adds it whatever
                // privilegeHoldGreetings holds.
                launchIo {
                    removeHoldGreetings()
                    addHoldGreetings(value)
                }

            }
        }

    /**
     * languageEnum 1 selects the glasses side and any other value the phone side; the temp code is
     * stored first, then that side's list is rebuilt so the code and list LiveData are republished
     * together.
     */
    fun setLanguageCode(languageEnum: Int, languageCode: Int) {
        if (languageEnum == 1) {
            DeviceInfo.setTempGlassesLanguageCode(languageCode)
            getGlassesLanguageSetBean(AppProvider.appContext)
        } else {
            DeviceInfo.setTempPhoneLanguageCode(languageCode)
            getPhoneLanguageSetBean(AppProvider.appContext)
        }
        DeviceInfo.getTempGlassesLanguageCode()
        DeviceInfo.getTempPhoneLanguageCode()
    }

    /**
     * A tap in the glasses (or phone) language list: sets that list's language by its position.
     */
    fun setGlassesLanguage(position: Int) {
        // The row's languageIcon field is what goes in as the language code; the list must already
        // be loaded and position must fall inside it.
        setLanguageCode(1, _glassesLanguageList.value!![position].languageIcon)
    }

    fun setPhoneLanguage(position: Int) {
        // Same as the glasses variant, reading from the phone-side list.
        setLanguageCode(2, _phoneLanguageList.value!![position].languageIcon)
    }

    /**
     * A pick in a glasses-side (or phone-side) language dialog: the row's region, language and
     * accent become that side's selection.
     */
    fun setGlassesLanguage(bean: TranslateLanguageBean) {
        // Only saves the selection through the helper; nothing is sent to the glasses here.
        GlassesTranslateLanguageHelper.getInstance().saveGlassesSelectedLanguage(bean.toSelection())
    }

    fun setPhoneLanguage(bean: TranslateLanguageBean) {
        GlassesTranslateLanguageHelper.getInstance().savePhoneSelectedLanguage(bean.toSelection())
    }

    /**
     * A missing subCode is stored as an empty string, so the saved selection always carries three
     * non-null values.
     */
    private fun TranslateLanguageBean.toSelection() = GO2SelectedTranslationLanguageBean(areaCode, code, subCode ?: "")

    /**
     * After an offline pick on the glasses side (true) or the phone side: online translation uses
     * the same pair, so the glasses get the selected pair for the online listen mode (0).
     */
    fun syncOfflineLanguageWithOnline(isGlasses: Boolean) {
        val glasses = GlassesTranslateLanguageHelper.getInstance().getSelectedGlassesTranslationLanguage()
        val phone = GlassesTranslateLanguageHelper.getInstance().getSelectedPhoneTranslationLanguage()
        Logger2.info("sync offline language with online, glasses side: $isGlasses")
        // Both saved selections are read fresh from the helper; their languageCode values go in
        // first, then their countryCode values, glasses before phone each time.
        BleDataManager.getInstance().sendTranslationLanguage(
            TransSetLangBean(0, glasses.languageCode, phone.languageCode, glasses.countryCode, phone.countryCode)
        )
    }

    /**
     * The screen this view model serves (configure); the history download shows its dialogs over
     * it. Held weakly, so a closed screen is not kept.
     */
    private var screen: WeakReference<TranslateActivity>? = null

    /**
     * Reads the session's sentences out (the screen speaks through it). Each configure makes a new
     * one, since a closing screen releases the one it had.
     */
    var speechTranslator: AzureTTS? = null
        /**
         * Only configure replaces it; it stays null until configure has run.
         */
        private set

    /**
     * Sets the view model up for [activity]: keeps it for the download dialogs and makes the
     * read-out engine with the speech service entry at the saved server position (default 5). The
     * app's config must have a microsoft datas list; a position past its end takes the first entry.
     */
    fun configure(activity: TranslateActivity) {
        // Held weakly so the download methods can reach the screen without keeping a closed
        // activity alive.
        screen = WeakReference(activity)
        val list = ConfigLoader.loadConfig(activity).params?.microsoft?.datas
        val position = MMKVUtils.getInt("key_server_position", 5)
        // Worked example: with three entries and the default position 5, getOrElse falls back to
        // list[0]; with six entries it takes list[5]. A null list throws at !!, and an empty list
        // throws when list[0] is read.
        val entry = list!!.getOrElse(position) { list[0] }
        speechTranslator = AzureTTS().apply {
            // The entry's key1 and region_loc are turned into strings to build the engine's
            // config.
            configure(AzureTTS.TTSConfig(entry.key1.toString(), entry.region_loc.toString()))
        }
    }

    /**
     * Playback of the read-out (start and end of each text) is reported to [listener].
     */
    fun setPlaybackListener(listener: AzureTTS.PlaybackListener) {
        // Does nothing when configure has not run, since speechTranslator is still null.
        speechTranslator?.setPlaybackListener(listener)
    }

    /**
     * History download to this phone: the format is picked (txt, doc or pdf), then the records go
     * to files (TranslateFileWriter, under Documents/INMOTranslate).
     */
    fun phonDownload() {
        // Returns quietly when configure never ran or the screen has already been collected.
        val activity = screen?.get() ?: return
        val writer = TranslateFileWriter.getInstance()
        // One writing thread for the process; the dialogs it shows go over the current screen.
        if (writer.writeHandler == null) writer.init(activity) else writer.context = activity
        // The format choice is handled by a DownloadSelectListener bound to the same activity.
        ChoiceDialog(activity).apply { setListener(DownloadSelectListener(activity)) }.show()
    }

    /**
     * History download through the glasses' Wi-Fi: the glasses must be linked and on Wi-Fi. When
     * they are off Wi-Fi, their Wi-Fi page opens (as the product tab's Wi-Fi row does); on Wi-Fi the
     * format is picked and the records are written as for the phone (the glasses' protocol has no
     * command that takes files).
     */
    fun panDownload() {
        val activity = screen?.get() ?: return
        // The link is checked before Wi-Fi: an unlinked pair only gets a tip, and only a linked
        // pair off Wi-Fi opens the network page with JumpSource 1.
        when {
            !isGlassesConnected() -> DialogHelper.showTip(activity, activity.getString(StringRes.glasses_not_connected_hint))
            DeviceInfo.getGlassesCurrentWifi().connectionStatus != GlassesConnectionStatus.CONNECTED ->
                activity.startActivity(Intent(activity, DistributionNetworkActivity::class.java).putExtra("JumpSource", 1))
            else -> phonDownload()
        }
    }

    /**
     * Writes the translation scene that the scene dialog picked (0 listen-and-interpret, 1
     * dialogue) and sends the glasses that scene's display setting, as the translate tab does when
     * it opens a scene.
     */
    fun writeTranslationScene(scene: Int) {
        DeviceInfo.setTranslationScene(scene)
        // Worked example: scene 0 sends mode 0 when offline translation is available, otherwise 1;
        // any other scene sends 2 when online is available, otherwise 3. The second argument is
        // always 0.
        val mode = if (scene == 0) {
            if (DeviceInfo.isOfflineAvailable()) 0 else 1
        } else {
            if (DeviceInfo.isOnlineAvailable()) 2 else 3
        }
        BleDataManager.getInstance().sendTranslationDisplayMode(mode, 0)
    }

    /**
     * A display mode picked in the glasses display-mode dialog: stored for the kind of session in
     * force (offline or online), then both stored modes go to the glasses.
     */
    fun configChange(displayMode: Int) {
        // Only the stored mode for the session kind in force changes, but both stored modes are
        // sent so the glasses always get the full pair.
        if (TranslateStateManager.getInstance().isOfflineSession()) {
            DeviceInfo.glassesOfflineTranslationDisplayMode = displayMode
        } else {
            DeviceInfo.glassesTranslationDisplayMode = displayMode
        }
        setTranslateMode(DeviceInfo.glassesTranslationDisplayMode, DeviceInfo.glassesOfflineTranslationDisplayMode)
    }

    /**
     * The scene panel's switches: option K (swear-word blocking) goes by the mode it is for, I
     * (show "please speak") and O (sound-source separation) as they are; the text size by mode.
     */
    fun setOption(mode: Int, isChecked: Boolean) = setWearFeatureEnabled(mode, isChecked)

    fun setOptionI(isOptionI: Boolean) = setShowSelfSpeakPrompt(isOptionI)

    fun setOptionO(isOptionO: Boolean) = setSourSeparated(isOptionO)

    fun setFontSize(mode: Int, fontSize: Int) = setTranslateFont(mode, fontSize)

    /**
     * Directional pickup (option Q) is a setting of the phone's record of the glasses: the
     * protocol has no command for it.
     */
    fun setOptionQ(isOptionQ: Boolean) {
        // Stored only in DeviceInfo; nothing goes over Bluetooth.
        DeviceInfo.setOptionQ(isOptionQ)
    }

    /**
     * 加载自定义翻译词表
     * */
    fun getCustomVocabularyDataBase() {
        // The vocabulary is read on the IO dispatcher and assigned on the UI coroutine; until it
        // arrives, buildHighlightedText sees an empty list and highlights nothing.
        launchUi {
            val data = withContext(dispatchers.io) {
                TranslateStateManager.getInstance().customVocabulary
            }
            _customVocabularyList.value = data
        }
    }


    /**
     * 加载眼镜语言列表
     * */
    fun getGlassesLanguageSetBean(context: Context) {
        // Computed on IO, then both LiveData values are set together on the UI coroutine so the
        // selected code always matches the list it was built for.
        launchUi {
            val glassesLanguagePair = withContext(dispatchers.io) {
                var glassesLanguageCode: Int = DeviceInfo.getTempGlassesLanguageCode()
                //未设置时使用默认语言代码，没有默认值时用5
                if (glassesLanguageCode == 0) {
                    glassesLanguageCode = LanguageNames.getDefaultLanguageCode()
                    if (glassesLanguageCode == -1) {
                        glassesLanguageCode = 5
                    }
                }
                DeviceInfo.setTempGlassesLanguageCode(glassesLanguageCode)
                Pair(glassesLanguageCode, TranslateLanguageUtils.buildLanguageSetList(context, glassesLanguageCode))
            }
            _glassesLanguageCode.value = glassesLanguagePair.first
            _glassesLanguageList.value = glassesLanguagePair.second
        }
    }

    /**
     * 加载手机语言列表
     * */
    fun getPhoneLanguageSetBean(context: Context) {
        launchUi {
            val phoneLanguagePair = withContext(dispatchers.io) {
                var phoneLanguageCode = DeviceInfo.getTempPhoneLanguageCode()
                //未设置时根据默认语言代码取值
                if (phoneLanguageCode == 0) {
                    val defaultLanguageCode = LanguageNames.getDefaultLanguageCode()
                    phoneLanguageCode = if (defaultLanguageCode != -1 && defaultLanguageCode != 5) {
                        5
                    } else {
                        4
                    }
                }
                // Written back so a second load keeps the same code instead of rerunning the
                // default rules.
                DeviceInfo.setTempPhoneLanguageCode(phoneLanguageCode)
                Pair(phoneLanguageCode, TranslateLanguageUtils.buildLanguageSetList(context, phoneLanguageCode))
            }
            _phoneLanguageCode.value = phoneLanguagePair.first
            _phoneLanguageList.value = phoneLanguagePair.second
        }
    }


    /**
     * 获取翻译状态
     * */
    fun getTranslationStatus() {
        // Takes a snapshot of mode, state, role and transcript from the state manager so the
        // screen catches up on whatever happened while it was stopped.
        val stateManager = TranslateStateManager.getInstance()
        val mode = stateManager.displayMode.mode
        val state = stateManager.status.state
        val role = stateManager.role
        _translationStatus.value = Triple(mode, state, role)
        val historyTranslateContentDataModelList = stateManager.transcript.toList()
        Logger2.info("historyTranslateContentDataModelList size: ${historyTranslateContentDataModelList.size}")
        // An empty transcript leaves the current list alone rather than clearing it.
        if (historyTranslateContentDataModelList.isNotEmpty()) {
            _translateContentList.value = historyTranslateContentDataModelList
        }

        //状态为0或4时，内容为空或最后一项有内容就添加问候语
        if (state == 0
            || state == 4
        ) {
            launchIo {
                val translateContentDataModelList = _translateContentList.value?.toMutableList()
                    ?: mutableListOf()
                // A greeting is added only when the list is empty or its last row already has
                // text, so a second empty placeholder is never stacked; the Int overload also
                // respects privilegeHoldGreetings.
                if (translateContentDataModelList.isEmpty() || translateContentDataModelList.last().content.isNotEmpty()) {
                    addHoldGreetings(role)
                }
            }
        }
    }

    /**
     * 处理翻译内容同步
     * */
    fun handleTranslationContentSync(value: String) {
        // The mutex makes each chunk read, merge and publish the list before the next chunk
        // starts, so two chunks cannot both start from the same old list and overwrite each other.
        launchIo { contentSyncMutex.withLock {
            val translationContentSync = GsonUtils.fromJson(value, TranslationContentSync::class.java)
            Logger2.info("translationContentSync:${translationContentSync}")
            // An empty chunk returns before touching the list, so the current placeholder stays.
            if (translationContentSync.content.isEmpty()) {
                //当内容为空时，不需要后续流程
                Logger2.info("内容为空，不需要添加上")
                return@launchIo
            }

            val currentList = _translateContentList.value?.toMutableList() ?: mutableListOf()
            if (currentList.isNotEmpty()) {
                val lastTranslationDataModel = currentList.last()
                // If the last row is an empty placeholder for this chunk's speaker, it is kept and
                // the flag is cleared so the chunk fills that row; otherwise every empty row is
                // dropped through removeHoldGreetings.
                if (lastTranslationDataModel.content.isEmpty() && lastTranslationDataModel.platformType == translationContentSync.role) {
                    privilegeHoldGreetings = false
                } else {
                    removeHoldGreetings()
                }
            }

            val role = translationContentSync.role
            currentRole = role

            // Read again because removeHoldGreetings may just have published a different list.
            val translateContentDataModelList =
                _translateContentList.value?.toMutableList() ?: mutableListOf()
            val customVocabularyList =
                _customVocabularyList.value?.toMutableList() ?: mutableListOf()

            val stateManager = TranslateStateManager.getInstance()
            // Offline sessions show plain text; online text gets the custom vocabulary
            // highlighting.
            val spannableStringBuilder = if (stateManager.isOfflineSession()) {
                SpannableStringBuilder(translationContentSync.content)
            } else {
                buildHighlightedText(currentRole, translationContentSync.content, customVocabularyList)
            }

            // The first row is added as is and saved to the transcript only when the chunk is a
            // whole sentence.
            if (translateContentDataModelList.isEmpty()) {
                translateContentDataModelList.add(
                    TranslateContentDataModel(
                        platformType = translationContentSync.role,
                        content = translationContentSync.content,
                        spannableStringBuilder = spannableStringBuilder
                    )
                )
                if (translationContentSync.isSentence) {
                    //保存到文稿记录
                    stateManager.addTranscript(translateContentDataModelList.last().copy(isLeaveBlank = false))
                }
            } else {
                // Worked example: with the flag true, a partial "Hel" is appended as a new row and
                // the flag turns false; "Hello" then rewrites that row; a final "Hello there"
                // marked as a sentence rewrites it again, is saved to the transcript and sets the
                // flag true, so the next chunk starts a new row.
                if (translationContentSync.isSentence) {
                    if (privilegeHoldGreetings) {
                        //更新上一句数据
                        val lastTranslateContentDataModel = translateContentDataModelList.last().copy(
                            isLeaveBlank = false
                        )
                        // The row being left behind loses its placeholder mark before the new row
                        // is appended.
                        translateContentDataModelList[translateContentDataModelList.lastIndex] = lastTranslateContentDataModel
                        //添加新数据
                        val newTranslateContentDataModel = TranslateContentDataModel(
                            platformType = translationContentSync.role, // 直接从内容中获取role
                            content = translationContentSync.content,
                            spannableStringBuilder = spannableStringBuilder,
                            isSentence = true
                        )
                        translateContentDataModelList.add(newTranslateContentDataModel)
                        //保存到文稿记录
                        stateManager.addTranscript(newTranslateContentDataModel.copy(isLeaveBlank = false))
                    } else {
                        //直接更新新数据，把最后一句的内容改成新的内容
                        val lastTranslateContentDataModel = translateContentDataModelList.last().copy(
                            content = translationContentSync.content,
                            spannableStringBuilder = spannableStringBuilder,
                            isSentence = true
                        )
                        //先移除后添加
                        translateContentDataModelList.removeAt(translateContentDataModelList.lastIndex)
                        // Replacing the last element keeps the row's role and other fields from
                        // copy while its content, spans and sentence flag change.
                        translateContentDataModelList.add(lastTranslateContentDataModel)
                        //保存到文稿记录
                        stateManager.addTranscript(lastTranslateContentDataModel.copy(isLeaveBlank = false))
                    }
                } else {
                    if (privilegeHoldGreetings) {
                        val lastTranslateContentDataModel = translateContentDataModelList.last().copy(
                            isLeaveBlank = false
                        )
                        // A partial chunk after a finished sentence also opens a new row but is
                        // not saved to the transcript.
                        translateContentDataModelList[translateContentDataModelList.lastIndex] = lastTranslateContentDataModel
                        val newTranslateContentDataModel = TranslateContentDataModel(
                            platformType = translationContentSync.role, // 直接从内容中获取role
                            content = translationContentSync.content,
                            spannableStringBuilder = spannableStringBuilder,
                            isSentence = false
                        )
                        translateContentDataModelList.add(newTranslateContentDataModel)
                    } else {
                        val newTranslateContentDataModel = translateContentDataModelList.last().copy(
                            content = translationContentSync.content,
                            spannableStringBuilder = spannableStringBuilder,
                            isSentence = false
                        )
                        //先移除后添加
                        translateContentDataModelList.removeAt(translateContentDataModelList.lastIndex)
                        // Partial chunks keep rewriting the same last row until a whole sentence
                        // arrives.
                        translateContentDataModelList.add(newTranslateContentDataModel)
                    }
                }
            }
            //更新完最新的数据后添加问候语
            val lastTranslateContentDataModelCopy = translateContentDataModelList.last().copy(
                isLeaveBlank = true
            )
            // Whatever branch ran, the newest row is marked isLeaveBlank; the flag is then set to
            // the chunk's isSentence, so only a finished sentence lets the next chunk or greeting
            // open a new row.
            translateContentDataModelList[translateContentDataModelList.lastIndex] = lastTranslateContentDataModelCopy

            //如果发完整的句子，需要重置状态
            privilegeHoldGreetings = translationContentSync.isSentence

            Logger2.info("lihua translateContentDataModelList size:${translateContentDataModelList.size}")
            //切换到主线程更新
            withContext(dispatchers.main) {
                // The mutex is still held here, so the next chunk reads this published list.
                _translateContentList.value = translateContentDataModelList
            }
        } }
    }


    /**
     * 构建带有自定义词汇高亮的 SpannableStringBuilder
     * @param role 用户角色
     * @param fullText 原始翻译内容
     * @param customVocabularyList 自定义词汇列表
     * @return 构建好的 SpannableStringBuilder
     */
    private fun buildHighlightedText(
        role: Int,
        fullText: String,
        customVocabularyList: List<CustomVocabulary>
    ): SpannableStringBuilder {

        // The saved glasses and phone selections are compared by prefix with the vocabulary's
        // language fields below.
        val glassesLanguageCode = GlassesTranslateLanguageHelper.getInstance().getSelectedGlassesTranslationLanguage().languageCode

        val phoneLanguageCode = GlassesTranslateLanguageHelper.getInstance().getSelectedPhoneTranslationLanguage().languageCode
        // For role 0 the vocabulary must go from the glasses language to the phone language; for
        // any other role the direction is reversed. Only the first matching vocabulary is used.
        val customVocabularyItem = if (role == 0) {
            customVocabularyList.firstOrNull { item ->
                item.identifyLanguage.startsWith(glassesLanguageCode) && item.translationLanguage.startsWith(phoneLanguageCode)
            }
        } else {
            customVocabularyList.firstOrNull { item ->
                item.identifyLanguage.startsWith(phoneLanguageCode) && item.translationLanguage.startsWith(glassesLanguageCode)
            }
        }

        val spannableStringBuilder = SpannableStringBuilder(fullText)

        // With no vocabulary for this direction the text is returned unstyled.
        if (customVocabularyItem == null) {
            return spannableStringBuilder
        }
        val identifyLanguage = customVocabularyItem.identifyLanguage
        val translationLanguage = customVocabularyItem.translationLanguage
        //排除1个字符的词组
        val customVocabularyContentList =
            customVocabularyItem.customVocabularyContentList.filter { contentItem ->
                contentItem.identifyLanguageContent.length > 1 && contentItem.translateTo.length > 1
            }

        // 提取出根据角色选择的翻译或识别语言列表
        val languageContentList = ArrayList<String>()

        // Role 0 highlights the translated-side terms, any other role the recognised-side terms;
        // the boolean picks word-boundary matching from the language of the text being shown.
        val isNeedWordBoundary = if (role == 0) {
            languageContentList.addAll(customVocabularyContentList.map { it.translateTo })
            //以en/ru/es开头的语言用\\b精准匹配，其他语言直接匹配
            translationLanguage.startsWith("en") || translationLanguage.startsWith("ru") || translationLanguage.startsWith("es")
        } else {
            languageContentList.addAll(customVocabularyContentList.map { it.identifyLanguageContent })
            //以zh开头的语言直接匹配，其他语言用\\b精准匹配
            !identifyLanguage.startsWith("zh")
        }

        // 对提取出的语言内容列表中的每个元素进行高亮处理
        for (contentItem in languageContentList) {
            // 构建正则表达式来匹配词汇，并进行高亮显示
            val escapedTargetWord = Pattern.quote(contentItem)
            val pattern = if (isNeedWordBoundary) "\\b$escapedTargetWord\\b" else escapedTargetWord
            val regex = Pattern.compile(pattern)
            // Matching runs on fullText while spans go on the builder made from it, so match
            // indices line up with the builder's characters.
            val matcher = regex.matcher(fullText)

            // 查找并高亮显示匹配项
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()

                // 设置颜色和下滑线
                spannableStringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(AppProvider.appContext, Colors.vocabularyHighlight)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableStringBuilder.setSpan(UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        return spannableStringBuilder
    }

    /**
     * 重置翻译状态
     * */
    private fun resetTranslationStatus() {
        // -1 in every slot marks a status not yet known.
        _translationStatus.value = Triple(-1, -1, -1)
    }

    /**
     * 判断眼镜设备是否连接
     * */
    fun isGlassesConnected(): Boolean {
        // Returns false when no device is recorded; otherwise the BLE manager is asked by the
        // device's remote address.
        val glassesInfo = DeviceInfo.getCurrentDevice() ?: return false
        return Go2BleManager.getInstance().isDeviceConnected(glassesInfo.remote.address)
    }


    /**
     * 刷新自定义词汇
     * */
    fun refreshCustomVocabulary() {
        // Reloads the vocabulary; only content merged afterwards uses the new terms.
        getCustomVocabularyDataBase()
    }

    /**
     * True means the next content chunk opens a new row and addHoldGreetings(Int) may append a
     * placeholder; it turns false while a sentence is still arriving in parts and follows each
     * chunk's isSentence.
     */
    private var privilegeHoldGreetings = true

    /**
     * Sync chunks are applied one at a time, in arrival order.
     */
    private val contentSyncMutex = Mutex()

    /**
     * 移除问候语添加逻辑
     * */
    private suspend fun removeHoldGreetings() {
        // Every row with empty content is dropped, not only the last, and the placeholder mark
        // moves to the last remaining row. An empty list publishes nothing; a list of only empty
        // rows becomes an empty list.
        val contentList = _translateContentList.value?.toMutableList() ?: mutableListOf()
        Logger2.info("lihua removeHoldGreetings")
        if (contentList.isNotEmpty()) {
            val contentListRemoveHold = contentList.filter { it.content.isNotEmpty() }.map { it.copy(isLeaveBlank = false) }.toMutableList()
            if (contentListRemoveHold.isNotEmpty()) {
                contentListRemoveHold.last().isLeaveBlank = true
            }
            withContext(dispatchers.main) {
                _translateContentList.value = contentListRemoveHold
            }
            Logger2.info("lihua 移除问候语")
        }
    }

    fun stopTranslation() {
        // Read once so the exit command matches the status and display mode in force right now.
        val stateManager = TranslateStateManager.getInstance()
        val status = stateManager.status
        val displayMode = stateManager.displayMode

        // Started or suspended online sessions map to the online exit and offline ones to the
        // offline exit; any other status logs an error and sends nothing.
        val option = when (status) {
            TranslationStatusOptions.ONLINE_START,
            TranslationStatusOptions.ONLINE_SUSPENDED -> TranslationStatusOptions.ONLINE_EXIT
            TranslationStatusOptions.OFFLINE_START,
            TranslationStatusOptions.OFFLINE_SUSPENDED -> TranslationStatusOptions.OFFLINE_EXIT
            else -> null
        } ?: run {
            Logger2.error("option == null ,状态异常了")
            return
        }
        // The current display mode goes with the exit option's state.
        BleDataManager.getInstance().sendTranslationState(TransSetStateBean(displayMode.mode, option.state))
    }

    fun setBilingualMode(isBilingua: Boolean) {
        // Bilingual sends 0 and otherwise 1; the second argument repeats that value only on
        // firmware that isNewerThanLatest reports as newer, else it is 0.
        val bi = if (isBilingua) 0 else 1
        BleDataManager.getInstance()
            .sendTranslationDisplayMode(bi, if (Go2FirmwareCompatibleManager.getInstance().isNewerThanLatest()) bi else 0)
    }

    fun setTranslateMode(mode: Int, offlineMode: Int) {
        BleDataManager.getInstance().sendTranslationDisplayMode(mode, offlineMode)
    }

    fun setTranslateFont(mode: Int, fontSize: Int) {
        BleDataManager.getInstance().sendTranslationFontSize(TransSetFontBean(mode, fontSize))
    }

    fun setShowSelfSpeakPrompt(isShowYourselfToSpeak: Boolean) {
        // 2 shows the prompt and 3 hides it; on newer firmware the second argument carries the
        // bilingual setting (0 bilingual, 1 not), on older firmware 0.
        val speakInt = if (isShowYourselfToSpeak) 2 else 3
        val assistant = if (DeviceInfo.isGlassesTranslationListenAndInterpretBilingual()) 0 else 1
        BleDataManager.getInstance()
            .sendTranslationDisplayMode(speakInt, if (Go2FirmwareCompatibleManager.getInstance().isNewerThanLatest()) assistant else 0)
    }

    /**
     * 当前开启/关闭音源分离
     */
    fun setSourSeparated(isSouSourSepar: Boolean) {
        BleDataManager.getInstance().sendSoundSourceSeparation(isSouSourSepar)
    }

    fun setTranslateState(mode: Int, state: Int) {
        // Sends mode and state as given, with no check against the current status.
        BleDataManager.getInstance().sendTranslationState(TransSetStateBean(mode, state))
    }

    fun setWearFeatureEnabled(mode: Int, enable: Boolean) {
        // The mode selects which translation mode the blocking switch applies to.
        BleDataManager.getInstance().sendSwearWordBlocking(TransEnableWFBean(mode, enable))
    }


    fun swapLanguages() {
        // 获取当前语言代码
        val glassesLangCode = DeviceInfo.getTempGlassesLanguageCode()
        val phoneLangCode = DeviceInfo.getTempPhoneLanguageCode()

        // 获取当前语言列表
        val currentGlassesList = _glassesLanguageList.value
        val currentPhoneList = _phoneLanguageList.value

        // 直接交换语言代码和语言列表
        DeviceInfo.setTempGlassesLanguageCode(phoneLangCode)
        DeviceInfo.setTempPhoneLanguageCode(glassesLangCode)

        // 更新 LiveData (UI 会观察到这些变化)
        _glassesLanguageCode.value = phoneLangCode
        _phoneLanguageCode.value = glassesLangCode
        // The lists are swapped as they are, not rebuilt; both must already be loaded, since a
        // null list throws here.
        _glassesLanguageList.value = currentPhoneList!!
        _phoneLanguageList.value = currentGlassesList!!
    }

    override fun onStart() {
        super.onStart()
        // Observers are registered before the status snapshot is taken, so reports arriving after
        // getTranslationStatus still reach the screen.
        EventBus.getInstance().register("bind_status", bindStatusObserver)
        EventBus.getInstance().register("bluetoothActionMsg", bluetoothActionObserver)

        EventBus.getInstance().register("key_msg_go2_glasses_translation_content_sync", translationContentSyncObserver)
        EventBus.getInstance().register("key_msg_go2_glasses_translate_status_reported", translationStatusReportedObserver)
        EventBus.getInstance().register("key_msg_go2_glasses_translate_record_role_change", translateRecordRoleChangeObserver)
        // Catches up on the status and transcript, then reloads the vocabulary the highlighting
        // needs.
        getTranslationStatus()
        getCustomVocabularyDataBase()
    }

    override fun onStop() {
        super.onStop()
        // The same observer instances are passed as in onStart, since they are fields created once
        // per view model.
        EventBus.getInstance().unregister("bind_status", bindStatusObserver)
        EventBus.getInstance().unregister("bluetoothActionMsg", bluetoothActionObserver)

        EventBus.getInstance().unregister("key_msg_go2_glasses_translation_content_sync", translationContentSyncObserver)
        EventBus.getInstance().unregister("key_msg_go2_glasses_translate_status_reported", translationStatusReportedObserver)
        EventBus.getInstance().unregister("key_msg_go2_glasses_translate_record_role_change", translateRecordRoleChangeObserver)
    }

    /**
     * 添加问候语
     * */
    private suspend fun addHoldGreetings(role: Int) {
        // Skipped while a sentence is still arriving, so a placeholder never splits a row being
        // built.
        if (privilegeHoldGreetings.not()) return
        val currentList = _translateContentList.value?.toMutableList() ?: mutableListOf()
        val newRecordItem = TranslateContentDataModel(
            platformType = role,
            content = "",
            isLeaveBlank = true
        )
        if (currentList.isNotEmpty()) {
            // The previous last row loses its placeholder mark so only the new empty row carries
            // it.
            currentList[currentList.lastIndex] = currentList.last().copy(isLeaveBlank = false)
        }
        currentList.add(newRecordItem)
        withContext(dispatchers.main) {
            _translateContentList.value = currentList
        }
        Logger2.info("添加问候语")
    }

    /**
     * 添加问候语添加逻辑，直接添加，不需要判断
     * */
    private suspend fun addHoldGreetings(role: TransSetRoleBean.Body) {

        // Unlike the Int overload, this one appends the placeholder even while a sentence is still
        // arriving.
        val currentList = _translateContentList.value?.toMutableList() ?: mutableListOf()
        Logger2.info("lihua role  ${role.role}")

        // 添加新的对话记录
        Logger2.info("lihua 添加问候语")
        val newRecordItem = TranslateContentDataModel(
            platformType = role.role,
            content = "",
            isLeaveBlank = true
        )
        if (currentList.isNotEmpty()) {
            // As in the Int overload, only the new empty row keeps isLeaveBlank set.
            currentList[currentList.lastIndex] = currentList.last().copy(isLeaveBlank = false)
        }
        currentList.add(newRecordItem)
        withContext(dispatchers.main) {
            _translateContentList.value = currentList
        }

    }

    /**
     * 调音量
     */
    fun setVolume(value: Int) {
        // The value is sent as given, with no range check here.
        BleDataManager.getInstance().sendVolume(SetVolumeMessage(value))
    }
}
