/*
 * Holds the views of a list screen: a RecyclerView, a search row made of a LinearLayout with an
 * EditText, an image, a placeholder text and a toolbar. inflate builds activity_all_list and
 * passes its root to bind. bind finds each view by id in declaration order, wraps the toolbar in a
 * LayoutToolbarBinding and calls the private constructor only when all six have been found.
 * getRoot returns the top ConstraintLayout. A missing view makes bind throw with that view's
 * resource name.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

/**
 * Binding for the activity showing a searchable list
 */
public final class ActivityAllListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView allListRecycler;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final TextView placeholder;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final LinearLayout searchView;

  /**
   * Nested binding built from the view found under the toolbarLayout id, so the toolbar's children
   * are reached through it.
   */
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ActivityAllListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView allListRecycler, @NonNull ImageView imageView6,
      @NonNull TextView placeholder, @NonNull EditText searchInput,
      @NonNull LinearLayout searchView, @NonNull LayoutToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.allListRecycler = allListRecycler;
    this.imageView6 = imageView6;
    this.placeholder = placeholder;
    this.searchInput = searchInput;
    this.searchView = searchView;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the inflater builds no container layout
    // params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; the optional attach is done by hand below, and it needs a
    // non-null parent when attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_all_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllListBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a break out of missingId leaves it holding the first
    // missing id. For example, if both placeholder and searchView were absent, the message would
    // name placeholder.
    int id;
    missingId: {
      id = R.id.allListRecycler;
      RecyclerView allListRecycler = rootView.findViewById(id);
      if (allListRecycler == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = rootView.findViewById(id);
      if (imageView6 == null) {
        break missingId;
      }

      // placeholder, searchInput and toolbarLayout ids come from ru.elmenia.mydoctor32.R, the
      // others from ru.elmenia.medcabinet.R, but all of them are searched in the same rootView.
      id = ru.elmenia.mydoctor32.R.id.placeholder;
      TextView placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.searchInput;
      EditText searchInput = rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.searchView;
      LinearLayout searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.toolbarLayout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar is bound only after its null check passes, and it is the last step before
      // construction.
      LayoutToolbarBinding binding_toolbarLayout = LayoutToolbarBinding.bind(toolbarLayout);

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new ActivityAllListBinding((ConstraintLayout) rootView, allListRecycler, imageView6,
          placeholder, searchInput, searchView, binding_toolbarLayout);
    }
    // Reached only through a break; getResourceName turns the id into its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
