/*
 * Binds the user row variant that also carries a patient list: seventeen children of
 * list_item_user_with_patient, among them a RecyclerView, are found under a ConstraintLayout root
 * and stored in final fields. inflate builds the view and passes it to bind. bind checks each id
 * in turn and builds the binding through the private constructor only after all checks pass;
 * otherwise it throws, naming the first absent id. The binding holds references only and sets no
 * text, listeners or adapters.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class ListItemUserWithPatientBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout because bind casts to it; exposed through getRoot rather than as a
   * public field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is non-null on any constructed binding, since bind throws before reaching
   * the constructor if a lookup returns null.
   */
  @NonNull
  public final TextView addNewPatientDescription;

  @NonNull
  public final LinearLayout btnAddNewPatient;

  @NonNull
  public final ImageView imageLogin;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imgHospital;

  @NonNull
  public final ImageView imgTypeUser;

  @NonNull
  public final LinearLayout linearLayout6;

  /**
   * Only the reference is held: nothing in this class gives listPatients an adapter or layout
   * manager, so the caller must set both before it can show rows.
   */
  @NonNull
  public final RecyclerView listPatients;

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
  public final TextView textPatients;

  @NonNull
  public final TextView textTypeUser;

  @NonNull
  public final TextView textView20;

  /**
   * Five ImageViews and later seven TextViews sit side by side in this list, so a reordered
   * argument in bind would still compile; the call and this signature must change together.
   */
  private ListItemUserWithPatientBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addNewPatientDescription, @NonNull LinearLayout btnAddNewPatient,
      @NonNull ImageView imageLogin, @NonNull ImageView imageView10, @NonNull ImageView imageView11,
      @NonNull ImageView imgHospital, @NonNull ImageView imgTypeUser,
      @NonNull LinearLayout linearLayout6, @NonNull RecyclerView listPatients,
      @NonNull TextView textActive, @NonNull TextView textHospitalName,
      @NonNull TextView textInicial, @NonNull TextView textLogin, @NonNull TextView textName,
      @NonNull TextView textPatients, @NonNull TextView textTypeUser,
      @NonNull TextView textView20) {
    this.rootView = rootView;
    this.addNewPatientDescription = addNewPatientDescription;
    this.btnAddNewPatient = btnAddNewPatient;
    this.imageLogin = imageLogin;
    this.imageView10 = imageView10;
    this.imageView11 = imageView11;
    this.imgHospital = imgHospital;
    this.imgTypeUser = imgTypeUser;
    this.linearLayout6 = linearLayout6;
    this.listPatients = listPatients;
    this.textActive = textActive;
    this.textHospitalName = textHospitalName;
    this.textInicial = textInicial;
    this.textLogin = textLogin;
    this.textName = textName;
    this.textPatients = textPatients;
    this.textTypeUser = textTypeUser;
    this.textView20 = textView20;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemUserWithPatientBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the result is detached and its root layout_
    // attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemUserWithPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the layout params here; the explicit addView below does
    // the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_user_with_patient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemUserWithPatientBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id is declared outside the labeled block so the code after it can still read which lookup
    // failed.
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

      id = R.id.imageLogin;
      ImageView imageLogin = rootView.findViewById(id);
      if (imageLogin == null) {
        break missingId;
      }

      id = R.id.imageView10;
      ImageView imageView10 = rootView.findViewById(id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView11 = rootView.findViewById(id);
      if (imageView11 == null) {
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

      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = rootView.findViewById(id);
      if (linearLayout6 == null) {
        break missingId;
      }

      // The assignment to RecyclerView casts whatever view has this id, so any other view type
      // there fails with ClassCastException rather than the missing-view message.
      id = R.id.listPatients;
      RecyclerView listPatients = rootView.findViewById(id);
      if (listPatients == null) {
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

      id = R.id.textPatients;
      TextView textPatients = rootView.findViewById(id);
      if (textPatients == null) {
        break missingId;
      }

      id = R.id.textTypeUser;
      TextView textTypeUser = rootView.findViewById(id);
      if (textTypeUser == null) {
        break missingId;
      }

      id = R.id.textView20;
      TextView textView20 = rootView.findViewById(id);
      if (textView20 == null) {
        break missingId;
      }

      // Only reached after all seventeen checks; the root cast is deferred to here, so a missing
      // child is reported ahead of a wrong root type.
      return new ListItemUserWithPatientBinding((ConstraintLayout) rootView,
          addNewPatientDescription, btnAddNewPatient, imageLogin, imageView10, imageView11,
          imgHospital, imgTypeUser, linearLayout6, listPatients, textActive, textHospitalName,
          textInicial, textLogin, textName, textPatients, textTypeUser, textView20);
    }
    // Example: with textPatients absent and every earlier child present, id is R.id.textPatients
    // and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
