/*
 * Binds the views of R.layout.activity_pin. Its ConstraintLayout root holds TextViews btn0 to btn9
 * and btnForgotCode, an ImageView btnRemove, ImageViews dot1 to dot4, several TextViews, a
 * CardView, a LinearLayout, a ProgressBar and the FrameLayout viewProgress. inflate builds the
 * tree and passes its root to bind, which finds all twenty-four views by id in a fixed order and
 * only then constructs the binding. A missing view stops bind with an exception naming its id, so
 * no binding ever holds a null field.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class ActivityPinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btn0 to btn9 and btnForgotCode are TextViews, while btnRemove is an ImageView. Code that
   * treats every btn field as a TextView must leave btnRemove out.
   */
  @NonNull
  public final TextView btn0;

  @NonNull
  public final TextView btn1;

  @NonNull
  public final TextView btn2;

  @NonNull
  public final TextView btn3;

  @NonNull
  public final TextView btn4;

  @NonNull
  public final TextView btn5;

  @NonNull
  public final TextView btn6;

  @NonNull
  public final TextView btn7;

  @NonNull
  public final TextView btn8;

  @NonNull
  public final TextView btn9;

  @NonNull
  public final TextView btnForgotCode;

  @NonNull
  public final ImageView btnRemove;

  @NonNull
  public final CardView cardView;

  /**
   * dot1 to dot4 are four separate fields, not an array. Code that walks them by index has to map
   * each index to its field itself.
   */
  @NonNull
  public final ImageView dot1;

  @NonNull
  public final ImageView dot2;

  @NonNull
  public final ImageView dot3;

  @NonNull
  public final ImageView dot4;

  @NonNull
  public final TextView extraText;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final TextView mainText;

  @NonNull
  public final TextView nameUser;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final FrameLayout viewProgress;

  /**
   * Private; only bind calls it, and only after every one of the twenty-four lookups has returned
   * a view.
   */
  private ActivityPinBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btn0,
      @NonNull TextView btn1, @NonNull TextView btn2, @NonNull TextView btn3,
      @NonNull TextView btn4, @NonNull TextView btn5, @NonNull TextView btn6,
      @NonNull TextView btn7, @NonNull TextView btn8, @NonNull TextView btn9,
      @NonNull TextView btnForgotCode, @NonNull ImageView btnRemove, @NonNull CardView cardView,
      @NonNull ImageView dot1, @NonNull ImageView dot2, @NonNull ImageView dot3,
      @NonNull ImageView dot4, @NonNull TextView extraText, @NonNull ImageView imageView2,
      @NonNull LinearLayout linearLayout3, @NonNull TextView mainText, @NonNull TextView nameUser,
      @NonNull ProgressBar progressBar2, @NonNull FrameLayout viewProgress) {
    this.rootView = rootView;
    this.btn0 = btn0;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.btn5 = btn5;
    this.btn6 = btn6;
    this.btn7 = btn7;
    this.btn8 = btn8;
    this.btn9 = btn9;
    this.btnForgotCode = btnForgotCode;
    this.btnRemove = btnRemove;
    this.cardView = cardView;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.dot4 = dot4;
    this.extraText = extraText;
    this.imageView2 = imageView2;
    this.linearLayout3 = linearLayout3;
    this.mainText = mainText;
    this.nameUser = nameUser;
    this.progressBar2 = progressBar2;
    this.viewProgress = viewProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored ConstraintLayout itself, for the caller to attach to a window or parent.
    return rootView;
  }

  @NonNull
  public static ActivityPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout parameters here. Attaching happens by hand, so bind always
    // gets the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPinBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups follow the field order, so with btn3 and dot2 both missing, the exception names
    // btn3.
    missingId: {
      // Ids in this layout are taken from two R classes, ru.elmenia.mydoctor32 and
      // ru.elmenia.medcabinet; the lookups agree with the layout only while both share the
      // same id values.
      id = ru.elmenia.mydoctor32.R.id.btn0;
      TextView btn0 = rootView.findViewById(id);
      if (btn0 == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.btn1;
      TextView btn1 = rootView.findViewById(id);
      if (btn1 == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.btn2;
      TextView btn2 = rootView.findViewById(id);
      if (btn2 == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.btn3;
      TextView btn3 = rootView.findViewById(id);
      if (btn3 == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.btn4;
      TextView btn4 = rootView.findViewById(id);
      if (btn4 == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.btn5;
      TextView btn5 = rootView.findViewById(id);
      if (btn5 == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.btn6;
      TextView btn6 = rootView.findViewById(id);
      if (btn6 == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.btn7;
      TextView btn7 = rootView.findViewById(id);
      if (btn7 == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.btn8;
      TextView btn8 = rootView.findViewById(id);
      if (btn8 == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.btn9;
      TextView btn9 = rootView.findViewById(id);
      if (btn9 == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.btnForgotCode;
      TextView btnForgotCode = rootView.findViewById(id);
      if (btnForgotCode == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.btnRemove;
      ImageView btnRemove = rootView.findViewById(id);
      if (btnRemove == null) {
        break missingId;
      }

      // cardView is one of four ids read from this module's own R, together with imageView2,
      // linearLayout3 and progressBar2. Each other lookup uses ru.elmenia.mydoctor32.R, so a
      // changed id must be edited against the R class its lookup actually names.
      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.dot1;
      ImageView dot1 = rootView.findViewById(id);
      if (dot1 == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.dot2;
      ImageView dot2 = rootView.findViewById(id);
      if (dot2 == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.dot3;
      ImageView dot3 = rootView.findViewById(id);
      if (dot3 == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.dot4;
      ImageView dot4 = rootView.findViewById(id);
      if (dot4 == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.extraText;
      TextView extraText = rootView.findViewById(id);
      if (extraText == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = rootView.findViewById(id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.mainText;
      TextView mainText = rootView.findViewById(id);
      if (mainText == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.nameUser;
      TextView nameUser = rootView.findViewById(id);
      if (nameUser == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ProgressBar progressBar2 = rootView.findViewById(id);
      if (progressBar2 == null) {
        break missingId;
      }

      // viewProgress is the last lookup, so it is reported only when all twenty-three earlier
      // views were found.
      id = ru.elmenia.mydoctor32.R.id.viewProgress;
      FrameLayout viewProgress = rootView.findViewById(id);
      if (viewProgress == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityPinBinding((ConstraintLayout) rootView, btn0, btn1, btn2, btn3, btn4, btn5,
          btn6, btn7, btn8, btn9, btnForgotCode, btnRemove, cardView, dot1, dot2, dot3, dot4,
          extraText, imageView2, linearLayout3, mainText, nameUser, progressBar2, viewProgress);
    }
    // Only reached through a break, so id is the first missing view. getResourceName gives its
    // package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
