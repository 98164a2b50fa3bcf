/*
 * Shows the connection-help menu screen. After inflating its bound layout, it wires a back button
 * that closes the activity and three entries that each open HelpDetailActivity through ARouter.
 * The three entries differ only in the "page" integer they pass (1, 2 or 3). The detail screen
 * reads that value to decide which help request to make and which title to show.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.mine.connectHelp

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import ui.binding.ConnectHelpBinding

class ConnectHelpActivity: AppCompatActivity() {


    private lateinit var binding : ConnectHelpBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ConnectHelpBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupListeners()
        initData()
    }

    private fun initData() {

    }

    private fun setupListeners() {
        binding.back.setOnClickListener { onBackClick(this, it) }
        binding.helpPage1.setOnClickListener { openPage1(it) }
        binding.helpPage2.setOnClickListener { openPage2(it) }
        binding.helpPage3.setOnClickListener { openPage3(it) }
    }

    private fun onBackClick(connectHelpActivity: ConnectHelpActivity, it: View) {
        connectHelpActivity.finish()
    }

    private fun openPage1(it: View){
        // The path string must match the @Route on HelpDetailActivity exactly, or navigation finds
        // no target. The extra key "page" must also match the name in its @Autowired field.
        ARouter.getInstance()
            .build("/module_gosdevice/activitys/mine/connectHelp/HelpDetailActivity")
            .withInt("page", 1)
            .withTransition(0, 0)
            .navigation()
    }

    private fun openPage2(it: View){
        ARouter.getInstance()
            .build("/module_gosdevice/activitys/mine/connectHelp/HelpDetailActivity")
            .withInt("page", 2)
            .withTransition(0, 0)
            .navigation()
    }

    private fun openPage3(it: View){
        ARouter.getInstance()
            .build("/module_gosdevice/activitys/mine/connectHelp/HelpDetailActivity")
            .withInt("page", 3)
            .withTransition(0, 0)
            .navigation()
    }

}
