/*
 * Connects CustomListViewController's list to a StickyListHeadersListView. Attaching sets a new
 * ExtendedArrayListAdapter over getExtendedList, and refreshing redraws through the adapter
 * already set.
 */
package ru.elmenia.common;

import android.content.Context;
import android.widget.FrameLayout;

import ru.elmenia.extended.CustomListViewController;
import ru.elmenia.extended.CustomListViewDataSource;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Shows the controller's list on a StickyListHeadersListView through ExtendedArrayListAdapter:
 * rows grouped under sticky headers.
 */
public class ExtendedListViewController extends CustomListViewController {

    public ExtendedListViewController(CustomListViewDataSource dataSource) {
        super(dataSource);
    }

    /**
     * Refills the list and puts an adapter over it on the given list view.
     */
    @Override
    public void attachListView(Context context, FrameLayout layout) {
        // super runs first, so the adapter is built from getExtendedList as the base attach leaves
        // it; layout must be a StickyListHeadersListView, or the cast throws ClassCastException.
        super.attachListView(context, layout);
        ((StickyListHeadersListView) layout).setAdapter(new ExtendedArrayListAdapter(context, getExtendedList()));
    }

    /**
     * Redraws the list view after the list was refilled; a view that shows no adapter yet gets one.
     */
    @Override
    public void refreshAttachedListView(FrameLayout layout) {
        StickyListHeadersListView listView = (StickyListHeadersListView) layout;
        // A null adapter, or one of another class, fails instanceof, so refresh also works on a
        // view that was never attached; the context then comes from the layout, as no Context is
        // passed in.
        if (listView.getAdapter() instanceof ExtendedArrayListAdapter) {
            ((ExtendedArrayListAdapter) listView.getAdapter()).notifyDataSetChanged();
        } else {
            listView.setAdapter(new ExtendedArrayListAdapter(layout.getContext(), getExtendedList()));
        }
    }
}
