/*
 * Binds the bonus list layout to typed references: a RecyclerView, two TextViews and a nested
 * binding of the included toolbar layout. inflate creates the view tree from the layout and passes
 * its root to bind, which checks each ID in order and returns an instance only when all are found.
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

import ru.elmenia.medcabinet.R;

public final class ActivityListBonusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bonusList;

  @NonNull
  public final TextView placeholderBonus;

  @NonNull
  public final TextView titleBonus;

  /**
   * Nested binding of the included toolbar, built in bind from the view found under its ID.
   */
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  private ActivityListBonusBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bonusList, @NonNull TextView placeholderBonus,
      @NonNull TextView titleBonus, @NonNull LayoutToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.bonusList = bonusList;
    this.placeholderBonus = placeholderBonus;
    this.titleBonus = titleBonus;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListBonusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListBonusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches to parent; when attachToParent is true the root is added
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_list_bonus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListBonusBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // On the first null lookup the block is left with id holding that ID; for example, a missing
    // titleBonus skips the toolbar lookup and the exception names titleBonus.
    missingId: {
      id = R.id.bonusList;
      RecyclerView bonusList = rootView.findViewById(id);
      if (bonusList == null) {
        break missingId;
      }

      id = R.id.placeholderBonus;
      TextView placeholderBonus = rootView.findViewById(id);
      if (placeholderBonus == null) {
        break missingId;
      }

      id = R.id.titleBonus;
      TextView titleBonus = rootView.findViewById(id);
      if (titleBonus == null) {
        break missingId;
      }

      // Only toolbarLayout is taken from ru.elmenia.mydoctor32.R; the other three IDs come
      // from ru.elmenia.medcabinet.R.
      id = ru.elmenia.mydoctor32.R.id.toolbarLayout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar view is bound only after its null check, so the nested binding is never built
      // from null.
      LayoutToolbarBinding binding_toolbarLayout = LayoutToolbarBinding.bind(toolbarLayout);

      // Throws ClassCastException if the given root is not a ConstraintLayout.
      return new ActivityListBonusBinding((ConstraintLayout) rootView, bonusList, placeholderBonus,
          titleBonus, binding_toolbarLayout);
    }
    // Builds the message from the resource name of the failed ID rather than its raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
