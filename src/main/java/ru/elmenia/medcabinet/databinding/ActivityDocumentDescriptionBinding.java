/*
 * Connects the document-description layout to typed fields. inflate builds
 * R.layout.activity_document_description and hands the root to bind. bind wraps the included
 * toolbar in its own binding, then finds the description editor, an inner ConstraintLayout, a
 * progress container with its ProgressBar, and a save text view. Each of these is required. The
 * first missing one ends bind with a NullPointerException naming its resource.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

@SuppressWarnings("ALL")
public final class ActivityDocumentDescriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included toolbar; its child views are reached through this object.
   */
  @NonNull
  public final LayoutToolbarBinding documentDescriptionToolbar;

  @NonNull
  public final EditText editTextDescription;

  @NonNull
  public final ConstraintLayout frameLayout2;

  /**
   * Required along with progressBar4 below, so the layout must keep both the container and the bar
   * under these IDs.
   */
  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final ProgressBar progressBar4;

  @NonNull
  public final TextView saveBtn;

  private ActivityDocumentDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutToolbarBinding documentDescriptionToolbar,
      @NonNull EditText editTextDescription, @NonNull ConstraintLayout frameLayout2,
      @NonNull FrameLayout progress, @NonNull ProgressBar progressBar4, @NonNull TextView saveBtn) {
    this.rootView = rootView;
    this.documentDescriptionToolbar = documentDescriptionToolbar;
    this.editTextDescription = editTextDescription;
    this.frameLayout2 = frameLayout2;
    this.progress = progress;
    this.progressBar4 = progressBar4;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocumentDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view itself only on request, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_document_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentDescriptionBinding bind(@NonNull View rootView) {
    int id;
    // The toolbar is checked first, and each later step overwrites id before its lookup, so the
    // error names the earliest missing view in this order.
    missingId: {
      id = R.id.document_description_toolbar;
      View documentDescriptionToolbar = rootView.findViewById(id);
      if (documentDescriptionToolbar == null) {
        break missingId;
      }
      // Wraps the toolbar before the other children are checked, so anything this nested bind
      // throws comes before missing-view errors for the rest.
      LayoutToolbarBinding binding_documentDescriptionToolbar = LayoutToolbarBinding.bind(documentDescriptionToolbar);

      id = R.id.editTextDescription;
      EditText editTextDescription = rootView.findViewById(id);
      if (editTextDescription == null) {
        break missingId;
      }

      id = R.id.frameLayout2;
      ConstraintLayout frameLayout2 = rootView.findViewById(id);
      if (frameLayout2 == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressBar4;
      ProgressBar progressBar4 = rootView.findViewById(id);
      if (progressBar4 == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.saveBtn;
      TextView saveBtn = rootView.findViewById(id);
      if (saveBtn == null) {
        break missingId;
      }

      // The cast to ConstraintLayout requires the layout's top element to be that type, or
      // ClassCastException is thrown.
      return new ActivityDocumentDescriptionBinding((ConstraintLayout) rootView,
          binding_documentDescriptionToolbar, editTextDescription, frameLayout2, progress,
          progressBar4, saveBtn);
    }
    // Runs only after a break; it turns the failing numeric ID into a resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
