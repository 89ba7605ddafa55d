/*
 * Builds and shows a modal confirmation dialog whose whole layout, colors, fonts and images come
 * from the "dialogConfirm" and button sections of the skin properties held by SmartBillPos. Both
 * constructors pass into one builder, which sizes the dialog from the parent frame and stacks
 * three absolutely positioned panels inside a main panel: a title strip, a message area and a
 * button row. The No button, the OK button and the title image each store a code in the shared
 * answer field and then dispose the dialog. Callers read that code through getAnswer once the
 * dialog has closed.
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
import javax.swing.WindowConstants;

/**
 * Modal JDialog with no decorations; each child is placed by pixel bounds because every container
 * uses a null layout.
 */
public class SmartBillPosDialogConfirm extends JDialog {
	
	// Dialog Type
	public static enum SmartBillPosDialogConfirmType {
	    /**
	     * The type only chooses which title strip color key is read from the skin; it does not
	     * change buttons or behavior.
	     */
	    ERROR, NORMAL, WARNING;
	}

	// Main Containers
	SmartBillPosPanel mainPanel = new SmartBillPosPanel();
	/**
	 * Component fields are created with the instance, so the builder can configure them in any
	 * order before adding them to their panels at the end.
	 */
	SmartBillPosPanel titlePanel = new SmartBillPosPanel();
	SmartBillPosLabel titleLabel = new SmartBillPosLabel();
	SmartBillPosLabelImage titleImage = new SmartBillPosLabelImage();
	SmartBillPosPanel textPanel = new SmartBillPosPanel();
	SmartBillPosLabelImage textImage = new SmartBillPosLabelImage();
	SmartBillPosLabel textLabel = new SmartBillPosLabel();
	SmartBillPosPanel buttonPanel = new SmartBillPosPanel();
	SmartBillPosLabelButton okButton = new SmartBillPosLabelButton();
	SmartBillPosLabelButton noButton = new SmartBillPosLabelButton();
	
	// Answer
	int answer = 0;
	/**
	 * Kept so the title color selection reads it; answer starts at 0 and only the three mouse
	 * handlers below overwrite it.
	 */
	SmartBillPosDialogConfirmType type;

	public SmartBillPosDialogConfirm(SmartBillPosDialogConfirmType type, JFrame parent, String strTitle, String strMsg, String strOk, String strNo) {
		super(parent, true);
		// Passes an empty highlight, so this form shows the message with no highlighted part.
		buildDialog(type, parent, strTitle, strMsg, "", strOk, strNo);
	}
	
	public SmartBillPosDialogConfirm(SmartBillPosDialogConfirmType type, JFrame parent, String strTitle, String strMsg, String highlight, String strOk, String strNo) {
		super(parent, true);
		buildDialog(type, parent, strTitle, strMsg, highlight, strOk, strNo);
	}
	
	
	/**
	 * Builds the dialog layout from the skin properties.
	 */
	private void buildDialog(SmartBillPosDialogConfirmType type, JFrame parent, String strTitle, String strMsg, String highlight, String strOk, String strNo) {
		
		// Escape disposes the dialog without touching answer, so a caller sees 0 exactly as for a
		// window close.
		addKeyListener(new KeyAdapter() {
	    	public void keyPressed(KeyEvent event) {
	    		if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
	    			dispose();
	    		}
	    	}
		});

		// Type
		this.type = type;

		// No decorations to dialog
		setUndecorated(true);
		// Makes the window background see-through so the main panel's rounded corners are not
		// drawn over an opaque rectangle; this needs the undecorated setting made just before.
		AWTUtilities.setWindowOpaque(this, false);
		
		// Parent Size
		Dimension parentSize = new Dimension(0,0);
		// With no parent the size stays 0x0, so sizes resolved against it and the centering below
		// start from zero.
		if (parent != null) {
			parentSize = parent.getSize();
		}
	
		// Main Panel Bounds
		mainPanel.setRounded((Boolean)SmartBillPos.propertySkin.getProperty("dialogConfirm", "rounded", false));
		// The five title rounding flags default to false, which gives square corners when the skin
		// sets none.
		titlePanel.setRoundedCorners(
				(boolean)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleRounded", false),
				(boolean)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleRoundedLeft", false),
				(boolean)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleRoundedTop", false),
				(boolean)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleRoundedRight", false),
				(boolean)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleRoundedBotom", false)
			);
		
		// Parse Width
		int wPanel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogConfirm", "width", "0"), parentSize.width);
		// Dialog width and height are each resolved by parseSizeValue against the matching parent
		// dimension.
		int hPanel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogConfirm", "height", "0"), parentSize.height);
		
		// Set Dimensions
		this.setBounds(parentSize.width/2 - wPanel/2, parentSize.height/2 - hPanel/2, wPanel, hPanel);
		this.setPreferredSize(new Dimension(wPanel, hPanel));
		this.setMinimumSize(new Dimension(wPanel, hPanel));
		
		// Do Layout
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// One skin button size is shared by both the OK and No buttons.
		int wBtn = SmartBillPos.propertySkin.getwLabelButon();
		int hBtn = SmartBillPos.propertySkin.gethLabelButon();

		@SuppressWarnings("unused")
		int hPadBtn = SmartBillPos.propertySkin.gethPadLabelButon();
		// The vertical button pad is added to the button height to give the button row height.
		int vPadBtn = SmartBillPos.propertySkin.getvPadLabelButon();
		// This pad insets the button row from the dialog edges and the title image from the title
		// strip's corner.
		int internalPad = SmartBillPos.propertySkin.getDialogInternalPad();

		// Main Panel
		int x = 0;
		int y = 0;
		// The main panel fills the dialog from its origin, so every other bound is relative to the
		// dialog's top-left corner.
		mainPanel.setBounds(x, y, wPanel, hPanel);
		mainPanel.setPreferredSize(new Dimension(wPanel, hPanel));
		mainPanel.setMinimumSize(new Dimension(wPanel, hPanel));
		mainPanel.setBackground((java.awt.Color)SmartBillPos.propertySkin.getProperty("dialogConfirm", "color", Color.LIGHT_GRAY));
		
		// Title Panel
		int wPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitlewidth(wPanel);
		int hPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitleHeight();
		
		// Text Panel
		int wPanelText = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTextWidth", "0"), wPanel);
		int hPanelText = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTextHeight", "0"), hPanel);

		// Button Panel
		int wPanelBtns = wPanel-(internalPad*2);
		// E.g. a 50 px button with a 10 px pad gives a 60 px row.
		int hPanelBtns = hBtn+(vPadBtn);
		
		// Title Panel
		titlePanel.setBounds(0, 0, wPanelTitle, hPanelTitle);
		// The title strip starts at the top-left corner of the main panel and spans the computed
		// title width.
		titlePanel.setPreferredSize(new Dimension(wPanelTitle, hPanelTitle));
		titlePanel.setMinimumSize(new Dimension(wPanelTitle, hPanelTitle));

		// Dialog Type Selection
		java.awt.Color color = null;
		// Each type reads its own title color key with LIGHT_GRAY as the default.
		if(this.type == SmartBillPosDialogConfirmType.NORMAL) {
			color = (java.awt.Color) SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleColorNormal",	Color.LIGHT_GRAY);
		} else if(this.type == SmartBillPosDialogConfirmType.WARNING) {
			color = (java.awt.Color) SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleColorWarning",	Color.LIGHT_GRAY);
		} if(this.type == SmartBillPosDialogConfirmType.ERROR) {
			color = (java.awt.Color) SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleColorError",	Color.LIGHT_GRAY);
		}
		
		// Backup dialog colors
		if(color == null || color == Color.LIGHT_GRAY) {
			// The test compares by reference against the LIGHT_GRAY constant given as the default,
			// so a type color left at its default falls back to the generic dialogConfirm title
			// color.
			color = (java.awt.Color) SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleColor", Color.LIGHT_GRAY);
		}
		
		// Last chance, use the info dialog title color
		if(color == null || color == Color.LIGHT_GRAY) {
			// If that is also left at its default, the dialogInfo title color is used, and
			// LIGHT_GRAY stays only when all three keys fall back.
			color = (java.awt.Color) SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTitleColor",	Color.LIGHT_GRAY);
		}
		
		titlePanel.setBackground(color);
		titlePanel.setRounded((Boolean)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleRounded", false));
		
		// Label Title
		int wPanelTitleLabel 	= TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleLabelWidth",  "0"), wPanelTitle);
		int hPanelTitleLabel 	= TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleLabelHeight", "0"), hPanelTitle);

		// Images Panel Title
		int wPanelTitleImage 	= TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleImageWidth",  "0"), screenSize.width);
		int hPanelTitleImage 	= TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleImageHeight", "0"), screenSize.height);
		String HAlign			= (String)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleImageHAlign", "0");
		String VAlign			= (String)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleImageVAlign", "0");
		
		// Labels Title
		titleLabel = new SmartBillPosLabel(
			(Integer)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleLabelFontSize", 10), 
			(String)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleLabelFontFamily", "Arial"), 
			(boolean)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleLabelFontBold", false), 
			(java.awt.Color)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleLabelFontColor", Color.BLACK), 
			(boolean)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleLabelFontAutoFit", true), 
			(boolean)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleLabelFontAutoSize", false), 
			(String)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleLabelFontHAlign", "center"), 
			(String)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleLabelFontVAlign", "center")
		);
		// The label built just above replaces the field's first instance before it is added to the
		// title strip, so every setting from here on must target this new object.
		titleLabel.setIsTransparent((Boolean)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleLabelTransparent", false));
		titleLabel.setText(strTitle);
		
		// Rounded Corners
		titlePanel.setRoundedCorners(
				(boolean)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleRounded", false),
				(boolean)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleRoundedLeftTop", false),
				(boolean)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleRoundedRightTop", false),
				(boolean)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleRoundedLeftBottom", false),
				(boolean)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleRoundedRightBotom", false)
			);
		
		// Multiline
		titleLabel.setIsMultiline((Boolean)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleLabelFontMultiline", false));
		
		// Position Y
		titleLabel.setBackground((java.awt.Color)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleLabelColor", Color.LIGHT_GRAY));
		// The label is centered in the strip and then shifted left by half the image width, e.g.
		// strip 400, label 200, image 40 gives x = 200 - 100 - 20 = 80.
		titleLabel.setBounds(wPanelTitle/2 - (wPanelTitleLabel/2) - (wPanelTitleImage/2), hPanelTitle/2 - hPanelTitleLabel/2, wPanelTitleLabel, hPanelTitleLabel);
		titleLabel.setPreferredSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));
		titleLabel.setMinimumSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));
		
		// Image Title
		titleImage.setImageSizeConstraints((Boolean)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleImageConstraints", false));
		// The image pads are resolved against the title strip's width and height.
		int hPanelTitleImagePad = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleImagePadH", "0"), wPanelTitle);
		int vPanelTitleImagePad = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleImagePadV", "0"), hPanelTitle);
		// With size constraints on, the image becomes square by copying one side onto the other,
		// chosen by comparing the padded sizes: width 60, height 40, pads 5 and 5 compare 50
		// against 30, so the width becomes 40.
		if(titleImage.getImageSizeConstraints())
		{
			if( (wPanelTitleImage-(hPanelTitleImagePad*2)) > (hPanelTitleImage-(vPanelTitleImagePad*2))) {
				wPanelTitleImage = hPanelTitleImage;
			} else {
				hPanelTitleImage = wPanelTitleImage;
			}
		}
		
		// Clicking the title image closes the dialog with -2, which is neither OK nor No.
		titleImage.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Exit without answer
				answer = -2;
				
				// Execute action
				dispose();
			}
		});
		
		
		x = 0;
		y = 0;
		if(HAlign.compareTo("left") == 0)
		{
			if(VAlign.compareTo("top") == 0)
			{
				x = (wPanelTitleLabel) + hPanelTitleImagePad;
				y = vPanelTitleImagePad;
			}
			else if(VAlign.compareTo("center") == 0)
			{
				x = (wPanelTitleLabel);
				y = hPanelTitle/2 - hPanelTitleImage/2;
			}
			else if(VAlign.compareTo("bottom") == 0)
			{
				x = (wPanelTitleLabel) - hPanelTitleImagePad;
				y = (hPanelTitle-hPanelTitleImage);
			}
		}
		else if(HAlign.compareTo("center") == 0)
		{
			if(VAlign.compareTo("top") == 0)
			{
				x = (wPanelTitle/2 - wPanelTitleLabel/2) - (wPanelTitleImage/2) + (wPanelTitleLabel);
				y = vPanelTitleImagePad;
			}
			else if(VAlign.compareTo("center") == 0)
			{
				x = (wPanelTitle/2 - wPanelTitleLabel/2) - (wPanelTitleImage/2) + (wPanelTitleLabel);
				y = hPanelTitle/2 - hPanelTitleImage/2;
			}
			else if(VAlign.compareTo("bottom") == 0)
			{
				x = (wPanelTitle/2 - wPanelTitleLabel/2) - (wPanelTitleImage/2) + (wPanelTitleLabel);
				y = (hPanelTitle-hPanelTitleImage) - vPanelTitleImagePad;
			}
		}
		else if(HAlign.compareTo("right") == 0)
		{
			if(VAlign.compareTo("top") == 0)
			{
				x = (wPanelTitle) - wPanelTitleImage;
				y = vPanelTitleImagePad;
			}
			else if(VAlign.compareTo("center") == 0)
			{
				x = (wPanelTitle) - wPanelTitleImage;
				y = hPanelTitle/2 - hPanelTitleImage/2;
			}
			else if(VAlign.compareTo("bottom") == 0)
			{
				x = (wPanelTitle) - wPanelTitleImage - hPanelTitleImagePad;
				y = (hPanelTitle-hPanelTitleImage) - vPanelTitleImagePad;
			}
		}
		
		// The drawn image size is the image size minus both pads on each axis, e.g. 40 - 10 = 30
		// for each side in the example above.
		int wx = wPanelTitleImage-(hPanelTitleImagePad*2);
		int hx = hPanelTitleImage-(vPanelTitleImagePad*2);
		
		// The title image is pinned to the strip's top-right corner, inset by internalPad on both
		// axes, e.g. a 400 px strip, 30 px image and 10 px pad give x = 360 and y = 10.
		titleImage.setBounds(wPanelTitle-wx-internalPad, internalPad, wx, hx);
		titleImage.setPreferredSize(new Dimension(wx, hx));
		titleImage.setMinimumSize(new Dimension(wx, hx));
		
		// Load Image
		titleImage.loadImage((String)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTitleImageFile", ""));
		
		// Text Panel
		textPanel.setBounds( (wPanel/2 - wPanelText/2), hPanelTitle, wPanelText, hPanelText);
		// The bounds just set center the message area horizontally and place it directly below the
		// title strip, starting at the title height.
		textPanel.setPreferredSize(new Dimension(wPanelText, hPanelText));
		textPanel.setMinimumSize(new Dimension(wPanelText, hPanelText));
		textPanel.setBackground((java.awt.Color)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTextColor", Color.LIGHT_GRAY));
		textPanel.setRounded((Boolean)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTextRounded", false));
		
		// Label Text
		int wPanelTextLabel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTextLabelWidth", "0"), wPanelText);
		int hPanelTextLabel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTextLabelHeight", "0"), hPanelText);

		// Image Text
		int wPanelTextImage = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTextImageWidth", "0"), wPanelText);
		int hPanelTextImage = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTextImageHeight", "0"), hPanelText);
		// The text image pads are resolved against the text image size read from the skin, before
		// any squaring.
		int hPanelTextImagePad = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTextImagePadH", "0"), wPanelTextImage);
		int vPanelTextImagePad = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTextImagePadV", "0"), hPanelTextImage);
		
		// Setup Image Text
		textImage.setImageSizeConstraints((Boolean)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTextImageConstraints", false));
		// Unlike the title image, squaring here compares the raw sizes, so the image takes the
		// smaller side, e.g. 80x60 becomes 60x60.
		if(textImage.getImageSizeConstraints())
		{
			if(wPanelTextImage > hPanelTextImage) {
				wPanelTextImage = hPanelTextImage;
			} else {
				hPanelTextImage = wPanelTextImage;
			}
		}
		// The preferred and minimum sizes subtract the pads, while the bounds set below keep the
		// full unpadded size.
		textImage.setPreferredSize(new Dimension(wPanelTextImage-(hPanelTextImagePad*2), hPanelTextImage-(vPanelTextImagePad*2)));
		textImage.setMinimumSize(new Dimension(wPanelTextImage-(hPanelTextImagePad*2), hPanelTextImage-(vPanelTextImagePad*2)));
		textImage.loadImage((String)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTextImageFile", ""));
		
		// Positionate image
		VAlign = (String)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTextImageAlign", "0");
		// The skin alignment reuses the VAlign variable; any value other than top, center or
		// bottom leaves the text image at 0,0.
		x = 0;
		y = 0;
		if(VAlign.compareTo("top") == 0)
		{
			x = (hPanelTextImagePad);
			y = vPanelTextImagePad;
		}
		else if(VAlign.compareTo("center") == 0)
		{
			x = (hPanelTextImagePad);
			// Centered vertically in the message area, e.g. a 120 px area and 60 px image give y =
			// 30.
			y = hPanelText/2 - hPanelTextImage/2;
		}
		else if(VAlign.compareTo("bottom") == 0)
		{
			x = (hPanelTextImagePad);
			// Bottom alignment keeps the vertical pad between the image and the area's lower edge.
			y = (hPanelText-hPanelTextImage) - vPanelTextImagePad;
		}
		
		textImage.setBounds(x, y, wPanelTextImage, hPanelTextImage);

		// Label text
		int wPadPanelTextLabelW = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTextLabelPadH", "0"), wPanelText);
		int hPadPanelTextLabelH = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTextLabelPadV", "0"), hPanelText);

		// The one font color is used for the label font, both inverted color arguments and the
		// text color attribute, so the message keeps a single color.
		java.awt.Color fontColor = (java.awt.Color)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTextLabelFontColor", Color.BLACK);
		textLabel = new SmartBillPosLabel(
			(Integer)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTextLabelFontSize", 10), 
			(String)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTextLabelFontFamily", "Arial"), 
			(boolean)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTextLabelFontBold", false), 
			fontColor,
			(boolean)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTextLabelFontAutoFit", true), 
			(boolean)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTextLabelFontAutoSize", false), 
			(String)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTextLabelFontHAlign", "center"), 
			(String)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTextLabelFontVAlign", "center")
			);
		textLabel.setText(strMsg);
		
		// Multiline
		textLabel.setIsMultiline((Boolean)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTextLabelFontMultiline", false));

		
		// Position Y
		textLabel.setBackground((java.awt.Color)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelTextLabelColor", Color.LIGHT_GRAY));
		textLabel.setInvertedColors(false, fontColor, fontColor);
		textLabel.setTextColorAtribute(fontColor);
		// The highlight string comes straight from the constructor; the short constructor passes
		// an empty one.
		textLabel.setIsHighLightText(highlight);
		// With no text image the label is centered, e.g. area 380, label 300 and pad 10 give x =
		// 40 and width 280; with a 60 px image the label starts at 10 + 60 = 70, to the right of
		// the image.
		textLabel.setBounds((wPanelTextImage==0 ? wPanelText/2 - wPanelTextLabel/2 : wPadPanelTextLabelW + (wPanelTextImage)), hPanelText/2 - hPanelTextLabel/2, wPanelTextLabel-(wPadPanelTextLabelW*2), hPanelTextLabel-(hPadPanelTextLabelH*2));
		textLabel.setPreferredSize(new Dimension(wPanelTextLabel-(wPadPanelTextLabelW*2), hPanelTextLabel-(hPadPanelTextLabelH*2)));
		textLabel.setMinimumSize(new Dimension(wPanelTextLabel-(wPadPanelTextLabelW*2), hPanelTextLabel-(hPadPanelTextLabelH*2)));
		
		
		// Button Panel
		buttonPanel.setBounds(internalPad, ((hPanel - hPanelBtns) - internalPad), wPanelBtns, hPanelBtns);
		// The button row bounds just set hug the bottom, e.g. dialog 200 px, row 60 and pad 10
		// give y = 200 - 60 - 10 = 130.
		buttonPanel.setPreferredSize(new Dimension(wPanelBtns, hPanelBtns));
		buttonPanel.setMinimumSize(new Dimension(wPanelBtns, hPanelBtns));
		buttonPanel.setBackground((java.awt.Color)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelBtnsColor", Color.LIGHT_GRAY));
		buttonPanel.setRounded((Boolean)SmartBillPos.propertySkin.getProperty("dialogConfirm", "panelBtnsRounded", false));
		
		// Button No
		noButton.applyCancelStyleDefault();
		// strNo must not be null; an empty string takes the button text from the skin's NO button
		// section instead.
		if (strNo.length() > 0) {
			noButton.setText(strNo);
		}
		else {
			noButton.setText((String)SmartBillPos.propertySkin.getProperty("labelButtonDialogConfirmNO", "fontText", ""));
		}
		
		int nWLabelButtonNo = wBtn;
		int nHLabelButtonNo = hBtn;
		// The image size is resolved against the button size, so a relative skin value scales with
		// the button.
		int nWLabelButtonNoImg = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("labelButtonDialogConfirmNO", "imageWidth", "0"), nWLabelButtonNo);
		int nHLabelButtonNoImg = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("labelButtonDialogConfirmNO", "imageHeight", "0"), nHLabelButtonNo);
		
		// One sized image is loaded first, then a normal, selected and disabled set from separate
		// skin keys.
		noButton.loadImageWithSize((String)SmartBillPos.propertySkin.getProperty("labelButtonDialogConfirmNO", "imageFile", ""), nWLabelButtonNoImg, nHLabelButtonNoImg, (Integer)SmartBillPos.propertySkin.getProperty("labelButtonDialogConfirmNO", "imagePadding", 0));
		noButton.loadImageSet(
				(String)SmartBillPos.propertySkin.getProperty("labelButtonDialogConfirmNO", "imageFileNormal", ""), 
				(String)SmartBillPos.propertySkin.getProperty("labelButtonDialogConfirmNO", "imageFileSelected", ""),
				(String)SmartBillPos.propertySkin.getProperty("labelButtonDialogConfirmNO", "imageFileDisabled", "")
			);
		// No sits at the left end of the button row.
		noButton.setBounds(0, 0, nWLabelButtonNo, nHLabelButtonNo);
		noButton.setPreferredSize(new Dimension(nWLabelButtonNo, nHLabelButtonNo));
		noButton.setMinimumSize(new Dimension(nWLabelButtonNo, nHLabelButtonNo));
		noButton.setMaximumSize(new Dimension(nWLabelButtonNo, nHLabelButtonNo));
		// Clicking No stores -1 before closing.
		noButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Exit with No
				answer = -1;
				
				// Execute action
				dispose();
			}
		});
		
		// Button OK
		okButton.applySaveStyle();
		// The same empty-string fallback applies to the OK text, from the skin's OK button
		// section.
		if (strOk.length() > 0) {
			okButton.setText(strOk);
		}
		else {
			okButton.setText((String)SmartBillPos.propertySkin.getProperty("labelButtonDialogConfirmOK", "fontText", ""));
		}

		int nWLabelButtonOk = wBtn;
		int nHLabelButtonOk = hBtn;
		int nWLabelButtonOkImg = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("labelButtonDialogConfirmOK", "imageWidth", "0"), nWLabelButtonOk);
		int nHLabelButtonOkImg = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("labelButtonDialogConfirmOK", "imageHeight", "0"), nHLabelButtonOk);
		
		okButton.loadImageWithSize((String)SmartBillPos.propertySkin.getProperty("labelButtonDialogConfirmOK", "imageFile", ""), nWLabelButtonOkImg, nHLabelButtonOkImg, (Integer)SmartBillPos.propertySkin.getProperty("labelButtonDialogConfirmOK", "imagePadding", 0));
		okButton.loadImageSet(
				(String)SmartBillPos.propertySkin.getProperty("labelButtonDialogConfirmOK", "imageFileNormal", ""), 
				(String)SmartBillPos.propertySkin.getProperty("labelButtonDialogConfirmOK", "imageFileSelected", ""),
				(String)SmartBillPos.propertySkin.getProperty("labelButtonDialogConfirmOK", "imageFileDisabled", "")
			);
		// OK is right-aligned in the row, e.g. row 380 and button 120 give x = 260.
		okButton.setBounds(wPanelBtns-nWLabelButtonOk, 0, nWLabelButtonOk, nHLabelButtonOk);
		okButton.setPreferredSize(new Dimension(nWLabelButtonOk, nHLabelButtonOk));
		okButton.setMinimumSize(new Dimension(nWLabelButtonOk, nHLabelButtonOk));
		okButton.setMaximumSize(new Dimension(nWLabelButtonOk, nHLabelButtonOk));
		// Clicking OK stores 1 before closing.
		okButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Exit with Ok
				answer = 1;
				
				// Execute action
				dispose();
			}
		});

		// Add Containers Components
		titlePanel.setLayout(null);
		// Null layouts keep the pixel bounds set above; without them a layout manager would move
		// the children.
		titlePanel.add(titleLabel);
		titlePanel.add(titleImage);
		
		textPanel.setLayout(null);
		textPanel.add(textImage);
		textPanel.add(textLabel);
		
		buttonPanel.setLayout(null);
		buttonPanel.add(okButton);
		buttonPanel.add(noButton);
		
		// Dinamic node container
		mainPanel.setLayout(null);
		// Panels are added in title, text and button order inside the main panel.
		mainPanel.add(titlePanel);
		mainPanel.add(textPanel);
		mainPanel.add(buttonPanel);

		// The main panel is the dialog's only direct child.
		add(mainPanel);
		
		
		// Set close operation
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		
		// Set position
		Rectangle rct = getBounds();
		// Reuses the bounds set earlier as the size and centers the dialog on the parent's content
		// pane.
		SmartBillPosDialogUtils.positionDialog(this, rct, parent.getContentPane(), "center-center");
		
		// Step Fadein Effect
		SmartBillPosDialogUtils.applyDialogStyle(this, true);
		// The fade-in duration comes from the shared "dialog" skin section and defaults to 0.
		SmartBillPosDialogUtils.fadeIn(this, (Integer)SmartBillPos.propertySkin.getProperty("dialog", "fadein", 0));
		
	}
	
	/**
	 * Returns 1 for OK, -1 for No, -2 when closed through the title image and 0 otherwise.
	 */
	public int getAnswer() {
		// Reading this before the dialog closes gives 0, because answer changes only inside the
		// click handlers.
		return answer;
	}
}
