/*
 * Binds the views of R.layout.activity_payments: a ConstraintLayout root with a
 * BottomNavigationView, a RecyclerView, a SelectPeriodView, an empty-list TextView and an included
 * toolbar. inflate builds the tree and hands its root to bind, which finds the five children by
 * id. bind wraps the toolbar view in its own LayoutToolbarBinding, so its inner views are reached
 * through paymentsToolbar. A missing view makes bind throw with that view's resource name.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ru.elmenia.common.views.SelectPeriodView;
import ru.elmenia.medcabinet.R;

public final class ActivityPaymentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView navigation;

  @NonNull
  public final RecyclerView paymentsRecycler;

  /**
   * Holds a nested binding rather than a View. bind builds it with LayoutToolbarBinding.bind from
   * the view whose id is paymentsToolbar.
   */
  @NonNull
  public final LayoutToolbarBinding paymentsToolbar;

  @NonNull
  public final SelectPeriodView periodView;

  @NonNull
  public final TextView textEmptyPayments;

  private ActivityPaymentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView navigation, @NonNull RecyclerView paymentsRecycler,
      @NonNull LayoutToolbarBinding paymentsToolbar, @NonNull SelectPeriodView periodView,
      @NonNull TextView textEmptyPayments) {
    this.rootView = rootView;
    this.navigation = navigation;
    this.paymentsRecycler = paymentsRecycler;
    this.paymentsToolbar = paymentsToolbar;
    this.periodView = periodView;
    this.textEmptyPayments = textEmptyPayments;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Attaching is done by hand afterwards, so bind
    // always receives the layout root.
    View root = inflater.inflate(R.layout.activity_payments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the order navigation, paymentsRecycler, paymentsToolbar, periodView,
    // textEmptyPayments. The first null lookup skips all the rest.
    missingId: {
      id = ru.elmenia.mydoctor32.R.id.navigation;
      BottomNavigationView navigation = rootView.findViewById(id);
      if (navigation == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.paymentsRecycler;
      RecyclerView paymentsRecycler = rootView.findViewById(id);
      if (paymentsRecycler == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.paymentsToolbar;
      View paymentsToolbar = rootView.findViewById(id);
      if (paymentsToolbar == null) {
        break missingId;
      }
      // The toolbar is bound here, before periodView and textEmptyPayments are checked. This
      // nested bind therefore runs even when one of those later views turns out to be missing.
      LayoutToolbarBinding binding_paymentsToolbar = LayoutToolbarBinding.bind(paymentsToolbar);

      id = ru.elmenia.mydoctor32.R.id.periodView;
      SelectPeriodView periodView = rootView.findViewById(id);
      if (periodView == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.textEmptyPayments;
      TextView textEmptyPayments = rootView.findViewById(id);
      if (textEmptyPayments == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new ActivityPaymentsBinding((ConstraintLayout) rootView, navigation, paymentsRecycler,
          binding_paymentsToolbar, periodView, textEmptyPayments);
    }
    // id here is the first view found missing, turned into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
