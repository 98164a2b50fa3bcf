/*
 * Runs the live translation screen. It reads its start flags from the intent, observes the
 * translate, history and language view models, and redraws the speaker icons, mode text, language
 * labels and transcript list whenever their LiveData emit. Finished sentences can be queued for
 * text-to-speech, and the playback callbacks map spoken text back to a row through ttsQueue so
 * that row can be marked as playing. Dialogs are built lazily on first use and send the user's
 * choices back into the view models. Many branches depend on ProtocolVersionManager's new-protocol
 * flag and on the display mode held by the glasses state helper.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate

import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ActivityTranslateBinding
import logging.Logger2
import com.lorlania.inmolife.module_base.base.view.BaseActivity
import com.lorlania.inmolife.module_base.beans.TranslateBean
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import com.lorlania.inmolife.module_base.utils.DialogHelper
import com.lorlania.inmolife.module_base.utils.clickFlow
import com.lorlania.inmolife.module_base.utils.throttleFirst
import com.lorlania.inmolife.module_go2device.adapter.TranslationContentAdapter
import com.lorlania.inmolife.module_go2device.bean.TranslateContentDataModel
import com.lorlania.inmolife.module_go2device.bean.TranslationDisplayMode
import com.lorlania.inmolife.module_go2device.bean.TranslationStatusOptions
import com.lorlania.inmolife.module_go2device.dialogs.DialogueSceneSettingDialog
import com.lorlania.inmolife.module_go2device.dialogs.LoadingOverlayDialog
import com.lorlania.inmolife.module_go2device.dialogs.SelectLanguageDialog
import com.lorlania.inmolife.module_go2device.dialogs.Tip3Dialog
import com.lorlania.inmolife.module_go2device.dialogs.Tips2Dialog
import com.lorlania.inmolife.module_go2device.dialogs.TipsDialog
import com.lorlania.inmolife.module_go2device.dialogs.TranslateDownloadDialog
import com.lorlania.inmolife.module_go2device.dialogs.TranslateMenuDialog
import com.lorlania.inmolife.module_go2device.dialogs.TranslationHistoryDetailDialog
import com.lorlania.inmolife.module_go2device.dialogs.TranslationHistoryDialog
import com.lorlania.inmolife.module_go2device.dialogs.TranslationLanguageDialog
import com.lorlania.inmolife.module_go2device.dialogs.TranslationMaskedDisplayModeDialog
import com.lorlania.inmolife.module_go2device.dialogs.TranslationOfflineLanguageDialog
import com.lorlania.inmolife.module_go2device.utils.ActivityStack
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.FontSizeUtils
import com.lorlania.inmolife.module_go2device.utils.bt.ProtocolVersionManager
import com.lorlania.inmolife.module_go2device.utils.dismissDialog as dismissSafely
import com.lorlania.inmolife.module_go2device.utils.setViewGone as gone
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesStateHelper as TranslateStateManager
import com.lorlania.inmolife.module_go2device.utils.setViewInvisible as invisible
import com.lorlania.inmolife.module_go2device.utils.showDialog as showSafely
import com.lorlania.inmolife.module_go2device.utils.showDialog as showWith
import com.lorlania.inmolife.module_go2device.utils.tts.AzureTTS
import com.lorlania.inmolife.module_go2device.utils.setViewVisible as visible
import com.lorlania.inmolife.module_go2device.utils.tts.AzureTTS as SpeechTranslator
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import oc.DrawableRes
import oc.StringRes
import java.util.LinkedList
import java.util.Queue

/**
 * Implements the speech engine's PlaybackListener, so the start and end of each utterance arrive
 * in onPlaybackStarted and onPlaybackFinished. Those callbacks drive the per-row playing flag in
 * the transcript and the state sent to the glasses.
 */
class TranslateActivity : BaseActivity<ActivityTranslateBinding>(ActivityTranslateBinding::inflate),
    AzureTTS.PlaybackListener {

    /**
     * When true, each new sentence row is spoken as soon as it arrives in the transcript observer.
     * initView loads it from MMKV and the auto-broadcast button toggles it, so it starts false
     * until initView runs.
     */
    private var autoTtsBroadcast: Boolean = false

    /**
     * Taken from the view model in initSpeechTranslator, so it stays null until initData has run.
     * Every use goes through a null-safe call, so before that point speaking and stopping do
     * nothing.
     */
    private var speechTranslator: SpeechTranslator? = null
    /**
     * Row index whose playing flag was last set in onPlaybackStarted, so the next start can clear
     * it. It starts at 0, so the first start also refreshes row 0.
     */
    private var lastPlayingPosition = 0

    internal val delayMillis = 400L
    /**
     * Transcript indexes already queued for speech. The whole list is re-sent on every emission,
     * and this list lets each sentence row be queued and auto-spoken only once.
     */
    private var spokenIndexes: MutableList<Int> = mutableListOf()
    /**
     * Pairs of spoken text and row index. Playback callbacks search it by text to find the row to
     * mark. The callbacks in this file never remove entries, and the first match wins, so repeated
     * text resolves to the earliest queued row. A manual tap clears the queue first, so its row is
     * the only one found.
     */
    private val ttsQueue: Queue<TTSContentCounterPosition> = LinkedList()

    /**
     * The three view models are activity-scoped through by viewModels() and are created on first
     * access.
     */
    internal val translateViewModel: TranslateViewModel by viewModels()
    internal val translateHistoryViewModel: TranslateHistoryViewModel by viewModels()
    internal val translateLanguageViewModel: TranslateLanguageViewModel by viewModels()

    //LoadingOverlayDialog
    private val loadingOverlayDialog by lazy {
        LoadingOverlayDialog(this, 0.1f, 0.2f)
    }

    //选择语言
    private val selectLanguageDialog: SelectLanguageDialog by lazy {
        // In the language picker, type 0 sets the glasses language and any other value sets the
        // phone language. The change button asks the view model to swap the two sides.
        SelectLanguageDialog(this).apply {
            setOnLanguageClickListener { type, languageSetBean ->
                if (type == 0) translateViewModel.setGlassesLanguage(languageSetBean)
                else translateViewModel.setPhoneLanguage(languageSetBean)
            }
            //切换语言点击
            setOnChangeListener {
                translateViewModel.swapLanguages()
            }
        }
    }

    //声源分离说明
    internal val soundSourceSeparationQaTipDialog: Tip3Dialog by lazy {
        // One tip dialog instance shared by every selection of the face-camera scene, so its
        // dismiss listener is replaced each time that scene is picked.
        Tip3Dialog(this, 0.5f, 0.6f).apply {
            setTipTitle(getString(StringRes.sound_source_separation_tip_title))
            setTipContent(getString(StringRes.sound_source_separation_tip_content))
        }
    }

    //场景模式设置
    private val dialogueSceneSettingDialog: DialogueSceneSettingDialog by lazy {
        // Position 0 is written to the glasses at once. Position 1 is written only after the
        // separation tip is confirmed. Any other position does nothing here.
        DialogueSceneSettingDialog(this).apply {
            setSceneSettingListener(TranslateDialogueSceneSettingListener(this@TranslateActivity))
            setListener { position ->
                when (position) {
                    //自由对话
                    0 -> translateViewModel.writeTranslationScene(position)
                    //人脸镜头
                    1 -> {
                        // The listener is set anew on each pick, so a later dismissal acts only
                        // for the latest choice. Cancelling leaves the current scene unchanged.
                        soundSourceSeparationQaTipDialog.setOnDismisslistener { isConfirm ->
                            if (isConfirm) {
                                translateViewModel.writeTranslationScene(position)
                            }
                        }
                        soundSourceSeparationQaTipDialog.showSafely()
                    }
                }
            }
        }
    }

    //眼镜端选择语言
    internal val glassesTranslationLanguageDialog: TranslationLanguageDialog by lazy {
        // Picker opened from the glasses side. Side 0 maps to the glasses language and any other
        // side to the phone language. It registers both a listener object and a lambda.
        TranslationLanguageDialog(this).apply {
            setListener(TranslationLanguageListener(this@TranslateActivity))
            setListener { side, translationLanguageBean, _ ->
                if (side == 0) {
                    translateViewModel.setGlassesLanguage(translationLanguageBean)
                } else {
                    translateViewModel.setPhoneLanguage(translationLanguageBean)
                }
            }
        }
    }

    //手机端选择语言
    internal val phoneTranslationLanguageDialog: TranslationLanguageDialog by lazy {
        // The mirror of the glasses picker: here side 0 maps to the phone language. In the
        // new-protocol listening modes the labels are swapped, so this dialog can be opened from
        // the glasses-side button.
        TranslationLanguageDialog(this).apply {
            setListener(PhoneTranslationLanguageListener(this@TranslateActivity))
            setListener { side, translationLanguageBean, _ ->
                if (side == 0) {
                    translateViewModel.setPhoneLanguage(translationLanguageBean)
                } else {
                    translateViewModel.setGlassesLanguage(translationLanguageBean)
                }
            }
        }
    }

    //眼镜端选择离线语言
    internal val glassesTranslationOfflineLanguageDialog: TranslationOfflineLanguageDialog by lazy {
        // Offline picker for the glasses side. After setting the language it calls
        // syncOfflineLanguageWithOnline, with true for the glasses and false for the phone, then
        // reloads the language data so the online lists reflect the change.
        TranslationOfflineLanguageDialog(this).apply {
            setListener { side, translationLanguageBean, _ ->
                if (side == 0) {
                    translateViewModel.setGlassesLanguage(translationLanguageBean)
                    translateViewModel.syncOfflineLanguageWithOnline(true)
                } else {
                    translateViewModel.setPhoneLanguage(translationLanguageBean)
                    translateViewModel.syncOfflineLanguageWithOnline(false)
                }
                translateLanguageViewModel.loadLanguageData()
            }
        }
    }

    //手机端选择离线语言
    internal val phoneTranslationOfflineLanguageDialog: TranslationOfflineLanguageDialog by lazy {
        // Offline picker for the phone side: side 0 sets and syncs the phone language (false), and
        // any other side sets and syncs the glasses language (true). It then reloads the language
        // data.
        TranslationOfflineLanguageDialog(this).apply {
            setListener { side, translationLanguageBean, _ ->
                if (side == 0) {
                    translateViewModel.setPhoneLanguage(translationLanguageBean)
                    translateViewModel.syncOfflineLanguageWithOnline(false)
                } else {
                    translateViewModel.setGlassesLanguage(translationLanguageBean)
                    translateViewModel.syncOfflineLanguageWithOnline(true)
                }
                translateLanguageViewModel.loadLanguageData()
            }
        }
    }

    //阴阳屏显示模式
    internal val translationMaskedDisplayModeDialog: TranslationMaskedDisplayModeDialog by lazy {
        // The chosen display-mode index is passed straight to configChange.
        TranslationMaskedDisplayModeDialog(this).apply {
            setOnClickListener2 { i ->
                translateViewModel.configChange(i)
            }
        }
    }

    //历史记录
    internal val translationHistoryDialog: TranslationHistoryDialog by lazy {
        // History list dialog. It loads the first page when it opens, pages forward on scroll-up,
        // refreshes on pull-down, and sends single and bulk deletes to their own confirmation
        // dialogs.
        TranslationHistoryDialog(this).apply {
            //点击单个
            setOnItemClickListener {
                // The record tapped is shown once the detail dialog is up (its views exist then).
                translationHistoryDetailDialog.showWith { translationHistoryDetailDialog.bindTranslation(it) }
            }
            //删除全部
            setOnDeleteAllListener {
                // Delete-all opens the menu confirmation, which deletes the dialog's selectedBean
                // and then closes the history dialog.
                showDeleteMenuHistoryDialog()
            }
            setCallback(object : TranslationHistoryDialog.Callback {
                // Per-row delete keeps the row's position, so after confirmation the row can be
                // removed from the dialog without reloading.
                override fun onDelBeanCallback(position: Int, bean: TranslateBean) {
                    showDeleteHistoryDialog(position, bean)
                }

                // Both the type and the bean are ignored. This always opens the same menu
                // confirmation as delete-all.
                override fun onShowLDialog(type: Int, bean: TranslateBean) {
                    showDeleteMenuHistoryDialog()
                }
            })
            //初始化数据
            setOnInitListener {
                // Fires when the dialog initialises, so history is loaded when the dialog is used
                // rather than when the activity starts.
                translateHistoryViewModel.loadHistory()
            }
            //编辑模式下的菜单
            setOnEditModeChangeListener(MenuToggleCallback(this@TranslateActivity))
            setOnEditModeItemSelectListener(MenuEditModeCallback(this@TranslateActivity))
            setOnCloseClickListener(MenuDismissCallback(this@TranslateActivity))
            setActionListener(HistoryDialogCallback(this@TranslateActivity))
            //上滑
            setOnLoadMoreListener {
                translateHistoryViewModel.loadMore()
            }
            //下滑
            setOnRefreshListener {
                translateHistoryViewModel.refresh()
            }
        }
    }

    //翻译历史记录详情
    internal val translationHistoryDetailDialog: TranslationHistoryDetailDialog by lazy {
        TranslationHistoryDetailDialog(this)
    }

    //翻译菜单
    internal val translateMenuDialog: TranslateMenuDialog by lazy {
        // Menu index 0 opens the display-mode dialog, 1 the scene settings, 2 the history and 3
        // the offline download dialog. Other indexes do nothing. A listener object is also
        // registered after the lambda.
        TranslateMenuDialog(this).apply {
            setListener { i ->
                when (i) {
                    0 -> {
                        // The modes on offer are filled in once the dialog shows, as from the scene panel.
                        translationMaskedDisplayModeDialog.showWith(GlassesDisplayModeAction(this@TranslateActivity))
                    }

                    1 -> {
                        dialogueSceneSettingDialog.showWith { }
                    }

                    2 -> {
                        translationHistoryDialog.showWith { }
                    }

                    3 -> {
                        translateDownloadDialog.showWith { }
                    }
                }
            }
            setListener(TranslateMenuCallback(this@TranslateActivity))
        }
    }

    //翻译下载
    internal val translateDownloadDialog: TranslateDownloadDialog by lazy {
        // A true flag starts panDownload and false starts phonDownload.
        TranslateDownloadDialog(this).apply {
            setListener { isWifi ->
                if (isWifi) {
                    translateViewModel.panDownload()
                } else {
                    translateViewModel.phonDownload()
                }
            }
        }
    }

    //Tips1
    private val tipsDialog: TipsDialog by lazy {
        val mTipsDialog = TipsDialog(this, 0.4f)
        mTipsDialog.setTitleText(getString(StringRes.translation_tips_title))
        mTipsDialog.setMessageText(getString(StringRes.translation_tips_content))
        mTipsDialog.setConfirmText(getString(StringRes.confirm))
        mTipsDialog.setConfirmListener { }
        mTipsDialog
    }

    //删除
    private val deleteTranslationHistoryDialog: Tips2Dialog by lazy {
        // Separate Tips2Dialog instances for single-row and menu deletion. Each show method
        // replaces its right-button listener, so the two delete paths never share a pending
        // action.
        val mDeleteTranslationHistoryDialog = Tips2Dialog(this, 0.4f)
        mDeleteTranslationHistoryDialog.setMessageText(getString(StringRes.delete_history_message))
        mDeleteTranslationHistoryDialog.setLeftButtonText(getString(StringRes.cancel))
        mDeleteTranslationHistoryDialog.setRightButtonText(getString(StringRes.delete))
        mDeleteTranslationHistoryDialog
    }

    //删除
    private val deleteMenuTranslationHistoryDialog: Tips2Dialog by lazy {
        val mDeleteTranslationHistoryDialog = Tips2Dialog(this, 0.4f)
        mDeleteTranslationHistoryDialog.setMessageText(getString(StringRes.delete_history_message))
        mDeleteTranslationHistoryDialog.setLeftButtonText(getString(StringRes.cancel))
        mDeleteTranslationHistoryDialog.setRightButtonText(getString(StringRes.delete))
        mDeleteTranslationHistoryDialog
    }

    //翻译内容适配器
    internal val translationContentAdapter: TranslationContentAdapter by lazy {
        // Font size and line spacing are read from DeviceInfo once, when the adapter is first
        // accessed, through FontSizeUtils. Changes made later are not picked up by this instance.
        TranslationContentAdapter().apply {
            setTextSize(
                FontSizeUtils.getFontSize(
                    this@TranslateActivity, DeviceInfo.glassesTranslationFontSize
                )
            )
            setLineSpacing(
                FontSizeUtils.getSpacingSize(
                    this@TranslateActivity, DeviceInfo.phoneTranslationFontLineSpacing
                )
            )
        }
    }

    /**
     * Start flags from the intent. They default to true and are only used on the old protocol to
     * choose the mode text in updateListeningHint.
     */
    private var isListenAndInterpret: Boolean = true

    private var isOnline: Boolean = true

    /** Whether the glasses were last reported translating (started or paused). */
    private var sessionRunning = false

    /**
     * The flags are stored before updateListeningHint so the first mode text matches the intent.
     * configure and setPlaybackListener must run before initSpeechTranslator, because the engine
     * reference is read from the view model afterwards.
     */
    override fun initData() {
        val listenAndInterpret = intent.getBooleanExtra("isListenAndInterpret", true)
        val online = intent.getBooleanExtra("isOnline", true)
        isListenAndInterpret = listenAndInterpret
        isOnline = online
        updateListeningHint(listenAndInterpret, online)
        ActivityStack.getInstance().addActivity(this)
        translateViewModel.configure(this)
        translateViewModel.setPlaybackListener(this)
        initSpeechTranslator()
        // Tapping a row's play button clears the queue and queues only that row. This makes the
        // playback callbacks resolve to the tapped row even when other rows share the same text.
        translationContentAdapter.setOnTtsPlayClickListener { content, itemPosition ->
            ttsQueue.clear()
            ttsQueue.offer(TTSContentCounterPosition(content, itemPosition))
            // Any utterance in progress is stopped before the tapped text is spoken.
            if (speechTranslator?.isSpeaking == true) speechTranslator?.stop()
            speechTranslator?.speak(content)
        }
    }

    override fun initEvent() {
        // Each transcript emission refreshes the empty tip, submits the list to the adapter and
        // scrolls to the end. It then scans every row for new sentences to queue.
        translateViewModel.translateContentListLiveData.observe(this) { listData ->
            Logger2.log("list size :" + listData.size)
            updateEmptyTip(listData)
            translationContentAdapter.submitList(listData)
            scrollToLatest()
            Log.i("translateTest", listData.joinToString(separator = ", "))
            if (listData.isNotEmpty()) {
                listData.forEachIndexed { index, model ->
                    if (model.platformType == 0 && model.isSentence == true) {
                        if (!spokenIndexes.contains(index)) {
                            spokenIndexes.add(index)
                            ttsQueue.offer(
                                TTSContentCounterPosition(
                                    model.content,
                                    index
                                )
                            )
                            if (autoTtsBroadcast) {
                                Log.i("translateTest", "speak:${model.content}")
                                speechTranslator?.speak(model.content)
                            }
                        }
                    }
                }
            }
        }
        translateViewModel.glassesLanguageCodeLiveData.observe(this) { }
        translateHistoryViewModel.historyList.observe(this) { list ->
            translationHistoryDialog.setHistoryList(list)
        }
        translateViewModel.translationStatusLiveData.observe(this) { }
        translateViewModel.glassesLanguageListLiveData.observe(this) { listData ->
            selectLanguageDialog.setGlassesLanguages(listData)
        }

        translateViewModel.phoneLanguageListLiveData.observe(this) { listData ->
            selectLanguageDialog.setPhoneLanguages(listData)
        }
        // The status value is a triple of mode, state and role, as passed to updateStatus.
        // sessionRunning is set by a start or pause, so an exit that arrives with no earlier start
        // saves nothing.
        translateViewModel.translationStatusLiveData.observe(this) { statusInfo ->
            // A session seen running and then ending is stored in the history (its rows with
            // text) before the screen closes.
            when (TranslationStatusOptions.fromState(statusInfo.second)) {
                TranslationStatusOptions.ONLINE_START, TranslationStatusOptions.ONLINE_SUSPENDED,
                TranslationStatusOptions.OFFLINE_START, TranslationStatusOptions.OFFLINE_SUSPENDED -> sessionRunning = true
                TranslationStatusOptions.ONLINE_EXIT, TranslationStatusOptions.OFFLINE_EXIT -> if (sessionRunning) {
                    sessionRunning = false
                    // Saves the current transcript (or an empty list if it has no value) with the
                    // mode code. This runs before updateStatus, whose exit branch closes the
                    // screen.
                    translateHistoryViewModel.saveSession(translateViewModel.translateContentListLiveData.value.orEmpty(), statusInfo.first)
                }
                else -> {}
            }
            updateStatus(statusInfo.first, statusInfo.second, statusInfo.third)
        }
        // Losing the glasses binding, like the Bluetooth change below, resets the voice icons to
        // idle and hides the stop control. Role -1 is passed because no speaker is active.
        translateViewModel.bindStatusLiveData.observe(this) { bindStatus ->
            if (!bindStatus) updateVoiceState(false, TranslateStateManager.getInstance().currentDisplayMode(), -1)
        }
        translateViewModel.bluetoothStateLiveData.observe(this) { bindStatus ->
            if (!bindStatus) updateVoiceState(false, TranslateStateManager.getInstance().currentDisplayMode(), -1)
        }

        // Each data-loaded event rebuilds the language lists that feed the area and language
        // observers below.
        translateLanguageViewModel.dataLoadedData.observe(this) {
            translateLanguageViewModel.loadLanguageData()
        }

        translateLanguageViewModel.glassesAreasData.observe(this) { areas ->
            glassesTranslationLanguageDialog.setAreaList(areas)
        }

        translateLanguageViewModel.glassesLanguagesData.observe(this) { languages ->
            glassesTranslationLanguageDialog.setLanguageList(languages)
        }

        translateLanguageViewModel.phoneAreasData.observe(this) { areas ->
            phoneTranslationLanguageDialog.setAreaList(areas)
        }

        translateLanguageViewModel.phoneLanguagesData.observe(this) { languages ->
            phoneTranslationLanguageDialog.setLanguageList(languages)
        }

        // On the old protocol the glasses language name goes to the phone label. On the new
        // protocol it goes to the glasses label in the two listening modes and to the phone label
        // otherwise. The adapter is given the same side as the label.
        translateLanguageViewModel.glassesLanguageNameData.observe(this) { languageName ->
            if (!ProtocolVersionManager.getInstance().isNewProtocol()) {
                with(binding) {
                    phoneLanguageTv.text = languageName
                }
                translationContentAdapter.setPhoneLanguage(languageName)
            } else {
                val mode: TranslationDisplayMode = TranslateStateManager.getInstance().currentDisplayMode()
                when (mode) {
                    TranslationDisplayMode.TRANSCRIPTION_BILINGUAL_CONTROL, TranslationDisplayMode.LISTENING_AND_TRANSLATING -> {
                        with(binding) {
                            glassesLanguageTv.text = languageName
                        }
                        translationContentAdapter.setGlassesLanguage(languageName)
                    }

                    else -> {
                        with(binding) {
                            phoneLanguageTv.text = languageName
                        }
                        translationContentAdapter.setPhoneLanguage(languageName)
                    }
                }
            }
        }

        // The mirror of the observer above: the phone language name lands on the glasses label on
        // the old protocol and outside the listening modes, and on the phone label inside them.
        translateLanguageViewModel.phoneLanguageNameData.observe(this) { languageName ->
            if (!ProtocolVersionManager.getInstance().isNewProtocol()) {
                with(binding) {
                    glassesLanguageTv.text = languageName
                }
                translationContentAdapter.setGlassesLanguage(languageName)
            } else {
                val mode: TranslationDisplayMode = TranslateStateManager.getInstance().currentDisplayMode()
                when (mode) {
                    TranslationDisplayMode.TRANSCRIPTION_BILINGUAL_CONTROL, TranslationDisplayMode.LISTENING_AND_TRANSLATING -> {
                        with(binding) {
                            phoneLanguageTv.text = languageName
                        }
                        translationContentAdapter.setPhoneLanguage(languageName)
                    }

                    else -> {
                        with(binding) {
                            glassesLanguageTv.text = languageName
                        }
                        translationContentAdapter.setGlassesLanguage(languageName)
                    }
                }
            }
        }

        // After a language swap the view model refreshes its custom vocabulary for the new pair.
        translateLanguageViewModel.languagesExchangedData.observe(this) {
            translateViewModel.refreshCustomVocabulary()
        }

        translateLanguageViewModel.offlineGlassesLanguagesData.observe(this) { languages ->
            Logger2.log("glassesOfflineTranslateLanguageBeanListLiveData value :" + languages.size)
            glassesTranslationOfflineLanguageDialog.setLanguages(languages)
        }

        translateLanguageViewModel.offlinePhoneLanguagesData.observe(this) { languages ->
            Logger2.log("phoneOfflineTranslateLanguageBeanListLiveData value :" + languages.size)
            phoneTranslationOfflineLanguageDialog.setLanguages(languages)
        }
    }

    /**
     * Finds the row whose queued text matches. Text not found returns early, for example after a
     * tap cleared the queue. The row's flag is cleared through updateTtsPlayingState(-1, row), and
     * state 0 is sent with the current display mode's code.
     */
    override fun onPlaybackFinished(content: String) {
        val position = ttsQueue.firstOrNull {
            it.contentText == content
        }?.itemPosition ?: -1
        if (position == -1) return
        updateTtsPlayingState(-1, position)
        translateViewModel.setTranslateState(
            TranslateStateManager.getInstance().currentDisplayMode().mode, 0
        )
    }

    // 语音图标资源
    data class IconSet(
        val glassesDefaultIcon: Int,
        val glassesActiveIcon: Int,
        val phoneDefaultIcon: Int,
        val phoneActiveIcon: Int
    )

    /**
     * Links spoken text to its transcript row, because the playback callbacks report only the
     * text.
     */
    data class TTSContentCounterPosition(
        val contentText: String, val itemPosition: Int
    )

    /**
     * Returns the icon set for the speaker slots. On the old protocol, and outside the two
     * listening modes, glasses slots get glasses icons and phone slots get phone icons. On the new
     * protocol in a listening mode the sets are crossed, so the glasses slots show phone icons and
     * the reverse.
     */
    private fun resolveIconSet(mode: TranslationDisplayMode): IconSet {
        return if (!ProtocolVersionManager.getInstance().isNewProtocol()) {
            IconSet(
                glassesDefaultIcon = DrawableRes.ic_glasses_voice_default,
                glassesActiveIcon = DrawableRes.ic_glasses_voice_active,
                phoneDefaultIcon = DrawableRes.ic_phone_voice_default,
                phoneActiveIcon = DrawableRes.ic_phone_voice_active
            )
        } else {
            when (mode) {
                TranslationDisplayMode.TRANSCRIPTION_BILINGUAL_CONTROL, TranslationDisplayMode.LISTENING_AND_TRANSLATING -> {
                    Logger2.log("走了 听译场景图标")
                    IconSet(
                        glassesDefaultIcon = DrawableRes.ic_phone_voice_default,
                        glassesActiveIcon = DrawableRes.ic_phone_voice_active,
                        phoneDefaultIcon = DrawableRes.ic_glasses_voice_default,
                        phoneActiveIcon = DrawableRes.ic_glasses_voice_active
                    )
                }

                else -> IconSet(
                    glassesDefaultIcon = DrawableRes.ic_glasses_voice_default,
                    glassesActiveIcon = DrawableRes.ic_glasses_voice_active,
                    phoneDefaultIcon = DrawableRes.ic_phone_voice_default,
                    phoneActiveIcon = DrawableRes.ic_phone_voice_active
                )
            }
        }
    }

    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON on the window. It is set in initView and cleared in
     * onDestroy.
     */
    private fun setKeepScreenOn(enable: Boolean) {
        if (enable) {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * Wires the view models and click flows. Most clicks use throttleFirst(1000L), so repeat taps
     * within a second are dropped. The language-swap button is not throttled.
     */
    override fun initView() {
        setKeepScreenOn(true)
        bindViewModel(translateViewModel)
        bindViewModel(translateHistoryViewModel)
        bindViewModel(translateLanguageViewModel)
        //close
        binding.ivBack.clickFlow().throttleFirst(1000L).onEach {
            closeActivity()
        }.launchIn(uiScope)

        //翻译历史记录
        binding.ivHistoricalRecord.clickFlow().throttleFirst(1000L).onEach {
            translationHistoryDialog.showWith { }
        }.launchIn(uiScope)

        //场景设置菜单
        binding.ivSetting.clickFlow().throttleFirst(1000L).onEach {
            dialogueSceneSettingDialog.showWith { }
        }.launchIn(uiScope)

        //翻译内容
        binding.rvTranslationContent.run {
            //取消自动闪烁
            itemAnimator = null
            adapter = translationContentAdapter
        }

        //眼镜端语言
        binding.vGlassesLanguage.clickFlow().throttleFirst(1000L).onEach {
            // The language data is prepared before a dialog opens. On the new protocol in a
            // listening mode the glasses-side button opens the phone pickers, matching the swapped
            // labels, and each branch picks the offline or online variant from isOffline.
            translateLanguageViewModel.prepareLanguageData()
            if (ProtocolVersionManager.getInstance().isNewProtocol()) {
                val value: TranslationDisplayMode = TranslateStateManager.getInstance().currentDisplayMode()
                when (value) {
                    TranslationDisplayMode.TRANSCRIPTION_BILINGUAL_CONTROL, TranslationDisplayMode.LISTENING_AND_TRANSLATING -> {
                        if (TranslateStateManager.getInstance().isOffline()) {
                            phoneTranslationOfflineLanguageDialog.showWith { }
                        } else {
                            phoneTranslationLanguageDialog.showWith { }
                        }
                    }

                    else -> {
                        if (TranslateStateManager.getInstance().isOffline()) {
                            glassesTranslationOfflineLanguageDialog.showWith { }
                        } else {
                            glassesTranslationLanguageDialog.showWith { }
                        }
                    }
                }
            } else {
                if (TranslateStateManager.getInstance().isOffline()) {
                    glassesTranslationOfflineLanguageDialog.showWith { }
                } else {
                    glassesTranslationLanguageDialog.showWith { }
                }
            }
        }.launchIn(uiScope)

        //手机端语言
        binding.vPhoneLanguage.clickFlow().throttleFirst(1000L).onEach {
            // The mirror routing: in the new-protocol listening modes the phone-side button opens
            // the glasses pickers. Otherwise, and on the old protocol, it opens the phone pickers.
            translateLanguageViewModel.prepareLanguageData()
            if (ProtocolVersionManager.getInstance().isNewProtocol()) {
                val value: TranslationDisplayMode = TranslateStateManager.getInstance().currentDisplayMode()
                when (value) {
                    TranslationDisplayMode.TRANSCRIPTION_BILINGUAL_CONTROL, TranslationDisplayMode.LISTENING_AND_TRANSLATING -> {
                        if (TranslateStateManager.getInstance().isOffline()) {
                            glassesTranslationOfflineLanguageDialog.showSafely()
                        } else {
                            glassesTranslationLanguageDialog.showWith { }
                        }
                    }

                    else -> {
                        if (TranslateStateManager.getInstance().isOffline()) {
                            phoneTranslationOfflineLanguageDialog.showSafely()
                        } else {
                            phoneTranslationLanguageDialog.showWith { }
                        }
                    }
                }
            } else {
                if (TranslateStateManager.getInstance().isOffline()) {
                    phoneTranslationOfflineLanguageDialog.showSafely()
                } else {
                    phoneTranslationLanguageDialog.showWith { }
                }
            }
        }.launchIn(uiScope)

        //交换语言
        binding.ivLanguageChanged.clickFlow().onEach {
            // Offline and online languages are swapped through separate calls, chosen from the
            // current offline state.
            if (TranslateStateManager.getInstance().isOffline()) translateLanguageViewModel.exchangeOfflineLanguages()
            else translateLanguageViewModel.exchangeOnlineLanguages()
        }.launchIn(uiScope)

        //播放状态
        binding.ivPlayStatus.clickFlow().throttleFirst(1000L).onEach {
            onPlayStatusClick()
        }.launchIn(uiScope)

        //停止翻译
        binding.llTranslationStop.clickFlow().throttleFirst(1000L).onEach {
            translateViewModel.stopTranslation()
        }.launchIn(uiScope)

        //自动播放TTS
        autoTtsBroadcast = MMKVUtils.getBoolean("key_preference_go2_tts_auto_broadcast", false)
        binding.ivAutoTtsBroadcast.isSelected = autoTtsBroadcast
        binding.ivAutoTtsBroadcast.clickFlow().throttleFirst(1000L).onEach {
            // The new value is the inverse of the button's selected state. It is then written back
            // to the view, saved to MMKV and announced with a tip.
            autoTtsBroadcast = !binding.ivAutoTtsBroadcast.isSelected
            binding.ivAutoTtsBroadcast.isSelected = autoTtsBroadcast
            MMKVUtils.putBoolean("key_preference_go2_tts_auto_broadcast", autoTtsBroadcast)
            DialogHelper.showTip(
                this,
                getString(if (autoTtsBroadcast) StringRes.tts_auto_broadcast_on else StringRes.tts_auto_broadcast_off)
            )
        }.launchIn(uiScope)

    }

    /**
     * Only delegates to the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Releases the speech engine and clears the keep-screen-on flag set in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        speechTranslator?.release()
        setKeepScreenOn(false)
    }

    override fun onResume() {
        super.onResume()
        // Reruns the empty-tip check with the adapter's current rows, filtered to the transcript
        // model type.
        updateEmptyTip(translationContentAdapter.currentList.filterIsInstance<TranslateContentDataModel>())
    }

    override fun onStop() {
        super.onStop()
        // The scene settings dialog is closed whenever the screen stops being visible.
        dialogueSceneSettingDialog.dismissSafely()
    }

    /**
     * For example, with row 2 playing and text for row 5 starting, rows 2 and 5 are updated (2
     * off, 5 on), lastPlayingPosition becomes 5, and state 1 is sent to the glasses with the
     * current mode code.
     */
    override fun onPlaybackStarted(content: String) {
        val position = ttsQueue.firstOrNull {
            it.contentText == content
        }?.itemPosition ?: -1
        if (position == -1) return
        updateTtsPlayingState(position, lastPlayingPosition)
        lastPlayingPosition = position
        translateViewModel.setTranslateState(
            TranslateStateManager.getInstance().currentDisplayMode().mode, 1
        )
    }

    /**
     * Takes the engine reference only. The listener and setup belong to the view model.
     */
    private fun initSpeechTranslator() {
        // The view model's read-out engine, which configure set up with the speech service and
        // setPlaybackListener points at this screen.
        speechTranslator = translateViewModel.speechTranslator
    }

    /**
     * When not talking, the four idle icons are shown and the stop control is hidden. When
     * talking, the resolved icon set is loaded into the four image views, and updateVoiceIcons
     * then picks which slots are visible. The binding is returned.
     */
    private fun updateVoiceState(
        talking: Boolean,
        mode: TranslationDisplayMode,
        speakerRole: Int,
    ): ActivityTranslateBinding {
        val bin = binding
        if (!talking) {
            // 直接显示四个图标就行
            showDefaultVoiceIcons()
            bin.llTranslationStop.gone()
        } else {
            // 把图标都准备好
            val (glassesDefaultIcon, glassesActiveIcon, phoneDefaultIcon, phoneActiveIcon) = resolveIconSet(mode)
            bin.ivGlassesVoiceDefault.setImageDrawable(ContextCompat.getDrawable(this, glassesDefaultIcon))
            bin.ivGlassesVoiceState.setImageDrawable(ContextCompat.getDrawable(this, glassesActiveIcon))
            bin.ivPhoneVoiceDefault.setImageDrawable(ContextCompat.getDrawable(this, phoneDefaultIcon))
            bin.ivPhoneVoiceState.setImageDrawable(ContextCompat.getDrawable(this, phoneActiveIcon))
            // 显示图标
            updateVoiceIcons(mode, speakerRole)
        }
        return bin
    }

    /**
     * Hides the default icon of the speaking side and shows its active icon. For example, on the
     * new protocol in a listening mode with role 0, the glasses default and phone state icons are
     * visible. Outside those modes, and on the old protocol, role 0 gives the reverse layout.
     */
    private fun updateVoiceIcons(mode: TranslationDisplayMode, speakerRole: Int): ActivityTranslateBinding {
        val bin = binding

        if (ProtocolVersionManager.getInstance().isNewProtocol()) {
            when (mode) {
                TranslationDisplayMode.TRANSCRIPTION_BILINGUAL_CONTROL, TranslationDisplayMode.LISTENING_AND_TRANSLATING -> {
                    // 特殊场景使用统一处理
                    if (speakerRole == 0) {
                        bin.ivGlassesVoiceDefault.visible()
                        bin.ivPhoneVoiceDefault.gone()
                        bin.ivGlassesVoiceState.invisible()
                        bin.ivPhoneVoiceState.visible()
                    } else {
                        bin.ivGlassesVoiceDefault.gone()
                        bin.ivPhoneVoiceDefault.visible()
                        bin.ivGlassesVoiceState.visible()
                        bin.ivPhoneVoiceState.invisible()
                    }
                }

                else -> {
                    // 其他场景统一使用默认处理
                    if (speakerRole == 0) {
                        bin.ivGlassesVoiceDefault.gone()
                        bin.ivPhoneVoiceDefault.visible()
                        bin.ivGlassesVoiceState.visible()
                        bin.ivPhoneVoiceState.invisible()
                    } else {
                        bin.ivGlassesVoiceDefault.visible()
                        bin.ivPhoneVoiceDefault.gone()
                        bin.ivGlassesVoiceState.invisible()
                        bin.ivPhoneVoiceState.visible()
                    }
                }
            }
        } else {
            if (speakerRole == 0) {
                bin.ivGlassesVoiceDefault.gone()
                bin.ivPhoneVoiceDefault.visible()
                bin.ivGlassesVoiceState.visible()
                bin.ivPhoneVoiceState.invisible()
            } else {
                bin.ivGlassesVoiceDefault.visible()
                bin.ivPhoneVoiceDefault.gone()
                bin.ivGlassesVoiceState.invisible()
                bin.ivPhoneVoiceState.visible()
            }
        }
        return bin
    }

    /**
     * A triple of -1 values is ignored. For example, state 0 shows the active play icon and counts
     * as talking, state 4 counts as talking with the inactive icon, and any other state is idle.
     */
    private fun updateStatus(
        mode: Int,
        state: Int,
        role: Int,
    ) {
        Logger2.log("mode:$mode,state:$state,role:$role")
        if (!(mode == -1 && state == -1 && role == -1)) {
            val drawableRes = when (state) {
                0 -> DrawableRes.ic_play_status_active
                else -> DrawableRes.ic_play_status_inactive
            }
            val drawable = ContextCompat.getDrawable(
                this@TranslateActivity,
                drawableRes
            )
            binding.ivPlayStatus.setImageDrawable(drawable)
            // If the offline state changes while a language picker is open, the open picker is
            // swapped for its online or offline counterpart so the list matches the mode.
            if (TranslateStateManager.getInstance().isOffline()) {
                if (glassesTranslationLanguageDialog.isShowing) {
                    glassesTranslationLanguageDialog.dismissSafely()
                    glassesTranslationOfflineLanguageDialog.showSafely()
                }
                if (phoneTranslationLanguageDialog.isShowing) {
                    phoneTranslationLanguageDialog.dismissSafely()
                    phoneTranslationOfflineLanguageDialog.showSafely()
                }
            } else {
                if (glassesTranslationOfflineLanguageDialog.isShowing) {
                    glassesTranslationOfflineLanguageDialog.dismissSafely()
                    glassesTranslationLanguageDialog.showSafely()
                }
                if (phoneTranslationOfflineLanguageDialog.isShowing) {
                    phoneTranslationOfflineLanguageDialog.dismissSafely()
                    phoneTranslationLanguageDialog.showSafely()
                }
            }

            dialogueSceneSettingDialog.updateForOfflineMode(TranslateStateManager.getInstance().isOffline())

            val talking = state == 0 || state == 4
            val statusOptions = TranslationStatusOptions.fromState(state)
            val translationMode = TranslationDisplayMode.fromMode(mode)
            updateVoiceState(talking, translationMode, role)
            if (ProtocolVersionManager.getInstance().isNewProtocol()) {
                // On the new protocol, start or pause sets the mode text and shows the stop
                // control. Exit hides it and closes the screen. Any other status hides it.
                when (statusOptions) {
                    //在线开始
                    TranslationStatusOptions.ONLINE_START, TranslationStatusOptions.ONLINE_SUSPENDED -> {
                        val desc = when (translationMode) {
                            TranslationDisplayMode.TRANSCRIPTION_BILINGUAL_CONTROL, TranslationDisplayMode.LISTENING_AND_TRANSLATING -> getString(
                                StringRes.listen_and_interpret_online
                            )
                            else -> {
                                getString(StringRes.dialogue_translation)
                            }
                        }
                        binding.tvTranslationMode.text = desc
                        binding.llTranslationStop.visible()
                    }
                    //离线开始
                    TranslationStatusOptions.OFFLINE_START, TranslationStatusOptions.OFFLINE_SUSPENDED -> {
                        binding.tvTranslationMode.text = getString(StringRes.listen_and_interpret_offline)
                        binding.llTranslationStop.visible()
                    }
                    //退出
                    TranslationStatusOptions.ONLINE_EXIT, TranslationStatusOptions.OFFLINE_EXIT -> {
                        binding.llTranslationStop.gone()
                        closeActivity()
                    }

                    else -> binding.llTranslationStop.gone()
                }
                // The listening modes hide the two party labels and use the listen-style swap
                // icon. The dialogue modes show both labels and use the dialogue swap icon.
                when (translationMode) {
                    TranslationDisplayMode.TRANSCRIPTION_BILINGUAL_CONTROL, TranslationDisplayMode.LISTENING_AND_TRANSLATING -> {
                        with(binding) {
                            tvPeopleWearGlasses.gone()
                            tvMobilePhoneUsers.gone()
                            ivLanguageChanged.setImageDrawable(
                                ContextCompat.getDrawable(
                                    this@TranslateActivity,
                                    DrawableRes.ic_language_changed_listen
                                )
                            )
                        }
                    }

                    TranslationDisplayMode.DIALOGUE_TWO_SIDES, TranslationDisplayMode.DIALOGUE_TRANSLATION_OTHER_PARTY -> {
                        with(binding) {
                            tvPeopleWearGlasses.visible()
                            tvMobilePhoneUsers.visible()
                            ivLanguageChanged.setImageDrawable(
                                ContextCompat.getDrawable(
                                    this@TranslateActivity,
                                    DrawableRes.ic_language_changed_dialogue
                                )
                            )
                        }
                    }

                    else -> {}
                }
                translationContentAdapter.setDisplayMode(translationMode)
            } else {
                // On the old protocol the text comes only from the intent flags.
                updateListeningHint(isListenAndInterpret, isOnline)
            }
        }
    }

    /**
     * Listening online shows the online listening text, listening offline shows the offline text,
     * and any other mode shows the dialogue text. The auto-broadcast button is shown only outside
     * listening mode.
     */
    private fun updateListeningHint(isListenAndInterpret: Boolean, isOnline: Boolean) {
        val desc = if (isListenAndInterpret) {
            if (isOnline) {
                getString(StringRes.listen_and_interpret_online)
            } else {
                getString(StringRes.listen_and_interpret_offline)
            }
        } else {
            getString(StringRes.dialogue_translation)
        }
        binding.tvTranslationMode.text = desc
        binding.ivAutoTtsBroadcast.visibility = if (isListenAndInterpret) View.GONE else View.VISIBLE
    }

    /**
     * 滚动到最后一条消息
     */
    private fun scrollToLatest() {
        // Scrolls the list to the adapter's item count, using a fresh RecyclerView.State.
        binding.rvTranslationContent.layoutManager?.smoothScrollToPosition(
            binding.rvTranslationContent, RecyclerView.State(), translationContentAdapter.itemCount
        )
    }

    /**
     * 更新TTS播放状态
     * @param toPlayIndex 要开始播放的索引位置，-1表示只更新之前的播放项
     * @param previousIndex 之前的播放位置，用于更新状态
     */
    private fun updateTtsPlayingState(toPlayIndex: Int, previousIndex: Int) {
        // 更新数据中的ttsPlaying状态
        val currentList = translateViewModel.translateContentListLiveData.value
        // Sets the isTtsPlaying flag on the models held in the view model's list. An index of -1,
        // or one past the end, is skipped. For example, (3, 1) clears row 1 and sets row 3, and
        // (-1, 5) only clears row 5.
        currentList?.let {
            // 处理之前的播放状态
            if (previousIndex != -1 && it.size > previousIndex) {
                it[previousIndex].isTtsPlaying = false
            }

            // 处理当前要播放的项
            if (toPlayIndex != -1 && it.size > toPlayIndex) {
                it[toPlayIndex].isTtsPlaying = true
            }
        }
        // Adapter notifications are posted to the main thread, whichever thread the playback
        // callback runs on.
        runOnUiThread {
            // The previous row is notified separately below, so the current row is skipped when
            // both are the same row. This avoids a double refresh.
            if (toPlayIndex != -1 && toPlayIndex != previousIndex) {
                translationContentAdapter.notifyItemChanged(toPlayIndex)
            }
            if (previousIndex != -1) {
                translationContentAdapter.notifyItemChanged(previousIndex)
            }
        }
    }

    /**
     * True only until the first updateEmptyTip call.
     */
    private var showEmptyTip = true

    /**
     * 更新空提示
     */
    private fun updateEmptyTip(list: List<TranslateContentDataModel>) {
        // Every call after the first just hides the tip.
        if (!showEmptyTip) {
            binding.tvTip.gone()
            return
        }
        if (list.isEmpty()) {
            binding.tvTip.visible()
            // The empty text depends on whether the glasses are connected at the time of the
            // check.
            val emptyTipStr = if (translateViewModel.isGlassesConnected()) {
                getString(StringRes.translation_empty_tip_connected)
            } else {
                getString(StringRes.translation_empty_tip_disconnected)
            }
            binding.tvTip.text = emptyTipStr
        } else {
            binding.tvTip.gone()
        }
        showEmptyTip = false
    }

    /**
     * The right button is rebound on each call. Deleting removes the history dialog's selected
     * record and then closes the history dialog.
     */
    internal fun showDeleteMenuHistoryDialog(): Tips2Dialog {
        val mDeleteTranslationHistoryDialog = deleteMenuTranslationHistoryDialog
        mDeleteTranslationHistoryDialog.setRightButtonListener {
            translateHistoryViewModel.deleteBean(translationHistoryDialog.selectedBean())
            translationHistoryDialog.closeDialog()
        }
        mDeleteTranslationHistoryDialog.showSafely()
        return mDeleteTranslationHistoryDialog
    }

    /**
     * The right button is rebound on each call with this bean and position. Confirming deletes the
     * record in the view model and removes the row at the position from the history dialog.
     */
    internal fun showDeleteHistoryDialog(position: Int, bean: TranslateBean): Tips2Dialog {
        val mDeleteTranslationHistoryDialog = deleteTranslationHistoryDialog
        Logger2.log("走了 B")
        mDeleteTranslationHistoryDialog.setRightButtonListener {
            translateHistoryViewModel.deleteBean(bean)
            translationHistoryDialog.removeAt(position)
        }
        mDeleteTranslationHistoryDialog.showSafely()
        return mDeleteTranslationHistoryDialog
    }

    // 播放状态按钮暂无操作
    private fun onPlayStatusClick() {}

    /**
     * 关闭翻译界面
     */
    private fun closeActivity() {
        // Used by the back arrow and by the exit statuses in updateStatus.
        finish()
    }

    /**
     * 显示默认图标
     */
    private fun showDefaultVoiceIcons() {
        // The idle layout shows both default icons and hides both active icons, without changing
        // their drawables.
        with(binding) {
            ivGlassesVoiceDefault.visible()
            ivPhoneVoiceDefault.visible()
            ivGlassesVoiceState.invisible()
            ivPhoneVoiceState.invisible()
        }
    }
}
