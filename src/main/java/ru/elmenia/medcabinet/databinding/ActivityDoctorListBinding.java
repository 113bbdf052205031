/*
 * Maps the activity_doctor_list layout to typed fields: a toolbar binding, a RecyclerView, an
 * image, a placeholder text, a text input and its container. inflate creates the views and passes
 * the root to bind. bind resolves every id in order and throws naming the first one that is
 * missing. Otherwise it returns an instance whose fields are all non-null.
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

public final class ActivityDoctorListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included toolbar; looked up first in bind, so a missing toolbar is
   * reported before any other view.
   */
  @NonNull
  public final LayoutToolbarBinding doctorListToolbar;

  @NonNull
  public final RecyclerView doctorsList;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final TextView placeholderDoctorList;

  /**
   * The lookup in bind must find an EditText under the id it uses, or the typed assignment throws
   * ClassCastException.
   */
  @NonNull
  public final EditText searchInput;

  @NonNull
  public final LinearLayout searchView;

  /**
   * Only bind calls this, and only after every lookup succeeded.
   */
  private ActivityDoctorListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutToolbarBinding doctorListToolbar, @NonNull RecyclerView doctorsList,
      @NonNull ImageView imageView6, @NonNull TextView placeholderDoctorList,
      @NonNull EditText searchInput, @NonNull LinearLayout searchView) {
    this.rootView = rootView;
    this.doctorListToolbar = doctorListToolbar;
    this.doctorsList = doctorsList;
    this.imageView6 = imageView6;
    this.placeholderDoctorList = placeholderDoctorList;
    this.searchInput = searchInput;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoctorListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoctorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_doctor_list, parent, false);
    // A true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoctorListBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, which the exception reports after a break.
    int id;
    missingId: {
      id = R.id.doctorListToolbar;
      View doctorListToolbar = rootView.findViewById(id);
      if (doctorListToolbar == null) {
        break missingId;
      }
      // Created right after the null check so the nested binding resolves views inside the toolbar
      // only.
      LayoutToolbarBinding binding_doctorListToolbar = LayoutToolbarBinding.bind(doctorListToolbar);

      id = R.id.doctorsList;
      RecyclerView doctorsList = rootView.findViewById(id);
      if (doctorsList == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = rootView.findViewById(id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.placeholderDoctorList;
      TextView placeholderDoctorList = rootView.findViewById(id);
      if (placeholderDoctorList == null) {
        break missingId;
      }

      // This id comes from the ru.elmenia.mydoctor32 R class, unlike the others here, which
      // use the package's own R.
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

      // Needs a ConstraintLayout root, or this cast throws.
      return new ActivityDoctorListBinding((ConstraintLayout) rootView, binding_doctorListToolbar,
          doctorsList, imageView6, placeholderDoctorList, searchInput, searchView);
    }
    // Example: a missing doctorsList leaves id at R.id.doctorsList, and the message ends with its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
