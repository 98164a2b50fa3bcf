/*
 * Binds the activity_main layout as a settings screen: a ConstraintLayout root with header and
 * content sections, nine icons, a section list, a scroll view, two frames, four setting rows, two
 * CusBrightnessBar controls and eleven text views. inflate builds the tree and hands its root to
 * bind. bind looks up each required child by id in field order and throws a NullPointerException
 * naming the first that is absent. When all are found, the constructor stores them and then makes
 * one more lookup of its own for iconBilingual, which bind never checks.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorlania.inmolife.module_gosdevice.views.CusBrightnessBar;

import res.LayoutIds;
import res.ViewIds;

public final class SettingsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Not a separate child: bind passes the root itself, so this is the same object as rootView.
     */
    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final ImageView iconBack;

    /**
     * Resolved from the generic icon id rather than a home-specific one, so whichever view under
     * this root carries that id is the one bound here.
     */
    @NonNull
    public final ImageView iconHome;

    @NonNull
    public final ImageView iconWifi;

    @NonNull
    public final ImageView iconBattery;

    @NonNull
    public final ImageView iconSound;

    @NonNull
    public final ImageView iconLight;

    @NonNull
    public final ImageView iconLock;

    @NonNull
    public final ImageView iconPower;

    @NonNull
    public final ImageView iconReset;

    @NonNull
    public final LinearLayout sectionList;

    @NonNull
    public final NestedScrollView scrollView;

    /**
     * overlayFrame and panelFrame are both FrameLayout, told apart only by the overlay_frame and
     * panel_frame ids.
     */
    @NonNull
    public final FrameLayout overlayFrame;

    @NonNull
    public final RelativeLayout rowBrightness;

    @NonNull
    public final RelativeLayout rowVolume;

    @NonNull
    public final RelativeLayout rowTimer;

    @NonNull
    public final RelativeLayout rowSchedule;

    @NonNull
    public final FrameLayout panelFrame;

    /**
     * brightnessBar and volumeBar share the CusBrightnessBar type and differ only by the id each
     * is found under.
     */
    @NonNull
    public final CusBrightnessBar brightnessBar;

    @NonNull
    public final CusBrightnessBar volumeBar;

    /**
     * titleText, valueText and labelText come from the settings_title, settings_value and
     * settings_label ids, while the time, date and status texts use ids without that prefix.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView dateText;

    /**
     * The five status texts from battery to power pair with the icons of the same name by naming
     * only; nothing in the binding links an icon to its text.
     */
    @NonNull
    public final TextView batteryText;

    @NonNull
    public final TextView wifiText;

    @NonNull
    public final TextView soundText;

    @NonNull
    public final TextView lightText;

    @NonNull
    public final TextView lockText;

    @NonNull
    public final TextView powerText;

    /** The anchor of the bilingual-subtitle options, beside their button. */
    public final ImageView iconBilingual;

    /**
     * Stores the 34 views it is given without checks, then fills iconBilingual by its own search.
     * Callers that build a binding directly, rather than via bind, must pass non-null views.
     */
    public SettingsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout headerLayout, @NonNull ConstraintLayout contentLayout,
            @NonNull ConstraintLayout footerLayout, @NonNull ImageView iconBack,
            @NonNull ImageView iconHome, @NonNull ImageView iconWifi,
            @NonNull ImageView iconBattery, @NonNull ImageView iconSound,
            @NonNull ImageView iconLight, @NonNull ImageView iconLock,
            @NonNull ImageView iconPower, @NonNull ImageView iconReset,
            @NonNull LinearLayout sectionList, @NonNull NestedScrollView scrollView,
            @NonNull FrameLayout overlayFrame, @NonNull RelativeLayout rowBrightness,
            @NonNull RelativeLayout rowVolume, @NonNull RelativeLayout rowTimer,
            @NonNull RelativeLayout rowSchedule, @NonNull FrameLayout panelFrame,
            @NonNull CusBrightnessBar brightnessBar, @NonNull CusBrightnessBar volumeBar,
            @NonNull TextView titleText, @NonNull TextView valueText,
            @NonNull TextView labelText, @NonNull TextView timeText, @NonNull TextView dateText,
            @NonNull TextView batteryText, @NonNull TextView wifiText, @NonNull TextView soundText,
            @NonNull TextView lightText, @NonNull TextView lockText, @NonNull TextView powerText) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.iconBack = iconBack;
        this.iconHome = iconHome;
        this.iconWifi = iconWifi;
        this.iconBattery = iconBattery;
        this.iconSound = iconSound;
        this.iconLight = iconLight;
        this.iconLock = iconLock;
        this.iconPower = iconPower;
        this.iconReset = iconReset;
        this.sectionList = sectionList;
        this.scrollView = scrollView;
        this.overlayFrame = overlayFrame;
        this.rowBrightness = rowBrightness;
        this.rowVolume = rowVolume;
        this.rowTimer = rowTimer;
        this.rowSchedule = rowSchedule;
        this.panelFrame = panelFrame;
        this.brightnessBar = brightnessBar;
        this.volumeBar = volumeBar;
        this.titleText = titleText;
        this.valueText = valueText;
        this.labelText = labelText;
        this.timeText = timeText;
        this.dateText = dateText;
        this.batteryText = batteryText;
        this.wifiText = wifiText;
        this.soundText = soundText;
        this.lightText = lightText;
        this.lockText = lockText;
        this.powerText = powerText;
        // Runs after rootView is assigned and is the only lookup outside bind. findViewById
        // returns null when no view has icon_bilingual, and the field carries no @NonNull, so
        // callers must check it before use.
        this.iconBilingual = rootView.findViewById(ViewIds.icon_bilingual);
    }

    /**
     * Returns the same object as footerLayout, since bind passes the root for both.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent: the root is neither attached nor given layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed so the inflater never attaches the view itself; addView does that when
        // asked, which needs a non-null parent.
        View root = inflater.inflate(LayoutIds.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Expects the root of the activity_main tree or an equivalent ConstraintLayout. All 32 child
     * lookups must succeed; only iconBilingual, found later by the constructor, may be absent.
     */
    @NonNull
    public static SettingsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Each id is assigned before its lookup so that a break leaves the failing id in
            // place. The order here fixes which view is named when several are missing: if both
            // icon_back and power_text are absent, only icon_back is reported.
            id = ViewIds.settings_header;
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = ViewIds.settings_content;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // The root stands in as footerLayout without a lookup. A root that is not a
            // ConstraintLayout throws ClassCastException here, after the two section lookups have
            // passed.
            ConstraintLayout footerLayout = (ConstraintLayout) rootView;

            id = ViewIds.icon_back;
            ImageView iconBack = ViewBindings.findChildViewById(rootView, id);
            if (iconBack == null) {
                break missingId;
            }

            id = ViewIds.icon;
            ImageView iconHome = ViewBindings.findChildViewById(rootView, id);
            if (iconHome == null) {
                break missingId;
            }

            id = ViewIds.icon_wifi;
            ImageView iconWifi = ViewBindings.findChildViewById(rootView, id);
            if (iconWifi == null) {
                break missingId;
            }

            id = ViewIds.icon_battery;
            ImageView iconBattery = ViewBindings.findChildViewById(rootView, id);
            if (iconBattery == null) {
                break missingId;
            }

            id = ViewIds.icon_sound;
            ImageView iconSound = ViewBindings.findChildViewById(rootView, id);
            if (iconSound == null) {
                break missingId;
            }

            id = ViewIds.icon_light;
            ImageView iconLight = ViewBindings.findChildViewById(rootView, id);
            if (iconLight == null) {
                break missingId;
            }

            id = ViewIds.icon_lock;
            ImageView iconLock = ViewBindings.findChildViewById(rootView, id);
            if (iconLock == null) {
                break missingId;
            }

            id = ViewIds.icon_power;
            ImageView iconPower = ViewBindings.findChildViewById(rootView, id);
            if (iconPower == null) {
                break missingId;
            }

            id = ViewIds.icon_reset;
            ImageView iconReset = ViewBindings.findChildViewById(rootView, id);
            if (iconReset == null) {
                break missingId;
            }

            // sectionList is a LinearLayout and scrollView a NestedScrollView; each is located by
            // id under the root, regardless of whether one contains the other.
            id = ViewIds.section_list;
            LinearLayout sectionList = ViewBindings.findChildViewById(rootView, id);
            if (sectionList == null) {
                break missingId;
            }

            id = ViewIds.scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = ViewIds.overlay_frame;
            FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, id);
            if (overlayFrame == null) {
                break missingId;
            }

            // The four rows are all RelativeLayout; a view with one of these ids but another type
            // fails with ClassCastException at the assignment rather than being treated as
            // missing.
            id = ViewIds.row_brightness;
            RelativeLayout rowBrightness = ViewBindings.findChildViewById(rootView, id);
            if (rowBrightness == null) {
                break missingId;
            }

            id = ViewIds.row_volume;
            RelativeLayout rowVolume = ViewBindings.findChildViewById(rootView, id);
            if (rowVolume == null) {
                break missingId;
            }

            id = ViewIds.row_timer;
            RelativeLayout rowTimer = ViewBindings.findChildViewById(rootView, id);
            if (rowTimer == null) {
                break missingId;
            }

            id = ViewIds.row_schedule;
            RelativeLayout rowSchedule = ViewBindings.findChildViewById(rootView, id);
            if (rowSchedule == null) {
                break missingId;
            }

            id = ViewIds.panel_frame;
            FrameLayout panelFrame = ViewBindings.findChildViewById(rootView, id);
            if (panelFrame == null) {
                break missingId;
            }

            id = ViewIds.brightness_bar;
            CusBrightnessBar brightnessBar = ViewBindings.findChildViewById(rootView, id);
            if (brightnessBar == null) {
                break missingId;
            }

            id = ViewIds.volume_bar;
            CusBrightnessBar volumeBar = ViewBindings.findChildViewById(rootView, id);
            if (volumeBar == null) {
                break missingId;
            }

            id = ViewIds.settings_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.settings_value;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = ViewIds.settings_label;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = ViewIds.time_text;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = ViewIds.date_text;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = ViewIds.battery_text;
            TextView batteryText = ViewBindings.findChildViewById(rootView, id);
            if (batteryText == null) {
                break missingId;
            }

            id = ViewIds.wifi_text;
            TextView wifiText = ViewBindings.findChildViewById(rootView, id);
            if (wifiText == null) {
                break missingId;
            }

            id = ViewIds.sound_text;
            TextView soundText = ViewBindings.findChildViewById(rootView, id);
            if (soundText == null) {
                break missingId;
            }

            id = ViewIds.light_text;
            TextView lightText = ViewBindings.findChildViewById(rootView, id);
            if (lightText == null) {
                break missingId;
            }

            id = ViewIds.lock_text;
            TextView lockText = ViewBindings.findChildViewById(rootView, id);
            if (lockText == null) {
                break missingId;
            }

            id = ViewIds.power_text;
            TextView powerText = ViewBindings.findChildViewById(rootView, id);
            if (powerText == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order exactly. Many share a type, so
            // swapping two of the same type would still compile while binding the wrong views.
            return new SettingsBinding((ConstraintLayout) rootView, headerLayout, contentLayout,
                    footerLayout, iconBack, iconHome, iconWifi, iconBattery, iconSound, iconLight,
                    iconLock, iconPower, iconReset, sectionList, scrollView, overlayFrame,
                    rowBrightness, rowVolume, rowTimer, rowSchedule, panelFrame, brightnessBar,
                    volumeBar, titleText, valueText, labelText, timeText, dateText, batteryText,
                    wifiText, soundText, lightText, lockText, powerText);
        }
        // getResourceName turns the stored id into a package:type/entry string for the message,
        // and throws Resources.NotFoundException if the id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
