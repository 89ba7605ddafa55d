package Controls;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;

/**
 * "Please wait" cover laid over an area while a long task runs: a see-through veil with the wait
 * cursor that takes the mouse presses meant for the controls below it. It stays hidden until the
 * owner shows it.
 */
public class SmartBillPosWaiting extends SmartBillPosPanel {

    public SmartBillPosWaiting() {
        super();
        setRounded(false);
        // With a null layout, anything added keeps the bounds it is given.
        setLayout(null);
        // Alpha 128 is half transparent, so the covered controls stay visible.
        setBackground(new Color(255, 255, 255, 128));
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // A listener, even an empty one, keeps the mouse events from reaching lower components.
        addMouseListener(new MouseAdapter() {
        });
    }

    /**
     * Sets the area covered, in the coordinates of the container the cover is added to.
     */
    public void setArea(Rectangle rct) {
        setBounds(rct);
        // The preferred size follows the area, for layouts that read it.
        setPreferredSize(new Dimension(rct.width, rct.height));
    }
}
