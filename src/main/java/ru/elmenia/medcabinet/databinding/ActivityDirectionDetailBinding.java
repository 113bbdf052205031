/*
 * Holds typed references to the views of the activity_direction_detail layout, so callers use
 * fields instead of repeated lookups. A caller either calls inflate, which builds the view tree
 * and then calls bind, or passes an already inflated root straight to bind. bind looks up each
 * required id in a fixed order and stops at the first one it cannot find, throwing with that id's
 * resource name. Only when every lookup succeeds does it call the private constructor. The
 * included toolbar is exposed as its own LayoutToolbarBinding, built from the view found under
 * toolbarLayout.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import ru.elmenia.medcabinet.R;

/**
 * Instances come only from bind, because the constructor is private, and every field is final. A
 * binding therefore never holds a partly resolved layout.
 */
public final class ActivityDirectionDetailBinding implements ViewBinding {
  /**
   * Root handed to bind, kept private and exposed through getRoot. bind casts it to
   * ConstraintLayout, so a layout whose root is any other view type fails with ClassCastException
   * before this field is ever set.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout containerService;

  @NonNull
  public final TextView directionAddress;

  @NonNull
  public final TextView directionAddressTitle;

  @NonNull
  public final Button directionCheckFiles;

  @NonNull
  public final TextView directionDate;

  @NonNull
  public final TextView directionDoctor;

  @NonNull
  public final TextView directionDoctorTitle;

  @NonNull
  public final TextView directionFrom;

  @NonNull
  public final TextView directionFromTitle;

  @NonNull
  public final TextView directionId;

  @NonNull
  public final Button directionRecordBtn;

  @NonNull
  public final TextView directionTo;

  @NonNull
  public final TextView directionToTitle;

  @NonNull
  public final TextView directionType;

  @NonNull
  public final TextView directionTypeTitle;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final TextView moveTitle;

  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final LinearLayout scheduleRecServicesContainer;

  @NonNull
  public final ImageView scheduleRecServicesImage;

  @NonNull
  public final RecyclerView scheduleRecServicesList;

  @NonNull
  public final TextView scheduleRecServicesText;

  @NonNull
  public final NestedScrollView scrollView2;

  @NonNull
  public final MaterialCardView showOnMapContainer;

  @NonNull
  public final ImageView showOnMapImage;

  @NonNull
  public final TextView showOnMapText;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView26;

  @NonNull
  public final TextView textView33;

  /**
   * A nested binding rather than a raw view: the view found under the toolbarLayout id is passed
   * to LayoutToolbarBinding.bind, so the toolbar's own children are reached through this object.
   */
  @NonNull
  public final LayoutToolbarBinding toolbarLayout;

  /**
   * Only stores references and does no lookup or checking, so the non-null guarantee rests on bind
   * testing each view first. Arguments must stay in the same order as the fields. Many
   * neighbouring parameters share the type TextView, so a swap would still compile but would point
   * fields at the wrong views.
   */
  private ActivityDirectionDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout containerService, @NonNull TextView directionAddress,
      @NonNull TextView directionAddressTitle, @NonNull Button directionCheckFiles,
      @NonNull TextView directionDate, @NonNull TextView directionDoctor,
      @NonNull TextView directionDoctorTitle, @NonNull TextView directionFrom,
      @NonNull TextView directionFromTitle, @NonNull TextView directionId,
      @NonNull Button directionRecordBtn, @NonNull TextView directionTo,
      @NonNull TextView directionToTitle, @NonNull TextView directionType,
      @NonNull TextView directionTypeTitle, @NonNull LinearLayout linearLayout5,
      @NonNull TextView moveTitle, @NonNull LinearLayout parent,
      @NonNull LinearLayout scheduleRecServicesContainer,
      @NonNull ImageView scheduleRecServicesImage, @NonNull RecyclerView scheduleRecServicesList,
      @NonNull TextView scheduleRecServicesText, @NonNull NestedScrollView scrollView2,
      @NonNull MaterialCardView showOnMapContainer, @NonNull ImageView showOnMapImage,
      @NonNull TextView showOnMapText, @NonNull TextView textView19, @NonNull TextView textView26,
      @NonNull TextView textView33, @NonNull LayoutToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.containerService = containerService;
    this.directionAddress = directionAddress;
    this.directionAddressTitle = directionAddressTitle;
    this.directionCheckFiles = directionCheckFiles;
    this.directionDate = directionDate;
    this.directionDoctor = directionDoctor;
    this.directionDoctorTitle = directionDoctorTitle;
    this.directionFrom = directionFrom;
    this.directionFromTitle = directionFromTitle;
    this.directionId = directionId;
    this.directionRecordBtn = directionRecordBtn;
    this.directionTo = directionTo;
    this.directionToTitle = directionToTitle;
    this.directionType = directionType;
    this.directionTypeTitle = directionTypeTitle;
    this.linearLayout5 = linearLayout5;
    this.moveTitle = moveTitle;
    this.parent = parent;
    this.scheduleRecServicesContainer = scheduleRecServicesContainer;
    this.scheduleRecServicesImage = scheduleRecServicesImage;
    this.scheduleRecServicesList = scheduleRecServicesList;
    this.scheduleRecServicesText = scheduleRecServicesText;
    this.scrollView2 = scrollView2;
    this.showOnMapContainer = showOnMapContainer;
    this.showOnMapImage = showOnMapImage;
    this.showOnMapText = showOnMapText;
    this.textView19 = textView19;
    this.textView26 = textView26;
    this.textView33 = textView33;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * Returns exactly the view bind received. For inflate, that is the freshly inflated layout,
   * which is inside a parent only when attachToParent was true.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so LayoutInflater ignores the root's layout
   * parameters from the XML, and the caller decides where to place getRoot().
   */
  @NonNull
  public static ActivityDirectionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToRoot false lets LayoutInflater build the root's layout parameters
   * from that parent without adding the root to it. Attaching is then done by hand, so inflate
   * returns the layout root rather than the parent. If attachToParent is true, parent must be
   * non-null, because addView is called on it.
   */
  @NonNull
  public static ActivityDirectionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_direction_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so if a required view is missing, the root may already sit
    // inside parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Accepts any inflated tree whose root is a ConstraintLayout and that contains all thirty
   * required ids. findViewById searches the root and all its descendants, so the views may sit at
   * any depth.
   */
  @NonNull
  public static ActivityDirectionDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The labeled block lets every failed lookup skip the constructor call with one break and
    // reach the shared error path. On success the block ends in a return, so code after the block
    // runs only for a missing view.
    missingId: {
      id = R.id.containerService;
      // findViewById is generic, so the result is cast to the declared local type here. An id that
      // exists but belongs to another widget class fails with ClassCastException, not with the
      // missing-view message.
      LinearLayout containerService = rootView.findViewById(R.id.containerService);
      if (containerService == null) {
        break missingId;
      }

      id = R.id.directionAddress;
      TextView directionAddress = rootView.findViewById(R.id.directionAddress);
      if (directionAddress == null) {
        break missingId;
      }

      id = R.id.directionAddressTitle;
      TextView directionAddressTitle = rootView.findViewById(R.id.directionAddressTitle);
      if (directionAddressTitle == null) {
        break missingId;
      }

      id = R.id.directionCheckFiles;
      Button directionCheckFiles = rootView.findViewById(R.id.directionCheckFiles);
      if (directionCheckFiles == null) {
        break missingId;
      }

      id = R.id.directionDate;
      TextView directionDate = rootView.findViewById(R.id.directionDate);
      if (directionDate == null) {
        break missingId;
      }

      id = R.id.directionDoctor;
      TextView directionDoctor = rootView.findViewById(R.id.directionDoctor);
      if (directionDoctor == null) {
        break missingId;
      }

      id = R.id.directionDoctorTitle;
      TextView directionDoctorTitle = rootView.findViewById(R.id.directionDoctorTitle);
      if (directionDoctorTitle == null) {
        break missingId;
      }

      id = R.id.directionFrom;
      TextView directionFrom = rootView.findViewById(R.id.directionFrom);
      if (directionFrom == null) {
        break missingId;
      }

      id = R.id.directionFromTitle;
      TextView directionFromTitle = rootView.findViewById(R.id.directionFromTitle);
      if (directionFromTitle == null) {
        break missingId;
      }

      id = R.id.directionId;
      TextView directionId = rootView.findViewById(R.id.directionId);
      if (directionId == null) {
        break missingId;
      }

      id = R.id.directionRecordBtn;
      Button directionRecordBtn = rootView.findViewById(R.id.directionRecordBtn);
      if (directionRecordBtn == null) {
        break missingId;
      }

      id = R.id.directionTo;
      TextView directionTo = rootView.findViewById(R.id.directionTo);
      if (directionTo == null) {
        break missingId;
      }

      id = R.id.directionToTitle;
      TextView directionToTitle = rootView.findViewById(R.id.directionToTitle);
      if (directionToTitle == null) {
        break missingId;
      }

      id = R.id.directionType;
      TextView directionType = rootView.findViewById(R.id.directionType);
      if (directionType == null) {
        break missingId;
      }

      id = R.id.directionTypeTitle;
      TextView directionTypeTitle = rootView.findViewById(R.id.directionTypeTitle);
      if (directionTypeTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = rootView.findViewById(R.id.linearLayout5);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.moveTitle;
      TextView moveTitle = rootView.findViewById(R.id.moveTitle);
      if (moveTitle == null) {
        break missingId;
      }

      id = R.id.parent;
      LinearLayout parent = rootView.findViewById(R.id.parent);
      if (parent == null) {
        break missingId;
      }

      id = R.id.scheduleRecServicesContainer;
      LinearLayout scheduleRecServicesContainer = rootView.findViewById(R.id.scheduleRecServicesContainer);
      if (scheduleRecServicesContainer == null) {
        break missingId;
      }

      id = R.id.scheduleRecServicesImage;
      ImageView scheduleRecServicesImage = rootView.findViewById(R.id.scheduleRecServicesImage);
      if (scheduleRecServicesImage == null) {
        break missingId;
      }

      id = R.id.scheduleRecServicesList;
      RecyclerView scheduleRecServicesList = rootView.findViewById(R.id.scheduleRecServicesList);
      if (scheduleRecServicesList == null) {
        break missingId;
      }

      id = R.id.scheduleRecServicesText;
      TextView scheduleRecServicesText = rootView.findViewById(R.id.scheduleRecServicesText);
      if (scheduleRecServicesText == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      NestedScrollView scrollView2 = rootView.findViewById(R.id.scrollView2);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.showOnMapContainer;
      MaterialCardView showOnMapContainer = rootView.findViewById(R.id.showOnMapContainer);
      if (showOnMapContainer == null) {
        break missingId;
      }

      id = R.id.showOnMapImage;
      ImageView showOnMapImage = rootView.findViewById(R.id.showOnMapImage);
      if (showOnMapImage == null) {
        break missingId;
      }

      id = R.id.showOnMapText;
      TextView showOnMapText = rootView.findViewById(R.id.showOnMapText);
      if (showOnMapText == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = rootView.findViewById(R.id.textView19);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.textView26;
      TextView textView26 = rootView.findViewById(R.id.textView26);
      if (textView26 == null) {
        break missingId;
      }

      id = R.id.textView33;
      TextView textView33 = rootView.findViewById(R.id.textView33);
      if (textView33 == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // Looked up as a plain View, since its own binding handles the toolbar's children. Here only
      // its presence is checked before it is handed on.
      View toolbarLayout = rootView.findViewById(R.id.toolbarLayout);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Any exception from the nested bind surfaces here, after all twenty-nine other views of
      // this layout have already been found.
      LayoutToolbarBinding binding_toolbarLayout = LayoutToolbarBinding.bind(toolbarLayout);

      // The root is cast only after all thirty lookups succeed. A wrong-type root that also lacks
      // a view therefore reports the missing view, not a ClassCastException.
      return new ActivityDirectionDetailBinding((ConstraintLayout) rootView, containerService,
          directionAddress, directionAddressTitle, directionCheckFiles, directionDate,
          directionDoctor, directionDoctorTitle, directionFrom, directionFromTitle, directionId,
          directionRecordBtn, directionTo, directionToTitle, directionType, directionTypeTitle,
          linearLayout5, moveTitle, parent, scheduleRecServicesContainer, scheduleRecServicesImage,
          scheduleRecServicesList, scheduleRecServicesText, scrollView2, showOnMapContainer,
          showOnMapImage, showOnMapText, textView19, textView26, textView33, binding_toolbarLayout);
    }
    // id still holds the value set just before the failed lookup. For example, if only
    // directionDate is absent, the four earlier lookups pass and getResourceName returns the
    // package:type/entry name ending in id/directionDate.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries that resolved name, so the failure points at the exact layout entry that
    // was not found instead of a bare number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
