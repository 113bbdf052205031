/*
 * Writes an ActivityHomeModel with two HomeItems into a Parcel and reads it back through CREATOR,
 * checking that the title, the type and each item's fields survive. The two items cover both ways
 * an item can carry its picture: one has an icon resource number, a header flag and a group name,
 * and the other has an icon string and a null icon resource.
 */
package ru.elmenia.common.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen hands its lists to the full-list screen as a parcel: the round trip keeps every item. */
@RunWith(RobolectricTestRunner.class)
public class ActivityHomeModelTest {
    @Test
    public void parcelRoundTripKeepsItemsAndType() {
        HomeItem withIcon = new HomeItem(1, 11, "Клиника", "ул. Ленина, 1", null, 42, true, "Клиники");
        HomeItem plain = new HomeItem(2, 22, "Акция", "Скидка", "http://x/y", null, false, "");
        // The first TypeData constant is used, so the test makes no assumption about which
        // constants exist beyond one.
        ActivityHomeModel model = new ActivityHomeModel("Все", Arrays.asList(withIcon, plain), TypeData.values()[0]);

        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // The parcel must be rewound before reading; otherwise createFromParcel would start
        // reading at the end of what was written.
        parcel.setDataPosition(0);
        ActivityHomeModel copy = ActivityHomeModel.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("Все", copy.getTitle());
        assertEquals(TypeData.values()[0], copy.getType());
        assertEquals(2, copy.getAllItems().size());
        HomeItem first = copy.getAllItems().get(0);
        assertEquals(Integer.valueOf(42), first.getDefIconRes());
        assertEquals(true, first.isHeader());
        assertEquals("Клиники", first.getGroupName());
        HomeItem second = copy.getAllItems().get(1);
        // A null icon resource must come back as null, so the parcel has to record that it is
        // absent.
        assertNull(second.getDefIconRes());
        assertEquals("http://x/y", second.getIcon());
        assertEquals("Акция", second.getTitle());
    }
}
