package Screen.Configurari.CaseDeMarcat;

import Controls.ISmartBillPosPanel;
import Controls.SmartBillPosComboText;
import Controls.SmartBillPosLabel;
import Controls.SmartBillPosLabelButton;
import Controls.SmartBillPosPanel;
import Controls.SmartBillPosText;

import Dialogs.SmartBillPosDialogConfirm;
import Dialogs.SmartBillPosDialogInfo;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;
import Screen.Configurari.SmartBillPosConfigurari;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.StandardCopyOption;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JFrame;

import ro.welnobex.Common;
import ro.welnobex.db.DBAccess;

/**
 * Configuration panel for the single active cash register. SaveAction replaces the whole register
 * record together with its payment-method rows. SaveAction2 rewrites only the method rows of the
 * register that is currently active.
 */
public class SmartBillPosCaseDeMarcat extends SmartBillPosPanel implements ISmartBillPosPanel {    
    boolean autoSelectEnabled = false;   

    SmartBillPosLabel lblCashRegister = null;
    SmartBillPosLabelButton btnAdd = null;

    SmartBillPosLabel modelLabel2 = null;

    SmartBillPosPanel contentPanel = null;

    
    SmartBillPosComboText producerCombo = null;
    SmartBillPosComboText modelCombo = null;
    SmartBillPosText logicNumberText = null;     
    
    SmartBillPosText directorText = null;
    SmartBillPosText fileNameField = null;
    
    SmartBillPosLabel extraTextLabel = null;
    SmartBillPosText commentsText = null;

    SmartBillPosLabel nonVatIdLabel = null;
    SmartBillPosText nonVatIdText = null;

    SmartBillPosLabel addFullNamesLabel = null;
    SmartBillPosLabelButton addFullNamesButton = null;

    SmartBillPosPanel methodsPanel = null;

    SmartBillPosMainFrame mainFrame = null;
    SmartBillPosConfigurari configurari = null;
    JFrame ownerFrame = null;

    /**
     * Full save. Validation runs first and stops at the first failed check: it shows a warning,
     * focuses a field and returns before any database work. Only after all checks pass does the
     * user confirm, and then everything is written in one transaction.
     */
    public class SaveAction extends MouseAdapter
    {
        @Override
        public void mousePressed(MouseEvent e) {
            ((SmartBillPosMainFrame)ownerFrame).closeInfoDialogs();

            boolean bErr = false;

            // This check uses the raw text length. Most of the later checks trim first.
            if(producerCombo.getText().length() == 0)
            {
                SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                                                                        false,
                                                                        ownerFrame,
                                                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.err_producator_missing"),
                                                                        "",
                                                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                producerCombo.requestFocus();
                return;
            }

            if(modelCombo.getText().length() == 0)
            {
                SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                                                                        false,
                                                                        mainFrame,
                                                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.err_producator_model_missing"),
                                                                        "",
                                                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                modelCombo.requestFocus();
                return;
            }

            // The logic number is required only while its field is visible.
            // updateFieldVisibility(), driven by the producer text, decides that visibility.
            if(logicNumberText.getText().trim().isEmpty() && logicNumberText.isVisible())
            {
                SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                                                                        false,
                                                                        ownerFrame,
                                                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.err_nr_logic_missing"),
                                                                        "",
                                                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                logicNumberText.requestFocus();
                return;
            }

            if(directorText.getText().trim().isEmpty())
            {
                SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                                                                        false,
                                                                        ownerFrame,
                                                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.err_directory_missing"),
                                                                        "",
                                                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                directorText.requestFocus();
                return;
            }

            if(!new File(directorText.getText()).exists()) {
                SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                                                                        false,
                                                                        ownerFrame,
                                                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.err_directory_not_exist").replace("[SMBP.BON_TEST]", directorText.getText()),
                                                                        directorText.getText(),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                directorText.requestFocus();
                return;
            }

            if(fileNameField.getText().trim().isEmpty())
            {
                SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                                                                        false,
                                                                        ownerFrame,
                                                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.err_fisier_missing"),
                                                                        "",
                                                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                fileNameField.requestFocus();
                return;
            }                

            // The non-VAT payer id is required only when configurari reports isNeplatitorTva().
            if(configurari.isNeplatitorTva() && nonVatIdText.getText().length() == 0)
            {
                SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                                                                        false,
                                                                        ownerFrame,
                                                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.err_idNeplatitorTVA_missing"),
                                                                        "",
                                                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                nonVatIdText.requestFocus();
                return;
            }
            
            // At least one method row must exist before saving.
            if(methodsPanel.getComponentCount() == 0)
            {
                SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                                                                        false,
                                                                        ownerFrame,
                                                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.err_metode_no"),
                                                                        "",
                                                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                nonVatIdText.requestFocus();
                return;
            }
            
            if(!areMethodIdsFilled())
            {
                SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                                                                        false,
                                                                        ownerFrame,
                                                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.err_metode_input"),
                                                                        "",
                                                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                nonVatIdText.requestFocus();
                return;
            } 

            // A false result from initPanel() is reported with the duplicate-methods message.
            if(!initPanel())
            {
                SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                                                                        false,
                                                                        ownerFrame,
                                                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.err_metode_duplicate"),
                                                                        "",
                                                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                nonVatIdText.requestFocus();
                return;
            }
            
            SmartBillPosDialogConfirm dlgConf = new SmartBillPosDialogConfirm(  SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.WARNING,
                                                                                mainFrame,
                                                                                SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                                SmartBillPos.resourceBundle.getString("SMBP.conf_salvare_case_de_marcat"),
                                                                                SmartBillPos.resourceBundle.getString("SMBP.button_ok"),
                                                                                SmartBillPos.resourceBundle.getString("SMBP.button_no")
                                                                                );
            // Only answer 1, the OK button, continues. Any other answer cancels without writing
            // anything.
            if(dlgConf.getAnswer() != 1) return;             

            // The stored model id is the position of the selection in the model combo, not a
            // database key. The order of that list must stay stable for stored rows to keep their
            // meaning.
            String strIDModel = Integer.toString(modelCombo.getSelectedIndex());

            try
            {
                // The soft delete, the register insert and the method inserts share one
                // transaction. If any statement fails, the rollback below keeps the previously
                // active register and its methods as they were.
                DBAccess.beginTransaction("__application__", DBAccess.getFirmakey());

                // Every active register is marked deleted with a local-time timestamp instead of
                // being updated in place. After commit, the row inserted next is the only one with
                // is_deleted = 0, and SaveAction2 relies on that.
                String sql_update = " UPDATE cash_register SET " + 
                                    "  deletion_date= (DATETIME('now', 'localtime'))," +
                                    "   is_deleted =1 " +
                                    " WHERE is_deleted = 0  ";

                DBAccess.executeUpdate(sql_update, new Object[]{}, "__application__", DBAccess.getFirmakey());

                String sql_add = " INSERT INTO cash_register ( " +
                                "  cash_register, " +
                                "  cash_register_model_id, " +
                                "  description, " +
                                "  path_to_folder, " +
                                "  filename, " +
                                "  internal_number, " +
                                "  add_full_names, " +
                                "  comments, " +
                                "  non_vat_payer_id " +
                                " ) " + 
                                " VALUES( ?, ?, ?, ?, ?, ?, ?, ?, ?)  ";

                // Values must follow the column order above. add_full_names is stored as the
                // string "1" or "0".
                DBAccess.executeUpdate(sql_add, new Object[]{   producerCombo.getText(),        strIDModel,             modelCombo.getText(), 
                                                    directorText.getText(),         fileNameField.getText(), logicNumberText.getText(),
                                                    addFullNamesButton.getIsSelected()? "1" : "0", commentsText.getText(), nonVatIdText.getText()
                                                }, "__application__", DBAccess.getFirmakey());

                // This is read right after the register insert and before any method insert, so it
                // is the register's id. Moving it below the loop would return the id of a method
                // row.
                int id_cash_register = DBAccess.getLastInsertId("__application__", DBAccess.getFirmakey());

                // Every component in methodsPanel is cast to SmartBillPosCaseDeMarcatMetode, so
                // the panel must hold only method rows.
                for(int i=0; i<methodsPanel.getComponentCount(); i++)
                {                   
                    SmartBillPosCaseDeMarcatMetode met = (SmartBillPosCaseDeMarcatMetode)methodsPanel.getComponent(i);
     
                    if(met != null)
                    {
                        String strMetoda = met.getMethodName();

                        String sql_add_met = " INSERT INTO cash_register_methods (id_cash_register, method_name, method_id) " +
                                            "VALUES(?, ?, ?)  ";
                        DBAccess.executeUpdate(sql_add_met,
                                    new Object[]{id_cash_register, strMetoda, met.getMethodID()}, 
                                    "__application__", DBAccess.getFirmakey());
                    }
                }
                
                DBAccess.commit("__application__", DBAccess.getFirmakey());
            }
            catch(SQLException ex)
            {
                // After rollback, bErr keeps the finally block from also showing the success
                // dialog.
                DBAccess.rollback("__application__", DBAccess.getFirmakey());
                bErr = true;
                Logger.getLogger(SmartBillPosCaseDeMarcat.class.getName()).log(Level.SEVERE, null, ex);
                SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING, 
                                                                        false,
                                                                        ownerFrame,
                                                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.err_salvare_case_de_marcat"),
                                                                        "",
                                                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                return;
            }
            finally
            {
                // The finally block also runs on the error return above. Only a completed commit
                // reaches the success dialog.
                if(!bErr)
                {
                    SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.SUCCES, false,
                                                                            ownerFrame,
                                                                            SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                            SmartBillPos.resourceBundle.getString("SMBP.ok_salvare"),
                                                                            "", 
                                                                            SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                }
            }
        }
    }

    /**
     * Methods-only save. Unlike SaveAction, it asks for confirmation first and validates
     * afterwards. It never touches the cash_register row itself.
     */
    public class SaveAction2 extends MouseAdapter
    {
        @Override
        public void mousePressed(MouseEvent e) {
            if(mainFrame != null) mainFrame.closeInfoDialogs();

            SmartBillPosDialogConfirm dlgConf = new SmartBillPosDialogConfirm(  SmartBillPosDialogConfirm.SmartBillPosDialogConfirmType.ERROR,
                                                                                mainFrame,
                                                                                SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                                SmartBillPos.resourceBundle.getString("SMBP.conf_salvare_metode_case_de_marcat"),
                                                                                SmartBillPos.resourceBundle.getString("SMBP.button_ok"),
                                                                                SmartBillPos.resourceBundle.getString("SMBP.button_no"));

            if(dlgConf.getAnswer() != 1) return;
            
            boolean bErr = false;

            if(methodsPanel.getComponentCount() == 0)
            {
                SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                                                                        false,
                                                                        ownerFrame,
                                                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.err_metode_no"),
                                                                        "",
                                                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                nonVatIdText.requestFocus();
                return;
            }

            if(!areMethodIdsFilled())
            {
                SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                                                                        false,
                                                                        ownerFrame,
                                                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.err_metode_input"),
                                                                        "",
                                                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                nonVatIdText.requestFocus();
                return;
            }

            if(!initPanel())
            {
                SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING,
                                                                        false,
                                                                        ownerFrame,
                                                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.err_metode_duplicate"),
                                                                        "",
                                                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                nonVatIdText.requestFocus();
                return;
            }
            
            try
            {
                DBAccess.beginTransaction("__application__", DBAccess.getFirmakey());
                // If no register is active, this stays 0 and the method rows are deleted and
                // written under id 0.
                int id_cash_register=0;

                ResultSet rs = DBAccess.executeQuery("SELECT id " +
                                        " FROM cash_register cp " +
                                        "  WHERE is_deleted = 0", new Object[]{}, "__application__", DBAccess.getFirmakey());

                // Only the first active row is used. A full save leaves at most one active row.
                if(rs.next()) id_cash_register= rs.getInt(1);
                rs.close(); 

                // Deleting and reinserting the whole set makes the stored methods match the panel
                // exactly, including rows the user removed. Both steps share the transaction, so a
                // failure keeps the old set.
                DBAccess.executeUpdate("DELETE FROM cash_register_methods " +
                            "  WHERE id_cash_register = ? ",
                            new Object[]{id_cash_register}, "__application__", DBAccess.getFirmakey());

                for(int i=0; i<methodsPanel.getComponentCount(); i++)
                {
                    SmartBillPosCaseDeMarcatMetode met = (SmartBillPosCaseDeMarcatMetode)methodsPanel.getComponent(i);

                    if(met != null)
                    {
                        String strMetoda = met.getMethodName();

                        String sql_add_met = " INSERT INTO cash_register_methods ( " +
                                            "  id_cash_register, " +
                                            "  method_name, " +
                                            "  method_id " +
                                            " ) " +
                                            " VALUES( ?, ?, ? )  ";

                        DBAccess.executeUpdate(sql_add_met, new Object[]{id_cash_register, strMetoda, met.getMethodID()}, "__application__", DBAccess.getFirmakey());
                    }
                }
                
                DBAccess.commit("__application__", DBAccess.getFirmakey());
            }
            catch(SQLException ex)
            {
                DBAccess.rollback("__application__", DBAccess.getFirmakey());
                bErr = true;
                Logger.getLogger(SmartBillPosCaseDeMarcat.class.getName()).log(Level.SEVERE, null, ex);
                SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.WARNING, false, ownerFrame,
                                                                        SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                        SmartBillPos.resourceBundle.getString("SMBP.err_salvare_case_de_marcat"),
                                                                        "", 
                                                                        SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                return;
            }
            finally
            {
                if(!bErr)
                {
                    SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(SmartBillPosDialogInfo.SmartBillPosDialogInfoType.SUCCES, false, ownerFrame,
                                                                            SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                            SmartBillPos.resourceBundle.getString("SMBP.ok_salvare"),
                                                                            "", 
                                                                            SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
                }
            }
        }
    }

    /**
     * Sets up the panel and hooks onComponentResized() to componentShown. The layout and
     * visibility logic therefore runs each time the panel is shown, not on resize.
     */
    private void initPanel2() {
        setName("panel"); 
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                onComponentResized(evt);
            }
        });
        setLayout(new GridBagLayout());        
    }                                           
    
    /**
     * Shows or hides the non-VAT id row to match the current isNeplatitorTva() setting, and shifts
     * the add-full-names row by absolute bounds. The visibility test in each branch makes the
     * shift happen once per state change, so showing the panel again does not move the row twice.
     */
    private void onComponentResized(ComponentEvent evt) {     
        if(!configurari.isNeplatitorTva() && nonVatIdLabel.isVisible())
        {
            nonVatIdLabel.setVisible(false);
            nonVatIdText.setVisible(false);

            // setVisible(false) leaves the bounds unchanged, so this still gives the position the
            // hidden row occupied. The add-full-names row moves up into that slot.
            Rectangle rct = nonVatIdLabel.getBounds();

            Rectangle rctCmp = addFullNamesLabel.getBounds();
            rctCmp.y = rct.y;
            addFullNamesLabel.setBounds(rctCmp);

            rctCmp = addFullNamesButton.getBounds();
            rctCmp.y = rct.y;
            addFullNamesButton.setBounds(rctCmp);
        }
        else if(configurari.isNeplatitorTva() && !nonVatIdLabel.isVisible())
        {
            nonVatIdLabel.setVisible(true);
            nonVatIdText.setVisible(true);

            // Example: extraTextLabel at y=100 with height 30, and nonVatIdLabel at y=140 with
            // height 30. The gap is 140 - 130 = 10. The label moves down by 30 and the button
            // moves down by 30 + 10 = 40.
            Rectangle rctTmp = extraTextLabel.getBounds();
            Rectangle rct = nonVatIdLabel.getBounds();

            Rectangle rctCmp = addFullNamesLabel.getBounds();
            rctCmp.y += rct.height;
            addFullNamesLabel.setBounds(rctCmp);

            rctCmp = addFullNamesButton.getBounds();
            rctCmp.y += rct.height + (rct.y -( rctTmp.y + rctTmp.height));
            addFullNamesButton.setBounds(rctCmp);
        }

        // In test mode the register is reloaded with -1 on every show.
        if(Common.testMode)
        {
            loadCashRegister(-1);
        }

        // Field visibility is recomputed from the producer text on every show, so the logic-number
        // requirement in SaveAction follows the current producer.
        updateFieldVisibility(producerCombo.getText());
    }    

    /**
     * Copies the test-receipt template named after the selected manufacturer into the configured
     * directory under the chosen file name. Exactly one result dialog is shown, from the finally
     * block.
     */
    private void copyBonTestTemplate()
    {
        File fileModel=null,  
             fileBonTest = null;
        String strFile = "";
        String manuf="";
        String error = "", errorBold="";

        if(mainFrame != null) mainFrame.closeInfoDialogs();

        try 
        {
            // With no selection, toString() throws here. The general Exception handler reports
            // that case with the default message.
            manuf = producerCombo.getSelectedItem().toString();
            strFile = (String)SmartBillPos.propertyConfig.getValue("bonTest", "filePath", "");
            
            // Paths are built by plain concatenation, so both the bonTest filePath and the
            // directory text must end with a separator. For example, "/tpl/" + "Abc" gives
            // "/tpl/Abc", while "/tpl" + "Abc" gives "/tplAbc".
            fileModel = new File(strFile + manuf);
            fileBonTest = new File(directorText.getText() + fileNameField.getText());
            
            // REPLACE_EXISTING overwrites a receipt file that is already there.
            Files.copy(fileModel.toPath(), fileBonTest.toPath(), StandardCopyOption.REPLACE_EXISTING);            
        }
        catch(NoSuchFileException ex)
        {
            // If the template is present, the missing path is on the target side, so the message
            // names the target file and its parent directory.
            if(!fileModel.exists())
            {
                error = SmartBillPos.resourceBundle.getString("SMBP.err_bon_test_template_not_exist").replace("[SMBP.BON_TEST]", fileModel.getName());
                String strError2 = fileModel.getName();
            }
            else
            {
                error = SmartBillPos.resourceBundle.getString("SMBP.err_bon_test_access_denied_exception").replace("[SMBP.BON_TEST]", fileBonTest.getName()).replace("[SMBP.BON_TEST_DIRECTORY]", fileBonTest.getParent());
                errorBold = fileBonTest.getName();
            }
            
            Logger.getLogger(SmartBillPosCaseDeMarcat.class.getName()).log(Level.SEVERE, null, ex);
            // This return still runs the finally block, which shows the error text set here.
            return;
        }
        catch(IOException ex)
        {
            // Any other I/O failure during the copy is reported with the access-denied message for
            // the target file.
            error = SmartBillPos.resourceBundle.getString("SMBP.err_bon_test_access_denied_exception").replace("[SMBP.BON_TEST]", fileBonTest.getName()).replace("[SMBP.BON_TEST_DIRECTORY]", fileBonTest.getParent());
            errorBold = fileBonTest.getName();
            Logger.getLogger(SmartBillPosCaseDeMarcat.class.getName()).log(Level.SEVERE, null, ex);
            return;
        }
        catch(Exception ex)
        {
            error = SmartBillPos.resourceBundle.getString("SMBP.err_bon_test_implicit");
            Logger.getLogger(SmartBillPosCaseDeMarcat.class.getName()).log(Level.SEVERE, null, ex);
            return;
        }
        finally
        {
            // An empty error means the copy completed. In that case a NORMAL dialog with the
            // success text is shown. Any text set by a handler switches it to ERROR with that text
            // and the bold part.
            SmartBillPosDialogInfo dlg = new SmartBillPosDialogInfo(    error.isEmpty()? SmartBillPosDialogInfo.SmartBillPosDialogInfoType.NORMAL : SmartBillPosDialogInfo.SmartBillPosDialogInfoType.ERROR,
                                                                false,
                                                                ownerFrame,
                                                                SmartBillPos.resourceBundle.getString("SMBP.conf_case_de_marcat_titlu"),
                                                                error.isEmpty()? SmartBillPos.resourceBundle.getString("SMBP.ok_bon_test") : error,
                                                                errorBold,
                                                                SmartBillPos.resourceBundle.getString("SMBP.button_inchide"));
        }

    }

}
