/*
 * Binds mine_content: a LinearLayout root with a back image, an upgrade row, a version text, four
 * text-view rows for help, privacy, connection help and settings, and an upload-log row with an
 * image. inflate creates the layout detached, adds it to a parent only when asked, and passes the
 * root to bind. bind looks up the nine children one by one, keeping the id being sought in a
 * local. It either builds the binding from all of them or throws a NullPointerException naming the
 * first absent id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for mine_content: the GO app's me page rows.
 */
public final class MineContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout layoutUpgrade;

  @NonNull
  public final TextView tvVersion;

  /**
   * layoutHelp, layoutPrivacy, layoutConnectHelp and layoutSettings are TextViews despite their
   * layout prefix, while layoutUpgrade and layoutUploadLog are LinearLayouts. The field type, not
   * the name, decides the cast in bind.
   */
  @NonNull
  public final TextView layoutHelp;

  @NonNull
  public final TextView layoutPrivacy;

  @NonNull
  public final TextView layoutConnectHelp;

  @NonNull
  public final TextView layoutSettings;

  @NonNull
  public final LinearLayout layoutUploadLog;

  @NonNull
  public final ImageView ivUploadLog;

  private MineContentBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull LinearLayout layoutUpgrade, @NonNull TextView tvVersion, @NonNull TextView layoutHelp, @NonNull TextView layoutPrivacy, @NonNull TextView layoutConnectHelp, @NonNull TextView layoutSettings, @NonNull LinearLayout layoutUploadLog, @NonNull ImageView ivUploadLog) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.layoutUpgrade = layoutUpgrade;
    this.tvVersion = tvVersion;
    this.layoutHelp = layoutHelp;
    this.layoutPrivacy = layoutPrivacy;
    this.layoutConnectHelp = layoutConnectHelp;
    this.layoutSettings = layoutSettings;
    this.layoutUploadLog = layoutUploadLog;
    this.ivUploadLog = ivUploadLog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MineContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so that inflate returns the mine_content root itself.
    // attachToParent true then adds it by hand and requires a non-null parent.
    View root = inflater.inflate(LayoutIds.mine_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineContentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // The nine lookups run in field order, and the first null breaks out with id naming that view.
    // For example, a layout lacking both layoutPrivacy and ivUploadLog reports only layoutPrivacy.
    missingId: {
      id = ViewIds.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = ViewIds.layoutUpgrade;
      LinearLayout layoutUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpgrade == null) {
        break missingId;
      }

      id = ViewIds.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = ViewIds.layoutHelp;
      TextView layoutHelp = ViewBindings.findChildViewById(rootView, id);
      if (layoutHelp == null) {
        break missingId;
      }

      id = ViewIds.layoutPrivacy;
      TextView layoutPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrivacy == null) {
        break missingId;
      }

      id = ViewIds.layoutConnectHelp;
      TextView layoutConnectHelp = ViewBindings.findChildViewById(rootView, id);
      if (layoutConnectHelp == null) {
        break missingId;
      }

      id = ViewIds.layoutSettings;
      TextView layoutSettings = ViewBindings.findChildViewById(rootView, id);
      if (layoutSettings == null) {
        break missingId;
      }

      id = ViewIds.layoutUploadLog;
      LinearLayout layoutUploadLog = ViewBindings.findChildViewById(rootView, id);
      if (layoutUploadLog == null) {
        break missingId;
      }

      id = ViewIds.ivUploadLog;
      ImageView ivUploadLog = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadLog == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all nine lookups succeed. A root of another type
      // therefore fails with ClassCastException, not with the missing-view message.
      return new MineContentBinding((LinearLayout) rootView, ivBack, layoutUpgrade, tvVersion, layoutHelp, layoutPrivacy, layoutConnectHelp, layoutSettings, layoutUploadLog, ivUploadLog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
