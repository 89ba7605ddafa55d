/*
 * Each test gets its own temporary folder, and with it a new database and a main frame that is
 * built but not shown. Tabs are chosen by index: 0 company, 1 cash register, 2 VAT rates, 3 units.
 * Buttons are pressed with pressLater so that modal dialogs can open while the test thread waits
 * for them and answers them. Database state is checked with count, polled where the save happens
 * later.
 */
package Screen.Configurari;

import static Main.ProgramOnTempDatabase.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Dialogs.SmartBillPosDialogInfo;
import Main.SmartBillPos;
import Screen.Configurari.CaseDeMarcat.SmartBillPosCaseDeMarcat;
import Screen.Configurari.CaseDeMarcat.SmartBillPosDialogAdaugareMetode;
import Screen.Configurari.CoteTva.SmartBillPosDialogAdaugareCoteTva;
import Screen.Configurari.Firma.SmartBillPosFirma;
import Screen.Configurari.UM.SmartBillPosDialogAdaugareUM;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import javax.swing.JList;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The settings pages for units, VAT rates and the cash register, driven as a user drives them
 * (dialogs answered from this thread), on a new database in a temporary folder. Needs a display.
 */
class SmartBillPosSettingsTest {

    @TempDir
    Path tempDir;
    SmartBillPosConfigurari conf;

    @BeforeEach
    void newDatabaseAndFrame() throws Exception {
        // Only the settings panel of the frame is kept; the frame itself is never shown.
        conf = startOn(tempDir).getSmartBillPosMain().getSmartBillConfigurare();
    }

    @Test
    void addsUnitAndVatRateAndSavesTheCashRegister() throws Exception {
        run(() -> conf.selectTab(3));
        pressLater(conf.umPanel, "addButton");
        SmartBillPosDialogAdaugareUM um = waitFor(SmartBillPosDialogAdaugareUM.class);
        run(() -> { text(um, "nameField").setText("bax"); text(um, "descriptionField").setText("Bax 12 buc"); });
        pressLater(um, "addButton");
        answerOk();
        pressLater(conf.umPanel, "saveButton");
        answerOk();
        // The unit typed as "bax" is stored in upper case, and so is its description.
        assertEquals(1, count("core_measuringunit WHERE name = 'BAX' AND description = 'BAX 12 BUC'"));

        run(() -> conf.selectTab(2));
        pressLater(conf.coteTvaPanel, "addButton");
        SmartBillPosDialogAdaugareCoteTva tva = waitFor(SmartBillPosDialogAdaugareCoteTva.class);
        run(() -> { text(tva, "denumireText").setText("Speciala"); text(tva, "procentText").setText("11"); });
        pressLater(tva, "addButton");
        // Adding a rate asks for no confirmation, so the test polls the table until the row
        // appears.
        waitUntil(() -> count("core_vatcode WHERE name = 'Speciala' AND percentage = 11 AND is_deleted = 0") == 1);
        Container rows = (Container) field(conf.coteTvaPanel, "listPanel");
        Component row = onEdt(() -> Arrays.stream(rows.getComponents()).filter(c -> "Speciala".equals(field(c, "tvaName"))).findFirst().get());
        // Both presses are queued from the event thread, in order, so the save runs after the
        // radio button has picked the new rate.
        run(() -> { pressLater(row, "radioButton"); pressLater(conf.coteTvaPanel, "saveButton"); });
        waitUntil(() -> count("core_vatcode WHERE is_implicit = 1 AND name = 'Speciala'") == 1);
        // The old default rate loses its mark, so only one rate is implicit.
        assertEquals(0, count("core_vatcode WHERE is_implicit = 1 AND name = 'Normala'"));
        // a rate with decimals, as its field takes them
        pressLater(conf.coteTvaPanel, "addButton");
        SmartBillPosDialogAdaugareCoteTva dec = waitFor(SmartBillPosDialogAdaugareCoteTva.class);
        run(() -> { text(dec, "denumireText").setText("Zecimala"); text(dec, "procentText").setText("5.5"); });
        pressLater(dec, "addButton");
        // The stored percentage keeps its decimal part, 5.5.
        waitUntil(() -> count("core_vatcode WHERE name = 'Zecimala' AND percentage = 5.5 AND is_deleted = 0") == 1);

        run(() -> conf.selectTab(1));
        SmartBillPosCaseDeMarcat cm = conf.getPanelCasaDeMarcat();
        pick(field(cm, "producerCombo"), "Datecs");
        pick(field(cm, "modelCombo"), "DP-50D");
        JTextComponent dir = text(cm, "directorText");
        // typed, then left: the folder field ends the path with a separator
        run(() -> { dir.setText(tempDir.toString()); Arrays.stream(dir.getFocusListeners()).forEach(l -> l.focusLost(new FocusEvent(dir, FocusEvent.FOCUS_LOST))); });
        pressLater(cm, "testButton");
        // The test button writes a file in the chosen folder; the wait ends once that file exists.
        waitUntil(() -> Files.exists(Path.of(dir.getText() + text(cm, "fileNameField").getText())));
        pressLater(cm, "saveButton");
        answerOk();
        waitUntil(() -> count("cash_register WHERE is_deleted = 0 AND cash_register = 'Datecs' AND description = 'DP-50D'") == 1);
        // The saved register carries the Numerar method, joined through its id.
        assertEquals(1, count("cash_register_methods m JOIN cash_register c ON c.id = m.id_cash_register"
                + " WHERE c.is_deleted = 0 AND m.method_name = 'Numerar'"));
    }

    @Test
    void refusesDeletingAUsedUnitAndARepeatedMethodId() throws Exception {
        // The product refers to unit id 1, so the unit is in use when the test tries to delete it.
        sql("INSERT INTO core_measuringunit (name, description) VALUES ('KG', 'KILOGRAM')");
        sql("INSERT INTO core_product (name, code, price, measuring_unit_id, currency_id) VALUES ('Faina', 'F1', 5, 1, 1)");
        run(() -> conf.selectTab(3));
        Container units = (Container) field(conf.umPanel, "listPanel");
        // After the deletion is confirmed, the refusal message appears and the first row still
        // shows KG.
        pressLater(onEdt(() -> units.getComponent(0)), "deleteButton");
        answerOk();
        assertTrue(label(waitFor(SmartBillPosDialogInfo.class)).contains(SmartBillPos.resourceBundle.getString("SMBP.err_UM_legaturi")));
        assertEquals("KG", onEdt(() -> field(units.getComponent(0), "nume")));

        run(() -> conf.selectTab(1));
        SmartBillPosCaseDeMarcat cm = conf.getPanelCasaDeMarcat();
        pick(field(cm, "producerCombo"), "Datecs");
        pick(field(cm, "modelCombo"), "DP-50D");
        Container methods = (Container) field(cm, "methodsPanel");
        // Numerar, Card (ID 1), Tichete de masa: the meal tickets go, and come back through the dialog with ID 1
        pressLater(onEdt(() -> methods.getComponent(2)), "deleteButton");
        answerOk();
        // Two method rows remain once the meal tickets are deleted.
        waitUntil(() -> methods.getComponentCount() == 2);
        pressLater(cm, "addButton");
        SmartBillPosDialogAdaugareMetode add = waitFor(SmartBillPosDialogAdaugareMetode.class);
        pick(field(add, "methodCombo"), "Tichete de masa");
        // The dialog offers ID 3 for the meal tickets; setting it to 1 repeats the ID that Card
        // already has.
        assertEquals("3", onEdt(() -> text(add, "idText").getText()));
        run(() -> text(add, "idText").setText("1"));
        pressLater(add, "addButton");
        waitUntil(() -> methods.getComponentCount() == 3);
        run(() -> text(cm, "directorText").setText(tempDir.toString()));
        pressLater(cm, "saveButton");
        assertTrue(label(waitFor(SmartBillPosDialogInfo.class)).contains(SmartBillPos.resourceBundle.getString("SMBP.err_metode_duplicate")));
        // The save with a repeated ID stores no cash register at all.
        assertEquals(0, count("cash_register"));
    }

    @Test
    void savingTheVatPayerCompanyAgainKeepsTheZeroRateOfItsArticles() throws Exception {
        insertCompany("Magazin Test SRL", "RO12345674");
        // The product gets the id of the SDD rate through the subselect.
        sql("INSERT INTO core_product (name, code, price, measuring_unit_id, currency_id, vat_code_id)"
                + " SELECT 'Carte', 'C1', 30, 1, 1, id FROM core_vatcode WHERE name = 'SDD'");
        SmartBillPosFirma firma = (SmartBillPosFirma) field(conf, "firmaPanel");
        // another settings page and back shows the company page, which loads the stored company
        run(() -> { conf.selectTab(1); conf.selectTab(0); });
        // Saving the company again adds a second company row, since each save inserts one.
        run(firma::saveFirma);
        waitUntil(() -> count("core_companydetails") == 2);
        // After the second save the product still has the SDD rate.
        assertEquals(1, count("core_product p JOIN core_vatcode v ON v.id = p.vat_code_id WHERE v.name = 'SDD'"));
    }

    /** A pick from the combo's popup list, as a click does it. */
    static void pick(Object combo, Object item) throws Exception {
        // The popup list is reached by reflection because the combo's class is not known at
        // compile time.
        JList<?> l = onEdt(() -> ((ComboPopup) combo.getClass().getMethod("getPopupList").invoke(combo)).getList());
        run(() -> l.setSelectedValue(item, false));
        assertEquals(item, onEdt(l::getSelectedValue));
        // The press is queued, and the empty onEdt call after it returns only once the press has
        // been handled, since tasks on the event thread run in order.
        pressLater(l);
        onEdt(() -> null);
    }
}
