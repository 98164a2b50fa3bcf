/*
 * Binds CustomVocabulary items into list rows that show the name in an EditText, the two language
 * labels and a formatted creation time. Each row event is passed to a lambda set through one of
 * the setter methods, and each lambda does nothing until its setter is called. The editable flag
 * is read only when a row is bound, so changing it affects only rows bound later. In diffing, a
 * row is identified by the vocabulary id, and its content is compared by name, both languages,
 * creation time and the content list, element by element.
 */
package com.lorlania.inmolife.module_go2device.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.DiffUtil
import com.lorlania.inmolife.module_base.base.view.BaseBindingAdapter
import com.lorlania.inmolife.module_base.beans.CustomVocabulary
import com.lorlania.inmolife.module_base.beans.CustomVocabularyContent
import com.lorlania.inmolife.module_go2device.utils.LanguageNames
import com.lorlania.inmolife.module_go2device.utils.TimeUtils
import databinding.ItemCustomTranslationBinding
import logging.Logger2

class CustomTranslationAdapter : BaseBindingAdapter<CustomVocabulary, ItemCustomTranslationBinding>(CustomVocabularyDiffCallback()) {

    private var mOnClickListener: (CustomVocabulary) -> Unit = {}
    /**
     * Receives the item captured when the row was bound, together with the trimmed text, after
     * every change to the name field.
     */
    private var mOnTextChangeListener: (CustomVocabulary, String) -> Unit = { _, _ -> }
    private var mOnEditClickListener: (EditText, CustomVocabulary) -> Unit = { _, _ -> }
    private var mOnDeleteClickListener: (CustomVocabulary) -> Unit = {}
    private var mOnSaveDataListener: () -> Unit = {}
    /**
     * Applied to each name field in bindItem, so rows already on screen keep their old
     * focusability until they are rebound.
     */
    var editable = false

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ItemCustomTranslationBinding {
        return ItemCustomTranslationBinding.inflate(inflater, parent, false)
    }

    override fun bindItem(binding: ItemCustomTranslationBinding, item: CustomVocabulary, position: Int) {
        binding.apply {
            val context = root.context

            // 监听文本变化
            val textWatcher = object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Trims surrounding whitespace and turns a null Editable into an empty string, so
                // an input of "  abc " reaches the listener as "abc".
                override fun afterTextChanged(s: Editable?) {
                    // 在文本改变之后需要执行的操作
                    // s参数是当前TextView上的文本
                    val trimmedString = s?.toString()?.trim() ?: ""
                    mOnTextChangeListener.invoke(item,trimmedString)
                }
            }

            // 移除复用时残留在 tag 中的旧监听
            if (tvVocabularyName.tag is TextWatcher) {
                tvVocabularyName.removeTextChangedListener(tvVocabularyName.tag as TextWatcher)
            }

            Logger2.log( "zhangsan vocabularyName:${item.vocabularyName}")
            setEditTextEditable(tvVocabularyName, editable)
            // The text is set before the new watcher is attached, so binding the row does not
            // itself trigger mOnTextChangeListener.
            tvVocabularyName.setText(item.vocabularyName)
            tvVocabularyName.addTextChangedListener(textWatcher)
            // Keeping the watcher in the tag lets the next bind of this recycled view find it and
            // remove it.
            tvVocabularyName.tag = textWatcher


            // Passes the EditText itself so the listener can act on this row's field directly.
            ivEdit.setOnClickListener {
                mOnEditClickListener.invoke(tvVocabularyName, item)
            }
            tvIdentifyLanguage.text = LanguageNames.getLanguageLabel(context, item.identifyLanguage)
            tvTranslationLanguage.text = LanguageNames.getLanguageLabel(context, item.translationLanguage)
            tvCreationTime.text = TimeUtils.formatEpochMillis(item.creationTime).toString()

            ivDelete.setOnClickListener {
                mOnDeleteClickListener.invoke(item)
            }

            root.setOnClickListener {
                mOnClickListener.invoke(item)
            }
        }
    }

    /**
     * Sets both focus flags together, and when editable is true it also requests focus for the
     * field.
     */
    fun setEditTextEditable(editText: EditText, editable: Boolean) {
        editText.isFocusable = editable
        editText.isFocusableInTouchMode = editable
        if (editable) {
            editText.requestFocus()
        }
    }

    fun setClickListener(listener: (CustomVocabulary) -> Unit) {
        this.mOnClickListener = listener
    }

    fun setDeleteClickListener(listener: (CustomVocabulary) -> Unit) {
        this.mOnDeleteClickListener = listener
    }

    fun setEditClickListener(listener: (EditText, CustomVocabulary) -> Unit) {
        this.mOnEditClickListener = listener
    }

    fun setSaveDataListener(listener: () -> Unit) {
        this.mOnSaveDataListener = listener
    }

    fun setTextChangeListener(listener: (CustomVocabulary, String) -> Unit) {
        this.mOnTextChangeListener = listener
    }

    class CustomVocabularyDiffCallback : DiffUtil.ItemCallback<CustomVocabulary>() {

        override fun areItemsTheSame(oldItem: CustomVocabulary, newItem: CustomVocabulary) = isSameItem(oldItem, newItem)
        override fun areContentsTheSame(oldItem: CustomVocabulary, newItem: CustomVocabulary) = isContentSame(oldItem, newItem)

        /**
         * Rows are matched by customVocabularyId alone, so a renamed vocabulary keeps its row and
         * is only rebound.
         */
        private fun isSameItem(oldItem: CustomVocabulary, newItem: CustomVocabulary): Boolean {
            return oldItem.customVocabularyId == newItem.customVocabularyId
        }

        /**
         * A change in any shown field, or in the content list alone, counts as new content and
         * causes the row to be rebound.
         */
        private fun isContentSame(oldItem: CustomVocabulary, newItem: CustomVocabulary): Boolean {
            return (oldItem.vocabularyName == newItem.vocabularyName
                    && oldItem.identifyLanguage == newItem.identifyLanguage
                    && oldItem.translationLanguage == newItem.translationLanguage
                    && oldItem.creationTime == newItem.creationTime
                    && isContentListSame(oldItem.customVocabularyContentList, newItem.customVocabularyContentList))
        }

        /**
         * The comparison depends on order and uses each element's equals: [a, b] and [b, a]
         * differ, while two empty lists are equal.
         */
        private fun isContentListSame(listA: List<CustomVocabularyContent>, listB: List<CustomVocabularyContent>): Boolean {
            if (listA.size != listB.size) return false

            for (i in listA.indices) {
                if (listA[i] != listB[i]) return false
            }

            return true
        }
    }
}
