/*
 * Shows one setup step for choosing the language of the glasses, then moves the user on to the Go2
 * guide. The view model's languageName pair drives the labels: its Boolean says whether a name was
 * found and its String is that name. Connection state is read fresh from the view model each time
 * a value arrives. Tapping the language row opens a lazily built LanguageSetDialog, whose callback
 * shows the picked name and sends it to the glasses through the view model. Next stores the step
 * index, opens Go2ContainerActivity and closes the other open activities.
 */
package com.lorlania.inmolife.module_go2device.activitys.setupglasseslanguage

import android.content.Intent
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlania.inmolife.module_base.base.view.BaseActivity
import com.lorlania.inmolife.module_base.beans.RoutePolicyHelper
import com.lorlania.inmolife.module_base.utils.clickFlow
import com.lorlania.inmolife.module_base.utils.throttleFirst
import com.lorlania.inmolife.module_go2device.activitys.container.Go2ContainerActivity
import com.lorlania.inmolife.module_go2device.databinding.ActivitySetupGlassesLanguageBinding
import com.lorlania.inmolife.module_go2device.dialogs.LanguageSetDialog
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesStateHelper as TranslateStateManager
import com.lorlania.inmolife.module_go2device.utils.setViewGone
import com.lorlania.inmolife.module_go2device.utils.setViewVisible
import com.lorlania.inmolife.module_go2device.utils.showDialog
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import res.ColorRes
import res.StringRes

@Route(path = "/module_go2device/activitys/setupglasseslanguage/SetupGlassesLanguageActivity")
class SetupGlassesLanguageActivity :
    BaseActivity<ActivitySetupGlassesLanguageBinding>(ActivitySetupGlassesLanguageBinding::inflate) {

    /**
     * Filled by ARouter.inject in initData from the route's extras; it stays 0 when the caller
     * passes none.
     */
    @JvmField
    @Autowired
    var jumpSource: Int = 0

    val viewModel by viewModels<SetupGlassesLanguageViewModel>()

    /**
     * Built on the first tap of the language row, so its callback is registered once and reused
     * every time the dialog is shown again.
     */
    private val mLanguageSetDialog: LanguageSetDialog by lazy {
        LanguageSetDialog(this@SetupGlassesLanguageActivity).apply {
            setChangeGlassesLangCallback { languageEntity ->
                binding.tvLanguage.text = languageEntity.languagePresentationName
                // The label changes before the send, without waiting for any reply. languageName
                // is not refreshed here, so a later emission can overwrite this text.
                viewModel.sendLanguage(languageEntity)
            }
        }
    }

    override fun initData() {
        ARouter.getInstance()
            .inject(this@SetupGlassesLanguageActivity)
    }

    override fun initEvent() {
        // Connection state is sampled when a value arrives, not observed, so connecting or
        // disconnecting alone does not redraw these views.
        viewModel.languageName.observe(this@SetupGlassesLanguageActivity) {
            if (viewModel.isGlassesConnected().not()) {
                binding.tvTips1.setViewVisible()
                binding.tvTips2.setViewGone()
                binding.tvTips1.text = getString(StringRes.glasses_not_connected_tips)
                // In the disconnected branch the second tip is hidden and tvLanguage keeps
                // whatever text it already had; only its colour changes.
                binding.tvLanguage.setTextColor(ContextCompat.getColor(this, ColorRes.language_disconnected))
            } else {
                binding.tvTips1.setViewVisible()
                binding.tvTips2.setViewVisible()
                binding.tvLanguage.setTextColor(ContextCompat.getColor(this, ColorRes.language_connected))

                if (it.first) {
                    binding.tvTips1.text = getString(StringRes.language_set_tips, it.second)
                    binding.tvTips2.text = getString(StringRes.language_set_sub_tips)
                    binding.tvLanguage.text = it.second
                } else {
                    binding.tvTips1.text = getString(StringRes.language_not_set_tips)
                    binding.tvTips2.text = getString(StringRes.language_not_set_sub_tips)
                    // An empty stored name (first == false) falls back to showing English.
                    binding.tvLanguage.text = "English"
                }
            }
        }
    }

    override fun initView() {

        bindViewModel(viewModel)

        binding.ivBack.clickFlow()
            .throttleFirst(1000)
            .onEach {
                finish()
            }
            .launchIn(uiScope)

        binding.vLanguageBg.clickFlow()
            .throttleFirst(1000)
            .onEach {
                // While a translation runs, the tap only shows this toast and the dialog stays
                // closed.
                if (TranslateStateManager.getInstance().isTranslating()) {
                    ToastUtils.showShort(getString(StringRes.translating_toast))
                    return@onEach
                }
                mLanguageSetDialog.showDialog {
                    // Selection in the dialog is enabled only when the glasses report connected at
                    // the time this block runs.
                    mLanguageSetDialog.setSelectionEnabled(viewModel.isGlassesConnected())
                }
            }
            .launchIn(uiScope)

        binding.tvNext.clickFlow()
            .throttleFirst(1000)
            .onEach {
                goToGo2Guide()
            }
            .launchIn(uiScope)

        // With getStepIndex() returning 5, the title reads "5." followed by the localized title.
        binding.tvTitle.text = "${getStepIndex()}.${getString(StringRes.setup_glasses_language_title)}"
    }

    /**
     * 跳转到Go2向导界面的指定步骤
     */
    fun goToGo2Guide() {
        // Stores the step index before the container activity is started.
        RoutePolicyHelper.get().enterGo2Guide(getStepIndex())
        startActivity(Intent(this, Go2ContainerActivity::class.java))
        // Every tracked activity, including this one, is finished unless its package plus class
        // name contains Go2ContainerActivity. The substring test spares each container instance.
        for (activity in ActivityUtils.getActivityList()) {
            var activityClassNameResult = (activity.packageName + "." + activity.localClassName)
            if (!activityClassNameResult.contains("Go2ContainerActivity")) {
                activity.finish()
            }
        }
    }

    public open fun getStepIndex(): Int {
        return 5
    }

}
