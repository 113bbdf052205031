/*
 * Drives the protocol editor against the running clinic server. Before each test, the AppHost base
 * launches the app, chooses the worker card and logs in with a PIN. The test then hosts a bare
 * ExpandableListView that shows a new ProtocolOnline through ParamsExpandableListAdapter, and
 * waits for createProtocol to succeed. rows() finds the editor's rows by name. reopened() finds
 * the saved protocol by its treat place and loads it into a second ProtocolOnline, so each test
 * checks what the server kept as well as what the screen shows. await idles the main looper
 * between checks so that background requests and their callbacks finish.
 */
package ru.elmenia.extended;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.elmenia.medcabinet.AppHost;
import ru.elmenia.medcabinet.R;
import ru.elmenia.medcabinet.auth.LoginActivity;
import ru.elmenia.medcabinet.share.SchedApplication;
import ru.elmenia.protocol.CustomProtocolRequest;
import ru.elmenia.protocol.ProtocolOnline;
import ru.elmenia.protocol.ProtocolTreatPlaceSearchRequest;

/**
 * The protocol editor as the app would host it: the doctor is logged in, and a screen of theirs
 * shows a new protocol of the neurologist's workplace (a diagnosis searched in a dictionary, a
 * table of vaccinations) against the clinic server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolEditorTest extends AppHost {
    private SchedApplication schedApp;
    private AppCompatActivity host;
    private ExpandableListView list;
    private ProtocolOnline protocol;

    @Before
    public void openNewProtocol() {
        launch();
        click(next(LoginActivity.class), R.id.cardWorker);
        logIn("smirnova", "Doctor123", "1234");
        schedApp = (SchedApplication) app;
        // Built directly with Robolectric, outside the activities that the base class starts,
        // stops and destroys.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        list = new ExpandableListView(host);
        host.setContentView(list);
        protocol = new ProtocolOnline("1", host, schedApp.getController(), schedApp.getImageController());
        list.setAdapter(new ParamsExpandableListAdapter(host, protocol));
        // A one-element array, because the anonymous listener can only capture an effectively
        // final local; the listener flips the flag inside it.
        boolean[] done = {false};
        protocol.createProtocol("1003", "1", "1", "3", new Date(), "8001", new ProtocolOnline.CreateProtocolListener() {
            @Override public void onSuccess() { done[0] = true; }
            @Override public void onError(CustomProtocolRequest request, String description) { fail(description); }
        });
        await("the new protocol", () -> done[0]);
    }

    /** The rows of an editor's list by their names, drawn as the list draws them. */
    private static Map<String, View> rows(ExpandableListView list) {
        // Keeps the adapter's order; a name seen twice keeps only its last view.
        Map<String, View> rows = new LinkedHashMap<>();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++)
            for (int c = 0; c < adapter.getChildrenCount(g); c++)
                rows.put(((CustomParamView) adapter.getChild(g, c)).getName(), adapter.getChildView(g, c, false, null, list));
        return rows;
    }

    /** The saved protocol, opened anew. */
    private ProtocolOnline reopened() throws Exception {
        ProtocolTreatPlaceSearchRequest found = new ProtocolTreatPlaceSearchRequest(schedApp.getController(), schedApp.getImageController());
        found.reqFilial = "1";
        found.pCode = "1003";
        found.placeId = "3";
        found.extpCode = schedApp.getController().getUserAuthId();
        // Its result is read on the next line, so this call returns only after the search's answer
        // arrives.
        found.executeRequest(schedApp.getController().getActiveProfile().getSiteAddress());
        ProtocolOnline saved = new ProtocolOnline("1", host, schedApp.getController(), schedApp.getImageController());
        boolean[] done = {false};
        // The first protocol the search finds is taken as the saved one.
        saved.loadProtocol(found.getTreatPlaceSearchProtocols().get(0).protocolId, "3", new ProtocolOnline.LoadProtocolListener() {
            @Override public void onSuccess() { done[0] = true; }
            @Override public void onError(CustomProtocolRequest request, String description) { fail(description); }
        });
        await("the saved protocol", () -> done[0]);
        return saved;
    }

    @Test
    public void diagnosisIsSearchedInTheDictionaryChosenAndSaved() throws Exception {
        rows(list).get("Диагноз").performClick();
        ActivityParamSearch search = next(ActivityParamSearch.class);
        ExpandableListView found = search.findViewById(ru.elmenia.medframework.R.id.expandableListView);
        // The search field lives in the list's header, at the adapter's position 0.
        View header = ((HeaderViewListAdapter) found.getAdapter()).getView(0, null, found);
        EditText text = header.findViewById(ru.elmenia.medframework.R.id.headervalue);
        // A letter searches the diagnoses alone, not the other parameters' lists.
        text.setText("е");
        await("the search's answer", () -> rows(found).keySet().equals(Set.of("I10 Эссенциальная гипертензия", "G43.0 Мигрень без ауры")));
        // Typed on before the answer came: the last text's answer alone is shown.
        text.setText("гипертензия");
        text.setText("мигрень");
        // A one-item list: no row from the earlier search may remain.
        await("the search's answer", () -> List.copyOf(rows(found).keySet()).equals(List.of("G43.0 Мигрень без ауры")));

        ((CheckBox) rows(found).get("G43.0 Мигрень без ауры").findViewById(ru.elmenia.medframework.R.id.check_value)).setChecked(true);
        // Checking a result's box chooses it and closes the search screen at once.
        assertTrue(search.isFinishing());
        await("the saved diagnosis", () -> !protocol.getParam("41").getSaving());
        assertEquals("G43.0 Мигрень без ауры",
                ((TextView) rows(list).get("Диагноз").findViewById(ru.elmenia.medframework.R.id.value)).getText().toString());
        // The closed search screen hears no more of the dictionary's loads.
        resumeBelow();
        protocol.getParam("41").getDictionary().loadParams(true);
        // A forced reload after the destroy must leave the destroyed screen's refresh indicator
        // off.
        assertFalse(((SwipeRefreshLayout) search.findViewById(ru.elmenia.medframework.R.id.swiperefresh)).isRefreshing());

        ProtocolOnline saved = reopened();
        // The name is awaited on its own after the load listener has fired.
        await("the diagnosis's name", () -> saved.getParam("41").getValueText() != null);
        // The stored value and the shown name are checked separately: the choice must persist as
        // both.
        assertEquals("102", saved.getParam("41").getValueInt());
        assertEquals("G43.0 Мигрень без ауры", saved.getParam("41").getValueText());
    }

    /** Types a value into a cell of the table's row and saves it. */
    private void fill(ExpandableListView table, int row, int cell, String value) {
        // Taken before the click, so the wait below watches this cell's object however the list
        // redraws.
        CustomParamView param = (CustomParamView) table.getExpandableListAdapter().getChild(row, cell);
        table.getExpandableListAdapter().getChildView(row, cell, false, null, table).performClick();
        // The click opens an edit dialog, and the latest dialog shown is taken to be it.
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(ru.elmenia.medframework.R.id.value)).setText(value);
        // The positive button saves the typed value; the wait ends when the cell's save does.
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the saved cell", () -> !param.getSaving());
    }

    /** The table's rows as shown: each row's name and its cells' values. */
    private static List<String> shown(ExpandableListView table) {
        List<String> shown = new ArrayList<>();
        ExpandableListAdapter adapter = table.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            StringBuilder row = new StringBuilder(((CustomGroupView) adapter.getGroup(g)).getGroupName());
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                CustomParamView cell = (CustomParamView) adapter.getChild(g, c);
                // An empty value prints nothing after the colon, as in "Вакцина:  | "; a null
                // value would print null.
                row.append(" | ").append(cell.getName()).append(": ").append(cell.getValueText());
            }
            shown.add(row.toString());
        }
        return shown;
    }

    private ExpandableListView table(ExpandableListView list) {
        // Each call draws the row afresh and takes the table inside it.
        return rows(list).get("Прививки").findViewById(ru.elmenia.medframework.R.id.tableListView);
    }

    @Test
    public void tableRowIsAddedFilledAndSaved() throws Exception {
        View vaccinations = rows(list).get("Прививки");
        // Adds one empty row to the vaccinations table.
        vaccinations.findViewById(ru.elmenia.medframework.R.id.addImageButton).performClick();
        ExpandableListView table = vaccinations.findViewById(ru.elmenia.medframework.R.id.tableListView);
        assertEquals(List.of("Новая строка | Вакцина:  | Реакция: "), shown(table));

        fill(table, 0, 0, "БЦЖ");
        // After the first cell is saved, the row's header changes from "Новая строка" to "Строка
        // 1"; it is read from a freshly drawn table.
        assertEquals(List.of("Строка 1 | Вакцина: БЦЖ | Реакция: "), shown(table(list)));
        fill(table(list), 0, 1, "Нет");
        assertEquals(List.of("Строка 1 | Вакцина: БЦЖ | Реакция: Нет"), shown(table(list)));

        // The reopened protocol gets a list of its own, so the check reads the copy loaded from
        // the server, not the edited one.
        ExpandableListView savedTable = new ExpandableListView(host);
        ProtocolOnline saved = reopened();
        savedTable.setAdapter(new ParamsExpandableListAdapter(host, saved));
        // The same line as before: the row and both of its cells survive the save.
        assertEquals(List.of("Строка 1 | Вакцина: БЦЖ | Реакция: Нет"), shown(table(savedTable)));
    }
}
