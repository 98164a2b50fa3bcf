/*
 * Holds typed references to a bar-chart screen's views: a root ConstraintLayout, the chart, three
 * section layouts and seven text views. The static bind method looks each view up by id under a
 * given root. It stops at the first view that is absent and throws with that id's resource name;
 * otherwise it passes all of them to the constructor. The constructor only stores its arguments,
 * so every field is final and set once, and callers reach the root through getRoot.
 */
package ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.BarChart;

import res.ViewIds;

public final class ChartBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final BarChart chart;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final ConstraintLayout bodyLayout;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView unitText;

    @NonNull
    public final TextView minText;

    @NonNull
    public final TextView maxText;

    @NonNull
    public final TextView averageText;

    @NonNull
    public final TextView totalText;

    /**
     * Stores each argument unchanged and does no lookup or null check of its own, so callers that
     * build a binding directly, rather than through bind, must supply non-null views themselves.
     */
    public ChartBinding(@NonNull ConstraintLayout rootView, @NonNull BarChart chart,
            @NonNull ConstraintLayout headerLayout, @NonNull ConstraintLayout bodyLayout,
            @NonNull ConstraintLayout footerLayout, @NonNull TextView valueText,
            @NonNull TextView labelText, @NonNull TextView unitText, @NonNull TextView minText,
            @NonNull TextView maxText, @NonNull TextView averageText, @NonNull TextView totalText) {
        this.rootView = rootView;
        this.chart = chart;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.footerLayout = footerLayout;
        this.valueText = valueText;
        this.labelText = labelText;
        this.unitText = unitText;
        this.minText = minText;
        this.maxText = maxText;
        this.averageText = averageText;
        this.totalText = totalText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Requires rootView to be a ConstraintLayout, since it is cast for both the root and
     * footerLayout; any other type throws ClassCastException once the lookups reach that cast.
     */
    @NonNull
    public static ChartBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Each step sets id before its lookup, so when a view is null the break leaves id
            // holding exactly that view's id for the message below. Lookups run in field order, so
            // only the first missing view is reported even if several are absent.
            id = ViewIds.chart;
            BarChart chart = ViewBindings.findChildViewById(rootView, id);
            if (chart == null) {
                break missingId;
            }

            id = ViewIds.header_layout;
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = ViewIds.body_layout;
            ConstraintLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
            if (bodyLayout == null) {
                break missingId;
            }

            // footerLayout is not searched for: it is the root view itself, so footerLayout and
            // rootView refer to the same object.
            ConstraintLayout footerLayout = (ConstraintLayout) rootView;

            id = ViewIds.value_text;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = ViewIds.label_text;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = ViewIds.unit_text;
            TextView unitText = ViewBindings.findChildViewById(rootView, id);
            if (unitText == null) {
                break missingId;
            }

            id = ViewIds.min_text;
            TextView minText = ViewBindings.findChildViewById(rootView, id);
            if (minText == null) {
                break missingId;
            }

            id = ViewIds.max_text;
            TextView maxText = ViewBindings.findChildViewById(rootView, id);
            if (maxText == null) {
                break missingId;
            }

            id = ViewIds.average_text;
            TextView averageText = ViewBindings.findChildViewById(rootView, id);
            if (averageText == null) {
                break missingId;
            }

            id = ViewIds.total_text;
            TextView totalText = ViewBindings.findChildViewById(rootView, id);
            if (totalText == null) {
                break missingId;
            }

            return new ChartBinding((ConstraintLayout) rootView, chart, headerLayout, bodyLayout,
                    footerLayout, valueText, labelText, unitText, minText, maxText, averageText,
                    totalText);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so a missing
        // value_text is reported by name rather than as a raw integer. It throws
        // Resources.NotFoundException if the id is unknown to the root's resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
