/*
 * Binds the clinic information layout to typed references. inflate builds the tree from
 * R.layout.activity_clinica_about and passes the root to bind. bind finds thirteen children by id,
 * turns the included toolbar into a LayoutToolbarBinding, and constructs the binding with the root
 * cast to ConstraintLayout. Lookups run in a fixed order and stop at the first absent id, which is
 * reported by resource name in a NullPointerException. A binding that is returned therefore has
 * every field non-null.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class ActivityClinicaAboutBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot and cast to ConstraintLayout in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView clinicAddress;

  @NonNull
  public final TextView clinicAddressName;

  @NonNull
  public final Button clinicAppointmentButton;

  @NonNull
  public final TextView clinicEmail;

  @NonNull
  public final TextView clinicEmailName;

  @NonNull
  public final TextView clinicHours;

  @NonNull
  public final TextView clinicHoursName;

  @NonNull
  public final ImageView clinicImage;

  @NonNull
  public final TextView clinicPhone;

  @NonNull
  public final TextView clinicPhoneName;

  @NonNull
  public final ProgressBar clinicProgressBar;

  /**
   * Nested binding for the included toolbar layout. The toolbar's own views are reached through
   * this object, and its validity rests on LayoutToolbarBinding.bind.
   */
  @NonNull
  public final LayoutToolbarBinding clinicToolbar;

  @NonNull
  public final WebView clinicWebView;

  /**
   * Private so every instance comes through bind, after all arguments have been checked for null.
   */
  private ActivityClinicaAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView clinicAddress, @NonNull TextView clinicAddressName,
      @NonNull Button clinicAppointmentButton, @NonNull TextView clinicEmail,
      @NonNull TextView clinicEmailName, @NonNull TextView clinicHours,
      @NonNull TextView clinicHoursName, @NonNull ImageView clinicImage,
      @NonNull TextView clinicPhone, @NonNull TextView clinicPhoneName,
      @NonNull ProgressBar clinicProgressBar, @NonNull LayoutToolbarBinding clinicToolbar,
      @NonNull WebView clinicWebView) {
    this.rootView = rootView;
    this.clinicAddress = clinicAddress;
    this.clinicAddressName = clinicAddressName;
    this.clinicAppointmentButton = clinicAppointmentButton;
    this.clinicEmail = clinicEmail;
    this.clinicEmailName = clinicEmailName;
    this.clinicHours = clinicHours;
    this.clinicHoursName = clinicHoursName;
    this.clinicImage = clinicImage;
    this.clinicPhone = clinicPhone;
    this.clinicPhoneName = clinicPhoneName;
    this.clinicProgressBar = clinicProgressBar;
    this.clinicToolbar = clinicToolbar;
    this.clinicWebView = clinicWebView;
  }

  /**
   * Returns the view to pass to setContentView or to add to a container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no layout params from a container; use the three-argument
   * form when embedding the view.
   */
  @NonNull
  public static ActivityClinicaAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClinicaAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params that match the
    // parent. attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_clinica_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClinicaAboutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Checks follow this sequence. For example, if both clinicEmail and clinicWebView are
      // absent, only clinicEmail is reported, because it is checked first.
      id = R.id.clinicAddress;
      TextView clinicAddress = rootView.findViewById(id);
      if (clinicAddress == null) {
        break missingId;
      }

      id = R.id.clinicAddressName;
      TextView clinicAddressName = rootView.findViewById(id);
      if (clinicAddressName == null) {
        break missingId;
      }

      id = R.id.clinicAppointmentButton;
      Button clinicAppointmentButton = rootView.findViewById(id);
      if (clinicAppointmentButton == null) {
        break missingId;
      }

      id = R.id.clinicEmail;
      TextView clinicEmail = rootView.findViewById(id);
      if (clinicEmail == null) {
        break missingId;
      }

      id = R.id.clinicEmailName;
      TextView clinicEmailName = rootView.findViewById(id);
      if (clinicEmailName == null) {
        break missingId;
      }

      id = R.id.clinicHours;
      TextView clinicHours = rootView.findViewById(id);
      if (clinicHours == null) {
        break missingId;
      }

      id = R.id.clinicHoursName;
      TextView clinicHoursName = rootView.findViewById(id);
      if (clinicHoursName == null) {
        break missingId;
      }

      id = R.id.clinicImage;
      ImageView clinicImage = rootView.findViewById(id);
      if (clinicImage == null) {
        break missingId;
      }

      id = R.id.clinicPhone;
      TextView clinicPhone = rootView.findViewById(id);
      if (clinicPhone == null) {
        break missingId;
      }

      id = R.id.clinicPhoneName;
      TextView clinicPhoneName = rootView.findViewById(id);
      if (clinicPhoneName == null) {
        break missingId;
      }

      id = R.id.clinicProgressBar;
      ProgressBar clinicProgressBar = rootView.findViewById(id);
      if (clinicProgressBar == null) {
        break missingId;
      }

      id = R.id.clinicToolbar;
      // Found as a plain View because the id marks the root of an included layout, not a widget of
      // a single type.
      View clinicToolbar = rootView.findViewById(id);
      if (clinicToolbar == null) {
        break missingId;
      }
      // Checks the included toolbar's children in turn; a missing child there throws from
      // LayoutToolbarBinding.bind with that layout's id.
      LayoutToolbarBinding binding_clinicToolbar = LayoutToolbarBinding.bind(clinicToolbar);

      id = R.id.clinicWebView;
      WebView clinicWebView = rootView.findViewById(id);
      if (clinicWebView == null) {
        break missingId;
      }

      // Runs only after every lookup has succeeded. The root cast throws ClassCastException if the
      // layout's top view is not a ConstraintLayout.
      return new ActivityClinicaAboutBinding((ConstraintLayout) rootView, clinicAddress,
          clinicAddressName, clinicAppointmentButton, clinicEmail, clinicEmailName, clinicHours,
          clinicHoursName, clinicImage, clinicPhone, clinicPhoneName, clinicProgressBar,
          binding_clinicToolbar, clinicWebView);
    }
    // Converts the saved numeric id into its package:type/entry name so the error names the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
