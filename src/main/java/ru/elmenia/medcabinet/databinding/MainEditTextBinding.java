/*
 * Binds a text input whose root view is itself the TextInputLayout, exposed twice, as getRoot and
 * as editFirstNameLayout, along with the inner TextInputEditText. inflate builds main_edit_text
 * and passes it to bind. bind casts the root first and then looks up edit_text beneath it.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.elmenia.medcabinet.R;

public final class MainEditTextBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  /**
   * Same object as rootView; both refer to the view passed to bind.
   */
  @NonNull
  public final TextInputLayout editFirstNameLayout;

  @NonNull
  public final TextInputEditText editText;

  private MainEditTextBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputLayout editFirstNameLayout, @NonNull TextInputEditText editText) {
    this.rootView = rootView;
    this.editFirstNameLayout = editFirstNameLayout;
    this.editText = editText;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainEditTextBinding bind(@NonNull View rootView) {
    // The root view itself is the text input layout.
    TextInputLayout editFirstNameLayout = (TextInputLayout) rootView;

    // Here the root cast comes before any lookup, so a root of the wrong type fails with
    // ClassCastException even if edit_text is present.
    int id;
    missingId: {
      id = R.id.edit_text;
      TextInputEditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      return new MainEditTextBinding((TextInputLayout) rootView, editFirstNameLayout, editText);
    }
    // Only edit_text is looked up, so this message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
