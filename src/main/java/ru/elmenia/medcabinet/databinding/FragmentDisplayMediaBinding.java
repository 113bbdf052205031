package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

/**
 * Interface to a binding object defined in fragment_display_media.xml.
 */
public final class FragmentDisplayMediaBinding implements ViewBinding {

  /**
   * Same children as the information layout except the ScrollView.
   */
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView closeBtn;
  @NonNull
  public final ImageView contentImage;
  @NonNull
  public final WebView mediaWebView;
  @NonNull
  public final TextView title;

  private FragmentDisplayMediaBinding(@NonNull ConstraintLayout rootView,
                                      @NonNull TextView closeBtn, @NonNull ImageView contentImage,
                                      @NonNull WebView mediaWebView, @NonNull TextView title) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.contentImage = contentImage;
    this.mediaWebView = mediaWebView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate fragment_display_media.
   *
   * @param layoutInflater The layout inflater used to inflate the layout.
   */
  @NonNull
  public static FragmentDisplayMediaBinding inflate(@NonNull LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflate fragment_display_media as a new root Android view.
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
  public static FragmentDisplayMediaBinding inflate(@NonNull LayoutInflater layoutInflater,
                             @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params; the view is added below only on request.
    View root = layoutInflater.inflate(R.layout.fragment_display_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind a view to a new instance of fragment_display_media.
   *
   * @param rootView Root view bound to a new instance of fragment_display_media.
   */
  @NonNull
  public static FragmentDisplayMediaBinding bind(@NonNull View rootView) {
    int id;
    // Four required children; the first null lookup ends the block and is named in the exception.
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

      // Underscore ID media_web_view, unlike mediaWebView used by the information layout.
      id = R.id.media_web_view;
      WebView mediaWebView = rootView.findViewById(id);
      if (mediaWebView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Cast to ConstraintLayout; another root type throws ClassCastException.
      return new FragmentDisplayMediaBinding((ConstraintLayout) rootView, closeBtn, contentImage,
          mediaWebView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
