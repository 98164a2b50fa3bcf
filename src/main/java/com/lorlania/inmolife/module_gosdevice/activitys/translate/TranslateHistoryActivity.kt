/*
 * Shows saved translation records in a vertical list and lets the user select, delete, share or
 * export them. onCreate sets up the view model and the file writer, connects the adapter's
 * selection, delete and data-change callbacks, then fills the adapter from viewModel.allBeans.
 * Tapping the title switches edit mode, which opens a menu window whose actions go through
 * handleMenuAction in the companion object. One confirmDialog field serves both the single-item
 * delete and the bulk delete, and it is reset on dismiss so only one prompt is open at a time.
 */
package com.lorlania.inmolife.module_gosdevice.activitys.translate

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.OptionPickerDialog
import adapters.TranslateSelectAdapter
import com.blankj.utilcode.util.ThreadUtils
import com.lorlania.inmolife.module_base.beans.TranslateBean
import com.lorlania.inmolife.module_base.dialogs.PromptDialog
import com.lorlania.inmolife.module_base.utils.DialogHelper
import com.lorlania.inmolife.module_gosdevice.fragments.translate.TranslateViewModel
import com.lorlania.inmolife.module_gosdevice.utils.FileWriteUtils
import com.lorlania.inmolife.module_gosdevice.widget.TranslateMenuWindow
import swipe.SwipeTouchHelper as RecyclerViewHelper
import res.StringRes
import ui.binding.ItemListBinding

class TranslateHistoryActivity: AppCompatActivity() {

    private lateinit var binding: ItemListBinding
    private lateinit var viewModel: TranslateViewModel
    private var isEditMode = false
    private var adapter: TranslateSelectAdapter ?= null
    private var menuWindow: TranslateMenuWindow?= null
    private var exportDialog: OptionPickerDialog ?= null
    private var confirmDialog: PromptDialog?= null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ItemListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this)[TranslateViewModel::class.java]
        // The file writer must be initialised before an export can enqueue writes. initViews must
        // run before loadHistory, because loadHistory reaches the adapter only through a safe
        // call, and the list would stay empty while the adapter is null.
        FileWriteUtils.getInstance().init(this)
        initViews()
        loadHistory()
    }

    /**
     * Closes a showing menu window and any open prompt so they do not outlive the activity, and
     * releases the file writer set up in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (menuWindow!=null && menuWindow!!.isShowing) {
            menuWindow!!.dismiss()
        }
        FileWriteUtils.getInstance().release()
        confirmDialog?.dismiss()
        confirmDialog = null
    }

    /**
     * Runs once from onCreate. After that, deletions update the view model and the adapter
     * separately rather than reloading from here.
     */
    private fun loadHistory() {
        val allBeans = viewModel.allBeans
        adapter?.setItems(allBeans)
    }

    private fun initViews() {
        adapter = TranslateSelectAdapter(this@TranslateHistoryActivity)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        binding.list.layoutManager = linearLayoutManager
        binding.list.adapter = adapter
        binding.icon.setOnClickListener(this::finishOnClick)
        binding.title.setOnClickListener(this::onEditToggleClick)
        // Keeps the menu window's count and select-all check in step with each selection change.
        // Nothing happens before the menu has been created.
        adapter?.setOnSelectionChangedListener(object : TranslateSelectAdapter.OnSelectionChangedListener {
            override fun onSelectionChanged() {
                if (menuWindow!=null) {
                    menuWindow!!.updateState(adapter!!.selectedItems.size)
                }
                if (menuWindow!=null) {
                    menuWindow!!.setChecked(adapter!!.isAllSelected())
                }

            }
        })

        adapter?.setOnItemDeleteListener(object : TranslateSelectAdapter.OnItemDeleteListener {
            override fun onDelete(position: Int) {
                // The null check stops a second prompt from opening while one is shown, and
                // onConfirmDialogDismissed resets the field. The position is captured when the
                // prompt opens, so the delete acts on that index.
                if (confirmDialog==null) {
                    confirmDialog = PromptDialog(this@TranslateHistoryActivity)
                    confirmDialog!!.show()
                    confirmDialog!!.setConfirmText(getString(StringRes.deleteConfirmText))
                    confirmDialog!!.setDialogTitle(getString(StringRes.deleteDialogTitle))
                    confirmDialog!!.setListener(object: DeleteConfirmListener(this@TranslateHistoryActivity, position) {})
                    confirmDialog?.setOnDismissListener { dialog -> onConfirmDialogDismissed(this@TranslateHistoryActivity, dialog) }
                }
            }
        })
        // When the list becomes empty, the title text goes back to normal and the menu closes. The
        // title is also disabled and dimmed to 0.4 alpha, so edit mode cannot be entered on an
        // empty list.
        adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                if (adapter?.itemCount==0) {
                    binding.title.text = getString(StringRes.titleNormal)
                    if (menuWindow != null && menuWindow!!.isShowing) {
                        menuWindow!!.dismiss()
                    }
                }
                binding.title.isEnabled = adapter?.itemCount!=0
                binding.title.alpha = if (adapter?.itemCount==0) 0.4f else 1.0f
            }
        })
        // The swipe helper is attached to the list and passed to the adapter so the items can use
        // it.
        val helper = RecyclerViewHelper.attach(binding.list)
        adapter?.setItemTouchHelper(helper)

    }

    private fun finishOnClick(view: View?) { finish() }

    /**
     * Each tap flips isEditMode. Entering edit mode shows a newly built menu window. Leaving it
     * dismisses the menu and clears the selection. In both cases the divider and the adapter's
     * selection mode follow the new state.
     */
    private fun onEditToggleClick(view: View?) {
        isEditMode = !isEditMode
        if (isEditMode) {
            binding.title.text = getString(StringRes.titleEditing)
            showMenu()
        } else {
            binding.title.text = getString(StringRes.titleNormal)
            if (menuWindow!=null && menuWindow!!.isShowing) {
                menuWindow!!.dismiss()
            }
            adapter?.clearSelection()
        }
        binding.divider.visibility = if (isEditMode) View.VISIBLE else View.GONE
        adapter?.setSelectionMode(isEditMode)
    }

    /**
     * The selection is read on the calling thread, and the share text is built on ThreadUtils'
     * single-thread pool. The chooser is also started from that pool thread.
     */
    fun shareAll() {
        val beanList = adapter!!.selectedItems
        ThreadUtils.getSinglePool().execute {
            shareTranslations(beanList, this)
        }
    }

    /**
     * The index of the chosen option is passed to enqueueWrites together with the selected items.
     * The loading dialog shown here is not dismissed in this class.
     */
    fun showExportDialog() {
        exportDialog = OptionPickerDialog(this)
        exportDialog!!.show()
        exportDialog?.setListener(object : OptionPickerDialog.OptionListener {
            override fun onOptionSelected(pos: Int) {
                FileWriteUtils.getInstance().enqueueWrites(adapter!!.selectedItems, pos)
                DialogHelper.showLoading(this@TranslateHistoryActivity, getString(StringRes.exportLoadingText))
            }
        })
    }

    /**
     * Each call builds a new window and replaces the field. The callback hands this activity to
     * the static handler.
     */
    fun showMenu() {
        menuWindow = TranslateMenuWindow(this) { menu: TranslateMenuWindow.TranslateMenu?, isChecked -> handleMenuAction(this, menu, isChecked)
        }
        menuWindow!!.show(binding.root)
    }

    companion object {

        /**
         * Cancel leaves edit mode and clears the selection, but unlike a title tap it does not
         * dismiss the menu here. Delete opens the shared prompt with the bulk
         * ClearHistoryListener. Select checks or unchecks all items according to isChecked and
         * refreshes the count. A null or unlisted menu value does nothing.
         */
        private fun handleMenuAction(
            activity: TranslateHistoryActivity,
            aiMenu: TranslateMenuWindow.TranslateMenu?, isChecked: Boolean
        ) {
            when (aiMenu) {
                TranslateMenuWindow.TranslateMenu.Cancel -> {
                    activity.adapter!!.setSelectionMode(false)
                    activity.adapter!!.clearSelection()
                    activity.isEditMode = false
                    activity.binding.title.text = activity.getString(StringRes.titleNormal)
                    activity.binding.divider.visibility = View.GONE
                }

                TranslateMenuWindow.TranslateMenu.Delete -> {
                    if (activity.confirmDialog == null) {
                        activity.confirmDialog = PromptDialog(activity)
                        activity.confirmDialog!!.show()
                        activity.confirmDialog!!.setConfirmText(activity.getString(StringRes.deleteConfirmText))
                        activity.confirmDialog!!.setDialogTitle(activity.getString(StringRes.deleteDialogTitle))
                        activity.confirmDialog!!.setListener(object: ClearHistoryListener(activity) {})
                        activity.confirmDialog?.setOnDismissListener { dialog -> onConfirmDialogDismissed(activity, dialog) }
                    }
                }

                TranslateMenuWindow.TranslateMenu.Select -> {
                    activity.adapter!!.selectAll(isChecked)
                    activity.menuWindow?.updateState(activity.adapter!!.selectedItems.size)
                }

                TranslateMenuWindow.TranslateMenu.Download -> {
                    activity.showExportDialog()
                }

                TranslateMenuWindow.TranslateMenu.Share -> {
                    activity.shareAll()
                }

                else -> {}
            }
        }

        /**
         * Each content entry becomes two lines: the source text, then its translation. For
         * example, two beans with one entry each produce four lines. An empty selection shares an
         * empty string.
         */
        private fun shareTranslations(beanList: MutableList<TranslateBean>, activity: TranslateHistoryActivity) {
            val sb = StringBuilder()
            for (bean in beanList) {
                for (contentBean in bean!!.translateContentList) {
                    sb.append(contentBean.content).append("\n")
                    sb.append(contentBean.translation).append("\n")
                }
            }
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TEXT, sb.toString())
            val chooser = Intent.createChooser(intent, activity.getString(StringRes.shareChooserTitle))
            activity.startActivity(chooser)
        }

        /**
         * Clearing the field lets the next delete request open a new prompt.
         */
        private fun onConfirmDialogDismissed(activity: TranslateHistoryActivity, dialog: DialogInterface) {
            activity.confirmDialog = null
        }


    }

    open class DeleteConfirmListener(private val activity: TranslateHistoryActivity, private val position: Int): PromptDialog.PromptListener {
        /**
         * Dismisses the prompt first. It then deletes the bean at the captured position from the
         * view model and removes that row from the adapter.
         */
        override fun onConfirm() {
            activity.confirmDialog?.dismiss()
            val bean = activity.adapter?.getItem(position)
            activity.viewModel.deleteBean(bean!!)
            activity.adapter!!.removeItem(position)
        }

        override fun cancel() {
            activity.confirmDialog?.dismiss()
        }
    }

    open class ClearHistoryListener(private val activity: TranslateHistoryActivity): PromptDialog.PromptListener {
        /**
         * selectedItems is read for the view model before deleteSelected drops those rows. The
         * menu count is then refreshed from the selection that remains.
         */
        override fun onConfirm() {
            activity.confirmDialog?.dismiss()
            activity.viewModel.deleteBeanList(activity.adapter!!.selectedItems)
            activity.adapter!!.deleteSelected()
            activity.menuWindow?.updateState(activity.adapter!!.selectedItems.size)
        }

        override fun cancel() {
            activity.confirmDialog?.dismiss()
        }
    }

}
