/*
 * Binds the activity_check layout, a LinearLayout root holding two buttons and two texts, to a
 * holder of typed, final references. inflate creates the tree and passes its root to bind. bind
 * checks the cancel button, continue button, message and title in that order, and throws on the
 * first one it cannot find. Otherwise it builds the holder.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class ActivityCheckBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because that is the root class of this layout; getRoot returns it with
   * that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button checkCancelButton;

  @NonNull
  public final Button checkContinueButton;

  @NonNull
  public final TextView checkMessage;

  @NonNull
  public final TextView checkTitle;

  private ActivityCheckBinding(@NonNull LinearLayout rootView, @NonNull Button checkCancelButton,
      @NonNull Button checkContinueButton, @NonNull TextView checkMessage,
      @NonNull TextView checkTitle) {
    this.rootView = rootView;
    this.checkCancelButton = checkCancelButton;
    this.checkContinueButton = checkContinueButton;
    this.checkMessage = checkMessage;
    this.checkTitle = checkTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attaching happens on the next lines and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in `id`.
    int id;
    // Each lookup assigns to its declared type, so a view of another class under a matching id
    // throws ClassCastException rather than the missing-view error.
    missingId: {
      id = R.id.check_cancel_button;
      Button checkCancelButton = rootView.findViewById(id);
      if (checkCancelButton == null) {
        break missingId;
      }

      id = R.id.check_continue_button;
      Button checkContinueButton = rootView.findViewById(id);
      if (checkContinueButton == null) {
        break missingId;
      }

      id = R.id.check_message;
      TextView checkMessage = rootView.findViewById(id);
      if (checkMessage == null) {
        break missingId;
      }

      id = R.id.check_title;
      TextView checkTitle = rootView.findViewById(id);
      if (checkTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityCheckBinding((LinearLayout) rootView, checkCancelButton,
          checkContinueButton, checkMessage, checkTitle);
    }
    // Reports the first missing view by resource name. For example, a tree without check_message
    // but with both buttons names check_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
