/*
 * Gives typed access to the views of the layout_list_user_dialog layout: a ConstraintLayout root
 * holding a close TextView, a RecyclerView, and title and subtitle TextViews. inflate builds the
 * view tree and delegates to bind, which resolves each child by id in a fixed order and builds the
 * holder only when all four are found.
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

public final class LayoutListUserDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView close;

  @NonNull
  public final RecyclerView listUserRecycler;

  @NonNull
  public final TextView listUserSubtitle;

  @NonNull
  public final TextView listUserTitle;

  private LayoutListUserDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView close,
      @NonNull RecyclerView listUserRecycler, @NonNull TextView listUserSubtitle,
      @NonNull TextView listUserTitle) {
    this.rootView = rootView;
    this.close = close;
    this.listUserRecycler = listUserRecycler;
    this.listUserSubtitle = listUserSubtitle;
    this.listUserTitle = listUserTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListUserDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout parameters and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListUserDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_list_user_dialog, parent, false);
    // The root is added to parent before bind runs, so if a lookup then fails, the view stays
    // attached even though an exception is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListUserDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order, and the first missing view leaves the block with id still
    // holding its id, so only the first absent view is reported.
    missingId: {
      TextView close = rootView.findViewById(id = R.id.close);
      if (close == null) {
        break missingId;
      }

      RecyclerView listUserRecycler = rootView.findViewById(id = R.id.listUserRecycler);
      if (listUserRecycler == null) {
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

      return new LayoutListUserDialogBinding((ConstraintLayout) rootView, close, listUserRecycler,
          listUserSubtitle, listUserTitle);
    }
    // getResourceName turns the int id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
