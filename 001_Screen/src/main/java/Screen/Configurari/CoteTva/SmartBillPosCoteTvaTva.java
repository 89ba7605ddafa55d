/*
 * Builds one row of the VAT-rate configuration list as an absolutely positioned panel. The row
 * holds a serial number, the rate name, the formatted percentage, a radio button marking the
 * implicit rate, a numeric VAT id field and a delete button. The full constructor stores the
 * record values and then calls layoutControls, which reads them, so they must be set first; the
 * short constructor draws only a thin separator line and creates none of the row controls. Row
 * actions go back to the owning SmartBillPosCoteTva: choosing the radio calls its initPanel, and a
 * confirmed delete calls its deleteVatCode with this row's item index. The owner can renumber the
 * row with setItem and decrementNrCrt, clear its implicit state with resetSelection and read back
 * name, percentage and VAT id.
 */
package Screen.Configurari.CoteTva;

import Controls.SmartBillPosButton;
import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosPanel;
import Controls.SmartBillPosText;

import Dialogs.SmartBillPosDialogConfirm;
import Dialogs.SmartBillPosDialogInfo;

import Main.SmartBillPos;

import TorveNix.TorveNix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.GroupLayout;

public class SmartBillPosCoteTvaTva extends SmartBillPosPanel
{
	SmartBillPosLabel           nrCrtLabel                         = null;
	SmartBillPosLabel           tvaNameLabel                       = null;
	SmartBillPosLabel           percentLabel                       = null;
	SmartBillPosLabelButton     radioButton                        = null;
	SmartBillPosText            vatIdText                          = null;
	SmartBillPosButton          deleteButton                       = null;
	SmartBillPosPanel           lineTop                            = null;
	SmartBillPosPanel           lineBottom                         = null;

	/**
	 * Position index handed to the parent's deleteVatCode; setItem keeps it current when rows are
	 * renumbered.
	 */
	int                         item                               = 0;
	/**
	 * Set on a left-button press and cleared on its release; dragStartY holds the press y in this
	 * panel's coordinates.
	 */
	int                         dragStartY                         = 0;
	boolean                     dragging                           = false;

	/**
	 * Serial number shown in the first column; decrementNrCrt lowers it and refreshes the label.
	 */
	int                         nrCrt                              = 0;
	String                      tvaName                            = "";
	BigDecimal                  percentage                         = BigDecimal.ZERO;
	/**
	 * True for the row chosen with the radio button; while true the delete button stays disabled.
	 */
	boolean                     implicit                           = false;
	/**
	 * A default row is never enabled for deletion, not even by resetSelection.
	 */
	boolean                     defaultTva                         = false;
	/**
	 * The value 0 counts as no id, and the text field is then left blank.
	 */
	int                         vatId                              = -1;

	long                        recordId                           = -1L;
	SmartBillPosCoteTva   parent                             = null;

	/**
	 * Column widths shared with the header; layoutControls reads indexes 0 to 4, so an array
	 * shorter than five fails there.
	 */
	int[]                       titleSizes;
	boolean 					isAdd = false; 

	/**
	 * initLayout runs first, then every display field is stored, and layoutControls comes last
	 * because it reads nrCrt, tvaName, percentage, implicit, defaultTva and vatId while building
	 * the controls; calling it earlier would show the field defaults instead.
	 */
	public SmartBillPosCoteTvaTva(int nItem, SmartBillPosCoteTva objParent, Dimension sizeParent, int[] sizeTitle, int nrCrt, long nID, String strDenumire, BigDecimal percentage, boolean bImplicit, boolean bIsDefault, int nVatID, boolean bIsAdd)
	{
		initLayout();
		
		isAdd = bIsAdd;
		
		item = nItem;
		recordId = nID;
		titleSizes = sizeTitle;
		parent = objParent;
		this.nrCrt = nrCrt;
		tvaName = strDenumire;
		this.percentage = percentage;
		implicit = bImplicit;
		defaultTva = bIsDefault;
		vatId = nVatID;
		layoutControls(sizeParent, sizeTitle);
	}
	
	/**
	 * Builds a separator row only: no labels, radio, text field or delete button exist afterwards,
	 * so getTvaName, getVatID and decrementNrCrt would hit null on such a row, while
	 * getCotaTvaVatID and resetSelection check for it.
	 */
	public SmartBillPosCoteTvaTva(int nItem, SmartBillPosCoteTva objParent, Dimension sizeParent, int[] sizeTitle, boolean bIsAdd)
	{
		initLayout();
		
		// fundal
		setName("linie");
		int nWPanelRecord = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecord", "width", "0"), sizeParent.width);
		// The height here is a single genericLabel height, half of the base height the full row
		// uses in layoutControls.
		int nHPanelRecord = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("genericLabel", "Height", "0"), sizeParent.height);
		
		setBackground((Color)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecord", "color", Color.LIGHT_GRAY));
		setBounds(0, 0, nWPanelRecord, nHPanelRecord);
		
		// top
		lineTop = new SmartBillPosPanel();
		
		int nWPanelLineTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordLine", "width", "0"), nWPanelRecord);
		int nHPanelLineTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelCaseDeMarcatMetodeRecordLine", "height", "0"), sizeParent.height);
		
		int nPanelLineTopPadLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordLine", "padLeft", "0"), nWPanelRecord);
		int nPanelLineTopPadTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordLine", "padTop", "0"), nHPanelRecord);
		
		int nPanelLineTopPadRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordLine", "padRight", "0"), nWPanelRecord);
		int nPanelLineTopPadBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordLine", "padBottom", "0"), nHPanelRecord);
		
		lineTop.setRounded((boolean)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordLine", "rounded", false));
		// setBounds uses the full configured size, then the size is cut by the right and bottom
		// pads; the later setSize wins, so with width 200 and padRight 10 the line ends up 190
		// wide, starting at padLeft.
		lineTop.setBounds(nPanelLineTopPadLeft, nPanelLineTopPadTop,  nWPanelLineTop, nHPanelLineTop);
		
		nWPanelLineTop -= nPanelLineTopPadRight;
		nHPanelLineTop -= nPanelLineTopPadBottom;
		lineTop.setPreferredSize(new Dimension(nWPanelLineTop, nHPanelLineTop));
		lineTop.setMinimumSize(new Dimension(nWPanelLineTop, nHPanelLineTop));
		lineTop.setSize(new Dimension(nWPanelLineTop, nHPanelLineTop));
		lineTop.setMaximumSize(new Dimension(nWPanelLineTop, nHPanelLineTop));
		lineTop.setBackground((Color)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordLine", "color", Color.LIGHT_GRAY));
		
		// adaugare controale
		setLayout(null);
		// The null layout set just before keeps the line at its explicit bounds instead of the
		// GroupLayout from initLayout.
		add(lineTop);
	}
	
	/**
	 * Lays the row out left to right with a running x cursor, nWControls, that starts at
	 * internalPad and advances by each control's width plus a gap. Widths come from sizeTitle so
	 * the columns line up with the header. Every control sits at y = nHControls (0) except the
	 * delete button, which adds its own top pad.
	 */
	public void layoutControls(Dimension sizeParent, int[] sizeTitle)
	{
		// Absolute positioning replaces the GroupLayout installed by initLayout; every child below
		// relies on its setBounds call.
		setLayout(null);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("btns", "width", "0"), screenSize.width);
		TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("btns", "height", "0"), screenSize.height);
		// Horizontal button padding is scaled against the larger screen side, so it is the same in
		// portrait and landscape; it is taken off the name, percent and radio columns and used as
		// the gap after the VAT id field.
		int hPadBtn = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("btns", "padH", "0"), (screenSize.width > screenSize.height) ? screenSize.width : screenSize.height);
		TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("btns", "padV", "0"), (screenSize.width > screenSize.height) ? screenSize.width : screenSize.height);
		
		addMouseMotionListener(new MouseAdapter()
		{
			public void mouseDragged(MouseEvent evt)
			{
			}
			
			public void mouseEntered(MouseEvent e)
			{
				setCursor(new Cursor (Cursor.HAND_CURSOR));
				repaint();
			}

			public void mouseExited(MouseEvent e)
			{
				setCursor(new Cursor (Cursor.DEFAULT_CURSOR));
				repaint();
			}
		});
		addMouseListener(new MouseAdapter()
		{
			public void mouseEntered(MouseEvent e)
			{
				setCursor(new Cursor (Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent e)
			{
				setCursor(new Cursor (Cursor.DEFAULT_CURSOR));
			}

			// Only the left button starts a drag and records its y; presses and releases of other
			// buttons leave the drag state as it is.
			public void mousePressed(MouseEvent e)
			{
				if (e.getButton() == MouseEvent.BUTTON1)
				{
					dragging = true;
					dragStartY = e.getPoint().y;
				}
			}

			public void mouseReleased(MouseEvent e)
			{
				if (e.getButton() == MouseEvent.BUTTON1)
				{
					dragging = false;
				}
			}
		});
		
		// constante din skin
		int internalPad = SmartBillPos.propertySkin.getDialogInternalPad() / 2;
		// internalPad is half of the skin's dialog pad; it is both the starting x and the gap
		// between most columns.
		int nWControls = internalPad;
		int nHControls = 0;
		
		// fundal
		int nWPanelRecord = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecord", "width", "0"), sizeParent.width);
		// The base height is two label heights; the top and bottom pads are taken off, then
		// padBottom plus internalPad is added back. With label 30, padTop 2, padBottom 3 and
		// dialog pad 10: 60 - 5 = 55, padBottom becomes 3 + 5 = 8, final height 63.
		int nHPanelRecord = 2 * TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("genericLabel", "Height", "0"), sizeParent.height);
		int nPanelRecordPadLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecord", "padLeft", "0"), sizeParent.width);
		int nPanelRecordPadRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecord", "padRight", "0"), sizeParent.width);
		int nPanelRecordPadTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecord", "padTop", "0"), sizeParent.height);
		int nPanelRecordPadBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecord", "padBottom", "0"), sizeParent.height);
		nWPanelRecord -= (nPanelRecordPadLeft + nPanelRecordPadRight);
		nHPanelRecord -= (nPanelRecordPadTop + nPanelRecordPadBottom);
		nPanelRecordPadBottom += internalPad;
		setBackground((Color)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecord", "color", Color.LIGHT_GRAY));
		// Bounds are set here, before the radio button, delete button and bottom line read
		// getHeight and getWidth; those reads depend on this order.
		setBounds(0, 0, nWPanelRecord, nHPanelRecord + nPanelRecordPadBottom);
		setPreferredSize(new Dimension(nWPanelRecord, nHPanelRecord + nPanelRecordPadBottom));
		setMinimumSize(new Dimension(nWPanelRecord, nHPanelRecord + nPanelRecordPadBottom));
		setMaximumSize(new Dimension(nWPanelRecord, nHPanelRecord + nPanelRecordPadBottom));
		setSize(new Dimension(nWPanelRecord, nHPanelRecord + nPanelRecordPadBottom));
		setIsTransparent(false);
		setRounded((boolean)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecord", "rounded", false));
		
		// top
		lineTop = new SmartBillPosPanel();
		
		// Unlike the short constructor, the top line keeps its configured size here with no pad
		// reduction.
		int nWPanelLineTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordLine", "width", "0"), nWPanelRecord);
		int nHPanelLineTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordLine", "height", "0"), nHPanelRecord);
		
		int nPanelLineTopPadLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordLine", "padLeft", "0"), nWPanelRecord);
		int nPanelLineTopPadTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordLine", "padTop", "0"), nHPanelRecord);
		
		TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordLine", "padRight", "0"), nWPanelRecord);
		TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordLine", "padBottom", "0"), nHPanelRecord);
		
		lineTop.setRounded((boolean)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordLine", "rounded", false));
		lineTop.setBounds(nPanelLineTopPadLeft, nHControls + nPanelLineTopPadTop,  nWPanelLineTop, nHPanelLineTop);
		lineTop.setPreferredSize(new Dimension(nWPanelLineTop, nHPanelLineTop));
		lineTop.setMinimumSize(new Dimension(nWPanelLineTop, nHPanelLineTop));
		lineTop.setSize(new Dimension(nWPanelLineTop, nHPanelLineTop));
		lineTop.setMaximumSize(new Dimension(nWPanelLineTop, nHPanelLineTop));
		lineTop.setBackground((Color)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordLine", "color", Color.LIGHT_GRAY));
		
		// nr. crt.
		nrCrtLabel = new SmartBillPosLabel(
				 	(int)SmartBillPos.propertySkin.getProperty("genericLabel", "FontSize", 10),
					(String)SmartBillPos.propertySkin.getProperty("genericLabel", "FontFamily", "Arial"),
					(boolean)SmartBillPos.propertySkin.getProperty("genericLabel", "FontBold", false),
					(Color)SmartBillPos.propertySkin.getProperty("genericLabel", "FontColor", Color.BLACK),
					(boolean)SmartBillPos.propertySkin.getProperty("genericLabel", "FontAutoFit", false),
					(boolean)SmartBillPos.propertySkin.getProperty("genericLabel", "FontAutoSize", false),
					(String)SmartBillPos.propertySkin.getProperty("panelConfigurariCoteTvaNrCrt", "fontHAlign", "center"),
					(String)SmartBillPos.propertySkin.getProperty("panelConfigurariCoteTvaNrCrt", "fontVAlign", "center"));
		nrCrtLabel.setText(BigDecimal.valueOf(nrCrt).toString());
		nrCrtLabel.setBackground((Color)SmartBillPos.propertySkin.getProperty("genericLabel", "Color", Color.LIGHT_GRAY));
		nrCrtLabel.setBorder((boolean)SmartBillPos.propertySkin.getProperty("genericLabel", "Border", false), (Color)SmartBillPos.propertySkin.getProperty("genericLabel", "BorderColor", Color.BLACK));
		
		int nWLabelNrCrt = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("genericLabel", "Width", "0"), nWPanelRecord);
		int nHLabelNrCrt = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("genericLabel", "Height", "0"), screenSize.height);
		
		// The first column's width always comes from the header, replacing the skin width parsed
		// just above.
		nWLabelNrCrt = sizeTitle[0];
		nrCrtLabel.setBounds(nWControls, nHControls, nWLabelNrCrt, nHLabelNrCrt);
		nrCrtLabel.setPreferredSize(new Dimension(nWLabelNrCrt, nHLabelNrCrt));
		nrCrtLabel.setMinimumSize(new Dimension(nWLabelNrCrt, nHLabelNrCrt));
		nrCrtLabel.setMaximumSize(new Dimension(nWLabelNrCrt, nHLabelNrCrt));
		nrCrtLabel.setSize(new Dimension(nWLabelNrCrt, nHLabelNrCrt));
		
		nWControls += (nWLabelNrCrt + internalPad);
		
		// denumire tva
		tvaNameLabel = new SmartBillPosLabel(
				 	(int)SmartBillPos.propertySkin.getProperty("genericLabel", "FontSize", 10),
					(String)SmartBillPos.propertySkin.getProperty("genericLabel", "FontFamily", "Arial"),
					(boolean)SmartBillPos.propertySkin.getProperty("genericLabel", "FontBold", false),
					(Color)SmartBillPos.propertySkin.getProperty("genericLabel", "FontColor", Color.BLACK),
					(boolean)SmartBillPos.propertySkin.getProperty("genericLabel", "FontAutoFit", false),
					(boolean)SmartBillPos.propertySkin.getProperty("genericLabel", "FontAutoSize", false),
					(String)SmartBillPos.propertySkin.getProperty("panelConfigurariCoteTvaDenumire", "fontHAlign", "center"),
					(String)SmartBillPos.propertySkin.getProperty("panelConfigurariCoteTvaDenumire", "fontVAlign", "center"));
		tvaNameLabel.setText(tvaName);
		tvaNameLabel.setBackground((Color)SmartBillPos.propertySkin.getProperty("genericLabel", "Color", Color.LIGHT_GRAY));
		tvaNameLabel.setBorder((boolean)SmartBillPos.propertySkin.getProperty("genericLabel", "Border", false), (Color)SmartBillPos.propertySkin.getProperty("genericLabel", "BorderColor", Color.BLACK));
		
		int nWLabelDenumire = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("genericLabel", "Width", "0"), nWPanelRecord);
		int nHLabelDenumire = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("genericLabel", "Height", "0"), screenSize.height);
		
		// Name column is the header width minus the button pad and one internalPad, e.g. 300 - 20
		// - 5 = 275.
		nWLabelDenumire = sizeTitle[1] - hPadBtn - internalPad;
		tvaNameLabel.setBounds(nWControls, nHControls, nWLabelDenumire, nHLabelDenumire);
		tvaNameLabel.setPreferredSize(new Dimension(nWLabelDenumire, nHLabelDenumire));
		tvaNameLabel.setMinimumSize(new Dimension(nWLabelDenumire, nHLabelDenumire));
		tvaNameLabel.setMaximumSize(new Dimension(nWLabelDenumire, nHLabelDenumire));
		tvaNameLabel.setSize(new Dimension(nWLabelDenumire, nHLabelDenumire));
		
		nWControls += (nWLabelDenumire + internalPad);
		
		// procent
		percentLabel = new SmartBillPosLabel(
				 	(int)SmartBillPos.propertySkin.getProperty("genericLabel", "FontSize", 10),
					(String)SmartBillPos.propertySkin.getProperty("genericLabel", "FontFamily", "Arial"),
					(boolean)SmartBillPos.propertySkin.getProperty("genericLabel", "FontBold", false),
					(Color)SmartBillPos.propertySkin.getProperty("genericLabel", "FontColor", Color.BLACK),
					(boolean)SmartBillPos.propertySkin.getProperty("genericLabel", "FontAutoFit", false),
					(boolean)SmartBillPos.propertySkin.getProperty("genericLabel", "FontAutoSize", false),
					(String)SmartBillPos.propertySkin.getProperty("panelConfigurariCoteTvaProcent", "fontHAlign", "center"),
					(String)SmartBillPos.propertySkin.getProperty("panelConfigurariCoteTvaProcent", "fontVAlign", "center"));
		// Rounded to two decimals half up, then trailing zeros are dropped: 9 becomes 9.00 and
		// shows "9 %", 5.5 shows "5.5 %", 19.005 shows "19.01 %". toPlainString matters for whole
		// tens: 10.00 strips to 1E+1, which it prints as "10".
		percentLabel.setText(percentage.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + " %");
		percentLabel.setBackground((Color)SmartBillPos.propertySkin.getProperty("genericLabel", "Color", Color.LIGHT_GRAY));
		percentLabel.setBorder((boolean)SmartBillPos.propertySkin.getProperty("genericLabel", "Border", false), (Color)SmartBillPos.propertySkin.getProperty("genericLabel", "BorderColor", Color.BLACK));
		
		int nWLabelProcent = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("genericLabel", "Width", "0"), nWPanelRecord);
		int nHLabelProcent = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("genericLabel", "Height", "0"), screenSize.height);
		
		nWLabelProcent = sizeTitle[2] - hPadBtn;
		percentLabel.setBounds(nWControls, nHControls, nWLabelProcent, nHLabelProcent);
		percentLabel.setPreferredSize(new Dimension(nWLabelProcent, nHLabelProcent));
		percentLabel.setMinimumSize(new Dimension(nWLabelProcent, nHLabelProcent));
		percentLabel.setMaximumSize(new Dimension(nWLabelProcent, nHLabelProcent));
		percentLabel.setSize(new Dimension(nWLabelProcent, nHLabelProcent));
		
		nWControls += (nWLabelProcent + internalPad);
		
		// implicit
		radioButton = new SmartBillPosLabelButton();
		radioButton.applyLabelStyle("Radio");
		
		// Both start as the whole row height set above; the radio image is scaled against them
		// before the width is replaced by the header column.
		int nWLabelButtonImplicit = getHeight();
		int nHLabelButtonImplicit = getHeight();
		
		int nWLabelButtonImplicitImg = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("labelButtonRadio", "imageWidth", "0"), nWLabelButtonImplicit);
		int nHLabelButtonImplicitImg = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("labelButtonRadio", "imageHeight", "0"), nHLabelButtonImplicit);
		
		radioButton.loadImageWithSize((String)SmartBillPos.propertySkin.getProperty("labelButtonRadio", "imageFile", ""), nWLabelButtonImplicitImg, nHLabelButtonImplicitImg, (int)SmartBillPos.propertySkin.getProperty("labelButtonRadio", "imagePad", 0));
		radioButton.loadImageSet((String)SmartBillPos.propertySkin.getProperty("labelButtonRadio", "imageFileNormal", ""),
						  		 (String)SmartBillPos.propertySkin.getProperty("labelButtonRadio", "imageFileSelected", ""),
						  		 (String)SmartBillPos.propertySkin.getProperty("labelButtonRadio", "imageFileDisabled", ""));
		
		// Radio column is the header width minus the button pad; its height stays the full row
		// height.
		nWLabelButtonImplicit = sizeTitle[3] - hPadBtn;
		radioButton.setBounds(nWControls, nHControls, nWLabelButtonImplicit, nHLabelButtonImplicit);
		radioButton.setPreferredSize(new Dimension(nWLabelButtonImplicit, nHLabelButtonImplicit));
		radioButton.setMinimumSize(new Dimension(nWLabelButtonImplicit, nHLabelButtonImplicit));
		radioButton.setMaximumSize(new Dimension(nWLabelButtonImplicit, nHLabelButtonImplicit));
		radioButton.setTransparent((Boolean)SmartBillPos.propertySkin.getProperty("labelButtonRadio", "transparent", Boolean.FALSE));
		radioButton.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				// A press on an already selected radio only keeps delete disabled. Otherwise the
				// parent's initPanel runs first, and only after it this row is selected, marked
				// implicit and its delete button disabled, so this row's new state is applied on
				// top of whatever the parent resets.
				if (radioButton.getIsSelected())
				{
					deleteButton.setEnabled(false);
				}
				else
				{
					// se refac setarile si se schimba starea butonului de radio
					parent.initPanel();
					
					radioButton.setIsSelected(true);
					deleteButton.setEnabled(false);
					implicit = true;
				}
			}
		});
		
		nWControls += (nWLabelButtonImplicit + internalPad);

		// Vat ID
		vatIdText = new SmartBillPosText();

		vatIdText.setFontStyle(
			(int)SmartBillPos.propertySkin.getProperty("genericText", "FontSize", 10),
			(String)SmartBillPos.propertySkin.getProperty("genericText", "FontFamily", "Arial"),
			(boolean)SmartBillPos.propertySkin.getProperty("genericText", "FontBold", false),
			(Color)SmartBillPos.propertySkin.getProperty("genericText", "FontColor", Color.black));

		vatIdText.setBackground((Color)SmartBillPos.propertySkin.getProperty("genericText", "Color", Color.black));
		vatIdText.setEditable(!(Boolean)SmartBillPos.propertySkin.getProperty("genericText", "ReadOnly", false));
		vatIdText.setTextAlignment((String)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordTextID", "fontAlign", "center"));
		vatIdText.setBorder((boolean)SmartBillPos.propertySkin.getProperty("genericText", "Border", true));
		vatIdText.addKeyListener(new KeyAdapter()
		{

			@Override
			public void keyReleased(KeyEvent ke)
			{
			}
		});
		
		// This runs before setValueI further down, so it only acts if the field already holds text
		// at this point.
		if (vatIdText.getText().length() > 0)
			vatIdText.setCaretPosition(vatIdText.getText().length());
			
		vatIdText.setLengthChars((int)SmartBillPos.propertySkin.getProperty("genericText", "TextTextMaxChars", 0));
		// With the default keys the field takes unsigned whole numbers only, with no minimum or
		// maximum limit, unless the skin overrides them.
		vatIdText.setNumericProperties(
			(boolean)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordTextID", "textNumericOnly", true),
			(boolean)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordTextID", "textNumericUnsigned", true),
			(boolean)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordTextID", "textNumericDecimals", false),
			(int)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordTextID", "textNumericDecimalsNo", 0),
			(boolean)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordTextID", "textNumericLimitMin", false),
			(double)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordTextID","textNumericMin", (double)0),
			(boolean)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordTextID", "textNumericLimitMax", false),
			(double)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordTextID","textNumericMax", (double)0));
						
		// The VAT id column uses the full header width with no pad taken off.
		int nWTextID = sizeTitle[4];
		int nHTextID = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("genericText", "Height", "0"), screenSize.height);

		// Overrides the editable state set from the generic text style; the row-specific readOnly
		// key decides.
		vatIdText.setEditable(!(Boolean)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordTextID", "readOnly", false));
		vatIdText.setBounds(nWControls, nHControls, nWTextID, nHTextID);
		vatIdText.setPreferredSize(new Dimension(nWTextID, nHTextID));
		vatIdText.setMinimumSize(new Dimension(nWTextID, nHTextID));
		vatIdText.setMaximumSize(new Dimension(nWTextID, nHTextID));
		vatIdText.setSize(new Dimension(nWTextID, nHTextID));

		vatIdText.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyTyped(KeyEvent e)
			{
			}

			@Override
			public void keyReleased(KeyEvent e)
			{
			}
		});

		// A zero id leaves the field blank; getCotaTvaVatID turns a blank field back into "0", so
		// zero survives the round trip.
		if (vatId != 0)
		{
			vatIdText.setValueI(vatId);
		}
		
		// Unlike the other columns, the gap after the VAT id field is hPadBtn rather than
		// internalPad.
		nWControls += (nWTextID + hPadBtn);
		
		// buton sterger
		deleteButton = new SmartBillPosButton();
		deleteButton.setText((String)SmartBillPos.propertySkin.getProperty("labelButtonPanelCoteTvaTvaButtonDel", "fontText", ""));
		deleteButton.applyStyle("PanelCaseDeMarcatMetodeButtonDel");
		deleteButton.setPadding(0, 0, 0 ,0);
		deleteButton.setImageWithSize((String)SmartBillPos.propertySkin.getProperty("labelButtonPanelCoteTvaTvaButtonDel", "imageFile", ""),
									  (int)SmartBillPos.propertySkin.getProperty("labelButtonPanelCoteTvaTvaButtonDel", "imageWidth", 10),
									  (int)SmartBillPos.propertySkin.getProperty("labelButtonPanelCoteTvaTvaButtonDel", "imageHeight", 10),
									  (int)SmartBillPos.propertySkin.getProperty("labelButtonPanelCoteTvaTvaButtonDel", "imagePad", 0));
		deleteButton.setImage_disable((String)SmartBillPos.propertySkin.getProperty("labelButtonPanelCoteTvaTvaButtonDel", "imageFileDisable", ""));
		
		int nWLabelButtonDel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("labelButtonPanelCoteTvaTvaButtonDel", "width", "0"), getWidth());
		int nHLabelButtonDel = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("labelButtonPanelCoteTvaTvaButtonDel", "height", "0"), getHeight());
		
		TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("labelButtonPanelCoteTvaTvaButtonDel", "padLeft", "0"), getWidth());
		// Only the top pad is applied, as the delete button's y offset inside the row.
		int nLabelButtonDelPadTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("labelButtonPanelCoteTvaTvaButtonDel", "padTop", "0"), getHeight());
		TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("labelButtonPanelCoteTvaTvaButtonDel", "padRight", "0"), getWidth());
		TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("labelButtonPanelCoteTvaTvaButtonDel", "padBottom", "0"), getHeight());
		
		// The delete button is a square whose side is the label height, replacing the skin width
		// and height parsed above.
		nWLabelButtonDel = nHLabelDenumire;
		nHLabelButtonDel = nHLabelDenumire;
		
		deleteButton.setBounds(nWControls ,	nHControls + nLabelButtonDelPadTop, nWLabelButtonDel, nHLabelButtonDel);
		deleteButton.setPreferredSize(new Dimension(nWLabelButtonDel, nHLabelButtonDel));
		deleteButton.setMinimumSize(new Dimension(nWLabelButtonDel, nHLabelButtonDel));
		deleteButton.setMaximumSize(new Dimension(nWLabelButtonDel, nHLabelButtonDel));
		// An implicit or default rate starts with deletion disabled.
		deleteButton.setEnabled(!implicit && !defaultTva);
		deleteButton.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				// The press handler checks isEnabled itself, so a press on a disabled button
				// explains why the rate is blocked instead of deleting. implicit is tested before
				// defaultTva, so a row with both flags gets the implicit message.
				if (!deleteButton.isEnabled())
				{
					String strMsg = "";

					if (implicit)
					{
						strMsg = SmartBillPos.resourceBundle.getString("SMBP.error_tva_implicit");
					}
					else if (defaultTva)
					{
						strMsg = SmartBillPos.resourceBundle.getString("SMBP.error_tva_default");
					}

					// Any open info dialog is closed before a new dialog opens, on both branches.
					parent.getMainFrame().closeInfoDialogs();
					new SmartBillPosDialogInfo(
						SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR,
						false,
						parent.getMainFrame(),
						SmartBillPos.resourceBundle.getString("SMBP.conf_tva_titlu"),
						strMsg,
						"",
						SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
				}
				else
				{
					parent.getMainFrame().closeInfoDialogs();

					String strMsg = SmartBillPos.resourceBundle.getString("SMBP.conf_tva_delete");
					// The rate name replaces the [SMBP.COTA_TVA] placeholder in the localized
					// confirmation text.
					strMsg = strMsg.replace("[SMBP.COTA_TVA]", tvaName);
					SmartBillPosDialogConfirm dlg = new SmartBillPosDialogConfirm(
							SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.ERROR,
							parent.getMainFrame(),
							SmartBillPos.resourceBundle.getString("SMBP.conf_tva_titlu"),
							strMsg,
							SmartBillPos.resourceBundle.getString("SMBP.button_ok"),
							SmartBillPos.resourceBundle.getString("SMBP.button_no"));
					
					// Only an answer of 1 deletes; the parent receives item, the row's current
					// list index, not recordId.
					if (dlg.getAnswer() == 1)
					{
						parent.deleteVatCode(item);
					}
				}
			}
		});
		
		// Height used so far in the row: the delete button's height.
		nHControls += nHLabelButtonDel;	

		// linie
		int nWPanelLineBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordLine", "width", "0"), nWPanelRecord);
		int nHPanelLineBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordLine", "height", "0"), nHPanelRecord);
		
		lineBottom = new SmartBillPosPanel();
		
		int nPanelLinePadLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordLine", "padLeft", "0"), nWPanelRecord);
		int nPanelLinePadTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordLine", "padTop", "0"), nHPanelRecord);
		
		TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordLine", "padRight", "0"), nWPanelRecord);
		TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordLine", "padBottom", "0"), nHPanelRecord);
		
		lineBottom.setRounded((boolean)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordLine", "rounded", false));
		// The bottom line sits against the lower edge: row height minus pad and line height, e.g.
		// 63 - 2 - 1 = 60, so it needs the bounds set earlier.
		lineBottom.setBounds(nPanelLinePadLeft, getHeight() - nPanelLinePadTop - nHPanelLineBottom,  nWPanelLineBottom, nHPanelLineBottom);
		lineBottom.setPreferredSize(new Dimension(nWPanelLineBottom, nHPanelLineBottom));
		lineBottom.setMinimumSize(new Dimension(nWPanelLineBottom, nHPanelLineBottom));
		lineBottom.setSize(new Dimension(nWPanelLineBottom, nHPanelLineBottom));
		lineBottom.setMaximumSize(new Dimension(nWPanelLineBottom, nHPanelLineBottom));
		lineBottom.setBackground((Color)SmartBillPos.propertySkin.getProperty("panelCoteTvaTvaRecordLine", "color", Color.LIGHT_GRAY));
		
		// initializam valorile
		radioButton.setIsSelected(implicit);
		// Radio and delete state are synced from the stored flags once both controls exist.
		deleteButton.setEnabled(!implicit && !defaultTva);
		
		// daca suntem in modul debug punem o culoare fundal
		if(SmartBillPos.propertySkin.testPanel)
		{
			// Debug skins paint the row orange and opaque so its bounds are visible.
			setBackground(Color.ORANGE);
			setOpaque(true);
		}
		
		// adaugare componente
		add(nrCrtLabel);		
		// Controls are added in column order; lineBottom is handed out through getLineBottom
		// rather than added here.
		add(tvaNameLabel);
		add(percentLabel);
		add(radioButton);		
		add(vatIdText);
		add(deleteButton);
	}
	
	public String getTvaName()
	{
		// Reads the label text, so it needs layoutControls to have run; on a separator row the
		// label is null.
		return tvaNameLabel.getText();
	}
	
	public String getVatID()
	{
		// Returns the raw text, which may be blank; getCotaTvaVatID gives "0" in that case.
		return vatIdText.getText();
	}	
	
	public long getID()
	{
		return recordId;
	}
	
	public BigDecimal getPercentage()
	{
		return percentage;
	}
	
	public SmartBillPosText getVatIdText()
	{
		return vatIdText;
	}
	
	/**
	 * Returns "" on a separator row, "0" for a blank field, otherwise the typed text unchanged.
	 */
	public String getCotaTvaVatID()
	{
	  if (vatIdText == null)
	  	{
	  		return "";
	  	}

		return (vatIdText.getText().isEmpty()) ? "0" : vatIdText.getText();
	}
	
	/**
	 * Lets the parent change the index that a later delete passes back to deleteVatCode.
	 */
	public void setItem(int n)
	{
		item = n;
	}
	
	/**
	 * Lowers the displayed serial number by one and rewrites its label, e.g. 4 becomes 3.
	 */
	public void decrementNrCrt()
	{
		nrCrt--;
		nrCrtLabel.setText(BigDecimal.valueOf(nrCrt).toString());
	}
	
	public int getItem()
	{
		return item;
	}
	
	public Component getLineBottom()
	{
		return lineBottom;
	}
	
	public boolean getIsImplicit()
	{
		return implicit;
	}
	
	public boolean getIsDefault()
	{
		return defaultTva;
	}
	
	/**
	 * Clears the implicit choice: the radio is deselected, and the delete button is shown and
	 * enabled again unless the row is default. The null checks let it run on separator rows, where
	 * only the implicit flag changes.
	 */
	public void resetSelection()
	{
		if (radioButton != null)
		{
			radioButton.setIsSelected(false);
		}
		
		if (deleteButton != null)
		{
			deleteButton.setVisible(true);
			deleteButton.setEnabled(!defaultTva);
		}
		
		implicit = false;
	}

  /**
   * Makes the panel non-opaque and installs a childless GroupLayout with a 280 by 22 preferred
   * size; both constructors switch to a null layout before adding any component.
   */
  private void initLayout() {

		setOpaque(false);
		
	GroupLayout layout = new GroupLayout(this);
	this.setLayout(layout);
	layout.setHorizontalGroup(
	  layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGap(0, 280, Short.MAX_VALUE)
	);
	layout.setVerticalGroup(
	  layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGap(0, 22, Short.MAX_VALUE)
	);
  }
}
