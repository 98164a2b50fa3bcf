/*
 * Shows a self-start help screen that makes visible only the section for the phone's ROM: Oppo,
 * Huawei, or neither. The icon closes the screen. The first text stores "isAppSelfStart" as true
 * in MMKV and then closes. The second text opens the app's system details settings. The layout is
 * a ToolbarPanelBinding imported under the name ActivitySelfStartBinding.
 */
package com.lorlania.inmolife.module_go2device.activitys.container.glassessettings

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.RomUtils
import com.lorlania.inmolife.module_base.localdata.MMKVUtils
import ui.binding.ToolbarPanelBinding as ActivitySelfStartBinding

class SelfStartActivity : AppCompatActivity() {
    lateinit var binding: ActivitySelfStartBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySelfStartBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Each ROM check controls one section, so at most one of the Oppo and Huawei sections is
        // ever visible.
        binding.includedBottom.root.visibility =
            if (RomUtils.isOppo()) View.VISIBLE else View.INVISIBLE
        binding.includedMiddle.root.visibility =
            if (RomUtils.isHuawei()) View.VISIBLE else View.INVISIBLE
        // The first section shows only when both RomUtils.isOppo() and RomUtils.isHuawei() are false. INVISIBLE keeps
        // the hidden sections' space in the layout.
        binding.includedTop.root.visibility =
            if (!RomUtils.isOppo() && !RomUtils.isHuawei()) View.VISIBLE else View.INVISIBLE

        binding.iconView.setOnClickListener { finish() }
        // Writes the flag before closing. This activity never reads "isAppSelfStart" itself, so
        // the screen looks the same on the next launch.
        binding.textOne.setOnClickListener {
            MMKVUtils.putBoolean("isAppSelfStart", true)
            finish()
        }
        // Opens the system's details page for this app without finishing, so the user returns to
        // this screen afterwards.
        binding.textTwo.setOnClickListener { AppUtils.launchAppDetailsSettings() }

    }

}
