/*
 * Gives final, typed references to the thirteen views of the profile-add form: name, site, login
 * and password inputs, a profile-type radio group with its two buttons, two buttons, and several
 * labels. The inflate overloads create the layout and delegate to bind. bind can also wrap a view
 * tree inflated elsewhere. bind checks each view in turn and fails on the first one that is
 * missing, so a returned instance always has every field set. The root must be a
 * CoordinatorLayout.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class ActivityProfileAddBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final EditText profileAddName;

  @NonNull
  public final EditText profileAddSite;

  @NonNull
  public final TextView profileAddSiteLabel;

  @NonNull
  public final EditText profileAddUserLogin;

  @NonNull
  public final EditText profileAddUserPassword;

  @NonNull
  public final TextView profileScanBarcode;

  /**
   * Looked up by its own ID, independently of radioProfileType; bind requires both buttons as well
   * as the group.
   */
  @NonNull
  public final RadioButton radioEmployee;

  @NonNull
  public final RadioButton radioPatient;

  /**
   * The group that holds the type choice; reading which button is checked is left to callers.
   */
  @NonNull
  public final RadioGroup radioProfileType;

  @NonNull
  public final Button register;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  /**
   * Private; bind is the only caller, so a null can never reach these parameters through the
   * public API.
   */
  private ActivityProfileAddBinding(@NonNull CoordinatorLayout rootView, @NonNull Button button,
      @NonNull EditText profileAddName, @NonNull EditText profileAddSite,
      @NonNull TextView profileAddSiteLabel, @NonNull EditText profileAddUserLogin,
      @NonNull EditText profileAddUserPassword, @NonNull TextView profileScanBarcode,
      @NonNull RadioButton radioEmployee, @NonNull RadioButton radioPatient,
      @NonNull RadioGroup radioProfileType, @NonNull Button register, @NonNull TextView textView2,
      @NonNull TextView textView3) {
    this.rootView = rootView;
    this.button = button;
    this.profileAddName = profileAddName;
    this.profileAddSite = profileAddSite;
    this.profileAddSiteLabel = profileAddSiteLabel;
    this.profileAddUserLogin = profileAddUserLogin;
    this.profileAddUserPassword = profileAddUserPassword;
    this.profileScanBarcode = profileScanBarcode;
    this.radioEmployee = radioEmployee;
    this.radioPatient = radioPatient;
    this.radioProfileType = radioProfileType;
    this.register = register;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching. The result's root has no parent
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater so that root stays the layout root rather than the
    // parent. The manual addView gives the same attached result. attachToParent set to true with a
    // null parent fails on addView.
    View root = inflater.inflate(R.layout.activity_profile_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileAddBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so on break it holds the ID of the first view not
    // found. For example, if profile_add_site is absent, the name and button lookups have already
    // succeeded and id names profile_add_site.
    missingId: {
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.profile_add_name;
      EditText profileAddName = rootView.findViewById(id);
      if (profileAddName == null) {
        break missingId;
      }

      id = R.id.profile_add_site;
      EditText profileAddSite = rootView.findViewById(id);
      if (profileAddSite == null) {
        break missingId;
      }

      id = R.id.profile_add_site_label;
      TextView profileAddSiteLabel = rootView.findViewById(id);
      if (profileAddSiteLabel == null) {
        break missingId;
      }

      id = R.id.profile_add_user_login;
      EditText profileAddUserLogin = rootView.findViewById(id);
      if (profileAddUserLogin == null) {
        break missingId;
      }

      id = R.id.profile_add_user_password;
      EditText profileAddUserPassword = rootView.findViewById(id);
      if (profileAddUserPassword == null) {
        break missingId;
      }

      id = R.id.profile_scan_barcode;
      TextView profileScanBarcode = rootView.findViewById(id);
      if (profileScanBarcode == null) {
        break missingId;
      }

      id = R.id.radio_employee;
      // RadioButton is taken as found; its checked state is whatever the layout or a restored
      // state set.
      RadioButton radioEmployee = rootView.findViewById(id);
      if (radioEmployee == null) {
        break missingId;
      }

      id = R.id.radio_patient;
      RadioButton radioPatient = rootView.findViewById(id);
      if (radioPatient == null) {
        break missingId;
      }

      id = R.id.radio_profile_type;
      RadioGroup radioProfileType = rootView.findViewById(id);
      if (radioProfileType == null) {
        break missingId;
      }

      id = R.id.register;
      Button register = rootView.findViewById(id);
      if (register == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. Swapping two views of the same
      // type, such as the EditTexts, would compile but bind the wrong widgets.
      return new ActivityProfileAddBinding((CoordinatorLayout) rootView, button, profileAddName,
          profileAddSite, profileAddSiteLabel, profileAddUserLogin, profileAddUserPassword,
          profileScanBarcode, radioEmployee, radioPatient, radioProfileType, register, textView2,
          textView3);
    }
    // getResourceName resolves the failed ID to its package:type/name form. This gives a readable
    // NullPointerException message instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
