/*
 * Binds the extended_layout_empty_item layout, a LinearLayout root with one text, exposing that
 * text for the caller to fill. inflate creates the root without attaching it, attaches it when
 * asked and passes it to bind, which resolves the text by ID or throws with the ID's resource
 * name.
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

public final class ExtendedLayoutEmptyItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView extendedListEmptyText;

  private ExtendedLayoutEmptyItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView extendedListEmptyText) {
    this.rootView = rootView;
    this.extendedListEmptyText = extendedListEmptyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtendedLayoutEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExtendedLayoutEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.extended_layout_empty_item, parent, false);
    // The one-argument overload passes false, so this branch runs only with a parent the caller
    // supplied.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExtendedLayoutEmptyItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.extended_list_empty_text;
      // findViewById searches the root and its descendants, so a null result means the inflated
      // layout has no view with this ID.
      TextView extendedListEmptyText = rootView.findViewById(id);
      if (extendedListEmptyText == null) {
        break missingId;
      }

      return new ExtendedLayoutEmptyItemBinding((LinearLayout) rootView, extendedListEmptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
