/*
 * Shows the user manual screen, with a list of tutorial text entries from UserManualViewModel
 * above a web page hosted in a frame. ARouter fills jumpSource, which picks either a numbered
 * guide-step title with a visible Next button or a plain title with Next hidden. initView wires
 * the back and Next clicks, the list adapter and the web helper. initEvent refills the list
 * whenever the tutorial details arrive. Next records the guide step and collapses the activity
 * stack down to the container screen.
 */
package com.lorlania.inmolife.module_go2device.activitys.usermanual

import android.content.Intent
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.lorlania.inmolife.module_base.base.view.BaseActivity
import com.lorlania.inmolife.module_base.beans.RoutePolicyHelper
import com.lorlania.inmolife.module_base.network.response.AppTutorialDetailBean.TextDTO.DataListDTO as ContentListBean
import com.lorlania.inmolife.module_base.utils.clickFlow
import com.lorlania.inmolife.module_base.utils.throttleFirst
import com.lorlania.inmolife.module_go2device.activitys.container.Go2ContainerActivity
import com.lorlania.inmolife.module_go2device.adapter.TutorialTextAdapter
import app.databinding.RecyclerFrameBinding as ActivityUserManualBinding
import com.lorlania.inmolife.module_go2device.utils.WebViewHelper
import com.lorlania.inmolife.module_go2device.utils.setViewGone
import com.lorlania.inmolife.module_go2device.utils.setViewVisible
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import resources.R as ResR

@Route(path = "/module_go2device/activitys/usermanual/UserManualActivity")
class UserManualActivity :
    BaseActivity<ActivityUserManualBinding>(ActivityUserManualBinding::inflate) {
    //操作源，1：步骤进入 0：正常进入
    @Autowired
    @JvmField
    var jumpSource: Int = 0
    private val viewModel by viewModels<UserManualViewModel>()
    private val tutorialAdapter by lazy {
        TutorialTextAdapter().apply {
            listener = (object : TutorialTextAdapter.TextClickListener {
                // The entries go to the detail screen as a JSON string extra, and
                // withTransition(0, 0) turns off the open animation.
                override fun onTextClick(titleName: String?, data: List<ContentListBean>?) {
                    ARouter.getInstance()
                        .build("/module_gosdevice/activitys/tutorial/TutorialDetailActivity")
                        .withString("dataList", GsonUtils.toJson(data))
                        .withString("title", titleName)
                        .withTransition(0, 0)
                        .navigation()
                }
            })
        }
    }
    private var webHelper: WebViewHelper? = null

    override fun initData() {
        // Injection must come before the when, or jumpSource stays at its default of 0. A value
        // other than 0 or 1 matches no branch, so the title and Next button keep their layout
        // state.
        ARouter.getInstance().inject(this)
        when (jumpSource) {
            1 -> {
                // With guideStep at 6, the title reads "6." followed by the manual title string.
                binding.text2.text = "$guideStep.${getString(ResR.string.user_manual_title)}"
                binding.tvNext.setViewVisible()
            }

            0 -> {
                binding.text2.text = getString(ResR.string.user_manual_title)
                binding.tvNext.setViewGone()
            }
        }
    }

    override fun initEvent() {
        viewModel.getTutorialDetails().observe(this) {
            // The whole list is replaced, and every row is rebound.
            tutorialAdapter.items = it.textList
            tutorialAdapter.notifyDataSetChanged()
        }
    }

    override fun initView() {
        bindViewModel(viewModel)
        binding.run {
            ivBack.clickFlow().throttleFirst(1000L).onEach {
                finish()
            }.launchIn(uiScope)
            recyclerView.adapter = tutorialAdapter
            // A change duration of zero stops rows from cross-fading when notifyDataSetChanged
            // rebinds them.
            recyclerView.itemAnimator?.setChangeDuration(0L)
            tvNext.clickFlow().throttleFirst(1000L).onEach {
                RoutePolicyHelper.get().enterGo2Guide(guideStep)
                clearStackToContainer()
            }.launchIn(uiScope)
            // The helper is kept in a field so onDestroy can release it. It stays null until
            // initView runs, which is why onDestroy calls it with ?.
            webHelper = WebViewHelper(this@UserManualActivity).also {
                frame.addView(it.webView)
                it.loadUrl("https://manual.example/go2/go2-menu.html")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        webHelper?.destroy()
    }
    /**
     * The fixed step number is used both in the title and when recording progress on Next.
     */
    open val guideStep: Int get() = 6

    // Opens the container screen and finishes every other activity in the stack
    private fun clearStackToContainer() {
        // REORDER_TO_FRONT brings the dashboard already in the task (the one that opened this
        // step) forward instead of stacking a second one; the loop finishes the others.
        startActivity(Intent(this, Go2ContainerActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))

        // Each activity in the list is matched on its package plus localClassName. Only names
        // containing "Go2ContainerActivity" survive, so this screen finishes itself as well.
        ActivityUtils.getActivityList().forEach { activity ->
            val activityName = "${activity.packageName}.${activity.localClassName}"
            if (!activityName.contains("Go2ContainerActivity")) {
                activity.finish()
            }
        }
    }
}
