/*
 * Shows the Bluetooth tip text with each part that matches a regex from resources colored and
 * clickable, and a tap on one opens the system Bluetooth settings screen. onCreateView inflates
 * the binding first, and only then runs setupLinks, which writes the styled text into tipText.
 */
package app.ui.bluetooth

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.R
import ui.binding.BluetoothSettingsBinding
import java.util.regex.Pattern
import com.blankj.utilcode.util.ActivityUtils
import androidx.core.content.ContextCompat

/**
 * 蓝牙设置
 */
class BluetoothSettingsFragment : Fragment() {
    
    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    private lateinit var binding: BluetoothSettingsBinding
    
    
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BluetoothSettingsBinding.inflate(layoutInflater, container, false)
        setupLinks()
        return binding.root
    }
    
    private fun setupLinks() {
        val text: String = getString(R.string.bluetooth_settings_text)
        // A base color covers the whole text, and each match later gets a link color span over its
        // own range, added after this one.
        val spannableString = SpannableString(text)
        // 设置总文本颜色，覆盖任何继承的样式
        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this.requireContext(),
                    R.color.text_primary
                )
            ),
            0,
            text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        
        // The link resource is compiled as a regex, so any special characters in it act as pattern
        // syntax; if nothing matches, the text gets only the base color.
        val pattern = Pattern.compile(getString(R.string.bluetooth_settings_link))
        val matcher = pattern.matcher(text)
        
        // Every match gets both a color span and a click span over the same start and end.
        while (matcher.find()) {
            // 为每个链接设置链接颜色
            spannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.link_color
                    )
                ),
                matcher.start(),
                matcher.end(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 为每个链接应用自定义点击事件
            spannableString.setSpan(
                BluetoothSettingsSpan(),
                matcher.start(),
                matcher.end(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        binding.tipText.movementMethod = LinkMovementMethod.getInstance()
        binding.tipText.text = spannableString
        
    }
    
    // 自定义链接点击事件
    class BluetoothSettingsSpan() : ClickableSpan() {
        override fun onClick(widget: View) {
            ActivityUtils.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
        }
        
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Runs after the default drawing and turns off the underline that ClickableSpan draws.
            ds.isUnderlineText = false
        }
    }
}
