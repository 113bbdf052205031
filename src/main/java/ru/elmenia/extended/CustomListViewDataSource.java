/*
 * Base class that a list source extends. Every hook has an empty or false body, so a subclass
 * overrides only the hooks it needs.
 */
package ru.elmenia.extended;

/**
 * Fills an ExtendedList for a CustomListViewController. The defaults add nothing, remove nothing
 * and forbid editing; a source overrides what it supports.
 */
public abstract class CustomListViewDataSource {

    public void loadListView(ExtendedList list) {
    }

    public void removeItem(ExtendedListItem listItem) {
    }

    /**
     * Returns a boxed Boolean, which is false unless overridden.
     */
    public Boolean canEditing() {
        return false;
    }
}
