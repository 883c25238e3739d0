/*
 * Paints a filled 8 by 8 triangle at the given position and restores the graphics colour
 * afterwards.
 */
package com.milatec.gl.core.base.ui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * 表头排序箭头图标：0 为升序(向上)，1 为降序(向下)。
 */
public class UpDownArrow implements Icon {

	private static final int SIZE = 8;

	private final int direction;

	public UpDownArrow(int direction) {
		this.direction = direction;
	}

	public int getIconWidth() {
		return SIZE;
	}

	public int getIconHeight() {
		return SIZE;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		Color old = g.getColor();
		// Dark gray on an enabled component; lighter gray when the component is disabled or null.
		g.setColor(c != null && c.isEnabled() ? Color.DARK_GRAY : Color.GRAY);
		int[] xs = new int[] { x, x + SIZE / 2, x + SIZE };
		int[] ys;
		// Direction 0 draws the apex at y + 1 and the base at y + 6, and any other value flips the
		// triangle.
		if (direction == 0) {
			ys = new int[] { y + SIZE - 2, y + 1, y + SIZE - 2 };
		} else {
			ys = new int[] { y + 1, y + SIZE - 2, y + 1 };
		}
		g.fillPolygon(xs, ys, 3);
		g.setColor(old);
	}
}
