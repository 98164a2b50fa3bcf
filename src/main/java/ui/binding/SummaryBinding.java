/*
 * Binds a summary block whose root is a RelativeLayout holding an info LinearLayout and four text
 * views, and exposes the same objects under a second set of names. bind looks up the info layout
 * and the four texts by id, throwing a NullPointerException with the first missing one's resource
 * name. The constructor stores the seven arguments and then copies five of them into the alias
 * fields, so each alias and its counterpart always point at one view.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ViewIds;

public final class SummaryBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Set by bind to the root itself, so it is the same object as rootView.
     */
    @NonNull
    public final RelativeLayout rootCopy;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView unitText;

    @NonNull
    public final TextView statusText;

    /**
     * The same views under the names the conversation screen's remaining-time row reads: the row,
     * its hours, minutes and seconds, and the redeem button.
     */
    @NonNull
    public final RelativeLayout timerLayout;

    /**
     * The constructor maps the aliases as follows: hoursText is titleText (summary_title),
     * minutesText is valueText (summary_value), secondsText is unitText (summary_unit),
     * rechargeButton is statusText (status_text), and timerLayout is rootCopy. Text set through
     * either name shows on the same view.
     */
    @NonNull
    public final TextView hoursText;

    @NonNull
    public final TextView minutesText;

    @NonNull
    public final TextView secondsText;

    /**
     * Typed as TextView because it aliases statusText; a click listener set here lands on the
     * status_text view.
     */
    @NonNull
    public final TextView rechargeButton;

    public SummaryBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rootCopy,
            @NonNull LinearLayout infoLayout, @NonNull TextView titleText,
            @NonNull TextView valueText, @NonNull TextView unitText, @NonNull TextView statusText) {
        this.rootView = rootView;
        this.rootCopy = rootCopy;
        this.infoLayout = infoLayout;
        this.titleText = titleText;
        this.valueText = valueText;
        this.unitText = unitText;
        this.statusText = statusText;
        this.timerLayout = rootCopy;
        this.hoursText = titleText;
        this.minutesText = valueText;
        this.secondsText = unitText;
        this.rechargeButton = statusText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SummaryBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // rootCopy is the root cast rather than looked up. This cast runs before any lookup,
            // so a root that is not a RelativeLayout throws ClassCastException ahead of any
            // missing-view error.
            RelativeLayout rootCopy = (RelativeLayout) rootView;

            id = ViewIds.info_layout;
            LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = ViewIds.summary_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.summary_value;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = ViewIds.summary_unit;
            TextView unitText = ViewBindings.findChildViewById(rootView, id);
            if (unitText == null) {
                break missingId;
            }

            id = ViewIds.status_text;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            return new SummaryBinding((RelativeLayout) rootView, rootCopy, infoLayout, titleText,
                    valueText, unitText, statusText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
