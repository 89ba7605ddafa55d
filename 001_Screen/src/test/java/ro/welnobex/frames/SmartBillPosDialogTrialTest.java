package ro.welnobex.frames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Dialogs.SmartBillPosDialogInfo;
import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;
import Settings.SmartBillPosPropertyConfig;
import Settings.SmartBillPosPropertySkin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ro.welnobex.Common;
import ro.welnobex.db.DBAccess;
import ro.welnobex.db.DBConnection;

/**
 * The trial dialog the main frame opens from day 7, on a database in a temp folder: a wrong code
 * typed into its activation panel is refused with its message and the program stays in trial.
 * Needs a display.
 */
class SmartBillPosDialogTrialTest {

    @TempDir
    Path tempDir;

    @Test
    void wrongActivationCodeIsRefused() throws Exception {
        String strDb = tempDir.resolve("SmartBillPos.db").toString();
        SmartBillPos.resourceBundle = ResourceBundle.getBundle("languages", new Locale("ro", "RO"));
        SmartBillPos.propertyConfig = new SmartBillPosPropertyConfig() {
            @Override
            public Object getConfigValue(String strKey, String strTip, Object objType) {
                return strKey.equals("sqlite") && strTip.equals("filename") ? strDb : super.getConfigValue(strKey, strTip, objType);
            }
        };
        SmartBillPos.propertyConfig.loadConfig();
        SmartBillPos.propertySkin = new SmartBillPosPropertySkin(1.0,
                (String) SmartBillPos.propertyConfig.getConfigValue("skin", "filename", "default"), false);
        SmartBillPos.propertySkin.loadSkin();
        DBConnection.checkDatabase(tempDir + "/", "SmartBillPos.db");
        SmartBillPosMainFrame[] frm = new SmartBillPosMainFrame[1];
        SwingUtilities.invokeAndWait(() -> frm[0] = new SmartBillPosMainFrame());
        // the company (as the company screen saves it) and a trial started 9 days ago (as startTrial stores it)
        DBAccess.executeUpdate("INSERT INTO core_companydetails (name, cif, city, county, country, address, is_vat_payer, tva_la_incasare, reg_com) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{"Magazin Test SRL", "RO12345674", "Cluj-Napoca", "Cluj", "ROMANIA", "Str. Memorandumului 1", "1", "0", ""}, "__application__", strDb);
        DBAccess.executeUpdate("INSERT INTO core_variables (type, val) VALUES (?, ?)",
                new Object[]{"trial", Common.encrypt(LocalDate.now().minusDays(9).toString())}, "__application__", strDb);
        SwingUtilities.invokeAndWait(() -> frm[0].loadCompanyDetails());

        SwingUtilities.invokeLater(() -> new SmartBillPosDialogTrial(frm[0]));
        SmartBillPosDialogTrial trial = waitFor(SmartBillPosDialogTrial.class);
        String day = SmartBillPos.resourceBundle.getString("SMBP.trial_text_1")
                .replace("[SMBP.application]", SmartBillPos.resourceBundle.getString("SMBP.application")).replace("[X]", "10");
        assertTrue(shows(trial.getContentPane(), day), day);
        SmartBillPosDialodTrialActiveaza panel = trial.activatePanel;
        SwingUtilities.invokeAndWait(() -> {
            panel.codeText.setText(" abc0123456 ");
            panel.codeText.dispatchEvent(new KeyEvent(panel.codeText, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_6, '6'));
            assertTrue(panel.activateButton.isEnabled());
            press(panel.activateButton);
        });

        SmartBillPosDialogInfo info = waitFor(SmartBillPosDialogInfo.class);
        assertEquals(SmartBillPos.resourceBundle.getString("SMBP.error_activare"), ((JLabel) field(info, "textLabel")).getText());
        assertEquals(0, panel.getnRet());
        assertFalse(Common.isActivated());
        assertEquals(0, DBAccess.executeForInt("SELECT COUNT(*) FROM core_variables WHERE type = 'code'", new Object[]{}, "__application__", strDb));
        assertTrue(trial.isShowing());

        // CONTINUĂ closes the dialog and the trial goes on
        SwingUtilities.invokeAndWait(() -> press(trial.accessButton));
        assertEquals(0, trial.getAnswer());
        SwingUtilities.invokeAndWait(() -> { info.dispose(); frm[0].dispose(); });
        DBAccess.closeConnection("__application__", strDb);
    }

    static <T extends Window> T waitFor(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 300; i++, Thread.sleep(50)) {
            for (Window w : Window.getWindows()) {
                if (w.getClass() == type && w.isShowing()) return type.cast(w);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    static boolean shows(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel && text.equals(((JLabel) child).getText())
                    || child instanceof Container && shows((Container) child, text)) return true;
        }
        return false;
    }

    static void press(Component c) {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
    }

    static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
