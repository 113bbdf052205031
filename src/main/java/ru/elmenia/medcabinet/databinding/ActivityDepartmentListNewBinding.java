/*
 * Binds the views of the activity_department_list_new layout to typed fields, so callers reach
 * each view without looking it up. Both inflate overloads build the view tree and pass its root to
 * bind. bind finds each required child by id in a fixed order. It either returns a fully filled
 * instance or throws, naming the first id it could not find. The toolbar child is kept as a nested
 * LayoutToolbarBinding, not as a raw view.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import ru.elmenia.medcabinet.R;

public final class ActivityDepartmentListNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same ConstraintLayout object as rootView, because bind stores the root itself here
   * instead of looking up a child.
   */
  @NonNull
  public final ConstraintLayout clSpecializationListContent;

  @NonNull
  public final TextInputEditText etSearchQuery;

  @NonNull
  public final RecyclerView rvContentList;

  @NonNull
  public final TextInputLayout tilSearchQuery;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final MaterialTextView tvEmpty;

  private ActivityDepartmentListNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSpecializationListContent,
      @NonNull TextInputEditText etSearchQuery, @NonNull RecyclerView rvContentList,
      @NonNull TextInputLayout tilSearchQuery, @NonNull LayoutToolbarBinding toolbar,
      @NonNull MaterialTextView tvEmpty) {
    this.rootView = rootView;
    this.clSpecializationListContent = clSpecializationListContent;
    this.etSearchQuery = etSearchQuery;
    this.rvContentList = rvContentList;
    this.tilSearchQuery = tilSearchQuery;
    this.toolbar = toolbar;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root gets no layout params from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityDepartmentListNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDepartmentListNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the parent only supplies layout params, and attaching is done below on
    // request. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_department_list_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDepartmentListNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException instead of the missing-view error.
      ConstraintLayout clSpecializationListContent = (ConstraintLayout) rootView;

      id = R.id.etSearchQuery;
      TextInputEditText etSearchQuery = rootView.findViewById(id);
      if (etSearchQuery == null) {
        break missingId;
      }

      id = R.id.rvContentList;
      RecyclerView rvContentList = rootView.findViewById(id);
      if (rvContentList == null) {
        break missingId;
      }

      id = R.id.tilSearchQuery;
      TextInputLayout tilSearchQuery = rootView.findViewById(id);
      if (tilSearchQuery == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested binding object, not the found toolbar view, is what ends up in the toolbar
      // field.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      id = R.id.tvEmpty;
      MaterialTextView tvEmpty = rootView.findViewById(id);
      if (tvEmpty == null) {
        break missingId;
      }

      return new ActivityDepartmentListNewBinding((ConstraintLayout) rootView,
          clSpecializationListContent, etSearchQuery, rvContentList, tilSearchQuery,
          binding_toolbar, tvEmpty);
    }
    // Reached only through a break. The id left in id is the first one that failed, and the
    // lookups after it were never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
