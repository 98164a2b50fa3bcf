/*
 * Shows the same ROM-dependent guide layout as the background-lock screen, here for letting the
 * app start by itself. The icon closes the screen without saving anything. textOne stores the
 * persistent "isAppSelfStart" flag in MMKV and closes the screen. textTwo opens the system
 * settings page for this app and keeps this screen open, so the user comes back to it.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.glassessettings

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.RomUtils
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import ui.binding.ToolbarPanelBinding

class SelfStartActivity : AppCompatActivity(){
    lateinit var binding: ToolbarPanelBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ToolbarPanelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.includedBottom.guideView.visibility = if (RomUtils.isOppo()) View.VISIBLE else View.INVISIBLE
        binding.includedMiddle.guideView.visibility = if (RomUtils.isHuawei()) View.VISIBLE else View.INVISIBLE
        // The top guide is the fallback when neither named ROM matches, so exactly one of the
        // three guides is visible.
        binding.includedTop.guideView.visibility = if (!RomUtils.isOppo() && !RomUtils.isHuawei()) View.VISIBLE else View.INVISIBLE

        binding.iconView.apply {
            setOnClickListener { onCancelClick(it) }
        }
        binding.textOne.setOnClickListener { onConfirmClick(it) }
        binding.textTwo.setOnClickListener { onLaunchClick(it)}
    }

    fun onCancelClick(v: View){
        this.finish()
    }

    fun onConfirmClick(v: View){
        MMKVUtils.putBoolean("isAppSelfStart", true)
        this.finish()
    }

    private fun onLaunchClick(v: View){
        AppUtils.launchAppDetailsSettings()
    }
}
