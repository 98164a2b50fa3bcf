/*
 * Wraps the community_tutorials_page layout: a FrameLayout root with a FrameLayout content area, a
 * RecyclerView and an error TextView. inflate builds the view tree and hands it to bind. bind
 * looks the three views up in order and returns a binding only when all of them are present.
 * FragmentCommunityBinding also calls bind directly on an already inflated page view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.LayoutIds;
import res.ViewIds;

/**
 * Binding for community_tutorials_page: tutorials page: the list, or the error text when loading failed.
 */
public final class CommunityTutorialsPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final RecyclerView rvTutorial;

  @NonNull
  public final TextView layoutError;

  private CommunityTutorialsPageBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content, @NonNull RecyclerView rvTutorial, @NonNull TextView layoutError) {
    this.rootView = rootView;
    this.content = content;
    this.rvTutorial = rvTutorial;
    this.layoutError = layoutError;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityTutorialsPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityTutorialsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. Attaching is done by the
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.community_tutorials_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityTutorialsPageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one is named in the exception below.
    int id;
    // Lookups run content, then rvTutorial, then layoutError. id is reassigned before each one, so
    // when several views are missing the exception names the first in this order.
    missingId: {
      id = ViewIds.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = ViewIds.rvTutorial;
      RecyclerView rvTutorial = ViewBindings.findChildViewById(rootView, id);
      if (rvTutorial == null) {
        break missingId;
      }

      id = ViewIds.layoutError;
      TextView layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }

      // The cast means bind accepts only a FrameLayout root view.
      return new CommunityTutorialsPageBinding((FrameLayout) rootView, content, rvTutorial, layoutError);
    }
    // getResourceName turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
