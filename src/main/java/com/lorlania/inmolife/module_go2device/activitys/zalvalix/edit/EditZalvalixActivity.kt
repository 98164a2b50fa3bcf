/*
 * Runs the editor screen for one zalvalix: it loads a saved or default zalvalix (or imports a txt
 * file), lets the user edit title and text, and sets display, row-count, page-turning and speed
 * options that are sent as commands. EditZalvalixViewModel holds the editor state as LiveData. The
 * observers in initEvent copy that state into this activity's plain fields and redraw the buttons.
 * EditZalvalixSettingCommandViewModel reports connection, loading, upload progress and upload
 * status, which drive the upload button and dialogs. Clicks, seek-bar releases and text watchers
 * set in initView write to the view models, and the observers then carry the new values back to
 * the screen and to the command senders.
 */
package com.lorlania.inmolife.module_go2device.activitys.zalvalix.edit

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlania.inmolife.module_base.base.view.BaseActivity
import com.lorlania.inmolife.module_base.beans.ZalvalixV2
import com.lorlania.inmolife.module_base.utils.clickFlow
import com.lorlania.inmolife.module_base.utils.throttleFirst
import com.lorlania.inmolife.module_go2device.dialogs.LoadingOverlayDialog
import com.lorlania.inmolife.module_go2device.dialogs.TipsDialog
import com.lorlania.inmolife.module_go2device.dialogs.TipsLoadingDialog
import com.lorlania.inmolife.module_go2device.utils.Md5Util
import com.lorlania.inmolife.module_go2device.utils.RangeMapper.INSTANCE as RangeMapper
import com.lorlania.inmolife.module_go2device.utils.dismissDialog
import com.lorlania.inmolife.module_go2device.utils.hideEditTextKeyboard
import com.lorlania.inmolife.module_go2device.utils.setViewGone
import com.lorlania.inmolife.module_go2device.utils.setViewVisible
import com.lorlania.inmolife.module_go2device.utils.showDialog
import com.lorlania.inmolife.module_go2device.utils.showDialog as showDialogWithCallback
import com.lorlania.inmolife.module_go2device.utils.setSoftInputListener
import androidx.lifecycle.asFlow
import com.lorlania.inmolife.module_go2device.views.seekbar.ProgressListener
import com.lorlania.inmolife.module_go2device.views.seekbar.SeekBarEvent
import app.databinding.Go2DeviceScreenBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2
import resources.R

/**
 * Keeps local copies of the view-model settings (displayMode, speedMode, lineSpacing,
 * paragraphStyle, fontSize, branchType) so click handlers and command senders can read them
 * directly. Of these fields, displayMode, speedMode and branchType are written only by observers;
 * lineSpacing and paragraphStyle are also written by seek-bar releases, and fontSize by the two
 * row-button refresh methods.
 */
@Route(path = "/module_go2device/activitys/zalvalix/edit/EditZalvalixActivity")
class EditZalvalixActivity : BaseActivity<Go2DeviceScreenBinding >(
    Go2DeviceScreenBinding::inflate) {

    /**
     * Holds title, content, modes, row counts and playback speeds as LiveData. Its observers in
     * initEvent are how those values reach the fields below.
     */
    val viewModel: EditZalvalixViewModel by viewModels()
    /**
     * Sends device commands and reports connection state, loading, upload progress and upload
     * status back through LiveData.
     */
    val settingCommandViewModel: EditZalvalixSettingCommandViewModel by viewModels()
    // 注入传递过来的文件路径
    @JvmField
    @Autowired(name = "txtFilePath")
    var filePath:String = ""
    /**
     * Shown and dismissed by the getLoading observer.
     */
    private val loadingOverlayDialog by lazy { LoadingOverlayDialog(this,0.2f,0.1f) }
    /**
     * A single dialog instance is reused for every message. showTipsDialog resets its title,
     * message, confirm text and listener on each call.
     */
    val tipsDialog by lazy { TipsDialog(this) }
    val tipsLoadingDialog by lazy { TipsLoadingDialog(this).apply {
        // Pressing confirm on the upload progress dialog cancels the running sync.
        setOnConfirmListener { settingCommandViewModel.cancelSync() }
    } }


    /**
     * Written only by the getZalvalixMode observer: 1 shows the manual group, 2 the auto group. It
     * decides whether the rows observer writes lineSpacing or paragraphStyle, and it sets the
     * first argument of sendTextSizeCommand.
     */
    var displayMode = 1 //文案显示模式
    /**
     * Written only by the getPageTurningMode observer. It selects the speed range (5..50 for mode
     * 1, 2..20 otherwise) and which of the two speed observers is ignored.
     */
    var speedMode = 1 //翻页模式 1:逐页   2:逐行
    var turnMode = 1
    var sentenceBreakMode = 1

    /**
     * Row count (6..9) for displayMode 1. It is set by the rows observer and by seekBarThree, and
     * it is also the third argument of every setScrollSpeed call, whatever the display mode.
     */
    var lineSpacing = 9 //行间距
    /**
     * Row count (6..9) for displayMode 2. It is set by the rows observer and by seekBarOne.
     */
    var paragraphStyle = 9 //段落空间

    /**
     * Copied from lineSpacing or paragraphStyle by updateParagraphButtons or updateFontSizeButtons
     * when that value is 6..9, and otherwise left as it was. setTextForRows and setScrollLine read
     * it.
     */
    var fontSize = 9 //字体大小

    /**
     * Copied from branchModelLive. The branch buttons compare against it so they do not re-split
     * into the layout that is already active.
     */
    var branchType = 3 //1:半句分支   2:整句分支   3:整段分支

    /**
     * Reads the routed and intent arguments: the id chooses between loading a stored zalvalix and
     * the default one, and a non-empty filePath starts a txt import.
     */
    override fun initData() {
        // 处理intent传递数据
        ARouter.getInstance().inject(this)

        // -1 marks a missing id. In that case no prompt id is set here and the default
        // zalvalix is loaded; tipEvent may set the id later.
        val promptId = intent.getLongExtra("id", -1L)  // 默认值为 -1
        if (promptId != -1L) {
            settingCommandViewModel.setPromptId(promptId.toString())
            // 在这里使用传入的id进行初始化
            viewModel.loadZalvalixContent(promptId)
        } else {
            Logger2.log( "id is NULL")
            viewModel.loadDefaultZalvalix()
        }

        // The import runs in uiScope after a 100 ms delay. The charset is detected off the main
        // thread and then used to read the file. If the read returns null, nothing is updated and
        // no toast is shown. For "notes.txt", the title becomes "notes".
        if (filePath.isNotEmpty()) {
            uiScope.launch {
                delay(100L)
                val file = FileUtils.getFileByPath(filePath)
                // 获取不带后缀的文件名
                val fileNameWithoutExtension = FileUtils.getFileNameNoExtension(file)
                // 获取编码
                val charsetName = withContext(Dispatchers.IO) {
                    // Charset detection reads the file, so it runs on the IO dispatcher. The read
                    // below then runs back in uiScope.
                    FileUtils.getFileCharsetSimple(file)
                }
                Logger2.log("charsetName: $charsetName")
                // 使用检测到的编码读取文本内容
                val content = FileIOUtils.readFile2String(file, charsetName)
                content?.let {
                    Logger2.log("""
                        从文件管理中导入txt文件，文件名（无需后缀）：$fileNameWithoutExtension
                        内容长度：${it.length}
                        """.trimIndent())
                    // The content goes both into the view model and into the views directly, so
                    // the screen does not depend on the contentLive observer, which skips empty
                    // text.
                    viewModel.setTitle(fileNameWithoutExtension)
                    viewModel.setContentText(it)
                    binding.etZalvalixTitle.setText(fileNameWithoutExtension)
                    binding.visibleAreaEdit.setText(it)
                    ToastUtils.showShort(getString(R.string.Go_2_D_0182))
                }
            }
        }

    }

    /**
     * Wires every observer. The handlers read fields such as displayMode and speedMode, so their
     * results depend on the order in which the LiveData values arrive.
     */
    override fun initEvent() {
        // ========== 监听 ViewModel 的状态 ==========
        viewModel.apply {

            // The prompt id is set before the config for the loaded or inserted zalvalix is sent.
            navigationEvent.observe(this@EditZalvalixActivity) { zalvalixV2: ZalvalixV2? ->
                settingCommandViewModel.setPromptId(zalvalixV2!!.zalvalixId.toString())
                sendPromptSyncConfigCommand(zalvalixV2)
            }

            // 当标题改变时更新 UI
            titleLive.observe(this@EditZalvalixActivity) { title ->
                if (title.isNotEmpty()) {
                    // Only a non-empty title overwrites the field, so an empty title from the view
                    // model leaves the current text on screen.
                    binding.etZalvalixTitle.setText(title)
                }
            }

            // 当内容改变时更新 UI
            contentLive.observe(this@EditZalvalixActivity) { content ->
                if (content.isNotEmpty()) {
                    // Empty content is ignored here, so the field, count and hint keep their
                    // state. The TextWatcher in initView handles text the user deletes.
                    binding.visibleAreaEdit.setTextForRows(content,fontSize)
                    updateCharCount(content.length)
                    updatePreviewArea(content.length)
                }
            }

            // The log shows branchType as it was before this update.
            branchModelLive.observe(this@EditZalvalixActivity) { branch ->
                Logger2.log("currentBranchModel:$branchType")
                branchType = branch
                updateBranchButtons()
            }

            // Order matters here. updateModeViews refreshes the active group's buttons, and that
            // sets fontSize; sendTextSizeCommand then reads that fontSize. Example: switching to
            // mode 2 with paragraphStyle 7 sets fontSize to 7 and sends setScrollLine(2, 7), and
            // then the full config is synced.
            getZalvalixMode().observe(this@EditZalvalixActivity) { mode ->
                displayMode = mode
                updateModeViews()
                sendTextSizeCommand()
                sendPromptSyncConfigCommand(currentZalvalix)
            }

            // Only speedMode and the button styling change here. The speed is re-applied by the
            // turn-mode click handlers.
            getPageTurningMode().observe(this@EditZalvalixActivity) { mode ->
                speedMode = mode
                updateTurnModeButtons()
            }

            // 行数设置变化时刷新按钮
            uiScope.launch {
                // Collected as a Flow in uiScope, not observed. The same row value goes to
                // lineSpacing in displayMode 1 and to paragraphStyle otherwise, no matter which
                // button or seek bar produced it.
                getDisplaysNumberOfRows().asFlow().collect { rows ->
                    if (displayMode == 1) {
                        lineSpacing = rows
                        updateParagraphButtons()
                    } else {
                        paragraphStyle = rows
                        updateFontSizeButtons()
                    }
                }
            }

            // Line speed matters only in line mode, so it is ignored while speedMode is 1.
            getLinePlaybackSpeed().observe(this@EditZalvalixActivity) { speed ->
                if (speedMode == 1) return@observe
                applyPlaybackSpeedCommand(speed)
            }

            // Page speed matters only in page mode, so it is ignored while speedMode is 2.
            getPagePlaybackSpeed().observe(this@EditZalvalixActivity) { speed ->
                if (speedMode == 2) return@observe
                applyPlaybackSpeedCommand(speed)
            }

            // Tip 2 (text over 50000 characters): closes the upload progress dialog and shows the
            // same message as status 2.
            tipEvent.observe(this@EditZalvalixActivity) {
                // The cancel-on-dismiss listener is removed first so that closing the dialog for
                // this tip does not call cancelSync.
                tipsLoadingDialog.setOnDismissListener(null)
                tipsLoadingDialog.dismissDialog()
                showTipsDialog(getString(R.string.Go_2_D_0002))
            }
        }

        // ========== 监听命令 viewModel的状态 ==========
        settingCommandViewModel.apply{
            // Upload is enabled only while connected. The label and background switch together
            // with that state.
            getConnection().observe(this@EditZalvalixActivity) { isConnected ->
                binding.tvUploadToGlasses.isEnabled = isConnected
                if (isConnected){
                    binding.tvUploadToGlasses.text = getString(R.string.Main_2_D_0075)
                    binding.tvUploadToGlasses.setBackgroundDrawable(ContextCompat.getDrawable(this@EditZalvalixActivity, R.drawable.shape_al_radius_8_green))
                }else{
                    binding.tvUploadToGlasses.text = getString(R.string.Main_2_D_0021)
                    binding.tvUploadToGlasses.setBackgroundDrawable(ContextCompat.getDrawable(this@EditZalvalixActivity, R.drawable.shape_al_radius_8_grey))
                }
            }

            getLoading().observe(this@EditZalvalixActivity) { isLoading ->
                if (isLoading){
                    loadingOverlayDialog.showDialog()
                }else{
                    loadingOverlayDialog.dismissDialog()
                }
            }

            // Each progress value updates and re-shows the shared progress dialog. Values that
            // arrive after the sync was cancelled are only logged.
            getProgress().observe(this@EditZalvalixActivity) { progress ->
                // 指定的进度
                Logger2.log("progress:$progress")
                if (isCancelled()) {
                    Logger2.log("正在停止上传文件操作")
                    return@observe
                }
                showTipsLoadingDialog(progress)
            }

            // Statuses after a cancel are dropped, so the cancel gives no result message.
            getStatus().observe(this@EditZalvalixActivity) { status ->
                // 成功/失败提示
                if (isCancelled()) {
                    Logger2.log("正在停止上传文件操作")
                    return@observe
                }
                // Closing the dialog for a result is no cancel: its cancel-on-dismiss is dropped
                // first.
                tipsLoadingDialog.setOnDismissListener(null)
                tipsLoadingDialog.dismissDialog()
                // Statuses 0 to 5 each show their own message. Any other value only closes the
                // progress dialog and shows nothing.
                when(status){
                    0 ->{
                        showTipsDialog(getString(R.string.Main_2_D_0082))
                    }
                    1 ->{
                        showTipsDialog(getString(R.string.Go_2_D_0001))
                    }
                    2 ->{
                        showTipsDialog(getString(R.string.Go_2_D_0002))
                    }
                    3 ->{
                        showTipsDialog(getString(R.string.Go_2_D_0003))
                    }
                    4 ->{
                        showTipsDialog(getString(R.string.Go_2_D_0004))
                    }
                    5 ->{
                        showTipsDialog(getString(R.string.Go_2_D_0005))
                    }
                }
            }
        }
    }

    /**
     * Shows the count followed by a unit string. Over 50000 the text turns red: 50001 is red and
     * 50000 stays grey.
     */
    fun updateCharCount(size: Int) {
        binding.textEight.setText("$size${getString(R.string.Go_2_D_0124)}")
        if (size > 50000) {
            binding.textEight.setTextColor(ContextCompat.getColor(this, R.color.red))
        } else {
            binding.textEight.setTextColor(ContextCompat.getColor(this, R.color.grey_font))
        }
    }

    /**
     * The preview hint is visible only while the text is empty.
     */
    fun updatePreviewArea(size: Int) {
        // 内容为空时显示预览区提示
        val view = binding.tvPreviewArea
        if (size==0){
            view.setViewVisible()
        }else{
            view.setViewGone()
        }
    }
    /**
     * 初始化事件监听器（如点击事件、文本变更等）
     */
    override fun initView() {
        // Both view models are bound before any listener below can write to them.
        bindViewModel(viewModel)
        // 初始化命令类的 ViewModel
        bindViewModel(settingCommandViewModel)

        // 返回按钮
        clickFlow(binding.ivBack).onEach {
            // Saves before finishing, the same as the system back path in onBackPressed.
            exitEditor()
        }.launchIn(uiScope)

        /**==========     标题     ==========**/
        binding.etZalvalixTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Log.d("jdoe","beforeTextChanged $s")

            }

            // The title is trimmed on every change before it reaches the view model, so "  Talk "
            // is stored as "Talk". The other two callbacks only log.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.d("jdoe","start:$start before:$before count:$count")
                val tarStr = s?.toString() ?: ""
                val name = tarStr.trim()
                viewModel.setTitle(name)
            }

            override fun afterTextChanged(s: Editable?) {
                Log.d("jdoe","afterTextChanged $s")
            }
        })


        /**==========     提词器内容文本输入     ==========**/
        // 提词器内容文本输入
        binding.visibleAreaEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The full text goes to the view model together with the change start and the count of
            // inserted characters. The count label and preview hint are refreshed at once,
            // including for empty text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = s?.toString() ?: ""
                viewModel.updateContent(text,start,count)
                updateCharCount(text.length)
                updatePreviewArea(text.length)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        /**==========     撤销     ==========**/
        //撤销
        clickFlow(binding.llCancel).onEach {
        }.launchIn(uiScope)
        /**==========     重做     ==========**/
        //重做
        clickFlow(binding.llRedo).onEach {
        }.launchIn(uiScope)



        /**==========     按半句标点符号换行     ==========**/
        //按半句标点符号换行
        clickFlow(binding.llHalfSentenceBranch).throttleFirst(1000).onEach {
            // Clicks are throttled to one per second. The split is skipped when the half-sentence
            // layout is already active, and branchType changes only when branchModelLive emits.
            if (branchType != 1) viewModel.splitHalfSentenceLines()
        }.launchIn(uiScope)
        /**==========     按句标点符号换行     ==========**/
        //按句标点符号换行
        clickFlow(binding.llSentenceBreak).throttleFirst(1000).onEach {
            if (branchType != 2) viewModel.splitSentenceLines()
        }.launchIn(uiScope)
        /**==========     按段落换行     ==========**/
        //按段落换行
        clickFlow(binding.llWholeBranch).throttleFirst(1000).onEach {
            if (branchType != 3) viewModel.splitEntireSectionBranches()
        }.launchIn(uiScope)

        /**==========     切换到排参     ==========**/
        //切换到排参
        clickFlow(binding.llDetailed).onEach {
            // Opens or closes the parameter panel. Opening also hides the keyboard.
            toggleDetailsColumn()
        }.launchIn(uiScope)

        /**==========     显示模式 按钮切换     ==========**/
        clickFlow(binding.tvManual).onEach {
            // The seek bar is moved to the speed of the active turning mode with isSendCommand
            // false. The command is then sent by the getZalvalixMode observer through
            // sendPromptSyncConfigCommand.
            viewModel.setZalvalixMode(1)
            applyPlaybackSpeedCommand(if (speedMode==2) viewModel.getLinePlaybackSpeedValue() else viewModel.getPagePlaybackSpeedValue(), false)
        }.launchIn(uiScope)
        clickFlow(binding.tvAuto).onEach {
            viewModel.setZalvalixMode(2)
            applyPlaybackSpeedCommand(if (speedMode==2) viewModel.getLinePlaybackSpeedValue() else viewModel.getPagePlaybackSpeedValue(), false)
        }.launchIn(uiScope)

        /**==========     逐行滚动/逐页翻页 按钮 切换 显示     ==========**/
        // 逐页翻页
        clickFlow(binding.tvTurnThePage).onEach {
            // applyPlaybackSpeedCommand picks its range and flags from speedMode, which only the
            // getPageTurningMode observer changes.
            viewModel.setPageTurningMode(1)
            settingCommandViewModel.setTurnPageMode(1)
            applyPlaybackSpeedCommand(viewModel.getPagePlaybackSpeedValue())
        }.launchIn(uiScope)
        // 逐行滚动
        clickFlow(binding.tvTurnALine).onEach {
            viewModel.setPageTurningMode(2)
            settingCommandViewModel.setTurnPageMode(2)
            applyPlaybackSpeedCommand(viewModel.getLinePlaybackSpeedValue())
        }.launchIn(uiScope)


        /**==========     行数 按钮切换     ==========**/
        clickFlow(binding.tvManualDisplayNumber6).onEach {
            // Row buttons only write the view model. The rows observer then stores the value and
            // restyles the buttons.
            viewModel.setDisplaysNumberOfRows(6)
        }.launchIn(uiScope)
        clickFlow(binding.tvManualDisplayNumber7).onEach {
            viewModel.setDisplaysNumberOfRows(7)
        }.launchIn(uiScope)
        clickFlow(binding.tvManualDisplayNumber8).onEach {
            viewModel.setDisplaysNumberOfRows(8)
        }.launchIn(uiScope)
        clickFlow(binding.tvManualDisplayNumber9).onEach {
            viewModel.setDisplaysNumberOfRows(9)
        }.launchIn(uiScope)

        // These auto-group buttons make the same call as the manual ones. The field that receives
        // the value depends on displayMode, not on which group was tapped.
        clickFlow(binding.tvAutoDisplayNumber6).onEach {
            viewModel.setDisplaysNumberOfRows(6)
        }.launchIn(uiScope)
        clickFlow(binding.tvAutoDisplayNumber7).onEach {
            viewModel.setDisplaysNumberOfRows(7)
        }.launchIn(uiScope)
        clickFlow(binding.tvAutoDisplayNumber8).onEach {
            viewModel.setDisplaysNumberOfRows(8)
        }.launchIn(uiScope)
        clickFlow(binding.tvAutoDisplayNumber9).onEach {
            viewModel.setDisplaysNumberOfRows(9)
        }.launchIn(uiScope)

        /**==========     上传到遥控器     ==========**/
        clickFlow(binding.tvUploadToGlasses).throttleFirst(1000L).onEach {
            // Throttled to one upload start per second.
            handleUploadToGlasses()
        }.launchIn(uiScope)


        /**==========     行间距 进度条     ==========**/
        binding.seekBarThree.setProgressListener(object : ProgressListener {
            // While sliding, only the thumb text shows the level from RangeMapper.toLevel. The
            // view model is written on release only.
            override fun onProgressChanged(progress: Float, eventType: SeekBarEvent) {
                when (eventType) {
                    SeekBarEvent.Sliding -> {
                        Logger2.log("进度变更 or 手指滑动 $progress")
                        val convertedValue = RangeMapper.toLevel(progress)

                        // 实时更新文字（不更新viewModel）
                        binding.seekBarThree.setThumbText(convertedValue.toString())

                    }

                    SeekBarEvent.Start -> {
                        // 按下
                    }

                    SeekBarEvent.Release -> {
                        // 松手时更新 ViewModel
                        // 转换为1-4范围
                        when (RangeMapper.toLevel(progress)) {
                            // Levels map inversely to row counts: 1 → 9, 2 → 8, 3 → 7, 4 → 6. Any
                            // other level leaves lineSpacing unchanged, and that unchanged value
                            // is still sent below.
                            1 -> { // 挡位1
                                lineSpacing = 9
                            }
                            2 -> { // 挡位2
                                lineSpacing = 8
                            }
                            3 -> { // 挡位3
                                lineSpacing = 7
                            }
                            4 -> { // 挡位4
                                lineSpacing = 6
                            }
                        }
                        // This goes through the rows observer, which writes lineSpacing or
                        // paragraphStyle depending on displayMode and then restyles that group's
                        // buttons.
                        viewModel.setDisplaysNumberOfRows(lineSpacing)
                    }
                }
            }
        })

        /**==========     滚动速度 进度条     ==========**/
        binding.tsbAutoPlaySpeed.setProgressListener(object : ProgressListener {
            // The thumb range follows speedMode: page mode maps progress onto 5..50, line mode
            // onto 2..20.
            override fun onProgressChanged(progress: Float, eventType: SeekBarEvent) {
                when (eventType) {
                    SeekBarEvent.Sliding -> {
                        Logger2.log("进度变更 or 手指滑动 $progress")
                        val convertedValue =  if ( speedMode==1) RangeMapper.interpolate(5 , 50 , progress)
                        else RangeMapper.interpolate(2 , 20 , progress)

                        binding.tsbAutoPlaySpeed.setThumbText(convertedValue.toString())
                    }

                    SeekBarEvent.Start -> {
                        // 按下
                    }

                    SeekBarEvent.Release -> {
                        // 松手时更新 ViewModel
                        if (speedMode==1){
                            // Once stored, the matching speed observer calls
                            // applyPlaybackSpeedCommand. That call sets the seek bar position and
                            // sends setScrollSpeed.
                            val value = RangeMapper.interpolate(5 , 50 , progress)
                            viewModel.setPagePlaybackSpeed(value)
                        }else{
                            val value  = RangeMapper.interpolate(2 , 20 , progress)
                            viewModel.setLinePlaybackSpeed(value)
                        }
                    }
                }
            }
        })



        /**==========     段落样式 进度条     ==========**/
        // 段落样式
        binding.seekBarOne.setProgressListener(object : ProgressListener {
            // Same scheme as seekBarThree, but the released level is stored in paragraphStyle.
            override fun onProgressChanged(progress: Float, eventType: SeekBarEvent) {
                when (eventType) {
                    SeekBarEvent.Sliding -> {
                        val convertedValue = RangeMapper.toLevel(progress)

                        // 实时更新文字（不更新viewModel）
                        binding.seekBarOne.setThumbText(convertedValue.toString())

                    }
                    SeekBarEvent.Start -> {
                    }
                    SeekBarEvent.Release -> {
                        // 转换为1-4范围
                        when (RangeMapper.toLevel(progress)) {
                            // Same inverse mapping: 1 → 9 through 4 → 6. A level outside 1..4
                            // resends the previous paragraphStyle.
                            1 -> { // 挡位1
                                paragraphStyle = 9
                            }
                            2 -> { // 挡位2
                                paragraphStyle = 8
                            }
                            3 -> { // 挡位3
                                paragraphStyle = 7
                            }
                            4 -> { // 挡位4
                                paragraphStyle = 6
                            }
                        }
                        viewModel.setDisplaysNumberOfRows(paragraphStyle)
                    }
                }
            }
        })

        // The first callback hides the parameter panel and the spacer. Through hideDetailsColumn
        // it also hides the upload button 300 ms later. The second callback shows the upload
        // button and spacer again and saves the data.
        setSoftInputListener(
            {
                hideDetailsColumn()
                binding.space.setViewGone()
            },
            {
                binding.tvUploadToGlasses.setViewVisible()
                viewModel.saveData()
                binding.space.setViewVisible()
            },
        )


    }


    /**
     * Tracks whether the parameter panel is open. toggleDetailsColumn flips it and
     * hideDetailsColumn clears it.
     */
    var detailsVisible = false
    /**
     * Refills the shared TipsDialog and shows it. The empty confirm listener replaces any earlier
     * one.
     */
    fun showTipsDialog(message: String): TipsDialog {
      return tipsDialog.apply {
            setTitleText(getString(R.string.public_tips))
            setMessageText(message)
            setConfirmText(getString(R.string.public_confirm))
            setConfirmListener { }
        }.also {
            it.showDialog()
        }
    }

    /**
     * Once the show callback runs, every dismissal of this dialog calls cancelSync. The
     * confirm button does the same through the listener set where tipsLoadingDialog is created.
     */
    fun showTipsLoadingDialog(progress: Int): TipsLoadingDialog {
        // The progress is set before showing. The dismiss listener installed in the show callback
        // is what the status and tip observers remove before they close the dialog.
        return tipsLoadingDialog.apply {
            setProgress(progress)
        }.also { dialog ->
            dialog.showDialogWithCallback {
                dialog.setOnDismissListener { settingCommandViewModel.cancelSync() }
            }
        }
    }


    /**
     * Without a connection, this shows a toast and does nothing else. Otherwise it starts the
     * upload with the MD5 of the content, the title and the content, and then saves.
     */
    fun handleUploadToGlasses(){
        if (!settingCommandViewModel.isConnected()){
            ToastUtils.showShort(getString(R.string.Main_2_D_0088))
            return
        }

        uiScope.launch {
            val title = viewModel.getTitle()
            val content = viewModel.modifiedZalvalixContent
            // With an empty title, the default zalvalix is loaded and title2 is read again
            // after 100 ms. The content uploaded is still the text captured above.
            if (title.isEmpty()    ){
                viewModel.loadDefaultZalvalix()
                delay(100)
                settingCommandViewModel.uploadPrompt(Md5Util.md5(content),viewModel.getTitle(),content)
            }else{
                settingCommandViewModel.uploadPrompt(Md5Util.md5(content),title,content)
            }
            // Runs right after uploadPrompt returns. Whether the upload itself has finished by
            // then depends on uploadPrompt.
            viewModel.saveData()
        }
    }

    /**
     * Marks exactly one of the three branch images as selected for branchType 1, 2 or 3. Any other
     * value leaves the selection as it was.
     */
    fun updateBranchButtons(): Go2DeviceScreenBinding = binding.apply {
        when (branchType) {
            1 -> { //半句分支
                imageThree.isSelected = true
                imageFour.isSelected = false
                imageSix.isSelected = false
            }
            2 -> { //整句分支
                imageThree.isSelected = false
                imageFour.isSelected = true
                imageSix.isSelected = false
            }
            3 -> { //整段分支
                imageThree.isSelected = false
                imageFour.isSelected = false
                imageSix.isSelected = true
            }
        }
    }

    /**
     * The show path runs in a coroutine after hiding the keyboard. The hide path runs at once.
     * Both swap the arrow icon.
     */
    fun toggleDetailsColumn() = binding.apply { //切换排参面板的显示与隐藏
        detailsVisible = !detailsVisible

        if (detailsVisible){
            uiScope.launch {
                hideKeyboard()
                ivTriangles.setViewVisible()
                clDetail.setViewVisible()
                imageTwo.setImageDrawable(ContextCompat.getDrawable(this@EditZalvalixActivity,
                    R.drawable.ic_edit_show
                ))
            }
        }else{
            Logger2.log( "隐藏详情栏")
            ivTriangles.setViewGone()
            clDetail.setViewGone()
            imageTwo.setImageDrawable(ContextCompat.getDrawable(this@EditZalvalixActivity,
                R.drawable.ic_edit_hide
            ))
        }
    }

    /**
     * Clears the flag and hides the panel. The upload button is hidden only after a further 300 ms
     * delay.
     */
    fun hideDetailsColumn() = binding.apply {
        // 隐藏详情栏
        uiScope.launch {
            detailsVisible = false
            ivTriangles.setViewGone()
            clDetail.setViewGone()
            imageTwo.setImageDrawable(ContextCompat.getDrawable(this@EditZalvalixActivity,
                R.drawable.ic_edit_hide
            ))
            delay(300)
            tvUploadToGlasses.setViewGone()
        }
    }

    /**
     * Shows the active group, dims the other tab, then refreshes that group's row buttons. That
     * refresh also sets fontSize and redraws the text.
     */
    fun updateModeViews() = binding.apply { // 更新模式视图的显示状态
        if (displayMode==1){
            groupManual.setViewVisible()
            groupAuto.setViewGone()
            tvManual.setTextColor(ContextCompat.getColor(this@EditZalvalixActivity, R.color.white))
            tvAuto.setTextColor(ContextCompat.getColor(this@EditZalvalixActivity, R.color.white_5))
            updateParagraphButtons()
        }else {
            groupManual.setViewGone()
            groupAuto.setViewVisible()
            tvManual.setTextColor(ContextCompat.getColor(this@EditZalvalixActivity, R.color.white_5))
            tvAuto.setTextColor(ContextCompat.getColor(this@EditZalvalixActivity, R.color.white))
            updateFontSizeButtons()
        }
    }

    /**
     * Highlights the manual button that matches lineSpacing and copies the value into fontSize.
     * For a value outside 6..9, buttons and fontSize stay unchanged, but the text is still
     * redrawn.
     */
    fun updateParagraphButtons() = binding.apply {
        val selectedColor = ContextCompat.getColor(this@EditZalvalixActivity, R.color.edit_selected)
        val normalColor = ContextCompat.getColor(this@EditZalvalixActivity, R.color.edit_normal)
        val selectedDrawable = ContextCompat.getDrawable(this@EditZalvalixActivity, R.drawable.shape_traslate_stroke_2_white_radius_8_grey)
        val normalDrawable = ContextCompat.getDrawable(this@EditZalvalixActivity, R.drawable.shape_radius_8_dk_grey)

        when (lineSpacing) {
            6 -> {
                tvManualDisplayNumber6.setTextColor(selectedColor)
                tvManualDisplayNumber6.setBackgroundDrawable(selectedDrawable)
                tvManualDisplayNumber7.setTextColor(normalColor)
                tvManualDisplayNumber7.setBackgroundDrawable(normalDrawable)
                tvManualDisplayNumber8.setTextColor(normalColor)
                tvManualDisplayNumber8.setBackgroundDrawable(normalDrawable)
                tvManualDisplayNumber9.setTextColor(normalColor)
                tvManualDisplayNumber9.setBackgroundDrawable(normalDrawable)
                fontSize = 6
            }

            7 -> {
                tvManualDisplayNumber6.setTextColor(normalColor)
                tvManualDisplayNumber6.setBackgroundDrawable(normalDrawable)
                tvManualDisplayNumber7.setTextColor(selectedColor)
                tvManualDisplayNumber7.setBackgroundDrawable(selectedDrawable)
                tvManualDisplayNumber8.setTextColor(normalColor)
                tvManualDisplayNumber8.setBackgroundDrawable(normalDrawable)
                tvManualDisplayNumber9.setTextColor(normalColor)
                tvManualDisplayNumber9.setBackgroundDrawable(normalDrawable)
                fontSize = 7
            }

            8 -> {
                tvManualDisplayNumber6.setTextColor(normalColor)
                tvManualDisplayNumber6.setBackgroundDrawable(normalDrawable)
                tvManualDisplayNumber7.setTextColor(normalColor)
                tvManualDisplayNumber7.setBackgroundDrawable(normalDrawable)
                tvManualDisplayNumber8.setTextColor(selectedColor)
                tvManualDisplayNumber8.setBackgroundDrawable(selectedDrawable)
                tvManualDisplayNumber9.setTextColor(normalColor)
                tvManualDisplayNumber9.setBackgroundDrawable(normalDrawable)
                fontSize = 8
            }

            9 -> {
                tvManualDisplayNumber6.setTextColor(normalColor)
                tvManualDisplayNumber6.setBackgroundDrawable(normalDrawable)
                tvManualDisplayNumber7.setTextColor(normalColor)
                tvManualDisplayNumber7.setBackgroundDrawable(normalDrawable)
                tvManualDisplayNumber8.setTextColor(normalColor)
                tvManualDisplayNumber8.setBackgroundDrawable(normalDrawable)
                tvManualDisplayNumber9.setTextColor(selectedColor)
                tvManualDisplayNumber9.setBackgroundDrawable(selectedDrawable)
                fontSize = 9
            }

            else -> {

            }
        }
        // The text is laid out again using the row count that was just chosen.
        setVisibleAreaText(viewModel.modifiedZalvalixContent)
    }

    /**
     * The auto-group version of updateParagraphButtons. It reads paragraphStyle and writes
     * fontSize in the same way.
     */
    fun updateFontSizeButtons() = binding.apply {
        val selectedColor = ContextCompat.getColor(this@EditZalvalixActivity, R.color.edit_selected)
        val normalColor = ContextCompat.getColor(this@EditZalvalixActivity, R.color.edit_normal)
        val selectedDrawable = ContextCompat.getDrawable(this@EditZalvalixActivity, R.drawable.shape_traslate_stroke_2_white_radius_8_grey)
        val normalDrawable = ContextCompat.getDrawable(this@EditZalvalixActivity, R.drawable.shape_radius_8_dk_grey)

        when (paragraphStyle) {
            6 -> {
                tvAutoDisplayNumber6.setTextColor(selectedColor)
                tvAutoDisplayNumber6.setBackgroundDrawable(selectedDrawable)
                tvAutoDisplayNumber7.setTextColor(normalColor)
                tvAutoDisplayNumber7.setBackgroundDrawable(normalDrawable)
                tvAutoDisplayNumber8.setTextColor(normalColor)
                tvAutoDisplayNumber8.setBackgroundDrawable(normalDrawable)
                tvAutoDisplayNumber9.setTextColor(normalColor)
                tvAutoDisplayNumber9.setBackgroundDrawable(normalDrawable)
                fontSize = 6
            }

            7 -> {
                tvAutoDisplayNumber6.setTextColor(normalColor)
                tvAutoDisplayNumber6.setBackgroundDrawable(normalDrawable)
                tvAutoDisplayNumber7.setTextColor(selectedColor)
                tvAutoDisplayNumber7.setBackgroundDrawable(selectedDrawable)
                tvAutoDisplayNumber8.setTextColor(normalColor)
                tvAutoDisplayNumber8.setBackgroundDrawable(normalDrawable)
                tvAutoDisplayNumber9.setTextColor(normalColor)
                tvAutoDisplayNumber9.setBackgroundDrawable(normalDrawable)
                fontSize = 7
            }

            8 -> {
                tvAutoDisplayNumber6.setTextColor(normalColor)
                tvAutoDisplayNumber6.setBackgroundDrawable(normalDrawable)
                tvAutoDisplayNumber7.setTextColor(normalColor)
                tvAutoDisplayNumber7.setBackgroundDrawable(normalDrawable)
                tvAutoDisplayNumber8.setTextColor(selectedColor)
                tvAutoDisplayNumber8.setBackgroundDrawable(selectedDrawable)
                tvAutoDisplayNumber9.setTextColor(normalColor)
                tvAutoDisplayNumber9.setBackgroundDrawable(normalDrawable)
                fontSize = 8
            }

            9 -> {
                tvAutoDisplayNumber6.setTextColor(normalColor)
                tvAutoDisplayNumber6.setBackgroundDrawable(normalDrawable)
                tvAutoDisplayNumber7.setTextColor(normalColor)
                tvAutoDisplayNumber7.setBackgroundDrawable(normalDrawable)
                tvAutoDisplayNumber8.setTextColor(normalColor)
                tvAutoDisplayNumber8.setBackgroundDrawable(normalDrawable)
                tvAutoDisplayNumber9.setTextColor(selectedColor)
                tvAutoDisplayNumber9.setBackgroundDrawable(selectedDrawable)
                fontSize = 9
            }

            else -> {

            }
        }
        setVisibleAreaText(viewModel.modifiedZalvalixContent)
    }

    /**
     * Redraws the edit area with the given content, laid out by the current fontSize.
     */
    fun setVisibleAreaText(content: String){
        binding.visibleAreaEdit.setTextForRows(content,fontSize)

    }

    /**
     * Styles the two turning buttons and the speed label for speedMode, then passes the mode to
     * the edit view.
     */
    fun updateTurnModeButtons() = binding.apply {

        val selectedColor = ContextCompat.getColor(this@EditZalvalixActivity, R.color.edit_selected)
        val normalColor = ContextCompat.getColor(this@EditZalvalixActivity, R.color.edit_normal)
        val selectedDrawable = ContextCompat.getDrawable(this@EditZalvalixActivity, R.drawable.shape_traslate_stroke_2_white_radius_8_grey)
        val normalDrawable = ContextCompat.getDrawable(this@EditZalvalixActivity, R.drawable.shape_radius_8_dk_grey)

        if (speedMode == 1) {// 逐页翻页
            tvTurnThePage.setTextColor(selectedColor)
            tvTurnThePage.setBackgroundDrawable(selectedDrawable)
            tvTurnALine.setTextColor(normalColor)
            tvTurnALine.setBackgroundDrawable(normalDrawable)
            val string = getString(R.string.Go_2_D_0046)
            tsbAutoPlaySpeed.setLabelText(string)
        } else {// 逐行滚动
            tvTurnThePage.setTextColor(normalColor)
            tvTurnThePage.setBackgroundDrawable(normalDrawable)
            tvTurnALine.setTextColor(selectedColor)
            tvTurnALine.setBackgroundDrawable(selectedDrawable)
            val string = getString(R.string.Go_2_D_0048)
            tsbAutoPlaySpeed.setLabelText(string)
        }
        visibleAreaEdit.setPageTurningType(speedMode)
    }

    fun hideKeyboard() {
        // 隐藏键盘
        binding.visibleAreaEdit.hideEditTextKeyboard(this)
    }

    /**
     * The first argument is 1 in displayMode 1 and 2 otherwise. Example: displayMode 1 with
     * fontSize 8 sends setScrollLine(1, 8).
     */
    fun sendTextSizeCommand() {
        val displaysNumberOfRows = if (displayMode==1) 1 else 2
        settingCommandViewModel.setScrollLine(displaysNumberOfRows, fontSize)

    }

    /**
     * Used by the back icon. It saves first so that edits are kept when the screen closes.
     */
    private fun exitEditor() {
        viewModel.saveData()
        finish()
    }

    /**
     * Saves before the default back handling closes the screen.
     */
    override fun onBackPressed() {
        viewModel.saveData()
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        Logger2.log( "bg height:${binding.separator.height}")

    }

    /**
     * Converts the speed back to a seek-bar position within the active mode's range and shows the
     * speed as thumb text. Example: page mode, speed 20 → percentOf(5, 50, 20), thumb "20", and if
     * sending, setScrollSpeed(20, true, lineSpacing). With isSendCommand false, only the seek bar
     * moves.
     */
    fun applyPlaybackSpeedCommand(playbackSpeed: Int,isSendCommand:Boolean = true) {

        if (speedMode == 1) {// 逐页翻页
            val seekBarProgress = RangeMapper.percentOf(5, 50, playbackSpeed)
            Logger2.log("走了 PagePlaybackSpeed seekBarProgress:$seekBarProgress  playSeed:$playbackSpeed")
            binding.tsbAutoPlaySpeed.setProgressWithText(seekBarProgress, playbackSpeed.toString())
            if (isSendCommand) settingCommandViewModel.setScrollSpeed(playbackSpeed, speedMode == 1 , lineSpacing)

        } else {// 逐行滚动
            val seekBarProgress = RangeMapper.percentOf(2, 20, playbackSpeed)

            Logger2.log("走了 LinePlaybackSpeed seekBarProgress:$seekBarProgress  playSeed:$playbackSpeed")
            binding.tsbAutoPlaySpeed.setProgressWithText(seekBarProgress, playbackSpeed.toString())
            if (isSendCommand) settingCommandViewModel.setScrollSpeed(playbackSpeed, speedMode == 1 , lineSpacing)
        }


    }

    /**
     * Sends the full display configuration of the given zalvalix in one syncConfig call. It runs
     * when a zalvalix is loaded or inserted and on each display-mode change.
     */
    fun sendPromptSyncConfigCommand(zalvalixV2: ZalvalixV2?) {
        // A null zalvalix only logs and sends nothing.
        val zalvalixV2 = zalvalixV2 ?: run{
            Logger2.log("zalvalixV2 is NULL")
            return
        }
        Logger2.log("handleSendPromptSyncConfigCommand line:${zalvalixV2.playbackSpeed} page:${zalvalixV2.pagePlaybackSpeed}")

        // The row count is passed in three positions. The speed is chosen by this activity's
        // speedMode, not by zalvalixV2.pageTurningMode.
        settingCommandViewModel.syncConfig(
            zalvalixV2.displaysNumberOfRows,
            zalvalixV2.displaysNumberOfRows,
            zalvalixV2.pageTurningMode,
            if (speedMode == 2) zalvalixV2.playbackSpeed else zalvalixV2.pagePlaybackSpeed,
            zalvalixV2.displaysNumberOfRows
        )
    }

}
