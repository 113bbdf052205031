/*
 * Holds typed references to the views of the activity_doct_personal_area_patient layout, so
 * callers avoid repeated lookups. Either inflate overload builds the view tree and passes its root
 * to bind. bind looks up each required view by id in a fixed order and either returns a fully
 * populated instance or throws, naming the first id it could not find. The included toolbar is
 * wrapped in its own LayoutToolbarBinding, so its contents are reached through that nested object.
 * Each field is set once by the private constructor and never changes.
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
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

/**
 * Every public field is non-null once an instance exists, because bind refuses to construct one
 * when any lookup fails.
 */
public final class ActivityDoctPersonalAreaPatientBinding implements ViewBinding {
  /**
   * Top-level view of the layout, kept private and exposed only through getRoot, which narrows the
   * return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardPersonalAreaHistory;

  @NonNull
  public final CardView cardPersonalAreaRecord;

  @NonNull
  public final CardView cardPersonalAreaSchedule;

  @NonNull
  public final TextView directionTypeTitle;

  /**
   * A nested binding for the included toolbar rather than a bare view.
   */
  @NonNull
  public final LayoutToolbarBinding doctorPersonalAreaToolbar;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView15;

  @NonNull
  public final ImageView imageView18;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView31;

  @NonNull
  public final TextView textView36;

  @NonNull
  public final TextView textView37;

  /**
   * Private, so instances come only from bind, which has already checked that each argument was
   * found under rootView.
   */
  private ActivityDoctPersonalAreaPatientBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardPersonalAreaHistory, @NonNull CardView cardPersonalAreaRecord,
      @NonNull CardView cardPersonalAreaSchedule, @NonNull TextView directionTypeTitle,
      @NonNull LayoutToolbarBinding doctorPersonalAreaToolbar, @NonNull ImageView imageView11,
      @NonNull ImageView imageView15, @NonNull ImageView imageView18, @NonNull TextView textView16,
      @NonNull TextView textView19, @NonNull TextView textView20, @NonNull TextView textView31,
      @NonNull TextView textView36, @NonNull TextView textView37) {
    this.rootView = rootView;
    this.cardPersonalAreaHistory = cardPersonalAreaHistory;
    this.cardPersonalAreaRecord = cardPersonalAreaRecord;
    this.cardPersonalAreaSchedule = cardPersonalAreaSchedule;
    this.directionTypeTitle = directionTypeTitle;
    this.doctorPersonalAreaToolbar = doctorPersonalAreaToolbar;
    this.imageView11 = imageView11;
    this.imageView15 = imageView15;
    this.imageView18 = imageView18;
    this.textView16 = textView16;
    this.textView19 = textView19;
    this.textView20 = textView20;
    this.textView31 = textView31;
    this.textView36 = textView36;
    this.textView37 = textView37;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoctPersonalAreaPatientBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root gets no layout params from a container; use the
    // three-argument overload when the view will be placed in a known ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoctPersonalAreaPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false even when attaching makes the inflater return the layout's own root instead of
    // parent, which bind needs; parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_doct_personal_area_patient, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoctPersonalAreaPatientBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it names the view that was missing.
    int id;
    // Labelled block: any failed lookup jumps past the constructor call straight to the exception,
    // and only the first missing view in this order is reported.
    missingId: {
      id = R.id.cardPersonalAreaHistory;
      CardView cardPersonalAreaHistory = rootView.findViewById(id);
      if (cardPersonalAreaHistory == null) {
        break missingId;
      }

      id = R.id.cardPersonalAreaRecord;
      CardView cardPersonalAreaRecord = rootView.findViewById(id);
      if (cardPersonalAreaRecord == null) {
        break missingId;
      }

      id = R.id.cardPersonalAreaSchedule;
      CardView cardPersonalAreaSchedule = rootView.findViewById(id);
      if (cardPersonalAreaSchedule == null) {
        break missingId;
      }

      // This id comes from the ru.elmenia.mydoctor32 R class, not the package's own R; the
      // layout must use the id from that class or the lookup returns null.
      id = ru.elmenia.mydoctor32.R.id.directionTypeTitle;
      TextView directionTypeTitle = rootView.findViewById(id);
      if (directionTypeTitle == null) {
        break missingId;
      }

      id = R.id.doctorPersonalAreaToolbar;
      // Found as a plain View because only its presence is checked here; LayoutToolbarBinding.bind
      // then builds the nested binding from that view.
      View doctorPersonalAreaToolbar = rootView.findViewById(id);
      if (doctorPersonalAreaToolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_doctorPersonalAreaToolbar = LayoutToolbarBinding.bind(doctorPersonalAreaToolbar);

      id = R.id.imageView11;
      ImageView imageView11 = rootView.findViewById(id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.imageView15;
      ImageView imageView15 = rootView.findViewById(id);
      if (imageView15 == null) {
        break missingId;
      }

      id = R.id.imageView18;
      ImageView imageView18 = rootView.findViewById(id);
      if (imageView18 == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = rootView.findViewById(id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = rootView.findViewById(id);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.textView20;
      TextView textView20 = rootView.findViewById(id);
      if (textView20 == null) {
        break missingId;
      }

      id = R.id.textView31;
      TextView textView31 = rootView.findViewById(id);
      if (textView31 == null) {
        break missingId;
      }

      id = R.id.textView36;
      TextView textView36 = rootView.findViewById(id);
      if (textView36 == null) {
        break missingId;
      }

      id = R.id.textView37;
      TextView textView37 = rootView.findViewById(id);
      if (textView37 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException rather than the missing-view exception.
      return new ActivityDoctPersonalAreaPatientBinding((ConstraintLayout) rootView,
          cardPersonalAreaHistory, cardPersonalAreaRecord, cardPersonalAreaSchedule,
          directionTypeTitle, binding_doctorPersonalAreaToolbar, imageView11, imageView15,
          imageView18, textView16, textView19, textView20, textView31, textView36, textView37);
    }
    // Example: if textView20 is absent, id equals R.id.textView20 and getResourceName gives a
    // "package:id/textView20" style name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
