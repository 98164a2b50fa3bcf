/*
 * Binds dialog_granted_requests: a LinearLayout root with cancel and confirm TextViews and a
 * privacy tips TextView. bind looks these up in order and calls missingId on the first one absent.
 * missingId always throws, so the constructor call at the end runs only when all three were found.
 * Unlike the other bindings here, the constructor is public and carries no nullness annotations.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

/**
 * Binding class for LayoutIds.dialog_granted_requests layout (the privacy consent dialog).
 */
public final class DialogGrantedRequestsBinding implements ViewBinding {

    public final LinearLayout root;
    public final TextView btnCancel;
    public final TextView btnConfirm;
    public final TextView tvPrivacyTips;

    public DialogGrantedRequestsBinding(LinearLayout root, TextView btnCancel, TextView btnConfirm, TextView tvPrivacyTips) {
        this.root = root;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.tvPrivacyTips = tvPrivacyTips;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * missingId never returns; its throw, not the if statement, is what stops bind before the
     * constructor.
     */
    public static DialogGrantedRequestsBinding bind(View rootView) {
        int id;
        id = ViewIds.btn_cancel;
        TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
        if (btnCancel == null) missingId(rootView, id);
        id = ViewIds.btn_confirm;
        TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
        if (btnConfirm == null) missingId(rootView, id);
        id = ViewIds.tv_privacy_tips;
        TextView tvPrivacyTips = ViewBindings.findChildViewById(rootView, id);
        if (tvPrivacyTips == null) missingId(rootView, id);
        // The cast requires rootView to be a LinearLayout, or it throws ClassCastException.
        return new DialogGrantedRequestsBinding((LinearLayout) rootView, btnCancel, btnConfirm, tvPrivacyTips);
    }

    public static DialogGrantedRequestsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogGrantedRequestsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached; the addView below attaches the view when asked.
        View view = inflater.inflate(LayoutIds.dialog_granted_requests, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Resolves id to its resource name for the message, then throws NullPointerException. bind
     * relies on this method never returning.
     */
    private static void missingId(View rootView, int id) {
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
