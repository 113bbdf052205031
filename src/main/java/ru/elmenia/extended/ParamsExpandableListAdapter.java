/*
 * Feeds a CustomParamsCollection to an ExpandableListView: groups come from the collection's
 * groups, children come from its parameters, and each group or parameter object builds its own row
 * view. The adapter registers as the collection's DataLoadListener at construction. From a load
 * start until the load finishes or fails, it reports zero groups and children, so the list shows
 * nothing rather than partly loaded data.
 */
package ru.elmenia.extended;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import ru.elmenia.protocol.CustomProtocolRequest;

public class ParamsExpandableListAdapter extends BaseExpandableListAdapter implements DataLoadListener {

    private Context context;
    private CustomParamsCollection paramsCollection;
    /**
     * True between onDataLoadStart and onCollectionLoaded or onDataLoadError.
     */
    private Boolean loading = false;

    public ParamsExpandableListAdapter(Context context, CustomParamsCollection paramsCollection) {
        this.context = context;
        this.paramsCollection = paramsCollection;
        paramsCollection.addDataLoadListener(this);
    }

    @Override
    public void onCollectionLoaded(CustomParamsCollection paramsCollection) {
        loading = false;
        notifyDataSetChanged();
    }

    @Override
    public void onDataLoadStart(Boolean loadSign) {
        loading = true;
        notifyDataSetChanged();
    }

    @Override
    public void onDataLoadError(CustomProtocolRequest request, String error) {
        // Clears the loading flag and refreshes the list, so it shows the collection again.
        loading = false;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return loading ? 0 : paramsCollection.getGroupCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return loading ? 0 : paramsCollection.getParamCount(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return paramsCollection.getGroup(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return paramsCollection.getParam(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves; a child id is unique only within its group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Every group in the collection must be a CustomGroupView, which builds its own row,
        // reusing convertView.
        CustomGroupView group = (CustomGroupView)getGroup(groupPosition);
        return group.getView(context, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Every parameter in the collection must be a CustomParamView, which builds and fills its
        // own row from convertView.
        CustomParamView param = (CustomParamView)getChild(groupPosition, childPosition);
        return param.getView(context, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The parameter's ParamType code is its view type, so a recycled convertView only goes to
        // a parameter of the same kind. The code must stay below getChildTypeCount.
        return paramsCollection.getParam(groupPosition, childPosition).getType();
    }

    @Override
    public int getChildTypeCount() {
        return ParamType._TYPECOUNT;
    }
}
