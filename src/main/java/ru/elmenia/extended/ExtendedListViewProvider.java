/*
 * One-method factory that builds the list controller for a given data source.
 */
package ru.elmenia.extended;

/**
 * Makes the controller that shows a data source's list (the application supplies it).
 */
public interface ExtendedListViewProvider {
    CustomListViewController initListViewController(CustomListViewDataSource dataSource);
}
