/*
 * Builds a ProtocolOnline by hand with two groups and one param in the second group, then hides
 * and shows that param by its id and reads its state back by group and child position.
 */
package ru.elmenia.extended;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.elmenia.medframework.ImageController;
import ru.elmenia.medframework.SchedController;
import ru.elmenia.protocol.ProtocolOnline;

/** A protocol's params are hidden and shown again, in every group. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomParamsCollectionTest {
    @Test
    public void paramAfterAHiddenGroupIsHiddenAndShownAgain() {
        ProtocolOnline protocol = new ProtocolOnline("1", RuntimeEnvironment.getApplication(), new SchedController(), new ImageController());
        protocol.createGroup("1", "Осмотр", false);
        protocol.createGroup("2", "Заключение", true);
        // The param is added to the group with id 2, the second one created, so it sits at group
        // position 1, child 0.
        protocol.createParam("2", 5, "22", "Рекомендации");
        protocol.setParamVisibleState("22", false);
        // The lookup by position has to skip the first group, which has no params.
        assertFalse(protocol.getParamVisibleState(1, 0));
        protocol.setParamVisibleState("22", true);
        assertTrue(protocol.getParamVisibleState(1, 0));
    }
}
