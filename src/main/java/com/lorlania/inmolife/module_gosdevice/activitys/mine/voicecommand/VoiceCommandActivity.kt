/*
 * Shows a fixed list of example voice phrases as one text row per array entry, with a back button
 * that closes the screen. onCreate inflates the view binding, sets it as the content, wires the
 * back button and then passes the phrase array to showVoiceCommands. That method builds, styles
 * and appends each row, and applyItemLayout gives each row full width and equal top and bottom
 * margins.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.mine.voicecommand

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.lorlania.inmolife.module_base.utils.DisplayUtils

import res.ColorRes
import res.DimenRes

import ui.binding.ActivityVoiceCommandBinding

class VoiceCommandActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; the back handler and showVoiceCommands both read it, so calling
     * showVoiceCommands before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityVoiceCommandBinding

    /**
     * Each entry becomes one row, with alternative phrasings kept in the same entry separated by
     * "/". An empty entry still gets a row with margins, which leaves a blank gap between groups.
     */
    var voiceCommandTexts = arrayOf(
        "把亮度调低30%/亮度调低5格/亮度调低5级/亮度调低5档/亮度调暗一点/屏幕太亮了",
        "把亮度调高30%/亮度调高5格/亮度调高5级/亮度调高5档/亮度调亮一点/屏幕太暗了",
        "把亮度调到最亮",
        "把亮度调到最低",
        "把亮度调到中等",
        "亮度设置为50%/亮度调到20格/亮度调到20级/亮度调到20档/把亮度调高到80/把亮度调低到10",
        "",
        "",
        "把声音调大30%/音量调高5格/音量调高5级/音量调高5档/音量调大/听不清/声音太小了",
        "把声音调小30%/音量调低5格/音量调低5级/音量调低5档/音量调小/声音太大了",
        "音量设置为50%/音量调到20格/音量调到20级/音量调到20档/把声音调高到80/ 把音量调低到10",
        "静音/声音关闭/打开静音/不要说话了/闭嘴/设置静音模式",
        "取消静音/关掉静音/打开声音/开启音量/取消静音模式",
        "音量调到最大",
        "音量调到最小",
        "音量调为中等/把声音调到中间/调到合适的音量",
        "",
        "",
        "打开翻译",
        "关闭翻译",
        "退出翻译",
        "打开语音翻译",
        "切换语音翻译",
        "打开对话翻译",
        "切换对话翻译",
        "打开语音转写",
        "切换语音转写",
        "切换翻译语种",
        "",
        "",
        "播放音乐",
        "暂停音乐",
        "上一首",
        "下一首",
        "",
        "",
        "拨打电话",
        "打开通话主页",
        "打开通话记录",
        "接听电话",
        "",
        "",
        "今天天气怎么样？",
        "附近有什么好吃的美食嘛",
        "附近有什么景点",
        "导航到西丽地铁站",
        "选择第一个",
        "",
        "",
        "讲个笑话",
        "分析一下当前的国际局势",
        "来一首张学友的吻别"
    )

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVoiceCommandBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.back.setOnClickListener {
            finish()
        }
        // Runs after setContentView, so binding.commandContainer is already inflated and attached.
        showVoiceCommands(voiceCommandTexts)
    }

    fun applyItemLayout(content: TextView) {
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // The same value is applied above and below each row, so two adjacent rows end up
        // separated by twice this margin.
        val margin = DisplayUtils.dimensionToInt(this,resources.getDimension(DimenRes.itemMargin))
        layoutParams.setMargins(0, margin, 0, margin)
        content.layoutParams = layoutParams
    }

    fun showVoiceCommands(voiceCommands: Array<String>) {
        // Rows are appended without clearing the container, so a second call adds another full
        // copy after the existing rows.
        for (voiceCommand in voiceCommands) {
            val tv = TextView(this)
            tv.text = voiceCommand
            tv.setTextColor(getColor(ColorRes.textColor))
            tv.textSize = DisplayUtils.getTextSize(this,DimenRes.textSize)
            applyItemLayout(tv)
            binding.commandContainer.addView(tv)
        }
    }

}
