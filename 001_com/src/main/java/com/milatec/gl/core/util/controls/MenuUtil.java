/*
 * Builds an AWT PopupMenu with one plain MenuItem per given name, in array order; no listeners are
 * attached.
 */
package com.milatec.gl.core.util.controls;

import java.awt.MenuItem;
import java.awt.PopupMenu;

public class MenuUtil {

	public static MenuItem getMenuItem(String itemName) {
		MenuItem menuItem = new MenuItem();
		menuItem.setLabel(itemName);
		return menuItem;
	}

	public static PopupMenu getMenu(String[] itemNames) {
		PopupMenu popupMenu;

		popupMenu = new PopupMenu();
		int length = itemNames.length;
		for (int n = 0; n < length; n++) {
			popupMenu.add(getMenuItem(itemNames[n]));
		}

		return popupMenu;
	}
}
