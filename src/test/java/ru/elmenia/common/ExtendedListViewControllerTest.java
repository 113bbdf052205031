/*
 * Robolectric test that feeds DepartmentListRequest a parsed response of three departments in two
 * groups. It attaches the request's ExtendedListViewController to a sticky-header list. It checks
 * the adapter's row count, that header ids are shared within a group, the header and row texts,
 * and that bold marks only the selected row even in a reused view.
 */
package ru.elmenia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.elmenia.extended.ExtendedListItem;
import ru.elmenia.medcabinet.R;
import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.protocol.DepartmentListRequest;
import ru.elmenia.xml.XMLItem;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** A request's list, attached as the department screen attaches it, shows each group under its sticky header. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExtendedListViewControllerTest {
    @Test
    public void listShowsHeadersAndRows() {
        DepartmentListRequest request = new DepartmentListRequest(new SchedController(), new ImageController());
        // The response is built in memory rather than fetched: each GETDEPARTMENTLIST record holds
        // one DEPNAME and one DEPGRPNAME, in list order.
        request.readResponseParams(new XMLItem("RESULT",
                department("Терапия", "Взрослым"), department("Хирургия", "Взрослым"), department("Педиатрия", "Детям")));
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.MedCabinetNewTheme);
        StickyListHeadersListView listView = new StickyListHeadersListView(context);

        request.initListViewController(ExtendedListViewController::new).attachListView(context, listView);

        StickyListHeadersAdapter adapter = listView.getAdapter();
        assertEquals(3, adapter.getCount());
        // Rows 0 and 1 are both in group Взрослым, so they share a header id; row 2 is in Детям
        // and gets a new one.
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        assertNotEquals(adapter.getHeaderId(1), adapter.getHeaderId(2));
        assertEquals("Взрослым", text(adapter.getHeaderView(0, null, listView), R.id.extended_header));
        assertEquals("Детям", text(adapter.getHeaderView(2, null, listView), R.id.extended_header));
        // Row 1 is the second department added, so its first content field shows Хирургия.
        assertEquals("Хирургия", text(adapter.getView(1, null, listView), R.id.extended_list_content1));

        // The selected row alone is bold, also when its view is reused for another row.
        ((ExtendedListItem) adapter.getItem(0)).setIsCurrentSelected(true);
        View row = adapter.getView(0, null, listView);
        assertSame(Typeface.DEFAULT_BOLD, ((TextView) row.findViewById(R.id.extended_list_content1)).getTypeface());
        // Passing row as the convert view makes the adapter reuse it for unselected row 1, so the
        // bold typeface must be reset to the default.
        adapter.getView(1, row, listView);
        assertSame(Typeface.DEFAULT, ((TextView) row.findViewById(R.id.extended_list_content1)).getTypeface());
    }

    /**
     * Builds one department record in the shape readResponseParams reads.
     */
    private static XMLItem department(String name, String group) {
        return new XMLItem("GETDEPARTMENTLIST", new XMLItem("DEPNAME", name), new XMLItem("DEPGRPNAME", group));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
