/*
 * Connects the doctor price-list layout to typed fields. inflate builds the view tree from
 * R.layout.activity_doctor_price_list and hands its root to bind. bind looks up every required
 * child by ID and passes them all to the private constructor, so inflate and bind are the only
 * ways to get an instance. After construction every reference is final and never changes. If a
 * required view is absent, bind throws a NullPointerException that names the missing resource, so
 * dropping or renaming one of these IDs in the layout fails when the screen is created rather than
 * later.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

@SuppressWarnings("ALL")
public final class ActivityDoctorPriceListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button clearBtn;

  @NonNull
  public final Button continueBtn;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final RecyclerView pirceList;

  /**
   * Holds a nested binding for the included toolbar rather than a plain View, so callers reach the
   * toolbar's children through LayoutToolbarBinding.
   */
  @NonNull
  public final LayoutToolbarBinding priceListToolbar;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final TextView totalPrice;

  private ActivityDoctorPriceListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button clearBtn, @NonNull Button continueBtn, @NonNull ImageView imageView6,
      @NonNull LinearLayout linearLayout4, @NonNull RecyclerView pirceList,
      @NonNull LayoutToolbarBinding priceListToolbar, @NonNull EditText searchInput,
      @NonNull TextView totalPrice) {
    this.rootView = rootView;
    this.clearBtn = clearBtn;
    this.continueBtn = continueBtn;
    this.imageView6 = imageView6;
    this.linearLayout4 = linearLayout4;
    this.pirceList = pirceList;
    this.priceListToolbar = priceListToolbar;
    this.searchInput = searchInput;
    this.totalPrice = totalPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDoctorPriceListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the returned root gets no layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDoctorPriceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view below instead. parent is still
    // passed, so LayoutInflater builds the root's layout params for that container. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_doctor_price_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDoctorPriceListBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID in id before its lookup, so breaking out of this labeled block
    // leaves id holding exactly the view that was not found. Lookups run in a fixed order, so if
    // both clearBtn and totalPrice are missing, only clearBtn is reported.
    missingId: {
      id = R.id.clearBtn;
      Button clearBtn = rootView.findViewById(id);
      if (clearBtn == null) {
        break missingId;
      }

      id = ru.elmenia.mydoctor32.R.id.continueBtn;
      Button continueBtn = rootView.findViewById(id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = rootView.findViewById(id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = rootView.findViewById(id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.pirceList;
      RecyclerView pirceList = rootView.findViewById(id);
      if (pirceList == null) {
        break missingId;
      }

      id = R.id.priceListToolbar;
      View priceListToolbar = rootView.findViewById(id);
      if (priceListToolbar == null) {
        break missingId;
      }
      // Runs before searchInput and totalPrice are looked up, so anything this nested bind throws
      // surfaces ahead of a missing-view error for those two.
      LayoutToolbarBinding binding_priceListToolbar = LayoutToolbarBinding.bind(priceListToolbar);

      id = ru.elmenia.mydoctor32.R.id.searchInput;
      EditText searchInput = rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.totalPrice;
      TextView totalPrice = rootView.findViewById(id);
      if (totalPrice == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, so a layout whose top element is another type throws
      // ClassCastException here even when every child was found.
      return new ActivityDoctorPriceListBinding((ConstraintLayout) rootView, clearBtn, continueBtn,
          imageView6, linearLayout4, pirceList, binding_priceListToolbar, searchInput, totalPrice);
    }
    // Reached only through a break. getResourceName turns the numeric ID left in id into its
    // package-qualified resource name, which becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
