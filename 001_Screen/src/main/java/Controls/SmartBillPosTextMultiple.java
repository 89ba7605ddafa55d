/*
 * Draws a multi-line text area that fills its own background and draws its own outline. The
 * constructor turns off opacity, so paintComponent fills the state colour first and then lets the
 * text area draw its text over it. paintBorder draws the outline, while the Swing border keeps
 * only the pads. The fill colour is chosen on every paint from the enabled and focus state, so the
 * focus listener only has to ask for repaints.
 */
package Controls;

import Main.SmartBillPos;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextArea;
import javax.swing.plaf.basic.BasicBorders;

/**
 * Multi-line input field (the company address), wrapped at word boundaries. It paints its
 * background and border like SmartBillPosText.
 */
public class SmartBillPosTextMultiple extends JTextArea {

    /**
     * Off until setStateColors is called; while off, the fill uses getBackground().
     */
    boolean useCustomColors = false;
    Color colorNormal = Color.WHITE;
    Color colorFocused = Color.WHITE;
    Color colorDisabled = Color.LIGHT_GRAY;

    boolean hasBorder = false;
    Color borderColor = Color.LIGHT_GRAY;
    protected boolean rounded = false;
    protected Dimension arcSize = new Dimension(10, 10);

    /**
     * Reads the corner arcs and the text pads from the skin.
     */
    public SmartBillPosTextMultiple() {
        super();

        this.arcSize = new Dimension(SmartBillPos.propertySkin.getArcTextH(), SmartBillPos.propertySkin.getArcTextV());

        // The margin border carries only the skin pads; the visible line comes from paintBorder,
        // which setBorder(boolean) below switches on or off.
        super.setBorder(new BasicBorders.MarginBorder());
        setMargin(new Insets(SmartBillPos.propertySkin.getGenericTextFontPadT(), SmartBillPos.propertySkin.getGenericTextFontPadL(),
                SmartBillPos.propertySkin.getGenericTextFontPadB(), SmartBillPos.propertySkin.getGenericTextFontPadR()));
        // Non-opaque, so the text area's UI does not paint a square background over the rounded
        // fill.
        setOpaque(false);
        setLineWrap(true);
        setWrapStyleWord(true);

        // A focus change alters the fill colour, so each focus change repaints.
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                repaint();
            }

            @Override
            public void focusLost(FocusEvent e) {
                repaint();
            }
        });
    }

    /**
     * The caret takes the font colour too, so it stays visible on the custom fill.
     */
    public void setFontStyle(int _fontSize, String _fontFamily, boolean _fontBold, Color _fontColor) {
        setFont(new Font(_fontFamily, _fontBold ? Font.BOLD : Font.PLAIN, _fontSize));
        setForeground(_fontColor);
        setCaretColor(_fontColor);
    }

    public void setStateColors(Color _colorNormal, Color _colorFocused, Color _colorDisabled) {
        this.useCustomColors = true;
        this.colorNormal = _colorNormal;
        this.colorFocused = _colorFocused;
        this.colorDisabled = _colorDisabled;
        repaint();
    }

    public void setRounded(boolean _rounded) {
        this.rounded = _rounded;
        repaint();
    }

    public void setBorder(boolean _hasBorder) {
        this.hasBorder = _hasBorder;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D graphics = (Graphics2D) g;
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        // Disabled is checked before focus: with custom colours, a disabled area that has the
        // focus still gets colorDisabled.
        if (!useCustomColors)
            graphics.setColor(getBackground());
        else if (!isEnabled())
            graphics.setColor(colorDisabled);
        else
            graphics.setColor(hasFocus() ? colorFocused : colorNormal);

        if (rounded)
            graphics.fillRoundRect(0, 0, getWidth(), getHeight(), arcSize.width, arcSize.height);
        else
            graphics.fillRect(0, 0, getWidth(), getHeight());

        // Runs after the fill, so the text, selection and caret are drawn on top of it.
        super.paintComponent(g);
    }

    @Override
    protected void paintBorder(Graphics g) {
        if (!hasBorder)
            return;
        g.setColor(borderColor);
        // Width and height less one keep the right and bottom lines inside the component's bounds.
        if (rounded)
            g.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, arcSize.width, arcSize.height);
        else
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    }
}
