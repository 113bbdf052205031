/*
 * Holds the views of the add-new-patient screen. inflate builds the activity_add_new_patient
 * layout and passes its root to bind, which finds each required child by id in a fixed order and
 * hands all of them to the private constructor. The text inputs come in pairs: every MainEditText
 * field has a matching TextInputLayout field, found by a separate id. The toolbar is looked up
 * last and wrapped in a LayoutToolbarBinding. A binding is returned only when every lookup
 * succeeds; otherwise bind throws, naming the first id it could not find.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

import ru.elmenia.common.MainEditText;
import ru.elmenia.medcabinet.R;

/**
 * Binding for add new patient activity
 */
public final class ActivityAddNewPatientBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view that was passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both card pairs, their images and their labels are plain view references; behaviour such as
   * click handling has to be attached by the caller.
   */
  @NonNull
  public final TextView btnSend;

  @NonNull
  public final MaterialCardView cardFemale;

  @NonNull
  public final MaterialCardView cardMale;

  @NonNull
  public final LinearLayout containerCards;

  @NonNull
  public final MainEditText editDate;

  @NonNull
  public final TextInputLayout editDateContainer;

  @NonNull
  public final MainEditText editFirstName;

  @NonNull
  public final TextInputLayout editFirstNameLayout;

  @NonNull
  public final MainEditText editLastName;

  @NonNull
  public final TextInputLayout editLastNameLayout;

  @NonNull
  public final MainEditText editSNILS;

  @NonNull
  public final TextInputLayout editSNILSContainer;

  @NonNull
  public final MainEditText editThirdName;

  @NonNull
  public final TextInputLayout editThirdNameLayout;

  @NonNull
  public final ImageView imgFemale;

  @NonNull
  public final ImageView imgMale;

  @NonNull
  public final NestedScrollView nestedScrollView2;

  @NonNull
  public final TextView textFemale;

  @NonNull
  public final TextView textMale;

  /**
   * Held as a nested binding rather than a view, so the toolbar's own children are reached through
   * it.
   */
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  /**
   * Private, so instances come only from bind after all views have been found.
   */
  private ActivityAddNewPatientBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnSend, @NonNull MaterialCardView cardFemale,
      @NonNull MaterialCardView cardMale, @NonNull LinearLayout containerCards,
      @NonNull MainEditText editDate, @NonNull TextInputLayout editDateContainer,
      @NonNull MainEditText editFirstName, @NonNull TextInputLayout editFirstNameLayout,
      @NonNull MainEditText editLastName, @NonNull TextInputLayout editLastNameLayout,
      @NonNull MainEditText editSNILS, @NonNull TextInputLayout editSNILSContainer,
      @NonNull MainEditText editThirdName, @NonNull TextInputLayout editThirdNameLayout,
      @NonNull ImageView imgFemale, @NonNull ImageView imgMale,
      @NonNull NestedScrollView nestedScrollView2, @NonNull TextView textFemale,
      @NonNull TextView textMale, @NonNull LayoutToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.cardFemale = cardFemale;
    this.cardMale = cardMale;
    this.containerCards = containerCards;
    this.editDate = editDate;
    this.editDateContainer = editDateContainer;
    this.editFirstName = editFirstName;
    this.editFirstNameLayout = editFirstNameLayout;
    this.editLastName = editLastName;
    this.editLastNameLayout = editLastNameLayout;
    this.editSNILS = editSNILS;
    this.editSNILSContainer = editSNILSContainer;
    this.editThirdName = editThirdName;
    this.editThirdNameLayout = editThirdNameLayout;
    this.imgFemale = imgFemale;
    this.imgMale = imgMale;
    this.nestedScrollView2 = nestedScrollView2;
    this.textFemale = textFemale;
    this.textMale = textMale;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddNewPatientBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddNewPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the optional attach is done by hand below, and it
    // requires a non-null parent when attachToParent is true, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_add_new_patient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddNewPatientBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup so that a break out of missingId leaves it holding the id
    // of the first missing view. Because lookups run in declaration order, if editDate and imgMale
    // were both absent, only editDate would be reported.
    int id;
    missingId: {
      // Most ids here come from ru.elmenia.mydoctor32.R, while editDateContainer,
      // editFirstNameLayout, editLastNameLayout, editThirdNameLayout and nestedScrollView2 come
      // from ru.elmenia.medcabinet.R. All of them are searched in the same rootView tree.
      id = ru.elmenia.mydoctor32.R.id.btnSend;
      TextView btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.cardFemale;
      MaterialCardView cardFemale = rootView.findViewById(id);
      if (cardFemale == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.cardMale;
      MaterialCardView cardMale = rootView.findViewById(id);
      if (cardMale == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.containerCards;
      LinearLayout containerCards = rootView.findViewById(id);
      if (containerCards == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.editDate;
      MainEditText editDate = rootView.findViewById(id);
      if (editDate == null) {
        break missingId;
      }

      id = R.id.editDateContainer;
      TextInputLayout editDateContainer = rootView.findViewById(id);
      if (editDateContainer == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.editFirstName;
      MainEditText editFirstName = rootView.findViewById(id);
      if (editFirstName == null) {
        break missingId;
      }

      id = R.id.editFirstNameLayout;
      TextInputLayout editFirstNameLayout = rootView.findViewById(id);
      if (editFirstNameLayout == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.editLastName;
      MainEditText editLastName = rootView.findViewById(id);
      if (editLastName == null) {
        break missingId;
      }

      id = R.id.editLastNameLayout;
      TextInputLayout editLastNameLayout = rootView.findViewById(id);
      if (editLastNameLayout == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.editSNILS;
      MainEditText editSNILS = rootView.findViewById(id);
      if (editSNILS == null) {
        break missingId;
      }

      // Unlike the other TextInputLayout ids, this one is taken from ru.elmenia.mydoctor32.R.
      id = ru.elmenia.mydoctor32.R.id.editSNILSContainer;
      TextInputLayout editSNILSContainer = rootView.findViewById(id);
      if (editSNILSContainer == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.editThirdName;
      MainEditText editThirdName = rootView.findViewById(id);
      if (editThirdName == null) {
        break missingId;
      }

      id = R.id.editThirdNameLayout;
      TextInputLayout editThirdNameLayout = rootView.findViewById(id);
      if (editThirdNameLayout == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.imgFemale;
      ImageView imgFemale = rootView.findViewById(id);
      if (imgFemale == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.imgMale;
      ImageView imgMale = rootView.findViewById(id);
      if (imgMale == null) {
        break missingId;
      }

      id = R.id.nestedScrollView2;
      NestedScrollView nestedScrollView2 = rootView.findViewById(id);
      if (nestedScrollView2 == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.textFemale;
      TextView textFemale = rootView.findViewById(id);
      if (textFemale == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.textMale;
      TextView textMale = rootView.findViewById(id);
      if (textMale == null) {
        break missingId;
      }

      // The toolbar is the last lookup, so its nested bind runs only after every other view has
      // been found.
      id = ru.elmenia.mydoctor32.R.id.toolbarLayout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_toolbarLayout = LayoutToolbarBinding.bind(toolbarLayout);

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new ActivityAddNewPatientBinding((ConstraintLayout) rootView, btnSend, cardFemale,
          cardMale, containerCards, editDate, editDateContainer, editFirstName,
          editFirstNameLayout, editLastName, editLastNameLayout, editSNILS, editSNILSContainer,
          editThirdName, editThirdNameLayout, imgFemale, imgMale, nestedScrollView2, textFemale,
          textMale, binding_toolbarLayout);
    }
    // Reached only through a break; getResourceName gives the full package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
