/*
 * Backs the screen that edits one ZalvalixV2 record. It loads a stored record or prepares a new
 * one with a numbered default title, takes its display settings from DeviceInfo, and writes each
 * settings change back to both the record and DeviceInfo through saveData. Content is held twice:
 * modifiedZalvalixContent is the displayed text, and originalZalvalixContent adds '§' marks after
 * a split in branch model 1 or 2. updateContent replays each displayed edit onto the marked copy
 * at the same index. Branch model 3 removes the marks, and every repository write strips them.
 */
package com.lorlania.inmolife.module_go2device.activitys.zalvalix.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorlania.inmolife.module_base.base.view.BaseViewModel
import com.lorlania.inmolife.module_base.beans.ZalvalixV2
import com.lorlania.inmolife.module_base.database.zalvalixV2.ZalvalixV2Helper
import com.lorlania.inmolife.module_base.database.zalvalixV2.ZalvalixV2Repository
import com.lorlania.inmolife.module_base.utils.SingleLiveEvent
import com.lorlania.inmolife.module_base.utils.context.AppProvider
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.appendSymbolsAfterPunctuation as appendPlaceholderAfterPunctuation
import com.lorlania.inmolife.module_go2device.utils.appendSymbolsAfterSentences as appendPlaceholderAfterSentences
import com.lorlania.inmolife.module_go2device.utils.appendSymbolsAfterPunctuation
import com.lorlania.inmolife.module_go2device.utils.appendSymbolsAfterSentences
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import logging.Logger2
import resources.R

/**
 * Repository reads and writes run inside withContext(dispatchers.io) blocks within launchUi, while
 * most LiveData values are assigned outside those blocks.
 */
class EditZalvalixViewModel : BaseViewModel() {


    private val mutableTitle = MutableLiveData<String>()
    val titleLive: LiveData<String> get() = mutableTitle

    /**
     * Carries the displayed text: the split result in branch models 1 and 2, or the unmarked text
     * after a load in any other model or after splitEntireSectionBranches.
     */
    private val mutableContent = MutableLiveData<String>()
    val contentLive: LiveData<String> get() = mutableContent

    /**
     * 当前提词分段方式
     */
    private val mutableBranchModel = MutableLiveData<Int>()
    val branchModelLive: LiveData<Int> get() = mutableBranchModel

    /**
     * Zalvalix mode, page turning mode and row count start at 1, 1 and 9. Font size and both
     * speeds stay null until they are set.
     */
    private val mutableZalvalixMode = MutableLiveData<Int>(1)

    private val mutablePageTurningMode = MutableLiveData<Int>(1)

    private val mutableFontSize = MutableLiveData<Int>()
    private val fontSizeLive: LiveData<Int> = mutableFontSize

    private val mutableDisplaysNumberOfRows = MutableLiveData<Int>(9)


    private val mutableLinePlaybackSpeed = MutableLiveData<Int>()

    private val mutablePagePlaybackSpeed = MutableLiveData<Int>()

    // 消息事件
    private val mutableTipEvent = SingleLiveEvent<Int>()
    /**
     * Emits 2 when a split is asked for with needTips and contentLength is above 50000; in that
     * case neither content copy changes.
     */
    val tipEvent: LiveData<Int> = mutableTipEvent

    /**
     * Set to the loaded record at the end of loadZalvalixContent, and to the new record after
     * saveData inserts one.
     */
    private val mutableNavigationEvent = SingleLiveEvent<ZalvalixV2?>()
    val navigationEvent = mutableNavigationEvent

    /**
     * -1 means no stored record yet, so saveData takes the insert path; once the insert stores the
     * new id, later saves take the update path.
     */
    var zalvalixId = -1L
        private set
    /**
     * setTitle writes it without saving; on the update path saveData fills a numbered default when
     * it is empty.
     */
    private var title = ""
    /**
     * Holds the stored text plus any '§' marks from the last split, and is the copy that saveData
     * writes after removing those marks. updateContent applies each edit to it at the index
     * reported for the displayed text.
     */
    var originalZalvalixContent = ""
    /**
     * Set by setContentText and updateContent. On the insert path of saveData it only decides
     * whether a record is created; the saved content comes from originalZalvalixContent.
     */
    var modifiedZalvalixContent = ""
        private set

    // 当前内容长度
    var contentLength = 0
        private set
    /**
     * The record whose fields saveData overwrites. It is set by a load, by the lookup on
     * saveData's update path, or by the insert.
     */
    var currentZalvalix: ZalvalixV2? = null
        private set

    /**
     * Takes the first record found for the id, but the settings come from DeviceInfo's stored
     * config, not from the record. zalvalixId and title are set before the setters, so each
     * saveData those setters start follows the update path without replacing the title.
     */
    fun loadZalvalixContent(id: Long) {
        launchUi {
            zalvalixId = id
            withContext(dispatchers.io){
                ZalvalixV2Repository.instance.findById(id)
            }.let {
                currentZalvalix = it[0]
                val config = DeviceInfo.getZalvalixConfig()
                title = currentZalvalix!!.title

                // Both copies must hold the record's text before the split below, because the
                // split reads originalZalvalixContent.
                setContentText(currentZalvalix!!.content)

                setBranchModel(config.branchModel)
                setZalvalixMode(config.zalvalixMode)
                setPageTurningMode(config.pageTurningMode)
                setFontSize(config.fontSize)

                setDisplaysNumberOfRows(config.displaysNumberOfRows)
                setLinePlaybackSpeed(config.linePlaybackSpeed)
                setPagePlaybackSpeed(config.pagePlaybackSpeed)
                mutableTitle.value = currentZalvalix!!.title
                mutableNavigationEvent.value = currentZalvalix
                // Models 1 and 2 rebuild both copies with needTips false, so long text is split
                // without the tip. Any other value shows the content unchanged.
                when (config.branchModel) {
                    1 -> {
                        splitHalfSentenceLines(needTips = false)
                    }
                    2 -> {
                        splitSentenceLines(needTips = false)
                    }
                    else -> {
                        mutableContent.value = currentZalvalix!!.content
                    }
                }
            }
        }
    }

    /**
     * With 3 stored records the title is the resource string followed by 4. No content is set, so
     * each saveData the setters start returns early on the insert path while
     * modifiedZalvalixContent is empty.
     */
    fun loadDefaultZalvalix() {
        launchUi {
            val size = withContext(dispatchers.io) {
                ZalvalixV2Repository.instance.getAll().size
            }

            (AppProvider.appContext.getString(R.string.module_go2device_title) + (size + 1)).let {
                Logger2.log("title:$it")
                setTitle(it)
                mutableTitle.value = it
            }

            DeviceInfo.getZalvalixConfig().let { config ->
                setBranchModel(config.branchModel)
                setZalvalixMode(config.zalvalixMode)
                setPageTurningMode(config.pageTurningMode)
                setFontSize(config.fontSize)

                setDisplaysNumberOfRows(config.displaysNumberOfRows)
                setLinePlaybackSpeed(config.linePlaybackSpeed)
                setPagePlaybackSpeed(config.pagePlaybackSpeed)
            }
        }
    }


    fun getTitle(): String {
        return title
    }

    /**
     * Runs one helper twice in parallel on the mark-free text: once with only the text argument
     * for display, and once with '§' for the copy that is kept.
     */
    fun splitHalfSentenceLines(needTips:Boolean = true) {
        launchUi {
            val pair = withContext(dispatchers.io) {
                // Placeholder marks from an earlier split are stripped first so splitting twice
                // does not stack them. The stripped copy is kept only when the tip branch below is
                // not taken.
                val strippedContent = originalZalvalixContent.replace("§", "")
                // appendSymbolsAfterPunctuation and appendPlaceholderAfterPunctuation are the same
                // function under two import names. Here the parameters after text take their
                // defaults.
                val lineBreakDeferred = async {
                    appendSymbolsAfterPunctuation(
                        text = strippedContent,
                    )
                }
                val placeholderDeferred = async {
                    appendPlaceholderAfterPunctuation(strippedContent, "§")
                }
                Pair(lineBreakDeferred.await(), placeholderDeferred.await())
            }
            Logger2.log("点击半句分行 beforeText length:$contentLength")
            // The split is already computed at this point. With the tip shown, the result is
            // dropped, and the branch model and both copies stay as they were.
            if (needTips && contentLength > 50000) {
                mutableTipEvent.value = 2
            } else {
                mutableContent.value = pair.first
                originalZalvalixContent = pair.second
                // setBranchModel also starts saveData, which stores this content with the '§'
                // marks removed.
                setBranchModel(1)
                Logger2.log("originalZalvalixContent:$originalZalvalixContent")
            }
        }

    }

    /**
     * Each call starts its own coroutine, so the setters called one after another in a load each
     * start one. Every branch reads the settings LiveData with !!, so the settings must be
     * non-null when the save runs.
     */
    fun saveData() {
        launchUi {
            if (zalvalixId != -1L) {
                // 更新
                withContext(dispatchers.io) {
                    // Default title, computed the same way as in loadDefaultZalvalix: the resource
                    // string followed by the stored record count plus one.
                    if (title.isEmpty()) {
                        val size = withContext(dispatchers.io) {
                            ZalvalixV2Repository.instance.getAll().size
                        }
                        title = AppProvider.appContext.getString(R.string.module_go2device_title) + (size + 1)
                        Logger2.log("需要补全默认标题")
                    }
                    // This branch and the lookup branch below copy the same fields: title, content
                    // without '§', and the current value of every setting.
                    if (currentZalvalix != null) {
                        val zalvalix = currentZalvalix!!
                        zalvalix.title = title
                        zalvalix.content = originalZalvalixContent.replace("§", "")
                        zalvalix.branchModel = mutableBranchModel.value!!
                        zalvalix.zalvalixMode = mutableZalvalixMode.value!!
                        zalvalix.pageTurningMode = mutablePageTurningMode.value!!
                        zalvalix.fontSize = mutableFontSize.value!!
                        zalvalix.displaysNumberOfRows = mutableDisplaysNumberOfRows.value!!
                        zalvalix.playbackSpeed = mutableLinePlaybackSpeed.value!!
                        zalvalix.pagePlaybackSpeed = mutablePagePlaybackSpeed.value!!
                        ZalvalixV2Repository.instance.updateAll(arrayOf(currentZalvalix!!))
                        Logger2.log("更新提词数据")
                    } else {
                        // Reached when currentZalvalix was never set. An empty lookup is only
                        // logged and no record is written, though DeviceInfo is still updated
                        // below.
                        val list = ZalvalixV2Repository.instance.findById(zalvalixId)
                        if (list.isEmpty()) {
                            Logger2.error("更新提词数据异常")
                        } else {
                            currentZalvalix = list[0]
                            val zalvalix = currentZalvalix!!
                            zalvalix.title = title
                            zalvalix.content = originalZalvalixContent.replace("§", "")
                            zalvalix.branchModel = mutableBranchModel.value!!
                            zalvalix.zalvalixMode = mutableZalvalixMode.value!!
                            zalvalix.pageTurningMode = mutablePageTurningMode.value!!
                            zalvalix.fontSize = mutableFontSize.value!!
                            zalvalix.displaysNumberOfRows = mutableDisplaysNumberOfRows.value!!
                            zalvalix.playbackSpeed = mutableLinePlaybackSpeed.value!!
                            zalvalix.pagePlaybackSpeed = mutablePagePlaybackSpeed.value!!
                            ZalvalixV2Repository.instance.updateAll(arrayOf(currentZalvalix!!))
                            Logger2.log("更新提词数据")
                        }
                    }
                    // Stores the latest settings as the starting values that loadZalvalixContent
                    // and loadDefaultZalvalix read back through getZalvalixConfig.
                    DeviceInfo.updateZalvalixConfig(
                        mutableBranchModel.value!!,
                        mutableZalvalixMode.value!!,
                        mutablePageTurningMode.value!!,
                        mutableFontSize.value!!,
                        mutableDisplaysNumberOfRows.value!!,
                        mutableLinePlaybackSpeed.value!!,
                        mutablePagePlaybackSpeed.value!!
                    )
                }
            } else {
                // 插入
                if (title.isEmpty() || modifiedZalvalixContent.isEmpty()) {
                    // An insert needs both a title and non-empty displayed text. Until then, the
                    // saves that the settings setters start do nothing.
                    Logger2.log("title or content is Empty")
                    return@launchUi
                }

                withContext(dispatchers.io) {
                    // The record is built by ZalvalixV2Helper from the marked copy with '§'
                    // removed, then written with upsertAll after DeviceInfo is updated.
                    val newZalvalix = ZalvalixV2Helper.sharedInstance.createZalvalix(
                        title, originalZalvalixContent.replace("§", ""),
                        mutableBranchModel.value!!,
                        mutableZalvalixMode.value!!,
                        mutablePageTurningMode.value!!,
                        mutableFontSize.value!!,
                        mutableDisplaysNumberOfRows.value!!,
                        mutableLinePlaybackSpeed.value!!,
                        mutablePagePlaybackSpeed.value!!
                    )
                    Logger2.log("branchModel:${mutableBranchModel.value!!}")
                    DeviceInfo.updateZalvalixConfig(
                        mutableBranchModel.value!!,
                        mutableZalvalixMode.value!!,
                        mutablePageTurningMode.value!!,
                        mutableFontSize.value!!,
                        mutableDisplaysNumberOfRows.value!!,
                        mutableLinePlaybackSpeed.value!!,
                        mutablePagePlaybackSpeed.value!!
                    )
                    // Storing the new id moves later saveData calls onto the update path, so each
                    // new record is inserted once.
                    zalvalixId = newZalvalix.zalvalixId
                    currentZalvalix = newZalvalix
                    ZalvalixV2Repository.instance.upsertAll(arrayOf(currentZalvalix!!))
                }
                Logger2.log("插入新的提词数据")
                // Assigned after the withContext(dispatchers.io) block returns.
                mutableNavigationEvent.value = currentZalvalix
            }
        }
    }

    /**
     * Same flow as splitHalfSentenceLines, using appendSymbolsAfterSentences, which is also
     * imported under two names. The same needTips and 50000 check applies, and it ends in branch
     * model 2.
     */
    fun splitSentenceLines(needTips: Boolean = true) {
        launchUi {
            val pair = withContext(dispatchers.io) {
                val strippedContent = originalZalvalixContent.replace("§", "")
                val lineBreakDeferred = async {
                    appendSymbolsAfterSentences(
                        text = strippedContent,)
                }
                val placeholderDeferred = async {
                    appendPlaceholderAfterSentences(strippedContent, "§")
                }
                Pair(lineBreakDeferred.await(), placeholderDeferred.await())
            }
            Logger2.log("点击整句分行 beforeText length:$contentLength")
            if (needTips && contentLength > 50000) {
                mutableTipEvent.value = 2
            } else {
                mutableContent.value = pair.first
                originalZalvalixContent = pair.second
                setBranchModel(2)
                Logger2.log("originalZalvalixContent:${originalZalvalixContent.length}")
            }
        }
    }


    /**
     * Every change is saved. All three split methods record their model through this call.
     */
    fun setBranchModel(value: Int) {
        Logger2.log("currentBranchModel 2 :$value")
        mutableBranchModel.value = value
        saveData()
    }

    /**
     * Resets both copies to the same unmarked text. It neither saves nor updates contentLive.
     */
    fun setContentText(text: String) {
        modifiedZalvalixContent = text
        originalZalvalixContent = text
    }

    /**
     * text is the whole displayed text after the edit. insertLength is the count of inserted
     * characters, and 0 means a deletion. The size of a deletion is the length of
     * originalZalvalixContent minus the length of text.
     */
    fun updateContent(text: String, insertIndex: Int, insertLength: Int) {
        launchUi {
            Logger2.log("text length:" + text.length + " insertIndex:" + insertIndex + " insertLength:" + insertLength)
            val mode = mutableBranchModel.value
            var newInsertLength = insertLength
            // Example: originalZalvalixContent has 20 characters, text has 17, insertIndex is 5
            // and insertLength is 0. That gives newInsertLength 3, and the removal below drops
            // characters 5 to 7.
            if (text.isNotEmpty() && insertLength == 0) {
                newInsertLength = originalZalvalixContent.length - text.length
            } else if (text.isEmpty() && insertIndex == 0 && insertLength == 0) {
                // 清空输入框文字
                originalZalvalixContent = ""
            }
            // mode is the branch model. For null or any other value neither copy changes, but
            // contentLength is still refreshed.
            when (mode) {
                1, 2 -> {
                    modifiedZalvalixContent = text
                    // 内容发生改变
                    if (modifiedZalvalixContent.length != originalZalvalixContent.length) {
                        // A newInsertLength that differs from insertLength marks a deletion.
                        // Otherwise the edit is treated as an insertion of insertLength
                        // characters.
                        if (newInsertLength != insertLength) {
                            Logger2.log("走了 A")
                            // 按新输入长度从原始内容中移除对应区间的文字
                            val remainingContent = originalZalvalixContent.removeRange(
                                insertIndex,
                                insertIndex + newInsertLength
                            )
                            originalZalvalixContent = remainingContent
                        } else {
                            // Example: insertIndex 4 and insertLength 2 copy characters 4 and 5 of
                            // the new text into originalZalvalixContent at index 4, and the '§'
                            // marks around them stay where they were.
                            Logger2.log("走了 B")
                            // 使用当前原始内容和旧的内容替换当前新内容
                            val textToInsert =
                                modifiedZalvalixContent.substring(
                                    insertIndex,
                                    insertIndex + insertLength
                                )
                            val su1 = originalZalvalixContent.substring(0, insertIndex)
                            val su2 = originalZalvalixContent.substring(insertIndex)
                            Logger2.log("textToInsert:$textToInsert  su1:$su1  su2:$su2")
                            val newUpdateContent =
                                originalZalvalixContent.substring(
                                    0,
                                    insertIndex
                                ) + textToInsert + originalZalvalixContent.substring(insertIndex)
                            originalZalvalixContent = newUpdateContent
                        }
                    }
                    Logger2.log("originalZalvalixContent length:${originalZalvalixContent.length}")
                }
                // Model 3 keeps no marks. An insertion makes originalZalvalixContent equal to the
                // new text, while a deletion is still removed by range.
                3 -> {
                    // While the displayed copy is empty, the first text received becomes both
                    // copies.
                    if (modifiedZalvalixContent.isEmpty()) {
                        modifiedZalvalixContent = text
                        originalZalvalixContent = modifiedZalvalixContent
                    } else {
                        modifiedZalvalixContent = text
                        // 内容发生改变
                        if (modifiedZalvalixContent.length != originalZalvalixContent.length) {
                            Logger2.log("newInsertLength:$newInsertLength  insertLength:$insertLength")
                            if (newInsertLength != insertLength) {
                                // 按新输入长度从原始内容中移除对应区间的文字
                                val remainingContent = originalZalvalixContent.removeRange(
                                    insertIndex,
                                    insertIndex + newInsertLength
                                )
                                originalZalvalixContent = remainingContent
                            } else if (newInsertLength == insertLength) {
                                // 直接更新原始内容为当前脚本内容
                                originalZalvalixContent = text
                            } else {
                                // 使用当前原始内容和旧的内容替换当前新内容
                                val textToInsert =
                                    modifiedZalvalixContent.substring(
                                        insertIndex,
                                        insertIndex + insertLength
                                    )
                                val su1 = originalZalvalixContent.substring(0, insertIndex)
                                val su2 = originalZalvalixContent.substring(insertIndex)
                                val newUpdateContent = su1 + textToInsert + su2
                                originalZalvalixContent = newUpdateContent
                            }
                        }
                    }
                    Logger2.log("originalZalvalixContent length:${originalZalvalixContent.length}")
                }
            }
            // The split methods compare this displayed length against 50000.
            contentLength = modifiedZalvalixContent.length
        }
    }

    fun getDisplaysNumberOfRows(): MutableLiveData<Int> {
        return mutableDisplaysNumberOfRows
    }

    /**
     * Like the other settings setters, each change starts a saveData.
     */
    fun setDisplaysNumberOfRows(value: Int) {
        mutableDisplaysNumberOfRows.value = value
        saveData()
    }

    fun setFontSize(value: Int) {
        mutableFontSize.value = value
        saveData()
    }

    fun setPagePlaybackSpeed(value: Int) {
        mutablePagePlaybackSpeed.value = value
        saveData()
    }

    fun getPagePlaybackSpeed(): MutableLiveData<Int> {
        return mutablePagePlaybackSpeed
    }

    fun setPageTurningMode(value: Int) {
        mutablePageTurningMode.value = value
        saveData()
    }

    fun getPageTurningMode(): MutableLiveData<Int> {
        return mutablePageTurningMode
    }

    fun getLinePlaybackSpeed(): MutableLiveData<Int> {
        return mutableLinePlaybackSpeed
    }

    fun setLinePlaybackSpeed(value: Int) {
        mutableLinePlaybackSpeed.value = value
        saveData()
    }

    /**
     * Gives 8 while the line speed is unset; the page speed below gives 12.
     */
    fun getLinePlaybackSpeedValue(): Int {
        return mutableLinePlaybackSpeed.value ?: 8
    }

    fun getPagePlaybackSpeedValue(): Int {
        return mutablePagePlaybackSpeed.value ?: 12
    }

    fun getZalvalixMode(): MutableLiveData<Int> {
        return mutableZalvalixMode
    }

    fun setZalvalixMode(value: Int) {
        mutableZalvalixMode.value = value
        saveData()
    }

    /**
     * Saved only on the next saveData, which any settings setter starts.
     */
    fun setTitle(text: String) {
        title = text
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Removes every '§' so both copies hold unmarked text, shows it and switches to branch model
     * 3. Unlike the other splits, it never emits the length tip.
     */
    fun splitEntireSectionBranches() {
        launchUi {
            val content = withContext(dispatchers.io){
                    originalZalvalixContent = originalZalvalixContent.replace("§", "")
                    originalZalvalixContent
                }

            mutableContent.value = content
            setBranchModel(3)
            Logger2.log("originalZalvalixContent:$originalZalvalixContent")
        }

    }

}
