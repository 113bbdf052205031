/*
 * Holds typed references to the settings layout's views: switches, section labels, clickable cards
 * and the included toolbar. inflate builds the view tree from the layout resource and passes its
 * root to bind. bind resolves every required child by id, in order, before the private constructor
 * runs, so each field of a returned instance is non-null. A missing id ends binding with a
 * NullPointerException that carries that id's resource name.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

/**
 * Every field is final, so the references are fixed once binding succeeds.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind requires the layout's root to be a RelativeLayout and casts it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView placeholder;

  @NonNull
  public final Switch switchFinger;

  @NonNull
  public final Switch switchNotification;

  @NonNull
  public final TextView textNotification;

  @NonNull
  public final TextView textSecurity;

  @NonNull
  public final TextView textTheme;

  /**
   * Nested binding built by handing the included toolbar's view to LayoutToolbarBinding.bind, not
   * the view itself.
   */
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  @NonNull
  public final CardView viewChangePin;

  @NonNull
  public final CardView viewChangeTheme;

  @NonNull
  public final CardView viewFingerPrint;

  private ActivitySettingsBinding(@NonNull RelativeLayout rootView, @NonNull TextView placeholder,
      @NonNull Switch switchFinger, @NonNull Switch switchNotification,
      @NonNull TextView textNotification, @NonNull TextView textSecurity,
      @NonNull TextView textTheme, @NonNull LayoutToolbarBinding toolbarLayout,
      @NonNull CardView viewChangePin, @NonNull CardView viewChangeTheme,
      @NonNull CardView viewFingerPrint) {
    this.rootView = rootView;
    this.placeholder = placeholder;
    this.switchFinger = switchFinger;
    this.switchNotification = switchNotification;
    this.textNotification = textNotification;
    this.textSecurity = textSecurity;
    this.textTheme = textTheme;
    this.toolbarLayout = toolbarLayout;
    this.viewChangePin = viewChangePin;
    this.viewChangeTheme = viewChangeTheme;
    this.viewFingerPrint = viewFingerPrint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument overload with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the inflater size the root with the parent's
    // layout params; the manual addView below then does the attaching.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // True here requires a non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // The first absent view in this order is the one reported; for example, if switchFinger and
    // viewFingerPrint are both missing, the error names switchFinger.
    missingId: {
      id = R.id.placeholder;
      TextView placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.switchFinger;
      Switch switchFinger = rootView.findViewById(id);
      if (switchFinger == null) {
        break missingId;
      }

      id = R.id.switchNotification;
      Switch switchNotification = rootView.findViewById(id);
      if (switchNotification == null) {
        break missingId;
      }

      id = R.id.textNotification;
      TextView textNotification = rootView.findViewById(id);
      if (textNotification == null) {
        break missingId;
      }

      id = R.id.textSecurity;
      TextView textSecurity = rootView.findViewById(id);
      if (textSecurity == null) {
        break missingId;
      }

      id = R.id.textTheme;
      TextView textTheme = rootView.findViewById(id);
      if (textTheme == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Done immediately after the lookup, so errors from the toolbar's own binding come before
      // the checks for the three cards.
      LayoutToolbarBinding binding_toolbarLayout = LayoutToolbarBinding.bind(toolbarLayout);

      id = R.id.viewChangePin;
      CardView viewChangePin = rootView.findViewById(id);
      if (viewChangePin == null) {
        break missingId;
      }

      id = R.id.viewChangeTheme;
      CardView viewChangeTheme = rootView.findViewById(id);
      if (viewChangeTheme == null) {
        break missingId;
      }

      id = R.id.viewFingerPrint;
      CardView viewFingerPrint = rootView.findViewById(id);
      if (viewFingerPrint == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after all lookups have
      // passed.
      return new ActivitySettingsBinding((RelativeLayout) rootView, placeholder, switchFinger,
          switchNotification, textNotification, textSecurity, textTheme, binding_toolbarLayout,
          viewChangePin, viewChangeTheme, viewFingerPrint);
    }
    // id still holds the failed lookup because every break follows its assignment; the resource
    // name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
