/*
 * Lets the user create a custom vocabulary, or edit one passed in the intent under "vocabulary",
 * by naming it and choosing a recognition language and a translation language. Clicks and text
 * changes are forwarded to CustomVocabularyViewModel. LiveData observers render its state back:
 * language labels, popup selections, status toasts and navigation. A non-null intent vocabulary
 * switches the title to edit mode. A successful create opens TranslationSecondActivity, while a
 * successful save just closes the screen.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate.custom.vocabulary

import android.content.Intent
import androidx.activity.viewModels
import com.blankj.utilcode.util.ToastUtils
import com.lorlania.inmolife.module_base.base.view.BaseActivity
import com.lorlania.inmolife.module_base.beans.CustomVocabulary
import com.lorlania.inmolife.module_base.utils.clickFlow
import com.lorlania.inmolife.module_base.utils.throttleFirst
import com.lorlania.inmolife.module_go2device.activitys.translate.custom.second.TranslationSecondActivity
import com.lorlania.inmolife.module_go2device.databinding.ActivityCustomVocabularyBinding
import com.lorlania.inmolife.module_go2device.dialogs.LanguageSelectedPopupWindow
import com.lorlania.inmolife.module_go2device.utils.LanguageNames
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.Logger2
import res.StringRes
import watcher.TextWatcherAdapter as EditTextWatcher

class CustomVocabularyActivity : BaseActivity<ActivityCustomVocabularyBinding>(ActivityCustomVocabularyBinding::inflate)  {

    /**
     * Scoped to this activity through viewModels(), so the same instance outlives configuration
     * changes and keeps the typed name and chosen languages.
     */
    private val viewModel : CustomVocabularyViewModel by viewModels<CustomVocabularyViewModel>()


    /** 识别语言选择 PopupWindow */
    private val identifyLanguageWindow: LanguageSelectedPopupWindow by lazy {
        // Built lazily, so the identifyLanguageData observer may create it before any click. A
        // pick only writes to the ViewModel, and the label refresh comes back through that
        // observer.
        LanguageSelectedPopupWindow(this).apply {
            setOnLanguageSelectedListener(object : LanguageSelectedPopupWindow.OnLanguageSelectedListener {
                override fun onLanguageSelected(code: String, name: String) {
                    // 更新 ViewModel 中的识别语言
                    viewModel.setIdentifyLanguage(code)
                }
            })
        }
    }

    /** 翻译语言选择 PopupWindow */
    private val translationLanguageWindow: LanguageSelectedPopupWindow by lazy {
        LanguageSelectedPopupWindow(this).apply {
            setOnLanguageSelectedListener(object : LanguageSelectedPopupWindow.OnLanguageSelectedListener {
                override fun onLanguageSelected(code: String, name: String) {
                    // 更新 ViewModel 中的翻译语言
                    viewModel.setTranslationLanguage(code)
                }
            })
        }
    }



    private fun finishActivity() {
        finish()
    }

    /**
     * The new vocabulary travels under the same "vocabulary" key. This screen then finishes, so
     * Back from the second page skips the form.
     */
    private fun launchSecondPage(vocabulary: CustomVocabulary) {
        val intent = Intent(this, TranslationSecondActivity::class.java)
        intent.putExtra("vocabulary", vocabulary)
        startActivity(intent)
        finish()
    }

    override fun initData() {
        // Null means create mode and leaves the defaults. A non-null value is bound into the
        // ViewModel, and only the title is switched here.
        val vocabulary : CustomVocabulary? = intent.getParcelableExtra("vocabulary")
        Logger2.log("vocabulary:${vocabulary}")
        if (vocabulary != null) {
            viewModel.bindVocabulary(vocabulary)
            binding.textFourth.text = getString(StringRes.edit_custom_vocabulary)
        }
    }

    override fun initEvent() {

        viewModel.selectedVocabularyData.observe(this) {
            // setText also fires the text watcher, so the prefilled name flows straight back into
            // setVocabularyName.
            binding.etVocabulary.setText(it.vocabularyName.toString())
            binding.tvCreate.text = getString(StringRes.save_vocabulary)
        }

        viewModel.createStatusData.observe(this) { status ->


            ToastUtils.showShort(
                getString(
                    when (status) {
                        // Only codes 1 to 3 have their own message. Every other value, including 0
                        // or negatives, shows the generic one.
                        1 -> StringRes.create_status_one
                        2 -> StringRes.create_status_two
                        3 -> StringRes.create_status_three
                        else -> StringRes.create_status_other
                    }
                )
            )

        }

        viewModel.createResultData.observe(this){
            // first is the success flag, and a false value shows nothing here. A non-null second
            // takes the create path to the next page. A null second shows the save toast and
            // closes.
            if (it.first) {
                val customVocabulary = it.second
                if (customVocabulary != null){
                    launchSecondPage(customVocabulary)
                    ToastUtils.showShort(getString(StringRes.vocabulary_create_success))
                }else{
                    ToastUtils.showShort(getString(StringRes.vocabulary_save_success))
                    finishActivity()
                }
            }
        }

        viewModel.identifyLanguageData.observe(this){
            binding.textThird.text = LanguageNames.getLanguageLabel(this, it)
            // The other side's language is passed too, so the popup can show both current choices.
            // The translation observer mirrors this with the arguments reversed.
            identifyLanguageWindow.updateLanguageSelected(it,viewModel.getTranslationLanguage())
        }

        viewModel.translationLanguageData.observe(this){
            binding.textSixth.text = LanguageNames.getLanguageLabel(this, it)
            translationLanguageWindow.updateLanguageSelected(it,viewModel.getIdentifyLanguage())

        }
    }

    override fun initView() {

        bindViewModel(viewModel)

        // 返回

        clickFlow(binding.ivBack).throttleFirst(1000).onEach {
            finishActivity()
        }.launchIn(uiScope)


        // 词汇名称输入

        binding.etVocabulary.addTextChangedListener(
            EditTextWatcher(binding.etVocabulary) { text ->
                Logger2.log("onTextChange ${text}")
                val q = text
                // Every change, including programmatic setText, pushes the full current text to
                // the ViewModel.
                viewModel.setVocabularyName(q)
            }
        )

        // 识别语言选择

        clickFlow(binding.vIdentifyLanguage).throttleFirst(1000).onEach {
            // The selection is refreshed from the ViewModel on each open, so it matches any swap
            // made since the last open.
            identifyLanguageWindow.showAboveView(binding.vIdentifyLanguage)
            identifyLanguageWindow.updateLanguageSelected(viewModel.getIdentifyLanguage(),viewModel.getTranslationLanguage())
        }.launchIn(uiScope)

        // 交换逻辑

        clickFlow(binding.ivLanguageChanged).onEach {
            // Unlike the other clicks this one has no throttleFirst, so each tap swaps. Labels
            // update through the two language observers.
            viewModel.swapLanguages()
        }.launchIn(uiScope)


        // 翻译语言选择

        clickFlow(binding.vTranslationLanguage).throttleFirst(1000).onEach {
            translationLanguageWindow.showAboveView(binding.vTranslationLanguage)
            translationLanguageWindow.updateLanguageSelected(viewModel.getTranslationLanguage(),viewModel.getIdentifyLanguage())
        }.launchIn(uiScope)

        // 开始创建

        clickFlow(binding.tvCreate).throttleFirst(1000).onEach {
            // The result is not returned here. The screen reacts only through the createStatusData
            // and createResultData observers.
            viewModel.createVocabulary()
        }.launchIn(uiScope)

    }


}
