package Screen.Right.Keyboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Controls.SmartBillPosLabelButton;

import Core.ArticolItem;

import Dialogs.SmartBillPosDialogIncasare;
import Dialogs.SmartBillPosDialogIncasareItem;
import Dialogs.SmartBillPosDialogInfo;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import Screen.BonVanzare.SmartBillPosBonVanzare;

import Settings.SmartBillPosPropertyConfig;
import Settings.SmartBillPosPropertySkin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ro.welnobex.db.DBAccess;
import ro.welnobex.db.DBConnection;

/**
 * The sale through the keyboard panel, with the program's own frame, database schema (Updates),
 * receipt, payment dialog and cash register writer. Needs a display (xvfb-run) and the run-time
 * files in the module folder: resources/config.properties, the skin it names and the "languages"
 * bundle on the classpath. The database and the cash register folder are temporary.
 */
class SmartBillPosKeyboardTest {

    static final String APP = "__application__";

    @TempDir
    static Path tempDir;
    static Path cashDir;
    static SmartBillPosMainFrame frame;
    static SmartBillPosKeyboard keyboard;
    static int idPaine;
    static int idLapte;

    @BeforeAll
    static void startProgram() throws Exception {
        cashDir = Files.createDirectory(tempDir.resolve("casa"));
        String strDb = tempDir.resolve("SmartBillPos.db").toString();

        SmartBillPos.resourceBundle = ResourceBundle.getBundle("languages", new Locale("ro", "RO"));
        // The program's config, with the database moved to the temporary folder.
        SmartBillPos.propertyConfig = new SmartBillPosPropertyConfig() {
            @Override
            public Object getConfigValue(String strKey, String strTip, Object objType) {
                if (strKey.equals("sqlite") && strTip.equals("filename")) {
                    return strDb;
                }
                return super.getConfigValue(strKey, strTip, objType);
            }
        };
        SmartBillPos.propertyConfig.loadConfig();
        SmartBillPos.propertySkin = new SmartBillPosPropertySkin(1.0,
                (String) SmartBillPos.propertyConfig.getConfigValue("skin", "filename", "default"), false);
        SmartBillPos.propertySkin.loadSkin();

        // Creates the empty database file; the frame then builds the schema through Updates.
        DBConnection.checkDatabase(tempDir.toString() + File.separator, "SmartBillPos.db");
        SwingUtilities.invokeAndWait(() -> frame = new SmartBillPosMainFrame());

        DBAccess.executeUpdate("INSERT INTO core_companydetails(name, cif, city, county, country, address, is_vat_payer, tva_la_incasare) VALUES(?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{"Test SRL", "RO123", "Cluj", "Cluj", "Romania", "Str. 1", 1, 0}, APP, DBAccess.getFirmakey());
        DBAccess.executeUpdate("INSERT INTO core_measuringunit(name, description) VALUES(?, ?)", new Object[]{"buc", "bucata"}, APP, DBAccess.getFirmakey());
        int idUm = DBAccess.getLastInsertId(APP, DBAccess.getFirmakey());
        int idVat = DBAccess.executeForInt("SELECT id FROM core_vatcode WHERE name = ?", new Object[]{"Normala"}, APP, DBAccess.getFirmakey());
        idPaine = addProduct("Paine", "100", 5.50, idUm, idVat);
        idLapte = addProduct("Lapte", "200", 7.25, idUm, idVat);

        // The cash register as the settings page stores it, with cash as its payment method.
        DBAccess.executeUpdate(" INSERT INTO cash_register (cash_register, cash_register_model_id, description, path_to_folder, filename, internal_number, add_full_names, comments, non_vat_payer_id) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?) ",
                new Object[]{"Datecs", "0", "DP-50D", cashDir.toString() + File.separator, "bon.txt", "1", "0", "", "5"}, APP, DBAccess.getFirmakey());
        int idCasa = DBAccess.getLastInsertId(APP, DBAccess.getFirmakey());
        DBAccess.executeUpdate(" INSERT INTO cash_register_methods (id_cash_register, method_name, method_id) VALUES(?, ?, ?) ",
                new Object[]{idCasa, "Numerar", 0}, APP, DBAccess.getFirmakey());

        frame.loadCompanyDetails();
        keyboard = frame.getSmartBillPosMain().getSmartBillPanelRight().getKeyboard();
    }

    static int addProduct(String strName, String strCode, double nPrice, int idUm, int idVat) throws Exception {
        DBAccess.executeUpdate("INSERT INTO core_product(name, code, price, measuring_unit_id, currency_id, vat_code_id, is_vat_included) VALUES(?, ?, ?, ?, ?, ?, ?)",
                new Object[]{strName, strCode, nPrice, idUm, 1, idVat, 1}, APP, DBAccess.getFirmakey());
        return DBAccess.getLastInsertId(APP, DBAccess.getFirmakey());
    }

    @BeforeEach
    void emptyReceipt() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame.getSmartBillPosMain().getSmartBillBonVanzare().initLayout();
            keyboard.reset();
        });
    }

    SmartBillPosBonVanzare bon() {
        return frame.getSmartBillPosMain().getSmartBillBonVanzare();
    }

    static int count(String strSql) {
        return DBAccess.executeForInt(strSql, new Object[]{}, APP, DBAccess.getFirmakey());
    }

    @Test
    void twoArticlesPaidInCashArePrintedAndSaved() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            keyboard.onRecordSelected(new ArticolItem(true, idPaine, "100", "Paine"));
            keyboard.typeKey("2");
            keyboard.onCantitate();
            keyboard.onRecordSelected(new ArticolItem(true, idLapte, "200", "Lapte"));
        });
        assertEquals(2, bon().getItemsCount());
        assertEquals(5.50 + 2 * 7.25, bon().getTotalCrtTab(), 0.001);

        CountDownLatch done = startPayment();
        SmartBillPosDialogIncasare dlg = waitForPaymentDialog();
        pay(dlg, BigDecimal.valueOf(20.00));
        assertTrue(done.await(20, TimeUnit.SECONDS));

        assertEquals(1, count("SELECT COUNT(*) FROM fiscal_receipt WHERE valueWithVat = 20"));
        assertEquals(2, count("SELECT COUNT(*) FROM fiscal_receipt_product"));
        ResultSet rs = DBAccess.executeQuery("SELECT received_cash FROM payments_fiscal_receipt", new Object[]{}, APP, DBAccess.getFirmakey());
        assertTrue(rs.next());
        assertEquals(20.00, rs.getDouble("received_cash"), 0.001);
        rs.close();
        File fBon = cashDir.resolve("bon.txt").toFile();
        assertTrue(fBon.exists() && fBon.length() > 0);
        // The paid receipt leaves its tab.
        assertEquals(0, bon().getItemsCount());
    }

    @Test
    void payingLessThanTheTotalIsRefused() throws Exception {
        SwingUtilities.invokeAndWait(() -> keyboard.onRecordSelected(new ArticolItem(true, idLapte, "200", "Lapte")));
        int nBonuri = count("SELECT COUNT(*) FROM fiscal_receipt");

        CountDownLatch done = startPayment();
        SmartBillPosDialogIncasare dlg = waitForPaymentDialog();
        pay(dlg, BigDecimal.valueOf(5.00));

        String strMsg = SmartBillPos.resourceBundle.getString("SMBP.info_text_emitere_bon_incomplet");
        assertTrue(infoShowing(strMsg));
        assertTrue(dlg.isDisplayable());
        assertEquals(nBonuri, count("SELECT COUNT(*) FROM fiscal_receipt"));

        SwingUtilities.invokeAndWait(dlg::dispose);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(1, bon().getItemsCount());
    }

    @Test
    void stornoOfAnArticleNotOnTheReceiptIsRefused() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            keyboard.onRecordSelected(new ArticolItem(true, idPaine, "100", "Paine"));
            keyboard.storno = true;
            keyboard.onRecordSelected(new ArticolItem(true, idLapte, "200", "Lapte"));
        });
        assertEquals(1, bon().getItemsCount());
        assertTrue(!keyboard.storno);
    }

    @Test
    void enterWithABarcodeAddsTheArticleWithTheTypedQuantity() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            keyboard.typeKey("3");
            keyboard.onCantitate();
            keyboard.comboCod.setText("200");
            keyboard.onEnter();
        });
        assertEquals(1, bon().getItemsCount());
        assertEquals(3 * 7.25, bon().getTotalCrtTab(), 0.001);
        assertEquals(idLapte, keyboard.getArticolHistory().getID());
        assertEquals(3, keyboard.getArticolHistory().getCantitate());
    }

    /**
     * Presses the payment button; the modal dialog keeps the call open until it closes.
     */
    CountDownLatch startPayment() {
        CountDownLatch done = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            try {
                press(keyboard.buttonIncasare);
            } finally {
                done.countDown();
            }
        });
        return done;
    }

    SmartBillPosDialogIncasare waitForPaymentDialog() throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof SmartBillPosDialogIncasare && w.isShowing()) {
                    return (SmartBillPosDialogIncasare) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("payment dialog not shown");
    }

    /**
     * Types the amount in the cash field and presses the issue button.
     */
    void pay(SmartBillPosDialogIncasare dlg, BigDecimal bgSuma) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Component c : all(dlg)) {
                if (c instanceof SmartBillPosDialogIncasareItem && ((SmartBillPosDialogIncasareItem) c).getMetoda().equalsIgnoreCase("Numerar")) {
                    ((SmartBillPosDialogIncasareItem) c).setValue(bgSuma);
                }
            }
            dlg.refreshTotals();
            String strEmite = SmartBillPos.resourceBundle.getString("SMBP.button_EmitereBon");
            for (Component c : all(dlg)) {
                if (c instanceof SmartBillPosLabelButton && strEmite.equals(((SmartBillPosLabelButton) c).getText())) {
                    press((SmartBillPosLabelButton) c);
                }
            }
        });
    }

    static void press(Component c) {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1));
    }

    boolean infoShowing(String strMsg) throws Exception {
        for (int i = 0; i < 50; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof SmartBillPosDialogInfo && w.isShowing()) {
                    for (Component c : all(w)) {
                        if (c instanceof JLabel && strMsg.equals(((JLabel) c).getText())) {
                            return true;
                        }
                    }
                }
            }
            Thread.sleep(100);
        }
        return false;
    }

    static java.util.List<Component> all(Container parent) {
        java.util.List<Component> list = new java.util.ArrayList<>();
        for (Component c : parent.getComponents()) {
            list.add(c);
            if (c instanceof Container) {
                list.addAll(all((Container) c));
            }
        }
        return list;
    }
}
