/*
 * Wraps the list_item_hospital_appointment layout, holding its ConstraintLayout root and the
 * hospitalNameText text view. inflate creates the view tree and bind resolves the single child, so
 * an instance exists only when that view is found.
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

public final class ListItemHospitalAppointmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView hospitalNameText;

  private ListItemHospitalAppointmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView hospitalNameText) {
    this.rootView = rootView;
    this.hospitalNameText = hospitalNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrows the interface's View return type to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ListItemHospitalAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHospitalAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's result the layout root; attachment, if asked for, happens next
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_hospital_appointment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHospitalAppointmentBinding bind(@NonNull View rootView) {
    TextView hospitalNameText = (TextView) rootView.findViewById(R.id.hospitalNameText);
    // A missing view throws at once with the full resource name of the id in the message.
    if (hospitalNameText == null) {
      int id = R.id.hospitalNameText;
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires a ConstraintLayout at the layout's top.
    return new ListItemHospitalAppointmentBinding((ConstraintLayout) rootView, hospitalNameText);
  }
}
