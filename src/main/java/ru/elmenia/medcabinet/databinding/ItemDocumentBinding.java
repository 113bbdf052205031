/*
 * Inflates the item_document layout and binds its ConstraintLayout root, three TextViews and a
 * CardView to public final fields. Both inflate overloads pass the inflated root to bind, which
 * looks the children up by ID and throws if any is absent, so a returned binding has no null
 * field.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class ItemDocumentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnView;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final TextView textNameFile;

  private ItemDocumentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnDelete,
      @NonNull TextView btnView, @NonNull CardView cardView2, @NonNull TextView textNameFile) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnView = btnView;
    this.cardView2 = cardView2;
    this.textNameFile = textNameFile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned value the layout root even when a parent is given; the
    // parent then only supplies layout params.
    View root = inflater.inflate(R.layout.item_document, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attaching.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocumentBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btnDelete;
      TextView btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnView;
      TextView btnView = rootView.findViewById(id);
      if (btnView == null) {
        break missingId;
      }

      id = R.id.cardView2;
      CardView cardView2 = rootView.findViewById(id);
      // A view with this ID but of another class fails this assignment with ClassCastException.
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.textNameFile;
      TextView textNameFile = rootView.findViewById(id);
      if (textNameFile == null) {
        break missingId;
      }

      return new ItemDocumentBinding((ConstraintLayout) rootView, btnDelete, btnView, cardView2,
          textNameFile);
    }
    // Reached only through a break; id then names the first missing view, e.g. R.id.cardView2 when
    // btnDelete and btnView exist but the card does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
