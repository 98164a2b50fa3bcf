/*
 * Exposes the views of the LayoutIds.recyclerPanel layout through typed final fields. inflate
 * builds the tree and passes its root to bind, which looks up each required child by its ViewIds
 * constant and throws naming the first one absent. Only when all are found does bind cast the root
 * to ConstraintLayout and call the constructor. Several field names differ from the IDs and
 * constructor parameters that fill them, so a search by field name will not find the matching
 * ViewIds constant. Nothing beyond these view references is held.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

/**
 * Immutable holder whose fields are non-null only when built through bind, since the constructor
 * stores its arguments unchecked.
 */
public final class RecyclerPanelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Filled from ViewIds.recyclerContent through the constructor parameter of that name, and
     * frame from ViewIds.recyclerFrame. It is a nested ConstraintLayout found below the root, not
     * the root itself.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final Guideline thirdGuideline;

    /**
     * Filled from ViewIds.primaryImage, and imageFourth from ViewIds.recyclerFourthImage. The
     * image fields require only ImageView, so AppCompatImageView or any other subclass passes.
     */
    @NonNull
    public final ImageView imageFirst;

    @NonNull
    public final ImageView recyclerSecondImage;

    @NonNull
    public final ImageView recyclerThirdImage;

    @NonNull
    public final ImageView imageFourth;

    /**
     * Filled from ViewIds.recyclerRow. The view there must be a LinearLayout or a subclass of it.
     */
    @NonNull
    public final LinearLayout panel;

    /**
     * Filled from ViewIds.recyclerFirstList, and recyclerSecond from ViewIds.recyclerSecondList.
     * No adapter or layout manager is set here, so callers must configure both lists.
     */
    @NonNull
    public final RecyclerView recyclerFirst;

    @NonNull
    public final RecyclerView recyclerSecond;

    @NonNull
    public final TextView recyclerFirstText;

    /**
     * Filled from ViewIds.recyclerSecondText, and textFifth from ViewIds.recyclerFifthText. The
     * other three text fields match their ID names.
     */
    @NonNull
    public final TextView textSecond;

    @NonNull
    public final TextView recyclerThirdText;

    @NonNull
    public final TextView recyclerFourthText;

    @NonNull
    public final TextView textFifth;

    /**
     * Parameter names follow the ViewIds constants, while the fields use shorter names, and the
     * assignments below map one to the other. Same-typed parameters, such as the five TextViews,
     * must keep the order used in bind or fields would silently point at the wrong views.
     */
    public RecyclerPanelBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout recyclerContent,
            @NonNull FrameLayout recyclerFrame,
            @NonNull Guideline thirdGuideline,
            @NonNull ImageView primaryImage,
            @NonNull ImageView recyclerSecondImage, @NonNull ImageView recyclerThirdImage,
            @NonNull ImageView recyclerFourthImage,
            @NonNull LinearLayout recyclerRow,
            @NonNull RecyclerView recyclerFirstList, @NonNull RecyclerView recyclerSecondList,
            @NonNull TextView recyclerFirstText, @NonNull TextView recyclerSecondText,
            @NonNull TextView recyclerThirdText,
            @NonNull TextView recyclerFourthText, @NonNull TextView recyclerFifthText) {
        this.rootView = rootView;
        // Mapping point for renamed fields: each of these lines ties a field to a differently
        // named ID, so renaming one side does not update the other.
        this.container = recyclerContent;
        this.frame = recyclerFrame;
        this.thirdGuideline = thirdGuideline;
        this.imageFirst = primaryImage;
        this.recyclerSecondImage = recyclerSecondImage;
        this.recyclerThirdImage = recyclerThirdImage;
        this.imageFourth = recyclerFourthImage;
        this.panel = recyclerRow;
        this.recyclerFirst = recyclerFirstList;
        this.recyclerSecond = recyclerSecondList;
        this.recyclerFirstText = recyclerFirstText;
        this.textSecond = recyclerSecondText;
        this.recyclerThirdText = recyclerThirdText;
        this.recyclerFourthText = recyclerFourthText;
        this.textFifth = recyclerFifthText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() { return rootView; }

    /**
     * Passes no parent and no attachment, so the root gets no parent layout params until the
     * caller adds it.
     */
    @NonNull
    public static RecyclerPanelBinding inflate(@NonNull LayoutInflater inflater) { return inflate(inflater, null, false); }

    @NonNull
    public static RecyclerPanelBinding inflate(
            @NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the new view rather than parent. A
        // non-null parent still supplies layout params for the root.
        View view = inflater.inflate(LayoutIds.recyclerPanel, parent, false);
        // Requires a non-null parent when attachToParent is true. The view is attached before bind
        // and stays attached if bind throws.
        if (attachToParent) { parent.addView(view); }
        return bind(view);
    }

    /**
     * Nested lookups stop at the first null and fall through to the throw. Only after all fifteen
     * succeed is view cast to ConstraintLayout, so a root of another class throws
     * ClassCastException at the end rather than a missing-view error. view must be the layout
     * root, because lookups search only below it.
     */
    @NonNull
    public static RecyclerPanelBinding bind(@NonNull View view) {
        // Assigned before each lookup and never after, so at the throw it holds the ID whose
        // lookup returned null.
        int id;
        id = ViewIds.recyclerContent;
        // The result is cast to ConstraintLayout on assignment. A view of another class under this
        // ID throws ClassCastException, while an absent one yields null.
        ConstraintLayout recyclerContent = ViewBindings.findChildViewById(view, id);
        if (recyclerContent != null) {
            id = ViewIds.recyclerFrame;
            FrameLayout recyclerFrame = ViewBindings.findChildViewById(view, id);
            if (recyclerFrame != null) {
                id = ViewIds.thirdGuideline;
                Guideline thirdGuideline = ViewBindings.findChildViewById(view, id);
                if (thirdGuideline != null) {
                    id = ViewIds.primaryImage;
                    // ViewIds.primaryImage and ViewIds.thirdGuideline are also used by other
                    // panels. Each lookup searches only below this view, so the same ID in
                    // different layouts does not clash.
                    ImageView primaryImage = ViewBindings.findChildViewById(view, id);
                    if (primaryImage != null) {
                        id = ViewIds.recyclerSecondImage;
                        ImageView recyclerSecondImage = ViewBindings.findChildViewById(view, id);
                        if (recyclerSecondImage != null) {
                            id = ViewIds.recyclerThirdImage;
                            ImageView recyclerThirdImage = ViewBindings.findChildViewById(view, id);
                            if (recyclerThirdImage != null) {
                                id = ViewIds.recyclerFourthImage;
                                ImageView recyclerFourthImage = ViewBindings.findChildViewById(view, id);
                                if (recyclerFourthImage != null) {
                                    id = ViewIds.recyclerRow;
                                    LinearLayout recyclerRow = ViewBindings.findChildViewById(view, id);
                                    if (recyclerRow != null) {
                                        id = ViewIds.recyclerFirstList;
                                        // RecyclerView lookups behave like the others: only a
                                        // RecyclerView or a subclass passes the assignment cast.
                                        RecyclerView recyclerFirstList = ViewBindings.findChildViewById(view, id);
                                        if (recyclerFirstList != null) {
                                            id = ViewIds.recyclerSecondList;
                                            RecyclerView recyclerSecondList = ViewBindings.findChildViewById(view, id);
                                            if (recyclerSecondList != null) {
                                                id = ViewIds.recyclerFirstText;
                                                TextView recyclerFirstText = ViewBindings.findChildViewById(view, id);
                                                if (recyclerFirstText != null) {
                                                    id = ViewIds.recyclerSecondText;
                                                    TextView recyclerSecondText = ViewBindings.findChildViewById(view, id);
                                                    if (recyclerSecondText != null) {
                                                        id = ViewIds.recyclerThirdText;
                                                        TextView recyclerThirdText = ViewBindings.findChildViewById(view, id);
                                                        if (recyclerThirdText != null) {
                                                            id = ViewIds.recyclerFourthText;
                                                            TextView recyclerFourthText = ViewBindings.findChildViewById(view, id);
                                                            if (recyclerFourthText != null) {
                                                                id = ViewIds.recyclerFifthText;
                                                                TextView recyclerFifthText = ViewBindings.findChildViewById(view, id);
                                                                if (recyclerFifthText != null) {
                                                                    // Reached only when every lookup found a view.
                                                                    // Arguments follow the constructor parameter order,
                                                                    // which is also where the renamed fields get their
                                                                    // values.
                                                                    return new RecyclerPanelBinding((ConstraintLayout) view, recyclerContent,
                                                                            recyclerFrame, thirdGuideline, primaryImage, recyclerSecondImage,
                                                                            recyclerThirdImage, recyclerFourthImage, recyclerRow,
                                                                            recyclerFirstList, recyclerSecondList, recyclerFirstText,
                                                                            recyclerSecondText, recyclerThirdText, recyclerFourthText,
                                                                            recyclerFifthText);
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
        // Reached when any lookup returned null. getResourceName converts id into its
        // package:type/entry name so the message names the missing view.
        throw new NullPointerException("Missing required view with ID: " +
                view.getResources().getResourceName(id));
    }
}
