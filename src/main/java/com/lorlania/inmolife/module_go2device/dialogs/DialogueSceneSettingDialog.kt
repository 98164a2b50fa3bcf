/*
 * Shows a side panel of translation display settings whose values live in DeviceInfo. Each control
 * reads the stored value, steps or flips it, writes it back, updates its label or switch and tint,
 * then reports the new value through SceneSettingListener. onCreate fills the views via
 * refreshViews, sets the first button tints and wires the clicks. onStart then hides or shows rows
 * for the offline session and marks the stored scene. The dialog keeps no copies of the settings,
 * so every click rereads DeviceInfo, and scene picks go to a separate lambda rather than to the
 * listener.
 */
package com.lorlania.inmolife.module_go2device.dialogs

import theme.DialogThemes
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import com.lorlania.inmolife.module_go2device.databinding.DialogDialogueSceneSettingBinding
import logging.Logger2
import com.lorlania.inmolife.module_base.base.view.BaseBindingDialog
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.bt.Go2FirmwareCompatibleManager
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesStateHelper as TranslateStateManager
import com.lorlania.inmolife.module_go2device.utils.setViewGone
import com.lorlania.inmolife.module_go2device.utils.setViewVisible
import resource.ColorRes
import resource.StringRes

/**
 * The view binding comes from SceneBindingInflater; the remaining arguments are passed to
 * BaseBindingDialog as they stand.
 */
class DialogueSceneSettingDialog(
    context: Context
) : BaseBindingDialog<DialogDialogueSceneSettingBinding>(
    context = context,
    themeResId = DialogThemes.DIALOGUE_SCENE_SETTING,
    inflate = SceneBindingInflater,
    cancelOnTouchOutside = true,
    widthRatio = 0.45f,
    gravity = Gravity.END,
    fullHeight = true
) {
    /**
     * Receives every setting change and the back, reset and two action clicks; while it is null,
     * changes are still saved to DeviceInfo and shown, but nothing is notified.
     */
    var listener : SceneSettingListener? = null

    /**
     * Same effect as assigning listener directly; a later call replaces the earlier listener.
     */
    fun setSceneSettingListener(listener: SceneSettingListener) {
        this.listener = listener
    }

    /**
     * The translation scene picked in the panel: 0 free conversation, 1 face to face.
     */
    private var sceneListener: (position: Int) -> Unit = {}

    /**
     * Replaces the default no-op lambda, which otherwise drops scene taps silently; only the
     * tvSceneFree and tvSceneFace clicks invoke it.
     */
    fun setListener(listener: (position: Int) -> Unit) {
        sceneListener = listener
    }

    /**
     * These getters pass straight through to DeviceInfo with no caching here, so every handler
     * acts on the value stored at the moment of the click.
     */
    public fun getOptionD() : Boolean{
        return DeviceInfo.getOptionD()
    }
    public fun getOptionO() : Boolean{
        return DeviceInfo.getOptionO()
    }
    public fun getLineSpacing() : Int{
        return DeviceInfo.getLineSpacing()
    }
    public fun getTextSize() : Int{
        return DeviceInfo.getTextSize()
    }
    public fun getOptionI() : Boolean{
        return DeviceInfo.getOptionI()
    }
    public fun getVolume() : Int{
        return DeviceInfo.getVolume()
    }
    public fun getOfflineMode() : Int{
        return DeviceInfo.getOfflineMode()
    }

    public fun getOptionQ() : Boolean{
        return DeviceInfo.getOptionQ()
    }

    public fun getLetterSpacing() :Int{
        return DeviceInfo.getLetterSpacing()
    }
    public fun getWordSpacing() :Int{
        return DeviceInfo.getWordSpacing()
    }

    fun getOptionK() = DeviceInfo.getOptionK()

    /**
     * Read in onStart to decide which rows updateForOfflineMode hides.
     */
    fun isOfflineTranslation():Boolean{
        return TranslateStateManager.instance.isOfflineSession()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // refreshViews returns the binding from apply, so this block runs with the binding as
        // receiver; refreshViews sets only texts and switch states, so the button tints are set
        // here from the same stored values.
        refreshViews().run {
            setWordSpacingMask(getWordSpacing())
            setLetterSpacingMask(getLetterSpacing())
            setTextSizeMask(getTextSize())
            setLineSpacingMask(getLineSpacing())
            setVolumeMask(getVolume())
            ivClose.setOnClickListener {
                dismiss()
            }
            //字体缩小
            ivWordSpacingReduce.setOnClickListener {
                changeWordSpacing(false, getWordSpacing())
            }
            //字体放大
            ivWordSpacingAdd.setOnClickListener {
                changeWordSpacing(true, getWordSpacing())
            }
            //间距缩小
            ivLetterSpacingReduce.setOnClickListener {
                changeLetterSpacing(false, getLetterSpacing())
            }
            //间距放大
            ivLetterSpacingAdd.setOnClickListener {
                changeLetterSpacing(true, getLetterSpacing())
            }
            // Text size and line spacing move in opposite directions: each tap steps one and moves
            // the other the other way. The second call runs even if the first was at its bound and
            // returned early, e.g. with text size 1 and line spacing 4, reduce leaves size 1 and
            // raises spacing to 5.
            ivTextSizeReduce.setOnClickListener {
                changeTextSize(false, getTextSize())     //缩小
                changeLineSpacing(true, getLineSpacing())  //加大
            }
            ivTextSizeAdd.setOnClickListener {
                changeTextSize(true, getTextSize())       //加大
                changeLineSpacing(false, getLineSpacing()) //缩小
            }
            ivLineSpacingReduce.setOnClickListener {
                changeLineSpacing(false, getLineSpacing()) //缩小
                changeTextSize(true, getTextSize())       //加大
            }
            ivLineSpacingAdd.setOnClickListener {
                changeLineSpacing(true, getLineSpacing()) //加大
                changeTextSize(false, getTextSize())     //缩小
            }
            // Each switch handler passes the current stored flag and the setter inverts it, so
            // every tap flips the setting.
            switchOptionD.setOnClickListener {
                setOptionD(getOptionD())
            }
            ivBack.setOnClickListener {
                listener?.onBackClick()
            }
            viewSecondAction.setOnClickListener {
                listener?.onSecondActionClick()
            }
            switchOptionO.setOnClickListener {
                setOptionO(getOptionO())
            }
            switchOptionI.setOnClickListener {
                setOptionI(getOptionI())
            }
            switchOptionQ.setOnClickListener {
                setOptionQ(getOptionQ())
            }
            viewFirstAction.setOnClickListener {
                listener?.onFirstActionClick()
            }
            ivVolumeReduce.setOnClickListener {
                changeVolume(false, getVolume())
            }
            ivVolumeAdd.setOnClickListener {
                changeVolume(true, getVolume())
            }
            switchOptionK.setOnClickListener {
                setOptionK(getOptionK())
            }
            clCustomTranslation.setOnClickListener {
                listener?.onResetClick()
            }
            // These taps don't change the selection marks; the marks are refreshed from DeviceInfo
            // only in onStart.
            tvSceneFree.setOnClickListener { sceneListener(0) }
            tvSceneFace.setOnClickListener { sceneListener(1) }

        }

    }

    public override fun onStart() {
        super.onStart()
        // Runs on every show, after onCreate's first fill, so a session change between shows is
        // picked up.
        updateForOfflineMode(isOfflineTranslation())
        // The scene in use is marked each time the panel shows.
        val scene = DeviceInfo.getGlassesTranslationScenario()
        // A stored scenario other than 0 or 1 leaves neither option marked.
        binding.tvSceneFree.isSelected = scene == 0
        binding.tvSceneFace.isSelected = scene == 1
    }

    /**
     * Steps word spacing by one within 1..5. At a bound it logs and returns before saving, so
     * nothing is written and the listener isn't called. Otherwise it saves to DeviceInfo, shows
     * the number, retints, then notifies. Example: 5 with isAdd true stops; 4 with isAdd true
     * becomes 5 and greys the add button.
     */
    fun changeWordSpacing(isAdd: Boolean, wordSpacing:Int){
        var value = wordSpacing
        if (isAdd) {
            if (value == 5){
                Logger2.log("字体已经是最大的了")
                return
            }
            value++
        } else {
            if (value == 1){
                Logger2.log("字体已经是最小的了")
                return
            }
            value--
        }
        DeviceInfo.setWordSpacing(value)
        binding.tvWordSpacing.text = value.toString()
        setWordSpacingMask(value)
        listener?.onWordSpacingChanged(value)
    }

    /**
     * Greys the button that can't move further: reduce at 1, add at 5; any other value enables
     * both.
     */
    fun setWordSpacingMask(value: Int){
        when(value){
            1->{
                binding.ivWordSpacingReduce.imageTintList = context.getColorStateList(ColorRes.DISABLED)
                binding.ivWordSpacingAdd.imageTintList = context.getColorStateList(ColorRes.ENABLED)
            }
            5->{
                binding.ivWordSpacingReduce.imageTintList = context.getColorStateList(ColorRes.ENABLED)
                binding.ivWordSpacingAdd.imageTintList = context.getColorStateList(ColorRes.DISABLED)
            }
            else -> {
                binding.ivWordSpacingReduce.imageTintList = context.getColorStateList(ColorRes.ENABLED)
                binding.ivWordSpacingAdd.imageTintList = context.getColorStateList(ColorRes.ENABLED)
            }
        }
    }

    /**
     * Same stepping as changeWordSpacing but within 1..3, e.g. 2 plus one gives 3 and greys the
     * add button.
     */
    fun changeLetterSpacing(isAdd: Boolean, letterSpacing:Int){
        var value = letterSpacing
        if (isAdd) {
            if (value == 3){
                Logger2.log("行间距已经是最大的了")
                return
            }
            value++
        } else {
            if (value == 1){
                Logger2.log("行间距已经是最小的了")
                return
            }
            value--
        }
        DeviceInfo.setLetterSpacing(value)
        binding.tvLetterSpacing.text = value.toString()
        setLetterSpacingMask(value)
        listener?.onLetterSpacingChanged(value)

    }

    /**
     * Takes the current value, not the wanted one: passing true stores false. setOptionD,
     * setOptionI, setOptionQ and setOptionO follow the same invert, save, select, notify order.
     */
    fun setOptionK(k: Boolean) {
        val newK = !k
        DeviceInfo.setOptionK(newK)
        binding.switchOptionK.isSelected = newK
        listener?.onOptionKChanged(newK)
    }

    /**
     * Bounds match changeLetterSpacing: reduce is greyed at 1, add at 3.
     */
    fun setLetterSpacingMask(value: Int){
        when(value){
            1->{
                binding.ivLetterSpacingReduce.imageTintList = context.getColorStateList(ColorRes.DISABLED)
                binding.ivLetterSpacingAdd.imageTintList = context.getColorStateList(ColorRes.ENABLED)
            }
            3->{
                binding.ivLetterSpacingReduce.imageTintList = context.getColorStateList(ColorRes.ENABLED)
                binding.ivLetterSpacingAdd.imageTintList = context.getColorStateList(ColorRes.DISABLED)
            }
            else -> {
                binding.ivLetterSpacingReduce.imageTintList = context.getColorStateList(ColorRes.ENABLED)
                binding.ivLetterSpacingAdd.imageTintList = context.getColorStateList(ColorRes.ENABLED)
            }
        }
    }



    /**
     * Range 1..3; the text size and line spacing handlers always pair this call with an opposite
     * line spacing step.
     */
    fun changeTextSize(isAdd: Boolean, textSize:Int){
        var value = textSize
        if (isAdd) {
            if (value == 3){
                Logger2.log("字体已经是最大的了")
                return
            }
            value++
        } else {
            if (value == 1){
                Logger2.log("字体已经是最小的了")
                return
            }
            value--
        }
        DeviceInfo.setTextSize(value)
        binding.tvTextSize.text = value.toString()
        setTextSizeMask(value)
        listener?.onTextSizeChanged(value)

    }

    /**
     * Bounds match changeTextSize: reduce is greyed at 1, add at 3.
     */
    fun setTextSizeMask(value: Int){
        when(value){
            1->{
                binding.ivTextSizeReduce.imageTintList = context.getColorStateList(ColorRes.DISABLED)
                binding.ivTextSizeAdd.imageTintList = context.getColorStateList(ColorRes.ENABLED)
            }
            3->{
                binding.ivTextSizeReduce.imageTintList = context.getColorStateList(ColorRes.ENABLED)
                binding.ivTextSizeAdd.imageTintList = context.getColorStateList(ColorRes.DISABLED)
            }
            else -> {
                binding.ivTextSizeReduce.imageTintList = context.getColorStateList(ColorRes.ENABLED)
                binding.ivTextSizeAdd.imageTintList = context.getColorStateList(ColorRes.ENABLED)
            }
        }
    }

    /**
     * Unlike the other settings, line spacing runs 3..5, so 3 is the floor: 3 minus one stops, 4
     * minus one gives 3.
     */
    fun changeLineSpacing(isAdd: Boolean, spacing:Int){
        var value = spacing
        if (isAdd) {
            if (value == 5){
                Logger2.log("行间距已经是最大的了")
                return
            }
            value++
        } else {
            if (value == 3){
                Logger2.log("行间距已经是最小的了")
                return
            }
            value--
        }
        DeviceInfo.setLineSpacing(value)
        binding.tvLineSpacing.text = value.toString()
        setLineSpacingMask(value)
        listener?.onLineSpacingChanged(value)

    }

    /**
     * Mirrors changeLineSpacing's bounds: reduce is greyed at 3, add at 5.
     */
    fun setLineSpacingMask(value: Int){
        when(value){
            3->{
                binding.ivLineSpacingReduce.imageTintList = context.getColorStateList(ColorRes.DISABLED)
                binding.ivLineSpacingAdd.imageTintList = context.getColorStateList(ColorRes.ENABLED)
            }
            5->{
                binding.ivLineSpacingReduce.imageTintList = context.getColorStateList(ColorRes.ENABLED)
                binding.ivLineSpacingAdd.imageTintList = context.getColorStateList(ColorRes.DISABLED)
            }
            else -> {
                binding.ivLineSpacingReduce.imageTintList = context.getColorStateList(ColorRes.ENABLED)
                binding.ivLineSpacingAdd.imageTintList = context.getColorStateList(ColorRes.ENABLED)
            }
        }
    }

    fun setOptionD(isOptionD: Boolean){
        val newIsOptionD = !isOptionD
        DeviceInfo.setOptionD(newIsOptionD)
        binding.switchOptionD.isSelected = newIsOptionD
        listener?.onOptionDChanged(newIsOptionD)
    }

    fun setOptionI(isOptionI:Boolean){
        val newIsOptionI = !isOptionI
        DeviceInfo.setOptionI(newIsOptionI)
        binding.switchOptionI.isSelected = newIsOptionI
        listener?.onOptionIChanged(newIsOptionI)

    }

    fun setOptionQ(isOptionQ:Boolean){
        val newIsOptionQ = !isOptionQ
        DeviceInfo.setOptionQ(newIsOptionQ)
        binding.switchOptionQ.isSelected = newIsOptionQ
        listener?.onOptionQChanged(newIsOptionQ)
    }

    /**
     * 调整音量，每次步进5，范围0-100
     * */
    fun changeVolume(isAdd: Boolean, volume:Int){
        // Clamps instead of refusing, so it always saves and notifies, even at a bound: 98 plus 5
        // gives 100, and 100 plus 5 stays 100 but still calls onVolumeChanged(100).
        var newVolume = volume
        if (isAdd) {
            newVolume += 5
            if (newVolume >= 100){
                Logger2.log("播放音量已经是最大的了")
                newVolume = 100
            }
        } else {
            newVolume -= 5
            if (newVolume <= 0){
                Logger2.log("播放音量已经是最小的了")
                newVolume = 0
            }
        }
        Logger2.log("newValue:$newVolume")
        DeviceInfo.setVolume(newVolume)
        binding.tvVolume.text = "$newVolume%"
        setVolumeMask(newVolume)
        listener?.onVolumeChanged(newVolume)

    }

    /**
     * Only exactly 0 and 100 grey a button; a value such as 3, not on the 5 step, enables both
     * until a step clamps it to 0.
     */
    fun setVolumeMask(value: Int){
        when(value){
            0->{
                binding.ivVolumeReduce.imageTintList = context.getColorStateList(ColorRes.DISABLED)
                binding.ivVolumeAdd.imageTintList = context.getColorStateList(ColorRes.ENABLED)
            }
            100->{
                binding.ivVolumeReduce.imageTintList = context.getColorStateList(ColorRes.ENABLED)
                binding.ivVolumeAdd.imageTintList = context.getColorStateList(ColorRes.DISABLED)
            }
            else -> {
                binding.ivVolumeReduce.imageTintList = context.getColorStateList(ColorRes.ENABLED)
                binding.ivVolumeAdd.imageTintList = context.getColorStateList(ColorRes.ENABLED)
            }
        }
    }

    fun setOptionO(isOptionO: Boolean){
        val newIsOptionO = !isOptionO
        DeviceInfo.setOptionO(newIsOptionO)
        binding.switchOptionO.isSelected = newIsOptionO
        listener?.onOptionOChanged(newIsOptionO)
    }
    /**
     * 当是离线模式显示不同的UI
     * */
    fun updateForOfflineMode(isOfflineTranslation: Boolean) = binding.apply {
        Logger2.log("isOfflineTranslation:$isOfflineTranslation")
        val offreline = getOfflineMode()
        // An offline session hides the seven shared and online-only rows before deciding on
        // clDoubleLanguageCompare.
        if (isOfflineTranslation){
            clShowYourselfToSpeak.setViewGone()
            clSoundSourceSeparationAlgorithm.setViewGone()
            tvBluetoothSpeakersHeadphones.setViewGone()
            clPlayVolume.setViewGone()
            tvPublicSettings.setViewGone()
            clSwearWordBlocking.setViewGone()
            clCustomTranslation.setViewGone()
            //固件支持且离线模式为0时才显示双语对照
            if (!Go2FirmwareCompatibleManager.instance.newerThanLatest()){
                clDoubleLanguageCompare.setViewGone()
            }else {
                if (offreline == 0){
                    clDoubleLanguageCompare.setViewVisible()
                }else{
                    clDoubleLanguageCompare.setViewGone()
                }
            }
        }else{
            // Online brings the five shared rows back; clDoubleLanguageCompare is not touched here
            // and keeps whatever visibility the last call gave it.
            tvBluetoothSpeakersHeadphones.setViewVisible()
            clPlayVolume.setViewVisible()
            tvPublicSettings.setViewVisible()
            clSwearWordBlocking.setViewVisible()
            clCustomTranslation.setViewVisible()
            // Online, these two rows show only when the offline mode is nonzero; mode 0 hides
            // both.
            if (offreline == 0){
                clShowYourselfToSpeak.setViewGone()
                clSoundSourceSeparationAlgorithm.setViewGone()
            }else{
                clShowYourselfToSpeak.setViewVisible()
                clSoundSourceSeparationAlgorithm.setViewVisible()
            }


        }

    }


    /**
     * Sets only texts and switch states from DeviceInfo and returns the binding; button tints and
     * row visibility are set elsewhere, so calling this alone leaves them as they were.
     */
    fun refreshViews() = binding.apply {
        // Any offline mode other than 0 shows the on text.
        tvOfflineMode.text = if (getOfflineMode() == 0) context.getString(StringRes.OFFLINE_MODE_OFF) else context.getString(
            StringRes.OFFLINE_MODE_ON)
        tvWordSpacing.text = getWordSpacing().toString()
        tvLetterSpacing.text = getLetterSpacing().toString()
        tvTextSize.text = getTextSize().toString()
        tvLineSpacing.text = getLineSpacing().toString()
        switchOptionD.isSelected = getOptionD()
        switchOptionQ.isSelected = getOptionQ()
        tvVolume.text = "${getVolume()}%"
        switchOptionO.isSelected = getOptionO()
        switchOptionI.isSelected = getOptionI()
        switchOptionK.isSelected = getOptionK()
    }


    /**
     * Each change callback gets the value after it was saved to DeviceInfo; onResetClick comes
     * from the clCustomTranslation row, and the click callbacks carry no data.
     */
    interface SceneSettingListener{
        fun onBackClick()
        fun onTextSizeChanged(size: Int)
        fun onLineSpacingChanged(spacing: Int)

        fun onWordSpacingChanged(spacing: Int)

        fun onLetterSpacingChanged(spacing: Int)
        fun onOptionDChanged(optionD: Boolean)
        fun onOptionIChanged(optionI: Boolean)
        fun onOptionQChanged(optionQ: Boolean)

        fun onOptionKChanged(optionK: Boolean)

        fun onOptionOChanged(optionO: Boolean)

        fun onVolumeChanged(volume: Int)
        fun onResetClick()
        fun onFirstActionClick()
        fun onSecondActionClick()

    }
}
