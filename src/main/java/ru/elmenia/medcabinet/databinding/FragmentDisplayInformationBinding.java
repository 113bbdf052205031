package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

/**
 * Interface to a binding object defined in fragment_display_information.xml.
 */
public final class FragmentDisplayInformationBinding implements ViewBinding {

  /**
   * Like the display-media binding plus a ScrollView, and the WebView ID here is mediaWebView, not
   * media_web_view.
   */
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView closeBtn;
  @NonNull
  public final ImageView contentImage;
  @NonNull
  public final WebView mediaWebView;
  @NonNull
  public final ScrollView scrollView5;
  @NonNull
  public final TextView title;

  private FragmentDisplayInformationBinding(@NonNull ConstraintLayout rootView,
                                            @NonNull TextView closeBtn,
                                            @NonNull ImageView contentImage,
                                            @NonNull WebView mediaWebView,
                                            @NonNull ScrollView scrollView5,
                                            @NonNull TextView title) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.contentImage = contentImage;
    this.mediaWebView = mediaWebView;
    this.scrollView5 = scrollView5;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate fragment_display_information.
   *
   * @param layoutInflater The layout inflater used to inflate the layout.
   */
  @NonNull
  public static FragmentDisplayInformationBinding inflate(@NonNull LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflate fragment_display_information as a new root Android view.
   * <pre>
   * This new root Android view is attached as a child of parent, according to the
   * 'attachToParent' parameter.
   *
   * @param layoutInflater The layout inflater used to inflate the layout.
   * @param parent The parent to which the newly created view will be added.
   * @param attachToParent If true, the parent is used as the parent of this view. If false, the
   * parent is only used to apply layout params to the newly created view.
   * @return the binding for the newly created view.
   */
  @NonNull
  public static FragmentDisplayInformationBinding inflate(@NonNull LayoutInflater layoutInflater,
                             @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; parent shapes layout params only.
    View root =
        layoutInflater.inflate(R.layout.fragment_display_information, parent, false);
    if (attachToParent) {
      // Requires non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind a view to a new instance of fragment_display_information.
   *
   * @param rootView Root view bound to a new instance of fragment_display_information.
   */
  @NonNull
  public static FragmentDisplayInformationBinding bind(@NonNull View rootView) {
    int id;
    // Five required children; control reaches the throw only via a break, with id set to the
    // missing one.
    missingId:
    {
      id = R.id.closeBtn;
      TextView closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.contentImage;
      ImageView contentImage = rootView.findViewById(id);
      if (contentImage == null) {
        break missingId;
      }

      // ID is mediaWebView in camel case; the media layout's binding looks up media_web_view
      // instead.
      id = R.id.mediaWebView;
      WebView mediaWebView = rootView.findViewById(id);
      if (mediaWebView == null) {
        break missingId;
      }

      id = R.id.scrollView5;
      ScrollView scrollView5 = rootView.findViewById(id);
      if (scrollView5 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Root cast happens after all children are found.
      return new FragmentDisplayInformationBinding((ConstraintLayout) rootView, closeBtn,
          contentImage, mediaWebView, scrollView5, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
