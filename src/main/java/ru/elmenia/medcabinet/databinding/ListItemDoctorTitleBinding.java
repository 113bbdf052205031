/*
 * Inflates or wraps the list_item_doctor_title layout and keeps typed references to its
 * ConstraintLayout root and the titleDoctor text view. Both inflate overloads end in bind, which
 * does the one findViewById lookup and throws instead of returning an instance when the view is
 * absent.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class ListItemDoctorTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleDoctor;

  private ListItemDoctorTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleDoctor) {
    this.rootView = rootView;
    this.titleDoctor = titleDoctor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDoctorTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDoctorTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout's own root rather than the parent, while the parent
    // still supplies layout parameters; attaching happens separately below.
    View root = inflater.inflate(R.layout.list_item_doctor_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDoctorTitleBinding bind(@NonNull View rootView) {
    TextView titleDoctor = (TextView) rootView.findViewById(R.id.titleDoctor);
    if (titleDoctor == null) {
      int id = R.id.titleDoctor;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout's top element to be a ConstraintLayout, else it throws
    // ClassCastException.
    return new ListItemDoctorTitleBinding((ConstraintLayout) rootView, titleDoctor);
  }
}
