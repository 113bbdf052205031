/*
 * Holds typed references to the views of the activity_schedule_redirect layout, so calling code
 * can use them without doing its own lookups. Callers get an instance from one of the inflate
 * methods, which build the view tree and pass it to bind, or they call bind directly on a tree
 * they already have. bind looks up each view by id in declaration order and stops at the first
 * required view that is missing, throwing with that view's resource name. Otherwise it passes
 * every found view to the private constructor. Fields marked @Nullable are looked up without a
 * check, so they can be null and must be tested before use.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import ru.elmenia.medcabinet.R;

public final class ActivityScheduleRedirectBinding implements ViewBinding {
  /**
   * The root view passed to bind. It is stored as a ConstraintLayout because bind casts it, and
   * getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Resolved through ru.elmenia.mydoctor32.R rather than the imported R. bind throws if no view
   * has this id, so the field is non-null on any built instance.
   */
  @NonNull
  public final ImageView addToCalendarImage;

  /**
   * Also resolved through ru.elmenia.mydoctor32.R, and null-checked in bind like the image above
   * it.
   */
  @NonNull
  public final TextView addToCalendarText;

  @NonNull
  public final MaterialCardView cardAddToCalendar;

  @NonNull
  public final MaterialCardView cardContinueRecords;

  /**
   * Optional: bind stores whatever findViewById returns, so this is null when the tree has no view
   * with this id. Test it before calling any method on it.
   */
  @Nullable
  public final ImageView cardContinueRecordsImage;

  @Nullable
  public final TextView cardContinueRecordsText;

  /**
   * Optional and looked up through ru.elmenia.mydoctor32.R. If that id does not match the layout,
   * the field is silently null rather than making bind throw.
   */
  @Nullable
  public final MaterialCardView cardDocuments;

  @Nullable
  public final ImageView cardDocumentsImage;

  /**
   * Like cardDocuments, this comes from ru.elmenia.mydoctor32.R and may be null.
   */
  @Nullable
  public final TextView cardDocumentsText;

  /**
   * Required, so a missing card stops bind even though it comes after several optional lookups.
   */
  @NonNull
  public final MaterialCardView cardMyRecords;

  @Nullable
  public final TextView cardMyRecordsText;

  @Nullable
  public final MaterialCardView cardProfileUser;

  @Nullable
  public final ImageView cardProfileUserImage;

  @Nullable
  public final TextView cardProfileUserText;

  /**
   * Optional container that may be null.
   */
  @Nullable
  public final LinearLayout containerButtons;

  /**
   * Required. Its absence ends bind before containerLike is even looked up.
   */
  @NonNull
  public final MaterialCardView containerDislike;

  @NonNull
  public final MaterialCardView containerLike;

  @NonNull
  public final ConstraintLayout containerSendRating;

  @NonNull
  public final ConstraintLayout containerSendedRating;

  @NonNull
  public final ConstraintLayout containerThanks;

  @NonNull
  public final ImageView imageView5;

  /**
   * Optional button. Setting a listener on it without a null check throws NullPointerException
   * when the tree lacks this id.
   */
  @Nullable
  public final Button scheduleRedirectCancel;

  @Nullable
  public final TextView scheduleRedirectDateTitle;

  @Nullable
  public final TextView scheduleRedirectDateValue;

  @NonNull
  public final TextView scheduleRedirectDescriptionTitle;

  @NonNull
  public final TextView scheduleRedirectDescriptionValue;

  @NonNull
  public final TextView scheduleRedirectDocTitle;

  @NonNull
  public final TextView scheduleRedirectDocValue;

  @NonNull
  public final TextView scheduleRedirectFilialTitle;

  @NonNull
  public final TextView scheduleRedirectFilialValue;

  @Nullable
  public final TextView scheduleRedirectPatientTitle;

  @Nullable
  public final TextView scheduleRedirectPatientValue;

  /**
   * Required button that bind checks for null, so it can be used without a check.
   */
  @NonNull
  public final Button scheduleRedirectPay;

  @NonNull
  public final Button scheduleRedirectRaitSendFeedback;

  @NonNull
  public final TextView scheduleRedirectRaitSendedDescription;

  @NonNull
  public final TextView scheduleRedirectThxDescription;

  @NonNull
  public final TextView scheduleRedirectTimeTitle;

  @NonNull
  public final TextView scheduleRedirectTimeValue;

  /**
   * Holds the binding of the nested toolbar view rather than a view. bind requires the toolbar
   * view, wraps it with LayoutToolbarBinding.bind, and callers reach the toolbar's children
   * through this object.
   */
  @NonNull
  public final LayoutToolbarBinding scheduleRedirectToolbar;

  /**
   * Optional scroll container that may be null.
   */
  @Nullable
  public final HorizontalScrollView scrollCards;

  /**
   * This and the three TextViews after it are the last required views that bind checks. A missing
   * one is reported only if every earlier required view was found.
   */
  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView textView28;

  @NonNull
  public final TextView textView30;

  /**
   * Called only from bind, after every required view has been found; it just stores the
   * references. Many parameters share a type (TextView, MaterialCardView, ConstraintLayout), so
   * swapping two arguments in bind's call would still compile and put the wrong view into a field.
   */
  private ActivityScheduleRedirectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addToCalendarImage, @NonNull TextView addToCalendarText,
      @NonNull MaterialCardView cardAddToCalendar,
      @NonNull MaterialCardView cardContinueRecords,
      @Nullable ImageView cardContinueRecordsImage, @Nullable TextView cardContinueRecordsText,
      @Nullable MaterialCardView cardDocuments, @Nullable ImageView cardDocumentsImage,
      @Nullable TextView cardDocumentsText, @NonNull MaterialCardView cardMyRecords,
      @Nullable TextView cardMyRecordsText, @Nullable MaterialCardView cardProfileUser,
      @Nullable ImageView cardProfileUserImage, @Nullable TextView cardProfileUserText,
      @Nullable LinearLayout containerButtons, @NonNull MaterialCardView containerDislike,
      @NonNull MaterialCardView containerLike, @NonNull ConstraintLayout containerSendRating,
      @NonNull ConstraintLayout containerSendedRating, @NonNull ConstraintLayout containerThanks,
      @NonNull ImageView imageView5, @Nullable Button scheduleRedirectCancel,
      @Nullable TextView scheduleRedirectDateTitle, @Nullable TextView scheduleRedirectDateValue,
      @NonNull TextView scheduleRedirectDescriptionTitle,
      @NonNull TextView scheduleRedirectDescriptionValue, @NonNull TextView scheduleRedirectDocTitle,
      @NonNull TextView scheduleRedirectDocValue, @NonNull TextView scheduleRedirectFilialTitle,
      @NonNull TextView scheduleRedirectFilialValue, @Nullable TextView scheduleRedirectPatientTitle,
      @Nullable TextView scheduleRedirectPatientValue, @NonNull Button scheduleRedirectPay,
      @NonNull Button scheduleRedirectRaitSendFeedback,
      @NonNull TextView scheduleRedirectRaitSendedDescription,
      @NonNull TextView scheduleRedirectThxDescription, @NonNull TextView scheduleRedirectTimeTitle,
      @NonNull TextView scheduleRedirectTimeValue,
      @NonNull LayoutToolbarBinding scheduleRedirectToolbar,
      @Nullable HorizontalScrollView scrollCards, @NonNull TextView textView18,
      @NonNull TextView textView22, @NonNull TextView textView28, @NonNull TextView textView30) {
    this.rootView = rootView;
    this.addToCalendarImage = addToCalendarImage;
    this.addToCalendarText = addToCalendarText;
    this.cardAddToCalendar = cardAddToCalendar;
    this.cardContinueRecords = cardContinueRecords;
    this.cardContinueRecordsImage = cardContinueRecordsImage;
    this.cardContinueRecordsText = cardContinueRecordsText;
    this.cardDocuments = cardDocuments;
    this.cardDocumentsImage = cardDocumentsImage;
    this.cardDocumentsText = cardDocumentsText;
    this.cardMyRecords = cardMyRecords;
    this.cardMyRecordsText = cardMyRecordsText;
    this.cardProfileUser = cardProfileUser;
    this.cardProfileUserImage = cardProfileUserImage;
    this.cardProfileUserText = cardProfileUserText;
    this.containerButtons = containerButtons;
    this.containerDislike = containerDislike;
    this.containerLike = containerLike;
    this.containerSendRating = containerSendRating;
    this.containerSendedRating = containerSendedRating;
    this.containerThanks = containerThanks;
    this.imageView5 = imageView5;
    this.scheduleRedirectCancel = scheduleRedirectCancel;
    this.scheduleRedirectDateTitle = scheduleRedirectDateTitle;
    this.scheduleRedirectDateValue = scheduleRedirectDateValue;
    this.scheduleRedirectDescriptionTitle = scheduleRedirectDescriptionTitle;
    this.scheduleRedirectDescriptionValue = scheduleRedirectDescriptionValue;
    this.scheduleRedirectDocTitle = scheduleRedirectDocTitle;
    this.scheduleRedirectDocValue = scheduleRedirectDocValue;
    this.scheduleRedirectFilialTitle = scheduleRedirectFilialTitle;
    this.scheduleRedirectFilialValue = scheduleRedirectFilialValue;
    this.scheduleRedirectPatientTitle = scheduleRedirectPatientTitle;
    this.scheduleRedirectPatientValue = scheduleRedirectPatientValue;
    this.scheduleRedirectPay = scheduleRedirectPay;
    this.scheduleRedirectRaitSendFeedback = scheduleRedirectRaitSendFeedback;
    this.scheduleRedirectRaitSendedDescription = scheduleRedirectRaitSendedDescription;
    this.scheduleRedirectThxDescription = scheduleRedirectThxDescription;
    this.scheduleRedirectTimeTitle = scheduleRedirectTimeTitle;
    this.scheduleRedirectTimeValue = scheduleRedirectTimeValue;
    this.scheduleRedirectToolbar = scheduleRedirectToolbar;
    this.scrollCards = scrollCards;
    this.textView18 = textView18;
    this.textView22 = textView22;
    this.textView28 = textView28;
    this.textView30 = textView30;
  }

  /**
   * Satisfies ViewBinding. The returned view is the top of the tree in which every field was
   * found.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and attachToParent false, so the inflated tree is detached and gets no layout
   * parameters from a parent.
   */
  @NonNull
  public static ActivityScheduleRedirectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, so a non-null parent is only used to build layout
   * parameters for the root, and the root is then added by hand. attachToParent true with a null
   * parent throws NullPointerException at addView. Because the root is added before bind runs, a
   * missing required view throws after the root is already inside parent.
   */
  @NonNull
  public static ActivityScheduleRedirectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_schedule_redirect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree, not only one from inflate. It never adds or removes views;
   * it only looks them up and keeps the references.
   */
  @NonNull
  public static ActivityScheduleRedirectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // The normal path returns from inside this block, so the code after it runs only on a break.
    // id is written before every lookup, optional ones included, so at a break it holds exactly
    // the id whose lookup came back null.
    missingId: {
      // This id and several below come from ru.elmenia.mydoctor32.R rather than the imported
      // R. They must resolve to the same ids used in the inflated layout, or the lookup returns
      // null and the bind fails.
      id = ru.elmenia.mydoctor32.R.id.addToCalendarImage;
      ImageView addToCalendarImage = rootView.findViewById(id);
      // Example: a tree without this view leaves the block here, and the exception message names
      // the addToCalendarImage resource.
      if (addToCalendarImage == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.addToCalendarText;
      TextView addToCalendarText = rootView.findViewById(id);
      if (addToCalendarText == null) {
        break missingId;
      }

      id = R.id.cardAddToCalendar;
      MaterialCardView cardAddToCalendar = rootView.findViewById(id);
      if (cardAddToCalendar == null) {
        break missingId;
      }

      id = R.id.cardContinueRecords;
      MaterialCardView cardContinueRecords = rootView.findViewById(id);
      if (cardContinueRecords == null) {
        break missingId;
      }

      // No null check from here on for the optional views: each is stored as found, and a null
      // does not stop the bind.
      id = R.id.cardContinueRecordsImage;
      ImageView cardContinueRecordsImage = rootView.findViewById(id);

      id = R.id.cardContinueRecordsText;
      TextView cardContinueRecordsText = rootView.findViewById(id);

      // Because this view is optional, an id from ru.elmenia.mydoctor32.R that does not match the
      // layout gives a null field, not an exception.
      id = ru.elmenia.mydoctor32.R.id.cardDocuments;
      MaterialCardView cardDocuments = rootView.findViewById(id);

      id = R.id.cardDocumentsImage;
      ImageView cardDocumentsImage = rootView.findViewById(id);

      id = ru.elmenia.mydoctor32.R.id.cardDocumentsText;
      TextView cardDocumentsText = rootView.findViewById(id);

      // Required again, so the null check returns and the bind ends here if the card is absent.
      id = R.id.cardMyRecords;
      MaterialCardView cardMyRecords = rootView.findViewById(id);
      if (cardMyRecords == null) {
        break missingId;
      }

      id = R.id.cardMyRecordsText;
      TextView cardMyRecordsText = rootView.findViewById(id);

      id = R.id.cardProfileUser;
      MaterialCardView cardProfileUser = rootView.findViewById(id);

      id = R.id.cardProfileUserImage;
      ImageView cardProfileUserImage = rootView.findViewById(id);

      id = R.id.cardProfileUserText;
      TextView cardProfileUserText = rootView.findViewById(id);

      id = R.id.containerButtons;
      LinearLayout containerButtons = rootView.findViewById(id);

      // Required rating views start here. Each one must be present, or bind reports the first one
      // missing in this order.
      id = R.id.containerDislike;
      MaterialCardView containerDislike = rootView.findViewById(id);
      if (containerDislike == null) {
        break missingId;
      }

      id = R.id.containerLike;
      MaterialCardView containerLike = rootView.findViewById(id);
      if (containerLike == null) {
        break missingId;
      }

      id = R.id.containerSendRating;
      ConstraintLayout containerSendRating = rootView.findViewById(id);
      if (containerSendRating == null) {
        break missingId;
      }

      id = R.id.containerSendedRating;
      ConstraintLayout containerSendedRating = rootView.findViewById(id);
      if (containerSendedRating == null) {
        break missingId;
      }

      id = R.id.containerThanks;
      ConstraintLayout containerThanks = rootView.findViewById(id);
      if (containerThanks == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = rootView.findViewById(id);
      if (imageView5 == null) {
        break missingId;
      }

      // The cancel button and the date views below are optional, so any of them can be missing
      // without an exception.
      id = R.id.schedule_redirect_cancel;
      Button scheduleRedirectCancel = rootView.findViewById(id);

      id = R.id.schedule_redirect_date_title;
      TextView scheduleRedirectDateTitle = rootView.findViewById(id);

      id = R.id.schedule_redirect_date_value;
      TextView scheduleRedirectDateValue = rootView.findViewById(id);

      // The description, doctor and filial title/value pairs are all required, and each is checked
      // for null before the next lookup.
      id = R.id.schedule_redirect_description_title;
      TextView scheduleRedirectDescriptionTitle = rootView.findViewById(id);
      if (scheduleRedirectDescriptionTitle == null) {
        break missingId;
      }

      id = R.id.schedule_redirect_description_value;
      TextView scheduleRedirectDescriptionValue = rootView.findViewById(id);
      if (scheduleRedirectDescriptionValue == null) {
        break missingId;
      }

      id = R.id.schedule_redirect_doc_title;
      TextView scheduleRedirectDocTitle = rootView.findViewById(id);
      if (scheduleRedirectDocTitle == null) {
        break missingId;
      }

      id = R.id.schedule_redirect_doc_value;
      TextView scheduleRedirectDocValue = rootView.findViewById(id);
      if (scheduleRedirectDocValue == null) {
        break missingId;
      }

      id = R.id.schedule_redirect_filial_title;
      TextView scheduleRedirectFilialTitle = rootView.findViewById(id);
      if (scheduleRedirectFilialTitle == null) {
        break missingId;
      }

      id = R.id.schedule_redirect_filial_value;
      TextView scheduleRedirectFilialValue = rootView.findViewById(id);
      if (scheduleRedirectFilialValue == null) {
        break missingId;
      }

      // The patient title and value are optional and may be null.
      id = R.id.schedule_redirect_patient_title;
      TextView scheduleRedirectPatientTitle = rootView.findViewById(id);

      id = R.id.schedule_redirect_patient_value;
      TextView scheduleRedirectPatientValue = rootView.findViewById(id);

      id = R.id.schedule_redirect_pay;
      Button scheduleRedirectPay = rootView.findViewById(id);
      if (scheduleRedirectPay == null) {
        break missingId;
      }

      id = R.id.schedule_redirect_rait_send_feedback;
      Button scheduleRedirectRaitSendFeedback = rootView.findViewById(id);
      if (scheduleRedirectRaitSendFeedback == null) {
        break missingId;
      }

      id = R.id.schedule_redirect_rait_sended_description;
      TextView scheduleRedirectRaitSendedDescription = rootView.findViewById(id);
      if (scheduleRedirectRaitSendedDescription == null) {
        break missingId;
      }

      id = R.id.schedule_redirect_thx_description;
      TextView scheduleRedirectThxDescription = rootView.findViewById(id);
      if (scheduleRedirectThxDescription == null) {
        break missingId;
      }

      id = R.id.schedule_redirect_time_title;
      TextView scheduleRedirectTimeTitle = rootView.findViewById(id);
      if (scheduleRedirectTimeTitle == null) {
        break missingId;
      }

      id = R.id.schedule_redirect_time_value;
      TextView scheduleRedirectTimeValue = rootView.findViewById(id);
      if (scheduleRedirectTimeValue == null) {
        break missingId;
      }

      // Fetched as a plain View because only its binding is kept. It is null-checked first so that
      // LayoutToolbarBinding.bind never receives null.
      id = R.id.schedule_redirect_toolbar;
      View scheduleRedirectToolbar = rootView.findViewById(id);
      if (scheduleRedirectToolbar == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups, so it already exists even if a
      // later required view is missing and bind then throws.
      LayoutToolbarBinding binding_scheduleRedirectToolbar = LayoutToolbarBinding.bind(scheduleRedirectToolbar);

      id = R.id.scrollCards;
      HorizontalScrollView scrollCards = rootView.findViewById(id);

      // Example: if both textView18 and textView30 are absent, the block exits here and the
      // message names textView18; textView30 is never looked up.
      id = R.id.textView18;
      TextView textView18 = rootView.findViewById(id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.textView22;
      TextView textView22 = rootView.findViewById(id);
      if (textView22 == null) {
        break missingId;
      }

      id = R.id.textView28;
      TextView textView28 = rootView.findViewById(id);
      if (textView28 == null) {
        break missingId;
      }

      id = R.id.textView30;
      TextView textView30 = rootView.findViewById(id);
      if (textView30 == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameter list exactly. Optional views are
      // passed as found, possibly null. The cast throws ClassCastException if rootView is not a
      // ConstraintLayout, which is checked only after every required view was found.
      return new ActivityScheduleRedirectBinding((ConstraintLayout) rootView, addToCalendarImage,
          addToCalendarText, cardAddToCalendar, cardContinueRecords, cardContinueRecordsImage,
          cardContinueRecordsText, cardDocuments, cardDocumentsImage, cardDocumentsText,
          cardMyRecords, cardMyRecordsText, cardProfileUser, cardProfileUserImage,
          cardProfileUserText, containerButtons, containerDislike, containerLike,
          containerSendRating, containerSendedRating, containerThanks, imageView5,
          scheduleRedirectCancel, scheduleRedirectDateTitle, scheduleRedirectDateValue,
          scheduleRedirectDescriptionTitle, scheduleRedirectDescriptionValue,
          scheduleRedirectDocTitle, scheduleRedirectDocValue, scheduleRedirectFilialTitle,
          scheduleRedirectFilialValue, scheduleRedirectPatientTitle, scheduleRedirectPatientValue,
          scheduleRedirectPay, scheduleRedirectRaitSendFeedback, scheduleRedirectRaitSendedDescription,
          scheduleRedirectThxDescription, scheduleRedirectTimeTitle, scheduleRedirectTimeValue,
          binding_scheduleRedirectToolbar, scrollCards, textView18, textView22, textView28,
          textView30);
    }
    // getResourceName turns the numeric id into its full resource name for the message. The local
    // variable can share the label's name because Java keeps labels and variables in separate
    // namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws an explicit NullPointerException naming the resource, so the failure happens at bind
    // time instead of as a later null dereference in caller code.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
