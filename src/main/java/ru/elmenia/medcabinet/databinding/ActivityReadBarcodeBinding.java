/*
 * Binds the barcode-reading layout: a ZBarScannerView from the me.dm7 scanner library, an inner
 * container, a text view and an included toolbar, under a ConstraintLayout root. inflate delegates
 * to bind, which resolves each view by ID. bind wraps the toolbar in its own LayoutToolbarBinding
 * and throws on the first view that is missing.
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

import me.dm7.barcodescanner.zbar.ZBarScannerView;

import ru.elmenia.medcabinet.R;

public final class ActivityReadBarcodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field shares its name with its type. In this class, a qualified name starting with
   * ZBarScannerView refers to the field, because Java prefers a variable over a type when a name
   * could be either.
   */
  @NonNull
  public final ZBarScannerView ZBarScannerView;

  /**
   * A ConstraintLayout inside the tree, separate from the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  private ActivityReadBarcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ZBarScannerView ZBarScannerView, @NonNull ConstraintLayout container,
      @NonNull TextView textView17, @NonNull LayoutToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.ZBarScannerView = ZBarScannerView;
    this.container = container;
    this.textView17 = textView17;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReadBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReadBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so root stays the layout root. A true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_read_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReadBarcodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup so that a break leaves the missing view's ID in place for
    // the message.
    missingId: {
      id = R.id.ZBarScannerView;
      ZBarScannerView ZBarScannerView = rootView.findViewById(id);
      if (ZBarScannerView == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = rootView.findViewById(id);
      if (textView17 == null) {
        break missingId;
      }

      // The toolbar ID comes from ru.elmenia.mydoctor32.R. The found view is passed to
      // LayoutToolbarBinding.bind, and that binding is stored instead of the raw view.
      id = ru.elmenia.mydoctor32.R.id.toolbarLayout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_toolbarLayout = LayoutToolbarBinding.bind(toolbarLayout);

      return new ActivityReadBarcodeBinding((ConstraintLayout) rootView, ZBarScannerView, container,
          textView17, binding_toolbarLayout);
    }
    // Runs only after a break; it names the missing view through getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
