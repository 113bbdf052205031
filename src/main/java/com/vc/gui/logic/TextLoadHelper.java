/*
 * Reads each text resource in the current locale, converts it with FormatHelper.toUTF8 and passes
 * it to the JNI manager keyed by the enum ordinal.
 */
package com.vc.gui.logic;

import com.vc.app.App;
import com.vc.data.enums.TextResource;
import com.vc.utils.txt.FormatHelper;

/**
 * Hands the texts the conference view draws to the native side, in the user's language.
 */
public class TextLoadHelper {

    public void loadResToJni(TextResource[] resources) {
        for (TextResource resource : resources) {
            App.getManagers().getAppLogic().getJniManager().SetTextResource(resource.ordinal(),
                    FormatHelper.toUTF8(App.getAppContext().getString(resource.resId)));
        }
    }
}
