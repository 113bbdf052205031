/*
 * Connects the documents-list layout to typed fields. inflate builds
 * R.layout.activity_documents_list and passes the root to bind. bind finds the add-file and
 * edit-description texts, a card, the file list, its placeholder text, a progress container with
 * its bar and several labels, and wraps the included toolbar in its own binding. Each of the
 * twelve fields is required. The first lookup that comes back null makes bind throw a
 * NullPointerException naming that resource. The constructor is private, so inflate or bind must
 * be used to get an instance.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

@SuppressWarnings("ALL")
public final class ActivityDocumentsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addFileBtn;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final TextView descriptionFileTypes;

  /**
   * A nested binding rather than a View, so the toolbar's own children are reached through
   * LayoutToolbarBinding.
   */
  @NonNull
  public final LayoutToolbarBinding documentsListToolbar;

  @NonNull
  public final TextView editDescription;

  @NonNull
  public final RecyclerView listFiles;

  /**
   * Required alongside listFiles; bind fails if the layout drops either the list or its
   * placeholder.
   */
  @NonNull
  public final TextView placeholderFiles;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final ProgressBar progressBar4;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView40;

  private ActivityDocumentsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addFileBtn, @NonNull CardView cardView2,
      @NonNull TextView descriptionFileTypes, @NonNull LayoutToolbarBinding documentsListToolbar,
      @NonNull TextView editDescription, @NonNull RecyclerView listFiles,
      @NonNull TextView placeholderFiles, @NonNull FrameLayout progress,
      @NonNull ProgressBar progressBar4, @NonNull TextView textDescription,
      @NonNull TextView textView10, @NonNull TextView textView40) {
    this.rootView = rootView;
    this.addFileBtn = addFileBtn;
    this.cardView2 = cardView2;
    this.descriptionFileTypes = descriptionFileTypes;
    this.documentsListToolbar = documentsListToolbar;
    this.editDescription = editDescription;
    this.listFiles = listFiles;
    this.placeholderFiles = placeholderFiles;
    this.progress = progress;
    this.progressBar4 = progressBar4;
    this.textDescription = textDescription;
    this.textView10 = textView10;
    this.textView40 = textView40;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocumentsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches below. When attachToParent is true,
    // parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.activity_documents_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentsListBinding bind(@NonNull View rootView) {
    int id;
    // Every step writes the ID it is about to look up into id first. On a break, id therefore
    // names exactly the view that failed. Lookups follow field order, so if addFileBtn and
    // textView40 are both missing, only addFileBtn is reported.
    missingId: {
      id = R.id.addFileBtn;
      TextView addFileBtn = rootView.findViewById(id);
      if (addFileBtn == null) {
        break missingId;
      }

      id = R.id.cardView2;
      CardView cardView2 = rootView.findViewById(id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.descriptionFileTypes;
      TextView descriptionFileTypes = rootView.findViewById(id);
      if (descriptionFileTypes == null) {
        break missingId;
      }

      // The resource uses the snake-case ID documents_list_toolbar while the field is camelCase.
      // Renaming the ID in the layout changes this lookup, not the field name.
      id = R.id.documents_list_toolbar;
      View documentsListToolbar = rootView.findViewById(id);
      if (documentsListToolbar == null) {
        break missingId;
      }
      // Wraps the toolbar while editDescription and the later views are still unchecked, so
      // anything this nested bind throws surfaces before their missing-view errors.
      LayoutToolbarBinding binding_documentsListToolbar = LayoutToolbarBinding.bind(documentsListToolbar);

      id = R.id.editDescription;
      TextView editDescription = rootView.findViewById(id);
      if (editDescription == null) {
        break missingId;
      }

      id = R.id.listFiles;
      RecyclerView listFiles = rootView.findViewById(id);
      if (listFiles == null) {
        break missingId;
      }

      id = R.id.placeholderFiles;
      TextView placeholderFiles = rootView.findViewById(id);
      if (placeholderFiles == null) {
        break missingId;
      }

      // progress and progressBar4 are looked up separately, so both IDs must exist even if the bar
      // sits inside the container.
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

      id = R.id.textDescription;
      TextView textDescription = rootView.findViewById(id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = rootView.findViewById(id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView40;
      TextView textView40 = rootView.findViewById(id);
      if (textView40 == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, so a different top-level element throws
      // ClassCastException after all twelve lookups succeed.
      return new ActivityDocumentsListBinding((ConstraintLayout) rootView, addFileBtn, cardView2,
          descriptionFileTypes, binding_documentsListToolbar, editDescription, listFiles,
          placeholderFiles, progress, progressBar4, textDescription, textView10, textView40);
    }
    // Reached only through a break. getResourceName maps the ID left in id to its
    // package-qualified name, which becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
