/*
 * Builds a panel of two side-by-side labels: a caption and a formatted numeric value, both styled
 * from skin properties read through SmartBillPos.propertySkin. createLabels must run before
 * initPanel, setNoRecords or setTotal, because it is the only place the two label fields are
 * created and all three methods dereference them. Label widths come from the caller's column
 * sizes, with the first two columns for the caption and the next two for the value. Label heights
 * come from the skin. setNoRecords then rewrites the caption with a count, and setTotal rewrites
 * the value text.
 */
package Screen.BonVanzare;

import Controls.SmartBillPosLabel;
import Controls.SmartBillPosPanel;

import Main.SmartBillPos;

import TorveNix.TorveNix;

import java.awt.Color;
import java.awt.Dimension;

public class SmartBillPosBonVanzareTotal extends SmartBillPosPanel {
    /**
     * Both labels stay null until createLabels builds them.
     */
    SmartBillPosLabel totalLabel = null;
    SmartBillPosLabel totalValueLabel = null;

    public SmartBillPosBonVanzareTotal() {
        super();
        initialize();
    }

    public void initPanel() {
        // The caption prefers the resource bundle's SMBP.total text when it is non-empty, and
        // otherwise falls back to the skin's fontText. The value label is reset to the skin's
        // fontText for the value element, which must be a numeric string because it is parsed as a
        // double before formatting.
        totalLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.total").length()>0?SmartBillPos.resourceBundle.getString("SMBP.total"):(String)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotalGeneral", "fontText", ""));
        totalValueLabel.setText(TorveNix.formatDecimal(new Double((String)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotalGeneralValue", "fontText", "")).doubleValue()));
    }

    public void createLabels(int [] sizeColumns){
        // With a border, both labels start one pixel in from the top-left and the usable area
        // shrinks by two pixels, one per side. For example, a 300x40 panel gives origin (1,1) and
        // 298x38 available.
        boolean bParentBorder = (Boolean)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotal", "border", false);
        int nWControls = (bParentBorder?1:0);
        int nHControls = (bParentBorder?1:0);
        int availableWidth = this.getWidth() - ((bParentBorder?2:0));
        int availableHeight = this.getHeight() - ((bParentBorder?2:0));

        int nWlabelTotal = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotalGeneral", "width", "0"), availableWidth);
        // The caption width is always the sum of the caller's first two column sizes, so
        // sizeColumns needs at least four entries (indices 0 to 3 are read). With columns
        // {120,60,80,90} and a border, the caption is 180 wide at x=1, and the value label starts
        // at x=181 with width 170.
        nWlabelTotal = sizeColumns[0] + sizeColumns[1];
        // The height is the skin value resolved by TorveNix.parseSizeValue against the height left
        // after the border.
        int nHlabelTotal = TorveNix.parseSizeValue( (String)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotalGeneral", "height", "0"), availableHeight);

        totalLabel = new SmartBillPosLabel(
                     (int)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotalGeneral", "fontSize", 10),
                     (String)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotalGeneral", "fontFamily", "Arial"),
                     (boolean)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotalGeneral", "fontBold", false),
                     (Color)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotalGeneral", "fontColor", Color.BLACK),
                     (boolean)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotalGeneral", "fontAutoFit", false),
                     (boolean)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotalGeneral", "fontAutoSize", false),
                     (String)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotalGeneral", "fontHAlign", "center"),
                     (String)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotalGeneral", "fontVAlign", "center"));
        totalLabel.setBorder((boolean)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotalGeneral", "border", false),
                             (Color)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotalGeneral", "borderColor", Color.BLACK));
        totalLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.total").length()>0?SmartBillPos.resourceBundle.getString("SMBP.total"):(String)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotalGeneral", "fontText", ""));
        //din panel imi iau primele doua coloane calculate de mine din ce se pozitioneaza
        totalLabel.setBounds(nWControls, nHControls, nWlabelTotal, nHlabelTotal);
        // Preferred, minimum and maximum are set to the same dimension, so the label keeps this
        // exact size.
        totalLabel.setPreferredSize(new Dimension(nWlabelTotal, nHlabelTotal));
        totalLabel.setMinimumSize(new Dimension(nWlabelTotal, nHlabelTotal));
        totalLabel.setMaximumSize(new Dimension(nWlabelTotal, nHlabelTotal));
        totalLabel.setBackground((Color)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotalGeneral", "color", Color.LIGHT_GRAY));

        nWControls += nWlabelTotal; //dupa ce m-am pozitionat in primele doua coloane, m-as putea pozitiona in total value

        totalValueLabel = new SmartBillPosLabel(
                          (int)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotalGeneralValue", "fontSize", 10),
                          (String)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotalGeneralValue", "fontFamily", "Arial"),
                          (boolean)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotalGeneralValue", "fontBold", false),
                          (Color)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotalGeneralValue", "fontColor", Color.BLACK),
                          (boolean)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotalGeneralValue", "fontAutoFit", false),
                          (boolean)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotalGeneralValue", "fontAutoSize", false),
                          (String)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotalGeneralValue", "fontHAlign", "center"),
                          (String)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotalGeneralValue", "fontVAlign", "center"));
        totalValueLabel.setBorder((boolean)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotalGeneralValue", "border", false),
                                  (Color)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotalGeneralValue", "borderColor", Color.BLACK));
        totalValueLabel.setText(TorveNix.formatDecimal(new Double((String)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotalGeneralValue", "fontText", "")).doubleValue()));
        int nWlabelTotalValue = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotalGeneralValue", "width", "0"), availableWidth);
        // The value width is always the sum of columns 2 and 3, lining the value up under those
        // columns.
        nWlabelTotalValue = sizeColumns[2] + sizeColumns[3];
        int nHlabelTotalValue = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotalGeneralValue", "height", "0"), availableHeight);
        totalValueLabel.setBounds(nWControls, nHControls, nWlabelTotalValue, nHlabelTotalValue);
        totalValueLabel.setPreferredSize(new Dimension(nWlabelTotalValue, nHlabelTotalValue));
        totalValueLabel.setMinimumSize(new Dimension(nWlabelTotalValue, nHlabelTotalValue));
        totalValueLabel.setMaximumSize(new Dimension(nWlabelTotalValue, nHlabelTotalValue));
        totalValueLabel.setBackground((Color)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotalGeneralValue", "color", Color.LIGHT_GRAY));

        // With a null layout, the setBounds positions computed above are the ones used, so the two
        // labels sit exactly where placed.
        setLayout(null);
        add(totalLabel);
        add(totalValueLabel);
    }

    public void setNoRecords(int nRec){
         // The base text is always the skin fontText, even where createLabels or initPanel showed
         // the bundle's SMBP.total text instead.
         String text = (String)SmartBillPos.propertySkin.getProperty("panelBonVanzareTotalGeneral", "fontText", "");
         // A positive count is appended in parentheses, so text "Total" with nRec 3 becomes "Total
         // (3)". A count of zero or a negative count restores the plain text.
         if (nRec > 0){
             totalLabel.setText(text + " (" + new Integer(nRec).toString() + ")");
         }
         else{
             //rescriu inapoi titlul
             totalLabel.setText(text);
         }
    }

    public void setTotal(double total){
        // The amount is shown only after formatting by TorveNix.formatDecimal.
        totalValueLabel.setText(TorveNix.formatDecimal(total));
    }

    /**
     * Called from the constructor but empty, so the panel has no labels until createLabels runs.
     */
    private void initialize()
    {
    }
    
}
