/*
 * Binds the list_item_patient layout: a ConstraintLayout root holding an image button, a card and
 * a name text view, each kept as a public final field. inflate creates the views and bind looks up
 * btnSetting, cardContainer and textName in turn. The object is built only when all three exist;
 * otherwise a NullPointerException names the first absent id.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import ru.elmenia.medcabinet.R;

public final class ListItemPatientBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An ImageButton, so bind's cast fails with ClassCastException if this id belongs to another
   * view type.
   */
  @NonNull
  public final ImageButton btnSetting;

  @NonNull
  public final MaterialCardView cardContainer;

  @NonNull
  public final TextView textName;

  private ListItemPatientBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnSetting, @NonNull MaterialCardView cardContainer,
      @NonNull TextView textName) {
    this.rootView = rootView;
    this.btnSetting = btnSetting;
    this.cardContainer = cardContainer;
    this.textName = textName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPatientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching through the inflater keeps the returned view the item root; the parent only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.list_item_patient, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPatientBinding bind(@NonNull View rootView) {
    // The first missing view's id is reported after leaving the block.
    int id;
    missingId: {
      ImageButton btnSetting = (ImageButton) rootView.findViewById(R.id.btnSetting);
      if (btnSetting == null) {
        id = R.id.btnSetting;
        break missingId;
      }

      // Reached only when btnSetting was found; a missing card here ends the search with its own
      // id.
      MaterialCardView cardContainer = (MaterialCardView) rootView.findViewById(R.id.cardContainer);
      if (cardContainer == null) {
        id = R.id.cardContainer;
        break missingId;
      }

      TextView textName = (TextView) rootView.findViewById(R.id.textName);
      if (textName == null) {
        id = R.id.textName;
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast.
      return new ListItemPatientBinding((ConstraintLayout) rootView, btnSetting, cardContainer,
          textName);
    }
    // The message carries the full name, e.g. ru.elmenia.medcabinet:id/cardContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
