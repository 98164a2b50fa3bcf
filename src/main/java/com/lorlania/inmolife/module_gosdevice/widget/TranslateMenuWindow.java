/*
 * A bottom menu popup for the translation list, with select-all, download, delete, share and
 * cancel items, each reported to an OnMenuItemListener. It fills the screen width, uses a fixed
 * height from resources, and is neither focusable nor dismissed by outside touches. updateState
 * enables items according to how many entries are selected, and setChecked syncs the select item
 * without calling the listener.
 */
package com.lorlania.inmolife.module_gosdevice.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import hd.IdRes;
import hd.LayoutIds;

import oc.DimenRes;
import oc.StringRes;

public class TranslateMenuWindow extends PopupWindow  {
    public Context context;
    public  LinearLayout shareItem;
    public  LinearLayout deleteItem;
    public  LinearLayout downloadItem;
    public  LinearLayout cancelItem;
    public  LinearLayout selectItem;
    public TextView textView;
    public CheckBox checkBox;
    public OnMenuItemListener listener;

    /**
     * The listener is called directly by every item and must not be null.
     */
    public TranslateMenuWindow(Context context, OnMenuItemListener menuListener) {
        super(context);
        this.context = context;
        this.listener = menuListener;

        // 获取布局文件
        View menuView = LayoutInflater.from(context).inflate(LayoutIds.translate_menu_window, null);
        initViews(menuView);
        // 设置PopupWindow的View
        setContentView(menuView);
        // 设置PopupWindow的宽高
        setWidth(context.getResources().getDisplayMetrics().widthPixels);
        setHeight(context.getResources().getDimensionPixelSize(DimenRes.menu_height));
        // Without focus the window leaves key and touch input to the screen behind it, and outside
        // touches do not close it.
        setFocusable(false);
        setOutsideTouchable(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public final void initViews(View view) {
        shareItem =view.findViewById(IdRes.share_item);
        cancelItem =view.findViewById(IdRes.cancel_item);
        deleteItem =view.findViewById(IdRes.delete_item);
        downloadItem =view.findViewById(IdRes.download_item);
        selectItem =view.findViewById(IdRes.select_item);
        textView =view.findViewById(IdRes.select_text);
        checkBox =view. findViewById(IdRes.select_check);
        // Each item is wired to its own method, which passes a TranslateMenu value to the
        // listener.
        selectItem.setOnClickListener(this::onSelectClick);
        downloadItem.setOnClickListener(this::onDownloadClick);
        deleteItem.setOnClickListener(this::onDeleteClick);
        shareItem.setOnClickListener(this::onShareClick);
        cancelItem.setOnClickListener(this::onCancelClick);

        // The menu starts in the nothing-selected state.
        updateState(0);
    }
    /**
     * Flips the checkbox, updates the label to match and reports the new checked state.
     */
    public final void onSelectClick(android.view.View view) {
        this.checkBox.setChecked(!this.checkBox.isChecked());
        this.textView.setText(checkBox.isChecked()?context.getString(StringRes.select_checked):context.getString(StringRes.select_unchecked));
        listener.onMenuItemClick(TranslateMenu.Select,checkBox.isChecked());
    }
    public final void onDownloadClick(View view) {
        listener.onMenuItemClick(TranslateMenu.Download,false);
    }

    public final void onDeleteClick(View view) {
        listener.onMenuItemClick(TranslateMenu.Delete,false);
    }

    public final void onShareClick(View view) {
        listener.onMenuItemClick(TranslateMenu.Share,false);
    }

    /**
     * The only item that also closes the window, after notifying the listener.
     */
    public final void onCancelClick(View view) {
        listener.onMenuItemClick(TranslateMenu.Cancel,false);
        dismiss();
    }

    /**
     * Sets the checkbox and label from code without notifying the listener, so it does not trigger
     * the select callback.
     */
    public void setChecked(boolean isChecked){
        checkBox.setChecked(isChecked);
        this.textView.setText(checkBox.isChecked()?context.getString(StringRes.select_checked):context.getString(StringRes.select_unchecked));
    }

    /**
     * Disabled items do not deliver their click listeners, and alpha 0.5 dims them.
     */
    public void updateState(int count) {
        switch (count){
            // With nothing selected, share, delete and download are all off.
            case 0:
                shareItem.setAlpha(0.5f);
                shareItem.setEnabled(false);
                deleteItem.setAlpha(0.5f);
                deleteItem.setEnabled(false);
                downloadItem.setAlpha(0.5f);
                downloadItem.setEnabled(false);
                break;
            // With exactly one selected, all three items are enabled.
            case 1:
                shareItem.setAlpha(1f);
                shareItem.setEnabled(true);
                deleteItem.setAlpha(1f);
                deleteItem.setEnabled(true);
                downloadItem.setAlpha(1f);
                downloadItem.setEnabled(true);
                break;
            // Any other count, such as 3, keeps delete and download enabled but disables share, so
            // only a single entry can be shared.
            default:
                shareItem.setAlpha(0.5f);
                shareItem.setEnabled(false);
                deleteItem.setAlpha(1f);
                deleteItem.setEnabled(true);
                downloadItem.setAlpha(1f);
                downloadItem.setEnabled(true);
                break;
        }
    }

    /**
     * Does nothing if the window is already showing; otherwise it opens below the anchor view.
     */
    public void show(View anchorView) {
        // 显示窗口
        if(!isShowing()) {
            // 以下拉方式显示popupwindow
            showAsDropDown(anchorView);
        }
    }
    /**
     * Select comes with the checkbox state; the other values are always sent with false.
     */
    public enum TranslateMenu {
        Select,
        Download,
        Delete,
        Share,
        Cancel
    }

    public interface OnMenuItemListener {
        //实现事件的传递interface
        void onMenuItemClick(TranslateMenu action,boolean isChecked);
    }

}
