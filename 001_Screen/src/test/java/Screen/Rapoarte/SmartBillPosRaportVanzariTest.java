/*
 * Checks the sales report panel on a new temporary database seeded once with three receipts: two
 * dated today and one dated 40 days back. Setup builds the main frame on the event thread, records
 * every exception thrown there, then inserts the rows. The frame, the report and the error list
 * are static, so all tests share them. Each test first calls openReport, then reads the report's
 * widgets on the event thread. Today's expected total is 119.00 + 59.50 = 178.50.
 */
package Screen.Rapoarte;

import static Main.ProgramOnTempDatabase.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Core.PerioadaCombo;

import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;

import java.awt.event.FocusEvent;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The sales report as the top bar's report button opens it, on a new database holding two receipts
 * of today and one of 40 days ago, stored in the shape the sale stores them. Needs a display.
 */
class SmartBillPosRaportVanzariTest {

    /**
     * Static, so there is one folder for the whole class; the database is created in it once,
     * before any test runs.
     */
    @TempDir
    static Path tempDir;

    static SmartBillPosMainFrame frame;
    static SmartBillPosRaportVanzari report;
    /**
     * Filled by the event thread's handler and read by the test thread. The first test asserts it
     * is empty, which also covers exceptions thrown during setup.
     */
    static final List<Throwable> edtErrors = new ArrayList<>();

    @BeforeAll
    static void newDatabaseWithThreeSales() throws Exception {
        // Runs before the frame is constructed, so the frame is built with the temporary folder
        // already chosen.
        useDatabaseIn(tempDir);

        // Inside invokeAndWait, currentThread is the event dispatch thread, so exceptions from
        // event code end up in the list.
        SwingUtilities.invokeAndWait(() -> Thread.currentThread().setUncaughtExceptionHandler((t, e) -> edtErrors.add(e)));
        SwingUtilities.invokeAndWait(() -> frame = new SmartBillPosMainFrame());
        // An empty task returns only after every event queued before it has run.
        SwingUtilities.invokeAndWait(() -> { });   // the report panel's hidden event of the start
        report = frame.getSmartBillPosMain().getSmartBillRaportVanzari();

        // withHour keeps today's date, so both minutes below give receipts dated today, whatever
        // the time of the run.
        LocalDateTime now = LocalDateTime.now().withHour(10);
        // All three sales use the same 19 percent rate: 19/100, 9.5/50 and 38/200.
        sale(now.withMinute(15), 100, 19, "Cafea");
        sale(now.withMinute(45), 50, 9.5, "Ceai verde");
        // 40 days back lies outside both "today" and the current week, so its 238.00 never shows
        // in the totals below.
        sale(now.minusDays(40), 200, 38, "Cafea");
    }

    @Test
    void reportOfTodayListsTheTwoReceiptsAndTheirTotal() throws Exception {
        openReport();
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(SmartBillPos.resourceBundle.getString("SMBP.raport_vanzari_combo_azi"),
                    ((PerioadaCombo) report.periodCombo.getSelectedItem()).valoare);
            assertEquals(2, report.listPanel.getComponentCount());
            // 100 + 19 + 50 + 9.5 = 178.50, shown with two decimals.
            assertEquals("178.50", report.totalSalesValueLabel.getText());
            assertEquals("2", report.receiptsIssuedValueLabel.getText());
        });
        assertTrue(edtErrors.isEmpty(), () -> "errors on the EDT: " + edtErrors);
    }

    @Test
    void searchByArticleNameKeepsOnlyTheReceiptsSellingIt() throws Exception {
        openReport();
        SwingUtilities.invokeAndWait(() -> {
            // The lower-case text is expected to match "Ceai verde", so only the 10:45 receipt
            // remains: 50 + 9.5 = 59.50.
            report.searchText.setText("ceai");
            press(report.searchButton);
            assertEquals(1, report.listPanel.getComponentCount());
            assertEquals("59.50", report.totalSalesValueLabel.getText());
            assertEquals("1", report.receiptsIssuedValueLabel.getText());
            assertTrue(report.clearFilterButton.isVisible());
        });
    }

    @Test
    void theArrowsAndBackToListKeepAPeriodSelected() throws Exception {
        openReport();
        // each arrow lists the period it names: yesterday has no sale, the current week today's two
        assertPeriod(() -> press(report.nextFilterButton), 1, "0.00");
        assertPeriod(() -> press(report.nextFilterButton), 2, "178.50");
        assertPeriod(() -> press(report.prevFilterButton), 1, "0.00");
        // ÎNAPOI LA LISTĂ lists today again, and the period field loses the focus to the search field
        assertPeriod(() -> {
            press(report.noFoundBackButton);
            // Calls the listeners directly rather than moving real focus, so the step does not
            // depend on the window actually having the keyboard focus.
            FocusEvent lost = new FocusEvent(report.periodCombo.getTextField(), FocusEvent.FOCUS_LOST);
            Arrays.stream(report.periodCombo.getTextField().getFocusListeners()).forEach(l -> l.focusLost(lost));
        }, 0, "178.50");
        SwingUtilities.invokeAndWait(() -> {
            report.searchText.setText("ceai");
            press(report.searchButton);
            // Both values are joined into one string so a failure shows the total and the waiting
            // panel's state together.
            assertEquals("59.50 false", report.totalSalesValueLabel.getText() + " " + report.waitingPanel.isVisible());
        });
    }

    /**
     * The action and the check are two separate event-thread tasks, so events the action queues
     * have run before the labels are read. The expected and actual values are each joined as
     * "period total", so a mismatch shows both parts.
     */
    static void assertPeriod(Runnable action, int index, String total) throws Exception {
        SwingUtilities.invokeAndWait(action);
        SwingUtilities.invokeAndWait(() -> assertEquals(((PerioadaCombo) report.periodCombo.getItemAt(index)).valoare + " " + total,
                ((PerioadaCombo) report.periodCombo.getSelectedItem()).valoare + " " + report.totalSalesValueLabel.getText()));
    }

    static void openReport() throws Exception {
        SwingUtilities.invokeAndWait(() -> press(frame.getSmartBillPosTop(), "reportButton"));
        // Lets the events queued by the button press run before the test reads the panel.
        SwingUtilities.invokeAndWait(() -> { });   // the report panel's shown event
    }

    /** One receipt as SmartBillPosBonVanzareBonFiscal stores it: header, payment, one line. */
    static void sale(LocalDateTime when, double net, double vat, String article) throws Exception {
        // The same text layout is used for the receipt's datetime and the payment's issue_date.
        String strWhen = when.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // Each call inserts a new product, so "Cafea" gets two product rows; the code is the first
        // three letters, so the name needs at least three characters. Its result is used as the
        // new product's id.
        long productId = sql("INSERT INTO core_product(name, code, price, measuring_unit_id, currency_id, vat_code_id) VALUES(?, ?, ?, 1, 1, 1)",
                article, article.substring(0, 3), net + vat);
        // valueWithVat is net + vat, for example 100 + 19 = 119, with no discount.
        long receiptId = sql("INSERT INTO fiscal_receipt(id_companydetails, datetime, value, vat, discount_info, discount_percent, discount_value, valueWithVat) VALUES(?, ?, ?, ?, ?, ?, ?, ?)",
                1, strWhen, net, vat, "", 0.0, 0.0, net + vat);
        // The received cash equals the receipt total, so there is no change to give.
        sql("INSERT INTO payments_fiscal_receipt(id_companydetails, fiscal_receipt_id, is_anulled, issue_date, document_number, client_cif, cash_register_id, print_count, transaction_type, received_cash) VALUES(?, ?, 0, ?, ?, ?, 0, 0, ?, ?)",
                1, receiptId, strWhen, "", "", "bon fiscal", net + vat);
        // One line of quantity 1, whose totals repeat the receipt's net, VAT and gross values.
        sql("INSERT INTO fiscal_receipt_product(id_companydetails, fiscal_receipt_id, product_id, name, code, measuring_unit_id, measuring_unit_name, price_without_vat, price_with_vat, is_vat_included, quantity, vat_code_id, vat_percentage, total_value, total_vat, total, currency_id, is_discount, discount_percentage, exchange_rate, reference_price) VALUES(?, ?, ?, ?, ?, 1, ?, ?, ?, 1, 1, 1, 19.0, ?, ?, ?, 1, 0, 0, 0.00, ?)",
                1, receiptId, productId, article, article.substring(0, 3), "buc", net, net + vat, net, vat, net + vat, net + vat);
    }
}
