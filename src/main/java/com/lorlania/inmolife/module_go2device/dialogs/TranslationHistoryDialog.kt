package com.lorlania.inmolife.module_go2device.dialogs

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import com.lorlania.inmolife.module_base.base.view.BaseBindingDialog
import com.lorlania.inmolife.module_base.beans.TranslateBean
import com.lorlania.inmolife.module_base.beans.TranslateContentBean
import androidx.recyclerview.widget.RecyclerView
import com.lorlania.inmolife.module_go2device.adapter.TranslateAdapter
import app.databinding.RecyclerScreenBinding as DialogTranslationHistoryBinding
import com.lorlania.inmolife.module_go2device.utils.setViewGone
import com.lorlania.inmolife.module_go2device.utils.setViewVisible
import logging.Logger2
import swipe.SwipeTouchHelper
import themes.DialogThemes

/**
 * A dialog that displays a history of translations.
 */
class TranslationHistoryDialog(context: Context) : BaseBindingDialog<DialogTranslationHistoryBinding>(
    context,
    themeResId = DialogThemes.translationHistory,
    inflate = DialogTranslationHistoryBinding::inflate,
    false,
    widthRatio = 0.45f,
    gravity = Gravity.END,
    fullHeight = true
) {
    /**
     * Built on first use. The callbacks read the listener properties each time they fire, so
     * listeners set after the adapter exists still take effect.
     */
    val mTranslateHistoryAdapter: TranslateAdapter by lazy {
        TranslateAdapter(context).apply {
            this.setOnTranslateClickListener(object : TranslateAdapter.OnTranslateClickListener {
                override fun onSelectionChanged() {
                    // The adapter's isAllChecked is passed on, so the listener learns whether
                    // every row is now checked.
                    mTranslateHistoryEditModeOnItemSelectListener(isAllChecked())
                }

                override fun onTranslateClick(item: TranslateBean) {
                    mTranslateHistoryNormalOnItemSelectListener(item)
                }
            })
            setOnItemDeleteListener(object : TranslateAdapter.OnItemDeleteListener {
                override fun onItemDelete(position: Int) {
                    // The row is not removed here; the listener gets the position and the item at
                    // it, and can call removeAt to drop the row.
                    val item = getItem(position)
                    Logger2.log("走了 A")
                    mSwipeToDeleteListener(position, item!!)
                    callback?.onDelBeanCallback(position, item)
                }
            })
        }
    }

    /**
     * Whether the edit mode is active.
     */
    var editMode = false
        /**
         * Changed only by toggleEditMode and the close button, which also keep the adapter's
         * selection mode and the spacer in step.
         */
        private set

    private var translateHistory: List<TranslateBean> = emptyList()

    /**
     * Every listener defaults to a no-op, so events that arrive before a listener is set do
     * nothing.
     */
    private var mCloseClickListener: () -> Unit = {}

    private var mEditModeChangeListener: () -> Unit = {}

    private var mSwipeToDeleteListener: (Int, TranslateBean) -> Unit = { _, _ -> }
    private var mTranslateHistoryEditModeOnItemSelectListener: (checkAll: Boolean) -> Unit = {}
    private var mTranslateHistoryNormalOnItemSelectListener: (item: TranslateBean) -> Unit = {}

    /**
     * Read from the adapter on each access rather than cached.
     */
    val checkedItems: List<TranslateBean>
        get() = mTranslateHistoryAdapter.getCheckedItems()

    /**
     * Listener for actions performed in the dialog.
     */
    private var actionListener: ActionListener? = null

    /**
     * Sets the listener for close click events.
     */
    fun setOnCloseClickListener(listener: () -> Unit) {
        mCloseClickListener = listener
    }

    /**
     * Sets the listener for edit mode change events.
     */
    fun setOnEditModeChangeListener(listener: () -> Unit) {
        mEditModeChangeListener = listener
    }

    /**
     * Sets the listener for swipe to delete events.
     *
     * @param listener Callback triggered with the position and item when an item is swiped away.
     */
    fun setOnSwipeToDeleteListener(listener: (Int, TranslateBean) -> Unit) {
        mSwipeToDeleteListener = listener
    }

    /**
     * Sets the listener for item clicks outside of edit mode.
     */
    fun setOnNormalItemSelectListener(listener: (item: TranslateBean) -> Unit) {
        mTranslateHistoryNormalOnItemSelectListener = listener
    }

    /**
     * Sets the listener for check state changes in edit mode.
     */
    fun setOnEditModeItemSelectListener(listener: (checkAll: Boolean) -> Unit) {
        mTranslateHistoryEditModeOnItemSelectListener = listener
    }

    /**
     * Sets the listener for actions performed in the dialog.
     */
    fun setActionListener(listener: ActionListener) {
        actionListener = listener
    }

    /**
     * A row tapped outside edit mode (the same slot as setOnNormalItemSelectListener).
     */
    fun setOnItemClickListener(listener: (item: TranslateBean) -> Unit) {
        mTranslateHistoryNormalOnItemSelectListener = listener
    }

    private var mDeleteAllListener: () -> Unit = {}

    /**
     * The menu's delete with every row checked.
     */
    fun setOnDeleteAllListener(listener: () -> Unit) {
        mDeleteAllListener = listener
    }

    private var callback: Callback? = null

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    private var mInitListener: () -> Unit = {}

    /**
     * Runs each time the dialog shows, so the records are read anew.
     */
    fun setOnInitListener(listener: () -> Unit) {
        mInitListener = listener
    }

    override fun onStart() {
        super.onStart()
        mInitListener()
    }

    private var mLoadMoreListener: () -> Unit = {}
    private var mRefreshListener: () -> Unit = {}

    /**
     * Called when the list is scrolled up to its last row: the next records are wanted.
     */
    fun setOnLoadMoreListener(listener: () -> Unit) {
        mLoadMoreListener = listener
    }

    /**
     * Called when the list, already at its first row, is pulled down: the records are read anew.
     */
    fun setOnRefreshListener(listener: () -> Unit) {
        mRefreshListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The mode is toggled before the listener runs, so the listener sees the new editMode
        // value.
        binding.endImage.setOnClickListener {
            toggleEditMode()
            mEditModeChangeListener()
        }

        // Closing also resets edit mode, the spacer and the selection, so the next showing opens
        // in normal mode. The close listener runs last, after this reset.
        binding.startImage.setOnClickListener { closeDialog() }

        binding.apply {
            recyclerView.apply {
                itemAnimator?.setChangeDuration(0L)
                adapter = mTranslateHistoryAdapter
                // The helper is attached to this list before the adapter gets it, so the adapter
                // can drive swipes on its own rows.
                val touchHelper = SwipeTouchHelper.attach(this)
                mTranslateHistoryAdapter.setItemTouchHelper(touchHelper)
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    // Whether the drag that is under way began with the first row in view.
                    private var pullFromTop = false

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        if (dy > 0 && !recyclerView.canScrollVertically(1)) mLoadMoreListener()
                    }

                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        when (newState) {
                            RecyclerView.SCROLL_STATE_DRAGGING -> pullFromTop = !recyclerView.canScrollVertically(-1)
                            RecyclerView.SCROLL_STATE_IDLE -> {
                                if (pullFromTop && !recyclerView.canScrollVertically(-1)) mRefreshListener()
                                pullFromTop = false
                            }
                        }
                    }
                })
            }
        }

        mTranslateHistoryAdapter.setItems(translateHistory.toMutableList())
    }

    /**
     * Shows the stored translation records (newest first).
     */
    fun setHistoryList(list: List<TranslateBean>) {
        translateHistory = list
        mTranslateHistoryAdapter.setItems(list.toMutableList())
    }

    /**
     * The records that a download writes: those checked in edit mode (the menu's download asks for
     * at least one).
     */
    fun getHistoryList(): List<TranslateBean> = checkedItems

    /**
     * Toggles the edit mode.
     */
    fun toggleEditMode() {
        editMode = !editMode
        mTranslateHistoryAdapter.setSelectionMode(editMode)
        // The spacer is shown only while edit mode is on.
        if (editMode) {
            binding.spacer.setViewVisible()
        } else {
            binding.spacer.setViewGone()
        }
    }

    fun onMenuAction(menu: TranslateMenuDialog.TranslateMenu, isSelectAll: Boolean) {
        when (menu) {
            // The listener runs first. isSelectAll then decides whether every row is checked or
            // unchecked.
            TranslateMenuDialog.TranslateMenu.Select -> {
                actionListener?.onSelect()
                mTranslateHistoryAdapter.setAllChecked(isSelectAll)
            }

            TranslateMenuDialog.TranslateMenu.Download -> {
                actionListener?.onDownload()
            }

            // The dialog removes nothing itself; checked rows go only through removeChecked.
            TranslateMenuDialog.TranslateMenu.Delete -> {
                actionListener?.onDelete()
                // All rows checked is a delete-all; otherwise the delete asks about the checked
                // rows, the first of them handed on with how many there are.
                if (isSelectAll) mDeleteAllListener()
                else checkedItems.firstOrNull()?.let { callback?.onShowLDialog(checkedItems.size, it) }
            }

            // Sends the rows that are checked at the moment the menu is picked.
            TranslateMenuDialog.TranslateMenu.Share -> {
                actionListener?.onShare(mTranslateHistoryAdapter.getCheckedItems())
            }

            // Edit mode ends here: the adapter leaves selection mode and drops its checks, and the
            // spacer is hidden.
            TranslateMenuDialog.TranslateMenu.Cancel -> {
                actionListener?.onCancel()
                editMode = false
                binding.spacer.setViewGone()
                mTranslateHistoryAdapter.setSelectionMode(false)
                mTranslateHistoryAdapter.clearSelection()
            }
        }
    }

    /**
     * The record that the menu's delete acts on: the first of the checked rows (the one handed to
     * the callback's onShowLDialog). With nothing checked it is a record that stands for no row
     * (id 0, which the table's autoincrement never gives), so the delete deletes nothing.
     */
    fun selectedBean(): TranslateBean = checkedItems.firstOrNull() ?: TranslateBean()

    /**
     * Closes the dialog as its close button does: edit mode, the spacer and the selection are
     * reset, then the close listener runs.
     */
    fun closeDialog() {
        dismiss()
        editMode = false
        mTranslateHistoryAdapter.setSelectionMode(editMode)
        binding.spacer.setViewGone()
        mTranslateHistoryAdapter.clearSelection()
        mCloseClickListener()
    }

    // APIs for adapter
    /**
     * Removes the checked items from the adapter.
     */
    fun removeChecked() {
        mTranslateHistoryAdapter.removeChecked()
    }

    /**
     * Removes an item at a given position from the adapter.
     *
     * @param position The position of the item to be removed.
     */
    fun removeAt(position: Int) {
        mTranslateHistoryAdapter.removeAt(position)
    }

    /**
     * A row's swipe delete (its position and record), and the menu's delete of checked rows (how
     * many, and the first of them).
     */
    interface Callback {
        fun onDelBeanCallback(position: Int, bean: TranslateBean)
        fun onShowLDialog(type: Int, bean: TranslateBean)
    }

    /**
     * Listener interface for actions performed in the dialog.
     */
    interface ActionListener {
        fun onCancel()
        fun onSelect()
        fun onDelete()
        fun onShare(items: List<TranslateBean>)
        fun onDownload()
    }
}
