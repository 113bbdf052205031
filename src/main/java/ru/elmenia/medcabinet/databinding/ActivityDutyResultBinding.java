/*
 * Connects the duty-result layout, rooted in a RelativeLayout, to typed fields. inflate builds
 * R.layout.activity_duty_result and passes the root to bind. bind requires three buttons and one
 * info text, checked in field order. The first one missing ends bind with a NullPointerException
 * naming that resource. The constructor is private, so inflate or bind must be used.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

@SuppressWarnings("ALL")
public final class ActivityDutyResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each of the four public views is required, so bind fails if the layout omits any of them.
   */
  @NonNull
  public final Button onlineButton;

  @NonNull
  public final Button payButton;

  @NonNull
  public final Button scheduleRedirectRecList;

  @NonNull
  public final TextView viewInfo;

  private ActivityDutyResultBinding(@NonNull RelativeLayout rootView, @NonNull Button onlineButton,
      @NonNull Button payButton, @NonNull Button scheduleRedirectRecList,
      @NonNull TextView viewInfo) {
    this.rootView = rootView;
    this.onlineButton = onlineButton;
    this.payButton = payButton;
    this.scheduleRedirectRecList = scheduleRedirectRecList;
    this.viewInfo = viewInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDutyResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDutyResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches afterwards; with attachToParent true, a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.activity_duty_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDutyResultBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id. After a break, id names the missing view, and an
    // earlier missing view hides any later ones.
    missingId: {
      id = R.id.online_button;
      Button onlineButton = rootView.findViewById(id);
      if (onlineButton == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.pay_button;
      Button payButton = rootView.findViewById(id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.schedule_redirect_rec_list;
      Button scheduleRedirectRecList = rootView.findViewById(id);
      if (scheduleRedirectRecList == null) {
        break missingId;
      }

      id = R.id.viewInfo;
      TextView viewInfo = rootView.findViewById(id);
      if (viewInfo == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout, so a layout with another top-level type throws
      // ClassCastException even when all four views were found.
      return new ActivityDutyResultBinding((RelativeLayout) rootView, onlineButton, payButton,
          scheduleRedirectRecList, viewInfo);
    }
    // Only reached after a failed lookup; getResourceName turns the ID into its package-qualified
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
