/*
 * Builds the application's top bar and wires its controls. The bar holds a logo, four section
 * buttons (report, nomenclatoare, sales, settings), a user block and an optional version label.
 * The constructor only stores the main frame; initPanel does all the work, reading sizes, images,
 * colours and grid positions from SmartBillPos.propertySkin and feature switches from
 * SmartBillPos.propertyConfig. Because sizes are resolved against getWidth and getHeight,
 * initPanel has to run after this panel has been given its size. Mouse presses route through
 * selectSection, which marks a single button as selected for each name it recognises and passes
 * that name to the main frame with setCurrentTip. The quit button either exits at once or first
 * asks for confirmation, depending on the sales screen's unfinalized state and the confirm/exit
 * setting.
 */
package Screen.Top;

import Controls.ISmartBillPosPanel;
import Controls.SmartBillPosComboText;
import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosLabelImage;
import Controls.SmartBillPosPanel;

import Dialogs.SmartBillPosDialogConfirm;
import Dialogs.SmartBillPosDialogPerioada;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import TorveNix.TorveNix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.SwingUtilities;

/**
 * Keeps every top-bar control in a field so that selectSection and the listeners created in
 * initPanel can reach them after the component tree is built. The same instance is reached back
 * through mainFrame.getSmartBillPosTop() by the info button's listener.
 */
public class SmartBillPosTop extends SmartBillPosPanel implements ISmartBillPosPanel {

	/**
	 * The frame passed to the constructor. Listeners use it to close info dialogs and change the
	 * current tip. It is also the route to the sales and configuration screens that the quit
	 * button and selectSection consult.
	 */
	SmartBillPosMainFrame mainFrame;

	/**
	 * The GridBagLayout container that receives the logo, the buttons strip, the user panel and,
	 * optionally, the version label. At the end of initPanel it becomes the only child of this
	 * panel.
	 */
	SmartBillPosPanel mainPanel= new SmartBillPosPanel();
	SmartBillPosPanel backgroundPanel = new SmartBillPosPanel();
	
	//panou top
	SmartBillPosLabelImage logoImage = new SmartBillPosLabelImage();
	
	/**
	 * Strip that holds the four section buttons. initPanel gives it a no-argument GridLayout,
	 * which lays its children out in one row of equal cells, so each button's real position comes
	 * from that layout.
	 */
	SmartBillPosPanel buttonsPanel = new SmartBillPosPanel();
		
	/**
	 * Section buttons change their highlight only through setIsSelected calls in selectSection and
	 * at the end of initPanel. Their press listeners first read isButtonEnabled to decide whether
	 * a press may switch section.
	 */
	SmartBillPosLabelButton reportButton = new SmartBillPosLabelButton();
	
	SmartBillPosPanel extraPanel = new SmartBillPosPanel();
	SmartBillPosLabelButton nomenclatoareButton = new SmartBillPosLabelButton();
	
	SmartBillPosPanel extraPanelGreen = new SmartBillPosPanel();
	SmartBillPosLabelButton salesButton = new SmartBillPosLabelButton();
	
	SmartBillPosPanel extraPanelMagenta = new SmartBillPosPanel();
	SmartBillPosLabelButton settingsButton = new SmartBillPosLabelButton();
	
	/**
	 * Container for the user controls. initPanel gives it a null layout, so the setBounds calls
	 * made on its children are their actual positions and sizes.
	 */
	SmartBillPosPanel userPanel = new SmartBillPosPanel(true);
		
	/**
	 * Sits inside userPanel at its origin and holds only the user image and the combo. initPanel
	 * computes its width from the image and combo widths plus the user padding on both sides.
	 */
	SmartBillPosPanel userInfoPanel = new SmartBillPosPanel(true);
	/**
	 * Horizontal and vertical padding of the user panel (panelTopUser PadH, PadV), set by
	 * initPanel; the user info panel is widened by the horizontal one on each side.
	 */
	Dimension leftSize = new Dimension(0, 0);
	SmartBillPosLabelButton userImage = new SmartBillPosLabelButton();
	/**
	 * This instance is replaced by a fully styled one in initPanel. The switch button's listener
	 * reads this field at press time, so it acts on the replacement and not on the object built
	 * here.
	 */
	SmartBillPosComboText userCombo = new SmartBillPosComboText((String) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "style", "Default"), false);
	/**
	 * Opens the combo's popup on an enabled press. It is added to userPanel only when
	 * userSwitch/enabled is true in the config.
	 */
	SmartBillPosLabelButton userSwitchButton = new SmartBillPosLabelButton();
	/**
	 * Added to userPanel only when userLock/enabled is true in the config. Its width advances the
	 * x cursor only in that case.
	 */
	SmartBillPosLabelButton userLockButton = new SmartBillPosLabelButton();
	
	/**
	 * Lives in userPanel next to the user controls but takes part in selectSection as a fifth
	 * selectable button: every call clears it, and only the info branch sets it again.
	 */
	SmartBillPosLabelButton infoButton = new SmartBillPosLabelButton();
	SmartBillPosLabelButton quitButton = new SmartBillPosLabelButton();
	
	//dreapta sus
	SmartBillPosLabel versionLabel = new SmartBillPosLabel();

	/**
	 * Only records the frame. No control is sized, styled or added until initPanel runs, so the
	 * panel is empty before that call.
	 */
	public SmartBillPosTop(SmartBillPosMainFrame frame) {
		this.mainFrame = frame;
	}

	/**
	 * Runs once after the panel is sized: it resolves every dimension, loads images, registers
	 * listeners and assembles the component tree. A second call would register every press
	 * listener a second time on the same buttons, so each press would then run its handler twice.
	 */
	public void initPanel() {
	    Toolkit toolkit =  Toolkit.getDefaultToolkit ();
	    // The screen size serves only as the reference for the logo image size and as the text of
	    // the resolution test label. The bar's own layout is resolved against the panel size w and
	    // h.
	    Dimension screenSize = toolkit.getScreenSize();
				
		this.setFocusable(false);

		// Width and height of this panel at the moment initPanel runs. If the panel has not been
		// laid out yet, Swing returns 0 for both, and every size below that is resolved against
		// them gets 0 as its reference.
		int w = getWidth(); // latime panel curent
		int h = getHeight(); // inaltime panel curent
		

		//------------------------------------------------------dimensionare panel TOP
		int nWTopCrt = 0;
		// amplasare panel Top
		int nWPadPanelTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTop", "PadH", "0"), w);
		// Outer padding of the whole bar. The horizontal value is subtracted twice from each
		// section panel's width below. Both values reappear as the insets of mainPanel when it is
		// added to this panel at the end.
		int nHPadPanelTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTop", "PadV", "0"), h);
		
		//---------------------------------------------------------------------------logo
		//panelul care contine labelul cu imaginea logo
		int wPanelLogo = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopLogo", "width", "0"), w - nWPadPanelTop*2) - nWPadPanelTop*2;
		// Each section panel is resolved against the bar size minus the padding on both sides, and
		// then the padding is subtracted twice more. For example, a resolved width of 300 with
		// PadH 10 leaves wPanelLogo at 300 - 20 = 280.
		int hPanelLogo = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopLogo", "height", "0"), h - nHPadPanelTop*2) - nHPadPanelTop*2;
		
		int nWPanelLogoPad = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopLogo", "PadH", "0"), wPanelLogo);
		int nHPanelLogoPad = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopLogo", "PadV", "0"), hPanelLogo);

		//label cu imaginea
		int nWLabelImageLogo = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopLogoImage", "width", "0"), screenSize.width);
		// The logo image size is resolved against the screen size, not against this panel, unlike
		// the section panels above.
		int nHLabelImageLogo = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopLogoImage", "height", "0"), screenSize.height);
		String hAlign = (String) SmartBillPos.propertySkin.getProperty("panelTopLogoImage", "hAlign", "center");
		String vAlign = (String) SmartBillPos.propertySkin.getProperty("panelTopLogoImage", "vAlign", "center");
		logoImage.setNaturalSize((Boolean)SmartBillPos.propertySkin.getProperty("panelTopLogoImage", "shrink", Boolean.FALSE));

		logoImage.loadImage((String) SmartBillPos.propertySkin.getProperty("panelTopLogoImage", "imageFile", ""));
		// pozitionarea in mainPanel
		int x = 0;
		// x and y are the origin for button bounds. Section buttons are placed at (0, 0) because
		// buttonsPanel's GridLayout assigns their real position when it lays them out.
		int y = 0;
		
		//padarea logo in panoul Top
		int nPadTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopLogoImage", "padTop", "0"), nHLabelImageLogo);
		// Top and bottom paddings are resolved against the logo image height, and left and right
		// against its width. The same four values become the GridBag insets of the logo further
		// down, so they also space it inside mainPanel.
		int nPadLeft = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopLogoImage", "padLeft", "0"), nWLabelImageLogo);
		int nPadBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopLogoImage", "padBottom", "0"), nHLabelImageLogo);
		int nPadRight= TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopLogoImage", "padRight", "0"), nWLabelImageLogo);
		
		// Padding is passed in top, left, bottom, right order, the same order java.awt.Insets uses
		// for the logo's constraints later.
		logoImage.setPadding(nPadTop, nPadLeft, nPadBottom, nPadRight);

		// Minimum, preferred and maximum are all set to one size. GridBagLayout sizes components
		// from their preferred and minimum sizes, so it keeps the logo at this size while space
		// allows.
		logoImage.setMaximumSize(new Dimension(nWLabelImageLogo, nHLabelImageLogo));
		logoImage.setBounds(nPadTop, nPadLeft, nWLabelImageLogo, nHLabelImageLogo);
		logoImage.setPreferredSize(new Dimension(nWLabelImageLogo, nHLabelImageLogo));
		logoImage.setMinimumSize(new Dimension(nWLabelImageLogo, nHLabelImageLogo));
		
		
		logoImage.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {

			}
		});


		// nWTopCrt sums the widths of the logo and the four section panels. The user panel's x
		// coordinate is computed from the total, so it starts after them.
		nWTopCrt += wPanelLogo;

		//---------------------------------------------------------------------------button raport - butonul 1
		int wPanelRaport = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopRaport", "width", "0"), w - nWPadPanelTop*2) - nWPadPanelTop*2;
		// Same sizing rule as the logo panel: resolve against the padded bar, then subtract the
		// bar padding twice.
		int hPanelRaport = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopRaport", "height", "0"), h - nHPadPanelTop*2) - nHPadPanelTop*2;
		
		// Inner padding of the report panel. The button size below is resolved against the panel
		// size minus this padding on both sides.
		int nPadRaportW = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopRaport", "PadH", "0"), wPanelRaport);
		int nPadRaportH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopRaport", "PadV", "0"), hPanelRaport);
				
		//stil buton
		reportButton.applyLabelStyle("TopPanelRaport");
		// dimensionare
		int nWLabelButtonRaport = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelRaport", "width", "0"), wPanelRaport-nPadRaportW*2);
		// The button size is resolved against the panel's inner area. The image size on the next
		// lines is resolved in turn against this button size, so the three levels nest.
		int nHLabelButtonRaport = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelRaport", "height", "0"), hPanelRaport-nPadRaportH*2);
		//dimensionare img
		int nWLabelButtonRaportImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelRaport", "imageWidth", "0"), nWLabelButtonRaport);
		int nHLabelButtonRaportImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelRaport", "imageHeight", "0"), nHLabelButtonRaport);
		// imagePad is cast straight to Integer, so the skin has to store this key as a number
		// rather than as a size string like the other dimensions. A value of another type would
		// raise ClassCastException here.
		reportButton.loadImageWithSize(
				(String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelRaport", "imageFile", ""), 
				nWLabelButtonRaportImg,
				nHLabelButtonRaportImg,
				(Integer) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelRaport", "imagePad", 0));

		// Three image files are read from the skin, one each for the normal, selected and disabled
		// states. These are the keys to change when reskinning this button.
		reportButton.loadImageSet((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelRaport", "imageFileNormal", ""), 
				(String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelRaport", "imageFileSelected", ""), 
				(String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelRaport", "imageFileDisabled", ""));
			
		hAlign = (String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelRaport", "hAlign", "center");
		vAlign = (String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelRaport", "vAlign", "center");
		
		x=0;y=0;
		// The shrink and transparent flags are cast to Boolean, so the skin has to hold boolean
		// values for these keys.
		reportButton.setImageShrink((Boolean)SmartBillPos.propertySkin.getProperty("labelButtonTopPanelRaport", "shrink", Boolean.FALSE));
		reportButton.setBounds(x, y, nWLabelButtonRaport, nHLabelButtonRaport);
		reportButton.setPreferredSize(new Dimension(nWLabelButtonRaport, nHLabelButtonRaport));
		reportButton.setMinimumSize(new Dimension(nWLabelButtonRaport, nHLabelButtonRaport));
		reportButton.setMaximumSize(new Dimension(nWLabelButtonRaport, nHLabelButtonRaport));

		reportButton.setTransparent((Boolean)SmartBillPos.propertySkin.getProperty("labelButtonTopPanelRaport", "transparent", Boolean.FALSE));
		
		// closeInfoDialogs runs on every press, even on a disabled button, and only an enabled
		// button changes section. The cast of e.getComponent() holds because this listener is
		// attached only to a SmartBillPosLabelButton.
		reportButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				mainFrame.closeInfoDialogs();
				if (((SmartBillPosLabelButton) e.getComponent()).isButtonEnabled())
					selectSection("report");
			}
		});
		//----------------------------------------------------------------------------------------------------------------------------------

		nWTopCrt += wPanelRaport;

		//---------------------------------------------------------------------------butonul 2- nomenclatoare
		int wPanelNomenclatoare = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopNomenclatoare", "width", "0"), w - nWPadPanelTop*2) - nWPadPanelTop*2;
		// The nomenclatoare panel is sized by the same rule as the report panel; only the skin
		// keys differ.
		int hPanelNomenclatoare = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopNomenclatoare", "height", "0"), h - nHPadPanelTop*2) - nHPadPanelTop*2;
		
		int nPadNomenclatoareW = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopNomenclatoare", "PadH", "0"), wPanelNomenclatoare);
		int nPadNomenclatoareH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopNomenclatoare", "PadV", "0"), hPanelNomenclatoare);
		
		
		// The label style is applied before any size or image is set, the same order used for the
		// other section buttons.
		nomenclatoareButton.applyLabelStyle("TopPanelNomenclatoare");

		int nWLabelButtonNomenclatoare = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelNomenclatoare", "width", "0"), wPanelNomenclatoare-nPadNomenclatoareW*2);
		int nHLabelButtonNomenclatoare = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelNomenclatoare", "height", "0"), hPanelNomenclatoare-nPadNomenclatoareH*2);
		
		int nWLabelButtonNomenclatoareImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelNomenclatoare", "imageWidth", "0"), nHLabelButtonNomenclatoare);
		int nHLabelButtonNomenclatoareImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelNomenclatoare", "imageHeight", "0"), nHLabelButtonNomenclatoare);
		
		nomenclatoareButton.loadImageWithSize(
				(String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelNomenclatoare", "imageFile", ""), 
				nWLabelButtonNomenclatoareImg, 
				nHLabelButtonNomenclatoareImg,
				(Integer) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelNomenclatoare", "imagePad", 0));

		nomenclatoareButton.loadImageSet((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelNomenclatoare", "imageFileNormal", ""), 
				(String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelNomenclatoare", "imageFileSelected", ""), 
				(String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelNomenclatoare", "imageFileDisabled", ""));
		
		nomenclatoareButton.setTransparent((Boolean)SmartBillPos.propertySkin.getProperty("labelButtonTopPanelNomenclatoare", "transparent", Boolean.FALSE));
		nomenclatoareButton.setImageShrink((Boolean)SmartBillPos.propertySkin.getProperty("labelButtonTopPanelNomenclatoare", "shrink", Boolean.FALSE));
	
		hAlign = (String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelNomenclatoare", "hAlign", "center");
		vAlign = (String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelNomenclatoare", "vAlign", "center");
					
		x=0;y=0;
		nomenclatoareButton.setBounds(x, y, nWLabelButtonNomenclatoare, nHLabelButtonNomenclatoare);
		nomenclatoareButton.setPreferredSize(new Dimension(nWLabelButtonNomenclatoare, nHLabelButtonNomenclatoare));
		nomenclatoareButton.setMinimumSize(new Dimension(nWLabelButtonNomenclatoare, nHLabelButtonNomenclatoare));
		nomenclatoareButton.setMaximumSize(new Dimension(nWLabelButtonNomenclatoare, nHLabelButtonNomenclatoare));


		// Same press handling as the report button, switching to the nomenclatoare section.
		nomenclatoareButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				mainFrame.closeInfoDialogs();
				if (((SmartBillPosLabelButton) e.getComponent()).isButtonEnabled())
					selectSection("nomenclatoare");
			}
		});
		//----------------------------------------------------------------------------------------------------------------------------------

		nWTopCrt += wPanelNomenclatoare;

		//---------------------------------------------------------------------------butonul 3 vanzari
		int wPanelVanzari = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopVanzari", "width", "0"), w - nWPadPanelTop*2) - nWPadPanelTop*2;
		int hPanelVanzari = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopVanzari", "height", "0"), h - nHPadPanelTop*2) - nHPadPanelTop*2;
	
		int nPadVanzariW = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopVanzari", "PadH", "0"), wPanelVanzari);
		int nPadVanzariH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopVanzari", "PadV", "0"), hPanelVanzari);
	
		// The sales button follows the same sizing chain: panel size, then panel padding, then
		// button size, then image size.
		salesButton.applyLabelStyle("TopPanelVanzari");

		int nWLabelButtonVanzari = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVanzari", "width", "0"), wPanelVanzari-nPadVanzariW*2);
		int nHLabelButtonVanzari = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVanzari", "height", "0"), hPanelVanzari-nPadVanzariH*2);
		
		int nWLabelButtonVanzariImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVanzari", "imageWidth", "0"), nWLabelButtonVanzari);
		int nHLabelButtonVanzariImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVanzari", "imageHeight", "0"), nHLabelButtonVanzari);

		salesButton.setTransparent((Boolean)SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVanzari", "transparent", Boolean.FALSE));
		salesButton.setImageShrink((Boolean)SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVanzari", "shrink", Boolean.FALSE));
		
		salesButton.loadImageWithSize(
				(String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVanzari", "imageFile", ""), 
				nWLabelButtonVanzariImg,
				nHLabelButtonVanzariImg,
				(Integer) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVanzari", "imagePad", 0));
		salesButton.loadImageSet((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVanzari", "imageFileNormal", ""), 
				(String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVanzari", "imageFileSelected", ""), 
				(String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVanzari", "imageFileDisabled", ""));
	
		hAlign = (String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVanzari", "hAlign", "center");
		vAlign = (String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVanzari", "vAlign", "center");
					
		// x and y are still 0 from the reset before the nomenclatoare button, so this button also
		// starts at the origin until GridLayout positions it.
		salesButton.setBounds(x, y, nWLabelButtonVanzari, nHLabelButtonVanzari);
		salesButton.setPreferredSize(new Dimension(nWLabelButtonVanzari, nHLabelButtonVanzari));
		salesButton.setMinimumSize(new Dimension(nWLabelButtonVanzari, nHLabelButtonVanzari));
		salesButton.setMaximumSize(new Dimension(nWLabelButtonVanzari, nHLabelButtonVanzari));

		// Switches to the sales section, the section that initPanel marks as selected at its end.
		salesButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				mainFrame.closeInfoDialogs();
				if (((SmartBillPosLabelButton) e.getComponent()).isButtonEnabled())
					selectSection("vanzari");
			}
		});
		//----------------------------------------------------------------------------------------------------------------------------------
		
		nWTopCrt += wPanelVanzari;

		//---------------------------------------------------------------------------buton 4 configurari
		int wPanelConfigurari = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopConfigurari", "width", "0"), w - nWPadPanelTop*2) - nWPadPanelTop*2;
		int hPanelConfigurari = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopConfigurari", "height", "0"), h - nHPadPanelTop*2) - nHPadPanelTop*2;
		
		int nPadConfigurariW = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopConfigurari", "PadH", "0"), wPanelConfigurari);
		int nPadConfigurariH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopConfigurari", "PadV", "0"), hPanelConfigurari);
		
		// The settings button reads its style, sizes and images from the TopPanelConfigurari keys.
		settingsButton.applyLabelStyle("TopPanelConfigurari");
		
		int nWLabelButtonConfigurari = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelConfigurari", "width", "0"), wPanelConfigurari-nPadConfigurariW*2);
		int nHLabelButtonConfigurari = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelConfigurari", "height", "0"), hPanelConfigurari-nPadConfigurariH*2);
		
		int nWLabelButtonConfigurariImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelConfigurari", "imageWidth", "0"), nWLabelButtonConfigurari);
		int nHLabelButtonConfigurariImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelConfigurari", "imageHeight", "0"), nHLabelButtonConfigurari);

		settingsButton.loadImageWithSize(
				(String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelConfigurari", "imageFile", ""), 
				nWLabelButtonConfigurariImg,
				nHLabelButtonConfigurariImg,
				(Integer) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelConfigurari", "imagePad", 0));
		
		settingsButton.loadImageSet((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelConfigurari", "imageFileNormal", ""), 
				(String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelConfigurari", "imageFileSelected", ""), 
				(String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelConfigurari", "imageFileDisabled", ""));
		
		settingsButton.setTransparent((Boolean)SmartBillPos.propertySkin.getProperty("labelButtonTopPanelConfigurari", "transparent", Boolean.FALSE));
		settingsButton.setImageShrink((Boolean)SmartBillPos.propertySkin.getProperty("labelButtonTopPanelConfigurari", "shrink", Boolean.FALSE));
		
		// Switches to the configuration section. In selectSection, that branch also refreshes the
		// configuration screen.
		settingsButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				mainFrame.closeInfoDialogs();
				if (((SmartBillPosLabelButton) e.getComponent()).isButtonEnabled())
					selectSection("configurare");
			}
		});
				
		hAlign = (String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelConfigurari", "hAlign", "center");
		vAlign = (String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelConfigurari", "vAlign", "center");
					
		settingsButton.setBounds(x, y, nWLabelButtonConfigurari, nHLabelButtonConfigurari);
		settingsButton.setPreferredSize(new Dimension(nWLabelButtonConfigurari, nHLabelButtonConfigurari));
		settingsButton.setMinimumSize(new Dimension(nWLabelButtonConfigurari, nHLabelButtonConfigurari));
		settingsButton.setMaximumSize(new Dimension(nWLabelButtonConfigurari, nHLabelButtonConfigurari));

		settingsButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				mainFrame.closeInfoDialogs();
				if (((SmartBillPosLabelButton) e.getComponent()).isButtonEnabled()) {
					mainFrame.setCurrentTip("configurare");
				}
				
			}
		});
		//----------------------------------------------------------------------------------------------------------------------------------

		nWTopCrt += wPanelConfigurari;

		//---------------------------------------------------------------------------user
		boolean bEnableUserSwitch = (Boolean) SmartBillPos.propertyConfig.getProperty("userSwitch", "enabled", false);
		// Feature switches come from propertyConfig and not from the skin. They decide whether the
		// switch and lock buttons are added, and whether the lock width advances the x cursor.
		boolean bEnableUserLock = (Boolean) SmartBillPos.propertyConfig.getProperty(
				"userLock", "enabled", false);
		// x cursor inside userPanel. Each user control is placed at the cursor's current value,
		// and the cursor then advances by that control's width.
		int wUserCrt = 0 ;
		
		
		//stil panel
		int wPanelUser = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopUser", "width", "0"), w);
		// Unlike the section panels, the user panel is resolved against the full bar size, without
		// first subtracting the bar padding.
		int hPanelUser = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopUser", "height", "0"), h);
		
		int nPadUserW = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopUser", "PadH", "0"), wPanelUser);
		int nPadUserH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopUser", "PadV", "0"), hPanelUser);
		leftSize = new Dimension(nPadUserW, nPadUserH);
	
		
		userPanel.setRounded((Boolean) SmartBillPos.propertySkin.getProperty("panelTopUser", "rounded", Boolean.FALSE));
		
		// userPanel takes its transparency and colour from panelTopUserControls, while
		// userInfoPanel reads panelTopUser, so the outer and inner user panels can be styled
		// apart.
		userPanel.setIsTransparent((Boolean) SmartBillPos.propertySkin.getProperty("panelTopUserControls", "transparent", Boolean.FALSE));
		userPanel.setPreferredSize(new Dimension(wPanelUser, hPanelUser));
		userPanel.setSize(wPanelUser, hPanelUser);
		userPanel.setBackground((Color) SmartBillPos.propertySkin.getProperty("panelTopUserControls", "color", Color.LIGHT_GRAY));
		//obtin arcele rotunjite
		userPanel.setArcs("panelTopUser");
		
		// Places the panel after the section panels and centres it vertically. For h 80, height 60
		// and PadV 5, the inner height is 50 and y is 40 - 25 = 15. Because mainPanel uses
		// GridBagLayout, these bounds hold only until mainPanel is laid out.
		userPanel.setBounds( 
				nWTopCrt + nWPadPanelTop + nPadUserW,
				h / 2 - (hPanelUser - nPadUserH * 2) / 2,
				wPanelUser - nPadUserW*2,
				hPanelUser - nPadUserH * 2);
				
		//reducem pentru a sti suprafata userPanel in care sa asezam elem
		wPanelUser -= nPadUserW*2;
		// From here on, wPanelUser and hPanelUser mean the inner area, and every user control
		// below is resolved against it.
		hPanelUser -= nPadUserH*2;
		
		//img de pe card
		int nWLabelImageUser = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopUserImage", "width", "0"), wPanelUser);
		int nHLabelImageUser = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopUserImage", "height", "0"), hPanelUser);
		// The image width, image height and padding are each resolved against the inner height.
		int wImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopUserImage", "imageWidth", "0"), hPanelUser);
		int hImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopUserImage", "imageHeight", "0"), hPanelUser);
		int pImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopUserImage", "padding", "0"), hPanelUser);
		//padarea img
		int nPadTopUser = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopUserImage", "padTop", "0"), hPanelUser);
		// Left and right paddings are resolved against the inner width, and top and bottom against
		// the inner height.
		int nPadLeftUser = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopUserImage", "padLeft", "0"), wPanelUser);
		int nPadBottomUser = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopUserImage", "padBottom", "0"), hPanelUser);
		int nPadRightUser = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopUserImage", "padRight", "0"), wPanelUser);
				
		userImage.setEnabled((Boolean) SmartBillPos.propertySkin.getProperty("panelTopUserImage", "enabled", Boolean.TRUE));
		
		userImage.loadImageWithSize(
				(String) SmartBillPos.propertySkin.getProperty("panelTopUserImage", "imageFile", ""), wImg, hImg, pImg);
		// userInfoPanel has a null layout, so these bounds are the image's real position: the left
		// padding as x and the top padding as y.
		userImage.setBounds(nPadLeftUser, nPadTopUser, nWLabelImageUser, nHLabelImageUser);
		userImage.setPreferredSize(new Dimension(nWLabelImageUser, nHLabelImageUser));
		userImage.setMinimumSize(new Dimension(nWLabelImageUser, nHLabelImageUser));
		userImage.setTransparent((Boolean) SmartBillPos.propertySkin.getProperty("panelTopUserImage", "transparent", Boolean.FALSE));
		userImage.setPadding(nPadTopUser, nPadLeftUser, nPadBottomUser, nPadRightUser);
		
		userImage.setImageShrink((Boolean) SmartBillPos.propertySkin.getProperty("panelTopUserImage", "shrink", Boolean.FALSE));
		
		userImage.setMaximumSize(new Dimension(nWLabelImageUser, nHLabelImageUser));

		// The cursor now equals the image width, which is where the combo starts.
		wUserCrt += nWLabelImageUser;
		
		//--- combo box date user
		userCombo = new SmartBillPosComboText(
				(String) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "style", "Default"),
				(Boolean) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "buttonDropDownShow", true),
				(Integer) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "fontSize", 10),
				(String) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "fontFamily", "Arial"),
				(Boolean) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "fontBold", false),
				(Color) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "fontColor", Color.black));
		
		// A non-focusable combo does not take keyboard focus when clicked. The switch button opens
		// its popup through togglePopup.
		userCombo.setFocusable(false);
		
		// Autocomplete and the popup colours and fonts come from the skin. The popup colours are
		// cast to Color, so the skin has to store Color values for those keys.
		userCombo.setAutocomplete((Boolean) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "popupAutocomplete", true));
	
		userCombo.setPopupStyle(  
				(Integer) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "fontPopupSize", 10),
				(String) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "fontPopupFamily", "Arial"),
				(Boolean) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "fontPopupBold", false),
				(Color) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "fontPopupColor", Color.black),
				(Color) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "fontPopupColorMark", Color.black),
				(Color) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "fontPopupColorSelected", Color.black),
				(Color) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "colorPopupNormal", Color.WHITE),
				(Color) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "colorPopupSelected", Color.GRAY));

		// Items are read as one semicolon-separated skin string. String.split drops trailing empty
		// pieces, so "A;B;" gives two items, and an empty value still yields one piece.
		String strItems = (String) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "items", "");
		
		String[] strItem = strItems.split(";");
		for (String str : strItem ) {
			// Appending at index getItemCount keeps the items in the order the skin lists them.
			userCombo.insertItemAt(str, userCombo.getItemCount());
		}

		userCombo.setIsPopupAutoExpand((Boolean) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "popupAutoExpand", false));
		userCombo.setTableAutocomplete((String) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "tableAutocomplete", "Arial"));	
		
		
		int nWCombo = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "width", "0"), wPanelUser);
		// The combo size is resolved against the inner user area.
		int nHCombo = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "height", "0"), hPanelUser);
		
		userCombo.addKeyListener(new KeyAdapter() {
		    public void keyReleased(KeyEvent e) {
		    	if (e.getKeyCode() == KeyEvent.VK_ENTER ) {
		    		
		    		
		    	}
		    }
		});
		
	
		
		// setSize and then setBounds both apply the same size. Under userInfoPanel's null layout,
		// setBounds is what finally places the combo.
		userCombo.setSize(new Dimension(nWCombo, nHCombo));
		
		// Placed at the cursor, right after the image, at the top of userInfoPanel with y 0.
		userCombo.setBounds(wUserCrt, 0, nWCombo, nHCombo);

		userCombo.setPreferredSize(new Dimension(nWCombo, nHCombo));
		userCombo.setMinimumSize(new Dimension(nWCombo, nHCombo));
		userCombo.setMaximumSize(new Dimension(nWCombo, nHCombo));
	
		// The combo background, corner rounding and border come from the panelTopUserCombo keys.
		// The test-colour block later can override the background.
		userCombo.setBackground((Color)SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "color", Color.black));
		userCombo.setRoundCorners(
				(Boolean) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "rounded", false),
				(Boolean) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "roundedLeft", false),
				(Boolean) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "roundedRight", false));
		userCombo.setBorderWithColor((Boolean) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "border", false),
				(Color) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "borderColor", Color.BLACK));
		// Text margins are passed in top, left, bottom, right order, each cast directly to
		// Integer.
		userCombo.setTextMargins(
				(Integer) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "fontPadT", 0),
				(Integer) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "fontPadL", 0),
				(Integer) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "fontPadB", 0),
				(Integer) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "fontPadR", 0));
		//tooltip
		userCombo.setToolTipText((String) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "fontTooltip", ""));	

		userCombo.setLengthChars((Integer) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "textTextMaxChars", 0));
		
		// All numeric-rule values are cast directly, so these skin keys have to hold Boolean and
		// Integer values and not size strings.
		userCombo.setNumericRules(
				(Boolean) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "textNumericOnly", true),
				(Boolean) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "textNumericUnsigned", true),
				(Boolean) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "textNumericDecimals", true),
				(Integer) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "textNumericDecimalsNo", 0),
				(Boolean) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "textNumericLimitMin", false),
				(Integer) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "textNumericMin", 0),
				(Boolean) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "textNumericLimitMax", false),
				(Integer) SmartBillPos.propertySkin.getProperty("panelTopUserCombo", "textNumericMax", 0));
	
		
		
		// Selects the first item. It exists because the split above always yields at least one
		// piece, even for an empty items value.
		userCombo.setSelectedIndex(0);
		
		
		userInfoPanel.setRounded((Boolean) SmartBillPos.propertySkin.getProperty("panelTopUser", "rounded", Boolean.FALSE));
		
		userInfoPanel.setIsTransparent( (Boolean) SmartBillPos.propertySkin.getProperty("panelTopUser", "transparent", Boolean.FALSE));		
		userInfoPanel.setPreferredSize(new Dimension(wPanelUser, hPanelUser));
		userInfoPanel.setSize(wPanelUser, hPanelUser);
		userInfoPanel.setBackground((Color) SmartBillPos.propertySkin.getProperty("panelTopUser", "color", Color.LIGHT_GRAY));		

		userInfoPanel.setArcs("panelTopUser");

		// The width covers the image plus the combo plus the user panel's horizontal padding on
		// each side. The height subtracts the vertical padding twice more from the already reduced
		// inner height: with an outer height of 60 and PadV 5 it ends at 60 - 10 - 10 = 40.
		userInfoPanel.setBounds(0, 0, nWCombo + nWLabelImageUser + leftSize.width*2, hPanelUser-nPadUserH*2);

		
		
		// The cursor now sits after the combo, which is where the switch button goes.
		wUserCrt += nWCombo;
		
		
		
		
		//---------------------------------------------------------------------------swith user
		// dimensionam
		int nWLabelButtonSwitch = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelUserSwitch", "width", "0"), wPanelUser);
		// The switch button size is resolved against the inner user area, and its image size
		// against the inner height.
		int nHLabelButtonSwitch = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelUserSwitch", "height", "0"), hPanelUser);
		int nWLabelButtonSwitchImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelUserSwitch", "imageWidth", "0"), hPanelUser);
		int nHLabelButtonSwitchImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelUserSwitch", "imageHeight", "0"), hPanelUser);
		
		userSwitchButton.applyLabelStyle("TopPanelUserSwitch");
		// This button reads its padding from the imagePadding key, while the section buttons use
		// imagePad.
		userSwitchButton.loadImageWithSize(
				(String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelUserSwitch", "imageFile", ""),
				nWLabelButtonSwitchImg, 
				nHLabelButtonSwitchImg,
				(Integer) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelUserSwitch", "imagePadding", 0));
		userSwitchButton.loadImageSet(
				(String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelUserSwitch", "imageFileNormal", ""), 
				(String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelUserSwitch", "imageFileSelected", ""), 
				(String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelUserSwitch", "imageFileDisabled", ""));
		
		// The x coordinate is in userPanel's space. The cursor was built from the widths of the
		// image and combo, which sit inside userInfoPanel at userPanel's origin.
		userSwitchButton.setBounds(wUserCrt, 0, nWLabelButtonSwitch, nHLabelButtonSwitch);
		userSwitchButton.setPreferredSize(new Dimension(nWLabelButtonSwitch, nHLabelButtonSwitch));
		userSwitchButton.setMinimumSize(new Dimension(nWLabelButtonSwitch, nHLabelButtonSwitch));
		userSwitchButton.setMaximumSize(new Dimension(nWLabelButtonSwitch, nHLabelButtonSwitch));

		userSwitchButton.setTransparent((Boolean) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelUserSwitch", "transparent", Boolean.FALSE));

		// On an enabled press, opens the combo popup. The userCombo field is read at press time,
		// so the call reaches the combo created in initPanel.
		userSwitchButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				mainFrame.closeInfoDialogs();
				if (((SmartBillPosLabelButton) e.getComponent()).isButtonEnabled())
					userCombo.togglePopup(true);
			}
		});

		// The cursor advances by the switch width whether or not userSwitch is enabled. When the
		// button is not added, that horizontal slot stays empty.
		wUserCrt += nWLabelButtonSwitch;		
		
		//---------------------------------------------------------------------------buton lock user
		userLockButton.applyLabelStyle("TopPanelUserLock");

		int nWLabelButtonLock = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelUserLock", "width", "0"), wPanelUser);
		// The lock button's width and height are resolved against the inner user area; they also
		// size the info button further down.
		int nHLabelButtonLock = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelUserLock", "height", "0"), hPanelUser);

		int nWLabelButtonLockImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelUserLock", "imageWidth", "0"), hPanelUser);
		int nHLabelButtonLockImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelUserLock", "imageHeight", "0"), hPanelUser);
		
		userLockButton.setTransparent((Boolean) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelUserLock", "transparent", Boolean.FALSE));
		userLockButton.setImageShrink((Boolean)SmartBillPos.propertySkin.getProperty("labelButtonTopPanelUserLock", "shrink", Boolean.FALSE));
		
		userLockButton.loadImageWithSize(
				(String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelUserLock", "imageFile", ""), 
				nWLabelButtonLockImg, 
				nHLabelButtonLockImg,
				(Integer) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelUserLock", "imagePadding", 0));

		// Normal, selected and disabled image files for the lock button, read from the skin.
		userLockButton.loadImageSet(
				(String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelUserLock", "imageFileNormal", ""), 
				(String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelUserLock", "imageFileSelected", ""), 
				(String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelUserLock", "imageFileDisabled", ""));

		// Placed at the cursor after the switch slot, at the top of userPanel.
		userLockButton.setBounds(wUserCrt, 0, nWLabelButtonLock, nHLabelButtonLock);
		userLockButton.setPreferredSize(new Dimension(nWLabelButtonLock, nHLabelButtonLock));
		userLockButton.setMinimumSize(new Dimension(nWLabelButtonLock, nHLabelButtonLock));
		userLockButton.setMaximumSize(new Dimension(nWLabelButtonLock, nHLabelButtonLock));
		
		// Closes info dialogs and builds a period dialog titled from the resource bundle, with the
		// current date as both dates. This listener does not check isButtonEnabled.
		userLockButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				mainFrame.closeInfoDialogs();
				
				SmartBillPosDialogPerioada dlg = new SmartBillPosDialogPerioada(
						mainFrame,
						SmartBillPos.resourceBundle.getString("SMBP.alege_perioada"), 
						SmartBillPos.resourceBundle.getString("SMBP.aplica_perioada"), 
						SmartBillPos.resourceBundle.getString("SMBP.button_inchide"), 
						new Date(), new Date());
						
				
			}
		});		
		
		// The lock width counts toward the cursor only when the lock button is actually added to
		// userPanel.
		if (bEnableUserLock) 
			wUserCrt += nWLabelButtonLock;

		//---------------------------------------------------------------------------buton info despre noi
		infoButton.applyLabelStyle("TopPanelInfo");
		
		nWLabelButtonConfigurari = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelInfo", "width", "0"), wPanelUser);
		nHLabelButtonConfigurari = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelInfo", "height", "0"), hPanelUser);
		
		//incarcare imagine
		nWLabelButtonConfigurariImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelInfo", "imageWidth", "0"), hPanelUser);
		nHLabelButtonConfigurariImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelInfo", "imageHeight", "0"), hPanelUser);

		// The info button's transparency and shrink flags come from its own
		// labelButtonTopPanelInfo keys.
		infoButton.setTransparent((Boolean)SmartBillPos.propertySkin.getProperty("labelButtonTopPanelInfo", "transparent", Boolean.FALSE));
		infoButton.setImageShrink((Boolean)SmartBillPos.propertySkin.getProperty("labelButtonTopPanelInfo", "shrink", Boolean.FALSE));

		// imagini
		infoButton.loadImageWithSize(
				(String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelInfo", "imageFile", ""), 
				nWLabelButtonLockImg, 
				nHLabelButtonLockImg,
				(Integer) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelInfo", "imagePadding", 0));

		// Normal, selected and disabled image files for the info button, read from the skin.
		infoButton.loadImageSet((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelInfo", "imageFileNormal", ""), 
				(String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelInfo", "imageFileSelected", ""),
				(String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelInfo", "imageFileDisabled", ""));
	
		
		// The info button's bounds and its preferred, minimum and maximum sizes use the lock
		// button's width and height, computed above.
		infoButton.setBounds(wUserCrt, 0, nWLabelButtonLock, nHLabelButtonLock);
		
		infoButton.setPreferredSize(new Dimension(nWLabelButtonLock, nHLabelButtonLock));
		infoButton.setMinimumSize(new Dimension(nWLabelButtonLock, nHLabelButtonLock));
		infoButton.setMaximumSize(new Dimension(nWLabelButtonLock, nHLabelButtonLock));
		
		// listener - handlerul 
		infoButton.addMouseListener(new MouseAdapter() {
			// Every press acts, without an enabled check, and reaches selectSection with info
			// through the frame's top-panel accessor.
			public void mousePressed(MouseEvent e) {
				mainFrame.closeInfoDialogs();
				
				mainFrame.getSmartBillPosTop().selectSection("info");
			}
		});		
		
		// The cursor advances by the lock width again, so the quit button follows the info button.
		wUserCrt += nWLabelButtonLock;		

		//---------------------------------------------------------------------------buton iesire
		quitButton.applyLabelStyle("TopPanelQuit");
		
		quitButton.setImageShrink((Boolean)SmartBillPos.propertySkin.getProperty("labelButtonTopPanelQuit", "shrink", Boolean.FALSE));
		quitButton.setTransparent((Boolean)SmartBillPos.propertySkin.getProperty("labelButtonTopPanelQuit", "transparent", Boolean.FALSE));
		
		
		// The quit button size is resolved against the inner user area, and its image against the
		// inner height.
		int nWLabelButtonQuit = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelQuit", "width", "0"), wPanelUser);
		int nHLabelButtonQuit = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelQuit", "height", "0"), hPanelUser);
		
		int nWLabelButtonQuitImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelQuit", "imageWidth", "0"), hPanelUser);
		int nHLabelButtonQuitImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelQuit", "imageHeight", "0"), hPanelUser);

		
		// The quit button's image is loaded at the resolved image size, with its padding taken
		// from imagePadding.
		quitButton.loadImageWithSize(
				(String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelQuit", "imageFile", ""), 
				nWLabelButtonQuitImg, 
				nHLabelButtonQuitImg,
				(Integer) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelQuit", "imagePadding", 0));
		
		quitButton.loadImageSet((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelQuit", "imageFileNormal", ""), 
				(String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelQuit", "imageFileSelected", ""), 
				(String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelQuit", "imageFileDisabled", ""));
		
		// Placed at the advanced cursor, the last of the user controls from left to right.
		quitButton.setBounds(wUserCrt, 0, nWLabelButtonQuit, nHLabelButtonQuit);
		quitButton.setPreferredSize(new Dimension(nWLabelButtonQuit, nHLabelButtonQuit));		
		quitButton.setMinimumSize(new Dimension(nWLabelButtonQuit, nHLabelButtonQuit));
		quitButton.setMaximumSize(new Dimension(nWLabelButtonQuit, nHLabelButtonQuit));
		quitButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				mainFrame.closeInfoDialogs();
		    	// The window is found from the pressed component and cast to
		    	// SmartBillPosMainFrame, so this bar has to live inside that frame type or the
		    	// cast fails.
		    	Window w = SwingUtilities.windowForComponent(e.getComponent());
				// When getUnfinalizedBon on the sales screen returns true, an ERROR-type
				// confirmation is shown, and the application exits only on answer 1.
				if (((SmartBillPosMainFrame)w).getSmartBillPosMain().getSmartBillBonVanzare().getUnfinalizedBon()) {
					SmartBillPosDialogConfirm dlg = new SmartBillPosDialogConfirm(SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.ERROR,
							(SmartBillPosMainFrame) w,
							SmartBillPos.resourceBundle.getString("SMBP.confirm_title_exit"), 
							SmartBillPos.resourceBundle.getString("SMBP.confirm_text_bonuri_err_exit"), 
							SmartBillPos.resourceBundle.getString("SMBP.button_ok"),
							SmartBillPos.resourceBundle.getString("SMBP.button_no"));
	    			// getAnswer is read right after the dialog is constructed. Answer 1 ends the
	    			// JVM with status 0, and any other answer leaves the application running.
	    			if (dlg.getAnswer() == 1) {
	    				Runtime.getRuntime().exit(0);
	    			}
				} else if ((Boolean) SmartBillPos.propertyConfig.getProperty("confirm", "exit", false)) {
					// With no unfinalized state, confirm/exit in the config decides whether a
					// NORMAL confirmation is asked first. When it is false, the else branch exits
					// immediately with status 0.
					SmartBillPosDialogConfirm dlg = new SmartBillPosDialogConfirm(
							SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.NORMAL,
							(SmartBillPosMainFrame) w,
							SmartBillPos.resourceBundle.getString("SMBP.confirm_title_exit"), 
							SmartBillPos.resourceBundle.getString("SMBP.confirm_text_exit"), 
							SmartBillPos.resourceBundle.getString("SMBP.button_ok"),
							SmartBillPos.resourceBundle.getString("SMBP.button_no"));
	    			if (dlg.getAnswer() == 1) {
	    				Runtime.getRuntime().exit(0);
	    			}
				}
				else
					Runtime.getRuntime().exit(0);
			}
		});		
		
		
		//-------------------------------------------------------
		versionLabel = new SmartBillPosLabel(
				(Integer) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVersion", "fontSize", 10),
				(String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVersion", "fontFamily", "Arial"),
				(Boolean) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVersion", "fontBold", false),
				(Color) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVersion", "fontColorNormal", Color.BLACK),
				(Boolean) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVersion", "fontAutoFit", false),
				(Boolean) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVersion", "fontAutoSize", false),
				(String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVersion", "fontHAlign", "center"),
				(String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVersion", "fontVAlign", "center"));
		
		versionLabel.setIsTransparent((Boolean) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVersion", "transparent", false));
		
		// The version label size is resolved against the full bar width and height.
		int nWLabelButtonVersion = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVersion", "width", "0"), w);
		int nHLabelButtonVersion = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVersion", "height", "0"), h);
		
		int nWLabelButtonVersionImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVersion", "imageWidth", "0"), h);
		int nHLabelButtonVersionImg = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVersion", "imageHeight", "0"), h);

		
		// The appended version value is read from the skin properties, not from propertyConfig.
		versionLabel.setText("Smart Bill POS  v 0.9.0   -   " + SmartBillPos.propertySkin.getProperty("app", "version", "0"));
		
		
		// Right-aligned at x = w - width: for w 1024 and width 200, x is 824. GridBagLayout
		// replaces these bounds once mainPanel is laid out.
		versionLabel.setBounds(w - nWLabelButtonVersion, 0, nWLabelButtonVersion, nHLabelButtonVersion);
		versionLabel.setPreferredSize(new Dimension(nWLabelButtonVersion, nHLabelButtonVersion));		
		versionLabel.setMinimumSize(new Dimension(nWLabelButtonVersion, nHLabelButtonVersion));
		versionLabel.setMaximumSize(new Dimension(nWLabelButtonVersion, nHLabelButtonVersion));

		versionLabel.setEnabled(false);
		
		
		versionLabel.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				mainFrame.closeInfoDialogs();
			}
		});		

		
		//fundal provizoriu :)
		mainPanel.setBackground((Color) SmartBillPos.propertySkin.getProperty("panelTopLogo", "color", Color.LIGHT_GRAY));
		// The buttons strip shares the logo panel colour with mainPanel, so the two blend unless
		// test colours are on.
		buttonsPanel.setBackground((Color) SmartBillPos.propertySkin.getProperty("panelTopLogo", "color", Color.LIGHT_GRAY));
	
		// Label showing the screen resolution as width x height. It is added to mainPanel only
		// when testPanelResolution is set.
		SmartBillPosLabel paneTestRezolutie = new SmartBillPosLabel();
		paneTestRezolutie.setText(screenSize.width + " x " + screenSize.height);
		paneTestRezolutie.setFont(new Font( (String) SmartBillPos.propertySkin.getProperty(
				"panelTopUserCombo", 
				"fontPopupFamily", 
				"Arial"), Font.BOLD, 22));
		// The label's font family is taken from the combo's popup font key, in bold at size 22.
		paneTestRezolutie.setRounded(true);
		

		
		//################# teste culori
		if (SmartBillPos.propertySkin.testPanel) {
			// testPanel paints each container in a distinct colour to show its bounds. It runs
			// after the skin colours are set, so these colours replace them.
			this.setBackground(Color.RED);

			backgroundPanel.setBackground(Color.yellow);
			backgroundPanel.setOpaque(true);		

			// 1
			buttonsPanel.setBackground(Color.orange);
			buttonsPanel.setOpaque(true);
			
			//2 extra panel
			extraPanel.setBackground(Color.blue);
			extraPanel.setOpaque(true);
			
			//3 included panel
			extraPanelGreen.setBackground(Color.green);
			extraPanelGreen.setOpaque(true);
			
			//4 magenta
			extraPanelMagenta.setBackground(Color.MAGENTA);
			extraPanelMagenta.setOpaque(true);
			
			
			mainPanel.setBackground(Color.blue);
			
			logoImage.setBackground(Color.MAGENTA);
			
			// setOpaque(true) makes the test colour actually fill the combo's area.
			userCombo.setBackground(Color.MAGENTA);
			userCombo.setOpaque(true);

			userPanel.setBackground(Color.GREEN);			
			userInfoPanel.setBackground(Color.RED);
			
		}
		
		//facem layout pe panelul principal
		this.setLayout(new GridBagLayout());
		

		//pune-i layout lui null si fa componentele cu dimensiuni !
		userPanel.setLayout(null);
		// With null layouts, the setBounds calls above are the real positions of the user controls
		// inside userPanel and userInfoPanel.
		userInfoPanel.setLayout(null);


		// The image is added before the combo, which puts it higher in Swing's z-order where the
		// two overlap.
		userInfoPanel.add(userImage);
		userInfoPanel.add(userCombo);

		if (bEnableUserSwitch) {
			// Added only when enabled; the cursor space for it was reserved either way.
			userPanel.add(userSwitchButton);
		} 
			
		if (bEnableUserLock) {
			userPanel.add(userLockButton);
		} 
		
		
		// Added after the switch and lock buttons, so it sits lower in Swing's z-order: where they
		// overlap, those buttons are painted over it.
		userPanel.add(userInfoPanel);
		
		userPanel.add(infoButton);
		
		// Quit is the last child added, so it is lowest in userPanel's z-order.
		userPanel.add(quitButton);
		
		//-----------------
		
		//panou final logo, combo select pt panou area editare, buton iesire + vers
		mainPanel.setLayout(new GridBagLayout());

		
		//add buttons to button panel
		buttonsPanel.setLayout(new GridLayout());
		
	
		//gridBag pentru logo

		GridBagConstraints c = new GridBagConstraints();
		
		// When testPanelResolution is set, every mainPanel component after the logo moves one
		// column to the right, leaving room for the resolution label.
		int gridx = (SmartBillPos.propertySkin.testPanelResolution ? 1 : 0);

		// c is reused for every add. GridBagLayout copies the constraints on each add, but fields
		// that are not reassigned carry over to the next component.
		c = new GridBagConstraints();
		// Grid position, weights, anchor and fill all come from the skin as Integer or Double
		// values, so the skin holds the numeric GridBagConstraints constants.
		c.gridx = (Integer) SmartBillPos.propertySkin.getProperty("panelTopLogoImage", "gridBagConstraintsGridx", 0);
		c.gridy = (Integer) SmartBillPos.propertySkin.getProperty("panelTopLogoImage", "gridBagConstraintsGridy", 0);
		c.weightx = (Double) SmartBillPos.propertySkin.getProperty("panelTopLogoImage", "gridBagConstraintsWeightx", 0.0);
		c.weighty = (Double) SmartBillPos.propertySkin.getProperty("panelTopLogoImage", "gridBagConstraintsWeighty", 0.0);
		c.anchor = (Integer) SmartBillPos.propertySkin.getProperty("panelTopLogoImage", "gridBagConstraintsAnchor", 0);
		c.fill = (Integer) SmartBillPos.propertySkin.getProperty("panelTopLogoImage", "gridBagConstraintsFill", 0);
		
		// padarea pentru logo
		c.insets = new Insets(nPadTop, nPadLeft, nPadBottom, nPadRight);
		
	
		
		mainPanel.add(logoImage, c);
		
		if (SmartBillPos.propertySkin.testPanelResolution) {
			// The resolution label goes one column after the logo and keeps the logo's gridy,
			// weighty, anchor and insets from c.
			c.gridx = (Integer) SmartBillPos.propertySkin.getProperty("panelTopLogoImage", "gridBagConstraintsGridx", 0) + 1;

			c.fill = GridBagConstraints.EAST;
			c.weightx = 0.2;
			mainPanel.add(paneTestRezolutie, c);
		}
	
		
		// Added in report, nomenclatoare, sales, settings order, which is their left-to-right
		// order in the GridLayout row.
		buttonsPanel.add(reportButton);
		buttonsPanel.add(nomenclatoareButton);
		buttonsPanel.add(salesButton);
		buttonsPanel.add(settingsButton);
		
		


		c.gridx = gridx + (Integer) SmartBillPos.propertySkin.getProperty("panelTopLogo", "gridBagConstraintsGridx", 0);
		c.gridy = (Integer) SmartBillPos.propertySkin.getProperty("panelTopLogo", "gridBagConstraintsGridy", 0);
		c.weightx = (Double) SmartBillPos.propertySkin.getProperty("panelTopLogo", "gridBagConstraintsWeightx", 0.0);
		c.weighty = (Double) SmartBillPos.propertySkin.getProperty("panelTopLogo", "gridBagConstraintsWeighty", 0.0);
		c.anchor = (Integer) SmartBillPos.propertySkin.getProperty("panelTopLogo", "gridBagConstraintsAnchor", 0);
		c.fill = (Integer) SmartBillPos.propertySkin.getProperty("panelTopLogo", "gridBagConstraintsFill", 0);
		// Insets are reset so the logo padding does not carry over to the buttons strip.
		c.insets = new Insets(0, 0, 0, 0);
		mainPanel.add(buttonsPanel, c);
		
		c.gridx = gridx + (Integer) SmartBillPos.propertySkin.getProperty("panelTopUser", "gridBagConstraintsGridx", 0);
		c.gridy = (Integer) SmartBillPos.propertySkin.getProperty("panelTopUser", "gridBagConstraintsGridy", 0);
		c.weightx = (Double) SmartBillPos.propertySkin.getProperty("panelTopUser", "gridBagConstraintsWeightx", 0.0);
		c.weighty = (Double) SmartBillPos.propertySkin.getProperty("panelTopUser", "gridBagConstraintsWeighty", 0.0);
		c.anchor = (Integer) SmartBillPos.propertySkin.getProperty("panelTopUser", "gridBagConstraintsAnchor", 0);
		c.fill = (Integer) SmartBillPos.propertySkin.getProperty("panelTopUser", "gridBagConstraintsFill", 0);
		// The left inset equals the user panel's horizontal padding; the other sides are 0.
		c.insets = new Insets(0, nPadUserW, 0, 0);
		mainPanel.add(userPanel, c);

		c.gridx = gridx + (Integer) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVersion", "gridBagConstraintsGridx", 0);
		c.gridy = (Integer) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVersion", "gridBagConstraintsGridy", 0);
		c.weightx = (Double) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVersion", "gridBagConstraintsWeightx", 0.0);
		c.weighty = (Double) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVersion", "gridBagConstraintsWeighty", 0.0);
		c.anchor = (Integer) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVersion", "gridBagConstraintsAnchor", 0);
		c.fill = (Integer) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVersion", "gridBagConstraintsFill", 0);
		// gridwidth is set only here and is not reset later, so the constraints used for mainPanel
		// below still carry this value.
		c.gridwidth = (Integer) SmartBillPos.propertySkin.getProperty("labelButtonTopPanelVersion", "gridBagConstraintsGridwidth", 0);
		
		
		// The version label is added only when app/showVersion in the config is true, but its
		// constraints are assigned either way.
		if ((Boolean) SmartBillPos.propertyConfig.getProperty("app", "showVersion", false)) {
			mainPanel.add(versionLabel, c);
		}
		
			
		c.gridx = (Integer) SmartBillPos.propertySkin.getProperty("panelTop", "gridBagConstraintsGridx", 0);
		c.gridy = (Integer) SmartBillPos.propertySkin.getProperty("panelTop", "gridBagConstraintsGridy", 0);
		c.weightx = (Double) SmartBillPos.propertySkin.getProperty("panelTop", "gridBagConstraintsWeightx", 0.0);
		c.weighty = (Double) SmartBillPos.propertySkin.getProperty("panelTop", "gridBagConstraintsWeighty", 0.0);
		c.anchor = (Integer) SmartBillPos.propertySkin.getProperty("panelTop", "gridBagConstraintsAnchor", 0);
		c.fill = (Integer) SmartBillPos.propertySkin.getProperty("panelTop", "gridBagConstraintsFill", 0);
		// Top, left and right insets come from the bar padding; the bottom is 0.
		c.insets = new Insets(nHPadPanelTop, nWPadPanelTop, 0, nWPadPanelTop);
		
		this.add(mainPanel, c);
		
		
		// Sales starts highlighted. This changes only the button state and does not call
		// setCurrentTip.
		salesButton.setIsSelected(true);	
		
		extraPanelGreen.repaint();
	}
		
	/**
	 * Highlights the button for the given name and passes a tip to the frame. Recognised names are
	 * report, nomenclatoare, vanzari, configurare and info; any other string only clears the info
	 * button. A null name throws NullPointerException at the first compareTo.
	 */
	public void selectSection(String str) {
		
		// The info button is cleared at the start of every call, and only the info branch sets it
		// again.
		infoButton.setIsSelected(false);
		infoButton.repaint();

		// compareTo returning 0 means an exact, case-sensitive match, so "Report" matches no
		// branch.
		if (str.compareTo("report") == 0) {
			nomenclatoareButton.setIsSelected(false);
			nomenclatoareButton.repaint();
			salesButton.setIsSelected(false);
			salesButton.repaint();
			settingsButton.setIsSelected(false);
			settingsButton.repaint();			
			
			reportButton.setIsSelected(true);
			reportButton.repaint();
			
			// Each branch repaints the buttons it changed and then reports the section name to the
			// frame.
			mainFrame.setCurrentTip("report");
		} else if (str.compareTo("nomenclatoare") == 0) {
			reportButton.setIsSelected(false);
			reportButton.repaint();
			salesButton.setIsSelected(false);
			salesButton.repaint();
			settingsButton.setIsSelected(false);
			settingsButton.repaint();						
			
			nomenclatoareButton.setIsSelected(true);
			nomenclatoareButton.repaint();
			
			mainFrame.setCurrentTip("nomenclatoare");
			
		} else if (str.compareTo("vanzari") == 0) {
			// In this branch the four section buttons are updated in a different order than in the
			// others; the resulting state is the same, with only salesButton selected.
			reportButton.setIsSelected(false);
			reportButton.repaint();
			salesButton.setIsSelected(true);
			salesButton.repaint();
			settingsButton.setIsSelected(false);
			settingsButton.repaint();			
			nomenclatoareButton.setIsSelected(false);
			nomenclatoareButton.repaint();			
			
			mainFrame.setCurrentTip("vanzari");
				
		} else if (str.compareTo("configurare") == 0) {
			nomenclatoareButton.setIsSelected(false);
			nomenclatoareButton.repaint();
			reportButton.setIsSelected(false);
			reportButton.repaint();			
			salesButton.setIsSelected(false);
			salesButton.repaint();			
			settingsButton.setIsSelected(true);
			settingsButton.repaint();
		
			mainFrame.setCurrentTip("configurare");
			
			// Configuration also refreshes its screen, with true, every time it is selected, even
			// if it was already selected.
			mainFrame.getSmartBillPosMain().getSmartBillConfigurare().refresh(true);
			
		} else if (str.compareTo("info") == 0) {
			// The four section buttons are all cleared so that only the info button stays
			// highlighted.
			nomenclatoareButton.setIsSelected(false);
			nomenclatoareButton.repaint();
			reportButton.setIsSelected(false);
			reportButton.repaint();			
			salesButton.setIsSelected(false);
			salesButton.repaint();			
			settingsButton.setIsSelected(false);
			settingsButton.repaint();
			
			infoButton.setIsSelected(true);
			infoButton.repaint();
			
			
			// Passes the input string, which in this branch is always info.
			mainFrame.setCurrentTip(str);
			
			
		}
		
		
		
	}
}
