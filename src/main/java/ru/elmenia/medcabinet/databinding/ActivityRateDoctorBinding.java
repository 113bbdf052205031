/*
 * Binds the doctor-rating layout: a comment field, several text views used as titles, name, close
 * and send controls, and a frame for the rating widget. inflate creates the layout under an
 * optional parent and passes the root to bind. bind resolves all nine views by ID before
 * constructing the object, so a partial binding is never returned. Any missing view raises a
 * NullPointerException naming that view.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class ActivityRateDoctorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText addCommentEditText;

  @NonNull
  public final TextView leaveCommentText;

  @NonNull
  public final TextView rateChooseTitle;

  /**
   * Held as a TextView, so only TextView members are available through this field without a cast;
   * the same holds for rateSendButton.
   */
  @NonNull
  public final TextView rateClose;

  @NonNull
  public final TextView rateDoctorName;

  @NonNull
  public final TextView rateDoctorTitle;

  @NonNull
  public final TextView rateSendButton;

  @NonNull
  public final TextView rateTitle;

  /**
   * Container for the rating control. Only the FrameLayout itself is bound here, not its children.
   */
  @NonNull
  public final FrameLayout ratingFrameLayout;

  /**
   * Private; every argument reaching it has passed a null check in bind.
   */
  private ActivityRateDoctorBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText addCommentEditText, @NonNull TextView leaveCommentText,
      @NonNull TextView rateChooseTitle, @NonNull TextView rateClose,
      @NonNull TextView rateDoctorName, @NonNull TextView rateDoctorTitle,
      @NonNull TextView rateSendButton, @NonNull TextView rateTitle,
      @NonNull FrameLayout ratingFrameLayout) {
    this.rootView = rootView;
    this.addCommentEditText = addCommentEditText;
    this.leaveCommentText = leaveCommentText;
    this.rateChooseTitle = rateChooseTitle;
    this.rateClose = rateClose;
    this.rateDoctorName = rateDoctorName;
    this.rateDoctorTitle = rateDoctorTitle;
    this.rateSendButton = rateSendButton;
    this.rateTitle = rateTitle;
    this.ratingFrameLayout = ratingFrameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRateDoctorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching. The caller is responsible for placing getRoot into
    // a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRateDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that root stays the layout root. When attachToParent is true, a
    // non-null parent is required because addView is called on it.
    View root = inflater.inflate(R.layout.activity_rate_doctor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRateDoctorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order and id is set before each one. The first missing view breaks
    // out with id still naming it.
    missingId: {
      id = R.id.addCommentEditText;
      EditText addCommentEditText = rootView.findViewById(id);
      if (addCommentEditText == null) {
        break missingId;
      }

      id = R.id.leaveCommentText;
      TextView leaveCommentText = rootView.findViewById(id);
      if (leaveCommentText == null) {
        break missingId;
      }

      id = R.id.rateChooseTitle;
      TextView rateChooseTitle = rootView.findViewById(id);
      if (rateChooseTitle == null) {
        break missingId;
      }

      id = R.id.rateClose;
      TextView rateClose = rootView.findViewById(id);
      if (rateClose == null) {
        break missingId;
      }

      id = R.id.rateDoctorName;
      TextView rateDoctorName = rootView.findViewById(id);
      if (rateDoctorName == null) {
        break missingId;
      }

      id = R.id.rateDoctorTitle;
      TextView rateDoctorTitle = rootView.findViewById(id);
      if (rateDoctorTitle == null) {
        break missingId;
      }

      id = R.id.rateSendButton;
      TextView rateSendButton = rootView.findViewById(id);
      if (rateSendButton == null) {
        break missingId;
      }

      id = R.id.rateTitle;
      TextView rateTitle = rootView.findViewById(id);
      if (rateTitle == null) {
        break missingId;
      }

      // This ID comes from ru.elmenia.mydoctor32.R, not from the R imported for the other lookups
      // in this method.
      id = ru.elmenia.mydoctor32.R.id.ratingFrameLayout;
      FrameLayout ratingFrameLayout = rootView.findViewById(id);
      if (ratingFrameLayout == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. Arguments must keep the constructor's order,
      // since most are TextViews and a swap would still compile.
      return new ActivityRateDoctorBinding((ConstraintLayout) rootView, addCommentEditText,
          leaveCommentText, rateChooseTitle, rateClose, rateDoctorName, rateDoctorTitle,
          rateSendButton, rateTitle, ratingFrameLayout);
    }
    // Resolves the failed ID to its package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
