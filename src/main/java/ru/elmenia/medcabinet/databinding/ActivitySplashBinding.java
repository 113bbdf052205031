/*
 * Binds the splash layout's three required views: an image inside a card and a text view. inflate
 * builds the layout and passes its root to bind. bind checks each id in turn and then calls the
 * private constructor. If any view is missing, the resource name of the first missing one is
 * thrown in a NullPointerException.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import ru.elmenia.medcabinet.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView containerImage;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView5;

  /**
   * Only stores the references; bind has already checked each of them for null.
   */
  private ActivitySplashBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView containerImage, @NonNull ImageView imageView,
      @NonNull TextView textView5) {
    this.rootView = rootView;
    this.containerImage = containerImage;
    this.imageView = imageView;
    this.textView5 = textView5;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; attaching is done manually when
    // requested.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Lookups run in the order containerImage, imageView, textView5, and the first one not found
    // is reported.
    missingId: {
      id = R.id.containerImage;
      MaterialCardView containerImage = rootView.findViewById(id);
      if (containerImage == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = rootView.findViewById(id);
      if (textView5 == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new ActivitySplashBinding((RelativeLayout) rootView, containerImage, imageView,
          textView5);
    }
    // Converts the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
