/*
 * Stand-in for com.sun.awt.AWTUtilities, which the JDK no longer ships (gone since Java 11).
 * Only the member the program calls; it hands on to java.awt.Window.
 */
package com.sun.awt;

import java.awt.Color;
import java.awt.Window;

public final class AWTUtilities {

    private AWTUtilities() {
    }

    public static void setWindowOpaque(Window window, boolean isOpaque) {
        Color bg = window.getBackground();
        if (bg == null) {
            bg = Color.WHITE;
        }
        window.setBackground(new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), isOpaque ? 255 : 0));
    }
}
