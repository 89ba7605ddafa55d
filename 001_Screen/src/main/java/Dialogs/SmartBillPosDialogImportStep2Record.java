/*
 * Builds one fixed-size row of the second import step's table as a panel of four single-line
 * labels placed side by side: row number, column, name and error text. The constructor stores the
 * four strings, installs a placeholder GroupLayout, then calls layoutRecord. layoutRecord switches
 * to absolute positioning, sizes the row from skin values resolved against the parent's dimensions
 * and places each label at a running x offset. Label widths come from the caller's width array, in
 * label order, so rows built from one array share the same cell positions. All colors, fonts and
 * sizes are read from the shared SmartBillPos.propertySkin.
 */
package Dialogs;

import Controls.SmartBillPosLabel;
import Controls.SmartBillPosPanel;

import Main.SmartBillPos;

import TorveNix.TorveNix;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;

public class SmartBillPosDialogImportStep2Record extends SmartBillPosPanel
{
	/**
	 * The four cells of the row, created in layoutRecord and added to this panel in left-to-right
	 * order.
	 */
	SmartBillPosLabel				labelNrCrt	= null;
	SmartBillPosLabel				labelColoana	= null;
	SmartBillPosLabel				labelDenumire	= null;
	SmartBillPosLabel				labelEroare	= null;
	SmartBillPosDialogImportStep2	parentDialog		= null;
	/**
	 * Holds the same array object the constructor received as sizeTitle, not a copy, so later
	 * changes to that array are visible here.
	 */
	int[]								columnWidths		= null;

	/**
	 * Cell texts captured by the constructor before layout, because layoutRecord reads them when
	 * it creates the labels.
	 */
	String							nrCrtText			= "";
	String							columnText			= "";
	String							nameText			= "";
	String							errorText			= "";

	/**
	 * The order of steps matters: the texts are stored first so layoutRecord can read them, and
	 * initPanel runs before layoutRecord because layoutRecord replaces the layout manager that
	 * initPanel installs. sizeTitle must hold at least four entries.
	 */
	public SmartBillPosDialogImportStep2Record(int nItem, SmartBillPosDialogImportStep2 objParent, Dimension sizeParent, int[] sizeTitle, String strRand, String strColoana, String strDenumire,
			String strEroare)
	{
		super();

		this.nrCrtText = strRand;
		this.columnText = strColoana;
		this.nameText = strDenumire;
		this.errorText = strEroare;

		initPanel();

		this.columnWidths = sizeTitle;

		this.parentDialog = objParent;

		this.layoutRecord(sizeParent, sizeTitle);
	}

	/**
	 * Sizes the row and places its four labels; sizeTitle[0] to sizeTitle[3] give the cell widths,
	 * and a shorter array throws ArrayIndexOutOfBoundsException at the first missing index.
	 */
	public void layoutRecord(Dimension sizeParent, int[] sizeTitle)
	{

		// Absolute positioning: every child is placed by the setBounds calls below, replacing the
		// GroupLayout from initPanel.
		setLayout(null);

		@SuppressWarnings("unused")
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		@SuppressWarnings("unused")
		int nWBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "width", "0"), screenSize.width);
		@SuppressWarnings("unused")
		int nHBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "height", "0"), screenSize.height);
		// Horizontal gap inserted after each cell, resolved against the larger of the screen's
		// width and height so the same value results in portrait or landscape.
		int hPadBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "padH", "0"), screenSize.width > screenSize.height ? screenSize.width : screenSize.height);
		@SuppressWarnings("unused")
		int vPadBtn = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("btns", "padV", "0"), screenSize.width > screenSize.height ? screenSize.width : screenSize.height);

		// Cursor feedback while the pointer is over the row; the repaint redraws the panel after
		// the cursor change.
		addMouseMotionListener(new MouseAdapter()
		{

			@Override
			public void mouseDragged(MouseEvent evt)
			{

			}

			@Override
			public void mouseEntered(MouseEvent e)
			{
				setCursor(new Cursor(Cursor.HAND_CURSOR));
				repaint();
			}

			@Override
			public void mouseExited(MouseEvent e)
			{
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				repaint();
			}
		});

		// Registered as a mouse listener, this adapter receives the enter and exit events and
		// switches between the hand and default cursors.
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				if (e.getButton() == java.awt.event.MouseEvent.BUTTON1)
				{
				}
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				if (e.getButton() == java.awt.event.MouseEvent.BUTTON1)
				{

				}
			}

			@Override
			public void mouseEntered(MouseEvent e)
			{
				setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			@Override
			public void mouseExited(MouseEvent e)
			{
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});

		// Horizontal paddings are resolved against the parent width and vertical ones against the
		// parent height.
		int nPanelRecordPadLeft = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2Record", "padLeft", "0"), sizeParent.width);
		int nPanelRecordPadRight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2Record", "padRight", "0"), sizeParent.width);
		int nPanelRecordPadTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2Record", "padTop", "0"), sizeParent.height);
		int nPanelRecordPadBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2Record", "padBottom", "0"), sizeParent.height);

		int nWPanelRecord = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2Record", "width", "0"), sizeParent.width);
		int nHPanelRecord = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2Record", "height", "0"), sizeParent.height);

		// Padding enlarges the row rather than shrinking its content; for example a skin width
		// resolving to 300 with left and right padding of 5 each gives a row 310 wide, and the
		// height grows the same way by top and bottom padding.
		nWPanelRecord = nWPanelRecord + (nPanelRecordPadLeft + nPanelRecordPadRight);
		nHPanelRecord = nHPanelRecord + (nPanelRecordPadTop + nPanelRecordPadBottom);

		// The bottom line is resolved against the padded row size, so its height is relative to
		// the row rather than to the parent.
		int nWPanelLineBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2RecordLine", "width", "0"), nWPanelRecord); //$NON-NLS-1$
		int nHPanelLineBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("dialogImportStep2RecordLine", "height", "0"), nHPanelRecord); //$NON-NLS-1$

		// Running x offset for the next label; y stays 0 for every label.
		int nWControls = 0;
		int nHControls = 0;

		// Row color from the skin, light gray when unset; the debug branch below overrides it with
		// black.
		setBackground((Color) SmartBillPos.propertySkin.getValue("dialogImportStep2Record", "color", Color.LIGHT_GRAY));

		setBounds(nPanelRecordPadTop, 1, nWPanelRecord, nHPanelRecord);

		// Identical preferred, minimum and maximum sizes pin the row to one size in whatever
		// layout hosts it.
		setPreferredSize(new Dimension(nWPanelRecord, nHPanelRecord));
		setMinimumSize(new Dimension(nWPanelRecord, nHPanelRecord));
		setMaximumSize(new Dimension(nWPanelRecord, nHPanelRecord));
		setSize(new Dimension(nWPanelRecord, nHPanelRecord));
		setIsTransparent(false);
		setRounded((Boolean) SmartBillPos.propertySkin.getValue("dialogImportStep2Record", "rounded", false));

		labelNrCrt = new SmartBillPosLabel(
			((Integer) SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10)).intValue(),
			(String) SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial"),
			((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false)).booleanValue(),
			(Color) SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK),
			((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false)).booleanValue(),
			((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false)).booleanValue(), 
			(String) SmartBillPos.propertySkin.getValue("dialogImportStep2Record", "fontHAlign", "center"), 
			(String) SmartBillPos.propertySkin.getValue("dialogImportStep2Record", "fontVAlign", "center"));
		labelNrCrt.setText(this.nrCrtText);
		// Each cell is limited to one line so text cannot grow past the fixed row height.
		labelNrCrt.setMaxLines(1);
		labelNrCrt.setBackground((Color) SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));
		labelNrCrt.setBorder(((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "Border", false)).booleanValue(),
				(Color) SmartBillPos.propertySkin.getValue("genericLabel", "BorderColor", Color.BLACK));

		int nWLabelNrCrt = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Width", "0"), nWPanelRecord);
		int nHLabelNrCrt = nHPanelRecord;

		// The skin width read above is replaced by the caller's first width, so the genericLabel
		// Width setting does not decide the cell width.
		nWLabelNrCrt = sizeTitle[0];

		// Every label is shorter than the row by the bottom-line height, leaving a strip of that
		// height uncovered at the bottom of the row.
		nHLabelNrCrt = nHLabelNrCrt - nHPanelLineBottom;

		labelNrCrt.setBounds(nWControls, nHControls, nWLabelNrCrt, nHLabelNrCrt);
		labelNrCrt.setPreferredSize(new Dimension(nWLabelNrCrt, nHLabelNrCrt));
		labelNrCrt.setMinimumSize(new Dimension(nWLabelNrCrt, nHLabelNrCrt));
		labelNrCrt.setMaximumSize(new Dimension(nWLabelNrCrt, nHLabelNrCrt));
		labelNrCrt.setSize(new Dimension(nWLabelNrCrt, nHLabelNrCrt));

		// Advancing the offset by width plus gap; for example widths of 40, 80, 200 and 300 with a
		// gap of 4 put the cells at x = 0, 44, 128 and 332.
		nWControls = nWControls + nWLabelNrCrt + hPadBtn;

		labelColoana = new SmartBillPosLabel(
			((Integer) SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10)).intValue(),
			(String) SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial"),
			((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false)).booleanValue(),
			(Color) SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK),
			((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false)).booleanValue(),
			((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false)).booleanValue(), 
			(String) SmartBillPos.propertySkin.getValue("dialogImportStep2Record", "fontHAlign", "center"), 
			(String) SmartBillPos.propertySkin.getValue("dialogImportStep2Record", "fontVAlign", "center"));
		labelColoana.setText(this.columnText);
		labelColoana.setMaxLines(1);
		labelColoana.setBackground((Color) SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));
		labelColoana.setBorder(((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "Border", false)).booleanValue(),
				(Color) SmartBillPos.propertySkin.getValue("genericLabel", "BorderColor", Color.BLACK));

		int nWLabelColoana = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Width", "0"), nWPanelRecord);
		int nHLabelColoana = nHPanelRecord;

		// Second width from the caller's array, applied by the same rule as the first cell.
		nWLabelColoana = sizeTitle[1];

		nHLabelColoana = nHLabelColoana - nHPanelLineBottom;

		labelColoana.setBounds(nWControls, nHControls, nWLabelColoana, nHLabelColoana);
		labelColoana.setPreferredSize(new Dimension(nWLabelColoana, nHLabelColoana));
		labelColoana.setMinimumSize(new Dimension(nWLabelColoana, nHLabelColoana));
		labelColoana.setMaximumSize(new Dimension(nWLabelColoana, nHLabelColoana));
		labelColoana.setSize(new Dimension(nWLabelColoana, nHLabelColoana));
		labelColoana.setIsMultiline(false);

		nWControls = nWControls + nWLabelColoana + hPadBtn;

		labelDenumire = new SmartBillPosLabel(
			((Integer) SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10)).intValue(),
			(String) SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial"),
			((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false)).booleanValue(),
			(Color) SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK),
			((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false)).booleanValue(),
			((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false)).booleanValue(), 
			(String) SmartBillPos.propertySkin.getValue("dialogImportStep2Record", "fontHAlign", "center"), 
			(String) SmartBillPos.propertySkin.getValue("dialogImportStep2Record", "fontVAlign", "center"));
		labelDenumire.setText(this.nameText);
		labelDenumire.setBackground((Color) SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));
		labelDenumire.setMaxLines(1);
		labelDenumire.setBorder(((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "Border", false)).booleanValue(),
				(Color) SmartBillPos.propertySkin.getValue("genericLabel", "BorderColor", Color.BLACK));

		int nWLabelDenumire = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Width", "0"), nWPanelRecord);
		int nHLabelDenumire = nHPanelRecord;

		// Third width from the caller's array; the height again drops the bottom-line strip.
		nWLabelDenumire = sizeTitle[2];

		nHLabelDenumire = nHLabelDenumire - nHPanelLineBottom;

		labelDenumire.setBounds(nWControls, nHControls, nWLabelDenumire, nHLabelDenumire);
		labelDenumire.setIsMultiline(false);
		labelDenumire.setPreferredSize(new Dimension(nWLabelDenumire, nHLabelDenumire));
		labelDenumire.setMinimumSize(new Dimension(nWLabelDenumire, nHLabelDenumire));
		labelDenumire.setMaximumSize(new Dimension(nWLabelDenumire, nHLabelDenumire));
		labelDenumire.setSize(new Dimension(nWLabelDenumire, nHLabelDenumire));

		nWControls = nWControls + nWLabelDenumire + hPadBtn;

		labelEroare = new SmartBillPosLabel(
			((Integer) SmartBillPos.propertySkin.getValue("genericLabel", "FontSize", 10)).intValue(),
			(String) SmartBillPos.propertySkin.getValue("genericLabel", "FontFamily", "Arial"),
			((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontBold", false)).booleanValue(),
			(Color) SmartBillPos.propertySkin.getValue("genericLabel", "FontColor", Color.BLACK),
			((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoFit", false)).booleanValue(),
			((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "FontAutoSize", false)).booleanValue(), 
			(String) SmartBillPos.propertySkin.getValue("dialogImportStep2Record", "fontHAlign", "center"), 
			(String) SmartBillPos.propertySkin.getValue("dialogImportStep2Record", "fontVAlign", "center"));
		labelEroare.setText(this.errorText);
		labelEroare.setBackground((Color) SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));		
		labelEroare.setBorder(((Boolean) SmartBillPos.propertySkin.getValue("genericLabel", "Border", false)).booleanValue(),
				(Color) SmartBillPos.propertySkin.getValue("genericLabel", "BorderColor", Color.BLACK));

		int nWLabelEroare = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("genericLabel", "Width", "0"), nWPanelRecord);
		int nHLabelEroare = nHPanelRecord;

		// Fourth width from the caller's array; after this cell the offset is not advanced, so no
		// trailing gap follows the last cell.
		nWLabelEroare = sizeTitle[3];

		nHLabelEroare = nHLabelEroare - nHPanelLineBottom;

		labelEroare.setBounds(nWControls, nHControls, nWLabelEroare, nHLabelEroare);
		labelEroare.setPreferredSize(new Dimension(nWLabelEroare, nHLabelEroare));
		labelEroare.setMinimumSize(new Dimension(nWLabelEroare, nHLabelEroare));
		labelEroare.setMaximumSize(new Dimension(nWLabelEroare, nHLabelEroare));
		labelEroare.setSize(new Dimension(nWLabelEroare, nHLabelEroare));
		labelEroare.setIsMultiline(false);

		labelDenumire.setMaxLines(1);
		// debug skin mode: highlight the cells with contrasting colors
		if (SmartBillPos.propertySkin.testPanel)
		{
			labelNrCrt.setBackground(Color.YELLOW);
			labelColoana.setBackground(Color.ORANGE);
			labelDenumire.setBackground(Color.YELLOW);
			labelEroare.setBackground(Color.ORANGE);
			setBackground(Color.BLACK);
		}

		// Labels are added only after their bounds are set; under the null layout those bounds are
		// what decides where they appear.
		add(labelNrCrt);
		add(labelColoana);
		add(labelDenumire);
		add(labelEroare);
	}

	/**
	 * Marks the panel non-opaque and installs a GroupLayout with a single gap of 0 minimum, 280 by
	 * 22 preferred and unbounded maximum size; this layout holds only until layoutRecord replaces
	 * it with absolute positioning.
	 */
	private void initPanel()
	{
		this.setOpaque(false);

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout
				.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 280, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 22, Short.MAX_VALUE));

	}

}
