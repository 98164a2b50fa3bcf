/*
 * Shows the tutorial list for the bonded device, three tab headers and an image dialog.
 * onCreateView wires these up in order: it gets the ViewModel, observes its state on the view
 * lifecycle, then runs the RecyclerView setup, which fires the first request. requestTutorials
 * reads the bonded device and the system language and calls loadTutorial. The observer turns the
 * resulting state into list contents or the error view. Becoming visible in a pager triggers
 * another request.
 */
package com.lorlania.inmolife.module_gosdevice.fragments.community

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LanguageUtils
import com.lorlania.inmodatamodule.device.BondedInfo
import com.lorlania.inmolife.module_base.dialogs.ImageDialog
import com.lorlania.inmolife.module_base.network.base.BaseLang
import com.lorlania.inmolife.module_base.network.request.AppTutorialReqBean
import com.lorlania.inmolife.module_base.network.response.AppTutorialBean
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import adapters.TutorialAdapter
import ui.binding.FramedPanelBinding
import res.ColorRes
import logging.Logger2

class UserCommunityFragment : Fragment() {
    private lateinit var binding: FramedPanelBinding
    private lateinit var viewModel: CommunityViewModel

    /**
     * Set by the tab handlers and reset to 0 when the view is destroyed.
     */
    private var currentTab = 0
    /**
     * Held so a dialog that is showing is not opened twice and can be dismissed with the view.
     */
    private var dialog: ImageDialog? = null

    private var adapter: TutorialAdapter? = null
    /**
     * Empty list given to the adapter at setup, before any response arrives.
     */
    private var tutorialList: MutableList<AppTutorialBean> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FramedPanelBinding.inflate(layoutInflater, container, false)

        // Scoped to this fragment, so the ViewModel and its last state survive view recreation,
        // and the new observer receives that last state again once the view starts.
        viewModel = ViewModelProvider(this).get(CommunityViewModel::class.java)
        observeViewModel()
        // Must come after the viewModel assignment because setupRecyclerView calls
        // requestTutorials, which uses viewModel.
        initViews()
        bindClickListeners()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        currentTab = 0
        // Dismisses the dialog so it does not outlive the view; the reference is kept, and
        // onShowDialogClick replaces it once it is no longer showing.
        dialog?.let {
            it.dismiss()
        }
    }


    private fun initViews() {
        setupRecyclerView()
        setupHeader()
        setupFooter()
    }

    private fun setupHeader() {
    }

    private fun setupFooter() {
    }

    private fun setupRecyclerView() {


        adapter = TutorialAdapter(requireContext())
        adapter!!.apply {
            items = tutorialList
        }

        binding.includedFooter.apply {
            recyclerView.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            recyclerView.adapter = adapter
            // Tapping a tutorial opens the tutorial screen through ARouter, passing its id, title
            // and model as extras and 0 for both transition animations.
            adapter?.setOnTutorialSelectedListener(object : TutorialAdapter.OnTutorialSelectedListener {
                override fun onTutorialSelected(tutorialId: Int, title: String?, model: String?) {
                    ARouter.getInstance()
                        .build("/module_gosdevice/activitys/tutorial/TutorialActivity")
                        .withInt("tutorialId", tutorialId)
                        .withString("title", title)
                        .withString("model", model)
                        .withTransition(0, 0)
                        .navigation()
                }
            })
        }
        //请求数据
        requestTutorials()
    }

    private fun bindClickListeners() {
        binding.apply {
            // Panels map to tabs as bottom to 0, left to 1 and right to 2; the center panel opens
            // the dialog instead.
            bottomPanel.setOnClickListener { onFirstTabClick(it) }
            leftPanel.setOnClickListener { onSecondTabClick(it) }
            rightPanel.setOnClickListener { onThirdTabClick(it) }
            centerPanel.setOnClickListener { onShowDialogClick(it) }
        }
    }


    private fun observeViewModel() {
        viewModel.state.observe(viewLifecycleOwner) { state ->
            Logger2.log("observeViewModel, action: ${state.actions}")
            // Only SUCCESS and FAILED change the views; INIT and LOADING fall into the empty
            // branch, so the list and error view keep their current visibility.
            when (state.actions) {
                CommunityActions.GET_TUTORIAL_SUCCESS -> {
                    binding.includedFooter.errorView.visibility = View.GONE
                    binding.includedFooter.recyclerView.visibility = View.VISIBLE
                    //获取数据
                    val data: List<AppTutorialBean> = state.result as List<AppTutorialBean>
                    Logger2.log("data: ${GsonUtils.toJson(data)}")
                    // Assigns the response list as the adapter's items, in place of the list set
                    // at setup.
                    adapter?.items = data
                }

                CommunityActions.GET_TUTORIAL_FAILED -> {
                    binding.includedFooter.errorView.visibility = View.VISIBLE
                    binding.includedFooter.recyclerView.visibility = View.GONE
                }
                else -> {

                }
            }
        }
    }




    // First Tab Click Handler
    private fun onFirstTabClick(view: View) {
        currentTab = 0
        selectTab(0)
    }

    // Second Tab Click Handler
    private fun onSecondTabClick(view: View) {
        currentTab = 1
        selectTab(1)
    }

    // Third Tab Click Handler
    private fun onThirdTabClick(view: View) {
        currentTab = 2
        selectTab(2)
    }

    /**
     * Each tab index highlights a differently named set of views: 0 highlights textThree,
     * viewThree and the footer indicator, 1 textOne, viewOne and the header indicator, and 2
     * textTwo, viewTwo and the body indicator; every other set gets normal colors and a hidden
     * indicator.
     */
    private fun selectTab(current: Int) {
        // First Tab
        binding.textThree.setTextColor(
            if (current == 0) ContextCompat.getColor(requireContext(), ColorRes.textSelected)
            else ContextCompat.getColor(requireContext(), ColorRes.textNormal)
        )
        binding.viewThree.setBackgroundColor(
            if (current == 0) ContextCompat.getColor(requireContext(), ColorRes.bgSelected)
            else ContextCompat.getColor(requireContext(), ColorRes.bgNormal)
        )
        binding.includedFooter.indicator.visibility =
            if (current == 0) View.VISIBLE else View.GONE

        // Second Tab
        binding.textOne.setTextColor(
            if (current == 1) ContextCompat.getColor(requireContext(), ColorRes.textSelected)
            else ContextCompat.getColor(requireContext(), ColorRes.textNormal)
        )
        binding.viewOne.setBackgroundColor(
            if (current == 1) ContextCompat.getColor(requireContext(), ColorRes.bgSelected)
            else ContextCompat.getColor(requireContext(), ColorRes.bgNormal)
        )
        binding.includedHeader.indicator.visibility =
            if (current == 1) View.VISIBLE else View.GONE

        // Third Tab
        binding.textTwo.setTextColor(
            if (current == 2) ContextCompat.getColor(requireContext(), ColorRes.textSelected)
            else ContextCompat.getColor(requireContext(), ColorRes.textNormal)
        )
        binding.viewTwo.setBackgroundColor(
            if (current == 2) ContextCompat.getColor(requireContext(), ColorRes.bgSelected)
            else ContextCompat.getColor(requireContext(), ColorRes.bgNormal)
        )
        binding.includedBody.indicator.visibility =
            if (current == 2) View.VISIBLE else View.GONE
    }

    fun onShowDialogClick(view: View) {
        // Returns while a dialog is showing so a second tap does not stack another; a dismissed or
        // never-created dialog is replaced by a new instance.
        dialog?.let {
            if (it.isShowing){
                return
            }
        }
        dialog = ImageDialog(requireContext())
        dialog!!.show()
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Refetches every time the page becomes visible, on top of the fetch in setupRecyclerView.
        // The pager makes its first page visible before that page's view (and viewModel) exists;
        // that page fetches in onCreateView.
        if (isVisibleToUser && ::viewModel.isInitialized) {
            //用户现在看到我
            requestTutorials()
        }
    }

    fun requestTutorials(){
        val bondedInfo: BondedInfo? = DeviceInfo.getBondedInfo()
        // Without a bonded device nothing is requested and the state stays as it was, so the list
        // is left unchanged.
        if (bondedInfo == null) return
        val remote = bondedInfo.remote
        val sn = remote.sn
        val version = remote.version
        // The system language's string form is turned into a language code by BaseLang, then sent
        // along with sn and version.
        val language = LanguageUtils.getSystemLanguage().toString()
        val lang = BaseLang.getLangCode(language)
        val param = AppTutorialReqBean("", sn, version, null, lang)
        viewModel.loadTutorial(param)
    }

}
