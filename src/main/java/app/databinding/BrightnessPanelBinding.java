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
import com.lorlania.inmolife.module_go2device.views.CusBrightnessBar;

/**
 * Typed handles to every view of the brightness panel layout. All fields are final and non-null:
 * bind either resolves all 39 children or throws, so no instance ever holds a partial set. A
 * layout change that removes, renames or retypes any of these views breaks bind at runtime, not at
 * compile time.
 */
public final class BrightnessPanelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Declared as SwipeableConstraintLayout, so the view with this ID must be that class or a
     * subclass. A plain ConstraintLayout with the same ID fails the cast in bind.
     */
    @NonNull
    public final SwipeableConstraintLayout swipeLayout;

    @NonNull
    public final FrameLayout brightnessFirstFrame;

    @NonNull
    public final FrameLayout brightnessSecondFrame;

    @NonNull
    public final FrameLayout brightnessThirdFrame;

    @NonNull
    public final LinearLayout brightnessRow;

    @NonNull
    public final FrameLayout brightnessFourthFrame;

    @NonNull
    public final FrameLayout brightnessFifthFrame;

    @NonNull
    public final Guideline firstGuideline;

    @NonNull
    public final Guideline secondGuideline;

    @NonNull
    public final Guideline thirdGuideline;

    @NonNull
    public final AppCompatImageView brightnessFirstImage;

    @NonNull
    public final AppCompatImageView brightnessSecondImage;

    @NonNull
    public final AppCompatImageView brightnessThirdImage;

    @NonNull
    public final AppCompatImageView brightnessFourthImage;

    @NonNull
    public final AppCompatImageView brightnessFifthImage;

    @NonNull
    public final AppCompatImageView brightnessSixthImage;

    @NonNull
    public final AppCompatImageView brightnessSeventhImage;

    /**
     * Declared as plain ImageView, unlike most images here. Any ImageView subclass with this ID
     * binds, but callers get only the ImageView API.
     */
    @NonNull
    public final ImageView brightnessEighthImage;

    /**
     * Same plain ImageView typing as the eighth image.
     */
    @NonNull
    public final ImageView brightnessNinthImage;

    @NonNull
    public final AppCompatImageView brightnessTenthImage;

    @NonNull
    public final LinearLayoutCompat brightnessFirstGroup;

    @NonNull
    public final LinearLayoutCompat brightnessSecondGroup;

    @NonNull
    public final LinearLayoutCompat brightnessThirdGroup;

    @NonNull
    public final LinearLayoutCompat brightnessFourthGroup;

    @NonNull
    public final LinearLayoutCompat brightnessFifthGroup;

    @NonNull
    public final LinearLayoutCompat brightnessSixthGroup;

    @NonNull
    public final LinearLayoutCompat brightnessSeventhGroup;

    /**
     * Both bars are declared as CusBrightnessBar, so the views with these IDs must be that class
     * or a subclass.
     */
    @NonNull
    public final CusBrightnessBar firstBrightnessBar;

    @NonNull
    public final CusBrightnessBar secondBrightnessBar;

    @NonNull
    public final AppCompatTextView brightnessFirstText;

    @NonNull
    public final AppCompatTextView brightnessSecondText;

    @NonNull
    public final AppCompatTextView brightnessThirdText;

    @NonNull
    public final AppCompatTextView brightnessFourthText;

    @NonNull
    public final AppCompatTextView brightnessFifthText;

    @NonNull
    public final AppCompatTextView brightnessSixthText;

    @NonNull
    public final AppCompatTextView brightnessSeventhText;

    @NonNull
    public final AppCompatTextView brightnessEighthText;

    @NonNull
    public final AppCompatTextView brightnessNinthText;

    @NonNull
    public final AppCompatTextView brightnessTenthText;

    /**
     * Only stores references and checks nothing. Argument order must match the field list exactly,
     * because many neighbouring parameters share a type and a swap would still compile.
     */
    public BrightnessPanelBinding(
            @NonNull ConstraintLayout rootView, @NonNull SwipeableConstraintLayout swipeLayout,
            @NonNull FrameLayout brightnessFirstFrame, @NonNull FrameLayout brightnessSecondFrame,
            @NonNull FrameLayout brightnessThirdFrame,
            @NonNull LinearLayout brightnessRow, @NonNull FrameLayout brightnessFourthFrame,
            @NonNull FrameLayout brightnessFifthFrame,
            @NonNull Guideline firstGuideline, @NonNull Guideline secondGuideline, @NonNull Guideline thirdGuideline,
            @NonNull AppCompatImageView brightnessFirstImage, @NonNull AppCompatImageView brightnessSecondImage,
            @NonNull AppCompatImageView brightnessThirdImage, @NonNull AppCompatImageView brightnessFourthImage,
            @NonNull AppCompatImageView brightnessFifthImage, @NonNull AppCompatImageView brightnessSixthImage,
            @NonNull AppCompatImageView brightnessSeventhImage, @NonNull ImageView brightnessEighthImage,
            @NonNull ImageView brightnessNinthImage,
            @NonNull AppCompatImageView brightnessTenthImage,
            @NonNull LinearLayoutCompat brightnessFirstGroup, @NonNull LinearLayoutCompat brightnessSecondGroup,
            @NonNull LinearLayoutCompat brightnessThirdGroup, @NonNull LinearLayoutCompat brightnessFourthGroup,
            @NonNull LinearLayoutCompat brightnessFifthGroup, @NonNull LinearLayoutCompat brightnessSixthGroup,
            @NonNull LinearLayoutCompat brightnessSeventhGroup,
            @NonNull CusBrightnessBar firstBrightnessBar, @NonNull CusBrightnessBar secondBrightnessBar,
            @NonNull AppCompatTextView brightnessFirstText, @NonNull AppCompatTextView brightnessSecondText,
            @NonNull AppCompatTextView brightnessThirdText, @NonNull AppCompatTextView brightnessFourthText,
            @NonNull AppCompatTextView brightnessFifthText, @NonNull AppCompatTextView brightnessSixthText,
            @NonNull AppCompatTextView brightnessSeventhText, @NonNull AppCompatTextView brightnessEighthText,
            @NonNull AppCompatTextView brightnessNinthText, @NonNull AppCompatTextView brightnessTenthText) {
        this.rootView = rootView;
        this.swipeLayout = swipeLayout;
        this.brightnessFirstFrame = brightnessFirstFrame;
        this.brightnessSecondFrame = brightnessSecondFrame;
        this.brightnessThirdFrame = brightnessThirdFrame;
        this.brightnessRow = brightnessRow;
        this.brightnessFourthFrame = brightnessFourthFrame;
        this.brightnessFifthFrame = brightnessFifthFrame;
        this.firstGuideline = firstGuideline;
        this.secondGuideline = secondGuideline;
        this.thirdGuideline = thirdGuideline;
        this.brightnessFirstImage = brightnessFirstImage;
        this.brightnessSecondImage = brightnessSecondImage;
        this.brightnessThirdImage = brightnessThirdImage;
        this.brightnessFourthImage = brightnessFourthImage;
        this.brightnessFifthImage = brightnessFifthImage;
        this.brightnessSixthImage = brightnessSixthImage;
        this.brightnessSeventhImage = brightnessSeventhImage;
        this.brightnessEighthImage = brightnessEighthImage;
        this.brightnessNinthImage = brightnessNinthImage;
        this.brightnessTenthImage = brightnessTenthImage;
        this.brightnessFirstGroup = brightnessFirstGroup;
        this.brightnessSecondGroup = brightnessSecondGroup;
        this.brightnessThirdGroup = brightnessThirdGroup;
        this.brightnessFourthGroup = brightnessFourthGroup;
        this.brightnessFifthGroup = brightnessFifthGroup;
        this.brightnessSixthGroup = brightnessSixthGroup;
        this.brightnessSeventhGroup = brightnessSeventhGroup;
        this.firstBrightnessBar = firstBrightnessBar;
        this.secondBrightnessBar = secondBrightnessBar;
        this.brightnessFirstText = brightnessFirstText;
        this.brightnessSecondText = brightnessSecondText;
        this.brightnessThirdText = brightnessThirdText;
        this.brightnessFourthText = brightnessFourthText;
        this.brightnessFifthText = brightnessFifthText;
        this.brightnessSixthText = brightnessSixthText;
        this.brightnessSeventhText = brightnessSeventhText;
        this.brightnessEighthText = brightnessEighthText;
        this.brightnessNinthText = brightnessNinthText;
        this.brightnessTenthText = brightnessTenthText;
    }

    /**
     * Returns the inflated panel root, which is a ConstraintLayout, not the swipeLayout child.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() { return rootView; }

    /**
     * There is no parent-less overload here, so callers always pass a parent or null explicitly.
     * When attachToParent is true, parent must be non-null, since addView is called on it
     * directly.
     */
    @NonNull
    public static BrightnessPanelBinding inflate(
            @NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the returned view is the panel root rather than the
        // parent, which the cast in bind needs. A non-null parent still supplies matching layout
        // params.
        View view = inflater.inflate(LayoutIds.brightnessPanel, parent, false);
        // Attached only after inflation, so bind receives the same root on both paths.
        if (attachToParent) { parent.addView(view); }
        return bind(view);
    }

    /**
     * Resolves 39 required children in a fixed order and stops at the first one that is missing.
     * Each lookup walks the child tree again, so one call costs 39 searches. Keep the returned
     * binding instead of calling bind repeatedly on the same view.
     */
    @NonNull
    public static BrightnessPanelBinding bind(@NonNull View view) {
        // Always holds the ID of the most recent lookup, so the exception below names exactly the
        // view that was absent.
        int id;
        id = ViewIds.swipeLayout;
        // Searches only the children of view, never view itself, so an ID placed on the root
        // counts as missing. The result is cast to the declared type, so a view with the right ID
        // but an incompatible class fails with ClassCastException instead of the missing-view
        // error.
        SwipeableConstraintLayout swipeLayout = ViewBindings.findChildViewById(view, id);
        if (swipeLayout != null) {
            id = ViewIds.brightnessFirstFrame;
            FrameLayout brightnessFirstFrame = ViewBindings.findChildViewById(view, id);
            if (brightnessFirstFrame != null) {
                id = ViewIds.brightnessSecondFrame;
                FrameLayout brightnessSecondFrame = ViewBindings.findChildViewById(view, id);
                if (brightnessSecondFrame != null) {
                    id = ViewIds.brightnessThirdFrame;
                    FrameLayout brightnessThirdFrame = ViewBindings.findChildViewById(view, id);
                    if (brightnessThirdFrame != null) {
                        id = ViewIds.brightnessRow;
                        // Declared as LinearLayout, so a LinearLayoutCompat or any other
                        // LinearLayout subclass with this ID also binds.
                        LinearLayout brightnessRow = ViewBindings.findChildViewById(view, id);
                        if (brightnessRow != null) {
                            id = ViewIds.brightnessFourthFrame;
                            FrameLayout brightnessFourthFrame = ViewBindings.findChildViewById(view, id);
                            if (brightnessFourthFrame != null) {
                                id = ViewIds.brightnessFifthFrame;
                                FrameLayout brightnessFifthFrame = ViewBindings.findChildViewById(view, id);
                                if (brightnessFifthFrame != null) {
                                    // These guideline IDs are shared with other layouts. That
                                    // works because every lookup is scoped to this panel's own
                                    // tree, so matches elsewhere in the window never interfere.
                                    id = ViewIds.firstGuideline;
                                    Guideline firstGuideline = ViewBindings.findChildViewById(view, id);
                                    if (firstGuideline != null) {
                                        id = ViewIds.secondGuideline;
                                        Guideline secondGuideline = ViewBindings.findChildViewById(view, id);
                                        if (secondGuideline != null) {
                                            id = ViewIds.thirdGuideline;
                                            Guideline thirdGuideline = ViewBindings.findChildViewById(view, id);
                                            if (thirdGuideline != null) {
                                                id = ViewIds.brightnessFirstImage;
                                                AppCompatImageView brightnessFirstImage = ViewBindings.findChildViewById(view, id);
                                                if (brightnessFirstImage != null) {
                                                    id = ViewIds.brightnessSecondImage;
                                                    AppCompatImageView brightnessSecondImage = ViewBindings.findChildViewById(view, id);
                                                    if (brightnessSecondImage != null) {
                                                        id = ViewIds.brightnessThirdImage;
                                                        AppCompatImageView brightnessThirdImage = ViewBindings.findChildViewById(view, id);
                                                        if (brightnessThirdImage != null) {
                                                            id = ViewIds.brightnessFourthImage;
                                                            AppCompatImageView brightnessFourthImage = ViewBindings.findChildViewById(view, id);
                                                            if (brightnessFourthImage != null) {
                                                                id = ViewIds.brightnessFifthImage;
                                                                AppCompatImageView brightnessFifthImage = ViewBindings.findChildViewById(view, id);
                                                                if (brightnessFifthImage != null) {
                                                                    id = ViewIds.brightnessSixthImage;
                                                                    AppCompatImageView brightnessSixthImage = ViewBindings.findChildViewById(view, id);
                                                                    if (brightnessSixthImage != null) {
                                                                        id = ViewIds.brightnessSeventhImage;
                                                                        AppCompatImageView brightnessSeventhImage = ViewBindings.findChildViewById(view, id);
                                                                        if (brightnessSeventhImage != null) {
                                                                            id = ViewIds.brightnessEighthImage;
                                                                            // Typed as plain ImageView, so only the ImageView
                                                                            // contract is checked for this ID.
                                                                            ImageView brightnessEighthImage = ViewBindings.findChildViewById(view, id);
                                                                            if (brightnessEighthImage != null) {
                                                                                id = ViewIds.brightnessNinthImage;
                                                                                ImageView brightnessNinthImage = ViewBindings.findChildViewById(view, id);
                                                                                if (brightnessNinthImage != null) {
                                                                                    id = ViewIds.brightnessTenthImage;
                                                                                    AppCompatImageView brightnessTenthImage = ViewBindings.findChildViewById(view, id);
                                                                                    if (brightnessTenthImage != null) {
                                                                                        // The seven groups must be LinearLayoutCompat or a
                                                                                        // subclass; a framework LinearLayout with one of
                                                                                        // these IDs fails the cast.
                                                                                        id = ViewIds.brightnessFirstGroup;
                                                                                        LinearLayoutCompat brightnessFirstGroup = ViewBindings.findChildViewById(view, id);
                                                                                        if (brightnessFirstGroup != null) {
                                                                                            id = ViewIds.brightnessSecondGroup;
                                                                                            LinearLayoutCompat brightnessSecondGroup = ViewBindings.findChildViewById(view, id);
                                                                                            if (brightnessSecondGroup != null) {
                                                                                                id = ViewIds.brightnessThirdGroup;
                                                                                                LinearLayoutCompat brightnessThirdGroup = ViewBindings.findChildViewById(view, id);
                                                                                                if (brightnessThirdGroup != null) {
                                                                                                    id = ViewIds.brightnessFourthGroup;
                                                                                                    LinearLayoutCompat brightnessFourthGroup = ViewBindings.findChildViewById(view, id);
                                                                                                    if (brightnessFourthGroup != null) {
                                                                                                        id = ViewIds.brightnessFifthGroup;
                                                                                                        LinearLayoutCompat brightnessFifthGroup = ViewBindings.findChildViewById(view, id);
                                                                                                        if (brightnessFifthGroup != null) {
                                                                                                            id = ViewIds.brightnessSixthGroup;
                                                                                                            LinearLayoutCompat brightnessSixthGroup = ViewBindings.findChildViewById(view, id);
                                                                                                            if (brightnessSixthGroup != null) {
                                                                                                                id = ViewIds.brightnessSeventhGroup;
                                                                                                                LinearLayoutCompat brightnessSeventhGroup = ViewBindings.findChildViewById(view, id);
                                                                                                                if (brightnessSeventhGroup != null) {
                                                                                                                    id = ViewIds.firstBrightnessBar;
                                                                                                                    // Looked up like any other child; a custom class
                                                                                                                    // named in the layout must be loadable at inflation,
                                                                                                                    // so failures there surface before bind runs.
                                                                                                                    CusBrightnessBar firstBrightnessBar = ViewBindings.findChildViewById(view, id);
                                                                                                                    if (firstBrightnessBar != null) {
                                                                                                                        id = ViewIds.secondBrightnessBar;
                                                                                                                        CusBrightnessBar secondBrightnessBar = ViewBindings.findChildViewById(view, id);
                                                                                                                        if (secondBrightnessBar != null) {
                                                                                                                            id = ViewIds.brightnessFirstText;
                                                                                                                            AppCompatTextView brightnessFirstText = ViewBindings.findChildViewById(view, id);
                                                                                                                            if (brightnessFirstText != null) {
                                                                                                                                id = ViewIds.brightnessSecondText;
                                                                                                                                AppCompatTextView brightnessSecondText = ViewBindings.findChildViewById(view, id);
                                                                                                                                if (brightnessSecondText != null) {
                                                                                                                                    id = ViewIds.brightnessThirdText;
                                                                                                                                    AppCompatTextView brightnessThirdText = ViewBindings.findChildViewById(view, id);
                                                                                                                                    if (brightnessThirdText != null) {
                                                                                                                                        id = ViewIds.brightnessFourthText;
                                                                                                                                        AppCompatTextView brightnessFourthText = ViewBindings.findChildViewById(view, id);
                                                                                                                                        if (brightnessFourthText != null) {
                                                                                                                                            id = ViewIds.brightnessFifthText;
                                                                                                                                            AppCompatTextView brightnessFifthText = ViewBindings.findChildViewById(view, id);
                                                                                                                                            if (brightnessFifthText != null) {
                                                                                                                                                id = ViewIds.brightnessSixthText;
                                                                                                                                                AppCompatTextView brightnessSixthText = ViewBindings.findChildViewById(view, id);
                                                                                                                                                if (brightnessSixthText != null) {
                                                                                                                                                    id = ViewIds.brightnessSeventhText;
                                                                                                                                                    AppCompatTextView brightnessSeventhText = ViewBindings.findChildViewById(view, id);
                                                                                                                                                    if (brightnessSeventhText != null) {
                                                                                                                                                        id = ViewIds.brightnessEighthText;
                                                                                                                                                        AppCompatTextView brightnessEighthText = ViewBindings.findChildViewById(view, id);
                                                                                                                                                        if (brightnessEighthText != null) {
                                                                                                                                                            id = ViewIds.brightnessNinthText;
                                                                                                                                                            AppCompatTextView brightnessNinthText = ViewBindings.findChildViewById(view, id);
                                                                                                                                                            if (brightnessNinthText != null) {
                                                                                                                                                                id = ViewIds.brightnessTenthText;
                                                                                                                                                                AppCompatTextView brightnessTenthText = ViewBindings.findChildViewById(view, id);
                                                                                                                                                                if (brightnessTenthText != null) {
                                                                                                                                                                    // The root cast runs only after all 39 lookups
                                                                                                                                                                    // succeed, so a missing child is reported before a
                                                                                                                                                                    // wrong root type. A root that is not a
                                                                                                                                                                    // ConstraintLayout fails here with
                                                                                                                                                                    // ClassCastException.
                                                                                                                                                                    return new BrightnessPanelBinding(
                                                                                                                                                                            (ConstraintLayout) view,
                                                                                                                                                                            swipeLayout, brightnessFirstFrame, brightnessSecondFrame,
                                                                                                                                                                            brightnessThirdFrame, brightnessRow, brightnessFourthFrame,
                                                                                                                                                                            brightnessFifthFrame, firstGuideline, secondGuideline, thirdGuideline,
                                                                                                                                                                            brightnessFirstImage, brightnessSecondImage, brightnessThirdImage,
                                                                                                                                                                            brightnessFourthImage, brightnessFifthImage, brightnessSixthImage,
                                                                                                                                                                            brightnessSeventhImage, brightnessEighthImage, brightnessNinthImage,
                                                                                                                                                                            brightnessTenthImage,
                                                                                                                                                                            brightnessFirstGroup, brightnessSecondGroup, brightnessThirdGroup,
                                                                                                                                                                            brightnessFourthGroup, brightnessFifthGroup, brightnessSixthGroup,
                                                                                                                                                                            brightnessSeventhGroup, firstBrightnessBar, secondBrightnessBar,
                                                                                                                                                                            brightnessFirstText, brightnessSecondText, brightnessThirdText,
                                                                                                                                                                            brightnessFourthText, brightnessFifthText, brightnessSixthText,
                                                                                                                                                                            brightnessSeventhText, brightnessEighthText, brightnessNinthText,
                                                                                                                                                                            brightnessTenthText);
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
        // Reached only when some lookup returned null. getResourceName turns the numeric ID into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: " +
                view.getResources().getResourceName(id));
    }
}
