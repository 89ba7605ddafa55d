package TorveNix;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Measures text in the font currently set on a Graphics.
 */
public class SmartBillStringMetrics {

    /**
     * @return the advance width of str and the line height (ascent, descent and leading) of the
     * current font
     */
    public static Dimension getStringSize(Graphics g, String str) {
        // Uses the font set on g at call time, so the font must be set before measuring.
        FontMetrics fm = g.getFontMetrics();
        return new Dimension(fm.stringWidth(str), fm.getHeight());
    }
}
