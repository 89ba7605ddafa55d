package Dialogs;

import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosLabelImage;
import Controls.SmartBillPosPanel;
import Controls.SmartBillPosText;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import TorveNix.TorveNix_2;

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
 * Modal dialog that edits a bill discount as either a fixed amount or a percentage. The entered
 * text is read back through getDiscount. getAnswer reports how the dialog closed: 1 for save or
 * delete, -1 for cancel or the title image, and 0 if it was disposed any other way, such as with
 * Escape.
 */
public class SmartBillPosDialogDiscount extends JDialog {

	JDialog ownerDialog = null;
	
	/**
	 * Reference amount for the fixed-amount check on save: a discount above this value is refused.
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
	SmartBillPosLabelButton valoricButton = new SmartBillPosLabelButton();
	SmartBillPosLabelButton procentualButton = new SmartBillPosLabelButton();

	SmartBillPosLabel valueLabel = new SmartBillPosLabel();
	SmartBillPosText valueText = new SmartBillPosText();

	SmartBillPosLabel presetLabel = new SmartBillPosLabel();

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
	 * Stays 0 unless a button handler sets it before dispose.
	 */
	int answer = 0;
	
	/**
	 * fSuma is the upper bound for a fixed-amount discount. strOldDiscount must not be null. An
	 * empty string opens the dialog in add mode, and any other text is loaded as the current
	 * discount. The delete button casts parent to SmartBillPosMainFrame for its confirmation
	 * dialog.
	 */
	public SmartBillPosDialogDiscount(final JFrame parent, double fSuma, String strOldDiscount) {
		super(parent, true);
		ownerDialog = this;

		valueText.setReplaceCommaWithDot(true);
		
		// Escape closes the dialog without touching answer, so the caller sees 0.
		addKeyListener(new KeyAdapter() {
			@Override
		    public void keyPressed(KeyEvent e) {
		       if (e.getKeyCode()==KeyEvent.VK_ESCAPE) {
		    	   dispose();
		       }
		    }
		});		
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		sum = fSuma;
	
        // Must come before setWindowOpaque, because a decorated dialog cannot be given a
        // non-opaque background.
        setUndecorated(true);
        AWTUtilities.setWindowOpaque(this, false);
        
        // A null parent leaves the reference size at 0 x 0, so sizes resolved against it, and the
        // centring below, start from zero.
        Dimension parentSize = new Dimension(0,0);
        if (parent!=null) {
        	parentSize = parent.getSize();
        }
		
        contentPanel.setRounded((Boolean)SmartBillPos.theme.getValue("dialogDiscount", "rounded", false));
        
        // The dialog size is resolved against the parent size. The shared button sizes below are
        // resolved against the screen size.
        int wPanel = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "width", "0"), parentSize.width);
        int hPanel = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "height", "0"), parentSize.height);
        
        // Centres the dialog within the parent; with a 1024 x 768 parent and a 400 x 300 dialog
        // the origin is (312, 234). alignDialog sets the position again at the end.
        setBounds((parentSize.width / 2) - (wPanel / 2), (parentSize.height / 2) - (hPanel / 2), wPanel, hPanel);
        
        setPreferredSize(new Dimension(wPanel, hPanel));
        setMinimumSize(new Dimension(wPanel, hPanel));
        
        contentPanel.setBounds(0, 0, wPanel, hPanel);
        contentPanel.setPreferredSize(new Dimension(wPanel, hPanel));
        contentPanel.setMinimumSize(new Dimension(wPanel, hPanel));
        contentPanel.setBackground((Color)SmartBillPos.theme.getValue("dialogDiscount", "color", Color.LIGHT_GRAY));
        
        int wBtn =  TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("btns", "width", "0"), screenSize.width); 
        int hBtn =  TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("btns", "height", "0"), screenSize.height);

        // Both paddings use the larger screen side as their reference, so one theme value gives
        // the same pixel pad horizontally and vertically.
        int hPadBtn =  TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("btns", "padH", "0"), screenSize.width>screenSize.height?screenSize.width:screenSize.height);
        int vPadBtn =  TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("btns", "padV", "0"), screenSize.width>screenSize.height?screenSize.width:screenSize.height);
        
        // titlePanel
        // -------------------------------------------------------------------------------------------------------------------------------------
        int wPanelTitle = SmartBillPos.theme.getDialogPanelTitlewidth(wPanel); 
        int hPanelTitle = SmartBillPos.theme.getDialogPanelTitleHeight(); 
        
        titlePanel.setBounds(0, 0, wPanelTitle, hPanelTitle);
        titlePanel.setPreferredSize(new Dimension(wPanelTitle, hPanelTitle));
        titlePanel.setMinimumSize(new Dimension(wPanelTitle, hPanelTitle));
        
        titlePanel.setBackground((Color)SmartBillPos.theme.getValue("dialogDiscount", "panelTitleColor", Color.LIGHT_GRAY));
        titlePanel.setRounded((Boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelTitleRounded", false));
        titlePanel.setRoundedCorners(
        		(Boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelTitleRounded", false),
        		(Boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelTitleRoundedLeftTop", true), 
        		(Boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelTitleRoundedRightTop", true), 
        		(Boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelTitleRoundedLeftBottom", false), 
        		(Boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelTitleRoundedRightBotom", false )); 
        
        int wPanelTitleLabel = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelTitleLabelWidth", "0"), wPanelTitle);
        int hPanelTitleLabel = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelTitleLabelHeight", "0"), hPanelTitle);
        
        int wPanelTitleImage = SmartBillPos.theme.getDialogPanelTitleImageWidth(); 
        int hPanelTitleImage = SmartBillPos.theme.getDialogPanelTitleImageHeight();
        
        TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelTitleImagePad", "0"), wPanel); 
        
        titleLabel = new SmartBillPosLabel (		
        	    (int)SmartBillPos.theme.getValue("dialogDiscount", "panelTitleLabelFontSize", 10),
        		(String)SmartBillPos.theme.getValue("dialogDiscount", "panelTitleLabelFontFamily", "Arial"), 
        		(Boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelTitleLabelFontBold", false), 
        		(Color)SmartBillPos.theme.getValue("dialogDiscount", "panelTitleLabelFontColor", Color.BLACK),
        		(Boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelTitleLabelFontAutoFit", true), 
        		(Boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelTitleLabelFontAutoSize", false), 
        		(String)SmartBillPos.theme.getValue("dialogDiscount", "panelTitleLabelFontHAlign", "center"), 
        		(String)SmartBillPos.theme.getValue("dialogDiscount", "panelTitleLabelFontVAlign", "center")
        		);
        titleLabel.setText(SmartBillPos.messages.getString("SMBP.modifica_discount").length()>0?SmartBillPos.messages.getString("SMBP.modifica_discount"):"MODIFICA DISCOUNT");

        titleLabel.setIsMultiline((Boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelTitleLabelFontMultiline", false));
        titleLabel.setBackground((Color)SmartBillPos.theme.getValue("dialogDiscount", "panelTitleLabelColor", Color.LIGHT_GRAY));
        titleLabel.setIsTransparent((Boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelTitleLabelTransparent", false));
        
        titleLabel.setBounds((wPanelTitle/2)-(wPanelTitleLabel/2), 0, wPanelTitleLabel, hPanelTitleLabel);
        titleLabel.setPreferredSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));
        titleLabel.setMinimumSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));
        
        titleImage.setImageSizeConstraints((Boolean) SmartBillPos.theme.getValue("dialogDiscount", "panelTitleImageConstraints", false));
        // Square image: the larger side is cut to the smaller one, so 40 x 32 becomes 32 x 32.
        if (titleImage.getImageSizeConstraints() == true) {
        	if (wPanelTitleImage > hPanelTitleImage) {
        		wPanelTitleImage = hPanelTitleImage;
        	}
        	else{
        		hPanelTitleImage = wPanelTitleImage;
        	}
        }

        // Clicking the title image acts as cancel.
        titleImage.addMouseListener(new MouseAdapter() {
        	@Override
        	public void mousePressed(MouseEvent e) {
        		answer = -1;
        		dispose();
        	}
        });        
        
        titleImage.setBounds(wPanelTitle-wPanelTitleImage-SmartBillPos.theme.getDialogInternalPad(), SmartBillPos.theme.getDialogInternalPad(), wPanelTitleImage, hPanelTitleImage);
        titleImage.setPreferredSize(new Dimension(wPanelTitleImage, hPanelTitleImage));
        titleImage.setMinimumSize(new Dimension(wPanelTitleImage, hPanelTitleImage));
        titleImage.loadImage((String)SmartBillPos.theme.getValue("dialogDiscount", "panelTitleImageFile", ""));
        
        // -------------------------------------------------------------------------------------------------------------------------------------

        // paddingPanel
        // -------------------------------------------------------------------------------------------------------------------------------------
        int wPanelPadding = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelPaddingWidth", "0"), wPanel);
        int hPanelPadding = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelPaddingHeight", "0"), hPanel);
        
        paddingPanel.setBounds(0, hPanelTitleLabel, wPanelPadding, hPanelPadding);
        paddingPanel.setPreferredSize(new Dimension(wPanelPadding, hPanelPadding));
        paddingPanel.setMinimumSize(new Dimension(wPanelPadding, hPanelPadding));
        
        paddingPanel.setBackground((Color)SmartBillPos.theme.getValue("dialogDiscount", "panelPaddingColor", Color.LIGHT_GRAY));
        paddingPanel.setRounded((Boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelPaddingRounded", false));        
        // -------------------------------------------------------------------------------------------------------------------------------------
        
        // leftPanel
        // -------------------------------------------------------------------------------------------------------------------------------------
        // Padding surround content
        int wPanelLeft = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftWidth", "0"), wPanel);
        int hPanelLeft = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftHeight", "0"), hPanel);
         
        int padPanelLeft = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftPadLeft", "0"), wPanel);
        int padPanelTop = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftPadTop", "0"), hPanel);
        int padPanelRight = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftPadRight", "0"), wPanel);
        int padPanelBottom = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftPadBottom", "0"), hPanel);
        
        // The outer pads are taken out of the panel size; a width of 600 with pads of 10 and 20
        // leaves 570.
        wPanelLeft -= padPanelLeft + padPanelRight;
        hPanelLeft -= padPanelTop + padPanelBottom;
        
        leftPanel.setBounds(padPanelLeft, hPanelPadding + hPanelTitle + padPanelTop, wPanelLeft, hPanelLeft);
        leftPanel.setPreferredSize(new Dimension(wPanelLeft, hPanelLeft));
        leftPanel.setMinimumSize(new Dimension(wPanelLeft, hPanelLeft));
        leftPanel.setBackground((Color)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftColor", Color.LIGHT_GRAY));
        leftPanel.setRounded((Boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftRounded", false));
        
        // TipDiscount
        int nW = 0;
        int nH = 0;
        
        int wPanelLeftLabelTipDiscount = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelTipDiscountWidth", "0"), wPanelLeft);
        int hPanelLeftLabelTipDiscount = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelTipDiscountHeight", "0"), hPanelLeft);
        
        int nPadLeftLabelTipDiscountW = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelTipDiscountPadH", "0"), wPanelLeft);
        int nPadLeftLabelTipDiscountH = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelTipDiscountPadV", "0"), hPanelLeft);
        
        tipDiscountLabel = new SmartBillPosLabel (		
        	    (int)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelTipDiscountFontSize", 10),
        		(String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelTipDiscountFontFamily", "Arial"), 
        		(Boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelTipDiscountFontBold", false), 
        		(Color)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelTipDiscountFontColor", Color.BLACK),
        		(Boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelTipDiscountFontAutoFit", false), 
        		(Boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelTipDiscountFontAutoSize", false), 
        		(String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelTipDiscountFontHAlign", "center"), 
        		(String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelTipDiscountFontVAlign", "center")
        		);
        tipDiscountLabel.setText(SmartBillPos.messages.getString("SMBP.tip_discount").length()>0?SmartBillPos.messages.getString("SMBP.tip_discount"):"Tip discount :");

        tipDiscountLabel.setIsMultiline((Boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelTipDiscountFontMultiline", false));
        tipDiscountLabel.setBackground((Color)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelTipDiscountColor", Color.LIGHT_GRAY));
        
        // Row height and vertical pad are forced to the shared button metrics so the label lines
        // up with the mode buttons in the same row. The theme height and pad read above are
        // replaced.
        hPanelLeftLabelTipDiscount = hBtn;
        nPadLeftLabelTipDiscountH = vPadBtn;
        
        tipDiscountLabel.setBounds(nPadLeftLabelTipDiscountW, nH + nPadLeftLabelTipDiscountH, wPanelLeftLabelTipDiscount - nPadLeftLabelTipDiscountW, hPanelLeftLabelTipDiscount);
        tipDiscountLabel.setPreferredSize(new Dimension(wPanelLeftLabelTipDiscount - 2*nPadLeftLabelTipDiscountW, wPanelLeftLabelTipDiscount - 2*nPadLeftLabelTipDiscountH));
        tipDiscountLabel.setMinimumSize(new Dimension(wPanelLeftLabelTipDiscount - 2*nPadLeftLabelTipDiscountW, wPanelLeftLabelTipDiscount - 2*nPadLeftLabelTipDiscountH));
        
        nW += wPanelLeftLabelTipDiscount;

        // Valoric button
        int wPanelLeftButtonTipDiscountValoric =  TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("labelButtonDiscountTipValoric", "width", "0"), wPanelLeft);
        int hPanelLeftButtonTipDiscountValoric =  TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("labelButtonDiscountTipValoric", "height", "0"), hPanelLeft);
        
        int padButtonTipDiscountValoricLeft =  TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("labelButtonDiscountTipValoric", "padLeft", "0"), wPanel);
        int padButtonTipDiscountValoricTop =  TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("labelButtonDiscountTipValoric", "padTop", "0"), hPanel);
        TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("labelButtonDiscountTipValoric", "padRight", "0"), wPanel);
        TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("labelButtonDiscountTipValoric", "padBottom", "0"), hPanel);
        
		int padButtonlabelNumeric =  TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("labelButtonDiscountProcente", "pad", "0"), wPanel);

		// The theme pads read above are replaced by the shared button pads.
		padButtonTipDiscountValoricLeft = hPadBtn;
        padButtonTipDiscountValoricTop = vPadBtn;
        
        // Mode buttons are taller than a preset button by the label pad, and the value field below
        // is shorter by the same pad. The first two rows together therefore stay two button
        // heights tall.
        hPanelLeftButtonTipDiscountValoric = hBtn + padButtonlabelNumeric;
        // Each mode button spans two preset columns plus the gap between them; with wBtn 80 and
        // hPadBtn 10 it is 170 wide.
        wPanelLeftButtonTipDiscountValoric = 2*wBtn + hPadBtn;
        
        valoricButton.setBounds(nW + padButtonTipDiscountValoricLeft, nH + padButtonTipDiscountValoricTop, wPanelLeftButtonTipDiscountValoric, hPanelLeftButtonTipDiscountValoric);
        valoricButton.setPreferredSize(new Dimension(wPanelLeftButtonTipDiscountValoric, hPanelLeftButtonTipDiscountValoric));
        valoricButton.setMinimumSize(new Dimension(wPanelLeftButtonTipDiscountValoric, hPanelLeftButtonTipDiscountValoric));
        valoricButton.setBorder(BorderFactory.createEmptyBorder());
        
        valoricButton.applyLabelStyle("DiscountTipValoric");
        valoricButton.loadImageWithSize((String)SmartBillPos.theme.getValue("labelButtonDiscountTipValoric", "imageFile", ""), (int)SmartBillPos.theme.getValue("labelButtonDiscountTipValoric", "imageWidth", 10), (int)SmartBillPos.theme.getValue("labelButtonDiscountTipValoric", "imageHeight", 10), (int)SmartBillPos.theme.getValue("labelButtonDiscountTipValoric", "imagePad", 0));
        valoricButton.setText(SmartBillPos.messages.getString("SMBP.button_tip_discount_valoric").length()>0?SmartBillPos.messages.getString("SMBP.button_tip_discount_valoric"):"VALORIC");
        valoricButton.setToolTipText("");
        // Non-focusable so that keyboard focus stays in valueText.
        valoricButton.setFocusable(false);
        valoricButton.setPadding(padButtonlabelNumeric, padButtonlabelNumeric, padButtonlabelNumeric, 1);
        procentualButton.setPadding(padButtonlabelNumeric, padButtonlabelNumeric, padButtonlabelNumeric, 1);
        
        // Switching to a fixed amount empties the field, hides the presets and drops any preset
        // highlight.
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
        
        int wPanelLeftButtonTipDiscountProcentual =  TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("labelButtonDiscountTipProcentual", "width", "0"), wPanelLeft);
        int hPanelLeftButtonTipDiscountProcentual =  TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("labelButtonDiscountTipProcentual", "height", "0"), hPanelLeft);
        
        int padButtonTipDiscountProcentualLeft =  TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("labelButtonDiscountTipProcentual", "padLeft", "0"), wPanel);
        int padButtonTipDiscountProcentualTop =  TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("labelButtonDiscountTipProcentual", "padTop", "0"), hPanel);
        TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("labelButtonDiscountTipProcentual", "padRight", "0"), wPanel);
        TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("labelButtonDiscountTipProcentual", "padBottom", "0"), hPanel);
        
        padButtonTipDiscountProcentualLeft = hPadBtn;
        padButtonTipDiscountProcentualTop = vPadBtn;
        
        hPanelLeftButtonTipDiscountProcentual = hBtn + padButtonlabelNumeric;
        wPanelLeftButtonTipDiscountProcentual = 2*wBtn + hPadBtn;
      
        // Percentage is the starting mode; updateSelection may switch it once an existing discount
        // is loaded.
        procentualButton.setIsSelected(true);
        procentualButton.setBounds(nW + padButtonTipDiscountProcentualLeft, nH + padButtonTipDiscountProcentualTop, wPanelLeftButtonTipDiscountProcentual, hPanelLeftButtonTipDiscountProcentual);
        procentualButton.setPreferredSize(new Dimension(wPanelLeftButtonTipDiscountProcentual, hPanelLeftButtonTipDiscountProcentual));
        procentualButton.setMinimumSize(new Dimension(wPanelLeftButtonTipDiscountProcentual, hPanelLeftButtonTipDiscountProcentual));
        procentualButton.setBorder(BorderFactory.createEmptyBorder());
        
        procentualButton.applyLabelStyle("DiscountTipProcentual");
        procentualButton.loadImageWithSize((String)SmartBillPos.theme.getValue("labelButtonDiscountTipProcentual", "imageFile", ""), (int)SmartBillPos.theme.getValue("labelButtonDiscountTipProcentual", "imageWidth", 10), (int)SmartBillPos.theme.getValue("labelButtonDiscountTipProcentual", "imageHeight", 10), (int)SmartBillPos.theme.getValue("labelButtonDiscountTipProcentual", "imagePad", 0));
        procentualButton.setText(SmartBillPos.messages.getString("SMBP.button_tip_discount_procentual").length()>0?SmartBillPos.messages.getString("SMBP.button_tip_discount_procentual"):"PROCENTUAL");
        procentualButton.setToolTipText("");
        procentualButton.setFocusable(false);
        
        procentualButton.addMouseListener(new MouseAdapter() {
        	public void mousePressed(MouseEvent e) {

				// An empty percentage is kept as " %" with the caret at 0, so typed digits land
				// before the suffix.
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
        
        // The next row starts below the mode buttons. With hBtn 50, a label pad of 4 and vPadBtn
        // 10, nH becomes 64.
        nH += hPanelLeftButtonTipDiscountProcentual + vPadBtn;
                
        // LabelValoare
        int wPanelLeftLabelValoare = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelValoareWidth", "0"), wPanelLeft);
        int hPanelLeftLabelValoare = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelValoareHeight", "0"), hPanelLeft);
        
        int nPadLeftLabelValoareW = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelValoarePadH", "0"), wPanelLeft);
        int nPadLeftLabelValoareH = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelValoarePadV", "0"), hPanelLeft);
        
        valueLabel = new SmartBillPosLabel (		
        	    (int)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelValoareFontSize", 10),
        		(String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelValoareFontFamily", "Arial"), 
        		(Boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelValoareFontBold", false), 
        		(Color)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelValoareFontColor", Color.BLACK),
        		(Boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelValoareFontAutoFit", false), 
        		(Boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelValoareFontAutoSize", false), 
        		(String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelValoareFontHAlign", "center"), 
        		(String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelValoareFontVAlign", "center")
        		);
        valueLabel.setText(SmartBillPos.messages.getString("SMBP.discount_valoare").length()>0?SmartBillPos.messages.getString("SMBP.discount_valoare"):"Valoare :");
        valueLabel.setIsMultiline((Boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelValoareFontMultiline", false));
        valueLabel.setBackground((Color)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelValoareColor", Color.LIGHT_GRAY));

        hPanelLeftLabelValoare = hBtn;
        nPadLeftLabelValoareH = vPadBtn;
        
        valueLabel.setBounds(nPadLeftLabelValoareW, nH + nPadLeftLabelValoareH, wPanelLeftLabelValoare - nPadLeftLabelValoareW, hPanelLeftLabelValoare);
        valueLabel.setPreferredSize(new Dimension(wPanelLeftLabelValoare - 2*nPadLeftLabelValoareW, wPanelLeftLabelValoare - 2*nPadLeftLabelValoareH));
        valueLabel.setMinimumSize(new Dimension(wPanelLeftLabelValoare - 2*nPadLeftLabelValoareW, wPanelLeftLabelValoare - 2*nPadLeftLabelValoareH));
        
        // nW is set, not added, so the value field starts right after the label column.
        nW = wPanelLeftLabelValoare;
        
        // ValoareText
        valueText.setFontStyle(
        			(int)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftTextValoareFontSize", 10),
	        		(String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftTextValoareFontFamily", "Arial"), 
	        		(Boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftTextValoareFontBold", false), 
	        		(Color)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftTextValoareFontColor", Color.black)
        			);
        
        valueText.isDecimals();
        valueText.setBackground((Color)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftTextValoareColor", Color.black));
        valueText.setEditable(!(Boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftTextValoareReadOnly", false));
        valueText.setTextAlignment((String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftTextValoareFontAlign", "center"));
        valueText.setText((String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftTextValoareFontText", ""));
        valueText.setBorder((boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftTextValoareBorder", true));
        
        // Every key release derives the mode, the normalised text and the preset highlight again
        // from the text.
        valueText.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent ke) {
				updateSelection();
			}
		});
        
        if (valueText.getText().length() > 0) {
        	valueText.setCaretPosition(valueText.getText().length());
        }
        
        valueText.setNumericOptions(
        		(boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftTextValoareTextNumericOnly", true), 
        		(boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftTextValoareTextNumericUnsigned", true), 
        		(boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftTextValoareTextNumericDecimals", false), 
        		(int)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftTextValoareTextNumericDecimalsNo", 0), 
        		(boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftTextValoareTextNumericLimitMin", false), 
        		(double)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftTextValoareTextNumericMin", 0D), 
        		(boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftTextValoareTextNumericLimitMax", false), 
        		(double)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftTextValoareTextNumericMax", 0D)
        		);
        
        Boolean b = (Boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftTextValoareRounded", false);
        valueText.setRoundedBorder(b);
        
        int nWTextPanelLeftTextValoare = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftTextValoareWidth", "0"), wPanelLeft);
        int nHTextPanelLeftTextValoare = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftTextValoareHeight", "0"), hPanelLeft);
        
        int nPadTextValoareW = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftTextValoarePadH", "0"), wPanelLeft);
        int nPadTextValoareH = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftTextValoarePadV", "0"), hPanelLeft);
        
        if ((boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftTextValoareIsColors", false) == true) {
        	
            Color cN = (Color)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftTextValoareColorNormal", Color.WHITE);
        	Color cF = (Color)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftTextValoareColorFocus", Color.WHITE);
        	Color cD = (Color)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftTextValoareColorDisabled", Color.LIGHT_GRAY);
        	
        	valueText.setStateColors(cN, cF, cD);
        }
        
    	valueText.setToolTipText((String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftTextValoareFontTooltip", ""));
        
        nPadTextValoareW = hPadBtn;
        nPadTextValoareH = vPadBtn;
        
        nHTextPanelLeftTextValoare = hBtn - padButtonlabelNumeric;
        // The field spans four button columns plus four gaps. With wBtn 80 and hPadBtn 10 that is
        // 360 before the pads are taken off.
        nWTextPanelLeftTextValoare = 4*wBtn + 4*hPadBtn;
        
        valueText.setBounds(nPadTextValoareW + nW + padButtonlabelNumeric, nPadTextValoareH + nH, nWTextPanelLeftTextValoare - nPadTextValoareW - padButtonlabelNumeric, nHTextPanelLeftTextValoare);
        valueText.setPreferredSize(new Dimension(nWTextPanelLeftTextValoare - 2*nPadTextValoareW, nHTextPanelLeftTextValoare - 2*nPadTextValoareH));
        valueText.setMinimumSize(new Dimension(nWTextPanelLeftTextValoare - 2*nPadTextValoareW, nHTextPanelLeftTextValoare - 2*nPadTextValoareH));
        valueText.setMaximumSize(new Dimension(nWTextPanelLeftTextValoare - 2*nPadTextValoareW, nHTextPanelLeftTextValoare - 2*nPadTextValoareH));
        valueText.setFocusInFullSelect(false);
        
        // Discount prestabilite
        nW = 0;
        // With the figures above (nH 64, field height 46, vPadBtn 10), the preset rows start from
        // nH = 120.
        nH += nHTextPanelLeftTextValoare + vPadBtn;
        
        int wPanelLeftLabelValoriPrestabilite = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelValoriPrestabiliteWidth", "0"), wPanelLeft);
        int hPanelLeftLabelValoriPrestabilite = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelValoriPrestabiliteHeight", "0"), hPanelLeft);
        
        int nPadLeftLabelValoriPrestabiliteW = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelValoriPrestabilitePadH", "0"), wPanelLeft);
        int nPadLeftLabelValoriPrestabiliteH = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelValoriPrestabilitePadV", "0"), hPanelLeft);
        
        presetLabel = new SmartBillPosLabel (		
        	    (int)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelValoriPrestabiliteFontSize", 10),
        		(String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelValoriPrestabiliteFontFamily", "Arial"), 
        		(Boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelValoriPrestabiliteFontBold", false), 
        		(Color)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelValoriPrestabiliteFontColor", Color.BLACK),
        		(Boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelValoriPrestabiliteFontAutoFit", false), 
        		(Boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelValoriPrestabiliteFontAutoSize", false), 
        		(String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelValoriPrestabiliteFontHAlign", "center"), 
        		(String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelValoriPrestabiliteFontVAlign", "center")
        		);
        presetLabel.setText(SmartBillPos.messages.getString("SMBP.discount_valori_prestabilite").length()>0?SmartBillPos.messages.getString("SMBP.discount_valori_prestabilite"):"Valoari prestabilite :");
        presetLabel.setIsMultiline((Boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelValoriPrestabiliteFontMultiline", false));
        presetLabel.setBackground((Color)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftLabelValoriPrestabiliteColor", Color.LIGHT_GRAY));
        
        nPadLeftLabelValoriPrestabiliteH = vPadBtn;
        hPanelLeftLabelValoriPrestabilite = hBtn;
        
        presetLabel.setBounds(nW + nPadLeftLabelValoriPrestabiliteW, nH + nPadLeftLabelValoriPrestabiliteH, wPanelLeftLabelValoriPrestabilite - nPadLeftLabelValoriPrestabiliteW, hPanelLeftLabelValoriPrestabilite);
        presetLabel.setPreferredSize(new Dimension(wPanelLeftLabelValoriPrestabilite - 2*nPadLeftLabelValoriPrestabiliteW, wPanelLeftLabelValoriPrestabilite - 2*nPadLeftLabelValoriPrestabiliteH));
        presetLabel.setMinimumSize(new Dimension(wPanelLeftLabelValoriPrestabilite - 2*nPadLeftLabelValoriPrestabiliteW, wPanelLeftLabelValoriPrestabilite - 2*nPadLeftLabelValoriPrestabiliteH));
        
        nW += wPanelLeftLabelValoriPrestabilite;
        
        // Procente
        TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftProcenteWidth", "0"), wPanelLeft);
        TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftProcenteHeight", "0"), hPanelLeft);
        TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftProcentePadV", "0"), hPanelLeft);
        TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelLeftProcentePadH", "0"), wPanelLeft);
        
        // From here on, the pad is read per button style inside the loops.
        padButtonlabelNumeric =  0;
        
        // Preset percentage buttons
        int nHTmp = nH;
        // Two rows of four preset buttons. Each pass builds a new button and stores it in its
        // field, replacing the instance created at field initialisation. The listeners and
        // clearPercentSelection read the fields when they run, so they act on these instances.
        for (int x = 0; x < 2; x++) {
        	for (int y = 0; y < 4; y++) {
        		
		   		SmartBillPosLabelButton btn = null;
		   		String styleComponent = "";
		   		String strCaption = "";
		   		
        		switch (x) {
					case 0: {
						switch (y) {
							case 0: {
								percent5Button = new SmartBillPosLabelButton();
								btn = percent5Button;
								styleComponent = "DiscountProcente";
								strCaption = SmartBillPos.messages.getString("SMBP.button_5%").length()>0?SmartBillPos.messages.getString("SMBP.button_5%"):"5%";
								break;
							}
							
							case 1: {
								percent10Button = new SmartBillPosLabelButton();
								btn = percent10Button;
								styleComponent = "DiscountProcente";
								strCaption = SmartBillPos.messages.getString("SMBP.button_10%").length()>0?SmartBillPos.messages.getString("SMBP.button_10%"):"10%";
								break;
							}
							
							case 2: {
								percent15Button = new SmartBillPosLabelButton();
								btn = percent15Button;
								styleComponent = "DiscountProcente";
								strCaption = SmartBillPos.messages.getString("SMBP.button_15%").length()>0?SmartBillPos.messages.getString("SMBP.button_15%"):"15%";
								break;
							}
							
							case 3: {
								percent20Button = new SmartBillPosLabelButton();
								btn = percent20Button;
								styleComponent = "DiscountProcente";
								strCaption = SmartBillPos.messages.getString("SMBP.button_20%").length()>0?SmartBillPos.messages.getString("SMBP.button_20%"):"20%";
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
								strCaption = SmartBillPos.messages.getString("SMBP.button_25%").length()>0?SmartBillPos.messages.getString("SMBP.button_25%"):"25%";
								break;
							}
							
							case 1: {
								percent30Button = new SmartBillPosLabelButton();
								btn = percent30Button;
								styleComponent = "DiscountProcente";
								strCaption = SmartBillPos.messages.getString("SMBP.button_30%").length()>0?SmartBillPos.messages.getString("SMBP.button_30%"):"30%";
								break;
							}
							
							case 2: {
								percent50Button = new SmartBillPosLabelButton();
								btn = percent50Button;
								styleComponent = "DiscountProcente";
								strCaption = SmartBillPos.messages.getString("SMBP.button_50%").length()>0?SmartBillPos.messages.getString("SMBP.button_50%"):"50%";
								break;
							}
							
							case 3: {
								percent75Button = new SmartBillPosLabelButton();
								btn = percent75Button;
								styleComponent = "DiscountProcente";
								strCaption = SmartBillPos.messages.getString("SMBP.button_75%").length()>0?SmartBillPos.messages.getString("SMBP.button_75%"):"75%";
								break;
							}					
						}
						
						break;				
					}
        		}
        		
        		btn.setFocusable(false);

        		if (y == 0) {
        			nHTmp += hBtn + vPadBtn;
        		}
        		
        		// Cell (x, y) sits in column y, row x. With wBtn 80, hBtn 50 and both pads 10,
        		// cell (1, 2) is placed at (nW + 190, nH + 70).
        		btn.setBounds(nW + hPadBtn + y*(wBtn + hPadBtn), nH + vPadBtn + x*(hBtn + vPadBtn), wBtn, hBtn);
        		btn.setSize(wBtn, hBtn);
        		btn.setMaximumSize(new Dimension(wBtn, hBtn));
        		btn.setBorder(BorderFactory.createEmptyBorder());
    
        		btn.applyLabelStyle(styleComponent);
        		
        	    TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("labelButton"+styleComponent, "imageWidth", "0"), wBtn);
        	    int nImageHeight = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("labelButton"+styleComponent, "imageHeight", "0"), hBtn);
        	    
        		// The themed image height is used for both sides, so the image is drawn square.
        		btn.loadImageWithSize((String)SmartBillPos.theme.getValue("labelButton"+styleComponent, "imageFile", ""), nImageHeight, nImageHeight, (int)SmartBillPos.theme.getValue("labelButton"+styleComponent, "imagePad", 0));
        		
        		btn.setText(strCaption);
        		btn.setToolTipText("");
        		btn.setHorizontalTextPosition(SwingConstants.CENTER);
        		
        		// One listener serves all the presets and tells them apart by identity against the
        		// fields. The text depends on the current mode, "5 %" in percentage mode and "5"
        		// otherwise, and the caret goes before " %" when it is present.
        		btn.addMouseListener(new MouseAdapter() {
		        	public void mousePressed(MouseEvent e) {        		
		        		
		        		if (e.getComponent() == percent5Button) {
		        			if (procentualButton.getIsSelected()) {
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
        		
        		padButtonlabelNumeric =  TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("labelButton"+styleComponent, "pad", "0"), wPanel);
        		
        		btn.setPadding(padButtonlabelNumeric, padButtonlabelNumeric, 1, 1);
        		leftPanel.add(btn);
        	}
        }
		
        nH = nHTmp;
        nH = 0;
        numericPanel.setLayout(null);
        
        // numericPanel
        // -------------------------------------------------------------------------------------------------------------------------------------
        int wPanelRight = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelRightWidth", "0"), wPanel);
        int hPanelRight = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelRightHeight", "0"), hPanel);
        
        int padPanelRightLeft = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelRightPadLeft", "0"), wPanel);
        int padPanelRightRight = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelRightPadRight", "0"), wPanel);
        int padPanelRightTop = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelRightPadTop", "0"), wPanel);
        TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelRightPadBottom", "0"), wPanel);
        
        wPanelRight -= padPanelRightLeft + padPanelRightRight;
        
        numericPanel.setBounds(padPanelRightLeft  + wPanelLeft, padPanelRightTop + hPanelPadding + hPanelTitle, wPanelRight, hPanelRight);
        numericPanel.setPreferredSize(new Dimension(wPanelRight, hPanelRight));
        numericPanel.setMinimumSize(new Dimension(wPanelRight, hPanelRight));
        numericPanel.setBackground((Color)SmartBillPos.theme.getValue("dialogDiscount", "panelRightColor", Color.LIGHT_GRAY));
        numericPanel.setRounded((Boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelRightRounded", false)); 
        
        nW = 0;
        nH = 0;
        nHTmp = nH;
        
        numericPanel.setLayout(null);
        
        // Keypad grid of four rows by three columns. Columns are filled from right to left, so y =
        // 0 is the rightmost column. Read from the left, the rows are 7 8 9, 4 5 6, 1 2 3 and then
        // dot, 0, backspace.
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
								strCaption = SmartBillPos.messages.getString("SMBP.button_9").length()>0?SmartBillPos.messages.getString("SMBP.button_9"):"9";
								break;
							}
							
							case 1: {
								digit8Button = new SmartBillPosLabelButton();
								btn = digit8Button;
								styleComponent = "DiscountNumeric";
								strCaption = SmartBillPos.messages.getString("SMBP.button_8").length()>0?SmartBillPos.messages.getString("SMBP.button_8"):"8";
								break;
							}
							
							case 2: {
								digit7Button = new SmartBillPosLabelButton();
								btn = digit7Button;
								styleComponent = "DiscountNumeric";
								strCaption = SmartBillPos.messages.getString("SMBP.button_7").length()>0?SmartBillPos.messages.getString("SMBP.button_7"):"7";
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
								strCaption = SmartBillPos.messages.getString("SMBP.button_6").length()>0?SmartBillPos.messages.getString("SMBP.button_6"):"6";
								break;
							}
							
							case 1: {
								digit5Button = new SmartBillPosLabelButton();
								btn = digit5Button;
								styleComponent = "DiscountNumeric";
								strCaption = SmartBillPos.messages.getString("SMBP.button_5").length()>0?SmartBillPos.messages.getString("SMBP.button_5"):"5";
								break;
							}
							
							case 2: {
								digit4Button = new SmartBillPosLabelButton();
								btn = digit4Button;
								styleComponent = "DiscountNumeric";
								strCaption = SmartBillPos.messages.getString("SMBP.button_4").length()>0?SmartBillPos.messages.getString("SMBP.button_4"):"4";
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
								strCaption = SmartBillPos.messages.getString("SMBP.button_3").length()>0?SmartBillPos.messages.getString("SMBP.button_3"):"3";
								break;
							}
							
							case 1: {
								digit2Button = new SmartBillPosLabelButton();
								btn = digit2Button;
								styleComponent = "DiscountNumeric";
								strCaption = SmartBillPos.messages.getString("SMBP.button_2").length()>0?SmartBillPos.messages.getString("SMBP.button_2"):"2";
								break;
							}
							
							case 2: {
								digit1Button = new SmartBillPosLabelButton();
								btn = digit1Button;
								styleComponent = "DiscountNumeric";
								strCaption = SmartBillPos.messages.getString("SMBP.button_1").length()>0?SmartBillPos.messages.getString("SMBP.button_1"):"1";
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
								strCaption = SmartBillPos.messages.getString("SMBP.button_Dot").length()>0?SmartBillPos.messages.getString("SMBP.button_Dot"):".";
								break;
							}
							
							case 1: {
								digit0Button = new SmartBillPosLabelButton();
								btn = digit0Button;
								styleComponent = "DiscountNumeric";
								strCaption = SmartBillPos.messages.getString("SMBP.button_0").length()>0?SmartBillPos.messages.getString("SMBP.button_0"):"0";
								break;
							}
							
							case 2: {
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
        		
        		// Kept non-focusable because the keypad handlers act only while valueText holds
        		// focus.
        		btn.setFocusable(false);

        		if (y == 0) {
        			nHTmp += hBtn + 2*vPadBtn;
        		}
        		
        		// x is measured back from the right edge of the panel. With a panel width of 300,
        		// wBtn 80 and hPadBtn 10, the three columns start at 220, 130 and 40.
        		btn.setBounds(wPanelRight - wBtn*(y+1) - (y>0?y*hPadBtn:0), nH + vPadBtn + x*(hBtn + vPadBtn), wBtn, hBtn);
        		btn.setSize(wBtn, hBtn);
        		btn.setMaximumSize(new Dimension(wBtn, hBtn));
        		btn.setBorder(BorderFactory.createEmptyBorder());
    
        		btn.applyLabelStyle(styleComponent);
        		
        	    TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("labelButton"+styleComponent, "imageWidth", "0"), wBtn);
        	    int nImageHeight = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("labelButton"+styleComponent, "imageHeight", "0"), hBtn);
        	    
        		btn.loadImageWithSize((String)SmartBillPos.theme.getValue("labelButton"+styleComponent, "imageFile", ""), nImageHeight, nImageHeight, (int)SmartBillPos.theme.getValue("labelButton"+styleComponent, "imagePad", 0));
        		
        		btn.setText(strCaption);
        		btn.setToolTipText("");
        		btn.setHorizontalTextPosition(SwingConstants.CENTER);
        		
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
        		
        		padButtonlabelNumeric =  TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("labelButton"+styleComponent, "pad", "0"), wPanel);
        		
        		btn.setPadding(padButtonlabelNumeric, padButtonlabelNumeric, 1, 1);
        		numericPanel.add(btn);
        	}
        }
        // -------------------------------------------------------------------------------------------------------------------------------------
        
        // bottomPanel
        // -------------------------------------------------------------------------------------------------------------------------------------
        int wPanelBottom = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelBottomWidth", "0"), wPanel);
        int hPanelBottom = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelBottomHeight", "0"), hPanel);
        
        padPanelLeft = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelBottomPadLeft", "0"), wPanel);
        padPanelTop = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelBottomPadTop", "0"), hPanel);
        padPanelRight = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelBottomPadRight", "0"), wPanel);
        padPanelBottom = TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("dialogDiscount", "panelBottomPadBottom", "0"), hPanel);
        
        wPanelBottom -= padPanelLeft + padPanelRight;
        hPanelBottom -= padPanelTop + padPanelBottom;
       
        bottomPanel.setBounds(padPanelLeft, hPanelPadding + hPanelTitle + padPanelTop, wPanelBottom, hPanelBottom);
        bottomPanel.setPreferredSize(new Dimension(wPanelBottom, hPanelBottom));
        bottomPanel.setMinimumSize(new Dimension(wPanelBottom, hPanelBottom));
        bottomPanel.setBackground((Color)SmartBillPos.theme.getValue("dialogDiscount", "panelBottomColor", Color.LIGHT_GRAY));
        bottomPanel.setRounded((Boolean)SmartBillPos.theme.getValue("dialogDiscount", "panelBottomRounded", false));
        
        int wPanelBottomButtonAnuleaza = SmartBillPos.theme.getwLabelButon()+TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("labelButtonDiscountAnuleaza", "width", "0"), wPanelBottom);
        int hPanelBottomButtonAnuleaza = SmartBillPos.theme.gethLabelButon()+TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("labelButtonDiscountAnuleaza", "height", "0"), hPanelBottom);
        int nPadButtonAnuleazaW = SmartBillPos.theme.gethPadLabelButon()+TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("labelButtonDiscountAnuleaza", "PadH", "0"), wPanelBottom);
        int nPadButtonAnuleazaH = SmartBillPos.theme.getvPadLabelButon()+TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("labelButtonDiscountAnuleaza", "PadV", "0"), hPanelBottom);
        // Vertical offset shared by all three bottom buttons. With a panel height of 80, a button
        // height of 50 and a pad of 10, it is 20.
        int bottonMargin = hPanelBottom - hPanelBottomButtonAnuleaza - nPadButtonAnuleazaW ;
        cancelButton.applyCancelStyle();
        cancelButton.setBounds(nPadButtonAnuleazaW, bottonMargin, wPanelBottomButtonAnuleaza - nPadButtonAnuleazaW, hPanelBottomButtonAnuleaza);
        cancelButton.setPreferredSize(new Dimension(wPanelBottomButtonAnuleaza - nPadButtonAnuleazaW, hPanelBottomButtonAnuleaza - nPadButtonAnuleazaH));
        cancelButton.setMinimumSize(new Dimension(wPanelBottomButtonAnuleaza - nPadButtonAnuleazaW, hPanelBottomButtonAnuleaza - nPadButtonAnuleazaH));
        cancelButton.setBorder(BorderFactory.createEmptyBorder());
        
        cancelButton.loadImageWithSize((String)SmartBillPos.theme.getValue("labelButtonDiscountAnuleaza", "imageFile", ""), (int)SmartBillPos.theme.getValue("labelButtonDiscountAnuleaza", "imageWidth", 10), (int)SmartBillPos.theme.getValue("labelButtonDiscountAnuleaza", "imageHeight", 10), (int)SmartBillPos.theme.getValue("labelButtonDiscountAnuleaza", "imagePad", 0));
        cancelButton.setText(SmartBillPos.messages.getString("SMBP.button_anuleaza").length()>0?SmartBillPos.messages.getString("SMBP.button_anuleaza"):"Anuleaza");
        cancelButton.setToolTipText("");
        cancelButton.setFocusable(false);
        cancelButton.addMouseListener(new MouseAdapter() {
        	public void mousePressed(MouseEvent e) {
        		
        		answer = -1;
    			dispose();
        	}	
        });
        
        // deleteButton
        int wPanelBottomButtonSterge = SmartBillPos.theme.getwLabelButon()+TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("labelButtonDiscountSterge", "width", "0"), wPanelBottom);
        int hPanelBottomButtonSterge = SmartBillPos.theme.gethLabelButon()+TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("labelButtonDiscountSterge", "height", "0"), hPanelBottom);
        int nPadButtonStergeW = SmartBillPos.theme.gethPadLabelButon()+TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("labelButtonDiscountSterge", "PadH", "0"), wPanelBottom);
        int nPadButtonStergeH = SmartBillPos.theme.getvPadLabelButon()+TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("labelButtonDiscountSterge", "PadV", "0"), hPanelBottom);
        
        // saveButton
        int wPanelBottomButtonSalveaza = SmartBillPos.theme.getwLabelButon()+TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("labelButtonDiscountSalvare", "width", "0"), wPanelBottom);
        int hPanelBottomButtonSalveaza = SmartBillPos.theme.gethLabelButon()+TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("labelButtonDiscountSalvare", "height", "0"), hPanelBottom);
        int nPadButtonSalveazaW = SmartBillPos.theme.gethPadLabelButon()+TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("labelButtonDiscountSalvare", "PadH", "0"), wPanelBottom);
        int nPadButtonSalveazaH = SmartBillPos.theme.getvPadLabelButon()+TorveNix_2.parseSizeValue((String)SmartBillPos.theme.getValue("labelButtonDiscountSalvare", "PadV", "0"), hPanelBottom);
        
        nH = nHTmp;
 
        deleteButton.applyDeleteSkin();
        // Placed to the left of the save button, separated from it by hPadBtn.
        deleteButton.setBounds(wPanelBottom - wPanelBottomButtonSterge - wPanelBottomButtonSalveaza - hPadBtn, bottonMargin, wPanelBottomButtonSterge - nPadButtonStergeW, hPanelBottomButtonSterge);
        deleteButton.setPreferredSize(new Dimension(wPanelBottomButtonSterge - nPadButtonStergeW, hPanelBottomButtonSterge - nPadButtonStergeH));
        deleteButton.setMinimumSize(new Dimension(wPanelBottomButtonSterge - nPadButtonStergeW, hPanelBottomButtonSterge - nPadButtonStergeH));
        deleteButton.setBorder(BorderFactory.createEmptyBorder());
        
        deleteButton.loadImageWithSize((String)SmartBillPos.theme.getValue("labelButtonDiscountSterge", "imageFile", ""), (int)SmartBillPos.theme.getValue("labelButtonDiscountSterge", "imageWidth", 10), (int)SmartBillPos.theme.getValue("labelButtonDiscountSterge", "imageHeight", 10), (int)SmartBillPos.theme.getValue("labelButtonDiscountSterge", "imagePad", 0));
        deleteButton.setText(SmartBillPos.messages.getString("SMBP.button_sterge_discount").length()>0?SmartBillPos.messages.getString("SMBP.button_sterge_discount"):"STERGE DISCOUNT");
        deleteButton.setToolTipText("");
        deleteButton.setFocusable(false);
        deleteButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e){
				
				// Deletion asks for confirmation first. Any answer other than 1 keeps the dialog
				// open and leaves the text unchanged.
				SmartBillPosDialogConfirm dlgConf = new SmartBillPosDialogConfirm(SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.ERROR, (SmartBillPosMainFrame)parent, 
						SmartBillPos.messages.getString("SMBP.title_stergere_discount"), SmartBillPos.messages.getString("SMBP.info_stergere_discount"), SmartBillPos.messages.getString("SMBP.button_ok"),
						SmartBillPos.messages.getString("SMBP.button_no"));
				
				if (dlgConf.getAnswer() != 1) {
					return;
				}
				
				// A deleted discount comes back as answer 1, with getDiscount returning " %", an
				// empty percentage.
				valueText.setText(" %");
				updateSelection();

				answer = 1;
				dispose();
			}
        });
        
        nH = nHTmp;
        
        saveButton.applySaveSkin();
        saveButton.setBounds(wPanelBottom - wPanelBottomButtonSalveaza + nPadButtonSalveazaW, bottonMargin, wPanelBottomButtonSalveaza - nPadButtonSalveazaH, hPanelBottomButtonSalveaza);
        saveButton.setPreferredSize(new Dimension(wPanelBottomButtonSalveaza - nPadButtonSalveazaH, hPanelBottomButtonSalveaza - nPadButtonSalveazaH));
        saveButton.setMinimumSize(new Dimension(wPanelBottomButtonSalveaza - nPadButtonSalveazaH, hPanelBottomButtonSalveaza - nPadButtonSalveazaH));
        saveButton.setBorder(BorderFactory.createEmptyBorder());
        
        saveButton.loadImageWithSize((String)SmartBillPos.theme.getValue("labelButtonDiscountSalvare", "imageFile", ""), (int)SmartBillPos.theme.getValue("labelButtonDiscountSalvare", "imageWidth", 10), (int)SmartBillPos.theme.getValue("labelButtonDiscountSalvare", "imageHeight", 10), (int)SmartBillPos.theme.getValue("labelButtonDiscountSalvare", "imagePad", 0));
        saveButton.setText(SmartBillPos.messages.getString("SMBP.button_salveaza").length()>0?SmartBillPos.messages.getString("SMBP.button_salveaza"):"SALVEAZA");
        saveButton.setToolTipText("");
        saveButton.setFocusable(false);
        saveButton.addMouseListener(new MouseAdapter() {
        	public void mousePressed(MouseEvent e) {

        		// The suffix is removed before parsing; for example, "12.5 %" parses as 12.5.
        		String str = valueText.getText();
        		str = str.replace(" %", "");
        		
        		if (valueText.getIsProcent()) {
        			double dblTotal = Double.valueOf(str);
        			
        			// 100 is the largest accepted percentage. On refusal the dialog stays open and
        			// focus returns to the field.
        			if (dblTotal > 100) {
        				new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING, false, ownerDialog, SmartBillPos.messages.getString("SMBP.discount"), SmartBillPos.messages.getString("SMBP.eroare_discount_mare"), "", SmartBillPos.messages.getString("SMBP.button_inchide"));
        				valueText.requestFocus();
        				return;
        			}
        		}
        		else {
        			// Verificare daca discountul e mai mare decit valoarea comenzii
        			double dblTotal = Double.valueOf(str);
        			
        			// A fixed amount equal to sum is accepted; only a larger one is refused.
        			if (dblTotal > sum) {
        				new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING, false, ownerDialog, SmartBillPos.messages.getString("SMBP.discount"), SmartBillPos.messages.getString("SMBP.eroare_discount_mare"), "", SmartBillPos.messages.getString("SMBP.button_inchide"));
        				valueText.requestFocus();
        				return;
        			}
        		}
        		
        		answer = 1;
        		dispose();
        	}	
        });
        // -------------------------------------------------------------------------------------------------------------------------------------

		if (SmartBillPos.theme.debugLayout) {
			contentPanel.setBackground(Color.green);
			paddingPanel.setBackground(Color.YELLOW);	
    		leftPanel.setBackground(Color.black);	
    		numericPanel.setBackground(Color.red);
		}
        
        // These panels use null layouts, so the setBounds calls above are what place their
        // children.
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
        
        // Add mode: with no existing discount there is nothing to delete, so delete is hidden and
        // the title and save caption change.
        if (strOldDiscount.length() == 0) {
        	titleLabel.setText(SmartBillPos.messages.getString("SMBP.adauga_discount").length()>0?SmartBillPos.messages.getString("SMBP.adauga_discount"):"ADAUGA DISCOUNT");
        	deleteButton.setVisible(false);
        	saveButton.setText(SmartBillPos.messages.getString("SMBP.button_adauga").length()>0?SmartBillPos.messages.getString("SMBP.button_adauga"):"ADAUGA");
        }
        
        paddingPanel.setLayout(new java.awt.GridBagLayout());
        paddingPanel.setLayout(null);
        
        GridBagConstraints c1 = new GridBagConstraints();
        c1.gridx = 0;
        c1.anchor=GridBagConstraints.WEST;
        
        c1.gridx = 1;
        c1.weightx = 0.01;
        c1.anchor=GridBagConstraints.EAST;
                
        // Top-level grid: title on row 0, padding on row 1, the left and keypad panels on row 2,
        // and the bottom buttons on row 3. Here the preferred and minimum sizes set above count,
        // not setBounds.
        contentPanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        
		c.gridy = 0;
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = 2;
		c.weighty=0.2;
	    contentPanel.add(titlePanel, c);
        
		c.weightx = 0;
		c.weighty=1;
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth=2;
		c.fill = GridBagConstraints.BOTH;
	    contentPanel.add(paddingPanel, c);
		
	    c.weighty=0;
		c.gridy = 2;
		c.gridwidth = 1;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(0, SmartBillPos.theme.getDialogInternalPad(), SmartBillPos.theme.getDialogInternalPad(), 0);
		c.weightx = 0.01;
		c.anchor=GridBagConstraints.SOUTHWEST;
		c.gridwidth=2;
	    contentPanel.add(leftPanel, c);
	    
		c.weightx = 0.02;
		c.insets = new Insets(0, 0, SmartBillPos.theme.getDialogInternalPad(), SmartBillPos.theme.getDialogInternalPad());
		c.gridx = 1;
		c.gridwidth = 1;
		c.anchor=GridBagConstraints.SOUTHEAST;
		c.fill = GridBagConstraints.NONE;
	    contentPanel.add(numericPanel, c);
		
	    c.weightx = 0.01;
		c.insets = new Insets(0, SmartBillPos.theme.getDialogInternalPad(), SmartBillPos.theme.getDialogInternalPad(), SmartBillPos.theme.getDialogInternalPad());
		c.gridx = 0;
		c.gridy = 3;
		c.gridwidth = 3;
		c.anchor=GridBagConstraints.SOUTHEAST;
		c.fill = GridBagConstraints.BOTH;
	    contentPanel.add(bottomPanel, c);
	    
	    add(contentPanel);
        
	    // For an existing discount the mode comes from its text: any "%" after the first character
	    // means percentage.
	    if (strOldDiscount.length() > 0) {
	    	valueText.setText(strOldDiscount);
	    	updateSelection();
	    }
	    else {
	    	// A new discount starts empty in percentage mode, with the caret before the suffix so
	    	// typed digits land in front of it.
	    	valueText.setText(" %");
	    	valueText.setIsProcent(true);
			valueText.setCaretPosition(0);
			valueText.setSelectionStart(0);
			valueText.setSelectionEnd(0);
	    }
 
	    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	    
	    Rectangle rct = this.getBounds();
		// Final position: centred on the parent's content pane.
		SmartBillPosDialogUtils.alignDialog(this, rct, parent.getContentPane(), "center-center");
		
		SmartBillPosDialogUtils.applyDialogStyle(this, true);
		
		SmartBillPosDialogUtils.showWithFadeIn(this, (int)SmartBillPos.theme.getValue("dialog", "fadein", 0));
    	
    }
    
    public int getAnswer(){
		return answer;
	}
    
    /**
     * Backspace for the keypad. It removes the selection if there is one, otherwise the character
     * before the caret, and then normalises through updateSelection. For example, "12 %" with the
     * caret at 2 becomes "1 %" with the caret at 1. Without focus in valueText it checks a fresh
     * field that has no focus, so it only beeps and consumes the event.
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
    		
    		// Caret at the start and no selection, so there is nothing to delete.
    		if ((nCaretPos == 0) && ((selEnd>selStart)?true:false) == false)
    			return;
    		
    		if (selEnd > selStart) {
    			int nLength = str.length();
    			
    			StringBuilder sb = new StringBuilder(str);
    		    sb.delete(selStart, selEnd);
    			
    			str = sb.toString();
    			
    			nCaretPos = selStart;
        	}
    		else {
        		StringBuilder sb = new StringBuilder(str);
        	    sb.deleteCharAt(nCaretPos-1);
        	    
        	    str = sb.toString();
        	    
        	    nCaretPos--;
    		}
    		
	        textField.setText(str);
	        textField.setCaretPosition(nCaretPos);
	        
	        updateSelection();
		} else {
			this.getToolkit().beep();  
			e.consume ();
		}
    }
    
    /**
     * Adds d to the field's numeric value and rounds the result with roundToConfiguredScale. It
     * does nothing unless valueText has focus.
     */
    void addToValue(double d) {
    	SmartBillPosText textField = new SmartBillPosText();
    	 
    	if (valueText.hasFocus()) {
			textField = valueText;
    		
			if (textField.hasFocus()) {
				
				double f = textField.getValueD();
				textField.setValueD(TorveNix_2.roundToConfiguredScale(f + d));
				return;
	        }
	        else  {
	            this.getToolkit().beep();
	        }
		}
    }
    
    /**
     * Sends ch as a KEY_TYPED event with valueText as its source, then normalises the text again
     * through updateSelection. Without focus in valueText it only beeps and consumes the click.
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
	 * Clears every preset highlight and repaints the left panel, which holds the presets.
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
	 * Highlights only the preset whose text matches exactly, so "5.0 %" or "05" highlights
	 * nothing. In percentage mode the match expects the " %" suffix form.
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
	 * Normalises the text and sets the mode from it. When "%" appears after position 0, the
	 * character just before "%" is dropped, the remaining spaces are removed, and " %" is put back
	 * with the caret in front of it. So "12 %" stays "12 %" with the caret at 2, and " %" stays "
	 * %" with the caret at 0. Otherwise every space is removed and fixed-amount mode is set. The
	 * presets are shown only in percentage mode.
	 */
	void updateSelection() {
		String str = valueText.getText();
		
		int nPos = valueText.getText().indexOf("%");
		if (nPos > 0) {
			valueText.setIsProcent(true);
			str = str.substring(0, nPos - 1);
			str = str.replace(" ", "");
			nPos = str.length();
			str += " %";
			valueText.setText(str);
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
		
		syncPresetSelection();
	}
	
	/**
	 * Raw field text; in percentage mode it ends in " %".
	 */
	public String getDiscount() {
		return valueText.getText();
	}
}
