package Screen.Configurari.CaseDeMarcat;

import Controls.ISmartBillPosPanel;
import Controls.SmartBillPosComboText;
import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosPanel;
import Controls.SmartBillPosText;
import Controls.scrollbar.SmartBillPosScrollBarUI;

import Dialogs.SmartBillPosDialogConfirm;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import Screen.Configurari.CoteTva.SmartBillPosCoteTva;
import Screen.Configurari.SmartBillPosConfigurari;

import TorveNix.TorveNix_2;
import welnobex.cashregister.dto.CashRegisterPrintRequest;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JScrollPane;

import ro.welnobex.Common;
import ro.welnobex.db.DBAccess;

public class SmartBillPosCaseDeMarcat extends SmartBillPosPanel implements ISmartBillPosPanel {
    boolean stateFlag = false;
    SmartBillPosLabel headerLabel = null;
    SmartBillPosLabelButton headerButton = null;
    SmartBillPosLabel producerLabel = null;
    SmartBillPosPanel contentPanel = null;
    SmartBillPosComboText producerCombo = null;
    SmartBillPosPanel modelPanel = null;
    SmartBillPosComboText modelCombo = null;
    SmartBillPosLabel lblInternalNumber = null;
    SmartBillPosText logicNumberText = null;
    SmartBillPosLabel directorLabel = null;
    SmartBillPosText directorText = null;
    SmartBillPosLabel fileLabel = null;
    SmartBillPosText fileNameField = null;
    SmartBillPosLabel extraTextLabel = null;
    SmartBillPosText commentsText = null;
    SmartBillPosLabel nonVatIdLabel = null;
    SmartBillPosText nonVatIdText = null;
    SmartBillPosLabel addFullNamesLabel = null;
    SmartBillPosLabelButton addFullNamesButton = null;
    JScrollPane methodsScroll = null;
    JScrollPane panelScroll = null;
    SmartBillPosPanel methodsPanel = null;
    SmartBillPosPanel fieldsPanel = null;
    /**
     * -1 means no manufacturer matched the stored cash register.
     */
    int manufacturerIndex = -1;
    int modelIndex = 0;
    int rowHeight = 0;
    int defaultModelIndex = -1;
    /**
     * Only this manufacturer shows the internal number row.
     */
    String defaultManufacturer = "Datecs";
    SmartBillPosMainFrame mainFrame = null;
    SmartBillPosConfigurari configurari = null;

    public void loadCashRegister(int wThumb) {
        //load current data
        String cash_register = "";
        String description = "";
        String path_to_folder = "";
        String filename = "";
        String internal_number = "1";
        boolean add_full_names = false;
        String comments = "";
        String non_vat_payer_id = "7";

        try {
            ResultSet rs = DBAccess.executeQuery("SELECT"
                    + "    cash_register,"
                    + "    description,"
                    + "    path_to_folder,"
                    + "    filename,"
                    + "    internal_number,"
                    + "    add_full_names,"
                    + "    comments,"
                    + "    non_vat_payer_id"
                    + "   FROM cash_register cp"
                    + "   WHERE is_deleted = 0",
                    new Object[]{},
                    "__application__",
                    DBAccess.getFirmakey()
            );

            // Only the first non-deleted row is read. With no row, or a failed query, the defaults
            // above stay in place.
            if (rs.next()) {
                cash_register = rs.getString("cash_register");
                description = rs.getString("description");
                path_to_folder = rs.getString("path_to_folder");
                filename = rs.getString("filename");
                internal_number = rs.getString("internal_number");
                add_full_names = rs.getBoolean("add_full_names");
                comments = rs.getString("comments");
                non_vat_payer_id = rs.getString("non_vat_payer_id");
            }//if
            rs.close();

        } catch (Exception ex) {
            Logger.getLogger(SmartBillPosCaseDeMarcat.class.getName()).log(Level.SEVERE, null, ex);
        }//catch        

        producerCombo.removeAllItems();
        for (CashRegisterPrintRequest.Manufacturer value : CashRegisterPrintRequest.Manufacturer.values()) {
            // Gives the position the item is about to take, which is its index once inserted.
            if (cash_register.compareTo(value.getName()) == 0) {
                manufacturerIndex = producerCombo.getItemCount();
            }
            producerCombo.insertItemAt(value.getName(), producerCombo.getItemCount());
        }

        logicNumberText.setText(internal_number);
        directorText.setText(path_to_folder);
        fileNameField.setText(filename);
        commentsText.setText(comments);
        nonVatIdText.setText(non_vat_payer_id);
        addFullNamesButton.setIsSelected(add_full_names);

        for (int i = 0; i < modelCombo.getItemCount(); i++) {
            if (((String) (modelCombo.getItemAt(i))).compareTo(description) == 0) {
                modelIndex = i;
                break;
            }
        }//for (int i=0; i<modelCombo.getItemCount(); i++){

        if (manufacturerIndex >= 0) {
            producerCombo.setSelectedIndex(manufacturerIndex);
            producerCombo.setText((String) producerCombo.getSelectedItem());
            // Rebuilds the model list for the stored manufacturer. This may ask to delete existing
            // methods unless test mode is on.
            this.refreshModels();
        }//if(manufacturerIndex >= 0)

        int nSelModel = defaultModelIndex;
        // Searched again after refreshModels, because the model list now belongs to the selected
        // manufacturer. If there is no match, defaultModelIndex is used.
        for (int i = 0; i < modelCombo.getItemCount(); i++) {
            if (((String) (modelCombo.getItemAt(i))).compareTo(description) == 0) {
                nSelModel = i;
                break;
            }//if
        }//for

        modelCombo.setSelectedIndex(nSelModel);
        modelCombo.setText((String) modelCombo.getSelectedItem());
        updateFieldVisibility(cash_register);
        // loadMethods gets the test mode flag before it is cleared, so only this load skips the
        // confirmation prompt.
        loadMethods(wThumb, Common.testMode);
        Common.testMode = false;
    }//loadCashRegister(int wThumb)

    private void onManufacturerFocusGained(java.awt.event.FocusEvent evt) {
        // The combo's focus colour is copied to its container panel so the whole row looks
        // highlighted.
        Color color = producerCombo.getColorPopupNormalFocus();
        producerCombo.colorPopupNormal = color;
        contentPanel.setBackground(color);
    }

    private void onManufacturerFocusLost(java.awt.event.FocusEvent evt) {
        // Restores the combo's normal colour on both the combo and its container panel.
        Color color = producerCombo.getColorPopupNormalTmp();
        producerCombo.colorPopupNormal = color;
        contentPanel.setBackground(color);
    }

    private void onModelFocusGained(java.awt.event.FocusEvent evt) {
        Color color = modelCombo.getColorPopupNormalFocus();
        modelCombo.colorPopupNormal = color;
        modelPanel.setBackground(color);
    }

    private void onModelFocusLost(java.awt.event.FocusEvent evt) {
        Color color = modelCombo.getColorPopupNormalTmp();
        modelCombo.colorPopupNormal = color;
        modelPanel.setBackground(color);
    }

    public void updateFieldVisibility(String manuf) {

        boolean isDefault = defaultManufacturer.compareTo(manuf) == 0;

        // Each hidden row shrinks the panel by one row: the internal number row when the
        // manufacturer is not defaultManufacturer, and one more row when
        // configurari.isNeplatitorTva() is false.
        int countHiden = (isDefault ? 0 : 1) + (configurari.isNeplatitorTva() ? 0 : 1);
        // The panel holds label/field pairs, so half its component count is the row count. For
        // example, 12 components with one hidden row give 5 rows; with rowHeight 30 and a button
        // pad of 10 that makes 5 * 30 + 10 * 5 = 200 pixels.
        int cCount = (fieldsPanel.getComponentCount() / 2) - countHiden;
        int hControlsPad = SmartBillPos.uiConfig.gethPadBtn();
        int tempHControls = cCount * rowHeight + hControlsPad * cCount;

        Dimension tmpDim = new Dimension(fieldsPanel.getWidth(), tempHControls);
        fieldsPanel.setPreferredSize(tmpDim);
        fieldsPanel.setSize(tmpDim);
        fieldsPanel.setMaximumSize(tmpDim);
        fieldsPanel.setMinimumSize(tmpDim);

        //nothing to update there
        if (logicNumberText.isVisible() == isDefault) {
            return;
        }//if

        int nPadV = TorveNix_2.getThemeInt("genericLabel", "PadV", "0", getHeight());

        //calculate hL
        int hL = (isDefault ? 1 : -1) * (lblInternalNumber.getHeight() + nPadV);
        //Hide or Show?
        lblInternalNumber.setVisible(isDefault);

        //calculate hT
        int hT = (isDefault ? 1 : -1) * (logicNumberText.getHeight() + nPadV);
        fieldsPanel.setPreferredSize(tmpDim);
        fieldsPanel.setSize(tmpDim);
        fieldsPanel.setMaximumSize(tmpDim);
        fieldsPanel.setMinimumSize(tmpDim);
        //Hide or Show?
        logicNumberText.setVisible(isDefault);

        Rectangle rctngl = directorLabel.getBounds();
        rctngl.y += hL;
        directorLabel.setBounds(rctngl);

        rctngl = directorText.getBounds();
        rctngl.y += hT;
        directorText.setBounds(rctngl);

        rctngl = fileLabel.getBounds();
        rctngl.y += hL;
        fileLabel.setBounds(rctngl);

        rctngl = fileNameField.getBounds();
        rctngl.y += hT;
        fileNameField.setBounds(rctngl);

        rctngl = extraTextLabel.getBounds();
        rctngl.y += hL;
        extraTextLabel.setBounds(rctngl);

        rctngl = commentsText.getBounds();
        rctngl.y += hT;
        commentsText.setBounds(rctngl);

        rctngl = nonVatIdLabel.getBounds();
        rctngl.y += hL;
        nonVatIdLabel.setBounds(rctngl);

        rctngl = nonVatIdText.getBounds();
        rctngl.y += hT;
        nonVatIdText.setBounds(rctngl);

        rctngl = addFullNamesLabel.getBounds();
        rctngl.y += hL;
        addFullNamesLabel.setBounds(rctngl);

        rctngl = addFullNamesButton.getBounds();
        rctngl.y += hT;
        addFullNamesButton.setBounds(rctngl);

        fieldsPanel.revalidate();
        fieldsPanel.repaint();

        panelScroll.revalidate();
        panelScroll.repaint();

        // Arms a one-shot check that shows the scroll arrows only if the fields no longer fit.
        setSettingsScrollButtons(true);
    }//updateFieldVisibility()

    public void setMethodsScrollButtons(boolean bShow) {
        if (bShow) {
            AdjustmentListener scroller = new AdjustmentListener() {
                @Override
                public void adjustmentValueChanged(AdjustmentEvent evt)
                {
                    // Runs once, on the first adjustment after arming: the arrows are shown only
                    // when the content is taller than the viewport, the view goes back to the top,
                    // and the listener removes itself.
                    SmartBillPosScrollBarUI scrollUI = (SmartBillPosScrollBarUI) methodsScroll.getVerticalScrollBar().getUI();
                    int H1 = methodsScroll.getHeight();
                    int H2 = methodsPanel.getHeight();
                    scrollUI.getButtonDecrease().setVisible(H1 < H2);
                    scrollUI.getButtonIncrease().setVisible(H1 < H2);

                    Adjustable adjustable = evt.getAdjustable();
                    adjustable.setValue(0);

                    methodsScroll.getVerticalScrollBar().removeAdjustmentListener(this);
                }
            };
            methodsScroll.getVerticalScrollBar().addAdjustmentListener(scroller);

        } else {
            // Hiding takes effect at once and needs no listener.
            SmartBillPosScrollBarUI scrollUI = (SmartBillPosScrollBarUI) methodsScroll.getVerticalScrollBar().getUI();
            scrollUI.getButtonDecrease().setVisible(false);
            scrollUI.getButtonIncrease().setVisible(false);
        }
    }//setMethodsScrollButtons()

    public void setSettingsScrollButtons(boolean bShow) {
        if (bShow) {
            AdjustmentListener scroller = new AdjustmentListener() {
                @Override
                public void adjustmentValueChanged(AdjustmentEvent evt)
                {
                    SmartBillPosScrollBarUI scrollUI = (SmartBillPosScrollBarUI) panelScroll.getVerticalScrollBar().getUI();
                    int H1 = panelScroll.getHeight();
                    int H2 = fieldsPanel.getHeight();
                    scrollUI.getButtonDecrease().setVisible(H1 < H2);
                    scrollUI.getButtonIncrease().setVisible(H1 < H2);

                    Adjustable adjustable = evt.getAdjustable();
                    adjustable.setValue(0);

                    panelScroll.getVerticalScrollBar().removeAdjustmentListener(this);
                }
            };
            panelScroll.getVerticalScrollBar().addAdjustmentListener(scroller);

        } else {
            SmartBillPosScrollBarUI scrollUI = (SmartBillPosScrollBarUI) panelScroll.getVerticalScrollBar().getUI();
            scrollUI.getButtonDecrease().setVisible(false);
            scrollUI.getButtonIncrease().setVisible(false);
        }
    }//setSettingsScrollButtons()

    public Boolean removeMethod(int nPos) {
        SmartBillPosCaseDeMarcatMetode item = (SmartBillPosCaseDeMarcatMetode) methodsPanel.getComponent(nPos);
        producerCombo.getSelectedItem().toString();
        Boolean bRet = false;

        try {
            String sql_update;
            // Stays 0 when no cash register row exists.
            int idManuf = 0;

            //Get id
            if (!bRet) {
                //Get casa de marcat id
                ResultSet rs = DBAccess.executeQuery("SELECT"
                        + "    id"
                        + "  FROM cash_register cp"
                        + "   WHERE is_deleted = 0",
                        new Object[]{},
                        "__application__",
                        DBAccess.getFirmakey()
                );
                if (rs.next()) {
                    idManuf = rs.getInt("id");
                }
                rs.close();
            }//if

            if (!bRet) {
                //DO DELETE
                sql_update = " DELETE FROM cash_register_methods WHERE id_cash_register = ? AND method_id= ? ";
                DBAccess.executeUpdate(sql_update,
                        new Object[]{
                            idManuf, item.methodId
                        },
                        "__application__",
                        DBAccess.getFirmakey()
                );

                // a removed meal-voucher method must not be re-added by default
                if (item.getMethodName().compareTo("TICHETE DE MASA") == 0
                        || item.getMethodName().compareTo("Tichete de masa") == 0) {
                    ResultSet rs = DBAccess.executeQuery("SELECT"
                            + "   *"
                            + "  FROM core_variables"
                            + "   WHERE type = 'skip_default_tichete'",
                            new Object[]{},
                            "__application__",
                            DBAccess.getFirmakey()
                    );
                    boolean bAdd = true;
                    if (rs.next()) {
                        bAdd = false;
                    }//if
                    rs.close();

                    if (bAdd) {
                        DBAccess.executeUpdate("INSERT INTO core_variables(type, val)   VALUES('skip_default_tichete',1)",
                                new Object[]{},
                                "__application__",
                                DBAccess.getFirmakey()
                        );
                    } else {
                        DBAccess.executeUpdate("UPDATE core_variables SET val=1   WHERE type = 'skip_default_tichete'",
                                new Object[]{},
                                "__application__",
                                DBAccess.getFirmakey()
                        );
                    }
                }//if
            }//if
        }//try
        catch (Exception ex) {
            Logger.getLogger(SmartBillPosCoteTva.class.getName()).log(Level.SEVERE, null, ex);
        }//catch 

        if (bRet) {
            return false;
        }

        // Arrows are hidden while rows move, then the one-shot check is armed before the row is
        // removed, so the next scroll adjustment looks at the new height.
        setMethodsScrollButtons(false);
        int hPadding = 0;
        if (methodsPanel.getComponentCount() > 0) {
            // Assumes all rows share the first row's height. Every row after the removed one moves
            // up by that amount.
            hPadding = methodsPanel.getComponent(0).getHeight();
        }

        int index = 0;
        for (Component met : methodsPanel.getComponents()) {
            if (index > nPos) {
                Rectangle rct = met.getBounds();
                rct.y -= hPadding;
                met.setBounds(rct);
                ((SmartBillPosCaseDeMarcatMetode) met).setItem(index - 1);
            }//if 

            index++;
        }//for

        setMethodsScrollButtons(true);
        // Removed only after the shift, because the loop relies on panel indices that still
        // include the removed row.
        methodsPanel.remove(nPos);

        if (methodsPanel.getComponentCount() > 0) {
            ((SmartBillPosCaseDeMarcatMetode) methodsPanel.getComponent(methodsPanel.getComponentCount() - 1)).getLineBottom().setVisible(true);
        }//if    

        methodsPanel.revalidate();
        methodsPanel.repaint();
        methodsScroll.revalidate();
        methodsScroll.repaint();

        return true;
    }//removeMethod()

    boolean areMethodIdsUnique() {
        List<String> idList = new ArrayList<>();
        for (int i = 0; i < methodsPanel.getComponentCount(); i++) {
            SmartBillPosCaseDeMarcatMetode met = (SmartBillPosCaseDeMarcatMetode) methodsPanel.getComponent(i);
            // An empty ID fails without moving focus; areMethodIdsFilled is the check that focuses
            // it. An empty panel passes.
            if (met.getMethodID().length() == 0) {
                return false;
            }//if
            // Exact string match. Focus goes to the second occurrence of a repeated ID.
            if (idList.contains(met.getMethodID())) {
                met.getMethodIdText().requestFocus();
                return false;
            }//if
            idList.add(met.getMethodID());
        }//for
        return true;
    }//areMethodIdsUnique()

    boolean areMethodIdsFilled() {
        for (int i = 0; i < methodsPanel.getComponentCount(); i++) {
            SmartBillPosCaseDeMarcatMetode met = (SmartBillPosCaseDeMarcatMetode) methodsPanel.getComponent(i);
            // Focuses the first method with an empty ID and stops there.
            if (met.getMethodID().length() == 0) {
                met.getMethodIdText().requestFocus();
                return false;
            }//if
        }//for
        return true;
    }//areMethodIdsFilled()

    void refreshModels() {
        // Changing the model list discards existing methods, so the user must confirm first. In
        // test mode the panel is cleared without a prompt and deleteMethods is not called.
        if (methodsPanel.getComponentCount() > 0 && !Common.testMode) {
            SmartBillPosDialogConfirm dlg = new SmartBillPosDialogConfirm(SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.ERROR, mainFrame, SmartBillPos.bundle.getString("SMBP.conf_case_de_marcat_titlu"), SmartBillPos.bundle.getString("SMBP.conf_metode_existente"), SmartBillPos.bundle.getString("SMBP.button_ok"), SmartBillPos.bundle.getString("SMBP.button_no"));
            // Any answer other than 1 leaves both the models and the methods unchanged.
            if (dlg.getAnswer() != 1) {
                return;
            }//if

            deleteMethods();
        }//if
        methodsPanel.removeAll();
        modelCombo.removeAllItems();
        String manuf = producerCombo.getSelectedItem().toString();
        for (CashRegisterPrintRequest.Manufacturer m : CashRegisterPrintRequest.Manufacturer.values()) {
            // If no manufacturer name matches, the model list stays empty.
            if (m.getName().equals(manuf)) {
                CashRegisterPrintRequest.ManufacturerCashRegisterModel.getCashRegisterMode(m).stream()
                        .forEach(value -> {
                            modelCombo.insertItemAt(value.getName(), modelCombo.getItemCount());
                        });
                break;
            }//if
        }//for
        repaint();
        modelCombo.repaint();
        methodsPanel.repaint();

        // The model selection always falls back to defaultModelIndex; callers set a specific model
        // afterwards.
        modelCombo.setSelectedIndex(defaultModelIndex);
    }//refreshModels()	 

}//File
