/*
 * Inflates the item_doctor_schedule_list layout and binds its ConstraintLayout root plus eight
 * children, four TextViews, two ImageViews and two LinearLayouts, to public final fields. bind
 * checks the children one by one in the order the fields are declared; a binding is created only
 * after all eight are found, and the first absent one aborts with a NullPointerException naming
 * its resource. The two inflate overloads only produce the root view and optionally add it to a
 * parent before handing it to bind.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class ItemDoctorScheduleListBinding implements ViewBinding {
  /**
   * Root view returned by getRoot; the same object as the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemDoctScheduleBirthday;

  @NonNull
  public final ImageView itemDoctScheduleCard;

  @NonNull
  public final TextView itemDoctScheduleInicial;

  @NonNull
  public final TextView itemDoctScheduleName;

  @NonNull
  public final ImageView itemDoctScheduleOnlineMode;

  @NonNull
  public final TextView itemDoctScheduleTime;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final LinearLayout linearLayout8;

  private ItemDoctorScheduleListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemDoctScheduleBirthday, @NonNull ImageView itemDoctScheduleCard,
      @NonNull TextView itemDoctScheduleInicial, @NonNull TextView itemDoctScheduleName,
      @NonNull ImageView itemDoctScheduleOnlineMode, @NonNull TextView itemDoctScheduleTime,
      @NonNull LinearLayout linearLayout7, @NonNull LinearLayout linearLayout8) {
    this.rootView = rootView;
    this.itemDoctScheduleBirthday = itemDoctScheduleBirthday;
    this.itemDoctScheduleCard = itemDoctScheduleCard;
    this.itemDoctScheduleInicial = itemDoctScheduleInicial;
    this.itemDoctScheduleName = itemDoctScheduleName;
    this.itemDoctScheduleOnlineMode = itemDoctScheduleOnlineMode;
    this.itemDoctScheduleTime = itemDoctScheduleTime;
    this.linearLayout7 = linearLayout7;
    this.linearLayout8 = linearLayout8;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoctorScheduleListBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToParent false, so the caller must add
    // the root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoctorScheduleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout root; a non-null parent is
    // only used for its layout params here.
    View root = inflater.inflate(R.layout.item_doctor_schedule_list, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoctorScheduleListBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.itemDoctScheduleBirthday;
      TextView itemDoctScheduleBirthday = rootView.findViewById(id);
      // Each check stops at the first null, so later views are not looked up once one is missing.
      if (itemDoctScheduleBirthday == null) {
        break missingId;
      }

      id = R.id.itemDoctScheduleCard;
      ImageView itemDoctScheduleCard = rootView.findViewById(id);
      if (itemDoctScheduleCard == null) {
        break missingId;
      }

      id = R.id.itemDoctScheduleInicial;
      TextView itemDoctScheduleInicial = rootView.findViewById(id);
      if (itemDoctScheduleInicial == null) {
        break missingId;
      }

      id = R.id.itemDoctScheduleName;
      TextView itemDoctScheduleName = rootView.findViewById(id);
      if (itemDoctScheduleName == null) {
        break missingId;
      }

      id = R.id.itemDoctScheduleOnlineMode;
      ImageView itemDoctScheduleOnlineMode = rootView.findViewById(id);
      if (itemDoctScheduleOnlineMode == null) {
        break missingId;
      }

      id = R.id.itemDoctScheduleTime;
      TextView itemDoctScheduleTime = rootView.findViewById(id);
      if (itemDoctScheduleTime == null) {
        break missingId;
      }

      // If an ID occurs more than once in the hierarchy, findViewById returns the first match it
      // reaches.
      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = rootView.findViewById(id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = R.id.linearLayout8;
      LinearLayout linearLayout8 = rootView.findViewById(id);
      if (linearLayout8 == null) {
        break missingId;
      }

      // Casting requires the layout's root to be a ConstraintLayout, otherwise ClassCastException
      // is thrown.
      return new ItemDoctorScheduleListBinding((ConstraintLayout) rootView, itemDoctScheduleBirthday,
          itemDoctScheduleCard, itemDoctScheduleInicial, itemDoctScheduleName,
          itemDoctScheduleOnlineMode, itemDoctScheduleTime, linearLayout7, linearLayout8);
    }
    // If itemDoctScheduleOnlineMode is absent, four lookups succeed, id holds
    // R.id.itemDoctScheduleOnlineMode, and getResourceName turns it into its package:type/name
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
