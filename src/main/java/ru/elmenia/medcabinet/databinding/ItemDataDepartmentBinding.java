/*
 * Inflates the item_data_department layout and binds its ConstraintLayout root, two
 * AppCompatImageView children and three MaterialTextView children to public final fields. Every
 * way of getting an instance ends in bind, which returns a binding only when all five children
 * exist and otherwise throws, so no field is ever null.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

import ru.elmenia.medcabinet.R;

public final class ItemDataDepartmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView avatarDoctor;

  @NonNull
  public final AppCompatImageView information;

  @NonNull
  public final MaterialTextView nameDoctor;

  @NonNull
  public final MaterialTextView specialtyDoctor;

  @NonNull
  public final MaterialTextView timeAppointment;

  private ItemDataDepartmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView avatarDoctor, @NonNull AppCompatImageView information,
      @NonNull MaterialTextView nameDoctor, @NonNull MaterialTextView specialtyDoctor,
      @NonNull MaterialTextView timeAppointment) {
    this.rootView = rootView;
    this.avatarDoctor = avatarDoctor;
    this.information = information;
    this.nameDoctor = nameDoctor;
    this.specialtyDoctor = specialtyDoctor;
    this.timeAppointment = timeAppointment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDataDepartmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDataDepartmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the result is the inflated root rather than the parent; attaching follows
    // as a separate step.
    View root = inflater.inflate(R.layout.item_data_department, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDataDepartmentBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.avatarDoctor;
      AppCompatImageView avatarDoctor = rootView.findViewById(id);
      // findViewById searches the root and its descendants and yields null when no view carries
      // the ID.
      if (avatarDoctor == null) {
        break missingId;
      }

      id = R.id.information;
      AppCompatImageView information = rootView.findViewById(id);
      if (information == null) {
        break missingId;
      }

      id = R.id.nameDoctor;
      MaterialTextView nameDoctor = rootView.findViewById(id);
      if (nameDoctor == null) {
        break missingId;
      }

      id = R.id.specialtyDoctor;
      MaterialTextView specialtyDoctor = rootView.findViewById(id);
      if (specialtyDoctor == null) {
        break missingId;
      }

      id = R.id.timeAppointment;
      MaterialTextView timeAppointment = rootView.findViewById(id);
      if (timeAppointment == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; another root type throws
      // ClassCastException.
      return new ItemDataDepartmentBinding((ConstraintLayout) rootView, avatarDoctor, information,
          nameDoctor, specialtyDoctor, timeAppointment);
    }
    // id still holds the last ID tried: if nameDoctor is absent, the two image lookups pass, id is
    // R.id.nameDoctor, and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
