/*
 * Builds and shows a modal, undecorated dialog that displays one stored fiscal receipt, chosen by
 * its id, and lets the user print it again. The constructor reads the receipt header and its
 * payments row from the database and keeps the totals and payments in fields. It then lays out
 * every control with absolute bounds taken from skin settings, and finally calls navigateToIndex,
 * which loads the receipt's product rows into a scrollable list and into the articles list. The
 * header totals, discount data, payments and articles are the state that reprint shares: after a
 * confirmation it hands them to a receipt printer and, on success, records a print operation.
 * Layout values flow from the top down (dialog size, then the title, left and right panels, then
 * the controls inside each), so every size depends on the sizes computed before it.
 */
package Screen.Rapoarte;

import Controls.ISmartBillPosListNavigator;
import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosLabelImage;
import Controls.SmartBillPosNavigator;
import Controls.SmartBillPosPanel;
import Controls.SmartBillPosWaiting;
import Controls.scrollbar.SmartBillPosScrollBarUI;

import Core.Articol;
import Core.VanzareArticol;

import Dialogs.SmartBillPosDialogConfirm;
import Dialogs.SmartBillPosDialogInfo;
import Dialogs.SmartBillPosDialogUtils;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import Screen.BonVanzare.SmartBillPosBonVanzareBonFiscal;

import com.sun.awt.AWTUtilities;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JScrollPane;

import ro.welnobex.db.DBAccess;

/**
 * The class is its own list navigator through navigateToIndex, which the constructor calls once at
 * the very end, after every control it touches exists. All child panels use null layouts. Each
 * position below is worked out by hand with running x and y cursors (nW and nH), which are reset
 * at the start of each row or panel.
 */
public class SmartBillPosDialogRaportVanzare extends JDialog implements ISmartBillPosListNavigator {
    
    /**
     * Background panel that holds the title, left and right panels; the constructor sizes it to
     * the dialog and gives it a null layout.
     */
    SmartBillPosPanel mainPanel = new SmartBillPosPanel();
    SmartBillPosPanel titlePanel = new SmartBillPosPanel();
    /**
     * The constructor replaces this initial instance with a label built from the
     * dialogRaportVanzare title settings, so only that later object is ever added to the title
     * panel.
     */
    SmartBillPosLabel titleLabel = new SmartBillPosLabel();
    /**
     * The title image doubles as the close control: a mouse press on it disposes the dialog.
     */
    SmartBillPosLabelImage titleImage = new SmartBillPosLabelImage();
    SmartBillPosNavigator navigator = null;
            
    /**
     * Set to this just before the reprint listener is attached; reprint disposes the dialog
     * through it when the printer reports a configuration error.
     */
    JDialog selfWindow = null;
    
    /**
     * Holds the column header row, a separator line, the scrollable product list and the waiting
     * overlay. Its width is shortened by two button paddings, which leaves a gap before
     * rightPanel.
     */
    SmartBillPosPanel leftPanel = null;     
    /**
     * Holds the summary rows (net, the optional tva and discount rows, and total) and the reprint
     * button, which is anchored at its bottom-right corner.
     */
    SmartBillPosPanel rightPanel = null;     
    
    //----- Articole
    SmartBillPosLabel nrCrtLabel = null;
    /**
     * Column header labels, from nrCrtLabel through valoareLabel. Their widths are copied into
     * columnWidths in this left-to-right order, and every list row receives that array.
     */
    SmartBillPosLabel articolLabel = null;
    SmartBillPosLabel pretLabel = null;
    SmartBillPosLabel cantitateLabel = null;
    SmartBillPosLabel valoareLabel = null;
    
    /**
     * Thin label used only as the separator line under the header row; it gets a skin colour and
     * size but never any text.
     */
    SmartBillPosLabel lineLeftLabel = null;
    
    /**
     * Viewport for listPanel. Its bounds, once set, also define the area given to waitingPanel and
     * the size passed to every row component.
     */
    JScrollPane itemsScrollPane = null;    
    /**
     * Stacks one row component per receipt line, top to bottom, through a BoxLayout. Its minimum
     * and maximum sizes are set to the same dimension.
     */
    SmartBillPosPanel listPanel = null;
    /**
     * Overlay that is shown while navigateToIndex queries the database and hidden again when
     * loading ends, including when loading throws.
     */
    SmartBillPosWaiting waitingPanel = null;    
    /**
     * Right-panel labels. The tva and discount pairs are created only when their amounts are
     * non-zero and otherwise stay null.
     */
    SmartBillPosLabel sumarLabel = null;        
    SmartBillPosLabel lineRight1Label = null;    
    SmartBillPosLabel netLabel = null;        
    SmartBillPosLabel netValueLabel = null;            
    SmartBillPosLabel tvaLabel = null;
    SmartBillPosLabel tvaValueLabel = null;                
    SmartBillPosLabel discountLabel = null;    
    SmartBillPosLabel discountValueLabel = null;        
    SmartBillPosLabel lineRight2Label = null;    
    SmartBillPosLabel totalLabel = null;
    SmartBillPosLabel totalValueLabel = null;
    /**
     * The constructor replaces this with a fresh button before skinning and adding it, so this
     * initializer instance is never shown.
     */
    SmartBillPosLabelButton retipareButton = new SmartBillPosLabelButton();
    
    /**
     * Id of the fiscal_receipt row. Every query in this class filters on it, and reprint records
     * the print operation under it.
     */
    long saleId = 0;
    
    /**
     * Widths of the five list columns in display order: row number, article, price, quantity,
     * value. The same array object is handed to every row component.
     */
    int columnWidths[] = { 0, 0, 0, 0, 0 };
    
    /**
     * Only read in this class and never changed, so wherever it is applied the scroll bar buttons
     * are set visible.
     */
    boolean scrollButtonsVisible = true;
    
    /**
     * Owner frame. navigateToIndex asks its getCrtFirma() result for isPlatitorTva, and reprint
     * uses the frame as owner of the confirm dialog and of the printer object.
     */
    SmartBillPosMainFrame mainFrame = null;
    
    /**
     * Raw map from fixed string keys to BigDecimal amounts rounded to two decimals. It stays empty
     * when the header or payments row is missing, and reprint passes it to the printer as is.
     */
    Map paymentsMap = new HashMap();

    /**
     * Articol objects built by navigateToIndex, one per product row, in id order. Each call
     * appends to this list, and reprint prints from its current contents.
     */
    ArrayList<Articol> articles = new ArrayList<Articol>();        

    /**
     * Header amounts kept for reprint. When no fiscal_receipt row matches saleId, they stay zero
     * and discountInfo keeps its initial value.
     */
    BigDecimal netTotal = BigDecimal.ZERO;
    BigDecimal discountTotal  = BigDecimal.ZERO;
    BigDecimal discountPercent = BigDecimal.ZERO;
    BigDecimal vatTotal  = BigDecimal.ZERO;
    BigDecimal totalWithVat = BigDecimal.ZERO;                               
    String discountInfo = "";

    /**
     * Refers to this dialog; reprint uses it as owner of the error and success info dialogs.
     */
    JDialog parentDialog = null;        
    
    /**
     * The title argument is a template. When the header row is found, the receipt id, date and
     * time replace the tokens [SMBP.NR_BON], [SMBP.DATA_BON] and [SMB.ORA_BON]; otherwise it is
     * shown as passed. parent must be non-null by the end, because the final positioning step
     * calls parent.getContentPane().
     */
    public SmartBillPosDialogRaportVanzare(SmartBillPosMainFrame parent, String strTitle, long idVanzare) {
        // The true flag makes the dialog modal, so while it is visible it blocks input to the
        // parent frame.
        super(parent, true);
        parentDialog = this;
        this.saleId = idVanzare;
        this.mainFrame = parent;
        
        // Handle ESC
        this.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {                                                
                // 27 is the key code of Escape. The listener sits on the dialog itself, so it
                // fires only while the dialog, not one of its children, holds keyboard focus.
                if( e.getKeyCode() == 27 ) {
                    dispose();
                }
            }                    
        });        
        
        // Local copies of the header amounts drive both the label texts and which summary rows
        // exist. They start at zero, so a missing header row hides the tva and discount rows and
        // shows zero for net and total.
        BigDecimal bdNet = BigDecimal.ZERO;
        BigDecimal bdTva = BigDecimal.ZERO;            
        BigDecimal bdDisc  = BigDecimal.ZERO;        
        BigDecimal bdTot = BigDecimal.ZERO;  
        
        ResultSet rs = null;
        try {

            // Date antet -----------------------------------------------------------------------------------------------------------------------------
            String sqlVanzari = "SELECT "
                 + "   v.id," 
                 + "   strftime('%d.%m.%Y', DATE(v.datetime)) AS date,"
                 + "   strftime('%H:%M',TIME(v.datetime)) AS time," 
                 + "   v.value," 
                 + "   v.discount_info,"
                 + "   v.discount_percent,"  
                 + "   v.discount_value,"                                       
                 + "   v.vat,"                                          
                 + "   v.valueWithVat"
                 + " FROM fiscal_receipt v " + "  WHERE "
                 + " id = "+ BigDecimal.valueOf(idVanzare).toString();
        
            // The header query uses strftime to turn the stored datetime into separate
            // day.month.year and hour:minute strings, so the title gets text that is ready to
            // display.
            rs = DBAccess.executeQuery(sqlVanzari, new Object[0], "__application__", DBAccess.getFirmakey());                 
            // Only the first matching row is read. When none matches, the title tokens remain, the
            // totals keep their zero defaults and the payments query is not run at all.
            if( rs.next() ) {                
                // String.replace swaps every occurrence of each literal token; a token that does
                // not appear in the template leaves that part of the title unchanged.
                strTitle = strTitle.replace("[SMBP.NR_BON]", rs.getString("id"));
                strTitle = strTitle.replace("[SMBP.DATA_BON]", rs.getString("date"));
                strTitle = strTitle.replace("[SMB.ORA_BON]", rs.getString("time"));
                            
                // getDouble returns 0 for a NULL column, so a missing amount shows as zero.
                // BigDecimal.valueOf goes through the double's shortest decimal text, so a stored
                // 12.5 becomes 12.5 rather than its binary expansion.
                bdNet = BigDecimal.valueOf(rs.getDouble("value"));
                bdTva = BigDecimal.valueOf(rs.getDouble("vat"));                
                bdDisc = BigDecimal.valueOf(rs.getDouble("discount_value"));                
                bdTot = BigDecimal.valueOf(rs.getDouble("valueWithVat"));
                
                 // The same columns are read again into fields so that reprint can use them after
                 // the constructor returns. discount_percent and discount_info are kept only in
                 // fields, because the layout does not show them.
                 netTotal = BigDecimal.valueOf(rs.getDouble("value"));
                 vatTotal = BigDecimal.valueOf(rs.getDouble("vat")); 
                 discountTotal = BigDecimal.valueOf(rs.getDouble("discount_value")); 
                 discountPercent = BigDecimal.valueOf(rs.getDouble("discount_percent")); 
                 totalWithVat = BigDecimal.valueOf(rs.getDouble("valueWithVat"));                             
                 // getString returns null for a NULL column, so discountInfo can become null here
                 // and reprint then passes null on.
                 discountInfo = rs.getString("discount_info");                   
                                 
                // Closed before rs is reused for the payments query.
                rs.close();  

                // ------------------------------
                // Payments
                // ------------------------------
                String sqlIncasari =  "SELECT  " 
                     + " received_cash, "                                              
                     + " received_card, " 
                     + " received_tichete_masa, " 
                     + " received_tichete_cadou," 
                     + " received_ordin_de_plata,"
                     + " received_cec,"
                     + " received_credit,"
                     + " received_cupon,"
                     + " received_puncte_de_fidelitate,"    
                     + " received_bonuri_valoare_fixa,"    
                     + " received_moneda_alternativa" 
                     + " FROM payments_fiscal_receipt "
                     + " WHERE "                     
                     + " fiscal_receipt_id = "+ BigDecimal.valueOf(idVanzare).toString();
     
                // Payments are stored as one row per receipt, with one column per payment type.
                // Only the first row returned is used; if none exists, paymentsMap stays empty.
                rs = DBAccess.executeQuery(sqlIncasari, new Object[0], "__application__", DBAccess.getFirmakey());                 
                if( rs.next() ) {   
                     // Each amount is rounded half-up to two decimals: a stored 10.005 becomes
                     // 10.01 and 7.0 becomes 7.00. reprint hands the map over as is, so any code
                     // that reads it depends on these exact key strings.
                     paymentsMap.put("numerar", BigDecimal.valueOf(rs.getDouble("received_cash")).setScale(2, RoundingMode.HALF_UP)); 
                     paymentsMap.put("card", BigDecimal.valueOf(rs.getDouble("received_card")).setScale(2, RoundingMode.HALF_UP)); 
                     paymentsMap.put("tichete_de_masa", BigDecimal.valueOf(rs.getDouble("received_tichete_masa")).setScale(2, RoundingMode.HALF_UP)); 
                     paymentsMap.put("tichete_cadou", BigDecimal.valueOf(rs.getDouble("received_tichete_cadou")).setScale(2, RoundingMode.HALF_UP));                      
                     paymentsMap.put("ordin_de_plata", BigDecimal.valueOf(rs.getDouble("received_ordin_de_plata")).setScale(2, RoundingMode.HALF_UP)); 
                     paymentsMap.put("cec", BigDecimal.valueOf(rs.getDouble("received_cec")).setScale(2, RoundingMode.HALF_UP)); 
                     paymentsMap.put("credit", BigDecimal.valueOf(rs.getDouble("received_credit")).setScale(2, RoundingMode.HALF_UP));                      
                     paymentsMap.put("cupon", BigDecimal.valueOf(rs.getDouble("received_cupon")).setScale(2, RoundingMode.HALF_UP)); 
                     paymentsMap.put("puncte_de_fidelitate", BigDecimal.valueOf(rs.getDouble("received_puncte_de_fidelitate")).setScale(2, RoundingMode.HALF_UP)); 
                     paymentsMap.put("bonuri_valoare_fixa", BigDecimal.valueOf(rs.getDouble("received_bonuri_valoare_fixa")).setScale(2, RoundingMode.HALF_UP)); 
                     paymentsMap.put("moneda_alternativa", BigDecimal.valueOf(rs.getDouble("received_moneda_alternativa")).setScale(2, RoundingMode.HALF_UP)); 
                }
            }
            
        } catch (SQLException ex) {
            // A failed query is only logged, and construction continues with whatever was loaded
            // before the failure. The dialog can therefore still open with zero totals or an empty
            // payments map.
            Logger.getLogger(SmartBillPosDialogRaportVanzare.class.getName()).log(Level.SEVERE, null, ex);
        }
                        
        // Both calls must happen before the dialog is first shown. AWT rejects a non-opaque
        // setting on a decorated window, so setUndecorated has to come first.
        setUndecorated(true);
        AWTUtilities.setWindowOpaque(this, false);
        
        // Falls back to 0 by 0 when there is no parent, so every size resolved against the parent
        // then starts from zero.
        Dimension parentSize = new Dimension(0,0);
        if( parent != null ) {
            parentSize = parent.getSize();                
        }
        
        int wPanel = 0;
        int hPanel = 0;
        int x,y;
        // Shared spacing value from the skin. It serves as the margin between panels, the starting
        // point of the cursors and the extra size of the title image box.
        int internalPad = SmartBillPos.propertySkin.getDialogInternalPad();        
        
        // Main panel
        this.mainPanel.setRounded((Boolean)SmartBillPos.propertySkin.getValue("dialogRaportVanzare","rounded",false)); 
        
        
        
        // Panel title
        titlePanel.setRoundedCorners(
             (Boolean)SmartBillPos.propertySkin.getValue("dialogRaportVanzare","panelTitleRounded",false),
             (Boolean)SmartBillPos.propertySkin.getValue("dialogRaportVanzare","panelTitleRoundedLeft",false),
             (Boolean)SmartBillPos.propertySkin.getValue("dialogRaportVanzare","panelTitleRoundedTop",false),
             (Boolean)SmartBillPos.propertySkin.getValue("dialogRaportVanzare","panelTitleRoundedRight",false),
             (Boolean)SmartBillPos.propertySkin.getValue("dialogRaportVanzare","panelTitleRoundedBotom",false)
        );        
        
        
        
        // Width and height come from the dialogRaportVanzare skin entries, resolved against the
        // parent size, and the dialog is centred on the parent's dimensions. For example, a 1024
        // by 768 parent and an 800 by 600 dialog give bounds (112, 84, 800, 600).
        wPanel = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogRaportVanzare", "width", "0"), parentSize.width); 
        hPanel = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogRaportVanzare", "height", "0"), parentSize.height);                 
        this.setBounds( (parentSize.width / 2) - (wPanel / 2), (parentSize.height / 2) - (hPanel / 2), wPanel, hPanel);
        this.setPreferredSize(new Dimension(wPanel, hPanel));
        this.setMinimumSize(new Dimension(wPanel, hPanel));



        // The skin derives the title width from the dialog width; the title height comes from the
        // skin without reference to the dialog size.
        int wPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitlewidth(wPanel);
        int hPanelTitle = SmartBillPos.propertySkin.getDialogPanelTitleHeight();


        
        // Dialog title buttons
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Button height is resolved against the screen height and label width against the screen
        // width. Both paddings are resolved against the larger screen side, for example 1920 on a
        // 1920 by 1080 screen.
        int hBtn = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("btns", "height", "0"), screenSize.height);
        int wBtn = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("btns","labelWidth", "0"), screenSize.width);
        int hPadBtn = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("btns", "padH", "0"), screenSize.width > screenSize.height ? screenSize.width : screenSize.height);
        int vPadBtn = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("btns", "padV", "0"), screenSize.width > screenSize.height ? screenSize.width : screenSize.height);


        
        // Panel left
        int nWPanelLeft = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLeft", "width", "0"), wPanel);
        int nHPanelLeft = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLeft", "height", "0"), hPanel);
        TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelConfigurari", "scrollBarWidth", "10"), nWPanelLeft);
        // The left panel loses two horizontal button paddings, and the right panel starts exactly
        // that far past the left panel's new edge, so the gap between them is 2 * hPadBtn. With
        // 480 resolved and a padding of 10, the left panel is 460 wide and the right panel starts
        // at x 480.
        nWPanelLeft = nWPanelLeft - 2 * hPadBtn;
        // The left panel's height is whatever remains of the dialog below the title, minus one
        // internalPad: for example 600 - 60 - 10 = 530.
        nHPanelLeft = hPanel - hPanelTitle - internalPad;

        
        // Panel mainPanel       
        this.mainPanel.setBounds(0, 0, wPanel, hPanel);
        this.mainPanel.setPreferredSize(new Dimension(wPanel, hPanel));
        this.mainPanel.setMinimumSize(new Dimension(wPanel, hPanel));
        this.mainPanel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogRaportVanzare","color", Color.LIGHT_GRAY));
        
        // Panel title                
        this.titlePanel.setBounds(0, 0, wPanelTitle, hPanelTitle );
        this.titlePanel.setPreferredSize(new Dimension(wPanelTitle, hPanelTitle));
        this.titlePanel.setMinimumSize(new Dimension(wPanelTitle, hPanelTitle));                
        this.titlePanel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogRaportVanzare","panelTitleColor", Color.LIGHT_GRAY));
        this.titlePanel.setRounded((Boolean)SmartBillPos.propertySkin.getValue("dialogRaportVanzare","panelTitleRounded", false));                
        
        
        // The title label size is resolved against the title panel, not against the dialog.
        int wPanelTitleLabel = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogRaportVanzare", "panelTitleLabelWidth", "0"), wPanelTitle);
        int hPanelTitleLabel = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogRaportVanzare", "panelTitleLabelHeight", "0"), hPanelTitle);
        
        int wPanelTitleImage = SmartBillPos.propertySkin.getDialogPanelTitleImageWidth();
        int hPanelTitleImage = SmartBillPos.propertySkin.getDialogPanelTitleImageHeight();
        String HAlign = (String)SmartBillPos.propertySkin.getValue("dialog","panelTitleImageHAlign", "0");
        String VAlign = (String)SmartBillPos.propertySkin.getValue("dialog","panelTitleImageVAlign", "0");
        
        // Panel label
        titleLabel = new SmartBillPosLabel(
                (int)SmartBillPos.propertySkin.getValue("dialogRaportVanzare", "panelTitleLabelFontSize", 10),
                (String)SmartBillPos.propertySkin.getValue("dialogRaportVanzare","panelTitleLabelFontFamily", "Arial"),
                (Boolean)SmartBillPos.propertySkin.getValue("dialogRaportVanzare","panelTitleLabelFontBold", false),
                (Color)SmartBillPos.propertySkin.getValue("dialogRaportVanzare","panelTitleLabelFontColor", Color.BLACK),
                (Boolean)SmartBillPos.propertySkin.getValue("dialogRaportVanzare","panelTitleLabelFontAutoFit", true),
                (Boolean)SmartBillPos.propertySkin.getValue("dialogRaportVanzare","panelTitleLabelFontAutoSize", false),
                (String)SmartBillPos.propertySkin.getValue("dialogRaportVanzare","panelTitleLabelFontHAlign", "center"),
                (String)SmartBillPos.propertySkin.getValue("dialogRaportVanzare","panelTitleLabelFontVAlign", "center")
        ); 
        
        titleLabel.setIsTransparent((Boolean)SmartBillPos.propertySkin.getValue("dialogRaportVanzare", "panelTitleLabelTransparent", false));
        // The text is the template after the token replacement done in the database step.
        titleLabel.setText(strTitle);        
        
        
        titlePanel.setRoundedCorners(
                (Boolean)SmartBillPos.propertySkin.getValue("dialogRaportVanzare","panelTitleRounded",false),
                (Boolean)SmartBillPos.propertySkin.getValue("dialogRaportVanzare","panelTitleRoundedLeftTop",false),
                (Boolean)SmartBillPos.propertySkin.getValue("dialogRaportVanzare","panelTitleRoundedRightTop",false),
                (Boolean)SmartBillPos.propertySkin.getValue("dialogRaportVanzare","panelTitleRoundedLeftBottom",false),
                (Boolean)SmartBillPos.propertySkin.getValue("dialogRaportVanzare","panelTitleRoundedRightBotom",false)
        );  

        titleLabel.setIsMultiline((Boolean)SmartBillPos.propertySkin.getValue("dialogRaportVanzare", "panelTitleLabelFontMultiline", false));
        titleLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogRaportVanzare","panelTitleLabelColor", Color.LIGHT_GRAY));
        // The label is centred together with the title image: x = wPanelTitle/2 - wLabel/2 -
        // wImage/2. For an 800 wide title, a 600 wide label and a 40 wide image, x = 400 - 300 -
        // 20 = 80. The y offset centres the label vertically in the same way, and integer division
        // truncates each half separately.
        titleLabel.setBounds(wPanelTitle/2 - wPanelTitleLabel/2 - wPanelTitleImage/2, hPanelTitle/2 - hPanelTitleLabel/2, wPanelTitleLabel, hPanelTitleLabel ); 
        titleLabel.setPreferredSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel ));
        titleLabel.setMinimumSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel ));        
        

        // Image
        titleImage.setImageSizeConstraints((Boolean)SmartBillPos.propertySkin.getValue("dialog", "panelTitleImageConstraints", false));
        
        int hPanelTitleImagePad = SmartBillPos.propertySkin.getvPanelTitleImagePad();
        int vPanelTitleImagePad = SmartBillPos.propertySkin.gethPanelTitleImagePad();
        
        // Compares width and height after removing the padding on both sides, then copies one raw
        // side onto the other. With w 50, h 40 and pads of 2, 46 > 36 so w becomes 40. With w 30
        // and h 40, 26 > 36 is false, so h becomes 30.
        if( titleImage.getImageSizeConstraints() ) {
            if( wPanelTitleImage - 2 * hPanelTitleImagePad > hPanelTitleImage - 2 * vPanelTitleImagePad) { 
                wPanelTitleImage = hPanelTitleImage;
            }
            else {
                hPanelTitleImage = wPanelTitleImage;
            }
        }
        

        // A press is enough to close the dialog, so releasing the mouse outside the image still
        // closes it.
        titleImage.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) { 
                dispose();
            } });
        
        x = 0;
        y = 0;
       
        if( HAlign.compareTo("left") == 0 ) {
            if( VAlign.compareTo("top") == 0 ) {
                x = wPanelTitleLabel + hPanelTitleImagePad;
                y = vPanelTitleImagePad;
            }               
            else if( VAlign.compareTo("center") == 0 ) {
                x = wPanelTitleLabel;
                y = hPanelTitle/2 - hPanelTitleImage/2;
            }
            else if( VAlign.compareTo("bottom") == 0 ) {
                x = wPanelTitleLabel - hPanelTitleImagePad;
                y = hPanelTitle - hPanelTitleImage;
            }                
        }
        else if( HAlign.compareTo("center") == 0 ) {
            if( VAlign.compareTo("top") == 0 ) {
                x = wPanelTitle/2 - wPanelTitleLabel/2 - wPanelTitleImage/2 + wPanelTitleLabel;
                y = vPanelTitleImagePad;
            }
            else if(  VAlign.compareTo("center") == 0 ) {
                x = wPanelTitle/2 - wPanelTitleLabel/2 - wPanelTitleImage/2 + wPanelTitleLabel;
                y = hPanelTitle/2 - hPanelTitleImage/2;
            }
            else if( VAlign.compareTo("bottom") == 0 ) {
                x = wPanelTitle/2 - wPanelTitleLabel/2 - wPanelTitleImage/2 + wPanelTitleLabel;
                y = hPanelTitle - hPanelTitleImage - vPanelTitleImagePad;
            }
        }
        else if( HAlign.compareTo("right") == 0 ) {
            if( VAlign.compareTo("top") == 0 ) {
                x = wPanelTitle - wPanelTitleImage;
                y = vPanelTitleImagePad;
            }
            else if( VAlign.compareTo("center") == 0 ) {
                x = wPanelTitle - wPanelTitleImage;
                y = hPanelTitle/2 - hPanelTitleImage/2;
            }
            else if( VAlign.compareTo("bottom") == 0 ) {
                x = wPanelTitle - wPanelTitleImage - hPanelTitleImagePad;
                y = hPanelTitle - hPanelTitleImage - vPanelTitleImagePad;
            }
        }
        
        
        
        // The image box is its configured size plus internalPad and sits flush against the title's
        // top-right corner. With an 800 wide title, a 40 wide image and a pad of 10, it is 50 wide
        // at x 750.
        int wx = wPanelTitleImage + internalPad;
        int hx = hPanelTitleImage + internalPad;
        titleImage.setBounds(wPanelTitle-wx, 0, wx, hx);
        titleImage.setPreferredSize(new Dimension(wx, hx));
        titleImage.setMinimumSize(new Dimension(wx, hx));
        
        // All four paddings, the horizontal ones included, are resolved against the parent height.
        int imagePadLeft =  TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialog","panelTitleImagePadLeft", "0"), parentSize.height);   
        int imagePadTop =  TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialog","panelTitleImagePadTop", "0"), parentSize.height);  
        int imagePadRight =  TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialog","panelTitleImagePadRight", "0"), parentSize.height);               
        int imagePadBottom =  TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialog","panelTitleImagePadBottom", "0"), parentSize.height);
        

        titleImage.loadImage((String)SmartBillPos.propertySkin.getValue("dialog","panelTitleImageFile","")); 
        // setPadding takes top, left, bottom, right in that order, which differs from the order in
        // which the values are read above.
        titleImage.setPadding(imagePadTop, imagePadLeft, imagePadBottom, imagePadRight);     
    
        
        int nW = internalPad;
        // nH starts at the title height, so both panels begin directly below the title.
        int nH = hPanelTitle;
        
        // Panel left
        this.leftPanel = new SmartBillPosPanel();
        this.leftPanel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLeft","color",Color.WHITE));

        // Placed at x 0 directly below the title; mainPanel's null layout keeps these bounds
        // exactly as given.
        this.leftPanel.setBounds( 0, nH, nWPanelLeft, nHPanelLeft);
        this.leftPanel.setPreferredSize(new Dimension(nWPanelLeft, nHPanelLeft));              
        this.leftPanel.setSize(nWPanelLeft, nHPanelLeft);                

        // Panel right
        
        int nWPanelRight = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRight", "width", "0"), wPanel);
        // The right panel takes the left panel's derived height, so the bottoms of the two panels
        // line up.
        int nHPanelRight = nHPanelLeft;
        TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRight", "height", "0"), hPanel);                
        
        
        rightPanel = new SmartBillPosPanel();
        rightPanel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareRight","color", Color.WHITE));
        // The width is the skin value, resolved against the dialog width, minus one internalPad.
        // For example, 300 resolved with a pad of 10 gives 290. The skin widths must leave room
        // for this panel inside the dialog, because it starts after the left panel and the gap.
        nWPanelRight = nWPanelRight - internalPad;
        rightPanel.setBounds(nWPanelLeft+2*hPadBtn, nH, nWPanelRight, nHPanelRight);
        rightPanel.setPreferredSize(new Dimension(nWPanelRight, nHPanelRight));               
        rightPanel.setSize(nWPanelRight, nHPanelRight);                                        

        // Articole  
        nH = internalPad;
        nW = internalPad;

        // Label NrCrt
        int wPanelNrCrt = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNrCrt", "width", "0"), nWPanelLeft);        
        int hPanelNrCrt = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNrCrt", "height", "0"), nHPanelLeft);        
        
        // Articol
        int wPanelArticol = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareArticol", "width", "0"), nWPanelLeft);                
        int hPanelArticol = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareArticol", "height", "0"), nHPanelLeft);        
        
        // Pret
        int wPanelPret = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzarePret", "width", "0"), nWPanelLeft);                
        int hPanelPret = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzarePret", "height", "0"), nHPanelLeft);        
        
        // Cantitate
        int wPanelCantitate = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareCantitate", "width", "0"), nWPanelLeft);            
        int hPanelCantitate = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareCantitate", "height", "0"), nHPanelLeft);        
        
        // Valoare
        int wPanelValoare = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareValoare", "width", "0"), nWPanelLeft);                
        int hPanelValoare = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareValoare", "height", "0"), nHPanelLeft);        
        
        // The article column takes the width left over by the other columns and the scroll bar
        int nHSize = SmartBillPos.propertySkin.getScroollBarWidth(); 
        // For example, a 460 wide left panel, an internalPad of 10, other columns of 40 + 60 + 80
        // + 80 and a 20 pixel scroll bar give 460 - 20 - 280 = 160. The fixed columns and the
        // scroll bar must fit inside the inner width for this to stay positive.
        wPanelArticol = nWPanelLeft - 2 * nW - (wPanelNrCrt + wPanelCantitate + wPanelPret + wPanelValoare + nHSize); 

        // The index order here matches the order in which the headers are laid out below, and
        // every row component receives this same array.
        this.columnWidths[0] = wPanelNrCrt;
        this.columnWidths[1] = wPanelArticol;
        this.columnWidths[2] = wPanelPret;
        this.columnWidths[3] = wPanelCantitate;
        this.columnWidths[4] = wPanelValoare;
        
        // Label NrCrt
        nrCrtLabel = new SmartBillPosLabel(
            (int)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNrCrt", "fontSize", 10),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNrCrt","fontFamily", "Arial"),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNrCrt","fontBold", false),
            (Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNrCrt","fontColor", Color.BLACK),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNrCrt","fontAutoFit", true),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNrCrt","fontAutoSize", false),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNrCrt","fontHAlign", "center"),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNrCrt","fontVAlign", "center")
        );         
        
        // The bundle text is used only when it is non-empty; otherwise the literal fallback
        // appears. The same pattern repeats for every header and summary caption.
        nrCrtLabel.setText( SmartBillPos.resourceBundle.getString("SMBP.dialog_raport_vanzare_nr_crt").length() > 0 ?  SmartBillPos.resourceBundle.getString("SMBP.dialog_raport_vanzare_nr_crt") : "Crt." );                
        nrCrtLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNrCrt","color",Color.LIGHT_GRAY));        
        // nW is the running x. Each header is placed at the cursor and the cursor then moves on by
        // that header's width, so the five headers touch edge to edge, starting at internalPad.
        nrCrtLabel.setBounds( nW, nH, wPanelNrCrt, hPanelNrCrt );              

        nrCrtLabel.setPreferredSize(new Dimension(wPanelNrCrt, hPanelNrCrt ));
        nrCrtLabel.setMinimumSize(new Dimension(wPanelNrCrt, hPanelNrCrt ));        
        
        nW += wPanelNrCrt;
                
        // Articol
        articolLabel = new SmartBillPosLabel(
            (int)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareArticol", "fontSize", 10),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareArticol","fontFamily", "Arial"),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareArticol","fontBold", false),
            (Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareArticol","fontColor", Color.BLACK),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareArticol","fontAutoFit", true),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareArticol","fontAutoSize", false),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareArticol","fontHAlign", "center"),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareArticol","fontVAlign", "center")
        );        

        articolLabel.setText( SmartBillPos.resourceBundle.getString("SMBP.dialog_raport_vanzare_descriere").length() > 0 ?  SmartBillPos.resourceBundle.getString("SMBP.dialog_raport_vanzare_descriere") : "Articol" );                         
        articolLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareArticol","color",Color.LIGHT_GRAY));        
        // Placed right after the row-number column, with the remainder width derived above.
        articolLabel.setBounds( nW, nH, wPanelArticol, hPanelArticol );              
        articolLabel.setPreferredSize(new Dimension(wPanelArticol, hPanelArticol ));
        articolLabel.setMinimumSize(new Dimension(wPanelArticol, hPanelArticol ));        

        nW += wPanelArticol;        

        // Pret
        pretLabel = new SmartBillPosLabel(
            (int)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzarePret", "fontSize", 10),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzarePret","fontFamily", "Arial"),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzarePret","fontBold", false),
            (Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzarePret","fontColor", Color.BLACK),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzarePret","fontAutoFit", true),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzarePret","fontAutoSize", false),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzarePret","fontHAlign", "center"),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzarePret","fontVAlign", "center")
        );        

        pretLabel.setText( SmartBillPos.resourceBundle.getString("SMBP.dialog_raport_vanzare_pret").length() > 0 ?  SmartBillPos.resourceBundle.getString("SMBP.dialog_raport_vanzare_pret") : "Pret" );                                         
        pretLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzarePret","color",Color.LIGHT_GRAY));        
        pretLabel.setBounds( nW, nH, wPanelPret, hPanelPret );              

        pretLabel.setPreferredSize(new Dimension(wPanelPret, hPanelPret));
        pretLabel.setMinimumSize(new Dimension(wPanelPret, hPanelPret));        

        nW += wPanelPret;                
        
        // Cantitate
        cantitateLabel = new SmartBillPosLabel(
            (int)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareCantitate", "fontSize", 10),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareCantitate","fontFamily", "Arial"),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareCantitate","fontBold", false),
            (Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareCantitate","fontColor", Color.BLACK),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareCantitate","fontAutoFit", true),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareCantitate","fontAutoSize", false),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareCantitate","fontHAlign", "center"),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareCantitate","fontVAlign", "center")
        );        
        
        cantitateLabel.setText( SmartBillPos.resourceBundle.getString("SMBP.dialog_raport_vanzare_cantitate").length() > 0 ?  SmartBillPos.resourceBundle.getString("SMBP.dialog_raport_vanzare_cantitate") : "Cantitate" );                                                 
        cantitateLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareCantitate","color",Color.LIGHT_GRAY));        
        cantitateLabel.setBounds( nW, nH, wPanelCantitate, hPanelCantitate );                        
        
        cantitateLabel.setPreferredSize(new Dimension(wPanelCantitate, hPanelCantitate));
        cantitateLabel.setMinimumSize(new Dimension(wPanelCantitate, hPanelCantitate));                

        nW += wPanelCantitate;                        
        
        // Valoare
        valoareLabel = new SmartBillPosLabel(
            (int)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareValoare", "fontSize", 10),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareValoare","fontFamily", "Arial"),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareValoare","fontBold", false),
            (Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareValoare","fontColor", Color.BLACK),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareValoare","fontAutoFit", true),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareValoare","fontAutoSize", false),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareValoare","fontHAlign", "center"),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareValoare","fontVAlign", "center")
        );       
        
        valoareLabel.setText( SmartBillPos.resourceBundle.getString("SMBP.dialog_raport_vanzare_valoare").length() > 0 ?  SmartBillPos.resourceBundle.getString("SMBP.dialog_raport_vanzare_valoare") : "Valoare" );                                                         
        valoareLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareValoare","color",Color.LIGHT_GRAY));        
        // Because the article width absorbs the remainder, the value column ends one internalPad
        // plus the scroll bar width short of the left panel's right edge.
        valoareLabel.setBounds( nW, nH, wPanelValoare, hPanelValoare );                        

        valoareLabel.setPreferredSize(new Dimension(wPanelValoare, hPanelValoare));
        valoareLabel.setMinimumSize(new Dimension(wPanelValoare, hPanelValoare));        
        
        // ----------------------------------------------------------------------------------------------
        nW = internalPad;
        // The next row starts below the header row, measured by the value header's height; headers
        // of other heights do not move it.
        nH += hPanelValoare;
        
                
        // Linia sub controalele de articole
        lineLeftLabel = new SmartBillPosLabel(
            (int)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieLeft", "fontSize", 10),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieLeft","fontFamily", "Arial"),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieLeft","fontBold", false),
            (Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieLeft","fontColor", Color.BLACK),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieLeft","fontAutoFit", true),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieLeft","fontAutoSize", false),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieLeft","fontHAlign", "center"),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieLeft","fonLinielign", "center")
        );        
        
        int wPanelLinieLeft = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieLeft", "width", "0"), nWPanelLeft);        
        int hPanelLinieLeft = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieLeft", "height", "0"), nHPanelLeft);                        
        lineLeftLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieLeft","color",Color.LIGHT_GRAY));        
        // The separator sits at the left margin directly under the headers and is not tied to the
        // column widths; its width comes from its own skin entry.
        lineLeftLabel.setBounds( nW, nH, wPanelLinieLeft, hPanelLinieLeft );                                

        lineLeftLabel.setPreferredSize(new Dimension(wPanelLinieLeft, hPanelLinieLeft));
        lineLeftLabel.setMinimumSize(new Dimension(wPanelLinieLeft, hPanelLinieLeft));                

        // ----------------------------------------------------------------------------------------------
        nW = internalPad;
        // The list's top equals the starting internalPad plus the header height plus the separator
        // height.
        nH += hPanelLinieLeft;
        
     
        // Articole        
        this.itemsScrollPane = new JScrollPane();
        int nWPanelArticoleScroll = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareScroll", "width", "0"), nWPanelLeft);                
        int nHPanelArticoleScroll = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareScroll", "height", "0"), nHPanelLeft);                                
        this.itemsScrollPane.getVerticalScrollBar().setPreferredSize(SmartBillPos.propertySkin.getDimensionScroollBar());        
        this.itemsScrollPane.getVerticalScrollBar().setSize(SmartBillPos.propertySkin.getDimensionScroollBar());           
        // The custom scroll bar UI carries its own increase and decrease buttons. Their visibility
        // is set on the new UI here and set again after the UI is installed below.
        SmartBillPosScrollBarUI scrollUI = new SmartBillPosScrollBarUI("");
        scrollUI.getButtonIncrease().setVisible(this.scrollButtonsVisible);
        scrollUI.getButtonDecrease().setVisible(this.scrollButtonsVisible);           
        
        // Pasul de scroll
        int nStep = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareList", "step", "1"), nHPanelLeft);
        this.itemsScrollPane.getVerticalScrollBar().setUnitIncrement(nStep);        
        this.itemsScrollPane.getVerticalScrollBar().setUI(scrollUI);        
        this.itemsScrollPane.getVerticalScrollBar().setBackground((Color)SmartBillPos.propertySkin.getValue("panelConfigurari", "scrollBarColorBk", Color.GRAY));
        
        nW = internalPad;
        // The scroll pane's configured size is measured from the panel's top-left corner, so the
        // offsets already used are subtracted. For a resolved height of 530 with nH at 10 + 30 + 2
        // = 42, the pane is 488 high and ends at y 530; the width loses the left margin in the
        // same way.
        nWPanelArticoleScroll -= nW;
        nHPanelArticoleScroll -= nH;
        this.itemsScrollPane.setBounds( nW, nH, nWPanelArticoleScroll, nHPanelArticoleScroll );
        this.itemsScrollPane.setPreferredSize(new Dimension(nWPanelArticoleScroll, nHPanelArticoleScroll ));        
        this.itemsScrollPane.setSize(new Dimension(nWPanelArticoleScroll, nHPanelArticoleScroll ));        
        this.itemsScrollPane.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareScroll","color",Color.LIGHT_GRAY));        
        // With no border, and with the pane and its viewport non-opaque, the backgrounds behind
        // them show through instead of the scroll pane's own.
        this.itemsScrollPane.setBorder(null);        
        this.itemsScrollPane.setOpaque(false);        
        this.itemsScrollPane.getViewport().setOpaque(false);        
        // Only vertical scrolling is possible, so rows have to fit the viewport width; each row
        // component receives the scroll pane size for that.
        this.itemsScrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this.itemsScrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);                      
        ((SmartBillPosScrollBarUI)this.itemsScrollPane.getVerticalScrollBar().getUI()).getButtonDecrease().setVisible(scrollButtonsVisible);        
        ((SmartBillPosScrollBarUI)this.itemsScrollPane.getVerticalScrollBar().getUI()).getButtonIncrease().setVisible(scrollButtonsVisible);        
                            

        

        listPanel = new SmartBillPosPanel();
        // The list size is resolved against the scroll pane size, and the four pads then shrink
        // it. For example, 440 by 488 with pads of 5 on every side gives 430 by 478.
        int nWPanelList = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareList", "width", "0"), nWPanelArticoleScroll);                
        int nHPanelList = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareList", "height", "0"), nHPanelArticoleScroll);      
        int nPanelListPadLeft = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareList", "padLeft", "0"), nWPanelArticoleScroll);              
        int nPanelListPadTop = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareList", "padTop", "0"), nHPanelArticoleScroll);              
        int nPanelListPadRight = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareList", "padRight", "0"), nWPanelArticoleScroll);              
        int nPanelListPadBottom = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareList", "padBottom", "0"), nHPanelArticoleScroll);              
        listPanel.setRounded((Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareList", "rounded", false)); 
        
        nWPanelList = nWPanelList - (nPanelListPadLeft + nPanelListPadRight);
        nHPanelList = nHPanelList - (nPanelListPadTop + nPanelListPadBottom);
        
        listPanel.setBounds(nPanelListPadLeft, nPanelListPadTop, nWPanelList, nHPanelList);  
        listPanel.setSize(new Dimension(nWPanelList, nHPanelList));   
        listPanel.setMinimumSize(new Dimension(nWPanelList, nHPanelList));                
        listPanel.setMaximumSize(new Dimension(nWPanelList, nHPanelList));                
        listPanel.setBackground((Color) SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareList", "color", Color.LIGHT_GRAY));
        // PAGE_AXIS stacks rows vertically in the order they are added, which is the id order of
        // the product query.
        listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.PAGE_AXIS));
        // listPanel becomes the scroll pane's view, so the viewport decides where it is drawn.
        itemsScrollPane.setViewportView(listPanel);
        
        // The overlay area is copied from the scroll pane's bounds at this point, which requires
        // the scroll pane's setBounds above to have run already. It starts hidden until
        // navigateToIndex shows it.
        waitingPanel = new SmartBillPosWaiting(); 
        Rectangle scrollRect = itemsScrollPane.getBounds();        
        waitingPanel.setArea(scrollRect);        
        waitingPanel.setVisible(false);

        // Panel content        
        nH = internalPad;
        nW = internalPad;        
        
        // Sumar
        int wPanelSumar = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareSumar", "width", "0"), nWPanelRight);                
        int hPanelSumar = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareSumar", "height", "0"), nHPanelRight);        
        
        sumarLabel = new SmartBillPosLabel(
            (int)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareSumar", "fontSize", 10),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareSumar","fontFamily", "Arial"),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareSumar","fontBold", false),
            (Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareSumar","fontColor", Color.BLACK),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareSumar","fontAutoFit", true),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareSumar","fontAutoSize", false),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareSumar","fontHAlign", "center"),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareSumar","fontVAlign", "center")
        );             
        
        sumarLabel.setText( SmartBillPos.resourceBundle.getString("SMBP.dialog_raport_vanzare_sumar").length() > 0 ?  SmartBillPos.resourceBundle.getString("SMBP.dialog_raport_vanzare_sumar") : "Sumar" );                                                                 
        sumarLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareSumar","color",Color.LIGHT_GRAY));        
        sumarLabel.setBounds( nW, nH, wPanelSumar, hPanelSumar );                        

        sumarLabel.setPreferredSize(new Dimension(wPanelSumar, hPanelSumar));
        sumarLabel.setMinimumSize(new Dimension(wPanelSumar, hPanelSumar));        
        
        // The first separator sits directly under the summary caption.
        nH += hPanelSumar;
        
        // Linia 1         
        lineRight1Label = new SmartBillPosLabel(
            (int)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieRight_1", "fontSize", 10),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieRight_1","fontFamily", "Arial"),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieRight_1","fontBold", false),
            (Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieRight_1","fontColor", Color.BLACK),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieRight_1","fontAutoFit", true),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieRight_1","fontAutoSize", false),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieRight_1","fontHAlign", "center"),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieRight_1","fonLinielign", "center")
        );                
        
        int wPanelLinieRight_1 = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieRight_1", "width", "0"), nWPanelRight);        
        int hPanelLinieRight_1 = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieRight_1", "height", "0"), nHPanelRight);                        
        lineRight1Label.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieRight_1","color",Color.LIGHT_GRAY));        
        lineRight1Label.setBounds( nW, nH, wPanelLinieRight_1, hPanelLinieRight_1 );                        
        
        lineRight1Label.setPreferredSize(new Dimension(wPanelLinieRight_1, hPanelLinieRight_1));
        lineRight1Label.setMinimumSize(new Dimension(wPanelLinieRight_1, hPanelLinieRight_1));                
        
        // ----------------------------------------------------------------------------------------------
        nW = internalPad;
        nH += hPanelLinieRight_1;
        
        // Net
        int wPanelNet = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNet", "width", "0"), nWPanelRight);                
        int hPanelNet = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNet", "height", "0"), nHPanelRight);                
        
        netLabel = new SmartBillPosLabel(
            (int)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNet", "fontSize", 10),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNet","fontFamily", "Arial"),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNet","fontBold", false),
            (Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNet","fontColor", Color.BLACK),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNet","fontAutoFit", true),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNet","fontAutoSize", false),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNet","fontHAlign", "center"),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNet","fontVAlign", "center")
        );                
        
        netLabel.setText( SmartBillPos.resourceBundle.getString("SMBP.dialog_raport_vanzare_net").length() > 0 ?  SmartBillPos.resourceBundle.getString("SMBP.dialog_raport_vanzare_net") : "Net" );                                                 
        netLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNet","color",Color.LIGHT_GRAY));        
        netLabel.setBounds( nW, nH, wPanelNet, hPanelNet );                        
        
        netLabel.setPreferredSize(new Dimension(wPanelNet, hPanelNet));
        netLabel.setMinimumSize(new Dimension(wPanelNet, hPanelNet));                
        
        // The value label starts after the caption plus an internalPad gap. Each caption and value
        // pair shares one row, and the cursor then drops by the value label's height.
        nW += internalPad + wPanelNet;
        
        // NetValue
        int wPanelNetValue = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNetValue", "width", "0"), nWPanelRight);                
        int hPanelNetValue = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNetValue", "height", "0"), nHPanelRight);                
        
        netValueLabel = new SmartBillPosLabel(
            (int)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNetValue", "fontSize", 10),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNetValue","fontFamily", "Arial"),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNetValue","fontBold", false),
            (Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNetValue","fontColor", Color.BLACK),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNetValue","fontAutoFit", true),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNetValue","fontAutoSize", false),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNetValue","fontHAlign", "center"),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNetValue","fontVAlign", "center")
        );                
        
        netValueLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareNetValue","color",Color.LIGHT_GRAY));        
        netValueLabel.setBounds( nW, nH, wPanelNetValue, hPanelNetValue );                                
        
        netValueLabel.setPreferredSize(new Dimension(wPanelNetValue, hPanelNetValue));
        netValueLabel.setMinimumSize(new Dimension(wPanelNetValue, hPanelNetValue));                
        
        // formatDecimal takes a double, so the BigDecimal is converted back before it is
        // formatted.
        netValueLabel.setText(TorveNix.TorveNix.formatDecimal(bdNet.doubleValue()));                                                         
        
        // ----------------------------------------------------------------------------------------------
        nW = internalPad;
        nH += hPanelNetValue;
        
        // The tva row exists only for a non-zero amount. When it is skipped, tvaLabel and
        // tvaValueLabel stay null, and the add step further down tests the same condition, because
        // Container.add throws a NullPointerException for a null component. Both checks must be
        // changed together.
        if( bdTva.compareTo(BigDecimal.ZERO) != 0 ) {
            
            // Tva
            int wPanelTva = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTva", "width", "0"), nWPanelRight);                
            int hPanelTva = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTva", "height", "0"), nHPanelRight);                
            
            tvaLabel = new SmartBillPosLabel(
                (int)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTva", "fontSize", 10),
                (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTva","fontFamily", "Arial"),
                (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTva","fontBold", false),
                (Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTva","fontColor", Color.BLACK),
                (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTva","fontAutoFit", true),
                (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTva","fontAutoSize", false),
                (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTva","fontHAlign", "center"),
                (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTva","fontVAlign", "center")
            );                        
    
            tvaLabel.setText( SmartBillPos.resourceBundle.getString("SMBP.dialog_raport_vanzare_tva").length() > 0 ?  SmartBillPos.resourceBundle.getString("SMBP.dialog_raport_vanzare_tva") : "Tva" );                                                                 
            tvaLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTva","color",Color.LIGHT_GRAY));        
            tvaLabel.setBounds( nW, nH, wPanelTva, hPanelTva );                        
            
            tvaLabel.setPreferredSize(new Dimension(wPanelTva, hPanelTva));
            tvaLabel.setMinimumSize(new Dimension(wPanelTva, hPanelTva));                        

            // The gap is added after the caption's width, giving the same total offset as in the
            // net row.
            nW += wPanelTva + internalPad;
            
            // TvaValue
            int wPanelTvaValue = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTvaValue", "width", "0"), nWPanelRight);                
            int hPanelTvaValue = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTvaValue", "height", "0"), nHPanelRight);                
            
            tvaValueLabel = new SmartBillPosLabel(
                (int)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTvaValue", "fontSize", 10),
                (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTvaValue","fontFamily", "Arial"),
                (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTvaValue","fontBold", false),
                (Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTvaValue","fontColor", Color.BLACK),
                (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTvaValue","fontAutoFit", true),
                (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTvaValue","fontAutoSize", false),
                (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTvaValue","fontHAlign", "center"),
                (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTvaValue","fontVAlign", "center")
            );                        
    
            tvaValueLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTvaValue","color",Color.LIGHT_GRAY));        
            tvaValueLabel.setBounds( nW, nH, wPanelTvaValue, hPanelTvaValue );                                
            
            tvaValueLabel.setPreferredSize(new Dimension(wPanelTvaValue, hPanelTvaValue));
            tvaValueLabel.setMinimumSize(new Dimension(wPanelTvaValue, hPanelTvaValue));                    
            
            
            tvaValueLabel.setText(TorveNix.TorveNix.formatDecimal(bdTva.doubleValue()));                
            
            // ----------------------------------------------------------------------------------------------
            nW = internalPad;
            nH += hPanelTvaValue;
        }                

        // Same rule as for the tva row: the discount labels are built only for a non-zero
        // discount_value, and the add step repeats the test. A negative amount counts as non-zero
        // and is shown.
        if( bdDisc.compareTo(BigDecimal.ZERO) != 0 ) {        

            // Discount
            int wPanelDiscount = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareDiscount", "width", "0"), nWPanelRight);                
            int hPanelDiscount = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareDiscount", "height", "0"), nHPanelRight);                
            
            discountLabel = new SmartBillPosLabel(
                (int)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareDiscount", "fontSize", 10),
                (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareDiscount","fontFamily", "Arial"),
                (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareDiscount","fontBold", false),
                (Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareDiscount","fontColor", Color.BLACK),
                (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareDiscount","fontAutoFit", true),
                (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareDiscount","fontAutoSize", false),
                (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareDiscount","fontHAlign", "center"),
                (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareDiscount","fontVAlign", "center")
            );                        
    
            discountLabel.setText( SmartBillPos.resourceBundle.getString("SMBP.dialog_raport_vanzare_discount").length() > 0 ?  SmartBillPos.resourceBundle.getString("SMBP.dialog_raport_vanzare_discount") : "Discount" );                                                      
            discountLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareDiscount","color",Color.LIGHT_GRAY));        
            discountLabel.setBounds( nW, nH, wPanelDiscount, hPanelDiscount );               
            
            discountLabel.setPreferredSize(new Dimension(wPanelDiscount, hPanelDiscount));
            discountLabel.setMinimumSize(new Dimension(wPanelDiscount, hPanelDiscount));                    

            nW += wPanelDiscount + internalPad;
            
            // Discount value
            int wPanelDiscountValue = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareDiscountValue", "width", "0"), nWPanelRight);                
            int hPanelDiscountValue = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareDiscountValue", "height", "0"), nHPanelRight);                
            
            discountValueLabel = new SmartBillPosLabel(
                (int)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareDiscountValue", "fontSize", 10),
                (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareDiscountValue","fontFamily", "Arial"),
                (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareDiscountValue","fontBold", false),
                (Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareDiscountValue","fontColor", Color.BLACK),
                (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareDiscountValue","fontAutoFit", true),
                (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareDiscountValue","fontAutoSize", false),
                (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareDiscountValue","fontHAlign", "center"),
                (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareDiscountValue","fontVAlign", "center")
            );                        
            
            discountValueLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareDiscountValue","color",Color.LIGHT_GRAY));        
            discountValueLabel.setBounds( nW, nH, wPanelDiscountValue, hPanelDiscountValue );                                
    
            discountValueLabel.setPreferredSize(new Dimension(wPanelDiscountValue, hPanelDiscountValue));
            discountValueLabel.setMinimumSize(new Dimension(wPanelDiscountValue, hPanelDiscountValue));                       
            
            discountValueLabel.setText(TorveNix.TorveNix.formatDecimal(bdDisc.doubleValue()));                                                     
            
            // ----------------------------------------------------------------------------------------------
            nW = internalPad;
            nH += hPanelDiscountValue;
        }                
                         
        // Linia 2

        lineRight2Label = new SmartBillPosLabel(
            (int)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieRight_2", "fontSize", 10),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieRight_2","fontFamily", "Arial"),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieRight_2","fontBold", false),
            (Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieRight_2","fontColor", Color.BLACK),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieRight_2","fontAutoFit", true),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieRight_2","fontAutoSize", false),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieRight_2","fontHAlign", "center"),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieRight_2","fonLinielign", "center")
        );                        
        
        int wPanelLinieRight_2 = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieRight_2", "width", "0"), nWPanelRight);        
        int hPanelLinieRight_2 = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieRight_2", "height", "0"), nHPanelRight);                        
      
        lineRight2Label.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareLinieRight_2","color",Color.LIGHT_GRAY));        
        // The second separator's y depends on how many optional rows were placed, so it moves up
        // when the tva or discount rows are absent.
        lineRight2Label.setBounds( nW, nH, wPanelLinieRight_2, hPanelLinieRight_2 );                        
        
        lineRight2Label.setPreferredSize(new Dimension(wPanelLinieRight_2 , hPanelLinieRight_2 ));
        lineRight2Label.setMinimumSize(new Dimension(wPanelLinieRight_2 , hPanelLinieRight_2 ));                        
        
        nH += hPanelLinieRight_2;        
        
        // Total
        int wPanelTotal = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTotal", "width", "0"), nWPanelRight);                
        int hPanelTotal = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTotal", "height", "0"), nHPanelRight);                        
                                
        totalLabel = new SmartBillPosLabel(
            (int)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTotal", "fontSize", 10),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTotal","fontFamily", "Arial"),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTotal","fontBold", false),
            (Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTotal","fontColor", Color.BLACK),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTotal","fontAutoFit", true),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTotal","fontAutoSize", false),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTotal","fontHAlign", "center"),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTotal","fontVAlign", "center")
        );                                     
        
        // navigateToIndex sets this caption again, reading the same bundle key and replacing the
        // [SMBP.NR_COUNT] token with the number of product rows.
        totalLabel.setText( SmartBillPos.resourceBundle.getString("SMBP.dialog_raport_vanzare_total").length() > 0 ?  SmartBillPos.resourceBundle.getString("SMBP.dialog_raport_vanzare_total") : "Total" );                                                                 
        totalLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTotal","color",Color.LIGHT_GRAY));        
        totalLabel.setBounds( nW, nH, wPanelTotal, hPanelTotal );
        
        totalLabel.setPreferredSize(new Dimension(wPanelTotal , hPanelTotal ));
        totalLabel.setMinimumSize(new Dimension(wPanelTotal , hPanelTotal ));                                
        
        nW += wPanelTotal + internalPad;
        
        // Total Value
        
        int wPanelTotalValue = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTotalValue", "width", "0"), nWPanelRight);                
        int hPanelTotalValue = TorveNix.TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTotalValue", "height", "0"), nHPanelRight);                
        
        totalValueLabel = new SmartBillPosLabel(
            (int)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTotalValue", "fontSize", 10),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTotalValue","fontFamily", "Arial"),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTotalValue","fontBold", false),
            (Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTotalValue","fontColor", Color.BLACK),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTotalValue","fontAutoFit", true),
            (Boolean)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTotalValue","fontAutoSize", false),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTotalValue","fontHAlign", "center"),
            (String)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTotalValue","fontVAlign", "center")
        );                                            
        
        totalValueLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("dialogPanelRaportVanzareTotalValue","color",Color.LIGHT_GRAY));        
        totalValueLabel.setBounds( nW, nH, wPanelTotalValue, hPanelTotalValue );
        
        totalValueLabel.setPreferredSize(new Dimension(wPanelTotalValue , hPanelTotalValue ));
        totalValueLabel.setMinimumSize(new Dimension(wPanelTotalValue , hPanelTotalValue ));
        
                        
        // The total shown is the stored valueWithVat, not a sum of the rows in the list.
        totalValueLabel.setText(TorveNix.TorveNix.formatDecimal(bdTot.doubleValue()));                        
        
        // ----------------------------------------------------------------------------------------------
        
        // Reprint button
        this.retipareButton = new SmartBillPosLabelButton();
        this.retipareButton.applySaveSkin();            
        this.retipareButton.setText( SmartBillPos.resourceBundle.getString("SMBP.retipareste").length() > 0 ?  SmartBillPos.resourceBundle.getString("SMBP.retipareste") : "RETIPARESTE" );                        
        int nWBtnRetiparire = wBtn;
        int nHBtnRetiparire = hBtn;
        // Anchored to the right panel's bottom-right corner using the button size resolved from
        // the screen. A 290 by 488 panel and a 120 by 50 button give x 170 and y 438.
        this.retipareButton.setBounds(nWPanelRight - nWBtnRetiparire, nHPanelRight - nHBtnRetiparire, nWBtnRetiparire, nHBtnRetiparire );
        this.retipareButton.setPreferredSize(new Dimension(nWBtnRetiparire, nHBtnRetiparire ));
        this.retipareButton.setMinimumSize(new Dimension(nWBtnRetiparire, nHBtnRetiparire ));                
        this.retipareButton.setMaximumSize(new Dimension(nWBtnRetiparire, nHBtnRetiparire ));
        
        // Must be set before any reprint runs; the listener below is the only caller of reprint.
        selfWindow = this;
        // mousePressed fires on the press itself, so each press starts a reprint without waiting
        // for a full click.
        this.retipareButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {                
               reprint();
            } });        

        
        // When the skin's testPanel flag is set, fixed colours replace the skin colours, which
        // makes the bounds of each panel and label stand out.
        if( SmartBillPos.propertySkin.testPanel ) {
            setBackground(Color.BLACK);
            
            listPanel.setBackground(Color.yellow);
            itemsScrollPane.setBackground(Color.yellow);
            
            leftPanel.setBackground(Color.GREEN);
            
            sumarLabel.setBackground(Color.red);
            totalValueLabel.setBackground(Color.red);
            rightPanel.setBackground(Color.BLACK);
            
            nrCrtLabel.setBackground(Color.BLUE);
            pretLabel.setBackground(Color.BLUE);
            valoareLabel.setBackground(Color.BLUE);            
        }        

        // With null layouts nothing is positioned automatically and every child keeps the bounds
        // computed above. Changing any size therefore means adjusting the cursor arithmetic as
        // well.
        this.titlePanel.setLayout(null);
        this.titlePanel.add(this.titleLabel);
        this.titlePanel.add(this.titleImage);
        
        this.leftPanel.setLayout(null);
        
        this.leftPanel.add(this.nrCrtLabel);
        this.leftPanel.add(this.articolLabel);
        this.leftPanel.add(this.pretLabel);
        this.leftPanel.add(this.cantitateLabel);
        this.leftPanel.add(this.valoareLabel);
        this.leftPanel.add(this.lineLeftLabel);        
        this.leftPanel.add(this.itemsScrollPane);
        // Added to the same panel as the scroll pane, at the bounds copied from it.
        this.leftPanel.add(this.waitingPanel);
        
        this.rightPanel.setLayout(null);
        this.rightPanel.add(this.sumarLabel);
        this.rightPanel.add(this.lineRight1Label);
        this.rightPanel.add(this.netLabel);
        this.rightPanel.add(this.netValueLabel);
        
        // Same condition as in the creation block, so only labels that were created are added.
        if( bdTva.compareTo(BigDecimal.ZERO) != 0 ) {
            this.rightPanel.add(this.tvaLabel);
            this.rightPanel.add(this.tvaValueLabel);        
        }
        
        if( bdDisc.compareTo(BigDecimal.ZERO) != 0 ) {
            this.rightPanel.add(this.discountLabel);
            this.rightPanel.add(this.discountValueLabel);
        }
        
        this.rightPanel.add(this.lineRight2Label);
        this.rightPanel.add(this.totalLabel);
        this.rightPanel.add(this.totalValueLabel);
        // The button belongs to the right panel, so its anchor is in that panel's coordinates.
        this.rightPanel.add(this.retipareButton);
        
        this.mainPanel.setLayout(null);
        this.mainPanel.add(this.titlePanel);
        this.mainPanel.add(this.leftPanel);
        this.mainPanel.add(this.rightPanel);
        
        this.add(this.mainPanel);        
        // Rows are loaded only after every control exists, because navigateToIndex writes
        // totalLabel's text and uses waitingPanel, listPanel and the scroll pane's size.
        this.navigateToIndex(1);
        // Closing through the window system disposes the dialog, the same end state as pressing
        // Escape or the title image.
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        
        Rectangle rct = this.getBounds(); 
        // positionDialog receives the bounds computed earlier, the parent's content pane and a
        // "center-center" anchor. parent is dereferenced here, so a null parent fails at this
        // point.
        SmartBillPosDialogUtils.positionDialog(this, rct, parent.getContentPane(), "center-center");

        SmartBillPosDialogUtils.applyDialogStyle(this, true);
        // The fade-in length comes from the generic dialog skin section, with 0 as the default.
        SmartBillPosDialogUtils.fadeIn(this, (int)SmartBillPos.propertySkin.getValue("dialog", "fadein", 0));                        
    }
    
    
    /**
     * With true, installs a one-shot AdjustmentListener on the vertical bar. The next value or
     * range change re-applies the button visibility, scrolls back to the top and removes the
     * listener. navigateToIndex calls this just before revalidating, so the range change caused by
     * the new rows reaches this listener and the list opens at its first row. With false, the bar
     * and its buttons are set at once from scrollButtonsVisible.
     */
    public void showScrollBar(boolean bShow) {
        if( bShow ) {
            AdjustmentListener scroller = new AdjustmentListener() {
                @Override
                public void adjustmentValueChanged(AdjustmentEvent e) {
                    // The UI is read back from the bar and cast to the custom class installed in
                    // the constructor, so the cast depends on that UI still being in place.
                    SmartBillPosScrollBarUI scrollUI = (SmartBillPosScrollBarUI) itemsScrollPane.getVerticalScrollBar().getUI();
                    itemsScrollPane.getHeight();
                    listPanel.getHeight();
                    
                    scrollUI.getButtonDecrease().setVisible(scrollButtonsVisible);
                    scrollUI.getButtonIncrease().setVisible(scrollButtonsVisible);                                       

                    Adjustable adjustable = e.getAdjustable();
                    // If the bar was not at 0, setValue(0) fires a nested event into this same
                    // listener before it is removed. At that point the value is already 0, so the
                    // model fires nothing further and the recursion stops after one level.
                    // Removing a listener that was already removed has no effect.
                    adjustable.setValue(0);
                    itemsScrollPane.getVerticalScrollBar().removeAdjustmentListener(this);
                }
            };

            // The listener is added rather than replaced, so each call with true registers another
            // one until the next bar event removes it.
            itemsScrollPane.getVerticalScrollBar().addAdjustmentListener(scroller);
        }
        else {
            SmartBillPosScrollBarUI scrollUI = (SmartBillPosScrollBarUI) itemsScrollPane.getVerticalScrollBar().getUI();

            this.itemsScrollPane.getVerticalScrollBar().setVisible(this.scrollButtonsVisible);            
            scrollUI.getButtonDecrease().setVisible(scrollButtonsVisible);
            scrollUI.getButtonIncrease().setVisible(scrollButtonsVisible);                                       
        } 
    }

    public SmartBillPosMainFrame getMainFrame() {
        return this.mainFrame;
    }    

    /**
     * Shows the waiting overlay, counts the receipt's product rows to fill in the total caption,
     * then queries every row ordered by id. For each row it appends an Articol to articles and
     * adds a row component to listPanel. listPanel is emptied at the start of each call, while
     * articles keeps whatever earlier calls appended.
     */
    @Override
    public void navigateToIndex(int crtPage) {
        
        // The overlay is made visible and a repaint is requested before the queries, which run on
        // the calling thread.
        this.waitingPanel.setVisible(true);
        this.repaint();
     
        int nMaxRecords = 0;
        int nRecPerPage = (int)SmartBillPos.propertyConfig.getValue("rapoarte", "recordsPage", 10);
        
        try {
            
            ResultSet rs = null;
            // COUNT(*) without GROUP BY always yields exactly one row. The count matches the
            // number of rows the next query returns, because both filter on the same id.
            String sqlVanzari = "SELECT" 
                 + "   COUNT(*) AS c" 
                 + " FROM fiscal_receipt_product" + "   WHERE "
                 + " fiscal_receipt_id = "+ BigDecimal.valueOf(this.saleId).toString();
    
            rs = DBAccess.executeQuery(sqlVanzari, new Object[0], "__application__", DBAccess.getFirmakey());                 
            if( rs.next() ) {
                
                nMaxRecords = rs.getInt("c");
                
                // Total articole
                String strTotal = SmartBillPos.resourceBundle.getString("SMBP.dialog_raport_vanzare_total").length() > 0 ?  SmartBillPos.resourceBundle.getString("SMBP.dialog_raport_vanzare_total") : "Total";                        
                // A caption containing [SMBP.NR_COUNT] shows, for a receipt with 3 rows, the digit
                // 3 in place of the token; a caption without the token is set unchanged.
                strTotal = strTotal.replace("[SMBP.NR_COUNT]", rs.getString("c"));
                this.totalLabel.setText( strTotal );                    
            }
            // Closed outside the if, so the count result set is released even when no row came
            // back.
            rs.close();

            String strLimit = "";

            //----- Articole
            sqlVanzari = "SELECT "
                 + "   vp.id,"
                 + "   vp.product_id,"     
                 + "   vp.name,"
                 + "   vp.code,"    
                 + "   vp.price_without_vat,"    
                 + "   vp.price_with_vat,"      
                 + "   vp.quantity,"     
                 + "   vp.total_value,"         
                 + "   vp.total,"         
                 + "   vp.is_vat_included,"    
                 + "   vp.vat_code_id," 
                 + "   vp.vat_percentage,"
                 + "   vp.measuring_unit_id,"                     
                 + "   vp.measuring_unit_name"                           
                 + " FROM fiscal_receipt_product vp " 
                 + "   WHERE " 
                 + " vp.fiscal_receipt_id = "+ BigDecimal.valueOf(this.saleId).toString()
                 + " ORDER BY id  "                                           
                 + strLimit; 

            int n = 0;
            // Read once before the loop, so every row gets the scroll pane size that the
            // constructor set.
            Dimension sizePanelScroll = itemsScrollPane.getSize();
                        
            rs = DBAccess.executeQuery(sqlVanzari, new Object[0], "__application__", DBAccess.getFirmakey());                                

            
            // Old row components are removed before reloading; the revalidate further down lays
            // out the new set.
            this.listPanel.removeAll();
            while( rs.next() ) {
                
                if( this.listPanel.getComponentCount() > 0 ) {
                }                    
                
                // Articol gets product_id, while the list row below gets the line's own id. Its
                // main price is price_with_vat when getCrtFirma().isPlatitorTva() is true and
                // price_without_vat otherwise, and both raw prices are passed as well. NULL
                // numeric columns arrive as 0 and NULL booleans as false.
                this.articles.add(new Articol(
                     mainFrame.getCrtFirma().isPlatitorTva(),                                                 
                     rs.getInt("product_id"),
                     rs.getString("code"),                                                 
                     rs.getString("name"),                                                                                             
                     rs.getDouble("quantity"), 
                     mainFrame.getCrtFirma().isPlatitorTva() ? rs.getDouble("price_with_vat") : rs.getDouble("price_without_vat"),                                                 
                     rs.getInt("vat_percentage"),
                     rs.getInt("measuring_unit_id"),
                     rs.getString("measuring_unit_name"),
                     rs.getDouble("price_without_vat"),
                     rs.getDouble("price_with_vat"),
                     rs.getBoolean("is_vat_included"),
                     rs.getInt("vat_code_id")                                           
                ));
                
                // Amounts go through BigDecimal.valueOf(double), as in the header query. The row's
                // value is the "total" column, not total_value, and the price follows the same
                // isPlatitorTva choice as the Articol above.
                VanzareArticol vnzA = new VanzareArticol(mainFrame.getCrtFirma().isPlatitorTva(), rs.getInt("id"), rs.getString("code"), rs.getString("name"), mainFrame.getCrtFirma().isPlatitorTva() ? BigDecimal.valueOf(rs.getDouble("price_with_vat")) : BigDecimal.valueOf(rs.getDouble("price_without_vat")), BigDecimal.valueOf(rs.getDouble("quantity")), BigDecimal.valueOf(rs.getDouble("total")));
                // n is the zero-based position passed as the row index, and n+1 is the one-based
                // row number. The row also receives this dialog, the scroll size and the shared
                // columnWidths array.
                this.listPanel.add(new SmartBillPosDialogRaportVanzareVanzare(n, this, sizePanelScroll, this.columnWidths, n+1, vnzA));
                n++;                
            }                                                  
            rs.close();
            
            // The one-shot listener is installed before revalidate, so the scroll range change
            // caused by the new rows resets the list to its top.
            this.showScrollBar(true);
            // After removeAll and add, revalidate is needed for Swing to lay out the changed
            // children; the repaint calls then redraw them.
            itemsScrollPane.revalidate();
            itemsScrollPane.repaint();            
            this.listPanel.revalidate();
            this.listPanel.repaint();
            this.waitingPanel.setVisible(false);        
        }
        catch( Exception e ) {
            Logger.getLogger(SmartBillPosDialogRaportVanzare.class.getName()).log(Level.SEVERE, null, e);
            this.waitingPanel.setVisible(false);
            
        }
    }

    /**
     * Asks for confirmation, and only answer 1 continues. A fresh receipt object is built from the
     * fields loaded by the constructor and by navigateToIndex, then printed. On failure it either
     * shows the printer's answer text or, when getErrorConfig() is true, closes this dialog. On
     * success it shows an info dialog and records a print operation row for saleId.
     */
    private void reprint() {

        String strTitle = SmartBillPos.resourceBundle.getString("SMBP.info_title_retiparire");
        String strDescriere = SmartBillPos.resourceBundle.getString("SMBP.info_text_retiparire");

        // The answer is read right after construction, so the confirm dialog must have finished by
        // then for getAnswer to reflect the user's choice.
        SmartBillPosDialogConfirm dlgConf = new SmartBillPosDialogConfirm(SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.WARNING, this.mainFrame,                            
            strTitle,
            strDescriere,
            SmartBillPos.resourceBundle.getString("SMBP.button_retiparire"),
            SmartBillPos.resourceBundle.getString("SMBP.button_anuleaza")
        );
        
        ArrayList<ArrayList<Object>> retArray = new ArrayList<ArrayList<Object>>();
        
        // Any answer other than 1 leaves without printing or touching the database.
        if (dlgConf.getAnswer() != 1) {
            return;
        }
              
        // Everything printed comes from state loaded when the dialog opened, not from a fresh
        // database read. The amount arguments are passed in the order net, discount value,
        // discount percent, vat, total with vat.
        SmartBillPosBonVanzareBonFiscal bonFiscal = new SmartBillPosBonVanzareBonFiscal(
            this.mainFrame, 
            this.articles,
            this.netTotal,
            this.discountTotal,
            this.discountPercent,        
            this.vatTotal,
            this.totalWithVat,                                     
            this.discountInfo,                  
            this.paymentsMap) ;

        // The return value of printFiscalReceipt decides which branch below runs.
        boolean bRet = bonFiscal.printFiscalReceipt(false);
        
        if( bRet == false ) {
            
            // A configuration error closes this report dialog without a message; other failures
            // show the printer's answer text in an error dialog.
            if( !bonFiscal.getErrorConfig() ) {
                strTitle = SmartBillPos.resourceBundle.getString("SMBP.devel_error");
                strDescriere =  bonFiscal.getAnswer();

                // When the answer text has no characters, no dialog is shown and reprint simply
                // returns.
                if( strDescriere.length() > 0 ) {
                    SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo( SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR, false, 
                            parentDialog, 
                            strTitle, 
                            strDescriere, 
                            "",
                            SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                } 
            } else {
                // Disposes through selfWindow, which is this same dialog.
                this.selfWindow.dispose();
            }
            return;
        }
        else {
            // Success path: the info dialog is created first, and the print operation is recorded
            // after it.
            String strInfo = SmartBillPos.resourceBundle.getString("SMBP.print_bon_succes");

            SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(
                SmartBillPosDialogInfo.SmartBillPosDialogInfoType.SUCCES, 
                false, 
                this.parentDialog, 
                SmartBillPos.resourceBundle.getString("SMBP.settings"),
                strInfo, 
                "",
                SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));             
            
            try {
            
                // Inserts one row per successful reprint, holding the receipt id, the current
                // local time from DateTime('now', 'localtime') and isPrinting set to 1. Repeated
                // reprints add further rows rather than updating one.
                String sql_update_op = " INSERT INTO fiscal_receipt_operations( id_fiscal_receipt, datetime, isPrinting ) "
                    + "  VALUES( "
                    + BigDecimal.valueOf(this.saleId).toString() + ","
                    + "  DateTime('now', 'localtime'),"
                    + "  1"
                    + "  ) ";

                DBAccess.executeUpdate(sql_update_op, new Object[0], "__application__", DBAccess.getFirmakey());                                                         
            } catch (Exception  e) {
            }
        }
    }
}
