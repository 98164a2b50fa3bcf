/*
 * Shows a three-tab community screen whose first page lists tutorials. When the view is created,
 * it registers an observer on CommunityViewModel's state, builds the tutorial list and asks the
 * view model for tutorials in the system language. A success action swaps the rows into the
 * adapter, and a failure action shows an error layout instead. A tab tap recolours the three
 * headers and shows only the matching page. A tutorial tap opens the tutorial screen through
 * ARouter.
 */
package com.lorlania.inmolife.module_addnewdevice.fragment.community

import adapters.TutorialAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LanguageUtils
import com.lorlania.inmolife.module_base.dialogs.ImageDialog
import com.lorlania.inmolife.module_base.network.base.BaseLang
import com.lorlania.inmolife.module_base.network.request.AppTutorialReqBean
import com.lorlania.inmolife.module_base.network.response.AppTutorialBean
import com.lorlania.inmolife.module_gosdevice.fragments.community.CommunityActions
import com.lorlania.inmolife.module_gosdevice.fragments.community.CommunityViewModel
import databinding.FragmentCommunityBinding
import logging.Logger2
import res.ColorRes

class CommunityFragment : Fragment() {
    private lateinit var binding: FragmentCommunityBinding
    private lateinit var viewModel: CommunityViewModel
    /**
     * Index of the tapped tab, 0 to 2; it is written on taps and reset in onDestroyView, but not
     * read in the code shown.
     */
    private var selectedTab: Int = 0
    /**
     * Kept so the info button can tell whether its dialog is already open, and so onDestroyView
     * can dismiss it.
     */
    private var loadingDialog: ImageDialog? = null

    private var adapter: TutorialAdapter? = null
    /**
     * Starts empty and is handed to the adapter at setup; rows loaded later replace it through
     * adapter.items.
     */
    private var tutorials = mutableListOf<AppTutorialBean>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentCommunityBinding.inflate(layoutInflater, container, false)
        // The observer is registered before initViews, whose setupRecyclerView triggers
        // loadTutorial, so the resulting state is observed. LiveData only delivers to
        // viewLifecycleOwner once it is at least started.
        viewModel = ViewModelProvider(this).get(CommunityViewModel::class.java)
        observeViewModel()
        initViews()
        setupClickListeners()

        return binding.root
    }

    private fun initViews() {
        setupRecyclerView()

        initOptionalViews()

        initExtraViews()
    }

    private fun setupClickListeners() {
        binding.layoutTabFirst.setOnClickListener {
            selectedTab = 0
            updateTabSelection(0)
        }
        binding.layoutTabSecond.setOnClickListener {
            selectedTab = 1
            updateTabSelection(1)
        }
        binding.layoutTabThird.setOnClickListener {
            selectedTab = 2
            updateTabSelection(2)
        }
        binding.btnInfo.setOnClickListener {
            // Ignores taps while a dialog from an earlier tap is still showing, so dialogs never
            // stack.
            if (loadingDialog?.isShowing == true) {
                return@setOnClickListener
            }
            loadingDialog = ImageDialog(requireContext()).apply {
                show()
            }
        }
    }

    private fun observeViewModel() {
        viewModel.state.observe(viewLifecycleOwner){ viewState ->
            Logger2.log("observeViewModel, action: ${viewState.actions}")
            // Actions other than the two tutorial results leave both the error layout and the list
            // as they are.
            when (viewState.actions) {
                CommunityActions.GET_TUTORIAL_FAILED -> {
                    binding.pageFirst.layoutError.visibility = View.VISIBLE
                    binding.pageFirst.rvTutorial.visibility = View.GONE
                }

                CommunityActions.GET_TUTORIAL_SUCCESS -> {
                    binding.pageFirst.layoutError.visibility = View.GONE
                    binding.pageFirst.rvTutorial.visibility = View.VISIBLE

                    // The cast checks only that result is a List; element types are not checked
                    // here, so a wrong element type fails later, where an item is used as
                    // AppTutorialBean.
                    @Suppress("UNCHECKED_CAST") val data = viewState.result as List<AppTutorialBean>
                    Logger2.log("data: ${GsonUtils.toJson(data)}")
                    // The safe call skips the update if setupRecyclerView has not created the
                    // adapter.
                    adapter?.items = data
                }
                else -> {}
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    fun initOptionalViews() {
    }

    fun initExtraViews() {
    }

    fun setupRecyclerView() {
        adapter = TutorialAdapter(requireContext())
        adapter!!.items = tutorials
        binding.pageFirst.rvTutorial.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.pageFirst.rvTutorial.adapter = adapter
        // The listener is a nested class holding no reference to the fragment, so it cannot keep a
        // destroyed view alive.
        adapter?.setOnTutorialSelectedListener(TutorialClickListener())

        // The system locale's string form is reduced by BaseLang to the language code sent with
        // the request.
        val lang = BaseLang.getLangCode(LanguageUtils.getSystemLanguage().toString())
        val param = AppTutorialReqBean(
            "",
            "",
            "",
            null,
            lang,
        )
        // The outcome comes back only as a state change that observeViewModel handles, never as a
        // return value.
        viewModel.loadTutorial(param)
    }

    /**
     * Each tab's text, indicator and page are set from the same index. For current = 1, the second
     * header gets the selected colours, the first and third get the normal ones, and only
     * pageSecond.content is visible. Any value outside 0 to 2 leaves all headers normal and all
     * pages gone.
     */
    fun updateTabSelection(current: Int) {
        binding.tvTabFirst.setTextColor(
            when (current) {
                0 -> ContextCompat.getColor(requireContext(), ColorRes.tab_text_selected)
                else -> ContextCompat.getColor(requireContext(), ColorRes.tab_text_normal)
            }
        )
        binding.indicatorTabFirst.setBackgroundColor(
            when (current) {
                0 -> ContextCompat.getColor(requireContext(), ColorRes.tab_indicator_selected)
                else -> ContextCompat.getColor(requireContext(), ColorRes.tab_indicator_normal)
            }
        )
        binding.pageFirst.content.visibility = when (current) {
            0 -> {
                View.VISIBLE
            }

            else -> {
                View.GONE
            }
        }

        binding.tvTabSecond.setTextColor(
            when (current) {
                1 -> ContextCompat.getColor(requireContext(), ColorRes.tab_text_selected)
                else -> ContextCompat.getColor(requireContext(), ColorRes.tab_text_normal)
            }
        )
        binding.indicatorTabSecond.setBackgroundColor(
            when (current) {
                1 -> ContextCompat.getColor(requireContext(), ColorRes.tab_indicator_selected)
                else -> ContextCompat.getColor(requireContext(), ColorRes.tab_indicator_normal)
            }
        )
        binding.pageSecond.content.visibility = when (current) {
            1 -> {
                View.VISIBLE
            }

            else -> {
                View.GONE
            }
        }

        binding.tvTabThird.setTextColor(
            when (current) {
                2 -> ContextCompat.getColor(requireContext(), ColorRes.tab_text_selected)
                else -> ContextCompat.getColor(requireContext(), ColorRes.tab_text_normal)
            }
        )
        binding.indicatorTabThird.setBackgroundColor(
            when (current) {
                2 -> ContextCompat.getColor(requireContext(), ColorRes.tab_indicator_selected)
                else -> ContextCompat.getColor(requireContext(), ColorRes.tab_indicator_normal)
            }
        )
        binding.pageThird.content.visibility = when (current) {
            2 -> {
                View.VISIBLE
            }

            else -> {
                View.GONE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        selectedTab = 0
        // The dialog is dismissed so that it does not stay on screen after the view it was opened
        // from is gone.
        loadingDialog?.dismiss()
    }

    class TutorialClickListener : TutorialAdapter.OnTutorialSelectedListener {
        override fun onTutorialSelected(id: Int, title: String?, model: String?) {
            Logger2.log("id: $id, title:$title, model:$model")
            // The target screen is found by its route path and receives the tutorial's id, title
            // and model as extras; withTransition(0, 0) passes zero for both animation resources.
            ARouter.getInstance()
                .build("/module_gosdevice/activitys/tutorial/TutorialActivity")
                .withInt("tutorialId", id)
                .withString("title", title)
                .withString("model", model)
                .withTransition(0, 0)
                .navigation()
        }

    }
}
