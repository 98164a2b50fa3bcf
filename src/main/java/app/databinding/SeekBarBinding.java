/*
 * Binds the seek_bar layout: an AppCompatSeekBar and two text views under a ConstraintLayout root.
 * bind looks the three children up by id, seek bar first, and throws naming the first missing id.
 * inflate delegates to inflateWithParent with no parent, which inflates detached, attaches if
 * asked, and binds.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class SeekBarBinding implements ViewBinding {
    /**
     * The root passed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    public final ConstraintLayout rootView;

    public final AppCompatSeekBar seekBar;

    /**
     * Found by label_text.
     */
    public final AppCompatTextView text1;

    /**
     * Found by subtitle_text.
     */
    public final AppCompatTextView text2;

    public SeekBarBinding(final ConstraintLayout rootView, final AppCompatSeekBar seekBar,
                          final AppCompatTextView text1, final AppCompatTextView text2) {
        this.rootView = rootView;
        this.seekBar = seekBar;
        this.text1 = text1;
        this.text2 = text2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SeekBarBinding bind(@NonNull final View rootView) {
        // Holds the id being looked up so a missing view can be reported by name.
        int id;
        // This id is read from ViewIds, not from LayoutIds, even though both hold a seek_bar
        // entry.
        id = ViewIds.seek_bar;
        final AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
        if (seekBar != null) {
            id = ViewIds.label_text;
            final AppCompatTextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 != null) {
                id = ViewIds.subtitle_text;
                final AppCompatTextView text2 = ViewBindings.findChildViewById(rootView, id);
                if (text2 != null) {
                    // The cast runs only after all three children are found, so a missing child is
                    // reported before a wrong root type.
                    return new SeekBarBinding((ConstraintLayout) rootView, seekBar, text1, text2);
                }
            }
        }
        // id names the failed lookup. For example, it is subtitle_text when only the second text
        // view is missing.
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static SeekBarBinding inflate(@NonNull final LayoutInflater inflater) {
        // With no parent and no attaching, the root is returned detached and without parent layout
        // params.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static SeekBarBinding inflateWithParent(@NonNull final LayoutInflater inflater,
                                                   @Nullable final ViewGroup parent,
                                                   final boolean attachToParent) {
        // LayoutIds.seek_bar names the layout resource. The child lookup in bind uses
        // ViewIds.seek_bar instead.
        final View root = inflater.inflate(LayoutIds.seek_bar, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
