/*
 * A group that draws itself as a single label row, taking its name from a string resource on first
 * draw when none was set.
 */
package ru.elmenia.extended;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.elmenia.medframework.R;

public class CustomGroupView extends CustomGroup {
    /**
     * Zero means no resource. Subclasses set it through the protected setter.
     */
    private int groupNameResId = 0;

    public CustomGroupView(String groupId) {
        super(groupId);
    }

    public int getGroupNameResId() {
        return groupNameResId;
    }

    protected void setGroupNameResId(int groupNameResId) {
        this.groupNameResId = groupNameResId;
    }

    public View getView(Context context, View convertView, ViewGroup parent) {
        // Only when the name is still the empty default and a positive resource id is set does the
        // resource text become the stored name. Later draws use the stored name.
        if (getGroupName() == "" & groupNameResId > 0)
            setGroupName(context.getResources().getText(groupNameResId).toString());

        // A recycled row passed in by the list is reused, and only its label text is reset.
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflator.inflate(R.layout.group_text_view, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.label)).setText(getGroupName());
        return convertView;
    }
}
