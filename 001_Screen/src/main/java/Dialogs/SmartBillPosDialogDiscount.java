/*
 * Builds a modal, borderless dialog where the operator enters a discount for an order, either as a
 * fixed amount or as a percentage, and reports the outcome to the caller. The constructor computes
 * every size and position from skin values in SmartBillPos.propertySkin and then builds four
 * areas: a title bar, a left panel with the type toggles, the value field and eight preset
 * buttons, a right keypad, and a bottom row with cancel, delete and save. All of these share the
 * text of valueText, where a trailing " %" marks percent mode, and updateSelection rebuilds that
 * text and the toggle and preset state after each edit. Button handlers set answer to -1 or 1 and
 * dispose the dialog. Once the dialog has closed, the caller reads getAnswer and getDiscount.
 */
package Dialogs;

import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosLabelImage;
import Controls.SmartBillPosPanel;
import Controls.SmartBillPosText;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import TorveNix.TorveNix;

import com.sun.awt.AWTUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingConstants;

/**
 * Keeps all of the dialog's state in its fields and in the Swing components. The listeners created
 * in the constructor read and change those fields directly, so the constructor must assign each
 * field before any user event can reach it.
 */
public class SmartBillPosDialogDiscount extends JDialog {

	/**
	 * Holds a reference to the dialog itself, because inside the anonymous listener classes "this"
	 * is the adapter. The save handler passes this reference as the owner of its warning dialogs.
	 */
	JDialog ownerDialog = null;
	
	/**
	 * Holds the order total passed to the constructor. On save, a fixed-amount discount larger
	 * than this value is rejected.
	 */
	double sum = 0;
	double sumBackup = 0;
	
	SmartBillPosPanel contentPanel = new SmartBillPosPanel();

	SmartBillPosPanel titlePanel = new SmartBillPosPanel();
	SmartBillPosLabel titleLabel = new SmartBillPosLabel();
	SmartBillPosLabelImage titleImage = new SmartBillPosLabelImage();

	SmartBillPosPanel paddingPanel = new SmartBillPosPanel();

	SmartBillPosPanel leftPanel = new SmartBillPosPanel();

	SmartBillPosLabel tipDiscountLabel = new SmartBillPosLabel();
	/**
	 * The fixed-amount and percentage toggles. Exactly one is marked selected at a time, and the
	 * click handlers and updateSelection switch them together with valueText's percent flag.
	 */
	SmartBillPosLabelButton valoricButton = new SmartBillPosLabelButton();
	SmartBillPosLabelButton procentualButton = new SmartBillPosLabelButton();

	SmartBillPosLabel valueLabel = new SmartBillPosLabel();
	/**
	 * The single value field that every input path writes to: typing, the keypad, the presets and
	 * the initial discount. In percent mode it holds the digits followed by " %".
	 */
	SmartBillPosText valueText = new SmartBillPosText();

	SmartBillPosLabel presetLabel = new SmartBillPosLabel();

	/**
	 * The eight preset buttons. The preset loop in the constructor replaces each of these initial
	 * instances with a new button before it is added to leftPanel and before any listener can
	 * fire. The handlers and clearPercentSelection therefore always act on the buttons that are
	 * actually shown.
	 */
	SmartBillPosLabelButton percent5Button = new SmartBillPosLabelButton();
	SmartBillPosLabelButton percent10Button = new SmartBillPosLabelButton();
	SmartBillPosLabelButton percent15Button = new SmartBillPosLabelButton();
	SmartBillPosLabelButton percent20Button = new SmartBillPosLabelButton();
	SmartBillPosLabelButton percent25Button = new SmartBillPosLabelButton();
	SmartBillPosLabelButton percent30Button = new SmartBillPosLabelButton();
	SmartBillPosLabelButton percent50Button = new SmartBillPosLabelButton();
	SmartBillPosLabelButton percent75Button = new SmartBillPosLabelButton();
	
	//numericPanel
	SmartBillPosPanel numericPanel = new SmartBillPosPanel();
	/**
	 * The keypad buttons. Like the presets, the keypad loop reassigns each of them to a new
	 * instance, and its listener tells them apart by comparing the clicked component with these
	 * fields.
	 */
	SmartBillPosLabelButton digit7Button = new SmartBillPosLabelButton();
	SmartBillPosLabelButton digit8Button = new SmartBillPosLabelButton();
	SmartBillPosLabelButton digit9Button = new SmartBillPosLabelButton();
	SmartBillPosLabelButton digit4Button = new SmartBillPosLabelButton();
	SmartBillPosLabelButton digit5Button = new SmartBillPosLabelButton();
	SmartBillPosLabelButton digit6Button = new SmartBillPosLabelButton();
	SmartBillPosLabelButton digit1Button = new SmartBillPosLabelButton();
	SmartBillPosLabelButton digit2Button = new SmartBillPosLabelButton();
	SmartBillPosLabelButton digit3Button = new SmartBillPosLabelButton();
	SmartBillPosLabelButton dotButton = new SmartBillPosLabelButton();
	SmartBillPosLabelButton digit0Button = new SmartBillPosLabelButton();
	SmartBillPosLabelButton backspaceButton = new SmartBillPosLabelButton();
	
	SmartBillPosPanel bottomPanel = new SmartBillPosPanel();
	SmartBillPosLabelButton cancelButton = new SmartBillPosLabelButton();
	SmartBillPosLabelButton deleteButton = new SmartBillPosLabelButton();
	SmartBillPosLabelButton saveButton = new SmartBillPosLabelButton();

	/**
	 * Stays 0 until a handler sets it. The close image and the cancel button set -1. Save and a
	 * confirmed delete set 1. Closing with Escape leaves it at 0.
	 */
	int answer = 0;
	
	/**
	 * fSuma is the order total and becomes the upper limit for fixed-amount discounts.
	 * strOldDiscount must not be null, since its length is read. An empty string opens the dialog
	 * in add mode with an empty percentage. Any other value is loaded into the field, and
	 * updateSelection derives the mode from it.
	 */
	public SmartBillPosDialogDiscount(final JFrame parent, double fSuma, String strOldDiscount) {
		// Passing true makes the dialog modal to its parent frame.
		super(parent, true);
		ownerDialog = this;

		valueText.setReplaceCommaWithDot(true);
		
		// The Escape listener is registered on the dialog window itself. It disposes the dialog
		// without touching answer, so getAnswer still returns 0 afterwards.
		addKeyListener(new KeyAdapter() {
			@Override
		    public void keyPressed(KeyEvent e) {
		       if (e.getKeyCode()==KeyEvent.VK_ESCAPE) {
		    	   dispose();
		       }
		    }
		});		
		
		// Button sizes and gaps are resolved against the screen size rather than the parent.
		// Keypad, preset and toggle buttons therefore keep the same size whatever size the parent
		// frame has.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		sum = fSuma;
	
        // setUndecorated must run while the dialog is not yet displayable, so it comes before any
        // packing or showing. The non-opaque window lets rounded panel corners show what lies
        // behind them.
        setUndecorated(true);
        AWTUtilities.setWindowOpaque(this, false);
        
        // With a null parent the size stays 0 by 0, so every dialog dimension below is resolved
        // against zero.
        Dimension parentSize = new Dimension(0,0);
        if (parent!=null) {
        	parentSize = parent.getSize();
        }
		
        contentPanel.setRounded((Boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "rounded", false));
        
        // The dialog's own width and height come from skin strings, resolved by
        // TorveNix.parseSizeValue against the parent's width and height.
        int wPanel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "width", "0"), parentSize.width);
        int hPanel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "height", "0"), parentSize.height);
        
        // Centres the dialog in the parent's coordinates. For example, a 1024 by 768 parent and a
        // 600 by 400 dialog give x = 512 - 300 = 212 and y = 384 - 200 = 184. positionDialog
        // recomputes the final position at the end of the constructor.
        setBounds((parentSize.width / 2) - (wPanel / 2), (parentSize.height / 2) - (hPanel / 2), wPanel, hPanel);
        
        setPreferredSize(new Dimension(wPanel, hPanel));
        setMinimumSize(new Dimension(wPanel, hPanel));
        
        contentPanel.setBounds(0, 0, wPanel, hPanel);
        contentPanel.setPreferredSize(new Dimension(wPanel, hPanel));
        contentPanel.setMinimumSize(new Dimension(wPanel, hPanel));
        contentPanel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogDiscount", "color", Color.LIGHT_GRAY));
        
        // wBtn and hBtn form the common button cell shared by the toggles, the value field, the
        // label rows, the presets and the keypad. Most of the per-component skin sizes read
        // further down are overwritten with values derived from them.
        int wBtn =  TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("btns", "width", "0"), screenSize.width); 
        int hBtn =  TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("btns", "height", "0"), screenSize.height);

        // Both button gaps are resolved against the larger screen side. On a 1920 by 1080 screen
        // both use 1920 as their base, so horizontal and vertical gaps given as the same skin
        // value come out equal.
        int hPadBtn =  TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("btns", "padH", "0"), screenSize.width>screenSize.height?screenSize.width:screenSize.height);
        int vPadBtn =  TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("btns", "padV", "0"), screenSize.width>screenSize.height?screenSize.width:screenSize.height);
        
        // titlePanel
        // -------------------------------------------------------------------------------------------------------------------------------------
        int wPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitlewidth(wPanel); 
        int hPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitleHeight(); 
        
        titlePanel.setBounds(0, 0, wPanelTitle, hPanelTitle);
        titlePanel.setPreferredSize(new Dimension(wPanelTitle, hPanelTitle));
        titlePanel.setMinimumSize(new Dimension(wPanelTitle, hPanelTitle));
        
        // Corner rounding is read per corner. By default the title bar rounds only its top two
        // corners, so it fits on top of the body without a seam.
        titlePanel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelTitleColor", Color.LIGHT_GRAY));
        titlePanel.setRounded((Boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelTitleRounded", false));
        titlePanel.setRoundedCorners(
        		(Boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelTitleRounded", false),
        		(Boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelTitleRoundedLeftTop", true), 
        		(Boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelTitleRoundedRightTop", true), 
        		(Boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelTitleRoundedLeftBottom", false), 
        		(Boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelTitleRoundedRightBotom", false )); 
        
        int wPanelTitleLabel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelTitleLabelWidth", "0"), wPanelTitle);
        int hPanelTitleLabel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelTitleLabelHeight", "0"), hPanelTitle);
        
        int wPanelTitleImage = SmartBillPos.propertySkin.getDialogPanelTitleImageWidth(); 
        int hPanelTitleImage = SmartBillPos.propertySkin.getDialogPanelTitleImageHeight();
        
        TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelTitleImagePad", "0"), wPanel); 
        
        titleLabel = new SmartBillPosLabel (		
        	    (int)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelTitleLabelFontSize", 10),
        		(String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelTitleLabelFontFamily", "Arial"), 
        		(Boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelTitleLabelFontBold", false), 
        		(Color)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelTitleLabelFontColor", Color.BLACK),
        		(Boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelTitleLabelFontAutoFit", true), 
        		(Boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelTitleLabelFontAutoSize", false), 
        		(String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelTitleLabelFontHAlign", "center"), 
        		(String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelTitleLabelFontVAlign", "center")
        		);
        // Each caption falls back to a built-in literal when its translation is empty.
        // ResourceBundle.getString still throws MissingResourceException if the key is absent from
        // the bundle.
        titleLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.modifica_discount").length()>0?SmartBillPos.resourceBundle.getString("SMBP.modifica_discount"):"MODIFICA DISCOUNT");

        titleLabel.setIsMultiline((Boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelTitleLabelFontMultiline", false));
        titleLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelTitleLabelColor", Color.LIGHT_GRAY));
        titleLabel.setIsTransparent((Boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelTitleLabelTransparent", false));
        
        // Centres the title label horizontally inside the title bar, at the top edge.
        titleLabel.setBounds((wPanelTitle/2)-(wPanelTitleLabel/2), 0, wPanelTitleLabel, hPanelTitleLabel);
        titleLabel.setPreferredSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));
        titleLabel.setMinimumSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));
        
        titleImage.setImageSizeConstraints((Boolean) SmartBillPos.propertySkin.getValue("dialogDiscount", "panelTitleImageConstraints", false));
        // When size constraints are on, the image becomes a square using the smaller of the two
        // skin sides. For example, 40 by 30 becomes 30 by 30.
        if (titleImage.getImageSizeConstraints() == true) {
        	if (wPanelTitleImage > hPanelTitleImage) {
        		wPanelTitleImage = hPanelTitleImage;
        	}
        	else{
        		hPanelTitleImage = wPanelTitleImage;
        	}
        }

        // Clicking the title image closes the dialog as a cancel: answer is set to -1 before
        // dispose, unlike Escape.
        titleImage.addMouseListener(new MouseAdapter() {
        	@Override
        	public void mousePressed(MouseEvent e) {
        		answer = -1;
        		dispose();
        	}
        });        
        
        // Places the close image in the title bar's top-right corner, inset by the dialog's
        // internal pad on both the right and the top.
        titleImage.setBounds(wPanelTitle-wPanelTitleImage-SmartBillPos.propertySkin.getDialogInternalPad(), SmartBillPos.propertySkin.getDialogInternalPad(), wPanelTitleImage, hPanelTitleImage);
        titleImage.setPreferredSize(new Dimension(wPanelTitleImage, hPanelTitleImage));
        titleImage.setMinimumSize(new Dimension(wPanelTitleImage, hPanelTitleImage));
        titleImage.loadImage((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelTitleImageFile", ""));
        
        // -------------------------------------------------------------------------------------------------------------------------------------

        // paddingPanel
        // -------------------------------------------------------------------------------------------------------------------------------------
        int wPanelPadding = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelPaddingWidth", "0"), wPanel);
        int hPanelPadding = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelPaddingHeight", "0"), hPanel);
        
        // These bounds only hold until contentPanel's GridBagLayout lays out its children. Under
        // that layout the preferred and minimum sizes set here decide the panel's space.
        paddingPanel.setBounds(0, hPanelTitleLabel, wPanelPadding, hPanelPadding);
        paddingPanel.setPreferredSize(new Dimension(wPanelPadding, hPanelPadding));
        paddingPanel.setMinimumSize(new Dimension(wPanelPadding, hPanelPadding));
        
        paddingPanel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelPaddingColor", Color.LIGHT_GRAY));
        paddingPanel.setRounded((Boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelPaddingRounded", false));        
        // -------------------------------------------------------------------------------------------------------------------------------------
        
        // leftPanel
        // -------------------------------------------------------------------------------------------------------------------------------------
        // Padding surround content
        int wPanelLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftWidth", "0"), wPanel);
        int hPanelLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftHeight", "0"), hPanel);
         
        int padPanelLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftPadLeft", "0"), wPanel);
        int padPanelTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftPadTop", "0"), hPanel);
        int padPanelRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftPadRight", "0"), wPanel);
        int padPanelBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftPadBottom", "0"), hPanel);
        
        // Shrinks the left panel by its own padding. For example, a 500-pixel skin width with
        // 10-pixel left and right pads leaves 480.
        wPanelLeft -= padPanelLeft + padPanelRight;
        hPanelLeft -= padPanelTop + padPanelBottom;
        
        // Vertically, the left panel starts below the title bar and the padding area.
        // contentPanel's GridBagLayout later sets the actual position.
        leftPanel.setBounds(padPanelLeft, hPanelPadding + hPanelTitle + padPanelTop, wPanelLeft, hPanelLeft);
        leftPanel.setPreferredSize(new Dimension(wPanelLeft, hPanelLeft));
        leftPanel.setMinimumSize(new Dimension(wPanelLeft, hPanelLeft));
        leftPanel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftColor", Color.LIGHT_GRAY));
        leftPanel.setRounded((Boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftRounded", false));
        
        // TipDiscount
        int nW = 0;
        int nH = 0;
        
        int wPanelLeftLabelTipDiscount = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelTipDiscountWidth", "0"), wPanelLeft);
        int hPanelLeftLabelTipDiscount = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelTipDiscountHeight", "0"), hPanelLeft);
        
        int nPadLeftLabelTipDiscountW = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelTipDiscountPadH", "0"), wPanelLeft);
        int nPadLeftLabelTipDiscountH = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelTipDiscountPadV", "0"), hPanelLeft);
        
        tipDiscountLabel = new SmartBillPosLabel (		
        	    (int)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelTipDiscountFontSize", 10),
        		(String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelTipDiscountFontFamily", "Arial"), 
        		(Boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelTipDiscountFontBold", false), 
        		(Color)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelTipDiscountFontColor", Color.BLACK),
        		(Boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelTipDiscountFontAutoFit", false), 
        		(Boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelTipDiscountFontAutoSize", false), 
        		(String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelTipDiscountFontHAlign", "center"), 
        		(String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelTipDiscountFontVAlign", "center")
        		);
        tipDiscountLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.tip_discount").length()>0?SmartBillPos.resourceBundle.getString("SMBP.tip_discount"):"Tip discount :");

        tipDiscountLabel.setIsMultiline((Boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelTipDiscountFontMultiline", false));
        tipDiscountLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelTipDiscountColor", Color.LIGHT_GRAY));
        
        // The skin height and gap for the label are replaced by the common button height and gap.
        // This keeps the label's row the same height as the two toggles beside it.
        hPanelLeftLabelTipDiscount = hBtn;
        nPadLeftLabelTipDiscountH = vPadBtn;
        
        // The label keeps its horizontal pad as the x offset and loses the same amount from its
        // width, so its right edge stays at the skin width.
        tipDiscountLabel.setBounds(nPadLeftLabelTipDiscountW, nH + nPadLeftLabelTipDiscountH, wPanelLeftLabelTipDiscount - nPadLeftLabelTipDiscountW, hPanelLeftLabelTipDiscount);
        tipDiscountLabel.setPreferredSize(new Dimension(wPanelLeftLabelTipDiscount - 2*nPadLeftLabelTipDiscountW, wPanelLeftLabelTipDiscount - 2*nPadLeftLabelTipDiscountH));
        tipDiscountLabel.setMinimumSize(new Dimension(wPanelLeftLabelTipDiscount - 2*nPadLeftLabelTipDiscountW, wPanelLeftLabelTipDiscount - 2*nPadLeftLabelTipDiscountH));
        
        // After this, the toggles start to the right of the label's full skin width.
        nW += wPanelLeftLabelTipDiscount;

        // Valoric button
        int wPanelLeftButtonTipDiscountValoric =  TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonDiscountTipValoric", "width", "0"), wPanelLeft);
        int hPanelLeftButtonTipDiscountValoric =  TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonDiscountTipValoric", "height", "0"), hPanelLeft);
        
        int padButtonTipDiscountValoricLeft =  TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonDiscountTipValoric", "padLeft", "0"), wPanel);
        int padButtonTipDiscountValoricTop =  TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonDiscountTipValoric", "padTop", "0"), hPanel);
        TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonDiscountTipValoric", "padRight", "0"), wPanel);
        TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonDiscountTipValoric", "padBottom", "0"), hPanel);
        
		// This padding comes from the preset-button style. The toggles use it as extra height and
		// inner padding, and the value field uses it as a horizontal inset and a height reduction.
		// It is zeroed before the preset loop, which then reads its own value per button.
		int padButtonlabelNumeric =  TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonDiscountProcente", "pad", "0"), wPanel);

		// The skin pads and sizes read just above are replaced by values derived from the common
		// button cell.
		padButtonTipDiscountValoricLeft = hPadBtn;
        padButtonTipDiscountValoricTop = vPadBtn;
        
        hPanelLeftButtonTipDiscountValoric = hBtn + padButtonlabelNumeric;
        // Each toggle spans two preset columns plus the gap between them. With wBtn 80 and hPadBtn
        // 10 it is 2*80 + 10 = 170 wide, so the two toggles line up with the four preset columns
        // below.
        wPanelLeftButtonTipDiscountValoric = 2*wBtn + hPadBtn;
        
        valoricButton.setBounds(nW + padButtonTipDiscountValoricLeft, nH + padButtonTipDiscountValoricTop, wPanelLeftButtonTipDiscountValoric, hPanelLeftButtonTipDiscountValoric);
        valoricButton.setPreferredSize(new Dimension(wPanelLeftButtonTipDiscountValoric, hPanelLeftButtonTipDiscountValoric));
        valoricButton.setMinimumSize(new Dimension(wPanelLeftButtonTipDiscountValoric, hPanelLeftButtonTipDiscountValoric));
        valoricButton.setBorder(BorderFactory.createEmptyBorder());
        
        valoricButton.applyLabelStyle("DiscountTipValoric");
        valoricButton.loadImageWithSize((String)SmartBillPos.propertySkin.getValue("labelButtonDiscountTipValoric", "imageFile", ""), (int)SmartBillPos.propertySkin.getValue("labelButtonDiscountTipValoric", "imageWidth", 10), (int)SmartBillPos.propertySkin.getValue("labelButtonDiscountTipValoric", "imageHeight", 10), (int)SmartBillPos.propertySkin.getValue("labelButtonDiscountTipValoric", "imagePad", 0));
        valoricButton.setText(SmartBillPos.resourceBundle.getString("SMBP.button_tip_discount_valoric").length()>0?SmartBillPos.resourceBundle.getString("SMBP.button_tip_discount_valoric"):"VALORIC");
        valoricButton.setToolTipText("");
        valoricButton.setFocusable(false);
        // The padding for both toggles is set here, before procentualButton's own setup further
        // down.
        valoricButton.setPadding(padButtonlabelNumeric, padButtonlabelNumeric, padButtonlabelNumeric, 1);
        procentualButton.setPadding(padButtonlabelNumeric, padButtonlabelNumeric, padButtonlabelNumeric, 1);
        
        // Switches to fixed-amount entry. It clears the field, marks this toggle selected, hides
        // the preset label and all eight presets, and removes any preset highlight.
        valoricButton.addMouseListener(new MouseAdapter() {
        	public void mousePressed(MouseEvent e) {
        		
        		valueText.setIsProcent(false);
        		valueText.setText("");
        		
        		valoricButton.setIsSelected(true);
        		procentualButton.setIsSelected(false);
        		
        		presetLabel.setVisible(false);
        		percent5Button.setVisible(false);
        		percent10Button.setVisible(false);
        		percent15Button.setVisible(false);
        		percent20Button.setVisible(false);
        		percent25Button.setVisible(false);
        		percent30Button.setVisible(false);
        		percent50Button.setVisible(false);
        		percent75Button.setVisible(false);
        		
        		clearPercentSelection();
        	}	
        });
        
        // Procentual button
        nW += wPanelLeftButtonTipDiscountValoric + hPadBtn;
        
        int wPanelLeftButtonTipDiscountProcentual =  TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonDiscountTipProcentual", "width", "0"), wPanelLeft);
        int hPanelLeftButtonTipDiscountProcentual =  TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonDiscountTipProcentual", "height", "0"), hPanelLeft);
        
        int padButtonTipDiscountProcentualLeft =  TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonDiscountTipProcentual", "padLeft", "0"), wPanel);
        int padButtonTipDiscountProcentualTop =  TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonDiscountTipProcentual", "padTop", "0"), hPanel);
        TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonDiscountTipProcentual", "padRight", "0"), wPanel);
        TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonDiscountTipProcentual", "padBottom", "0"), hPanel);
        
        // The percentage toggle gets the same overrides as the amount toggle, so both come out the
        // same size.
        padButtonTipDiscountProcentualLeft = hPadBtn;
        padButtonTipDiscountProcentualTop = vPadBtn;
        
        hPanelLeftButtonTipDiscountProcentual = hBtn + padButtonlabelNumeric;
        wPanelLeftButtonTipDiscountProcentual = 2*wBtn + hPadBtn;
      
        // Starts selected to match add mode, where the field is initialised as an empty
        // percentage. For an existing discount, updateSelection corrects this later.
        procentualButton.setIsSelected(true);
        procentualButton.setBounds(nW + padButtonTipDiscountProcentualLeft, nH + padButtonTipDiscountProcentualTop, wPanelLeftButtonTipDiscountProcentual, hPanelLeftButtonTipDiscountProcentual);
        procentualButton.setPreferredSize(new Dimension(wPanelLeftButtonTipDiscountProcentual, hPanelLeftButtonTipDiscountProcentual));
        procentualButton.setMinimumSize(new Dimension(wPanelLeftButtonTipDiscountProcentual, hPanelLeftButtonTipDiscountProcentual));
        procentualButton.setBorder(BorderFactory.createEmptyBorder());
        
        procentualButton.applyLabelStyle("DiscountTipProcentual");
        procentualButton.loadImageWithSize((String)SmartBillPos.propertySkin.getValue("labelButtonDiscountTipProcentual", "imageFile", ""), (int)SmartBillPos.propertySkin.getValue("labelButtonDiscountTipProcentual", "imageWidth", 10), (int)SmartBillPos.propertySkin.getValue("labelButtonDiscountTipProcentual", "imageHeight", 10), (int)SmartBillPos.propertySkin.getValue("labelButtonDiscountTipProcentual", "imagePad", 0));
        procentualButton.setText(SmartBillPos.resourceBundle.getString("SMBP.button_tip_discount_procentual").length()>0?SmartBillPos.resourceBundle.getString("SMBP.button_tip_discount_procentual"):"PROCENTUAL");
        procentualButton.setToolTipText("");
        procentualButton.setFocusable(false);
        
        // Switches to percent entry. The field becomes just " %" with the caret at 0, so typed
        // digits go in front of the suffix, and the preset row becomes visible again with no
        // highlight.
        procentualButton.addMouseListener(new MouseAdapter() {
        	public void mousePressed(MouseEvent e) {

				valueText.setIsProcent(true);
				valueText.setText(" %");
				valueText.setCaretPosition(0);
        		
        		valoricButton.setIsSelected(false);
        		procentualButton.setIsSelected(true);
        		
        		presetLabel.setVisible(true);
        		percent5Button.setVisible(true);
        		percent10Button.setVisible(true);
        		percent15Button.setVisible(true);
        		percent20Button.setVisible(true);
        		percent25Button.setVisible(true);
        		percent30Button.setVisible(true);
        		percent50Button.setVisible(true);
        		percent75Button.setVisible(true);
        		
        		clearPercentSelection();
        	}	
        });        
        
        // Advances one row: the toggle height (hBtn plus the preset pad) plus one vertical gap.
        nH += hPanelLeftButtonTipDiscountProcentual + vPadBtn;
                
        // LabelValoare
        int wPanelLeftLabelValoare = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelValoareWidth", "0"), wPanelLeft);
        int hPanelLeftLabelValoare = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelValoareHeight", "0"), hPanelLeft);
        
        int nPadLeftLabelValoareW = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelValoarePadH", "0"), wPanelLeft);
        int nPadLeftLabelValoareH = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelValoarePadV", "0"), hPanelLeft);
        
        valueLabel = new SmartBillPosLabel (		
        	    (int)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelValoareFontSize", 10),
        		(String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelValoareFontFamily", "Arial"), 
        		(Boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelValoareFontBold", false), 
        		(Color)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelValoareFontColor", Color.BLACK),
        		(Boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelValoareFontAutoFit", false), 
        		(Boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelValoareFontAutoSize", false), 
        		(String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelValoareFontHAlign", "center"), 
        		(String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelValoareFontVAlign", "center")
        		);
        valueLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.discount_valoare").length()>0?SmartBillPos.resourceBundle.getString("SMBP.discount_valoare"):"Valoare :");
        valueLabel.setIsMultiline((Boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelValoareFontMultiline", false));
        valueLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelValoareColor", Color.LIGHT_GRAY));

        // The value label, like the type label, takes the common button height and vertical gap so
        // it lines up with the value field beside it.
        hPanelLeftLabelValoare = hBtn;
        nPadLeftLabelValoareH = vPadBtn;
        
        valueLabel.setBounds(nPadLeftLabelValoareW, nH + nPadLeftLabelValoareH, wPanelLeftLabelValoare - nPadLeftLabelValoareW, hPanelLeftLabelValoare);
        valueLabel.setPreferredSize(new Dimension(wPanelLeftLabelValoare - 2*nPadLeftLabelValoareW, wPanelLeftLabelValoare - 2*nPadLeftLabelValoareH));
        valueLabel.setMinimumSize(new Dimension(wPanelLeftLabelValoare - 2*nPadLeftLabelValoareW, wPanelLeftLabelValoare - 2*nPadLeftLabelValoareH));
        
        // Assigned rather than added, because this row starts at the left edge. The value field
        // begins right after the label's skin width.
        nW = wPanelLeftLabelValoare;
        
        // ValoareText
        valueText.setFontStyle(
        			(int)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftTextValoareFontSize", 10),
	        		(String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftTextValoareFontFamily", "Arial"), 
	        		(Boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftTextValoareFontBold", false), 
	        		(Color)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftTextValoareFontColor", Color.black)
        			);
        
        valueText.isDecimals();
        valueText.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftTextValoareColor", Color.black));
        // The field accepts keyboard editing unless the skin marks it read-only. In that case the
        // handlers that set its text directly still change its value.
        valueText.setEditable(!(Boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftTextValoareReadOnly", false));
        valueText.setTextAlignment((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftTextValoareFontAlign", "center"));
        valueText.setText((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftTextValoareFontText", ""));
        valueText.setBorder((boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftTextValoareBorder", true));
        
        // After every released key, updateSelection rebuilds the text and mode. Typing a "%"
        // anywhere after the first character switches to percent mode, and removing it switches
        // back to fixed amount.
        valueText.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent ke) {
				updateSelection();
			}
		});
        
        // Places the caret after any initial text from the skin, so typing appends to it.
        if (valueText.getText().length() > 0) {
        	valueText.setCaretPosition(valueText.getText().length());
        }
        
        valueText.setNumericProperties(
        		(boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftTextValoareTextNumericOnly", true), 
        		(boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftTextValoareTextNumericUnsigned", true), 
        		(boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftTextValoareTextNumericDecimals", false), 
        		(int)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftTextValoareTextNumericDecimalsNo", 0), 
        		(boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftTextValoareTextNumericLimitMin", false), 
        		(double)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftTextValoareTextNumericMin", 0D), 
        		(boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftTextValoareTextNumericLimitMax", false), 
        		(double)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftTextValoareTextNumericMax", 0D)
        		);
        
        Boolean b = (Boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftTextValoareRounded", false);
        valueText.setRounded(b);
        
        int nWTextPanelLeftTextValoare = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftTextValoareWidth", "0"), wPanelLeft);
        int nHTextPanelLeftTextValoare = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftTextValoareHeight", "0"), hPanelLeft);
        
        int nPadTextValoareW = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftTextValoarePadH", "0"), wPanelLeft);
        int nPadTextValoareH = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftTextValoarePadV", "0"), hPanelLeft);
        
        // Normal, focus and disabled colours are applied only when the skin enables them.
        // Otherwise the field keeps its plain background colour.
        if ((boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftTextValoareIsColors", false) == true) {
        	
            Color cN = (Color)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftTextValoareColorNormal", Color.WHITE);
        	Color cF = (Color)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftTextValoareColorFocus", Color.WHITE);
        	Color cD = (Color)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftTextValoareColorDisabled", Color.LIGHT_GRAY);
        	
        	valueText.setStateColors(cN, cF, cD);
        }
        
    	valueText.setToolTipText((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftTextValoareFontTooltip", ""));
        
        // The field's skin pads and size are replaced by values derived from the common button
        // cell, like the labels'.
        nPadTextValoareW = hPadBtn;
        nPadTextValoareH = vPadBtn;
        
        nHTextPanelLeftTextValoare = hBtn - padButtonlabelNumeric;
        // The field spans four preset columns and four gaps. With wBtn 80 and hPadBtn 10 it is 360
        // wide before the inset below. Its height is hBtn minus the preset pad, so it sits
        // slightly inside the row.
        nWTextPanelLeftTextValoare = 4*wBtn + 4*hPadBtn;
        
        // The field begins after the label plus one gap plus the preset pad, and its width shrinks
        // by the same gap and pad. Its right edge therefore stays at label width + 360 in the
        // example.
        valueText.setBounds(nPadTextValoareW + nW + padButtonlabelNumeric, nPadTextValoareH + nH, nWTextPanelLeftTextValoare - nPadTextValoareW - padButtonlabelNumeric, nHTextPanelLeftTextValoare);
        valueText.setPreferredSize(new Dimension(nWTextPanelLeftTextValoare - 2*nPadTextValoareW, nHTextPanelLeftTextValoare - 2*nPadTextValoareH));
        valueText.setMinimumSize(new Dimension(nWTextPanelLeftTextValoare - 2*nPadTextValoareW, nHTextPanelLeftTextValoare - 2*nPadTextValoareH));
        valueText.setMaximumSize(new Dimension(nWTextPanelLeftTextValoare - 2*nPadTextValoareW, nHTextPanelLeftTextValoare - 2*nPadTextValoareH));
        valueText.setFocusInFullSelect(false);
        
        // Discount prestabilite
        nW = 0;
        nH += nHTextPanelLeftTextValoare + vPadBtn;
        
        int wPanelLeftLabelValoriPrestabilite = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelValoriPrestabiliteWidth", "0"), wPanelLeft);
        int hPanelLeftLabelValoriPrestabilite = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelValoriPrestabiliteHeight", "0"), hPanelLeft);
        
        int nPadLeftLabelValoriPrestabiliteW = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelValoriPrestabilitePadH", "0"), wPanelLeft);
        int nPadLeftLabelValoriPrestabiliteH = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelValoriPrestabilitePadV", "0"), hPanelLeft);
        
        presetLabel = new SmartBillPosLabel (		
        	    (int)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelValoriPrestabiliteFontSize", 10),
        		(String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelValoriPrestabiliteFontFamily", "Arial"), 
        		(Boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelValoriPrestabiliteFontBold", false), 
        		(Color)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelValoriPrestabiliteFontColor", Color.BLACK),
        		(Boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelValoriPrestabiliteFontAutoFit", false), 
        		(Boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelValoriPrestabiliteFontAutoSize", false), 
        		(String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelValoriPrestabiliteFontHAlign", "center"), 
        		(String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelValoriPrestabiliteFontVAlign", "center")
        		);
        presetLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.discount_valori_prestabilite").length()>0?SmartBillPos.resourceBundle.getString("SMBP.discount_valori_prestabilite"):"Valoari prestabilite :");
        presetLabel.setIsMultiline((Boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelValoriPrestabiliteFontMultiline", false));
        presetLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftLabelValoriPrestabiliteColor", Color.LIGHT_GRAY));
        
        // The preset label also takes the common button height and gap, so it lines up with the
        // first preset row.
        nPadLeftLabelValoriPrestabiliteH = vPadBtn;
        hPanelLeftLabelValoriPrestabilite = hBtn;
        
        presetLabel.setBounds(nW + nPadLeftLabelValoriPrestabiliteW, nH + nPadLeftLabelValoriPrestabiliteH, wPanelLeftLabelValoriPrestabilite - nPadLeftLabelValoriPrestabiliteW, hPanelLeftLabelValoriPrestabilite);
        presetLabel.setPreferredSize(new Dimension(wPanelLeftLabelValoriPrestabilite - 2*nPadLeftLabelValoriPrestabiliteW, wPanelLeftLabelValoriPrestabilite - 2*nPadLeftLabelValoriPrestabiliteH));
        presetLabel.setMinimumSize(new Dimension(wPanelLeftLabelValoriPrestabilite - 2*nPadLeftLabelValoriPrestabiliteW, wPanelLeftLabelValoriPrestabilite - 2*nPadLeftLabelValoriPrestabiliteH));
        
        // The preset grid starts to the right of the preset label's full skin width.
        nW += wPanelLeftLabelValoriPrestabilite;
        
        // Procente
        TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftProcenteWidth", "0"), wPanelLeft);
        TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftProcenteHeight", "0"), hPanelLeft);
        TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftProcentePadV", "0"), hPanelLeft);
        TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelLeftProcentePadH", "0"), wPanelLeft);
        
        // Cleared here. Inside the loop it is reloaded from each button's style and used for that
        // button's inner padding.
        padButtonlabelNumeric =  0;
        
        // Preset percentage buttons
        int nHTmp = nH;
        // Builds a two-row, four-column grid. x is the row and y the column. Row 0 holds 5, 10, 15
        // and 20 percent, and row 1 holds 25, 30, 50 and 75 percent.
        for (int x = 0; x < 2; x++) {
        	for (int y = 0; y < 4; y++) {
        		
		   		SmartBillPosLabelButton btn = null;
		   		String styleComponent = "";
		   		String strCaption = "";
		   		
        		// Each branch creates the button, stores it in its field and picks the caption.
        		// The listener compares clicks against these fields, so the field must point at
        		// the button being added.
        		switch (x) {
					case 0: {
						switch (y) {
							case 0: {
								percent5Button = new SmartBillPosLabelButton();
								btn = percent5Button;
								styleComponent = "DiscountProcente";
								strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_5%").length()>0?SmartBillPos.resourceBundle.getString("SMBP.button_5%"):"5%";
								break;
							}
							
							case 1: {
								percent10Button = new SmartBillPosLabelButton();
								btn = percent10Button;
								styleComponent = "DiscountProcente";
								strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_10%").length()>0?SmartBillPos.resourceBundle.getString("SMBP.button_10%"):"10%";
								break;
							}
							
							case 2: {
								percent15Button = new SmartBillPosLabelButton();
								btn = percent15Button;
								styleComponent = "DiscountProcente";
								strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_15%").length()>0?SmartBillPos.resourceBundle.getString("SMBP.button_15%"):"15%";
								break;
							}
							
							case 3: {
								percent20Button = new SmartBillPosLabelButton();
								btn = percent20Button;
								styleComponent = "DiscountProcente";
								strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_20%").length()>0?SmartBillPos.resourceBundle.getString("SMBP.button_20%"):"20%";
								break;
							}					
						}
						
						break;
					}	
					
					case 1: {
						switch (y) {
							case 0: {
								percent25Button = new SmartBillPosLabelButton();
								btn = percent25Button;
								styleComponent = "DiscountProcente";
								strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_25%").length()>0?SmartBillPos.resourceBundle.getString("SMBP.button_25%"):"25%";
								break;
							}
							
							case 1: {
								percent30Button = new SmartBillPosLabelButton();
								btn = percent30Button;
								styleComponent = "DiscountProcente";
								strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_30%").length()>0?SmartBillPos.resourceBundle.getString("SMBP.button_30%"):"30%";
								break;
							}
							
							case 2: {
								percent50Button = new SmartBillPosLabelButton();
								btn = percent50Button;
								styleComponent = "DiscountProcente";
								strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_50%").length()>0?SmartBillPos.resourceBundle.getString("SMBP.button_50%"):"50%";
								break;
							}
							
							case 3: {
								percent75Button = new SmartBillPosLabelButton();
								btn = percent75Button;
								styleComponent = "DiscountProcente";
								strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_75%").length()>0?SmartBillPos.resourceBundle.getString("SMBP.button_75%"):"75%";
								break;
							}					
						}
						
						break;				
					}
        		}
        		
        		// Buttons do not take focus, so clicking one leaves keyboard focus in valueText.
        		// typeDigit and deleteChar depend on this: they act only while valueText has
        		// focus.
        		btn.setFocusable(false);

        		// nHTmp grows by one button height and gap per row, at the first column of each
        		// row.
        		if (y == 0) {
        			nHTmp += hBtn + vPadBtn;
        		}
        		
        		// Column y moves right by one cell and gap, and row x moves down by one cell and
        		// gap. With a 120 label, wBtn 80, hBtn 50 and 10-pixel gaps, column 2 of row 1
        		// sits at x = 120 + 10 + 2*90 = 310 and y = nH + 10 + 60.
        		btn.setBounds(nW + hPadBtn + y*(wBtn + hPadBtn), nH + vPadBtn + x*(hBtn + vPadBtn), wBtn, hBtn);
        		btn.setSize(wBtn, hBtn);
        		btn.setMaximumSize(new Dimension(wBtn, hBtn));
        		btn.setBorder(BorderFactory.createEmptyBorder());
    
        		btn.applyLabelStyle(styleComponent);
        		
        	    TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButton"+styleComponent, "imageWidth", "0"), wBtn);
        	    // The skin image height is used for both sides, so preset images are drawn square
        	    // whatever width the skin gives.
        	    int nImageHeight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButton"+styleComponent, "imageHeight", "0"), hBtn);
        	    
        		btn.loadImageWithSize((String)SmartBillPos.propertySkin.getValue("labelButton"+styleComponent, "imageFile", ""), nImageHeight, nImageHeight, (int)SmartBillPos.propertySkin.getValue("labelButton"+styleComponent, "imagePad", 0));
        		
        		btn.setText(strCaption);
        		btn.setToolTipText("");
        		btn.setHorizontalTextPosition(SwingConstants.CENTER);
        		
        		// One handler serves every preset and branches on the clicked component. It writes
        		// the value with " %" in percent mode or as a bare number otherwise, and
        		// highlights only the clicked button. It puts the caret before the suffix: for "15
        		// %", indexOf(" %") is 2, so the caret lands after the 5. In amount mode indexOf
        		// returns -1 and the caret is left alone.
        		btn.addMouseListener(new MouseAdapter() {
		        	public void mousePressed(MouseEvent e) {        		
		        		
		        		if (e.getComponent() == percent5Button) {
		        			if (procentualButton.getIsSelected()) {
		        				// Writes the text directly without calling updateSelection, so the
		        				// highlight for this preset is set by hand just below.
		        				valueText.setText("5 %");
		        			}
		        			else {
		        				valueText.setText("5");
		        			}
		        			
		        			clearPercentSelection();
		        			((SmartBillPosLabelButton)e.getComponent()).setIsSelected(true);
		        			
		    				int nPos = valueText.getText().indexOf(" %");
		    				if (nPos > 0) {
		    					valueText.setCaretPosition(nPos);
		    				}
		        		}    	        	
		        		else if (e.getComponent() == percent10Button) {
		        			if (procentualButton.getIsSelected()) {
		        				valueText.setText("10 %");
		        			}
		        			else {
		        				valueText.setText("10");
		        			}
		        			
		        			clearPercentSelection();
		        			((SmartBillPosLabelButton)e.getComponent()).setIsSelected(true);
		        			
		    				int nPos = valueText.getText().indexOf(" %");
		    				if (nPos > 0) {
		    					valueText.setCaretPosition(nPos);
		    				}
		        		}        		
		        		else if (e.getComponent() == percent15Button) {
		        			if (procentualButton.getIsSelected()) {
		        				valueText.setText("15 %");
		        			}
		        			else {
		        				valueText.setText("15");
		        			}
		        			
		        			clearPercentSelection();
		        			((SmartBillPosLabelButton)e.getComponent()).setIsSelected(true);
		        			
		    				int nPos = valueText.getText().indexOf(" %");
		    				if (nPos > 0) {
		    					valueText.setCaretPosition(nPos);
		    				}
		        		}    	
		        		else if (e.getComponent() == percent20Button) {
		        			if (procentualButton.getIsSelected()) {
		        				valueText.setText("20 %");
		        			}
		        			else {
		        				valueText.setText("20");
		        			}
		        			
		        			clearPercentSelection();
		        			((SmartBillPosLabelButton)e.getComponent()).setIsSelected(true);
		        			
		    				int nPos = valueText.getText().indexOf(" %");
		    				if (nPos > 0) {
		    					valueText.setCaretPosition(nPos);
		    				}
		        		}	
		        		else if (e.getComponent() == percent25Button) {
		        			if (procentualButton.getIsSelected()) {
		        				valueText.setText("25 %");
		        			}
		        			else {
		        				valueText.setText("25");
		        			}

		        			clearPercentSelection();
		        			((SmartBillPosLabelButton)e.getComponent()).setIsSelected(true);
		        			
		    				int nPos = valueText.getText().indexOf(" %");
		    				if (nPos > 0) {
		    					valueText.setCaretPosition(nPos);
		    				}
		        		}    	        	
		        		else if (e.getComponent() == percent30Button) {
		        			if (procentualButton.getIsSelected()) {
		        				valueText.setText("30 %");
		        			}
		        			else {
		        				valueText.setText("30");
		        			}

		        			clearPercentSelection();
		        			((SmartBillPosLabelButton)e.getComponent()).setIsSelected(true);
		        			
		    				int nPos = valueText.getText().indexOf(" %");
		    				if (nPos > 0) {
		    					valueText.setCaretPosition(nPos);
		    				}
		        		}        		
		        		else if (e.getComponent() == percent50Button) {
		        			if (procentualButton.getIsSelected()) {
		        				valueText.setText("50 %");
		        			}
		        			else {
		        				valueText.setText("50");
		        			}

		        			clearPercentSelection();
		        			((SmartBillPosLabelButton)e.getComponent()).setIsSelected(true);
		        			
		    				int nPos = valueText.getText().indexOf(" %");
		    				if (nPos > 0) {
		    					valueText.setCaretPosition(nPos);
		    				}
		        		}    	
		        		else if (e.getComponent() == percent75Button) {
		        			if (procentualButton.getIsSelected()) {
		        				valueText.setText("75 %");
		        			}
		        			else {
		        				valueText.setText("75");
		        			}

		        			clearPercentSelection();
		        			((SmartBillPosLabelButton)e.getComponent()).setIsSelected(true);
		        			
		    				int nPos = valueText.getText().indexOf(" %");
		    				if (nPos > 0) {
		    					valueText.setCaretPosition(nPos);
		    				}
		        		}	
		        	}	
		        });
        		
        		// The padding is read from the button's own style key
        		// ("labelButtonDiscountProcente" for every preset) and applied on only two of the
        		// four sides.
        		padButtonlabelNumeric =  TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButton"+styleComponent, "pad", "0"), wPanel);
        		
        		btn.setPadding(padButtonlabelNumeric, padButtonlabelNumeric, 1, 1);
        		leftPanel.add(btn);
        	}
        }
		
        nH = nHTmp;
        nH = 0;
        numericPanel.setLayout(null);
        
        // numericPanel
        // -------------------------------------------------------------------------------------------------------------------------------------
        int wPanelRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelRightWidth", "0"), wPanel);
        int hPanelRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelRightHeight", "0"), hPanel);
        
        int padPanelRightLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelRightPadLeft", "0"), wPanel);
        int padPanelRightRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelRightPadRight", "0"), wPanel);
        int padPanelRightTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelRightPadTop", "0"), wPanel);
        TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelRightPadBottom", "0"), wPanel);
        
        wPanelRight -= padPanelRightLeft + padPanelRightRight;
        
        // Horizontally, the keypad is meant to start after the left panel's reduced width. As with
        // the other panels, contentPanel's GridBagLayout decides the final position.
        numericPanel.setBounds(padPanelRightLeft  + wPanelLeft, padPanelRightTop + hPanelPadding + hPanelTitle, wPanelRight, hPanelRight);
        numericPanel.setPreferredSize(new Dimension(wPanelRight, hPanelRight));
        numericPanel.setMinimumSize(new Dimension(wPanelRight, hPanelRight));
        numericPanel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelRightColor", Color.LIGHT_GRAY));
        numericPanel.setRounded((Boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelRightRounded", false)); 
        
        // Resets the cursor for the keypad's null-layout grid. The keypad uses the same button
        // cell as the presets.
        nW = 0;
        nH = 0;
        nHTmp = nH;
        
        numericPanel.setLayout(null);
        
        // Builds four rows of three keys, with column y counted from the right edge. Rows 0 to 2
        // therefore read 7 8 9, 4 5 6 and 1 2 3 on screen, and row 3 reads backspace, 0 and the
        // dot from left to right.
        for (int x = 0; x < 4; x++) {
        	for (int y = 0; y < 3; y++) {
        		
		   		SmartBillPosLabelButton btn = null;
		   		String styleComponent = "";
		   		String strCaption = "";
		   		
        		switch (x) {
					case 0: {
						switch (y) {
							case 0: {
								digit9Button = new SmartBillPosLabelButton();
								btn = digit9Button;
								styleComponent = "DiscountNumeric";
								strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_9").length()>0?SmartBillPos.resourceBundle.getString("SMBP.button_9"):"9";
								break;
							}
							
							case 1: {
								digit8Button = new SmartBillPosLabelButton();
								btn = digit8Button;
								styleComponent = "DiscountNumeric";
								strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_8").length()>0?SmartBillPos.resourceBundle.getString("SMBP.button_8"):"8";
								break;
							}
							
							case 2: {
								digit7Button = new SmartBillPosLabelButton();
								btn = digit7Button;
								styleComponent = "DiscountNumeric";
								strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_7").length()>0?SmartBillPos.resourceBundle.getString("SMBP.button_7"):"7";
								break;
							}
						}
						
						break;
					}	
					
					case 1: {
						switch (y) {
							case 0: {
								digit6Button = new SmartBillPosLabelButton();
								btn = digit6Button;
								styleComponent = "DiscountNumeric";
								strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_6").length()>0?SmartBillPos.resourceBundle.getString("SMBP.button_6"):"6";
								break;
							}
							
							case 1: {
								digit5Button = new SmartBillPosLabelButton();
								btn = digit5Button;
								styleComponent = "DiscountNumeric";
								strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_5").length()>0?SmartBillPos.resourceBundle.getString("SMBP.button_5"):"5";
								break;
							}
							
							case 2: {
								digit4Button = new SmartBillPosLabelButton();
								btn = digit4Button;
								styleComponent = "DiscountNumeric";
								strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_4").length()>0?SmartBillPos.resourceBundle.getString("SMBP.button_4"):"4";
								break;
							}					
						}
						
						break;				
					}
					
					case 2: {
						switch (y) {
							case 0: {
								digit3Button = new SmartBillPosLabelButton();
								btn = digit3Button;
								styleComponent = "DiscountNumeric";
								strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_3").length()>0?SmartBillPos.resourceBundle.getString("SMBP.button_3"):"3";
								break;
							}
							
							case 1: {
								digit2Button = new SmartBillPosLabelButton();
								btn = digit2Button;
								styleComponent = "DiscountNumeric";
								strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_2").length()>0?SmartBillPos.resourceBundle.getString("SMBP.button_2"):"2";
								break;
							}
							
							case 2: {
								digit1Button = new SmartBillPosLabelButton();
								btn = digit1Button;
								styleComponent = "DiscountNumeric";
								strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_1").length()>0?SmartBillPos.resourceBundle.getString("SMBP.button_1"):"1";
								break;
							}					
						}
						
						break;				
					}	
					
					case 3: {
						switch (y) {
							case 0: {
								dotButton = new SmartBillPosLabelButton();
								btn = dotButton;
								styleComponent = "DiscountNumeric";
								strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_Dot").length()>0?SmartBillPos.resourceBundle.getString("SMBP.button_Dot"):".";
								break;
							}
							
							case 1: {
								digit0Button = new SmartBillPosLabelButton();
								btn = digit0Button;
								styleComponent = "DiscountNumeric";
								strCaption = SmartBillPos.resourceBundle.getString("SMBP.button_0").length()>0?SmartBillPos.resourceBundle.getString("SMBP.button_0"):"0";
								break;
							}
							
							case 2: {
								// The backspace key has the "DiscountBackspace" style and an empty
								// caption, so it shows only the image that style loads.
								backspaceButton = new SmartBillPosLabelButton();
								btn = backspaceButton;
								styleComponent = "DiscountBackspace";
								strCaption = "";
								break;
							}
						}
						
						break;				
					}
        		}
        		
        		btn.setFocusable(false);

        		// Each keypad row adds one button height and twice the vertical gap to this
        		// running total.
        		if (y == 0) {
        			nHTmp += hBtn + 2*vPadBtn;
        		}
        		
        		// Right-aligns the keys: x = wPanelRight - wBtn*(y+1) - y*hPadBtn. With a 300-wide
        		// panel, wBtn 80 and hPadBtn 10, columns 0, 1 and 2 start at 220, 130 and 40.
        		btn.setBounds(wPanelRight - wBtn*(y+1) - (y>0?y*hPadBtn:0), nH + vPadBtn + x*(hBtn + vPadBtn), wBtn, hBtn);
        		btn.setSize(wBtn, hBtn);
        		btn.setMaximumSize(new Dimension(wBtn, hBtn));
        		btn.setBorder(BorderFactory.createEmptyBorder());
    
        		btn.applyLabelStyle(styleComponent);
        		
        	    TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButton"+styleComponent, "imageWidth", "0"), wBtn);
        	    int nImageHeight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButton"+styleComponent, "imageHeight", "0"), hBtn);
        	    
        		btn.loadImageWithSize((String)SmartBillPos.propertySkin.getValue("labelButton"+styleComponent, "imageFile", ""), nImageHeight, nImageHeight, (int)SmartBillPos.propertySkin.getValue("labelButton"+styleComponent, "imagePad", 0));
        		
        		btn.setText(strCaption);
        		btn.setToolTipText("");
        		btn.setHorizontalTextPosition(SwingConstants.CENTER);
        		
        		// One handler serves all twelve keys and branches on which field matches the
        		// clicked component. Digits and the dot go through typeDigit, and backspace goes
        		// through deleteChar. Both act only while valueText has focus.
        		btn.addMouseListener(new MouseAdapter() {        			
		        	public void mousePressed(MouseEvent e){
		        		
		        		if (e.getComponent() == digit7Button) {		
		        			typeDigit(e, '7');
		        		} 
		        		else if (e.getComponent() == digit8Button) {
		        			typeDigit(e, '8');
		        		} 
		        		else if (e.getComponent() == digit9Button) {
		        			typeDigit(e, '9');
		        		}		        		
		        		else if (e.getComponent() == digit4Button) {
		        			typeDigit(e, '4');
		        		}
		        		else if (e.getComponent() == digit5Button) {
		        			typeDigit(e, '5');
		        		}
		        		else if (e.getComponent() == digit6Button) {
		        			typeDigit(e, '6');
		        		}		        		
		        		else if (e.getComponent() == digit1Button) {
		        			typeDigit(e, '1');
		        		}
		        		else if (e.getComponent() == digit2Button) {
		        			typeDigit(e, '2');
		        		}
		        		else if (e.getComponent() == digit3Button) {
		        			typeDigit(e, '3');
		        		}		        		
		        		else if (e.getComponent() == dotButton) {
		        			typeDigit(e, '.');
		        		}
		        		else if (e.getComponent() == backspaceButton) {
		        			deleteChar(e);
		        		}
		        		else if (e.getComponent() == digit0Button) {
		        			typeDigit(e, '0');
		        		}		        		
		        	}
	        	});
        		
        		padButtonlabelNumeric =  TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButton"+styleComponent, "pad", "0"), wPanel);
        		
        		btn.setPadding(padButtonlabelNumeric, padButtonlabelNumeric, 1, 1);
        		numericPanel.add(btn);
        	}
        }
        // -------------------------------------------------------------------------------------------------------------------------------------
        
        // bottomPanel
        // -------------------------------------------------------------------------------------------------------------------------------------
        int wPanelBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelBottomWidth", "0"), wPanel);
        int hPanelBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelBottomHeight", "0"), hPanel);
        
        // The left panel's padding variables are reused here for the bottom panel's own padding.
        padPanelLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelBottomPadLeft", "0"), wPanel);
        padPanelTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelBottomPadTop", "0"), hPanel);
        padPanelRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelBottomPadRight", "0"), wPanel);
        padPanelBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelBottomPadBottom", "0"), hPanel);
        
        wPanelBottom -= padPanelLeft + padPanelRight;
        hPanelBottom -= padPanelTop + padPanelBottom;
       
        bottomPanel.setBounds(padPanelLeft, hPanelPadding + hPanelTitle + padPanelTop, wPanelBottom, hPanelBottom);
        bottomPanel.setPreferredSize(new Dimension(wPanelBottom, hPanelBottom));
        bottomPanel.setMinimumSize(new Dimension(wPanelBottom, hPanelBottom));
        bottomPanel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelBottomColor", Color.LIGHT_GRAY));
        bottomPanel.setRounded((Boolean)SmartBillPos.propertySkin.getValue("dialogDiscount", "panelBottomRounded", false));
        
        // Each bottom button is the skin's base label-button size plus a per-button size. The same
        // holds for the pads.
        int wPanelBottomButtonAnuleaza = SmartBillPos.propertySkin.getwLabelButon()+TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonDiscountAnuleaza", "width", "0"), wPanelBottom);
        int hPanelBottomButtonAnuleaza = SmartBillPos.propertySkin.gethLabelButon()+TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonDiscountAnuleaza", "height", "0"), hPanelBottom);
        int nPadButtonAnuleazaW = SmartBillPos.propertySkin.gethPadLabelButon()+TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonDiscountAnuleaza", "PadH", "0"), wPanelBottom);
        int nPadButtonAnuleazaH = SmartBillPos.propertySkin.getvPadLabelButon()+TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonDiscountAnuleaza", "PadV", "0"), hPanelBottom);
        // Shared y position for all three bottom buttons: the panel height minus the cancel
        // button's height and its horizontal pad. For example, 80 - 50 - 10 = 20.
        int bottonMargin = hPanelBottom - hPanelBottomButtonAnuleaza - nPadButtonAnuleazaW ;
        cancelButton.applyCancelStyle();
        // Cancel sits at the left edge, inset by its horizontal pad and narrowed by the same
        // amount.
        cancelButton.setBounds(nPadButtonAnuleazaW, bottonMargin, wPanelBottomButtonAnuleaza - nPadButtonAnuleazaW, hPanelBottomButtonAnuleaza);
        cancelButton.setPreferredSize(new Dimension(wPanelBottomButtonAnuleaza - nPadButtonAnuleazaW, hPanelBottomButtonAnuleaza - nPadButtonAnuleazaH));
        cancelButton.setMinimumSize(new Dimension(wPanelBottomButtonAnuleaza - nPadButtonAnuleazaW, hPanelBottomButtonAnuleaza - nPadButtonAnuleazaH));
        cancelButton.setBorder(BorderFactory.createEmptyBorder());
        
        cancelButton.loadImageWithSize((String)SmartBillPos.propertySkin.getValue("labelButtonDiscountAnuleaza", "imageFile", ""), (int)SmartBillPos.propertySkin.getValue("labelButtonDiscountAnuleaza", "imageWidth", 10), (int)SmartBillPos.propertySkin.getValue("labelButtonDiscountAnuleaza", "imageHeight", 10), (int)SmartBillPos.propertySkin.getValue("labelButtonDiscountAnuleaza", "imagePad", 0));
        cancelButton.setText(SmartBillPos.resourceBundle.getString("SMBP.button_anuleaza").length()>0?SmartBillPos.resourceBundle.getString("SMBP.button_anuleaza"):"Anuleaza");
        cancelButton.setToolTipText("");
        cancelButton.setFocusable(false);
        // Cancel closes the dialog with answer -1, leaving the field's text as it is.
        cancelButton.addMouseListener(new MouseAdapter() {
        	public void mousePressed(MouseEvent e) {
        		
        		answer = -1;
    			dispose();
        	}	
        });
        
        // deleteButton
        int wPanelBottomButtonSterge = SmartBillPos.propertySkin.getwLabelButon()+TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonDiscountSterge", "width", "0"), wPanelBottom);
        int hPanelBottomButtonSterge = SmartBillPos.propertySkin.gethLabelButon()+TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonDiscountSterge", "height", "0"), hPanelBottom);
        int nPadButtonStergeW = SmartBillPos.propertySkin.gethPadLabelButon()+TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonDiscountSterge", "PadH", "0"), wPanelBottom);
        int nPadButtonStergeH = SmartBillPos.propertySkin.getvPadLabelButon()+TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonDiscountSterge", "PadV", "0"), hPanelBottom);
        
        // saveButton
        int wPanelBottomButtonSalveaza = SmartBillPos.propertySkin.getwLabelButon()+TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonDiscountSalvare", "width", "0"), wPanelBottom);
        int hPanelBottomButtonSalveaza = SmartBillPos.propertySkin.gethLabelButon()+TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonDiscountSalvare", "height", "0"), hPanelBottom);
        int nPadButtonSalveazaW = SmartBillPos.propertySkin.gethPadLabelButon()+TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonDiscountSalvare", "PadH", "0"), wPanelBottom);
        int nPadButtonSalveazaH = SmartBillPos.propertySkin.getvPadLabelButon()+TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonDiscountSalvare", "PadV", "0"), hPanelBottom);
        
        nH = nHTmp;
 
        // Delete and save get their skins applied before bounds and images, as cancel does.
        deleteButton.applyDeleteSkin();
        // Delete sits immediately left of save with one button gap. For example, 800 - 150 - 150 -
        // 10 = 490 in an 800-wide panel with 150-wide buttons.
        deleteButton.setBounds(wPanelBottom - wPanelBottomButtonSterge - wPanelBottomButtonSalveaza - hPadBtn, bottonMargin, wPanelBottomButtonSterge - nPadButtonStergeW, hPanelBottomButtonSterge);
        deleteButton.setPreferredSize(new Dimension(wPanelBottomButtonSterge - nPadButtonStergeW, hPanelBottomButtonSterge - nPadButtonStergeH));
        deleteButton.setMinimumSize(new Dimension(wPanelBottomButtonSterge - nPadButtonStergeW, hPanelBottomButtonSterge - nPadButtonStergeH));
        deleteButton.setBorder(BorderFactory.createEmptyBorder());
        
        deleteButton.loadImageWithSize((String)SmartBillPos.propertySkin.getValue("labelButtonDiscountSterge", "imageFile", ""), (int)SmartBillPos.propertySkin.getValue("labelButtonDiscountSterge", "imageWidth", 10), (int)SmartBillPos.propertySkin.getValue("labelButtonDiscountSterge", "imageHeight", 10), (int)SmartBillPos.propertySkin.getValue("labelButtonDiscountSterge", "imagePad", 0));
        deleteButton.setText(SmartBillPos.resourceBundle.getString("SMBP.button_sterge_discount").length()>0?SmartBillPos.resourceBundle.getString("SMBP.button_sterge_discount"):"STERGE DISCOUNT");
        deleteButton.setToolTipText("");
        deleteButton.setFocusable(false);
        // Asks for confirmation first. Any answer other than 1 from the confirmation returns and
        // keeps this dialog open. The cast requires parent to be a SmartBillPosMainFrame, or a
        // ClassCastException is thrown here.
        deleteButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e){
				
				SmartBillPosDialogConfirm dlgConf = new SmartBillPosDialogConfirm(SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.ERROR, (SmartBillPosMainFrame)parent, 
						SmartBillPos.resourceBundle.getString("SMBP.title_stergere_discount"), SmartBillPos.resourceBundle.getString("SMBP.info_stergere_discount"), SmartBillPos.resourceBundle.getString("SMBP.button_ok"),
						SmartBillPos.resourceBundle.getString("SMBP.button_no"));
				
				if (dlgConf.getAnswer() != 1) {
					return;
				}
				
				// A removed discount is reported as an empty percentage. updateSelection keeps the
				// text " %" and switches to percent mode. The caller then sees answer 1 together
				// with a getDiscount result of " %".
				valueText.setText(" %");
				updateSelection();

				answer = 1;
				dispose();
			}
        });
        
        nH = nHTmp;
        
        saveButton.applySaveSkin();
        // Save is aligned near the right edge of the bottom panel, offset by its horizontal pad.
        // Its width is reduced by its vertical pad.
        saveButton.setBounds(wPanelBottom - wPanelBottomButtonSalveaza + nPadButtonSalveazaW, bottonMargin, wPanelBottomButtonSalveaza - nPadButtonSalveazaH, hPanelBottomButtonSalveaza);
        saveButton.setPreferredSize(new Dimension(wPanelBottomButtonSalveaza - nPadButtonSalveazaH, hPanelBottomButtonSalveaza - nPadButtonSalveazaH));
        saveButton.setMinimumSize(new Dimension(wPanelBottomButtonSalveaza - nPadButtonSalveazaH, hPanelBottomButtonSalveaza - nPadButtonSalveazaH));
        saveButton.setBorder(BorderFactory.createEmptyBorder());
        
        saveButton.loadImageWithSize((String)SmartBillPos.propertySkin.getValue("labelButtonDiscountSalvare", "imageFile", ""), (int)SmartBillPos.propertySkin.getValue("labelButtonDiscountSalvare", "imageWidth", 10), (int)SmartBillPos.propertySkin.getValue("labelButtonDiscountSalvare", "imageHeight", 10), (int)SmartBillPos.propertySkin.getValue("labelButtonDiscountSalvare", "imagePad", 0));
        saveButton.setText(SmartBillPos.resourceBundle.getString("SMBP.button_salveaza").length()>0?SmartBillPos.resourceBundle.getString("SMBP.button_salveaza"):"SALVEAZA");
        saveButton.setToolTipText("");
        saveButton.setFocusable(false);
        // Checks the entry before closing. The " %" suffix is stripped and the remaining text is
        // parsed as a double. Text that Double.valueOf cannot parse, such as a lone ".", throws
        // NumberFormatException inside this handler.
        saveButton.addMouseListener(new MouseAdapter() {
        	public void mousePressed(MouseEvent e) {

        		String str = valueText.getText();
        		str = str.replace(" %", "");
        		
        		// An empty value cannot be saved; the dialog stays open with focus in the field.
        		if (str.trim().length() == 0) {
        			valueText.requestFocus();
        			return;
        		}
        		
        		// A percentage above 100 is rejected, but exactly 100 passes. In either case a
        		// warning is shown with this dialog as owner, focus returns to the field and the
        		// dialog stays open.
        		if (valueText.getIsProcent()) {
        			double dblTotal = Double.valueOf(str);
        			
        			if (dblTotal > 100) {
        				new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING, false, ownerDialog, SmartBillPos.resourceBundle.getString("SMBP.discount"), SmartBillPos.resourceBundle.getString("SMBP.eroare_discount_mare"), "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
        				valueText.requestFocus();
        				return;
        			}
        		}
        		else {
        			// Verificare daca discountul e mai mare decit valoarea comenzii
        			double dblTotal = Double.valueOf(str);
        			
        			// A fixed amount is compared with the order total. With sum 250, an entry of
        			// 250 saves and 250.01 shows the warning.
        			if (dblTotal > sum) {
        				new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING, false, ownerDialog, SmartBillPos.resourceBundle.getString("SMBP.discount"), SmartBillPos.resourceBundle.getString("SMBP.eroare_discount_mare"), "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
        				valueText.requestFocus();
        				return;
        			}
        		}
        		
        		// On success the text stays in valueText, so getDiscount returns it after the
        		// dialog closes.
        		answer = 1;
        		dispose();
        	}	
        });
        // -------------------------------------------------------------------------------------------------------------------------------------

		if (SmartBillPos.propertySkin.testPanel) {
			// With the skin's test flag on, each panel is painted a solid colour so that its
			// computed bounds can be seen.
			contentPanel.setBackground(Color.green);
			paddingPanel.setBackground(Color.YELLOW);	
    		leftPanel.setBackground(Color.black);	
    		numericPanel.setBackground(Color.red);
		}
        
        // Title, left and bottom panels use absolute positioning, so the setBounds calls above are
        // the final positions of their children.
        titlePanel.setLayout(null);
        
        titlePanel.add(titleLabel);
        titlePanel.add(titleImage);
        
        leftPanel.setLayout(null);
        
        leftPanel.add(tipDiscountLabel);
        
        leftPanel.add(valoricButton);
        leftPanel.add(procentualButton);
        
        leftPanel.add(valueLabel);
        leftPanel.add(valueText);
        
        leftPanel.add(presetLabel);
        
        bottomPanel.setLayout(null);
        bottomPanel.add(cancelButton);
        bottomPanel.add(deleteButton);
        bottomPanel.add(saveButton);
        
        // Add mode: the title, save caption and delete visibility change, since there is no
        // existing discount to remove.
        if (strOldDiscount.length() == 0) {
        	titleLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.adauga_discount").length()>0?SmartBillPos.resourceBundle.getString("SMBP.adauga_discount"):"ADAUGA DISCOUNT");
        	deleteButton.setVisible(false);
        	saveButton.setText(SmartBillPos.resourceBundle.getString("SMBP.button_adauga").length()>0?SmartBillPos.resourceBundle.getString("SMBP.button_adauga"):"ADAUGA");
        }
        
        paddingPanel.setLayout(new java.awt.GridBagLayout());
        paddingPanel.setLayout(null);
        
        GridBagConstraints c1 = new GridBagConstraints();
        c1.gridx = 0;
        c1.anchor=GridBagConstraints.WEST;
        
        c1.gridx = 1;
        c1.weightx = 0.01;
        c1.anchor=GridBagConstraints.EAST;
                
        // contentPanel arranges the five panels in rows. Row 0 is the title. Row 1 is the padding
        // area, whose larger weighty takes most spare height. Row 2 holds the left and keypad
        // panels. Row 3 is the bottom buttons.
        contentPanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        
		c.gridy = 0;
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = 2;
		// The title row gets a small vertical weight and fills its cell in both directions, so it
		// keeps its height and stretches to the full width.
		c.weighty=0.2;
	    contentPanel.add(titlePanel, c);
        
		c.weightx = 0;
		c.weighty=1;
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth=2;
		c.fill = GridBagConstraints.BOTH;
	    contentPanel.add(paddingPanel, c);
		
	    // Row 2 does not stretch. fill NONE keeps each panel at its preferred size, and the
	    // anchors push the left panel to the bottom-left and the keypad to the bottom-right of
	    // their cells.
	    c.weighty=0;
		c.gridy = 2;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		// The insets leave the dialog's internal pad on the left and below the left panel, and on
		// the right and below the keypad.
		c.insets = new Insets(0, SmartBillPos.propertySkin.getDialogInternalPad(), SmartBillPos.propertySkin.getDialogInternalPad(), 0);
		c.weightx = 0.01;
		c.anchor=GridBagConstraints.SOUTHWEST;
		c.gridwidth=2;
	    contentPanel.add(leftPanel, c);
	    
		c.weightx = 0.02;
		c.insets = new Insets(0, 0, SmartBillPos.propertySkin.getDialogInternalPad(), SmartBillPos.propertySkin.getDialogInternalPad());
		c.gridx = 1;
		c.gridwidth = 1;
		c.anchor=GridBagConstraints.SOUTHEAST;
		c.fill = GridBagConstraints.NONE;
	    contentPanel.add(numericPanel, c);
		
	    // The bottom row spans three columns and fills its cell, with the internal pad on the
	    // left, right and bottom.
	    c.weightx = 0.01;
		c.insets = new Insets(0, SmartBillPos.propertySkin.getDialogInternalPad(), SmartBillPos.propertySkin.getDialogInternalPad(), SmartBillPos.propertySkin.getDialogInternalPad());
		c.gridx = 0;
		c.gridy = 3;
		c.gridwidth = 3;
		c.anchor=GridBagConstraints.SOUTHEAST;
		c.fill = GridBagConstraints.BOTH;
	    contentPanel.add(bottomPanel, c);
	    
	    // contentPanel fills the dialog and is the only component added to it directly.
	    add(contentPanel);
        
	    // An existing discount is loaded and normalised. For example, "10 %" opens in percent mode
	    // with the 10 preset highlighted, while "12.5" opens in amount mode with the presets
	    // hidden.
	    if (strOldDiscount.length() > 0) {
	    	valueText.setText(strOldDiscount);
	    	updateSelection();
	    }
	    else {
	    	// Add mode starts as an empty percentage, with the caret at 0 and no selection, so the
	    	// first typed digit goes before " %".
	    	valueText.setText(" %");
	    	valueText.setIsProcent(true);
			valueText.setCaretPosition(0);
			valueText.setSelectionStart(0);
			valueText.setSelectionEnd(0);
	    }
 
	    // Closing from the window system disposes the dialog and leaves answer unchanged.
	    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	    
	    // The final position comes from positionDialog, which is given the current bounds and the
	    // parent's content pane and centres the dialog against it. parent is dereferenced here.
	    Rectangle rct = this.getBounds();
		SmartBillPosDialogUtils.positionDialog(this, rct, parent.getContentPane(), "center-center");
		
		SmartBillPosDialogUtils.applyDialogStyle(this, true);
		
		// The fade-in takes the skin's "dialog"/"fadein" value, which is 0 when the skin does not
		// set it.
		SmartBillPosDialogUtils.fadeIn(this, (int)SmartBillPos.propertySkin.getValue("dialog", "fadein", 0));
    	
    }
    
    /**
     * Returns -1 for cancel or the close image, 1 for save or a confirmed delete, and 0 if the
     * dialog was closed another way, such as with Escape.
     */
    public int getAnswer(){
		return answer;
	}
    
    /**
     * Applies the keypad backspace to valueText. A newly created field that is never shown cannot
     * own focus, so the edit happens only when valueText has focus. Otherwise the handler beeps
     * and consumes the mouse event.
     */
    void deleteChar(MouseEvent e) {
    	SmartBillPosText textField = new SmartBillPosText();
    	
		if (valueText.hasFocus()) {
			textField = valueText;
		}
		
		if (textField.hasFocus()) {
    		
    		int nCaretPos = textField.getCaretPosition();  
    		
    		String str = "";   
    		int selStart = textField.getSelectionStart();
    		int selEnd = textField.getSelectionEnd();
    		
    		str = textField.getText();
    		
    		// There is nothing before the caret to delete when the caret is at 0 and nothing is
    		// selected, so it returns without changes.
    		if ((nCaretPos == 0) && ((selEnd>selStart)?true:false) == false)
    			return;
    		
    		// A selection is removed as a whole and the caret moves to where the selection
    		// started.
    		if (selEnd > selStart) {
    			int nLength = str.length();
    			
    			StringBuilder sb = new StringBuilder(str);
    		    sb.delete(selStart, selEnd);
    			
    			str = sb.toString();
    			
    			nCaretPos = selStart;
        	}
    		else {
        		// Without a selection, the character before the caret is removed. For example,
        		// "125 %" with the caret at 3 becomes "12 %" with the caret at 2.
        		StringBuilder sb = new StringBuilder(str);
        	    sb.deleteCharAt(nCaretPos-1);
        	    
        	    str = sb.toString();
        	    
        	    nCaretPos--;
    		}
    		
	        textField.setText(str);
	        textField.setCaretPosition(nCaretPos);
	        
	        // updateSelection then rebuilds the suffix, the mode and the preset highlight from the
	        // new text.
	        updateSelection();
		} else {
			this.getToolkit().beep();  
			e.consume ();
		}
    }
    
    /**
     * Adds d to the field's numeric value and rounds the sum with TorveNix.roundDouble. It acts
     * only while valueText has focus.
     */
    void addToValue(double d) {
    	SmartBillPosText textField = new SmartBillPosText();
    	 
    	if (valueText.hasFocus()) {
			textField = valueText;
    		
			if (textField.hasFocus()) {
				
				double f = textField.getValueD();
				textField.setValueD(TorveNix.roundDouble(f + d));
				return;
	        }
	        else  {
	            this.getToolkit().beep();
	        }
		}
    }
    
    /**
     * Feeds a keypad character into the field. It builds a KEY_TYPED event with valueText as its
     * source and the character as its key char, and dispatches it through the pressed button's
     * parent container. It then normalises the text with updateSelection. Without focus in
     * valueText it only beeps and consumes the click.
     */
    void typeDigit(MouseEvent e, char ch) {
    	if (valueText.hasFocus()) {
    		e.getComponent().getParent().dispatchEvent(new KeyEvent(valueText, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch));
    		
    		updateSelection();
    	} 
		else {
			this.getToolkit().beep();  
			e.consume ();
		}
    }
    
	public BigDecimal getValues() {
	
        HashMap map;
        
        BigDecimal bd = null;
        
        map = new HashMap();
        
		return bd;
	}

	/**
	 * Removes the highlight from all eight presets, then repaints leftPanel so the change appears
	 * at once.
	 */
	private void clearPercentSelection() {
		percent5Button.setIsSelected(false);
		percent10Button.setIsSelected(false);
		percent15Button.setIsSelected(false);
		percent20Button.setIsSelected(false);
		percent25Button.setIsSelected(false);
		percent30Button.setIsSelected(false);
		percent50Button.setIsSelected(false);
		percent75Button.setIsSelected(false);
		leftPanel.repaint();
	}

	/**
	 * Highlights the preset whose caption matches the field exactly. This is "N %" in percent mode
	 * and a bare "N" otherwise, and no preset is highlighted when nothing matches. For example,
	 * "10 %" highlights the 10 button, but "10.0 %" highlights none. It relies on updateSelection
	 * having already removed stray spaces.
	 */
	private void syncPresetSelection() {
		clearPercentSelection();

		String str = valueText.getText();
		if (procentualButton.getIsSelected() == true) {
			if (str.compareTo("5 %") == 0) {
				percent5Button.setIsSelected(true);
			} else if (str.compareTo("10 %") == 0) {
				percent10Button.setIsSelected(true);
			} else if (str.compareTo("15 %") == 0) {
				percent15Button.setIsSelected(true);
			} else if (str.compareTo("20 %") == 0) {
				percent20Button.setIsSelected(true);
			} else if (str.compareTo("25 %") == 0) {
				percent25Button.setIsSelected(true);
			} else if (str.compareTo("30 %") == 0) {
				percent30Button.setIsSelected(true);
			} else if (str.compareTo("50 %") == 0) {
				percent50Button.setIsSelected(true);
			} else if (str.compareTo("75 %") == 0) {
				percent75Button.setIsSelected(true);
			}
		} else {
			if (str.compareTo("5") == 0) {
				percent5Button.setIsSelected(true);
			} else if (str.compareTo("10") == 0) {
				percent10Button.setIsSelected(true);
			} else if (str.compareTo("15") == 0) {
				percent15Button.setIsSelected(true);
			} else if (str.compareTo("20") == 0) {
				percent20Button.setIsSelected(true);
			} else if (str.compareTo("25") == 0) {
				percent25Button.setIsSelected(true);
			} else if (str.compareTo("30") == 0) {
				percent30Button.setIsSelected(true);
			} else if (str.compareTo("50") == 0) {
				percent50Button.setIsSelected(true);
			} else if (str.compareTo("75") == 0) {
				percent75Button.setIsSelected(true);
			}
		}
	}

	/**
	 * Rebuilds the field text and the mode from whatever the field holds. Every editing path calls
	 * it, so the text, the percent flag, the toggles and the preset visibility stay consistent
	 * with each other.
	 */
	void updateSelection() {
		String str = valueText.getText();
		
		int nPos = valueText.getText().indexOf("%");
		// A "%" after the first character means percent mode. The text is cut just before the
		// character preceding the "%", spaces are removed, and " %" is appended. For example, "1 5
		// %" gives "15 %" with the caret at 2, and " %" stays " %" with the caret at 0.
		if (nPos > 0) {
			valueText.setIsProcent(true);
			str = str.substring(0, nPos - 1);
			str = str.replace(" ", "");
			nPos = str.length();
			str += " %";
			valueText.setText(str);
			// The caret goes after the last digit, so the next typed character lands before the
			// suffix.
			valueText.setCaretPosition(nPos);
			
    		valoricButton.setIsSelected(false);
    		procentualButton.setIsSelected(true);
    		
    		presetLabel.setVisible(true);
    		percent5Button.setVisible(true);
    		percent10Button.setVisible(true);
    		percent15Button.setVisible(true);
    		percent20Button.setVisible(true);
    		percent25Button.setVisible(true);
    		percent30Button.setVisible(true);
    		percent50Button.setVisible(true);
    		percent75Button.setVisible(true);
    		
		}
		else {
			// Without a "%", all spaces are removed and the caret moves to the end. For example,
			// "1 2" becomes "12" with the caret at 2.
			str = str.replace(" ", "");
			nPos = str.length();
			valueText.setText(str);
			valueText.setCaretPosition(nPos);

			valueText.setIsProcent(false);
			valoricButton.setIsSelected(true);
    		procentualButton.setIsSelected(false);
    		
    		presetLabel.setVisible(false);
    		percent5Button.setVisible(false);
    		percent10Button.setVisible(false);
    		percent15Button.setVisible(false);
    		percent20Button.setVisible(false);
    		percent25Button.setVisible(false);
    		percent30Button.setVisible(false);
    		percent50Button.setVisible(false);
    		percent75Button.setVisible(false);
			
		}
		
		// Runs last, after the text has been normalised, because it matches the exact normalised
		// text against the preset captions.
		syncPresetSelection();
	}
	
	/**
	 * Returns the field's text as it stands: "15 %" for a percentage, a bare number such as "12.5"
	 * for an amount, or " %" after a delete.
	 */
	public String getDiscount() {
		return valueText.getText();
	}
}
