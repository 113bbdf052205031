/*
 * Lets a fragment ask its host to show or hide the drawer toggle.
 */
package com.vc.interfaces;

public interface OnFragmentIteractionListener {
    void showDrawerToggle(boolean visible);
}
