/*
 * Inflates or wraps layout_go2_container_menu and exposes thirty-six views under a LinearLayout
 * root: eighteen ImageViews, nine RelativeLayouts and nine TextViews. The inflate overloads end in
 * bind, which looks up every view by id in the same order as the fields are declared and passes
 * them positionally to the private constructor. A single missing id makes bind throw a
 * NullPointerException naming that id. Views in the layout that no field names are ignored, but
 * removing or renaming any of the thirty-six bound ids makes every call to bind or inflate fail.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for layout_go2_container_menu: the drawer rows. Each row (rl*) holds an icon, a label and
 * an arrow; the about row also shows the version, the upload row a spinner.
 */
public final class LayoutGo2ContainerMenuBinding implements ViewBinding {
  /**
   * The view given to bind, kept as LinearLayout after the cast; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * ivAboutApp, tvAboutApp and rlAboutApp share a name, as do the BingDevice, GlassesSetting,
   * PermissionManage, Privacy, UploadLog and UserAgreement sets; each of these also has an
   * ImageView ending in More.
   */
  @NonNull
  public final ImageView ivAboutApp;

  /**
   * The eight ImageViews ending in More are separate required views, each with its own id; none is
   * derived from its base ImageView or row.
   */
  @NonNull
  public final ImageView ivAboutAppMore;

  @NonNull
  public final ImageView ivBingDevice;

  @NonNull
  public final ImageView ivBingDeviceMore;

  /**
   * ivCloseNotification has no row, label or More image with a matching name.
   */
  @NonNull
  public final ImageView ivCloseNotification;

  @NonNull
  public final ImageView ivGlassesSetting;

  @NonNull
  public final ImageView ivGlassesSettingMore;

  @NonNull
  public final ImageView ivPermissionManage;

  @NonNull
  public final ImageView ivPermissionManageMore;

  @NonNull
  public final ImageView ivPrivacy;

  @NonNull
  public final ImageView ivPrivacyMore;

  /**
   * ivProductManual, ivProductManualMore and tvProductManual have no RelativeLayout of the same
   * name among the nine rl fields.
   */
  @NonNull
  public final ImageView ivProductManual;

  @NonNull
  public final ImageView ivProductManualMore;

  @NonNull
  public final ImageView ivUploadLog;

  /**
   * ivUploadLogLoading is a third ImageView for the UploadLog name, beside ivUploadLog and
   * ivUploadLogMore.
   */
  @NonNull
  public final ImageView ivUploadLogLoading;

  @NonNull
  public final ImageView ivUploadLogMore;

  @NonNull
  public final ImageView ivUserAgreement;

  @NonNull
  public final ImageView ivUserAgreementMore;

  /**
   * Nine RelativeLayouts; rlContactUs and rlUserManual have no ImageView or TextView field with
   * the same name.
   */
  @NonNull
  public final RelativeLayout rlAboutApp;

  @NonNull
  public final RelativeLayout rlBingDevice;

  @NonNull
  public final RelativeLayout rlContactUs;

  @NonNull
  public final RelativeLayout rlGlassesSetting;

  @NonNull
  public final RelativeLayout rlPermissionManage;

  @NonNull
  public final RelativeLayout rlPrivacy;

  @NonNull
  public final RelativeLayout rlUploadLog;

  @NonNull
  public final RelativeLayout rlUserAgreement;

  @NonNull
  public final RelativeLayout rlUserManual;

  /**
   * tvAboutApp starts the nine TextViews; eight share a name with an ImageView, and tvVersion
   * stands apart.
   */
  @NonNull
  public final TextView tvAboutApp;

  @NonNull
  public final TextView tvBingDevice;

  @NonNull
  public final TextView tvGlassesSetting;

  @NonNull
  public final TextView tvPermissionManage;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvProductManual;

  @NonNull
  public final TextView tvUploadLog;

  @NonNull
  public final TextView tvUserAgreement;

  @NonNull
  public final TextView tvVersion;

  /**
   * Thirty-six view parameters in the same order as the fields; bind passes its locals
   * positionally, so swapping two arguments of the same type would compile and silently exchange
   * the fields.
   */
  private LayoutGo2ContainerMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAboutApp,
      @NonNull ImageView ivAboutAppMore,
      @NonNull ImageView ivBingDevice,
      @NonNull ImageView ivBingDeviceMore,
      @NonNull ImageView ivCloseNotification,
      @NonNull ImageView ivGlassesSetting,
      @NonNull ImageView ivGlassesSettingMore,
      @NonNull ImageView ivPermissionManage,
      @NonNull ImageView ivPermissionManageMore,
      @NonNull ImageView ivPrivacy,
      @NonNull ImageView ivPrivacyMore,
      @NonNull ImageView ivProductManual,
      @NonNull ImageView ivProductManualMore,
      @NonNull ImageView ivUploadLog,
      @NonNull ImageView ivUploadLogLoading,
      @NonNull ImageView ivUploadLogMore,
      @NonNull ImageView ivUserAgreement,
      @NonNull ImageView ivUserAgreementMore,
      @NonNull RelativeLayout rlAboutApp,
      @NonNull RelativeLayout rlBingDevice,
      @NonNull RelativeLayout rlContactUs,
      @NonNull RelativeLayout rlGlassesSetting,
      @NonNull RelativeLayout rlPermissionManage,
      @NonNull RelativeLayout rlPrivacy,
      @NonNull RelativeLayout rlUploadLog,
      @NonNull RelativeLayout rlUserAgreement,
      @NonNull RelativeLayout rlUserManual,
      @NonNull TextView tvAboutApp,
      @NonNull TextView tvBingDevice,
      @NonNull TextView tvGlassesSetting,
      @NonNull TextView tvPermissionManage,
      @NonNull TextView tvPrivacy,
      @NonNull TextView tvProductManual,
      @NonNull TextView tvUploadLog,
      @NonNull TextView tvUserAgreement,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.ivAboutApp = ivAboutApp;
    this.ivAboutAppMore = ivAboutAppMore;
    this.ivBingDevice = ivBingDevice;
    this.ivBingDeviceMore = ivBingDeviceMore;
    this.ivCloseNotification = ivCloseNotification;
    this.ivGlassesSetting = ivGlassesSetting;
    this.ivGlassesSettingMore = ivGlassesSettingMore;
    this.ivPermissionManage = ivPermissionManage;
    this.ivPermissionManageMore = ivPermissionManageMore;
    this.ivPrivacy = ivPrivacy;
    this.ivPrivacyMore = ivPrivacyMore;
    this.ivProductManual = ivProductManual;
    this.ivProductManualMore = ivProductManualMore;
    this.ivUploadLog = ivUploadLog;
    this.ivUploadLogLoading = ivUploadLogLoading;
    this.ivUploadLogMore = ivUploadLogMore;
    this.ivUserAgreement = ivUserAgreement;
    this.ivUserAgreementMore = ivUserAgreementMore;
    this.rlAboutApp = rlAboutApp;
    this.rlBingDevice = rlBingDevice;
    this.rlContactUs = rlContactUs;
    this.rlGlassesSetting = rlGlassesSetting;
    this.rlPermissionManage = rlPermissionManage;
    this.rlPrivacy = rlPrivacy;
    this.rlUploadLog = rlUploadLog;
    this.rlUserAgreement = rlUserAgreement;
    this.rlUserManual = rlUserManual;
    this.tvAboutApp = tvAboutApp;
    this.tvBingDevice = tvBingDevice;
    this.tvGlassesSetting = tvGlassesSetting;
    this.tvPermissionManage = tvPermissionManage;
    this.tvPrivacy = tvPrivacy;
    this.tvProductManual = tvProductManual;
    this.tvUploadLog = tvUploadLog;
    this.tvUserAgreement = tvUserAgreement;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind received, not a child found by id.
    return rootView;
  }

  @NonNull
  public static LayoutGo2ContainerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: null parent and no attach, leaving the root without parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because addView is called on it.
   */
  @NonNull
  public static LayoutGo2ContainerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is this layout's own LinearLayout, which is what
    // bind casts.
    View root = inflater.inflate(LayoutIds.layout_go2_container_menu, parent, false);
    if (attachToParent) {
      // The view is added to parent before bind runs, so if bind then throws, parent already holds
      // the inflated view.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGo2ContainerMenuBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // All thirty-six lookups share id; whichever returns null first decides the message, and later
    // views are not looked up.
    missingId: {
      // The ImageViews are checked first, alphabetically, then the RelativeLayouts, then the
      // TextViews.
      id = ViewIds.ivAboutApp;
      ImageView ivAboutApp = ViewBindings.findChildViewById(rootView, id);
      if (ivAboutApp == null) {
        break missingId;
      }

      id = ViewIds.ivAboutAppMore;
      ImageView ivAboutAppMore = ViewBindings.findChildViewById(rootView, id);
      if (ivAboutAppMore == null) {
        break missingId;
      }

      id = ViewIds.ivBingDevice;
      ImageView ivBingDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivBingDevice == null) {
        break missingId;
      }

      id = ViewIds.ivBingDeviceMore;
      ImageView ivBingDeviceMore = ViewBindings.findChildViewById(rootView, id);
      if (ivBingDeviceMore == null) {
        break missingId;
      }

      id = ViewIds.ivCloseNotification;
      ImageView ivCloseNotification = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseNotification == null) {
        break missingId;
      }

      id = ViewIds.ivGlassesSetting;
      ImageView ivGlassesSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivGlassesSetting == null) {
        break missingId;
      }

      id = ViewIds.ivGlassesSettingMore;
      ImageView ivGlassesSettingMore = ViewBindings.findChildViewById(rootView, id);
      if (ivGlassesSettingMore == null) {
        break missingId;
      }

      id = ViewIds.ivPermissionManage;
      ImageView ivPermissionManage = ViewBindings.findChildViewById(rootView, id);
      if (ivPermissionManage == null) {
        break missingId;
      }

      id = ViewIds.ivPermissionManageMore;
      ImageView ivPermissionManageMore = ViewBindings.findChildViewById(rootView, id);
      if (ivPermissionManageMore == null) {
        break missingId;
      }

      // Each lookup repeats the same three steps: set id, search from rootView, break on null; a
      // new view must follow that pattern so id is set before its search.
      id = ViewIds.ivPrivacy;
      ImageView ivPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivacy == null) {
        break missingId;
      }

      id = ViewIds.ivPrivacyMore;
      ImageView ivPrivacyMore = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivacyMore == null) {
        break missingId;
      }

      id = ViewIds.ivProductManual;
      ImageView ivProductManual = ViewBindings.findChildViewById(rootView, id);
      if (ivProductManual == null) {
        break missingId;
      }

      id = ViewIds.ivProductManualMore;
      ImageView ivProductManualMore = ViewBindings.findChildViewById(rootView, id);
      if (ivProductManualMore == null) {
        break missingId;
      }

      id = ViewIds.ivUploadLog;
      ImageView ivUploadLog = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadLog == null) {
        break missingId;
      }

      // bind only reads views; it sets no property of this or any other view.
      id = ViewIds.ivUploadLogLoading;
      ImageView ivUploadLogLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadLogLoading == null) {
        break missingId;
      }

      id = ViewIds.ivUploadLogMore;
      ImageView ivUploadLogMore = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadLogMore == null) {
        break missingId;
      }

      id = ViewIds.ivUserAgreement;
      ImageView ivUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAgreement == null) {
        break missingId;
      }

      id = ViewIds.ivUserAgreementMore;
      ImageView ivUserAgreementMore = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAgreementMore == null) {
        break missingId;
      }

      // Row lookups start from rootView like the others, so a view counts as found wherever it
      // sits under the root, not only inside its row.
      id = ViewIds.rlAboutApp;
      RelativeLayout rlAboutApp = ViewBindings.findChildViewById(rootView, id);
      if (rlAboutApp == null) {
        break missingId;
      }

      id = ViewIds.rlBingDevice;
      RelativeLayout rlBingDevice = ViewBindings.findChildViewById(rootView, id);
      if (rlBingDevice == null) {
        break missingId;
      }

      // rlContactUs is required like every other row; a layout without it fails here even though
      // no icon or label is bound for it.
      id = ViewIds.rlContactUs;
      RelativeLayout rlContactUs = ViewBindings.findChildViewById(rootView, id);
      if (rlContactUs == null) {
        break missingId;
      }

      id = ViewIds.rlGlassesSetting;
      RelativeLayout rlGlassesSetting = ViewBindings.findChildViewById(rootView, id);
      if (rlGlassesSetting == null) {
        break missingId;
      }

      id = ViewIds.rlPermissionManage;
      RelativeLayout rlPermissionManage = ViewBindings.findChildViewById(rootView, id);
      if (rlPermissionManage == null) {
        break missingId;
      }

      id = ViewIds.rlPrivacy;
      RelativeLayout rlPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (rlPrivacy == null) {
        break missingId;
      }

      // bind stores references only, so any grouping of the UploadLog views is done by the caller.
      id = ViewIds.rlUploadLog;
      RelativeLayout rlUploadLog = ViewBindings.findChildViewById(rootView, id);
      if (rlUploadLog == null) {
        break missingId;
      }

      id = ViewIds.rlUserAgreement;
      RelativeLayout rlUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (rlUserAgreement == null) {
        break missingId;
      }

      id = ViewIds.rlUserManual;
      RelativeLayout rlUserManual = ViewBindings.findChildViewById(rootView, id);
      if (rlUserManual == null) {
        break missingId;
      }

      // From here the TextViews; a failure at this point means all eighteen ImageViews and nine
      // RelativeLayouts were found.
      id = ViewIds.tvAboutApp;
      TextView tvAboutApp = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutApp == null) {
        break missingId;
      }

      id = ViewIds.tvBingDevice;
      TextView tvBingDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvBingDevice == null) {
        break missingId;
      }

      id = ViewIds.tvGlassesSetting;
      TextView tvGlassesSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvGlassesSetting == null) {
        break missingId;
      }

      id = ViewIds.tvPermissionManage;
      TextView tvPermissionManage = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionManage == null) {
        break missingId;
      }

      id = ViewIds.tvPrivacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = ViewIds.tvProductManual;
      TextView tvProductManual = ViewBindings.findChildViewById(rootView, id);
      if (tvProductManual == null) {
        break missingId;
      }

      id = ViewIds.tvUploadLog;
      TextView tvUploadLog = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadLog == null) {
        break missingId;
      }

      id = ViewIds.tvUserAgreement;
      TextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      // Last lookup: an exception naming tvVersion means the other thirty-five views were all
      // present.
      id = ViewIds.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Root cast to LinearLayout happens only after every lookup passed; a root of any other type
      // throws ClassCastException instead of the missing-view exception.
      return new LayoutGo2ContainerMenuBinding((LinearLayout) rootView, ivAboutApp, ivAboutAppMore, ivBingDevice, ivBingDeviceMore, ivCloseNotification, ivGlassesSetting, ivGlassesSettingMore, ivPermissionManage, ivPermissionManageMore, ivPrivacy, ivPrivacyMore, ivProductManual, ivProductManualMore, ivUploadLog, ivUploadLogLoading, ivUploadLogMore, ivUserAgreement, ivUserAgreementMore, rlAboutApp, rlBingDevice, rlContactUs, rlGlassesSetting, rlPermissionManage, rlPrivacy, rlUploadLog, rlUserAgreement, rlUserManual, tvAboutApp, tvBingDevice, tvGlassesSetting, tvPermissionManage, tvPrivacy, tvProductManual, tvUploadLog, tvUserAgreement, tvVersion);
    }
    // Example: a layout lacking both ivPrivacy and tvVersion reports only ivPrivacy, since its
    // lookup comes first and breaks out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception propagates out of both inflate overloads too, so callers of inflate see the
    // same failure.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
