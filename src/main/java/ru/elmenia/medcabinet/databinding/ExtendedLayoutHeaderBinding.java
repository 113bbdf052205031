/*
 * Holds the extended_layout_header layout, a LinearLayout root with one header text. Either
 * inflate overload ends in bind, which finds the header by ID and builds the holder with the root
 * cast to LinearLayout, or else throws a NullPointerException whose message names the missing ID.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class ExtendedLayoutHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView extendedHeader;

  private ExtendedLayoutHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView extendedHeader) {
    this.rootView = rootView;
    this.extendedHeader = extendedHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtendedLayoutHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExtendedLayoutHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and the boolean decides separately whether the
    // root is added to it.
    View root = inflater.inflate(R.layout.extended_layout_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExtendedLayoutHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.extended_header;
      TextView extendedHeader = rootView.findViewById(id);
      if (extendedHeader == null) {
        break missingId;
      }

      return new ExtendedLayoutHeaderBinding((LinearLayout) rootView, extendedHeader);
    }
    // Reached solely through the break above, so id is the header's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
