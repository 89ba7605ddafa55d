package Screen.Configurari.CaseDeMarcat;

import Controls.ISmartBillPosPanel;
import Controls.SmartBillPosComboText;
import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosPanel;
import Controls.SmartBillPosText;

import Dialogs.SmartBillPosDialogConfirm;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import Screen.Configurari.CoteTva.SmartBillPosCoteTva;

import welnobex.cashregister.CashRegisterInfoEJB;
import welnobex.cashregister.dto.CashRegisterPrintRequest;
import java.awt.Dimension;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JScrollPane;

import ro.welnobex.Common;
import ro.welnobex.db.DBAccess;

public class SmartBillPosCaseDeMarcat extends SmartBillPosPanel implements ISmartBillPosPanel {

    boolean autoSelectEnabled = false;
    SmartBillPosLabel lblCashRegister = null;
    SmartBillPosLabelButton btnAdd = null;

    SmartBillPosLabel modelLabel2 = null;
    SmartBillPosComboText producerCombo = null;
    SmartBillPosComboText modelCombo = null;
    SmartBillPosText directorText = null;
    SmartBillPosText fileNameField = null;

    JScrollPane methodsScroll = null;

    SmartBillPosPanel methodsPanel = null;
    // index for modelCombo selection
    int modelIndex = 0;

    int[] columnOffsets = {0, 0};

    // referinta la SmartBillPosMainFrame
    SmartBillPosMainFrame mainFrame = null;

    /**
     * Rebuilds the payment-method rows. With bInit false, the methods come from the selected
     * producer and model, and any missing ones are saved to cash_register_methods. With bInit
     * true, only the rows already saved are shown. Any exception is logged, or in the init branch
     * silently dropped, and the panel is left as far as it got.
     */
    void loadMethods(int wThumb, boolean bInit) {
        if (!bInit) {
            try {
                CashRegisterInfoEJB cashRegisterInfo = new CashRegisterInfoEJB();
                CashRegisterPrintRequest.Manufacturer manuf = null;
                CashRegisterPrintRequest.CashRegisterModel model = null;
                // The producer selection must not be null, or toString throws and the outer catch
                // only logs it. A missing model becomes "", which matches no model.
                String strManuf = this.producerCombo.getSelectedItem().toString();
                String strModel = this.modelCombo.getSelectedItem() != null ? this.modelCombo.getSelectedItem().toString() : "";
                for (CashRegisterPrintRequest.Manufacturer m : CashRegisterPrintRequest.Manufacturer.values()) {
                    if (m.getName().equals(strManuf)) {
                        manuf = m;
                        for (Object item : CashRegisterPrintRequest.ManufacturerCashRegisterModel.getCashRegisterMode(m)) {
                            CashRegisterPrintRequest.CashRegisterModel value = (CashRegisterPrintRequest.CashRegisterModel) item;
                            if (value.getName().compareTo(strModel) == 0) {
                                model = value;
                                break;
                            }
                        }
                    }
                }
                // are metode existente?
                if (this.methodsPanel.getComponentCount() > 0) {
                    // Asked only when rows are already shown. Answer 1 goes on to delete the saved
                    // methods.
                    SmartBillPosDialogConfirm dlg = new SmartBillPosDialogConfirm(SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.ERROR, this.mainFrame, SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"), SmartBillPos.resourceBundle.getString("SMBP.conf_metode_existente"), SmartBillPos.resourceBundle.getString("SMBP.button_ok"), SmartBillPos.resourceBundle.getString("SMBP.button_no"));
                    // On any other answer, the previous model selection is put back and nothing is
                    // changed.
                    if (dlg.getAnswer() != 1) {
                        this.modelCombo.setSelectedIndex(this.modelIndex);
                        return;
                    }

                    // stergem metodele
                    this.deleteMethods();
                }

                // hide the methods scroll buttons
                this.setMethodsScrollButtons(false);

                // remove all the panels from the scrollPanel
                this.methodsPanel.removeAll();

                // get the available size of the scroll pane
                Dimension sizePanelScroll = this.methodsScroll.getSize();
                // subtract the width of the scroller slider
                sizePanelScroll.width -= wThumb;

                // With no matching producer or model, the panel stays empty, but the scroll
                // buttons and modelIndex are still updated.
                if (manuf != null && model != null) {
                    // se iau metodele
                    Map<String, Integer> map = cashRegisterInfo.getPaymentMethods(manuf.getName(), model.getName());

                    Iterator entries = map.entrySet().iterator();
                    int n = 0;

                    int x = 0;
                    Map arrMethods = new HashMap();
                    int nStep = 0;
                    // order key: cash, card, meal tickets first, then the other methods
                    while (entries.hasNext()) {
                        Map.Entry thisEntry = (Map.Entry) entries.next();
                        Map mapItem = new HashMap();
                        String strMetoda = thisEntry.getKey().toString();
                        mapItem.put(strMetoda, thisEntry.getValue());

                        x = 0;
                        // Both the upper-case and the title-case spellings count as the same
                        // method.
                        if (strMetoda.compareTo("NUMERAR") == 0 || strMetoda.compareTo("Numerar") == 0) {
                            x = 0;
                        } else if (strMetoda.compareTo("CARD") == 0 || strMetoda.compareTo("Card") == 0) {
                            x = 1;
                        } else if (strMetoda.compareTo("TICHETE DE MASA") == 0 || strMetoda.compareTo("Tichete de masa") == 0) {
                            x = 2;
                        } else {
                            // Methods other than the three base ones get keys 99, 100, 101, and so
                            // on, in iteration order, so the TreeMap below puts cash (0), card (1)
                            // and meal tickets (2) first. If both spellings of a base method
                            // arrive, they share a key and only the one iterated last is kept.
                            x = 99 + nStep;

                            nStep++;

                        }

                        arrMethods.put(x, mapItem);
                    }

                    // salveaza metodele existente care vin din cash_register
                    ArrayList<String> strExistentMethods = new ArrayList<String>();
                    // If this query fails, the list stays empty and only the three base methods
                    // pass the filter below.
                    try {
                        ResultSet rs = DBAccess.executeQuery(
                                "SELECT    cpm.method_name " +
                                        " FROM cash_register cp " +
                                        "   INNER JOIN cash_register_methods cpm ON cp.id = cpm.id_cash_register " +
                                        "   WHERE cp.is_deleted = 0 ", new Object[]{}, "__application__", DBAccess.getFirmakey());

                        while (rs.next()) {
                            strExistentMethods.add(rs.getString("method_name"));
                        }
                    } catch (Exception ex) {
                        Logger.getLogger(SmartBillPosCoteTva.class.getName()).log(Level.SEVERE, null, ex);

                    }

                    // sort the HashMap
                    Map treeMap = new TreeMap(arrMethods);

                    entries = treeMap.entrySet().iterator();
                    while (entries.hasNext()) {
                        Map.Entry thisEntry = (Map.Entry) entries.next();

                        Map thisMap = (Map) thisEntry.getValue();

                        for (Object entry : thisMap.entrySet()) {
                            String strMetoda = ((Map.Entry<String, Integer>) entry).getKey();
                            Integer nID = ((Map.Entry<String, Integer>) entry).getValue();

                            // se verifica daca metoda e valida
                            boolean bAccept = false;
                            for (int i = 0; i < strExistentMethods.size(); i++) {
                                // This is a substring test, so a saved name that merely contains
                                // this method's name also accepts it.
                                if (strExistentMethods.get(i).contains(strMetoda)) {
                                    bAccept = true;
                                    break;
                                }
                            }
                            // A method is shown only if it is one of the three base methods, in
                            // either spelling, or is already saved for a register. Everything else
                            // is skipped.
                            if (!((strMetoda.compareTo("NUMERAR") == 0 || strMetoda.compareTo("CARD") == 0 || strMetoda.compareTo("TICHETE DE MASA") == 0 || strMetoda.compareTo("Numerar") == 0 || strMetoda.compareTo("Card") == 0 || strMetoda.compareTo("Tichete de masa") == 0 || bAccept) == true)) {
                                continue;
                            }
                            //calculate current height
                            int hPadding = 0;
                            if (this.methodsPanel.getComponentCount() > 0) {
                                // Assumes every row has the height of the first one. For example,
                                // 3 rows of 30 px give an offset of 90 px for the next row.
                                hPadding = this.methodsPanel.getComponentCount() * this.methodsPanel.getComponent(0).getHeight();
                            }

                            // adaugare in DB a metodelor
                            try {
                                // verificam daca metoda exista
                                int idManuf = 0;
                                // Takes the id of the first non-deleted cash_register row. It
                                // stays 0 when there is none.
                                ResultSet rs = DBAccess.executeQuery(
                                        "SELECT    id " +
                                                " FROM cash_register cp " +
                                                "   WHERE is_deleted = 0", new Object[]{}, "__application__", DBAccess.getFirmakey());
                                if (rs.next()) {
                                    idManuf = rs.getInt("id");
                                }
                                rs.close();

                                rs = DBAccess.executeQuery(
                                        "SELECT    id " +
                                                " FROM cash_register_methods cp " +
                                                "   WHERE " +
                                                " id_cash_register = ? AND " +
                                                " method_name = ? AND " +
                                                " method_id = ? ", new Object[]{
                                                Integer.toString(idManuf),
                                                strMetoda,
                                                Integer.toString(nID)
                                        }, "__application__", DBAccess.getFirmakey());
                                // Insert only when no row with the same register, name and
                                // method_id exists, so reloading the same model adds no
                                // duplicates.
                                boolean bNeed = true;
                                if (rs.next()) {
                                    bNeed = false;
                                }
                                rs.close();

                                // metoda Tichete poate sa existe sau nu
                                if (bAccept == false && (strMetoda.compareTo("TICHETE DE MASA") == 0 || strMetoda.compareTo("Tichete de masa") == 0)) {
                                    // vom verifica daca tichetele se vor adauga sau nu

                                    rs = DBAccess.executeQuery("SELECT   * " +
                                            " FROM core_variables " +
                                            "   WHERE type = 'skip_default_tichete'", new Object[]{}, "__application__", DBAccess.getFirmakey());

                                    boolean bSkip = false;
                                    if (rs.next()) {
                                        bSkip = true;
                                    }
                                    rs.close();

                                    // Meal tickets not yet saved are left out whenever
                                    // core_variables has a 'skip_default_tichete' row. The
                                    // continue skips both the insert and the panel row.
                                    if (bSkip) {
                                        continue;
                                    }
                                }

                                if (bNeed) {
                                    String sql_add_met =
                                            " INSERT INTO cash_register_methods ( " +
                                                    "   id_cash_register, " +
                                                    "   method_name, " +
                                                    "   method_id " +
                                                    " ) " +
                                                    " VALUES" +
                                                    "(" +
                                                    " ?, " +
                                                    " ?, " +
                                                    " ? " +
                                                    " ) ";

                                    DBAccess.executeUpdate(sql_add_met, new Object[]{
                                            idManuf,
                                            strMetoda,
                                            nID
                                    }, "__application__", DBAccess.getFirmakey());
                                }
                            } catch (Exception ex) {
                                Logger.getLogger(SmartBillPosCoteTva.class.getName()).log(Level.SEVERE, null, ex);
                            }

                            // n counts only rows actually added, so it is each row's position in
                            // the panel.
                            this.methodsPanel.add(new SmartBillPosCaseDeMarcatMetode(n, this, sizePanelScroll, this.columnOffsets, strMetoda, nID, hPadding, (n == arrMethods.size() - 1)));

                            n++;
                        }
                    }
                }

                // set the new scroll buttons size
                this.setMethodsScrollButtons(true);

                // Remembered so a declined confirmation can restore this selection.
                this.modelIndex = this.modelCombo.getSelectedIndex();

                // Puts the chosen model name back into the combo's text.
                this.modelCombo.setText(strModel);
                // validate
                this.methodsScroll.revalidate();
                this.methodsScroll.repaint();

                this.methodsPanel.revalidate();
                this.methodsPanel.repaint();
            } catch (Exception ex) {
                Logger.getLogger(SmartBillPosCaseDeMarcat.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            try {
                // The CASE maps cash, card and meal tickets to '.', '..' and '...'. These sort
                // before digits and letters, so those three come first and the rest follow
                // alphabetically, ignoring case.
                ResultSet rs = DBAccess.executeQuery(
                        "SELECT    cpm.id, " +
                                "   cpm.method_name, " +
                                "   cpm.method_id, " +
                                "   CASE " +
                                " WHEN (cpm.method_name='NUMERAR' OR cpm.method_name='Numerar') " +
                                "           THEN '.'" +
                                "       WHEN (cpm.method_name='CARD' OR cpm.method_name='Card')" +
                                "          THEN '..'" +
                                "       WHEN (cpm.method_name='TICHETE DE MASA' OR cpm.method_name='Tichete de masa')" +
                                "          THEN '...'" +
                                "       ELSE cpm.method_name" +
                                "  END AS TitleOrder" +
                                " FROM cash_register cp " +
                                "   INNER JOIN cash_register_methods cpm ON cp.id = cpm.id_cash_register " +
                                "   WHERE cp.is_deleted = 0 " +
                                " ORDER BY TitleOrder COLLATE NOCASE ASC", new Object[]{}, "__application__", DBAccess.getFirmakey());

                int n = 0;

                // get the available size of the scroll pane
                Dimension sizePanelScroll = this.methodsScroll.getSize();
                // subtract the width of the scroller slider
                sizePanelScroll.width -= wThumb;

                // This first pass only counts rows, so the last row can be flagged with n + 1 ==
                // size. The result set is used up by counting, so the same query runs again below
                // and both must stay identical.
                int size = 0;
                try {
                    while (rs.next()) {
                        size++;
                    }
                } catch (SQLException ex) {
                    Logger.getLogger(SmartBillPosCaseDeMarcat.class.getName()).log(Level.SEVERE, null, ex);
                }
                rs.close();

                rs = DBAccess.executeQuery(
                        "SELECT    cpm.id, " +
                                "   cpm.method_name, " +
                                "   cpm.method_id, " +
                                "   CASE " +
                                " WHEN (cpm.method_name='NUMERAR' OR cpm.method_name='Numerar') " +
                                "           THEN '.'" +
                                "       WHEN (cpm.method_name='CARD' OR cpm.method_name='Card')" +
                                "          THEN '..'" +
                                "       WHEN (cpm.method_name='TICHETE DE MASA' OR cpm.method_name='Tichete de masa')" +
                                "          THEN '...'" +
                                "       ELSE cpm.method_name" +
                                "  END AS TitleOrder" +
                                " FROM cash_register cp " +
                                "   INNER JOIN cash_register_methods cpm ON cp.id = cpm.id_cash_register " +
                                "   WHERE cp.is_deleted = 0 " +
                                " ORDER BY TitleOrder COLLATE NOCASE ASC", new Object[]{}, "__application__", DBAccess.getFirmakey());

                while (rs.next()) {
                    //calculate current height
                    int hPadding = 0;
                    if (this.methodsPanel.getComponentCount() > 0) {
                        hPadding = this.methodsPanel.getComponentCount() * this.methodsPanel.getComponent(0).getHeight();
                    }
                    // adauga metoda
                    String strMetoda = rs.getString("method_name");
                    Integer nID = rs.getInt("method_id");
                    this.methodsPanel.add(new SmartBillPosCaseDeMarcatMetode(n, this, sizePanelScroll, this.columnOffsets, strMetoda, nID, hPadding, (n + 1 == size)));

                    n++;
                }
                rs.close();

                // set the new scroll buttons size
                this.setMethodsScrollButtons(true);

                this.modelIndex = this.modelCombo.getSelectedIndex();

                // validate
                this.methodsScroll.revalidate();
                this.methodsScroll.repaint();

                this.methodsPanel.revalidate();
                this.methodsPanel.repaint();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Picks the export file name by a case-insensitive substring of the model name. A model
     * matching none of the three names clears the file name. The directory is filled with the
     * default only when it is empty.
     */
    private void updateFileForModel(String strModel) {
        String fisier = "";
        if (strModel.toUpperCase().contains("DATECS")) {
            fisier = Common.datecsFile;
        } else if (strModel.toUpperCase().contains("ELTRADE")) {
            fisier = Common.eltradeFile;
        } else if (strModel.toUpperCase().contains("ACTIVA")) {
            fisier = Common.activaFile;
        }
        fileNameField.setText(fisier);
        if (directorText.getText().isEmpty()) {
            directorText.setText(Common.directorPath);
        }
    }

    public SmartBillPosText getDirectory() {
        return directorText;
    }

    /**
     * Deletes every saved method of the first non-deleted cash register. With no such register the
     * id is 0, and the delete targets id_cash_register = 0.
     */
    void deleteMethods() {
        try {
            ResultSet rs = DBAccess.executeQuery(
                    "SELECT    id " +
                            " FROM cash_register cp " +
                            "   WHERE is_deleted = 0", new Object[]{}, "__application__", DBAccess.getFirmakey());

            int id_cash_register = 0;
            if (rs.next()) {
                id_cash_register = rs.getInt("id");
            }

            DBAccess.executeUpdate("DELETE   FROM cash_register_methods " +
                    "   WHERE " +
                    "id_cash_register = ? ", new Object[]{id_cash_register
            }, "__application__", DBAccess.getFirmakey());
        } catch (SQLException ex) {
            Logger.getLogger(SmartBillPosCaseDeMarcat.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
