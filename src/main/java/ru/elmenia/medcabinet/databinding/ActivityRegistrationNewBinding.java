/*
 * Binds the registration screen's inflated layout to typed references, so callers reach its
 * widgets through final fields instead of repeated lookups. Callers either inflate the layout
 * resource through one of the two inflate overloads or hand an already inflated root to bind, and
 * both inflate paths end in bind. bind looks up every required view by id in a fixed order. It
 * builds the instance only when all of them are present; otherwise it throws, naming the first
 * absent id. The included loading layout is wrapped in its own ViewLoadingBinding, so its children
 * are reached through the loading field. Nothing is cached between calls, so each bind call
 * performs fresh lookups.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

import ru.elmenia.common.MainEditText;
import ru.elmenia.medcabinet.R;

public final class ActivityRegistrationNewBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, returned by getRoot. It is the View passed to bind cast to
   * CoordinatorLayout, so the layout's top element must be of that type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout agreementLayout;

  @NonNull
  public final TextView btnSend;

  @NonNull
  public final MaterialCardView cardFemale;

  @NonNull
  public final MaterialCardView cardMale;

  @NonNull
  public final CheckBox checkAgreement;

  @NonNull
  public final CheckBox checkPhone;

  @NonNull
  public final CheckBox checkSMS;

  @NonNull
  public final LinearLayout containerCards;

  @NonNull
  public final MainEditText editDate;

  @NonNull
  public final TextInputLayout editDateContainer;

  @NonNull
  public final MainEditText editEmail;

  @NonNull
  public final TextInputLayout editEmailContainer;

  @NonNull
  public final MainEditText editFirstName;

  @NonNull
  public final TextInputLayout editFirstNameLayout;

  @NonNull
  public final MainEditText editLastName;

  @NonNull
  public final TextInputLayout editLastNameLayout;

  @NonNull
  public final MainEditText editPhone;

  @NonNull
  public final TextInputLayout editPhoneContainer;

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

  /**
   * Holds a nested binding rather than a view. The element found under the loading id is handed to
   * ViewLoadingBinding.bind, and that binding resolves the included layout's own children.
   */
  @NonNull
  public final ViewLoadingBinding loading;

  @NonNull
  public final AppBarLayout mainAppbar;

  @NonNull
  public final CollapsingToolbarLayout mainCollapsing;

  @NonNull
  public final Toolbar mainToolbar;

  @NonNull
  public final NestedScrollView nestedScrollView2;

  @NonNull
  public final TextView textCheckAgreement;

  @NonNull
  public final TextView textFemale;

  @NonNull
  public final TextView textMale;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null and found in the same hierarchy. The constructor only stores references and does no
   * checking of its own.
   */
  private ActivityRegistrationNewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout agreementLayout, @NonNull TextView btnSend,
      @NonNull MaterialCardView cardFemale, @NonNull MaterialCardView cardMale,
      @NonNull CheckBox checkAgreement, @NonNull CheckBox checkPhone, @NonNull CheckBox checkSMS,
      @NonNull LinearLayout containerCards, @NonNull MainEditText editDate,
      @NonNull TextInputLayout editDateContainer, @NonNull MainEditText editEmail,
      @NonNull TextInputLayout editEmailContainer, @NonNull MainEditText editFirstName,
      @NonNull TextInputLayout editFirstNameLayout, @NonNull MainEditText editLastName,
      @NonNull TextInputLayout editLastNameLayout, @NonNull MainEditText editPhone,
      @NonNull TextInputLayout editPhoneContainer, @NonNull MainEditText editSNILS,
      @NonNull TextInputLayout editSNILSContainer, @NonNull MainEditText editThirdName,
      @NonNull TextInputLayout editThirdNameLayout, @NonNull ImageView imgFemale,
      @NonNull ImageView imgMale, @NonNull ViewLoadingBinding loading,
      @NonNull AppBarLayout mainAppbar, @NonNull CollapsingToolbarLayout mainCollapsing,
      @NonNull Toolbar mainToolbar, @NonNull NestedScrollView nestedScrollView2,
      @NonNull TextView textCheckAgreement, @NonNull TextView textFemale,
      @NonNull TextView textMale) {
    this.rootView = rootView;
    this.agreementLayout = agreementLayout;
    this.btnSend = btnSend;
    this.cardFemale = cardFemale;
    this.cardMale = cardMale;
    this.checkAgreement = checkAgreement;
    this.checkPhone = checkPhone;
    this.checkSMS = checkSMS;
    this.containerCards = containerCards;
    this.editDate = editDate;
    this.editDateContainer = editDateContainer;
    this.editEmail = editEmail;
    this.editEmailContainer = editEmailContainer;
    this.editFirstName = editFirstName;
    this.editFirstNameLayout = editFirstNameLayout;
    this.editLastName = editLastName;
    this.editLastNameLayout = editLastNameLayout;
    this.editPhone = editPhone;
    this.editPhoneContainer = editPhoneContainer;
    this.editSNILS = editSNILS;
    this.editSNILSContainer = editSNILSContainer;
    this.editThirdName = editThirdName;
    this.editThirdNameLayout = editThirdNameLayout;
    this.imgFemale = imgFemale;
    this.imgMale = imgMale;
    this.loading = loading;
    this.mainAppbar = mainAppbar;
    this.mainCollapsing = mainCollapsing;
    this.mainToolbar = mainToolbar;
    this.nestedScrollView2 = nestedScrollView2;
    this.textCheckAgreement = textCheckAgreement;
    this.textFemale = textFemale;
    this.textMale = textMale;
  }

  /**
   * Returns the exact view bind received, so adding it to a window or container brings all the
   * field views along with it.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent: the root gets no parent-derived layout params and is not attached, so
   * the caller must place getRoot() somewhere itself.
   */
  @NonNull
  public static ActivityRegistrationNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because it is dereferenced
   * only on that path. With attachToParent false, parent may be null.
   */
  @NonNull
  public static ActivityRegistrationNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, whatever the caller asked for. Passing parent still
    // lets it build layout params suited to that parent, and attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_registration_new, parent, false);
    if (attachToParent) {
      // Appends the root as the last child of parent.
      parent.addView(root);
    }
    // Binding runs after the add. If a required view is missing, the exception comes after the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view, not only one produced by inflate. The view must be this layout's root, since
   * lookups search its subtree and the root itself is cast to CoordinatorLayout.
   */
  @NonNull
  public static ActivityRegistrationNewBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // with its id still set, so the error can name it.
    int id;
    missingId: {
      // Lookups follow constructor-parameter order. When several views are missing, only the first
      // in this order is reported: with btnSend and textMale both absent, id still holds
      // R.id.btnSend when the block is left.
      id = R.id.agreementLayout;
      LinearLayout agreementLayout = rootView.findViewById(id);
      if (agreementLayout == null) {
        break missingId;
      }

      id = R.id.btnSend;
      TextView btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.cardFemale;
      MaterialCardView cardFemale = rootView.findViewById(id);
      if (cardFemale == null) {
        break missingId;
      }

      id = R.id.cardMale;
      MaterialCardView cardMale = rootView.findViewById(id);
      if (cardMale == null) {
        break missingId;
      }

      id = R.id.checkAgreement;
      CheckBox checkAgreement = rootView.findViewById(id);
      if (checkAgreement == null) {
        break missingId;
      }

      id = R.id.checkPhone;
      CheckBox checkPhone = rootView.findViewById(id);
      if (checkPhone == null) {
        break missingId;
      }

      id = R.id.checkSMS;
      CheckBox checkSMS = rootView.findViewById(id);
      if (checkSMS == null) {
        break missingId;
      }

      id = R.id.containerCards;
      LinearLayout containerCards = rootView.findViewById(id);
      if (containerCards == null) {
        break missingId;
      }

      id = R.id.editDate;
      MainEditText editDate = rootView.findViewById(id);
      if (editDate == null) {
        break missingId;
      }

      id = R.id.editDateContainer;
      TextInputLayout editDateContainer = rootView.findViewById(id);
      if (editDateContainer == null) {
        break missingId;
      }

      id = R.id.editEmail;
      MainEditText editEmail = rootView.findViewById(id);
      if (editEmail == null) {
        break missingId;
      }

      id = R.id.editEmailContainer;
      TextInputLayout editEmailContainer = rootView.findViewById(id);
      if (editEmailContainer == null) {
        break missingId;
      }

      id = R.id.editFirstName;
      MainEditText editFirstName = rootView.findViewById(id);
      if (editFirstName == null) {
        break missingId;
      }

      id = R.id.editFirstNameLayout;
      TextInputLayout editFirstNameLayout = rootView.findViewById(id);
      if (editFirstNameLayout == null) {
        break missingId;
      }

      id = R.id.editLastName;
      MainEditText editLastName = rootView.findViewById(id);
      if (editLastName == null) {
        break missingId;
      }

      id = R.id.editLastNameLayout;
      TextInputLayout editLastNameLayout = rootView.findViewById(id);
      if (editLastNameLayout == null) {
        break missingId;
      }

      id = R.id.editPhone;
      MainEditText editPhone = rootView.findViewById(id);
      if (editPhone == null) {
        break missingId;
      }

      id = R.id.editPhoneContainer;
      TextInputLayout editPhoneContainer = rootView.findViewById(id);
      if (editPhoneContainer == null) {
        break missingId;
      }

      id = R.id.editSNILS;
      MainEditText editSNILS = rootView.findViewById(id);
      if (editSNILS == null) {
        break missingId;
      }

      id = R.id.editSNILSContainer;
      TextInputLayout editSNILSContainer = rootView.findViewById(id);
      if (editSNILSContainer == null) {
        break missingId;
      }

      id = R.id.editThirdName;
      MainEditText editThirdName = rootView.findViewById(id);
      if (editThirdName == null) {
        break missingId;
      }

      id = R.id.editThirdNameLayout;
      TextInputLayout editThirdNameLayout = rootView.findViewById(id);
      if (editThirdNameLayout == null) {
        break missingId;
      }

      id = R.id.imgFemale;
      ImageView imgFemale = rootView.findViewById(id);
      if (imgFemale == null) {
        break missingId;
      }

      id = R.id.imgMale;
      ImageView imgMale = rootView.findViewById(id);
      if (imgMale == null) {
        break missingId;
      }

      id = R.id.loading;
      // Found as a plain View because only its presence is checked here. Any checks on the
      // included layout's children belong to ViewLoadingBinding.bind, not to this method.
      View loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }
      ViewLoadingBinding binding_loading = ViewLoadingBinding.bind(loading);

      id = R.id.main_appbar;
      AppBarLayout mainAppbar = rootView.findViewById(id);
      if (mainAppbar == null) {
        break missingId;
      }

      id = R.id.main_collapsing;
      CollapsingToolbarLayout mainCollapsing = rootView.findViewById(id);
      if (mainCollapsing == null) {
        break missingId;
      }

      id = R.id.main_toolbar;
      Toolbar mainToolbar = rootView.findViewById(id);
      if (mainToolbar == null) {
        break missingId;
      }

      id = R.id.nestedScrollView2;
      NestedScrollView nestedScrollView2 = rootView.findViewById(id);
      if (nestedScrollView2 == null) {
        break missingId;
      }

      id = R.id.textCheckAgreement;
      TextView textCheckAgreement = rootView.findViewById(id);
      if (textCheckAgreement == null) {
        break missingId;
      }

      id = R.id.textFemale;
      TextView textFemale = rootView.findViewById(id);
      if (textFemale == null) {
        break missingId;
      }

      id = R.id.textMale;
      TextView textMale = rootView.findViewById(id);
      if (textMale == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded. The cast to CoordinatorLayout is the last
      // check and throws ClassCastException, not the NullPointerException below, when the root is
      // another type.
      return new ActivityRegistrationNewBinding((CoordinatorLayout) rootView, agreementLayout,
          btnSend, cardFemale, cardMale, checkAgreement, checkPhone, checkSMS, containerCards,
          editDate, editDateContainer, editEmail, editEmailContainer, editFirstName,
          editFirstNameLayout, editLastName, editLastNameLayout, editPhone, editPhoneContainer,
          editSNILS, editSNILSContainer, editThirdName, editThirdNameLayout, imgFemale, imgMale,
          binding_loading, mainAppbar, mainCollapsing, mainToolbar, nestedScrollView2,
          textCheckAgreement, textFemale, textMale);
    }
    // getResourceName turns the numeric id into its package:type/entry name. A missing btnSend,
    // for example, yields a name ending in id/btnSend, which is appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
