/*
 * Shows the user's custom vocabulary list and routes every adapter callback (text edits, taps,
 * edit, delete and save) into CustomTranslationViewModel, which owns the data. The view model's
 * LiveData flows back here: vocabularyList refills the adapter and restyles the upload button,
 * while countdownState and saveStatus only raise toasts. currentEditText is the one piece of
 * shared state: the edit callback sets it, and closeLastEditText later hides the keyboard for it
 * and locks it. The current adapter list is saved both on the adapter's save callback and whenever
 * the screen pauses.
 */
package com.lorlania.inmolife.module_go2device.activitys.translate.custom

import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.lorlania.inmolife.module_base.base.view.BaseActivity
import com.lorlania.inmolife.module_base.beans.CustomVocabulary
import com.lorlania.inmolife.module_base.utils.clickFlow
import com.lorlania.inmolife.module_base.utils.throttleFirst
import com.lorlania.inmolife.module_go2device.activitys.translate.custom.second.TranslationSecondActivity
import com.lorlania.inmolife.module_go2device.activitys.translate.custom.vocabulary.CustomVocabularyActivity
import com.lorlania.inmolife.module_go2device.adapter.CustomTranslationAdapter
import com.lorlania.inmolife.module_go2device.databinding.ActivityCustomTranslationBinding
import com.lorlania.inmolife.module_go2device.dialogs.Tip3Dialog
import com.lorlania.inmolife.module_go2device.dialogs.Tips2Dialog
import com.lorlania.inmolife.module_go2device.utils.showDialog
import com.lorlania.inmolife.module_go2device.utils.showDialog as showDialogWith
import com.lorlania.inmolife.module_go2device.utils.setLifecycleListener
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.Logger2
import res.R

class CustomTranslationActivity :
    BaseActivity<ActivityCustomTranslationBinding>(ActivityCustomTranslationBinding::inflate) {

    private val viewModel by viewModels<CustomTranslationViewModel>()

    /**
     * Holds the field most recently handed over by the edit callback; it stays set after
     * closeLastEditText runs, so later calls act on the same view.
     */
    private var currentEditText: EditText? = null

    /**
     * Built lazily on first use in initView or initEvent, so its callbacks can capture the view
     * model and this activity.
     */
    private val mCustomTranslationAdapter: CustomTranslationAdapter by lazy {
        CustomTranslationAdapter().apply {
            setTextChangeListener { vocabulary, text ->
                Logger2.log("setOnTextChangeListener $text")
                // Emptying a field closes the editor first, and the empty text is still passed on
                // to the view model.
                if (text.isEmpty()) {
                    closeLastEditText()
                }
                viewModel.updateCustomVocabulary(vocabulary, text)
            }
            setClickListener {
                closeLastEditText()

                startTranslationSecondActivity(it)
            }
            setEditClickListener { editText, item ->
                currentEditText = editText
                startVocabularyEditor(item)
            }
            setDeleteClickListener { item ->
                showDeleteCustomTranslationDialog(item)
            }

            setSaveDataListener {
                // currentList is the list last submitted from vocabularyList, so what gets saved
                // is exactly what the user sees.
                viewModel.onSaveData(mCustomTranslationAdapter.currentList)
                closeLastEditText()
            }
        }
    }

    private val mCustomTranslationTipDialog by lazy {
        Tip3Dialog(this@CustomTranslationActivity, 0.7f, 0.65f).apply {
            setTipContent(getString(R.string.inmo_go2_custom_translation_tip_desc))
        }
    }

    private val mDeleteCustomTranslationDialog by lazy {
        Tips2Dialog(this, 0.4f).apply {
            setMessageText(getString(R.string.inmo_go2_confirm_delete_custom_vocabulary))
            setLeftButtonText(getString(R.string.inmo_go2_not_delete))
            setRightButtonText(getString(R.string.inmo_go2_delete))
        }
    }

    override fun initData() {
    }

    override fun initEvent() {
        with(viewModel) {
            // Each emission replaces the adapter contents; an empty list switches the upload
            // button to the gray background, and any entry restores the normal one.
            vocabularyList.observe(this@CustomTranslationActivity) { vocabularyList ->
                mCustomTranslationAdapter.submitList(vocabularyList)
                if (vocabularyList.isEmpty()) {
                    binding.tvUploadAll.setBackgroundDrawable(
                        ContextCompat.getDrawable(this@CustomTranslationActivity, R.drawable.bg_custom_translation_gray)
                    )
                } else {
                    binding.tvUploadAll.setBackgroundDrawable(
                        ContextCompat.getDrawable(this@CustomTranslationActivity, R.drawable.bg_custom_translation)
                    )
                }
            }
            // first is the can-delete flag and second the remaining time, and the flag wins:
            // (true, 5) shows the delete request, (false, 0) the countdown-end text, and (false,
            // 12) the running text.
            countdownState.observe(this@CustomTranslationActivity) { pair ->
                val canDelete = pair.first
                val time = pair.second
                when {
                    canDelete -> {
                        ToastUtils.showShort(getString(R.string.inmo_go2_request_delete))
                    }

                    time == 0 -> {
                        ToastUtils.showShort(getString(R.string.inmo_go2_countdown_end))
                    }

                    else -> {
                        ToastUtils.showShort(getString(R.string.inmo_go2_countdown_running))
                    }
                }
            }
            saveStatus.observe(this@CustomTranslationActivity) { status ->
                if (status == 0) {
                    ToastUtils.showShort(getString(R.string.inmo_go2_save_custom_translation_success))
                }
            }
        }
    }

    override fun initView() {
        bindViewModel(viewModel)
        // Each button's clicks go through throttleFirst with a 1000 ms window and are collected in
        // uiScope.
        binding.ivBack.clickFlow().throttleFirst(1000L).onEach {
            finish()
        }.launchIn(uiScope)

        binding.ivHelp.clickFlow().throttleFirst(1000L).onEach {
            mCustomTranslationTipDialog.showDialog()
        }.launchIn(uiScope)

        binding.ivAdd.clickFlow().throttleFirst(1000L).onEach {
            startVocabularyEditor()
        }.launchIn(uiScope)

        binding.tvUploadAll.clickFlow().throttleFirst(1000L).onEach {
            viewModel.onUploadAll()
        }.launchIn(uiScope)
        // With a change duration of zero, rows updated after a text edit are redrawn without the
        // change animation.
        val animator: RecyclerView.ItemAnimator? = binding.recyclerView.getItemAnimator()
        if (animator != null) {
            animator.setChangeDuration(0)
        }
        binding.recyclerView.adapter = mCustomTranslationAdapter

        // Pausing, including when one of the editor activities opens, saves the list and closes
        // any open field, so unsaved edits are not left behind.
        setLifecycleListener(onResume = {

        }, onPause = {
            Logger2.log("zhangsan 走了3")
            viewModel.onSaveData(mCustomTranslationAdapter.currentList)
            closeLastEditText()
        })
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * With no argument the editor opens empty for a new entry; otherwise the entry travels under
     * the "vocabulary" extra.
     */
    private fun startVocabularyEditor(customVocabulary: CustomVocabulary? = null) {
        val intent = Intent(this, CustomVocabularyActivity::class.java)
        customVocabulary?.let {
            intent.putExtra("vocabulary", customVocabulary)
        }
        startActivity(intent)
    }

    private fun startTranslationSecondActivity(customVocabulary: CustomVocabulary) {
        val intent = Intent(this, TranslationSecondActivity::class.java)
        // Uses the same "vocabulary" extra key as the editor launch.
        intent.putExtra("vocabulary", customVocabulary)
        startActivity(intent)
    }

    private fun showDeleteCustomTranslationDialog(vocabulary: CustomVocabulary) {
        // The dialog is one shared instance, so its right-button listener is replaced on every
        // show to delete the entry that was just tapped.
        mDeleteCustomTranslationDialog.showDialogWith {
            mDeleteCustomTranslationDialog.setRightButtonListener {
                viewModel.deleteCustomVocabulary(vocabulary)
            }
        }
    }

    private fun closeLastEditText() {
        // Does nothing until an edit has been started; after that it hides the keyboard through
        // the field's window token and then has the adapter make the field read-only.
        if (currentEditText != null) {
            Logger2.log("zhangsan 走了 closeLastEditText")
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentEditText!!.windowToken, 0)
            mCustomTranslationAdapter.setEditTextEditable(
                currentEditText!!,
                false
            )
        }
    }
}
