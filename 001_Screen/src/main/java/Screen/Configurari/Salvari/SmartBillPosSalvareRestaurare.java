/*
 * Builds a configuration panel with two columns, one for backing up the company database to a .spf
 * file and one for restoring it. The constructor sizes the panel before calling clearState,
 * because clearState positions every component absolutely from getWidth()/getHeight() and skin
 * values. Pressing the save button runs backupToFile, which asks for a target with a JFileChooser,
 * stores the chosen folder as a variable and hands the company folder and name to
 * Ziper.zipDatabase. Pressing the restore button runs restoreFromBackup, which goes ahead only if
 * the sales receipt check allows it, then delegates to Common.restoreDatabase and refreshes
 * receipts, company details and configuration tabs. Both handlers share mainFrame and
 * dialogParent, which refer to the same frame.
 */
package Screen.Configurari.Salvari;

import Controls.ISmartBillPosPanel;
import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosPanel;

import Dialogs.SmartBillPosDialogInfo;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import Screen.Configurari.SmartBillPosConfigurari;

import TorveNix.TorveNixSqlite;
import TorveNix.TorveNix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import ro.welnobex.Common;
import ro.welnobex.Ziper;
import ro.welnobex.db.DBAccess;

/**
 * Settings panel placed inside SmartBillPosConfigurari; its ISmartBillPosPanel method clearState
 * is where all child components are created and placed.
 */
public class SmartBillPosSalvareRestaurare  extends SmartBillPosPanel  implements ISmartBillPosPanel {
    
    /**
     * Left column container; it holds only saveTextLabel, while the save button is added to this
     * panel itself and placed under the column.
     */
    SmartBillPosPanel listPanel = null;    
    /**
     * Right column container holding restoreTextLabel with restoreWarningLabel stacked directly
     * below it.
     */
    SmartBillPosPanel restorePanel = null;    
    SmartBillPosLabel saveTitleLabel = null;    
    SmartBillPosLabel restoreTitleLabel = null;    
    /**
     * The two separator labels are drawn as thin filled rectangles, one under each column title.
     */
    SmartBillPosLabel firstLineLabel = null;    
    SmartBillPosLabel secondLineLabel = null;    
    SmartBillPosLabel saveTextLabel = null;    
    SmartBillPosLabel restoreTextLabel = null;    
    SmartBillPosLabel restoreWarningLabel = null;    
    
    SmartBillPosLabelButton saveButton = null;
    SmartBillPosLabelButton restoreButton = null;
        
    int counter = 0;
    int [] offsets =  {0, 0};

    /**
     * Used to reach the current company, the sales receipt screen and the top section selector
     * from the button handlers.
     */
    SmartBillPosMainFrame mainFrame = null;
    SmartBillPosConfigurari configurari = null;
    /**
     * Holds the same frame as mainFrame; the handlers cast it back to SmartBillPosMainFrame to
     * close info dialogs and use it as the dialogs' parent.
     */
    JFrame dialogParent = null;
    SmartBillPosPanel self = null;

    /**
     * Order matters: setSize must come before clearState, since every configured size there is
     * computed against this panel's current width or height, and with a zero size those references
     * would be zero.
     */
    public SmartBillPosSalvareRestaurare(SmartBillPosMainFrame mainFrame, SmartBillPosConfigurari conf, int w, int h) {
        this.mainFrame = mainFrame;
        self = this;
        initPanel();
        this.setSize(w, h);         
 
        configurari = conf;
        clearState();

        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent event) { 
            }
        });
        // Assigned after clearState, which is fine because it is only read inside the button
        // handlers, after construction.
        dialogParent = mainFrame;
    }
    
    /**
     * Builds the panel's components and layout.
    */
    @Override
    public void clearState() {
       
      // Null layout replaces the GridBagLayout set in initPanel, so each child's setBounds alone
      // decides where it sits.
      this.setLayout(null);  

        Toolkit.getDefaultToolkit().getScreenSize();
        int internalPad = SmartBillPos.propertySkin.getDialogInternalPad();

        // Column width is the configured left-panel size taken against the panel width, minus one
        // internal pad; both columns reuse this width and the height below.
        int nWPanelList = TorveNix.getConfiguredSize("panelConfigurariSalvari", "leftPanel", "0", this.getWidth()) - internalPad;
        // Column height is read from the panelCaseDeMarcatMetodeScroll skin section, not from
        // panelConfigurariSalvari.
        int nHPanelList = TorveNix.getConfiguredSize("panelCaseDeMarcatMetodeScroll", "height", "0", this.getHeight());

        // One button size from the skin is shared by the save and restore buttons.
        int hBtn = SmartBillPos.propertySkin.gethLabelButon();
        int wBtn = SmartBillPos.propertySkin.getwLabelButon();
        Dimension buttonDimension = new Dimension(wBtn, hBtn);
        Dimension panelDimension = new Dimension(nWPanelList, nHPanelList);

        int nPadLeft = 0, nPadRight = 0, nPadTop = 0, nPadBottom = 0, nW = 0, nH = 0;
        // nPadH reads the same skin getter as internalPad, so the two are always equal here.
        int wPanelTitleLabel = 0, hPanelTitleLabel = 0, nPadH=SmartBillPos.propertySkin.getDialogInternalPad();

        wPanelTitleLabel = TorveNix.getConfiguredSize("panelConfigurari", "titleWidth", "0", this.getWidth());
        hPanelTitleLabel = TorveNix.getConfiguredSize("panelConfigurari", "titleHeight", "0", this.getHeight());

        // The title's left offset is the internal pad plus the configured titlePadLeft.
        nPadLeft = nPadH + TorveNix.getConfiguredSize("panelConfigurari", "titlePadLeft", "0", this.getWidth());
        nPadTop = TorveNix.getConfiguredSize("panelConfigurari", "titlePadTop", "0", this.getHeight());
        nPadRight = TorveNix.getConfiguredSize("panelConfigurari", "titlePadRight", "0", this.getWidth());
        nPadBottom = TorveNix.getConfiguredSize("panelConfigurari", "titlePadBottom", "0", this.getHeight());
        
        // Each getValue call passes a default and the result is cast to the type the constructor
        // expects, so a skin value of another type would throw ClassCastException.
        saveTitleLabel = new SmartBillPosLabel(((Integer)SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontSize", 10)),
                ((String)SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontFamily", "Arial")), 
                ((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontBold", false)),
                (Color) SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontColor", Color.BLACK),
                ((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontAutoFit", true)),
                ((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontAutoSize", false)),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontVAlign", "center"));
        saveTitleLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_salveaza_title_salveaza"));
        saveTitleLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelConfigurari", "color", Color.LIGHT_GRAY));
        
        // The title box is shrunk by its pads; e.g. titleWidth 400, nPadLeft 15, right pad 5,
        // internalPad 10 give 400-15-5-10 = 370, and titleHeight 40 with pads 4 and 4 gives 32.
        wPanelTitleLabel = wPanelTitleLabel - nPadLeft - nPadRight - internalPad;
        hPanelTitleLabel = hPanelTitleLabel - nPadTop - nPadBottom;  

        Dimension etsDim = new Dimension(wPanelTitleLabel, hPanelTitleLabel);
        saveTitleLabel.setBounds(nPadLeft, nPadTop, wPanelTitleLabel, hPanelTitleLabel);
        saveTitleLabel.setPreferredSize(etsDim);
        saveTitleLabel.setMinimumSize(etsDim);
        
        
        restoreTitleLabel = new SmartBillPosLabel(((Integer)SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontSize", 10)),
                ((String)SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontFamily", "Arial")), 
                ((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontBold", false)),
                (Color) SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontColor", Color.BLACK),
                ((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontAutoFit", true)),
                ((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontAutoSize", false)),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurari", "titleFontVAlign", "center"));
        restoreTitleLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_salveaza_title_restaureaza"));
        restoreTitleLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelConfigurari", "color", Color.LIGHT_GRAY)); 

        // Same title box shifted into the right column: e.g. nPadLeft 15 + column width 390 +
        // internalPad 10 puts it at x = 415.
        restoreTitleLabel.setBounds(nPadLeft + nWPanelList + internalPad, nPadTop, wPanelTitleLabel, hPanelTitleLabel);   
        restoreTitleLabel.setPreferredSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));
        restoreTitleLabel.setMinimumSize(new Dimension(wPanelTitleLabel, hPanelTitleLabel));        
        

        // label de informare pentru utilizator
        nPadLeft = TorveNix.getConfiguredSize("labelButtonCaseDeMarcatAjutor", "padLeft", "0", this.getWidth()); 
        nPadTop = TorveNix.getConfiguredSize("labelButtonCaseDeMarcatAjutor", "padTop", "0", this.getHeight());
        nPadRight = TorveNix.getConfiguredSize("labelButtonCaseDeMarcatAjutor", "padRight", "0", this.getWidth());
        nPadBottom = TorveNix.getConfiguredSize("labelButtonCaseDeMarcatAjutor", "padBottom", "0", this.getHeight());  
        
        // traseaza linia de separare
        nH = nH + hPanelTitleLabel ;
        // Separator width is the configured lineWidth minus two internal pads.
        int wPanelLinieLabel = TorveNix.getConfiguredSize("panelConfigurariSalvari", "lineWidth", "0", this.getWidth()) - (internalPad * 2);
        int hPanelLinieLabel = TorveNix.getConfiguredSize("panelConfigurari", "lineHeight", "0", this.getHeight());

        nPadLeft = TorveNix.getConfiguredSize("panelConfigurari", "linePadLeft", "0", this.getWidth());
        nPadTop = TorveNix.getConfiguredSize("panelConfigurari", "linePadTop", "0", this.getHeight());
        nPadRight = TorveNix.getConfiguredSize("panelConfigurari", "linePadRight", "0", this.getWidth());
        nPadBottom = TorveNix.getConfiguredSize("panelConfigurari", "linePadBottom", "0", this.getHeight());

        firstLineLabel = new SmartBillPosLabel();
        firstLineLabel.setUseCustomColors(false);
        firstLineLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelConfigurari", "lineColor", Color.LIGHT_GRAY));
        
        etsDim = new Dimension(wPanelLinieLabel, hPanelLinieLabel);
        // The line sits just under the title: y = reduced title height plus linePadTop, e.g. 32 +
        // 2 = 34.
        firstLineLabel.setBounds( nPadLeft, (nH + nPadTop), wPanelLinieLabel, hPanelLinieLabel);   
        firstLineLabel.setPreferredSize(etsDim);
        firstLineLabel.setMinimumSize(etsDim);
        
        
        secondLineLabel = new SmartBillPosLabel();
        secondLineLabel.setUseCustomColors(false);
        secondLineLabel.setBackground((Color)SmartBillPos.propertySkin.getValue("panelConfigurari", "lineColor", Color.LIGHT_GRAY));
        // Mirrors the first line into the right column by adding the column width and one internal
        // pad to its x.
        secondLineLabel.setBounds(nWPanelList + internalPad + nPadLeft, (nH + nPadTop), wPanelLinieLabel, hPanelLinieLabel);   
        secondLineLabel.setPreferredSize(new Dimension(wPanelLinieLabel, hPanelLinieLabel));
        secondLineLabel.setMinimumSize(new Dimension(wPanelLinieLabel, hPanelLinieLabel));
        
        // Both columns start at the separator's y, so each line lies on the top edge of its column
        // panel.
        nH = firstLineLabel.getY();
        listPanel = new SmartBillPosPanel();
        listPanel.setRounded(((Boolean)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeList", "rounded", false)));
        listPanel.setBounds(0, nH, nWPanelList, nHPanelList);
        listPanel.setSize(panelDimension);
        listPanel.setMinimumSize(panelDimension);  
        listPanel.setMaximumSize(panelDimension);        

        listPanel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeList", "color", Color.LIGHT_GRAY));
        // Children of the column use absolute bounds relative to the column, not to this panel.
        listPanel.setLayout(null);
        
        // traseaza textul pentru salvare in noduri
        int wPanelLabel = TorveNix.getConfiguredSize("panelConfigurariSalvari", "textSalvariWidth", "0", nWPanelList); 
        int hPanelLabel = TorveNix.getConfiguredSize("panelConfigurariSalvari", "textSalvariHeight", "0", nHPanelList);
        int hPanelLabelRestaurare = TorveNix.getConfiguredSize("panelConfigurariSalvari", "textRestaurareHeight", "0", nHPanelList);
        int hPanelLabelRestaurareAtentie = TorveNix.getConfiguredSize("panelConfigurariSalvari", "textRestaurareAtentieHeight", "0", nHPanelList);

        int nPadLeftS = nPadH + TorveNix.getConfiguredSize("panelConfigurariSalvari", "textSalvariPadLeft", "0", nWPanelList); 
        int nPadTopS = TorveNix.getConfiguredSize("panelConfigurariSalvari", "textSalvariPadTop", "0", nHPanelList);
        int nPadRightS = TorveNix.getConfiguredSize("panelConfigurariSalvari", "textSalvariPadRight", "0", nWPanelList);
        int nPadBottomS = TorveNix.getConfiguredSize("panelConfigurariSalvari", "textSalvariPadBottom", "0", nHPanelList);

        // This color is passed to setInvertedColors of both the save text and the restore text.
        Color colorFont = (Color)SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textSalvariFontColor", Color.BLACK);

        saveTextLabel = new SmartBillPosLabel(((Integer)SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textSalvariFontSize", 10)),
                ((String)SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textSalvariFontFamily", "Arial")), 
                ((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textSalvariFontBold", false)),
                (Color) SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textSalvariFontColor", Color.BLACK),
                ((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textSalvariFontAutoFit", true)),
                ((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "ftextSalvariFontAutoSize", false)),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textSalvariFontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textSalvariFontVAlign", "center"));
        saveTextLabel.setInvertedColors(true, colorFont, colorFont);
        saveTextLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.salveaza_text_1"));
        saveTextLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textSalvariColor", Color.LIGHT_GRAY));
        saveTextLabel.setIsMultiline((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textSalvariFontMultiline", false));
        // The highlight string comes from the resource bundle and is handed to setIsHighLightText
        // together with the attribute color.
        String strFilterAtribute = SmartBillPos.resourceBundle.getString("SMBP.conf_salveaza_highlight_text");
                // evidentiaza atributele sintaxa daca poate fi cazul (sintaxa corecta)
        saveTextLabel.setTextColorAtribute((Color) SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textSalvariColorAttribute", Color.BLACK));
        saveTextLabel.setIsHighLightText(strFilterAtribute);
        
        // The y inside listPanel reuses nPadTop, which at this point holds linePadTop from the
        // separator setup; x is one internal pad.
        saveTextLabel.setBounds(internalPad, (nPadTop), wPanelLabel, hPanelLabel);
        
        etsDim = new Dimension(wPanelLabel, hPanelLabel);
        saveTextLabel.setPreferredSize(etsDim);
        saveTextLabel.setMinimumSize(etsDim);        
        
        // buton de salvare
        saveButton = new SmartBillPosLabelButton();
        saveButton.applySaveSkin();
        saveButton.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_salveaza_buton_salveaza"));
        
        // The button is bottom-aligned with one pad of margin: e.g. panel height 600, hBtn 50,
        // internalPad 10 give y = 540; x is the left column's x (0) plus one pad.
        saveButton.setBounds(listPanel.getX() + internalPad, this.getHeight() - hBtn - internalPad, wBtn, hBtn);  
        saveButton.setPreferredSize(buttonDimension);
        saveButton.setMinimumSize(buttonDimension);  
        saveButton.setMaximumSize(buttonDimension);        
        
        // panel pentru restaurare din backup
        restorePanel = new SmartBillPosPanel();
        restorePanel.setRounded(((Boolean)SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeList", "rounded", false)));
        
        // The right column starts one internal pad after the left column's width, the same offset
        // used for the title and line.
        restorePanel.setBounds(listPanel.getWidth() + internalPad, nH, nWPanelList, nHPanelList);
        restorePanel.setSize(panelDimension);
        restorePanel.setMinimumSize(panelDimension);  
        restorePanel.setMaximumSize(panelDimension);        
        
        restorePanel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelCaseDeMarcatMetodeList", "color", Color.LIGHT_GRAY));
        restorePanel.setLayout(null);

        restoreTextLabel = new SmartBillPosLabel(((Integer)SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textRestaurareFontSize", 10)),
                ((String)SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textRestaurareFontFamily", "Arial")), 
                ((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textRestaurareFontBold", false)),
                (Color) SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textRestaurareFontColor", Color.BLACK),
                ((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textRestaurareFontAutoFit", true)),
                ((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "ftextRestaurareFontAutoSize", false)),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textRestaurareFontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textRestaurareFontVAlign", "center"));

        // The restore text is built from five bundle strings joined with newlines, with " " lines
        // serving as blank lines between paragraphs.
        String textRestaureaza = SmartBillPos.resourceBundle.getString("SMBP.conf_salveaza_restaureaza_text_1") + "\n" +
                " " + "\n" +
                SmartBillPos.resourceBundle.getString("SMBP.conf_salveaza_restaureaza_text_2") + "\n" +
                SmartBillPos.resourceBundle.getString("SMBP.conf_salveaza_restaureaza_text_3") + "\n" +
                SmartBillPos.resourceBundle.getString("SMBP.conf_salveaza_restaureaza_text_4") + "\n" +
                " " + "\n" +
                SmartBillPos.resourceBundle.getString("SMBP.conf_salveaza_restaureaza_text_5") ;
        
        // String.replace swaps every literal "[SMBP.application]" for the application name from
        // the bundle.
        restoreTextLabel.setText(textRestaureaza.replace("[SMBP.application]", SmartBillPos.resourceBundle.getString("SMBP.application")));
        restoreTextLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textRestaurareColor", Color.LIGHT_GRAY));
        restoreTextLabel.setIsMultiline((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textRestaurareFontMultiline", false));
        strFilterAtribute = SmartBillPos.resourceBundle.getString("SMBP.conf_salveaza_restaureaza_highlight_text");
                // evidentiaza atributele sintaxa daca poate fi cazul (sintaxa corecta)
        restoreTextLabel.setInvertedColors(true, colorFont, colorFont);
        // The highlight color is read from the textSalvariColorAttribute key, so the restore text
        // shares the save text's attribute color.
        restoreTextLabel.setTextColorAtribute((Color) SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textSalvariColorAttribute", Color.BLACK));
        restoreTextLabel.setIsHighLightText(strFilterAtribute);

        // One internal pad wider than saveTextLabel, and as tall as the configured restore-text
        // height.
        restoreTextLabel.setBounds(internalPad, (nPadTop), wPanelLabel + internalPad, hPanelLabelRestaurare);
        etsDim = new Dimension(wPanelLabel + internalPad, hPanelLabelRestaurare);
        restoreTextLabel.setPreferredSize(etsDim);
        restoreTextLabel.setMinimumSize(etsDim);
        
        restoreWarningLabel = new SmartBillPosLabel(((Integer)SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textRestaurareFontSize", 10)),
                ((String)SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textRestaurareFontFamily", "Arial")), 
                ((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textRestaurareFontBold", false)),
                (Color) SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textRestaurareAtentieFontColor", Color.BLACK),
                ((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textRestaurareFontAutoFit", true)),
                ((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "ftextRestaurareFontAutoSize", false)),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textRestaurareFontHAlign", "center"),
                (String) SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textRestaurareAtentieFontVAlign", "center"));
        restoreWarningLabel.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_salveaza_restaureaza_text_atentie"));
        restoreWarningLabel.setBackground((Color) SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textRestaurareColor", Color.LIGHT_GRAY));
        restoreWarningLabel.setIsMultiline((Boolean)SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textRestaurareFontMultiline", false));
        strFilterAtribute = SmartBillPos.resourceBundle.getString("SMBP.conf_salveaza_restaureaza_atentie_highlight_text");
        colorFont = (Color)SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textRestaurareAtentieFontColor", Color.BLACK);
        // Unlike the other texts, the warning passes false with brighter and darker variants of
        // its own warning color.
        restoreWarningLabel.setInvertedColors(false, colorFont.brighter(), colorFont.darker());
        restoreWarningLabel.setTextColorAtribute((Color) SmartBillPos.propertySkin.getValue("panelConfigurariSalvari", "textRestaurareAtentieColorAttribute", Color.BLACK));
        restoreWarningLabel.setIsHighLightText(strFilterAtribute);

        // Stacked right under the restore text: y = its y plus its height, e.g. 2 + 300 = 302.
        restoreWarningLabel.setBounds(internalPad, (restoreTextLabel.getY() + restoreTextLabel.getHeight()), wPanelLabel + internalPad, hPanelLabelRestaurareAtentie);
        etsDim = new Dimension(wPanelLabel + internalPad, hPanelLabelRestaurareAtentie);
        restoreWarningLabel.setPreferredSize(etsDim);
        restoreWarningLabel.setMinimumSize(etsDim);    
        
        // buton de restaurare
        restoreButton = new SmartBillPosLabelButton();
        restoreButton.applySaveSkin();
        restoreButton.setText(SmartBillPos.resourceBundle.getString("SMBP.conf_salveaza_buton_restaureaza"));
        
        restoreButton.setBounds(restorePanel.getX() + internalPad, this.getHeight() - hBtn - internalPad, wBtn, hBtn);  
        restoreButton.setPreferredSize(buttonDimension);
        restoreButton.setMinimumSize(buttonDimension);  
        restoreButton.setMaximumSize(buttonDimension);           
        // The action fires on mouse press rather than on click, as these label buttons use a mouse
        // listener instead of an action listener.
        restoreButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent event) { 
                restoreFromBackup();
            }
        });
        
        saveButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent event) { 
                backupToFile();
            }
        });
        
        // The testPanel skin flag paints the columns red and blue so their bounds show on screen.
        if (SmartBillPos.propertySkin.testPanel) {
            listPanel.setBackground(Color.RED);
            restorePanel.setBackground(Color.BLUE);
        }

        // In Swing, components added earlier are painted on top, so the titles and lines drawn
        // here cover the column panels where they overlap.
        this.add(saveTitleLabel);  
        this.add(firstLineLabel);               
        this.add(restoreTitleLabel);
        this.add(secondLineLabel);
                
        // Added to listPanel, so its bounds are relative to the left column.
        listPanel.add(saveTextLabel);

        this.add(listPanel);
        
        restorePanel.add(restoreTextLabel);
        restorePanel.add(restoreWarningLabel);
        
        this.add(restorePanel);
        
        // The buttons are added last, so where a column's configured height reaches a button, the
        // column is painted over it.
        this.add(restoreButton);
        this.add(saveButton);

    }
    
    /**
     * Sets a GridBagLayout that clearState replaces with a null layout right after the constructor
     * sets the size.
     */
    private void initPanel() {
        this.setLayout(new GridBagLayout());
    }     

    /**
     * Closes open info dialogs, asks for a destination, remembers its folder and zips the company
     * database; cancelling shows nothing, a failure shows an error dialog and success shows a
     * SUCCES dialog.
     */
    private void backupToFile() {
        ((SmartBillPosMainFrame) dialogParent).closeInfoDialogs();
        SmartBillPosDialogInfo dlg = null;
        // Starts as the success message and is replaced only in the catch block.
        String strMsg = SmartBillPos.resourceBundle.getString("SMBP.succes_salvare_db");

        try {
            // Three y letters still print the full year, because SimpleDateFormat truncates the
            // year only for exactly two letters.
            DateFormat df = new SimpleDateFormat("yyy-MM-dd");
            // The suggested name is the company name, a space, the date and ".spf"; it is a
            // relative file used only to prefill the chooser.
            File destZipFile = new File(mainFrame.getCrtFirma().getNume() + " " + df.format(new Date()) + "." + "spf");
            String firmaKey = DBAccess.getFirmakey();
            // The company key is split at its last '/': a key "data/firme/abc" gives folder
            // "data/firme/" and name "abc"; with no '/', lastIndexOf gives -1, so the folder is ""
            // and the name is the whole key.
            String folderul = firmaKey.substring(0, firmaKey.lastIndexOf("/")+1);
            String nume = firmaKey.substring(firmaKey.lastIndexOf("/")+1, firmaKey.length());

            // incearca sa isi ia ultimul folder de restaurare
            String filePath = TorveNixSqlite.loadVariable("restaurare_path", "__application__", DBAccess.getFirmakey());
            // If the loaded path were null, new File(null) would throw NullPointerException, which
            // the catch below turns into the error dialog.
            JFileChooser fc = new JFileChooser();
            fc.setSelectedFile(destZipFile);
            fc.setCurrentDirectory(new File(filePath));
            fc.setDialogType(JFileChooser.SAVE_DIALOG);
            // Hides the all-files choice so that only the .spf filter is offered.
            fc.setAcceptAllFileFilterUsed(false);
            FileFilter SPFFilter = new FileNameExtensionFilter(SmartBillPos.resourceBundle.getString("SMBP.only_spf_files"), "spf");
            fc.addChoosableFileFilter(SPFFilter);

            // Blocks until the user closes the chooser; any result other than APPROVE_OPTION leads
            // to the silent return below.
            int returnVal = fc.showSaveDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {         

                // retine locatia ultima unde a fost salvata baza
                TorveNixSqlite.saveVariable("restaurare_path", fc.getSelectedFile().getParent(), "__application__", DBAccess.getFirmakey());
                // Receives the folder part, the chosen file and the name part of the company key
                // split above.
                Ziper.zipDatabase(folderul, fc.getSelectedFile(), nume);

            } else {
                // Cancel or a chooser error ends the method without any dialog.
                return;
            }
        } catch (Exception ex) {
            // Any exception, including a null company key or a failed zip, ends up here.
            ex.printStackTrace();
            strMsg = SmartBillPos.resourceBundle.getString("SMBP.error_salvare_db");    
            dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR, false, dialogParent, SmartBillPos.resourceBundle.getString("SMBP.err_info_title_salvare_firma"), strMsg, "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));    
            // Returning keeps the success dialog below from also being built.
            return;
        }  
        
        // Reached only when the chooser was approved and the zip call returned without throwing.
        dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.SUCCES, false, dialogParent, SmartBillPos.resourceBundle.getString("SMBP.err_info_title_salvare_firma"), strMsg, "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));   
    }

    /**
     * Restores the database through Common.restoreDatabase and, on success, brings receipts,
     * company data and configuration tabs up to date.
     */
    private void restoreFromBackup() {

        // inchide dialogurile
        ((SmartBillPosMainFrame) dialogParent).closeInfoDialogs();      
        
        // The receipt check decides the path: true lets the restore go ahead, false sends the user
        // back to the sales section.
        if (this.mainFrame.getSmartBillPosMain().getSmartBillBonVanzare().getUnfinalizedBonShowMsjConfirm()) {

            String strMsg = SmartBillPos.resourceBundle.getString("SMBP.succes_restaurare");
            // If the restore reports false, nothing else happens here and no dialog is shown by
            // this method.
            if (Common.restoreDatabase(mainFrame, DBAccess.getFirmakey()) == true) {
                
                // Receipts are saved and then refreshed after the restore, in that order, so the
                // sales screen reflects the restored data.
                this.mainFrame.getSmartBillPosMain().getSmartBillBonVanzare().saveAllBons();
                this.mainFrame.getSmartBillPosMain().getSmartBillBonVanzare().refreshBon();
                
                SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.SUCCES, false, dialogParent, SmartBillPos.resourceBundle.getString("SMBP.err_info_title_salvare_firma"), strMsg, "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));  

                // Reloads the company details for the frame after the success dialog is built.
                this.mainFrame.loadCompanyDetails();
                // Sets the static Common.testMode flag to true.
                Common.testMode = true; 
                // Makes the configuration tabs visible on the owning SmartBillPosConfigurari.
                configurari.setTabsVisible(true);
            }
        } else {
            // bonul curent nu a fost finalizat, revine la vanzari
            this.mainFrame.getSmartBillPosTop().selectSection("vanzari");
        }
    }    
    
}
