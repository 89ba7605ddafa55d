/*
 * Builds the information screen of the configuration area as a panel with absolute positioning,
 * whose whole content is rebuilt by clearState from skin properties, resource-bundle texts and
 * values in Common. The constructor sets the panel size before it calls clearState, because every
 * bound there is derived from getWidth and getHeight. The left column shows the name/CIF text and
 * the contact text. The title, the separator line and the right column, which holds the trial-days
 * texts and an activation panel, are added only while the application is not activated. The logo
 * and a version label are always added, and showMessage builds an info dialog owned by the main
 * frame.
 */
package Screen.Configurari.info;

import Controls.ISmartBillPosPanel;
import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosLabelImage;
import Controls.SmartBillPosPanel;
import Controls.SmartBillPosText;

import Dialogs.SmartBillPosDialogInfo;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import Screen.Configurari.SmartBillPosConfigurari;

import TorveNix.TorveNix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JFrame;

import ro.welnobex.Common;
import ro.welnobex.db.DBAccess;
import ro.welnobex.frames.SmartBillPosDialodTrialActiveaza;

/**
 * Acts as an ISmartBillPosPanel whose clearState is the only builder of its children; each call
 * discards every child and recomputes all bounds from the current size, skin values and activation
 * state.
 */
public class SmartBillPosInfo extends SmartBillPosPanel implements ISmartBillPosPanel {

    /**
     * Left column holding the stacked name/CIF and contact labels; a new instance is created on
     * each clearState call.
     */
    SmartBillPosPanel leftPanel = null;
    /**
     * Right column holding the trial-days labels and the activation panel; it is placed on this
     * panel only while Common.isActivated() is false.
     */
    SmartBillPosPanel rightPanel = null;
    
    /**
     * Unlike the other children, the logo is created once with the panel and reused, so each
     * clearState call reloads its image and re-applies padding and sizes on the same instance.
     */
    SmartBillPosLabelImage logoImage = new SmartBillPosLabelImage();
    
    SmartBillPosLabel titleLabel = null;
    SmartBillPosLabel lineLabel = null;

    SmartBillPosLabel denumireLabel = null;
    
    SmartBillPosLabel spareLabel = null;
    SmartBillPosLabel contactLabel = null;
    
    SmartBillPosLabel activareLabel = null;
    SmartBillPosLabel activare2Label = null;
    
    SmartBillPosLabel extraLabel = null;
    
    SmartBillPosText textField = null;
    SmartBillPosLabelButton buttonLabel = null;
            
    /**
     * Activation panel inside rightPanel, built with this panel as its argument and laid out below
     * activare2Label.
     */
    SmartBillPosDialodTrialActiveaza trialPanel = null;
    
    int index = 0;
    int []offsets = {0, 0};
    /**
     * Returned by getMainFrame and also stored as ownerFrame, which showMessage passes as the
     * dialog owner.
     */
    SmartBillPosMainFrame mainFrame = null;
    SmartBillPosConfigurari configPanel = null;
    
    /**
     * Assigned at the end of the constructor, after clearState has already run.
     */
    JFrame ownerFrame = null;
	SmartBillPosPanel selfPanel = null;

    /**
     * Placeholder button that initPanel adds under a GridBagLayout; the removeAll in clearState
     * takes it off the panel again.
     */
    private JButton defaultButton;
    
    /**
     * This method initializes the SmartBillPosInfo
     */
    public SmartBillPosInfo(SmartBillPosMainFrame mainFrame, SmartBillPosConfigurari conf, int w, int h) {
        
    	this.mainFrame = mainFrame;
    	
    	this.selfPanel = this;
    	
    	// initPanel runs first and installs a GridBagLayout with a default button; clearState
    	// later switches to a null layout and removes that button.
    	initPanel();

    	// The size must be set before clearState, since every width, height and position there is
    	// resolved from getWidth and getHeight; without it those sizes would be resolved against
    	// 0.
    	this.setSize(w, h);
    	
    	this.configPanel = conf;
    	
    	clearState();
    	
        this.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent e) {
            }
        });
        
        ownerFrame = mainFrame;
    }
 	
	public SmartBillPosMainFrame getMainFrame() {
		return this.mainFrame;
	}


	/**
	 * Rebuilds the whole screen: it switches to absolute positioning, removes every child, reads
	 * sizes, colours and texts from the skin and resource bundle, and places the logo, both
	 * columns, the title, the line and the version label with explicit bounds.
	 */
	@Override
	public void clearState() {
		
		// With a null layout the setBounds calls below decide every position; a layout manager
		// would otherwise recompute them.
		setLayout(null);
	
		// Removes the children of a previous call, and initPanel's button, so repeated calls do
		// not stack duplicate components.
		removeAll();
    	
    	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    
    	
        int internalPad = SmartBillPos.propertySkin.getDialogInternalPad();
      
    	// Column width shared by both columns: the configured leftPanel size resolved against the
    	// panel width, less internalPad. Example: if it resolves to 400 and internalPad is 10,
    	// each column is 390 wide.
    	int nWPanelList =  TorveNix.getConfiguredSize("panelConfigurariInfo", "leftPanel", "0", this.getWidth()) - internalPad;
    	// Height of the activation panel, resolved against the panel width rather than its height.
    	int nHPanelActivare =  TorveNix.getConfiguredSize("panelConfigurariInfo", "paneActivareHeight", "0", this.getWidth());
    
    	int nHPanelList =  TorveNix.getConfiguredSize("panelConfigurariInfo", "leftPanelHeight", "0", this.getHeight());
       
        int hBtn = SmartBillPos.propertySkin.gethLabelButon();
        int wBtn = SmartBillPos.propertySkin.getwLabelButon();
        
        new Dimension(wBtn, hBtn);
       
        
        int nW = 0, nH = 0;
        
        Dimension panelDimension = new Dimension(nWPanelList, nHPanelList);
        
        // header panel
        
        int nPadH = SmartBillPos.propertySkin.getDialogInternalPad();
         
        int wPanelTitleLabel =  TorveNix.getConfiguredSize("panelConfigurari", "titleWidth", "0", this.getWidth());
        int hPanelTitleLabel =  TorveNix.getConfiguredSize("panelConfigurari", "titleHeight", "0", this.getHeight());
        // The left pad already includes the dialog internal pad nPadH, so the title's x offset
        // below contains that pad once.
        int nPadLeft = nPadH + TorveNix.getConfiguredSize("panelConfigurari", "titlePadLeft", "0", this.getWidth());
        int nPadTop =  + TorveNix.getConfiguredSize("panelConfigurari", "titlePadTop", "0", this.getHeight());
        int nPadRight = TorveNix.getConfiguredSize("panelConfigurari", "titlePadRight", "0", this.getWidth());
        int nPadBottom =  TorveNix.getConfiguredSize("panelConfigurari", "titlePadBottom", "0", this.getHeight());
        
        // Logo
        boolean bShrink =  (Boolean)SmartBillPos.propertySkin.getValue("panelTopLogoImage", "shrink", Boolean.FALSE);
        logoImage.setNaturalSize(bShrink);
        
        String imageFile = ((String)SmartBillPos.propertySkin.getValue("panelTopLogoImage", "imageFile", ""));
        logoImage.loadImage(imageFile);
        
        int w = this.getWidth(), h = this.getHeight();
        
    	int nWPadPanelTop =  TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelTop","PadH","0"),w);
    	int nHPadPanelTop  = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelTop","PadV","0"),h);
    
    	// Logo area width is resolved against the width minus both horizontal top pads, then
    	// reduced by both pads again. Example: w 1000 and a pad of 10 give a base of 980; if the
    	// width value resolves to 500, wPanelLogo is 480.
    	int wPanelLogo = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelTopLogo","width","0"),w - 2 * nWPadPanelTop) - 2 * nWPadPanelTop;
    	int hPanelLogo = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelTopLogo","height","0"),h - 2 * nHPadPanelTop) - 2 * nHPadPanelTop;
  
    	int nWPadPanelLogo = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelTopLogo","PadH","0"),wPanelLogo);
    	int nHPadPanelLogo  = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelTopLogo","PadV","0"),hPanelLogo);
    
    	
        // The logo image size is resolved against the screen size from Toolkit, not against this
        // panel, so it does not follow the panel's size.
        int nWLabelImageLogo = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelTopLogoImage","width","0"),screenSize.width);
    	int nHLabelImageLogo = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelTopLogoImage","height","0"),screenSize.height);
    	
       
    	// Uses the title pads computed above, passed in top, left, bottom, right order.
    	logoImage.setPadding(nPadTop, nPadLeft, nPadBottom, nPadRight);
         
        logoImage.setMaximumSize(new Dimension(nWLabelImageLogo, nHLabelImageLogo));
        
        // The logo sits at x nPadH and y twice nPadH, and the same size is used as its bounds,
        // preferred, minimum and maximum size.
        logoImage.setBounds(nPadH, nPadH * 2,  nWLabelImageLogo, nHLabelImageLogo);
        logoImage.setPreferredSize(new Dimension(nWLabelImageLogo, nHLabelImageLogo));
        logoImage.setMinimumSize(new Dimension(nWLabelImageLogo, nHLabelImageLogo));
        

        // title
        wPanelTitleLabel = wPanelTitleLabel - (nPadLeft + nPadRight + internalPad);
        hPanelTitleLabel = hPanelTitleLabel - (nPadTop + nPadBottom);
        
        Dimension dimTitleLabel = new Dimension(wPanelTitleLabel, hPanelTitleLabel);
    
        titleLabel = new SmartBillPosLabel(
                    ((Integer)SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontSize", Integer.valueOf(10))).intValue(), 
                    ((String)SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontFamily", "Arial")), 
                    ((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontBold", Boolean.valueOf(false))).booleanValue(), 
                    (Color)SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontColor", Color.BLACK), 
                    ((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontAutoFit", Boolean.valueOf(true))).booleanValue(), 
                    ((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontAutoSize", Boolean.valueOf(false))).booleanValue(),
                    ((String)SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontHAlign", "center")),
                    ((String)SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontVAlign", "center")));
        
        
        titleLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.info_title"));
        titleLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "color", Color.LIGHT_GRAY));
        // x is nPadLeft + nWPanelList + internalPad, so the title starts to the right of the left
        // column; y is its own top pad.
        titleLabel.setBounds(nPadLeft + nWPanelList + internalPad, nPadTop, wPanelTitleLabel, hPanelTitleLabel);
        
        titleLabel.setPreferredSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));
        titleLabel.setMinimumSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));
        
        // nH now holds the vertical position below the title and becomes the top y of the line and
        // of both columns.
        nH += hPanelTitleLabel;
        
        // line
        
        int wPanelLinieLabel = TorveNix.getConfiguredSize("panelConfigurariInfo", "lineWidth", "0", this.getWidth()) - 2 * internalPad;
        // Line height comes from the panelConfigurari section, while the line width came from
        // panelConfigurariInfo less two internal pads.
        int hPanelLinieLabel = TorveNix.getConfiguredSize("panelConfigurari", "lineHeight", "0", this.getHeight());
        
        // From here nPadTop holds the line's top pad; the label bounds in both columns below reuse
        // this value.
        nPadLeft = TorveNix.getConfiguredSize("panelConfigurari", "linePadLeft", "0", this.getWidth());
        nPadTop =  TorveNix.getConfiguredSize("panelConfigurari", "linePadTop", "0", this.getHeight());
        nPadRight = TorveNix.getConfiguredSize("panelConfigurari", "linePadRight", "0", this.getWidth());
        nPadBottom =  TorveNix.getConfiguredSize("panelConfigurari", "linePadBottom", "0", this.getHeight());
    	
        lineLabel = new SmartBillPosLabel();
        
        // Custom colours are turned off and only a background is set; this label is given no text.
        lineLabel.setUseCustomColors(false);
        lineLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "lineColor", Color.LIGHT_GRAY));
        // Uses the same column x as the title; y is the title height plus the line's top pad.
        lineLabel.setBounds(nWPanelList + internalPad + nPadLeft, nH + nPadTop, wPanelLinieLabel, hPanelLinieLabel);
        lineLabel.setPreferredSize(new Dimension(wPanelLinieLabel, hPanelLinieLabel));
        lineLabel.setMinimumSize(new Dimension(wPanelLinieLabel, hPanelLinieLabel));
        
        // panels
        
        leftPanel = new SmartBillPosPanel();
        // Both columns take their rounding and colour from the panelCaseDeMarcatMetodeList skin
        // section.
        leftPanel.setRounded((Boolean)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeList", "rounded", Boolean.valueOf(false)));
        // Starts at x 0 directly under the title height, with the shared column size as bounds,
        // size, minimum and maximum.
        leftPanel.setBounds(0,nH, nWPanelList, nHPanelList);
        leftPanel.setSize(panelDimension);
        leftPanel.setMinimumSize(panelDimension);
        leftPanel.setMaximumSize(panelDimension);
        
        leftPanel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeList", "color", Color.LIGHT_GRAY));
        leftPanel.setLayout(null);
        
        
	    // Label width is resolved against the column width less internalPad; each label height is
	    // resolved against the column height.
	    int wPanelLabel =  TorveNix.getConfiguredSize("panelConfigurariInfo", "textDenumireCIFWidth", "0", nWPanelList) - internalPad;
	    int hPanelLabel =  TorveNix.getConfiguredSize("panelConfigurariInfo", "textDenumireCIFHeight", "0", nHPanelList);
	    
	    int hPanelLabelContact =  TorveNix.getConfiguredSize("panelConfigurariInfo", "textContactHeight", "0", nHPanelList);
	    
	    int hPanelLabelActivare =  TorveNix.getConfiguredSize("panelConfigurariInfo", "textActivareHeight", "0", nHPanelList);
	    int hPanelLabelActivare2 =  TorveNix.getConfiguredSize("panelConfigurariInfo", "textActivare2Height", "0", nHPanelList);
	    
	    int nPadLeftS = nPadH + TorveNix.getConfiguredSize("panelConfigurariInfo", "textSalvariPadLeft", "0", nWPanelList);
	    TorveNix.getConfiguredSize("panelConfigurariInfo", "textSalvariPadTop", "0", nHPanelList);
	    int nPadRightS = TorveNix.getConfiguredSize("panelConfigurariInfo", "textSalvariPadRight", "0", nWPanelList);
	    TorveNix.getConfiguredSize("panelConfigurariInfo", "textSalvariPadBottom", "0", nHPanelList);
	    
        // colorFont is reused for each label's inverted-colour call and is reassigned before the
        // labels that need a different colour.
        Color colorFont = (Color)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textDenumireCIFFontColor", Color.BLACK);
	    
        denumireLabel = new SmartBillPosLabel(
                ((Integer)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textDenumireCIFFontSize", Integer.valueOf(10))).intValue(), 
                ((String)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textDenumireCIFFontFamily", "Arial")), 
                ((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textDenumireCIFFontBold", Boolean.valueOf(false))).booleanValue(),
                (Color)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textDenumireCIFFontColor", Color.BLACK), 
                ((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textDenumireCIFFontAutoFit", Boolean.valueOf(true))).booleanValue(), 
                ((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "ftextDenumireCIFFontAutoSize", Boolean.valueOf(false))).booleanValue(),
                ((String)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textDenumireCIFFontHAlign", "center")),
                ((String)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textDenumireCIFFontVAlign", "center")));
         
        // Inverted colours are off for this label only; the contact and activation labels turn
        // them on.
        denumireLabel.setInvertedColors(false, colorFont, colorFont);
        // The name and CIF resource texts are joined with a newline into one label text.
        denumireLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.info_denumireIIT") + "\n" + SmartBillPos.resourceBundle.getString("SMBP.info_CIF_IIT"));
        
        denumireLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textDenumireCIFColor", Color.LIGHT_GRAY));
        denumireLabel.setIsMultiline((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textDenumireCIFFontMultiline", Boolean.valueOf(false)));
        
        // The name text alone is passed as the highlighted text, coloured with the
        // textDenumireCIFColorAttribute value.
        String strFilterAtribute =  SmartBillPos.resourceBundle.getString("SMBP.info_denumireIIT");
        denumireLabel.setTextColorAtribute((Color)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textDenumireCIFColorAttribute", Color.BLACK));

        denumireLabel.setIsHighLightText(strFilterAtribute);
        
	    // y is the line top pad plus internalPad, relative to the left column.
	    denumireLabel.setBounds(nPadH, nPadTop + internalPad,wPanelLabel, hPanelLabel);
        Dimension labelDim = new Dimension(wPanelLabel, hPanelLabel);
        denumireLabel.setPreferredSize(labelDim);
        denumireLabel.setMinimumSize(labelDim);
        
        colorFont = (Color)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textContactFontColor", Color.BLACK);
        
        contactLabel = new SmartBillPosLabel(
                ((Integer)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textContactFontSize", Integer.valueOf(10))).intValue(), 
                ((String)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textContactFontFamily", "Arial")), 
                ((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textContactFontBold", Boolean.valueOf(false))).booleanValue(), 
                (Color)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textContactFontColor", Color.BLACK), 
                ((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textContactFontAutoFit", Boolean.valueOf(true))).booleanValue(),
                ((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "ftextContactFontAutoSize", Boolean.valueOf(false))).booleanValue(),
                ((String)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textContactFontHAlign", "center")),
                ((String)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textContactFontVAlign", "center")));
        
        contactLabel.setInvertedColors(true, colorFont, colorFont);
        // Fills the contact template by replacing the bracketed placeholders with the application
        // name, the contact phone, the default email and the website from Common, and the name
        // text; String.replace leaves the text unchanged for any placeholder that is not present
        // in the template.
        String strTextInfoContact = SmartBillPos.resourceBundle.getString("SMBP.info_contact").replace("[SMBP.application]", SmartBillPos.resourceBundle.getString("SMBP.application")).replace("[SMBP.TELEFON]", Common.contactPhone).replace("[SMBP.MAIL]", Common.defaultEmail).replace("[SMBP.SITE]", Common.website).replace("[SMBP.info_denumireIIT]", SmartBillPos.resourceBundle.getString("SMBP.info_denumireIIT"));
        

        contactLabel.setText(strTextInfoContact);
        
        contactLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textContactColor", Color.LIGHT_GRAY));
        contactLabel.setIsMultiline((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textContactFontMultiline", Boolean.valueOf(false)));
        
        // The highlight text is built from its own template with the same default email
        // substituted, so it matches the email inserted into the contact text.
        strFilterAtribute = SmartBillPos.resourceBundle.getString("SMBP.info_highlight_email").replace("[SMBP.MAIL]", Common.defaultEmail);
        contactLabel.setTextColorAtribute((Color)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textEMailColorAttribute", Color.BLACK));
        contactLabel.setIsHighLightText(strFilterAtribute);
        
        // Stacked under the name label, at its bottom plus the line top pad.
        contactLabel.setBounds(nPadH, nPadTop + denumireLabel.getY() + denumireLabel.getHeight(),wPanelLabel, hPanelLabelContact);
        Dimension dimlabelContact = new Dimension(wPanelLabel, hPanelLabelContact);
        contactLabel.setPreferredSize(dimlabelContact);
        contactLabel.setMinimumSize(dimlabelContact);
        
        
        rightPanel = new SmartBillPosPanel();
        rightPanel.setRounded((Boolean)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeList", "rounded", Boolean.valueOf(false)));
        // x is the left column width plus internalPad; y and size match the left column.
        rightPanel.setBounds(leftPanel.getWidth() + internalPad,nH, nWPanelList, nHPanelList);
        rightPanel.setSize(panelDimension);
        rightPanel.setMinimumSize(panelDimension);
        rightPanel.setMaximumSize(panelDimension);
        rightPanel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeList", "color", Color.LIGHT_GRAY));
        rightPanel.setLayout(null);
        
        // Uses the textContact* skin keys for its font, so changing those entries changes both the
        // contact label and this one.
        activareLabel = new SmartBillPosLabel(
                ((Integer)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textContactFontSize", Integer.valueOf(10))).intValue(), 
                ((String)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textContactFontFamily", "Arial")), 
                ((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textContactFontBold", Boolean.valueOf(false))).booleanValue(), 
                (Color)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textContactFontColor", Color.BLACK), 
                ((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textContactFontAutoFit", Boolean.valueOf(true))).booleanValue(),
                ((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "ftextContactFontAutoSize", Boolean.valueOf(false))).booleanValue(),
                ((String)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textContactFontHAlign", "center")),
                ((String)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textContactFontVAlign", "center")));
        
        // remaining days of the 30-day trial
        int days = 30 - Common.getTrialDays("__application__", DBAccess.getFirmakey());
        
        String textActivare = null;
        
        // Only exactly 0 selects the zero-days text; a negative value, when more than 30 trial
        // days are counted, goes through the else branch as a negative number. Example:
        // getTrialDays returning 12 gives days 18, and "[X]" becomes "18".
        if(days == 0) {
        	textActivare = SmartBillPos.resourceBundle.getString("SMBP.info_text_0_zile");
        } else {
        	// After the count is inserted, a second replace rewrites the exact phrase that a count
        	// of 1 yields into singular wording; other counts leave the text unchanged.
        	textActivare = SmartBillPos.resourceBundle.getString("SMBP.info_text_1").replace("[X]", String.valueOf(days)).replace("sunt 1 zile", "ai o zi");
	    }
        
        // The application placeholder is replaced in the text of both branches.
        activareLabel.setText(textActivare.replace("[SMBP.application]", SmartBillPos.resourceBundle.getString("SMBP.application")));
        activareLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textActivareColor", Color.LIGHT_GRAY));
        // The multiline flag for this label is read from the textContactFontMultiline key.
        activareLabel.setIsMultiline((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textContactFontMultiline", Boolean.valueOf(false)));
        
        strFilterAtribute = SmartBillPos.resourceBundle.getString("SMBP.info_highlight_text_1");
        // colorFont still holds textContactFontColor here, while the highlight colour comes from
        // textActivare2ColorAttribute.
        activareLabel.setInvertedColors(true, colorFont, colorFont);
        activareLabel.setTextColorAtribute((Color)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textActivare2ColorAttribute", Color.BLACK));
        
        activareLabel.setIsHighLightText(strFilterAtribute);
        
        // Same offset as denumireLabel, but relative to the right column.
        activareLabel.setBounds(nPadH, nPadTop + internalPad,wPanelLabel, hPanelLabelActivare);
        labelDim = new Dimension(wPanelLabel, hPanelLabelActivare);
        activareLabel.setPreferredSize(labelDim);
        activareLabel.setMinimumSize(labelDim);
        
        activare2Label = new SmartBillPosLabel(
                ((Integer)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textActivare2FontSize", Integer.valueOf(10))).intValue(), 
                ((String)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textActivare2FontFamily", "Arial")), 
                ((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textActivare2FontBold", Boolean.valueOf(false))).booleanValue(), 
                (Color)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textActivare2FontColor", Color.BLACK), 
                ((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textActivare2FontAutoFit", Boolean.valueOf(true))).booleanValue(),
                ((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "ftextActivare2FontAutoSize", Boolean.valueOf(false))).booleanValue(),
                ((String)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textActivare2FontHAlign", "center")),
                ((String)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textActivare2FontVAlign", "center")));
        
        // The support phone and tech email from Common fill this template; the highlight below
        // uses the same tech email.
        activare2Label.setText(SmartBillPos.resourceBundle.getString("SMBP.info_text_2").replace("[SMBP.TELEFON]",Common.supportPhone).replace("[SMBP.MAIL]", Common.techEmail));
        activare2Label.setBackground((Color)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textActivare2Color", Color.LIGHT_GRAY));
        activare2Label.setIsMultiline((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textActivare2FontMultiline", Boolean.valueOf(false)));
        
        strFilterAtribute = SmartBillPos.resourceBundle.getString("SMBP.info_highlight_email").replace("[SMBP.MAIL]", Common.techEmail);
        colorFont = (Color)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textActivare2FontColor", Color.BLACK);
        activare2Label.setInvertedColors(true, colorFont, colorFont);
        
        activare2Label.setTextColorAtribute((Color)SmartBillPos.propertySkin.getValue("panelConfigurariInfo", "textEMailColorAttribute", Color.BLACK));
        activare2Label.setIsHighLightText(strFilterAtribute);
        
        // Placed directly under activareLabel, with no gap between them.
        activare2Label.setBounds(nPadH, activareLabel.getY() + activareLabel.getHeight(),wPanelLabel, hPanelLabelActivare2);
        labelDim = new Dimension(wPanelLabel, hPanelLabelActivare2);
        activare2Label.setPreferredSize(labelDim);
        activare2Label.setMinimumSize(labelDim);
        
        nH = activare2Label.getY() + activare2Label.getHeight() + internalPad;
        
        trialPanel = new SmartBillPosDialodTrialActiveaza(this);
        // The activation panel starts at the bottom of activare2Label, indented by internalPad,
        // with width nWPanelList less internalPad and the configured activation height.
        trialPanel.setBounds(internalPad, activare2Label.getY() + activare2Label.getHeight(), nWPanelList - internalPad, nHPanelActivare);
    	trialPanel.setPreferredSize(new Dimension(nWPanelList - internalPad, nHPanelActivare));
    	trialPanel.setMinimumSize(new Dimension(nWPanelList - internalPad, nHPanelActivare));
    	trialPanel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogTrial", "panelBtnsColor", Color.LIGHT_GRAY));
    	trialPanel.setRounded((Boolean)SmartBillPos.propertySkin.getValue("dialogTrial", "panelBtnsRounded", Boolean.valueOf(false)));
    	
    	trialPanel.setCentrat(false);
    	
    	// Its initPanel is called only after bounds, colours, rounding and setCentrat(false) are
    	// applied.
    	trialPanel.initPanel();
    
    	SmartBillPosLabel btnVersion = new SmartBillPosLabel();
    	
    	// The version label is styled from the dialogTrialPanelVersion section; its autofit
    	// default is false here, unlike the other labels.
    	btnVersion = new SmartBillPosLabel(((Integer)SmartBillPos.propertySkin.getValue("dialogTrialPanelVersion", "fontSize", Integer.valueOf(10))).intValue(), ((String)SmartBillPos.propertySkin.getValue("dialogTrialPanelVersion", "fontFamily", "Arial")), ((Boolean)SmartBillPos.propertySkin.getValue("dialogTrialPanelVersion", "fontBold", Boolean.valueOf(false))).booleanValue(), (Color)SmartBillPos.propertySkin.getValue("dialogTrialPanelVersion", "fontColorNormal", Color.BLACK), ((Boolean)SmartBillPos.propertySkin.getValue("dialogTrialPanelVersion", "fontAutoFit", Boolean.valueOf(false))).booleanValue(), ((Boolean)SmartBillPos.propertySkin.getValue("dialogTrialPanelVersion", "fontAutoSize", Boolean.valueOf(false))).booleanValue(), ((String)SmartBillPos.propertySkin.getValue("dialogTrialPanelVersion", "fontHAlign", "center")), ((String)SmartBillPos.propertySkin.getValue("dialogTrialPanelVersion", "fontVAlign", "center")));
    	btnVersion.setIsTransparent((Boolean)SmartBillPos.propertySkin.getValue("dialogTrialPanelVersion", "transparent", Boolean.FALSE));
    	
    	
    	int nWLabelButtonVersion =  TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogTrialPanelVersion", "width", "0"), w);
    	int nHLabelButtonVersion = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogTrialPanelVersion", "height", "0") , h);
    
    	int nWImage = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogTrialPanelVersion", "imageWidth", "0") , h);
    	int nHImage = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogTrialPanelVersion", "imageHeight", "0") , h);
    	
    	// The version text is a fixed literal and is not read from the resource bundle.
    	btnVersion.setText("Acme Register  v 0.9.0");
    	
    	
    	// y is the panel height minus two internal pads, which puts it near the bottom edge.
    	// Example: h 700 and internalPad 10 give y 680.
    	btnVersion.setBounds(internalPad, h - 2 * internalPad, nWLabelButtonVersion,nHLabelButtonVersion);
    	
    	btnVersion.setPreferredSize(new Dimension(nWLabelButtonVersion, nHLabelButtonVersion));
    	btnVersion.setMinimumSize(new Dimension(nWLabelButtonVersion, nHLabelButtonVersion));
    	btnVersion.setMaximumSize(new Dimension(nWLabelButtonVersion, nHLabelButtonVersion));

    	btnVersion.setEnabled(false);
    
        // When the skin's testPanel flag is set, fixed colours replace the skin colours of both
        // columns and of the activation panel.
        if(SmartBillPos.propertySkin.testPanel)
        {
	        // panels
	        leftPanel.setBackground(Color.RED);
	        rightPanel.setBackground(Color.BLUE);
	        
	        trialPanel.setBackground(Color.ORANGE);
        }    

        // layout
        
        add(logoImage);

        // Labels are added to the left column, and their bounds above are relative to that column.
        leftPanel.add(denumireLabel);
        leftPanel.add(contactLabel);

        add(leftPanel);

        rightPanel.add(activareLabel);
        rightPanel.add(activare2Label);
        rightPanel.add(trialPanel);
        
      
        // The title, line and right column appear only while not activated, whereas the logo, left
        // column and version label are always added. Because clearState rebuilds everything, a
        // later call after activation leaves those three out.
        if(!Common.isActivated()) {
        	add(titleLabel);
        	add(lineLabel);
        	add(rightPanel);
        }
        
        add(btnVersion);
    	
        // Requests a repaint so the rebuilt children are drawn.
        repaint();
	}
    
	/**
	 * Sets a GridBagLayout with one placeholder button, which stays in effect only until
	 * clearState sets a null layout and removes the button.
	 */
	private void initPanel() {

		defaultButton = new JButton();

		this.setLayout(new GridBagLayout());

		defaultButton.setText("jButton1");
		this.add(defaultButton, new GridBagConstraints());
	
	}

	
	/**
	 * Builds a SmartBillPosDialogInfo owned by ownerFrame with the given type and message, a title
	 * from SMBP.err_info_title_salvare_firma, an empty third text and the close-button caption,
	 * with false as its boolean argument.
	 */
	public void showMessage(String srtMesaj, SmartBillPosDialogInfo.SmartBillPosDialogInfoType type) 
	{
		SmartBillPosDialogInfo error = new SmartBillPosDialogInfo(type, false,ownerFrame, SmartBillPos.resourceBundle.getString("SMBP.err_info_title_salvare_firma") ,srtMesaj, "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
	}
        
}
