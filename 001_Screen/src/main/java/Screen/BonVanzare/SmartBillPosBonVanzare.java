/*
 * Shows a sales screen made of tabs, each holding its own receipt records panel, and keeps only
 * the selected tab's panel visible. buildTabs reads the tab count and sizes from the config and
 * skin properties, then creates one records panel per accepted tab. Most public methods find the
 * records panel at getCrtSelTab() and pass the call to it. printFiscalBon prints the selected
 * receipt and records the outcome in errorConfig. Component listeners and a mouse listener keep
 * panel visibility in step with the selected tab.
 */
package Screen.BonVanzare;

import Controls.ISmartBillPosPanel;
import Controls.SmartBillPosTabPanel;

import Core.Articol;

import Dialogs.SmartBillPosDialogConfirm;
import Dialogs.SmartBillPosDialogInfo;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import TorveNix.TorveNix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JFrame;

public class SmartBillPosBonVanzare extends SmartBillPosTabPanel implements ISmartBillPosPanel {
    
    /**
     * Owner of the dialogs and the way to reach the right-hand keyboard, which is refreshed when
     * the tab selection changes.
     */
    SmartBillPosMainFrame mainFrame;
    
    /**
     * Assigned the main frame at the end of the constructor and used as the owner of the print
     * error dialog.
     */
    JFrame frame = null;
    /**
     * Records panels are appended in the order buildTabs creates them and are looked up by
     * getCrtSelTab(), so the methods below require buildTabs to have run and the selected index to
     * be within this list.
     */
    List<SmartBillPosBonVanzareRecords> records = new ArrayList<>();
    /**
     * Stays false until printFiscalBon sets it after a failed print.
     */
    boolean errorConfig = false;
    
    public boolean getErrorConfig() { return errorConfig; }
    
    public SmartBillPosBonVanzare(SmartBillPosMainFrame mainFrame) {
        // The listeners registered here only read the records list when an event fires, so
        // registering them before mainFrame is assigned is harmless.
        initListeners();
        this.mainFrame = mainFrame;
        
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                mainFrame.closeInfoDialogs();
                
                // Keep only the selected tab's records attached and visible
                SmartBillPosBonVanzare.this.removeAll();
                
                // Only the selected index triggers a keyboard refresh; every other records panel
                // is hidden but not re-added.
                for(int i = 0; i < records.size(); i++) {
                    if (i == getCrtSelTab()) {
                        SmartBillPosBonVanzare.this.add(records.get(getCrtSelTab()));
                        records.get(i).setVisible(true);
                        mainFrame.getSmartBillPosMain().getSmartBillPanelRight().getKeyboard().refresh();
                    }
                    else records.get(i).setVisible(false);
                }

                // The child list has just changed, so layout and painting must be redone for the
                // panel to appear.
                records.get(getCrtSelTab()).revalidate();
                records.get(getCrtSelTab()).repaint();
                SmartBillPosBonVanzare.this.revalidate();
                SmartBillPosBonVanzare.this.repaint();
            }
        });

        frame = mainFrame;
    }
    
    /**
     * Sizes are resolved against this panel and its parent, so it must already be attached and
     * sized when this is called.
     */
    public void buildTabs(int width, int height) {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setLayout(null);

        setBackground((Color)SmartBillPos.propertySkin.get("panelBonVanzare", "color", Color.WHITE));
        
        // Height of the tab-button strip; each records panel is placed directly below it.
        int hTab = TorveNix.parseWindowSize((String)SmartBillPos.propertySkin.get("panelTabButton", "buttonHeight", "10%"), "height", this.getParent());
        
        int nTabNo = (Integer)SmartBillPos.propertyConfig.get("tab", "no" , 1);
        // A missing, zero or negative tab count falls back to 1, so at least one tab is attempted.
        if (nTabNo <= 0) nTabNo = 1;
        for(int i = 0; i < nTabNo; i++) {
            // Labels use the localized "SMBP.bon" text, or "Bon" when that text is empty, followed
            // by a 1-based number, e.g. "Bon 1", "Bon 2".
            if (addTab((SmartBillPos.resourceBundle.getString("SMBP.bon").length() > 0 ? SmartBillPos.resourceBundle.getString("SMBP.bon") : "Bon") + " " + (new Integer(i+1).toString()), true, "left")) {
                int wRecords = TorveNix.parseWindowSize((String)SmartBillPos.propertySkin.get("panelBonVanzareRecords", "width", "10"), "width", this);
                int hRecords = TorveNix.parseWindowSize((String)SmartBillPos.propertySkin.get("panelBonVanzareRecords", "height", "10"), "height", this);
                int nPadTop = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.get("panelBonVanzareRecords", "PadTop", "0%"), this.getHeight());
                int nPadBottom = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.get("panelBonVanzareRecords", "PadBottom", "0%"), this.getHeight());
                int nPadLeft = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.get("panelBonVanzareRecords", "PadLeft", "0%"), this.getWidth());
                int nPadRight = TorveNix.parseSizeValue((String)SmartBillPos.propertySkin.get("panelBonVanzareRecords", "PadRight", "0%"), this.getWidth());
               
                SmartBillPosBonVanzareRecords bonVanzareRecords = new SmartBillPosBonVanzareRecords(mainFrame);
                bonVanzareRecords.setVisible(false);
                
                // Padding is taken out of the size: with a width of 400 and left and right pads of
                // 10 each, the panel is 380 wide and starts at x = 10.
                wRecords -= (nPadLeft + nPadRight);
                hRecords -= (nPadTop + nPadBottom);
                // The layout is null, so these explicit bounds alone place the panel; y is offset
                // by hTab to clear the tab buttons.
                bonVanzareRecords.setBounds(nPadLeft, nPadTop + hTab, wRecords, hRecords);
                bonVanzareRecords.setPreferredSize(new Dimension(wRecords, hRecords));
                bonVanzareRecords.setSize(wRecords, hRecords);
                bonVanzareRecords.setBackground(i % 2 == 0 ? Color.blue : Color.red);
                
                // The top inner padding includes the tab height as well as the standard gap.
                bonVanzareRecords.setPaddings(SmartBillPosTabPanel.Padding.tabGap + hTab, SmartBillPosTabPanel.Padding.tabGap, SmartBillPosTabPanel.Padding.tabGap, SmartBillPosTabPanel.Padding.tabGap);
                bonVanzareRecords.setBackground((Color)SmartBillPos.propertySkin.get("panelBonVanzareRecords", "color", Color.WHITE));
                bonVanzareRecords.setRounded((Boolean)SmartBillPos.propertySkin.get("panelBonVanzareRecords", "rounded", false));

                // Each new tab starts with an empty receipt.
                bonVanzareRecords.clearState();
                records.add(bonVanzareRecords);
                
                this.add(bonVanzareRecords);
            }
        }

        // After all tabs are built, the selected tab's panel is shown; the others stay hidden.
        add(records.get(getCrtSelTab()));
        records.get(getCrtSelTab()).setVisible(true);
    }
    
    /**
     * True as soon as any tab holds at least one article record; false when every tab is empty.
     */
    public boolean getUnfinalizedBon() {
        if (records.stream().anyMatch(recs -> recs.getArticolRecords().size() > 0)) return true;
        
        return false;
    }
    
    /**
     * Returns true when there is nothing unfinished, or when the user answers the warning with
     * answer 1; any other answer returns false.
     */
    public boolean getUnfinalizedBonShowMsjConfirm() {
        if (getUnfinalizedBon()) {
            SmartBillPosDialogConfirm dlg = new SmartBillPosDialogConfirm(SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.WARNING, mainFrame, 
                    SmartBillPos.resourceBundle.getString("SMBP.info_title_change_tva"), SmartBillPos.resourceBundle.getString("SMBP.info_text_change_tva_bonuri_daily_3"), 
                    SmartBillPos.resourceBundle.getString("SMBP.button_ok") , SmartBillPos.resourceBundle.getString("SMBP.button_no"));
            
            if (dlg.getAnswer() == 1) return true;
            return false;
        }
        
        return true;
    }
    
    /**
     * This and the getters below read the selected tab and throw if the records list is empty.
     */
    public SmartBillPosBonVanzareRecords getOBJCrtTab() {
        return records.get(getCrtSelTab());
    }
    
    public double getTotalCrtTab() {
        return records.get(getCrtSelTab()).getTotal();
    }
    
    public int getRecNo() {
        return records.get(getCrtSelTab()).getRecNo();
    }
    
    public double getVal() {
        return records.get(getCrtSelTab()).getVal();
    }
    
    public boolean isTvaMultiple() {
        return records.get(getCrtSelTab()).isTvaMultiple();
    }
    
    public SmartBillPosBonVanzareRecords getSelBon() {
        return records.get(getCrtSelTab());
    }
    
    /**
     * The null check covers only a null entry; an index outside the list throws before it is
     * reached.
     */
    public boolean addArticol(Articol art) {
        SmartBillPosBonVanzareRecords bonVanzareRecords = records.get(getCrtSelTab());

        if (bonVanzareRecords == null) return false;
        
        return bonVanzareRecords.addArticol(art);
    }
    
    /**
     * The result is the selected receipt's storno validation list.
     */
    public ArrayList<Object> updateArticol(Articol art) {
        SmartBillPosBonVanzareRecords bonVanzareRecords = records.get(getCrtSelTab());

        if (bonVanzareRecords == null) {
            ArrayList<Object> obj = new ArrayList<>();
            obj.add(false);
        }
        
        return bonVanzareRecords.validateStorno(art);
    }
    
    /**
     * Removal is delegated to the selected receipt's removeLastArticol.
     */
    public boolean removeArticol(Articol art) {
        SmartBillPosBonVanzareRecords bonVanzareRecords = records.get(getCrtSelTab());

        if (bonVanzareRecords == null) return false;
        
        return bonVanzareRecords.removeLastArticol(art);
    }
    
    public int getItemsCount() {
        SmartBillPosBonVanzareRecords bonVanzareRecords = records.get(getCrtSelTab());

        if (bonVanzareRecords == null) return 0;
        
        return bonVanzareRecords.getItemsCount();
    }
    
    /**
     * Clears only the selected tab; saveAllBons clears every tab.
     */
    public boolean initLayout() {
        SmartBillPosBonVanzareRecords bonVanzareRecords = records.get(getCrtSelTab());

        if (bonVanzareRecords == null) return false;
        
        return bonVanzareRecords.clearRecords();
    }
    
    /**
     * Clears the records of every tab, skips null entries and returns true.
     */
    public boolean saveAllBons() {
        for(int i = 0; i < records.size(); i++) {
            SmartBillPosBonVanzareRecords bonVanzareRecords = records.get(i);

            if (bonVanzareRecords == null) continue;

            bonVanzareRecords.clearRecords();
        }
        
        return true;
    }
    
    /**
     * Shows the selected tab's records again, e.g. after saveAllBons has emptied them.
     */
    public void refreshBon() {
        // Reuses the visibility toggle; it ignores its event argument, so null is accepted.
        onComponentResized(null);
        records.get(getCrtSelTab()).revalidate();
        records.get(getCrtSelTab()).repaint();
        revalidate();
        repaint();
    }
    
    public boolean isKeyboardOpen() {
        return mainFrame.getSmartBillPosMain().getSmartBillPanelRight().getKeyboard().isOpen();
    }
    
    public String getOldDiscount() {
        SmartBillPosBonVanzareRecords bonVanzareRecords = records.get(getCrtSelTab());

        if (bonVanzareRecords == null) return "";
        
        return bonVanzareRecords.getSubTotal().getStrDiscount();
    }
    
    public boolean setDiscount2(String strDiscount) {
        SmartBillPosBonVanzareRecords bonVanzareRecords = records.get(getCrtSelTab());

        if (bonVanzareRecords == null) return false;
        bonVanzareRecords.getSubTotal().setDiscount(strDiscount);
        
        return true;
    }
    
    
    /**
     * Prints the selected tab's receipt with the given payments map.
     */
    public boolean printFiscalBon(Map mapIncasari) {
        SmartBillPosBonVanzareRecords bonVanzareRecords = records.get(getCrtSelTab());
        SmartBillPosBonVanzareBonFiscal bonFiscal = new SmartBillPosBonVanzareBonFiscal(mainFrame, bonVanzareRecords, mapIncasari);
        boolean bRet = bonFiscal.printFiscalReceipt(true);
        // Handles a failure that bonFiscal did not flag as a config error: errorConfig first takes
        // bonFiscal's value (false), and becomes true only if there is an error text to show.
        if (!bRet && !bonFiscal.getErrorConfig()) {
            errorConfig = bonFiscal.getErrorConfig();

            String strTitle = SmartBillPos.resourceBundle.getString("SMBP.devel_error");
            String strDescriere = bonFiscal.getAnswer();
            if (strDescriere.length() > 0) {
                new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR, false, frame, 
                    strTitle, strDescriere, "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                errorConfig = true;
            }
        } else if (bRet) {
            String strInfo = SmartBillPos.resourceBundle.getString("SMBP.print_bon_succes");
            new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.SUCCES, false, mainFrame, SmartBillPos.resourceBundle.getString("SMBP.settings"), 
                    strInfo, "", SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
        }
        
        return bRet;
    }
    
    /**
     * Copies bytes in 1024-byte chunks until read reports end of stream; it does not use any panel
     * state.
     */
    public static void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);
        byte buf[] = new byte[1024];
        
        int len;
        while((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        
        in.close();
        out.close();
    }

    /**
     * Returns the selected tab's hasAnyRecordMarked result, or false when the selected index is
     * not in the list.
     */
    public boolean isCrtTabEmpty() {
        for(int i = 0; i < records.size(); i++) {
            if (i == getCrtSelTab()) return records.get(i).hasAnyRecordMarked();
        }

        return false;
    }
    
    /**
     * Applies the flag to every tab's records, not only the selected one.
     */
    public void setEditable(boolean b) {
        for(int i = 0; i < records.size(); i++) records.get(i).setAllRecordsFlag(b);
    }
    
    private void initListeners() {
        // Hiding this panel hides every tab's records, and showing it again makes only the
        // selected tab visible.
        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentHidden(ComponentEvent evt) {
                hideAllTabs(evt);
            }
            
            @Override
            public void componentShown(ComponentEvent evt) {
                onComponentResized(evt);
            }
        });
        
        // This layout is replaced by the null layout that buildTabs sets.
        setLayout(new GridBagLayout());
    }
    
    /**
     * Only toggles visibility and does not re-add panels to this container.
     */
    private void onComponentResized(ComponentEvent evt) {
        for(int i = 0; i < records.size(); i++) {
            if (i == getCrtSelTab()) {
                records.get(i).setVisible(true);
            }
            else records.get(i).setVisible(false);
        }
    }
    
    /**
     * Called when this panel is hidden, so no records panel stays visible.
     */
    private void hideAllTabs(ComponentEvent evt) {
        for(int i = 0; i < records.size(); i++) records.get(i).setVisible(false);
    }
}
