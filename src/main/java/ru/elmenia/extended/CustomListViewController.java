/*
 * Keeps one ExtendedList filled by a data source. A refresh clears the list, resets viewInfo and
 * asks the source to load into it. Item removal and the editing flag are forwarded to the source,
 * and with no source they do nothing or report false.
 */
package ru.elmenia.extended;

import android.content.Context;
import android.widget.FrameLayout;

public class CustomListViewController {
    /**
     * A single instance is kept for the controller's lifetime and refilled in place, so references
     * from getExtendedList stay current.
     */
    private ExtendedList extendedList = new ExtendedList();
    private final CustomListViewDataSource dataSource;

    public CustomListViewController(CustomListViewDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public ExtendedList getExtendedList() {
        return extendedList;
    }

    public CustomListViewDataSource getDataSource() {
        return dataSource;
    }

    /**
     * Attaching only triggers a refresh here.
     */
    public void attachListView(Context context, FrameLayout layout) {
        refreshExtendedList();
    }

    public void refreshExtendedList() {
        extendedList.clear();
        viewInfo = new ExtendedRefreshListViewInfo();
        loadAttachedListView(extendedList);
    }

    public void loadAttachedListView(ExtendedList extendedList) {
        if(dataSource != null) dataSource.loadListView(extendedList);
    }

    public void removeAttachedItem(ExtendedListItem listItem) {
        if(dataSource != null) dataSource.removeItem(listItem);
    }

    public void refreshAttachedListView(FrameLayout layout) {

    }

    public Boolean canEditing() {
        if(dataSource != null) return dataSource.canEditing();
        return false;
    }

    /**
     * Replaced with a fresh empty instance on each refresh.
     */
    public ExtendedRefreshListViewInfo viewInfo = new ExtendedRefreshListViewInfo();

    public class ExtendedRefreshListViewInfo {

    }

}
