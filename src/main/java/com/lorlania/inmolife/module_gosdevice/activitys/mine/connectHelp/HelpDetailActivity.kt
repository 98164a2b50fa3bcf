/*
 * Shows one help page as a vertical list of items fetched for the device. The caller's "page"
 * extra, injected by ARouter, picks both the title and which HelpDetailViewModel request runs: 1
 * asks for app help, 2 for help by model and 3 for help by product, each keyed by the phone's
 * manufacturer. The activity observes the view model's state and copies each non-null result into
 * the list its ImageListAdapter already holds.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.mine.connectHelp

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import adapters.ImageListAdapter
import ui.binding.HelpDetailBinding
import keepalive.DeviceKeepAliveManager
import logging.Logger2
import res.StringRes

@Route(path = "/module_gosdevice/activitys/mine/connectHelp/HelpDetailActivity")
class HelpDetailActivity: AppCompatActivity() {
    private lateinit var binding: HelpDetailBinding
    private var viewModel: HelpDetailViewModel? = null
    private var adapter: ImageListAdapter? = null

    /**
     * Stays 0 when the extra is absent. Any value outside 1 to 3 starts no request, so the list
     * stays empty.
     */
    @JvmField
    @Autowired(name = "page")
    var page:Int = 0
    /**
     * The adapter is given this same list. Each success state with a result replaces its contents.
     */
    var items: MutableList<Any> = mutableListOf<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HelpDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Injection must come before setupViews, which reads page to pick the title.
        ARouter.getInstance().inject(this)
        viewModel = ViewModelProvider(this).get(HelpDetailViewModel::class.java)
        setupViews()
        observeViewModel()
        val manager = DeviceKeepAliveManager()
        Logger2.log("${page}")
        when(page) {
            1->{
                val model = DeviceUtils.getManufacturer()
                // Page 1 passes the activity as the Context, plus this app's package name and
                // display name.
                viewModel!!.installAppPackage(manager,this, model, AppUtils.getAppPackageName(), AppUtils.getAppName())
            }
            2->{
                val model = DeviceUtils.getManufacturer()
                viewModel!!.fetchHelpByModel(manager, null, null, null,model)
            }
            3->{
                val model = DeviceUtils.getManufacturer()
                viewModel!!.fetchHelpByProduct(manager, null, null, null,model)
            }
        }
    }

    private fun setupViews() {
        binding.back.setOnClickListener { onBackClick(this, it) }
        // Only page 2 gets the second title; pages 1, 3 and any other value use the default title.
        binding.title.text=getString(if(page==2) StringRes.help_detail_title_second else StringRes.help_detail_title)
        adapter = ImageListAdapter()
        adapter!!.setData(null,items)
        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = adapter
    }

    private fun onBackClick(connectHelpDetailActivity: HelpDetailActivity, it: View) {
        connectHelpDetailActivity.finish()
    }

    private fun observeViewModel() {
        viewModel!!.state.observe(this) { viewState ->
            when (viewState.status) {
                HelpDetailActions.REQUEST_SUCCESS -> {
                    // A null result, as published on error, leaves the previous contents in place,
                    // yet setData still runs with them.
                    viewState.result?.let {
                        items.clear()
                        items.addAll(it)
                    }
                    adapter?.setData(this,items)
                }

                else -> {}
            }
        }
    }
}
