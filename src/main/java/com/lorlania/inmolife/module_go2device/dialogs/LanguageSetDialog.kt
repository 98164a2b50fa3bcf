/*
 * Shows a bottom sheet listing a fixed set of glasses languages, and switches the glasses language
 * when an unselected row is tapped. The lazily built adapter flags each row by comparing it with
 * the language saved in DeviceInfo. A tap runs a coroutine in a scope that exists only while the
 * dialog is attached. The coroutine calls the registered callback, shows a loading icon for a
 * fixed pause, rebuilds the list, saves the choice and shows a toast, while isSwitching blocks
 * overlapping taps.
 */
package com.lorlania.inmolife.module_go2device.dialogs

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ToastUtils
import com.lorlania.inmolife.module_base.dialogs.GestureDismissDialog
import com.lorlania.inmolife.module_go2device.adapter.GlassesLanguageAdapter
import com.lorlania.inmolife.module_go2device.bean.GlassesLanguageEntity
import com.lorlania.inmolife.module_go2device.databinding.DialogLanguageSetBinding
import com.lorlania.inmolife.module_go2device.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.utils.setViewLoadingState as updateLoadingIcon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resources.LayoutIds
import sharedresources.StringRes

class LanguageSetDialog(val mContext: Context) :
    GestureDismissDialog(mContext) {

    /**
     * Starts as a no-op, so a tap before setChangeGlassesLangCallback still updates the list and
     * the saved language without notifying anyone.
     */
    private var callback: (GlassesLanguageEntity) -> Unit = {}

    /**
     * Created in onAttachedToWindow and set to null in onDetachedFromWindow, so taps outside that
     * span are dropped.
     */
    private var coroutineScope: CoroutineScope? = null

    /**
     * Read and written only in coroutines on Dispatchers.Main, so the check and set in the click
     * handler cannot interleave between two taps.
     */
    private var isSwitching: Boolean = false

    override fun getLayoutId() = LayoutIds.LANGUAGE_SET

    private lateinit var binding: DialogLanguageSetBinding

    private val languageAdapter by lazy {
        GlassesLanguageAdapter().apply {
            // Each row pairs a language with its selected flag, computed once when the adapter is
            // first used; later changes come only from the click handler resubmitting the list.
            val languageList = listOf(
                GlassesLanguageEntity("th", "", "ภาษาไทย")
                    to matchesDeviceLanguage("th", ""),
                GlassesLanguageEntity("ko", "", "한국어")
                    to matchesDeviceLanguage("ko", ""),
                GlassesLanguageEntity("ja", "", "日本語") // 日本語
                    to matchesDeviceLanguage("ja", ""),
                GlassesLanguageEntity("zh", "CN", "简体中文") // 简体中文
                    to matchesDeviceLanguage("zh", "CN"),
                GlassesLanguageEntity("zh", "TW", "繁體中文") // 繁體中文
                    to matchesDeviceLanguage("zh", "TW"),
                GlassesLanguageEntity("en", "", "English")
                    to matchesDeviceLanguage("en", ""),
                GlassesLanguageEntity("es", "", "Español")
                    to matchesDeviceLanguage("es", ""),
                GlassesLanguageEntity("pt", "", "Português")
                    to matchesDeviceLanguage("pt", ""),
                GlassesLanguageEntity("fr", "", "Français")
                    to matchesDeviceLanguage("fr", ""),
                GlassesLanguageEntity("de", "", "Deutsch")
                    to matchesDeviceLanguage("de", ""),
                GlassesLanguageEntity("it", "", "Italiano")
                    to matchesDeviceLanguage("it", ""),
                GlassesLanguageEntity("ru", "", "Русский") // Русский
                    to matchesDeviceLanguage("ru", ""),
            )
            submitList(languageList)
            setOnItemClickListener { (glassesLanguage, selected), languageIconImageView ->
                // 点击之后
                val scope = coroutineScope
                // A null scope means the dialog is not attached, so the tap is ignored.
                if (scope == null) {
                    return@setOnItemClickListener
                }
                scope.launch {
                    // 检查选择的语言跟当前设备设置的一致
                    if (selected) {
                        return@launch
                    }
                    // A second tap during the 1500 ms pause is dropped, not queued.
                    if (isSwitching) {
                        return@launch
                    }
                    isSwitching = true
                    languageIconImageView.updateLoadingIcon(context, true)
                    // 设置眼镜语言
                    callback(glassesLanguage)
                    // This is a fixed wait, because the callback returns nothing the coroutine
                    // could wait on.
                    delay(1500)
                    languageIconImageView.updateLoadingIcon(context, false)
                    // 更新列表
                    val newList = currentList.toMutableList()
                    // Only the row whose countryCode and regionCode both equal the choice is
                    // marked; choosing zh/TW leaves zh/CN unselected. The mapping runs on IO, and
                    // the result is submitted back on Main.
                    withContext(Dispatchers.IO) {
                        newList.map {
                            it.first to (it.first.countryCode == glassesLanguage.countryCode
                                    && it.first.regionCode == glassesLanguage.regionCode)
                        }
                    }.also(::submitList)
                    // 保存至设备信息
                    DeviceInfo.saveLanguage(glassesLanguage)
                    isSwitching = false
                    ToastUtils.showShort(
                        mContext.getString(StringRes.LANGUAGE_SWITCHED)
                            .format(glassesLanguage.languagePresentationName)
                    )
                }
            }
            setOnMoreClickListener {
                ToastUtils.showShort(mContext.getString(StringRes.MORE_UNAVAILABLE))
            }
        }
    }

    /**
     * Requires an equal countryCode, and an equal regionCode unless the saved one is empty; a
     * saved zh with empty region flags both Chinese rows.
     */
    private fun matchesDeviceLanguage(countryCode: String, regionCode: String): Boolean {
        val lifecycleExt = DeviceInfo.savedLanguage()
        return countryCode == lifecycleExt.countryCode && (
                regionCode == lifecycleExt.regionCode ||
                        lifecycleExt.regionCode.isEmpty()
                )
    }

    /**
     * Forwards to the adapter, creating it if onCreate has not yet run.
     */
    fun setSelectionEnabled(enable: Boolean) {
        languageAdapter.updateEditable(enable)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogLanguageSetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.attributes = window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            // The height is 80% of the screen, so a 2400 px display gives 1920 px.
            height = (mContext.resources.displayMetrics.heightPixels * 0.8).toInt()
        }
        window?.setGravity(Gravity.BOTTOM)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        with(binding.recyclerView) {
            // A zero change duration makes resubmitted rows update without a visible change
            // animation.
            itemAnimator?.setChangeDuration(0)
            adapter = languageAdapter
        }
        binding.ivClose.setOnClickListener {
            onCloseClick(it)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        coroutineScope = null
    }

    fun setChangeGlassesLangCallback(callback: (GlassesLanguageEntity) -> Unit) {
        this.callback = callback
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onCloseClick(view: View) {
        dismiss()
    }

}
