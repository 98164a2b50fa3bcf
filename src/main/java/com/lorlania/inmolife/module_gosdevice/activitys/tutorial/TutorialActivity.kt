/*
 * Shows one tutorial category as a horizontally snapping video list and a vertical text list, both
 * filled from a CommunityViewModel request. ARouter injects tutorialId, title and model. The
 * request adds to these the bonded device's serial number, its version and the system language
 * code. On GET_TUTORIAL_SUCCESS both adapters receive the response lists. Tapping a video opens
 * VideoPlayerActivity, and tapping a text entry serializes its steps to JSON and routes to
 * TutorialDetailActivity.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.tutorial

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SnapHelper
import androidx.recyclerview.widget.LinearSnapHelper

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LanguageUtils
import com.lorlania.inmolife.module_base.activitys.VideoPlayerActivity
import com.lorlania.inmolife.module_base.network.base.BaseLang
import com.lorlania.inmolife.module_base.network.request.AppTutorialReqBean
import com.lorlania.inmolife.module_base.network.response.AppTutorialDetailBean
import com.lorlania.inmolife.module_gosdevice.fragments.community.CommunityActions
import com.lorlania.inmolife.module_gosdevice.fragments.community.CommunityViewModel
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo

import adapters.TextTutorialAdapter
import adapters.VideoTutorialAdapter

import databinding.ActivityTutorialBinding

import logging.Logger2

/**
 * 教程/APP使用教程界面/视频 图文混排
 */
@Route(path = "/module_gosdevice/activitys/tutorial/TutorialActivity")
class TutorialActivity : AppCompatActivity(){
    private lateinit var binding: ActivityTutorialBinding

    private lateinit var viewModel: CommunityViewModel
    private var videoAdapter: VideoTutorialAdapter? = null         // 视频教程适配器
    private var textAdapter: TextTutorialAdapter? = null           // 文字教程适配器
    /**
     * These lists are empty until the response arrives, so both RecyclerViews first show no rows.
     */
    private var videoList: List<AppTutorialDetailBean.VideoDTO> = ArrayList()// 视频列表
    private var textList: List<AppTutorialDetailBean.TextDTO> = ArrayList()  // 文字列表

    /**
     * Stays -1 when the route supplies no tutorialId, and that -1 is then sent as the category ID.
     */
    @Autowired(name = "tutorialId")
    @JvmField
    var tutorialId: Int = -1

    @Autowired(name = "title")
    @JvmField
    var titleText: String = ""

    //请求教程接口用
    @Autowired(name = "model")
    @JvmField
    var model: String =""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTutorialBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this).get(CommunityViewModel::class.java)
        // Injection has to come before initViews and requestTutorial, because they read titleText,
        // model and tutorialId.
        ARouter.getInstance().inject(this)

        initViews()
        requestTutorial()
        observeViewModel()

    }

    private fun requestTutorial() {
        // With no bonded device, remote is null and the request carries a null serial and version.
        val remote = DeviceInfo.getBondedInfo()?.remote
        val tutorialReq = AppTutorialReqBean(
            model, // 产品型号
            remote?.sn, // 产品序列号
            remote?.version, // 版本号
            tutorialId, // 分类ID
            BaseLang.getLangCode(LanguageUtils.getSystemLanguage().toString()) // 语言
        )
        viewModel.loadTutorialDetailList(tutorialReq)
    }

    private fun initViews() {
        binding.ivBack.setOnClickListener{
            finish()
        }
        binding.tvTitle.text = titleText
        // 初始化视频教程适配器及 RecyclerView 配置
        videoAdapter = VideoTutorialAdapter(this)
        val snapHelper: SnapHelper = LinearSnapHelper()
        videoAdapter!!.items = videoList
        binding.rvVideo.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvVideo.adapter = videoAdapter
        // LinearSnapHelper settles the horizontal list on the item nearest the centre after a
        // scroll or fling.
        snapHelper.attachToRecyclerView(binding.rvVideo)
        videoAdapter!!.setOnVideoSelectedListener(object :
                VideoTutorialAdapter.OnVideoSelectedListener {
            override fun onVideoSelected(titleString: String?, videoUrlString: String?) {
                val intent = Intent(this@TutorialActivity, VideoPlayerActivity::class.java)
                val bundle = Bundle()
                bundle.putString("titleString", titleString)
                bundle.putString("videoUrlString", videoUrlString)
                intent.putExtras(bundle)
                // The title and URL are passed under the keys titleString and videoUrlString.
                ActivityUtils.startActivity(intent)
            }
        })

        // 初始化文字教程适配器及 RecyclerView 配置
        textAdapter = TextTutorialAdapter()
        textAdapter!!.items = textList
        binding.rvText.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.rvText.adapter = textAdapter
        textAdapter?.setOnTextSelectedListener(TutorialItemClickListener())

    }

    /**
     * A nested class rather than an inner one, so it holds no activity reference and navigates
     * through ARouter without a context.
     */
    class TutorialItemClickListener : TextTutorialAdapter.OnTextSelectedListener {
        override fun onTextSelected(
            title: String?,
            dataList: List<AppTutorialDetailBean.TextDTO.DataListDTO>?
        ) {
            Logger2.log("result: ${GsonUtils.toJson(dataList)}")
            // The dataList and title extras match the names that TutorialDetailActivity injects,
            // and withTransition passes 0 for both the enter and exit animations.
            ARouter.getInstance().build("/module_gosdevice/activitys/tutorial/TutorialDetailActivity")
                .withString("dataList", GsonUtils.toJson(dataList))
                .withString("title", title)
                .withTransition(0, 0)
                .navigation()
        }
    }

    // 绑定 ViewModel 的数据和事件
    private fun observeViewModel() {
        viewModel.state.observe(this) { viewState ->
            when (viewState.actions) {
                // 获取教程成功
                CommunityActions.GET_TUTORIAL_SUCCESS -> {
                    // The cast assumes a success result is an AppTutorialDetailBean; every other
                    // action leaves the lists unchanged.
                    val tutorial = viewState.result as AppTutorialDetailBean
                    videoAdapter?.items = tutorial.videoList
                    textAdapter?.items = tutorial.textList
                }

                else -> {}
            }
        }
    }
}
