/*
 * Shows a dialog for editing the param that the shared controller marks as selected. The dialog
 * has a header with the param's name and an edit field, above an expandable list of the param's
 * dictionary entries. onCreateDialog registers the fragment on the dictionary as param listener
 * and data-load listener, then starts the load, whose callbacks drive the progress bar and group
 * expansion. Picking an entry reaches onSaveParam: for type 6 it splices entry names into the edit
 * text, and for type 8 it stores the entry and closes the dialog. The caller must set the selected
 * param on the controller before showing the dialog.
 */
package ru.elmenia.extended;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ru.elmenia.medframework.MedFrameworkManager;
import ru.elmenia.medframework.R;
import ru.elmenia.protocol.CustomProtocolRequest;

public class ParamDialogFragment extends DialogFragment implements DataLoadListener, CustomParamListener {

    ExpandableListView expandableListView;
    ParamsExpandableListAdapter adapter;
    TextView textView;
    EditText editText;
    ProgressBar paramDialogProgressBar;
    /**
     * Row view that receives the edited value; the caller sets it before show, and every use
     * checks it for null.
     */
    public CustomParamView customParamView = null;
    private CustomParam customParam;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getLifecycleActivity().getLayoutInflater().inflate(R.layout.fragment_param_dialog, null);
        View header = getLifecycleActivity().getLayoutInflater().inflate(R.layout.header_view, null);

        paramDialogProgressBar = view.findViewById(R.id.param_dialog_progressbar);
        customParam = MedFrameworkManager.sharedManager().getController().getSelectedParam();

        // Mark the dictionary entry matching the current value as selected
        for(int k = 0; k < customParam.getDictionary().getParamCount(0); k++){
            // A matching entry is flagged "1"; the type 8 branch of onSaveParam resets group 0 to
            // "0", so only the current value shows as chosen on the next opening.
            if(customParam.getValueText().equals(customParam.getDictionary().getParam(0,k).getName()))
                customParam.getDictionary().getParam(0,k).setValue("1");
        }

        if (customParam != null) {
            textView = header.findViewById(R.id.headelabel);
            editText = header.findViewById(R.id.headervalue);
            textView.setText(customParam.getName());
            // Type 8 is what ParamFixedList reports; its value is picked from the list, so the
            // free-text field is hidden.
            if(customParam.getType() == 8){
                editText.setVisibility(View.GONE);
            }
            else {
                editText.setText(customParam.getValueText());
                editText.setSelection(editText.getText().length());
            }
            customParam.getDictionary().setParamListener(this);

            customParam.getDictionary().addDataLoadListener(this);

            expandableListView = view.findViewById(R.id.expandableListView);

            expandableListView.addHeaderView(header, "", true);

            adapter = new ParamsExpandableListAdapter(getContext(), customParam.getDictionary());
            expandableListView.setAdapter(adapter);

            // The fragment was just registered as a load listener, so onDataLoadStart,
            // onCollectionLoaded and onDataLoadError react to this load.
            customParam.getDictionary().loadParams(false);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getLifecycleActivity());
        // Add action buttons
        builder.setPositiveButton("Готово", new DialogInterface.OnClickListener() {
            // For other types, the typed text becomes the value and is mirrored into the row view.
            // A param flagged by getRequiredFilledCurrentState only gets an error toast, and empty
            // text is set but not saved. For type 8 nothing happens here, since list picks are
            // saved in onSaveParam.
            public void onClick(DialogInterface dialog, int id) {
                if(customParam.getType() != 8){
                    customParam.setValue(editText.getText().toString());
                    if (customParamView != null)
                        customParamView.setValueText(editText.getText().toString());
                    if (customParam.getRequiredFilledCurrentState())
                        Toast.makeText(getLifecycleActivity(), R.string.error_required, Toast.LENGTH_LONG).show();
                    else if (!editText.getText().toString().isEmpty()) {
                        customParam.saveParam();
                        onSaveParam(customParam);
                    }
                }
            }
        });
        builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dismiss();
            }
        });
        builder.setNeutralButton("Очистить", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Clears both the code and the displayed text, saves at once and blanks the row
                // view.
                customParam.setValue("", "");
                customParam.saveParam();
                if(customParamView != null)
                    customParamView.setValueText("");
            }
        });

        builder.setTitle(customParam.getName());
        builder.setView(view);

        Dialog bDialog = builder.create();
        Window window = bDialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return bDialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing these window flags lets the header EditText take keyboard input inside the
        // AlertDialog.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        if(customParam.getType() != 8) {
            InputMethodManager imm = (InputMethodManager) getLifecycleActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard state; onDismiss flips it back for the same
            // types.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        editText.requestFocus();
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        if(customParam.getType() != 8) {
            InputMethodManager imm = (InputMethodManager) getLifecycleActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
        }

        // Unregisters from dictionary loads so a later load does not touch this dismissed
        // fragment's views.
        customParam.getDictionary().removeDataLoadListener(this);

        if (customParamView != null) {
            customParamView.setRequiredStyle(customParamView.getCurrentHolder());
            customParamView.setRequiredFilledStyle(customParamView.getCurrentHolder());
        }

        super.onDismiss(dialog);
    }

    @Override
    public void onChangeParam(CustomParam customParam) {

    }

    @Override
    public void onSaveParam(CustomParam customParam) {

        // The argument is the toggled dictionary entry, while this.customParam is the edited param
        // whose type picks the branch.
        switch (this.customParam.getType()){
            case 6:
                String text = this.editText.getText().toString();
                // A checked entry ("1") has its name inserted at the cursor, with ", " put first
                // when the cursor sits at the end of non-empty text. Example: text "A" with the
                // cursor at 1 and entry "B" gives "A, B".
                if(customParam.getValueText().equals("1")){
                    int position = this.editText.getSelectionStart();
                    if(text.length() == position & text.length() > 0){
                        text = text + ", ";
                        position += 2;
                    }
                    text = text.substring(0,position) + customParam.getName() + text.substring(position);
                }
                else{
                    // An unchecked entry's last occurrence is cut out along with one preceding
                    // space and one preceding comma. Example: removing "B" from "A, B" gives begin
                    // 3 and end 4; begin steps to 2, then to 1, leaving "A". An absent name gives
                    // begin -1 and the text stays.
                    int begin = text.lastIndexOf(customParam.getName());
                    int end = begin + customParam.getName().length();
                    if(begin > 0 && (text.substring(begin - 1, begin)).equals(" "))
                        begin -= 1;
                    if(begin > 0 && text.substring(begin - 1, begin).equals(",") )
                        begin -= 1;
                    if(begin >= 0 )
                        text = text.substring(0, begin) + text.substring(end);
                }
                this.editText.setText(text);
                this.editText.setSelection(this.editText.getText().length());
                break;
            case 8:
                if (this.customParamView != null) {
                    // Reading the view's value text and setting it again refreshes the displayed
                    // row.
                    this.customParamView.setValue(customParam.getCode(), customParam.getName());
                    this.customParamView.setValueText(this.customParamView.getValueText());
                }
                this.customParam.setValue(customParam.getCode(), customParam.getName());
                this.customParam.saveParam();
                // Clears every mark in group 0 so the next opening marks only the newly saved
                // value.
                for(int k = 0; k < this.customParam.getDictionary().getParamCount(0); k++){
                    this.customParam.getDictionary().getParam(0,k).setValue("0");
                }
                this.getDialog().dismiss();
                break;
        }
    }

    @Override
    public void onDataLoadStart(Boolean showProgress) {
        paramDialogProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCollectionLoaded(CustomParamsCollection collection) {
        // Expands every group so entries show without tapping, then hides the progress bar.
        for(int i = 0; i <  adapter.getGroupCount(); i++)
            expandableListView.expandGroup(i);
        expandableListView.expandGroup(0);
        paramDialogProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDataLoadError(CustomProtocolRequest request, String errorText) {
        Toast.makeText(getLifecycleActivity(), errorText, Toast.LENGTH_LONG).show();
        paramDialogProgressBar.setVisibility(View.GONE);
    }

    /** The activity this dialog is attached to (the code calls it by this name). */
    private androidx.fragment.app.FragmentActivity getLifecycleActivity() {
        return getActivity();
    }
}
