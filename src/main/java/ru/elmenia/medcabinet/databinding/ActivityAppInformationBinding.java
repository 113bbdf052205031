/*
 * Gives typed access to the views of the activity_app_information layout. inflate builds the view
 * tree and hands its root to bind. bind looks up each required child by id, stops at the first one
 * it cannot find, and otherwise packs the found views into one holder. A caller may either inflate
 * fresh views or wrap a tree it already has by calling bind directly. Every public field is final
 * and set once in the private constructor, so a holder never changes after bind returns.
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
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class ActivityAppInformationBinding implements ViewBinding {
  /**
   * The view that bind received, cast to ConstraintLayout; getRoot returns it so the caller can
   * pass it to setContentView or add it to a parent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a plain view but a LayoutToolbarBinding built from the included view with id
   * clinicToolbar, so the toolbar's own children are reached through this object.
   */
  @NonNull
  public final LayoutToolbarBinding clinicToolbar;

  @NonNull
  public final ConstraintLayout containerCallClinic;

  @NonNull
  public final LinearLayout feedBackContainer;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final TextView informationCopy;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView nameApp;

  @NonNull
  public final TextView privacyText;

  /**
   * Holds the same object as rootView, because bind takes it from the root cast rather than from a
   * lookup; despite its name it is a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final LinearLayout siteContainer;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textView32;

  @NonNull
  public final TextView textView34;

  @NonNull
  public final TextView textView35;

  @NonNull
  public final TextView versionNumber;

  /**
   * Private so instances come only from bind, which has already checked every view argument for
   * null.
   */
  private ActivityAppInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutToolbarBinding clinicToolbar, @NonNull ConstraintLayout containerCallClinic,
      @NonNull LinearLayout feedBackContainer, @NonNull ImageView imageView8,
      @NonNull ImageView imageView9, @NonNull TextView informationCopy, @NonNull ImageView logo,
      @NonNull TextView nameApp, @NonNull TextView privacyText,
      @NonNull ConstraintLayout relativeLayout, @NonNull LinearLayout siteContainer,
      @NonNull TextView textView21, @NonNull TextView textView32, @NonNull TextView textView34,
      @NonNull TextView textView35, @NonNull TextView versionNumber) {
    this.rootView = rootView;
    this.clinicToolbar = clinicToolbar;
    this.containerCallClinic = containerCallClinic;
    this.feedBackContainer = feedBackContainer;
    this.imageView8 = imageView8;
    this.imageView9 = imageView9;
    this.informationCopy = informationCopy;
    this.logo = logo;
    this.nameApp = nameApp;
    this.privacyText = privacyText;
    this.relativeLayout = relativeLayout;
    this.siteContainer = siteContainer;
    this.textView21 = textView21;
    this.textView32 = textView32;
    this.textView34 = textView34;
    this.textView35 = textView35;
    this.versionNumber = versionNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the inflated root gets no layout params made by any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // done by hand below because inflating with attach set to true would return the parent instead
    // of the new root. When attachToParent is true the parent must be non-null, or addView throws
    // a NullPointerException.
    View root = inflater.inflate(R.layout.activity_app_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppInformationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in `id`.
    int id;
    // The views are checked in the order below, so when several are absent the error names the
    // first of them; findViewById searches the root and all its descendants.
    missingId: {
      id = R.id.clinicToolbar;
      View clinicToolbar = rootView.findViewById(id);
      if (clinicToolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_clinicToolbar = LayoutToolbarBinding.bind(clinicToolbar);

      id = R.id.containerCallClinic;
      ConstraintLayout containerCallClinic = rootView.findViewById(id);
      if (containerCallClinic == null) {
        break missingId;
      }

      // Some ids come from the ru.elmenia.mydoctor32 R class and others from the medcabinet R
      // class; both must resolve to ids present in this layout.
      id = ru.elmenia.mydoctor32.R.id.feedBackContainer;
      LinearLayout feedBackContainer = rootView.findViewById(id);
      if (feedBackContainer == null) {
        break missingId;
      }

      // Each lookup assigns to the declared type, so a view found under the right id but of
      // another class throws ClassCastException rather than the missing-view error.
      id = R.id.imageView8;
      ImageView imageView8 = rootView.findViewById(id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView imageView9 = rootView.findViewById(id);
      if (imageView9 == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.informationCopy;
      TextView informationCopy = rootView.findViewById(id);
      if (informationCopy == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.nameApp;
      TextView nameApp = rootView.findViewById(id);
      if (nameApp == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.privacyText;
      TextView privacyText = rootView.findViewById(id);
      if (privacyText == null) {
        break missingId;
      }

      // There is no lookup here: the root itself fills the relativeLayout slot, and the cast
      // throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

      id = ru.elmenia.mydoctor32.R.id.siteContainer;
      LinearLayout siteContainer = rootView.findViewById(id);
      if (siteContainer == null) {
        break missingId;
      }

      id = R.id.textView21;
      TextView textView21 = rootView.findViewById(id);
      if (textView21 == null) {
        break missingId;
      }

      id = R.id.textView32;
      TextView textView32 = rootView.findViewById(id);
      if (textView32 == null) {
        break missingId;
      }

      id = R.id.textView34;
      TextView textView34 = rootView.findViewById(id);
      if (textView34 == null) {
        break missingId;
      }

      id = R.id.textView35;
      TextView textView35 = rootView.findViewById(id);
      if (textView35 == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.versionNumber;
      TextView versionNumber = rootView.findViewById(id);
      if (versionNumber == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again for the private rootView
      // field.
      return new ActivityAppInformationBinding((ConstraintLayout) rootView, binding_clinicToolbar,
          containerCallClinic, feedBackContainer, imageView8, imageView9, informationCopy, logo,
          nameApp, privacyText, relativeLayout, siteContainer, textView21, textView32, textView34,
          textView35, versionNumber);
    }
    // getResourceName turns the numeric id into a "package:type/name" string for the message, and
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as a NullPointerException that carries the missing view's resource
    // name. For example, a tree that has every earlier view but lacks nameApp gets the fixed
    // prefix followed by nameApp's full name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
