/*
 * Binds the user list row: seventeen child views and the ConstraintLayout root of list_item_user
 * are looked up once and exposed as final fields. inflate creates the row and routes it through
 * bind. bind checks every child in a fixed order and only then calls the private constructor, so
 * an instance exists only when all lookups succeeded. getRoot gives back the same root view that
 * bind received.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import ru.elmenia.medcabinet.R;

public final class ListItemUserBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout; bind casts the given view to that type, so a root
   * of any other type fails with ClassCastException once the child lookups have passed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field below is set from a successful lookup in bind, so none is null on a
   * constructed binding; they are final, so pointing them at other views means calling bind again
   * on that view.
   */
  @NonNull
  public final TextView addNewPatientDescription;

  @NonNull
  public final LinearLayout btnAddNewPatient;

  /**
   * btnSetting is an ImageButton while btnAddNewPatient above is a LinearLayout; each declared
   * type must match the view in the layout, or the assignment from findViewById throws
   * ClassCastException at that lookup.
   */
  @NonNull
  public final ImageButton btnSetting;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imgHospital;

  @NonNull
  public final ImageView imgTypeUser;

  @NonNull
  public final LinearLayout linearLayout8;

  @NonNull
  public final TextView textActive;

  @NonNull
  public final TextView textHospitalName;

  @NonNull
  public final TextView textInicial;

  @NonNull
  public final TextView textLogin;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textTypeUser;

  @NonNull
  public final TextView textView31;

  /**
   * Private, so bind is the only way in. Many adjacent parameters share a type, so a swapped
   * argument in the call at the end of bind would still compile; this list and that call must
   * change together.
   */
  private ListItemUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addNewPatientDescription, @NonNull LinearLayout btnAddNewPatient,
      @NonNull ImageButton btnSetting, @NonNull MaterialCardView cardView,
      @NonNull ImageView imageView11, @NonNull ImageView imageView12, @NonNull ImageView imageView4,
      @NonNull ImageView imgHospital, @NonNull ImageView imgTypeUser,
      @NonNull LinearLayout linearLayout8, @NonNull TextView textActive,
      @NonNull TextView textHospitalName, @NonNull TextView textInicial,
      @NonNull TextView textLogin, @NonNull TextView textName, @NonNull TextView textTypeUser,
      @NonNull TextView textView31) {
    this.rootView = rootView;
    this.addNewPatientDescription = addNewPatientDescription;
    this.btnAddNewPatient = btnAddNewPatient;
    this.btnSetting = btnSetting;
    this.cardView = cardView;
    this.imageView11 = imageView11;
    this.imageView12 = imageView12;
    this.imageView4 = imageView4;
    this.imgHospital = imgHospital;
    this.imgTypeUser = imgTypeUser;
    this.linearLayout8 = linearLayout8;
    this.textActive = textActive;
    this.textHospitalName = textHospitalName;
    this.textInicial = textInicial;
    this.textLogin = textLogin;
    this.textName = textName;
    this.textTypeUser = textTypeUser;
    this.textView31 = textView31;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemUserBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to build params from, so
    // they are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to generate layout params here; adding the view happens below, and
    // attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.list_item_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemUserBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run in this fixed order, so when several children are missing only the first is
    // reported: with both textLogin and textName absent the message names textLogin.
    missingId: {
      id = R.id.addNewPatientDescription;
      TextView addNewPatientDescription = rootView.findViewById(id);
      if (addNewPatientDescription == null) {
        break missingId;
      }

      id = R.id.btnAddNewPatient;
      LinearLayout btnAddNewPatient = rootView.findViewById(id);
      if (btnAddNewPatient == null) {
        break missingId;
      }

      id = R.id.btnSetting;
      ImageButton btnSetting = rootView.findViewById(id);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.cardView;
      MaterialCardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView11 = rootView.findViewById(id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView imageView12 = rootView.findViewById(id);
      if (imageView12 == null) {
        break missingId;
      }

      // The checks follow string order of the id names, which puts imageView4 after imageView12;
      // reordering them changes only which missing view the error names.
      id = R.id.imageView4;
      ImageView imageView4 = rootView.findViewById(id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imgHospital;
      ImageView imgHospital = rootView.findViewById(id);
      if (imgHospital == null) {
        break missingId;
      }

      id = R.id.imgTypeUser;
      ImageView imgTypeUser = rootView.findViewById(id);
      if (imgTypeUser == null) {
        break missingId;
      }

      id = R.id.linearLayout8;
      LinearLayout linearLayout8 = rootView.findViewById(id);
      if (linearLayout8 == null) {
        break missingId;
      }

      id = R.id.textActive;
      TextView textActive = rootView.findViewById(id);
      if (textActive == null) {
        break missingId;
      }

      id = R.id.textHospitalName;
      TextView textHospitalName = rootView.findViewById(id);
      if (textHospitalName == null) {
        break missingId;
      }

      id = R.id.textInicial;
      TextView textInicial = rootView.findViewById(id);
      if (textInicial == null) {
        break missingId;
      }

      id = R.id.textLogin;
      TextView textLogin = rootView.findViewById(id);
      if (textLogin == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = rootView.findViewById(id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.textTypeUser;
      TextView textTypeUser = rootView.findViewById(id);
      if (textTypeUser == null) {
        break missingId;
      }

      id = R.id.textView31;
      TextView textView31 = rootView.findViewById(id);
      if (textView31 == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null; the root cast happens here,
      // after the lookups, so a missing child is reported before a wrong root type.
      return new ListItemUserBinding((ConstraintLayout) rootView, addNewPatientDescription,
          btnAddNewPatient, btnSetting, cardView, imageView11, imageView12, imageView4, imgHospital,
          imgTypeUser, linearLayout8, textActive, textHospitalName, textInicial, textLogin,
          textName, textTypeUser, textView31);
    }
    // getResourceName gives the package:type/entry form of the failed id, and throws
    // Resources.NotFoundException instead if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
