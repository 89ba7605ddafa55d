/*
 * Shows the net, VAT and discount rows of a totals panel and keeps their amounts in BigDecimal
 * fields. buildLayout must run first: it creates every label from skin properties and places each
 * one at absolute bounds using the column widths the caller passes. updateTotals splits each VAT
 * rate's gross amount into net and VAT, and initPanel then applies the stored discount text to the
 * total. setDiscount applies a new discount on top of net plus VAT. Both updateTotals and
 * setDiscount push the rounded total to the parent records panel, and arrangeRows re-stacks the
 * visible rows whenever VAT or discount visibility changes.
 */
package Screen.BonVanzare;

import Controls.SmartBillPosLabel;
import Controls.SmartBillPosPanel;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import TorveNix.TorveNix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The parent container must be a SmartBillPosBonVanzareRecords, because setDiscount and
 * updateTotals cast getParent() to it to push the total.
 */
public class SmartBillPosBonVanzareSubTotal extends SmartBillPosPanel{
    
    SmartBillPosLabel netLabel = null;
    SmartBillPosLabel netValueLabel = null;
    SmartBillPosPanel tvaPanel = null;
    SmartBillPosLabel tvaLabel = null;
    SmartBillPosLabel tvaValueLabel = null;
    /**
     * Hold the VAT caption and value labels; buildLayout adds one of each, and updateTotals and
     * reset address only index 0.
     */
    List<SmartBillPosLabel> tvaLabels = new ArrayList<>();
    List<SmartBillPosLabel> tvaValueLabels = new ArrayList<>();    
    SmartBillPosLabel discountLabel = null;
    SmartBillPosLabel discountValueLabel = null;
    int[] columnSizes;
    
    /**
     * Discount exactly as entered, for example "10%" for a percentage or "15" for a fixed amount;
     * empty means no discount.
     */
    String discountText = "";
    /**
     * Final amount after the discount. initPanel adds the discount to it, so it must be recomputed
     * from net and VAT before each new discount is applied.
     */
    BigDecimal total = BigDecimal.valueOf(0);
    BigDecimal tva = BigDecimal.valueOf(0);
    BigDecimal net = BigDecimal.valueOf(0);
    /**
     * Signed discount as applied, negative when it lowers the total (10% of 200 gives -20.00);
     * arrangeRows shows the discount row only when this is non-zero.
     */
    BigDecimal discountAmount = BigDecimal.valueOf(0);
    int discountWidth = 0;
    /**
     * Height of the discount row, used by setVisibleDiscount1 to shift the VAT panel.
     */
    int discountHeight = 0;
    /**
     * Source of the current firm, whose VAT-payer flag decides whether the VAT row is shown and
     * how the first row is captioned.
     */
    SmartBillPosMainFrame mainFrame;
    
    /**
     * The listener is registered before mainFrame is set, which is why onComponentResized checks
     * it for null.
     */
    public SmartBillPosBonVanzareSubTotal(SmartBillPosMainFrame mainFrame) {
        initComponents();
        this.mainFrame = mainFrame;
    }   
    
    /**
     * Builds every label from skin properties and positions it with absolute bounds. sizeColumns
     * needs at least four entries, since captions span columns 0 and 1 and values span columns 2
     * and 3. Must run before any other method that touches the labels, and after the panel has a
     * size, because getWidth and getHeight feed the skin sizes.
     */
    public void buildLayout(int[] sizeColumns){
        boolean bParentBorder = (boolean) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotal", "border", false);
        columnSizes = sizeColumns;
        
        // A one-pixel border moves the origin to 1,1 and shrinks the usable width and height by 2,
        // one pixel per side.
        int nWControls = 0 + (bParentBorder ? 1 : 0);
        int nHControls = 0 + (bParentBorder ? 1 : 0);
        int w = getWidth() - (bParentBorder ? 2 : 0);
        int h = getHeight() - (bParentBorder ? 2 : 0);
        
        //Net
        netLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNet", "fontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNet", "fontFamily", "Arial"),
                (boolean) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNet", "fontBold", false), 
                (Color) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNet", "fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNet", "fontAutoFit", false),
                (boolean) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNet", "fontAutoSize", false),
                (String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNet", "fontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNet", "fontVAlign", "center"));
        netLabel.setBorder((boolean) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNet", "border", false),
                (Color) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNet", "borderColor", Color.BLACK));
        // VAT payers see a net caption with a VAT row below it; other firms see a total caption,
        // since without VAT the net is the whole amount. The bundle text is used unless it is
        // empty, in which case the skin fontText is used.
        if(mainFrame.getCrtFirma().isPlatitorTva()){
        netLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.net").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.net") :
                (String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNet", "fontText",""));
        }
        else {
            netLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.total").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.total") :
                (String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNet", "fontText",""));
        }
        int nWLabelNet = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNet", "width", "0"), w);
        // The caption width is the sum of the first two column sizes, so this column lines up with
        // the widths the caller passed; it replaces the skin width read on the line above.
        nWLabelNet = sizeColumns[0] + sizeColumns[1];
        int nHLabelNet = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNet", "height", "0"), h);
        // Setting bounds plus equal preferred, minimum and maximum sizes pins the label to exactly
        // this rectangle.
        netLabel.setBounds(nWControls , nHControls, nWLabelNet ,nHLabelNet);
        netLabel.setPreferredSize(new Dimension(nWLabelNet,nHLabelNet));
        netLabel.setMinimumSize(new Dimension(nWLabelNet,nHLabelNet));
        netLabel.setMaximumSize(new Dimension(nWLabelNet,nHLabelNet));
        netLabel. setBackground((Color) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNet", "color", Color.LIGHT_GRAY));
        // Advance x so the value label starts right after the caption.
        nWControls += nWLabelNet;
        
        //NetValue
        netValueLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNetValue", "fontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNetValue", "fontFamily", "Arial"),
                (boolean) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNetValue", "fontBold", false), 
                (Color) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNetValue", "fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNetValue", "fontAutoFit", false),
                (boolean) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNetValue", "fontAutoSize", false),
                (String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNetValue", "fontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNetValue", "fontVAlign", "center"));
        netValueLabel.setBorder((boolean) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNetValue", "border", false),
                (Color) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNetValue", "borderColor", Color.BLACK));
        // The skin's fontText for a value label is parsed as a number and then formatted, so the
        // skin has to supply a numeric string there.
        netValueLabel.setText(TorveNix.formatDecimal(
                new Double((String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNetValue", "fontText","")).doubleValue()));
        int nWLabelNetValue = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNetValue", "width", "0"), w);
        nWLabelNetValue = sizeColumns[2] + sizeColumns[3];
        int nHLabelNetValue = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNetValue", "height", "0"), h);
        netValueLabel.setBounds(nWControls, nHControls, nWLabelNetValue, nHLabelNetValue);
        netValueLabel.setPreferredSize(new Dimension(nWLabelNetValue,nHLabelNetValue));
        netValueLabel.setMinimumSize(new Dimension(nWLabelNetValue,nHLabelNetValue));
        netValueLabel.setMaximumSize(new Dimension(nWLabelNetValue,nHLabelNetValue));
        netValueLabel. setBackground((Color) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNetValue", "color", Color.LIGHT_GRAY));
        
        //Tva panel and labels
        nWControls =  0  + (bParentBorder ? 1 : 0);
        // Each new row starts back at the left edge, below the previous row's height.
        nHControls += nHLabelNetValue;
        // The VAT caption and value sit inside their own panel so the whole row can be hidden or
        // moved as one unit.
        tvaPanel = new SmartBillPosPanel();
        int wPanelTva = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalTva", "width", "0"), w);
        int hPanelTva = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalTva", "height", "0"), h);
        // Unlike the labels, the panel takes both its width and its height from the skin, resolved
        // against the usable width and height.
        tvaPanel.setBounds(nWControls, nHControls, wPanelTva, hPanelTva);
        tvaPanel.setPreferredSize(new Dimension(wPanelTva,hPanelTva));
        tvaPanel.setMinimumSize(new Dimension(wPanelTva,hPanelTva));
        tvaPanel. setBackground((Color) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalTva", "color", Color.LIGHT_GRAY));    
        tvaPanel.setRounded((boolean) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalTva", "rounded", false));
        
        // Coordinates inside tvaPanel start at 0,0, independent of the outer border offset.
        int nWControlsTva = 0;
        int nHControlsTva = 0;
        
        //Tva
        tvaLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelTva", "fontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelTva", "fontFamily", "Arial"),
                (boolean) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelTva", "fontBold", false), 
                (Color) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelTva", "fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelTva", "fontAutoFit", false),
                (boolean) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelTva", "fontAutoSize", false),
                (String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelTva", "fontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelTva", "fontVAlign", "center"));
        tvaLabel.setBorder((boolean) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelTva", "border", false),
                (Color) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelTva", "borderColor", Color.BLACK));
        tvaLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.tva").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.tva") :
                (String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelTva", "fontText",""));
        int nWlabelTva = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelTva", "width", "0"), wPanelTva);
        nWlabelTva = sizeColumns[0] + sizeColumns[1];
        int nHlabelTva = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelTva", "height", "0"), hPanelTva);
        tvaLabel.setBounds(nWControlsTva, nHControlsTva , nWlabelTva ,nHlabelTva);
        tvaLabel.setPreferredSize(new Dimension(nWlabelTva, nHlabelTva));
        tvaLabel.setMinimumSize(new Dimension(nWlabelTva,nHlabelTva));
        tvaLabel.setMaximumSize(new Dimension(nWlabelTva,nHlabelTva));
        tvaLabel. setBackground((Color) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelTva", "color", Color.LIGHT_GRAY));
        nWControlsTva += nWlabelTva;
        // Registering the label lets updateTotals rewrite the caption with the list of rates.
        tvaLabels.add(tvaLabel);
        
        //Tva value
        tvaValueLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelTvaValue", "fontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelTvaValue", "fontFamily", "Arial"),
                (boolean) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelTvaValue", "fontBold", false), 
                (Color) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelTvaValue", "fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelTvaValue", "fontAutoFit", false),
                (boolean) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelTvaValue", "fontAutoSize", false),
                (String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelTvaValue", "fontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelTvaValue", "fontVAlign", "center"));
        tvaValueLabel.setBorder((boolean) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelTvaValue", "border", false),
                (Color) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelTvaValue", "borderColor", Color.BLACK));
        tvaValueLabel.setText(TorveNix.formatDecimal(
                new Double((String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelTvaValue", "fontText","")).doubleValue()));
        int nWlabelTvaValue = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelTvaValue", "width", "0"), wPanelTva);
        nWlabelTvaValue = sizeColumns[2] + sizeColumns[3];
        int nHlabelTvaValue = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelTvaValue", "height", "0"), hPanelTva);
        tvaValueLabel.setBounds(nWControlsTva, nHControlsTva, nWlabelTvaValue, nHlabelTvaValue);
        tvaValueLabel.setPreferredSize(new Dimension(nWlabelTvaValue,nHlabelTvaValue));
        tvaValueLabel.setMinimumSize(new Dimension(nWlabelTvaValue,nHlabelTvaValue));
        tvaValueLabel.setMaximumSize(new Dimension(nWlabelTvaValue,nHlabelTvaValue));
        tvaValueLabel. setBackground((Color) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelTvaValue", "color", Color.LIGHT_GRAY));
        tvaValueLabels.add(tvaValueLabel);
                
        //Discount 
        nWControls =  0 + (bParentBorder ? 1 : 0);       
        // The discount row starts below the VAT panel even when that panel ends up hidden;
        // arrangeRows later moves it up.
        nHControls += hPanelTva;
        discountLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelDiscount", "fontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelDiscount", "fontFamily", "Arial"),
                (boolean) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelDiscount", "fontBold", false), 
                (Color) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelDiscount", "fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelDiscount", "fontAutoFit", false),
                (boolean) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelDiscount", "fontAutoSize", false),
                (String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelDiscount", "fontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelDiscount", "fontVAlign", "center"));
        discountLabel.setBorder((boolean) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelDiscount", "border", false),
                (Color) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelDiscount", "borderColor", Color.BLACK));
        discountLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.discount").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.discount") :
                (String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelDiscount", "fontText",""));
        int nWlabelDiscount = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelDiscount", "width", "0"), w);
        nWlabelDiscount = sizeColumns[0] + sizeColumns[1];
        int nHlabelDiscount = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelDiscount", "height", "0"), h);
        discountLabel.setBounds(nWControls, nHControls , nWlabelDiscount ,nHlabelDiscount);
        discountLabel.setPreferredSize(new Dimension(nWlabelDiscount, nHlabelDiscount));
        discountLabel.setMinimumSize(new Dimension(nWlabelDiscount,nHlabelDiscount));
        discountLabel.setMaximumSize(new Dimension(nWlabelDiscount,nHlabelDiscount)); 
        // Kept for setVisibleDiscount1, which shifts the VAT panel by a third of this height.
        discountWidth = nWlabelDiscount;
        discountHeight = nHlabelDiscount;
        discountLabel. setBackground((Color) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelDiscount", "color", Color.LIGHT_GRAY));
        nWControls += nWlabelDiscount;
        
        //DiscountValue
        discountValueLabel = new SmartBillPosLabel(
                (int) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelDiscountValue", "fontSize", 10),
                (String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelDiscountValue", "fontFamily", "Arial"),
                (boolean) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelDiscountValue", "fontBold", false), 
                (Color) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelDiscountValue", "fontColor", Color.BLACK),
                (boolean) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelDiscountValue", "fontAutoFit", false),
                (boolean) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelDiscountValue", "fontAutoSize", false),
                (String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelDiscountValue", "fontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelDiscountValue", "fontVAlign", "center"));
        discountValueLabel.setBorder((boolean) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelDiscountValue", "border", false),
                (Color) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelDiscountValue", "borderColor", Color.BLACK));
        discountValueLabel.setText(TorveNix.formatDecimal(
                new Double((String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelDiscountValue", "fontText","")).doubleValue()));
        int nWlabelDiscountValue = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelDiscountValue", "width", "0"), w);
        nWlabelDiscountValue = sizeColumns[2] + sizeColumns[3];
        int nHlabelDiscountValue = TorveNix.parseSizeValue((String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelDiscountValue", "height", "0"), h);
        discountValueLabel.setBounds(nWControls, nHControls, nWlabelDiscountValue, nHlabelDiscountValue);
        discountValueLabel.setPreferredSize(new Dimension(nWlabelDiscountValue,nHlabelDiscountValue));
        discountValueLabel.setMinimumSize(new Dimension(nWlabelDiscountValue,nHlabelDiscountValue));
        discountValueLabel.setMaximumSize(new Dimension(nWlabelDiscountValue,nHlabelDiscountValue));
        discountValueLabel. setBackground((Color) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelDiscountValue", "color", Color.LIGHT_GRAY));
              
        nWControls = 0  + (bParentBorder ? 1 : 0);
  
        nHControls += nHlabelDiscountValue;
        
        // A null layout replaces the BorderLayout set in initComponents, so the absolute bounds
        // set above take effect.
        setLayout(null);
        add(netLabel);
        add(netValueLabel);        
        tvaPanel.setLayout(null);
        tvaPanel.add(tvaLabel);
        tvaPanel.add(tvaValueLabel);
        // Firms that do not pay VAT still get the VAT panel, only hidden, so arrangeRows can show
        // it again without rebuilding.
        if(!mainFrame.getCrtFirma().isPlatitorTva()){
            tvaPanel.setVisible(false);
        }
        add(tvaPanel);
        add(discountLabel);
        add(discountValueLabel);
    }    
    
    
    /**
     * Returns the discount text exactly as entered, including any percent sign and spaces.
     */
    String getStrDiscount(){
        return discountText;
    }
    
    /**
     * Resets the total to net plus VAT before initPanel applies the new discount, so a discount
     * never stacks on the previous one. Example: net 100, VAT 19 and "10%" give 119 minus 11.90,
     * so 107.10 is pushed to the parent.
     */
    void setDiscount(String strDisc){
        this.total = net.add(tva);
        discountText = strDisc;  
        initPanel();
        // This stripped copy only decides whether the input was blank; initPanel has already
        // parsed the original text.
        strDisc = strDisc.replace("%", "");
        strDisc = strDisc.replace(" ", "");
        SmartBillPosBonVanzareRecords parent = (SmartBillPosBonVanzareRecords)this.getParent();
        // initPanel returns early on empty text, so clearing a discount has to zero the amount,
        // the label and the total here.
        if(strDisc.length() == 0){
            total = net.add(tva);
            discountValueLabel.setText(TorveNix.formatDecimal(0.00));
            discountAmount = BigDecimal.valueOf(0.0);
            // The parent receives the total rounded half-up to two decimals.
            parent.setTotal(TorveNix.roundDouble(total.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue()));
        }
        else{
            // For non-blank input the total already includes the discount that initPanel added.
            parent.setTotal(TorveNix.roundDouble(total.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue()));
        }
        // Re-stacks the rows so the discount row appears only when the computed discount is
        // non-zero.
        arrangeRows(this.mainFrame.getCrtFirma().isPlatitorTva(), discountAmount.doubleValue() != 0.00);
    }
    
    /**
     * Converts discountText into a signed amount and adds it to total. It assumes total holds the
     * undiscounted amount, so callers reset total first. A percent sign after the number means a
     * share of the total; otherwise the number is a fixed amount. The result is zero when the
     * total is zero or the number part is blank.
     */
    void initPanel(){
        if(this.discountText.length() == 0)  return;
              
        String strDisc = this.discountText;
        
        int nPos = strDisc.indexOf("%");
        double d = 0.00;
        // Percentage case: 15% of 80.00 is 80 × 0.15 = 12, negated and rounded half-up to two
        // decimals, giving -12.00.
        if(nPos > 0){
           strDisc = strDisc.substring(0, nPos).replace(" ", "");
           if(strDisc.length() == 0) d = 0.00;
           else if(this.total.doubleValue() == 0)  d = 0.00;
           else d = this.total.multiply(BigDecimal.valueOf(Double.parseDouble(strDisc)/100)).multiply(BigDecimal.valueOf(-1)).setScale(2, RoundingMode.HALF_UP).doubleValue();    
        }
        else{  
            // Fixed-amount case: "5" becomes -5.0 and is not rounded here.
            strDisc = strDisc.replace(" ", "");
            if(strDisc.replace("%", "").length() == 0) d = 0.00;
            else if(this.total.doubleValue() == 0) d = 0.00;
            else d = -1 * Double.parseDouble(strDisc);                    
        } 
        
        discountValueLabel.setText(TorveNix.formatDecimal(d));   
        // From here on, total holds the amount after the discount, which the getters and
        // parent.setTotal report.
        this.total = total.add(BigDecimal.valueOf(d));
        discountAmount = BigDecimal.valueOf(d);
        arrangeRows(this.mainFrame.getCrtFirma().isPlatitorTva(), discountAmount.doubleValue() != 0.00);        
    }
    
    /**
     * Amounts keep full precision in the fields and are rounded half-up to two decimals only when
     * read.
     */
    public double getDiscount(){
        return discountAmount.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
    
    /**
     * Returns the discount row's caption, not its amount.
     */
    public String getDiscountInfo(){
        return discountLabel.getText();
    }
    
    public double getNet(){
        return this.net.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
    
    public double getTva(){
        return this.tva.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
    
    public double getTot(){
        return this.total.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }   
    
    /**
     * For VAT payers, totsTva maps each VAT rate in percent to the gross amount sold at that rate,
     * and the passed net is replaced by gross minus VAT. For other firms, net becomes the total
     * directly. disc and panelRecords are not read. The stored discountText is reapplied
     * afterwards through initPanel.
     */
    public void updateTotals(double net, Map<Double,Double> totsTva, 
            double disc, SmartBillPosPanel panelRecords){
        this.net = BigDecimal.valueOf(net);        
        // Resetting total and VAT first keeps initPanel from applying the discount to a stale
        // total.
        total = BigDecimal.valueOf(0);
        tva = BigDecimal.valueOf(0);
        String strTva = "";
        BigDecimal orgTotalValues = BigDecimal.ZERO;
        if(this.mainFrame.getCrtFirma().isPlatitorTva()){
            // Rates are sorted in ascending order so the caption lists them in the same order each
            // time.
            List<Double> sortedTva  = new ArrayList<>(totsTva.keySet());
            Collections.sort(sortedTva);
            // The loop variable shadows the tva field, hence this.tva for the running sum.
            for (Double tva : sortedTva) {   
                if(strTva.length() > 0) strTva += " |";
                // The net part of a gross amount is gross × 100 / (100 + rate): 119.00 at rate 19
                // gives net 100.00 and VAT 19.00.
                BigDecimal bd1 = BigDecimal.valueOf(totsTva.get(tva) * 100.00 / (100.00 + tva));                
                BigDecimal pTva = BigDecimal.valueOf(totsTva.get(tva)).subtract(bd1);
                // With several rates, each rate is followed by its VAT amount in parentheses, and
                // entries are separated by " |". With a single rate only the rate is shown. Rates
                // print through Double.toString, so 19 appears as "19.0".
                strTva += " " + tva.toString() + "% " + (sortedTva.size() > 1 ? "(" + TorveNix.formatDecimal(pTva.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue()) + ")" : "");
                this.tva = this.tva.add(pTva);                    
                orgTotalValues = orgTotalValues.add(BigDecimal.valueOf(totsTva.get(tva)));
            }
            // Outside the loop tva refers to the field again. It is rounded before net is derived,
            // so net plus VAT equals the gross total exactly. Example: 119 at 19% and 109 at 9%
            // give VAT 28.00, total 228 and net 200.
            tva = tva.setScale(2, BigDecimal.ROUND_HALF_UP);
            total = orgTotalValues;
            this.net = this.total.subtract(tva);
            net = this.net.doubleValue();
        }
        else total = BigDecimal.valueOf(net);
        netValueLabel.setText(TorveNix.formatDecimal(net));        
        tvaLabels.get(0).setText((SmartBillPos.resourceBundle.getString("SMBP.tva").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.tva") :
                (String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelTva", "fontText", "")) + strTva);
        // The value label shows the summed VAT rounded to two decimals.
        tvaValueLabels.get(0).setText(TorveNix.formatDecimal(TorveNix.roundDouble(tva.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue())));     
        // Reapplies the stored discount to the fresh total before it is sent to the parent.
        initPanel();        
        SmartBillPosBonVanzareRecords parent = (SmartBillPosBonVanzareRecords)this.getParent();
        parent.setTotal(TorveNix.roundDouble(total.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue())); 
       
    }
    
    /**
     * Returns the labels to their skin defaults and zeroes every amount and the discount text.
     * With the discount now zero, arrangeRows hides the discount row.
     */
    void reset(){       
        netValueLabel.setText(TorveNix.formatDecimal(
                new Double((String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNetValue", "fontText","")).doubleValue()));        
        if(tvaLabels.size() > 1) do{tvaLabels.remove(tvaLabels.size() - 1);} while(tvaLabels.size() == 1);
        if(tvaLabels.size() == 1) tvaLabels.get(0).setText(SmartBillPos.resourceBundle.getString("SMBP.tva").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.tva") :
                (String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelTva", "fontText",""));
        if(tvaValueLabels.size() > 1) do{tvaValueLabels.remove(tvaValueLabels.size() - 1);} while(tvaValueLabels.size() == 1);
        if(tvaValueLabels.size() == 1) tvaValueLabels.get(0).setText(TorveNix.formatDecimal(TorveNix.roundDouble(0.0)));
        discountValueLabel.setText(TorveNix.formatDecimal(
                new Double((String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelDiscountValue", "fontText","")).doubleValue()));     
        discountText = "";
        total = BigDecimal.valueOf(0);
        tva = BigDecimal.valueOf(0);
        net = BigDecimal.valueOf(0);
        discountAmount = BigDecimal.valueOf(0);
        arrangeRows(mainFrame.getCrtFirma().isPlatitorTva(), discountAmount.doubleValue() != 0.00);
    }
    
    /**
     * Stacks the visible rows top to bottom with equal heights. Each row gets (height − rows ×
     * border) / rows pixels, with any remainder dropped. Example: height 90 with a border and
     * three rows gives (90 − 3) / 3 = 29, placing net at y 1, VAT at 31 and discount at 61. Widths
     * and x positions stay as buildLayout set them.
     */
    void arrangeRows(boolean bIsTva, boolean bIsDiscount){
        int nControls = 1;
        if(bIsTva) nControls += 1;
        if(bIsDiscount) nControls += 1;
            boolean bParentBorder = (boolean) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotal", "border", false);
            int nH = (getHeight() - (nControls * (bParentBorder ? 1 : 0))) / nControls; //border height
            int nHInc = 0;
            Rectangle rct = netLabel.getBounds();
            rct.y = bParentBorder ? 1 : 0;
            rct.height = nH;
            netLabel.setBounds(rct);
            rct = netValueLabel.getBounds();
            rct.y = bParentBorder ? 1 : 0;            
            rct.height = nH;
            netValueLabel.setBounds(rct);
            // The next row starts after this row plus one border pixel.
            nHInc += (int) rct.y + (bParentBorder ? 1 : 0) + (int) rct.getHeight() + 0;
            if(bIsTva){           
                rct = tvaPanel.getBounds();
                rct.y = nHInc;
                rct.height = nH;
                tvaPanel.setBounds(rct);
                nHInc = (int) rct.y + (bParentBorder ? 1 : 0) + (int) rct.getHeight() + 0;
                // Labels inside tvaPanel use panel coordinates, so they stay at y 0 and only take
                // the new row height.
                rct = tvaLabel.getBounds();
                rct.y = 0;
                rct.height = nH;
                tvaLabel.setBounds(rct);
                rct = tvaValueLabel.getBounds();
                rct.y = 0;
                rct.height = nH;
                tvaValueLabel.setBounds(rct);
                // The first row's caption follows the VAT flag, matching the choice made in
                // buildLayout.
                netLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.net").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.net") :
                        (String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNet", "fontText",""));
            }
            else {
                netLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.total").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.total") :
                        (String) SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotalLabelNet", "fontText",""));
            }
            this.tvaPanel.setVisible(bIsTva);
            // Without a VAT row, nHInc still points just under the net row, so the discount moves
            // up into that slot.
            if(bIsDiscount){               
                rct = discountLabel.getBounds();
                rct.y = nHInc;
                rct.height = nH;
                discountLabel.setBounds(rct);
                rct = discountValueLabel.getBounds();
                rct.y = nHInc;
                rct.height = nH;
                discountValueLabel.setBounds(rct);
            }
            discountLabel.setVisible(bIsDiscount);
            discountValueLabel.setVisible(bIsDiscount);
        repaint();           
    }
    
    /**
     * Shows or hides the discount labels without recomputing the total. Hiding clears the discount
     * text and amount and moves the VAT panel down by a third of the discount height; showing
     * places the VAT panel directly under the net label.
     */
    void setVisibleDiscount1(boolean bVisible){   
        if(bVisible == false) {
            discountText = "";
            discountAmount = BigDecimal.valueOf(0);
            Rectangle rct = tvaPanel.getBounds();
            rct.y += discountHeight / 3;
            this.tvaPanel.setBounds(rct);
        }
        else{
            Rectangle rct = tvaPanel.getBounds();
            rct.y = netLabel.getY() + netLabel.getHeight();
            this.tvaPanel.setBounds(rct);
        }
        discountLabel.setVisible(bVisible);
        discountValueLabel.setVisible(bVisible);
        repaint();
    }
    
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Rows are re-stacked each time the panel becomes shown, when the height that arrangeRows
        // divides is available.
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                onComponentResized(evt);
            }
        });
        setLayout(new BorderLayout());
    }

    /**
     * Runs on componentShown; the null check covers calls that arrive before mainFrame is
     * assigned.
     */
    private void onComponentResized(ComponentEvent evt) {
        if(mainFrame != null) this.arrangeRows(this.mainFrame.getCrtFirma().isPlatitorTva(), 
                this.discountAmount.doubleValue() != 0.00);
    }
    
}
