/*
 * Gives typed, non-null references to the registration layout's views that have IDs, so callers
 * avoid their own findViewById calls. Both inflate methods build the tree from
 * R.layout.activity_registration and hand its root to bind. bind resolves each required ID in a
 * fixed order and either builds the binding or throws, naming the first ID it could not find. The
 * root must be a ScrollView, because bind casts it to one only after every lookup has succeeded.
 * All fields are final and set only by the private constructor, so a binding never changes after
 * bind returns it.
 */
package ru.elmenia.medcabinet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import ru.elmenia.medcabinet.R;

/**
 * Instances can only come from bind, directly or through inflate, because the constructor is
 * private. That is why every public field can promise a non-null view.
 */
public final class ActivityRegistrationBinding implements ViewBinding {
  /**
   * The root stays private and is exposed through getRoot, which narrows the View of the
   * ViewBinding interface to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText aproveCodeEditText;

  @NonNull
  public final TextView aproveCodeStaticTextView;

  @NonNull
  public final TextView aproveCodeWarningTextView;

  @NonNull
  public final TextView aproveHelpStaticTextView;

  /**
   * This and the other two RelativeLayout fields are containers, bound like any other view.
   * Changing their visibility or contents affects every child inside them.
   */
  @NonNull
  public final RelativeLayout aprovmentRelativeLayout;

  @NonNull
  public final Button backAproveButton;

  @NonNull
  public final Button buttonPassPassword;

  @NonNull
  public final Button buttonSave;

  /**
   * Declared as AppCompatCheckBox, not the platform CheckBox. The view inflated under this ID must
   * be an AppCompatCheckBox or a subclass, or the assignment in bind fails.
   */
  @NonNull
  public final AppCompatCheckBox cancelPhoneCheckBox;

  @NonNull
  public final TextView cancelPhoneStaticEditView;

  @NonNull
  public final AppCompatCheckBox cancelSmsCheckBox;

  @NonNull
  public final TextView cancelSmsStaticEditView;

  @NonNull
  public final RelativeLayout dataRelativeLayout;

  @NonNull
  public final EditText dateBirthdayEditView;

  @NonNull
  public final TextView dateBirthdayStaticEditView;

  @NonNull
  public final TextView dateBirthdayWarningTextView;

  @NonNull
  public final EditText emailEditView;

  @NonNull
  public final TextView emailStaticEditView;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final TextView emailWarningTextView;

  @NonNull
  public final RelativeLayout finishRelativeLayout;

  @NonNull
  public final TextView fioStaticTextView;

  @NonNull
  public final EditText firstNameEditView;

  @NonNull
  public final TextView firstNameWarningTextView;

  @NonNull
  public final TextView fullNameStaticTextView;

  @NonNull
  public final TextView fullNameTextView;

  @NonNull
  public final TextView genderStaticEditView;

  @NonNull
  public final TextView infoStaticTextView;

  @NonNull
  public final TextView loginStaticTextView;

  @NonNull
  public final TextView midNameStaticTextView;

  @NonNull
  public final TextView nameStaticTextView;

  @NonNull
  public final EditText passwordEditView;

  @NonNull
  public final TextView passwordHelpStaticTextView;

  @NonNull
  public final EditText passwordRepeatEditView;

  @NonNull
  public final TextView passwordRepeatStaticEditView;

  @NonNull
  public final TextView passwordStaticEditView;

  @NonNull
  public final TextView passwordWarningTextView;

  @NonNull
  public final AppCompatCheckBox personalDataCheckBox;

  @NonNull
  public final TextView personalDataStaticEditView;

  @NonNull
  public final TextView personalDataWarningTextView;

  @NonNull
  public final EditText phoneEditView;

  @NonNull
  public final TextView phoneStaticEditView;

  @NonNull
  public final TextView phoneWarningTextView;

  /**
   * The progress bar is a required view like the rest. A layout without it makes bind throw, even
   * if a caller never touches it.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * The group and its two buttons are bound separately. Callers can read the checked ID from the
   * group or the checked state of each button.
   */
  @NonNull
  public final RadioGroup radioGender;

  @NonNull
  public final RadioButton radioMen;

  @NonNull
  public final RadioButton radioWoman;

  @NonNull
  public final Button readyButton;

  /**
   * The field type is EditText whatever its name says. Callers get the editing API, and the layout
   * must place an EditText under this ID.
   */
  @NonNull
  public final EditText secondNameTextView;

  @NonNull
  public final TextView secondNameWarningTextView;

  @NonNull
  public final EditText thirdNameEditView;

  @NonNull
  public final TextView thirdNameWarningTextView;

  /**
   * The parameter order must match the argument order in bind's constructor call. To add a view,
   * update the field, the parameter, the assignment and the lookup in bind together. Swapping two
   * same-typed parameters compiles but binds the wrong views.
   */
  private ActivityRegistrationBinding(@NonNull ScrollView rootView,
      @NonNull EditText aproveCodeEditText, @NonNull TextView aproveCodeStaticTextView,
      @NonNull TextView aproveCodeWarningTextView, @NonNull TextView aproveHelpStaticTextView,
      @NonNull RelativeLayout aprovmentRelativeLayout, @NonNull Button backAproveButton,
      @NonNull Button buttonPassPassword, @NonNull Button buttonSave,
      @NonNull AppCompatCheckBox cancelPhoneCheckBox,
      @NonNull TextView cancelPhoneStaticEditView, @NonNull AppCompatCheckBox cancelSmsCheckBox,
      @NonNull TextView cancelSmsStaticEditView, @NonNull RelativeLayout dataRelativeLayout,
      @NonNull EditText dateBirthdayEditView, @NonNull TextView dateBirthdayStaticEditView,
      @NonNull TextView dateBirthdayWarningTextView, @NonNull EditText emailEditView,
      @NonNull TextView emailStaticEditView, @NonNull TextView emailTextView,
      @NonNull TextView emailWarningTextView, @NonNull RelativeLayout finishRelativeLayout,
      @NonNull TextView fioStaticTextView, @NonNull EditText firstNameEditView,
      @NonNull TextView firstNameWarningTextView, @NonNull TextView fullNameStaticTextView,
      @NonNull TextView fullNameTextView, @NonNull TextView genderStaticEditView,
      @NonNull TextView infoStaticTextView, @NonNull TextView loginStaticTextView,
      @NonNull TextView midNameStaticTextView, @NonNull TextView nameStaticTextView,
      @NonNull EditText passwordEditView, @NonNull TextView passwordHelpStaticTextView,
      @NonNull EditText passwordRepeatEditView,
      @NonNull TextView passwordRepeatStaticEditView, @NonNull TextView passwordStaticEditView,
      @NonNull TextView passwordWarningTextView,
      @NonNull AppCompatCheckBox personalDataCheckBox,
      @NonNull TextView personalDataStaticEditView,
      @NonNull TextView personalDataWarningTextView, @NonNull EditText phoneEditView,
      @NonNull TextView phoneStaticEditView, @NonNull TextView phoneWarningTextView,
      @NonNull ProgressBar progressBar, @NonNull RadioGroup radioGender,
      @NonNull RadioButton radioMen, @NonNull RadioButton radioWoman, @NonNull Button readyButton,
      @NonNull EditText secondNameTextView, @NonNull TextView secondNameWarningTextView,
      @NonNull EditText thirdNameEditView, @NonNull TextView thirdNameWarningTextView) {
    // Plain assignments with no null checks. Non-null values are guaranteed only because bind
    // returns before this call when any lookup fails.
    this.rootView = rootView;
    this.aproveCodeEditText = aproveCodeEditText;
    this.aproveCodeStaticTextView = aproveCodeStaticTextView;
    this.aproveCodeWarningTextView = aproveCodeWarningTextView;
    this.aproveHelpStaticTextView = aproveHelpStaticTextView;
    this.aprovmentRelativeLayout = aprovmentRelativeLayout;
    this.backAproveButton = backAproveButton;
    this.buttonPassPassword = buttonPassPassword;
    this.buttonSave = buttonSave;
    this.cancelPhoneCheckBox = cancelPhoneCheckBox;
    this.cancelPhoneStaticEditView = cancelPhoneStaticEditView;
    this.cancelSmsCheckBox = cancelSmsCheckBox;
    this.cancelSmsStaticEditView = cancelSmsStaticEditView;
    this.dataRelativeLayout = dataRelativeLayout;
    this.dateBirthdayEditView = dateBirthdayEditView;
    this.dateBirthdayStaticEditView = dateBirthdayStaticEditView;
    this.dateBirthdayWarningTextView = dateBirthdayWarningTextView;
    this.emailEditView = emailEditView;
    this.emailStaticEditView = emailStaticEditView;
    this.emailTextView = emailTextView;
    this.emailWarningTextView = emailWarningTextView;
    this.finishRelativeLayout = finishRelativeLayout;
    this.fioStaticTextView = fioStaticTextView;
    this.firstNameEditView = firstNameEditView;
    this.firstNameWarningTextView = firstNameWarningTextView;
    this.fullNameStaticTextView = fullNameStaticTextView;
    this.fullNameTextView = fullNameTextView;
    this.genderStaticEditView = genderStaticEditView;
    this.infoStaticTextView = infoStaticTextView;
    this.loginStaticTextView = loginStaticTextView;
    this.midNameStaticTextView = midNameStaticTextView;
    this.nameStaticTextView = nameStaticTextView;
    this.passwordEditView = passwordEditView;
    this.passwordHelpStaticTextView = passwordHelpStaticTextView;
    this.passwordRepeatEditView = passwordRepeatEditView;
    this.passwordRepeatStaticEditView = passwordRepeatStaticEditView;
    this.passwordStaticEditView = passwordStaticEditView;
    this.passwordWarningTextView = passwordWarningTextView;
    this.personalDataCheckBox = personalDataCheckBox;
    this.personalDataStaticEditView = personalDataStaticEditView;
    this.personalDataWarningTextView = personalDataWarningTextView;
    this.phoneEditView = phoneEditView;
    this.phoneStaticEditView = phoneStaticEditView;
    this.phoneWarningTextView = phoneWarningTextView;
    this.progressBar = progressBar;
    this.radioGender = radioGender;
    this.radioMen = radioMen;
    this.radioWoman = radioWoman;
    this.readyButton = readyButton;
    this.secondNameTextView = secondNameTextView;
    this.secondNameWarningTextView = secondNameWarningTextView;
    this.thirdNameEditView = thirdNameEditView;
    this.thirdNameWarningTextView = thirdNameWarningTextView;
  }

  /**
   * Returns the same object bind received, now typed as ScrollView. It can serve as an activity's
   * content view or a fragment's root.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root element's layout_ attributes have no parent to resolve
   * against. The view stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, the only safe pair when there is no
    // parent.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent, the addView
   * call below throws a NullPointerException.
   */
  @NonNull
  public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to LayoutInflater. When asked to attach, LayoutInflater.inflate returns
    // the parent, not the new root, and bind would then search and cast the wrong view. The parent
    // is still passed so the root's layout params are built for it.
    View root = inflater.inflate(R.layout.activity_registration, parent, false);
    // Attaching happens before binding. If bind later throws on a missing ID, the inflated tree
    // stays added to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every path through inflate ends here, so inflate has the same ID requirements and exceptions
    // as bind.
    return bind(root);
  }

  /**
   * Works on any tree already inflated from this layout, for example one set as an activity's
   * content view. rootView must be that layout's ScrollView root, and every required ID must sit
   * at or below it.
   */
  @NonNull
  public static ActivityRegistrationBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. After a break it still names the view that failed,
    // and the code after the labelled block uses it to build the error message.
    int id;
    // Each lookup leaves this block with break on null, skipping the return at its end. Reaching
    // the code after the block therefore always means a view was missing. For example, if
    // emailTextView is absent, id equals R.id.emailTextView at the break and the exception names
    // that entry.
    missingId: {
      id = R.id.aproveCodeEditText;
      // findViewById searches rootView and all its descendants and returns the first match, or
      // null. Its generic result is cast to EditText by the assignment, so a view of another type
      // under this ID throws ClassCastException, not the missing-view exception.
      EditText aproveCodeEditText = rootView.findViewById(id);
      if (aproveCodeEditText == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of the IDs. When several views are missing, only the
      // first in this order is reported, and the later ones are never looked up.
      id = R.id.aproveCodeStaticTextView;
      TextView aproveCodeStaticTextView = rootView.findViewById(id);
      if (aproveCodeStaticTextView == null) {
        break missingId;
      }

      id = R.id.aproveCodeWarningTextView;
      TextView aproveCodeWarningTextView = rootView.findViewById(id);
      if (aproveCodeWarningTextView == null) {
        break missingId;
      }

      id = R.id.aproveHelpStaticTextView;
      TextView aproveHelpStaticTextView = rootView.findViewById(id);
      if (aproveHelpStaticTextView == null) {
        break missingId;
      }

      id = R.id.aprovmentRelativeLayout;
      RelativeLayout aprovmentRelativeLayout = rootView.findViewById(id);
      if (aprovmentRelativeLayout == null) {
        break missingId;
      }

      id = R.id.backAproveButton;
      Button backAproveButton = rootView.findViewById(id);
      if (backAproveButton == null) {
        break missingId;
      }

      id = R.id.buttonPassPassword;
      Button buttonPassPassword = rootView.findViewById(id);
      if (buttonPassPassword == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      Button buttonSave = rootView.findViewById(id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.cancelPhoneCheckBox;
      AppCompatCheckBox cancelPhoneCheckBox = rootView.findViewById(id);
      if (cancelPhoneCheckBox == null) {
        break missingId;
      }

      id = R.id.cancelPhoneStaticEditView;
      TextView cancelPhoneStaticEditView = rootView.findViewById(id);
      if (cancelPhoneStaticEditView == null) {
        break missingId;
      }

      id = R.id.cancelSmsCheckBox;
      AppCompatCheckBox cancelSmsCheckBox = rootView.findViewById(id);
      if (cancelSmsCheckBox == null) {
        break missingId;
      }

      id = R.id.cancelSmsStaticEditView;
      TextView cancelSmsStaticEditView = rootView.findViewById(id);
      if (cancelSmsStaticEditView == null) {
        break missingId;
      }

      // Containers are required just like leaf views. A layout that drops a wrapper but keeps its
      // children still fails here.
      id = R.id.dataRelativeLayout;
      RelativeLayout dataRelativeLayout = rootView.findViewById(id);
      if (dataRelativeLayout == null) {
        break missingId;
      }

      id = R.id.dateBirthdayEditView;
      EditText dateBirthdayEditView = rootView.findViewById(id);
      if (dateBirthdayEditView == null) {
        break missingId;
      }

      id = R.id.dateBirthdayStaticEditView;
      TextView dateBirthdayStaticEditView = rootView.findViewById(id);
      if (dateBirthdayStaticEditView == null) {
        break missingId;
      }

      id = R.id.dateBirthdayWarningTextView;
      TextView dateBirthdayWarningTextView = rootView.findViewById(id);
      if (dateBirthdayWarningTextView == null) {
        break missingId;
      }

      id = R.id.emailEditView;
      EditText emailEditView = rootView.findViewById(id);
      if (emailEditView == null) {
        break missingId;
      }

      id = R.id.emailStaticEditView;
      TextView emailStaticEditView = rootView.findViewById(id);
      if (emailStaticEditView == null) {
        break missingId;
      }

      id = R.id.emailTextView;
      TextView emailTextView = rootView.findViewById(id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.emailWarningTextView;
      TextView emailWarningTextView = rootView.findViewById(id);
      if (emailWarningTextView == null) {
        break missingId;
      }

      id = R.id.finishRelativeLayout;
      RelativeLayout finishRelativeLayout = rootView.findViewById(id);
      if (finishRelativeLayout == null) {
        break missingId;
      }

      id = R.id.fioStaticTextView;
      TextView fioStaticTextView = rootView.findViewById(id);
      if (fioStaticTextView == null) {
        break missingId;
      }

      id = R.id.firstNameEditView;
      EditText firstNameEditView = rootView.findViewById(id);
      if (firstNameEditView == null) {
        break missingId;
      }

    // The deeper indentation from here on does not change the scope. These lookups are still
    // inside the missingId block, and each break still skips the return.
    id = R.id.firstNameWarningTextView;
    TextView firstNameWarningTextView = rootView.findViewById(id);
    if (firstNameWarningTextView == null) {
    break missingId;
    }

    id = R.id.fullNameStaticTextView;
    TextView fullNameStaticTextView = rootView.findViewById(id);
    if (fullNameStaticTextView == null) {
    break missingId;
    }

    id = R.id.fullNameTextView;
    TextView fullNameTextView = rootView.findViewById(id);
    if (fullNameTextView == null) {
    break missingId;
    }

    id = R.id.genderStaticEditView;
    TextView genderStaticEditView = rootView.findViewById(id);
    if (genderStaticEditView == null) {
    break missingId;
    }

    id = R.id.infoStaticTextView;
    TextView infoStaticTextView = rootView.findViewById(id);
    if (infoStaticTextView == null) {
    break missingId;
    }

    id = R.id.loginStaticTextView;
    TextView loginStaticTextView = rootView.findViewById(id);
    if (loginStaticTextView == null) {
    break missingId;
    }

    id = R.id.midNameStaticTextView;
    TextView midNameStaticTextView = rootView.findViewById(id);
    if (midNameStaticTextView == null) {
    break missingId;
    }

    id = R.id.nameStaticTextView;
    TextView nameStaticTextView = rootView.findViewById(id);
    if (nameStaticTextView == null) {
    break missingId;
    }

    // The password and repeat fields are bound as separate EditText views. Comparing their
    // contents is left to the caller.
    id = R.id.passwordEditView;
    EditText passwordEditView = rootView.findViewById(id);
    if (passwordEditView == null) {
    break missingId;
    }

    id = R.id.passwordHelpStaticTextView;
    TextView passwordHelpStaticTextView = rootView.findViewById(id);
    if (passwordHelpStaticTextView == null) {
    break missingId;
    }

    id = R.id.passwordRepeatEditView;
    EditText passwordRepeatEditView = rootView.findViewById(id);
    if (passwordRepeatEditView == null) {
    break missingId;
    }

    id = R.id.passwordRepeatStaticEditView;
    TextView passwordRepeatStaticEditView = rootView.findViewById(id);
    if (passwordRepeatStaticEditView == null) {
    break missingId;
    }

    id = R.id.passwordStaticEditView;
    TextView passwordStaticEditView = rootView.findViewById(id);
    if (passwordStaticEditView == null) {
    break missingId;
    }

    id = R.id.passwordWarningTextView;
    TextView passwordWarningTextView = rootView.findViewById(id);
    if (passwordWarningTextView == null) {
    break missingId;
    }

    // As with the other AppCompatCheckBox fields, the declared type of the variable decides the
    // cast, so the layout's view must match it.
    id = R.id.personalDataCheckBox;
    AppCompatCheckBox personalDataCheckBox = rootView.findViewById(id);
    if (personalDataCheckBox == null) {
    break missingId;
    }

    id = R.id.personalDataStaticEditView;
    TextView personalDataStaticEditView = rootView.findViewById(id);
    if (personalDataStaticEditView == null) {
    break missingId;
    }

    id = R.id.personalDataWarningTextView;
    TextView personalDataWarningTextView = rootView.findViewById(id);
    if (personalDataWarningTextView == null) {
    break missingId;
    }

    id = R.id.phoneEditView;
    EditText phoneEditView = rootView.findViewById(id);
    if (phoneEditView == null) {
    break missingId;
    }

    id = R.id.phoneStaticEditView;
    TextView phoneStaticEditView = rootView.findViewById(id);
    if (phoneStaticEditView == null) {
    break missingId;
    }

    id = R.id.phoneWarningTextView;
    TextView phoneWarningTextView = rootView.findViewById(id);
    if (phoneWarningTextView == null) {
    break missingId;
    }

    id = R.id.progressBar;
    ProgressBar progressBar = rootView.findViewById(id);
    if (progressBar == null) {
    break missingId;
    }

    // The radio group is looked up before its buttons, but each lookup searches from rootView.
    // Finding the buttons does not depend on the group having been found first.
    id = R.id.radioGender;
    RadioGroup radioGender = rootView.findViewById(id);
    if (radioGender == null) {
    break missingId;
    }

    id = R.id.radioMen;
    RadioButton radioMen = rootView.findViewById(id);
    if (radioMen == null) {
    break missingId;
    }

    id = R.id.radioWoman;
    RadioButton radioWoman = rootView.findViewById(id);
    if (radioWoman == null) {
    break missingId;
    }

    id = R.id.readyButton;
    Button readyButton = rootView.findViewById(id);
    if (readyButton == null) {
    break missingId;
    }

    // The variable type is EditText whatever the ID says, so the cast follows the type and not the
    // name.
    id = R.id.secondNameTextView;
    EditText secondNameTextView = rootView.findViewById(id);
    if (secondNameTextView == null) {
    break missingId;
    }

    id = R.id.secondNameWarningTextView;
    TextView secondNameWarningTextView = rootView.findViewById(id);
    if (secondNameWarningTextView == null) {
    break missingId;
    }

    id = R.id.thirdNameEditView;
    EditText thirdNameEditView = rootView.findViewById(id);
    if (thirdNameEditView == null) {
    break missingId;
    }

    // Last required lookup. Only after it succeeds does control reach the constructor call and the
    // ScrollView cast.
    id = R.id.thirdNameWarningTextView;
    TextView thirdNameWarningTextView = rootView.findViewById(id);
    if (thirdNameWarningTextView == null) {
    break missingId;
    }

    // The cast runs only when all required IDs are present. A layout whose root is not a
    // ScrollView therefore fails here with ClassCastException, not in the missing-ID path.
    return new ActivityRegistrationBinding((ScrollView) rootView, aproveCodeEditText,
    aproveCodeStaticTextView, aproveCodeWarningTextView, aproveHelpStaticTextView,
    aprovmentRelativeLayout, backAproveButton, buttonPassPassword, buttonSave,
    cancelPhoneCheckBox, cancelPhoneStaticEditView, cancelSmsCheckBox, cancelSmsStaticEditView,
    dataRelativeLayout, dateBirthdayEditView, dateBirthdayStaticEditView,
    dateBirthdayWarningTextView, emailEditView, emailStaticEditView, emailTextView,
    emailWarningTextView, finishRelativeLayout, fioStaticTextView, firstNameEditView,
    firstNameWarningTextView, fullNameStaticTextView, fullNameTextView, genderStaticEditView,
    infoStaticTextView, loginStaticTextView, midNameStaticTextView, nameStaticTextView,
    passwordEditView, passwordHelpStaticTextView, passwordRepeatEditView,
    passwordRepeatStaticEditView, passwordStaticEditView, passwordWarningTextView,
    personalDataCheckBox, personalDataStaticEditView, personalDataWarningTextView, phoneEditView,
    phoneStaticEditView, phoneWarningTextView, progressBar, radioGender, radioMen, radioWoman,
    readyButton, secondNameTextView, secondNameWarningTextView, thirdNameEditView,
    thirdNameWarningTextView);
    }
    // Runs only after a break. getResourceName turns the numeric ID into a readable
    // package:type/entry name, which is more useful in a crash report than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, at bind time, surfaces a layout mismatch immediately instead of as a null
    // dereference later. The exception type is NullPointerException, so callers catching other
    // exceptions will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
