/*
 * Collects the views of the appointment_activity screen: an add button, the appointment
 * RecyclerView, two entry cards with their texts inside a card container, bottom navigation, a
 * period selector, a placeholder text and an included toolbar. inflate creates the
 * ConstraintLayout root detached and passes it to bind, which resolves the eleven IDs in
 * declaration order and builds the holder only when all are present. The toolbar is stored as a
 * nested LayoutToolbarBinding rather than a raw view, so its own children are resolved in the same
 * bind call.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.card.MaterialCardView;

import ru.elmenia.common.views.SelectPeriodView;
import ru.elmenia.medcabinet.R;

public final class AppointmentActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addAppointmentBtn;

  @NonNull
  public final RecyclerView appointmentList;

  @NonNull
  public final MaterialCardView cardCurrentEntries;

  @NonNull
  public final MaterialCardView cardOldEntries;

  @NonNull
  public final LinearLayout containerCards;

  @NonNull
  public final BottomNavigationView navigation;

  @NonNull
  public final SelectPeriodView periodView;

  @NonNull
  public final TextView placeholderText;

  @NonNull
  public final TextView textCurrentEntries;

  @NonNull
  public final TextView textOldEntries;

  /**
   * The toolbar's views are reached through this nested holder's fields.
   */
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  /**
   * Private so that instances come only from bind, where every view argument has already been
   * found and checked for null.
   */
  private AppointmentActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addAppointmentBtn, @NonNull RecyclerView appointmentList,
      @NonNull MaterialCardView cardCurrentEntries, @NonNull MaterialCardView cardOldEntries,
      @NonNull LinearLayout containerCards, @NonNull BottomNavigationView navigation,
      @NonNull SelectPeriodView periodView, @NonNull TextView placeholderText,
      @NonNull TextView textCurrentEntries, @NonNull TextView textOldEntries,
      @NonNull LayoutToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.addAppointmentBtn = addAppointmentBtn;
    this.appointmentList = appointmentList;
    this.cardCurrentEntries = cardCurrentEntries;
    this.cardOldEntries = cardOldEntries;
    this.containerCards = containerCards;
    this.navigation = navigation;
    this.periodView = periodView;
    this.placeholderText = placeholderText;
    this.textCurrentEntries = textCurrentEntries;
    this.textOldEntries = textOldEntries;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppointmentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppointmentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.appointment_activity, parent, false);
    // A true attachToParent requires a non-null parent; the one-argument overload always passes
    // false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppointmentActivityBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check below skips the remaining lookups and the constructor, leaving id at
    // the failing view's ID for the message after the block.
    missingId: {
      // Every ID here comes from the ru.elmenia.mydoctor32 R class while the layout comes from
      // this package's R, so both must agree on these IDs.
      id = ru.elmenia.mydoctor32.R.id.addAppointmentBtn;
      TextView addAppointmentBtn = rootView.findViewById(id);
      if (addAppointmentBtn == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.appointmentList;
      RecyclerView appointmentList = rootView.findViewById(id);
      if (appointmentList == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.cardCurrentEntries;
      MaterialCardView cardCurrentEntries = rootView.findViewById(id);
      if (cardCurrentEntries == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.cardOldEntries;
      MaterialCardView cardOldEntries = rootView.findViewById(id);
      if (cardOldEntries == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.containerCards;
      LinearLayout containerCards = rootView.findViewById(id);
      if (containerCards == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.navigation;
      BottomNavigationView navigation = rootView.findViewById(id);
      if (navigation == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.periodView;
      SelectPeriodView periodView = rootView.findViewById(id);
      if (periodView == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.placeholderText;
      TextView placeholderText = rootView.findViewById(id);
      if (placeholderText == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.textCurrentEntries;
      TextView textCurrentEntries = rootView.findViewById(id);
      if (textCurrentEntries == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.textOldEntries;
      TextView textOldEntries = rootView.findViewById(id);
      if (textOldEntries == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.toolbarLayout;
      // Looked up as a plain View because this ID marks the included layout's root, whose type
      // this holder does not fix.
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The included toolbar is bound before the outer holder is built; any exception it throws
      // for its own missing children propagates out of this bind uncaught.
      LayoutToolbarBinding binding_toolbarLayout = LayoutToolbarBinding.bind(toolbarLayout);

      // Constructor arguments follow field order, and the root cast requires a ConstraintLayout.
      return new AppointmentActivityBinding((ConstraintLayout) rootView, addAppointmentBtn,
          appointmentList, cardCurrentEntries, cardOldEntries, containerCards, navigation,
          periodView, placeholderText, textCurrentEntries, textOldEntries, binding_toolbarLayout);
    }
    // Example: if placeholderText is absent, the checks for addAppointmentBtn through periodView
    // pass, id is left at the placeholderText ID, and the message ends with that resource's
    // package:id/placeholderText name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
