/*
 * Drives a whole sale through the program's own frame: articles are picked on the keyboard panel,
 * paid in the payment dialog, then looked for in the database and in the cash register's file.
 * Setup stores a company, a unit, two products with VAT included and a cash register whose folder
 * lies in the temporary directory. Before each test, the receipt and the keyboard are reset on the
 * event thread. Paying goes through pay(), which starts the modal payment dialog without blocking
 * the test thread. The test later waits on the latch that pay() returns.
 */
package Screen.Right.Keyboard;

import static Main.ProgramOnTempDatabase.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Controls.SmartBillPosLabelButton;
import Dialogs.SmartBillPosDialogIncasare;
import Dialogs.SmartBillPosDialogIncasareItem;
import Dialogs.SmartBillPosDialogInfo;
import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;
import Screen.BonVanzare.SmartBillPosBonVanzare;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import ro.welnobex.db.DBAccess;

/**
 * The sale through the keyboard panel with the program's own frame, schema, receipt, payment dialog and cash
 * register writer. Needs a display (xvfb-run) and the module folder's run-time files; database and register folder are temporary.
 */
class SmartBillPosKeyboardTest {

    @TempDir static Path tempDir;
    static Path cashDir;
    static SmartBillPosMainFrame frame;
    static SmartBillPosKeyboard keyboard;
    static SmartBillPosBonVanzare bon;
    static int idPaine, idLapte;

    @BeforeAll
    static void startProgram() throws Exception {
        // Created before the cash register row, which stores this folder's path.
        cashDir = Files.createDirectory(tempDir.resolve("casa"));
        frame = startOn(tempDir);

        // The company is a VAT payer with tva_la_incasare set to 0.
        sql("INSERT INTO core_companydetails(name, cif, city, county, country, address, is_vat_payer, tva_la_incasare) VALUES(?, ?, ?, ?, ?, ?, ?, ?)",
                "Test SRL", "RO123", "Cluj", "Cluj", "Romania", "Str. 1", 1, 0);
        int idUm = sql("INSERT INTO core_measuringunit(name, description) VALUES(?, ?)", "buc", "bucata");
        // Looks up the "Normala" VAT code by name; the row is expected to be present already after
        // start.
        int idVat = DBAccess.executeForInt("SELECT id FROM core_vatcode WHERE name = ?", new Object[]{"Normala"}, "__application__", DBAccess.getFirmakey());
        // is_vat_included is 1, so the prices 5.50 and 7.25 below already include VAT.
        String strProduct = "INSERT INTO core_product(name, code, price, measuring_unit_id, currency_id, vat_code_id, is_vat_included) VALUES(?, ?, ?, ?, 1, ?, 1)";
        idPaine = sql(strProduct, "Paine", "100", 5.50, idUm, idVat);
        idLapte = sql(strProduct, "Lapte", "200", 7.25, idUm, idVat);

        // The cash register as the settings page stores it, with cash as its payment method.
        int idCasa = sql(" INSERT INTO cash_register (cash_register, cash_register_model_id, description, path_to_folder, filename, internal_number, add_full_names, comments, non_vat_payer_id) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?) ",
                "Datecs", "0", "DP-50D", cashDir.toString() + File.separator, "bon.txt", "1", "0", "", "5");
        // Links method id 0 to "Numerar", the name pay() looks for in the dialog.
        sql(" INSERT INTO cash_register_methods (id_cash_register, method_name, method_id) VALUES(?, ?, ?) ", idCasa, "Numerar", 0);

        // Runs after the inserts, so the frame reads the company row just stored.
        frame.loadCompanyDetails();
        keyboard = frame.getSmartBillPosMain().getSmartBillPanelRight().getKeyboard();
        bon = frame.getSmartBillPosMain().getSmartBillBonVanzare();
    }

    @BeforeEach
    void emptyReceipt() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Resets the receipt and the keyboard together, so a test never starts with articles
            // left by another.
            bon.initLayout();
            keyboard.reset();
        });
    }

    @Test
    void twoArticlesPaidInCashArePrintedAndSaved() throws Exception {
        // A row adds its article when released; "2" then the quantity button sets the next one's quantity.
        SwingUtilities.invokeAndWait(() -> {
            pick(idPaine);
            mouse(button(keyboard, "SMBP.button_2"), MouseEvent.MOUSE_PRESSED);
            mouse(keyboard.buttonCantitate, MouseEvent.MOUSE_PRESSED);
            pick(idLapte);
        });
        // Two lines, not three: the quantity 2 belongs to the Lapte line.
        assertEquals(2, bon.getItemsCount());

        // The exact total, 5.50 + 2 x 7.25 = 20.00, so no change is due.
        CountDownLatch done = pay(BigDecimal.valueOf(20.00));
        // The latch counts down only when the ÎNCASARE handler returns, which is after its modal
        // dialog closes. The wait is capped at 20 seconds.
        assertTrue(done.await(20, TimeUnit.SECONDS));

        assertEquals(1, count("fiscal_receipt WHERE valueWithVat = 20")); // 5.50 + 2 x 7.25
        assertEquals(2, count("fiscal_receipt_product"));
        assertEquals(1, count("payments_fiscal_receipt WHERE received_cash = 20"));
        // The cash register writer has put the receipt's commands into the folder configured
        // above.
        assertTrue(Files.size(cashDir.resolve("bon.txt")) > 0);
        // The paid receipt leaves its tab.
        assertEquals(0, bon.getItemsCount());
    }

    @Test
    void payingLessThanTheTotalIsRefused() throws Exception {
        // A single Lapte line of 7.25, so paying 5.00 is short by 2.25.
        SwingUtilities.invokeAndWait(() -> pick(idLapte));

        CountDownLatch done = pay(BigDecimal.valueOf(5.00));
        assertNotNull(waitFor(w -> w instanceof SmartBillPosDialogInfo && shows(w, SmartBillPos.resourceBundle.getString("SMBP.info_text_emitere_bon_incomplet"))));
        // The payment dialog stays open behind the message, and nothing is stored yet.
        Window dlg = waitFor(SmartBillPosDialogIncasare.class);
        assertNotNull(dlg);
        assertEquals(0, count("fiscal_receipt WHERE valueWithVat = 7.25"));

        SwingUtilities.invokeAndWait(() -> mouse(button(dlg, "SMBP.button_inapoi"), MouseEvent.MOUSE_PRESSED));
        // The back button closes the dialog, which lets the ÎNCASARE call return. The receipt
        // keeps its single line.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(1, bon.getItemsCount());
    }

    @Test
    void aMissingCashRegisterFolderStoresNothingAndItsMessageStaysOpen() throws Exception {
        SwingUtilities.invokeAndWait(() -> pick(idPaine));
        // The path stored in the cash register row now points to no folder; the exact 5.50 is then
        // paid.
        Path moved = Files.move(cashDir, tempDir.resolve("mutat"));
        try {
            CountDownLatch done = pay(BigDecimal.valueOf(5.50));
            assertTrue(done.await(20, TimeUnit.SECONDS));
            // ÎNCASARE has returned, having moved to the cash register page: the message is still open
            waitFor(w -> w instanceof SmartBillPosDialogInfo && label(w).contains(cashDir + File.separator));
            assertEquals(0, count("fiscal_receipt WHERE valueWithVat = 5.5"));
        } finally {
            // Puts the folder back and closes the message. It returns to the sales section so
            // later tests start from the sale screen.
            Files.move(moved, cashDir);
            SwingUtilities.invokeAndWait(() -> {
                frame.closeInfoDialogs();
                frame.getSmartBillPosTop().selectSection("vanzari");
            });
        }
    }

    /** Presses ÎNCASARE (the modal dialog holds that call until the latch), types the cash and presses EMITE BON. */
    CountDownLatch pay(BigDecimal bgSuma) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // invokeLater rather than invokeAndWait: the press shows a modal dialog and does not
        // return until it closes. Waiting for it would block the test thread, which must still
        // fill the dialog in.
        SwingUtilities.invokeLater(() -> {
            mouse(keyboard.buttonIncasare, MouseEvent.MOUSE_PRESSED);
            done.countDown();
        });
        SmartBillPosDialogIncasare dlg = waitFor(SmartBillPosDialogIncasare.class);
        SwingUtilities.invokeAndWait(() -> {
            // Every payment row named "Numerar", in any letter case, gets the amount.
            all(dlg).filter(c -> c instanceof SmartBillPosDialogIncasareItem && ((SmartBillPosDialogIncasareItem) c).getMetoda().equalsIgnoreCase("Numerar"))
                    .forEach(c -> ((SmartBillPosDialogIncasareItem) c).setValue(bgSuma));
            // Makes the dialog recompute its totals from the value set in code before EMITE BON is
            // pressed.
            dlg.refreshTotals();
            mouse(button(dlg, "SMBP.button_EmitereBon"), MouseEvent.MOUSE_PRESSED);
        });
        return done;
    }

    /** Clicks the keyboard row of the article; the row adds it on release. */
    static void pick(int idArticol) {
        // The first row whose article has this id; with no such row the test fails with the
        // article's id.
        mouse(all(keyboard.recordsPanel).filter(c -> c instanceof SmartBillPosKeyboardRecord && ((SmartBillPosKeyboardRecord) c).getArticol().itemId == idArticol)
                .findFirst().orElseThrow(() -> new AssertionError("no row for article " + idArticol)), MouseEvent.MOUSE_RELEASED);
    }

    static Component button(Container parent, String strKey) {
        String strText = SmartBillPos.resourceBundle.getString(strKey);
        // Matches on the translated text, so the first button with that text wins if there are
        // several.
        return all(parent).filter(c -> c instanceof SmartBillPosLabelButton && strText.equals(((SmartBillPosLabelButton) c).getText()))
                .findFirst().orElseThrow(() -> new AssertionError("no button " + strText));
    }

    static void mouse(Component c, int nId) {
        // dispatchEvent hands the event straight to the component, so callers run this on the
        // event thread. It is a single left click at (1, 1) with no modifier keys.
        c.dispatchEvent(new MouseEvent(c, nId, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1));
    }
}
