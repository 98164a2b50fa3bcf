/*
 * Shows a list of ZalvalixBean items whose contents come from ZalvalixViewModel's state LiveData.
 * Each emission either shows the empty placeholder or fills the adapter with a copy sorted by
 * creation time. onResume asks the view model to refresh, so the list reloads every time the
 * fragment returns to the foreground. A long press toggles between normal mode and selection mode.
 * Selection mode shows a WindowZalvalixMenu for select-all, delete and cancel. Deletions, single
 * or bulk, pass through a PromptDialog and then call the adapter with the view model. The dialog
 * and menu fields are nulled when they close, so a new one can be built next time.
 */
package com.lorlania.inmolife.module_gosdevice.fragments.zalvalix

import adapters.ZalvalixAdapter
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import binding.FragmentTeleprompterBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlania.inmolife.module_base.beans.ZalvalixBean
import com.lorlania.inmolife.module_base.dialogs.PromptDialog
import com.lorlania.inmolife.module_base.utils.DialogHelper
import com.lorlania.inmolife.module_gosdevice.activitys.zalvalix.TempImportTutorialActivity
import com.lorlania.inmolife.module_gosdevice.utils.DeviceInfo
import com.lorlania.inmolife.module_go2device.dialogs.WindowZalvalixMenu
import eventbus.EventBus
import logging.Logger2
import resources.R
import swipe.SwipeTouchHelper as SwipeMenuHelper

class ZalvalixFragment : Fragment() {
    lateinit var binding: FragmentTeleprompterBinding
    lateinit var viewModel: ZalvalixViewModel
    var adapter: ZalvalixAdapter? = null
    /**
     * Holds the raw items from the latest non-empty state, cleared and refilled on each emission;
     * the adapter receives a sorted copy rather than this list.
     */
    var teleprompters = mutableListOf<ZalvalixBean>()
    var dialog: PromptDialog? = null
    var menu: WindowZalvalixMenu? = null
    /**
     * Mode values handed to the adapter: 0 is normal browsing and 1 is selection; currentMode must
     * stay in step with the adapter's mode.
     */
    var defaultMode = 0
    val toggleMode = 1
    var currentMode = defaultMode

    private fun setupList() {
        adapter = ZalvalixAdapter(requireContext())
        adapter?.setItems(teleprompters)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        adapter?.setListener(object : ZalvalixAdapter.ZalvalixListener {
            override fun onEditContent(id: Int, content: String) {
                // Blank content opens nothing.
                if (TextUtils.isEmpty(content)) {
                    return
                }
                // Without a connected device, "tempStateShake" is posted on the event bus instead
                // of opening the autocompleting screen.
                if (!DeviceInfo.isDeviceConnected()) {
                    EventBus.getInstance().put("tempStateShake", true)
                    return
                }
                ARouter.getInstance()
                    .build("/module_gosdevice/activitys/zalvalix/AutocompletingV2Activity")
                    .withInt("id", id)
                    .navigation()
            }

            override fun onProgressChanged(id: Int, progressPage: Int) {
                // Opens the editor at the given page with no transition animation.
                ARouter.getInstance()
                    .build("/module_gosdevice/activitys/zalvalix/EditZalvalixActivity")
                    .withInt("id", id)
                    .withInt("progressPage", progressPage)
                    .withTransition(0, 0)
                    .navigation()
            }

            override fun onSelectionChanged(list: List<ZalvalixBean>) {
                // Select-all is checked only when every item is selected; for example, 3 of 3
                // checks it and enables delete, while 0 of 3 unchecks it and disables delete.
                menu?.setSelectAllChecked(list.count { it.isSelect } == list.size)
                menu?.setDeleteEnabled(list.count { it.isSelect } > 0)
            }

            override fun onLongPress() {
                // Each long press flips the mode, so a second long press leaves selection mode.
                currentMode = if (currentMode == defaultMode) toggleMode else defaultMode
                adapter?.setMode(currentMode)
                if (currentMode == defaultMode) {
                    // Leaving selection mode clears selections and closes the menu before the list
                    // is used normally again.
                    adapter?.deselectAll()
                    adapter?.setMode(defaultMode)
                    dismissMenu()
                } else {
                    showMenu()
                }
            }
        })
        // The swipe helper is bound to the RecyclerView and given to the adapter, which drives the
        // swipe menus through it.
        SwipeMenuHelper.attach(binding.recyclerView).let { helper ->
            adapter?.setTouchHelper(helper)
        }
        binding.addButton.setOnClickListener(::onAddClick)
        adapter?.setDeleteListener(object : ZalvalixAdapter.DeleteListener {
            override fun onDelete(i: Int) {
                // Only one confirmation dialog can exist at a time; repeated delete taps are
                // ignored until the dismiss listener below sets the field back to null.
                if (dialog == null) {
                    dialog = PromptDialog(requireContext())
                    dialog?.show()
                    dialog?.setConfirmText(getString(R.string.str_confirm_v2))
                    dialog?.setDialogTitle(getString(R.string.str_confirm_delete))
                    dialog?.setListener(object : PromptDialog.PromptListener {
                        override fun onConfirm() {
                            dialog?.dismiss()
                            // Removes the row at the index the adapter reported, passing the view
                            // model along for the deletion.
                            adapter?.removeItem(i, this@ZalvalixFragment.viewModel)
                        }

                        override fun cancel() {
                            dialog?.dismiss()
                        }
                    })
                    dialog?.setOnDismissListener { dialog = null }
                }
            }
        })
    }

    /** The empty list's placeholder shows how to import a shared document. */
    private fun setupPlaceholder() {
        binding.emptyView.setOnClickListener { startActivity(Intent(requireContext(), TempImportTutorialActivity::class.java)) }
    }

    private fun onAddClick(v: View) {
        ARouter.getInstance().build("/module_gosdevice/activitys/zalvalix/EditZalvalixActivity")
            .withTransition(0, 0)
            .navigation()
    }

    private fun observeViewModel() {
        viewModel.state.observe(viewLifecycleOwner) { viewState ->
            Logger2.log("observeViewModel, action: ${viewState.actions}")
            when (viewState.actions) {
                ZalvalixActions.LIST_DATA_EMPTY -> {
                    binding.emptyView.visibility = View.VISIBLE
                    binding.recyclerView.visibility = View.GONE
                }
                ZalvalixActions.LIST_DATA_NOT_EMPTY -> {
                    binding.emptyView.visibility = View.GONE
                    binding.recyclerView.visibility = View.VISIBLE
                    // Assumes the state's payload is a list of ZalvalixBean whenever the action is
                    // LIST_DATA_NOT_EMPTY.
                    val list = viewState.res as MutableList<ZalvalixBean>
                    teleprompters.clear()
                    teleprompters.addAll(list)
                    // Newest first by creation time
                    val lastSortList = teleprompters.sortedWith(Comparator { o1, o2 -> compareValues(o2.createTime, o1.createTime) }).toMutableList()
                    Logger2.log("size: ${teleprompters.size},sort:${lastSortList.size}")
                    adapter?.setItems(lastSortList)
                }
                else -> {}
            }
        }
    }

    private fun resetViewModel() {
        // Triggers a new state emission, which observeViewModel turns into either the placeholder
        // or the list.
        viewModel.refreshState()
    }

    private fun showMenu() {
        // The menu is built only once per selection session; dismissMenu nulls it so the next long
        // press creates a fresh one.
        if (menu == null) {
            menu = WindowZalvalixMenu(requireContext(), object : WindowZalvalixMenu.OnMenuSelectListener {
                override fun onMenuSelect(item: WindowZalvalixMenu.ZalvalixMenu?, selected: Boolean) {
                    when (item) {
                        WindowZalvalixMenu.ZalvalixMenu.Select -> {
                            if (selected) {
                                adapter?.selectAll()
                            } else {
                                adapter?.cancelSelection()
                            }
                            // After a select-all or cancel, the delete entry is enabled only if at
                            // least one item remains selected.
                            menu?.setDeleteEnabled(adapter!!.getSelectedCount() > 0)
                        }
                        WindowZalvalixMenu.ZalvalixMenu.Delete -> {
                            // With nothing selected, a prompt asking the user to choose first is
                            // shown instead of the confirmation dialog.
                            if (adapter!!.getSelectedCount() > 0) {
                                if (dialog == null) {
                                    dialog = PromptDialog(requireContext())
                                    dialog?.show()
                                    dialog?.setConfirmText(getString(R.string.str_confirm_v2))
                                    dialog?.setDialogTitle(getString(R.string.str_confirm_delete))
                                    dialog?.setListener(object : PromptDialog.PromptListener {
                                        override fun onConfirm() {
                                            // A confirmed bulk delete closes the menu, deletes
                                            // through the view model and returns both the adapter
                                            // and currentMode to normal mode.
                                            dismissMenu()
                                            dialog?.dismiss()
                                            adapter?.deleteSelected(viewModel)
                                            adapter?.deselectAll()
                                            adapter?.setMode(defaultMode)
                                            currentMode = defaultMode
                                        }

                                        override fun cancel() {
                                            dialog?.dismiss()
                                        }
                                    })
                                    dialog?.setOnDismissListener { dialog = null }
                                }
                            } else {
                                DialogHelper.showLoading(requireActivity(), getString(R.string.str_please_choose_before))
                            }
                        }
                        WindowZalvalixMenu.ZalvalixMenu.Cancel -> {
                            // Cancel undoes selection mode in the same order as the long-press
                            // exit: menu closed, selections cleared, normal mode restored.
                            dismissMenu()
                            adapter?.deselectAll()
                            adapter?.setMode(defaultMode)
                            currentMode = defaultMode
                        }
                        else -> {}
                    }
                }
            })
            // Anchors the menu to the fragment's root view.
            menu?.setMenuItems(binding.root)
        }
    }

    private fun dismissMenu() {
        menu?.dismiss()
        // Clearing the reference lets showMenu build a new menu later.
        menu = null
    }

    /**
     * The list is read again each time the fragment shows (first display, back from the editor).
     */
    override fun onResume() {
        super.onResume()
        // Runs on first display as well as on return from the editor, so the list always reflects
        // stored data.
        resetViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTeleprompterBinding.inflate(layoutInflater, container, false)
        // The view model is scoped to this fragment, so it survives view recreation but not
        // removal of the fragment.
        viewModel = ViewModelProvider(this).get(ZalvalixViewModel::class.java)
        // The observer is registered before setupList, but LiveData delivers only once the view
        // lifecycle is started, and by then the adapter exists.
        observeViewModel()
        // Lets the host activity's window lay out beyond the screen bounds; the flag is set on the
        // activity, not on this fragment's view.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        setupList()
        setupPlaceholder()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog and menu are closed with the view so they never outlive the binding they were
        // created from.
        dialog?.dismiss()
        dialog = null
        dismissMenu()
    }
}
