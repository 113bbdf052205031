/*
 * Tests request writing and parsing with no server or login. A FilialListRequest is built from a
 * fresh SchedController and ImageController. writeRequestParams then fills an XMLItem, and
 * readCheckData reads a response tree built by hand.
 */
package ru.elmenia.protocol;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.xml.XMLItem;

/** What requests write of their fields and read of the server's check notices. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestParamsTest {
    @Test
    public void filialListSendsThePatientsCode() {
        FilialListRequest request = new FilialListRequest(new SchedController(), new ImageController());
        request.pCode = "1001";
        XMLItem in = new XMLItem("GET_FILIAL_LIST_IN");
        request.writeRequestParams(in);
        // The patient's code set as pCode is written under the KLCODE item.
        assertEquals("1001", in.findItem("KLCODE").value);
    }

    @Test
    public void checkNoticesKeepTheirParamValues() {
        // The check data sits under OUT, CHECK_INFO and CHECKDATA, with each parameter value given
        // as a PARAM that holds VALUEID and VALUENAME.
        XMLItem response = new XMLItem("OUT", new XMLItem("CHECK_INFO", new XMLItem("CHECKDATA",
                new XMLItem("CHECKCODE", "3"), new XMLItem("PARAMNAME", "Диагноз"),
                new XMLItem("PARAM_VALUES",
                        new XMLItem("PARAM", new XMLItem("VALUEID", "101"), new XMLItem("VALUENAME", "I10 Эссенциальная гипертензия")),
                        new XMLItem("PARAM", new XMLItem("VALUEID", "102"), new XMLItem("VALUENAME", "G43.0 Мигрень без ауры"))))));
        CustomCheckDataItem item = new CustomCheckDataItem();
        new FilialListRequest(new SchedController(), new ImageController()).readCheckData(response, item);
        CustomCheckListData notice = item.getCheckList().get(0);
        assertEquals(2, notice.paramValues.size());
        // Index 1 is the second PARAM, so the values keep the order they have in the response.
        assertEquals("102", notice.paramValues.get(1).valueId);
        assertEquals("G43.0 Мигрень без ауры", notice.paramValues.get(1).valueName);
    }
}
