/*
 * Binds one device row built from the item_device layout: a custom relative-layout root holding a
 * check box, an icon, an inner RelativeLayout and four text views. inflate builds the view tree
 * and hands its root to bind, which looks up the seven children by id in field order and throws
 * with the first missing id's name. Otherwise the constructor stores them in final fields, reached
 * through getRoot and the public fields.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlania.inmolife.module_gosdevice.views.CusRelativeLayout;

import res.LayoutIds;
import res.ViewIds;

public final class DeviceItemBinding2 implements ViewBinding {
    @NonNull
    public final CusRelativeLayout rootView;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final RelativeLayout layout;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView addressText;

    @NonNull
    public final TextView stateText;

    @NonNull
    public final TextView typeText;

    public DeviceItemBinding2(@NonNull CusRelativeLayout rootView, @NonNull CheckBox checkBox,
            @NonNull ImageView icon, @NonNull RelativeLayout layout, @NonNull TextView nameText,
            @NonNull TextView addressText, @NonNull TextView stateText,
            @NonNull TextView typeText) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.icon = icon;
        this.layout = layout;
        this.nameText = nameText;
        this.addressText = addressText;
        this.stateText = stateText;
        this.typeText = typeText;
    }

    @Override
    @NonNull
    public CusRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceItemBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false, so the inflater only uses parent to build
        // layout params. Attaching, if asked, is done afterwards with addView, which needs parent
        // to be non-null. Either way the returned binding wraps the inflated root, not the parent.
        View root = inflater.inflate(LayoutIds.item_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceItemBinding2 bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The order of these lookups decides which id is reported when more than one view is
            // missing.
            id = ViewIds.check_box;
            CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = ViewIds.device_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = ViewIds.device_layout;
            RelativeLayout layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }

            id = ViewIds.name_text;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = ViewIds.address_text;
            TextView addressText = ViewBindings.findChildViewById(rootView, id);
            if (addressText == null) {
                break missingId;
            }

            id = ViewIds.state_text;
            TextView stateText = ViewBindings.findChildViewById(rootView, id);
            if (stateText == null) {
                break missingId;
            }

            id = ViewIds.type_text;
            TextView typeText = ViewBindings.findChildViewById(rootView, id);
            if (typeText == null) {
                break missingId;
            }

            // The root is cast to CusRelativeLayout only after all lookups succeed, so a missing
            // child is reported before a root of the wrong type raises ClassCastException.
            return new DeviceItemBinding2((CusRelativeLayout) rootView, checkBox, icon, layout,
                    nameText, addressText, stateText, typeText);
        }
        // If device_icon is absent, the check box lookup has already passed, id equals
        // ViewIds.device_icon, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
