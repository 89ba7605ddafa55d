/*
 * Builds a modal, undecorated and see-through dialog in which the user types a unit of measure
 * name and description. Every size, color, font and image comes from the skin properties, resolved
 * against the screen or owner size through TorveNix.parseSizeValue. The constructor places each
 * component by absolute bounds, top to bottom: the title bar, the name row, the description row,
 * then two buttons fixed to the bottom corners. Mouse handlers on the buttons and the title image
 * set an answer code and dispose the dialog. The add handler also asks for confirmation and needs
 * both fields non-empty before it sets the added flag, which the getters then expose to the
 * caller.
 */
package Screen.Configurari.UM;

import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosLabelImage;
import Controls.SmartBillPosPanel;
import Controls.SmartBillPosText;

import Dialogs.SmartBillPosDialogConfirm;
import Dialogs.SmartBillPosDialogInfo;
import Dialogs.SmartBillPosDialogUtils;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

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

/**
 * Dialog pentru adaugarea unei unitati de masura (nume si descriere).
 */
@SuppressWarnings("serial")
public class SmartBillPosDialogAdaugareUM extends JDialog
{

	// obiecte pentru partea de DESIGN
	SmartBillPosPanel mainPanel 	= new SmartBillPosPanel();
	/**
	 * The title bar holds the title label and the close image, and is itself added to mainPanel.
	 */
	SmartBillPosPanel titlePanel 	= new SmartBillPosPanel();
	SmartBillPosLabel titleLabel 	= new SmartBillPosLabel();
	SmartBillPosLabelImage titleImage = new SmartBillPosLabelImage();

	// butoanele si capul pentru GUI
	SmartBillPosLabel nameLabel 			= null;
	/**
	 * Created in the constructor rather than here; getNume reads it, so it is non-null once
	 * construction finishes.
	 */
	SmartBillPosText nameField 				= null;
	SmartBillPosLabel descriptionLabel 		= null;
	SmartBillPosText descriptionField 		= null;
	SmartBillPosLabelButton cancelButton 	= new SmartBillPosLabelButton();
	SmartBillPosLabelButton addButton 		= new SmartBillPosLabelButton();
	/**
	 * Result code shared with the mouse handlers: it stays 0 if the dialog closes through Escape,
	 * becomes 1 on cancel, and becomes -1 on add or a click on the title image.
	 */
	int answer = 0;
	/**
	 * Set to true only on the add path, after the user confirms and both fields pass the non-empty
	 * checks.
	 */
	boolean added = false;
	/**
	 * Holds this dialog so the anonymous handlers can pass it as owner of the warning dialogs,
	 * because inside an adapter "this" is the adapter.
	 */
	JDialog dialog = null;


	/**
	 * Constructor
	 */
	public SmartBillPosDialogAdaugareUM(SmartBillPosMainFrame mainFrame)
	{
		// Passing true makes the dialog modal with mainFrame as its owner.
		super(mainFrame, true);

		// seteaza diferite elemente ale frame-ului
		dialog = this;

		// dimensiunile butoanelor, relative la ecran
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Button width comes from the skin "btns" section and is resolved against screen width;
		// the buttons below use twice this value.
		int wBtn = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("btns", "width","0"), screenSize.width);
		int hBtn = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("btns", "height","0"), screenSize.height);
		// Horizontal and vertical button padding are resolved against the longer screen side, for
		// example 1920 on a 1920x1080 screen, so they scale the same way in portrait and
		// landscape.
		int hPadBtn = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("btns", "padH", "0"), (screenSize.width > screenSize.height ? screenSize.width : screenSize.height));
		int vPadBtn = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("btns", "padV", "0"), (screenSize.width > screenSize.height ? screenSize.width : screenSize.height));


		// bind the escape key to close the dialog
		this.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				// Key code 27 is Escape. It disposes the dialog without touching answer or added,
				// so the caller sees 0 and false. A listener on the dialog only receives keys
				// while the dialog itself has keyboard focus, not while a text field has it.
				if (e.getKeyCode() == 27)
				{
					SmartBillPosDialogAdaugareUM.this.dispose();
				}
			}
		});

		// setUndecorated must run before the window becomes displayable, otherwise Swing throws
		// IllegalComponentStateException, so it comes before any sizing or showing.
		this.setUndecorated(true);
		// Making the window non-opaque lets the rounded corners of mainPanel show the background
		// behind the dialog.
		AWTUtilities.setWindowOpaque(this, false);
		Dimension parentSize = new Dimension(0, 0);
		// With no owner, parentSize stays 0x0, so any size that the skin gives relative to the
		// owner resolves against zero.
		if (mainFrame!=null)
		{
			parentSize = mainFrame.getSize();
		}

		// adauga panel-ul principal intr-unul rotunjit
		mainPanel.setRounded((Boolean)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "rounded", false));


		// seteaza ce colturi din panel ale panel-ului de titlu sunt/nu sunt rotunjite
		this.titlePanel.setRoundedCorners(
				(Boolean)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleRounded", false),
				(Boolean)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleRoundedLeft", false),
				(Boolean)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleRoundedTop", false),
				(Boolean)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleRoundedRight", false),
				(Boolean)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleRoundedBotom", false));


		// defineste dimensiunile frame-ului
		int wPanel = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "width","0"), parentSize.width);
		// Dialog width and height are resolved against the owner size, not the screen size.
		int hPanel = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "height","0"), parentSize.height);
		// Centers the dialog on the owner. For example, with an owner of 1024x768 and a dialog of
		// 400x300, this gives x = 512 - 200 = 312 and y = 384 - 150 = 234. positionDialog later
		// places it again.
		this.setBounds((parentSize.width/2)-(wPanel/2),(parentSize.height/2)-(hPanel/2), wPanel, hPanel);
		this.setPreferredSize(new Dimension(wPanel, hPanel));
		// Preferred and minimum sizes equal the bounds so the dialog is not shrunk below the skin
		// size.
		this.setMinimumSize(new Dimension(wPanel, hPanel));


		// defineste dimensiunile panel-ului principal
		mainPanel.setBounds(0,0,wPanel,hPanel);
		mainPanel.setPreferredSize(new Dimension(wPanel, hPanel));
		mainPanel.setMinimumSize(new Dimension(wPanel, hPanel));
		// Light gray is the fallback background when the skin has no "color" entry.
		mainPanel.setBackground((Color)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "color", Color.LIGHT_GRAY));

		// internalPad is the margin kept between components and the dialog edges. It is used for
		// the first row's offset, the button corners and the close image.
		int internalPad = SmartBillPos.propertySkin.getDialogInternalPad();
		// inputPadLeft is the x at which both text fields start, resolved against the dialog
		// width, so the labels must fit to its left.
		int inputPadLeft =(int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "inputPadLeft","0"), wPanel);
		int wPanelTitle = (int)SmartBillPos.propertySkin.getDialogPanelTitlewidth(wPanel);
		int hPanelTitle = (int)SmartBillPos.propertySkin.getDialogPanelTitleHeight();
		int wPanelTextInput = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTextWidth","0"), wPanel);
		int hPanelTextInput = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTextHeight","0"), hPanel);
		// The buttons panel size is only the base for the button image sizes below; the buttons'
		// own sizes come from wBtn and hBtn.
		int wPanelBtns = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelBtnsWidth","0"), wPanel);
		int hPanelBtns = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelBtnsHeight","0"), hPanel);


		// configureaza obiectele pentru GUI

		// defineste dimensiunile panel-ului de titlu
		this.titlePanel.setBounds(0,0,wPanelTitle,hPanelTitle);
		this.titlePanel.setPreferredSize(new Dimension(wPanelTitle, hPanelTitle));
		this.titlePanel.setMinimumSize(new Dimension(wPanelTitle, hPanelTitle));
		Color color = null;
		color = (Color)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleColorNormal", Color.LIGHT_GRAY);
		// The title color falls back in order: panelTitleColorNormal, then panelTitleColor, then
		// the dialogInfo title color. Light gray marks "not set", and the test uses ==, so only
		// null or the exact Color.LIGHT_GRAY default instance moves on to the next key. A skin
		// color equal to light gray but held in a different object is kept.
		if (color==null || color == Color.LIGHT_GRAY)
		{
			color = (Color)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleColor", Color.LIGHT_GRAY);
		}
		if (color==null || color == Color.LIGHT_GRAY)
		{
			color = (Color)SmartBillPos.propertySkin.getProperty("dialogInfo", "panelTitleColor", Color.LIGHT_GRAY);
		}
		this.titlePanel.setBackground(color);
		// Whether the title bar is drawn rounded at all; the per-corner flags are passed through
		// setRoundedCorners.
		this.titlePanel.setRounded((Boolean)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleRounded", false));


		int wPanelTitleLabel = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleLabelWidth","0"), wPanelTitle);
		int hPanelTitleLabel = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleLabelHeight", "0"), hPanelTitle);
		// Title image size is resolved against the screen, not the title bar, so it does not
		// change with the dialog size.
		int wPanelTitleImage = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleImageWidth", "0"), screenSize.width);
		int hPanelTitleImage = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleImageHeight", "0"), screenSize.height);
		String HAlign = (String)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleImageHAlign", "0");
		String VAlign = (String)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleImageVAlign", "0");


		// The title label takes its font settings from the skin. The defaults are size 10 Arial,
		// not bold, black, auto-fit on and centered both ways.
		this.titleLabel = new SmartBillPosLabel (
				(Integer)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleLabelFontSize",10),
				(String)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleLabelFontFamily","Arial"),
				(Boolean)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleLabelFontBold",false),
				(Color)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleLabelFontColor",Color.BLACK),
				(Boolean)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleLabelFontAutoFit",true),
				(Boolean)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleLabelFontAutoSize",false),
				(String)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleLabelFontHAlign","center"),
				(String)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleLabelFontVAlign","center"));
		titleLabel.setIsTransparent((Boolean)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleLabelTransparent",false));
		// ResourceBundle.getString throws MissingResourceException if the key is absent, so every
		// SMBP key used here must exist in the bundle.
		titleLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.title_add_um"));
		this.titlePanel.setRoundedCorners(
				(Boolean)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleRounded", false),
				(Boolean)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleRoundedLeftTop", false),
				(Boolean)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleRoundedRightTop", false),
				(Boolean)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleRoundedLeftBottom", false),
				(Boolean)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleRoundedRightBotom", false));
		titleLabel.setIsMultiline((Boolean)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleLabelFontMultiline", false));
		titleLabel.setBackground((Color)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleLabelColor", Color.LIGHT_GRAY));
		// Centers the label and the image together as one block. For example, with a title width
		// of 400, a label of 200 and an image of 40: x = 200 - 100 - 20 = 80, so the label spans
		// 80..280, a 40-wide image after it would end at 320, and the pair is centered on 200.
		this.titleLabel.setBounds(
				(wPanelTitle/2)-(wPanelTitleLabel/2)-(wPanelTitleImage/2),
				(hPanelTitle/2)-(hPanelTitleLabel/2),
				wPanelTitleLabel,
				hPanelTitleLabel);
		this.titleLabel.setPreferredSize(new Dimension(wPanelTitleLabel,hPanelTitleLabel));
		this.titleLabel.setMinimumSize(new Dimension(wPanelTitleLabel,hPanelTitleLabel));


		// The constraint flag decides whether the image is forced square in the branch below.
		titleImage.setImageSizeConstraints((Boolean)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleImageConstraints", false));
		int hPanelTitleImagePad = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleImagePadH", "0"), wPanelTitle);
		int vPanelTitleImagePad = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleImagePadV", "0"), hPanelTitle);
		// When constraints are on, one dimension is copied onto the other, so the image becomes
		// square using either its height or its width.
		if (titleImage.getImageSizeConstraints())
		{
			// daca imaginea e mai lata decat inalta, atunci
			// dimensiunea inaltimii va fi aplicata si pe latime
			if ((wPanelTitleImage-(hPanelTitleImagePad*2))>(hPanelTitleImage*(vPanelTitleImagePad*2)))
			{
				wPanelTitleImage = hPanelTitleImage;
			} else {
				hPanelTitleImage = wPanelTitleImage;
			}
		}
		// Clicking the title image closes the dialog with answer -1, the same code as add, but
		// added stays false, so callers must check isAdd to tell the two apart.
		titleImage.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				answer = -1;
				dispose();
			}
		});
		int x = 0;
		int y = 0;
		if (HAlign.compareTo("left")==0)
		{
			if (VAlign.compareTo("top")==0)
			{
				x = wPanelTitleLabel + hPanelTitleImagePad;
				y = vPanelTitleImagePad;
			} else if (VAlign.compareTo("center")==0) {
				x = wPanelTitleLabel;
				y = hPanelTitle/2-hPanelTitleImage/2;
			} else if (VAlign.compareTo("bottom")==0) {
				x = wPanelTitleLabel - hPanelTitleImagePad;
				y = hPanelTitle-hPanelTitleImage;
			}
		} else if (HAlign.compareTo("center")==0) {
			if (VAlign.compareTo("top")==0)
			{
				x = wPanelTitle/2 - wPanelTitleLabel/2 - wPanelTitleImage/2 + wPanelTitleLabel;
				y = vPanelTitleImagePad;
			} else if (VAlign.compareTo("center")==0)
			{
				x = wPanelTitle/2 - wPanelTitleLabel/2 - wPanelTitleImage/2 + wPanelTitleLabel;
				y = hPanelTitle/2-hPanelTitleImage/2;
			} else if (VAlign.compareTo("bottom")==0) {
				x = wPanelTitle/2 - wPanelTitleLabel/2 - wPanelTitleImage/2 + wPanelTitleLabel;
				y = hPanelTitle-hPanelTitleImage-vPanelTitleImagePad;
			}
		} else if (HAlign.compareTo("right")==0) {
			if (VAlign.compareTo("top")==0)
			{
				x = wPanelTitle-wPanelTitleImage;
				y = vPanelTitleImagePad;
			} else if (VAlign.compareTo("center")==0)
			{
				x = wPanelTitle-wPanelTitleImage;
				y = hPanelTitle/2-hPanelTitleImage/2;
			} else if (VAlign.compareTo("bottom")==0) {
				x = wPanelTitle-wPanelTitleImage - hPanelTitleImagePad;
				y = hPanelTitle-hPanelTitleImage-vPanelTitleImagePad;
			}
		}
		// The drawn image is the configured size minus padding on each side. For example, 40x40
		// with padH 4 and padV 4 gives 32x32.
		int wx = wPanelTitleImage-hPanelTitleImagePad*2;
		int hx = hPanelTitleImage-vPanelTitleImagePad*2;
		// The image is anchored at the top-right of the title bar, internalPad from both edges.
		// For example, with a title width of 400, an image width of 32 and a pad of 10, x = 400 -
		// 32 - 10 = 358 and y = 10.
		titleImage.setBounds((wPanelTitle-wx-internalPad),internalPad,wx,hx);
		titleImage.setPreferredSize(new Dimension(wx,hx));
		titleImage.setMinimumSize(new Dimension(wx,hx));
		// An empty file name is the default when the skin gives no close image.
		titleImage.loadImage((String)SmartBillPos.propertySkin.getProperty("dialogCotaTvaAdaugareTva", "panelTitleImageFile",""));



		// nume
		int wPanelNumeLabel = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("genericLabel", "Width","0"), getWidth());
		// Label height is resolved against the screen height, while label width is resolved
		// against getWidth(). getWidth() already equals wPanel because setBounds ran above, so the
		// bounds must be set before this point.
		int hPanelNumeLabel = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("genericLabel", "Height","0"), screenSize.height);
		int nPadH = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("genericLabel", "PadH", "0"), getWidth());
		// The vertical gap between rows reuses the "btns" padV value, resolved against the longer
		// screen side like the button paddings.
		int nPadV = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("btns", "padV", "0"), (screenSize.width > screenSize.height ? screenSize.width : screenSize.height));
		// The first row starts below the title bar plus the margin. For example, a title bar at y
		// 0 with height 50 and a pad of 10 gives 60.
		int nH = this.titlePanel.getHeight()+this.titlePanel.getY()+internalPad;
		int nW = internalPad;
		this.nameLabel 		= new SmartBillPosLabel(
				(Integer)SmartBillPos.propertySkin.getProperty("genericLabel", "FontSize", 10),
				(String)SmartBillPos.propertySkin.getProperty("genericLabel", "FontFamily", "Arial"),
				(Boolean)SmartBillPos.propertySkin.getProperty("genericLabel", "FontBold", false),
				(Color)SmartBillPos.propertySkin.getProperty("genericLabel", "FontColor", Color.BLACK),
				(Boolean)SmartBillPos.propertySkin.getProperty("genericLabel", "FontAutoFit", false),
				(Boolean)SmartBillPos.propertySkin.getProperty("genericLabel", "FontAutoSize", false),
				(String)SmartBillPos.propertySkin.getProperty("genericLabel", "FontHAlign", "center"),
				(String)SmartBillPos.propertySkin.getProperty("genericLabel", "FontVAlign", "center")
				);
		// Falls back to "Nume " only when the bundle value is present but empty.
		nameLabel.setText((SmartBillPos.resourceBundle.getString("SMBP.conf_um_nume").length()>0? SmartBillPos.resourceBundle.getString("SMBP.conf_um_nume") : "Nume "));
		this.nameLabel.setBackground((Color)SmartBillPos.propertySkin.getProperty("genericLabel", "Color", Color.LIGHT_GRAY));
		// The label sits at the left margin on the same y as the name field, which keeps the row
		// aligned.
		this.nameLabel.setBounds(nW,nH,wPanelNumeLabel,hPanelNumeLabel);
		this.nameLabel.setPreferredSize(new Dimension(wPanelNumeLabel,hPanelNumeLabel));
		this.nameLabel.setMinimumSize(new Dimension(wPanelNumeLabel,hPanelNumeLabel));

		nW += wPanelNumeLabel+nPadH;

		this.nameField 	 = new SmartBillPosText();
		this.nameField.setFontStyle((Integer)SmartBillPos.propertySkin.getProperty("genericText", "FontSize", 10),
				(String)SmartBillPos.propertySkin.getProperty("genericText", "FontFamily", "Arial"),
				(Boolean)SmartBillPos.propertySkin.getProperty("genericText", "FontBold", false),
				(Color)SmartBillPos.propertySkin.getProperty("genericText", "FontColor", Color.BLACK)
			);
		this.nameField.setBackground((Color)SmartBillPos.propertySkin.getProperty("genericText", "Color", Color.BLACK));
		// Editability comes from the genericText ReadOnly flag, negated, so a skin value of true
		// locks the field.
		this.nameField.setEditable(!(Boolean)SmartBillPos.propertySkin.getProperty("genericText", "ReadOnly", false));
		this.nameField.setBorder((Boolean)SmartBillPos.propertySkin.getProperty("genericText", "Border", true));

		this.nameField.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent ke)
			{
			}
		});
		if (this.nameField.getText().length()>0) this.nameField.setCaretPosition(this.nameField.getText().length());
		// The maximum number of characters comes from the skin, and 0 is the default when the key
		// is missing.
		this.nameField.setLengthChars((Integer)SmartBillPos.propertySkin.getProperty("genericText", "TextTextMaxChars", 0));

		int nWTextNume	 	= (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("genericText", "Width","0"), getWidth());
		int nHTextNume		= (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("genericText", "Height","0"), screenSize.height);
		// This later setEditable call, driven by a different skin key, is the one left in effect
		// for the name field.
		this.nameField.setEditable(!(Boolean)SmartBillPos.propertySkin.getProperty("panelCaseDeMarcatMetodeRecordTextID", "readOnly", false));
		this.nameField.setTextAlignment("center");
		// Replaces the skin width with half the space right of inputPadLeft. For example, with a
		// dialog width of 400, inputPadLeft 120 and a pad of 10: (400 - 120 - 10) / 2 = 135.
		nWTextNume		= (getWidth()-inputPadLeft-internalPad)/2;
		// The field starts at inputPadLeft and shares nH with its label.
		this.nameField.setBounds(inputPadLeft, nH,nWTextNume,nHTextNume);
		this.nameField.setPreferredSize(new Dimension(nWTextNume,nHTextNume));
		this.nameField.setMinimumSize(new Dimension(nWTextNume,nHTextNume));
		// Maximum, minimum and preferred sizes all match the bounds so the field keeps a fixed
		// size.
		this.nameField.setMaximumSize(new Dimension(nWTextNume,nHTextNume));
		this.nameField.setSize(new Dimension(nWTextNume,nHTextNume));

		this.nameField.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
			}
			public void keyReleased(KeyEvent e)
			{

			}
		});

		nW = nPadH;
		// Moves down one row by the field height plus the row gap. For example, 60 + 30 + 8 = 98
		// for the description row.
		nH += nHTextNume+nPadV;

		// DESCRIERE
		int wPanelDescriereLabel = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("genericLabel", "Width","0"), getWidth());
		int hPanelDescriereLabel = (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("genericLabel", "Height","0"), screenSize.height);
		this.descriptionLabel 		= new SmartBillPosLabel(
				(Integer)SmartBillPos.propertySkin.getProperty("genericLabel", "FontSize", 10),
				(String)SmartBillPos.propertySkin.getProperty("genericLabel", "FontFamily", "Arial"),
				(Boolean)SmartBillPos.propertySkin.getProperty("genericLabel", "FontBold", false),
				(Color)SmartBillPos.propertySkin.getProperty("genericLabel", "FontColor", Color.BLACK),
				(Boolean)SmartBillPos.propertySkin.getProperty("genericLabel", "FontAutoFit", false),
				(Boolean)SmartBillPos.propertySkin.getProperty("genericLabel", "FontAutoSize", false),
				(String)SmartBillPos.propertySkin.getProperty("genericLabel", "FontHAlign", "center"),
				(String)SmartBillPos.propertySkin.getProperty("genericLabel", "FontVAlign", "center")
				);
		// Reads the "SMBP.conf_un_descriere" key as written and falls back to "Descriere " when
		// its value is empty.
		descriptionLabel.setText((SmartBillPos.resourceBundle.getString("SMBP.conf_un_descriere").length()>0? SmartBillPos.resourceBundle.getString("SMBP.conf_un_descriere") : "Descriere "));
		this.descriptionLabel.setBackground((Color)SmartBillPos.propertySkin.getProperty("genericLabel", "Color", Color.LIGHT_GRAY));

		// calculeaza latimea pentru label
		wPanelDescriereLabel = 2*wPanelDescriereLabel;

		// The description label is twice the generic label width and starts at the left margin on
		// the new row.
		this.descriptionLabel.setBounds(internalPad,nH,wPanelDescriereLabel,hPanelDescriereLabel);
		this.descriptionLabel.setPreferredSize(new Dimension(wPanelDescriereLabel,hPanelDescriereLabel));
		this.descriptionLabel.setMinimumSize(new Dimension(wPanelDescriereLabel,hPanelDescriereLabel));

		nW += wPanelDescriereLabel+nPadH;

		this.descriptionField 	 = new SmartBillPosText();
		this.descriptionField.setFontStyle((Integer)SmartBillPos.propertySkin.getProperty("genericText", "FontSize", 10),
				(String)SmartBillPos.propertySkin.getProperty("genericText", "FontFamily", "Arial"),
				(Boolean)SmartBillPos.propertySkin.getProperty("genericText", "FontBold", false),
				(Color)SmartBillPos.propertySkin.getProperty("genericText", "FontColor", Color.BLACK)
			);
		this.descriptionField.setBackground((Color)SmartBillPos.propertySkin.getProperty("genericText", "Color", Color.BLACK));
		this.descriptionField.setEditable(!(Boolean)SmartBillPos.propertySkin.getProperty("genericText", "ReadOnly", false));
		this.descriptionField.setBorder((Boolean)SmartBillPos.propertySkin.getProperty("genericText", "Border", true));
		// The description is left-aligned, while the name field is centered.
		this.descriptionField.setTextAlignment("left");

		this.descriptionField.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent ke)
			{
			}
		});
		if (this.descriptionField.getText().length()>0) this.descriptionField.setCaretPosition(this.descriptionField.getText().length());
		this.descriptionField.setLengthChars((Integer)SmartBillPos.propertySkin.getProperty("genericText", "TextTextMaxChars", 0));

		int nWTextDescriere	 	= (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelCaseDeMarcatMetodeRecordTextID", "width","0"), getWidth());
		int nHTextDescriere		= (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("genericText", "Height","0"), screenSize.height);
		// As with the name field, this second editability call, from the
		// panelCaseDeMarcatMetodeRecordTextID key, is the one left in effect.
		this.descriptionField.setEditable(!(Boolean)SmartBillPos.propertySkin.getProperty("panelCaseDeMarcatMetodeRecordTextID", "readOnly", false));
		// The description field spans all the width right of inputPadLeft. For example, 400 - 120
		// - 10 = 270, twice the name field width from the same numbers.
		nWTextDescriere 	= getWidth()-inputPadLeft-internalPad;
		// Placed on the description row at the same x as the name field, so both inputs line up.
		this.descriptionField.setBounds(inputPadLeft, nH,nWTextDescriere,nHTextDescriere);
		this.descriptionField.setPreferredSize(new Dimension(nWTextDescriere,nHTextDescriere));
		this.descriptionField.setMinimumSize(new Dimension(nWTextDescriere,nHTextDescriere));
		this.descriptionField.setMaximumSize(new Dimension(nWTextDescriere,nHTextDescriere));
		this.descriptionField.setSize(new Dimension(nWTextDescriere,nHTextDescriere));

		this.descriptionField.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
			}
			public void keyReleased(KeyEvent e)
			{

			}
		});

		nH += nPadV+nHTextDescriere;
		nW = nPadH;


		// BUTON CANCEL
		this.cancelButton.applyLabelStyle("DialogCaseDeMarcatAdaugareMetodeAnuleaza");
		// The cancel button reuses the style and skin keys of the cash-register method dialog.
		this.cancelButton.setText(SmartBillPos.resourceBundle.getString("SMBP.anuleaza"));

		// These sizes, resolved against the buttons panel, only decide the button image size; the
		// button's own width and height are replaced just below.
		int nWLabelButtonNo 		= (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("labelButtonDialogCaseDeMarcatAdaugareMetodeAnuleaza", "width",		"0"), wPanelBtns);
		int nHLabelButtonNo 	 	= (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("labelButtonDialogCaseDeMarcatAdaugareMetodeAnuleaza", "height",		"0"), hPanelBtns);
		int nWLabelButtonNoImg 		= (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("labelButtonDialogCaseDeMarcatAdaugareMetodeAnuleaza", "imageWidth",	"0"), nWLabelButtonNo);
		int nHLabelButtonNoImg 	 	= (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("labelButtonDialogCaseDeMarcatAdaugareMetodeAnuleaza", "imageHeight",	"0"), nHLabelButtonNo);
		// Loads the icon at the computed size with the skin's padding, whose default is 0.
		this.cancelButton.loadImageWithSize(
				(String)SmartBillPos.propertySkin.getProperty("labelButtonDialogCaseDeMarcatAdaugareMetodeAnuleaza", "imageFile", ""),
				nWLabelButtonNoImg, nHLabelButtonNoImg,
				(Integer)SmartBillPos.propertySkin.getProperty("labelButtonDialogCaseDeMarcatAdaugareMetodeAnuleaza", "imagePadding", 0)
			);
		// The normal, selected and disabled images let the button change look with its state.
		this.cancelButton.loadImageSet(
				(String)SmartBillPos.propertySkin.getProperty("labelButtonDialogCaseDeMarcatAdaugareMetodeAnuleaza", "imageFileNormal", ""),
				(String)SmartBillPos.propertySkin.getProperty("labelButtonDialogCaseDeMarcatAdaugareMetodeAnuleaza", "imageFileSelected", ""),
				(String)SmartBillPos.propertySkin.getProperty("labelButtonDialogCaseDeMarcatAdaugareMetodeAnuleaza", "imageFileDisabled", "")
				);
		// butonul se aseaza in coltul din stanga jos
		nHLabelButtonNo = hBtn;
		// Each button is twice the generic button width from the "btns" section.
		nWLabelButtonNo = 2*wBtn;
		nW = hPadBtn;
		// Anchors the buttons to the bottom edge. For example, with a height of 300, a pad of 10
		// and hBtn 40: y = 300 - 10 - 40 = 250.
		nH = getHeight()-internalPad-nHLabelButtonNo;

		// Cancel sits at the left margin.
		this.cancelButton.setBounds(internalPad,nH,nWLabelButtonNo,nHLabelButtonNo);
		this.cancelButton.setPreferredSize(new Dimension(nWLabelButtonNo,nHLabelButtonNo));
		this.cancelButton.setMinimumSize(new Dimension(nWLabelButtonNo,nHLabelButtonNo));
		this.cancelButton.setMaximumSize(new Dimension(nWLabelButtonNo,nHLabelButtonNo));
		this.cancelButton.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				// Cancel gives answer 1 and leaves added false.
				answer = 1;
				dispose();
			}
		});

		// BUTON ADAUGA
		this.addButton.applyLabelStyle("DialogCaseDeMarcatAdaugareMetodeAdauga");
		// The add button takes its text from SMBP.button_adauga and its style from the
		// DialogCaseDeMarcatAdaugareMetodeAdauga skin key.
		this.addButton.setText(SmartBillPos.resourceBundle.getString("SMBP.button_adauga"));

		int nWLabelButtonOk 		= (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("labelButtonDialogCaseDeMarcatAdaugareMetodeAdauga", "width",		"0"), wPanelBtns);
		int nHLabelButtonOk 	 	= (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("labelButtonDialogCaseDeMarcatAdaugareMetodeAdauga", "height",		"0"), hPanelBtns);
		int nWLabelButtonOkImg 		= (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("labelButtonDialogCaseDeMarcatAdaugareMetodeAdauga", "imageWidth",	"0"), nWLabelButtonOk);
		// As for cancel, these values only size the button image.
		int nHLabelButtonOkImg 	 	= (int)TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("labelButtonDialogCaseDeMarcatAdaugareMetodeAdauga", "imageHeight",	"0"), nHLabelButtonOk);
		this.addButton.loadImageWithSize(
				(String)SmartBillPos.propertySkin.getProperty("labelButtonDialogCaseDeMarcatAdaugareMetodeAdauga", "imageFile", ""),
				nWLabelButtonOkImg, nHLabelButtonOkImg,
				(Integer)SmartBillPos.propertySkin.getProperty("labelButtonDialogCaseDeMarcatAdaugareMetodeAdauga", "imagePadding", 0)
			);
		this.addButton.loadImageSet(
				(String)SmartBillPos.propertySkin.getProperty("labelButtonDialogCaseDeMarcatAdaugareMetodeAdauga", "imageFileNormal", ""),
				(String)SmartBillPos.propertySkin.getProperty("labelButtonDialogCaseDeMarcatAdaugareMetodeAdauga", "imageFileSelected", ""),
				(String)SmartBillPos.propertySkin.getProperty("labelButtonDialogCaseDeMarcatAdaugareMetodeAdauga", "imageFileDisabled", "")
		);
		// butonul se aseaza in coltul din dreapta jos
		nHLabelButtonOk = hBtn;
		nWLabelButtonOk = 2*wBtn;
		// Right-aligns the add button. For example, with a width of 400, a pad of 10 and wBtn 60:
		// x = 400 - 10 - 120 = 270. It reuses nH from cancel, so both buttons share one baseline.
		nW = getWidth()-internalPad-nWLabelButtonOk;

		this.addButton.setBounds(nW,nH,nWLabelButtonOk,nHLabelButtonOk);
		this.addButton.setPreferredSize(new Dimension(nWLabelButtonOk,nHLabelButtonOk));
		this.addButton.setMinimumSize(new Dimension(nWLabelButtonOk,nHLabelButtonOk));
		this.addButton.setMaximumSize(new Dimension(nWLabelButtonOk,nHLabelButtonOk));
		// The add path first asks for confirmation, then checks the name, then the description. It
		// closes only when all three succeed; otherwise the dialog stays open with the text kept.
		this.addButton.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				// answer is set to -1 before the confirmation, so declining still leaves -1 with
				// added false.
				answer = -1;
				String strNume = nameField.getText();
				String strDescriere = descriptionField.getText();

				int nResult = 0;

				// daca se confirma adaugarea
				SmartBillPosDialogConfirm dlgConf = new SmartBillPosDialogConfirm(SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.ERROR,mainFrame,SmartBillPos.resourceBundle.getString("SMBP.title_add_um"), SmartBillPos.resourceBundle.getString("SMBP.conf_adaugare_um"),
						SmartBillPos.resourceBundle.getString("SMBP.button_ok"),SmartBillPos.resourceBundle.getString("SMBP.button_no"));
				// Only an answer of 1 from the confirmation dialog moves on to validation; any
				// other value returns with the dialog still open.
				nResult = dlgConf.getAnswer();
				if (nResult==1)
				{
					// numele este obligatoriu
					if (strNume.length()==0)
					{
						// The warning's owner is the dialog field, not mainFrame, so it appears
						// over this dialog. The return that follows keeps the dialog open for
						// correction.
						new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,false,dialog,
								SmartBillPos.resourceBundle.getString("SMBP.title_add_um"),
								SmartBillPos.resourceBundle.getString("SMBP.conf_adaugare_um_err_nume"), "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
						// Focus goes back to the empty field so the user can type into it at once.
						nameField.requestFocus();
						return;
					}

					// descrierea este obligatorie
					if (strDescriere.length()==0)
					{
						new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,false,dialog,
								SmartBillPos.resourceBundle.getString("SMBP.title_add_um"),
								SmartBillPos.resourceBundle.getString("SMBP.conf_adaugare_um_err_descriere"), "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
						descriptionField.requestFocus();
						return;
					}
					// added is set only after both fields are non-empty. It must be set before
					// dispose, because callers read it once the dialog has closed.
					added = true;

					// inchide acum fereastra
					dispose();
				}
			}
		});


		// add the components together
		this.titlePanel.setLayout(null);

		// With a null layout, the absolute bounds computed above are used exactly as given.
		this.titlePanel.add(this.titleLabel);

		this.titlePanel.add(this.titleImage);

		this.mainPanel.setLayout(null);
		// Each component is added to mainPanel with the bounds computed for it earlier.
		this.mainPanel.add(titlePanel);
		this.mainPanel.add(nameLabel);
		this.mainPanel.add(nameField);
		this.mainPanel.add(descriptionLabel);
		this.mainPanel.add(descriptionField);

		// add the buttons
		this.mainPanel.add(this.cancelButton);
		this.mainPanel.add(this.addButton);

		// mainPanel fills the dialog at 0,0 with the dialog's own size.
		this.add(mainPanel);

		// dialogul se distruge la inchidere
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// pune dialogul in centru
		Rectangle rct = this.getBounds();
		// This call dereferences mainFrame, so a non-null owner is a precondition of the
		// constructor.
		SmartBillPosDialogUtils.positionDialog(this, rct, mainFrame.getContentPane(), "center-center" );

		// lasa dialogul sa apara in fata parintelui daca e specificat
		SmartBillPosDialogUtils.applyDialogStyle(this, true);

		// fadein efect daca e activ in configurare
		SmartBillPosDialogUtils.fadeIn(this, (Integer)SmartBillPos.propertySkin.getProperty("dialog", "fadein", 0));
	}


	/**
	 * Metoda pentru intoarcerea raspunsului in functie de butonul selectat
	 *
	 * @return - 0 daca nu e raspuns, 1 daca se da anuleaza, -1 daca se apasa adauga sau imaginea din titlu
	 */
	public int getAnswer()
	{
		// A value of -1 does not by itself mean a unit was added, because the title image also
		// sets -1; isAdd is the reliable test.
		return this.answer;
	}



	/**
	 * Metoda pentru preluarea din edit numele um.
	 *
	 * @return String-ul care a fost introdus in textBox
	 */
	public String getNume()
	{
		// Returns whatever the field holds at call time, even after a cancel; only the add path
		// checks it for emptiness.
		return this.nameField.getText();
	}


	/**
	 * Metoda pentru preluarea din edit descriere <br>
	 * um.
	 *
	 * @return String-ul care a fost introdus in textBox
	 */
	public String getDescriere()
	{
		// Like getNume, this returns the live text with no trimming or checks.
		return this.descriptionField.getText();
	}


	/**
	 * Metoda pentru preluarea daca unitatea de masura a fost adaugata sau nu
	 *
	 * @return - true daca s-a adaugat, false in caz contrar
	 */
	public boolean isAdd()
	{
		// True only when the add path passed confirmation and both checks; Escape, cancel and the
		// title image all leave it false.
		return this.added;
	}



}
