/*
 * Binds the treatment-place info layout, whose root is a ScrollView, to two buttons and one text
 * view. inflate builds the tree and delegates to bind. bind finds each view by id before
 * constructing the instance. The first missing id stops binding with a NullPointerException naming
 * it.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

public final class ActivityTreatPlaceInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button payButton;

  @NonNull
  public final Button pdfButton;

  @NonNull
  public final TextView viewInfo;

  /**
   * Reached only from bind once all three views were found.
   */
  private ActivityTreatPlaceInfoBinding(@NonNull ScrollView rootView, @NonNull Button payButton,
      @NonNull Button pdfButton, @NonNull TextView viewInfo) {
    this.rootView = rootView;
    this.payButton = payButton;
    this.pdfButton = pdfButton;
    this.viewInfo = viewInfo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTreatPlaceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTreatPlaceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent without attaching, so the parent's layout params apply;
    // attachment follows only when requested, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_treat_place_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTreatPlaceInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // The layout ids use underscores (pay_button, pdf_button) while the fields use camel case;
      // renaming an id in the layout changes this lookup.
      id = R.id.pay_button;
      Button payButton = rootView.findViewById(id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.pdf_button;
      Button pdfButton = rootView.findViewById(id);
      if (pdfButton == null) {
        break missingId;
      }

      id = R.id.viewInfo;
      TextView viewInfo = rootView.findViewById(id);
      if (viewInfo == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException.
      return new ActivityTreatPlaceInfoBinding((ScrollView) rootView, payButton, pdfButton,
          viewInfo);
    }
    // id is the last one assigned before the break, so it names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
