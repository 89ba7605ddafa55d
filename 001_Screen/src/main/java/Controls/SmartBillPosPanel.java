/*
 * Paints a Swing panel with a rounded or square background in its background colour, an optional
 * drop shadow, an optional one-pixel coloured border and corners that can be squared off one by
 * one, with corner sizes read from the skin properties and scaled against the screen size.
 * Components added through either overridden add method first go through configureComponent, which
 * sets localized text, a skin colour for nested panels and a preferred and minimum size from the
 * skin. The constructors load the arc sizes, install a BorderLayout and mark the panel non-opaque,
 * so that paintComponent alone decides what is drawn.
 */
package Controls;

import Main.SmartBillPos;

import TorveNix.TorveNix;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/** SmartBillPos Panel
 * 
 *  inherits from JPanel
 *  allows customizing borders
 *  
*/
public class  SmartBillPosPanel extends JPanel {
    
    /**
     * Stroke width taken off the shadow's width and height; it stays 0 unless a subclass changes
     * it.
     */
    protected            int  borderWidth       = 0;
    
    protected          Color  shadowColor       = Color.black;
    protected        boolean  hasShadow         = false;
    protected        boolean  antialiased       = true;
    /**
     * Arc width and height passed to fillRoundRect; the constructors and setArcs replace this
     * default with skin values.
     */
    protected      Dimension  arcs              = new Dimension(10,10);
    /**
     * Space left free at the right and bottom of the body so the shadow shows there; it is set to
     * zero when no shadow is drawn.
     */
    protected            int  shadowGap         = 5;
    protected            int  shadowOffset      = 4;
    /**
     * Alpha out of 255 applied to shadowColor, so the default black shadow is partly see-through.
     */
    protected            int  shadowAlpha       = 150;
    
    protected        boolean  rounded           = true;
    protected        boolean  transparent       = false;
    protected        boolean  roundLeftTop      = true;
    protected        boolean  roundRightTop     = true;
    protected        boolean  roundLeftBottom   = true;
    protected        boolean  roundRightBottom  = true;
    
    //-- define the panel padding, divided in four
    
    int      paddingLeft   = 0; 
    /**
     * Also installed as an EmptyBorder by setPadding(int), so the layout's insets match the inset
     * the background is painted with.
     */
    int      paddingRight  = 0; 
    int      paddingTop    = 0; 
    int      paddingBottom = 0; 
    
    //-- define if the panel has a colored border (thin line only)
    
    boolean  hasBorder    = false; 
    Color    borderColor  = Color.LIGHT_GRAY;
    
    
    /**
     * Fallback text for labels and buttons whose localized value is empty.
     */
    private final static String   defaultText = "Text inexistent";
    /**
     * Width key that configureComponent uses for labels; labels get no height key.
     */
    private final static String  genericLabelKey     = "genericLabel";
    private final static String  genericTextKey      = "genericText";
    private final static String  labelButtonKey      = "labelButton";
    
    
    /* public methods */
    
    /**
     * Define if the panel has rounded corners
     * @param newValue
     */
    public void setRounded(boolean newValue) {
    	rounded = newValue;
        // With no rounding, the plain fill in paintComponent also subtracts shadowGap, so zeroing
        // it lets that fill reach the right and bottom edges; nothing in this class sets it back
        // when rounding is turned on again.
        if(!newValue) {
        	shadowGap = 0; 
        }
    }
    
    /**
     * Ask if the panel has rounded corners
     * @return rounded
     */
    public boolean isRounded() {
        return rounded;
    }

    /**
     * Separately define rounded corners
     * @param newValue
     * @param RoundLeftTop
     * @param RoundRightTop
     * @param RoundLeftBottom 
     * @param RoundRightBottom 
     */
    public void setRoundedCorners(boolean newValue,
                                  boolean RoundLeftTop,
                            	  boolean RoundRightTop,
                            	  boolean RoundLeftBottom,
                            	  boolean RoundRightBottom) {
    	
    	// The four corner flags only take effect while rounded is true, when paintComponent covers
    	// each disabled corner with a square patch.
    	rounded = newValue;
    	
        roundLeftTop = RoundLeftTop;
        roundRightTop = RoundRightTop;
        roundLeftBottom = RoundLeftBottom;
        roundRightBottom = RoundRightBottom;
    }
    
    /**
     * Define if the panel has border, and if yes, the color of this border
     * @param newValue
     * @param borderVolor
     */
    public void setColoredBorder(boolean newValue, Color borderVolor) {
    	hasBorder = newValue;
        borderColor = borderVolor;
    	
    }
    
    /**
     * Define if the panel will be opaque (default) or transparent
     * @param newValue
     */
    public void setIsTransparent(boolean newValue) {
        transparent = newValue;
    }
    
    /**
     * Define the main padding inside the panel
     * @param pad - the padding to be considered, same on all sides of the panel 
     */
    public void setPadding(int pad) {
       // Every side gets the same value; paintComponent subtracts left plus right from the width,
       // so a pad of 10 on a 200 pixel panel leaves a 180 pixel body.
       this.paddingTop = this.paddingLeft = this.paddingBottom = this.paddingRight = pad;
       
       this.setBorder(new EmptyBorder( pad, pad, pad, pad) ); 
    }
    
    /**
     * Define H and V padding inside the panel (no-op in this class)
     * @param padH
     * @param padV
     */
    public void setPadding(int padH, int padV) {    	
     
    }
    
    /**
     * Custom paddings for the four sides of the panel (no-op in this class)
     * @param padTop
     * @param padLeft
     * @param padBottom
     * @param padRight
     */
    public void setPaddings( int padTop, int padLeft, int padBottom, int padRight) {
    	
    }

    
    /** -- constructor
     * 
     */
    public SmartBillPosPanel() {
    	
        // Skin sizes are passed to parseSizeValue together with a screen dimension, here the width
        // for the horizontal arc and the height for the vertical one.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        
        int arcsW =  TorveNix.parseSizeValue( 
                        (String) SmartBillPos.propertySkin.getValue("arc","H", "0"), 
                   screenSize.width);
        int arcsV =  TorveNix.parseSizeValue( 
                        (String) SmartBillPos.propertySkin.getValue("arc","V", "0"), 
                   screenSize.height);

        this.arcs = new Dimension (arcsW, arcsV) ;
        
        // initPanel runs after arcs are set; setOpaque(false) stops Swing filling the full
        // rectangle, which would cover the rounded corners.
        initPanel();
    	setOpaque(false);

    }
    
    /**
     * Reads the "arcText" skin entry instead of "arc" when isIntern is true; both arc values are
     * scaled against the screen height.
     */
    public SmartBillPosPanel(boolean isIntern) {
    	
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        
        int arcsW =  TorveNix.parseSizeValue( 
                        (String) SmartBillPos.propertySkin.getValue(isIntern?"arcText":"arc","H", "0"), 
                   screenSize.height);
        int arcsV = TorveNix.parseSizeValue(
                        (String) SmartBillPos.propertySkin.getValue(isIntern?"arcText":"arc","V", "0"), 
                    screenSize.height);

        this.arcs = new Dimension (arcsW, arcsV) ;
        
        initPanel();
    	setOpaque(false);
    }

    
    @Override
    public void setBackground(Color color) {
        super.setBackground(color);
    }

    
    /* paint the custom structure */

    @Override
    protected void paintComponent(Graphics gc) {
       super.paintComponent(gc);

       int width  = this.getWidth();
       int height = this.getHeight();
      
       int nPaddingBorder = 0;
       
       Graphics2D graphics = (Graphics2D) gc;
       
       // These hints apply to every shape drawn below, whichever branch runs.
       graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
               RenderingHints.VALUE_ANTIALIAS_ON);
       graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
               RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
       graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
               RenderingHints.VALUE_INTERPOLATION_BILINEAR);
       graphics.setRenderingHint(RenderingHints.KEY_RENDERING,
               RenderingHints.VALUE_RENDER_QUALITY);

       //-- tell the on-screen panel to have zero opacity

       if(transparent) this.setOpaque(false);
       
       if (this.rounded) {

           int gap = shadowGap;
           // Copies the shadow colour with shadowAlpha as its alpha.
           Color shadowColorA = new Color(
                   shadowColor.getRed(), 
                   shadowColor.getGreen(),
                   shadowColor.getBlue(), shadowAlpha);
           
           if (antialiased) {
               graphics.setRenderingHint(
                       RenderingHints.KEY_ANTIALIASING,
                       RenderingHints.VALUE_ANTIALIAS_ON);
            }
           if (hasShadow) {
               graphics.setColor(shadowColorA);
               // With the defaults (offset 4, padding 0, borderWidth 0) on a 200 by 100 panel the
               // shadow covers 4,4 to 200,100, a 196 by 96 rounded rectangle.
               graphics.fillRoundRect(
                           shadowOffset  + paddingLeft, 
                           shadowOffset + paddingTop,
                           width - borderWidth - shadowOffset - paddingLeft - paddingRight, 
                          height - borderWidth - shadowOffset - paddingTop - paddingBottom, 
                           arcs.width, arcs.height);
            } else {
                // Without a shadow the body fills the padded area, e.g. 0,0 with size 200 by 100;
                // with a shadow and gap 5 it is 195 by 95, leaving the shadow visible to the right
                // and below.
                gap = 0;
            }
            graphics.setColor(this.getBackground());
            graphics.fillRoundRect(paddingLeft, paddingTop,
                 width - gap  - paddingLeft - paddingRight, 
                height - gap - paddingTop - paddingBottom, 
                 arcs.width, arcs.height);
            
            graphics.setColor(this.getForeground());
            graphics.setStroke(new BasicStroke(borderWidth));
            graphics.setStroke(new BasicStroke());
        }
        else {
            //-- fill the background as a plain rectangle when not rounded
            
            graphics.setColor(this.getBackground());

            // A transparent square panel paints nothing, so its parent shows through.
            if(!transparent) {
              graphics.fillRect(0 + paddingLeft, 0 + paddingTop, 
                      width - shadowGap  - paddingLeft - paddingRight,
                      height- shadowGap  - paddingTop  - paddingBottom);
            }
        }
       
        
       //-- draw border, if any
       if(hasBorder) {
           
           nPaddingBorder = 1;

           // Width and height shrink by 2 so that drawRect, which covers one pixel beyond its
           // size, stays inside the panel: on 200 by 100 it outlines pixels 0 to 198 and 0 to 98.
           width = width - (2 * nPaddingBorder);
           height= height- (2 * nPaddingBorder);
           
           graphics.setColor(borderColor);
           
           graphics.drawRect(0, 0, width, height);
       }
            
       
       if(rounded) {
            //-- square off the corners that must not be rounded
            
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

            // The patch size comes from the "arcFill" skin entry and is read again on every paint;
            // it is separate from the arc sizes used for the round fill.
            int arcWFill = TorveNix.parseSizeValue( 
                       (String) SmartBillPos.propertySkin.getValue("arcFill","H", "0"), 
                    screenSize.width);
            
           int arcVFill = TorveNix.parseSizeValue( 
                   (String) SmartBillPos.propertySkin.getValue("arcFill","V", "0"), 
                   screenSize.height);
           
           // Patches use the background colour, so they merge with the body and make that corner
           // square.
           graphics.setColor(this.getBackground());
            
            //-- left top
            if(!roundLeftTop) {

                graphics.fillRect(0, 0, arcWFill, arcVFill);              
                
            }
            //-- right top
            if(!roundRightTop) {
                
               // Uses width after the border shrink, so with a border, width 200 and arcWFill 10
               // the patch starts at x 188.
               graphics.fillRect(width-arcWFill, 0, arcWFill, arcVFill);              
            }
            //-- left bottom
            if(!roundLeftBottom) {
                
               graphics.fillRect(0,height-arcVFill, arcWFill, arcVFill);              
            }
            //-- right bottom
            if(!roundRightBottom) {
                
               graphics.fillRect(width-arcWFill,height-arcVFill, arcWFill, arcVFill);              

               
            }
       }
        
    }
    
    /**
     * No-op in this class; subclasses may override it.
     * */
    public void refresh() {

    }
    
    /**
     * No-op in this class; subclasses may override it to use an absolute layout.
     */
    public void setAbsoluteLayout(boolean activateAbsolute) {

    }
    
    
    public String getLocalizedText(String key, String defaultText) {
        // A null key yields an empty string rather than defaultText.
        if(key==null) return "";
        
        // Keys are looked up with an "SMBP." prefix, e.g. "payButton" becomes "SMBP.payButton".
        String foundValue = SmartBillPos.resourceBundle.getString("SMBP." + key);
        
        return foundValue.isEmpty()?defaultText:foundValue;
    }
    
    /**
     * No-op in this class; subclasses may clear their fields and labels.
     */
    public void clearState() {
    	
    }
    
    /**
     * Configures the component before adding it
     */
    @Override
    public Component add(Component comp) {
        // Container.add(Component) calls addImpl directly, not the two-argument add, so the
        // component is configured exactly once; other add overloads such as add(Component, int)
        // are not overridden and skip configuration.
        super.add( configureComponent( comp ));
        return comp;
    }
    
    /**
     * Configures the component before adding it with the given constraint
     */
    @Override
    public void add(Component comp, Object constraint) {
        
        // An index of -1 appends the component after the existing children.
        this.addImpl( configureComponent( comp ), constraint, -1);
    }
    
    /**
     * Applies localized text, skin color and configured size to a named component
     */
    public Component configureComponent( Component comp ) {        
        // Components without a name are added untouched, since the name is the key for text,
        // colour and size.
        if(comp == null || comp.getName()  == null) return comp;
        
        int wPanel = comp.getWidth();
        int hPanel = comp.getHeight();
        
        String keyH  = "";
        String keyW  = "";
        
        Dimension parentSize = Toolkit.getDefaultToolkit().getScreenSize();
        
        // The first matching instanceof branch wins, so a subclass of an earlier type in this
        // chain takes that earlier branch.
        if       (comp instanceof SmartBillPosLabel) {
            ((SmartBillPosLabel)comp).setText(
                    getLocalizedText(comp.getName(), defaultText));
            
            keyW = genericLabelKey;
            
        } else if       (comp instanceof SmartBillPosText) {
                    
            keyW = "InputWidth";
            keyH = "InputHeight";
            
        } else if (comp instanceof SmartBillPosButton) {
            ((SmartBillPosButton)comp).setText(
                    getLocalizedText(comp.getName(), defaultText));
            ((SmartBillPosButton)comp).applyStyle("");
            ((SmartBillPosButton)comp).setBorder(BorderFactory.createEmptyBorder());
            
            keyW = "ButtonWidth";
            keyH = "ButtonHeight";

            
        } else if (comp instanceof SmartBillPosComboText) {
            
            
        } else if (comp instanceof SmartBillPosLabelButton) {
            ((SmartBillPosLabelButton)comp).setText( 
                    getLocalizedText(comp.getName(), defaultText));
            
        } else if (comp instanceof SmartBillPosLabelImage) {
            ((SmartBillPosLabelImage)comp).setText( 
                    getLocalizedText(comp.getName(), defaultText));
            
        } else if (comp instanceof SmartBillPosPanel) {
            // Nested panels take their background from the skin entry named after the component,
            // defaulting to light gray.
            comp.setBackground( (Color)  SmartBillPos.propertySkin.getValue(comp.getName(), "Color", Color.LIGHT_GRAY));
            
        } else if (comp instanceof SmartBillPosTabPanel) {
            
        } 


       
        // Width and height are both scaled against the screen height; for types that set no key
        // the lookup uses an empty key in the "panelConfigurari" section.
        wPanel = TorveNix.parseSizeValue(
                   (String) SmartBillPos.propertySkin.getValue("panelConfigurari", keyW, "0"), 
                parentSize.height);
        
        hPanel = TorveNix.parseSizeValue(
                   (String) SmartBillPos.propertySkin.getValue("panelConfigurari", keyH, "0"), 
                parentSize.height);
        
        //-- apply the stored sizes

        if(wPanel > 0) {
            
            // Sizes are applied only when the width is positive; the height can still be 0, which
            // gives a zero-height preferred size.
            comp.setPreferredSize(new Dimension(wPanel, hPanel));
            comp.setMinimumSize(new Dimension  (wPanel, hPanel));
        }

        
        return comp;
    }

    private void initPanel() {
    	
        setForeground(Color.white);
        // Every resize is forwarded to onComponentResized, which is empty here.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent evt) {
                onComponentResized(evt);
            }
        });

        // Replaces the FlowLayout JPanel starts with; add(comp, constraint) then expects
        // BorderLayout constraints unless a subclass changes the layout.
        this.setLayout(new BorderLayout());
    }

    private void onComponentResized(ComponentEvent evt) {
    }

    public Dimension getArcs() {
        return arcs;
    }

    /**
     * Reads "arcH" and "arcV" from the section named by component, defaulting to "0.0", both
     * scaled against the screen height; the new arcs are used from the next paint on.
     */
    public void setArcs(String component) {

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        int arcsW =  TorveNix.parseSizeValue( 
                      (String) SmartBillPos.propertySkin.getValue(component,"arcH", "0.0"), 
                   screenSize.height);
        int arcsV = TorveNix.parseSizeValue(
                      (String) SmartBillPos.propertySkin.getValue(component,"arcV", "0.0"), 
                   screenSize.height);
        
       this.arcs = new Dimension (arcsW, arcsV) ;
    }

}
