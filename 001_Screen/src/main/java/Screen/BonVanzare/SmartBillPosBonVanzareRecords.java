/*
 * Builds and runs the item list of a sales receipt screen. It lays out a column header, a
 * separator line, a scrollable list of one row per article, a subtotal panel, a second line and a
 * total panel, with sizes, colours and fonts read from the skin properties in `propertySkin`.
 * clearState must run first: it creates recordsPanel, scrollPane, subTotal and total, which every
 * other method uses. Rows are added through addArticol and removed through removeRecord,
 * removeLastArticol or clearRecords. validateStorno, checkStockByCod and checkStockByDenumire sum
 * the quantities already in the rows to accept or reject a new quantity. Payment details are
 * stored by setIncasari and cleared by resetIncasari.
 */
package Screen.BonVanzare;

import Controls.SmartBillPosLabel;
import Controls.SmartBillPosPanel;
import Controls.scrollbar.SmartBillPosScrollBarUI;

import Core.Articol;

import Dialogs.SmartBillPosDialogConfirm;
import Dialogs.SmartBillPosDialogInfo;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import TorveNix.TorveNix;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

/**
 * Panel that, after clearState, places every child with setBounds under a null layout. The
 * constructor only runs the GroupLayout setup from initComponents, and clearState then replaces
 * that layout.
 */
public class SmartBillPosBonVanzareRecords  extends SmartBillPosPanel 
{
    /**
     * Payment fields. setIncasari sets all six together and resetIncasari clears them. Both
     * strings start as null, but after a reset they are empty strings.
     */
    String incasariManuf=null;
    String incasariCasa=null;
    /**
     * Untyped map. setIncasari stores the caller's reference, so the clear() in resetIncasari also
     * empties that caller's map.
     */
    Map incasari=null;    
    int countTicket=0;
    BigDecimal valTicket=null;
    BigDecimal valoareTotalaTickete=null;    
                
    /**
     * The same object as mainFrame, cast to JFrame in the constructor. It is the owner passed to
     * the info dialogs.
     */
    JFrame parentFrame=null;

    SmartBillPosPanel titlePanel = null;
    SmartBillPosPanel linePanel = null;
    
    SmartBillPosPanel bottomLinePanel = null;

    SmartBillPosLabel denumireLabel=null;
    SmartBillPosLabel pretLabel=null;
    SmartBillPosLabel cantLabel=null;
    SmartBillPosLabel totalLabel=null;
    SmartBillPosLabel unusedLabel=null;
    
    /**
     * Holds scrollPane with a null layout. It is also handed to subTotal.updateTotals on every
     * total refresh.
     */
    SmartBillPosPanel parentScrollPanel=null;
    JScrollPane scrollPane = null;

    /**
     * One component per receipt row. The component index is the row position: addArticol passes
     * the pre-add count, and removeRecord renumbers the rows after a removal.
     */
    SmartBillPosPanel recordsPanel=null;
    SmartBillPosBonVanzareSubTotal subTotal=null;
    SmartBillPosBonVanzareTotal total=null;

    /**
     * Widths of the name, price, quantity and value columns, filled by clearState. The same array
     * is passed to subTotal.buildLayout, total.createLabels and each new row so their columns line
     * up with the header.
     */
    int[] columnWidths={0,0,0,0};         
    /**
     * Width and height of the scroll pane as computed in clearState. They are passed to every new
     * row.
     */
    int[] scrollSize={0,0};                     
    /**
     * Vertical cursor that clearState advances as it stacks the sections from top to bottom. Each
     * section's y is this value plus the section's own top pad.
     */
    int yOffset=0;
    
    /**
     * Set only through setTotal. getTotal and getVal both return it; nothing in this class derives
     * it from the rows.
     */
    double totalValue=0;

    SmartBillPosMainFrame mainFrame;
        
    /**
     * Creates new form SmartBillPosBonVanzareRecords
     */    
    public SmartBillPosBonVanzareRecords(SmartBillPosMainFrame mainFrame) {
        // The generated GroupLayout and the show/hide listeners must exist before anything else.
        // The visible content is built later by clearState, once the panel has a size.
        initComponents();        
        this.mainFrame=mainFrame;
        parentFrame=(JFrame)mainFrame;
    }
    
    /**
     * Same value as getRecNo. It needs clearState to have created recordsPanel.
     */
    public int getItemsCount()
    {
        return recordsPanel.getComponentCount();
    }
    /**
     * Builds the whole layout from the panel's current width and height, so it must run after this
     * panel has its final size. Every later method relies on the fields it creates.
     */
    @Override
    public void clearState() 
    {        
        // w and h are the reference sizes for the top-level sections. The column headings are
        // sized against the title panel instead, and the list against the parent scroll panel.
        int w=this.getWidth();
        int h=this.getHeight();
        
        // Background and corner style come from the skin. The given defaults apply when a key is
        // absent.
        this.setRounded((Boolean)SmartBillPos.propertySkin.getValue("panelBonVanzareRecords","rounded",false));
        this.setBackground((Color)SmartBillPos.propertySkin.getValue("panelBonVanzareRecords","color",Color.LIGHT_GRAY));

        // Title panel size. Each heading's width and height below are parsed against these numbers
        // rather than against w and h.
        int nWPanelTitle=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitle","width","0"),w);
        int nHPanelTitle=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitle","height","0"),h);
        
        // Each heading label takes its size, family, bold, colour, auto-fit and alignment from the
        // skin section named after it. The same pattern repeats for price, quantity and value.
        denumireLabel=new SmartBillPosLabel(((Integer)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleDenumire","fontSize",10)).intValue(),
                                              (String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleDenumire","fontFamily","Arial"),
                                              (Boolean)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleDenumire","fontBold",false),
                                              (Color)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleDenumire","fontColor",Color.BLACK),
                                              (Boolean)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleDenumire","fontAutoFit",false),
                                              (Boolean)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleDenumire","fontAutoSize",false),
                                              (String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleDenumire","fontHAlign","center"),
                                              (String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleDenumire","fontVAlign","center"));
                                              
        // The border flag and the border colour are read separately from the label's skin section.
        denumireLabel.setBorder((Boolean)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleDenumire","border",false),(Color)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleDenumire","borderColor",Color.BLACK));                                                                                           
        
        // A non-empty localized string wins; otherwise the skin's fontText is used. The bundle key
        // must exist, or getString throws.
        denumireLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.denumire").length()>0?SmartBillPos.resourceBundle.getString("SMBP.denumire"):(String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleDenumire","fontText",""));    
        
        // Unlike the other three headings, the name heading's pads come from the title panel's
        // PadH/PadV keys and are parsed as size values against h. The other headings read plain
        // Integer pads from their own sections.
        int nWPadDenumire=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitle","PadH","0"),h);
        int nHPadDenumire=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitle","PadV","0"),h);

        int nWTitleDenumire=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleDenumire","width","0"),nWPanelTitle);
        int nHTitleDenumire=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleDenumire","height","0"),nHPanelTitle);
        // This value is provisional; it is replaced once all four widths are known.
        columnWidths[0]=nWTitleDenumire;
        denumireLabel.setBounds(nWPadDenumire,nHPadDenumire,nWTitleDenumire,nHTitleDenumire);        
        denumireLabel.setPreferredSize(new Dimension(nWTitleDenumire,nHTitleDenumire));
        denumireLabel.setMinimumSize(new Dimension(nWTitleDenumire,nHTitleDenumire));
        denumireLabel.setMaximumSize(new Dimension(nWTitleDenumire,nHTitleDenumire));        
        
        denumireLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleDenumire","color",Color.LIGHT_GRAY));

        // Running x position. Each heading starts at the sum of the widths before it plus its own
        // horizontal pad.
        int nControlsW=nWTitleDenumire;
        
        pretLabel=new SmartBillPosLabel(((Integer)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitlePret","fontSize",10)).intValue(),
                                              (String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitlePret","fontFamily","Arial"),
                                              (Boolean)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitlePret","fontBold",false),
                                              (Color)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitlePret","fontColor",Color.BLACK),
                                              (Boolean)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitlePret","fontAutoFit",false),
                                              (Boolean)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitlePret","fontAutoSize",false),
                                              (String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitlePret","fontHAlign","center"),
                                              (String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitlePret","fontVAlign","center"));
        
        pretLabel.setBorder((Boolean)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitlePret","border",false),(Color)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitlePret","borderColor",Color.BLACK));
                                              
        pretLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.pret").length()>0?SmartBillPos.resourceBundle.getString("SMBP.pret"):(String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitlePret","fontText",""));        
        
        // These casts require the skin to hold Integer values for PadH/PadV; a string there fails
        // with ClassCastException.
        int nWPadPret=(Integer)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitlePret","PadH",0);
        int nHPadPret=(Integer)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitlePret","PadV",0);        

        int nWTitlePret=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitlePret","width","0"),nWPanelTitle);
        int nHTitlePret=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitlePret","height","0"),nHPanelTitle);
        columnWidths[1]=nWTitlePret;
        // With a name width of 170 and a price pad of 4, the price heading starts at x=174.
        pretLabel.setBounds(nControlsW+nWPadPret,nHPadPret,nWTitlePret,nHTitlePret);              
        pretLabel.setPreferredSize(new Dimension(nWTitlePret,nHTitlePret));
        pretLabel.setMinimumSize(new Dimension(nWTitlePret,nHTitlePret));
        pretLabel.setMaximumSize(new Dimension(nWTitlePret,nHTitlePret));        
        pretLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitlePret","color",Color.LIGHT_GRAY));
               
        // Moves the x cursor past the price column so the quantity heading starts after it.
        nControlsW+=nWTitlePret;
        
        cantLabel=new SmartBillPosLabel(((Integer)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleCant","fontSize",10)).intValue(),
                                              (String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleCant","fontFamily","Arial"),
                                              (Boolean)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleCant","fontBold",false),
                                              (Color)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleCant","fontColor",Color.BLACK),
                                              (Boolean)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleCant","fontAutoFit",false),
                                              (Boolean)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleCant","fontAutoSize",false),
                                              (String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleCant","fontHAlign","center"),
                                              (String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleCant","fontVAlign","center"));
        
        cantLabel.setBorder((Boolean)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleCant","border",false),(Color)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleCant","borderColor",Color.BLACK));
                                              
        cantLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.cant").length()>0?SmartBillPos.resourceBundle.getString("SMBP.cant"):(String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleCant","fontText",""));        
        
        int nWPadCant=(Integer)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleCant","PadH",0);
        int nHPadCant=(Integer)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleCant","PadV",0);

        int nWTitleCant=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleCant","width","0"),nWPanelTitle);
        int nHTitleCant=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleCant","height","0"),nHPanelTitle);
        columnWidths[2]=nWTitleCant;
        cantLabel.setBounds(nControlsW+nWPadCant,nHPadCant,nWTitleCant,nHTitleCant);              
        cantLabel.setPreferredSize(new Dimension(nWTitleCant,nHTitleCant));
        cantLabel.setMinimumSize(new Dimension(nWTitleCant,nHTitleCant));
        cantLabel.setMaximumSize(new Dimension(nWTitleCant,nHTitleCant));        
        cantLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleCant","color",Color.LIGHT_GRAY));
               
        nControlsW+=nWTitleCant;        

        totalLabel=new SmartBillPosLabel(((Integer)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleTotal","fontSize",10)).intValue(),
                                              (String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleTotal","fontFamily","Arial"),
                                              (Boolean)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleTotal","fontBold",false),
                                              (Color)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleTotal","fontColor",Color.BLACK),
                                              (Boolean)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleTotal","fontAutoFit",false),
                                              (Boolean)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleTotal","fontAutoSize",false),
                                              (String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleTotal","fontHAlign","center"),
                                              (String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleTotal","fontVAlign","center"));
        
        totalLabel.setBorder((Boolean)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleTotal","border",false),(Color)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleTotal","borderColor",Color.BLACK));
                                              
        totalLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.valoare").length()>0?SmartBillPos.resourceBundle.getString("SMBP.valoare"):(String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleTotal","fontText",""));        
        
        int nWPadTotal=(Integer)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleTotal","PadH",0);
        int nHPadTotal=(Integer)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleTotal","PadV",0);

        
        int nWTitleTotal=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleTotal","width","0"),nWPanelTitle);
        int nHTitleTotal=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleTotal","height","0"),nHPanelTitle);
        columnWidths[3]=nWTitleTotal;
        // The name column gets whatever the other three leave of the title width. For example, a
        // 400 width with 80, 60 and 90 gives 170, so the four widths always sum to the title
        // width. The name label itself keeps the width it was given earlier.
        columnWidths[0]=nWPanelTitle-columnWidths[1]-columnWidths[2]-columnWidths[3];
        totalLabel.setBounds(nControlsW+nWPadTotal,nHPadTotal,nWTitleTotal,nHTitleTotal);              
        totalLabel.setPreferredSize(new Dimension(nWTitleTotal,nHTitleTotal));
        totalLabel.setMinimumSize(new Dimension(nWTitleTotal,nHTitleTotal));
        totalLabel.setMaximumSize(new Dimension(nWTitleTotal,nHTitleTotal));        
        
        totalLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitleTotal","color",Color.LIGHT_GRAY));
                                                                                           
        // Holds the four headings at (0,0) and is as wide as the computed title width.
        titlePanel = new SmartBillPosPanel();
        titlePanel.setRounded((Boolean)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitle","rounded",false));
        titlePanel.setBounds(0,0,nWPanelTitle,nHPanelTitle);            
        titlePanel.setPreferredSize(new Dimension(nWPanelTitle,nHPanelTitle));
        titlePanel.setMinimumSize(new Dimension(nWPanelTitle,nHPanelTitle));
        titlePanel.setMaximumSize(new Dimension(nWPanelTitle,nHPanelTitle));        
        titlePanel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsTitle","color",Color.LIGHT_GRAY));
        // Null layout so that the setBounds calls on the headings decide their positions.
        titlePanel.setLayout(null);
        titlePanel.add(denumireLabel);
        titlePanel.add(pretLabel);
        titlePanel.add(cantLabel);
        titlePanel.add(totalLabel);        
        
        // The next section starts directly below the title panel.
        yOffset+=nHPanelTitle;

        
        // Separator strip between the header and the list. Its size is also reused by
        // bottomLinePanel.
        linePanel = new SmartBillPosPanel();
                 
        // The "0%" defaults are passed to parseSizeValue just as the skin strings would be, with w
        // or h as the second argument.
        int nWPanelLine=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsLine","width","0%"),w);
        int nHPanelLine=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsLine","height","0%"),h);
        
        int nPanelLinePadLeft=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsLine","padLeft","0%"),w);
        int nPanelLinePadTop=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsLine","padTop","0%"),h);

        int nPanelLinePadRight=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsLine","padRight","0%"),w);
        int nPanelLinePadBottom=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsLine","padBottom","0%"),h);

        // The pads shrink the strip rather than the space around it. For example, a width of 400
        // with left and right pads of 5 gives 390.
        nWPanelLine-=nPanelLinePadLeft+nPanelLinePadRight;
        nHPanelLine-=nPanelLinePadTop+nPanelLinePadBottom;
        linePanel.setRounded((Boolean)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsLine","rounded",false));
        // The strip is shifted right by its left pad and down by its top pad from the current
        // cursor.
        linePanel.setBounds(nPanelLinePadLeft,yOffset+nPanelLinePadTop,nWPanelLine,nHPanelLine);            
        
        linePanel.setPreferredSize(new Dimension(nWPanelLine,nHPanelLine));
        linePanel.setSize(new Dimension(nWPanelLine,nHPanelLine));
        linePanel.setMinimumSize(new Dimension(nWPanelLine,nHPanelLine));
        linePanel.setMaximumSize(new Dimension(nWPanelLine,nHPanelLine));        
        linePanel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsLine","color",Color.LIGHT_GRAY));
                
        // The cursor moves past the strip and both of its vertical pads, so the next section
        // starts below the bottom pad.
        yOffset+=nHPanelLine+nPanelLinePadTop+nPanelLinePadBottom;
        
        
        // Container for the scroll pane. Its own size becomes the reference for the scroll pane
        // and list sizes below.
        parentScrollPanel = new SmartBillPosPanel();        
        parentScrollPanel.setLayout(null);

        // Outer size before pads, parsed against the whole panel's w and h.
        int nWPanelParentScroll=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsParentScroll","width","0"),w);
        int nHPanelParentScroll=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsParentScroll","height","0"),h);
        
        int nPanelParentScrollPadLeft=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsParentScroll","padLeft","0"),w);
        int nPanelParentScrollPadTop=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsParentScroll","padTop","0"),h);
 
        int nPanelParentScrollPadRight=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsParentScroll","padRight","0"),w);
        int nPanelParentScrollPadBottom=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsParentScroll","padBottom","0"),h);
        
        // Subtracts the pads so the panel fits inside its padded slot.
        nWPanelParentScroll-=nPanelParentScrollPadLeft+nPanelParentScrollPadRight;        
        nHPanelParentScroll-=nPanelParentScrollPadTop+nPanelParentScrollPadBottom;        

        parentScrollPanel.setRounded((Boolean)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsParentScroll","rounded",false));
        // Placed below the title and the line, offset by its own left and top pads.
        parentScrollPanel.setBounds(nPanelParentScrollPadLeft,nPanelParentScrollPadTop+yOffset,nWPanelParentScroll,nHPanelParentScroll);        
        
        parentScrollPanel.setPreferredSize(new Dimension(nWPanelParentScroll,nHPanelParentScroll));
        parentScrollPanel.setMinimumSize(new Dimension(nWPanelParentScroll,nHPanelParentScroll));
        parentScrollPanel.setMaximumSize(new Dimension(nWPanelParentScroll,nHPanelParentScroll));        
        parentScrollPanel.setSize(new Dimension(nWPanelParentScroll,nHPanelParentScroll));
        parentScrollPanel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsParentScroll","color",Color.LIGHT_GRAY));
                
        // Unlike subTotal below, this step adds both vertical pads to the cursor.
        yOffset+=nPanelParentScrollPadTop+nHPanelParentScroll+nPanelParentScrollPadBottom;
        // The scroll pane is added to parentScrollPanel at (0,0), so its bounds are relative to
        // that panel.
        scrollPane = new JScrollPane();
        
        // Sized against the parent scroll panel's inner width and height, not against w and h.
        int nWPanelScroll=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsScroll","width","0"),nWPanelParentScroll);
        int nHPanelScroll=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsScroll","height","0"),nHPanelParentScroll);
        
        SmartBillPosScrollBarUI scrollUI=new SmartBillPosScrollBarUI("");
        // The skin supplies one dimension for the vertical bar, applied as both preferred and
        // actual size.
        scrollPane.getVerticalScrollBar().setPreferredSize(SmartBillPos.propertySkin.getDimensionScroollBar());        
        scrollPane.getVerticalScrollBar().setSize(SmartBillPos.propertySkin.getDimensionScroollBar());        
        // The unit increment comes from the skin and is parsed against the parent's height.
        // scrollBy saves this value and restores it.
        int nStep=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("labelButtonPanelBonVanzareRecordsList","step","1"),nHPanelParentScroll);
        scrollPane.getVerticalScrollBar().setUnitIncrement(nStep);
        scrollPane.getVerticalScrollBar().setUI(scrollUI);
        scrollPane.getVerticalScrollBar().setBackground((Color)SmartBillPos.propertySkin.getValue("labelButtonPanelBonVanzareRecordsListThumbBk","color",Color.GRAY));
        
        // Saved for addArticol, which passes it to each new row.
        scrollSize[0]=nWPanelScroll;
        scrollSize[1]=nHPanelScroll;
        
        scrollPane.setBounds(0,0,nWPanelScroll,nHPanelScroll);        
        scrollPane.setPreferredSize(new Dimension(nWPanelScroll,nHPanelScroll));
        scrollPane.setSize(new Dimension(nWPanelScroll,nHPanelScroll));
        scrollPane.setBackground((Color)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsScroll","color",Color.LIGHT_GRAY));
        // No border and a transparent pane and viewport, so the parent scroll panel's colour shows
        // behind the rows.
        scrollPane.setBorder(null);
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        // Rows are sized to the column widths, and horizontal scrolling is turned off.
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        // This call comes after the AS_NEEDED call and replaces it, so the vertical bar stays
        // visible even when the list is short.
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        
        // The list of rows that becomes the scroll pane's view.
        recordsPanel = new SmartBillPosPanel();

        // The list size and pads are parsed against the parent scroll panel's inner size.
        int nWPanelList=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsList","width","0"),nWPanelParentScroll);
        int nHPanelList=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsList","height","0"),nHPanelParentScroll);
        
        int nPanelListPadLeft=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsList","padLeft","0"),nWPanelParentScroll);
        int nPanelListPadTop=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsList","padTop","0"),nHPanelParentScroll);
 
        int nPanelListPadRight=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsList","padRight","0"),nWPanelParentScroll);
        int nPanelListPadBottom=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsList","padBottom","0"),nHPanelParentScroll);
        
        recordsPanel.setRounded((Boolean)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsList","rounded",false));
        // The pads reduce the list size. For example, a 390 width with pads of 5 and 5 gives 380.
        nWPanelList-=nPanelListPadLeft+nPanelListPadRight;
        nHPanelList-=nPanelListPadTop+nPanelListPadBottom;
        
        // Once this panel is the viewport's view, the scroll pane decides where it appears on
        // screen.
        recordsPanel.setBounds(nPanelListPadLeft,nPanelListPadTop+yOffset,nWPanelList,nHPanelList);  

        recordsPanel.setSize(new Dimension(nWPanelList,nHPanelList));
        recordsPanel.setMinimumSize(new Dimension(nWPanelList,nHPanelList));
        recordsPanel.setMaximumSize(new Dimension(nWPanelList,nHPanelList));        
        recordsPanel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsList","color",Color.LIGHT_GRAY));        
        // Replaces the GroupLayout from initComponents so that all the setBounds calls here take
        // effect.
        this.setLayout(null);


        // The subtotal panel gets the main frame at construction, unlike total below.
        subTotal = new SmartBillPosBonVanzareSubTotal(mainFrame);
        
        
        // Inner padding, read as Integer. The outer placement uses the padLeft/padTop size values
        // below.
        int nWPadPanelSubTotal=(Integer)SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotal","PadH",0);
        int nHPadPanelSubTotal=(Integer)SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotal","PadV",0);
                
        // Outer size before pads, parsed against w and h.
        int nWPanelSubTotal=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotal","width","0"),w);
        int nHPanelSubTotal=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotal","height","0"),h);
        
        int nPanelSubTotalPadLeft=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotal","padLeft","0"),w);
        int nPanelSubTotalPadTop=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotal","padTop","0"),h);
 
        int nPanelSubTotalPadRight=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotal","padRight","0"),w);
        int nPanelSubTotalPadBottom=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotal","padBottom","0"),h);
        
        // The subtotal panel's own pads shrink it within its slot, the same way as the strip and
        // scroll panel above.
        nWPanelSubTotal-=nPanelSubTotalPadLeft+nPanelSubTotalPadRight;
        nHPanelSubTotal-=nPanelSubTotalPadTop+nPanelSubTotalPadBottom;
        
        // The skin's colour value is used both for the border and for the background.
        subTotal.setPadding(nWPadPanelSubTotal, nHPadPanelSubTotal);
        subTotal.setRounded((Boolean)SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotal","rounded",false));
        subTotal.setColoredBorder((Boolean)SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotal","border",false),(Color)SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotal","color",Color.BLACK));        
        
        subTotal.setBounds(nPanelSubTotalPadLeft,nPanelSubTotalPadTop+yOffset,nWPanelSubTotal,nHPanelSubTotal);   
        
        subTotal.setPreferredSize(new Dimension(nWPanelSubTotal,nHPanelSubTotal));
        subTotal.setMinimumSize(new Dimension(nWPanelSubTotal,nHPanelSubTotal));
        subTotal.setMaximumSize(new Dimension(nWPanelSubTotal,nHPanelSubTotal));        
        subTotal.setSize(new Dimension(nWPanelSubTotal,nHPanelSubTotal));
        subTotal.setBackground((Color)SmartBillPos.propertySkin.getValue("panelBonVanzareSubTotal","color",Color.LIGHT_GRAY));
        // Uses the final columnWidths, which is why the subtotal is built after all four headings.
        subTotal.buildLayout(columnWidths);
        // Starts hidden. The componentShown listener shows it and componentHidden hides it again.
        subTotal.setVisible(false);

        // The cursor moves by the top pad and height only; the bottom pad is not added here.
        yOffset+=nPanelSubTotalPadTop+nHPanelSubTotal;

        // A second separator that reuses the width and height computed for linePanel.
        bottomLinePanel = new SmartBillPosPanel();
        bottomLinePanel.setLayout(null);
        bottomLinePanel.setRounded((Boolean)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsLine","rounded",false));
        
        // Unlike linePanel, this strip starts at x=0 and ignores the line pads.
        bottomLinePanel.setBounds(0,yOffset,nWPanelLine,nHPanelLine);            
        bottomLinePanel.setPreferredSize(new Dimension(nWPanelLine,nHPanelLine));
        bottomLinePanel.setMinimumSize(new Dimension(nWPanelLine,nHPanelLine));
        bottomLinePanel.setMaximumSize(new Dimension(nWPanelLine,nHPanelLine));        
        bottomLinePanel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelBonVanzareRecordsLine","color",Color.LIGHT_GRAY));                                         

        // The total panel starts directly below this strip.
        yOffset+=nHPanelLine;

        // The total panel is created without the main frame; setTotal later feeds it the row count
        // and value.
        total = new SmartBillPosBonVanzareTotal();

        // For the total panel, these Integer pads serve both as inner padding and as the x/y
        // offset in setBounds.
        int nWPadPanelTotal=(Integer)SmartBillPos.propertySkin.getValue("panelBonVanzareTotal","PadH",0);
        int nHPadPanelTotal=(Integer)SmartBillPos.propertySkin.getValue("panelBonVanzareTotal","PadV",0);

        
        int nWPanelTotal=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareTotal","width","0"),w);
        int nHPanelTotal=TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.getValue("panelBonVanzareTotal","height","0"),h);
        
        total.setPadding(nWPadPanelTotal, nHPadPanelTotal);
        total.setRounded((Boolean)SmartBillPos.propertySkin.getValue("panelBonVanzareTotal","rounded",false));
        total.setColoredBorder((Boolean)SmartBillPos.propertySkin.getValue("panelBonVanzareTotal","border",false),(Color)SmartBillPos.propertySkin.getValue("panelBonVanzareTotal","color",Color.BLACK));        

        // There are no padLeft/padTop keys here: x is PadH, and y is PadV plus the cursor.
        total.setBounds(nWPadPanelTotal,nHPadPanelTotal+yOffset,nWPanelTotal,nHPanelTotal);            
        total.setPreferredSize(new Dimension(nWPanelTotal,nHPanelTotal));
        total.setSize(new Dimension(nWPanelTotal,nHPanelTotal));
        total.setMinimumSize(new Dimension(nWPanelTotal,nHPanelTotal));
        total.setMaximumSize(new Dimension(nWPanelTotal,nHPanelTotal));
        total.setBackground((Color)SmartBillPos.propertySkin.getValue("panelBonVanzareTotal","color",Color.LIGHT_GRAY));                                         
        // Total labels line up with the same column widths as the header.
        total.createLabels(columnWidths);

        // The list becomes the scroll pane's view; from here on rows are added to recordsPanel,
        // not to the pane.
        scrollPane.setViewportView(recordsPanel);

        // Null layout so that the scroll pane keeps the bounds set above.
        parentScrollPanel.setLayout(null);
        parentScrollPanel.add(scrollPane);
        
        // Sections are added in top-to-bottom order. Their positions come from setBounds, not from
        // the add order.
        this.add(titlePanel);    
        this.add(linePanel);
        this.add(parentScrollPanel);
        this.add(subTotal);
        this.add(bottomLinePanel);
        this.add(total);

        // Stacks the rows vertically in component order. BoxLayout then sets their positions on
        // each layout pass.
        recordsPanel.setLayout(new BoxLayout(recordsPanel,BoxLayout.PAGE_AXIS));
    }

    /**
     * Moves the vertical bar by -n pixels, so a positive n scrolls up. For example, a value of 120
     * with n=30 becomes 90, and n=-30 gives 150.
     */
    public void scrollBy(int n)
    {
        // Saves the skin step so that it can be put back after the direct setValue call.
        int nStep=scrollPane.getVerticalScrollBar().getUnitIncrement();
        scrollPane.getVerticalScrollBar().setUnitIncrement(1);

        // Reads the current position before moving, so the change is relative to where the list is
        // now.
        int nCrtScroll=scrollPane.getVerticalScrollBar().getValue();
        scrollPane.getVerticalScrollBar().setValue(nCrtScroll-n);

        // Restores the saved unit increment.
        scrollPane.getVerticalScrollBar().setUnitIncrement(nStep);
    }

    /**
     * With true, registers a one-shot listener: on the bar's next adjustment it jumps to the
     * bottom and removes itself. Several true calls before an adjustment register several
     * listeners, and each removes only itself. With false, no listener is registered.
     */
    public void setAutoScrollToBottom(boolean bShow)
    {
        // The listener fires on the bar's next adjustment, which addArticol and removeRecord
        // trigger through revalidate.
        if (bShow==true)
        {
            // listener care se executa o singura data: duce lista la final si se elimina singur
            AdjustmentListener scroller=new AdjustmentListener() 
            {
                @Override
                public void adjustmentValueChanged(AdjustmentEvent e) 
                {                    
                    // The cast needs the bar's UI to be the custom class installed in clearState.
                    SmartBillPosScrollBarUI scrollUI=(SmartBillPosScrollBarUI)scrollPane.getVerticalScrollBar().getUI();
                    int H1=scrollPane.getHeight();
                    int H2=recordsPanel.getHeight();
                    // The arrow buttons are visible only while the rows are taller than the pane.
                    // For example, a 300-pixel pane with 8 rows of 40 pixels shows them.
                    scrollUI.getButtonDecrease().setVisible(H1<H2);
                    scrollUI.getButtonIncrease().setVisible(H1<H2);

                    // The bar's range model keeps value + extent within the maximum, so asking for
                    // the maximum lands on the last visible page.
                    Adjustable adjustable = e.getAdjustable();
                    adjustable.setValue(scrollPane.getVerticalScrollBar().getMaximum());
                    // Removing itself inside the callback makes it run only once per registration.
                    scrollPane.getVerticalScrollBar().removeAdjustmentListener(this);
                }
            };
            // The listener is registered before the caller changes the rows, so the scroll that
            // follows the change triggers it.
            scrollPane.getVerticalScrollBar().addAdjustmentListener(scroller);
        }
        else
        {
            // Only reads the UI; this branch changes no state.
            SmartBillPosScrollBarUI scrollUI=(SmartBillPosScrollBarUI)scrollPane.getVerticalScrollBar().getUI();
        }
    }
    
    /**
     * Removes the row at index nPos, renumbers the rows after it and resets the payment fields
     * when the list becomes empty. This method does not call updateTotals.
     */
    public void removeRecord(int nPos)
    {
        // Called with false, setAutoScrollToBottom registers nothing.
        setAutoScrollToBottom(false);
        
        // Every row is assumed to have the height of row 0. With rows of 40 pixels, removing index
        // 1 of 4 moves rows 2 and 3 up by 40 and renumbers them 1 and 2.
        int hPadding=0;
        if (recordsPanel.getComponentCount()>0)
            hPadding=recordsPanel.getComponent(0).getHeight();
        int n=0;
        // Single pass over the rows: those before nPos are left alone, the one at nPos is checked
        // against the keyboard history, and those after are shifted.
        for (Component met:recordsPanel.getComponents())
        {
            // n runs from 0, so n equals each row's current index.
            if (n<=nPos)
            {
                if (n==nPos)
                {
                    // If the removed row holds the same article ID as the keyboard's history
                    // entry, that entry is cleared. The null check comes first because the history
                    // can be empty.
                    if(mainFrame.getSmartBillPosMain().getSmartBillPanelRight().getKeyboard().getArticolHistory()!=null)
                        if (((SmartBillPosBonVanzareRecord)met).getArticol().getID()==mainFrame.getSmartBillPosMain().getSmartBillPanelRight().getKeyboard().getArticolHistory().getID())
                            mainFrame.getSmartBillPosMain().getSmartBillPanelRight().getKeyboard().clearArticolHistory();
                }
            }
            else
            {
                // Moves each later row up one slot and gives it its new position (n-1).
                Rectangle rct=met.getBounds();
                rct.y-=hPadding;
                met.setBounds(rct);
                ((SmartBillPosBonVanzareRecord)met).setPos(n-1);
            }
            n++;
        }

        // Armed before the removal so that the bar adjustment caused by the shrinking list scrolls
        // to the bottom.
        setAutoScrollToBottom(true);

        
        // An nPos at or beyond the row count removes nothing; the loop above then shifts no rows
        // either.
        if (recordsPanel.getComponentCount()>nPos)
            recordsPanel.remove(nPos);

        // Revalidating both the list and the pane recomputes the list height and the scroll range
        // after the removal.
        recordsPanel.revalidate();
        recordsPanel.repaint();            
        scrollPane.revalidate();
        scrollPane.repaint();      
        
        // With no rows left, the stored payment details are cleared as well.
        if (recordsPanel.getComponentCount()==0)
            resetIncasari();
    }
    
    /**
     * Appends a row for art at the end of the list, scrolls to it and refreshes the subtotal. It
     * always returns true.
     */
    public boolean addArticol(Articol art)
    {
        // bRet never changes, so the method returns true in every case.
        boolean bRet=true;
        
        setAutoScrollToBottom(false);
        // The y position the new row would take if every row had the height of row 0. For example,
        // 3 rows of 40 gives 120. An empty list gives 0.
        int hPadding=0;
        if (recordsPanel.getComponentCount()>0)
            hPadding=recordsPanel.getComponentCount()*((SmartBillPosBonVanzareRecord)recordsPanel.getComponent(0)).getHeight();
        // Arguments are evaluated before add, so the position passed is the pre-add count. With 3
        // rows, the new row gets position 3.
        recordsPanel.add(new SmartBillPosBonVanzareRecord(mainFrame.getUseCod(),scrollSize,columnWidths,hPadding,recordsPanel.getComponentCount(),art,this));

        // Armed before the revalidate below, so the list's growth scrolls it to the bottom.
        setAutoScrollToBottom(true);
        updateTotals();
        
        recordsPanel.revalidate();
        recordsPanel.repaint();
                    
        return bRet;
    }

    /**
     * Checks a reversal of art against the quantities already on the receipt. It returns a list
     * whose first element is a Boolean. A second element, the available quantity as a Double, is
     * present only when an over-sized reversal is confirmed.
     */
    public ArrayList<Object> validateStorno(Articol art)
    {
        boolean bRet=false;
        
        // Snapshot of the rows at the moment of the call.
        Component[] comps=recordsPanel.getComponents();
        
        // verificam mai intai daca articolul exista in lista
        BigDecimal dCant=BigDecimal.ZERO;
        // Every row with the same article ID is counted, so repeated entries add up. For example,
        // rows of 3 and 2 give 5.
        boolean bIsFound=false;
        for (Component rec:comps)
        {
            SmartBillPosBonVanzareRecord myRecord=(SmartBillPosBonVanzareRecord)rec;
            if (myRecord.getArticol().getID()==art.getID())
            {
                bIsFound=true;
                dCant=dCant.add(BigDecimal.valueOf(myRecord.getArticol().getCantitateD()));
            }
        }
        // Unknown article: an error dialog is built and [false] is returned. dCant is still zero
        // at this point.
        if (bIsFound==false)
        {
            String strTitle      = SmartBillPos.resourceBundle.getString("SMBP.info_title_eroare_storno");
            String strDescriere  = SmartBillPos.resourceBundle.getString("SMBP.info_text_eroare_storno_articol_innexistent");
            
            strDescriere=strDescriere.replace("[SMBP.DEN]", art.getDenumire());
            strDescriere=strDescriere.replace("[SMBP.CANT]", dCant.toString());
            
            Window w=SwingUtilities.windowForComponent(this);
            SmartBillPosDialogInfo dlg=new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR,
                                                                  false,
                                                                  parentFrame,
                                                                  strTitle,
                                                                  strDescriere,
                                                                  art.getDenumire(),                    
                                                                  SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
            // A single false element means the reversal is refused.
            ArrayList<Object> obj=new ArrayList<Object>();
            obj.add(false);
            return obj;
        }
       
        // articolul exista, verificam sa nu fie de zero cantitate
        if (dCant.compareTo(BigDecimal.ZERO)==0)
        {
            // The article is present but its quantities net to zero, for example +2 and -2, so
            // there is nothing left to reverse: [false].
            Window w=SwingUtilities.windowForComponent(this);
            String strTitle      = SmartBillPos.resourceBundle.getString("SMBP.info_title_eroare_storno");
            String strDescriere  = SmartBillPos.resourceBundle.getString("SMBP.info_text_eroare_storno_articol_zero_cantitate");

            strDescriere=strDescriere.replace("[SMBP.DEN]", art.getDenumire());
            SmartBillPosDialogInfo dlg=new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR,
                                                                  false,
                                                                  parentFrame,
                                                                  strTitle,
                                                                  strDescriere,
                                                                  art.getDenumire(),                    
                                                                  SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
            ArrayList<Object> obj=new ArrayList<Object>();
            obj.add(false);
            return obj;
        }

        // verificam ca stornarea sa nu depaseasca cantitatea existenta
        if (dCant.doubleValue()<art.getCantitateD()*(-1))
        {
            // Reached when the reversal quantity, given as a negative number, exceeds what is on
            // the receipt. For example, 5 on the receipt with art quantity -7 gives 5 < 7.
            String strTitle      = SmartBillPos.resourceBundle.getString("SMBP.info_title_eroare_storno");
            String strDescriere  = SmartBillPos.resourceBundle.getString("SMBP.info_text_eroare_storno_articol_cantitate");

            strDescriere=strDescriere.replace("[SMBP.DEN]", art.getDenumire());
            String strCant=dCant.toString();
            strDescriere=strDescriere.replace("[SMBP.CANT]", strCant);

            Window w=SwingUtilities.windowForComponent(this); 
            // The cast requires this panel to sit inside the main frame window.
            SmartBillPosDialogConfirm dlg=new SmartBillPosDialogConfirm(SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.WARNING,
                                           (SmartBillPosMainFrame)w,
                                           strTitle,
                                           strDescriere,
                                           SmartBillPos.resourceBundle.getString("SMBP.button_ok"),
                                           SmartBillPos.resourceBundle.getString("SMBP.button_no"));
            ArrayList<Object> obj=new ArrayList<Object>();
            // An answer of 1 is taken as confirmation: [true, available quantity]. Any other
            // answer gives [false].
            if (dlg.getAnswer()==1)
            {
                obj.add(true);
                obj.add(dCant.doubleValue());
            }
            else
                obj.add(false);
            return obj;
        }
        // The reversal fits within the receipt quantity, for example -4 against 5: [true].
        ArrayList<Object> obj=new ArrayList<Object>();
        obj.add(true);
        return obj;
    }
    
    /**
     * Returns false and builds an error dialog while the current sale has a non-empty old discount
     * string; otherwise it returns true.
     */
    public boolean initPanel()
    {

        // The window must be the main frame, or the cast fails.
        Window w=SwingUtilities.windowForComponent(this);
        // Any non-empty discount text blocks the operation.
        if (((SmartBillPosMainFrame)w).getSmartBillPosMain().getSmartBillBonVanzare().getOldDiscount().length()>0)
        {
            SmartBillPosDialogInfo dlg=new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR,
                                                                  false,
                                                                  parentFrame,
                                                                  SmartBillPos.resourceBundle.getString("SMBP.confirm_title_clean_records"),                                                              
                                                                  SmartBillPos.resourceBundle.getString("SMBP.info_text_eroare_delete_discount"),
                                                                  "",                    
                                                                  SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
            return false;
        }
        
        return true;
    }
    
    /**
     * Considers only the last row. It removes that row after confirmation when it has art's ID and
     * integer quantity. With no rows it returns false, and when the last row does not match it
     * returns true without removing anything.
     */
    public boolean removeLastArticol(Articol art)
    {
        // Snapshot taken before any removal; its length decides which index is removed below.
        Component[] comps=recordsPanel.getComponents();
        if (comps.length==0)
            return false;
                
        // Only the row at the end of the list is compared.
        SmartBillPosBonVanzareRecord myRecord=(SmartBillPosBonVanzareRecord)comps[comps.length-1];
        // The row must match on both the ID and the integer quantity; a different quantity counts
        // as no match.
        if (myRecord.getArticol().getID()==art.getID() && myRecord.getArticol().getCantitateI()==art.getCantitateI())
        {
            
            Window w=SwingUtilities.windowForComponent(this);
            // A pending old discount blocks deletion, just as in initPanel.
            if (((SmartBillPosMainFrame)w).getSmartBillPosMain().getSmartBillBonVanzare().getOldDiscount().length()>0)
            {
                SmartBillPosDialogInfo dlg=new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR,
                                                                      false,
                                                                      parentFrame,
                                                                      SmartBillPos.resourceBundle.getString("SMBP.confirm_title_clean_records"),                                                              
                                                                      SmartBillPos.resourceBundle.getString("SMBP.info_text_eroare_delete_discount"),
                                                                      "",                    
                                                                      SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                return false;
            }
            
            String strTitle      = SmartBillPos.resourceBundle.getString("SMBP.confirm_title_delete");
            // A negative quantity selects the reversal wording of the confirmation text.
            String strDescriere  =art.getCantitateI()<0?SmartBillPos.resourceBundle.getString("SMBP.confirm_text_storno_articol_delete"):SmartBillPos.resourceBundle.getString("SMBP.confirm_text_articol_delete");

            strDescriere=strDescriere.replace("[SMBP.DEN]", art.getDenumire());
            // Confirmation dialog; its answer decides the deletion.
            SmartBillPosDialogConfirm dlg=new SmartBillPosDialogConfirm(SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.ERROR,
                                           (SmartBillPosMainFrame)w,                                                                              
                                           strTitle,
                                           strDescriere,
                                           SmartBillPos.resourceBundle.getString("SMBP.button_ok"),
                                           SmartBillPos.resourceBundle.getString("SMBP.button_no"));

            // An answer of 1 confirms the deletion; any other answer returns false and keeps the
            // row.
            if (dlg.getAnswer()==1)
            {
               // a fost confirmata stergerea
               recordsPanel.remove(comps.length-1);
               // Totals are recomputed from the rows that remain.
               updateTotals();
               recordsPanel.revalidate();
               recordsPanel.repaint();
               return true;
            }
            // Not confirmed: the row stays.
            return false;
        }
        // Also reached when the last row does not match art.
        return true;
    }
    
    /**
     * Empties the receipt: rows, subtotal, total, keyboard history and payment fields. It always
     * returns true.
     */
    public boolean clearRecords()
    {
        // Only reads the UI; it is not used further in this method.
        SmartBillPosScrollBarUI scrollUI=(SmartBillPosScrollBarUI)scrollPane.getVerticalScrollBar().getUI();

        // Rows are removed all at once, so no renumbering or scroll adjustment is needed.
        recordsPanel.removeAll();
      
        recordsPanel.revalidate();
        recordsPanel.repaint();
        
        // The subtotal and total panels are reset directly rather than through updateTotals and
        // setTotal.
        subTotal.reset();
        total.initPanel();
        
        // Unlike removeRecord, the keyboard history is cleared whatever article it holds.
        mainFrame.getSmartBillPosMain().getSmartBillPanelRight().getKeyboard().clearArticolHistory();
        
        // Payment data is dropped together with the rows.
        resetIncasari();
        return true;
    }

    /**
     * Returns the payment fields to empty. incasari is cleared in place, not replaced, and a null
     * map is left null.
     */
    public void resetIncasari ()
    {
        // The strings become empty strings, not null as before the first setIncasari.
        incasariManuf="";
        incasariCasa="";
        // The null check covers the state before any setIncasari call.
        if (incasari!=null)
            incasari.clear();
        countTicket=0;
        valTicket=null;
        valoareTotalaTickete=null;                
    }
    /**
     * Returns a new list with each row's article in row order; an empty receipt gives an empty
     * list.
     */
    public ArrayList<Articol> getArticolRecords()
    {
        // The rows are read at call time, so later changes to the list are not reflected in the
        // returned list.
        Component[] comps=recordsPanel.getComponents();
        
        ArrayList<Articol> articole = new ArrayList<Articol>();
        Map articoleMap=new HashMap();
        ArrayList<Articol> listArticol=new ArrayList<Articol>();
        
        for (Component rec:comps)
        {
            SmartBillPosBonVanzareRecord myRecord=(SmartBillPosBonVanzareRecord)rec;
            // Each element is whatever the row's getArticol returns.
            listArticol.add(myRecord.getArticol());
        }
        return listArticol;
    }

    /**
     * Recomputes the net value and per-VAT sums from the rows and hands them to subTotal.
     */
    public void updateTotals()
    {
        // An empty receipt also clears the subtotal's discount text.
        if (recordsPanel.getComponents().length==0)
            subTotal.setDiscount("");
        
        // BigDecimal sums avoid adding up double rounding errors; each double enters through
        // BigDecimal.valueOf, which uses its shortest decimal form.
        BigDecimal totalGeneral=BigDecimal.ZERO;
        BigDecimal totalNet=BigDecimal.ZERO;
        BigDecimal totalTva=BigDecimal.ZERO;
        BigDecimal totalDiscount=BigDecimal.ZERO;
        
        

        // Rows as they stand at the moment of the call.
        Component[] comps=recordsPanel.getComponents();
        
        ArrayList<Articol> articole = new ArrayList<Articol>();
        
        // Key is the article's getTva value and the value is a Double running sum. Rows with the
        // same key accumulate.
        Map totalsTva = new HashMap();
        
        // Each row adds its total to totalNet; its VAT is added only when the company is a VAT
        // payer.
        for (Component rec:comps)
        {
            SmartBillPosBonVanzareRecord myRecord=(SmartBillPosBonVanzareRecord)rec;
            
            // insumam tot
            totalNet=totalNet.add(BigDecimal.valueOf(myRecord.getArticol().getTotal()));
            // A key not seen before starts at 0.
            Double dTotalTva = (Double)totalsTva.get(myRecord.getArticol().getTva());
            if (dTotalTva == null)
            {
                dTotalTva = 0D;                
            }
            
            // For a company that does not pay VAT, totalTva is set back to zero for each row and
            // totalsTva stays empty, so net equals the sum of the row totals.
            if (mainFrame.getCrtFirma().isPlatitorTva())
            {            
                // VAT per row = (price with VAT - price without VAT) x quantity. For example,
                // (12.10 - 10.00) x 10 = 21.
                BigDecimal tvaArticol=BigDecimal.valueOf(myRecord.getArticol().getPretWithVat());
                tvaArticol=tvaArticol.subtract(BigDecimal.valueOf(myRecord.getArticol().getPretWithoutVat()));
                tvaArticol=tvaArticol.multiply(BigDecimal.valueOf(myRecord.getArticol().getCantitateD()));
                totalTva=totalTva.add(tvaArticol);
                // The map holds gross row totals per VAT key, not VAT amounts.
                totalsTva.put(myRecord.getArticol().getTva(),dTotalTva+myRecord.getArticol().getTotal());
            }
            else
                totalTva=BigDecimal.ZERO;
        }
        
        // Net = gross minus VAT. For example, rows totalling 121 and 60.5 with VAT 21 and 10.5
        // give 181.5 - 31.5 = 150.
        BigDecimal net=totalNet.subtract(totalTva);
        
        // Values are rounded HALF_UP to 2 decimals before being passed as doubles. For example,
        // 150.005 becomes 150.01.
        subTotal.updateTotals(net.setScale(2,RoundingMode.HALF_UP).doubleValue(), totalsTva, totalDiscount.setScale(2,RoundingMode.HALF_UP).doubleValue(),parentScrollPanel);
    }

    /**
     * Returns false when nDec plus the quantities of all rows with the same code is negative. For
     * example, rows of 2 and 1 with nDec = -4 give -1, so false; an nDec of -3 gives 0, so true.
     */
    public boolean checkStockByCod(String strCod,double nDec)
    {
        Component[] comps=recordsPanel.getComponents();
        
        // nDec is the change being tested, usually negative for a reversal.
        double totCant=nDec;
        
        for (Component rec:comps)
        {
            SmartBillPosBonVanzareRecord myRecord=(SmartBillPosBonVanzareRecord)rec;
            
            // compareTo == 0 is exact, case-sensitive string equality.
            if (myRecord.getArticol().getCod().compareTo(strCod)==0)
                totCant+=myRecord.getArticol().getCantitateD();
        }
        // Zero is allowed; only a negative total fails.
        if (totCant<0)
            return false;        
        return true;
    }
    
    /**
     * Same check as checkStockByCod, but rows are matched by exact name instead of code.
     */
    public boolean checkStockByDenumire(String strDen,double nDec)
    {
        Component[] comps=recordsPanel.getComponents();
        
        double totCant=nDec;
        
        for (Component rec:comps)
        {
            SmartBillPosBonVanzareRecord myRecord=(SmartBillPosBonVanzareRecord)rec;
            
            // Exact, case-sensitive match on the article name.
            if (myRecord.getArticol().getDenumire().compareTo(strDen)==0)
                totCant+=myRecord.getArticol().getCantitateD();
        }
        if (totCant<0)
            return false;        
        return true;
    }

    /**
     * Returns the value last set through setTotal, which is 0 until then.
     */
    public double getTotal()
    {
        return totalValue;
    }
    
    public SmartBillPosBonVanzareSubTotal getSubTotal()
    {
        return subTotal;
    }
    
    /**
     * Same value as getItemsCount.
     */
    public int getRecNo()
    {
        return recordsPanel.getComponents().length;
    }

    /**
     * Same value as getTotal.
     */
    public double getVal()
    {
        return totalValue;
    }
    
    /**
     * True when the rows carry more than one distinct VAT ID. An empty or single-rate receipt
     * gives false.
     */
    public boolean isTvaMultiple()
    {    
        Component[] comps=recordsPanel.getComponents();
        // contains relies on Integer.equals, so equal IDs are counted once.
        ArrayList<Integer> listVat=new ArrayList<Integer>();
        for (Component rec:comps)
        {
            SmartBillPosBonVanzareRecord myRecord=(SmartBillPosBonVanzareRecord)rec;
            // Adds each VAT ID the first time it is seen.
            if (listVat.contains(myRecord.getArticol().getVatID())==false)
                listVat.add(myRecord.getArticol().getVatID());
        }
        
        // Two distinct IDs are enough for true.
        return listVat.size()>1;
    }

    /**
     * Returns true at the first row whose checkCantZero is true. An empty list gives false.
     */
    public boolean hasAnyRecordMarked()
    {
        Component[] comps=recordsPanel.getComponents();
        for (Component rec:comps)
        {
            SmartBillPosBonVanzareRecord myRecord=(SmartBillPosBonVanzareRecord)rec;
            // Stops at the first match; later rows are not checked.
            if (myRecord.checkCantZero()==true)
                return true;
        }
        return false;
    }
    /**
     * Stores the value for getTotal and getVal and passes both the current row count and the value
     * to the total panel.
     */
    public void setTotal(double fTot)
    {
        totalValue=fTot;
        // The count is taken at call time, so calling setTotal after a row change keeps the
        // displayed count current.
        total.setNoRecords(recordsPanel.getComponents().length);
        total.setTotal(fTot);
    }
    
    public void setAllRecordsFlag(boolean b)
    {
        // Shows or hides the code on each row. The instanceof check skips components of any other
        // type.
        for (int i=0;i<recordsPanel.getComponentCount();i++)
            if (recordsPanel.getComponent(i) instanceof SmartBillPosBonVanzareRecord)
                ((SmartBillPosBonVanzareRecord)recordsPanel.getComponent(i)).setCodVisible(b);
    }

    /**
     * Stores the references as given; a later change to the caller's map is visible through
     * getIncasariIncasari.
     */
    public void setIncasari(String strManuf, String strCasa, int nrTickete, BigDecimal bgValTicket, BigDecimal bgValoareTotalaTickete,Map incasari) 
    {
        incasariManuf=strManuf;
        incasariCasa=strCasa;
        // The same map object is kept, so resetIncasari later clears the caller's map.
        this.incasari=incasari;        
        countTicket=nrTickete;
        valTicket=bgValTicket;
        valoareTotalaTickete=bgValoareTotalaTickete;        
    }

    /**
     * Null before any setIncasari call and an empty string after resetIncasari.
     */
    public String getIncasariManuf()
    {
        return incasariManuf;
    }

    public String getIncasariCasa()
    {
        return incasariCasa;
    }
    
    /**
     * Returns the stored reference itself, which is null until setIncasari supplies one.
     */
    public Map getIncasariIncasari()
    {
        return incasari;
    }

    /**
     * Zero after a reset.
     */
    public int getCountTicket()
    {
        return countTicket;
    }
    
    /**
     * Null until set and again after resetIncasari.
     */
    public BigDecimal getValTicket()
    {
        return valTicket;
    }
    
    /**
     * Null until set and again after resetIncasari.
     */
    public BigDecimal getValoareTotalaTickete()
    {
        return valoareTotalaTickete;
    }
    
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // These two components stay children of the panel even after clearState replaces the
        // layout with null.
        buttonPanel = new javax.swing.JPanel();
        separator = new javax.swing.JSeparator();

        // componentShown calls onComponentResized, which shows subTotal; componentHidden hides it.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentHidden(java.awt.event.ComponentEvent evt) {
                onComponentHidden(evt);
            }
            public void componentShown(java.awt.event.ComponentEvent evt) {
                onComponentResized(evt);
            }
        });

        // Both groups have zero-size gaps, so buttonPanel takes no space.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(buttonPanel);
        buttonPanel.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        // This layout is active only until clearState calls setLayout(null).
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(buttonPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(separator, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(355, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(buttonPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(separator, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(288, Short.MAX_VALUE))
        );

    }

    /**
     * Runs when the panel becomes visible and shows the subtotal panel.
     */
    private void onComponentResized(java.awt.event.ComponentEvent evt)
    {
        // The null check covers a show event arriving before clearState has created subTotal.
        if (subTotal!=null)
        {
            subTotal.setVisible(true);
            subTotal.repaint();
        }
    }

    /**
     * Hides subTotal together with this panel. The null check guards against events before
     * clearState.
     */
    private void onComponentHidden(java.awt.event.ComponentEvent evt)
    {
        if (subTotal!=null)
        {
            subTotal.setVisible(false);
            subTotal.repaint();
        }
    }


    /**
     * Created in initComponents and added only through the GroupLayout groups.
     */
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JSeparator separator;
}
