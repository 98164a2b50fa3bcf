/*
 * Shows and edits the rows of one custom vocabulary, which arrives as the "vocabulary" intent
 * extra. Its name and languages fill the header, and the view model loads its rows. Edits in the
 * list adapter are forwarded to the view model by row position. The view model's contents LiveData
 * is fed back into the adapter and also decides whether the empty-state group is shown. Saving
 * runs from the back button and when the list is scrolled to the bottom, and the screen closes
 * only once saveResult emits.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate.custom.second

import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.viewModels
import com.blankj.utilcode.util.ToastUtils
import com.lorlania.inmolife.module_base.base.view.BaseActivity
import com.lorlania.inmolife.module_base.beans.CustomVocabulary
import com.lorlania.inmolife.module_base.utils.clickFlow
import com.lorlania.inmolife.module_base.utils.throttleFirst
import com.lorlania.inmolife.module_go2device.adapter.TranslationSecondAdapter
import app.databinding.RecyclerListBinding as ActivityTranslationSecondBinding
import com.lorlania.inmolife.module_go2device.utils.setScrollListeners
import com.lorlania.inmolife.module_go2device.utils.LanguageNames
import com.lorlania.inmolife.module_go2device.utils.setViewGone
import com.lorlania.inmolife.module_go2device.utils.setViewVisible
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.Logger2
import resources.StringRes

class TranslationSecondActivity :
    BaseActivity<ActivityTranslationSecondBinding>(ActivityTranslationSecondBinding::inflate) {

    private val viewModel by viewModels<TranslationSecondViewModel>()
    /**
     * Built on the first .value access, so the listeners below are attached once. They capture
     * viewModel and write currentEditText.
     */
    private val mTranslationSecondAdapter = lazy {
        TranslationSecondAdapter().apply {
            setEditListener(object : TranslationSecondAdapter.EditTextListener {
                override fun onIdentifyTextChanged(
                    view: EditText,
                    position: Int,
                    text: String
                ) {
                    // Remembers the last edited field so closeLastEditText can hide the keyboard
                    // for it later.
                    currentEditText = view
                    viewModel.updateIdentifyLanguageText(position, text)
                }

                override fun onTranslateTextChanged(
                    view: EditText,
                    position: Int,
                    text: String
                ) {
                    currentEditText = view
                    viewModel.updateTranslateTo(position, text)
                }

            })
            setOnDeleteClickListener { position, content ->
                viewModel.onDelete(position, content)
            }
            setToastListener {
                // A toast code of 1 shows the type-one message, and any other code shows the
                // default message.
                if (it == 1) {
                    ToastUtils.showShort(getString(StringRes.toast_message_type_one))
                } else {
                    ToastUtils.showShort(getString(StringRes.toast_message_default))
                }
            }
        }
    }

    /**
     * Stays null until the first edit callback, and while it is null closeLastEditText does
     * nothing.
     */
    private var currentEditText: EditText? = null
    override fun initData() {
        // If the extra is missing this is null and run is skipped, so the header texts and the
        // list are never filled.
        val vocabulary = intent.getParcelableExtra<CustomVocabulary>("vocabulary")
        Logger2.log("vocabulary:$vocabulary")
        vocabulary?.run {
            bindVocabulary(this)
            viewModel.loadData(this)
        }

    }


    override fun initView() {
        bindViewModel(viewModel)
        val viewBinding = binding
        val imageViewBack = viewBinding.ivBack
        // Back does not finish the screen directly. It asks the view model to save, and exitScreen
        // runs when saveResult emits.
        imageViewBack.clickFlow().throttleFirst(1000L)
            .onEach {
                viewModel.onSaveData()
            }.launchIn(uiScope)
        val imageViewAdd = viewBinding.ivAdd

        imageViewAdd.clickFlow()
            .onEach {
                viewModel.onAdd()
            }.launchIn(uiScope)


        val recyclerView = viewBinding.recyclerView
        // A change duration of 0 makes rows updated through submitList switch instantly instead of
        // animating.
        recyclerView.itemAnimator?.setChangeDuration(0)
        recyclerView.adapter = mTranslationSecondAdapter.value
        // Only the reach-bottom callback acts. It hides the keyboard and clears focus first, then
        // saves with false, while the back path calls onSaveData with its default argument.
        setScrollListeners({ scrollToTop ->
        }, { scrollToBottom ->
            closeLastEditText()
            viewModel.onSaveData(false)
        })

    }

    override fun initEvent() {
        with(viewModel) {
            contents.observe(this@TranslationSecondActivity) {
                Logger2.log("jdoe livedata $it")
                mTranslationSecondAdapter.value.submitList(it)
                val viewBinding = binding
                val groupTip = viewBinding.groupDefault
                // An empty list, for example a new vocabulary with no rows, shows the groupDefault
                // tip in place of content.
                if (it.isEmpty()) {
                    groupTip.setViewVisible()
                } else {
                    groupTip.setViewGone()
                }
            }
            // Any emitted value closes the screen, because the result itself is not inspected.
            saveResult.observe(this@TranslationSecondActivity) {
                Logger2.log("update vocabulary content result")
                exitScreen()
            }
        }
    }

    /**
     * Hides the soft keyboard using the window token of the last edited field, then asks the
     * adapter to drop that field's focus.
     */
    private fun closeLastEditText() {
        currentEditText?.run {
            Logger2.log("jdoe 走了 closeLastEditText")
            val inputManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(this.windowToken, 0)
            mTranslationSecondAdapter.value.focusEditText(this, false)
        }
    }

    private fun exitScreen() {
        finish()
    }

    /**
     * Fills the title and the two language-format texts, with labels resolved through
     * LanguageNames, and returns the binding from apply.
     */
    fun bindVocabulary(vocabulary: CustomVocabulary): ActivityTranslationSecondBinding =
        binding.apply {
            text7.text = getString(
                StringRes.custom_vocabulary_title,
                vocabulary.vocabularyName
            )
            text3.text = getString(
                StringRes.identify_language_format,
                LanguageNames.getLanguageLabel(
                    this@TranslationSecondActivity,
                    vocabulary.identifyLanguage
                )
            )
            text6.text = getString(
                StringRes.translation_language_format,
                LanguageNames.getLanguageLabel(
                    this@TranslationSecondActivity,
                    vocabulary.translationLanguage
                )
            )
        }

}
