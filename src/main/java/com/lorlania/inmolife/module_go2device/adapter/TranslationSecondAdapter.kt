/*
 * Turns a list of CustomVocabularyContent items into rows of two EditTexts, one for the
 * identify-language text and one for its translation, and reports each edit back through
 * EditTextListener together with the row's adapter position. When a field loses focus, its stored
 * length is checked. A value outside the 2–19 character range gets the warning color, a shake
 * animation and a call to the toast listener. The textWatchers map holds the watcher currently
 * attached to each recycled EditText, so it can be detached before the next item's text is
 * written. Callers should set the listeners before rows are bound, because each bind reads them
 * only when an event fires.
 */
package com.lorlania.inmolife.module_go2device.adapter

import android.animation.ObjectAnimator
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import com.lorlania.inmolife.module_base.base.view.BaseBindingAdapterWithHolder
import com.lorlania.inmolife.module_base.base.view.BaseBindingAdapterWithHolder.BindingHolder
import com.lorlania.inmolife.module_base.beans.CustomVocabularyContent
import app.databinding.EditTextFormBinding
import logging.Logger2
import res.ColorRes
import watcher.TextWatcherAdapter
import java.util.WeakHashMap

/**
 * Rows keep their identity through ItemDiffCallback, and every bind rewires all listeners on the
 * recycled views.
 */
class TranslationSecondAdapter : BaseBindingAdapterWithHolder<CustomVocabularyContent, EditTextFormBinding>(ItemDiffCallback()) {

    /**
     * While this is null, edits are still made in the views but are not reported anywhere.
     */
    private var editListener: EditTextListener? = null
    /**
     * The delete and toast callbacks start as no-ops, so binding works before any setter is
     * called.
     */
    private var mOnDeleteClickListener: (Int, CustomVocabularyContent) -> Unit = { _, _ -> }
    private var mToastListener: (Int) -> Unit = { }
    /**
     * Weak keys let a discarded EditText drop out of the map instead of being held alive by the
     * adapter.
     */
    private val textWatchers = WeakHashMap<EditText, TextWatcher>()

    /**
     * Each callback receives the position read when the text changed, which can be
     * RecyclerView.NO_POSITION if the row is no longer bound.
     */
    interface EditTextListener {
        fun onIdentifyTextChanged(editText: EditText, position: Int, content: String)
        fun onTranslateTextChanged(editText: EditText, position: Int, content: String)
    }

    override fun bindItem(binding: EditTextFormBinding, item: CustomVocabularyContent, holder: BindingHolder) {
        val context = binding.root.context
        Logger2.d("identifyLanguageContent:${item.identifyLanguageContent} translateTo:${item.translateTo}")
        binding.apply {
            // The old watcher is detached before setText so that writing the new item's text does
            // not fire a callback with this row's new position.
            textWatchers.remove(etIdentifyLanguage)?.let { etIdentifyLanguage.removeTextChangedListener(it) }
            textWatchers.remove(etTranslateTo)?.let { etTranslateTo.removeTextChangedListener(it) }
            etIdentifyLanguage.setText(item.identifyLanguageContent)
            etTranslateTo.setText(item.translateTo)
            // Text shorter than 2 or at least 20 characters is shown in the warning color
            binding.etIdentifyLanguage.apply {
                // For example, "hi" (2 characters) is shown in the primary color, "a" (1) in
                // warning, and an empty or null value in primary.
                if (item.identifyLanguageContent.isNullOrEmpty() ||
                    (item.identifyLanguageContent?.length!! >= 2 &&
                            item.identifyLanguageContent?.length!! < 20)) {
                    setTextColor(ContextCompat.getColor(context, ColorRes.textPrimary))
                } else {
                    setTextColor(ContextCompat.getColor(context, ColorRes.textWarning))
                }
            }
            binding.etTranslateTo.apply {
                if (item.translateTo.isNullOrEmpty() ||
                    (item.translateTo?.length!! >= 2 &&
                            item.translateTo?.length!! < 20)) {
                    setTextColor(ContextCompat.getColor(context, ColorRes.textPrimary))
                } else {
                    setTextColor(ContextCompat.getColor(context, ColorRes.textWarning))
                }
            }
            // Touch makes the field focusable and asks for focus. Returning false leaves the touch
            // to the EditText, so the cursor and keyboard behave normally.
            etIdentifyLanguage.setOnTouchListener { _, _ -> onIdentifyTouch(etIdentifyLanguage) }
            // Every change is reported, including clearing the field.
            // holder.getBindingAdapterPosition() is read when the text changes, not at bind time.
            etIdentifyLanguage.addTextChangedListener(TextWatcherAdapter(etIdentifyLanguage) { text ->
                editListener?.onIdentifyTextChanged(etIdentifyLanguage, holder.getBindingAdapterPosition(), text)
            }.also { textWatchers[etIdentifyLanguage] = it })
            etTranslateTo.setOnTouchListener { _, _ -> onTranslateTouch(etTranslateTo) }
            etTranslateTo.addTextChangedListener(TextWatcherAdapter(etTranslateTo) { text ->
                editListener?.onTranslateTextChanged(etTranslateTo, holder.getBindingAdapterPosition(), text)
            }.also { textWatchers[etTranslateTo] = it })
            // On focus loss the length comes from item.identifyLanguageContent as captured at bind
            // time. A 1-character value sends 0 to the toast listener, a 25-character value sends
            // 1, and a 5-character value only restores the primary color.
            etIdentifyLanguage.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    if (TextUtils.isEmpty(etIdentifyLanguage.text)) {
                        etTranslateTo.imeOptions = EditorInfo.IME_ACTION_DONE
                    } else {
                        etTranslateTo.imeOptions = EditorInfo.IME_ACTION_DONE
                        val identifyLength = item.identifyLanguageContent?.length != null &&
                                item.identifyLanguageContent?.length!! < 2
                        val identifyLengthMax = item.identifyLanguageContent?.length != null &&
                                item.identifyLanguageContent?.length!! >= 20
                        if (!item.identifyLanguageContent.isNullOrEmpty() && (identifyLength || identifyLengthMax)) {
                            etIdentifyLanguage.setTextColor(ContextCompat.getColor(context, ColorRes.textWarning))
                            // The toast listener receives 1 for too long (at least 20 characters)
                            // and 0 for too short (under 2).
                            mToastListener(if (identifyLengthMax) 1 else 0)
                            shakeView(etIdentifyLanguage)
                        } else {
                            etIdentifyLanguage.setTextColor(ContextCompat.getColor(context, ColorRes.textPrimary))
                        }
                    }
                }
            }
            // This mirrors the identify field, using item.translateTo and the same 2 and 20
            // limits.
            etTranslateTo.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    if (TextUtils.isEmpty(etTranslateTo.text)) {
                        etIdentifyLanguage.imeOptions = EditorInfo.IME_ACTION_DONE
                    } else {
                        etIdentifyLanguage.imeOptions = EditorInfo.IME_ACTION_DONE
                        val translateLength = item.translateTo?.length != null &&
                                item.translateTo?.length!! < 2
                        val translateLengthMax = item.translateTo?.length != null &&
                                item.translateTo?.length!! >= 20
                        if (!item.translateTo.isNullOrEmpty() && (translateLength || translateLengthMax)) {
                            etTranslateTo.setTextColor(ContextCompat.getColor(context, ColorRes.textWarning))
                            mToastListener(if (translateLengthMax) 1 else 0)
                            shakeView(etTranslateTo)
                        } else {
                            etTranslateTo.setTextColor(ContextCompat.getColor(context, ColorRes.textPrimary))
                        }
                    }
                }
            }
            // The position is read at click time, so it follows any moves made after the bind. The
            // item passed is the one captured at bind.
            image.setOnClickListener {
                mOnDeleteClickListener(holder.getBindingAdapterPosition(), item)
            }
        }
    }

    class ItemDiffCallback : DiffUtil.ItemCallback<CustomVocabularyContent>() {
        override fun areItemsTheSame(
            oldItem: CustomVocabularyContent,
            newItem: CustomVocabularyContent
        ): Boolean {
            // Two entries with the same customVocabularyContentId are treated as the same row,
            // even if their text differs.
            return oldItem.customVocabularyContentId == newItem.customVocabularyContentId
        }

        override fun areContentsTheSame(
            oldItem: CustomVocabularyContent,
            newItem: CustomVocabularyContent
        ): Boolean {
            // Because this returns true for every pair, a row whose id is unchanged is not rebound
            // when its text changes in a new list.
            return true
        }
    }

    /**
     * Both touch handlers call the same routine; false means the touch is not consumed.
     */
    private fun onIdentifyTouch(editText: EditText): Boolean {
        focusEditText(editText, true)
        return false
    }

    private fun onTranslateTouch(editText: EditText): Boolean {
        focusEditText(editText, true)
        return false
    }

    /**
     * With isEnable false, the field only stops being focusable; focus it already holds is not
     * cleared here.
     */
    fun focusEditText(editText: EditText, isEnable: Boolean) {
        editText.apply {
            isFocusable = isEnable
            isFocusableInTouchMode = isEnable
            if (isEnable) {
                requestFocus()
            }
        }
    }

    fun setOnDeleteClickListener(listener: (Int, CustomVocabularyContent) -> Unit) {
        mOnDeleteClickListener = listener
    }

    fun setEditListener(listener: EditTextListener) {
        editListener = listener
    }

    fun setToastListener(listener: (Int) -> Unit) {
        mToastListener = listener
    }

    fun shakeView(view: EditText) {
        view.apply {
            // CycleInterpolator turns the 0→8 range into a sine swing, so translationX moves
            // between -8 and +8 pixels four times within 300 ms and ends at 0.
            ObjectAnimator.ofFloat(view, View.TRANSLATION_X.name, 0F, 8F).apply {
                duration = 300
                interpolator = CycleInterpolator(4F) // 这里4表示晃动的次数
                start()
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): EditTextFormBinding {
        // attachToParent is false because RecyclerView attaches the row view itself.
        return EditTextFormBinding.inflate(inflater, parent, false)
    }


}
