/*
 * Renders the translation conversation as rows of TranslateContentDataModel. Each item's
 * platformType chooses the glasses-style layout (0) or the phone-style layout (any other value).
 * Display settings live in adapter fields. Their setters store the new value and then rebind every
 * row, or only the last row, or nothing at all for the Silently variants. Binding picks the text
 * (a placeholder when content is empty, else the spannable, else the plain content), then applies
 * size, spacing and a highlight color. Glasses rows wire their TTS area to a caller listener, and
 * phone rows get their margins recomputed from the text size.
 */
package com.lorlania.inmolife.module_go2device.adapter

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding
import app.databinding.ItemGlassesTranslationContentBinding
import app.databinding.ItemPhoneTranslationContentBinding
import com.lorlania.inmolife.module_base.base.view.BaseBindingAdapter2
import com.lorlania.inmolife.module_go2device.bean.TranslateContentDataModel
import com.lorlania.inmolife.module_go2device.bean.TranslationDisplayMode
import com.lorlania.inmolife.module_go2device.utils.getOtherPartySpeakingText
import com.lorlania.inmolife.module_go2device.utils.getPleaseSpeakLanguageHint
import com.lorlania.inmolife.module_go2device.utils.helper.GlassesTranslateLanguageHelper
import com.lorlania.inmolife.module_go2device.utils.setViewGone
import com.lorlania.inmolife.module_go2device.utils.setViewVisible
import com.lorlania.module_go2device.R
import logging.Logger2

/**
 * The diff callback is cast to ItemCallback<Any> to fit the base adapter. It works as long as
 * every submitted item is a TranslateContentDataModel.
 */
class TranslationContentAdapter :
    BaseBindingAdapter2(TranslationContentDiffCallback() as DiffUtil.ItemCallback<Any>) {

    private var displayMode = TranslationDisplayMode.TRANSCRIPTION_BILINGUAL_CONTROL
    /**
     * -1 means no size has been set yet. While it holds, bind leaves the text view's layout size
     * as it is.
     */
    private var textSize = -1F

    /**
     * -1 means no spacing has been set yet, so bind keeps the layout's own line spacing.
     */
    private var lineSpacing = -1F
    private var glassesLanguage: String = ""
    private var phoneLanguage: String = ""
    private var onTtsPlayClickListener: (String, Int) -> Unit = { _, _ -> }

    override fun resolveItemType(position: Int, item: Any): Int {
        // The view type is the item's platformType, which createBinding maps to a layout.
        return getViewType(position, item as TranslateContentDataModel)
    }

    /**
     * 设置展示模式
     */
    fun setDisplayMode(displayMode: TranslationDisplayMode) {
        // An unchanged mode skips the full rebind.
        if (this.displayMode == displayMode) {
            return
        }
        this.displayMode = displayMode
        notifyDataSetChanged()
    }

    /**
     * 设置字体大小
     */
    fun setTextSize(text: Float) {
        // Rebinds all rows so every visible row picks up the new size.
        this.textSize = text
        notifyDataSetChanged()
    }

    /**
     * The scene panel's size and spacing steps (as font size and spacing) redraw the rows too.
     */
    fun setFontSize(size: Float) = setTextSize(size)

    /**
     * Forwards to setLineSpacing, so it also rebinds all rows.
     */
    fun setSpacing(spacing: Float) = setLineSpacing(spacing)

    /**
     * Stores the size without notifying. Visible rows keep the old size until something else
     * rebinds them.
     */
    fun setTextSizeSilently(text: Float) {
        this.textSize = text
    }

    fun setGlassesLanguage(text: String) {
        Logger2.log("changeGlassesLanguage:$text")
        this.glassesLanguage = text
        // Only the newest (last) row is rebound. With an empty list this index is -1.
        val lastItemPosition = currentList.size - 1
        notifyItemChanged(lastItemPosition)
    }

    /***
     *  设置行间距
     */
    fun setLineSpacing(text: Float) {
        // Rebinds all rows so every visible row picks up the new spacing.
        lineSpacing = text
        notifyDataSetChanged()
    }

    /**
     * Stores the spacing without notifying, like setTextSizeSilently.
     */
    fun setLineSpacingSilently(text: Float) {
        lineSpacing = text
    }


    /**
     * 设置手机文本语言
     */
    fun setPhoneLanguage(text: String) {
        Logger2.log("changePhoneLanguage:$text")
        this.phoneLanguage = text

        val lastItemPosition = currentList.size - 1
        notifyItemChanged(lastItemPosition)
    }

    /**
     * 创建binding
     */
    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ViewBinding {
        // viewType 0 gives the glasses layout. Every other value gives the phone layout.
        return if (viewType == 0) {
            ItemGlassesTranslationContentBinding.inflate(inflater, parent, false)
        } else {
            ItemPhoneTranslationContentBinding.inflate(inflater, parent, false)
        }
    }

    /**
     * 绑定item数据
     */
    override fun bindItem(binding: ViewBinding, item: Any, position: Int) {
        // The cast throws ClassCastException for any other item type.
        bindItem(binding, item as TranslateContentDataModel, position)
    }

    /**
     * 绑定数据
     */
    fun bindItem(binding: ViewBinding, item: TranslateContentDataModel, position: Int) {
        // 上下文
        val context = binding.root.context

        // The binding class, chosen in createBinding, decides which row layout is filled.
        if (binding is ItemGlassesTranslationContentBinding) {
            // item显示内容
            if (item.content.length == 0) {
                // Empty content shows the placeholder from getOtherPartySpeakingText, keyed by the
                // selected phone translation language code.
                binding.tvContent.text = getOtherPartySpeakingText(getCurrentLanguageCode())
            } else if (item.spannableStringBuilder != null) {
                binding.tvContent.text = item.spannableStringBuilder
            } else {
                binding.tvContent.text = item.content
            }


            // 设置item显示字体大小
            if (textSize != -1F) {
                // The textSize property on TextView uses sp units, so it matches the explicit
                // COMPLEX_UNIT_SP used for phone rows.
                binding.tvContent.textSize = textSize
            }
            // 设置行间距
            if (lineSpacing != -1F) {
                // The value is added as extra line spacing in pixels, with a multiplier of 1.
                binding.tvContent.setLineSpacing(lineSpacing, 1F)
            }
            // Both branches set the spacer visibility and the text color, so a recycled row never
            // keeps the previous item's state.
            if (item.isLeaveBlank) {
                binding.space.setViewVisible()
                binding.tvContent.setTextColor(ContextCompat.getColor(context, R.color.theme_color_dark))
            } else {
                binding.space.setViewGone()
                binding.tvContent.setTextColor(ContextCompat.getColor(context, R.color.heterochromatic_text_color))
            }
            // 设置按钮点击回调
            binding.flTts.setOnClickListener { view -> onTtsButtonClick(item, position, view) }
            // 设置tts播放标识/动画
            binding.flTts.visibility =
                if (item.isTtsPlaying == true) View.INVISIBLE else View.VISIBLE
            // While TTS plays, the button area becomes INVISIBLE and keeps its space, and the
            // voice icon is shown. Any value other than true counts as not playing. The icon
            // background must be an AnimationDrawable, or the cast that follows throws.
            binding.ivVoice.visibility = if (item.isTtsPlaying == true) View.VISIBLE else View.GONE
            // 设置tts播放动画
            if (item.isTtsPlaying == true) {
                (binding.ivVoice.background as AnimationDrawable).start()
            } else {
                (binding.ivVoice.background as AnimationDrawable).stop()
            }
        } else if (binding is ItemPhoneTranslationContentBinding) {
            // item显示内容
            if (item.content.length == 0) {
                // Phone rows use a different placeholder, from getPleaseSpeakLanguageHint, keyed
                // by the same language code.
                binding.tvMessage.text = getPleaseSpeakLanguageHint(getCurrentLanguageCode())
            } else if (item.spannableStringBuilder != null) {
                binding.tvMessage.text = item.spannableStringBuilder
            } else {
                binding.tvMessage.text = item.content
            }
            // 设置item显示字体大小
            if (textSize != -1F) {
                // Applies the stored size to the message text in sp units.
                binding.tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            }
            // 设置行间距
            if (lineSpacing != -1F) {
                // Adds the stored spacing in pixels, as for glasses rows.
                binding.tvMessage.setLineSpacing(lineSpacing, 1F)
            }
            if (item.isLeaveBlank) {
                // As with glasses rows, both branches reset the spacer and the color on each bind.
                binding.space.setViewVisible()
                binding.tvMessage.setTextColor(ContextCompat.getColor(context, R.color.theme_color_dark))
            } else {
                binding.space.setViewGone()
                binding.tvMessage.setTextColor(ContextCompat.getColor(context, R.color.heterochromatic_text_color))
            }

            // 动态改变布局
            adjustMarginsForTextSize(context, binding.main, binding.tvMessage, binding.ivPhone)
        }

    }

    /**
     * 动态改变布局
     */
    private fun adjustMarginsForTextSize(
        context: Context,
        main: ConstraintLayout,
        tvMessage: AppCompatTextView,
        ivPhone: AppCompatImageView
    ) {
        // 创建ConstraintSet
        val constraintSet = ConstraintSet()

        // 克隆当前约束
        constraintSet.clone(main)

        // 根据字体大小动态调整顶部间距
        val topMargin = when (textSize) {
            // Maps the current text size to the message's top margin. For example, 31 gives -12dp
            // and pulls the text upward, while 24 and 44 give 0. Any other size, including the -1
            // sentinel, gets +12dp, as 17 does.
            17f -> context.resources.getDimension(R.dimen.distance_12dp)
            24f -> 0f
            31f -> -context.resources.getDimension(R.dimen.distance_12dp)
            38f -> -context.resources.getDimension(R.dimen.distance_25dp)
            44f -> 0f
            else -> context.resources.getDimension(R.dimen.distance_12dp)
        }

        // Only size 44 gives the phone icon a top margin of translation_phone_icon_margin. Every
        // other size sets it to 0, so rebinding at another size removes it.
        val bottomMargin = when (textSize) {
            44f -> context.resources.getDimension(R.dimen.translation_phone_icon_margin)
            else -> 0f
        }

        // 应用调整后的约束
        constraintSet.setMargin(tvMessage.id, ConstraintSet.TOP, topMargin.toInt())
        // Margins are truncated to whole pixels by toInt.
        constraintSet.setMargin(ivPhone.id, ConstraintSet.TOP, bottomMargin.toInt())

        // Writes the cloned and edited constraints back to the layout. Without this step the new
        // margins never take effect.
        constraintSet.applyTo(main)
    }

    /**
     * 处理用户点击事件
     */
    private fun onTtsButtonClick(item: TranslateContentDataModel, position: Int, view: View) {
        // Passes the item's plain content, not the spannable, and the position captured at bind
        // time.
        onTtsPlayClickListener.invoke(item.content, position)
    }

    /**
     * 判断item显示类型
     */
    fun getViewType(position: Int, item: TranslateContentDataModel): Int {
        // A platformType of 0 selects the glasses layout in createBinding.
        return item.platformType
    }

    private fun getCurrentLanguageCode(): String {
        // The code is looked up from the helper singleton on each bind.
        return GlassesTranslateLanguageHelper.getInstance()
            .getSelectedPhoneTranslationLanguage().languageCode
    }

    /**
     * 设置tts播放区域点击监听
     */
    fun setOnTtsPlayClickListener(listener: (String, Int) -> Unit) {
        // Replaces the previous listener. Glasses rows read this field when their TTS area is
        // clicked.
        this.onTtsPlayClickListener = listener
    }


    /**
     * Two items match when content, isLeaveBlank and isTtsPlaying are all equal. Matched items
     * count as unchanged when their platformType also matches. For example, toggling isTtsPlaying
     * on one row makes DiffUtil treat it as a different item rather than a changed one.
     */
    private class TranslationContentDiffCallback :
        DiffUtil.ItemCallback<TranslateContentDataModel>() {
        override fun areItemsTheSame(
            oldItem: TranslateContentDataModel,
            newItem: TranslateContentDataModel
        ): Boolean {
            return hasSameContent(oldItem, newItem)
        }

        override fun areContentsTheSame(
            oldItem: TranslateContentDataModel,
            newItem: TranslateContentDataModel
        ): Boolean {
            return hasSamePlatform(oldItem, newItem)
        }

        /**
         * 检查两个item是否在同一内容位置
         */
        private fun hasSameContent(
            oldItem: TranslateContentDataModel,
            newItem: TranslateContentDataModel
        ): Boolean {
            // 同一内容位置：略。但是这里要特别注意的是，这里不要根据id来鉴别是否为同一个item，因为id为RecyclerView自动计算出来
            // 的，比如itemView的position为1和2的数据刷新后，他们的ItemId肯定是变化的，所以鉴别同个item一定不要根据id来鉴别
            // 而是这个item所包含的基础数据，比如content，那么item1的content内容前后肯定一样，item1与item2的content不肯能一样
            return oldItem.content == newItem.content
                    &&
                    oldItem.isLeaveBlank == newItem.isLeaveBlank
                    &&
                    oldItem.isTtsPlaying == newItem.isTtsPlaying
        }

        /**
         * 检查两个item的内容是否相同
         */
        private fun hasSamePlatform(
            oldItem: TranslateContentDataModel,
            newItem: TranslateContentDataModel
        ): Boolean {
            // 内容相同：检查可变部分是否相同
            return oldItem.platformType == newItem.platformType
        }
    }
}
