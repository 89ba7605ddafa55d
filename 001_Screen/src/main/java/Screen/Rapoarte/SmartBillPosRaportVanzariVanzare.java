/*
 * Builds one clickable row of a sales report: a fixed-size panel that shows a sale's running
 * number, date, time, ID and total in five side-by-side labels, with a thin separator panel along
 * its bottom edge. The constructor stores the row's inputs and then calls layoutComponents. That
 * method reads every size, font and colour from SmartBillPos.propertySkin and places the labels at
 * absolute coordinates, each column as wide as the matching entry of the header widths passed in.
 * Mouse enter and exit recolour the cells through highlightRow and unhighlightRow, and a left
 * click opens a report dialog for the sale's ID on the parent report's main frame. initPanel
 * renumbers the row one step down.
 */
package Screen.Rapoarte;

import Controls.SmartBillPosLabel;
import Controls.SmartBillPosPanel;

import Core.Vanzare;

import Main.SmartBillPos;

import TorveNix.TorveNix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;

import javax.swing.GroupLayout;

public class SmartBillPosRaportVanzariVanzare  extends SmartBillPosPanel{

    /**
     * The five cell labels are filled once in layoutComponents from the sale and from nrCrt.
     * highlightRow and unhighlightRow recolour them, so they must exist before any mouse event
     * reaches the row.
     */
    SmartBillPosLabel       lblNrCrt                  = null;

    SmartBillPosLabel       lblData                   = null;

    SmartBillPosLabel       lblOra                    = null;

    SmartBillPosLabel       lblNumar                  = null;

    SmartBillPosLabel       lblValoare                = null;
    
    /**
     * Separator strip along the bottom of the row, handed out to callers by getLineBottom.
     */
    SmartBillPosPanel       linePanel                 = null;

    /**
     * Row index given by the caller; in this class it is only stored by the constructor and
     * setItem and returned by getItem.
     */
    int                     item                      = 0;
    
    /**
     * Running number shown in the first column; initPanel lowers it by one and rewrites the label.
     */
    int                     nrCrt                     = 0;   

    /**
     * Column widths from the report header, in the order number, date, time, ID, value.
     * layoutComponents reads indexes 0 to 4, so an array with fewer than five entries throws
     * ArrayIndexOutOfBoundsException.
     */
    int						[]sizeTitle;	

    /**
     * Owning report. Its mainFrame is the owner of the dialog opened on click and also answers
     * whether the current company pays VAT.
     */
    SmartBillPosRaportVanzari  objParent              = null;
    
    /**
     * Sale shown by this row. It must not be null, since layoutComponents reads its date, time, ID
     * and amounts without checks and the click handler reads its ID.
     */
    Vanzare vanzare = null;
    
    public SmartBillPosRaportVanzariVanzare(final int nItem ,
            SmartBillPosRaportVanzari objParent,
            final Dimension sizeParent,
            final int[] sizeTitle,
            final int nrCrt,
            Vanzare vnz){
        super();
        // Installs a GroupLayout, but layoutComponents replaces it with a null layout before the
        // constructor returns, so that layout does not survive construction.
        initGroupLayout();
        // The fields are assigned before layoutComponents runs because it reads vanzare, nrCrt and
        // objParent.mainFrame; running it earlier would hit null references.
        this.item = nItem; 
        this.sizeTitle = sizeTitle;
        this.objParent = objParent;   
        this.nrCrt = nrCrt;
        this.vanzare = vnz;
        layoutComponents(sizeParent,sizeTitle);        
    }
    
    /**
     * Row and bottom-line sizes are resolved from skin strings against sizeParent through
     * TorveNix.parseSizeValue, while label heights are resolved against the screen height. Calling
     * it a second time would add a second set of labels and listeners, since nothing is removed
     * first.
     */
    public void layoutComponents(Dimension sizeParent,final int [] sizeTitle) {

        // Absolute positioning from here on, so every child below needs explicit bounds.
        setLayout(null);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        int width = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("btns", "width", "0"),
                screenSize.width);

        int height = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("btns", "height", "0"),
                screenSize.height);

        int padH = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("btns", "padH", "0"),
                (screenSize.width > screenSize.height) ? screenSize.width : screenSize.height);

        int nPadV = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("btns", "padV", "0"),
                (screenSize.width > screenSize.height) ? screenSize.width : screenSize.height);

        addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseDragged(MouseEvent evt) {

            }

            @Override
            public void mouseEntered(MouseEvent evt) {
                setCursor(new java.awt.Cursor(Cursor.HAND_CURSOR));
                repaint();
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                setCursor(new java.awt.Cursor(Cursor.DEFAULT_CURSOR));
                repaint();
            }
        });

        // Listener on the row panel itself: hover drives the highlight methods and a left click
        // opens the detail dialog.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                highlightRow(evt);
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                unhighlightRow(evt);
            }

            @Override
            public void mouseClicked(MouseEvent evt) {
                // Only the primary button opens the dialog, and an event that another listener has
                // already consumed is ignored. The dialog gets the parent report's mainFrame as
                // owner, a title from the resource bundle and the sale ID.
                if (evt.getButton() == MouseEvent.BUTTON1 && !evt.isConsumed()) {

                    new SmartBillPosDialogRaportVanzare(SmartBillPosRaportVanzariVanzare.this.objParent.mainFrame,
                            SmartBillPos.resourceBundle.getString("SMBP.raport_vanzari_titlu_bon"),vanzare.getID());
                }
            }

            @Override
            public void mouseReleased(MouseEvent evt) {
                if (evt.getButton() == MouseEvent.BUTTON1) {

                }
            }
        });
        
        
        
        // Row size comes from the panelRaportVanzariRecord skin entries, resolved against the
        // parent's size rather than the screen.
        int nWPanelRecord = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty(
                "panelRaportVanzariRecord", "width", "0"), sizeParent.width);
        int nHPanelRecord = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty(
                "panelRaportVanzariRecord", "height", "0"), sizeParent.height);
        
        int nPanelRecordPadLeft = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty(
                "panelRaportVanzariLinieLeft", "padLeft", "0"), sizeParent.width);
        int nPanelRecordPadRight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty(
                "panelRaportVanzariLinieLeft", "padRight", "0"), sizeParent.width);        
        int nPanelRecordPadTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty(
            	"panelRaportVanzariRecord", "padTop", "0"), sizeParent.height);
        int nPanelRecordPadBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty(
            	"panelRaportVanzariRecord", "padBottom", "0"), sizeParent.height);        

        int nWPanelLineBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty(
                "panelRaportVanzariLinieLeft", "width", "0"),nWPanelRecord)+SmartBillPos.propertySkin.getDialogInternalPad();
        // The line width is taken from the parent's full width in place of the skin value computed
        // above, then reduced by the left and right pads; for a parent 800 wide with pads of 10
        // and 10 it becomes 780.
        nWPanelLineBottom = sizeParent.width;
        // Line height has to be known before the labels are built, because each label's height is
        // shortened by it.
        int nHPanelLineBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty(
                "panelRaportVanzariRecordLine", "height", "0"),nHPanelRecord);
        
        nWPanelLineBottom-=nPanelRecordPadLeft+nPanelRecordPadRight;
        
        int nWControls = 0;
        int nHControls = 0;

        setBackground((Color) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecord", "color", Color.LIGHT_GRAY));

        // Height includes the bottom pad; for example, a record height of 40 plus padBottom 4
        // gives 44. All five size calls get the same value, so the row keeps that size whatever
        // the parent's layout asks for.
        setBounds(nWControls, nHControls, nWPanelRecord, nHPanelRecord+nPanelRecordPadBottom);

        setPreferredSize(new Dimension(nWPanelRecord, nHPanelRecord+nPanelRecordPadBottom));

        setMinimumSize(new Dimension(nWPanelRecord, nHPanelRecord+nPanelRecordPadBottom));

        setMaximumSize(new Dimension(nWPanelRecord, nHPanelRecord+nPanelRecordPadBottom));

        setSize(new Dimension(nWPanelRecord, nHPanelRecord+nPanelRecordPadBottom));

        setIsTransparent(false);
        setRounded((Boolean) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecord", "rounded", false));
        /* crt */   
        lblNrCrt = new SmartBillPosLabel(((Integer) SmartBillPos.propertySkin.getProperty(
        		"panelRaportVanzariRecordCrt", "FontSize", 10)).intValue(),
        		(String) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordCrt", "FontFamily", "Arial"),
        		((Boolean) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordCrt", "FontBold", false)).booleanValue(),
        		(Color) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordCrt", "FontColor", Color.BLACK),
        		((Boolean) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordCrt", "FontAutoFit", false)).booleanValue(),
        		((Boolean) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordCrt", "FontAutoSize", false)).booleanValue(),
        		(String) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordCrt", "FontHAlign", "center"),
        		(String) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordCrt", "FontVAlign", "center"));    	
               
        // BigDecimal.valueOf on an int prints a plain integer such as 7, with no decimal places.
        lblNrCrt.setText(BigDecimal.valueOf(nrCrt).toString());
        lblNrCrt.setBackground((Color) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordCrt", "Color", Color.LIGHT_GRAY));
        lblNrCrt.setBorder(((Boolean) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordCrt", "Border", false)).booleanValue(),
        		(Color) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordCrt", "BorderColor", Color.BLACK));
        
        int nWLabelNrCrt = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordCrt",
                "Width", "0"), nWPanelRecord);

        int nHLabelNrCrt = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordCrt",
                "Height", "0"), screenSize.height);
        
        // The skin width read just above is replaced by the header column width so cells line up
        // under their titles. The height keeps the skin value minus the bottom line height, for
        // example 30 - 2 = 28; the other four columns follow the same rule with their own header
        // index.
        nWLabelNrCrt = sizeTitle[0];
        nHLabelNrCrt-=nHPanelLineBottom;

        lblNrCrt.setBounds(nWControls, nHControls, nWLabelNrCrt, nHLabelNrCrt);

        lblNrCrt.setPreferredSize(new Dimension(nWLabelNrCrt, nHLabelNrCrt));

        lblNrCrt.setMinimumSize(new Dimension(nWLabelNrCrt, nHLabelNrCrt));

        lblNrCrt.setMaximumSize(new Dimension(nWLabelNrCrt, nHLabelNrCrt));

        lblNrCrt.setSize(new Dimension(nWLabelNrCrt, nHLabelNrCrt));
        
        // nWControls is the running x position. With header widths 40, 100, 80, 90 and 120, the
        // cells start at 0, 40, 140, 220 and 310.
        nWControls+=nWLabelNrCrt;
        
        /* data */
        lblData = new SmartBillPosLabel(((Integer) SmartBillPos.propertySkin.getProperty(
        		"panelRaportVanzariRecordData", "FontSize", 10)).intValue(),
        		(String) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordData", "FontFamily", "Arial"),
        		((Boolean) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordData", "FontBold", false)).booleanValue(),
        		(Color) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordData", "FontColor", Color.BLACK),
        		((Boolean) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordData", "FontAutoFit", false)).booleanValue(),
        		((Boolean) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordData", "FontAutoSize", false)).booleanValue(),
        		(String) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordData", "FontHAlign", "center"),
        		(String) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordData", "FontVAlign", "center"));          
        
        lblData.setText(vanzare.getDate());
                
        lblData.setBackground((Color) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordData", "Color", Color.LIGHT_GRAY));
        // The date and time labels also take the record's colorAttribute as a text attribute
        // colour, red when the skin defines none.
        lblData.setTextColorAtribute((Color) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecord", "colorAttribute",Color.RED));
                
        lblData.setBorder(((Boolean) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordData", "Border", false)).booleanValue(),
        		(Color) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordData", "BorderColor", Color.BLACK));
        
        int nWLabelData = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordData",
                "Width", "0"), nWPanelRecord);

        int nHLabelData = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordData",
                "Height", "0"), screenSize.height);
        
        nWLabelData = sizeTitle[1];
        nHLabelData-=nHPanelLineBottom;

        lblData.setBounds(nWControls, nHControls, nWLabelData, nHLabelData);

        lblData.setPreferredSize(new Dimension(nWLabelData, nHLabelData));

        lblData.setMinimumSize(new Dimension(nWLabelData, nHLabelData));

        lblData.setMaximumSize(new Dimension(nWLabelData, nHLabelData));

        lblData.setSize(new Dimension(nWLabelData, nHLabelData));
        
        nWControls+=nWLabelData;
        
        
        /* ora */
        lblOra = new SmartBillPosLabel(((Integer) SmartBillPos.propertySkin.getProperty(
        		"panelRaportVanzariRecordOra", "FontSize", 10)).intValue(),
        		(String) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordOra", "FontFamily", "Arial"),
        		((Boolean) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordOra", "FontBold", false)).booleanValue(),
        		(Color) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordOra", "FontColor", Color.BLACK),
        		((Boolean) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordOra", "FontAutoFit", false)).booleanValue(),
        		((Boolean) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordOra", "FontAutoSize", false)).booleanValue(),
        		(String) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordOra", "FontHAlign", "center"),
        		(String) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordOra", "FontVAlign", "center"));          
        
        lblOra.setText(vanzare.getTime());
                
        lblOra.setBackground((Color) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordOra", "Color", Color.LIGHT_GRAY));
        lblOra.setTextColorAtribute((Color) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecord", "colorAttribute",Color.RED));
                
        lblOra.setBorder(((Boolean) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordOra", "Border", false)).booleanValue(),
        		(Color) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordOra", "BorderColor", Color.BLACK));
        
        int nWLabelOra = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordOra",
                "Width", "0"), nWPanelRecord);

        int nHLabelOra = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordOra",
                "Height", "0"), screenSize.height);
        
        nWLabelOra = sizeTitle[2];
        nHLabelOra-=nHPanelLineBottom;

        lblOra.setBounds(nWControls, nHControls, nWLabelOra, nHLabelOra);

        lblOra.setPreferredSize(new Dimension(nWLabelOra, nHLabelOra));

        lblOra.setMinimumSize(new Dimension(nWLabelOra, nHLabelOra));

        lblOra.setMaximumSize(new Dimension(nWLabelOra, nHLabelOra));

        lblOra.setSize(new Dimension(nWLabelOra, nHLabelOra));
        
        nWControls+=nWLabelOra;        

        
        /* numar */   
        lblNumar = new SmartBillPosLabel(((Integer) SmartBillPos.propertySkin.getProperty(
        		"panelRaportVanzariRecordNumar", "FontSize", 10)).intValue(),
        		(String) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordNumar", "FontFamily", "Arial"),
        		((Boolean) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordNumar", "FontBold", false)).booleanValue(),
        		(Color) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordNumar", "FontColor", Color.BLACK),
        		((Boolean) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordNumar", "FontAutoFit", false)).booleanValue(),
        		((Boolean) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordNumar", "FontAutoSize", false)).booleanValue(),
        		(String) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordNumar", "FontHAlign", "center"),
        		(String) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordNumar", "FontVAlign", "center"));    	       
               
        // The sale ID is printed with Long.toString, the same value the click handler passes to
        // the dialog.
        lblNumar.setText(Long.toString(vanzare.getID()));
        lblNumar.setBackground((Color) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordNumar", "Color", Color.LIGHT_GRAY));
        lblNumar.setBorder(((Boolean) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordNumar", "Border", false)).booleanValue(),
        		(Color) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordNumar", "BorderColor", Color.BLACK));
        
        int nWLabelNumar = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordNumar",
                "Width", "0"), nWPanelRecord);

        int nHLabelNumar = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordNumar",
                "Height", "0"), screenSize.height);
        
        nWLabelNumar = sizeTitle[3];
        nHLabelNumar-=nHPanelLineBottom;

        lblNumar.setBounds(nWControls, nHControls, nWLabelNumar, nHLabelNumar);

        lblNumar.setPreferredSize(new Dimension(nWLabelNumar, nHLabelNumar));

        lblNumar.setMinimumSize(new Dimension(nWLabelNumar, nHLabelNumar));

        lblNumar.setMaximumSize(new Dimension(nWLabelNumar, nHLabelNumar));

        lblNumar.setSize(new Dimension(nWLabelNumar, nHLabelNumar));
        
        nWControls+=nWLabelNumar;
        
        /* valoare */
        lblValoare = new SmartBillPosLabel(((Integer) SmartBillPos.propertySkin.getProperty(
        		"panelRaportVanzariRecordValoare", "FontSize", 10)).intValue(),
        		(String) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordValoare", "FontFamily", "Arial"),
        		((Boolean) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordValoare", "FontBold", false)).booleanValue(),
        		(Color) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordValoare", "FontColor", Color.BLACK),
        		((Boolean) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordValoare", "FontAutoFit", false)).booleanValue(),
        		((Boolean) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordValoare", "FontAutoSize", false)).booleanValue(),
        		(String) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordValoare", "FontHAlign", "center"),
        		(String) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordValoare", "FontVAlign", "center"));          
        
        // The value cell's internal font pad equals the skin's scrollbar width.
        lblValoare.setLabelFontInternalPad(SmartBillPos.propertySkin.getScroollBarWidth());
        
        // Companies that do not pay VAT see the value plus the discount value, and VAT payers see
        // the value with VAT. For example, a value of 90 and a discount value of 10 give
        // formatDecimal(100.0).
        if(!this.objParent.mainFrame.getCrtFirma().isPlatitorTva()){        
            lblValoare.setText(TorveNix.formatDecimal(vanzare.getValue().doubleValue()+vanzare.getDiscountValue().doubleValue()));
        }else{
            lblValoare.setText(TorveNix.formatDecimal(vanzare.getValueWithVat().doubleValue()));
        }
        
        // The starting background comes from the genericLabel key, while unhighlightRow later
        // restores panelRaportVanzariRecordValoare's Color. The two keys therefore decide the
        // cell's colour before and after the first hover.
        lblValoare.setBackground((Color) SmartBillPos.propertySkin.getProperty("genericLabel", "Color", Color.LIGHT_GRAY));
        lblValoare.setBorder(((Boolean) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordValoare", "Border", false)).booleanValue(),
        		(Color) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordValoare", "BorderColor", Color.BLACK));
        
        int nWLabelValoare = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordValoare",
                "Width", "0"), nWPanelRecord);

        int nHLabelValoare = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordValoare",
                "Height", "0"), screenSize.height);
        
        nWLabelValoare = sizeTitle[4];
        nHLabelValoare-=nHPanelLineBottom;

        lblValoare.setBounds(nWControls, nHControls, nWLabelValoare, nHLabelValoare);

        lblValoare.setPreferredSize(new Dimension(nWLabelValoare, nHLabelValoare));

        lblValoare.setMinimumSize(new Dimension(nWLabelValoare, nHLabelValoare));

        lblValoare.setMaximumSize(new Dimension(nWLabelValoare, nHLabelValoare));

        lblValoare.setSize(new Dimension(nWLabelValoare, nHLabelValoare));
        
        nWControls+=nWLabelValoare;

        linePanel = new SmartBillPosPanel();
        // The line's pads are resolved against the record's own width and height, not against the
        // parent's.
        int nPanelLinePadLeft = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordLine",
                "padLeft", "0"),nWPanelRecord);
        int nPanelLinePadTop = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordLine",
                "padTop", "0"),nHPanelRecord);
        int nPanelLineBottomPadRight = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordLine",
                "padRight", "0"),nWPanelRecord);
        int nPanelLineBottomPadBottom = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordLine",
                "padBottom", "0"),nHPanelRecord);        
        linePanel.setRounded((Boolean) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordLine", "rounded", false));        

        // getHeight() already returns the row height here, because setBounds and setSize ran
        // above. The line sits that far down less its top and bottom pads; for example, 44 - 2 - 1
        // = 41.
        linePanel.setBounds(nPanelLinePadLeft, getHeight()-nPanelLinePadTop-nPanelLineBottomPadBottom, nWPanelLineBottom-nPanelLineBottomPadRight, nHPanelLineBottom);
        linePanel.setPreferredSize(new Dimension(nWPanelLineBottom, nHPanelLineBottom));
        linePanel.setMinimumSize(new Dimension(nWPanelLineBottom, nHPanelLineBottom));
        // setSize runs after setBounds and keeps the location, so the line's final width is
        // nWPanelLineBottom and its height is nHPanelLineBottom.
        linePanel.setSize(new Dimension(nWPanelLineBottom, nHPanelLineBottom));
        linePanel.setMaximumSize(new Dimension(nWPanelLineBottom, nHPanelLineBottom));
        linePanel.setBackground((Color) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordLine", "color", Color.LIGHT_GRAY));

        
        // When the skin's testPanel flag is on, each part gets its own solid colour, which makes
        // its bounds visible on screen.
        if(SmartBillPos.propertySkin.testPanel){
            linePanel.setBackground(Color.BLUE);                    
            lblNrCrt.setBackground(Color.YELLOW);
            lblData.setBackground(Color.orange);
            lblOra.setBackground(Color.RED);
            lblNumar.setBackground(Color.orange);
            lblValoare.setBackground(Color.PINK);        
            setBackground(Color.BLACK);
        }

        // linePanel is added first, so in Swing's z-order it is painted above the labels wherever
        // they overlap.
        add(linePanel);

        add(lblNrCrt);

        add(lblData);

        add(lblOra);

        add(lblNumar);

        add(lblValoare);
    }

    /**
     * Switches each cell to its colorSelected skin colour and shows the hand cursor.
     * evt.getComponent() is this panel, since the listener is registered on it. The later
     * genericLabel calls overwrite the panelKeyboardRecord colour set just before, so the row
     * panel ends with genericLabel's Color.
     */
    public void highlightRow(MouseEvent evt) {
        setCursor(new java.awt.Cursor(Cursor.HAND_CURSOR));
        
        lblNrCrt.setBackground((Color) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordCrt", "colorSelected", Color.LIGHT_GRAY));
        lblData.setBackground((Color) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordData", "colorSelected", Color.LIGHT_GRAY));
        lblOra.setBackground((Color) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordOra", "colorSelected", Color.LIGHT_GRAY));        
        lblNumar.setBackground((Color) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordNumar", "colorSelected", Color.LIGHT_GRAY));
        lblValoare.setBackground((Color) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordValoare", "colorSelected", Color.LIGHT_GRAY));
                
        evt.getComponent().setBackground(
                (Color) SmartBillPos.propertySkin.getProperty("panelKeyboardRecord", "colorSelected", Color.LIGHT_GRAY));
        
        setBackground((Color) SmartBillPos.propertySkin.getProperty("panelKeyboardRecord", "colorSelected", Color.LIGHT_GRAY));        
        
        evt.getComponent().setBackground((Color) SmartBillPos.propertySkin.getProperty("genericLabel", "Color", Color.LIGHT_GRAY));
        setBackground((Color) SmartBillPos.propertySkin.getProperty("genericLabel", "Color", Color.LIGHT_GRAY));
    }

    /**
     * Restores each cell's normal skin Color, resets the panel to genericLabel's Color and returns
     * the cursor to the default.
     */
    public void unhighlightRow(MouseEvent evt) {
        setCursor(new java.awt.Cursor(Cursor.DEFAULT_CURSOR));
        
        lblNrCrt.setBackground((Color) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordCrt", "Color", Color.LIGHT_GRAY));
        lblData.setBackground((Color) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordData", "Color", Color.LIGHT_GRAY));
        lblOra.setBackground((Color) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordOra", "Color", Color.LIGHT_GRAY));        
        lblNumar.setBackground((Color) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordNumar", "Color", Color.LIGHT_GRAY));
        lblValoare.setBackground((Color) SmartBillPos.propertySkin.getProperty("panelRaportVanzariRecordValoare", "Color", Color.LIGHT_GRAY));
                
        evt.getComponent().setBackground((Color) SmartBillPos.propertySkin.getProperty("genericLabel", "Color", Color.LIGHT_GRAY));
        setBackground((Color) SmartBillPos.propertySkin.getProperty("genericLabel", "Color", Color.LIGHT_GRAY));

    }

    public void setItem(int n) {

        item = n;
    }

    /**
     * Lowers the running number by one and reprints it, so 5 becomes 4. There is no lower bound,
     * so repeated calls go to zero and below.
     */
    public void initPanel() {
    	nrCrt--;
        lblNrCrt.setText(BigDecimal.valueOf(nrCrt).toString());
    }

    public int getItem() {

        return item;
    }

    /**
     * Returns the bottom separator built in layoutComponents, which the constructor always runs,
     * so the result is set once construction ends.
     */
    public Component getLineBottom(){
        return linePanel; 
    }
    
    /**
     * Sets a GroupLayout with a 280 by 22 preferred gap and marks the panel non-opaque.
     */
    private void initGroupLayout() {
        this.setOpaque(false);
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
