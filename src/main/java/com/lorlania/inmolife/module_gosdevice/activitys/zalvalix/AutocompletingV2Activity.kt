/*
 * Runs a prompter screen. It loads a stored text by id, splits it into pages sized by font size
 * and display type, shows the pages in a list and sends the current page to the glasses through
 * GlassesCommandSender. Page turns come from touch gestures, volume and D-pad keys, glasses
 * commands on the event bus and, in auto mode, a delayed Handler message. Each turn updates
 * currentPage, originalIndex and currentPageContent, sends the page, then scrolls the list and
 * refreshes the adapter. Changing font size or display type repaginates around the start offset of
 * the current page, so the reading position is kept. Settings are restored in onCreate and saved
 * in onDestroy, and reading progress is written back in onPause.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.zalvalix

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.VibrateUtils
import com.blankj.utilcode.util.GsonUtils
import com.lorlania.inmolife.module_base.dialogs.ConfirmDialog
import com.lorlania.inmolife.module_go2device.bean.ZalvalixSettingBean
import com.lorlania.inmolife.module_gosdevice.fragments.zalvalix.ZalvalixViewModel
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.lorlania.inmolife.module_gosdevice.utils.bt.GlassesCommandSender
import device.bean.PromptBean
import logging.Logger2
import eventbus.EventBus as CommandBus
import gosdevice.LayoutIds
import baseres.ColorRes
import baseres.DimenRes
import baseres.DrawableRes
import baseres.StringRes
import databinding.ActivityAutocompletingV2Binding
import adapters.AutocompleteAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.regex.Pattern
import java.util.stream.Collectors
import kotlin.math.abs

/**
 * ARouter opens this screen by this path; onCreate then calls inject, which copies the "id" and
 * "progressPage" extras into zalvalixId and initialPage.
 */
@Route(path = "/module_gosdevice/activitys/zalvalix/AutocompletingV2Activity")
class AutocompletingV2Activity : AppCompatActivity() {

    /**
     * Both tables use the same four font sizes. The order of fontSizeOptions ties indices 0..3 to
     * the 22/26/30/34 buttons and to mapFontSizeToIndex. A font size missing from pageLayoutTable
     * makes paginateText throw on its !! lookups.
     */
    companion object {
        // key为字体大小，value分别是单页基准行数和平均每行字符数
        val pageLayoutTable: HashMap<Int, Array<Int>> = object : HashMap<Int, Array<Int>>() {
            init {
                // Example: at size 22 a page holds 11 rows of 20 width units. A character above
                // 0xFF counts 1 unit and any other 0.5, so a row fits roughly 40 Latin letters.
                put(22, arrayOf(11, 20))
                put(26, arrayOf(9, 19))
                put(30, arrayOf(7, 17))
                put(34, arrayOf(6, 15))
            }
        }

        val fontSizeOptions: IntArray = intArrayOf(22, 26, 30, 34)
    }

    /**
     * 1 shows the settings panel and lets the list scroll. 2 is full screen, where vertical swipes
     * flip single pages and, in auto mode, the timer runs.
     */
    private var displayMode = 1 // 是否是全屏状态
    /**
     * Start offsets into sourceText, with one more entry than there are pages. Entry 0 is 0 and
     * entry n is the summed length of pages 1..n, so page p starts at entry p-1.
     */
    private val pageStartIndices: MutableList<Int> = ArrayList()
    private lateinit var viewModel: ZalvalixViewModel

    /**
     * Used only to post the delayed hiding of the page-turn hints.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Filled from the "id" extra. It loads the text from the view model and, in onPause, picks the
     * item whose progress is stored.
     */
    @JvmField
    var zalvalixId: Int = 0

    /**
     * Filled from "progressPage". The value 1 forces a start at page 1, whatever progress is
     * stored.
     */
    @JvmField
    var initialPage: Int = 0


    private lateinit var binding: ActivityAutocompletingV2Binding
    /**
     * Set by every page turn and cleared only in onDestroy. While it is true, the global layout
     * listener does not update pageHeight.
     */
    private var pageTurning = false
    /**
     * Set true only by startAutoPlay and cleared by pauseAutoPlay and the manual mode button.
     * restartFromFirstPage checks it to decide whether to restart the timer.
     */
    private var autoPlaying: Boolean = false // 是否自动播放中
    /**
     * 1 is manual turning and 2 is timed auto turning. It is restored from DeviceInfo settings and
     * saved back there.
     */
    private var pageMode = 1 // 是否是自动播放模式

    /**
     * Seconds between auto page turns, multiplied by 1000 when a turn is scheduled; the seek bar
     * limits it to 10..30.
     */
    private var pageSpeed = 12 // 播放间隔时间

    /**
     * Must be a key of pageLayoutTable for pagination to work.
     */
    private var fontSize = 26

    /**
     * 1 normal, 2 two-section, 3 full-screen, 4 word spacing. Types 2 to 4 halve the rows per page
     * and change what sendTextToDevice sends.
     */
    private var displayType = 1

    private var layoutManager: LinearLayoutManager? = null

    /**
     * Character offset in sourceText where the current page starts. paginateWholeText splits the
     * text here, so after any repagination a page boundary falls on this offset.
     */
    private var originalIndex = 0
    /**
     * 1-based page number. The list is scrolled to this same number as an item position.
     */
    private var currentPage = 1
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than replaced.
     */
    private val displayedPages: MutableList<String> = ArrayList()
    private var adapter: AutocompleteAdapter? = null
    private var sourceText: String? = null
    /**
     * Set by paginateWholeText and equal to pageStartIndices.size - 1.
     */
    private var pageCount = 0 // 页面数量
    private var pageHeight = 0

    // 是否是向下滑（是否是向下滚动）
    private var swipeDown = false

    /**
     * Separate debounce clocks for touch swipes, hardware keys and glasses commands. Each input
     * source ignores a turn within pageFlipIntervalMs of its own previous turn, but not of another
     * source's turn.
     */
    private var lastSwipeTime: Long = 0
    private var lastKeyTime: Long = 0
    private var lastRemoteTime: Long = 0
    private val pageFlipIntervalMs: Long = 500
    /**
     * Y where the gesture started, supplied by the list's motion callback. A value of 0 disables
     * swipe turning on ACTION_UP.
     */
    private var touchAnchorY = 0f
    /**
     * calculatePageProgress reads this field, not its page argument, so it must be set to the new
     * page before progress is computed or sent.
     */
    private var currentPageContent = ""

    // 是否是用户手动滑动 , activity销毁时需要重置
    private var userDragging = false

    /**
     * Page texts from the latest pagination. Each paginateWholeText result replaces it, and it is
     * indexed with currentPage - 1.
     */
    private var pageContents: MutableList<String> = ArrayList()

    private val autoPageMessage = 10002


    /**
     * Each delivery removes any other pending turn message before turning. That way the two
     * messages queued by startAutoPlay, one through enterFullScreen and one directly, produce a
     * single turn. turnToNextPage then queues the next message while in auto mode.
     */
    private val autoPageHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == autoPageMessage) {
                Logger2.log("翻页时间到，下一页")
                removeMessages(autoPageMessage)
                turnToNextPage()
            }
        }
    }

    /**
     * Only ACTION_DOWN is handled here. Up, down and volume keys turn at most one page per 500 ms
     * and are consumed, so the volume does not change. Left and right are swallowed. Enter toggles
     * full screen only in auto mode and is still passed on to super.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            val keyCode = event.keyCode
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_VOLUME_UP -> {
                    userDragging = false
                    if (System.currentTimeMillis() - lastKeyTime <= pageFlipIntervalMs) return true
                    lastKeyTime = System.currentTimeMillis()
                    turnToPreviousPage()
                    // In auto mode a key turn restarts the countdown through startAutoPlay, which
                    // also enters full screen.
                    if (pageMode==2) {
                        restartAutoTimer()
                    }
                    return true
                }

                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    userDragging = false
                    if (System.currentTimeMillis() - lastKeyTime <= pageFlipIntervalMs) return true
                    lastKeyTime = System.currentTimeMillis()
                    turnToNextPage()
                    if (pageMode==2) {
                        restartAutoTimer()
                    }
                    return true
                }

                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> return true
                KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                    if (pageMode == 2) {
                        userDragging = false
                        if (displayMode == 1) {
                            enterFullScreen()
                        }else{
                            exitFullScreen()
                        }
                    }
                    return super.dispatchKeyEvent(event)
                }

                else -> return super.dispatchKeyEvent(event)
            }
        }
        return super.dispatchKeyEvent(event)
    }

    //region 生命周期相关
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAutocompletingV2Binding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run before zalvalixId and initialPage are read below, because it copies the intent
        // extras into them.
        ARouter.getInstance().inject(this)

        viewModel = ViewModelProvider(this).get(ZalvalixViewModel::class.java)

        // Listeners are registered before the early return below, and onDestroy unregisters them
        // in either case.
        registerCommandListeners()

        initDialogs()

        // Opens the prompt session on the glasses; onDestroy closes it with endPrompt.
        connectZalvalixDevice()

        val bean = viewModel.getItem(zalvalixId)
        // Without a stored item the method stops here, so no settings, list or pages are set up.
        if (bean == null)return
        // Carriage returns are removed so the offsets in pageStartIndices refer to this cleaned
        // text.
        sourceText = bean.content.replace("\r", "")
        // Example: initialPage 1 or stored progressPage 0 gives page 1. Stored progress 5 with
        // initialPage 0 gives page 5, which is clamped to the page count after pagination.
        currentPage = if(initialPage == 1 || bean.progressPage == 0){
            1
        }else{
            bean.progressPage
        }
        Logger2.log("从配置中获取到的提词进度： $currentPage")

        val cacheSettingData = DeviceInfo.getZalvalixSetting()
        Logger2.log("本地保存的提词配置： ${if (cacheSettingData == null) "" else GsonUtils.toJson(cacheSettingData)}")
        pageMode = cacheSettingData?.pageModel?:pageMode
        pageSpeed = cacheSettingData?.pageSpeed?:pageSpeed
        fontSize = cacheSettingData?.fontSize?:fontSize
        displayType = cacheSettingData?.displayType?:displayType
        // A stored displayType of 0 becomes normal (1).
        if (displayType == 0) {
            displayType = 1
        }
        // Also builds the RecyclerView and adapter, which must exist before the pages are added
        // and scrolled to below.
        applySavedSettings()

        setupClickListeners()


        // 分页
        pageContents = paginateWholeText(sourceText!!,fontSize,displayType)// 进入页面

        // originalIndex is still 0 here, so the whole text was paginated forward from its start.
        // The pages are then copied into the adapter's list.
        displayedPages.addAll(pageContents)
        // Stored progress beyond the new page count, for example one saved at a smaller font size,
        // falls back to the last page.
        if (currentPage > pageContents.size) currentPage = pageContents.size


        if(currentPage==1){
            binding.backToFirstPageButton.visibility = View.GONE
            // Page 1 starts at offset 0.
            originalIndex = pageStartIndices[0]
            // 展示
            currentPageContent = pageContents[0]

            adapter?.apply {
                // The page number itself is used as the scroll position in the list.
                layoutManager?.scrollToPositionWithOffset(currentPage,resources.getDimension(DimenRes.pageScrollOffset).toInt())
                updateContent(1,fontSize,displayType)
                setSearchText( "${calculatePageProgress(1)}%")
            }
        }else{
            binding.backToFirstPageButton.visibility = View.VISIBLE
            if (currentPage > pageStartIndices.size) currentPage = pageStartIndices.size

            originalIndex = pageStartIndices[currentPage-1]

            // 展示
            currentPageContent = pageContents[currentPage - 1]
            adapter?.apply {
                layoutManager?.scrollToPositionWithOffset(currentPage,resources.getDimension(DimenRes.pageScrollOffset).toInt())
                updateContent(currentPage,fontSize,displayType)
                setSearchText( "${calculatePageProgress(currentPage)}%")
            }
        }

        // In auto mode nothing is sent yet: the continue hint waits for a tap, and the tap enters
        // full screen and sends the page.
        if (pageMode == 2) {
            // 自动翻页模式下先暂停，等待用户点击继续
            pauseAutoPlay()
        }else{
            lifecycleScope.launch {
                // The coroutine is tied to the activity lifecycle, so the send is dropped if the
                // activity is destroyed within the delay.
                delay(100) //要在页面切换之后
                sendTextToDevice(currentPageContent)
            }
        }
        // 弹窗
        showPermissionDialogIfNeeded()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterCommandListeners()
        // Closes the glasses session that connectZalvalixDevice opened.
        GlassesCommandSender.getInstance().endPrompt()

        // Drops a pending auto turn so the handler does not turn a page after destruction.
        autoPageHandler.removeMessages(autoPageMessage)

        // 销毁弹窗
        permissionDialog?.dismiss()
        airplaneExitDialog?.dismiss()
        exitDialog?.dismiss()

        // 缓存提词配置
        val settingBean = ZalvalixSettingBean(pageMode,pageSpeed,fontSize,displayType)
        // Saves the four settings that onCreate reads back through DeviceInfo.getZalvalixSetting.
        DeviceInfo.saveZalvalixSetting(settingBean)

        pageTurning = false
        userDragging = false

        lastSwipeTime = 0L
        lastKeyTime = 0L
        lastRemoteTime = 0L
    }

    override fun onPause() {
        super.onPause()
        Logger2.log("onPause(), 更新提词数据,id:$zalvalixId, 当前提词进度：$currentPage")
        // 保存提词进度
        if (zalvalixId>=0 && currentPage >= 1) {

            if (currentPage > pageStartIndices.size) {
                currentPage = pageStartIndices.size
            }

            // Progress is written to the stored item every time the screen pauses, not only on
            // exit; a missing item is skipped.
            val bean = viewModel.getItem(zalvalixId)
            Logger2.log("viewModel.update bean: ${GsonUtils.toJson(bean)}")
            bean?.progressPage = currentPage
            if (bean != null) viewModel.updateItem(bean)
        }
    }

    override fun onResume() {
        super.onResume()
        // 尽可能把最后一次的位置还原
        layoutManager?.scrollToPositionWithOffset(currentPage,resources.getDimension(DimenRes.pageScrollOffset).toInt())
    }
    //endregion

    private fun setupClickListeners() {
        // 退出
        binding.exitButton.setOnClickListener {
            // In airplane mode, leaving goes through exitDialog, whose confirm calls finish;
            // otherwise the screen closes at once.
            if (isAirplaneModeOn()){
                // 飞行模式下不能退出
                exitDialog?.show()
            } else{
                // 正常退出
                finish()
            }
        }

        // 提显
        binding.promptDisplayButton.setOnClickListener {
            // Neither of these two dialogs is given a confirm action in initDialogs, so they only
            // show their text.
            if (isAirplaneModeOn()){
                airplaneExitDialog?.show()
            } else{
                permissionDialog?.show()
            }
        }

        // 回到第一页
        binding.backToFirstPageButton.setOnClickListener {
            restartFromFirstPage()
        }

        // Consuming ACTION_DOWN keeps touches on the settings panel from reaching the views behind
        // it.
        binding.settingsPanel.setOnTouchListener { v, event ->
            event.action == MotionEvent.ACTION_DOWN
        }

        // 翻页方式
        binding.manualPageModeButton.setOnClickListener {
            // Switching to manual hides the continue hint, calls updateDevicePlayback(false) and
            // cancels any pending auto turn.
            if (pageMode == 1) return@setOnClickListener

            pageMode = 1
            updatePageModeButtons(pageMode)
            //去掉自动模式的布局相关数据
            binding.continueHint.visibility = View.GONE

            updateDevicePlayback(false)
            if (autoPlaying) {
                Logger2.log("停止自动翻页")
                autoPlaying = false
                autoPageHandler.removeMessages(autoPageMessage)
            }
        }

        binding.autoPageModeButton.setOnClickListener {
            if (pageMode == 2) return@setOnClickListener
            pageMode = 2
            updatePageModeButtons(pageMode)
            // Auto mode starts paused with the continue hint showing; the timer begins only when
            // full screen is entered.
            pauseAutoPlay()
        }

        // 字体大小
        binding.fontSize22Button.setOnClickListener {
            // Each size button does nothing when its size is already selected. Otherwise the text
            // is repaginated around the current page start, so reading continues at the same
            // place.
            if (fontSize ==fontSizeOptions[0]) return@setOnClickListener
            fontSize = fontSizeOptions[0]
            updateFontSizeButtons()
            repaginateForFontSize(fontSize)
        }
        binding.fontSize26Button.setOnClickListener {
            if (fontSize == fontSizeOptions[1]) return@setOnClickListener
            fontSize = fontSizeOptions[1]
            updateFontSizeButtons()
            repaginateForFontSize(fontSize)
        }
        binding.fontSize30Button.setOnClickListener {
            if (fontSize == fontSizeOptions[2]) return@setOnClickListener
            fontSize = fontSizeOptions[2]
            updateFontSizeButtons()
            repaginateForFontSize(fontSize)
        }
        binding.fontSize34Button.setOnClickListener {
            if (fontSize == fontSizeOptions[3]) return@setOnClickListener
            fontSize = fontSizeOptions[3]
            updateFontSizeButtons()
            repaginateForFontSize(fontSize)
        }

        // 展示方式
        binding.normalTypeButton.setOnClickListener {
            // Display type buttons follow the same pattern: types 2 to 4 halve the rows per page,
            // and type 1 restores the full count.
            if (displayType == 1) return@setOnClickListener
            displayType = 1
            updateDisplayTypeButtons(displayType)
            repaginateForDisplayType(displayType)
        }
        binding.twoSectionTypeButton.setOnClickListener {
            if (displayType == 2) return@setOnClickListener
            displayType = 2
            updateDisplayTypeButtons(displayType)
            repaginateForDisplayType(displayType)
        }
        binding.fullScreenTypeButton.setOnClickListener {
            if (displayType == 3) return@setOnClickListener
            displayType = 3
            updateDisplayTypeButtons(displayType)
            repaginateForDisplayType(displayType)
        }
        binding.wordSpacingTypeButton.setOnClickListener {
            if (displayType == 4) return@setOnClickListener
            displayType = 4
            updateDisplayTypeButtons(displayType)
            repaginateForDisplayType(displayType)
        }
    }

    //region 初始化相关
    private fun setupRecyclerView() {
        // The adapter keeps a reference to displayedPages, so later clear and addAll calls on that
        // list change what it shows.
        adapter  = AutocompleteAdapter(this, displayedPages)
        layoutManager = LinearLayoutManager(this)
        binding.pageRecyclerView.setLayoutManager(layoutManager)
        // Fast scroll is on in normal mode; enterFullScreen turns it off and exitFullScreen turns
        // it back on.
        binding.pageRecyclerView.setFastScrollEnabled(displayMode == 1)
        adapter!!.setHeaderView(
            LayoutInflater.from(this).inflate(LayoutIds.pageHeader, binding.pageRecyclerView, false)
        )
        adapter!!.setFooterView(
            LayoutInflater.from(this).inflate(LayoutIds.pageFooter, binding.pageRecyclerView, false)
        )
        // The list reports the Y where each gesture started. In full-screen mode that value is
        // compared with the release Y.
        binding.pageRecyclerView.setMotionEventCallBack { estimateDirection: Float ->
            touchAnchorY = estimateDirection // 0: 初始停止；
        }
        // In normal mode, a release without dragging settles on a page at once, and a drag is
        // handled when scrolling goes idle. In full screen every touch is consumed so the list
        // does not scroll by hand. Releasing above the start point turns forward and releasing
        // below turns back, each at most once per 500 ms.
        binding.pageRecyclerView.setOnTouchListener { _, event: MotionEvent ->
            if (displayMode == 1) { // 滚动模式
                if (event.action == MotionEvent.ACTION_UP) {
                    if (userDragging) return@setOnTouchListener false
                    onScrollEnd()
                }
            } else if (displayMode == 2) { // 翻页模式
                if (event.action == MotionEvent.ACTION_UP) {
                    val curAnchorY = event.y
                    if (touchAnchorY != 0f) {
                        if (curAnchorY < touchAnchorY) {
                            // 忽略操作后的 0.5 s 内的重复翻页
                            if (System.currentTimeMillis() - lastSwipeTime <= pageFlipIntervalMs) return@setOnTouchListener true
                            lastSwipeTime = System.currentTimeMillis()
                            turnToNextPage()
                        } else if (curAnchorY > touchAnchorY) {
                            if (System.currentTimeMillis() - lastSwipeTime <= pageFlipIntervalMs) return@setOnTouchListener true
                            lastSwipeTime = System.currentTimeMillis()
                            turnToPreviousPage()
                        } else {
                            return@setOnTouchListener false
                        }
                    }
                }
                return@setOnTouchListener true
            }
            false
        }
        // State 1 is dragging and 0 is idle. Idle calls onScrollEnd only after a user drag in
        // normal mode, so scrolls made by scrollToPositionWithOffset do not select a page on their
        // own.
        binding.pageRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == 1) {
                    Logger2.log("手指拖动")
                    userDragging = true
                }
                if (!userDragging) return
                if (displayMode == 2) return
                if (newState == 0) {
                    onScrollEnd()
                }
            }

            // dy > 0 means the content moved toward later pages. onScrollEnd uses the last
            // recorded direction.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (displayMode == 2) {//翻页模式下不触发
                    Logger2.log("onScrolled: $displayMode")
                } else {
                    swipeDown = dy > 0 // 判断滑动方向
                }
            }
        })

        // Tapping a page toggles full screen and vibrates for 100 ms.
        adapter!!.setListener(object : AutocompleteAdapter.ClickListener {
            override fun onClick() {
                Logger2.log("tempMode:$displayMode")
                if (displayMode == 1) {
                    enterFullScreen()
                } else {
                    exitFullScreen()
                }
                VibrateUtils.vibrate(100)
            }
        })


        binding.pageRecyclerView.adapter = adapter

        // // 监听View的布局完成事件来获取高度
        binding.pageRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            // Layouts are ignored once pageTurning is set; page turns read the target item's
            // height themselves.
            if (pageTurning) return@OnGlobalLayoutListener

            val firstVisibleItemIndex: Int = layoutManager!!.findFirstVisibleItemPosition()
            // 获取第一个可见的View，作为参考
            val firstView = layoutManager!!.findViewByPosition(firstVisibleItemIndex)
            if (firstView != null) {
                pageHeight = firstView.height
            }
        })
    }

    /**
     * All three are created in initDialogs before any stored item is loaded, and all are dismissed
     * in onDestroy.
     */
    private var permissionDialog: ConfirmDialog?=null
    private var exitDialog: ConfirmDialog?=null
    private var airplaneExitDialog: ConfirmDialog?=null

    private fun initDialogs() {
        // Shown automatically on first use by showPermissionDialogIfNeeded, and again from the
        // prompt display button outside airplane mode.
        permissionDialog = ConfirmDialog(this, getString(StringRes.dialogTitle), getString(StringRes.airplaneModeTips))

        // The only one of the three given a confirm action; confirming closes the screen.
        exitDialog = ConfirmDialog(this, getString(StringRes.dialogTitle), getString(StringRes.airplaneExitTips))
        exitDialog?.setClickListener(object:ConfirmDialog.ConfirmListener{
            override fun onConfirm() {
                finish()
            }
        })

        airplaneExitDialog = ConfirmDialog(this, getString(StringRes.dialogTitle), getString(StringRes.airplaneDisplayTips))
    }
    //endregion

    fun paginateText( originalText: String,fontSize: Int, displayType: Int): MutableList<String> {
        Logger2.log("commonPaginate, fontSize:$fontSize, displayType:$displayType")

        // Both values are used with !! further down, so a font size missing from the table throws.
        var baseRows: Int? = pageLayoutTable[fontSize]?.get(0)
        val charsPerLine: Int? = pageLayoutTable[fontSize]?.get(1)
        // Example: size 26 gives 9 rows, which integer halving turns into 4 for types 2 to 4.
        if ((displayType == 2 || displayType == 3 || displayType == 4)&& baseRows!=null) {
            baseRows /= 2 // 两段式、满屏式、单词间隔，页面基准行数只有原来的一半
        }

        var rowCount = 0.0
        var columnCount = 0.0

        val result: MutableList<String> = ArrayList<String>()
        var tempPageStringBuilder: StringBuilder = StringBuilder()
        var tempLineStringBuilder: StringBuilder = StringBuilder()
        var tempStringBuilder: StringBuilder = StringBuilder()

        // A match means the character is above 0xFF, such as CJK text. Latin-1 characters do not
        // match and count as half width.
        val isChineseCharRegEx = Pattern.compile("[^\\x00-\\xff]") // 匹配字符是否是ASCII字符

        // 逐个分解字符
        val originalCharArray = originalText.toCharArray()
        for (i in originalCharArray.indices) {
            val curChar = originalCharArray[i]
            val matcher = isChineseCharRegEx.matcher(curChar.toString())

            val isChineseChar = matcher.find() // 判断是否是中文
            val versionLegibleCharLength = if (isChineseChar) 1.0 else 0.5

            tempStringBuilder.append(curChar)
            // 如果是字词，则不根据字符截取
            if (isWordCharacter(curChar) || (tempStringBuilder.length > 1 && (curChar == '-' || curChar == '\''))) {
                // A run of 2 * charsPerLine characters, for example 38 at size 26, is released as
                // one chunk that fills a whole line.
                if (0.5 * tempStringBuilder.length >= charsPerLine!!) {// 字词总个数已经满一行了，直接截断，不在添加其他字符。防止字词拆断
                } else {
                    continue
                }
            }

            // A chunk of several characters counts 0.5 per character even if it ends with a wide
            // character: "ok中" counts 1.5. A single character uses its own width.
            var tempStringLength = if (tempStringBuilder.length > 1) 0.5 * tempStringBuilder.length else versionLegibleCharLength

             //判断是否将截取内容添加到一行
            val addToLineFlag: Boolean = ("\n" == tempStringBuilder.toString() || ((columnCount + tempStringLength) > charsPerLine!!))

            // Example at size 26: with 18.5 units on the line, a 1.0-unit character gives 19.5 >
            // 19, so the line is closed first and the character starts the next line.
            if (addToLineFlag) {
                // A bare newline ends its own line. The builder is emptied so the newline is not
                // appended a second time below.
                if ("\n" == tempStringBuilder.toString()) {
                    tempLineStringBuilder.append(tempStringBuilder)
                    tempStringBuilder = StringBuilder()
                }

                tempPageStringBuilder = tempPageStringBuilder.append(tempLineStringBuilder)

                tempLineStringBuilder = StringBuilder()

                // When the row count reaches baseRows, the page text is emitted and counting
                // restarts; closed lines are not moved between pages.
                rowCount++
                if (rowCount >= baseRows!!) {
                    // 添加这一页到pages中
                    result.add(tempPageStringBuilder.toString())
                    tempPageStringBuilder = StringBuilder()

                    rowCount = 0.0
                }

                columnCount = 0.0
            }
            // 添加字符
            if (curChar != '\n') {
                // Every chunk that does not end in a newline joins the current line and adds its
                // width to columnCount.
                tempLineStringBuilder.append(tempStringBuilder)
                columnCount += tempStringLength
                tempStringBuilder = StringBuilder()
            } else if (tempStringBuilder.length > 0) {
                // A word directly before a newline closes its line together with the newline.
                tempLineStringBuilder.append(tempStringBuilder)
                tempStringBuilder = StringBuilder()
                tempPageStringBuilder.append(tempLineStringBuilder)
                tempLineStringBuilder = StringBuilder()
                rowCount++
                if (rowCount >= baseRows!!) {
                    result.add(tempPageStringBuilder.toString())
                    tempPageStringBuilder = StringBuilder()
                    rowCount = 0.0
                }
                columnCount = 0.0
            }
        }


        // 添加字符，但不触发换行
        if (tempStringBuilder.length > 0) {
            // A trailing word with no character after it is kept in the last line.
            tempLineStringBuilder.append(tempStringBuilder)
        }
        // 遍历完成后，获取最后的数据
        if (tempLineStringBuilder.length > 0) {
            if (rowCount >= baseRows!!) {
                result.add(tempPageStringBuilder.toString())
                tempPageStringBuilder = StringBuilder()
            }
            tempPageStringBuilder.append(tempLineStringBuilder)
        }
        // The last partial page is emitted, so every input character ends up in some page, and an
        // empty input gives an empty list.
        if (tempPageStringBuilder.length > 0) {
            result.add(tempPageStringBuilder.toString())
        }
        Logger2.log("分页总页数：" + result.size)
        return result
    }

    /**
     * True for ASCII letters and digits and for any code from 0xC0 up to 0x2AF. For example, 'é'
     * (0xE9) counts as part of a word, while '中' and '.' do not.
     */
    private fun isWordCharacter(ch: Char): Boolean {
        // 检查字符是否是字母或数字，或者是西方文字中的大写字母或小写字母
        return ((Character.isDigit(ch) || (Character.isLetter(ch) && Character.isAlphabetic(ch.code))) && ch.code <= 127) ||
                (0xC0 <= ch.code && ch.code < 0x2B0) // 0xC0 到 0x2B0 包含了西方文字的扩展拉丁字母范围
    }

    /**
     * Shows the restored settings in the buttons and the seek bar, then builds the list. In
     * onCreate it runs before pagination.
     */
    private fun applySavedSettings() {
        updatePageModeButtons(pageMode)

        // Apply font size settings
        updateFontSizeButtons()

        // Apply speed
        setupSeekBar(pageSpeed)

        // Apply display type
        updateDisplayTypeButtons(displayType)

        setupRecyclerView()
    }

    /**
     * Speed controls are hidden in manual mode (1) and visible otherwise.
     */
    private fun updatePageModeButtons(mode: Int) {
        binding.manualPageModeButton.setTextColor(if (mode == 1) getColor(ColorRes.selectedMode) else getColor(ColorRes.unselectedMode))
        binding.autoPageModeButton.setTextColor(if (mode == 2) getColor(ColorRes.selectedMode) else getColor(ColorRes.unselectedMode))
        binding.speedSettingLayout.setVisibility(if (mode == 1) View.INVISIBLE else View.VISIBLE)
    }

    private fun updateFontSizeButtons() {
        binding.fontSize22Button.setTextColor(if (fontSize == fontSizeOptions[0]) getColor(ColorRes.selectedText) else getColor(ColorRes.unselectedText))
        binding.fontSize22Button.setBackground(if (fontSize == fontSizeOptions[0]) ContextCompat.getDrawable(this, DrawableRes.selectedBackground) else null)

        binding.fontSize26Button.setTextColor(if (fontSize == fontSizeOptions[1]) getColor(ColorRes.selectedText) else getColor(ColorRes.unselectedText))
        binding.fontSize26Button.setBackground(if (fontSize == fontSizeOptions[1]) ContextCompat.getDrawable(this, DrawableRes.selectedBackground) else null)

        binding.fontSize30Button.setTextColor(if (fontSize == fontSizeOptions[2]) getColor(ColorRes.selectedText) else getColor(ColorRes.unselectedText))
        binding.fontSize30Button.setBackground(if (fontSize == fontSizeOptions[2]) ContextCompat.getDrawable(this, DrawableRes.selectedBackground) else null)

        binding.fontSize34Button.setTextColor(if (fontSize == fontSizeOptions[3]) getColor(ColorRes.selectedText) else getColor(ColorRes.unselectedText))
        binding.fontSize34Button.setBackground(if (fontSize == fontSizeOptions[3]) ContextCompat.getDrawable(this, DrawableRes.selectedBackground) else null)
    }

    /**
     * The caller has already stored the new size in the fontSize field. refreshPageState
     * repaginates around the current page start and recomputes currentPage.
     */
    private fun repaginateForFontSize(fontSize: Int) {
        Logger2.log("修改提词字体大小为：$fontSize")

        refreshPageState()

        // realPosition caps the page at the new count. Page 0 or 1 both use index 0.
        val realPosition = currentPage.coerceAtMost(pageCount)
        Logger2.log("重新分页之后定位到分页前的页码:"+realPosition)
        currentPageContent = pageContents[if(realPosition <=1) 0 else(realPosition - 1)]
        // The page is sent before the list moves. The progress that is sent uses the
        // currentPageContent just set.
        sendTextToDevice(currentPageContent)

        // refresh RecyclerView
        adapter?.run {
            // 把最后一页的数据显示出来 (其实不是最后一页)
            layoutManager?.scrollToPositionWithOffset(currentPage,resources.getDimension(DimenRes.pageScrollOffset).toInt())
            updateContent(realPosition,fontSize,displayType)
            setSearchText("${calculatePageProgress(realPosition)}%")
        }
    }

    private fun updateDisplayTypeButtons( selectedType: Int) {
        binding.normalTypeButton.setBackground(if (selectedType == 1) ContextCompat.getDrawable(this, DrawableRes.selectedBackground) else ContextCompat.getDrawable(this, DrawableRes.unselectedBackground))
        binding.twoSectionTypeButton.setBackground(if (selectedType == 2) ContextCompat.getDrawable(this, DrawableRes.selectedBackground) else ContextCompat.getDrawable(this, DrawableRes.unselectedBackground))
        binding.fullScreenTypeButton.setBackground(if (selectedType == 3) ContextCompat.getDrawable(this, DrawableRes.selectedBackground) else ContextCompat.getDrawable(this, DrawableRes.unselectedBackground))
        binding.wordSpacingTypeButton.setBackground(if (selectedType == 4) ContextCompat.getDrawable(this, DrawableRes.selectedBackground) else ContextCompat.getDrawable(this, DrawableRes.unselectedBackground))
        binding.normalTypeButton.setTextColor(if (selectedType == 1) getColor(ColorRes.selectedText) else getColor(ColorRes.unselectedText))
        binding.twoSectionTypeButton.setTextColor(if (selectedType == 2) getColor(ColorRes.selectedText) else getColor(ColorRes.unselectedText))
        binding.fullScreenTypeButton.setTextColor(if (selectedType == 3) getColor(ColorRes.selectedText) else getColor(ColorRes.unselectedText))
        binding.wordSpacingTypeButton.setTextColor(if (selectedType == 4) getColor(ColorRes.selectedText) else getColor(ColorRes.unselectedText))
    }

    /**
     * Range is 10..30 seconds. The listener is attached after setProgress, so restoring the saved
     * value does not pass through it.
     */
    private fun setupSeekBar(turnTime: Int) {
        binding.speedSeekBar.setMin(10)
        binding.speedSeekBar.setMax(30)
        binding.speedSeekBar.setProgress(turnTime)
        binding.speedText.setText(turnTime.toString() + "S")
        binding.speedSeekBar.setOnSeekBarChangeListener(seekBarListener)
    }

    private val seekBarListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        // A new value takes effect the next time a turn is scheduled; an already pending turn
        // keeps its old delay.
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // 更新 intervalTime 值
            pageSpeed = progress
            // 更新 intervalTime 的 TextView
            binding.speedText.setText("${progress}S")
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    /**
     * Same flow as repaginateForFontSize. The new type is already in displayType, which
     * refreshPageState passes to paginateWholeText.
     */
    private fun repaginateForDisplayType(localDisplayType: Int) {
        Logger2.log("修改展示方式为:$localDisplayType, 重新分页")

        refreshPageState()
        val realPosition = currentPage.coerceAtMost(pageCount)
        Logger2.log("重新分页之后定位到分页前的页码:${realPosition}")
        Logger2.log("realPosition: $realPosition, currentPageContent: $currentPageContent")
        // Index 0 for page 0 or 1, otherwise page - 1.
        currentPageContent = pageContents[if(0>=realPosition-1) 0 else realPosition-1]
        sendTextToDevice(currentPageContent)

        // refresh RecyclerView
        adapter?.run {
            // 把最后一页的数据显示出来 (其实不是最后一页)
            layoutManager?.scrollToPositionWithOffset(currentPage,resources.getDimension(DimenRes.pageScrollOffset).toInt())
            updateContent(realPosition,fontSize,localDisplayType)
            setSearchText("${calculatePageProgress(realPosition)}%")
        }
    }

    private fun connectZalvalixDevice() {
        GlassesCommandSender.getInstance().startPrompt2()
    }

    /**
     * Pads the page with half the base rows of newlines, rounded down: size 26 has 9 rows, so 4
     * newlines are added. An unknown font size leaves the text unchanged.
     */
    private fun appendTrailingNewlines(originData: String): String {
        // 获得基准行数，把换行添加到数据的最后
        var baseRows: Int? = pageLayoutTable[fontSize]?.get(0)
        // 如果获得不到，就在末尾添加0，防止闪退
        var data = originData
        if (baseRows!=null) {
            baseRows = baseRows/2
            for (i in 0 until baseRows) {
                data+="\n"
            }
        }

        return data
    }

    /**
     * Prefixes the upper half of the base rows, rounded up: 9 rows give 9 - 4 = 5 newlines, cut
     * from the 13-newline literal by index range. For an unknown font size it returns an empty
     * string, since the text is appended only inside the check.
     */
    private fun addLeadingNewlines(originData: String): String {
        // 获得基准行数
        val baseRows: Int? = pageLayoutTable[fontSize]?.get(0)
        val stringBuilder = StringBuilder()
        if (baseRows!=null) {
            val rows = baseRows - baseRows /2
            stringBuilder.append("\n\n\n\n\n\n\n\n\n\n\n\n\n", 0, rows)
            stringBuilder.append(originData)
        }

        return stringBuilder.toString()
    }

    /**
     * Inserts three spaces before each character from U+4E00 to U+9FA5 and before each ASCII
     * letter run, then drops one leading three-space prefix. Example: "Hi中" becomes "Hi   中" after
     * the first pass, then "   Hi   中", then "Hi   中".
     */
    private fun addSpacesAroundWords(originData: String): String {
        val data1 = Regex("([\u4E00-\u9FA5])").replace(originData, "   $1")

        // 只去掉开头插入的空格，避免吞掉开头的其他字符
        return Regex("\\b([a-zA-Z]+)\\b").replace(data1, "   $1").removePrefix("   ")
    }

    /**
     * Hides the settings panel and prompt button, and touch handling switches to page flips. In
     * auto mode it also resends the page, tells the glasses to play and queues a turn after
     * pageSpeed seconds (12 s becomes 12000 ms). autoPlaying is left unchanged here.
     */
    private fun enterFullScreen() {
        Logger2.log("进入全屏状态")
        displayMode = 2
        binding.pageRecyclerView.setFastScrollEnabled(false)
        binding.settingsPanel.visibility = View.GONE

        binding.promptDisplayButton.visibility = View.GONE

        if (pageMode==2) {
            binding.continueHint.visibility = View.GONE //先隐藏点击继续文字
            updateDevicePlayback(false)
            sendTextToDevice(currentPageContent)
            Logger2.log("开始自动翻页")
            autoPageHandler.sendEmptyMessageDelayed(autoPageMessage, (pageSpeed * 1000).toLong()) //Auto page turn
        }
    }


    /**
     * Progress is the end offset of the current page divided by the text length. A page starting
     * at 40 with 35 characters in a 100-character text gives 75. The result is clamped to 1..100;
     * an empty index list or page 0 gives 0, and a page number at or past the index count gives
     * 100.
     */
    private fun calculatePageProgress( currentPage: Int): Int {
        Logger2.log("""
		        currentPage:$currentPage
		        pagesIndexList data:${GsonUtils.toJson(pageStartIndices)}
		        """.trimIndent())

        if (pageStartIndices.isEmpty()) return 0

        if(currentPage<=0) return 0

        if(currentPage >= pageStartIndices.size) return 100

        val originalIndex = pageStartIndices[currentPage-1]
        val currentPageContentLength = currentPageContent.length
        val length = sourceText!!.length //原始文本的长度

        Logger2.log("""
		            originalIndex:$originalIndex
		            currentPageContentLength:$currentPageContentLength
		            length：${length}
		            """.trimIndent())

        // 当前位置，在text中的百分比
        val currentTextPositionPercentage = ((originalIndex+currentPageContentLength).toDouble()/length).coerceAtMost(1.0)
        val percentage = currentTextPositionPercentage.coerceAtLeast(0.01)
        return (percentage * 100).toInt()
    }
    /**
     * A Boolean true on the "back" channel closes the screen; any other value is ignored.
     */
    private val backObserver = Observer<Any?> {
        if (it is Boolean) {
            if (it) {
                finish()
            }
        }
    }
    /**
     * Page commands from the glasses, each debounced by its own 500 ms clock and each clearing
     * userDragging. Unlike key presses, these turns do not restart the auto timer.
     */
    private val glassesObserver = Observer<Any?> {
        if (it is String) {
            if (TextUtils.isEmpty(it)) return@Observer

            if (it == "glassesControlPrometerPrePage") {
                userDragging = false
                if (System.currentTimeMillis() - lastRemoteTime <= pageFlipIntervalMs) return@Observer
                lastRemoteTime = System.currentTimeMillis()
                turnToPreviousPage()
            } else if (it == "glassesControlPrometerNextPage") {
                userDragging = false
                if (System.currentTimeMillis() - lastRemoteTime <= pageFlipIntervalMs) return@Observer
                lastRemoteTime = System.currentTimeMillis()
                turnToNextPage()
            }
        }
    }

    /**
     * Registered in onCreate and removed in onDestroy with the same observer instances.
     */
    private fun registerCommandListeners() {
        CommandBus.getInstance().register("glassesControlPrometer", glassesObserver)
        CommandBus.getInstance().register("back", backObserver)

    }

    private fun unregisterCommandListeners() {
        CommandBus.getInstance().unregister("glassesControlPrometer", glassesObserver)
        CommandBus.getInstance().unregister("back", backObserver)
    }

    /**
     * Reads the global airplane-mode setting; 0 or a missing value means off.
     */
    private fun isAirplaneModeOn(): Boolean {
        return Settings.Global.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0
    }

    /**
     * The tip is shown only while the stored flag is unset, and the flag is set right after
     * showing.
     */
    private fun showPermissionDialogIfNeeded() {
        val hasShown = DeviceInfo.isShowAirplaneTips()
        if (!hasShown) {
            permissionDialog?.show()
            DeviceInfo.setShowAirplaneTips(true)
        }
    }

    /**
     * true sends a stop command to the glasses, and false sends a start command.
     */
    private fun updateDevicePlayback(isPause: Boolean) {
        if (isPause) {
            GlassesCommandSender.getInstance().stopPromptAutoPlay2()
        } else {
            GlassesCommandSender.getInstance().startPromptAutoPlay2()
        }
    }
    
    /**
     * At page 1 this only hides the back-to-first button. Otherwise it steps back one page;
     * landing on page 1 repaginates from offset 0, so the first page is laid out forward from the
     * start of the text. It then updates the page start, text, device and list.
     */
    private fun turnToPreviousPage() {
        if (currentPage==1) {
            Logger2.log("已经是第一页了")
            binding.backToFirstPageButton.visibility = View.GONE
            return
        }

        // Caps a page number left past the end before stepping back.
        if (currentPage > pageCount) {
            currentPage = pageCount
        }

        Logger2.log("向前翻一页,页码：$currentPage")
        showBottomHint()
        currentPage--

        val view = layoutManager!!.findViewByPosition(currentPage)
        if (view != null) {
            pageHeight = view.height
            
        }
        pageTurning = true

        if (currentPage == 1) {
            refreshPageState()
            binding.backToFirstPageButton.visibility = View.GONE
        }else{
            binding.backToFirstPageButton.visibility = View.VISIBLE
        }

        // Entry p-1 is the start of page p. After a repagination on page 1, these entries refer to
        // the new pages.
        originalIndex = pageStartIndices[currentPage - 1]
        Logger2.log("333分页后标志当前页码的游标:" + originalIndex)
        currentPageContent = pageContents[currentPage - 1]

        sendTextToDevice(currentPageContent)
        adapter?.apply {
            layoutManager?.scrollToPositionWithOffset(currentPage,resources.getDimension(DimenRes.pageScrollOffset).toInt())
            updateContent(currentPage,fontSize,displayType)
            setSearchText( "${calculatePageProgress(currentPage)}%")
        }
    }

    /**
     * Returns to normal mode with fast scroll and the settings panel. Auto mode is paused and
     * shows the continue hint.
     */
    private fun exitFullScreen() {
        Logger2.log("退出全屏状态")
        displayMode = 1
        binding.pageRecyclerView.setFastScrollEnabled(true)      //显示快速滚动条

        binding.settingsPanel.visibility = View.VISIBLE

        binding.promptDisplayButton.visibility = View.VISIBLE

        if (pageMode==2) {//自动翻页需要暂停
            pauseAutoPlay()
        }
    }
    
    /**
     * Steps forward one page. Going past the last page restores pageCount and cancels the pending
     * auto turn, which ends auto turning without sending anything. Otherwise it updates the page
     * start, text, device and list, and in auto mode queues the next turn and sends a play
     * command.
     */
    private fun turnToNextPage() {
        currentPage++
        binding.backToFirstPageButton.visibility = View.VISIBLE

        if (currentPage > pageCount) {
            Logger2.log("已经是最后一页了")
            currentPage = pageCount
            Logger2.log("停止自动翻页")
            autoPageHandler.removeMessages(autoPageMessage)
            return
        }

        Logger2.log("向后翻一页,页码：$currentPage")

        showTouchHint()

        val view = layoutManager!!.findViewByPosition(currentPage)
        if (view != null) {
            pageHeight = view.height
        }

        pageTurning = true

        originalIndex = pageStartIndices[currentPage - 1]
        Logger2.log("222分页后标志当前页码的游标:" + originalIndex)
        currentPageContent = pageContents[currentPage - 1]

        sendTextToDevice(currentPageContent)
        adapter?.apply {
            layoutManager?.scrollToPositionWithOffset(currentPage,resources.getDimension(DimenRes.pageScrollOffset).toInt())
            updateContent(currentPage,fontSize,displayType)
            setSearchText( "${calculatePageProgress(currentPage)}%")
        }

        if (pageMode==2) {
            Logger2.log("继续发送翻页消息")
            autoPageHandler.sendEmptyMessageDelayed(autoPageMessage, (pageSpeed * 1000).toLong()) //继续翻页
            updateDevicePlayback(false)
        }
    }

    /**
     * Drops the pending turn so a full pageSpeed interval starts again from now.
     */
    private fun restartAutoTimer() {
        Logger2.log("重新开始计时，然后自动切页")
        autoPageHandler.removeMessages(autoPageMessage)
        startAutoPlay()
    }

    /**
     * Stops local and device auto play but keeps pageMode 2, so the next entry into full screen
     * starts the timer again.
     */
    private fun pauseAutoPlay() {
        Logger2.log("暂停自动翻页")
        binding.continueHint.visibility = View.VISIBLE //提示“点击”继续
        autoPlaying = false
        autoPageHandler.removeMessages(autoPageMessage)
        updateDevicePlayback(true)
    }

    /**
     * In auto mode, enterFullScreen already queues a turn and this method queues another with the
     * same delay. The handler's removeMessages on delivery merges them into one page turn.
     */
    private fun startAutoPlay() {
        Logger2.log("开始自动翻页,时间间隔：" + pageSpeed + ", 目前页码：" + currentPage)
        autoPlaying = true
        enterFullScreen()

        autoPageHandler.sendEmptyMessageDelayed(autoPageMessage, (pageSpeed * 1000).toLong()) //Auto page turn
        updateDevicePlayback(false)
    }

    /**
     * Paginates so that originalIndex falls on a page boundary. The text before it is reversed and
     * paginated, then the page order and each page are reversed back, so the last earlier page
     * ends exactly at originalIndex; the rest is paginated forward. It rebuilds pageStartIndices
     * as running sums of page lengths and sets pageCount. It reads originalIndex, which callers
     * must set first.
     */
    fun paginateWholeText( originalText: String,fontSize: Int, displayType: Int):MutableList<String> {
        pageContents.clear()
        pageStartIndices.clear()

        // 处理列表
        pageStartIndices.add(0) //添加首页

        // 文件内容分成两份，记录当前阅读位置（originalIndex）到末尾，用于页面点击后获得新的本来文章内容；记录开始到当前阅读位置（originalIndex），这部分应该反向分页
        val textToOriginalIndex = originalText.substring(originalIndex)
        // originalIndex must lie within 0..length of the text, otherwise these substring calls
        // throw.
        val textBeforeOriginalIndex = originalText.substring(0, originalIndex)

        // 1. 反转现有的 text，逻辑处理跟“向后翻页”一样
        val reversedTextFront = StringBuilder(textBeforeOriginalIndex).reverse().toString()

        // Because of the reversal, pages before originalIndex fill up starting from that offset,
        // so the first page of the text can be shorter than a full page.
        val pageContentsPre = paginateText(reversedTextFront, fontSize, displayType)

        // 2. 将pages中的页面再次逆序和逆向，保证页内容和分页都是正向的
        pageContentsPre.reverse()
        // 或者逐个反转pages列表中的每页
        val reversedViewablePages = pageContentsPre.stream().map { StringBuilder(it).reverse().toString() }.collect(Collectors.toList())
        // 3. 添加到展示文本pages中。接下来获得 当前阅读位置（originalIndex）到末尾，向后翻页的数据。
        val contentFromCurrentIndex = textToOriginalIndex
        val pages = paginateText(contentFromCurrentIndex, fontSize, displayType)

        reversedViewablePages.addAll(pages)
        // Example: pages of 40, 35 and 25 characters give indices [0, 40, 75, 100].
        var currentStartIndex = 0

        // 遍历分段后的每一段字符串
        // 将每个段的起始游标索引添加到列表
        //方便点击“点击”或者点击下一页的时候，快速获得当前最新的阅读位置
        reversedViewablePages.forEach { pageContent ->
            currentStartIndex += pageContent.length
            pageStartIndices.add(currentStartIndex)
        }
        pageCount = reversedViewablePages.size
        return reversedViewablePages
    }

    /**
     * Only the copy sent to the glasses is padded or spaced; pageContents keeps the plain text.
     * Every send vibrates for 100 ms. The percent uses currentPageContent and currentPage, so both
     * must already refer to the page being sent.
     */
    private fun sendTextToDevice( originData: String) {
        var data = originData
        when (displayType) {
            2 -> {
                // 两端式，加空行
                data = appendTrailingNewlines(data)
            }

            3 -> {
                // 满屏式，头部加空行撑起（空行数量是页面基准行数的一半）
                data = addLeadingNewlines(data)
            }

            4 -> {
                // 单词间隔，在每个中文字符和每个英文单词前插入空格
                data = addSpacesAroundWords(data)
            }
        }
        // 需要传送文字给SDK
        VibrateUtils.vibrate(100)
        val promptBean = PromptBean()
        promptBean.setContent(data)
        promptBean.setFontSize(mapFontSizeToIndex(fontSize))
        promptBean.setPercent(calculatePageProgress(currentPage))

        GlassesCommandSender.getInstance().updatePromptContent2(promptBean)
    }

    // sdk中字号大小只有1-4，然后展示的时候再做匹配
    // 所以这里要做下字号数字匹配
    private fun mapFontSizeToIndex(fontSize: Int): Int {
        // 26, 30 and 34 map to 1, 2 and 3; 22 and any other size map to 4.
        if (fontSize == fontSizeOptions[1])return 1
        if (fontSize == fontSizeOptions[2])return 2
        if (fontSize == fontSizeOptions[3])return 3

        return 4
    }

    /**
     * Shows the next-page hint and posts its hiding 500 ms later. Each call posts its own hide, so
     * an earlier call can hide the hint early.
     */
    private fun showTouchHint() {
        // 在手机翻页时用于给用户反馈提示
        binding.nextPageHint.visibility = View.VISIBLE
        mainHandler.postDelayed({
            binding.nextPageHint.visibility = View.INVISIBLE
        }, 500)
    }

    /**
     * Shown when turning back, with the same 500 ms timing as showTouchHint.
     */
    private fun showBottomHint() {
        // 在手机翻页时用于给用户反馈提示
        binding.previousPageHint.visibility = View.VISIBLE
        mainHandler.postDelayed({
            binding.previousPageHint.visibility = View.INVISIBLE
        }, 500)
    }

    /**
     * Picks the page the user scrolled to in normal mode and snaps to it. Scrolling down at or
     * past the last page is ignored, and an upward scroll from page 2 jumps straight to page 1
     * without repaginating. Otherwise the item whose bottom is nearest the reading line becomes
     * currentPage. Page 1 triggers repagination from offset 0, and a position past pageCount, such
     * as the footer, is ignored.
     */
    private fun onScrollEnd() {
        Logger2.log("scrollEnd,isSwipeDown:$swipeDown")

        if ((currentPage >= pageStartIndices.size - 1) && swipeDown) return

        if (currentPage == 2 && !swipeDown) {
            currentPage = 1

            currentPageContent = pageContents[0]
            sendTextToDevice(currentPageContent)
            userDragging = false
            adapter?.apply {
                layoutManager?.scrollToPositionWithOffset(currentPage,resources.getDimension(DimenRes.pageScrollOffset).toInt())
                updateContent(currentPage,fontSize,displayType)
                setSearchText( "${calculatePageProgress(currentPage)}%")
            }

            binding.backToFirstPageButton.visibility = View.GONE

            return
        }

        val layoutManager = binding.pageRecyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            Logger2.log("firstVisibleItemPosition: $firstVisibleItemPosition\n" +
                    "lastVisibleItemPosition: $lastVisibleItemPosition")
            // 获取当前可见的第一个和最后一个的RecyclerView的vitem
            val closestItemPosition = findClosestItemPosition(firstVisibleItemPosition, lastVisibleItemPosition)

            Logger2.log("closestItemPosition: $closestItemPosition")
            Logger2.log("old currentPage: $currentPage")



            // No visible item gives -1, and both -1 and position 0 map to page 1.
            currentPage = if(closestItemPosition<=0) 1 else closestItemPosition
            Logger2.log("new currentPage: $currentPage")

            // 如果不为1，直接查询
            if(currentPage == 1){
                refreshPageState()
            }

            if (currentPage>pageCount)return

            val index: Int = if (currentPage-1<pageStartIndices.size) {
                currentPage-1
            }else{
                pageStartIndices.size-1
            }
            originalIndex = pageStartIndices[index]
            Logger2.log("555分页后标志当前页码的游标:$originalIndex, index: $index")

            currentPageContent = pageContents[index]

            sendTextToDevice(currentPageContent)
            userDragging = false
            adapter?.apply {
                // This layoutManager is the local value taken from the list, which shadows the
                // field.
                layoutManager.scrollToPositionWithOffset(currentPage,resources.getDimension(DimenRes.pageScrollOffset).toInt())
                updateContent(currentPage,fontSize,displayType)
                setSearchText( "${calculatePageProgress(currentPage)}%")
            }

            binding.backToFirstPageButton.visibility = if (currentPage!=1) View.VISIBLE else View.GONE

        }
    }


    /**
     * Repaginates with the current font size and display type while keeping the reading position.
     * The start offset of currentPage is taken from the old indices, used as the split point, then
     * looked up in the new indices. Example: page 3 starting at offset 75 may become page 4 at a
     * larger font, but it still starts at 75. currentPage must not exceed pageStartIndices.size.
     */
    private fun refreshPageState() {
            if (currentPage < 1) {
                currentPage = 1
            }

            // 更新原始文本的游标索引
            originalIndex = pageStartIndices[currentPage - 1]
            Logger2.log("currentPage: $currentPage, originalPageIndex: $originalIndex")
            pageContents =
                paginateWholeText(
                    sourceText!!,
                    fontSize,
                    displayType
                )
            Logger2.log("tempContentList size: " + pageContents.size)


            // 更新显示的页面数据
            displayedPages.clear()
            displayedPages.addAll(pageContents)


            //再次获得当前位置的页码
            val currentPosition = findPageIndexFor(originalIndex) // 重置为当前可见位置，实际使用时需要判断当前可见位置
            // findPageIndexFor returns 0 when the offset is at or past the last index entry.
            currentPage = currentPosition
    }

    /**
     * Returns the first index whose start offset is larger than the given offset, which is the
     * 1-based number of the page containing it. With [0, 40, 75, 100], offset 39 gives 1 and
     * offset 40 gives 2; 0 is returned when no entry is larger.
     */
    private fun findPageIndexFor(originalIndex: Int): Int {
        for (index in pageStartIndices.indices) {
            if (pageStartIndices[index] > originalIndex) {
                return index
            }
        }
        return 0
    }

    /**
     * Jumps to page 1 without repaginating, so the existing first page is shown. A running auto
     * play restarts with a full interval.
     */
    private fun restartFromFirstPage() {
        userDragging = false
        binding.backToFirstPageButton.visibility = View.GONE

        originalIndex = pageStartIndices[0]
        Logger2.log("444分页后标志当前页码的游标:$originalIndex")

        currentPage = 1

        currentPageContent = pageContents[0]
        sendTextToDevice(currentPageContent)
        adapter?.apply {
            layoutManager?.scrollToPositionWithOffset(currentPage,resources.getDimension(DimenRes.pageScrollOffset).toInt())
            updateContent(currentPage,fontSize,displayType)
            setSearchText( "${calculatePageProgress(currentPage)}%")
        }

        Logger2.log("是否继续自动播放：" + autoPlaying)
        if (autoPlaying) { //如果是自动播放
            autoPageHandler.removeMessages(autoPageMessage)
            startAutoPlay()
        }


    }

    // 通过遍历找到并返回底边距离参考View底边最近的 item 的位置
    private fun findClosestItemPosition( firstItemPosition: Int, lastItemPosition: Int): Int {
        var closestItemPos = -1
        var minDistance = Int.MAX_VALUE

        val containerCenter = binding.readingLine.bottom // 获取参考View底边的 y 坐标

        for (i in firstItemPosition..lastItemPosition) {
            val view = layoutManager!!.findViewByPosition(i)
            if (view != null) {
                val distance = abs((view.bottom - containerCenter)) // 计算 item 底边到参考View底边的距离
                if (distance < minDistance) {
                    minDistance = distance
                    closestItemPos = i
                }
            }
        }
        return closestItemPos
    }

}
