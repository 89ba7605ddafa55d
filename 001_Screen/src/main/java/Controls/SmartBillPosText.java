package Controls;

import Main.SmartBillPos;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * The program's input field. It paints its own background in the state colours (normal, focused,
 * disabled, or the negative set while the mask is on), rounded with the skin's arcText arcs, and
 * its own border line. Typed and pasted text go through the input rules (maximum length, numeric
 * rules); text set by the program with setText is taken as it is.
 */
public class SmartBillPosText extends JTextField {

    /**
     * Text and caret colour outside the negative mask; applyFontColor chooses between this and
     * fontColorNegative.
     */
    Color fontColor = Color.BLACK;

    /**
     * Until setStateColors is called, the background is getBackground() and not the three colours
     * below.
     */
    boolean useCustomColors = false;
    Color colorNormal = Color.WHITE;
    Color colorFocused = Color.WHITE;
    Color colorDisabled = Color.LIGHT_GRAY;

    /**
     * The negative colours are used instead of the state colours while maskNegative is on.
     */
    boolean useNegativeColors = false;
    boolean maskNegative = false;
    Color colorNegativeNormal = Color.WHITE;
    Color colorNegativeFocused = Color.WHITE;
    Color colorNegativeDisabled = Color.LIGHT_GRAY;
    Color fontColorNegative = Color.BLACK;

    boolean hasBorder = false;
    Color borderColor = Color.LIGHT_GRAY;
    protected boolean rounded = false;
    /**
     * The side flags take effect only while rounded is on; by default both sides are rounded.
     */
    protected boolean roundedLeft = true;
    protected boolean roundedRight = true;
    /**
     * The constructor replaces this with the skin's arcs.
     */
    protected Dimension arcSize = new Dimension(10, 10);

    String textHint = "";
    boolean focusInFullSelect = false;
    /**
     * 0 means no limit.
     */
    int lengthChars = 0;

    boolean numericOnly = false;
    boolean numericUnsigned = false;
    boolean numericDecimals = false;
    /**
     * 0 means any number of decimals.
     */
    int numericDecimalsNo = 0;
    boolean numericLimitMin = false;
    double numericMin = 0;
    boolean numericLimitMax = false;
    double numericMax = 0;
    /**
     * With this on, a numbers-only field takes any typed text (a scanned code), so the numeric
     * rules do not refuse input; getValueD still reads non-numeric text as 0.
     */
    boolean numericAllowText = false;
    boolean replaceCommaWithDot = false;
    /**
     * In percentage mode the text may carry a "%" (the discount keeps it as " %"), which the rules
     * and getValueD ignore.
     */
    boolean procent = false;

    /**
     * An embedded field (inside a combo panel) paints neither background nor border.
     */
    boolean embedded = false;
    /**
     * While this is on, the repaints requested while setText replaces the text are dropped and one
     * repaint follows the replacement.
     */
    boolean preventPainting = false;
    /**
     * True only while super.setText runs; the input filter passes those changes unchecked.
     */
    boolean settingText = false;

    /**
     * Reads the corner arcs and the text pads from the skin.
     */
    public SmartBillPosText() {
        super();

        this.arcSize = new Dimension(SmartBillPos.propertySkin.getArcTextH(), SmartBillPos.propertySkin.getArcTextV());

        // The margin border keeps only the text pads; the border line is drawn by paintBorder.
        super.setBorder(new BasicBorders.MarginBorder());
        setMargin(new Insets(SmartBillPos.propertySkin.getGenericTextFontPadT(), SmartBillPos.propertySkin.getGenericTextFontPadL(),
                SmartBillPos.propertySkin.getGenericTextFontPadB(), SmartBillPos.propertySkin.getGenericTextFontPadR()));
        // The background is painted in paintComponent.
        setOpaque(false);

        ((AbstractDocument) getDocument()).setDocumentFilter(new InputFilter());

        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                if (focusInFullSelect) {
                    // Later, so the caret set by the mouse press that gave the focus does not undo
                    // the selection.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            selectAll();
                        }
                    });
                }
                // The background colour and the hint both depend on the focus, so each focus
                // change repaints.
                repaint();
            }

            @Override
            public void focusLost(FocusEvent e) {
                repaint();
            }
        });
    }

    public SmartBillPosText(int _fontSize, String _fontFamily, boolean _fontBold, Color _fontColor) {
        this();
        setFontStyle(_fontSize, _fontFamily, _fontBold, _fontColor);
    }

    public void setFontStyle(int _fontSize, String _fontFamily, boolean _fontBold, Color _fontColor) {
        this.fontColor = _fontColor;
        setFont(new Font(_fontFamily, _fontBold ? Font.BOLD : Font.PLAIN, _fontSize));
        // Goes through applyFontColor so that the negative font colour stays in place while the
        // mask is on.
        applyFontColor();
    }

    void applyFontColor() {
        // The mask changes the font colour only after setNegativeColors; the mask alone keeps
        // fontColor.
        Color color = (maskNegative && useNegativeColors) ? fontColorNegative : fontColor;
        setForeground(color);
        setCaretColor(color);
    }

    public void setStateColors(Color _colorNormal, Color _colorFocused, Color _colorDisabled) {
        this.useCustomColors = true;
        this.colorNormal = _colorNormal;
        this.colorFocused = _colorFocused;
        this.colorDisabled = _colorDisabled;
        repaint();
    }

    public Color getColorNormal() {
        return colorNormal;
    }

    public Color getColorFocused() {
        return colorFocused;
    }

    public void setNegativeColors(Color _colorNormal, Color _colorFocused, Color _colorDisabled, Color _fontColor) {
        this.useNegativeColors = true;
        this.colorNegativeNormal = _colorNormal;
        this.colorNegativeFocused = _colorFocused;
        this.colorNegativeDisabled = _colorDisabled;
        this.fontColorNegative = _fontColor;
        applyFontColor();
        repaint();
    }

    public void setMaskNegative(boolean _maskNegative) {
        this.maskNegative = _maskNegative;
        applyFontColor();
        repaint();
    }

    public void setRounded(boolean _rounded) {
        this.rounded = _rounded;
        repaint();
    }

    /**
     * With _rounded on, only the sides flagged here get rounded corners.
     */
    public void setRounded(boolean _rounded, boolean _roundedLeft, boolean _roundedRight) {
        this.rounded = _rounded;
        this.roundedLeft = _roundedLeft;
        this.roundedRight = _roundedRight;
        repaint();
    }

    public void setBorder(boolean _hasBorder) {
        this.hasBorder = _hasBorder;
        repaint();
    }

    public void setBorderWithColor(boolean _hasBorder, Color _borderColor) {
        this.hasBorder = _hasBorder;
        this.borderColor = _borderColor;
        repaint();
    }

    public void setTextAlignment(String _align) {
        // Any other value leaves the alignment as it is; a null _align throws
        // NullPointerException.
        if (_align.compareTo("left") == 0)
            setHorizontalAlignment(SwingConstants.LEFT);
        else if (_align.compareTo("center") == 0)
            setHorizontalAlignment(SwingConstants.CENTER);
        else if (_align.compareTo("right") == 0)
            setHorizontalAlignment(SwingConstants.RIGHT);
    }

    /**
     * The hint is painted while the field is empty and has no focus; it is not part of the text.
     */
    public void setTextHint(String _hint) {
        this.textHint = _hint;
        repaint();
    }

    public void setFocusInFullSelect(boolean _fullSelect) {
        this.focusInFullSelect = _fullSelect;
    }

    public void setLengthChars(int _length) {
        // Only later input is checked against the length; text already in the field is not cut.
        this.lengthChars = _length;
    }

    /**
     * Numeric rules for typed and pasted text. The minimum is not checked while typing (a value
     * grows digit by digit); it bounds decrement.
     */
    public void setNumericProperties(boolean _numericOnly, boolean _numericUnsigned,
            boolean _numericDecimals, int _numericDecimalsNo,
            boolean _numericLimitMin, double _numericMin,
            boolean _numericLimitMax, double _numericMax) {
        // The rules apply to later input; the current text is not checked against them.
        this.numericOnly = _numericOnly;
        this.numericUnsigned = _numericUnsigned;
        this.numericDecimals = _numericDecimals;
        this.numericDecimalsNo = _numericDecimalsNo;
        this.numericLimitMin = _numericLimitMin;
        this.numericMin = _numericMin;
        this.numericLimitMax = _numericLimitMax;
        this.numericMax = _numericMax;
    }

    public void setIsNumericOnly(boolean _numericOnly) {
        this.numericOnly = _numericOnly;
    }

    public void setIsTextNumericUnsigned(boolean _numericUnsigned) {
        this.numericUnsigned = _numericUnsigned;
    }

    public void setIsNumericAllowText(boolean _allowText) {
        this.numericAllowText = _allowText;
    }

    public void setReplaceCommaWithDot(boolean _replace) {
        this.replaceCommaWithDot = _replace;
    }

    public void setIsProcent(boolean _procent) {
        this.procent = _procent;
    }

    public boolean getIsProcent() {
        return procent;
    }

    public boolean isDecimals() {
        return numericDecimals;
    }

    /**
     * The text as a number; empty or non-numeric text gives 0.
     */
    public double getValueD() {
        String str = getText();
        if (procent)
            str = str.replace("%", "");
        try {
            // Surrounding spaces are ignored; a comma as separator ("1,5") is not a number here
            // and gives 0.
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException ex) {
            return 0d;
        }
    }

    public int getValueI() {
        // The cast drops the fraction toward zero: 2.9 gives 2, -2.9 gives -2.
        return (int) getValueD();
    }

    /**
     * A decimal field with a set number of decimals shows exactly that many (80 as "80.00" with
     * 2); otherwise the value is shown without trailing zeros.
     */
    public void setValueD(double _value) {
        // valueOf goes through the double's shortest text, so 0.1 stays 0.1. With 2 decimals,
        // 2.345 shows as "2.35" (HALF_UP); toPlainString shows 100 as "100" and not "1E+2".
        BigDecimal bd = BigDecimal.valueOf(_value);
        if (numericDecimals && numericDecimalsNo > 0)
            bd = bd.setScale(numericDecimalsNo, RoundingMode.HALF_UP);
        else
            bd = bd.stripTrailingZeros();
        setText(bd.toPlainString());
    }

    public void setValueI(int _value) {
        setText(Integer.toString(_value));
    }

    /**
     * Adds the step to the value. Returns false and leaves the text when the result would pass the
     * maximum (or the minimum).
     */
    public boolean increment(BigDecimal _step) {
        return stepValue(_step);
    }

    /**
     * Takes the step (a magnitude) from the value, within the limits like increment.
     */
    public boolean decrement(BigDecimal _step) {
        return stepValue(_step.negate());
    }

    boolean stepValue(BigDecimal _step) {
        // Empty or non-numeric text counts as 0, so the first step starts from 0. Adding in
        // BigDecimal keeps steps such as 0.1 exact.
        BigDecimal value = BigDecimal.valueOf(getValueD()).add(_step);
        // Both limits are checked before the text is touched, so a refused step changes nothing.
        if (numericLimitMax && value.compareTo(BigDecimal.valueOf(numericMax)) > 0)
            return false;
        if (numericLimitMin && value.compareTo(BigDecimal.valueOf(numericMin)) < 0)
            return false;
        // An integer field drops the fraction of the result: 5 plus a step of 0.5 shows 5.
        if (numericDecimals)
            setValueD(value.doubleValue());
        else
            setValueI(value.intValue());
        return true;
    }

    public void setEmbedded(boolean _embedded) {
        this.embedded = _embedded;
        repaint();
    }

    public void setPreventPainting(boolean _preventPainting) {
        this.preventPainting = _preventPainting;
    }

    @Override
    public void setText(String _text) {
        settingText = true;
        super.setText(_text);
        settingText = false;
        // This single repaint makes up for the ones dropped during the replacement.
        if (preventPainting)
            repaint();
    }

    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
        // Requests are dropped only inside setText with preventPainting on; all others pass.
        if (preventPainting && settingText)
            return;
        super.repaint(tm, x, y, width, height);
    }

    /**
     * Whether typed or pasted input may leave this text in the field.
     */
    boolean isAccepted(String _text) {
        // The length limit holds for every field, numeric or not, and also with numericAllowText.
        if (lengthChars > 0 && _text.length() > lengthChars)
            return false;
        if (!numericOnly || numericAllowText)
            return true;

        String str = _text;
        if (procent)
            str = str.replace("%", "").trim();
        // An empty text, or a bare "%" in percentage mode, is accepted so the field can be
        // cleared.
        if (str.length() == 0)
            return true;

        // Partial input such as "-", "12." or ".5" matches, so a number can be typed char by char.
        String pattern = (numericUnsigned ? "" : "-?") + "\\d*";
        if (numericDecimals)
            pattern += "(\\.\\d" + (numericDecimalsNo > 0 ? "{0," + numericDecimalsNo + "}" : "*") + ")?";
        if (!str.matches(pattern))
            return false;

        // The digit test keeps parseDouble away from "-", "." and "-.", which it cannot read.
        if (numericLimitMax && str.matches(".*\\d.*") && Double.parseDouble(str) > numericMax)
            return false;
        return true;
    }

    /**
     * Applies the input rules to every change that does not come from setText. A refused change
     * leaves the text as it was.
     */
    class InputFilter extends DocumentFilter {

        @Override
        public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
            // Insertions go through replace, so the rules are applied in one place.
            replace(fb, offset, 0, string, attr);
        }

        @Override
        public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
            // Deletions are checked too: with a maximum of 20, deleting the dot of "10.5" would
            // leave 105, so the deletion is refused.
            replace(fb, offset, length, "", null);
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
            // Null text also passes without the rules.
            if (settingText || text == null) {
                super.replace(fb, offset, length, text, attrs);
                return;
            }
            // This happens before the check, so a typed "1,5" is judged and stored as "1.5".
            if (replaceCommaWithDot)
                text = text.replace(',', '.');

            String current = fb.getDocument().getText(0, fb.getDocument().getLength());
            // The rules judge the whole text the change would leave, so a paste in the middle is
            // checked in context.
            String result = current.substring(0, offset) + text + current.substring(offset + length);
            if (isAccepted(result))
                super.replace(fb, offset, length, text, attrs);
        }
    }

    /**
     * Background colour for the current state. Without custom colours it is getBackground().
     */
    Color getStateColor() {
        // Under the mask, the negative colours win over both the custom colours and
        // getBackground().
        if (maskNegative && useNegativeColors) {
            if (!isEnabled())
                return colorNegativeDisabled;
            return hasFocus() ? colorNegativeFocused : colorNegativeNormal;
        }
        if (!useCustomColors)
            return getBackground();
        if (!isEnabled())
            return colorDisabled;
        return hasFocus() ? colorFocused : colorNormal;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D graphics = (Graphics2D) g;
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        int width = getWidth();
        int height = getHeight();

        if (!embedded) {
            graphics.setColor(getStateColor());
            if (rounded) {
                // The whole rectangle is rounded first; the fills below square the unrounded sides
                // again.
                graphics.fillRoundRect(0, 0, width, height, arcSize.width, arcSize.height);
                // A side that is not rounded is squared off again.
                if (!roundedLeft)
                    graphics.fillRect(0, 0, width / 2, height);
                if (!roundedRight)
                    graphics.fillRect(width / 2, 0, width - width / 2, height);
            } else {
                graphics.fillRect(0, 0, width, height);
            }
        }

        // Drawn after the background; the field is not opaque, so super does not fill over it.
        super.paintComponent(g);

        if (textHint.length() > 0 && getText().length() == 0 && !hasFocus()) {
            FontMetrics fm = graphics.getFontMetrics(getFont());
            Insets insets = getInsets();
            int hintWidth = fm.stringWidth(textHint);
            int x = insets.left;
            if (getHorizontalAlignment() == SwingConstants.CENTER)
                x = (width - hintWidth) / 2;
            else if (getHorizontalAlignment() == SwingConstants.RIGHT)
                x = width - insets.right - hintWidth;
            Color color = getForeground();
            // A half-transparent foreground sets the hint apart from real text.
            graphics.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), 128));
            // Centres the line vertically: with height 30, font height 16 and ascent 12 the
            // baseline is at 19.
            graphics.drawString(textHint, x, (height - fm.getHeight()) / 2 + fm.getAscent());
        }
    }

    @Override
    protected void paintBorder(Graphics g) {
        if (!hasBorder || embedded)
            return;
        g.setColor(borderColor);
        if (rounded)
            g.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, arcSize.width, arcSize.height);
        else
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    }
}
