/*
 * Builds a modal dialog with no title bar in which the user picks a payment method for a cash
 * register's manufacturer and model, optionally names it, and enters its ID. The constructor does
 * all the work. It reads every size, color, font and image from the skin properties, places each
 * control by absolute bounds, fills the method combo from CashRegisterInfoEJB and attaches the
 * listeners. Picking a method runs onMethodChanged, which shows the name row only for the custom
 * method, moves the ID row to match and copies the method's known ID into the ID field. The Add
 * button checks the three fields and sets the confirmed flag before closing, and callers then read
 * isAdd, getAnswer and the three text getters.
 */
package Screen.Configurari.CaseDeMarcat;

import Controls.SmartBillPosComboText;
import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosLabelImage;
import Controls.SmartBillPosPanel;
import Controls.SmartBillPosText;

import Dialogs.SmartBillPosDialogInfo;
import Dialogs.SmartBillPosDialogUtils;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import TorveNix.TorveNix;

import com.sun.awt.AWTUtilities;

import welnobex.cashregister.CashRegisterInfoEJB;
import welnobex.cashregister.dto.CashRegisterPrintRequest;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

/**
 * The constructor, onMethodChanged and the getters share the component tree, the result state
 * (answer, confirmed) and the map from method name to ID. Results are read from fields and
 * component text, so they can still be read after the dialog is disposed.
 */
public class SmartBillPosDialogAdaugareMetode extends JDialog
{
	/**
	 * Root container with a null layout that holds every control; it is sized to cover the whole
	 * dialog.
	 */
	SmartBillPosPanel mainPanel = new SmartBillPosPanel();
	
	SmartBillPosPanel titlePanel = new SmartBillPosPanel();
	SmartBillPosLabel titleLabel = new SmartBillPosLabel();
	SmartBillPosLabelImage titleImage = new SmartBillPosLabelImage();

	/**
	 * Wraps methodCombo so the combo sits inside a rounded panel. The constructor replaces this
	 * instance with a new one before using it.
	 */
	SmartBillPosPanel comboPanel = new SmartBillPosPanel();
	/**
	 * These six controls stay null until the constructor creates them further down.
	 */
	SmartBillPosLabel methodLabel = null;
	SmartBillPosComboText methodCombo = null;
	SmartBillPosLabel idLabel = null;
	SmartBillPosText idText = null;
	SmartBillPosLabel nameLabel = null;	
	SmartBillPosText nameText = null;	
	
	SmartBillPosLabelButton cancelButton = new SmartBillPosLabelButton();
	SmartBillPosLabelButton addButton 	 = new SmartBillPosLabelButton();		

	/**
	 * Stays 0 until a control sets it. Cancel sets 1. The title image sets -1, and so does every
	 * press of Add, even one that fails validation. Escape and the window close action leave it
	 * unchanged.
	 */
	int answer = 0;
	
	CashRegisterPrintRequest.Manufacturer manufacturer;
	CashRegisterPrintRequest.CashRegisterModel model;
	
	List< String > existingMethods = new ArrayList< String >();
	/**
	 * Raw map from method name to Integer ID. It holds every entry the EJB returned, including
	 * methods kept out of the combo, and onMethodChanged looks the combo text up in it.
	 */
	Map paymentMethodIds = new HashMap();
	
	/**
	 * Becomes true only after Add passes all three field checks; isAdd returns it.
	 */
	boolean         confirmed = false;
	/**
	 * Captured once at construction and used as the reference length for sizes that do not depend
	 * on the parent frame.
	 */
	final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	
	/**
	 * Holds this dialog so the anonymous listeners can pass it as the owner of warning dialogs,
	 * because inside them "this" refers to the listener.
	 */
	JDialog dialog = null;
	
	/**
	 * allReadyMethod lists method names that are already configured. A method from the EJB is
	 * skipped if this list contains its name as given or in upper case. manuf and model are read
	 * only inside the try block that fills the combo, so any failure there leaves the combo
	 * without EJB methods.
	 */
	public SmartBillPosDialogAdaugareMetode( SmartBillPosMainFrame mainFrame
			, CashRegisterPrintRequest.Manufacturer manuf
			, CashRegisterPrintRequest.CashRegisterModel model
			, List< String > allReadyMethod
			)
	{
		// Passing true makes the dialog modal over mainFrame.
		super( mainFrame, true );
		dialog = this;
		
		existingMethods = allReadyMethod;
		
		this.manufacturer = manuf;
		this.model		  = model;
		
		// Base button width and height come from the "btns" skin section, resolved against the
		// screen dimensions. Both buttons later use twice this width and this height as their
		// base.
		int wBtn = TorveNix.parseSizeValue( (String)SmartBillPos.propertySkin.getValue( "btns", "width", "0" ), screenSize.width );
		int hBtn = TorveNix.parseSizeValue( (String)SmartBillPos.propertySkin.getValue( "btns", "height", "0" ), screenSize.height );

		// One skin value serves as both the horizontal and the vertical margin around the title
		// image, the rows and the buttons.
		int hPadBtn = SmartBillPos.propertySkin.getDialogInternalPad();
		int vPadBtn = SmartBillPos.propertySkin.getDialogInternalPad();
		
		// The vertical gap between rows is resolved against the longer screen side; on a 1920x1080
		// screen, 1920 is the reference. onMethodChanged recomputes it with the same formula, so
		// both layout paths use the same gap.
		int vPadControls = TorveNix.parseSizeValue( (String)SmartBillPos.propertySkin.getValue( "btns",   "padV", "0" )
				, screenSize.width > screenSize.height ? screenSize.width : screenSize.height );
		
		// Escape disposes the dialog without touching answer or confirmed. After Escape a caller
		// sees answer 0 and isAdd false, unless Add was pressed and rejected earlier, which leaves
		// answer at -1.
		addKeyListener ( new KeyAdapter() 
		{
			public void keyPressed( KeyEvent e ) 
			{
				if ( e.getKeyCode() == KeyEvent.VK_ESCAPE ) 
				{
					dispose();
				}
			}
		});
		
		// Removing the frame decorations and making the window non-opaque means only the painted
		// panel areas show, which lets mainPanel's rounded corners appear rounded.
		setUndecorated( true );
		
	    AWTUtilities.setWindowOpaque( this, false );
	    
	    // Without a frame, parentSize stays 0x0, so the dialog's width and height below resolve
	    // against zero.
	    Dimension parentSize = new Dimension( 0, 0 );
	    if ( mainFrame != null )
	    {
	    	parentSize = mainFrame.getSize();
	    }
		
		mainPanel.setRounded( ( Boolean )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "rounded", false ) );
		
		titlePanel.setRoundedCorners(
				(Boolean)SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleRounded", false )
				, (Boolean)SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleRoundedLeft", false )
				, (Boolean)SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleRoundedTop", false )
				, (Boolean)SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleRoundedRight", false )
				, (Boolean)SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleRoundedBotom", false )
				);
		
		// The dialog's width and height are resolved against the parent frame's size, not the
		// screen's.
		int wPanel = TorveNix.parseSizeValue( (String)SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "width", "0" ), parentSize.width );
		int hPanel = TorveNix.parseSizeValue( (String)SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "height", "0" ), parentSize.height );

		// Centers the dialog over the parent's origin area. For example, a 1024x768 parent and a
		// 400x300 dialog give the position (312, 234). positionDialog recenters it on the frame's
		// content pane at the end of the constructor.
		setBounds( parentSize.width / 2 -  wPanel / 2, parentSize.height / 2 - hPanel / 2, wPanel, hPanel );
		
		setPreferredSize( new Dimension( wPanel, hPanel ) );
		setMinimumSize  ( new Dimension( wPanel, hPanel ) );
		
		// mainPanel fills the dialog from (0,0), so child coordinates are effectively dialog
		// coordinates.
		mainPanel.setBounds( 0, 0, wPanel, hPanel );
		mainPanel.setPreferredSize( new Dimension( wPanel, hPanel ) );
		mainPanel.setMinimumSize( new Dimension( wPanel, hPanel ) );

		mainPanel.setBackground( ( Color )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "color", Color.LIGHT_GRAY ) );		
		
		// The title bar width is derived from the dialog width by a skin helper; its height is a
		// fixed skin value.
		int wPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitlewidth( wPanel ); 
		int hPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitleHeight();

		TorveNix.parseSizeValue( (String)SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTextWidth", "0" ), wPanel ); 
		TorveNix.parseSizeValue( (String)SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTextHeight", "0" ), hPanel );

		// Reference lengths for the extra width and height that the skin adds to each button.
		int wPanelBtns = TorveNix.parseSizeValue( (String)SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelBtnsWidth", "0" ), wPanel ); 
		int hPanelBtns = TorveNix.parseSizeValue( (String)SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelBtnsHeight", "0" ), hPanel );
		
		//--title panel
		
		titlePanel.setBounds( 0, 0, wPanelTitle, hPanelTitle );
		titlePanel.setPreferredSize( new Dimension( wPanelTitle, hPanelTitle ) );
		titlePanel.setMinimumSize( new Dimension( wPanelTitle, hPanelTitle ) );

		Color color = null;
		
		// Color lookup falls back to panelTitleColor, then to the dialogInfo section, whenever the
		// result is null or is the very LIGHT_GRAY object passed as the default. The == test is by
		// identity, so an equal color that the skin itself supplies as a distinct object is kept.
		color = (Color)SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleColorNormal", Color.LIGHT_GRAY );
		if ( color == null || color == Color.LIGHT_GRAY )
		{
			color = (Color)SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleColor", Color.LIGHT_GRAY );
		}
		if ( color == null || color == Color.LIGHT_GRAY )
		{
			color = (Color)SmartBillPos.propertySkin.getValue( "dialogInfo", "panelTitleColor", Color.LIGHT_GRAY );
		}
		titlePanel.setBackground( color );
		
		titlePanel.setRounded( ( Boolean )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleRounded", false ) );
		
		// The title label's size is relative to the title panel, while the close image's size is
		// relative to the screen.
		int wPanelTitleLabel = TorveNix.parseSizeValue( ( String )
				SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleLabelWidth", "0" ), wPanelTitle ); 
		int hPanelTitleLabel = TorveNix.parseSizeValue( ( String )
				SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleLabelHeight", "0" ), hPanelTitle );

		int wPanelTitleImage = TorveNix.parseSizeValue( ( String )
				SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleImageWidth", "0" ), screenSize.width ); 
		int hPanelTitleImage = TorveNix.parseSizeValue( ( String )
				SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleImageHeight", "0" ), screenSize.height );

		String HAlign, VAlign; 
		
		HAlign = ( String )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleImageHAlign", "0" );
		VAlign = ( String )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleImageVAlign", "0" );
		
		// Unlike the generic labels below, the title label auto-fits its font by default (the
		// autofit default is true).
		titleLabel = new SmartBillPosLabel( ( Integer )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleLabelFontSize", 10 )
				, ( String  )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleLabelFontFamily", "Arial" )
				, ( Boolean )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleLabelFontBold", false )
				, ( Color   )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleLabelFontColor", Color.BLACK )
				, ( Boolean )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleLabelFontAutoFit", true )
				, ( Boolean )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleLabelFontAutoSize", false )
				, ( String )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleLabelFontHAlign", "center" )
				, ( String )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleLabelFontVAlign", "center" )
				);
		titleLabel.setIsTransparent( ( Boolean )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleLabelTransparent", false ) );
		titleLabel.setText( SmartBillPos.resourceBundle.getString( "SMBP.title_add_metode_case_de_marcat" ) );
		
		// Rounded corners are set a second time with the corner-specific keys. This call comes
		// after the earlier one, so its values are the last applied.
		titlePanel.setRoundedCorners(
				(Boolean)SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleRounded", false )
				, (Boolean)SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleRoundedLeftTop", false )
				, (Boolean)SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleRoundedRightTop", false )
				, (Boolean)SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleRoundedLeftBottom", false )
				, (Boolean)SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleRoundedRightBotom", false )
				);
		
		titleLabel.setIsMultiline( ( Boolean )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleLabelFontMultiline", false ) );
		
		titleLabel.setBackground( ( Color )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleLabelColor", Color.LIGHT_GRAY ) );
		// Centers the label in the title bar and shifts it left by half the image width. With a
		// title 400 wide, a label 200 wide and an image 40 wide, x = 200 - 100 - 20 = 80. With a
		// title 50 high and a label 30 high, y = 10.
		titleLabel.setBounds( wPanelTitle / 2 - wPanelTitleLabel / 2 - wPanelTitleImage / 2, hPanelTitle / 2 - hPanelTitleLabel / 2, wPanelTitleLabel, hPanelTitleLabel );
		
		titleLabel.setPreferredSize( new Dimension( wPanelTitleLabel, hPanelTitleLabel ) );
		titleLabel.setMinimumSize( new Dimension( wPanelTitleLabel, hPanelTitleLabel ) );
		
		titleImage.setImageSizeConstraints( ( Boolean )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleImageConstraints", false ) );
		
		// The image pads are resolved against the title panel's width and height.
		int hPanelTitleImagePad = TorveNix.parseSizeValue( ( String )
				SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleImagePadH", "0" ), wPanelTitle ); 
		
		int vPanelTitleImagePad = TorveNix.parseSizeValue( ( String )
				SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleImagePadV", "0" ), hPanelTitle );
		
		// With size constraints on, the image is made square by copying one side onto the other.
		// The branch depends on whether the padded width exceeds the product of the image height,
		// the vertical pad and two.
		if ( titleImage.getImageSizeConstraints() )
		{
			if ( wPanelTitleImage - 2 * hPanelTitleImagePad > hPanelTitleImage * vPanelTitleImagePad * 2 )
			{
				wPanelTitleImage = hPanelTitleImage;
			}
			else
			{
				hPanelTitleImage = wPanelTitleImage;
			}
		}
		
		// The title image acts as a close button: it sets answer to -1 and disposes, leaving
		// confirmed false.
		titleImage.addMouseListener( new MouseAdapter()
		{
			public void mousePressed( MouseEvent e ) 
			{
				answer = -1;
				
				dispose();
			}
		} );
		
		int x = 0, y = 0;
		
		if ( HAlign.compareTo( "left" ) == 0 )
		{
			if ( VAlign.compareTo( "top" ) == 0 )
			{
				x = wPanelTitleLabel + hPanelTitleImagePad;
				y = vPanelTitleImagePad;
			}
			else if ( VAlign.compareTo( "center" ) == 0 )
			{
				x = wPanelTitleLabel;
				y = hPanelTitle / 2 - hPanelTitleImage / 2;
			}
			else if ( VAlign.compareTo( "bottom" ) == 0 )
			{
				x = wPanelTitleLabel - hPanelTitleImagePad;
				y = hPanelTitle - hPanelTitleImage;
			}
		}
		else if ( HAlign.compareTo( "center" ) == 0 )
		{
			if ( VAlign.compareTo( "top" ) == 0 )
			{
				x = wPanelTitle / 2 - wPanelTitleLabel / 2 - wPanelTitleImage / 2 + wPanelTitleLabel;
				y = vPanelTitleImagePad;
			}
			else if ( VAlign.compareTo( "center" ) == 0 )
			{
				x = wPanelTitle / 2 - wPanelTitleLabel / 2 - wPanelTitleImage / 2 + wPanelTitleLabel;
				y = hPanelTitle / 2 - hPanelTitleImage / 2;
			}
			else if ( VAlign.compareTo( "bottom" ) == 0 )
			{
				x = wPanelTitle / 2 - wPanelTitleLabel / 2 - wPanelTitleImage / 2 + wPanelTitleLabel;
				y = hPanelTitle - hPanelTitleImage - vPanelTitleImagePad;
			}
		}
		else if ( HAlign.compareTo( "right" ) == 0 )
		{
			if ( VAlign.compareTo( "top" ) == 0 )
			{
				x = wPanelTitle - wPanelTitleImage;
				y = vPanelTitleImagePad;
			}
			else if ( VAlign.compareTo( "center" ) == 0 )
			{
				x = wPanelTitle - wPanelTitleImage ;
				y = hPanelTitle / 2 - hPanelTitleImage / 2;
			}
			else if ( VAlign.compareTo( "bottom" ) == 0 )
			{
				x = wPanelTitle - wPanelTitleImage - hPanelTitleImagePad;
				y = hPanelTitle - hPanelTitleImage - vPanelTitleImagePad;
			}
		}

		// The drawn image is the image box minus the pad on both sides; for example, 40 - 2*5 =
		// 30.
		int wx = wPanelTitleImage - 2 * hPanelTitleImagePad;
		int hx = hPanelTitleImage - 2 * vPanelTitleImagePad;
		
		// Places the image at the title bar's top-right corner, inset by the dialog pad. A
		// 400-wide title, a 30-wide image and a 10 pad give x = 360 and y = 10.
		titleImage.setBounds( wPanelTitle - wx - hPadBtn, vPadBtn, wx, hx );
		
		titleImage.setPreferredSize( new Dimension( wx, hx ) );
		titleImage.setMinimumSize  ( new Dimension( wx, hx ) );
		
		// The image file name comes from the skin and defaults to an empty string.
		titleImage.loadImage( ( String )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetode", "panelTitleImageFile", "" ) );
		
		//---------------- metoda label
		
		int nH = titlePanel.getHeight() + titlePanel.getY() + vPadBtn;
		int nW = hPadBtn;
		
		// getWidth() already returns the dialog width set by setBounds above, so the label width
		// is relative to the dialog.
		int wPanelMetodaLabel = TorveNix.parseSizeValue( ( String )SmartBillPos.propertySkin.getValue( "genericLabel",  "Width", "0" ), getWidth() );
		int hPanelMetodaLabel = TorveNix.parseSizeValue( ( String )SmartBillPos.propertySkin.getValue( "genericLabel",  "Height", "0" ), screenSize.height );

		TorveNix.parseSizeValue( ( String )SmartBillPos.propertySkin.getValue( "genericLabel",  "PadH", "0" ), getWidth() );
		TorveNix.parseSizeValue( ( String )SmartBillPos.propertySkin.getValue( "genericLabel",  "PadV", "0" ), getHeight() );
	
		methodLabel = new SmartBillPosLabel(
				( Integer )SmartBillPos.propertySkin.getValue( "genericLabel",  "FontSize", 10 )
				, ( String  )SmartBillPos.propertySkin.getValue( "genericLabel",  "FontFamily", "Arial" )
				, ( Boolean )SmartBillPos.propertySkin.getValue( "genericLabel",  "FontBold", false )
				, ( Color   )SmartBillPos.propertySkin.getValue( "genericLabel",  "FontColor", Color.BLACK )
				, ( Boolean )SmartBillPos.propertySkin.getValue( "genericLabel",  "FontAutoFit", false )
				, ( Boolean )SmartBillPos.propertySkin.getValue( "genericLabel",  "FontAutoSize", false )
				, ( String  )SmartBillPos.propertySkin.getValue( "genericLabel",  "FontHAlign", "center" )
				, ( String  )SmartBillPos.propertySkin.getValue( "genericLabel",  "FontVAlign", "center" )
				);
		
		// An empty bundle value falls back to the built-in text.
		methodLabel.setText( SmartBillPos.resourceBundle.getString( "SMBP.conf_casa_marcat_metoda" ).length() > 0
				? SmartBillPos.resourceBundle.getString( "SMBP.conf_casa_marcat_metoda" )
				: "Metoda ");
		
		methodLabel.setBackground( (Color)SmartBillPos.propertySkin.getValue( "genericLabel", "Color", Color.LIGHT_GRAY ) );
		
		// The generic label width is doubled here and for the name and ID labels too, so the three
		// label columns line up and their fields start at the same x.
		wPanelMetodaLabel *= 2;
		
		methodLabel.setBounds( nW, nH, wPanelMetodaLabel, hPanelMetodaLabel );
		
		methodLabel.setPreferredSize( new Dimension( wPanelMetodaLabel, hPanelMetodaLabel ) );
		methodLabel.setMinimumSize( new Dimension( wPanelMetodaLabel, hPanelMetodaLabel ) );

		// Moves the x cursor past the label so the combo starts right after it.
		nW += wPanelMetodaLabel;
		
		// The combo's width comes from its own skin section. Its height uses the genericText
		// height, so the combo matches the text fields.
		int wPanelCombo = TorveNix.parseSizeValue( ( String )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetodeComboMetoda",  "width", "0" ), getWidth() );
		int hPanelCombo = TorveNix.parseSizeValue( ( String )SmartBillPos.propertySkin.getValue( "genericText",  "Height", "0" ), screenSize.height );
		
		comboPanel = new SmartBillPosPanel();
		
		//---------------- metoda combo
		
		methodCombo = new SmartBillPosComboText( 
				( String  )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetodeComboMetoda",  "style", "Default" )
				, ( Boolean )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetodeComboMetoda",  "buttonDropDownShow", true ) 
				, ( Integer )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetodeComboMetoda",  "fontSize", 10 )
				, ( String  )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetodeComboMetoda",  "fontFamily", "Arial" )
				, ( Boolean )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetodeComboMetoda",  "fontBold", false )
				, ( Color   )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetodeComboMetoda",  "fontColor", Color.black ) 
				);
		methodCombo.setPopupConfig( "dialogCaseDeMarcatAdaugareMetodeComboMetoda" );
		
		// The panel takes the row position; the combo sits at (0,0) inside it and fills it.
		comboPanel.setBounds( nW, nH, wPanelCombo, hPanelCombo );
		
		methodCombo.setSize( new Dimension( wPanelCombo, hPanelCombo ) );
		methodCombo.setBounds( 0, 0, wPanelCombo, hPanelCombo );
		methodCombo.setPreferredSize( new Dimension( wPanelCombo, hPanelCombo ) );
		methodCombo.setMinimumSize  ( new Dimension( wPanelCombo, hPanelCombo ) );
		methodCombo.setMaximumSize  ( new Dimension( wPanelCombo, hPanelCombo ) );
		
		methodCombo.loadPopupConfig( "dialogCaseDeMarcatAdaugareMetodeComboMetoda" );
		methodCombo.setPopupConfig ( "dialogCaseDeMarcatAdaugareMetodeComboMetoda" );
		methodCombo.configure();
		
		methodCombo.setIcons(  
				(String)SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetodeComboMetoda",  "buttonImageDown", "" )
				, (String)SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetodeComboMetoda",  "buttonImageUp", "" )
				);
		
		// The combo stays non-focusable while items are loaded and listeners attached; it is made
		// focusable again once that setup is done.
		methodCombo.setFocusable( false );
		methodCombo.setAutocomplete( ( Boolean )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetodeComboMetoda",  "popupAutocomplete", true ) );
		
		//precompletare valori
		
		try
		{
			CashRegisterInfoEJB cashRegisterInfo = new CashRegisterInfoEJB();
			// Returns method name to ID for this manufacturer and model. Any exception from here
			// to the end of the loop is swallowed, leaving the combo with whatever items were
			// inserted before the failure.
			Map<String, Integer> map = cashRegisterInfo.getPaymentMethods( manuf.getName(), model.getName() );
			Iterator entries = map.entrySet().iterator();
			while ( entries.hasNext() )
			{
				Map.Entry thisEntry = ( Map.Entry ) entries.next();
				String strMetoda   = ( String  ) thisEntry.getKey();
				Integer nID 	   = ( Integer ) thisEntry.getValue();
				
				// Every method is recorded, even one filtered out below, so typing its exact name
				// still fills the ID field.
				paymentMethodIds.put( strMetoda, nID );
				
				// Skips methods that are already configured. If the list holds "NUMERAR", the key
				// "Numerar" upper-cases to "NUMERAR" and is skipped. If the list holds "Numerar"
				// and the key is "NUMERAR", neither test matches and the method is offered.
				if ( !allReadyMethod.contains( strMetoda ) 
						&& !allReadyMethod.contains( strMetoda.toUpperCase() ) 
					)
				{
					// The metode_all flag is read from the config once for each unconfigured
					// method.
					Boolean isMetodeAll = (Boolean)SmartBillPos.propertyConfig.getValue( "casademarcat", "metode_all", false );
					// Only cash, card and meal tickets pass, each in title case or upper case.
					// With metode_all true, every unconfigured method passes.
					if ( 
							 ( 	strMetoda.compareTo( "Numerar" ) == 0 
						   	 || strMetoda.compareTo( "Card" ) == 0
						   	 || strMetoda.compareTo( "Tichete de masa" ) == 0
						   		
						   	 ||	strMetoda.compareTo( "NUMERAR" ) == 0 
						   	 || strMetoda.compareTo( "CARD" ) == 0
						   	 || strMetoda.compareTo( "TICHETE DE MASA" ) == 0
						   	 || isMetodeAll
						   )
					   )
					{
						// Appends at the end, so the combo follows the map's iteration order.
						methodCombo.insertItemAt( strMetoda, methodCombo.getItemCount()  ); 
					}	
				}
			}
		}
		catch ( Exception e )
		{
		}
		
		// The custom entry is appended after the EJB items, even when the EJB call failed. Its
		// text comes from the bundle and defaults to "Personalizata".
		Boolean isMetodePersonalizate = (Boolean)SmartBillPos.propertyConfig.getValue( "casademarcat", "metode_personalizate", false );
		if ( isMetodePersonalizate )
		{
			methodCombo.insertItemAt( SmartBillPos.resourceBundle.getString( "SMBP.personalizata" ).length() > 0
					? SmartBillPos.resourceBundle.getString( "SMBP.personalizata" )
					: "Personalizata"
					, methodCombo.getItemCount() );
		}
		
		methodCombo.setIsPopupAutoExpand( ( Boolean )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetodeComboMetoda",  "popupAutoExpand" , false ) );
		methodCombo.setTableAutocomplete( (String )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetodeComboMetoda",  "tableAutocomplete" , "Arial" ) );
				
		TorveNix.parseSizeValue( ( String )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetodeComboMetoda",  "width", "0" ), wPanelCombo ); 
		TorveNix.parseSizeValue( ( String )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetodeComboMetoda",  "height", "0" ), hPanelCombo ); 

		if ( true )
		{
			// The width left between the combo's x and the dialog's right pad. With a dialog 600
			// wide, the combo at x 210 and a pad of 10, it is 380. It serves only as the reference
			// for the horizontal text margins.
			int wCombo = getWidth() - nW - hPadBtn;
			
			int arcsH = TorveNix.parseSizeValue( 
					( String )SmartBillPos.propertySkin.getValue( "arcText",  "V", "0.0" ), screenSize.height ); 
			
			int wPanelComboTmp = wCombo;
			// The combo height minus the vertical arc size is the reference for the vertical text
			// margins.
			int hPanelComboTmp = hPanelCombo - arcsH;
			
			// The panel's arcs come from another skin section, and the panel is always rounded.
			comboPanel.setArcs( "panelCaseDeMarcatComboProducator" );

			methodCombo.getTextField().setEmbedded( true );
			
			comboPanel.setRounded( true );
			
			methodCombo.setBackground( ( Color )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetodeComboMetoda", "color", Color.black ) );
			
			methodCombo.setRoundCorners(
					(Boolean)SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetodeComboMetoda", "rounded", false )
					, (Boolean)SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetodeComboMetoda", "roundedLeft", false )
					, (Boolean)SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetodeComboMetoda", "roundedRight", false )
					);
			
			methodCombo.setBorderWithColor( ( Boolean )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetodeComboMetoda",  "border", false )
					, ( Color )SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetodeComboMetoda",  "borderColor", Color.BLACK ) );
			
			// Margins are passed in the order top, left, bottom, right. Top and bottom are
			// resolved against the reduced height, left and right against the remaining width.
			methodCombo.setTextMargins( 
					TorveNix.parseSizeValue( (String)SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetodeComboMetoda", "fontPadT", "0" )
							, hPanelComboTmp )
					, TorveNix.parseSizeValue( (String)SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetodeComboMetoda", "fontPadL", "0" )
							, wPanelComboTmp )
					, TorveNix.parseSizeValue( (String)SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetodeComboMetoda", "fontPadB", "0" )
							, hPanelComboTmp )
					, TorveNix.parseSizeValue( (String)SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetodeComboMetoda", "fontPadR", "0" )
							, wPanelComboTmp )
					);

			methodCombo.setToolTipText( (String)SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetodeComboMetoda", "fontTooltip", "" ) );

			// Caps the number of characters in the combo's text; the skin default is 0.
			methodCombo.setLengthChars( (Integer)SmartBillPos.propertySkin.getValue( "dialogCaseDeMarcatAdaugareMetodeComboMetoda",  "textTextMaxChars", 0 ) );

			// Item changes, actions and presses on the popup list all call onMethodChanged. Its
			// visibility checks mean a repeated call with the same text moves nothing again.
			methodCombo.addItemListener( new java.awt.event.ItemListener()
			{
			    public void itemStateChanged( java.awt.event.ItemEvent arg0 )
			    {
			    	onMethodChanged();
			    }
			});
			
			methodCombo.addActionListener( new java.awt.event.ActionListener()
			{
				public void actionPerformed( java.awt.event.ActionEvent ae ) 
				{
					onMethodChanged();
				}
			});			
					
			// Only this path swallows exceptions thrown by onMethodChanged.
			methodCombo.getPopupList().getList().addMouseListener( new MouseAdapter()
			{
				public void mousePressed( MouseEvent e ) 
				{
					try
					{
						onMethodChanged();
					}
					catch ( Exception e1 )
					{
					}
				}
			} );			
			
			methodCombo.reset();
			methodCombo.setFocusable( true );
		}	
		
		//-------------- nume label
		
		nH += vPadBtn + hPanelMetodaLabel;
		nW = hPadBtn;
		
		nameLabel = new SmartBillPosLabel(
				( Integer )SmartBillPos.propertySkin.getValue( "genericLabel",  "FontSize", 10 )
				, ( String  )SmartBillPos.propertySkin.getValue( "genericLabel",  "FontFamily", "Arial" )
				, ( Boolean )SmartBillPos.propertySkin.getValue( "genericLabel",  "FontBold", false )
				, ( Color   )SmartBillPos.propertySkin.getValue( "genericLabel",  "FontColor", Color.BLACK )
				, ( Boolean )SmartBillPos.propertySkin.getValue( "genericLabel",  "FontAutoFit", false )
				, ( Boolean )SmartBillPos.propertySkin.getValue( "genericLabel",  "FontAutoSize", false )
				, ( String  )SmartBillPos.propertySkin.getValue( "genericLabel",  "FontHAlign", "center" )
				, ( String  )SmartBillPos.propertySkin.getValue( "genericLabel",  "FontVAlign", "center" )
				);
		
		nameLabel.setText( SmartBillPos.resourceBundle.getString( "SMBP.conf_casa_marcat_denumire" ).length() > 0
				? SmartBillPos.resourceBundle.getString( "SMBP.conf_casa_marcat_denumire" )
						: "Denumire " );		
		nameLabel.setBackground( (Color)SmartBillPos.propertySkin.getValue( "genericLabel", "Color", Color.LIGHT_GRAY ) );		
		// The label border and its color come from the genericLabel skin section.
		nameLabel.setBorder( (Boolean)SmartBillPos.propertySkin.getValue( "genericLabel", "Border", false )
				, (Color)SmartBillPos.propertySkin.getValue( "genericLabel", "BorderColor", Color.BLACK ) );
		
		int nWLabelDenumire = TorveNix.parseSizeValue( ( String )SmartBillPos.propertySkin.getValue( "genericLabel",  "Width", "0" ), getWidth() );
		int nHLabelDenumire = TorveNix.parseSizeValue( ( String )SmartBillPos.propertySkin.getValue( "genericLabel",  "Height", "0" ), screenSize.height );

		nWLabelDenumire *= 2;
		
		nameLabel.setBounds( nW, nH, nWLabelDenumire, nHLabelDenumire );
		nameLabel.setPreferredSize( new Dimension( nWLabelDenumire, nHLabelDenumire ) );
		nameLabel.setMinimumSize( new Dimension( nWLabelDenumire, nHLabelDenumire ) );
		nameLabel.setMaximumSize( new Dimension( nWLabelDenumire, nHLabelDenumire ) );
		nameLabel.setSize( new Dimension( nWLabelDenumire, nHLabelDenumire ) );
		
		nW += nWLabelDenumire;
		
		//-------------- nume text
		
		nameText = new SmartBillPosText();

		nameText.setFontStyle( (Integer)SmartBillPos.propertySkin.getValue( "genericText",  "FontSize", 10 )
				, (String)SmartBillPos.propertySkin.getValue( "genericText", "FontFamily", "Arial" )
				, (Boolean)SmartBillPos.propertySkin.getValue( "genericText",  "FontBold", false )
				, (Color)SmartBillPos.propertySkin.getValue( "genericText", "FontColor", Color.black ) );

		nameText.setBackground( (Color)SmartBillPos.propertySkin.getValue( "genericText", "Color", Color.black ) );
		// Editability follows the inverse of the genericText ReadOnly flag.
		nameText.setEditable( !(Boolean)SmartBillPos.propertySkin.getValue( "genericText",  "ReadOnly", false ) );
		nameText.setTextAlignment( ( String )SmartBillPos.propertySkin.getValue( "panelCaseDeMarcatMetodeRecordTextDenumire", "fontAlign", "center" ) );		
		nameText.setBorder( (Boolean)SmartBillPos.propertySkin.getValue( "genericText", "Border", true ) );
		
		nameText.addKeyListener( new KeyAdapter()
		{
			public void keyReleased( KeyEvent ke )
			{
			}
		});		
		
		if ( nameText.getText().length() > 0 )
		{	
			nameText.setCaretPosition( nameText.getText().length() );	
		}	
		// Caps the typed length with the genericText limit.
		nameText.setLengthChars( (Integer)SmartBillPos.propertySkin.getValue( "genericText",  "TextTextMaxChars", 0 ) );
		
		int nWTextDenumire = TorveNix.parseSizeValue( ( String )SmartBillPos.propertySkin.getValue( "genericText",  "Width", "0" ), getWidth() );
		int nHTextDenumire = TorveNix.parseSizeValue( ( String )SmartBillPos.propertySkin.getValue( "genericText",  "Height", "0" ), screenSize.height );
		
		nameText.setTextAlignment( ( String )SmartBillPos.propertySkin.getValue( "genericText", "FontAlign", "center" ) );
		
		// Stretches the name field to the dialog's right pad, replacing the width read from the
		// skin just above.
		nWTextDenumire = getWidth() - nW - hPadBtn;
		
		nameText.setBounds( nW, nH, nWTextDenumire, nHTextDenumire );
		
		nameText.setPreferredSize( new Dimension( nWTextDenumire, nHTextDenumire ) );
		nameText.setMinimumSize( new Dimension( nWTextDenumire, nHTextDenumire ) );
		nameText.setMaximumSize( new Dimension( nWTextDenumire, nHTextDenumire ) );
		nameText.setSize( new Dimension( nWTextDenumire, nHTextDenumire ) );
		
		nameText.addKeyListener( new KeyAdapter()
		{
			public void keyTyped( KeyEvent e ) 
			{
			}
			public void keyReleased( KeyEvent e )
			{
			}
		});
		
		//-------------- id label
		
		nH +=  nHTextDenumire + vPadControls + vPadControls;
		nW = hPadBtn;
		
		idLabel = new SmartBillPosLabel(
				( Integer )SmartBillPos.propertySkin.getValue( "genericLabel",  "FontSize", 10 )
				, ( String  )SmartBillPos.propertySkin.getValue( "genericLabel",  "FontFamily", "Arial" )
				, ( Boolean )SmartBillPos.propertySkin.getValue( "genericLabel",  "FontBold", false )
				, ( Color   )SmartBillPos.propertySkin.getValue( "genericLabel",  "FontColor", Color.BLACK )
				, ( Boolean )SmartBillPos.propertySkin.getValue( "genericLabel",  "FontAutoFit", false )
				, ( Boolean )SmartBillPos.propertySkin.getValue( "genericLabel",  "FontAutoSize", false )
				, ( String  )SmartBillPos.propertySkin.getValue( "genericLabel",  "FontHAlign", "center" )
				, ( String  )SmartBillPos.propertySkin.getValue( "genericLabel",  "FontVAlign", "center" )
				);
		idLabel.setText( SmartBillPos.resourceBundle.getString( "SMBP.conf_casa_marcat_id" ).length() > 0
				? SmartBillPos.resourceBundle.getString( "SMBP.conf_casa_marcat_id" )
					    : "ID Casa de marcat ");
		idLabel.setBackground( (Color)SmartBillPos.propertySkin.getValue( "genericLabel", "Color", Color.LIGHT_GRAY ) );		
		idLabel.setBorder( (Boolean)SmartBillPos.propertySkin.getValue( "genericLabel", "Border", false )
				, (Color)SmartBillPos.propertySkin.getValue( "genericLabel", "BorderColor", Color.BLACK ) );		
		
		int nWLabelID = TorveNix.parseSizeValue( ( String )SmartBillPos.propertySkin.getValue( "genericLabel",  "Width", "0" ), getWidth() );
		int nHLabelID = TorveNix.parseSizeValue( ( String )SmartBillPos.propertySkin.getValue( "genericLabel",  "Height", "0" ), screenSize.height );

		// Doubled like the other label widths so the ID field lines up with the other fields.
		nWLabelID *= 2;
		
		idLabel.setBounds( nW, nH, nWLabelID, nHLabelID );
		idLabel.setPreferredSize( new Dimension( nWLabelID, nHLabelID ) );
		idLabel.setMinimumSize( new Dimension( nWLabelID, nHLabelID ) );
		idLabel.setMaximumSize( new Dimension( nWLabelID, nHLabelID ) );
		idLabel.setSize( new Dimension( nWLabelID, nHLabelID ) );
		
		nW += nWLabelID;		
		//-------------- id text
		
		idText = new SmartBillPosText();

		idText.setFontStyle( (Integer)SmartBillPos.propertySkin.getValue( "genericText",  "FontSize", 10 )
				, (String)SmartBillPos.propertySkin.getValue( "genericText", "FontFamily", "Arial" )
				, (Boolean)SmartBillPos.propertySkin.getValue( "genericText",  "FontBold", false )
				, (Color)SmartBillPos.propertySkin.getValue( "genericText", "FontColor", Color.black ) );
		idText.setBackground( (Color)SmartBillPos.propertySkin.getValue( "genericText", "Color", Color.black ) );
		idText.setEditable( !(Boolean)SmartBillPos.propertySkin.getValue( "genericText",  "ReadOnly", false ) );
		idText.setTextAlignment( ( String )SmartBillPos.propertySkin.getValue( "panelCaseDeMarcatMetodeRecordTextID", "fontAlign", "center" ) );		
		idText.setBorder( (Boolean)SmartBillPos.propertySkin.getValue( "genericText", "Border", true ) );
		
		idText.addKeyListener( new KeyAdapter()
		{
			public void keyReleased( KeyEvent ke )
			{
			}
		});		
		
		if ( idText.getText().length() > 0 )
		{	
			idText.setCaretPosition( idText.getText().length() );	
		}	
		idText.setLengthChars( (Integer)SmartBillPos.propertySkin.getValue( "genericText",  "TextTextMaxChars", 0 ) );
		
		//numeric input constraints for the ID field
		idText.setNumericProperties( (Boolean)SmartBillPos.propertySkin.getValue( "panelCaseDeMarcatMetodeRecordTextID", "textNumericOnly", true )
				, (Boolean)SmartBillPos.propertySkin.getValue( "panelCaseDeMarcatMetodeRecordTextID", "textNumericUnsigned", true )
				, (Boolean)SmartBillPos.propertySkin.getValue( "panelCaseDeMarcatMetodeRecordTextID", "textNumericDecimals", false )
				, (Integer)SmartBillPos.propertySkin.getValue( "panelCaseDeMarcatMetodeRecordTextID", "textNumericDecimalsNo", 0 )
				, (Boolean)SmartBillPos.propertySkin.getValue( "panelCaseDeMarcatMetodeRecordTextID", "textNumericLimitMin", false )
				, (Double)SmartBillPos.propertySkin.getValue( "panelCaseDeMarcatMetodeRecordTextID", "textNumericMin", 0.0 )
				, (Boolean)SmartBillPos.propertySkin.getValue( "panelCaseDeMarcatMetodeRecordTextID", "textNumericLimitMax", false )
				, (Double)SmartBillPos.propertySkin.getValue( "panelCaseDeMarcatMetodeRecordTextID", "textNumericMax", 0.0 )
				);
		
		// The ID field's width comes from its own skin section and is not stretched to the edge.
		int nWTextID = TorveNix.parseSizeValue( ( String )SmartBillPos.propertySkin.getValue( "panelCaseDeMarcatMetodeRecordTextID",  "width", "0" ), getWidth() );
		int nHTextID = TorveNix.parseSizeValue( ( String )SmartBillPos.propertySkin.getValue( "genericText",  "Height", "0" ), screenSize.height );

		// This second editability call uses the ID section's readOnly flag and overrides the
		// genericText one set earlier.
		idText.setEditable( !(Boolean)SmartBillPos.propertySkin.getValue( "panelCaseDeMarcatMetodeRecordTextID",  "readOnly", false ) );
		
		idText.setBounds( nW, nH, nWTextID, nHTextID );
		
		idText.setPreferredSize( new Dimension( nWTextID, nHTextID ) );
		idText.setMinimumSize( new Dimension( nWTextID, nHTextID ) );
		idText.setMaximumSize( new Dimension( nWTextID, nHTextID ) );
		idText.setSize( new Dimension( nWTextID, nHTextID ) );
		
		idText.addKeyListener( new KeyAdapter()
		{
			public void keyTyped( KeyEvent e ) 
			{
			}
			public void keyReleased( KeyEvent e )
			{
			}
		});
		
		//-----------------------------	ANULEAZA Button
		
		cancelButton.applyCancelStyle();
		
		cancelButton.setText( SmartBillPos.resourceBundle.getString( "SMBP.anuleaza" ) );

		// The Cancel button is twice the base button width plus a skin extra resolved against the
		// button panel width; its height is the base plus an extra. Its image size is relative to
		// the button.
		int nWLabelButtonNo = 2 * wBtn + TorveNix.parseSizeValue ( ( String )SmartBillPos.propertySkin.getValue( "labelButtonDialogCaseDeMarcatAdaugareMetodeAnuleaza", "width", "0" ), wPanelBtns );
		int nHLabelButtonNo = hBtn + TorveNix.parseSizeValue ( ( String )SmartBillPos.propertySkin.getValue( "labelButtonDialogCaseDeMarcatAdaugareMetodeAnuleaza", "height", "0" ), hPanelBtns );
		
		int nWLabelButtonNoImg = TorveNix.parseSizeValue ( ( String )SmartBillPos.propertySkin.getValue( "labelButtonDialogCaseDeMarcatAdaugareMetodeAnuleaza", "imageWidth", "0" ), nWLabelButtonNo );
		int nHLabelButtonNoImg = TorveNix.parseSizeValue ( ( String )SmartBillPos.propertySkin.getValue( "labelButtonDialogCaseDeMarcatAdaugareMetodeAnuleaza", "imageHeight", "0" ), nHLabelButtonNo );

		cancelButton.loadImageWithSize( ( String )SmartBillPos.propertySkin.getValue( "labelButtonDialogCaseDeMarcatAdaugareMetodeAnuleaza", "imageFile", "" ), nWLabelButtonNoImg, nHLabelButtonNoImg
				, ( Integer )SmartBillPos.propertySkin.getValue( "labelButtonDialogCaseDeMarcatAdaugareMetodeAnuleaza", "imagePadding", 0 ) );
		
		// Separate images for the normal, selected and disabled states.
		cancelButton.loadImageSet(                       ( String )SmartBillPos.propertySkin.getValue( "labelButtonDialogCaseDeMarcatAdaugareMetodeAnuleaza", "imageFileNormal", "" )
												, ( String )SmartBillPos.propertySkin.getValue( "labelButtonDialogCaseDeMarcatAdaugareMetodeAnuleaza", "imageFileSelected", "" )
												, ( String )SmartBillPos.propertySkin.getValue( "labelButtonDialogCaseDeMarcatAdaugareMetodeAnuleaza", "imageFileDisabled", "" ) );
		
		nW = hPadBtn;
		// The button row sits at the bottom. A dialog 300 high, a pad of 10 and a button 50 high
		// give y = 240. Add reuses this y.
		nH = getHeight() - vPadBtn - nHLabelButtonNo;
		
		cancelButton.setBounds( nW, nH, nWLabelButtonNo, nHLabelButtonNo );
		
		cancelButton.setPreferredSize( new Dimension( nWLabelButtonNo, nHLabelButtonNo ) );
		cancelButton.setMinimumSize  ( new Dimension( nWLabelButtonNo, nHLabelButtonNo ) );
		cancelButton.setMaximumSize  ( new Dimension( nWLabelButtonNo, nHLabelButtonNo ) );
		
		cancelButton.addMouseListener( new MouseAdapter()
		{
			public void mousePressed( MouseEvent e ) 
			{
				// Cancel sets answer to 1 and closes without confirming.
				answer = 1;
				
				dispose();
			}
		} );
	
		//----------------------	ADAUGA button
		
		addButton.applySaveSkin();
		
		addButton.setText( SmartBillPos.resourceBundle.getString( "SMBP.button_adauga" ) );

		int nWLabelButtonOk = 2 * wBtn + TorveNix.parseSizeValue ( ( String )SmartBillPos.propertySkin.getValue( "labelButtonDialogCaseDeMarcatAdaugareMetodeAdauga", "width", "0" ), wPanelBtns );
		int nHLabelButtonOk = hBtn + TorveNix.parseSizeValue ( ( String )SmartBillPos.propertySkin.getValue( "labelButtonDialogCaseDeMarcatAdaugareMetodeAdauga", "height", "0" ), hPanelBtns );
		
		int nWLabelButtonOkImg = TorveNix.parseSizeValue ( ( String )SmartBillPos.propertySkin.getValue( "labelButtonDialogCaseDeMarcatAdaugareMetodeAdauga", "imageWidth", "0" ), nWLabelButtonOk );
		int nHLabelButtonOkImg = TorveNix.parseSizeValue ( ( String )SmartBillPos.propertySkin.getValue( "labelButtonDialogCaseDeMarcatAdaugareMetodeAdauga", "imageHeight", "0" ), nHLabelButtonOk );

		addButton.loadImageWithSize( ( String )SmartBillPos.propertySkin.getValue( "labelButtonDialogCaseDeMarcatAdaugareMetodeAdauga", "imageFile", "" ), nWLabelButtonOkImg, nHLabelButtonOkImg
				, ( Integer )SmartBillPos.propertySkin.getValue( "labelButtonDialogCaseDeMarcatAdaugareMetodeAdauga", "imagePadding", 0 ) );
		
		addButton.loadImageSet(                       ( String )SmartBillPos.propertySkin.getValue( "labelButtonDialogCaseDeMarcatAdaugareMetodeAdauga", "imageFileNormal", "" )
												, ( String )SmartBillPos.propertySkin.getValue( "labelButtonDialogCaseDeMarcatAdaugareMetodeAdauga", "imageFileSelected", "" )
												, ( String )SmartBillPos.propertySkin.getValue( "labelButtonDialogCaseDeMarcatAdaugareMetodeAdauga", "imageFileDisabled", "" ) );
		
		// Right-aligns Add: its x is the dialog width minus the pad minus the button width.
		nW = getWidth() - hPadBtn - nWLabelButtonOk;
		
		addButton.setBounds( nW, nH, nWLabelButtonOk, nHLabelButtonOk );
		
		addButton.setPreferredSize( new Dimension( nWLabelButtonOk, nHLabelButtonOk ) );
		addButton.setMinimumSize  ( new Dimension( nWLabelButtonOk, nHLabelButtonOk ) );
		addButton.setMaximumSize  ( new Dimension( nWLabelButtonOk, nHLabelButtonOk ) );
		
		addButton.addMouseListener( new MouseAdapter()
		{
			public void mousePressed( MouseEvent e ) 
			{
				// answer becomes -1 before any check, so a rejected press still changes it.
				// Callers tell a real add apart through isAdd.
				answer = -1;
				
				String strMetoda = methodCombo.getText();
				String strDenumire = nameText.getText();
				String strID = idText.getText();
				
				// Checks run in order: method, then name, then ID. Each failure shows a warning
				// owned by this dialog and returns with the dialog still open.
				if ( strMetoda.length() == 0 )
				{
					new SmartBillPosDialogInfo( SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING, false, dialog
							, SmartBillPos.resourceBundle.getString( "SMBP.conf_case_de_marcat_titlu" )
							, SmartBillPos.resourceBundle.getString( "SMBP.conf_adaugare_metode_case_de_marcat_err_metoda" )
							, "", SmartBillPos.resourceBundle.getString( "SMBP.button_inchide" ) );

					methodCombo.requestFocus();
					
					return;
				}	
				
				// A name is required only when the combo text is exactly "Personalizata".
				if ( strDenumire.length() == 0 && ( strMetoda.compareTo( "Personalizata" ) == 0 ) )
				{
					new SmartBillPosDialogInfo( SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING, false, dialog
							, SmartBillPos.resourceBundle.getString( "SMBP.conf_case_de_marcat_titlu" )
							, SmartBillPos.resourceBundle.getString( "SMBP.conf_adaugare_metode_case_de_marcat_err_denumire" )
							, "", SmartBillPos.resourceBundle.getString( "SMBP.button_inchide" ) );

					methodCombo.requestFocus();
					
					return;
				}		
				
				// Only emptiness is checked here; the field's numeric settings govern what can be
				// typed.
				if ( strID.length() == 0 )
				{
					new SmartBillPosDialogInfo( SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING, false, dialog
							, SmartBillPos.resourceBundle.getString( "SMBP.conf_case_de_marcat_titlu" )
							, SmartBillPos.resourceBundle.getString( "SMBP.conf_adaugare_metode_case_de_marcat_err_id" )
							, "", SmartBillPos.resourceBundle.getString( "SMBP.button_inchide" ) );

					// Focus returns to the combo in all three warnings, including this one about
					// the ID.
					methodCombo.requestFocus();
					
					return;
				}	
				
				// The only place that sets confirmed; after this the getters hold the accepted
				// values.
				confirmed = true;
				
				dispose();
			}
		} );
		
		//------------------- wnd components add
		
		titlePanel.setLayout( null );
		
		titlePanel.add( titleLabel );
		titlePanel.add( titleImage );
		
		// Sets up the first layout. Unless the combo already shows "Personalizata", the name row
		// is hidden and the ID row moves up under the method row.
		if ( methodCombo.getText().compareTo( "Personalizata" ) != 0 )
		{
			nameLabel.setVisible( false);
			nameText.setVisible( false );
			
			Rectangle rctBoundsFirst = new Rectangle();
			Rectangle rctBoundsCrt   = new Rectangle();
			
			methodLabel.getBounds( rctBoundsFirst );
			idLabel.getBounds( rctBoundsCrt );
			
			// The ID label goes one gap below the method label. For example, a label at y 60 with
			// height 30 and a gap of 8 puts the ID label at y 98. The ID field goes below
			// comboPanel in the same way.
			idLabel.setBounds( (int)rctBoundsFirst.getX(), (int)rctBoundsFirst.getY() + rctBoundsFirst.height + vPadControls, 
					rctBoundsCrt.width, rctBoundsCrt.height );
			
			comboPanel.getBounds( rctBoundsFirst );
			idText.getBounds( rctBoundsCrt );
			
			idText.setBounds( (int)rctBoundsFirst.getX(), (int)rctBoundsFirst.getY() + rctBoundsFirst.height + vPadControls, 
					rctBoundsCrt.width, rctBoundsCrt.height );
		}	
		
		// In skin test mode, backgrounds are painted in solid colors to show panel bounds.
		if ( SmartBillPos.propertySkin.testPanel ) mainPanel.setBackground( Color.BLACK );
		
		if ( SmartBillPos.propertySkin.testPanel ) comboPanel.setBackground( Color.MAGENTA );
		
		comboPanel.setLayout( null );
		comboPanel.add( methodCombo );
		
		if ( SmartBillPos.propertySkin.testPanel ) mainPanel.setBackground( Color.BLACK );
		
		// A null layout keeps every setBounds call above exactly as computed.
		mainPanel.setLayout( null );
		
		mainPanel.add( titlePanel );
		mainPanel.add( methodLabel );
		mainPanel.add( comboPanel );
		
		// The name row is added even while hidden, so onMethodChanged can show it by changing
		// visibility alone.
		mainPanel.add( nameLabel );
		mainPanel.add( nameText );

		mainPanel.add( idLabel );
		mainPanel.add( idText );

		mainPanel.add( cancelButton );
		mainPanel.add( addButton );

		add( mainPanel );
				
		// Closing through the window system disposes the dialog and leaves answer and confirmed
		// unchanged.
		setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
		
	    Rectangle rct = getBounds();      
	    // Recenters the dialog on the main frame's content pane, using the bounds computed above.
	    SmartBillPosDialogUtils.positionDialog( this, rct, mainFrame.getContentPane(), "center-center" );
		SmartBillPosDialogUtils.applyDialogStyle( this, true );
		
		// Fades in over the skin's dialog fadein value, which defaults to 0.
		SmartBillPosDialogUtils.fadeIn( this, (Integer)SmartBillPos.propertySkin.getValue( "dialog", "fadein", 0 ) );
	}
	
	/**
	 * Returns 0 if the dialog closed by Escape or the window without Add being pressed. Returns 1
	 * for Cancel and -1 for the close image or any press of Add.
	 */
	public int getAnswer()
	{
		return answer;
	}
	
	//-------------------------------------
	
	// shows the name field only for the custom method and fills in the method's id
	void onMethodChanged()
	{
	    // The same gap formula as the constructor's vPadControls, so toggling rows reproduces the
	    // first layout's spacing.
	    int nPadV = TorveNix.parseSizeValue( (String)SmartBillPos.propertySkin.getValue( "btns",   "padV", "0" )
	    		, screenSize.width > screenSize.height ? screenSize.width : screenSize.height );
	    
		// The combo's current text decides both the visibility of the name row and the ID lookup
		// below.
		String str = methodCombo.getText();
		
	    // Switching to the custom method while the name row is hidden moves the ID row below the
	    // name row, then shows the name row.
	    if ( str.compareTo( "Personalizata" ) == 0 && !nameLabel.isVisible() )
	    {
	    	Rectangle rctBoundsFirst = new Rectangle();
	    	Rectangle rctBoundsCrt   = new Rectangle();
	    	
			nameLabel.getBounds( rctBoundsFirst );
			idLabel.getBounds( rctBoundsCrt );
			
			// Positions idLabel one gap below nameLabel, keeping its own size; idText is placed
			// below nameText the same way.
			idLabel.setBounds( (int)rctBoundsFirst.getX(), (int)rctBoundsFirst.getY() + rctBoundsFirst.height + nPadV, rctBoundsCrt.width, rctBoundsCrt.height );
		
			nameText.getBounds( rctBoundsFirst );
			idText.getBounds( rctBoundsCrt );

			idText.setBounds( (int)rctBoundsFirst.getX(), (int)rctBoundsFirst.getY() + rctBoundsFirst.height + nPadV, rctBoundsCrt.width, rctBoundsCrt.height );
			
			nameLabel.setVisible( true );
			nameText.setVisible( true );
	    }
	    else 
	    	if ( nameLabel.isVisible() && str.compareTo( "Personalizata" ) != 0 )
	    	{
		    	// Switching away from the custom method moves the ID row back under the method row
		    	// and hides the name row. This mirrors the constructor's first layout.
		    	Rectangle rctBoundsFirst = new Rectangle();
		    	Rectangle rctBoundsCrt   = new Rectangle();
		    	
				methodLabel.getBounds( rctBoundsFirst );
				idLabel.getBounds( rctBoundsCrt );
				
				idLabel.setBounds( (int)rctBoundsFirst.getX(), (int)rctBoundsFirst.getY() + rctBoundsFirst.height + nPadV, rctBoundsCrt.width, rctBoundsCrt.height );
			
				comboPanel.getBounds( rctBoundsFirst );
				idText.getBounds( rctBoundsCrt );

				idText.setBounds( (int)rctBoundsFirst.getX(), (int)rctBoundsFirst.getY() + rctBoundsFirst.height + nPadV, rctBoundsCrt.width, rctBoundsCrt.height );
				
				nameLabel.setVisible( false );
				nameText.setVisible( false );
	    	}	
	    
	    // An exact match on the method name copies its ID into the field and overwrites anything
	    // typed. For example, if the map holds Card mapped to 2, choosing Card sets the text "2".
	    // Custom or unknown text leaves the field as it is.
	    Object methodId = paymentMethodIds.get( str );
	    if ( methodId != null )
	    {
	    	idText.setText( methodId.toString()  );
	    }
	}
	
    //--------------------- data fields
    
    public String getMetoda()
    {
    	// Returns the combo's text as shown.
    	return methodCombo.getText();
    }
    
    public String getDenumire()
    {
    	// The name field is never cleared when its row is hidden, so this can return text typed
    	// while the custom method was selected.
    	return nameText.getText();
    }
    
    public String getID()
    {
    	// Returns the raw text; nothing here parses it as a number.
    	return idText.getText();
    }
	
	/**
	 * True only after Add passed all checks. It is package-private, unlike the other result
	 * getters.
	 */
	boolean isAdd()
	{
		return confirmed;
	}	
}
