/*
 * Shows a list of zalvalix items from ZalvalixViewModel in a RecyclerView through
 * ZalvalixHistoryAdapter. From the list the user can open the editor, delete a single item after a
 * prompt, or long-press to enter a select mode. In select mode, WindowZalvalixMenu handles
 * select-all, bulk delete and cancel. The selectMode field is shared between these paths:
 * setSelectMode stores it and turns dragging on the swipe helper off or on, and each caller then
 * passes the new value to the adapter. initView assigns the lateinit view model, so it has to run
 * before initEvent or either dialog's confirm uses it.
 */
package com.lorlania.inmolife.module_go2device.fragments.zalvalix

import android.content.Intent
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import com.lorlania.inmolife.module_go2device.databinding.FragmentZalvalix2Binding
import com.lorlania.inmolife.module_base.base.view.BaseBindingFragment
import com.lorlania.inmolife.module_base.dialogs.PromptDialog
import com.lorlania.inmolife.module_base.utils.DialogHelper
import com.lorlania.inmolife.module_base.utils.clickFlow
import com.lorlania.inmolife.module_base.utils.throttleFirst
import com.lorlania.inmolife.module_go2device.activitys.zalvalix.TempImportTutorialActivity
import com.lorlania.inmolife.module_go2device.activitys.zalvalix.edit.EditZalvalixActivity
import com.lorlania.inmolife.module_go2device.adapter.ZalvalixHistoryAdapter
import com.lorlania.inmolife.module_go2device.bean.ZalvalixV2SimpleViewModel
import com.lorlania.inmolife.module_go2device.dialogs.EmptyDialog
import com.lorlania.inmolife.module_go2device.dialogs.WindowZalvalixMenu
import com.lorlania.inmolife.module_go2device.utils.setViewGone
import com.lorlania.inmolife.module_go2device.utils.setViewVisible
import com.lorlania.inmolife.module_go2device.utils.showDialog
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import swipe.SwipeTouchHelper as GlassesStateHelper

class ZalvalixFragment : BaseBindingFragment<FragmentZalvalix2Binding>(FragmentZalvalix2Binding::inflate) {

    /**
     * Assigned only in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var zalvalixViewModel: ZalvalixViewModel
    /**
     * Stays null until initView attaches it, which is why setSelectMode uses a safe call.
     */
    private var itemTouchHelper: GlassesStateHelper? = null
    /**
     * Written only through setSelectMode. The adapter keeps its own flag, so each change here is
     * followed by a call to adapter.setSelectMode(selectMode).
     */
    private var selectMode = false

    private val zalvalixMenuPopupWindow: EmptyDialog by lazy {
        EmptyDialog(requireContext()).apply {
            setListener(object : EmptyDialog.Listener {
            })
        }
    }

    private val windowZalvalixMenu: WindowZalvalixMenu by lazy {
        WindowZalvalixMenu(requireContext(), object : WindowZalvalixMenu.OnMenuSelectListener {
            override fun onMenuSelect(item: WindowZalvalixMenu.ZalvalixMenu?, selectAll: Boolean) {
                when (item) {
                    WindowZalvalixMenu.ZalvalixMenu.Select -> {
                        // Unchecking select-all deselects every item and disables delete; checking
                        // it selects all items and enables delete.
                        if (selectAll) {
                            zalvalixHistoryAdapter.selectAll()
                        } else {
                            zalvalixHistoryAdapter.deselectAll()
                        }
                        windowZalvalixMenu.setDeleteEnabled(selectAll)
                    }
                    WindowZalvalixMenu.ZalvalixMenu.Delete -> {
                        // The confirmation opens only when at least one item is selected.
                        // Otherwise the unselected-info text is passed to
                        // DialogHelper.showLoading.
                        if (zalvalixHistoryAdapter.getSelectedCount()>0){
                            deleteMenuConfirmDialog.showDialog {
                                deleteMenuConfirmDialog.setDialogTitle(getString(app.R.string.module_go2device_clear_all))
                                deleteMenuConfirmDialog.setConfirmText(getString(app.R.string.module_go2device_clear))
                            }
                        }else {
                            DialogHelper.showLoading(requireActivity(),getString(app.R.string.module_go2device_unselected_info))
                        }
                    }
                    WindowZalvalixMenu.ZalvalixMenu.Cancel -> {
                        // The field is reset first, so the adapter.setSelectMode call below
                        // receives false.
                        setSelectMode(false)
                        dismissMenu()
                        zalvalixHistoryAdapter.clearSelection()
                        zalvalixHistoryAdapter.setSelectMode(selectMode)
                    }
                    else -> {}
                }
            }
        })
    }

    private val deleteMenuConfirmDialog: PromptDialog by lazy {
        PromptDialog(requireContext()).apply {
            setListener(object : PromptDialog.PromptListener {
                override fun cancel() {
                    dismiss()
                }

                override fun onConfirm() {
                    // setSelectMode(false) runs first so the adapter later receives false, and
                    // getSelectedItems is read before clearSelection runs.
                    setSelectMode(false)
                    zalvalixViewModel.deleteAll(zalvalixHistoryAdapter.getSelectedItems())
                    dismissMenu()
                    dismiss()
                    zalvalixHistoryAdapter.clearSelection()
                    zalvalixHistoryAdapter.setSelectMode(selectMode)
                }
            })
        }
    }

    /**
     * No listener is set here. showDeleteItemConfirmDialog sets a fresh one on each show so that
     * it captures that call's position.
     */
    private val deleteItemConfirmDialog: PromptDialog by lazy {
        PromptDialog(requireContext()).apply {
            setDialogTitle(getString(app.R.string.module_go2device_clear_all))
            setConfirmText(getString(app.R.string.module_go2device_clear_all))
        }
    }

    private val zalvalixHistoryAdapter: ZalvalixHistoryAdapter by lazy {
        val adapter = ZalvalixHistoryAdapter(requireContext())
        adapter.setSelectionListener(object : ZalvalixHistoryAdapter.OnItemActionListener {
            override fun onItemsLongPressed(zalvalixMo: List<ZalvalixV2SimpleViewModel>) {
                // A long press toggles select mode. Entering it clears any earlier selection and
                // shows the menu; leaving it dismisses the menu.
                setSelectMode(!selectMode)
                zalvalixHistoryAdapter.setSelectMode(selectMode)
                if (selectMode) {
                    zalvalixHistoryAdapter.clearSelection()
                    zalvalixHistoryAdapter.setSelectMode(selectMode)
                    showSelectedItems()
                } else {
                    dismissMenu()
                }
            }

            override fun onSelectionChanged(list: List<ZalvalixV2SimpleViewModel>) {
                // With 3 items and 2 selected, select-all is unchecked and delete is enabled; with
                // 3 of 3 selected, select-all is checked. An empty list gives 0 == 0, so
                // select-all is checked and delete is disabled.
                val selectCount = list.count { it.isSelect }
                windowZalvalixMenu.setSelectAllChecked(selectCount == list.size)
                windowZalvalixMenu.setDeleteEnabled(selectCount > 0)
            }

            override fun onItemClicked(bean: ZalvalixV2SimpleViewModel) {
                // Passes the item's id, whereas the new-zalvalix button relies on the default of
                // -1.
                openEditor(bean.zalvalixId)
            }
        })

        adapter.setDeleteListener(object : ZalvalixHistoryAdapter.OnItemDeleteListener {
            override fun onItemDelete(position: Int) {
                showDeleteItemConfirmDialog(position)
            }
        })
        adapter
    }

    override fun initView() {
        // Lets the activity window lay out beyond the screen bounds.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        zalvalixViewModel = ViewModelProvider(this)[ZalvalixViewModel::class.java]

        bindViewModel(zalvalixViewModel)
        requireBinding().apply {
            // Clicks are throttled with a 1000 ms window before the editor opens.
            tvNewZalvalix.clickFlow()
                .throttleFirst(1000L)
                .onEach {
                    openEditor()
                }.launchIn(viewScope)
            // The empty list's placeholder shows how to import a shared document.
            llEmpty.setOnClickListener { startActivity(Intent(requireContext(), TempImportTutorialActivity::class.java)) }

            // Setting the change duration to zero means rebinding an item redraws it without a
            // change animation.
            val animator = requireBinding().recyclerView.itemAnimator
            if (animator != null) {
                animator.changeDuration = 0
            }
            requireBinding().recyclerView.adapter = zalvalixHistoryAdapter
            // GlassesStateHelper is an import alias for SwipeTouchHelper. The helper it attaches
            // is passed to the adapter with !!, so the value returned by attach must not be null.
            itemTouchHelper = GlassesStateHelper.attach(recyclerView)
            zalvalixHistoryAdapter.setItemTouchHelper(itemTouchHelper!!)
        }
    }

    override fun initData() {
    }

    override fun initEvent() {
        // Each emission replaces the adapter's items with a mutable copy and shows the placeholder
        // only when the list is empty.
        zalvalixViewModel.zalvalixList.observe(this) {
            zalvalixHistoryAdapter.setItems(it.toMutableList())
            if (it.isEmpty()) {
                requireBinding().llEmpty.setViewVisible()
            } else {
                requireBinding().llEmpty.setViewGone()
            }
        }
        zalvalixViewModel.state.observe(this) {
        }
    }

    private fun dismissMenu() {
        windowZalvalixMenu.dismiss()
    }

    /**
     * The new-zalvalix button calls this without an id, so the editor receives -1 in that
     * case.
     */
    private fun openEditor(id: Long = -1) {

        // Resets the menu's select-all and delete state before leaving for the editor.
        windowZalvalixMenu.setSelectAllChecked(false)
        windowZalvalixMenu.setDeleteEnabled(false)
        val intent = Intent(requireActivity(), EditZalvalixActivity::class.java)
        // Both existing and new entries go under the "id" extra; for a new entry the value is -1.
        intent.putExtra("id",id)
        startActivity(intent)
    }
     /**
      * Public, unlike the other helpers, and the only place that writes selectMode.
      */
     fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
        itemTouchHelper?.setDragEnabled(!selectMode)
    }

    private fun showDeleteItemConfirmDialog(position: Int) {
        deleteItemConfirmDialog.apply {
            setListener(object : PromptDialog.PromptListener {
                override fun cancel() {
                    dismiss()
                }

                override fun onConfirm() {
                    dismiss()
                    // The same index is removed from the adapter and then passed to the view
                    // model, so the two lists have to stay in the same order for it to match the
                    // same entry.
                    zalvalixHistoryAdapter.removeItem(position)
                    zalvalixViewModel.delete(position)
                }
            })
            showDialog {
                setDialogTitle(getString(app.R.string.module_go2device_clear_all))
            }
        }
    }

    private fun showSelectedItems() {
        // Hands the binding's root view to the menu when select mode begins.
        windowZalvalixMenu.setMenuItems(requireBinding().root)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Because the menu is lazy, this first access creates it if it was never shown, and then
        // dismisses it.
        dismissMenu()
    }

}
