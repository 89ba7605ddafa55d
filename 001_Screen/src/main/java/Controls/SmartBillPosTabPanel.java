/*
 * Draws a row of rounded tab buttons above a rounded panel body and turns mouse presses on them
 * into tab selection or a clean-records call in the main frame. addTab computes each tab's frame
 * once, from skin properties in SmartBillPos.propertySkin and the panel's current width.
 * paintComponent draws the tabs, their captions and the selected tab's clean button, closes the
 * gaps left by hidden tabs, and stores that shift in each tab. The mouse handlers read the stored
 * shift to map a click back onto the frames from addTab, so a repaint must follow any visibility
 * change before clicks line up again. Paddings live in static fields shared by every instance of
 * this panel.
 */
package Controls;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import TorveNix.TorveNix;
import TorveNix.SmartBillStringMetrics;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class SmartBillPosTabPanel extends JPanel {

    /**
     * Converts the event's point from the source component's coordinates into its parent's and
     * dispatches the copy to the parent, so a press handled here also reaches the container
     * holding this panel.
     */
    private void forwardMouseEvent(MouseEvent e) {
        Component srcComp = (Component) e.getSource();
        MouseEvent newE = SwingUtilities.convertMouseEvent(srcComp, e, srcComp.getParent());
        srcComp.getParent().dispatchEvent(newE);
    }

    /**
     * Performs the same conversion and dispatch to the parent as forwardMouseEvent.
     */
    private void redispatchMouseEvent(MouseEvent e) {
        Component srcComp = (Component) e.getSource();
        MouseEvent newE = SwingUtilities.convertMouseEvent(srcComp, e, srcComp.getParent());
        srcComp.getParent().dispatchEvent(newE);
    }

    /**
     * Returns the position of the selected tab, or -1 while no tab has been added.
     */
    public int getCrtSelTab() {
        return selectedTab;
    }

    /**
     * These fields are static, so every panel instance shares them. setPaddings overwrites them,
     * and the last call made on any panel sets the paddings that all panels use for layout and
     * painting.
     */
    public static class Padding {

        public static int paddingTop = 0;
        public static int paddingLeft = 0;
        public static int paddingBottom = 0;
        public static int paddingRight = 0;
        public static int tabGap = 0;
    }
    
    /**
     * One tab button: its frame, colors, font, caption and optional clean button. The frame is
     * kept in an Ellipse2D. Its getX, getY, getWidth and getHeight give the tab rectangle used for
     * drawing, while contains tests points against the ellipse inscribed in that rectangle.
     */
    public static class PanelTab {
        enum TabAlignment {
            LEFT,
            RIGHT
        }
        int width = 0;
        int height = 0;
        String fontFamily;
        int fontSize;
        String caption;
        /**
         * These defaults are replaced by skin values in the constructor.
         */
        Color activeFontColor=Color.decode("#000000");
        Color inactiveFontColor=Color.decode("#DDDDDD");
        Color activeColor = Color.decode("#000000");
        Color inactiveColor = Color.decode("#DDDDDD");
        int horizontalPadding = 0;
        int textPadding = 0;
        /**
         * Frame in layout coordinates, set by addTab before the tab joins the list. Painting and
         * mouse presses offset its X by hiddenWidth.
         */
        Ellipse2D bounds = null;
        /**
         * Set only when the tab has a clean button, so every read is guarded by hasCleanButton
         * first.
         */
        Ellipse2D cleanButtonBounds = null;
        boolean highlighted = false;
        boolean hasCleanButton = false;
        /**
         * A disabled tab can't be selected, its clean button does nothing, and the cursor turns
         * into a wait cursor over it.
         */
        boolean enableButton = true;
        Image image;
        int cleanPadLeft = 0;
        int cleanPadTop = 0;
        int cleanPadRight = 0;
        int cleanPadBottom = 0;
        String textAlignRight = "right";
        /**
         * Compared without regard to case against the panel's captionAlignment. Any other
         * alignment value draws the caption left-aligned at textPadding.
         */
        String textAlignCenter = "center";
        /**
         * Hidden tabs are skipped by painting and by both mouse handlers, and selectTab refuses
         * them.
         */
        boolean shown = true;
        /**
         * This holds the summed width of the hidden tabs laid out before this one, negated for
         * right-aligned tabs. It is set while painting and read by the mouse handlers.
         */
        int hiddenWidth = 0;

        public void setHiddingW(int hiddingW) {
            this.hiddenWidth = hiddingW;
        }
        
        public int getHiddingW() {
            return hiddenWidth;
        }

        public void setEnableButton(boolean bEnable) {
            enableButton = bEnable;
        }
        
        public boolean isEnableButton() {
            return enableButton;
        }

        /**
         * Index the tab had in the list when it was added. addTab passes tabs.size(), so positions
         * run 0, 1, 2 in list order. These are the values that selectedTab, selectTab and
         * setTabVisible compare against.
         */
        int position = 0;

        public int getPos() {
            return position;
        }

        public void setCleanPadding(int cpl, int cpt, int cpr, int cpb) {
            cleanPadLeft = cpl;
            cleanPadTop = cpt;
            cleanPadRight = cpr;
            cleanPadBottom = cpb;
        }

        public void setIsShow(boolean b) {
            shown = b;
        }

        public boolean getIsShow() {
            return this.shown;
        }
        
        /**
         * Any exception while loading leaves image as it was, null if it was never set. In that
         * case paintComponent draws a red rectangle in place of the clean button.
         */
        public void setImage(String imagePath) {
            try {
                image = new ImageIcon(imagePath).getImage();
            } catch(Exception e) {
                
            }
        }

        /**
         * Font and colors come from the panelTabButton section of the skin, with the given
         * defaults when a key is absent. The casts expect the skin to return Integer, String and
         * Color values for these keys.
         */
        public PanelTab(int position, int width, int height, int horizontalPadding, int textPadding, String caption, boolean hasClean) {

            this.position = position;
            this.width = width;
            this.height = height;

            this.caption = caption;
            this.fontSize = (Integer) SmartBillPos.propertySkin.getProperty("panelTabButton", "fontSize", 10);
            this.fontFamily = (String) SmartBillPos.propertySkin.getProperty("panelTabButton", "fontFamily", "Arial");
            activeFontColor = (Color) SmartBillPos.propertySkin.getProperty("panelTabButton", "fontColorActive", Color.BLACK);
            inactiveFontColor = (Color) SmartBillPos.propertySkin.getProperty("panelTabButton", "fontColorInactive", Color.gray);
            activeColor = (Color) SmartBillPos.propertySkin.getProperty("panelTabButton", "colorActive", Color.BLACK);
            inactiveColor = (Color) SmartBillPos.propertySkin.getProperty("panelTabButton", "colorInactive", Color.BLACK);
            this.horizontalPadding = horizontalPadding;
            this.textPadding = textPadding;
            this.hasCleanButton = hasClean;
        }
    }
    
    
    /**
     * Stays -1 until the first addTab. Each addTab resets it to 0, so the first tab is selected
     * after any add.
     */
    int selectedTab = -1;
    /**
     * One alignment for the whole panel. Each addTab overwrites it with the value passed in.
     */
    protected String captionAlignment = "center";
    
    public enum TypeOfTabs {
        LEFT,
        RIGHT
    }

    /**
     * List order is also drawing and hit-test order, and the first tab hit in mousePressed wins.
     */
    List< PanelTab> tabs = new ArrayList<>();
    protected TypeOfTabs tabAlignment = TypeOfTabs.LEFT;

    public void setTabAlignment(TypeOfTabs type) {
        this.tabAlignment = type;
    }

    /** Border Width */
    protected int borderWidth = 0;
    /** Shadow Color */
    protected Color shadowColor = Color.black;
    /** Enable/Disable shadow */
    protected boolean shadowEnabled = false;
    /** Allow anti-aliasing */
    protected boolean antiAliasing = true;
    /** The RoundRect Arcs size */
    protected java.awt.Dimension arcSize = new Dimension(10, 10);
    /** The shadow offset size */
    protected int shadowOffset = 4;
    /** The shadow alpha transparency */
    protected int shadowAlpha = 150;

    /**
     * Builds a tab from skin sizes, places it after the tabs already added, and returns false
     * without adding it when the row would overflow the panel. Sizes are resolved against the
     * parent and this panel, and the fit test uses getWidth(), so the panel needs its final size
     * before tabs are added. At width 0 any tab of positive width is refused.
     */
    public boolean addTab(String caption, boolean hasCleanButton, String captionAlignment) {
        
        int wTab = TorveNix.parseWindowSize((String)SmartBillPos.propertySkin.getProperty("panelTabButton", "buttonWidth", "10"), "width", getParent());
        int hTab = TorveNix.parseWindowSize((String)SmartBillPos.propertySkin.getProperty("panelTabButton", "buttonHeight", "10"), "height", getParent());
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The arc size is read again on every add and replaces the panel-wide arcSize used for all
        // rounded shapes.
        int arcsW = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("arc", "H", "0"), screenSize.width);
        int arcsV = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("arc", "V", "0"), screenSize.height);
        arcSize = new Dimension(arcsW, arcsV);
        this.captionAlignment = captionAlignment;
        
        int textPad = TorveNix.parseWindowSize((String)SmartBillPos.propertySkin.getProperty("panelTabButton", "PadTextH", "0"), "width", this);
        int PadH = TorveNix.parseWindowSize((String)SmartBillPos.propertySkin.getProperty("panelTabButton", "PadH", "0"), "width", this);
        PanelTab panelTab = new PanelTab(tabs.size(), wTab, hTab, PadH, textPad, caption, hasCleanButton);

        
        // Fit test for n existing tabs: paddingLeft + n * (width + padding) + width. With
        // paddingLeft 10, width 100, padding 5 and two tabs, that is 10 + 210 + 100 = 320, so a
        // 300-pixel panel refuses a third tab. The same sum is used for right-aligned tabs.
        if(Padding.paddingLeft + panelTab.width * tabs.size() + panelTab.horizontalPadding * tabs.size() + panelTab.width > getWidth())
            return false;
        
        // tabAlignment is read only here and in painting, so it should be set before tabs are
        // added. Tabs placed earlier keep frames computed for the old alignment.
        if (tabAlignment == TypeOfTabs.LEFT) {
            // Left-aligned tab n starts at paddingLeft + n * (width + padding). With the numbers
            // above, tab 2 starts at 10 + 2 * 105 = 220.
            int nPadBtnLeft = Padding.paddingLeft + panelTab.width * tabs.size() + panelTab.horizontalPadding * tabs.size();
            int nPadBtnTop = Padding.paddingTop;
            panelTab.bounds = new Ellipse2D.Double(nPadBtnLeft, nPadBtnTop, panelTab.width, panelTab.height);
        } else {
            // Right-aligned tabs are laid out from the right edge leftwards.
            panelTab.bounds = new Ellipse2D.Double(
                    getWidth() - panelTab.width - Padding.paddingRight - panelTab.width * tabs.size() - panelTab.horizontalPadding * tabs.size(), Padding.paddingTop, panelTab.width, panelTab.height);
        }
        // The clean button sits inside the tab near its right edge: x = tab x + tab width - right
        // padding - button width, and y centers it vertically. With a 40-pixel tab and a 20-pixel
        // button, y = tab y + 20 - 10 = tab y + 10.
        if (hasCleanButton) {
            
            // size of the clean button
            int left = TorveNix.parseWindowSize((String)SmartBillPos.propertySkin.getProperty("panelTabButton", "buttonCleanPadLeft", "0"), "width", this);
            int top = TorveNix.parseWindowSize((String)SmartBillPos.propertySkin.getProperty("panelTabButton", "buttonCleanPadTop", "0"), "height", this);
            int right = TorveNix.parseWindowSize((String)SmartBillPos.propertySkin.getProperty("panelTabButton", "buttonCleanPadRight", "0"), "height", this);
            int bottom = TorveNix.parseWindowSize((String)SmartBillPos.propertySkin.getProperty("panelTabButton", "buttonCleanPadBottom", "0"), "height", this);
            panelTab.setCleanPadding(left, top, right, bottom);
            
            panelTab.setImage((String)SmartBillPos.propertySkin.getProperty("panelTabButton", "buttonCleanImageFile", ""));
            // Button width and height are resolved against the tab height, not the screen.
            int wCleanButton = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTabButton", "buttonCleanWidth", "0"), panelTab.height);
            int hCleanButton = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTabButton", "buttonCleanHeight", "0"), panelTab.height);
            panelTab.cleanButtonBounds = new Ellipse2D.Double((int) panelTab.bounds.getX() + panelTab.width - right - wCleanButton, (int) panelTab.bounds.getY() + panelTab.height / 2 - hCleanButton / 2, wCleanButton, hCleanButton);
        }
        
        tabs.add(panelTab);
        selectedTab = 0;
        
        return true;
    }

    public void setTransparent(boolean transparent) {
        this.setOpaque(!transparent);
    }

    public void setPadding(int padding) {
        EmptyBorder b = new EmptyBorder(padding, padding, padding, padding);
        this.setBorder(b);
    }

    public String getCaptionAlignment() {
        return captionAlignment;
    }

    public void setCaptionAlignment(String captionAlignment) {
        this.captionAlignment = captionAlignment;
    }

    /**
     * Also writes the static Padding fields, which the layout in addTab and every paint read.
     * setPadding sets only the border and leaves those fields alone.
     */
    public void setPaddings(int top, int left, int bottom, int right) {
        Padding.paddingTop = top;
        Padding.paddingLeft = left;
        Padding.paddingBottom = bottom;
        Padding.paddingRight = right;

        EmptyBorder b = new EmptyBorder(top, left, bottom, right);
        this.setBorder(b);
    }

    public void setBackgroundColor(Color color) {
        this.setBackground(color);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The superclass paints the background only when the panel is opaque. The constructor
        // turns opacity off, so by default only the shapes below are drawn.
        super.paintComponent(g);

        int width = getWidth();
        int height = getHeight();

        Graphics2D graphics = (Graphics2D) g;

        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        // Shadow color with shadowAlpha as its alpha, so the shadow is drawn translucent.
        Color shadowColorA = new Color(shadowColor.getRed(), shadowColor.getGreen(), shadowColor.getBlue(), shadowAlpha);

        /* Sets anti-aliasing if desired */
        if (antiAliasing) {
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }

        /* Draws the shadow when there are no tabs */
        if (shadowEnabled) {
            graphics.setColor(shadowColorA);
            if(tabs.size() <= 0) {
                graphics.fillRoundRect(shadowOffset + Padding.paddingLeft, shadowOffset + Padding.paddingTop, width - borderWidth - shadowOffset - Padding.paddingLeft - Padding.paddingRight, height - borderWidth - shadowOffset - Padding.paddingTop - Padding.paddingBottom, arcSize.width, arcSize.height);
            }
        }
        
        graphics.setColor(this.getBackground());
        if(tabs.size() > 0) {
            if (tabAlignment == TypeOfTabs.LEFT) {
                int nPaddingTabH = 0, nPaddingW = 0;
                int wHidden = 0;
                // Visible tabs are drawn closed up. Each hidden tab adds its width plus padding to
                // wHidden, and every later visible tab is drawn that far to the left. With tabs
                // 100 wide, padding 5 and tab 1 hidden, tab 2 stored at 220 is drawn at 220 - 105
                // = 115, right after tab 0.
                for (PanelTab tab : tabs)
                {
                    // draw panels if necessary
                    if(!tab.getIsShow()) {
                        wHidden += tab.width + tab.horizontalPadding;     
                        continue;
                    }
                    if (tab.getPos() == selectedTab) {
                        graphics.setColor(tab.activeColor);
                    } else {
                        graphics.setColor(tab.inactiveColor);
                    }
                    // Stored here because mousePressed adds it back to the click X to test against
                    // the stored frame.
                    tab.setHiddingW(wHidden);
                    graphics.fillRoundRect((int)tab.bounds.getX() - tab.getHiddingW(), (int)tab.bounds.getY(), (int)tab.bounds.getWidth(), (int)tab.bounds.getHeight(), arcSize.width, arcSize.height);
                    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                    int arcWFill = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("arcFill", "H", "0"), screenSize.width);
                    int arcVFill = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("arcFill", "V", "0"), screenSize.height);
                    
                    // These two rectangles, sized by arcFill, fill the lower corners of the
                    // rounded tab so its bottom edge meets the body square.
                    graphics.fillRect((int)tab.bounds.getX() - tab.getHiddingW(), (int)tab.bounds.getHeight() - arcVFill, arcWFill, arcVFill);
                    graphics.fillRect((int)tab.bounds.getX() - tab.getHiddingW() + (int)tab.bounds.getWidth() - arcWFill, (int)tab.bounds.getY() + (int)tab.bounds.getHeight() - arcVFill, arcWFill, arcVFill);
                    
                    // draw text
                    graphics.setFont(new java.awt.Font(tab.fontFamily, Font.BOLD, tab.fontSize));
                    final Dimension dmSize = SmartBillStringMetrics.getStringSize(graphics, tab.caption);
                    if (tab.getPos() == selectedTab) {
                        graphics.setColor(tab.activeFontColor);
                    } else {
                        graphics.setColor(tab.inactiveFontColor);
                    }
                    
                    // draw caption
                    int xPad;
                    // Centered text starts at tab left + half the tab width - half the text width,
                    // so a 100-wide tab with 40-wide text puts the text 30 in. Otherwise the text
                    // starts textPadding from the tab's left edge.
                    if(captionAlignment.equalsIgnoreCase(tab.textAlignCenter)) {
                        xPad = (int)tab.bounds.getX() - tab.getHiddingW() + (int)tab.bounds.getWidth() / 2 - dmSize.width / 2;
                    } else {
                        xPad = (int)tab.bounds.getX() - tab.getHiddingW() + tab.textPadding;
                    }
                    // The baseline is the tab's vertical middle plus a quarter of the text height,
                    // which sets the text roughly centered in the tab.
                    graphics.drawString(tab.caption, xPad, (int)tab.bounds.getY() + (int)tab.bounds.getHeight() / 2 + dmSize.height / 4);
                    
                    // Only the selected tab shows its clean button.
                    if(tab.hasCleanButton && selectedTab == tab.getPos()) {
                        if(tab.image != null) {
                            final boolean bIsShrink = true;
                            Rectangle rectImage = new Rectangle(0,0, 0,0);
                            if(bIsShrink) {
                                rectImage.x += (int)tab.cleanButtonBounds.getX() - tab.getHiddingW();
                                rectImage.y += (int)tab.cleanButtonBounds.getY();
                                rectImage.width = tab.image.getWidth(null);
                                rectImage.height = tab.image.getHeight(null);
                                // The image's own size and the button size are passed to
                                // TorveNix.fitToBounds, and the rectangle it returns is where the
                                // image is drawn.
                                rectImage = TorveNix.fitToBounds((int)tab.cleanButtonBounds.getWidth(), (int)tab.cleanButtonBounds.getHeight(),rectImage);
                            } else {
                                rectImage = new Rectangle(0,0, width, height);
                                rectImage.x += (int)tab.cleanButtonBounds.getX() - tab.getHiddingW();
                                rectImage.y += (int)tab.cleanButtonBounds.getY();
                                
                                rectImage.width -= (int)tab.cleanButtonBounds.getWidth();
                                rectImage.height -= (int)tab.cleanButtonBounds.getHeight();
                            }

                            graphics.drawImage(tab.image, rectImage.x, rectImage.y, rectImage.width, rectImage.height, this);
                        } else {
                            graphics.setColor(Color.RED);
                            graphics.fillRect(
                                    (int)tab.cleanButtonBounds.getX() - tab.getHiddingW(), 
                                    (int)tab.cleanButtonBounds.getY(), 
                                    (int)tab.cleanButtonBounds.getWidth(), 
                                    (int)tab.cleanButtonBounds.getHeight());
                        }
                    }

                    graphics.setColor(this.getBackground());
                    nPaddingW += tab.width;
                    // Tracks the tallest visible tab, whose height sets where the body begins.
                    if (nPaddingTabH < tab.height) {
                        nPaddingTabH = tab.height;
                    }
                }

                graphics.setColor(this.getBackground());
                // The body is a rounded rectangle that starts below the tallest visible tab and
                // fills the rest of the padded area.
                graphics.fillRoundRect(Padding.paddingLeft, Padding.paddingTop + nPaddingTabH, width - Padding.paddingLeft - Padding.paddingRight, height - Padding.paddingTop - Padding.paddingBottom - nPaddingTabH, arcSize.width, arcSize.height);

                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                int arcWFill = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("arcFill", "H", "0"), screenSize.width);
                int arcVFill = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("arcFill", "V", "0"), screenSize.height);

                graphics.setColor(this.getBackground());
                // Squares the body's top-left corner under the first tab.
                graphics.fillRect(0, nPaddingTabH, arcWFill, arcVFill);
                
                graphics.setStroke(new BasicStroke());
            } else if (tabAlignment == TypeOfTabs.RIGHT) {
                
                int nPaddingTabH = 0, nPaddingW = 0;
                int wHidden = 0;
                // Right-aligned tabs get the same closing-up shift, but it is stored negated, so
                // drawing at X minus hiddenWidth moves later tabs right, toward the right edge.
                // These tabs always center the caption and don't draw a clean button.
                for (PanelTab tab : tabs) {
                    // draw panels if necessary
                    if(!tab.getIsShow()) {
                        // As in the left layout, the tab width plus gap is accumulated here.
                        wHidden += tab.width + tab.horizontalPadding;
                        continue;
                    }
                    if (tab.getPos() == selectedTab) {
                        graphics.setColor(tab.activeColor);
                    } else {
                        graphics.setColor(tab.inactiveColor);
                    }
                    
                    // With one hidden 105-wide tab before it, hiddenWidth is -105 and the tab is
                    // drawn 105 to the right of its stored X. mousePressed adds the same -105 to
                    // the click X to undo this.
                    tab.setHiddingW(-wHidden);
                    graphics.fillRoundRect((int)tab.bounds.getX() - tab.getHiddingW(), (int)tab.bounds.getY(), (int)tab.bounds.getWidth(), (int)tab.bounds.getHeight(), arcSize.width, arcSize.height);
                    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                    int arcWFill = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("arcFill", "H", "0"), screenSize.width);
                    int arcVFill = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("arcFill", "V", "0"), screenSize.height);
                    graphics.fillRect((int)tab.bounds.getX() - tab.getHiddingW(), (int)tab.bounds.getHeight() - arcVFill, arcWFill, arcVFill);
                    graphics.fillRect((int)tab.bounds.getX() - tab.getHiddingW() + (int)tab.bounds.getWidth() - arcWFill, (int)tab.bounds.getY() + (int)tab.bounds.getHeight() - arcVFill, arcWFill, arcVFill);
                    // draw text
                    graphics.setFont(new java.awt.Font(tab.fontFamily, Font.BOLD, tab.fontSize));
                    final Dimension dmSize = SmartBillStringMetrics.getStringSize(graphics, tab.caption);
                    if (tab.getPos() == selectedTab) {
                        graphics.setColor(tab.activeFontColor);
                    } else {
                        graphics.setColor(tab.inactiveFontColor);
                    }
                    graphics.drawString(tab.caption, (int)tab.bounds.getX() - tab.getHiddingW() + (int)tab.bounds.getWidth() / 2 - dmSize.width / 2, (int)tab.bounds.getY() + dmSize.height / 4 + (int)tab.bounds.getHeight() / 2);

                    nPaddingW += tab.width;
                    if (nPaddingTabH < tab.height) {
                        nPaddingTabH = tab.height;
                    }
                }

                graphics.setColor(this.getBackground());
                graphics.fillRoundRect(Padding.paddingLeft, Padding.paddingTop + nPaddingTabH, width - Padding.paddingLeft - Padding.paddingRight, height - Padding.paddingTop - Padding.paddingBottom - nPaddingTabH, arcSize.width, arcSize.height);

                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                int arcWFill = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("arcFill", "H", "0"), screenSize.width);
                int arcVFill = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("arcFill", "V", "0"), screenSize.height);
                // Squares the body's top-right corner under the rightmost tab.
                graphics.fillRect(Padding.paddingLeft + width - arcWFill, nPaddingTabH, arcWFill, arcVFill);
            }

        } else {
            // Without tabs, the body fills the whole padded area.
            graphics.setColor(this.getBackground());
            graphics.fillRoundRect(0 + Padding.paddingLeft, 0 + Padding.paddingTop, width - Padding.paddingLeft - Padding.paddingRight,
                    height - Padding.paddingTop - Padding.paddingBottom, arcSize.width, arcSize.height);
            graphics.setStroke(new BasicStroke(borderWidth));
            graphics.setStroke(new BasicStroke());
        }

    }

    public void updateLayout() {
    }

    public void setAbsoluteLayout(boolean absolute) {
    }

    /**
     * Sets a white foreground, registers the resize listener and uses BorderLayout for any child
     * components.
     */
    private void initLayout() {
        this.setForeground(java.awt.Color.white);
        this.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent evt) {
                onComponentResized(evt);
            }
        });

        setLayout(new BorderLayout());
    }

    /** Invoked when this component is resized */
    private void onComponentResized(ComponentEvent evt) {
    }

    /**
     * Matches tabs by position, so an index with no tab changes nothing. The repaint recomputes
     * the hiddenWidth values that mouse presses depend on.
     */
    public void setTabVisible(int nTab, boolean bShow) {
        for(final PanelTab tab : tabs) {
            if(tab.getPos() == nTab) {
                tab.setIsShow(bShow);
            }
        }
        repaint();
    }

    /**
     * Does nothing when the tab is already selected. A position that matches no tab passes the
     * checks below and becomes selected.
     */
    protected void selectTab(int sel) {

        if (selectedTab == sel) {
            return;
        }


        // The enclosing window is cast to SmartBillPosMainFrame, so the panel must sit in that
        // frame. Its info dialogs are closed before the checks below, so pressing a hidden or
        // disabled tab still closes them.
        Window w = SwingUtilities.windowForComponent(this);
        ((SmartBillPosMainFrame)w).closeInfoDialogs();

        
        for (final PanelTab tab : tabs ) {
            if(tab.getPos() == sel) {
                if(tab.shown == false) {
                    return;
                }
                if(tab.isEnableButton() == false) {
                    return;
                }
            }
        }
        
        selectedTab = sel;
        repaint();
    }

    /**
     * Needs the panel to sit in a SmartBillPosMainFrame as well, and calls cleanRecords with true
     * on its main object.
     */
    protected void notifyTabClicked(int sel) {        
        Window w = SwingUtilities.windowForComponent(this);
        ((SmartBillPosMainFrame)w).getSmartBillPosMain().cleanRecords(true);
        repaint();
    }

    /**
     * Applies to every tab, hidden ones included.
     */
    public void setEnableButtons(boolean bEnable) {        
        for (final PanelTab tab : tabs) {
            tab.setEnableButton(bEnable);
        }
    }
    
    
    public SmartBillPosTabPanel() {

        /* Sets some properties */
        this.initLayout();
        // Keeps the panel transparent so only the painted shapes show.
        setOpaque(false);
        // tabGap takes shadowOffset, 4 by default.
        Padding.tabGap = shadowOffset;
        
        this.addMouseMotionListener(new MouseMotionListener() {

            @Override
            public void mouseDragged(MouseEvent e) {
                // do nothing
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                // nTap counts only the visible tabs examined so far, since hidden tabs are skipped
                // before the increment. It is compared with selectedTab to tell whether the clean
                // button under the pointer belongs to the selected tab.
                int nTap = 0;
                boolean bFind = false;
                boolean bDenied = false;
                for (final PanelTab tab : tabs) {
                    if(tab.shown == false)
                        continue;
                    MouseInfo.getPointerInfo();
                    Point p = e.getPoint();

                    if (tab.hasCleanButton && 
                            tab.cleanButtonBounds.contains(p.x, p.y) &&
                            selectedTab == nTap
                            ) {
                        bFind = true;
                        bDenied = !tab.isEnableButton();
                        break;
                    } else {
                        if (tab.bounds.contains(p.x, p.y)) {
                            bFind = true;
                            bDenied = !tab.isEnableButton();
                            break;
                        }
                    }
                    nTap++;
                }
                // Shows a wait cursor over a disabled tab, a hand over an enabled one, and the
                // default cursor elsewhere.
                if (bFind) {
                    if (bDenied) {
                        setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    } else {
                        setCursor(new Cursor(Cursor.HAND_CURSOR));
                    }
                } else {
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
        });

        this.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                for (final PanelTab tab : tabs) {
                    if(tab.shown == false)
                        continue;

                    // Adding hiddenWidth undoes the shift paintComponent drew the tab with. A tab
                    // stored at 220 but drawn at 115 is hit by a click at 150, tested as 255
                    // inside the stored 220 to 320 range. The clean button is checked before the
                    // tab body. On the selected tab an enabled clean button clears records, and on
                    // another tab it only selects that tab.
                    if (tab.hasCleanButton && tab.cleanButtonBounds.contains(e.getX() + tab.getHiddingW(), e.getY())) {
                        if (selectedTab != tab.getPos() ) {
                            selectTab(tab.getPos());
                        } else {
                            if (tab.isEnableButton() == true) {
                                notifyTabClicked(tab.getPos());
                            }
                        }
                        // Each handled press is passed on to the parent in its coordinates. A
                        // press that hits no tab is not forwarded.
                        forwardMouseEvent(e);
                        break;
                    } else {
                        if (tab.bounds.contains(e.getX() + tab.getHiddingW(), e.getY())) {
                            selectTab(tab.getPos());
                            forwardMouseEvent(e);
                            break;
                        }
                    }
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                // Resets the cursor once the pointer leaves, since mouseMoved stops running then.
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });
    }
}
