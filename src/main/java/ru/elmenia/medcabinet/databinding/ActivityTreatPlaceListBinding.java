/*
 * Holds typed references to the treatment-place list layout. It covers two cards with their
 * labels, a card container, a RecyclerView with its placeholder text, bottom navigation, a period
 * selector and the included toolbar. inflate builds the tree from the layout resource and calls
 * bind. bind checks each id in a fixed order, wraps the toolbar in its own binding last, and
 * constructs the instance only when all lookups succeeded. A missing view ends binding with a
 * NullPointerException that carries the resource name of the first id not found.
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

/**
 * All fields are final and non-null after construction; an instance exists only after bind
 * succeeds.
 */
public final class ActivityTreatPlaceListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardDirection;

  @NonNull
  public final MaterialCardView cardHistory;

  @NonNull
  public final LinearLayout containerCards;

  @NonNull
  public final RecyclerView medcardRecycler;

  @NonNull
  public final BottomNavigationView navigation;

  /**
   * A custom view type from the common views package; findViewById returns it typed, and a view of
   * another class under this id would fail at assignment with ClassCastException.
   */
  @NonNull
  public final SelectPeriodView periodView;

  @NonNull
  public final TextView placeholderTextMedcard;

  @NonNull
  public final TextView textDirection;

  @NonNull
  public final TextView textHistory;

  /**
   * Nested binding for the included toolbar, made from the found view by
   * LayoutToolbarBinding.bind.
   */
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  private ActivityTreatPlaceListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardDirection, @NonNull MaterialCardView cardHistory,
      @NonNull LinearLayout containerCards, @NonNull RecyclerView medcardRecycler,
      @NonNull BottomNavigationView navigation, @NonNull SelectPeriodView periodView,
      @NonNull TextView placeholderTextMedcard, @NonNull TextView textDirection,
      @NonNull TextView textHistory, @NonNull LayoutToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.cardDirection = cardDirection;
    this.cardHistory = cardHistory;
    this.containerCards = containerCards;
    this.medcardRecycler = medcardRecycler;
    this.navigation = navigation;
    this.periodView = periodView;
    this.placeholderTextMedcard = placeholderTextMedcard;
    this.textDirection = textDirection;
    this.textHistory = textHistory;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTreatPlaceListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTreatPlaceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attaching is done explicitly so that bind always
    // works on the detached root returned here.
    View root = inflater.inflate(R.layout.activity_treat_place_list, parent, false);
    // Requires a non-null parent when true, else addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTreatPlaceListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Lookup order decides which id the error reports; for example, with both medcardRecycler and
    // textHistory absent, the message names medcardRecycler.
    missingId: {
      id = R.id.cardDirection;
      MaterialCardView cardDirection = rootView.findViewById(id);
      if (cardDirection == null) {
        break missingId;
      }

      id = R.id.cardHistory;
      MaterialCardView cardHistory = rootView.findViewById(id);
      if (cardHistory == null) {
        break missingId;
      }

      id = R.id.containerCards;
      LinearLayout containerCards = rootView.findViewById(id);
      if (containerCards == null) {
        break missingId;
      }

      id = R.id.medcardRecycler;
      RecyclerView medcardRecycler = rootView.findViewById(id);
      if (medcardRecycler == null) {
        break missingId;
      }

      id = R.id.navigation;
      BottomNavigationView navigation = rootView.findViewById(id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.periodView;
      SelectPeriodView periodView = rootView.findViewById(id);
      if (periodView == null) {
        break missingId;
      }

      id = R.id.placeholderTextMedcard;
      TextView placeholderTextMedcard = rootView.findViewById(id);
      if (placeholderTextMedcard == null) {
        break missingId;
      }

      id = R.id.textDirection;
      TextView textDirection = rootView.findViewById(id);
      if (textDirection == null) {
        break missingId;
      }

      id = R.id.textHistory;
      TextView textHistory = rootView.findViewById(id);
      if (textHistory == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar is checked and bound last here, so every other view has already been found
      // before the toolbar's own binding runs.
      LayoutToolbarBinding binding_toolbarLayout = LayoutToolbarBinding.bind(toolbarLayout);

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ActivityTreatPlaceListBinding((ConstraintLayout) rootView, cardDirection,
          cardHistory, containerCards, medcardRecycler, navigation, periodView,
          placeholderTextMedcard, textDirection, textHistory, binding_toolbarLayout);
    }
    // Only reachable by a break, with id set to the failed lookup; its resource name forms the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
