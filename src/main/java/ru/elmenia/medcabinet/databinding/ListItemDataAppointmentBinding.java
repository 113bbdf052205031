/*
 * Holds typed references to the thirteen child views of the list_item_data_appointment layout
 * under its ConstraintLayout root: six TextViews, five ImageViews, a LinearLayout and a
 * FrameLayout. inflate creates the tree and calls bind. bind walks the ids one after another and,
 * at the first one that is absent, stops and throws with that id's resource name. Callers set data
 * on the public fields directly, since the holder does nothing with them beyond storing them.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class ListItemDataAppointmentBinding implements ViewBinding {
  /**
   * rootView is private and reached through getRoot, which returns it typed as ConstraintLayout
   * rather than View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alreadyCancel;

  @NonNull
  public final ImageView avatarDoctor;

  @NonNull
  public final LinearLayout containerRate;

  @NonNull
  public final ImageView dislike;

  @NonNull
  public final ImageView like;

  @NonNull
  public final FrameLayout lineServices;

  @NonNull
  public final TextView nameDoctor;

  @NonNull
  public final ImageView payStateImage;

  @NonNull
  public final TextView servicesList;

  @NonNull
  public final TextView specialtyDoctor;

  @NonNull
  public final ImageView stateServiceIcon;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final TextView timeAppointment;

  /**
   * Parameters come in the same order bind finds the views, which is alphabetical by id name;
   * adding a view takes a field, a parameter here and a lookup in bind.
   */
  private ListItemDataAppointmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alreadyCancel, @NonNull ImageView avatarDoctor,
      @NonNull LinearLayout containerRate, @NonNull ImageView dislike, @NonNull ImageView like,
      @NonNull FrameLayout lineServices, @NonNull TextView nameDoctor,
      @NonNull ImageView payStateImage, @NonNull TextView servicesList,
      @NonNull TextView specialtyDoctor, @NonNull ImageView stateServiceIcon,
      @NonNull TextView textView27, @NonNull TextView timeAppointment) {
    this.rootView = rootView;
    this.alreadyCancel = alreadyCancel;
    this.avatarDoctor = avatarDoctor;
    this.containerRate = containerRate;
    this.dislike = dislike;
    this.like = like;
    this.lineServices = lineServices;
    this.nameDoctor = nameDoctor;
    this.payStateImage = payStateImage;
    this.servicesList = servicesList;
    this.specialtyDoctor = specialtyDoctor;
    this.stateServiceIcon = stateServiceIcon;
    this.textView27 = textView27;
    this.timeAppointment = timeAppointment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDataAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDataAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached, because with attach set to true the inflater returns the parent
    // instead of the layout's own root, and bind needs that root.
    View root = inflater.inflate(R.layout.list_item_data_appointment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be this layout's root, since both the ConstraintLayout cast below and the
   * thirteen lookups depend on it.
   */
  @NonNull
  public static ListItemDataAppointmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // For example, if only payStateImage were absent, the first seven lookups succeed, id is then
    // set to R.id.payStateImage, findViewById returns null, and the break jumps to the throw with
    // that id.
    missingId: {
      TextView alreadyCancel = rootView.findViewById(id = R.id.alreadyCancel);
      if (alreadyCancel == null) {
        break missingId;
      }

      ImageView avatarDoctor = rootView.findViewById(id = R.id.avatarDoctor);
      if (avatarDoctor == null) {
        break missingId;
      }

      LinearLayout containerRate = rootView.findViewById(id = R.id.containerRate);
      if (containerRate == null) {
        break missingId;
      }

      ImageView dislike = rootView.findViewById(id = R.id.dislike);
      if (dislike == null) {
        break missingId;
      }

      ImageView like = rootView.findViewById(id = R.id.like);
      if (like == null) {
        break missingId;
      }

      FrameLayout lineServices = rootView.findViewById(id = R.id.lineServices);
      if (lineServices == null) {
        break missingId;
      }

      TextView nameDoctor = rootView.findViewById(id = R.id.nameDoctor);
      if (nameDoctor == null) {
        break missingId;
      }

      ImageView payStateImage = rootView.findViewById(id = R.id.payStateImage);
      if (payStateImage == null) {
        break missingId;
      }

      TextView servicesList = rootView.findViewById(id = R.id.servicesList);
      if (servicesList == null) {
        break missingId;
      }

      TextView specialtyDoctor = rootView.findViewById(id = R.id.specialtyDoctor);
      if (specialtyDoctor == null) {
        break missingId;
      }

      ImageView stateServiceIcon = rootView.findViewById(id = R.id.stateServiceIcon);
      if (stateServiceIcon == null) {
        break missingId;
      }

      TextView textView27 = rootView.findViewById(id = R.id.textView27);
      if (textView27 == null) {
        break missingId;
      }

      TextView timeAppointment = rootView.findViewById(id = R.id.timeAppointment);
      if (timeAppointment == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null, which is what makes the @NonNull
      // fields hold.
      return new ListItemDataAppointmentBinding((ConstraintLayout) rootView, alreadyCancel,
          avatarDoctor, containerRate, dislike, like, lineServices, nameDoctor, payStateImage,
          servicesList, specialtyDoctor, stateServiceIcon, textView27, timeAppointment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
