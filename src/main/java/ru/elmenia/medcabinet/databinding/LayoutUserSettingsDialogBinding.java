/*
 * Binds the layout_user_settings_dialog layout: a ConstraintLayout root with five TextViews,
 * namely btnDelete, btnSelect, close, a title and a subtitle. Control runs from either inflate
 * overload into bind, which resolves the five children in order and either constructs the holder
 * with all of them or throws. The close, title and subtitle id names match those
 * LayoutListUserDialogBinding looks up, but each holder searches only within its own root.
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

public final class LayoutUserSettingsDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnSelect;

  @NonNull
  public final TextView close;

  @NonNull
  public final TextView listUserSubtitle;

  @NonNull
  public final TextView listUserTitle;

  /**
   * Private so that instances come only from bind, which guarantees every argument is non-null.
   */
  private LayoutUserSettingsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnDelete, @NonNull TextView btnSelect, @NonNull TextView close,
      @NonNull TextView listUserSubtitle, @NonNull TextView listUserTitle) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnSelect = btnSelect;
    this.close = close;
    this.listUserSubtitle = listUserSubtitle;
    this.listUserTitle = listUserTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserSettingsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserSettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_user_settings_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree, including one inflated elsewhere, as long as the root is a
   * ConstraintLayout and all five ids are present on it or beneath it.
   */
  @NonNull
  public static LayoutUserSettingsDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // If btnDelete is missing, the exception names btnDelete even when later ids are missing
      // too; each further missing view is reported only once the earlier ones are present.
      TextView btnDelete = rootView.findViewById(id = R.id.btnDelete);
      if (btnDelete == null) {
        break missingId;
      }

      TextView btnSelect = rootView.findViewById(id = R.id.btnSelect);
      if (btnSelect == null) {
        break missingId;
      }

      TextView close = rootView.findViewById(id = R.id.close);
      if (close == null) {
        break missingId;
      }

      TextView listUserSubtitle = rootView.findViewById(id = R.id.listUserSubtitle);
      if (listUserSubtitle == null) {
        break missingId;
      }

      TextView listUserTitle = rootView.findViewById(id = R.id.listUserTitle);
      if (listUserTitle == null) {
        break missingId;
      }

      return new LayoutUserSettingsDialogBinding((ConstraintLayout) rootView, btnDelete, btnSelect,
          close, listUserSubtitle, listUserTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
