/*
 * Draws a Swing label entirely by hand. Constructors load font, alignment and colour settings from
 * SmartBillPos.propertySkin or take them as arguments, setters replace them, and paintComponent
 * reads them on every repaint. Painting fills a plain or rounded background chosen from the
 * pressed, hovered and enabled state, adds an optional border, fits the font size to the area,
 * then draws the text as one line or as wrapped lines placed by the horizontalAlign and
 * verticalAlign strings. When highlightColor and a filter or highlight string are set, matches are
 * drawn through AttributedString. The listener added by setUseLikeButton keeps the pressed and
 * hovered flags that painting reads.
 */
package Controls;

import Main.SmartBillPos;

import TorveNix.SmartBillPosStringUtils;
import TorveNix.TorveNix;
import TorveNix.SmartBillStringMetrics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.math.BigDecimal;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

/**
 * None of the setters in this class call repaint, so a caller that changes settings on a label
 * already on screen has to trigger a repaint before the change shows. Most fields are
 * package-private, so code in the same package can also set them directly.
 */
public class SmartBillPosLabel extends JLabel {

    /**
     * Starting point size for painting. Autofit steps down from it and autosize steps up from it,
     * but paintComponent works on local copies and never writes the adjusted size back here, so
     * each repaint starts again from this value.
     */
    int fontSize = 10;
    String fontFamily = "Arial";
    boolean fontBold = false;
    Color fontColor = Color.BLACK;
    /**
     * When true, the background comes from normalColor, pressedColor or disabledColor; when false
     * it comes from getBackground(). The default constructor switches it on, while the other two
     * constructors leave it false until a setter changes it.
     */
    boolean useCustomColors = false;
    Color normalColor = Color.BLACK;
    Color pressedColor = Color.BLACK;
    Color disabledColor = Color.BLACK;
    /**
     * A null value turns off every highlight branch in paintComponent, whatever filterText or
     * highlightText hold. The key-based constructor loads a value for it from the skin; the other
     * constructors leave it null.
     */
    Color highlightColor = null;
    /**
     * Read only in the fixed-size path of paintComponent (autosize off, or multiline on), where
     * the text is passed through truncateToWidth at the current drawing width before it is
     * measured and drawn.
     */
    boolean isDot = false;
    
    public void setIsDot(boolean _isDot){
        this.isDot = _isDot;
    }

    /**
     * Reads every font, alignment and colour setting from the genericLabel skin section, with the
     * literal given as the default for each key.
     */
    public SmartBillPosLabel() {
        super();
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Both arc dimensions are parsed against the screen height, not the width, so the
        // horizontal and vertical corner radius scale with the same screen dimension.
        int arcsW = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("arcText", "H", "0"), screenSize.height);
        int arcsV = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("arcText", "V", "0"), screenSize.height);
        this.arcSize = new Dimension(arcsW, arcsV);        

        this.fontSize = (int) SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10);
        this.fontFamily = (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial");
        this.fontBold = (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false);
        this.fontColor = (Color) SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK);
        // The default given here for autofit is false, whereas the field initialiser and the
        // key-based constructor use true, so a skin without this key gives different fitting
        // depending on which constructor built the label.
        this.fontAutoFit = (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false);
        this.fontAutoSize = (Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false);
        this.horizontalAlign = (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontAlign", "center");
        this.verticalAlign = (String) SmartBillPos.propertySkin.getValue("genericLabel", "FontVAlign", "center");
        // All three state colours read the same genericLabel Color entry, so the background looks
        // the same whether the label is normal, pressed, hovered or disabled until setStateColors
        // replaces them.
        this.useCustomColors = true;
        this.normalColor = (Color) SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.BLACK);
        this.disabledColor = (Color) SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.BLACK);
        this.pressedColor = (Color) SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.BLACK);
    }
    
    /**
     * Sets the colour put on the graphics before any text is drawn. Highlighted drawing through
     * AttributedString paints characters in normalColor wherever it sets a FOREGROUND attribute,
     * so fontColor shows there only on characters left without one.
     */
    public void setFontColor(Color _fontColor){
        this.fontColor = _fontColor;
    }
    
    /**
     * Search text for highlighting; when non-empty it takes priority over highlightText. Its
     * matches get a background fill, and in smart search it is split on whitespace into separate
     * terms. It must not be null: single-line painting calls length() on it unconditionally.
     */
    String filterText = "";
    public void setTextFilterAtribute(String _text){
        this.filterText = _text;
    }
    
    /**
     * Sets highlightColor, the colour used for matched text; passing null disables all match
     * highlighting at the next paint.
     */
    public void setTextColorAtribute(Color _color){
        this.highlightColor = _color;
    }
    
    /**
     * Takes the font and alignment settings directly; only the arc size still comes from the
     * arcText skin section. Colours stay at their field defaults, so useCustomColors remains false
     * and the background is the component's own background colour until setStateColors or
     * setUseCustomColors changes it.
     */
    public SmartBillPosLabel(int _fontSize, String _fontFamily, boolean _fontBold, Color _fontColor, boolean _fontAutoFit, boolean _fontAutoSize, String _fontHAlign, String _fontVAlign) {
        super();
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int arcsW = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("arcText", "H", "0"), screenSize.height);
        int arcsV = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("arcText", "V", "0"), screenSize.height);
        this.arcSize = new Dimension(arcsW, arcsV);

        this.fontSize = _fontSize;
        this.fontFamily = _fontFamily;
        this.fontColor = _fontColor;
        this.fontBold = _fontBold;
        this.fontAutoFit = _fontAutoFit;
        this.fontAutoSize = _fontAutoSize;
        // The alignment strings are compared exactly and case-sensitively in paintComponent
        // against left, center or right and against top, center or bottom; any other value draws
        // no text, and a null value makes compareTo throw NullPointerException. Right alignment
        // exists only for single-line text.
        this.horizontalAlign = _fontHAlign;
        this.verticalAlign = _fontVAlign;        
    }    

    /**
     * Reads settings from the skin section named by _key, using lower-case property names unlike
     * the genericLabel section, then sizes and positions the label from the same section. The arc
     * size comes from the skin's getArcTextH and getArcTextV rather than being parsed here.
     */
    public SmartBillPosLabel(String _key) {
        //Set default values
        super();
        
        // A missing key falls back to the title key
        _key = (_key != null ? _key : "panelConfigurariCaseDeMarcatTitle");
        
        int arcsW = SmartBillPos.propertySkin.getArcTextH();
        int arcsV = SmartBillPos.propertySkin.getArcTextV();
        this.arcSize = new Dimension(arcsW, arcsV);

        this.fontSize = (int) SmartBillPos.propertySkin.getValue(_key, "fontSize", 10);
        this.fontFamily = (String) SmartBillPos.propertySkin.getValue(_key, "fontFamily", "Arial");
        this.fontBold = (boolean) SmartBillPos.propertySkin.getValue(_key, "fontBold", false);
        this.fontColor = (Color) SmartBillPos.propertySkin.getValue(_key, "fontColor", Color.BLACK);
        this.fontAutoFit = (Boolean) SmartBillPos.propertySkin.getValue(_key, "fontAutoFit", true);
        this.fontAutoSize = (Boolean) SmartBillPos.propertySkin.getValue(_key, "fontAutoSize", false);
        this.horizontalAlign = (String) SmartBillPos.propertySkin.getValue(_key, "fontHAlign", "center");
        this.verticalAlign = (String) SmartBillPos.propertySkin.getValue(_key, "fontVAlign", "center");
        
        // These four colours come from the fixed panelConfigurariCaseDeMarcatTitle section rather
        // than from _key, so every label built this way shares them. useCustomColors is not
        // switched on here, so the three state colours affect the background only after a setter
        // enables it, while highlightColor takes effect at once.
        this.normalColor = (Color) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatTitle", "color", Color.LIGHT_GRAY);
        this.pressedColor = (Color) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatTitle", "color", Color.LIGHT_GRAY);
        this.disabledColor = (Color) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatTitle", "color", Color.LIGHT_GRAY);
        this.highlightColor = (Color) SmartBillPos.propertySkin.getValue("panelConfigurariCaseDeMarcatTitle", "color", Color.LIGHT_GRAY);
                
        //Custom values
        int w = TorveNix.getConfiguredSize(_key, "width", "0", this.getWidth());
        // The component has not been sized yet, so getWidth() and getHeight() are still zero when
        // passed as the reference size for each configured value.
        int h = TorveNix.getConfiguredSize(_key, "height", "0", this.getHeight());

        // The padLeft and padTop values become the label's x and y position, so the bounds set
        // here hold only inside a container without a layout manager; a layout manager would
        // replace them.
        this.setBounds(
                TorveNix.getConfiguredSize(_key, "padLeft", "0", this.getWidth()),
                TorveNix.getConfiguredSize(_key, "padTop", "0", this.getHeight()),
                w, h);
        
        // Preferred and minimum size are pinned to the configured width and height so layout
        // managers that respect them keep the label at that size.
        this.setPreferredSize(new Dimension(w, h));
        this.setMinimumSize(new Dimension(w, h));
    }
    
    /**
     * Alternative search text used only while filterText is empty; in smart search it is split on
     * '#' into terms. It must not be null when filterText is empty, since single-line painting
     * splits it unconditionally.
     */
    String highlightText = "";
    public void setIsHighLightText(String _text){
        this.highlightText = _text;
    }
    
    /**
     * Each call with true adds another mouse listener, so repeated calls stack listeners; passing
     * false does nothing and does not remove a listener already added.
     */
    public void setUseLikeButton(boolean _alive) {
        
       if (_alive) {
            enableHoverCursor();
        }
    }
    
    /**
     * When true, the rectangular background fill is skipped and paintComponent makes the label
     * non-opaque. Rounded labels still fill their rounded shape whatever this flag says.
     */
    boolean transparent = false;
    public void setIsTransparent(boolean _transparent){
        
        this.transparent = _transparent;
    }
    
    // Utility method to enable default cursor hover action
    private void enableHoverCursor() {
        
        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // In AWT a click arrives after the matching release, so this repeats the release
                // handling; the cursor depends on whether the pointer is still inside.
                pressed = false;
                if(hovered){
                    setCursor(new Cursor(Cursor.HAND_CURSOR));
                }
                else{
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
                repaint();
            }
            @Override
            public void mouseEntered(MouseEvent e) {
                hovered = true;
                setCursor(new Cursor(Cursor.HAND_CURSOR));
                repaint();
            }
            @Override
            public void mousePressed(MouseEvent me) {
                pressed = true;
                setCursor(new Cursor(Cursor.HAND_CURSOR));
                repaint();
            }
            @Override
            public void mouseExited(MouseEvent e) {
                // Hover ends here but pressed is left as it is, so a press dragged outside the
                // label keeps painting pressedColor until the button is released.
                hovered = false;
                
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                repaint();
            }
            @Override
            public void mouseReleased(MouseEvent e) {
                // Release clears pressed; if mouseExited has already cleared hovered, the default
                // cursor is restored instead of the hand.
                pressed = false;
                if(hovered){
                    setCursor(new Cursor(Cursor.HAND_CURSOR));
                }
                else{
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
                
                repaint();
            }
        });
    }
    
    /**
     * Replaces the same eight settings the direct constructor takes; colours, arc size and border
     * are left unchanged.
     */
    public void setFontSettings(int _fontSize, String _fontFamily, boolean _fontBold, Color _fontColor, boolean _fontAutoFit, boolean _fontAutoSize, String _fontHAlign, String _fontVAlign) {

        this.fontSize = _fontSize;
        this.fontFamily = _fontFamily;
        this.fontColor = _fontColor;
        this.fontBold = _fontBold;
        this.fontAutoFit = _fontAutoFit;
        this.fontAutoSize = _fontAutoSize;
        this.horizontalAlign = _fontHAlign;
        this.verticalAlign = _fontVAlign;
    }

    /**
     * Every constructor shown assigns the font and alignment fields, so these initial values
     * matter only to code that reads the fields before a constructor body runs.
     */
    boolean fontAutoFit = true;
    boolean fontAutoSize = false;
    String horizontalAlign = "left";
    String verticalAlign = "top";
    /**
     * Extra inset in pixels read only by single-line left-top and right-center placement and by
     * unhighlighted multiline left-bottom placement.
     */
    protected int labelFontInternalPad = 4;
    boolean hasBorder = false;
    Color borderColor = Color.LIGHT_GRAY;
    protected boolean rounded = false;
    boolean multiline = false;
    protected Color shadowColor = Color.black;
    /**
     * Corner arc width and height for fillRoundRect when rounded is on; every constructor replaces
     * this 20 by 20 default.
     */
    protected Dimension arcSize = new Dimension(20, 20);
    /**
     * Subtracted from both the width and the height of the rounded fill; with the default 0 the
     * rounded shape covers the whole component.
     */
    protected int shadowGap = 0;
    protected int shadowOffset = 4;
    protected int shadowAlpha = 150;
    protected boolean antialias = true;
    protected int strokeWidth = 0;
    /**
     * Written only by the listener installed through setUseLikeButton; without that listener both
     * stay false and the label paints its normal or disabled colour.
     */
    boolean pressed = false;
    boolean hovered = false;

    public void setRounded(boolean _rounded) {

        rounded = _rounded;
    }

    public boolean isRounded() {

        return rounded;
    }

    public void setIsMultiline(boolean _multiline) {

        this.multiline = _multiline;
    }
    
    /**
     * Line limit for multiline text. With 0, multiline autofit keeps fontSize unchanged; a
     * positive value makes autofit shrink the font until the wrapped text needs at most this many
     * lines. The value is also passed to wrapLines when the lines are drawn.
     */
    int maxLines = 0;
    public void setMaxLines(int _maxLines){
        this.maxLines = _maxLines;
    }

    /**
     * A separate overload from JComponent.setBorder(Border): no Swing Border is installed and
     * insets stay unchanged; paintComponent draws the rectangle itself and shrinks the text area
     * by one pixel on each side.
     */
    public void setBorder(boolean _hasBorder, Color _borderColor) {

        this.hasBorder = _hasBorder;
        this.borderColor = _borderColor;
    }

    public void setUseCustomColors(boolean _useCustomColors) {

        this.useCustomColors = _useCustomColors;
    }
    
    /**
     * pressedColor is used while pressed or hovered, disabledColor when isEnabled() returns false,
     * and normalColor otherwise. normalColor is also the base text colour in highlighted drawing,
     * so changing it affects text as well as background.
     */
    public void setStateColors(boolean _useCustomColors, Color _normalColor, Color _pressedColor, Color _disabledColor) {

        this.useCustomColors = _useCustomColors;
        this.normalColor = _normalColor;
        this.pressedColor = _pressedColor;
        this.disabledColor = _disabledColor;
    }    
    
    public void setStateColorsWithHighlight(boolean _useCustomColors, Color _normalColor, Color _pressedColor, Color _disabledColor, Color _highlightColor) {

        this.useCustomColors = _useCustomColors;
        this.normalColor = _normalColor;
        this.pressedColor = _pressedColor;
        this.disabledColor = _disabledColor;
        this.highlightColor = _highlightColor;
    }    
    
    /**
     * Swaps the roles of the text and highlight colours. It turns useCustomColors off, so the
     * background comes from getBackground() even though normalColor is set. Example: invert true,
     * font black, highlight yellow gives fontColor and normalColor yellow and highlightColor
     * black; invert false keeps black text with a yellow highlight.
     */
    public void setInvertedColors(boolean _invert, Color _fontColor, Color _highlightColor) {
       
        this.useCustomColors = false;
        this.fontColor = (_invert ? _highlightColor : _fontColor);
        this.normalColor = (_invert ? _highlightColor : _fontColor);
        this.highlightColor = (_invert ? _fontColor : _highlightColor);
    }

    /**
     * super.paintComponent is not called, so JLabel's own text and icon drawing never runs and
     * everything visible comes from here. Steps run in order: background, border, font sizing,
     * then text. width and height are local copies reduced for rounding, border and wrapping, so
     * all fitting and alignment use the reduced area.
     */
    @Override
    protected void paintComponent(Graphics g) {

        Graphics2D graphics = (Graphics2D) g;

        // The hints are set directly on the Graphics passed in, without making a copy, so they
        // remain set on it after this method returns.
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        int width = this.getWidth();
        int height = this.getHeight();

        // nPaddingBorder is the one-pixel text inset used by every placement, with or without a
        // border. nPaddingV is read only as nPaddingV * 5, so multiline text wraps at the drawing
        // width minus 30 pixels.
        int nPaddingBorder = 1;
        int nPaddingV = 6;
        // Holds the size settled on by autofit or autosize; autosize starts from it, and the bold
        // font for highlightText matches in multiline drawing uses it.
        int labelFontSizeTmp = fontSize;
        
        // This class calls setOpaque only with false, so a later setIsTransparent(false) does not
        // make the label opaque again.
        if(this.transparent){
            this.setOpaque(false);
        }

        // The pressed and hovered check comes before the enabled check, so pressedColor takes
        // precedence over disabledColor whenever either flag is set and custom colours are on.
        if ((this.pressed || this.hovered) && this.useCustomColors) {
            //Draw colored button
            graphics.setColor(this.pressedColor);
        }
        else {
            if (this.useCustomColors && !this.isEnabled()) {
                //Draw disabled button
                graphics.setColor(this.disabledColor);
            }
            else if (this.useCustomColors) {
                graphics.setColor(this.normalColor);
            }
            else {
                graphics.setColor(this.getBackground());
            }
        }

        String strText = this.getText();

        // Rounded labels fill a rounded rectangle regardless of the transparent flag. Example: a
        // 120 by 40 label with arc 20 by 20 and shadowGap 0 fills the rectangle from (0,0) of size
        // 120 by 40 with 20-pixel corner arcs.
        if (this.rounded) {
            int shadowgap = this.shadowGap;
            if (this.antialias) {
                graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            }

            if ((this.pressed || this.hovered) && this.useCustomColors) {
                //Draw colored button
                graphics.setColor(this.pressedColor);
            }
            else {
                if (this.useCustomColors && !this.isEnabled()) {
                    //Draw disabled button
                    graphics.setColor(this.disabledColor);
                }
                else if (this.useCustomColors) {
                    graphics.setColor(this.normalColor);
                }
                else {
                    graphics.setColor(this.getBackground());
                }
            }

            graphics.fillRoundRect(0, 0, width - shadowgap, height - shadowgap, arcSize.width, arcSize.height);

            graphics.setColor(this.getForeground());
            graphics.setStroke(new BasicStroke(strokeWidth));
            graphics.setStroke(new BasicStroke());
        }
        else {           
            // A transparent rectangular label skips the fill, leaving whatever was already painted
            // beneath it visible.
            if (!transparent){
                if ((this.pressed || this.hovered) && this.useCustomColors) {
                    //Draw colored button
                    graphics.setColor(this.pressedColor);
                }
                else {
                    if (this.useCustomColors && !this.isEnabled()) {
                        //Draw disabled button
                        graphics.setColor(this.disabledColor);
                    }
                    else if (this.useCustomColors) {
                        graphics.setColor(this.normalColor);
                    }
                    else {
                        graphics.setColor(this.getBackground());
                    }
                }
                graphics.fillRect(0, 0, width, height);
            }
        }

        // Rounded labels lose 2 pixels of text width, which narrows the area used for fitting and
        // alignment below.
        if (rounded) {
            width = width - 2;
        }

        // The border shrinks the text area by one pixel per side before drawing. Example: a 100 by
        // 30 label gives width 98 and height 28, and drawRect then outlines pixels 0 to 98 across
        // and 0 to 28 down.
        if (this.hasBorder) {
            nPaddingBorder = 1;
            width = width - (2 * nPaddingBorder);
            height = height - (2 * nPaddingBorder);
            graphics.setColor(this.borderColor);
            graphics.drawRect(0, 0, width, height);
        }

        // Nothing beyond the background and border is drawn when the text is null or empty.
        if (strText != null && strText.length() > 0) {
            
            // Every text draw below uses this colour except where an attributed string sets its
            // own FOREGROUND.
            graphics.setColor(fontColor);

            int nFontSize = labelFontSizeTmp;
            // Single-line autofit starts at fontSize and steps down one point at a time until the
            // measured string fits both width and height; labelFontSizeTmp and the graphics font
            // hold the last size tried. Example: fontSize 14 with text that fits at 12 tries 14,
            // 13 and 12, leaving labelFontSizeTmp at 12.
            if (this.fontAutoFit) {
                while (true) {
                    if (!this.multiline) {
                        // The font has to be set on the graphics before measuring, because
                        // getStringSize is given the graphics rather than a font.
                        graphics.setFont(new Font(fontFamily, (fontBold ? Font.BOLD : Font.PLAIN), nFontSize));
                        labelFontSizeTmp = nFontSize;

                        Dimension dmSize = SmartBillStringMetrics.getStringSize(graphics, strText);

                        nFontSize--;
                        if((dmSize.width > width) || dmSize.height > height){
                            continue;
                        }
                        else{
                            break;
                        }
                    }
                    else{
                        // Multiline autofit needs a positive maxLines; with 0 the loop ends at
                        // once and labelFontSizeTmp stays at fontSize.
                        if(this.maxLines == 0){
                            break;
                        }
                        
                        graphics.getFontRenderContext();
                        
                        // The candidate font is only measured here, not set on the graphics; the
                        // font actually drawn is set later from nFontSize. Example: maxLines 2,
                        // text wrapping to 3 lines at 12 and 2 lines at 11 stops the loop with
                        // nFontSize 11.
                        FontMetrics fm = graphics.getFontMetrics(new Font(fontFamily, (fontBold ? Font.BOLD : Font.PLAIN), nFontSize));
                        // This wraps at the drawing width with a limit of 0, only to count lines.
                        // Drawing wraps again later at the same width.
                        final List<String> lines = SmartBillPosStringUtils.wrapLines(strText, fm, width - (nPaddingV * 5), 0);
                        labelFontSizeTmp = nFontSize;
                        if(lines.size() <= this.maxLines){
                            break;
                        }
                        else{
                            nFontSize--;
                        }
                    }

                }
            }
            
            Dimension dmSize = null;
            // Autosize grows the font from labelFontSizeTmp one point at a time while the string
            // stays strictly smaller than the area, then falls back to the last size that fit.
            // Example: starting at 12 with text that fits at 12 and 13 but not 14 sets 14, finds
            // it too big, and resets the font to 13.
            if (this.fontAutoSize && !this.multiline) {
                nFontSize = labelFontSizeTmp;
                while (true) {
                    graphics.setFont(new Font(fontFamily, (fontBold ? Font.BOLD : Font.PLAIN), nFontSize));

                    dmSize = SmartBillStringMetrics.getStringSize(graphics, strText);

                    if ((dmSize.width < width) && dmSize.height < height) {
                        labelFontSizeTmp = nFontSize;
                        nFontSize++;
                        
                        if((dmSize.width < width) && dmSize.height < height){
                            continue;
                        }
                        else{
                            break;
                        }
                    }
                    else {
                        graphics.setFont(new Font(fontFamily, (fontBold ? Font.BOLD : Font.PLAIN), labelFontSizeTmp));
                        nFontSize = labelFontSizeTmp;
                        break;
                    }
                }
            }
            else {
                // Used when autosize is off or the text is multiline: the font is built from
                // nFontSize as autofit left it, the text is truncated when isDot is set, and the
                // result is measured once.
                graphics.getFontRenderContext();
                
                FontMetrics fm = graphics.getFontMetrics(new Font(fontFamily, (fontBold ? Font.BOLD : Font.PLAIN), nFontSize));
                if(this.isDot){
                    strText = SmartBillPosStringUtils.truncateToWidth(strText, fm, width);
                }
                
                graphics.setFont(new Font(fontFamily, (fontBold ? Font.BOLD : Font.PLAIN), nFontSize));
                dmSize = SmartBillStringMetrics.getStringSize(graphics, strText);
            }

            // Clamping means over-wide text centres as if exactly width wide, so centre alignment
            // starts it at x 0 and lets it run past the right edge rather than starting left of
            // the component.
            if (dmSize.width > width) {
                dmSize.width = width;
            }

            if (dmSize.height > height) {
                dmSize.height = height;
            }
            
            // Wrapped text is laid out line by line from the top of the chosen position; nHeight
            // accumulates the vertical offset of the current line.
            if(this.multiline){
                FontMetrics fm = graphics.getFontMetrics(graphics.getFont());
                // width itself is reduced here, so the horizontal centring below works within the
                // narrower area and centred lines sit 15 pixels left of the component's true
                // centre.
                width -= (nPaddingV * 5);
                final List<String> lines = SmartBillPosStringUtils.wrapLines(strText, fm, width, this.maxLines);
                int nHeight = 0;
                int nCountLineText = 0;
                // One entry per wrapped line, each a list of character ranges stored as
                // Dimension(start, end) in its width and height fields; null items mark a line or
                // term without a match. Drawing reads entry i for line i and skips null items.
                ArrayList<ArrayList<Dimension>> arrListAllSelection = new ArrayList<ArrayList<Dimension>>();
                if((this.highlightColor != null && this.filterText.length() > 0) || (this.highlightColor != null && this.highlightText.length() > 0)){
                    // The search.smart configuration flag is read on every repaint, so a change
                    // takes effect at the next paint. Off means one phrase search; on means
                    // separate terms.
                    boolean searchSmart = (boolean) SmartBillPos.propertyConfig.getValue("search", "smart", false);
                    if(!searchSmart){
                        //Find selection positions
                        int indexOf = strText.toLowerCase().indexOf((this.filterText.length() > 0 ? this.filterText.toLowerCase() : this.highlightText.toLowerCase()));
                        
                        // Plain search finds only the first case-insensitive occurrence of the
                        // whole phrase in the unwrapped text, then walks the wrapped lines with
                        // nCountLineText as the running character offset, so a match split by a
                        // line break becomes one range on each line.
                        if(indexOf > -1){
                            String strFilterTmp = (this.filterText.length() > 0 ? this.filterText : this.highlightText);
                            for(int x = 0 ; x < lines.size() ; x++){
                                ArrayList<Dimension> arrListSelection = new ArrayList<Dimension>();                          
                                String str = lines.get(x);
                                
                                if(strFilterTmp.length() > 0){                                    
                                    if(indexOf >= nCountLineText && indexOf <= nCountLineText + str.length()){
                                        int nMin = indexOf;
                                        if (indexOf + strFilterTmp.length() >= nCountLineText + str.length()) {
                                            indexOf = nCountLineText + str.length();
                                            
                                            strFilterTmp = strFilterTmp.substring(indexOf - nMin, strFilterTmp.length());
                                        }
                                        else {
                                            indexOf += strFilterTmp.length();
                                            strFilterTmp = "";
                                        }
                                        int nMax = indexOf;
                                        
                                        nMin -= nCountLineText;
                                        nMax -= nCountLineText;
                                        // A range is kept only when it is non-empty and no longer
                                        // than the search text; otherwise the line gets a null
                                        // item.
                                        if(nMin < nMax && nMax - nMin <= (this.filterText.length() > 0 ? this.filterText.length() : this.highlightText.length())){
                                            Dimension dim = new Dimension(nMin, nMax);
                                            arrListSelection.add(dim);
                                        }
                                        else{
                                            System.out.println(strText);
                                            arrListSelection.add(null);
                                            nCountLineText += str.length();
                                        }
                                        nCountLineText += str.length();
                                    }
                                    else{
                                        arrListSelection.add(null);
                                        nCountLineText += str.length() + 1;
                                        
                                    }
                                }
                                else{
                                    arrListSelection.add(null);
                                    nCountLineText += str.length();
                                }
                                
                                arrListAllSelection.add(arrListSelection);
                            }
                        }
                    }
                    else{
                        // Smart search splits the search text into terms, on whitespace for
                        // filterText or on '#' for highlightText, and looks each term up within
                        // the current wrapped line only, so a term broken across two lines matches
                        // on neither.
                        for(int x = 0 ; x < lines.size() ; x++){
                            ArrayList<Dimension> arrListSelection = new ArrayList<Dimension>();
                            String str = lines.get(x);               
                            String[] splited = (this.filterText.length() > 0 ? filterText.split("\\s+") : highlightText.split("#"));
                            int nWords = 1;
                            
                            for(String strTmp : splited){
                                String strFilterTmp = strTmp;
                                
                                // Example: terms "ab" and "cd" on a line "xxcd ab" starting at
                                // offset 0 give ranges 5 to 7 and 2 to 4, in term order.
                                int indexOf = str.toLowerCase().indexOf(strTmp.toLowerCase());
                                indexOf = (indexOf > -1 ? indexOf + nCountLineText : -1);

                                if(indexOf > -1){
                                    if(strFilterTmp.length() > 0){                                    
                                        if(indexOf >= nCountLineText && indexOf <= nCountLineText + str.length()){
                                            int nMin = indexOf;
                                            if (indexOf + strFilterTmp.length() >= nCountLineText + str.length()) {
                                                indexOf = nCountLineText + str.length();

                                                strFilterTmp = strFilterTmp.substring(indexOf - nMin, strFilterTmp.length());
                                            }
                                            else {
                                                indexOf += strFilterTmp.length();
                                                strFilterTmp = "";
                                            }
                                            int nMax = indexOf;                                        

                                            nMin -= nCountLineText;
                                            nMax -= nCountLineText;
                                            if(nMin < nMax && nMax - nMin <= (strTmp.length())){
                                                Dimension dim = new Dimension(nMin, nMax);
                                                arrListSelection.add(dim);
                                            }
                                            else{
                                                System.out.println(strText);
                                                arrListSelection.add(null);
                                                nCountLineText += str.length();
                                            }
                                            if(nWords == splited.length){
                                                nCountLineText += str.length();
                                            }
                                            nWords++;
                                        }
                                        else{
                                            arrListSelection.add(null);
                                            nCountLineText += str.length() + 1;

                                        }
                                    }
                                    else{
                                        arrListSelection.add(null);
                                        nCountLineText += str.length();
                                    }
                                }
                            }
                            
                            arrListAllSelection.add(arrListSelection);
                        }                                               
                    }
                }

                // Each line is measured separately, so dmSize.height can differ per line; the
                // vertical centre and bottom formulas multiply the current line's height by the
                // line count to estimate the whole block's height.
                for (int i = 0; i < lines.size(); i++) {
                    String str = lines.get(i);
                    dmSize = SmartBillStringMetrics.getStringSize(graphics, str);
                    if (dmSize.width > width) {
                        dmSize.width = width;
                    }

                    if (dmSize.height > height) {
                        dmSize.height = height;
                    }

                    // Wrapped text handles only left and center horizontally; any other
                    // horizontalAlign, right included, draws no wrapped lines, and an unmatched
                    // verticalAlign draws none either.
                    if (this.horizontalAlign.compareTo("left") == 0) {
                        if (this.verticalAlign.compareTo("top") == 0) {
                            
                            // A line is drawn as an attributed string when highlighting is active
                            // and the line has a selection entry. Its text is coloured
                            // normalColor, and each range gets highlightColor as a background for
                            // filterText or as a bold foreground for highlightText.
                            if(this.highlightColor != null && (this.filterText.length() > 0 || this.highlightText.length() > 0) && arrListAllSelection.size() > i && arrListAllSelection.get(i) != null){
                                // create an attributed string based on the current text
                                AttributedString as1 = new AttributedString(str);

                                as1.addAttribute(TextAttribute.FONT, graphics.getFont());
                                as1.addAttribute(TextAttribute.FOREGROUND, normalColor, 0, str.length());
                                for(Dimension dm : arrListAllSelection.get(i)){
                                    if(dm == null){
                                        continue;
                                    }
                                    if(this.filterText.length() > 0){
                                        as1.addAttribute(TextAttribute.BACKGROUND, highlightColor, dm.width, dm.height);
                                    }
                                    else{
                                        as1.addAttribute(TextAttribute.FOREGROUND, highlightColor, dm.width, dm.height);
                                        as1.addAttribute(TextAttribute.FONT, new Font(fontFamily, Font.BOLD, labelFontSizeTmp), dm.width, dm.height);
                                    }
                                }
                                as1.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());

                                // Top placement puts the baseline at 1 plus half the line height
                                // rounded up plus nHeight; BigDecimal serves only to round halves
                                // up, so 17/2 becomes 9. Example with line height 16: the first
                                // baseline is at 9, nHeight becomes 17, and the second baseline is
                                // at 26.
                                graphics.drawString(as1.getIterator(), nPaddingBorder, nPaddingBorder + (BigDecimal.valueOf(dmSize.height).divide(BigDecimal.valueOf(2))).setScale(0, BigDecimal.ROUND_UP).intValue() + nHeight);
                            }
                            else{
                                graphics.drawString(str, nPaddingBorder, nPaddingBorder + (BigDecimal.valueOf(dmSize.height).divide(BigDecimal.valueOf(2))).setScale(0, BigDecimal.ROUND_UP).intValue() + nHeight);
                            }
                            nHeight += nPaddingBorder + Math.round(dmSize.height);
                        }
                        else if (this.verticalAlign.compareTo("center") == 0) {
                            
                            if(this.highlightColor != null && (this.filterText.length() > 0 || this.highlightText.length() > 0) && arrListAllSelection.size() > i && arrListAllSelection.get(i) != null){
                                // create an attributed string based on the current text
                                AttributedString as1 = new AttributedString(str);

                                as1.addAttribute(TextAttribute.FONT, graphics.getFont());
                                as1.addAttribute(TextAttribute.FOREGROUND, normalColor, 0, str.length());
                                for(Dimension dm : arrListAllSelection.get(i)){
                                    if(dm == null){
                                        continue;
                                    }
                                    if(this.filterText.length() > 0){
                                        as1.addAttribute(TextAttribute.BACKGROUND, highlightColor, dm.width, dm.height);
                                    }
                                    else{
                                        as1.addAttribute(TextAttribute.FOREGROUND, highlightColor, dm.width, dm.height);
                                        as1.addAttribute(TextAttribute.FONT, new Font(fontFamily, Font.BOLD, labelFontSizeTmp), dm.width, dm.height);
                                    }
                                }
                                as1.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());

                                // The leftover height is halved with integer division, then half
                                // the line height rounded up, nHeight and 1 are added. Example:
                                // height 60, line height 16, two lines: (60 - 32) / 2 = 14, so
                                // line one sits at 14 + 8 + 1 = 23 and line two at 14 + 8 + 17 + 1
                                // = 40.
                                graphics.drawString(as1.getIterator(), nPaddingBorder, BigDecimal.valueOf(((BigDecimal.valueOf(height).intValue() - BigDecimal.valueOf(dmSize.height * lines.size()).setScale(0, BigDecimal.ROUND_UP).intValue()) / 2)).setScale(0, BigDecimal.ROUND_UP).intValue() + (BigDecimal.valueOf(dmSize.height).divide(BigDecimal.valueOf(2))).setScale(0, BigDecimal.ROUND_UP).intValue() + nHeight + nPaddingBorder);
                            }
                            else{
                                graphics.drawString(str, nPaddingBorder, BigDecimal.valueOf(((BigDecimal.valueOf(height).intValue() - BigDecimal.valueOf(dmSize.height * lines.size()).setScale(0, BigDecimal.ROUND_UP).intValue()) / 2)).setScale(0, BigDecimal.ROUND_UP).intValue() + (BigDecimal.valueOf(dmSize.height).divide(BigDecimal.valueOf(2))).setScale(0, BigDecimal.ROUND_UP).intValue() + nHeight + nPaddingBorder);
                            }
                            
                            nHeight += nPaddingBorder + Math.round(dmSize.height);
                        }
                        else if (this.verticalAlign.compareTo("bottom") == 0) {
                            
                            if(this.highlightColor != null && (this.filterText.length() > 0 || this.highlightText.length() > 0) && arrListAllSelection.size() > i && arrListAllSelection.get(i) != null){
                                // create an attributed string based on the current text
                                AttributedString as1 = new AttributedString(str);

                                as1.addAttribute(TextAttribute.FONT, graphics.getFont());
                                as1.addAttribute(TextAttribute.FOREGROUND, normalColor, 0, str.length());
                                for(Dimension dm : arrListAllSelection.get(i)){
                                    if(dm == null){
                                        continue;
                                    }
                                    if(this.filterText.length() > 0){
                                        as1.addAttribute(TextAttribute.BACKGROUND, highlightColor, dm.width, dm.height);
                                    }
                                    else{
                                        as1.addAttribute(TextAttribute.FOREGROUND, highlightColor, dm.width, dm.height);
                                    }
                                }
                                as1.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());

                                // Bottom placement puts the last line's baseline at height - 1.
                                // Example: height 60, line height 16, two lines: 60 - 1 - 32 + 16
                                // = 43 for line one and 59 for line two, since nHeight grows by
                                // the line height alone without the one-pixel gap used above.
                                graphics.drawString(as1.getIterator(), nPaddingBorder, (height - nPaddingBorder) - dmSize.height * lines.size() + dmSize.height + nHeight);
                            }
                            else{
                                // The unhighlighted form also subtracts labelFontInternalPad, so
                                // plain lines here sit that many pixels higher, 4 by default, than
                                // highlighted lines would.
                                graphics.drawString(str, nPaddingBorder, height - nPaddingBorder - this.labelFontInternalPad - dmSize.height * lines.size() + dmSize.height + nHeight);
                            }
                            
                            nHeight += Math.round(dmSize.height);
                        }
                    }
                    else if (this.horizontalAlign.compareTo("center") == 0) {
                        if (this.verticalAlign.compareTo("top") == 0) {
                            
                            if(this.highlightColor != null && (this.filterText.length() > 0 || this.highlightText.length() > 0) && arrListAllSelection.size() > i && arrListAllSelection.get(i) != null){
                                // create an attributed string based on the current text
                                AttributedString as1 = new AttributedString(str);

                                as1.addAttribute(TextAttribute.FONT, graphics.getFont());
                                as1.addAttribute(TextAttribute.FOREGROUND, normalColor, 0, str.length());
                                for(Dimension dm : arrListAllSelection.get(i)){
                                    if(dm == null){
                                        continue;
                                    }
                                    if(this.filterText.length() > 0){
                                        as1.addAttribute(TextAttribute.BACKGROUND, highlightColor, dm.width, dm.height);
                                    }
                                    else{
                                        as1.addAttribute(TextAttribute.FOREGROUND, highlightColor, dm.width, dm.height);
                                    }
                                }
                                as1.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());

                                graphics.drawString(as1.getIterator(), BigDecimal.valueOf(width).divide(BigDecimal.valueOf(2)).setScale(0, BigDecimal.ROUND_UP).intValue() - (BigDecimal.valueOf(dmSize.width).divide(BigDecimal.valueOf(2))).setScale(0, BigDecimal.ROUND_UP).intValue(), nPaddingBorder + (BigDecimal.valueOf(dmSize.height).divide(BigDecimal.valueOf(2))).setScale(0, BigDecimal.ROUND_UP).intValue() + nHeight);
                            }
                            else{
                                graphics.drawString(str, BigDecimal.valueOf(width).divide(BigDecimal.valueOf(2)).setScale(0, BigDecimal.ROUND_UP).intValue() - (BigDecimal.valueOf(dmSize.width).divide(BigDecimal.valueOf(2))).setScale(0, BigDecimal.ROUND_UP).intValue(), nPaddingBorder + (BigDecimal.valueOf(dmSize.height).divide(BigDecimal.valueOf(2))).setScale(0, BigDecimal.ROUND_UP).intValue() + nHeight);
                            }
                            
                            nHeight += nPaddingBorder + Math.round(dmSize.height);
                        }
                        else if (this.verticalAlign.compareTo("center") == 0) {
                            
                            if(this.highlightColor != null && (this.filterText.length() > 0 || this.highlightText.length() > 0) && arrListAllSelection.size() > i && arrListAllSelection.get(i) != null){
                                // create an attributed string based on the current text
                                AttributedString as1 = new AttributedString(str);

                                as1.addAttribute(TextAttribute.FONT, graphics.getFont());
                                as1.addAttribute(TextAttribute.FOREGROUND, normalColor, 0, str.length());
                                for(Dimension dm : arrListAllSelection.get(i)){
                                    if(dm == null){
                                        continue;
                                    }
                                    if(this.filterText.length() > 0){
                                        as1.addAttribute(TextAttribute.BACKGROUND, highlightColor, dm.width, dm.height);
                                    }
                                    else{
                                        as1.addAttribute(TextAttribute.FOREGROUND, highlightColor, dm.width, dm.height);
                                        as1.addAttribute(TextAttribute.FONT, new Font(fontFamily, Font.BOLD, labelFontSizeTmp), dm.width, dm.height);
                                    }
                                }
                                as1.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());

                                // Centre-centre halves the leftover height with half-up rounding
                                // and adds a further quarter of the line height. Example: height
                                // 60, line height 16, two lines: 14 + 8 + 4 + 0 + 1 = 27 for the
                                // first baseline.
                                graphics.drawString(as1.getIterator(), BigDecimal.valueOf(width).divide(BigDecimal.valueOf(2)).setScale(0, BigDecimal.ROUND_UP).intValue() - (BigDecimal.valueOf(dmSize.width).divide(BigDecimal.valueOf(2))).setScale(0, BigDecimal.ROUND_UP).intValue(), BigDecimal.valueOf((height - Math.round(dmSize.height * lines.size()))).divide(BigDecimal.valueOf(2)).setScale(0, BigDecimal.ROUND_UP).intValue() + (BigDecimal.valueOf(dmSize.height).divide(BigDecimal.valueOf(2))).setScale(0, BigDecimal.ROUND_UP).intValue() + (BigDecimal.valueOf(dmSize.height).divide(BigDecimal.valueOf(4))).setScale(0, BigDecimal.ROUND_UP).intValue() + nHeight + nPaddingBorder);
                            }
                            else{
                                graphics.drawString(str, BigDecimal.valueOf(width).divide(BigDecimal.valueOf(2)).setScale(0, BigDecimal.ROUND_UP).intValue() - (BigDecimal.valueOf(dmSize.width).divide(BigDecimal.valueOf(2))).setScale(0, BigDecimal.ROUND_UP).intValue(), BigDecimal.valueOf((height - Math.round(dmSize.height * lines.size()))).divide(BigDecimal.valueOf(2)).setScale(0, BigDecimal.ROUND_UP).intValue() + (BigDecimal.valueOf(dmSize.height).divide(BigDecimal.valueOf(2))).setScale(0, BigDecimal.ROUND_UP).intValue() + (BigDecimal.valueOf(dmSize.height).divide(BigDecimal.valueOf(4))).setScale(0, BigDecimal.ROUND_UP).intValue() + nHeight + nPaddingBorder);
                            }
                            
                            nHeight += nPaddingBorder + Math.round(dmSize.height);
                        }
                        else if (this.verticalAlign.compareTo("bottom") == 0) {
                            
                            if(this.highlightColor != null && (this.filterText.length() > 0 || this.highlightText.length() > 0) && arrListAllSelection.size() > i && arrListAllSelection.get(i) != null){
                                // create an attributed string based on the current text
                                AttributedString as1 = new AttributedString(str);

                                as1.addAttribute(TextAttribute.FONT, graphics.getFont());
                                as1.addAttribute(TextAttribute.FOREGROUND, normalColor, 0, str.length());
                                for(Dimension dm : arrListAllSelection.get(i)){
                                    if(dm == null){
                                        continue;
                                    }
                                    if(this.filterText.length() > 0){
                                        as1.addAttribute(TextAttribute.BACKGROUND, highlightColor, dm.width, dm.height);
                                    }
                                    else{
                                        as1.addAttribute(TextAttribute.FOREGROUND, highlightColor, dm.width, dm.height);
                                        as1.addAttribute(TextAttribute.FONT, new Font(fontFamily, Font.BOLD, labelFontSizeTmp), dm.width, dm.height);
                                    }
                                }
                                as1.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());

                                // Same bottom formula as the left-aligned case, so the last line's
                                // baseline lands on height - 1.
                                graphics.drawString(as1.getIterator(), BigDecimal.valueOf(width).divide(BigDecimal.valueOf(2)).setScale(0, BigDecimal.ROUND_UP).intValue() - (BigDecimal.valueOf(dmSize.width).divide(BigDecimal.valueOf(2))).setScale(0, BigDecimal.ROUND_UP).intValue(), (height - nPaddingBorder) - dmSize.height * lines.size() + dmSize.height + nHeight);
                            }
                            else{
                                graphics.drawString(str, BigDecimal.valueOf(width).divide(BigDecimal.valueOf(2)).setScale(0, BigDecimal.ROUND_UP).intValue() - (BigDecimal.valueOf(dmSize.width).divide(BigDecimal.valueOf(2))).setScale(0, BigDecimal.ROUND_UP).intValue(), (height - nPaddingBorder) - dmSize.height * lines.size() + dmSize.height + nHeight);
                            }
                            
                            nHeight += Math.round(dmSize.height);
                        }
                    }
                }
            }
            else{
                
                // Splitting here calls length() or split on filterText, or on highlightText when
                // filterText is empty, so whichever is read must be non-null for any single-line
                // paint. The font is set again from nFontSize, which after the autosize loop
                // equals the size it settled on.
                String[] splited = (this.filterText.length() > 0 ? filterText.split("\\s+") : highlightText.split("#"));
                graphics.setFont(new Font(fontFamily, (fontBold ? Font.BOLD : Font.PLAIN), nFontSize));

                if (this.horizontalAlign.compareTo("left") == 0) {
                    if (this.verticalAlign.compareTo("top") == 0) {
                        // The highlighted paths build their string from getText(), not from
                        // strText, so isDot truncation applies only to unhighlighted single-line
                        // drawing, and match indices refer to the full text.
                        if(this.highlightColor != null && (this.filterText.length() > 0 || this.highlightText.length() > 0)){
                            // create an attributed string based on the current text
                            String str = this.getText();
                            AttributedString as = new AttributedString(str);

                            as.addAttribute(TextAttribute.FONT, graphics.getFont());
                            
                            boolean searchSmart = (boolean) SmartBillPos.propertyConfig.getValue("search", "smart", false);
                            int indexOf = -1;
                            // Plain search marks only the first case-insensitive match with a
                            // background. Example: text "Coffee Latte" with filter "latte" backs
                            // characters 7 to 12. In this placement the normalColor foreground is
                            // added only when a match exists, so a miss draws in fontColor.
                            if(!searchSmart){
                                indexOf = str.toLowerCase().indexOf((this.filterText.length() > 0 ? this.filterText.toLowerCase() : this.highlightText.toLowerCase()));

                                if(indexOf > -1){
                                    as.addAttribute(TextAttribute.BACKGROUND, highlightColor, indexOf, indexOf + (this.filterText.length() > 0 ? this.filterText.length() : this.highlightText.length()));
                                    as.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());
                                    as.addAttribute(TextAttribute.FOREGROUND, normalColor, 0, str.length());
                                }
                            }
                            else{
                                // A found filterText term gets its first occurrence backed by
                                // highlightColor, while a found highlightText term recolours the
                                // whole string in highlightColor. An empty term matching at 0
                                // fails the length test and takes the whole-string branch; a
                                // filter " milk" splits into "" and "milk", so the string turns
                                // highlightColor.
                                for(String strTmp : splited){
                                    String strFilterAtributeTmp = strTmp;

                                    indexOf = str.toLowerCase().indexOf(strFilterAtributeTmp.toLowerCase());

                                    if(indexOf > -1){
                                        if(this.filterText.length() > 0 && indexOf + strFilterAtributeTmp.length() > 0){
                                            as.addAttribute(TextAttribute.BACKGROUND, highlightColor, indexOf, indexOf + strFilterAtributeTmp.length());
                                            as.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());
                                            as.addAttribute(TextAttribute.FOREGROUND, normalColor, 0, str.length());
                                        }
                                        else{
                                            as.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());
                                            as.addAttribute(TextAttribute.FOREGROUND, highlightColor, 0, str.length());
                                        }
                                    }
                                }
                            }

                            // Use an iterator to display the whole string
                            graphics.drawString(as.getIterator(), nPaddingBorder, nPaddingBorder + this.labelFontInternalPad + Math.round(dmSize.height) / 2);
                        }
                        else{
                            // The baseline is 1 plus labelFontInternalPad plus half the text
                            // height rounded up; the highlighted form above halves with integer
                            // division instead. Example with height 15: 1 + 4 + 8 = 13 here, 1 + 4
                            // + 7 = 12 when highlighted.
                            graphics.drawString(strText, nPaddingBorder, nPaddingBorder + this.labelFontInternalPad + BigDecimal.valueOf(dmSize.height).divide(BigDecimal.valueOf(2)).setScale(0, BigDecimal.ROUND_UP).intValue());
                        }
                    }
                    else if (this.verticalAlign.compareTo("center") == 0) {
                        if(this.highlightColor != null && (this.filterText.length() > 0 || this.highlightText.length() > 0)){
                            // create an attributed string based on the current text
                            String str = this.getText();
                            AttributedString as = new AttributedString(str);

                            as.addAttribute(TextAttribute.FONT, graphics.getFont());
                            
                            boolean searchSmart = (boolean) SmartBillPos.propertyConfig.getValue("search", "smart", false);
                            int indexOf = -1;
                            if(!searchSmart){
                                indexOf = str.toLowerCase().indexOf((this.filterText.length() > 0 ? this.filterText.toLowerCase() : this.highlightText.toLowerCase()));
                                as.addAttribute(TextAttribute.FOREGROUND, normalColor, 0, str.length());
                                if(indexOf > -1){
                                    as.addAttribute(TextAttribute.BACKGROUND, highlightColor, indexOf, indexOf + (this.filterText.length() > 0 ? this.filterText.length() : this.highlightText.length()));
                                }
                                as.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());
                            }
                            else{
                                for(String strTmp : splited){
                                    String strFilterTmp = strTmp;

                                    indexOf = str.toLowerCase().indexOf(strFilterTmp.toLowerCase());

                                    if(indexOf > -1){
                                        if(this.filterText.length() > 0 && indexOf + strFilterTmp.length() > 0){
                                            as.addAttribute(TextAttribute.BACKGROUND, highlightColor, indexOf, indexOf + strFilterTmp.length());
                                            as.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());
                                            as.addAttribute(TextAttribute.FOREGROUND, normalColor, 0, str.length());
                                        }
                                        else{
                                            as.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());
                                            as.addAttribute(TextAttribute.FOREGROUND, highlightColor, 0, str.length());
                                        }
                                    }
                                }
                            }
                            
                            // Use an iterator to display the whole string
                            graphics.drawString(as.getIterator(), nPaddingBorder, BigDecimal.valueOf(height).divide(BigDecimal.valueOf(2)).setScale(0, BigDecimal.ROUND_UP).intValue() + (BigDecimal.valueOf(dmSize.height).divide(BigDecimal.valueOf(4))).setScale(0, BigDecimal.ROUND_UP).intValue());
                        }
                        else{
                            // The baseline is half the area height rounded up plus a quarter of
                            // the text height rounded up. Example: height 40, text height 16 gives
                            // 20 + 4 = 24.
                            graphics.drawString(strText, nPaddingBorder, BigDecimal.valueOf(height).divide(BigDecimal.valueOf(2)).setScale(0, BigDecimal.ROUND_UP).intValue() + (BigDecimal.valueOf(dmSize.height).divide(BigDecimal.valueOf(4))).setScale(0, BigDecimal.ROUND_UP).intValue());
                        }
                    }
                    else if (this.verticalAlign.compareTo("bottom") == 0) {
                        if(this.highlightColor != null && (this.filterText.length() > 0 || this.highlightText.length() > 0)){
                            // create an attributed string based on the current text
                            String str = this.getText();
                            AttributedString as = new AttributedString(str);
                            
                            boolean searchSmart = (boolean) SmartBillPos.propertyConfig.getValue("search", "smart", false);
                            int indexOf = -1;
                            if(!searchSmart){
                                indexOf = str.toLowerCase().indexOf((this.filterText.length() > 0 ? this.filterText.toLowerCase() : this.highlightText.toLowerCase()));
                                as.addAttribute(TextAttribute.FOREGROUND, normalColor, 0, str.length());
                                if(indexOf > -1){
                                    as.addAttribute(TextAttribute.BACKGROUND, highlightColor, indexOf, indexOf + (this.filterText.length() > 0 ? this.filterText.length() : this.highlightText.length()));
                                }
                                as.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());
                            }
                            else{
                                for(String strTmp : splited){
                                    String strFilterTmp = strTmp;

                                    indexOf = str.toLowerCase().indexOf(strFilterTmp.toLowerCase());

                                    if(indexOf > -1){
                                        if(this.filterText.length() > 0){
                                            as.addAttribute(TextAttribute.BACKGROUND, highlightColor, indexOf, indexOf + strFilterTmp.length());
                                            as.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());
                                            as.addAttribute(TextAttribute.FOREGROUND, normalColor, 0, str.length());
                                        }
                                        else{
                                            as.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());
                                            as.addAttribute(TextAttribute.FOREGROUND, highlightColor, 0, str.length());
                                        }
                                    }
                                }
                            }

                            // Use an iterator to display the whole string
                            as.addAttribute(TextAttribute.FONT, graphics.getFont());
                            // The baseline sits on height - 1 whatever the text height; example: a
                            // 40-pixel-high area gives baseline y 39.
                            graphics.drawString(as.getIterator(), nPaddingBorder, (height - nPaddingBorder));
                        }
                        else{
                            graphics.drawString(strText, nPaddingBorder, (height - nPaddingBorder));
                        }
                    }
                }
                else if (this.horizontalAlign.compareTo("center") == 0) {
                    if (this.verticalAlign.compareTo("top") == 0) {
                        if(this.highlightColor != null && (this.filterText.length() > 0 || this.highlightText.length() > 0)){
                            // create an attributed string based on the current text
                            String str = this.getText();
                            AttributedString as = new AttributedString(str);

                            as.addAttribute(TextAttribute.FONT, graphics.getFont());
                            
                            boolean searchSmart = (boolean) SmartBillPos.propertyConfig.getValue("search", "smart", false);
                            int indexOf = -1;
                            if(!searchSmart){
                                indexOf = str.toLowerCase().indexOf((this.filterText.length() > 0 ? this.filterText.toLowerCase() : this.highlightText.toLowerCase()));
                                as.addAttribute(TextAttribute.FOREGROUND, normalColor, 0, str.length());
                                if(indexOf > -1){
                                    as.addAttribute(TextAttribute.BACKGROUND, highlightColor, indexOf, indexOf + (this.filterText.length() > 0 ? this.filterText.length() : this.highlightText.length()));
                                }
                                as.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());
                            }
                            else{
                                for(String strTmp : splited){
                                    String strFilterTmp = strTmp;

                                    indexOf = str.toLowerCase().indexOf(strFilterTmp.toLowerCase());

                                    if(indexOf > -1){
                                        if(this.filterText.length() > 0 && indexOf + strFilterTmp.length() > 0){
                                            as.addAttribute(TextAttribute.BACKGROUND, highlightColor, indexOf, indexOf + strFilterTmp.length());
                                            as.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());
                                            as.addAttribute(TextAttribute.FOREGROUND, normalColor, 0, str.length());
                                        }
                                        else{
                                            as.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());
                                            as.addAttribute(TextAttribute.FOREGROUND, highlightColor, 0, str.length());
                                        }
                                    }
                                }
                            }

                            // Use an iterator to display the whole string
                            graphics.drawString(as.getIterator(), BigDecimal.valueOf(width).divide(BigDecimal.valueOf(2)).setScale(0, BigDecimal.ROUND_UP).intValue() - (BigDecimal.valueOf(dmSize.width).divide(BigDecimal.valueOf(2))).setScale(0, BigDecimal.ROUND_UP).intValue(), nPaddingBorder + (BigDecimal.valueOf(dmSize.height).divide(BigDecimal.valueOf(2))).setScale(0, BigDecimal.ROUND_UP).intValue());
                        }
                        else{
                            // x is half the width rounded up minus half the text width rounded up,
                            // and y is 1 plus half the text height rounded up. Example: width 200,
                            // text 81 wide, height 16 gives x 100 - 41 = 59 and y 9.
                            graphics.drawString(strText, BigDecimal.valueOf(width).divide(BigDecimal.valueOf(2)).setScale(0, BigDecimal.ROUND_UP).intValue() - (BigDecimal.valueOf(dmSize.width).divide(BigDecimal.valueOf(2))).setScale(0, BigDecimal.ROUND_UP).intValue(), nPaddingBorder + (BigDecimal.valueOf(dmSize.height).divide(BigDecimal.valueOf(2))).setScale(0, BigDecimal.ROUND_UP).intValue());
                        }
                    }
                    else if (this.verticalAlign.compareTo("center") == 0) {
                        if(this.highlightColor != null && (this.filterText.length() > 0 || this.highlightText.length() > 0)){
                            // create an attributed string based on the current text
                            String str = this.getText();
                            AttributedString as = new AttributedString(str);

                            as.addAttribute(TextAttribute.FONT, graphics.getFont());
                            
                            boolean searchSmart = (boolean) SmartBillPos.propertyConfig.getValue("search", "smart", false);
                            int indexOf = -1;
                            if(!searchSmart){
                                indexOf = str.toLowerCase().indexOf((this.filterText.length() > 0 ? this.filterText.toLowerCase() : this.highlightText.toLowerCase()));
                                as.addAttribute(TextAttribute.FOREGROUND, normalColor, 0, str.length());
                                if(indexOf > -1){
                                    as.addAttribute(TextAttribute.BACKGROUND, highlightColor, indexOf, indexOf + (this.filterText.length() > 0 ? this.filterText.length() : this.highlightText.length()));
                                }
                                as.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());
                            }
                            else{
                                for(String strTmp : splited){
                                    String strFilterTmp = strTmp;

                                    indexOf = str.toLowerCase().indexOf(strFilterTmp.toLowerCase());

                                    if(indexOf > -1){
                                        if(this.filterText.length() > 0 && indexOf + strFilterTmp.length() > 0){
                                            as.addAttribute(TextAttribute.BACKGROUND, highlightColor, indexOf, indexOf + strFilterTmp.length());
                                            as.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());
                                            as.addAttribute(TextAttribute.FOREGROUND, normalColor, 0, str.length());
                                        }
                                        else{
                                            as.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());
                                            as.addAttribute(TextAttribute.FOREGROUND, highlightColor, 0, str.length());
                                        }
                                    }
                                }
                            }

                            // Use an iterator to display the whole string
                            graphics.drawString(as.getIterator(), BigDecimal.valueOf(width).divide(BigDecimal.valueOf(2)).setScale(0, BigDecimal.ROUND_UP).intValue() - (BigDecimal.valueOf(dmSize.width).divide(BigDecimal.valueOf(2))).setScale(0, BigDecimal.ROUND_UP).intValue(), BigDecimal.valueOf(height).divide(BigDecimal.valueOf(2)).setScale(0, BigDecimal.ROUND_UP).intValue() + (BigDecimal.valueOf(dmSize.height).divide(BigDecimal.valueOf(4))).setScale(0, BigDecimal.ROUND_UP).intValue());                        
                        }
                        else{
                            // Same horizontal centring as above with the vertical-centre baseline.
                            // Example: width 200, text 81 by 16, area height 40 gives x 59 and y
                            // 20 + 4 = 24.
                            graphics.drawString(strText, BigDecimal.valueOf(width).divide(BigDecimal.valueOf(2)).setScale(0, BigDecimal.ROUND_UP).intValue() - (BigDecimal.valueOf(dmSize.width).divide(BigDecimal.valueOf(2))).setScale(0, BigDecimal.ROUND_UP).intValue(), BigDecimal.valueOf(height).divide(BigDecimal.valueOf(2)).setScale(0, BigDecimal.ROUND_UP).intValue() + (BigDecimal.valueOf(dmSize.height).divide(BigDecimal.valueOf(4))).setScale(0, BigDecimal.ROUND_UP).intValue()); 
                        }
                    }
                    else if (this.verticalAlign.compareTo("bottom") == 0) {
                        if(this.highlightColor != null && (this.filterText.length() > 0 || this.highlightText.length() > 0)){
                            // create an attributed string based on the current text
                            String str = this.getText();
                            AttributedString as = new AttributedString(str);

                            as.addAttribute(TextAttribute.FONT, graphics.getFont());
                            
                            boolean searchSmart = (boolean) SmartBillPos.propertyConfig.getValue("search", "smart", false);
                            int indexOf = -1;
                            if(!searchSmart){
                                indexOf = str.toLowerCase().indexOf((this.filterText.length() > 0 ? this.filterText.toLowerCase() : this.highlightText.toLowerCase()));
                                as.addAttribute(TextAttribute.FOREGROUND, normalColor, 0, str.length());
                                if(indexOf > -1){
                                    as.addAttribute(TextAttribute.BACKGROUND, highlightColor, indexOf, indexOf + (this.filterText.length() > 0 ? this.filterText.length() : this.highlightText.length()));
                                }
                                as.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());
                            }
                            else{
                                for(String strTmp : splited){
                                    String strFilterTmp = strTmp;

                                    indexOf = str.toLowerCase().indexOf(strFilterTmp.toLowerCase());

                                    if(indexOf > -1){
                                        if(this.filterText.length() > 0){
                                            as.addAttribute(TextAttribute.BACKGROUND, highlightColor, indexOf, indexOf + strFilterTmp.length());
                                            as.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());
                                            as.addAttribute(TextAttribute.FOREGROUND, normalColor, 0, str.length());
                                        }
                                        else{
                                            as.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());
                                            as.addAttribute(TextAttribute.FOREGROUND, highlightColor, 0, str.length());
                                        }
                                    }
                                }
                            }
                            
                            // Use an iterator to display the whole string
                            graphics.drawString(as.getIterator(), BigDecimal.valueOf(width).divide(BigDecimal.valueOf(2)).setScale(0, BigDecimal.ROUND_UP).intValue() - (BigDecimal.valueOf(dmSize.width).divide(BigDecimal.valueOf(2))).setScale(0, BigDecimal.ROUND_UP).intValue(), (height - nPaddingBorder));                        
                        }
                        else{
                            // Centred horizontally with the baseline on height - 1, as in the
                            // left-bottom case.
                            graphics.drawString(strText, BigDecimal.valueOf(width).divide(BigDecimal.valueOf(2)).setScale(0, BigDecimal.ROUND_UP).intValue() - (BigDecimal.valueOf(dmSize.width).divide(BigDecimal.valueOf(2))).setScale(0, BigDecimal.ROUND_UP).intValue(), (height - nPaddingBorder)); 
                        }
                    }
                }
                else if (this.horizontalAlign.compareTo("right") == 0) {
                    if (this.verticalAlign.compareTo("top") == 0) {
                        if(this.highlightColor != null && (this.filterText.length() > 0 || this.highlightText.length() > 0)){
                            // create an attributed string based on the current text
                            String str = this.getText();
                            AttributedString as = new AttributedString(str);

                            as.addAttribute(TextAttribute.FONT, graphics.getFont());
                            
                            boolean searchSmart = (boolean) SmartBillPos.propertyConfig.getValue("search", "smart", false);
                            int indexOf = -1;
                            if(!searchSmart){
                                indexOf = str.toLowerCase().indexOf((this.filterText.length() > 0 ? this.filterText.toLowerCase() : this.highlightText.toLowerCase()));
                                as.addAttribute(TextAttribute.FOREGROUND, normalColor, 0, str.length());
                                if(indexOf > -1){
                                    as.addAttribute(TextAttribute.BACKGROUND, highlightColor, indexOf, indexOf + (this.filterText.length() > 0 ? this.filterText.length() : this.highlightText.length()));
                                }
                                as.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());
                            }
                            else{
                                for(String strTmp : splited){
                                    String strFilterTmp = strTmp;

                                    indexOf = str.toLowerCase().indexOf(strFilterTmp.toLowerCase());

                                    if(indexOf > -1){
                                        if(this.filterText.length() > 0){
                                            as.addAttribute(TextAttribute.BACKGROUND, highlightColor, indexOf, indexOf + strFilterTmp.length());
                                            as.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());
                                            as.addAttribute(TextAttribute.FOREGROUND, normalColor, 0, str.length());
                                        }
                                        else{
                                            as.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());
                                            as.addAttribute(TextAttribute.FOREGROUND, highlightColor, 0, str.length());
                                        }
                                    }
                                }
                            }

                            // Use an iterator to display the whole string
                            graphics.drawString(as.getIterator(), width - Math.round(dmSize.width) - nPaddingBorder, nPaddingBorder + (BigDecimal.valueOf(dmSize.height).divide(BigDecimal.valueOf(2))).setScale(0, BigDecimal.ROUND_UP).intValue());                        
                        }
                        else{
                            // Right alignment starts the text at width minus text width minus 1,
                            // with width already reduced for rounding and border. Example: width
                            // 200 and text 80 wide gives x 119.
                            graphics.drawString(strText, width - Math.round(dmSize.width) - nPaddingBorder, nPaddingBorder + (BigDecimal.valueOf(dmSize.height).divide(BigDecimal.valueOf(2))).setScale(0, BigDecimal.ROUND_UP).intValue()); 
                        }
                    }
                    else if (this.verticalAlign.compareTo("center") == 0) {
                        if(this.highlightColor != null && (this.filterText.length() > 0 || this.highlightText.length() > 0)){
                            // create an attributed string based on the current text
                            String str = this.getText();
                            AttributedString as = new AttributedString(str);

                            as.addAttribute(TextAttribute.FONT, graphics.getFont());
                            
                            boolean searchSmart = (boolean) SmartBillPos.propertyConfig.getValue("search", "smart", false);
                            int indexOf = -1;
                            if(!searchSmart){
                                indexOf = str.toLowerCase().indexOf((this.filterText.length() > 0 ? this.filterText.toLowerCase() : this.highlightText.toLowerCase()));
                                as.addAttribute(TextAttribute.FOREGROUND, normalColor, 0, str.length());
                                if(indexOf > -1){
                                    as.addAttribute(TextAttribute.BACKGROUND, highlightColor, indexOf, indexOf + (this.filterText.length() > 0 ? this.filterText.length() : this.highlightText.length()));
                                }
                                as.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());
                            }
                            else{
                                for(String strTmp : splited){
                                    String strFilterAtributeTmp = strTmp;

                                    indexOf = str.toLowerCase().indexOf(strFilterAtributeTmp.toLowerCase());

                                    if(indexOf > -1){
                                        if(this.filterText.length() > 0){
                                            as.addAttribute(TextAttribute.BACKGROUND, highlightColor, indexOf, indexOf + strFilterAtributeTmp.length());
                                            as.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());
                                            as.addAttribute(TextAttribute.FOREGROUND, normalColor, 0, str.length());
                                        }
                                        else{
                                            as.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());
                                            as.addAttribute(TextAttribute.FOREGROUND, highlightColor, 0, str.length());
                                        }
                                    }
                                }
                            }

                            // Use an iterator to display the whole string
                            graphics.drawString(as.getIterator(), width - Math.round(dmSize.width) - nPaddingBorder - labelFontInternalPad, BigDecimal.valueOf(height).divide(BigDecimal.valueOf(2)).setScale(0, BigDecimal.ROUND_UP).intValue() + (BigDecimal.valueOf(dmSize.height).divide(BigDecimal.valueOf(4))).setScale(0, BigDecimal.ROUND_UP).intValue());                        
                        }
                        else{
                            // Right-center also subtracts labelFontInternalPad. Example: width
                            // 200, text 80 wide, default pad 4 gives x 200 - 80 - 1 - 4 = 115.
                            graphics.drawString(strText, width - Math.round(dmSize.width) - nPaddingBorder - labelFontInternalPad, BigDecimal.valueOf(height).divide(BigDecimal.valueOf(2)).setScale(0, BigDecimal.ROUND_UP).intValue() + (BigDecimal.valueOf(dmSize.height).divide(BigDecimal.valueOf(4))).setScale(0, BigDecimal.ROUND_UP).intValue());  
                        }
                    }
                    else if (this.verticalAlign.compareTo("bottom") == 0) {
                        if(this.highlightColor != null && (this.filterText.length() > 0 || this.highlightText.length() > 0)){
                            // create an attributed string based on the current text
                            String str = this.getText();
                            AttributedString as = new AttributedString(str);

                            as.addAttribute(TextAttribute.FONT, graphics.getFont());
                            
                            boolean searchSmart = (boolean) SmartBillPos.propertyConfig.getValue("search", "smart", false);
                            int indexOf = -1; 
                            if(!searchSmart){
                                indexOf = str.toLowerCase().indexOf((this.filterText.length() > 0 ? this.filterText.toLowerCase() : this.highlightText.toLowerCase()));
                                as.addAttribute(TextAttribute.FOREGROUND, normalColor, 0, str.length());
                                if(indexOf > -1){
                                    as.addAttribute(TextAttribute.BACKGROUND, highlightColor, indexOf, indexOf + (this.filterText.length() > 0 ? this.filterText.length() : this.highlightText.length()));
                                }
                                as.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());
                            }
                            else{
                                for(String strTmp : splited){
                                    String strFilterTmp = strTmp;

                                    indexOf = str.toLowerCase().indexOf(strFilterTmp.toLowerCase());

                                    if(indexOf > -1){
                                        if(this.filterText.length() > 0){
                                            as.addAttribute(TextAttribute.BACKGROUND, highlightColor, indexOf, indexOf + strFilterTmp.length());
                                            as.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());
                                            as.addAttribute(TextAttribute.FOREGROUND, normalColor, 0, str.length());
                                        }
                                        else{
                                            as.addAttribute(AttributedCharacterIterator.Attribute.READING, getWidth());
                                            as.addAttribute(TextAttribute.FOREGROUND, highlightColor, 0, str.length());
                                        }
                                    }
                                }
                            }

                            // Use an iterator to display the whole string
                            graphics.drawString(as.getIterator(), width - Math.round(dmSize.width) - nPaddingBorder, (height - nPaddingBorder));                        
                        }
                        else{
                            // Right-aligned with the baseline on height - 1, so a 200 by 40 area
                            // with text 80 wide draws at x 119, y 39.
                            graphics.drawString(strText, width - Math.round(dmSize.width) - nPaddingBorder, (height - nPaddingBorder));
                        }
                    }
                }
            }
        }
    }

    public int getLabelFontInternalPad() {

        return labelFontInternalPad;
    }

    /**
     * Changes the inset read by the placements listed at the field; it takes effect at the next
     * repaint, which this setter does not request.
     */
    public void setLabelFontInternalPad(int _labelFontPad) {

        labelFontInternalPad = _labelFontPad;
    }
    
    private static final String genericLabelKey = "genericLabel";
}
