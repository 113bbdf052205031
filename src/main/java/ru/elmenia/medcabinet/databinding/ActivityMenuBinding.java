/*
 * Binds the activity_menu view tree: a set of CardView tiles, the image and text views inside
 * them, a BottomNavigationView and an included toolbar wrapped as LayoutToolbarBinding. The
 * inflate overloads load activity_menu and then call bind, while an existing RelativeLayout root
 * can go straight to bind. bind looks up each id under the root in declaration order and hands the
 * toolbar view to LayoutToolbarBinding.bind. Only after every lookup succeeds does it call the
 * private constructor, so a holder either has every reference set or is never built.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ru.elmenia.medcabinet.R;

/**
 * Fields are final and refer to the views of one tree, so a recreated view tree needs a new holder
 * from bind or inflate.
 */
public final class ActivityMenuBinding implements ViewBinding {
  /**
   * No public field refers to the root, so getRoot is the only accessor for it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The numbered image and text fields carry the layout's ids as they stand; bind looks each one
   * up by the id of the same name.
   */
  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView21;

  @NonNull
  public final ImageView imageView25;

  @NonNull
  public final ImageView imageView26;

  @NonNull
  public final ImageView imageView27;

  @NonNull
  public final ImageView imageView28;

  @NonNull
  public final ImageView imageView32;

  @NonNull
  public final ImageView imageViewInformation;

  /**
   * Required like every other view: if the layout lacks R.id.navigation, bind throws instead of
   * leaving this null.
   */
  @NonNull
  public final BottomNavigationView navigation;

  @NonNull
  public final TextView textInformation;

  @NonNull
  public final TextView textInformationDescription;

  @NonNull
  public final TextView textView23;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final TextView textView33;

  @NonNull
  public final TextView textView34;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView81;

  @NonNull
  public final TextView textView82;

  @NonNull
  public final TextView textView83;

  @NonNull
  public final TextView textView84;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView textView91;

  @NonNull
  public final TextView textView92;

  @NonNull
  public final TextView textView93;

  @NonNull
  public final TextView textView94;

  /**
   * A nested binding built from the view with id toolbarLayout; the toolbar's widgets are reached
   * through this object, not as fields here.
   */
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  @NonNull
  public final CardView viewBonus;

  @NonNull
  public final CardView viewInformation;

  @NonNull
  public final CardView viewListUsers;

  @NonNull
  public final CardView viewNotifications;

  @NonNull
  public final CardView viewPriceList;

  @NonNull
  public final CardView viewReports;

  @NonNull
  public final CardView viewSettings;

  @NonNull
  public final CardView viewUser;

  /**
   * Private, so bind is the only caller, and bind's checks uphold the non-null contract on each
   * parameter.
   */
  private ActivityMenuBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageView2,
      @NonNull ImageView imageView21, @NonNull ImageView imageView25, @NonNull ImageView imageView26,
      @NonNull ImageView imageView27, @NonNull ImageView imageView28, @NonNull ImageView imageView32,
      @NonNull ImageView imageViewInformation, @NonNull BottomNavigationView navigation,
      @NonNull TextView textInformation, @NonNull TextView textInformationDescription,
      @NonNull TextView textView23, @NonNull TextView textView24, @NonNull TextView textView33,
      @NonNull TextView textView34, @NonNull TextView textView8, @NonNull TextView textView81,
      @NonNull TextView textView82, @NonNull TextView textView83, @NonNull TextView textView84,
      @NonNull TextView textView9, @NonNull TextView textView91, @NonNull TextView textView92,
      @NonNull TextView textView93, @NonNull TextView textView94,
      @NonNull LayoutToolbarBinding toolbarLayout, @NonNull CardView viewBonus,
      @NonNull CardView viewInformation, @NonNull CardView viewListUsers,
      @NonNull CardView viewNotifications, @NonNull CardView viewPriceList,
      @NonNull CardView viewReports, @NonNull CardView viewSettings, @NonNull CardView viewUser) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
    this.imageView21 = imageView21;
    this.imageView25 = imageView25;
    this.imageView26 = imageView26;
    this.imageView27 = imageView27;
    this.imageView28 = imageView28;
    this.imageView32 = imageView32;
    this.imageViewInformation = imageViewInformation;
    this.navigation = navigation;
    this.textInformation = textInformation;
    this.textInformationDescription = textInformationDescription;
    this.textView23 = textView23;
    this.textView24 = textView24;
    this.textView33 = textView33;
    this.textView34 = textView34;
    this.textView8 = textView8;
    this.textView81 = textView81;
    this.textView82 = textView82;
    this.textView83 = textView83;
    this.textView84 = textView84;
    this.textView9 = textView9;
    this.textView91 = textView91;
    this.textView92 = textView92;
    this.textView93 = textView93;
    this.textView94 = textView94;
    this.toolbarLayout = toolbarLayout;
    this.viewBonus = viewBonus;
    this.viewInformation = viewInformation;
    this.viewListUsers = viewListUsers;
    this.viewNotifications = viewNotifications;
    this.viewPriceList = viewPriceList;
    this.viewReports = viewReports;
    this.viewSettings = viewSettings;
    this.viewUser = viewUser;
  }

  /**
   * The return type is narrowed to RelativeLayout, the top of the tree that every field sits
   * under.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a container. With a null parent the inflater has no parent to build layout
   * params from, so the root's layout_ attributes are not applied until the view is placed
   * somewhere.
   */
  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because an attaching inflate would return the parent, and bind
    // would then search from the parent. The addView below attaches the inflated root itself.
    View root = inflater.inflate(R.layout.activity_menu, parent, false);
    // A true attachToParent with a null parent ends in a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout, because of the cast in the constructor call. It must also
   * hold every required id among itself and its descendants, the range findViewById searches.
   */
  @NonNull
  public static ActivityMenuBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Each step first stores the id it is about to search for, and the labeled break leaves that
      // id in place. For example, if imageView26 is present but imageView27 is not, id equals
      // R.id.imageView27 at the break, and the later lookups never run.
      id = R.id.imageView2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView21;
      ImageView imageView21 = rootView.findViewById(id);
      if (imageView21 == null) {
        break missingId;
      }

      id = R.id.imageView25;
      ImageView imageView25 = rootView.findViewById(id);
      if (imageView25 == null) {
        break missingId;
      }

      id = R.id.imageView26;
      ImageView imageView26 = rootView.findViewById(id);
      if (imageView26 == null) {
        break missingId;
      }

      id = R.id.imageView27;
      ImageView imageView27 = rootView.findViewById(id);
      if (imageView27 == null) {
        break missingId;
      }

      id = R.id.imageView28;
      ImageView imageView28 = rootView.findViewById(id);
      if (imageView28 == null) {
        break missingId;
      }

      id = R.id.imageView32;
      ImageView imageView32 = rootView.findViewById(id);
      if (imageView32 == null) {
        break missingId;
      }

      id = R.id.imageViewInformation;
      ImageView imageViewInformation = rootView.findViewById(id);
      if (imageViewInformation == null) {
        break missingId;
      }

      id = R.id.navigation;
      BottomNavigationView navigation = rootView.findViewById(id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.textInformation;
      TextView textInformation = rootView.findViewById(id);
      if (textInformation == null) {
        break missingId;
      }

      id = R.id.textInformationDescription;
      TextView textInformationDescription = rootView.findViewById(id);
      if (textInformationDescription == null) {
        break missingId;
      }

      id = R.id.textView23;
      TextView textView23 = rootView.findViewById(id);
      if (textView23 == null) {
        break missingId;
      }

      id = R.id.textView24;
      TextView textView24 = rootView.findViewById(id);
      if (textView24 == null) {
        break missingId;
      }

      id = R.id.textView33;
      TextView textView33 = rootView.findViewById(id);
      if (textView33 == null) {
        break missingId;
      }

      id = R.id.textView34;
      TextView textView34 = rootView.findViewById(id);
      if (textView34 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = rootView.findViewById(id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView81;
      TextView textView81 = rootView.findViewById(id);
      if (textView81 == null) {
        break missingId;
      }

      id = R.id.textView82;
      TextView textView82 = rootView.findViewById(id);
      if (textView82 == null) {
        break missingId;
      }

      id = R.id.textView83;
      TextView textView83 = rootView.findViewById(id);
      if (textView83 == null) {
        break missingId;
      }

      id = R.id.textView84;
      TextView textView84 = rootView.findViewById(id);
      if (textView84 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = rootView.findViewById(id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.textView91;
      TextView textView91 = rootView.findViewById(id);
      if (textView91 == null) {
        break missingId;
      }

      id = R.id.textView92;
      TextView textView92 = rootView.findViewById(id);
      if (textView92 == null) {
        break missingId;
      }

      id = R.id.textView93;
      TextView textView93 = rootView.findViewById(id);
      if (textView93 == null) {
        break missingId;
      }

      id = R.id.textView94;
      TextView textView94 = rootView.findViewById(id);
      if (textView94 == null) {
        break missingId;
      }

      // Fetched as a plain View because only LayoutToolbarBinding.bind needs its concrete type.
      id = R.id.toolbarLayout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Wrapping happens right away, before the remaining CardView lookups, so anything this call
      // throws leaves bind even when a later card is also missing.
      LayoutToolbarBinding binding_toolbarLayout = LayoutToolbarBinding.bind(toolbarLayout);

      id = R.id.viewBonus;
      CardView viewBonus = rootView.findViewById(id);
      if (viewBonus == null) {
        break missingId;
      }

      id = R.id.viewInformation;
      CardView viewInformation = rootView.findViewById(id);
      if (viewInformation == null) {
        break missingId;
      }

      id = R.id.viewListUsers;
      CardView viewListUsers = rootView.findViewById(id);
      if (viewListUsers == null) {
        break missingId;
      }

      id = R.id.viewNotifications;
      CardView viewNotifications = rootView.findViewById(id);
      if (viewNotifications == null) {
        break missingId;
      }

      id = R.id.viewPriceList;
      CardView viewPriceList = rootView.findViewById(id);
      if (viewPriceList == null) {
        break missingId;
      }

      id = R.id.viewReports;
      CardView viewReports = rootView.findViewById(id);
      if (viewReports == null) {
        break missingId;
      }

      id = R.id.viewSettings;
      CardView viewSettings = rootView.findViewById(id);
      if (viewSettings == null) {
        break missingId;
      }

      id = R.id.viewUser;
      CardView viewUser = rootView.findViewById(id);
      if (viewUser == null) {
        break missingId;
      }

      // Reached only when every lookup above found a view; the same rootView is cast to
      // RelativeLayout for the root field.
      return new ActivityMenuBinding((RelativeLayout) rootView, imageView2, imageView21, imageView25,
          imageView26, imageView27, imageView28, imageView32, imageViewInformation, navigation,
          textInformation, textInformationDescription, textView23, textView24, textView33,
          textView34, textView8, textView81, textView82, textView83, textView84, textView9,
          textView91, textView92, textView93, textView94, binding_toolbarLayout, viewBonus,
          viewInformation, viewListUsers, viewNotifications, viewPriceList, viewReports,
          viewSettings, viewUser);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message says
    // which layout id is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported; any other absent ids show up one at a
    // time on later calls.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
