/*
 * Binds the offer-detail screen: back and offer images, title, name and pay-button TextViews, a
 * WebView, two ProgressBars and a FrameLayout named loading, under a ConstraintLayout root.
 * inflate builds the tree and hands it to bind, which searches for the nine children in a fixed
 * order and stores each in a final field. Only when every lookup succeeds is a binding
 * constructed; otherwise the first missing ID is named in a NullPointerException. The binding only
 * locates views; it sets no text, listeners or WebView settings, so callers must configure these
 * themselves.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class ActivityOfferDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final ImageView offerImage;

  @NonNull
  public final TextView offerName;

  @NonNull
  public final TextView offerPayButton;

  @NonNull
  public final ProgressBar offerProgressBar;

  @NonNull
  public final TextView offerTitle;

  @NonNull
  public final WebView offerWebView;

  @NonNull
  public final ProgressBar progressBar3;

  private ActivityOfferDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull FrameLayout loading, @NonNull ImageView offerImage, @NonNull TextView offerName,
      @NonNull TextView offerPayButton, @NonNull ProgressBar offerProgressBar,
      @NonNull TextView offerTitle, @NonNull WebView offerWebView,
      @NonNull ProgressBar progressBar3) {
    this.rootView = rootView;
    this.back = back;
    this.loading = loading;
    this.offerImage = offerImage;
    this.offerName = offerName;
    this.offerPayButton = offerPayButton;
    this.offerProgressBar = offerProgressBar;
    this.offerTitle = offerTitle;
    this.offerWebView = offerWebView;
    this.progressBar3 = progressBar3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOfferDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOfferDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets parent supply layout params; attachToParent true then calls
    // addView, which throws a NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.activity_offer_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOfferDetailBinding bind(@NonNull View rootView) {
    // id is overwritten before each of the nine lookups and read only after a break, so it always
    // names the view that was not found; if offerWebView is absent, the message names
    // offerWebView, and progressBar3 is left unsearched.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.loading;
      FrameLayout loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.offerImage;
      ImageView offerImage = rootView.findViewById(id);
      if (offerImage == null) {
        break missingId;
      }

      id = R.id.offerName;
      TextView offerName = rootView.findViewById(id);
      if (offerName == null) {
        break missingId;
      }

      id = R.id.offerPayButton;
      TextView offerPayButton = rootView.findViewById(id);
      if (offerPayButton == null) {
        break missingId;
      }

      id = R.id.offerProgressBar;
      ProgressBar offerProgressBar = rootView.findViewById(id);
      if (offerProgressBar == null) {
        break missingId;
      }

      id = R.id.offerTitle;
      TextView offerTitle = rootView.findViewById(id);
      if (offerTitle == null) {
        break missingId;
      }

      id = R.id.offerWebView;
      // The lookup only fetches the WebView; no page is loaded and no settings are applied here.
      WebView offerWebView = rootView.findViewById(id);
      if (offerWebView == null) {
        break missingId;
      }

      id = R.id.progressBar3;
      ProgressBar progressBar3 = rootView.findViewById(id);
      if (progressBar3 == null) {
        break missingId;
      }

      // All nine children are checked non-null before this cast, so a root that is not a
      // ConstraintLayout fails only here, after the searches have run.
      return new ActivityOfferDetailBinding((ConstraintLayout) rootView, back, loading, offerImage,
          offerName, offerPayButton, offerProgressBar, offerTitle, offerWebView, progressBar3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
