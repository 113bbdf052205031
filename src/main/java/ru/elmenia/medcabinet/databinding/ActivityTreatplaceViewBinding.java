/*
 * Binds the treatment-place view layout: title and name texts, a download label, a progress bar, a
 * WebView and the included toolbar. inflate builds the layout and calls bind. bind checks each
 * child by id. It does not look up linearLayout2 but uses the root itself, so that field and
 * getRoot return the same object. The first missing id raises a NullPointerException carrying its
 * resource name.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class ActivityTreatplaceViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView downloadOrder;

  /**
   * Same object as rootView; changes made through either reference affect one view.
   */
  @NonNull
  public final ConstraintLayout linearLayout2;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView textPName;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  @NonNull
  public final WebView webview;

  /**
   * Receives the root twice, once as rootView and once as linearLayout2.
   */
  private ActivityTreatplaceViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView downloadOrder, @NonNull ConstraintLayout linearLayout2,
      @NonNull ProgressBar progress, @NonNull TextView textPName, @NonNull TextView textTitle,
      @NonNull LayoutToolbarBinding toolbarLayout, @NonNull WebView webview) {
    this.rootView = rootView;
    this.downloadOrder = downloadOrder;
    this.linearLayout2 = linearLayout2;
    this.progress = progress;
    this.textPName = textPName;
    this.textTitle = textTitle;
    this.toolbarLayout = toolbarLayout;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTreatplaceViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTreatplaceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent for layout params but not attached; attaching happens below only
    // when asked, and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_treatplace_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTreatplaceViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Checked in this order; the first id not found is the one reported.
    missingId: {
      id = R.id.downloadOrder;
      TextView downloadOrder = rootView.findViewById(id);
      if (downloadOrder == null) {
        break missingId;
      }

      // The root layout itself is the linearLayout2 view.
      ConstraintLayout linearLayout2 = (ConstraintLayout) rootView;

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.textPName;
      TextView textPName = rootView.findViewById(id);
      if (textPName == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Bound right after its lookup, so toolbar binding errors arise before the WebView check.
      LayoutToolbarBinding binding_toolbarLayout = LayoutToolbarBinding.bind(toolbarLayout);

      id = R.id.webview;
      WebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      // Passes the root both as itself and as linearLayout2; the cast would already have failed
      // above if the root were not a ConstraintLayout.
      return new ActivityTreatplaceViewBinding((ConstraintLayout) rootView, downloadOrder,
          linearLayout2, progress, textPName, textTitle, binding_toolbarLayout, webview);
    }
    // id names the view whose lookup failed, resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
