/*
 * Builds and shows a modal, undecorated dialog with a coloured title bar, a message area and a
 * single OK button, all sized, coloured and placed from values in the application skin. Both
 * constructors record the info type and measure the owner, falling back to the screen when there
 * is no owner. They then call buildLayout, centre the dialog over the owner's content pane, apply
 * the dialog style and start the fade-in. buildLayout reads the skin, works out sizes as fractions
 * of the owner or screen, sets absolute bounds on every control and nests them in null-layout
 * panels. Pressing OK sets result to 1, clicking the title image sets it to -1, and Escape closes
 * the dialog without changing it.
 */
package Dialogs;

import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosLabelImage;
import Controls.SmartBillPosPanel;

import Main.SmartBillPos;

import TorveNix.TorveNix;

import com.sun.awt.AWTUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class SmartBillPosDialogTitleInfo extends JDialog {
	/**
	 * The type only chooses the title bar colour in buildLayout; SUCCES has no colour key of its
	 * own, so it gets the generic panelTitleColor.
	 */
	public enum SmartBillPosDialogInfoType {SUCCES, WARNING, NORMAL, ERROR};
	
	/**
	 * Must be set before buildLayout runs, because buildLayout reads it to choose the title
	 * colour.
	 */
	final SmartBillPosDialogInfoType infoType;

	SmartBillPosPanel mainPanel = new SmartBillPosPanel();
    SmartBillPosPanel titlePanel = new SmartBillPosPanel();
    SmartBillPosLabel titleLabel = new SmartBillPosLabel();
    SmartBillPosLabelImage titleImage = new SmartBillPosLabelImage();
    SmartBillPosPanel textPanel = new SmartBillPosPanel();
    SmartBillPosLabelImage textImage = new SmartBillPosLabelImage();
    SmartBillPosLabel messageLabel = new SmartBillPosLabel();
    SmartBillPosPanel buttonPanel = new SmartBillPosPanel();
    SmartBillPosLabelButton okButton = new SmartBillPosLabelButton();

    /**
     * Outcome of the dialog: 1 after OK, -1 after a click on the title image, and left at 0 when
     * the dialog is closed with Escape or the window close action.
     */
    int result = 0;
    
	/**
	 * Passing true to the JDialog constructor makes the dialog modal.
	 */
	public SmartBillPosDialogTitleInfo(SmartBillPosDialogInfoType type, JFrame parent, String strTitle, String strMsg, String strOk) {
        super(parent, true);
        
        this.infoType = type;
        
        // With no native frame and a non-opaque window, only the painted panels are visible.
        this.setUndecorated(true);
        AWTUtilities.setWindowOpaque(this, false);
        
        // Percentage sizes in the skin are resolved against this size, so without a parent they
        // resolve against the screen, where buildLayout centres the dialog.
        Dimension parentSize = Toolkit.getDefaultToolkit().getScreenSize();
        if(parent != null)
        	parentSize = parent.getSize();
        
        // set layout
        buildLayout(parentSize.width, parentSize.height, strTitle, strMsg, strOk);
        
        // Closing the window disposes the dialog and leaves result unchanged.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        
        // These are the bounds buildLayout set: centred in the parent-sized or screen-sized area,
        // and used by positionDialog as the starting rectangle.
        Rectangle rct = this.getBounds();
        
        // set position in center
        if(parent != null)
        	SmartBillPosDialogUtils.positionDialog(this, rct, parent.getContentPane(), "center-center");
        
        // always on top
        SmartBillPosDialogUtils.applyDialogStyle(this, true);
        
        // fade in
        SmartBillPosDialogUtils.fadeIn(this, (Integer) Main.SmartBillPos.propertySkin.getValue("dialog", "fadein", 0));
    }
	
	/**
	 * Same steps as the JFrame constructor, for a dialog opened from another dialog; a change made
	 * in one constructor should be made in the other.
	 */
	public SmartBillPosDialogTitleInfo(SmartBillPosDialogInfoType type, JDialog parent, String strTitle, String strMsg, String strOk) {
        super(parent, true);
        
        this.infoType = type;
        
        this.setUndecorated(true);
        AWTUtilities.setWindowOpaque(this, false);        
        
        // Without a parent, sizes resolve against the whole screen and the dialog stays where
        // buildLayout centred it.
        Dimension parentSize = Toolkit.getDefaultToolkit().getScreenSize();
        if(parent != null)
        	parentSize = parent.getSize();
        
        // set layout
        buildLayout(parentSize.width, parentSize.height, strTitle, strMsg, strOk);
        
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        
        Rectangle rct = this.getBounds();
        
        // set position in center
        if(parent != null)
        	SmartBillPosDialogUtils.positionDialog(this, rct, parent.getContentPane(), "center-center");
        
        // always on top
        SmartBillPosDialogUtils.applyDialogStyle(this, true);
        
        // fade in
        SmartBillPosDialogUtils.fadeIn(this, (Integer) Main.SmartBillPos.propertySkin.getValue("dialog", "fadein", 0));
    }

    
    /**
     * Runs once from a constructor after infoType is set. width and height are the owner or screen
     * size that dialog-level percentages resolve against. The order matters: sizes are computed
     * first, then each panel's children get bounds, then everything is added to its container.
     */
    protected void buildLayout(int width, int height, String strTitle, String strMsg, String strOk) {
    	// attach key event listener: escape closes the dialog
    	addKeyListener(new KeyAdapter() {
	    	// The listener is on the dialog itself, so it only fires while the dialog has keyboard
	    	// focus.
	    	@Override
	    	public void keyPressed(KeyEvent e) {
	    		if( e.getKeyCode() == KeyEvent.VK_ESCAPE )
	    			dispose();
	    	}
    	});
    	
        // Button sizes and the title image size resolve against the screen, not the owner, so they
        // stay the same whatever window opens the dialog.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        
        // retrieve controls parameters from the skin
        // main panel
        mainPanel.setRounded((Boolean) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "rounded", false));

        // title panel
        titlePanel.setRoundedCorners(
    			(Boolean) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleRounded", false),
    			(Boolean) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleRoundedLeft", false),
    			(Boolean) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleRoundedTop", false),
    			(Boolean) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleRoundedRight", false),
    			(Boolean) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleRoundedBotom", false)
			);

        // The dialog's own width and height are taken relative to the owner size passed in. If a
        // key is missing, the default "0" gives whatever parseSizeValue returns for it.
        int hSize = TorveNix.parseSizeValue(
        		(String) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "width", "0"),
        		width);
        int vSize = TorveNix.parseSizeValue(
        		(String) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "height", "0"),
        		height);
        
        // wButton and hButton are used only for the OK button size near the end, where the width
        // is tripled.
        int wButton = TorveNix.parseSizeValue(
        		(String) Main.SmartBillPos.propertySkin.getValue("btns", "width", "0"),
        		screenSize.width);
        int hButton = TorveNix.parseSizeValue(
        		(String) Main.SmartBillPos.propertySkin.getValue("btns", "height", "0"),
        		screenSize.height);
        TorveNix.parseSizeValue(
        		(String) Main.SmartBillPos.propertySkin.getValue("btns", "padH", "0"),
        		screenSize.width>screenSize.height?screenSize.width:screenSize.height);
        TorveNix.parseSizeValue(
        		(String) Main.SmartBillPos.propertySkin.getValue("btns", "padV", "0"),
        		screenSize.width>screenSize.height?screenSize.width:screenSize.height);
        
        // set the dialog dimensions
        this.setBounds((width/2)-(hSize/2),(height/2)-(vSize/2), hSize, vSize);
        // Preferred and minimum sizes match the bounds, so the dialog keeps exactly hSize by
        // vSize. Example: owner 1024x768 with hSize 400 and vSize 300 gives bounds (312, 234, 400,
        // 300).
        this.setPreferredSize(new Dimension(hSize, vSize));
        this.setMinimumSize(new Dimension(hSize, vSize));
        
        // set the main panel dimensions
        mainPanel.setBounds(0,0, hSize, vSize);
        mainPanel.setPreferredSize(new Dimension(hSize, vSize));
        mainPanel.setMinimumSize(new Dimension(hSize, vSize));
        
        mainPanel.setBackground(
        		(Color)(Main.SmartBillPos.propertySkin.getValue("dialogInfo", "color", Color.LIGHT_GRAY))
        );
        
        // define layout dimensions
        int wPanelTitle = Main.SmartBillPos.propertySkin.getDialogPanelTitlewidth(hSize);
        // The title bar height comes from a skin helper, not from vSize, so it does not scale with
        // the dialog height.
        int hPanelTitle = Main.SmartBillPos.propertySkin.getDialogPanelTitleHeight();
        
        // Text and button panel sizes are fractions of the dialog size, not of the owner.
        int wPanelText = TorveNix.parseSizeValue(
        		(String) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTextWidth", "0"),
        		hSize);
        int hPanelText = TorveNix.parseSizeValue(
        		(String) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTextHeight", "0"),
        		vSize);
        
        int wPanelBtns = TorveNix.parseSizeValue(
        		(String) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelBtnsWidth", "0"),
        		hSize);
        int hPanelBtns = TorveNix.parseSizeValue(
        		(String) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelBtnsHeight", "0"),
        		vSize);
        
        // set title panel layout
        titlePanel.setBounds(0,0, wPanelTitle, hPanelTitle);
        // The title panel sits at the top-left of the main panel, at (0, 0).
        titlePanel.setPreferredSize(new Dimension(wPanelTitle, hPanelTitle));
        titlePanel.setMinimumSize(new Dimension(wPanelTitle, hPanelTitle));

        // Each of NORMAL, WARNING and ERROR has its own skin key. SUCCES matches no branch and
        // leaves color null.
        Color color = null;
        if(infoType == SmartBillPosDialogInfoType.NORMAL)
        {
        	color = 
                	(Color)(Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleColorNormal",
                			Color.LIGHT_GRAY)
                	);
        }
        else if(infoType == SmartBillPosDialogInfoType.WARNING)
        {
        	color = 
                	(Color)(Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleColorWarning",
                			Color.LIGHT_GRAY)
                	);
        }
        
        if(infoType == SmartBillPosDialogInfoType.ERROR)
        {
        	color = 
                	(Color)(Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleColorError",
                			Color.LIGHT_GRAY)
                	);
        }
        
        // The == test compares references. It falls back only when the lookup returned the
        // Color.LIGHT_GRAY constant itself, such as a passed-in default. A skin colour that merely
        // equals light grey keeps its own value.
        if (color == null || color == Color.LIGHT_GRAY)
        	color = 
            	(Color)(Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleColor",
            			Color.LIGHT_GRAY)
            	);
        
        // For SUCCES, and for any type whose own key is missing, the title colour is the generic
        // panelTitleColor.
        titlePanel.setBackground(color);
        
        titlePanel.setRounded((Boolean) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleRounded", false));
        
        // - title panel elements
        int wPanelTitleLabel = TorveNix.parseSizeValue(
        		(String) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleLabelWidth", "0"),
        		wPanelTitle);
        // The title label size is a fraction of the title panel, while the title image size is a
        // fraction of the screen.
        int hPanelTitleLabel = TorveNix.parseSizeValue(
        		(String) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleLabelHeight", "0"),
        		hPanelTitle);
        
        int wPanelTitleImage = TorveNix.parseSizeValue(
        		(String) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleImageWidth", "0"),
        		screenSize.width);
        int hPanelTitleImage = TorveNix.parseSizeValue(
        		(String) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleImageHeight", "0"),
        		screenSize.height);
        
        // The default "0" matches none of left, center or right, so without these keys the title
        // image stays at (0, 0).
        String HAlign = (String) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleImageHAlign", "0");
        String VAlign = (String) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleImageVAlign", "0");
        
        // create the labels for the panel title
        titleLabel = new SmartBillPosLabel(
        		(Integer)Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleLabelFontSize", 10),
        		(String)Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleLabelFontFamily", "Arial"),
        		(Boolean)Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleLabelFontBold", false),
        		(Color)Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleLabelFontColor", Color.BLACK),
        		(Boolean)Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleLabelFontAutoFit", true),
        		(Boolean)Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleLabelFontAutoSize", false),
        		(String)Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleLabelFontHAlign", "center"),
        		(String)Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleLabelFontVAlign", "center")
        		);
        // setText happens on the label built just above. The instance created by the field
        // initializer is replaced and is never added to a panel.
        titleLabel.setText(strTitle);
        
        // define the boundaries according to the skin
        titlePanel.setRoundedCorners(
    			(Boolean) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleRounded", false),
    			(Boolean) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleRoundedLeftTop", false),
    			(Boolean) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleRoundedRightTop", false),
    			(Boolean) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleRoundedLeftBottom", false),
    			(Boolean) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleRoundedRightBotom", false)
			);
        // The second setRoundedCorners call just above uses different corner keys, and its values
        // replace those from the first call.
        titleLabel.setIsMultiline((Boolean)Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleLabelFontMultiline", false));
        
        titleLabel.setIsTransparent((Boolean)Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleLabelTransparent", false));
        
        titleLabel.setBackground((Color)(Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleLabelColor", Color.LIGHT_GRAY)));
        
        // Label and image are centred together as one block. Example: title width 400, label 300,
        // image 40 gives x = 200 - 150 - 20 = 30, so the image can start at 330.
        titleLabel.setBounds((wPanelTitle / 2) - (wPanelTitleLabel / 2)- (wPanelTitleImage / 2), (hPanelTitle / 2) - (hPanelTitleLabel / 2), wPanelTitleLabel, hPanelTitleLabel);
        titleLabel.setPreferredSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));
        titleLabel.setMinimumSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));
        
        // create the image for the panel title
        titleImage.setImageSizeConstraints((Boolean)Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleImageConstraints", false));
        // Both pads resolve against the title bar height. The image is shrunk by twice each pad on
        // its own axis.
        int hPanelTitleImagePad = TorveNix.parseSizeValue(
        		(String) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleImagePadH", "0"),
        		hPanelTitle);
        int vPanelTitleImagePad = TorveNix.parseSizeValue(
        		(String) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleImagePadV", "0"),
        		hPanelTitle);
        
        // With constraints on, the image is made square by setting one unpadded side equal to the
        // other. The comparison uses padded sizes. Example: 60x40 with no pads becomes 40x40.
        if(titleImage.getImageSizeConstraints()) {
        	if ( (wPanelTitleImage - hPanelTitleImagePad*2) > (hPanelTitleImage - vPanelTitleImagePad*2) )
        		wPanelTitleImage = hPanelTitleImage;
        	else
        		hPanelTitleImage = wPanelTitleImage;
        }
        
        // Clicking the title image closes the dialog with result -1, separate from OK.
        titleImage.addMouseListener(new MouseAdapter() { 
			@Override
			public void mousePressed(MouseEvent e) {
				result = -1;
				dispose();
			}
		});
        
        // The same x and y variables are reset and reused later for the text image.
        int x=0, y=0;
		// For left alignment the image follows the label's width; the label's own x offset is not
		// added. Top adds the horizontal pad, bottom subtracts it, and center adds nothing.
		if(HAlign.compareTo("left") == 0) {
			if(VAlign.compareTo("top") == 0) {
				x = wPanelTitleLabel +hPanelTitleImagePad;
				y = vPanelTitleImagePad;
			}
			else if(VAlign.compareTo("center") == 0) {
				x = wPanelTitleLabel;
				y = hPanelTitle/2 - hPanelTitleImage/2;
			}
			else if(VAlign.compareTo("bottom") == 0) {
				x = wPanelTitleLabel -hPanelTitleImagePad;
				y = hPanelTitle - hPanelTitleImage;
			}
		}
		else if(HAlign.compareTo("center") == 0) {
			// All three center cases put the image just right of the centred label, at the x
			// computed for the label plus the label width.
			if(VAlign.compareTo("top") == 0) {
				x = wPanelTitle/2 - wPanelTitleLabel/2 - wPanelTitleImage/2 + wPanelTitleLabel;
				y = vPanelTitleImagePad;
			}
			else if(VAlign.compareTo("center") == 0) {
				x = wPanelTitle/2 - wPanelTitleLabel/2 - wPanelTitleImage/2 + wPanelTitleLabel;
				y = hPanelTitle/2 - hPanelTitleImage/2;
			}
			else if(VAlign.compareTo("bottom") == 0) {
				x = wPanelTitle/2 - wPanelTitleLabel/2 - wPanelTitleImage/2 + wPanelTitleLabel;
				y = hPanelTitle - hPanelTitleImage -vPanelTitleImagePad;
			}
		}
		else if(HAlign.compareTo("right") == 0) {
			// Right alignment puts the image against the right edge of the title bar. Only the
			// bottom case also subtracts the horizontal pad.
			if(VAlign.compareTo("top") == 0) {
				x = wPanelTitle - wPanelTitleImage;
				y = vPanelTitleImagePad;
			}
			else if(VAlign.compareTo("center") == 0) {
				x = wPanelTitle - wPanelTitleImage;
				y = hPanelTitle/2 - hPanelTitleImage/2;
			}
			else if(VAlign.compareTo("bottom") == 0) {
				x = wPanelTitle - wPanelTitleImage -hPanelTitleImagePad;
				y = hPanelTitle - hPanelTitleImage -vPanelTitleImagePad;
			}			
		}
		
		// set the image in the title panel
        titleImage.setBounds(x, y, wPanelTitleImage - hPanelTitleImagePad*2, hPanelTitleImage - vPanelTitleImagePad*2);
        // Preferred and minimum sizes repeat the padded bounds size, so the layout cannot grow the
        // image back to its unpadded size.
        titleImage.setPreferredSize(new Dimension(wPanelTitleImage - hPanelTitleImagePad*2, hPanelTitleImage - vPanelTitleImagePad*2));
        titleImage.setMinimumSize(new Dimension(wPanelTitleImage - hPanelTitleImagePad*2, hPanelTitleImage - vPanelTitleImagePad*2));
        // An empty file name is the default when the skin gives no title image.
        titleImage.loadImage((String) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTitleImageFile", ""));
        
        // create the panel text
        textPanel.setBounds((hSize / 2) - (wPanelText / 2), hPanelTitle, wPanelText, hPanelText);
        // The text panel sits just below the title bar and is centred horizontally: with hSize 400
        // and wPanelText 360 its x is 20.
        textPanel.setPreferredSize(new Dimension(wPanelText, hPanelText));
        textPanel.setMinimumSize(new Dimension(wPanelText, hPanelText));
        
        // Default colours are light grey. Rounding and transparency come from separate skin keys.
        textPanel.setBackground((Color)Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTextColor", Color.LIGHT_GRAY));
        textPanel.setRounded((Boolean) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTextRounded", false));
        textPanel.setIsTransparent((Boolean) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTransparent", false));
        
        // - text panel elements
        int wPanelTextLabel = TorveNix.parseSizeValue(
        		(String) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTextLabelWidth", "0"),
        		wPanelText);
        // Label size is a fraction of the text panel, the same base used for the text image size
        // below.
        int hPanelTextLabel = TorveNix.parseSizeValue(
        		(String) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTextLabelHeight", "0"),
        		hPanelText);
        
        int wPanelTextImage = TorveNix.parseSizeValue(
        		(String) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTextImageWidth", "0"),
        		wPanelText);
        int hPanelTextImage = TorveNix.parseSizeValue(
        		(String) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTextImageHeight", "0"),
        		hPanelText);
        
        // Unlike the title pads, these resolve against the text image's own width and height.
        int hPanelTextImagePad = TorveNix.parseSizeValue(
        		(String) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTextImagePadH", "0"),
        		wPanelTextImage);
        int vPanelTextImagePad = TorveNix.parseSizeValue(
        		(String) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTextImagePadV", "0"),
        		hPanelTextImage);
        
        textImage.setImageSizeConstraints((Boolean)Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTextImageConstraints", false));
        // Preferred and minimum sizes are set before the square adjustment and include padding.
        // The bounds set below use the adjusted sizes without padding.
        textImage.setPreferredSize(new Dimension(wPanelTextImage - hPanelTextImagePad*2, hPanelTextImage - vPanelTextImagePad*2));
        textImage.setMinimumSize(new Dimension(wPanelTextImage - hPanelTextImagePad*2, hPanelTextImage - vPanelTextImagePad*2));
        
        // Here the square test compares the unpadded sizes directly. The larger side is reduced to
        // the smaller one.
        if(textImage.getImageSizeConstraints()) {
        	if (wPanelTextImage > hPanelTextImage)
        		wPanelTextImage = hPanelTextImage;
        	else
        		hPanelTextImage = wPanelTextImage;
        }
        
        // VAlign is reused for the text image, which has only a vertical setting. Its x is always
        // the horizontal pad.
        VAlign = (String) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTextImageAlign", "0");
		
		// If the value is not top, center or bottom, including the default "0", the text image
		// stays at (0, 0).
		x = 0;
        y = 0;
        // Example for center: text panel height 150 and image 60 gives y = 75 - 30 = 45.
        if(VAlign.compareTo("top") == 0) {
			x = hPanelTextImagePad;
			y = vPanelTextImagePad;
		}
		else if(VAlign.compareTo("center") == 0) {
			x = hPanelTextImagePad;
			y = hPanelText/2 - hPanelTextImage/2;
		}
		else if(VAlign.compareTo("bottom") == 0) {
			x = hPanelTextImagePad;
			y = hPanelText - hPanelTextImage - vPanelTextImagePad;
		}
		
		// set the image inside the text panel
		textImage.setBounds(x, y, wPanelTextImage, hPanelTextImage);
		// The image is loaded after its bounds are set. An empty name is the default.
		textImage.loadImage((String) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTextImageFile", ""));
        
		// create the text label (display a message inside the text panel)
		int wPadPanelTextLabelW = TorveNix.parseSizeValue(
        		(String) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTextLabelPadH", "0"),
        		wPanelText);
        // Label pads resolve against the text panel. Each pad is subtracted twice from the label
        // size, once for each side.
        int hPadPanelTextLabelH = TorveNix.parseSizeValue(
        		(String) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelTextLabelPadV", "0"),
        		hPanelText);
        
        // As with the title label, the field's initial instance is replaced here. Only this one is
        // added to the text panel.
        messageLabel = new SmartBillPosLabel(
        		(Integer)Main.SmartBillPos.propertySkin.getValue("dialogInfo","panelTextLabelFontSize", 10),
        		(String)Main.SmartBillPos.propertySkin.getValue("dialogInfo","panelTextLabelFontFamily", "Arial"),
        		(Boolean)Main.SmartBillPos.propertySkin.getValue("dialogInfo","panelTextLabelFontBold", false),
        		(Color)Main.SmartBillPos.propertySkin.getValue("dialogInfo","panelTextLabelFontColor", Color.BLACK),
        		(Boolean)Main.SmartBillPos.propertySkin.getValue("dialogInfo","panelTextLabelFontAutoFit", true),
        		(Boolean)Main.SmartBillPos.propertySkin.getValue("dialogInfo","panelTextLabelFontAutoSize", false),
        		(String)Main.SmartBillPos.propertySkin.getValue("dialogInfo","panelTextLabelFontHAlign", "center"),
        		(String)Main.SmartBillPos.propertySkin.getValue("dialogInfo","panelTextLabelFontVAlign", "center")
        		);
        // strMsg is shown as given. Wrapping depends on the multiline flag set next.
        messageLabel.setText(strMsg);
        messageLabel.setIsMultiline((Boolean)Main.SmartBillPos.propertySkin.getValue("dialogInfo","panelTextLabelFontMultiline", false));
        
        messageLabel.setBackground((Color)(Main.SmartBillPos.propertySkin.getValue("dialogInfo","panelTextLabelColor", Color.LIGHT_GRAY)));
        messageLabel.setIsTransparent((Boolean)(Main.SmartBillPos.propertySkin.getValue("dialogInfo","panelTextLabelTransparent", false)));
        
        // With a text image, the label starts just past its width plus vPanelTextImagePad; with no
        // image it is centred. Example: wPanelText 360 and label width 300 gives x = 180 - 150 =
        // 30. The vertical pad moves y down once but shrinks the height twice.
        messageLabel.setBounds(wPanelTextImage > 0?(wPanelTextImage + vPanelTextImagePad):((wPanelText/2) - (wPanelTextLabel/2)), (hPanelText / 2) - (hPanelTextLabel / 2) + hPadPanelTextLabelH, wPanelTextLabel - 2*wPadPanelTextLabelW, hPanelTextLabel - 2*hPadPanelTextLabelH);
        messageLabel.setPreferredSize(new Dimension(wPanelTextLabel - 2*wPadPanelTextLabelW, hPanelTextLabel - 2*hPadPanelTextLabelH));
        messageLabel.setMinimumSize(new Dimension(wPanelTextLabel - 2*wPadPanelTextLabelW, hPanelTextLabel - 2*hPadPanelTextLabelH));
        
        // create the button panel
        buttonPanel.setBounds((hSize/2)-(wPanelBtns/2), hPanelTitle+hPanelText, wPanelBtns, hPanelBtns);
        // The button panel sits directly below the text panel, at hPanelTitle + hPanelText, and is
        // centred across the dialog width.
        buttonPanel.setPreferredSize(new Dimension(wPanelBtns, hPanelBtns));
        buttonPanel.setMinimumSize(new Dimension(wPanelBtns, hPanelBtns));
        
        buttonPanel.setBackground((Color)Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelBtnsColor", Color.LIGHT_GRAY));
        buttonPanel.setRounded((Boolean) Main.SmartBillPos.propertySkin.getValue("dialogInfo", "panelBtnsRounded", false));
        
        // create the labels/button for OK
        okButton.applyLabelStyle("DialogInfoOK");
        // strOk must not be null, because length() is called on it. An empty string makes the
        // button use the skin's fontText instead.
        if(strOk.length() > 0)
        	okButton.setText(strOk);
        else
        	okButton.setText((String)Main.SmartBillPos.propertySkin.getValue("labelButtonDialogInfoOK", "fontText", ""));
        
        // These two sizes are used only to size the button image. The button's own bounds are
        // replaced below.
        int nWLabelButtonOk = TorveNix.parseSizeValue((String)Main.SmartBillPos.propertySkin.getValue("labelButtonDialogInfoOK", "width", "0"), wPanelBtns);
        int nHLabelButtonOk = TorveNix.parseSizeValue((String)Main.SmartBillPos.propertySkin.getValue("labelButtonDialogInfoOK", "height", "0"), hPanelBtns);
        int nWLabelButtonOkImg = TorveNix.parseSizeValue((String)Main.SmartBillPos.propertySkin.getValue("labelButtonDialogInfoOK", "imageWidth", "0"), nWLabelButtonOk);
        int nHLabelButtonOkImg = TorveNix.parseSizeValue((String)Main.SmartBillPos.propertySkin.getValue("labelButtonDialogInfoOK", "imageHeight", "0"), nHLabelButtonOk);
        // The sized image and the normal, selected and disabled set are loaded from the same skin
        // section that applyLabelStyle used.
        okButton.loadImageWithSize((String)(Main.SmartBillPos.propertySkin.getValue("labelButtonDialogInfoOK", "imageFile", "")), nWLabelButtonOkImg, nHLabelButtonOkImg, (Integer)(Main.SmartBillPos.propertySkin.getValue("labelButtonDialogInfoOK", "imagePadding", 0)));
        okButton.loadImageSet(
        		(String)(Main.SmartBillPos.propertySkin.getValue("labelButtonDialogInfoOK", "imageFileNormal", "")),
        		(String)(Main.SmartBillPos.propertySkin.getValue("labelButtonDialogInfoOK", "imageFileSelected", "")),
        		(String)(Main.SmartBillPos.propertySkin.getValue("labelButtonDialogInfoOK", "imageFileDisabled", "")));
        
        // The final button size is the general button height and three times the general button
        // width, both screen-relative, in place of the labelButton sizes above.
        nHLabelButtonOk = hButton;
        nWLabelButtonOk = wButton * 3;
        // The button is centred in the button panel. Example: panel 360x80 with a 240x50 button
        // gives (60, 15).
        okButton.setBounds((wPanelBtns / 2) - (nWLabelButtonOk / 2), (hPanelBtns / 2) - (nHLabelButtonOk / 2), nWLabelButtonOk, nHLabelButtonOk);
        okButton.setPreferredSize(new Dimension(nWLabelButtonOk, nHLabelButtonOk));
        okButton.setMinimumSize(new Dimension(nWLabelButtonOk, nHLabelButtonOk));
        okButton.setMaximumSize(new Dimension(nWLabelButtonOk, nHLabelButtonOk));
        
        // A press, not a full click, sets result to 1 and closes the dialog.
        okButton.addMouseListener(new MouseAdapter() { 
			@Override
			public void mousePressed(MouseEvent e) {
				result = 1;
				dispose();
			}
		});
		
        // set title panel layout
        titlePanel.setLayout(null);
        
        // add the labels
        titlePanel.add(titleLabel);
        // Each panel uses a null layout, so the setBounds values above are the only thing placing
        // the children.
        titlePanel.add(titleImage);
        
        // set text panel layout
        textPanel.setLayout(null);
        textPanel.add(textImage);
        textPanel.add(messageLabel);
        
        // set buttons panel layout
        buttonPanel.setLayout(null);
        buttonPanel.add(okButton);
        
        // set the main panel layout - add title, message and buttons panels
        mainPanel.setLayout(null);
        // Bounds are set before these add calls, so the title, text and button panels stack top to
        // bottom inside the main panel.
        mainPanel.add(titlePanel);
        mainPanel.add(textPanel);
        mainPanel.add(buttonPanel);

        // add the main panel to the dialog
        add(mainPanel);
    }
}
