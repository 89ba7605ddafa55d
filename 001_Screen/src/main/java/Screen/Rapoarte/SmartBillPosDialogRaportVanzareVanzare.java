/*
 * Builds one fixed-size row panel that shows a VanzareArticol as a running number, a name with an
 * optional code line under it, a price, a quantity and a formatted value, above a thin bottom
 * line. The constructor stores its arguments and then calls buildLayout. buildLayout reads every
 * colour, font and size from SmartBillPos.propertySkin and places each label with absolute bounds,
 * taking the column widths from the caller's sizeTitle array. Heights recorded during layout
 * (expandedHeight, collapsedHeight) let setCodVisible grow or shrink the name label when the code
 * line is hidden or shown. setSelectedStyle and setDefaultStyle switch the row between the skin's
 * selected and normal colours, and initPanel renumbers the row one step down.
 */
package Screen.Rapoarte;

import Controls.SmartBillPosLabel;
import Controls.SmartBillPosPanel;

import Core.VanzareArticol;

import Main.SmartBillPos;

import TorveNix.TorveNix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;

import javax.swing.GroupLayout;

public class SmartBillPosDialogRaportVanzareVanzare extends SmartBillPosPanel{
SmartBillPosLabel nrCrtLabel	=	null;
SmartBillPosLabel denumireLabel =	null;
/**
 * Bottom edge of the name label while the code line is shown: the name label's height plus its top
 * offset. It is set in buildLayout and used by setCodVisible(true).
 */
int expandedHeight	=	0;
SmartBillPosLabel pretLabel 	=	null;
SmartBillPosLabel cantitateLabel=	null;
SmartBillPosLabel valoareLabel	=	null;
SmartBillPosLabel codLabel		= 	null;
/**
 * Bottom edge of the code label, that is the name height plus the code height plus the top offset.
 * setCodVisible(false) stretches the name label down to this edge so the name fills the space the
 * code line leaves.
 */
int collapsedHeight = 0;
SmartBillPosPanel lineBottomPanel	=	null;
/**
 * Index set by the caller and returned by getItem; nothing in this class uses it for layout or
 * display.
 */
int item	=	0;
/**
 * Running number shown in the first column; initPanel lowers it by one and redraws the label.
 */
int nrCrt	=	0;
/**
 * Column widths in pixels: index 0 is the number, 1 the name and code, 2 the price, 3 the quantity
 * and 4 the value. The array needs at least five entries, or buildLayout throws
 * ArrayIndexOutOfBoundsException.
 */
int[] sizeTitle;

/**
 * Owning dialog. buildLayout calls getMainFrame().getUseCod() on it, so it must not be null when
 * the constructor runs.
 */
SmartBillPosDialogRaportVanzare parentDialog	=	null;

/**
 * Sale line that supplies the name, code, price string, quantity string and value. It is read only
 * in buildLayout, so later changes to it are not shown.
 */
VanzareArticol articol	=	null;

public SmartBillPosDialogRaportVanzareVanzare(int nItem, SmartBillPosDialogRaportVanzare objParent, Dimension sizeParent, int[] sizeTitle, int nrCrt, VanzareArticol vnz){
	// initLayout runs first, but buildLayout then sets a null layout, so the GroupLayout is
	// replaced and all children are placed by setBounds.
	initLayout();
	this.item	=	nItem;
	this.sizeTitle	=	sizeTitle;
	parentDialog	=	objParent;
	this.nrCrt		=	nrCrt;
	// These fields must be assigned before buildLayout runs, because it reads nrCrt, articol and
	// parentDialog from the fields rather than from its parameters.
	this.articol	=	vnz;
	buildLayout(sizeParent, sizeTitle);
}

/**
 * Sizes the row, then creates the labels left to right, advancing the x offset nWControls by each
 * column width. The code label shares the name column and sits under the name, so the offset moves
 * past that column only once.
 */
public void buildLayout(Dimension sizeParent, int[] sizeTitle){
	// With a null layout, the bounds set below are final; nothing resizes the labels if the panel
	// size changes later.
	this.setLayout(null);
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("btns", "width", "0"),screenSize.width);
	TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("btns", "height", "0"),screenSize.height);
	TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("btns", "padH", "0"),screenSize.width > screenSize.height ? screenSize.width : screenSize.height);
	TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("btns", "padV", "0"),screenSize.width > screenSize.height ? screenSize.width : screenSize.height);
		
	this.addMouseMotionListener(new MouseAdapter() {
		
		public void mouseDragged(MouseEvent evt) {
			
		} 
	});
	 
	this.addMouseListener(new MouseAdapter() {
		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) { 
		}

		public void mousePressed(MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {

			if (e.getButton() == MouseEvent.BUTTON1) {
			}
		}
	});
	
	// Row size and paddings are resolved by TorveNix.parseSizeValue against the parent dialog's
	// size. The label heights further down are resolved against the screen height instead.
	int nWPanelRecord			=	TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecord", "width", "0"),sizeParent.width);
	int nHPanelRecord			=	TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecord", "height", "0"),sizeParent.height);		
	int nPanelRecordPadLeft		=	TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecord", "padLeft", "0"),sizeParent.width);
	int nPanelRecordPadRight	=	TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecord", "padRight", "0"),sizeParent.width);	
	int nPanelRecordPadTop		=	TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecord", "padTop", "0"),sizeParent.height);	 
	int nPanelRecordPadBottom	=	TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecord", "padBottom", "0"),sizeParent.height);
	
	
	// The bottom line's size is resolved against the row size, not the parent. Its height is later
	// subtracted from every label's height to leave room for the line.
	int nWPanelLineBottom		=	TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordLine", "width", "0"),nWPanelRecord);
	int nHPanelLineBottom		=	TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordLine", "height", "0"),nHPanelRecord);	

	
	int nWControls	=	0;
	int nHControls	=	0;

	this.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecord", "color", Color.LIGHT_GRAY));
	
	// The bottom padding is added to the row height; for example, a record height of 40 and
	// padBottom of 5 give a 45 pixel row. The bottom line's y position is computed from this
	// height.
	this.setBounds(0,0,nWPanelRecord,nHPanelRecord+nPanelRecordPadBottom);
	Dimension dimension = new java.awt.Dimension(nWPanelRecord, nHPanelRecord+nPanelRecordPadBottom);
	this.setPreferredSize(dimension);
	this.setMinimumSize(dimension);
	// Preferred, minimum and maximum sizes are all equal, so a layout manager in the parent has no
	// range in which to stretch or shrink the row.
	this.setMaximumSize(dimension);
	this.setSize(dimension);
	this.setIsTransparent(false);
	this.setRounded(((Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecord", "rounded",false)).booleanValue());
	
	//set crt
	nrCrtLabel	=	new SmartBillPosLabel(
				((Integer) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCrt", "FontSize", 10)).intValue(),
				(String) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCrt", "FontFamily", "Arial"),
				(((Boolean) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCrt", "FontBold", Boolean.valueOf(false))).booleanValue()),
				(Color) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCrt", "FontColor", Color.BLACK),
				(((Boolean) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCrt", "FontAutoFit", false)).booleanValue()),
				(((Boolean) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCrt", "FontAutoSize", false)).booleanValue()),
				(String) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCrt", "FontHAlign", "center"),
				(String) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCrt", "FontVAlign","center")
					);
	// BigDecimal.valueOf on an int prints plain digits; for example, 7 becomes "7".
	nrCrtLabel.setText(BigDecimal.valueOf(nrCrt).toString());
	nrCrtLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCrt", "Color", Color.LIGHT_GRAY));
	 
	nrCrtLabel.setBorder(((Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCrt", "Border",Boolean.valueOf(false))).booleanValue(),(Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCrt", "BorderColor", Color.BLACK));

	
	int nWLabelNrCrt	=	TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCrt", "Width", "0"),nWPanelRecord);
	int nHLabelNrCrt	=	TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCrt", "Height", "0"),screenSize.height) ;

	// The skin Width just read is replaced by the caller's column width; only the skin Height is
	// kept.
	nWLabelNrCrt		=	sizeTitle[0];
	// Each label is shortened by the bottom line's height; for example, a skin height of 30 with a
	// 2 pixel line leaves 28.
	nHLabelNrCrt		=	nHLabelNrCrt-nHPanelLineBottom;
	
	nrCrtLabel.setBounds(nWControls,nHControls,nWLabelNrCrt,nHLabelNrCrt);
	
	nrCrtLabel.setPreferredSize(new java.awt.Dimension(nWLabelNrCrt, nHLabelNrCrt));
	nrCrtLabel.setMinimumSize(new java.awt.Dimension(nWLabelNrCrt, nHLabelNrCrt));
	nrCrtLabel.setMaximumSize(new java.awt.Dimension(nWLabelNrCrt, nHLabelNrCrt));
	nrCrtLabel.setSize(new java.awt.Dimension(nWLabelNrCrt, nHLabelNrCrt));
		
	nWControls+=nWLabelNrCrt;

	//set denumire
	denumireLabel	=	new SmartBillPosLabel(
			((Integer) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordDenumire", "FontSize", 10)).intValue(),
			(String) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordDenumire", "FontFamily", "Arial"),
			(((Boolean) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordDenumire", "FontBold", Boolean.valueOf(false))).booleanValue()),
			(Color) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordDenumire", "FontColor", Color.BLACK),
			(((Boolean) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordDenumire", "FontAutoFit", false)).booleanValue()),
			(((Boolean) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordDenumire", "FontAutoSize", false)).booleanValue()),
			(String) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordDenumire", "FontHAlign", "center"),
			(String) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordDenumire", "FontVAlign", "center")
				);
	denumireLabel.setIsDot(true);
	denumireLabel.setText(articol.getDenumire());
	denumireLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordDenumire", "Color", Color.LIGHT_GRAY));
	// Name, code and price all take their attribute text colour from the shared record section
	// rather than from their own section.
	denumireLabel.setTextColorAtribute((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecord", "colorAttribute", Color.RED));
	
	denumireLabel.setBorder(((Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordDenumire", "Border",Boolean.valueOf(false))).booleanValue(),(Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordDenumire", "BorderColor", Color.BLACK));

	
	int nWLabelDenumire	=	TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordDenumire", "Width", "0"),nWPanelRecord);
	int nHLabelDenumire	=	TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordDenumire", "Height", "0"),screenSize.height);
	
	nWLabelDenumire		=	sizeTitle[1];
	nHLabelDenumire		=	nHLabelDenumire-nHPanelLineBottom;
	denumireLabel.setBounds(nWControls,nHControls,nWLabelDenumire,nHLabelDenumire);
	
	
	denumireLabel.setPreferredSize(new java.awt.Dimension(nWLabelDenumire, nHLabelDenumire));
	denumireLabel.setMinimumSize(new java.awt.Dimension(nWLabelDenumire, nHLabelDenumire));
	denumireLabel.setMaximumSize(new java.awt.Dimension(nWLabelDenumire, nHLabelDenumire));
	denumireLabel.setSize(new java.awt.Dimension(nWLabelDenumire, nHLabelDenumire));
	
	// nHControls is always 0 here, so this is simply the name label's height. It is the name
	// label's bottom edge while the code line is visible.
	expandedHeight		=	nHLabelDenumire+nHControls;
	
	
	
	//set cod
	codLabel	=	new SmartBillPosLabel(
			((Integer) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCod", "FontSize", 10)).intValue(),
			(String) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCod", "FontFamily", "Arial"),
			(((Boolean) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCod", "FontBold", Boolean.valueOf(false))).booleanValue()),
			(Color) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCod", "FontColor", Color.BLACK),
			(((Boolean) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCod", "FontAutoFit", Boolean.valueOf(false))).booleanValue()),
			(((Boolean) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCod", "FontAutoSize", Boolean.valueOf(false))).booleanValue()),
			(String) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCod", "FontHAlign", "center"),
			(String) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCod", "FontVAlign", "center")
				);
	
	// The code text is a prefix from the resource bundle, followed by ": " and the article code.
	codLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.cod") + ": " + articol.getCod());
	codLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCod", "Color", Color.LIGHT_GRAY));
	codLabel.setTextColorAtribute((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecord", "colorAttribute", Color.RED));
	codLabel.setBorder(((Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCod", "Border",Boolean.valueOf(false))).booleanValue(),(Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCod", "BorderColor", Color.BLACK));

	
	int nWLabelCod	=	TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCod", "Width", "0"),nWPanelRecord);
	int nHLabelCod	=	TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCod", "Height", "0"),screenSize.height);
	
	// The code label reuses the name column's width and is placed directly under the name label,
	// at the same x and at y equal to the name height.
	nWLabelCod		=	sizeTitle[1];
	nHLabelCod		=	nHLabelCod-nHPanelLineBottom;
	codLabel.setBounds(nWControls,nHControls+nHLabelDenumire,nWLabelCod,nHLabelCod);
	
	
	codLabel.setPreferredSize(new java.awt.Dimension(nWLabelCod, nHLabelCod));
	codLabel.setMinimumSize(new java.awt.Dimension(nWLabelCod, nHLabelCod));
	codLabel.setMaximumSize(new java.awt.Dimension(nWLabelCod, nHLabelCod));
	codLabel.setSize(new java.awt.Dimension(nWLabelCod, nHLabelCod));
	// For example, a name height of 28 and a code height of 18 give a collapsedHeight of 46, while
	// expandedHeight stays 28.
	collapsedHeight		=	nHLabelCod+nHControls+nHLabelDenumire;
	
	// The x offset moves past the name column only now, after the code label has been placed at
	// the same x as the name.
	nWControls+=nWLabelDenumire;		  
	
	//set price
	pretLabel	=	new SmartBillPosLabel(
			((Integer) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordPret", "FontSize", 10)).intValue(),
			(String) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordPret", "FontFamily", "Arial"),
			(((Boolean) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordPret", "FontBold", Boolean.valueOf(false))).booleanValue()),
			(Color) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordPret", "FontColor", Color.BLACK),
			(((Boolean) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordPret", "FontAutoFit", Boolean.valueOf(false))).booleanValue()),
			(((Boolean) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordPret", "FontAutoSize", Boolean.valueOf(false))).booleanValue()),
			(String) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordPret", "FontHAlign", "center"),
			(String) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordPret", "FontVAlign", "center")
				);
	// Price and quantity are shown exactly as the strings the article returns, while the value
	// further down is formatted here.
	pretLabel.setText(articol.getstrPret());
	pretLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordPret", "Color", Color.LIGHT_GRAY));
	pretLabel.setTextColorAtribute((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecord", "colorAttribute", Color.RED));
	pretLabel.setBorder(((Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordPret", "Border",Boolean.valueOf(false))).booleanValue(),(Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordPret", "BorderColor", Color.BLACK));
	int nWLabelPret	=	TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordPret", "Width", "0"),nWPanelRecord);
	int nHLabelPret	=	TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordPret", "Height", "0"),screenSize.height) ;
	nWLabelPret		=	sizeTitle[2];
	nHLabelPret		=	nHLabelPret-nHPanelLineBottom;
	pretLabel.setBounds(nWControls,nHControls,nWLabelPret,nHLabelPret);
	pretLabel.setPreferredSize(new java.awt.Dimension(nWLabelPret, nHLabelPret));
	pretLabel.setMinimumSize(new java.awt.Dimension(nWLabelPret, nHLabelPret));
	pretLabel.setMaximumSize(new java.awt.Dimension(nWLabelPret, nHLabelPret));
	pretLabel.setSize(new java.awt.Dimension(nWLabelPret, nHLabelPret));
	
	
	nWControls+=nWLabelPret;
	
	//set cantitate 
	cantitateLabel	=	new SmartBillPosLabel(
			((Integer) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCantitate", "FontSize", 10)).intValue(), 
			(String) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCantitate", "FontFamily", "Arial"),
			(((Boolean) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCantitate", "FontBold", Boolean.valueOf(false))).booleanValue()),
			(Color) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCantitate", "FontColor", Color.BLACK),
			(((Boolean) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCantitate", "FontAutoFit", Boolean.valueOf(false))).booleanValue()),
			(((Boolean) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCantitate", "FontAutoSize", Boolean.valueOf(false))).booleanValue()),
			(String) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCantitate", "FontHAlign", "center"),
			(String) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCantitate", "FontVAlign", "center")
				);
	cantitateLabel.setText(articol.getStrCantitate());
	cantitateLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCantitate", "Color", Color.LIGHT_GRAY));
	
	cantitateLabel.setBorder(((Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCantitate", "Border",Boolean.valueOf(false))).booleanValue(),(Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCantitate", "BorderColor", Color.BLACK));
	

	int nWLabelCantitate	=	TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCantitate", "Width", "0"),nWPanelRecord);
	int nHLabelCantitate	=	TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCantitate", "Height", "0"),screenSize.height) ;
	nWLabelCantitate		=	sizeTitle[3];
	nHLabelCantitate		=	nHLabelCantitate-nHPanelLineBottom;
	// Quantity, like every label except the code, sits at the shared top y of 0, right after the
	// price column.
	cantitateLabel.setBounds(nWControls,nHControls,nWLabelCantitate,nHLabelCantitate);
	cantitateLabel.setPreferredSize(new java.awt.Dimension(nWLabelCantitate, nHLabelCantitate));
	cantitateLabel.setMinimumSize(new java.awt.Dimension(nWLabelCantitate, nHLabelCantitate));
	cantitateLabel.setMaximumSize(new java.awt.Dimension(nWLabelCantitate, nHLabelCantitate));
	cantitateLabel.setSize(new java.awt.Dimension(nWLabelCantitate, nHLabelCantitate));
	 
	

	nWControls+=nWLabelCantitate;  
	 
	//set val
	valoareLabel	=	new SmartBillPosLabel(
			((Integer) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordValoare", "FontSize", 10)).intValue(), 
			(String) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordValoare", "FontFamily", "Arial"),
			(((Boolean) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordValoare", "FontBold", Boolean.valueOf(false))).booleanValue()),
			(Color) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordValoare", "FontColor", Color.BLACK),
			(((Boolean) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordValoare", "FontAutoFit", Boolean.valueOf(false))).booleanValue()),
			(((Boolean) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordValoare", "FontAutoSize", Boolean.valueOf(false))).booleanValue()),
			(String) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordValoare", "FontHAlign", "center"),
			(String) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordValoare", "FontVAlign", "center")
				);
	
	// The value is converted to double before TorveNix.formatDecimal formats it for display.
	valoareLabel.setText(TorveNix.formatDecimal(articol.getValoare().doubleValue()));
	// Unlike the other labels, the value label takes its background from the genericLabel skin
	// section, which setDefaultStyle also uses.
	valoareLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));
	valoareLabel.setBorder(((Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordValoare", "Border",Boolean.valueOf(false))).booleanValue(),(Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordValoare", "BorderColor", Color.BLACK));

	
	int nWLabelValoare		=	TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordValoare", "Width", "0"),nWPanelRecord);
	int nHLabelValoare		=	TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordValoare", "Height", "0"),screenSize.height) ;

	nWLabelValoare			=	sizeTitle[4];
	nHLabelValoare			=	nHLabelValoare-nHPanelLineBottom;
	valoareLabel.setBounds(nWControls,nHControls,nWLabelValoare,nHLabelValoare);
	valoareLabel.setPreferredSize(new java.awt.Dimension(nWLabelValoare, nHLabelValoare));
	valoareLabel.setMinimumSize(new java.awt.Dimension(nWLabelValoare, nHLabelValoare));
	valoareLabel.setMaximumSize(new java.awt.Dimension(nWLabelValoare, nHLabelValoare));
	valoareLabel.setSize(new java.awt.Dimension(nWLabelValoare, nHLabelValoare));
	
	

	nWControls				+=	nWLabelValoare;
	

	//set line bottom
	lineBottomPanel	=	new SmartBillPosPanel();
	
	int nPanelLinePadLeft	=	TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordLine", "padLeft", "0"),nWPanelRecord);
	int nPanelLinePadTop	=	TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordLine", "padTop", "0"),nHPanelRecord);
	
	//line
	int nPanelLineBottomPadRight	=	TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordLine", "padRight", "0"),nWPanelRecord);
	int nPanelLineBottomPadBottom	=	TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordLine", "padBottom", "0"),nHPanelRecord);
	  
	lineBottomPanel.setRounded(((Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordLine", "rounded",false)).booleanValue());	
	// The y position is measured up from the row's bottom edge, so it relies on the row size set
	// above. For example, a 45 pixel row with padTop 3 and padBottom 2 puts the line at y 40.
	lineBottomPanel.setBounds(nPanelLinePadLeft,this.getHeight()-nPanelLinePadTop-nPanelLineBottomPadBottom,nWPanelLineBottom-nPanelLineBottomPadRight,nHPanelLineBottom);
	lineBottomPanel.setPreferredSize(new java.awt.Dimension(nWPanelLineBottom, nHPanelLineBottom));
	lineBottomPanel.setMinimumSize(new java.awt.Dimension(nWPanelLineBottom, nHPanelLineBottom));
	lineBottomPanel.setSize(new java.awt.Dimension(nWPanelLineBottom, nHPanelLineBottom));
	lineBottomPanel.setMaximumSize(new java.awt.Dimension(nWPanelLineBottom, nHPanelLineBottom));
	lineBottomPanel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordLine", "color", Color.LIGHT_GRAY));
	

	// In skin test mode, fixed colours replace the skin colours so each column gets a distinct
	// colour; the code label keeps its skin colour.
	if (SmartBillPos.propertySkin.testPanel)	{
		
		lineBottomPanel.setBackground(Color.BLUE);
		nrCrtLabel.setBackground(Color.YELLOW);		
		denumireLabel.setBackground(Color.orange);
		pretLabel.setBackground(Color.RED);
		cantitateLabel.setBackground(Color.orange);
		valoareLabel.setBackground(Color.PINK);
		this.setBackground(Color.BLACK);
	} 
	
	// This call must come after both labels and both heights exist, because setCodVisible reads
	// them. The main frame's setting decides whether the code line starts out shown.
	setCodVisible(parentDialog.getMainFrame().getUseCod());
	
	// Added first, the line has the lowest child index, and Swing paints lower indices on top, so
	// the line stays above any label it overlaps.
	add(lineBottomPanel);
	
	add(nrCrtLabel);

	add(denumireLabel);
	
	add(codLabel);
	
	add(pretLabel);

	add(cantitateLabel);

	add(valoareLabel);


}

/**
 * Highlights the row with a hand cursor and each column's colorSelected skin colour. Both the
 * event's component and the row itself get the panelKeyboardRecord selected colour. The code label
 * is left unchanged, and e must not be null because its component is recoloured.
 */
public void setSelectedStyle(MouseEvent e){
	setCursor(new Cursor(Cursor.HAND_CURSOR));	
	nrCrtLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCrt", "colorSelected", Color.LIGHT_GRAY));
	denumireLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordDenumire", "colorSelected", Color.LIGHT_GRAY));
	pretLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordPret", "colorSelected", Color.LIGHT_GRAY));
	cantitateLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCantitate", "colorSelected", Color.LIGHT_GRAY));
	valoareLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordValoare", "colorSelected", Color.LIGHT_GRAY));
	e.getComponent().setBackground((Color)SmartBillPos.propertySkin.getValue("panelKeyboardRecord", "colorSelected", Color.LIGHT_GRAY));
	this.setBackground((Color)SmartBillPos.propertySkin.getValue("panelKeyboardRecord", "colorSelected",Color.LIGHT_GRAY));
}

/**
 * Reverses setSelectedStyle using each column's normal Color. The event's component and the row
 * get the genericLabel colour rather than the record colour set in buildLayout, so after selection
 * the row's background can differ from its initial one.
 */
public void setDefaultStyle(MouseEvent e){
	setCursor(new Cursor(Cursor.DEFAULT_CURSOR ));
	nrCrtLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCrt", "Color", Color.LIGHT_GRAY));
	denumireLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordDenumire", "Color", Color.LIGHT_GRAY));
	pretLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordPret", "Color", Color.LIGHT_GRAY));
	cantitateLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordCantitate", "Color", Color.LIGHT_GRAY));
	valoareLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRecordValoare", "Color", Color.LIGHT_GRAY));	
	e.getComponent().setBackground((Color)SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));
	this.setBackground((Color)SmartBillPos.propertySkin.getValue("genericLabel", "Color", Color.LIGHT_GRAY));
}

/**
 * Only stores the index; the displayed number comes from nrCrt, which this method does not change.
 */
public void setItem(int n){
	this.item	=	n;
}

/**
 * Lowers the displayed number by one and redraws the label; for example, 5 becomes 4. There is no
 * lower bound, so repeated calls reach 0 and go below it.
 */
public void initPanel(){
	nrCrt--;
	nrCrtLabel.setText(BigDecimal.valueOf(nrCrt).toString());
} 

public int getItem (){
	return item;
}

/**
 * Shows or hides the code line under the name and resizes the name label so the two together keep
 * filling the same column height. Each branch acts only when the state actually changes, so
 * calling this twice with the same flag does nothing the second time.
 */
public void setCodVisible(boolean visible){
	if(visible){
		if(!codLabel.isVisible()){
			Rectangle rctD	=	denumireLabel.getBounds();
			Rectangle rctC	=	codLabel.getBounds();
			// The name label returns to its own height and ends where the code label starts; for
			// example, expandedHeight 28 at y 0 gives a height of 28.
			rctD.height		=	expandedHeight-rctD.y;
			denumireLabel.setBounds(rctD);
			codLabel.setVisible(true);
			denumireLabel.repaint();
			codLabel.repaint();
		}
	}else{
		if(codLabel.isVisible()){
			Rectangle rctD	=	denumireLabel.getBounds();
			Rectangle rctC	=	codLabel.getBounds();
			// The name label stretches over the code label's area; for example, collapsedHeight 46
			// at y 0 gives a height of 46.
			rctD.height		=	collapsedHeight-rctD.y;
			denumireLabel.setBounds(rctD);
			codLabel.setVisible(false);
			// Only the name label is repainted, because the code label is now hidden.
			denumireLabel.repaint();
		}
	}

}
 
/**
 * The line panel is created in buildLayout, which the constructor always calls, so this never
 * returns null on a constructed row.
 */
public Component getLineBottom(){
	return this.lineBottomPanel;
}

/**
 * Installs a GroupLayout with a 280 by 22 preferred gap and turns opacity off. buildLayout
 * replaces this layout with null right after it runs, so the layout set here does not survive
 * construction.
 */
private void initLayout() {
    setOpaque(false);
	
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 280, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 22, Short.MAX_VALUE)
    );
}
 
 
}
