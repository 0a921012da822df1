/*
 * Handles the options and context menus that ViewManagementActivity forwards to it.
 */
package com.elvefen.common.view.activity;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * The options and context menus of a ViewManagementActivity.
 */
public interface iActivityMenu {

	void onCreateOptionsMenu(Menu menu);

	void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo);

	/**
	 * Returning false lets the activity pass the item to its default handling.
	 */
	boolean onOptionsItemSelected(MenuItem item);

	boolean onContextItemSelected(MenuItem item);
}
