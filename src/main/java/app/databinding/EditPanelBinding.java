/*
 * Exposes the views of the LayoutIds.editPanel layout through typed final fields. inflate builds
 * the tree and passes its root to bind, which looks up each required child by its ViewIds
 * constant. bind throws naming the first missing ID and constructs the wrapper only when all
 * lookups succeed. The root is a ConstraintLayout and is stored twice, as rootView and rootLayout,
 * so both fields and getRoot refer to one object. Nothing beyond the view references is held, and
 * the constructor performs no checks.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

/**
 * Immutable holder: every field is final and set once. bind ensures they are all non-null, and the
 * public constructor stores whatever it is given.
 */
public final class EditPanelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Requires AppCompatEditText or a subclass under ViewIds.editInput; a plain EditText there
     * would fail the cast in bind.
     */
    @NonNull
    public final AppCompatEditText editInput;

    @NonNull
    public final Guideline firstGuideline;

    @NonNull
    public final Guideline secondGuideline;

    @NonNull
    public final Guideline thirdGuideline;

    @NonNull
    public final AppCompatImageView primaryImage;

    @NonNull
    public final AppCompatImageView editSecondImage;

    @NonNull
    public final AppCompatImageView editThirdImage;

    @NonNull
    public final AppCompatImageView editFourthImage;

    /**
     * Not a child lookup: bind fills it with the root view cast to ConstraintLayout, so it is the
     * same object as rootView and changing its layout changes the whole panel.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatTextView editFirstText;

    @NonNull
    public final AppCompatTextView editSecondText;

    @NonNull
    public final AppCompatTextView editThirdText;

    @NonNull
    public final AppCompatTextView editFourthText;

    @NonNull
    public final AppCompatTextView editFifthText;

    @NonNull
    public final AppCompatTextView editSixthText;

    /**
     * Typed as plain View, so any view class under ViewIds.editFirstView or ViewIds.editSecondView
     * satisfies bind; callers must cast to reach subclass methods.
     */
    @NonNull
    public final View editFirstView;

    @NonNull
    public final View editSecondView;

    /**
     * Stores its arguments without checks. rootView and rootLayout are separate parameters, but
     * bind passes the same view for both. Several parameters share a type, so their order must
     * match the call in bind.
     */
    public EditPanelBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatEditText editInput, @NonNull Guideline firstGuideline,
            @NonNull Guideline secondGuideline, @NonNull Guideline thirdGuideline,
            @NonNull AppCompatImageView primaryImage, @NonNull AppCompatImageView editSecondImage,
            @NonNull AppCompatImageView editThirdImage, @NonNull AppCompatImageView editFourthImage,
            @NonNull ConstraintLayout rootLayout,
            @NonNull AppCompatTextView editFirstText,
            @NonNull AppCompatTextView editSecondText, @NonNull AppCompatTextView editThirdText,
            @NonNull AppCompatTextView editFourthText, @NonNull AppCompatTextView editFifthText,
            @NonNull AppCompatTextView editSixthText,
            @NonNull View editFirstView, @NonNull View editSecondView) {
        this.rootView = rootView;
        this.editInput = editInput;
        this.firstGuideline = firstGuideline;
        this.secondGuideline = secondGuideline;
        this.thirdGuideline = thirdGuideline;
        this.primaryImage = primaryImage;
        this.editSecondImage = editSecondImage;
        this.editThirdImage = editThirdImage;
        this.editFourthImage = editFourthImage;
        this.rootLayout = rootLayout;
        this.editFirstText = editFirstText;
        this.editSecondText = editSecondText;
        this.editThirdText = editThirdText;
        this.editFourthText = editFourthText;
        this.editFifthText = editFifthText;
        this.editSixthText = editSixthText;
        this.editFirstView = editFirstView;
        this.editSecondView = editSecondView;
    }

    /**
     * Returns the ConstraintLayout type, narrower than the View declared by ViewBinding, so
     * callers can use it without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() { return rootView; }

    /**
     * Inflates with no parent and no attachment. The new root therefore gets no layout params from
     * a parent until the caller adds it somewhere.
     */
    @NonNull
    public static EditPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditPanelBinding inflate(
            @NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the new view rather than parent. A
        // non-null parent still supplies layout params for the root.
        View view = inflater.inflate(LayoutIds.editPanel, parent, false);
        // Requires a non-null parent when attachToParent is true. The view is attached before bind
        // runs and stays attached if bind throws.
        if (attachToParent) { parent.addView(view); }
        return bind(view);
    }

    /**
     * Runs a nested chain of lookups in which the first null result stops the chain and reaches
     * the throw. Lookups search only below view, so view must be this layout's root. Unlike the
     * other panels here, the root is cast to ConstraintLayout partway through the chain, so a root
     * of another class throws ClassCastException after the four image lookups and before any text
     * lookup.
     */
    @NonNull
    public static EditPanelBinding bind(@NonNull View view) {
        // Set just before each lookup and left unchanged after a failure, so the error message
        // names the ID that was not found.
        int id;
        id = ViewIds.editInput;
        // The generic lookup casts its result on assignment: a missing view gives null, while a
        // view of the wrong class throws ClassCastException here.
        AppCompatEditText editInput = ViewBindings.findChildViewById(view, id);
        if (editInput != null) {
            id = ViewIds.firstGuideline;
            Guideline firstGuideline = ViewBindings.findChildViewById(view, id);
            if (firstGuideline != null) {
                id = ViewIds.secondGuideline;
                Guideline secondGuideline = ViewBindings.findChildViewById(view, id);
                if (secondGuideline != null) {
                    id = ViewIds.thirdGuideline;
                    Guideline thirdGuideline = ViewBindings.findChildViewById(view, id);
                    if (thirdGuideline != null) {
                        id = ViewIds.primaryImage;
                        AppCompatImageView primaryImage = ViewBindings.findChildViewById(view, id);
                        if (primaryImage != null) {
                            id = ViewIds.editSecondImage;
                            AppCompatImageView editSecondImage = ViewBindings.findChildViewById(view, id);
                            if (editSecondImage != null) {
                                id = ViewIds.editThirdImage;
                                AppCompatImageView editThirdImage = ViewBindings.findChildViewById(view, id);
                                if (editThirdImage != null) {
                                    id = ViewIds.editFourthImage;
                                    AppCompatImageView editFourthImage = ViewBindings.findChildViewById(view, id);
                                    if (editFourthImage != null) {
                                        // Cast happens here, not in the final constructor call, so
                                        // a root that is not a ConstraintLayout fails before
                                        // editFirstText is looked up. Example: if the root were a
                                        // FrameLayout, the eight lookups above would run first,
                                        // and then ClassCastException would replace the
                                        // missing-view message.
                                        ConstraintLayout rootLayout = (ConstraintLayout) view;
                                        id = ViewIds.editFirstText;
                                        AppCompatTextView editFirstText = ViewBindings.findChildViewById(view, id);
                                        if (editFirstText != null) {
                                            id = ViewIds.editSecondText;
                                            AppCompatTextView editSecondText = ViewBindings.findChildViewById(view, id);
                                            if (editSecondText != null) {
                                                id = ViewIds.editThirdText;
                                                AppCompatTextView editThirdText = ViewBindings.findChildViewById(view, id);
                                                if (editThirdText != null) {
                                                    id = ViewIds.editFourthText;
                                                    AppCompatTextView editFourthText = ViewBindings.findChildViewById(view, id);
                                                    if (editFourthText != null) {
                                                        id = ViewIds.editFifthText;
                                                        AppCompatTextView editFifthText = ViewBindings.findChildViewById(view, id);
                                                        if (editFifthText != null) {
                                                            id = ViewIds.editSixthText;
                                                            AppCompatTextView editSixthText = ViewBindings.findChildViewById(view, id);
                                                            if (editSixthText != null) {
                                                                id = ViewIds.editFirstView;
                                                                // Any View subclass is accepted, so this step fails
                                                                // only when no view under the root has this ID.
                                                                View editFirstView = ViewBindings.findChildViewById(view, id);
                                                                if (editFirstView != null) {
                                                                    id = ViewIds.editSecondView;
                                                                    View editSecondView = ViewBindings.findChildViewById(view, id);
                                                                    if (editSecondView != null) {
                                                                        // Reached only when all sixteen lookups found a
                                                                        // view. view and rootLayout are the same object
                                                                        // passed twice.
                                                                        return new EditPanelBinding(
                                                                                (ConstraintLayout) view, editInput,
                                                                                firstGuideline, secondGuideline, thirdGuideline,
                                                                                primaryImage, editSecondImage, editThirdImage, editFourthImage,
                                                                                rootLayout,
                                                                                editFirstText, editSecondText, editThirdText,
                                                                                editFourthText, editFifthText, editSixthText,
                                                                                editFirstView, editSecondView);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null. getResourceName gives the package:type/entry name
        // for the ID held in id, so the message names the missing view.
        throw new NullPointerException("Missing required view with ID: " +
                view.getResources().getResourceName(id));
    }
}
