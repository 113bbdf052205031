/*
 * Lets the user pick a value for the parameter that the shared controller currently has selected,
 * choosing from that parameter's dictionary. A header field sends each non-empty edit to the
 * dictionary as a SEARCHTEXT load. The dictionary reports back through the load callbacks here,
 * which drive the refresh spinner and expand every group. While the screen is open it takes over
 * the dictionary's param listener and joins its load listeners, and onDestroy hands both back.
 * Picking an entry copies it into the selected parameter, saves it and closes the screen.
 */
package ru.elmenia.extended;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.elmenia.medframework.MedFrameworkManager;
import ru.elmenia.medframework.R;
import ru.elmenia.protocol.CustomProtocolRequest;

public class ActivityParamSearch extends ru.elmenia.medcabinet.main_parents.CustomSessionActivity  implements DataLoadListener, CustomParamListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Fetched once in onCreate. When it is null, no header, adapter or dictionary listeners are
     * set up.
     */
    private CustomParam customParam;
    /**
     * Assigned only when a parameter is selected, so onOptionsItemSelected checks it for null
     * before use.
     */
    ExpandableListView expandableListView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Kept from onCreateOptionsMenu so the fold and unfold handlers can show the opposite item.
     */
    private Menu menu;

    @Override
    public void onDataLoadStart(Boolean showDialog) {
        // The spinner starts only for loads that ask for a dialog. The search field's loads pass
        // true.
        if(showDialog) swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onDataLoadError(CustomProtocolRequest request, String message) {
        swipeRefreshLayout.setRefreshing(false);
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCollectionLoaded(CustomParamsCollection paramsCollection) {
        // Every group is expanded after each load so results show without tapping. This matches
        // the fold item that the menu offers at start.
        for(int i=0; i < paramsCollection.getGroupCount(); i++)
        {
            expandableListView.expandGroup(i);
        }

        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onChangeParam(CustomParam customParam) {

    }

    /**
     * The picked entry's code becomes the parameter's value and its name the display text;
     * saveParam only notifies when that text is not empty.
     */
    @Override
    public void onSaveParam(CustomParam customParam) {
        this.customParam.setValue(customParam.getCode(), customParam.getName());
        this.customParam.saveParam();
        // The one-argument setValue routes through setValue("", "0", true). The picked entry is
        // left with an empty code and the text "0", which counts as filled, and the entry's own
        // listener is notified.
        customParam.setValue("0");

        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        this.menu = menu;
        // Groups start expanded by onCollectionLoaded, so the menu first offers only fold.
        menu.findItem(R.id.action_unfold).setVisible(false);
        menu.findItem(R.id.action_fold).setVisible(true);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_param);
        setTitle("Вопрос");
        customParam = MedFrameworkManager.sharedManager().getController().getSelectedParam();

        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        LayoutInflater inflator = getLayoutInflater();
        // Inflated without a parent. It is added to the list below as a selectable header row.
        View header = inflator.inflate(R.layout.header_view, null);

        if (customParam != null) {
            TextView headerLabel = header.findViewById(R.id.headelabel);
            final EditText headerValue = header.findViewById(R.id.headervalue);
            headerValue.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    // Empty text starts no load, so clearing the field keeps the last results on
                    // screen.
                    if (!s.toString().isEmpty()) {
                        customParam.getDictionary().loadParams(true, new CustomArgument("SEARCHTEXT", s.toString()));
                    }
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }
            });

            // Puts the cursor after any existing text and focuses the field for typing.
            headerValue.setSelection(headerValue.getText().length());
            headerValue.requestFocus();

            headerLabel.setText(customParam.getName());
            // This screen replaces the parameter as the dictionary's param listener, so a picked
            // entry reaches onSaveParam here instead of the parameter. The load listener is added
            // next to the ones already registered.
            customParam.getDictionary().setParamListener(this);
            customParam.getDictionary().addDataLoadListener(this);

            expandableListView = findViewById(R.id.expandableListView);
            expandableListView.addHeaderView(header, "", true);
            ParamsExpandableListAdapter adapter = new ParamsExpandableListAdapter(this, customParam.getDictionary());
            expandableListView.setAdapter(adapter);
        }
    }

    /**
     * The dictionary outlives this screen: it goes back to its parameter's hands, so a closed
     * screen hears no more of its loads and choices.
     */
    @Override
    protected void onDestroy() {
        if (customParam != null) {
            customParam.getDictionary().removeDataLoadListener(this);
            customParam.getDictionary().setParamListener(customParam);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The adapter is null when no parameter was selected. The fold and unfold loops then do
        // nothing but still swap the menu items.
        ParamsExpandableListAdapter adapter = expandableListView == null ? null : (ParamsExpandableListAdapter)expandableListView.getExpandableListAdapter();

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_next) {
            // Next never advances. It only shows the required-field message and consumes the
            // event.
            Toast.makeText(getApplicationContext(), R.string.error_required, Toast.LENGTH_LONG).show();
            return true;
        }

        if(id == R.id.action_unfold) {
            for(int i=0; adapter != null && i < adapter.getGroupCount(); i++)
            {
                expandableListView.expandGroup(i);
            }
            // The chosen item hides itself and shows the opposite one, so only the action that
            // would change the groups is offered.
            item.setVisible(false);
            menu.findItem(R.id.action_fold).setVisible(true);
            return true;
        }

        if(id == R.id.action_fold) {
            for(int i=0; adapter != null && i < adapter.getGroupCount(); i++)
            {
                expandableListView.collapseGroup(i);
            }
            item.setVisible(false);
            menu.findItem(R.id.action_unfold).setVisible(true);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
