/*
 * Exposes the views of the LayoutIds.brightnessPanel layout through typed final fields, so callers
 * need no ID lookups or casts of their own. inflate builds the view tree, optionally adds it to a
 * parent, and passes the root to bind. bind searches below that root for each required child by
 * its ViewIds constant, stops at the first absent one and throws, and calls the constructor only
 * when every lookup has succeeded. The constructor just stores the references, and getRoot hands
 * back the root. An instance holds nothing but these references, so calling bind twice on one view
 * gives two wrappers over the same view objects.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

import com.lorlania.inmolife.module_go2device.utils.SwipeableConstraintLayout;
import com.lorlania.inmolife.module_gosdevice.views.CusBrightnessBar;

/**
 * Instances are immutable holders: every field is final and set once in the constructor. bind is
 * the path that guarantees no field is null, because it throws before construction when any lookup
 * fails. Calling the public constructor directly skips that check, and whatever the caller passes
 * is stored as is.
 */
public final class BrightnessPanelBinding implements ViewBinding {
    /**
     * The view that bind received, cast to ConstraintLayout. getRoot returns this same object, and
     * each other view field refers to a view found beneath it.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final SwipeableConstraintLayout swipeLayout;

    /**
     * Each FrameLayout field is found by the ViewIds constant of the same name. If the layout
     * changes one of these views to a class that is not a FrameLayout, bind fails with
     * ClassCastException at the assignment instead of treating the view as missing.
     */
    @NonNull
    public final FrameLayout frameFirst;

    @NonNull
    public final FrameLayout frameSecond;

    @NonNull
    public final FrameLayout frameThird;

    /**
     * Typed as android.widget.LinearLayout, unlike the LinearLayoutCompat fields further down. The
     * view under ViewIds.linearPanel must therefore be a LinearLayout or a subclass of it for bind
     * to succeed.
     */
    @NonNull
    public final LinearLayout linearPanel;

    @NonNull
    public final FrameLayout frameFourth;

    @NonNull
    public final FrameLayout frameFifth;

    /**
     * Guideline is a ConstraintLayout helper view that is not drawn. bind still requires all three
     * guidelines, so removing any of them from the layout makes bind throw even though nothing
     * visible depends on the field.
     */
    @NonNull
    public final Guideline firstGuideline;

    @NonNull
    public final Guideline secondGuideline;

    @NonNull
    public final Guideline thirdGuideline;

    /**
     * The AppCompatImageView fields require that exact class or a subclass under each ID. A plain
     * ImageView in the layout under one of these IDs would fail the cast in bind.
     */
    @NonNull
    public final AppCompatImageView imageFirst;

    @NonNull
    public final AppCompatImageView ivLogo;

    @NonNull
    public final AppCompatImageView ivPower;

    @NonNull
    public final AppCompatImageView imageFourth;

    @NonNull
    public final AppCompatImageView ivRingPower;

    @NonNull
    public final AppCompatImageView imageSixth;

    @NonNull
    public final AppCompatImageView ivSpeakerPower;

    /**
     * Typed as plain ImageView, as is imageNinth, while the image fields around them use
     * AppCompatImageView. These two IDs accept any ImageView, including an AppCompatImageView, but
     * callers get only the ImageView API without a cast.
     */
    @NonNull
    public final ImageView imageEighth;

    @NonNull
    public final ImageView imageNinth;

    @NonNull
    public final AppCompatImageView imageTenth;

    /**
     * The LinearLayoutCompat fields come from the androidx appcompat widget package. The layout
     * must declare these IDs with that class or a subclass of it.
     */
    @NonNull
    public final LinearLayoutCompat llBtConnect;

    @NonNull
    public final LinearLayoutCompat llWifiStatus;

    @NonNull
    public final LinearLayoutCompat llRingInfo;

    @NonNull
    public final LinearLayoutCompat llSpeakerInfo;

    @NonNull
    public final LinearLayoutCompat groupFifth;

    @NonNull
    public final LinearLayoutCompat groupSixth;

    @NonNull
    public final LinearLayoutCompat groupSeventh;

    /**
     * Both bars have the project type CusBrightnessBar. The lookup in bind accepts only views of
     * that class or a subclass, so a layout edit that changes the tag class breaks binding for
     * these IDs.
     */
    @NonNull
    public final CusBrightnessBar brightnessBarFirst;

    @NonNull
    public final CusBrightnessBar brightnessBarSecond;

    /**
     * The AppCompatTextView fields hold ten text views with no runtime distinction between them.
     * Their IDs differ only by name, so bind and the constructor must keep each lookup paired with
     * the matching parameter.
     */
    @NonNull
    public final AppCompatTextView labelFirst;

    @NonNull
    public final AppCompatTextView tvDeviceName;

    @NonNull
    public final AppCompatTextView tvPower;

    @NonNull
    public final AppCompatTextView labelFourth;

    @NonNull
    public final AppCompatTextView tvRingPower;

    @NonNull
    public final AppCompatTextView labelSixth;

    @NonNull
    public final AppCompatTextView labelSeventh;

    @NonNull
    public final AppCompatTextView tvSpeakerPower;

    @NonNull
    public final AppCompatTextView labelNinth;

    @NonNull
    public final AppCompatTextView labelTenth;

    /**
     * Stores its arguments without any checks. Parameters are positional and many share a type, so
     * swapping two FrameLayout or AppCompatTextView arguments would compile and silently bind
     * fields to the wrong views. The argument list in bind follows this parameter order one to
     * one.
     */
    public BrightnessPanelBinding(
            @NonNull ConstraintLayout rootView, @NonNull SwipeableConstraintLayout swipeLayout,
            @NonNull FrameLayout frameFirst, @NonNull FrameLayout frameSecond,
            @NonNull FrameLayout frameThird,
            @NonNull LinearLayout linearPanel, @NonNull FrameLayout frameFourth,
            @NonNull FrameLayout frameFifth,
            @NonNull Guideline firstGuideline, @NonNull Guideline secondGuideline, @NonNull Guideline thirdGuideline,
            @NonNull AppCompatImageView imageFirst, @NonNull AppCompatImageView ivLogo,
            @NonNull AppCompatImageView ivPower, @NonNull AppCompatImageView imageFourth,
            @NonNull AppCompatImageView ivRingPower, @NonNull AppCompatImageView imageSixth,
            @NonNull AppCompatImageView ivSpeakerPower, @NonNull ImageView imageEighth,
            @NonNull ImageView imageNinth,
            @NonNull AppCompatImageView imageTenth,
            @NonNull LinearLayoutCompat llBtConnect, @NonNull LinearLayoutCompat llWifiStatus,
            @NonNull LinearLayoutCompat llRingInfo, @NonNull LinearLayoutCompat llSpeakerInfo,
            @NonNull LinearLayoutCompat groupFifth, @NonNull LinearLayoutCompat groupSixth,
            @NonNull LinearLayoutCompat groupSeventh,
            @NonNull CusBrightnessBar brightnessBarFirst, @NonNull CusBrightnessBar brightnessBarSecond,
            @NonNull AppCompatTextView labelFirst, @NonNull AppCompatTextView tvDeviceName,
            @NonNull AppCompatTextView tvPower, @NonNull AppCompatTextView labelFourth,
            @NonNull AppCompatTextView tvRingPower, @NonNull AppCompatTextView labelSixth,
            @NonNull AppCompatTextView labelSeventh, @NonNull AppCompatTextView tvSpeakerPower,
            @NonNull AppCompatTextView labelNinth, @NonNull AppCompatTextView labelTenth) {
        // rootView is the one field not produced by a child lookup. It must be the same view the
        // other views were found under, or getRoot would return a view unrelated to them.
        this.rootView = rootView;
        this.swipeLayout = swipeLayout;
        this.frameFirst = frameFirst;
        this.frameSecond = frameSecond;
        this.frameThird = frameThird;
        this.linearPanel = linearPanel;
        this.frameFourth = frameFourth;
        this.frameFifth = frameFifth;
        this.firstGuideline = firstGuideline;
        this.secondGuideline = secondGuideline;
        this.thirdGuideline = thirdGuideline;
        this.imageFirst = imageFirst;
        this.ivLogo = ivLogo;
        this.ivPower = ivPower;
        this.imageFourth = imageFourth;
        this.ivRingPower = ivRingPower;
        this.imageSixth = imageSixth;
        this.ivSpeakerPower = ivSpeakerPower;
        this.imageEighth = imageEighth;
        this.imageNinth = imageNinth;
        this.imageTenth = imageTenth;
        this.llBtConnect = llBtConnect;
        this.llWifiStatus = llWifiStatus;
        this.llRingInfo = llRingInfo;
        this.llSpeakerInfo = llSpeakerInfo;
        this.groupFifth = groupFifth;
        this.groupSixth = groupSixth;
        this.groupSeventh = groupSeventh;
        // The two bar references are stored as given; no listener or state is set up here, so any
        // wiring of these views happens in the callers.
        this.brightnessBarFirst = brightnessBarFirst;
        this.brightnessBarSecond = brightnessBarSecond;
        this.labelFirst = labelFirst;
        this.tvDeviceName = tvDeviceName;
        this.tvPower = tvPower;
        this.labelFourth = labelFourth;
        this.tvRingPower = tvRingPower;
        this.labelSixth = labelSixth;
        this.labelSeventh = labelSeventh;
        this.tvSpeakerPower = tvSpeakerPower;
        this.labelNinth = labelNinth;
        this.labelTenth = labelTenth;
    }

    /**
     * Overrides ViewBinding.getRoot with the narrower ConstraintLayout return type, which Java
     * allows for an overriding method. Callers can use ConstraintLayout methods on the result
     * without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() { return rootView; }

    /**
     * parent may be null only when attachToParent is false. When attachToParent is true,
     * parent.addView is called directly, so a null parent throws NullPointerException.
     */
    @NonNull
    public static BrightnessPanelBinding inflate(
            @NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, because LayoutInflater.inflate
        // returns the parent instead of the new view when attachToRoot is true. Passing parent
        // still lets the inflater build layout params for the new root from its XML attributes.
        // For example, with a LinearLayout parent the root receives LinearLayout.LayoutParams.
        View view = inflater.inflate(LayoutIds.brightnessPanel, parent, false);
        // The view is added as the last child of parent, and this happens before bind runs. If
        // bind then throws for a missing view, the new view stays attached to parent.
        if (attachToParent) { parent.addView(view); }
        // All validation happens in bind; inflate adds no checks of its own beyond the null parent
        // case.
        return bind(view);
    }

    /**
     * Walks a fixed chain of lookups, each nested inside the success of the one before, so the
     * first missing ID stops the search and falls through to the throw at the end. The view must
     * be the root of this layout, because lookups search only below it; a child view passed here
     * cannot find its siblings or ancestors. When all lookups succeed, the view itself is cast to
     * ConstraintLayout, so a root of another class throws ClassCastException only at that last
     * step.
     */
    @NonNull
    public static BrightnessPanelBinding bind(@NonNull View view) {
        // id is reassigned just before each lookup and never after it, so when a lookup returns
        // null, id still names that lookup for the error message.
        int id;
        id = ViewIds.swipeLayout;
        // findChildViewById is generic, so its result is cast to the declared type on assignment.
        // A view with this ID but of the wrong class throws ClassCastException here, while a
        // missing view yields null and leads to the final throw.
        SwipeableConstraintLayout swipeLayout = ViewBindings.findChildViewById(view, id);
        // Null skips the whole nested chain, and none of the later IDs is looked up, so only the
        // first missing view is reported. Example: if ViewIds.ivPower were absent, imageFirst and
        // ivLogo would still be found, then the chain would stop at the ivPower check. The
        // exception would name ivPower even if labelTenth were also missing.
        if (swipeLayout != null) {
            id = ViewIds.frameFirst;
            FrameLayout frameFirst = ViewBindings.findChildViewById(view, id);
            if (frameFirst != null) {
                id = ViewIds.frameSecond;
                FrameLayout frameSecond = ViewBindings.findChildViewById(view, id);
                if (frameSecond != null) {
                    id = ViewIds.frameThird;
                    FrameLayout frameThird = ViewBindings.findChildViewById(view, id);
                    if (frameThird != null) {
                        id = ViewIds.linearPanel;
                        // The declared type here is LinearLayout, so the view under
                        // ViewIds.linearPanel must be a LinearLayout or a subclass of it.
                        LinearLayout linearPanel = ViewBindings.findChildViewById(view, id);
                        if (linearPanel != null) {
                            id = ViewIds.frameFourth;
                            FrameLayout frameFourth = ViewBindings.findChildViewById(view, id);
                            if (frameFourth != null) {
                                id = ViewIds.frameFifth;
                                FrameLayout frameFifth = ViewBindings.findChildViewById(view, id);
                                if (frameFifth != null) {
                                    id = ViewIds.firstGuideline;
                                    // Guidelines are ordinary child views of a ConstraintLayout
                                    // with their own IDs, so the same lookup finds them like any
                                    // other view.
                                    Guideline firstGuideline = ViewBindings.findChildViewById(view, id);
                                    if (firstGuideline != null) {
                                        id = ViewIds.secondGuideline;
                                        Guideline secondGuideline = ViewBindings.findChildViewById(view, id);
                                        if (secondGuideline != null) {
                                            id = ViewIds.thirdGuideline;
                                            Guideline thirdGuideline = ViewBindings.findChildViewById(view, id);
                                            if (thirdGuideline != null) {
                                                id = ViewIds.imageFirst;
                                                // From here the chain looks up the ten image views,
                                                // with the same rule for each: null means absent,
                                                // and a class mismatch means ClassCastException.
                                                AppCompatImageView imageFirst = ViewBindings.findChildViewById(view, id);
                                                if (imageFirst != null) {
                                                    id = ViewIds.ivLogo;
                                                    AppCompatImageView ivLogo = ViewBindings.findChildViewById(view, id);
                                                    if (ivLogo != null) {
                                                        id = ViewIds.ivPower;
                                                        AppCompatImageView ivPower = ViewBindings.findChildViewById(view, id);
                                                        if (ivPower != null) {
                                                            id = ViewIds.imageFourth;
                                                            AppCompatImageView imageFourth = ViewBindings.findChildViewById(view, id);
                                                            if (imageFourth != null) {
                                                                id = ViewIds.ivRingPower;
                                                                AppCompatImageView ivRingPower = ViewBindings.findChildViewById(view, id);
                                                                if (ivRingPower != null) {
                                                                    id = ViewIds.imageSixth;
                                                                    AppCompatImageView imageSixth = ViewBindings.findChildViewById(view, id);
                                                                    if (imageSixth != null) {
                                                                        id = ViewIds.ivSpeakerPower;
                                                                        AppCompatImageView ivSpeakerPower = ViewBindings.findChildViewById(view, id);
                                                                        if (ivSpeakerPower != null) {
                                                                            id = ViewIds.imageEighth;
                                                                            // Only ImageView is required here, so an
                                                                            // AppCompatImageView or other ImageView subclass in
                                                                            // the layout passes this step.
                                                                            ImageView imageEighth = ViewBindings.findChildViewById(view, id);
                                                                            if (imageEighth != null) {
                                                                                id = ViewIds.imageNinth;
                                                                                ImageView imageNinth = ViewBindings.findChildViewById(view, id);
                                                                                if (imageNinth != null) {
                                                                                    id = ViewIds.imageTenth;
                                                                                    AppCompatImageView imageTenth = ViewBindings.findChildViewById(view, id);
                                                                                    if (imageTenth != null) {
                                                                                        id = ViewIds.llBtConnect;
                                                                                        // The four ll-prefixed groups are looked up before
                                                                                        // the group-prefixed ones. Lookup order matters only
                                                                                        // for which missing ID the error names, not for the
                                                                                        // result when all are present.
                                                                                        LinearLayoutCompat llBtConnect = ViewBindings.findChildViewById(view, id);
                                                                                        if (llBtConnect != null) {
                                                                                            id = ViewIds.llWifiStatus;
                                                                                            LinearLayoutCompat llWifiStatus = ViewBindings.findChildViewById(view, id);
                                                                                            if (llWifiStatus != null) {
                                                                                                id = ViewIds.llRingInfo;
                                                                                                LinearLayoutCompat llRingInfo = ViewBindings.findChildViewById(view, id);
                                                                                                if (llRingInfo != null) {
                                                                                                    id = ViewIds.llSpeakerInfo;
                                                                                                    LinearLayoutCompat llSpeakerInfo = ViewBindings.findChildViewById(view, id);
                                                                                                    if (llSpeakerInfo != null) {
                                                                                                        id = ViewIds.groupFifth;
                                                                                                        LinearLayoutCompat groupFifth = ViewBindings.findChildViewById(view, id);
                                                                                                        if (groupFifth != null) {
                                                                                                            id = ViewIds.groupSixth;
                                                                                                            LinearLayoutCompat groupSixth = ViewBindings.findChildViewById(view, id);
                                                                                                            if (groupSixth != null) {
                                                                                                                id = ViewIds.groupSeventh;
                                                                                                                LinearLayoutCompat groupSeventh = ViewBindings.findChildViewById(view, id);
                                                                                                                if (groupSeventh != null) {
                                                                                                                    id = ViewIds.brightnessBarFirst;
                                                                                                                    // Lookup requires the CusBrightnessBar type. A view
                                                                                                                    // of another class under this ID throws
                                                                                                                    // ClassCastException instead of being reported as
                                                                                                                    // missing.
                                                                                                                    CusBrightnessBar brightnessBarFirst = ViewBindings.findChildViewById(view, id);
                                                                                                                    if (brightnessBarFirst != null) {
                                                                                                                        id = ViewIds.brightnessBarSecond;
                                                                                                                        CusBrightnessBar brightnessBarSecond = ViewBindings.findChildViewById(view, id);
                                                                                                                        if (brightnessBarSecond != null) {
                                                                                                                            id = ViewIds.labelFirst;
                                                                                                                            // The remaining ten lookups find the text views.
                                                                                                                            // After the last one succeeds, nothing else can fail
                                                                                                                            // except the root cast.
                                                                                                                            AppCompatTextView labelFirst = ViewBindings.findChildViewById(view, id);
                                                                                                                            if (labelFirst != null) {
                                                                                                                                id = ViewIds.tvDeviceName;
                                                                                                                                AppCompatTextView tvDeviceName = ViewBindings.findChildViewById(view, id);
                                                                                                                                if (tvDeviceName != null) {
                                                                                                                                    id = ViewIds.tvPower;
                                                                                                                                    AppCompatTextView tvPower = ViewBindings.findChildViewById(view, id);
                                                                                                                                    if (tvPower != null) {
                                                                                                                                        id = ViewIds.labelFourth;
                                                                                                                                        AppCompatTextView labelFourth = ViewBindings.findChildViewById(view, id);
                                                                                                                                        if (labelFourth != null) {
                                                                                                                                            id = ViewIds.tvRingPower;
                                                                                                                                            AppCompatTextView tvRingPower = ViewBindings.findChildViewById(view, id);
                                                                                                                                            if (tvRingPower != null) {
                                                                                                                                                id = ViewIds.labelSixth;
                                                                                                                                                AppCompatTextView labelSixth = ViewBindings.findChildViewById(view, id);
                                                                                                                                                if (labelSixth != null) {
                                                                                                                                                    id = ViewIds.labelSeventh;
                                                                                                                                                    AppCompatTextView labelSeventh = ViewBindings.findChildViewById(view, id);
                                                                                                                                                    if (labelSeventh != null) {
                                                                                                                                                        id = ViewIds.tvSpeakerPower;
                                                                                                                                                        AppCompatTextView tvSpeakerPower = ViewBindings.findChildViewById(view, id);
                                                                                                                                                        if (tvSpeakerPower != null) {
                                                                                                                                                            id = ViewIds.labelNinth;
                                                                                                                                                            AppCompatTextView labelNinth = ViewBindings.findChildViewById(view, id);
                                                                                                                                                            if (labelNinth != null) {
                                                                                                                                                                id = ViewIds.labelTenth;
                                                                                                                                                                // This is the final lookup, so reaching its non-null
                                                                                                                                                                // branch means every required child exists with a
                                                                                                                                                                // compatible class.
                                                                                                                                                                AppCompatTextView labelTenth = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                if (labelTenth != null) {
                                                                                                                                                                    // Reached only when all lookups returned non-null.
                                                                                                                                                                    // The cast of view throws ClassCastException if the
                                                                                                                                                                    // inflated root is not a ConstraintLayout. The
                                                                                                                                                                    // arguments must stay in constructor parameter
                                                                                                                                                                    // order, because many share a type and a swap would
                                                                                                                                                                    // not fail to compile.
                                                                                                                                                                    return new BrightnessPanelBinding(
                                                                                                                                                                            (ConstraintLayout) view,
                                                                                                                                                                            swipeLayout, frameFirst, frameSecond,
                                                                                                                                                                            frameThird, linearPanel, frameFourth,
                                                                                                                                                                            frameFifth, firstGuideline, secondGuideline, thirdGuideline,
                                                                                                                                                                            imageFirst, ivLogo, ivPower,
                                                                                                                                                                            imageFourth, ivRingPower, imageSixth,
                                                                                                                                                                            ivSpeakerPower, imageEighth, imageNinth,
                                                                                                                                                                            imageTenth,
                                                                                                                                                                            llBtConnect, llWifiStatus, llRingInfo,
                                                                                                                                                                            llSpeakerInfo, groupFifth, groupSixth,
                                                                                                                                                                            groupSeventh, brightnessBarFirst, brightnessBarSecond,
                                                                                                                                                                            labelFirst, tvDeviceName, tvPower,
                                                                                                                                                                            labelFourth, tvRingPower, labelSixth,
                                                                                                                                                                            labelSeventh, tvSpeakerPower, labelNinth,
                                                                                                                                                                            labelTenth);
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever a lookup returned null, with id holding that lookup's ID.
        // getResourceName turns it into the package:type/entry form, so the message names the
        // missing view by its resource entry instead of a bare integer.
        throw new NullPointerException("Missing required view with ID: " +
                view.getResources().getResourceName(id));
    }
}
