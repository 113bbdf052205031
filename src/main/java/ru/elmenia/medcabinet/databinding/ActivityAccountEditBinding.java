/*
 * Holds the views of the account edit screen. inflate builds the activity_account_edit layout and
 * hands its root to bind, which looks up each required child by id and passes them all to the
 * private constructor. The caller then reaches the views through final fields, and getRoot gives
 * the top ConstraintLayout. The toolbar is kept as its own LayoutToolbarBinding rather than as a
 * raw view. The constructor is called only after every lookup has succeeded, so a returned binding
 * has all fields set; any missing view ends in an exception instead.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.common.MainEditText;
import ru.elmenia.medcabinet.R;

/**
 * Binding for account changing
 */
public final class ActivityAccountEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the toolbar, built from the view found under the accountEditToolbarLayout
   * id.
   */
  @NonNull
  public final LayoutToolbarBinding accountEditToolbarLayout;

  @NonNull
  public final NestedScrollView accountScrollView;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final TextView changePassword;

  @NonNull
  public final MainEditText editEmail;

  @NonNull
  public final MainEditText editName;

  @NonNull
  public final MainEditText editPhone;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final TextView security;

  @NonNull
  public final CardView viewChangePassword;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityAccountEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutToolbarBinding accountEditToolbarLayout,
      @NonNull NestedScrollView accountScrollView, @NonNull TextView btnSave,
      @NonNull TextView changePassword, @NonNull MainEditText editEmail,
      @NonNull MainEditText editName, @NonNull MainEditText editPhone,
      @NonNull ImageView imageView3, @NonNull TextView security,
      @NonNull CardView viewChangePassword) {
    this.rootView = rootView;
    this.accountEditToolbarLayout = accountEditToolbarLayout;
    this.accountScrollView = accountScrollView;
    this.btnSave = btnSave;
    this.changePassword = changePassword;
    this.editEmail = editEmail;
    this.editName = editName;
    this.editPhone = editPhone;
    this.imageView3 = imageView3;
    this.security = security;
    this.viewChangePassword = viewChangePassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params from, and the root is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and the root is added by hand afterwards, so parent must
    // be non-null whenever attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_account_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountEditBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so after a break it still holds the id of the first view not
    // found. Views are checked in declaration order: if btnSave and editEmail were both absent,
    // the message would name btnSave.
    int id;
    missingId: {
      // Ids come from two R classes, ru.elmenia.mydoctor32.R and ru.elmenia.medcabinet.R, but
      // every lookup searches the same rootView tree.
      id = ru.elmenia.mydoctor32.R.id.accountEditToolbarLayout;
      View accountEditToolbarLayout = rootView.findViewById(id);
      // A missing toolbar skips the whole if body instead of breaking, yet reaches the same throw
      // with id still set to the toolbar id.
      if (accountEditToolbarLayout != null) {
        // The toolbar is bound before the remaining lookups, so its bind runs even when a later
        // view turns out to be missing.
        LayoutToolbarBinding binding_accountEditToolbarLayout = LayoutToolbarBinding.bind(accountEditToolbarLayout);
        id = R.id.accountScrollView;
        NestedScrollView accountScrollView = rootView.findViewById(id);
        if (accountScrollView == null) {
          break missingId;
        }

        id = ru.elmenia.mydoctor32.R.id.btnSave;
        TextView btnSave = rootView.findViewById(id);
        if (btnSave == null) {
          break missingId;
        }

        id = R.id.changePassword;
        TextView changePassword = rootView.findViewById(id);
        if (changePassword == null) {
          break missingId;
        }

        id = ru.elmenia.mydoctor32.R.id.editEmail;
        MainEditText editEmail = rootView.findViewById(id);
        if (editEmail == null) {
          break missingId;
        }

        id = ru.elmenia.mydoctor32.R.id.editName;
        MainEditText editName = rootView.findViewById(id);
        if (editName == null) {
          break missingId;
        }

        id = ru.elmenia.mydoctor32.R.id.editPhone;
        MainEditText editPhone = rootView.findViewById(id);
        if (editPhone == null) {
          break missingId;
        }

        id = R.id.imageView3;
        ImageView imageView3 = rootView.findViewById(id);
        if (imageView3 == null) {
          break missingId;
        }

        id = R.id.security;
        TextView security = rootView.findViewById(id);
        if (security == null) {
          break missingId;
        }

        id = ru.elmenia.mydoctor32.R.id.viewChangePassword;
        CardView viewChangePassword = rootView.findViewById(id);
        if (viewChangePassword == null) {
          break missingId;
        }

        // The cast requires the layout root to be a ConstraintLayout; any other root fails here
        // with ClassCastException.
        return new ActivityAccountEditBinding((ConstraintLayout) rootView,
            binding_accountEditToolbarLayout, accountScrollView, btnSave, changePassword,
            editEmail, editName, editPhone, imageView3, security, viewChangePassword);
      }
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
