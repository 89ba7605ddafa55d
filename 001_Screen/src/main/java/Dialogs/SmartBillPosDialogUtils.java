package Dialogs;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * The three steps every dialog of the program takes when it opens, in this order: position,
 * style, then fade in and show.
 */
public class SmartBillPosDialogUtils {

    /**
     * Places the dialog, with the size in rct, over the parent's content area: "center-center"
     * centres it both ways, "center-top" centres it across and puts it at the content's top edge.
     */
    public static void positionDialog(Window window, Rectangle rct, Container parentContent, String align) {
        // Before the parent is on screen it has no screen position; its own location is used.
        Point p = parentContent.isShowing() ? parentContent.getLocationOnScreen() : parentContent.getLocation();

        // With content 800 wide and a dialog 400 wide, x is p.x + 200; a dialog wider than the
        // content starts left of it.
        int x = p.x + (parentContent.getWidth() - rct.width) / 2;
        int y = p.y + (parentContent.getHeight() - rct.height) / 2;
        if ("center-top".equals(align)) {
            // Any other align value, including null, centres both ways.
            y = p.y;
        }
        window.setBounds(x, y, rct.width, rct.height);
    }

    /**
     * With inFront, the dialog comes to the front and takes the focus when it is shown. It is not
     * made always-on-top: the file choosers some dialogs open would be hidden behind it.
     */
    public static void applyDialogStyle(Window window, boolean inFront) {
        // With inFront false the dialog is shown without taking the focus.
        window.setAutoRequestFocus(inFront);
    }

    /**
     * Shows the dialog; a modal one blocks here until it is closed. With ms above 0, and where the
     * screen supports translucent windows, the opacity rises from 0 to 1 over about ms
     * milliseconds.
     */
    public static void fadeIn(final Window window, int ms) {
        GraphicsDevice device = window.getGraphicsConfiguration().getDevice();
        // Only undecorated frames and dialogs may change their opacity.
        boolean decorated = (window instanceof Dialog && !((Dialog) window).isUndecorated())
                || (window instanceof Frame && !((Frame) window).isUndecorated());

        if (ms > 0 && !decorated && device.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.TRANSLUCENT)) {
            // With ms 300 the timer fires every 30 ms and the opacity goes 0.1, 0.2 … 0.9, then 1.
            final int steps = 10;
            // Set before showing, so the first frame drawn is invisible.
            window.setOpacity(0f);
            // Keeps the delay at least 1 ms, since ms 5 gives 5 / 10 = 0.
            final Timer timer = new Timer(Math.max(1, ms / steps), null);
            timer.addActionListener(new ActionListener() {
                int step = 0;

                @Override
                public void actionPerformed(ActionEvent e) {
                    step++;
                    if (step >= steps) {
                        // The last tick stops the timer and leaves the window fully opaque.
                        timer.stop();
                        window.setOpacity(1f);
                    } else {
                        window.setOpacity((float) step / steps);
                    }
                }
            });
            // Started before setVisible, which does not return for a modal dialog until it closes.
            timer.start();
        }
        // Without the fade, the window shows at once with the opacity it already had.
        window.setVisible(true);
    }
}
