/*
 * Gives typed access to the views of R.layout.activity_payment_info, whose ScrollView root holds a
 * pay Button and eighteen TextViews, so callers do not need repeated findViewById calls. Either
 * inflate overload builds the view tree and passes its root to bind. bind looks up all nineteen
 * children by id and only then calls the private constructor. If any lookup fails, bind throws
 * with the resource name of the first missing view, so a binding never exists with a null field.
 * Callers show the tree through getRoot and fill the public view fields.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class ActivityPaymentInfoBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot. bind casts the view it receives to ScrollView, so
   * binding a tree with any other kind of root fails with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field is final and set once by the constructor, so it points at the same view
   * under rootView for the life of the binding.
   */
  @NonNull
  public final Button payButton;

  /**
   * Most values come as a ...Text view paired with a ...TextTitle view. The Dep, Filial and
   * PayName titles use a paymentInfoText...Title form instead, so search both spellings when
   * renaming.
   */
  @NonNull
  public final TextView paymentInfoAmmountText;

  @NonNull
  public final TextView paymentInfoAmmountTextTitle;

  @NonNull
  public final TextView paymentInfoCommentText;

  @NonNull
  public final TextView paymentInfoCommentTextTitle;

  @NonNull
  public final TextView paymentInfoDatePaidText;

  @NonNull
  public final TextView paymentInfoDatePaidTextTitle;

  @NonNull
  public final TextView paymentInfoDateText;

  @NonNull
  public final TextView paymentInfoDateTextTitle;

  @NonNull
  public final TextView paymentInfoDepText;

  @NonNull
  public final TextView paymentInfoDoctorText;

  @NonNull
  public final TextView paymentInfoDoctorTextTitle;

  @NonNull
  public final TextView paymentInfoFilialText;

  @NonNull
  public final TextView paymentInfoNumberText;

  @NonNull
  public final TextView paymentInfoNumberTextTitle;

  @NonNull
  public final TextView paymentInfoPayNameText;

  @NonNull
  public final TextView paymentInfoTextDepTitle;

  @NonNull
  public final TextView paymentInfoTextFilialTitle;

  @NonNull
  public final TextView paymentInfoTextPayNameTitle;

  /**
   * Private, so instances come only from bind, which calls it after all nineteen lookups returned
   * views. Adding a view means extending this parameter list and adding the matching lookup in
   * bind together.
   */
  private ActivityPaymentInfoBinding(@NonNull ScrollView rootView, @NonNull Button payButton,
      @NonNull TextView paymentInfoAmmountText, @NonNull TextView paymentInfoAmmountTextTitle,
      @NonNull TextView paymentInfoCommentText, @NonNull TextView paymentInfoCommentTextTitle,
      @NonNull TextView paymentInfoDatePaidText, @NonNull TextView paymentInfoDatePaidTextTitle,
      @NonNull TextView paymentInfoDateText, @NonNull TextView paymentInfoDateTextTitle,
      @NonNull TextView paymentInfoDepText, @NonNull TextView paymentInfoDoctorText,
      @NonNull TextView paymentInfoDoctorTextTitle, @NonNull TextView paymentInfoFilialText,
      @NonNull TextView paymentInfoNumberText, @NonNull TextView paymentInfoNumberTextTitle,
      @NonNull TextView paymentInfoPayNameText, @NonNull TextView paymentInfoTextDepTitle,
      @NonNull TextView paymentInfoTextFilialTitle, @NonNull TextView paymentInfoTextPayNameTitle) {
    this.rootView = rootView;
    this.payButton = payButton;
    this.paymentInfoAmmountText = paymentInfoAmmountText;
    this.paymentInfoAmmountTextTitle = paymentInfoAmmountTextTitle;
    this.paymentInfoCommentText = paymentInfoCommentText;
    this.paymentInfoCommentTextTitle = paymentInfoCommentTextTitle;
    this.paymentInfoDatePaidText = paymentInfoDatePaidText;
    this.paymentInfoDatePaidTextTitle = paymentInfoDatePaidTextTitle;
    this.paymentInfoDateText = paymentInfoDateText;
    this.paymentInfoDateTextTitle = paymentInfoDateTextTitle;
    this.paymentInfoDepText = paymentInfoDepText;
    this.paymentInfoDoctorText = paymentInfoDoctorText;
    this.paymentInfoDoctorTextTitle = paymentInfoDoctorTextTitle;
    this.paymentInfoFilialText = paymentInfoFilialText;
    this.paymentInfoNumberText = paymentInfoNumberText;
    this.paymentInfoNumberTextTitle = paymentInfoNumberTextTitle;
    this.paymentInfoPayNameText = paymentInfoPayNameText;
    this.paymentInfoTextDepTitle = paymentInfoTextDepTitle;
    this.paymentInfoTextFilialTitle = paymentInfoTextFilialTitle;
    this.paymentInfoTextPayNameTitle = paymentInfoTextPayNameTitle;
  }

  /**
   * Returns the stored ScrollView itself. The caller attaches it to the window or to a parent, for
   * example through setContentView.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout parameters from a container, and nothing
    // is attached; the caller places the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters that suit
    // parent without adding the view. The view is added by hand just below, so bind always
    // receives the layout root rather than the parent that attaching inflation would return.
    View root = inflater.inflate(R.layout.activity_payment_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup writes its id into id before searching. A break therefore leaves id holding
    // exactly the id that came back null. The lookup order decides which id is reported when
    // several are missing: with pay_button and payment_info_dep_text both absent, the message
    // names pay_button.
    missingId: {
      // Ids come from the ru.elmenia.mydoctor32 R class while the layout comes from
      // ru.elmenia.medcabinet R; this works only if both classes give the same id numbers, as
      // they do when one module's resources are merged into the other.
      id = ru.elmenia.mydoctor32.R.id.pay_button;
      // findViewById searches rootView and all its descendants, so a view nested at any depth
      // inside the ScrollView is found.
      Button payButton = rootView.findViewById(id);
      if (payButton == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.payment_info_ammount_text;
      TextView paymentInfoAmmountText = rootView.findViewById(id);
      if (paymentInfoAmmountText == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.payment_info_ammount_text_title;
      TextView paymentInfoAmmountTextTitle = rootView.findViewById(id);
      if (paymentInfoAmmountTextTitle == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.payment_info_comment_text;
      TextView paymentInfoCommentText = rootView.findViewById(id);
      if (paymentInfoCommentText == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.payment_info_comment_text_title;
      TextView paymentInfoCommentTextTitle = rootView.findViewById(id);
      if (paymentInfoCommentTextTitle == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.payment_info_date_paid_text;
      TextView paymentInfoDatePaidText = rootView.findViewById(id);
      if (paymentInfoDatePaidText == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.payment_info_date_paid_text_title;
      TextView paymentInfoDatePaidTextTitle = rootView.findViewById(id);
      if (paymentInfoDatePaidTextTitle == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.payment_info_date_text;
      TextView paymentInfoDateText = rootView.findViewById(id);
      if (paymentInfoDateText == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.payment_info_date_text_title;
      TextView paymentInfoDateTextTitle = rootView.findViewById(id);
      if (paymentInfoDateTextTitle == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.payment_info_dep_text;
      TextView paymentInfoDepText = rootView.findViewById(id);
      if (paymentInfoDepText == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.payment_info_doctor_text;
      TextView paymentInfoDoctorText = rootView.findViewById(id);
      if (paymentInfoDoctorText == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.payment_info_doctor_text_title;
      TextView paymentInfoDoctorTextTitle = rootView.findViewById(id);
      if (paymentInfoDoctorTextTitle == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.payment_info_filial_text;
      TextView paymentInfoFilialText = rootView.findViewById(id);
      if (paymentInfoFilialText == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.payment_info_number_text;
      TextView paymentInfoNumberText = rootView.findViewById(id);
      if (paymentInfoNumberText == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.payment_info_number_text_title;
      TextView paymentInfoNumberTextTitle = rootView.findViewById(id);
      if (paymentInfoNumberTextTitle == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.payment_info_pay_name_text;
      TextView paymentInfoPayNameText = rootView.findViewById(id);
      if (paymentInfoPayNameText == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.payment_info_text_dep_title;
      TextView paymentInfoTextDepTitle = rootView.findViewById(id);
      if (paymentInfoTextDepTitle == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.payment_info_text_filial_title;
      TextView paymentInfoTextFilialTitle = rootView.findViewById(id);
      if (paymentInfoTextFilialTitle == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.payment_info_text_pay_name_title;
      TextView paymentInfoTextPayNameTitle = rootView.findViewById(id);
      if (paymentInfoTextPayNameTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast assumes the layout root is a
      // ScrollView.
      return new ActivityPaymentInfoBinding((ScrollView) rootView, payButton, paymentInfoAmmountText,
          paymentInfoAmmountTextTitle, paymentInfoCommentText, paymentInfoCommentTextTitle,
          paymentInfoDatePaidText, paymentInfoDatePaidTextTitle, paymentInfoDateText,
          paymentInfoDateTextTitle, paymentInfoDepText, paymentInfoDoctorText,
          paymentInfoDoctorTextTitle, paymentInfoFilialText, paymentInfoNumberText,
          paymentInfoNumberTextTitle, paymentInfoPayNameText, paymentInfoTextDepTitle,
          paymentInfoTextFilialTitle, paymentInfoTextPayNameTitle);
    }
    // Only reached through a break, so id holds a view absent from the tree. getResourceName turns
    // it into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception reports a layout that lacks a required view when bind runs, rather than later
    // when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
