/*
 * Binds ota_dialog, a LinearLayout root with version, message, cancel and confirm text views.
 * inflate creates the layout detached, optionally adds it to a parent, and calls bind. bind looks
 * up the four views in order and, through the missingId helper, throws a NullPointerException
 * naming the first id not found.
 */
package ui.binding;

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
 * Binding class for LayoutIds.ota_dialog layout (the upgrade dialog).
 */
public final class OtaDialogBinding implements ViewBinding {

    public final LinearLayout root;
    public final TextView tvVersion;
    public final TextView tvMessage;
    public final TextView tvCancel;
    public final TextView tvSure;

    public OtaDialogBinding(LinearLayout root, TextView tvVersion, TextView tvMessage, TextView tvCancel, TextView tvSure) {
        this.root = root;
        this.tvVersion = tvVersion;
        this.tvMessage = tvMessage;
        this.tvCancel = tvCancel;
        this.tvSure = tvSure;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static OtaDialogBinding bind(View rootView) {
        int id;
        id = ViewIds.tv_version;
        TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
        // missingId always throws, so when a lookup returns null, control never reaches the next
        // lookup or the constructor with a null view.
        if (tvVersion == null) missingId(rootView, id);
        id = ViewIds.tv_message;
        TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
        if (tvMessage == null) missingId(rootView, id);
        id = ViewIds.tv_cancel;
        TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
        if (tvCancel == null) missingId(rootView, id);
        id = ViewIds.tv_sure;
        TextView tvSure = ViewBindings.findChildViewById(rootView, id);
        if (tvSure == null) missingId(rootView, id);
        return new OtaDialogBinding((LinearLayout) rootView, tvVersion, tvMessage, tvCancel, tvSure);
    }

    public static OtaDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static OtaDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the returned view is the dialog root that bind casts.
        // attachToParent true then needs a non-null parent.
        View view = inflater.inflate(LayoutIds.ota_dialog, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Declared void but never returns normally: it turns the id into its resource name and throws.
     * This lets bind use a one-line null check per view.
     */
    private static void missingId(View rootView, int id) {
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
