package Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Dialogs.SmartBillPosDialogConfigurareFirma;
import Dialogs.SmartBillPosDialogInfo;
import Dialogs.SmartBillPosDialogSecondStep;

import Screen.Configurari.Firma.SmartBillPosFirma;

import Settings.SmartBillPosPropertyConfig;
import Settings.SmartBillPosPropertySkin;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ro.welnobex.Common;
import ro.welnobex.db.DBAccess;
import ro.welnobex.db.DBConnection;

/**
 * The first start on a new database, as SmartBillPos.main starts it, with the database in a
 * temporary folder: the schema is built, the first-step company dialog refuses a blank name and
 * saves the company, the trial starts and the main window shows the sale screen. Needs a display.
 */
class SmartBillPosStartTest {

    @TempDir
    Path tempDir;

    @Test
    void firstStartConfiguresTheCompanyAndShowsTheSale() throws Exception {
        String strDb = tempDir.resolve("SmartBillPos.db").toString();
        SmartBillPos.resourceBundle = ResourceBundle.getBundle("languages", new Locale("ro", "RO"));
        SmartBillPos.propertyConfig = new SmartBillPosPropertyConfig() {
            @Override
            public Object getConfigValue(String strKey, String strTip, Object objType) {
                if (strKey.equals("app") && strTip.equals("allowmultipleinstance")) {
                    return Boolean.TRUE; // a copy of the program open on this machine must not stop the test
                }
                return strKey.equals("sqlite") && strTip.equals("filename") ? strDb : super.getConfigValue(strKey, strTip, objType);
            }
        };
        SmartBillPos.propertyConfig.loadConfig();
        SmartBillPos.propertySkin = new SmartBillPosPropertySkin(1.0,
                (String) SmartBillPos.propertyConfig.getConfigValue("skin", "filename", "default"), false);
        SmartBillPos.propertySkin.loadSkin();
        // what ./db/ gives the program: an empty database file
        DBConnection.checkDatabase(tempDir + "/", "SmartBillPos.db");

        SmartBillPosMainFrame[] frm = new SmartBillPosMainFrame[1];
        SwingUtilities.invokeAndWait(() -> frm[0] = new SmartBillPosMainFrame());
        SwingUtilities.invokeLater(() -> {
            frm[0].setUndecorated(true);
            frm[0].maximize();
            frm[0].resizeToCurrent();
            frm[0].setVisible(true);
        });

        SmartBillPosFirma firma = (SmartBillPosFirma) field(waitFor(SmartBillPosDialogConfigurareFirma.class), "firmaPanel");
        SwingUtilities.invokeAndWait(() -> {
            text(firma, "denumireText").setText("  ");
            text(firma, "cifText").setText("RO12345674");
            text(firma, "localitateText").setText("Cluj-Napoca");
            text(firma, "judetText").setText("Cluj");
            text(firma, "adresaText").setText("Str. Memorandumului 1");
            press(firma, "platitorTvaYesButton");
            press(firma, "tvaLaIncasareNoButton");
            firma.validateForm();
            firma.saveFirma();
        });
        SmartBillPosDialogInfo info = waitFor(SmartBillPosDialogInfo.class);
        assertTrue(((JLabel) field(info, "textLabel")).getText().contains(SmartBillPos.resourceBundle.getString("SMBP.err_salvare_firma_denumire")));
        assertEquals(0, count("core_companydetails"));

        SwingUtilities.invokeAndWait(() -> {
            info.dispose();
            text(firma, "denumireText").setText("Magazin Test SRL");
            firma.saveFirma();
        });
        waitFor(SmartBillPosDialogSecondStep.class).dispose();

        assertEquals(1, count("core_companydetails"));
        assertEquals(1, Common.getTrialDays(SmartBillPosMainFrame.APPLICATION_KEY, DBAccess.getFirmakey()));
        SwingUtilities.invokeAndWait(() -> assertTrue(frm[0].getSmartBillPosMain().getSmartBillBonVanzare().isShowing()));
        SwingUtilities.invokeAndWait(() -> frm[0].dispose());
    }

    static int count(String strTable) {
        return DBAccess.executeForInt("SELECT COUNT(*) FROM " + strTable, new Object[]{}, "__application__", DBAccess.getFirmakey());
    }

    static <T extends Window> T waitFor(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (Window w : Window.getWindows()) {
                if (w.getClass() == type && w.isShowing()) {
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    static void press(Object owner, String name) {
        Component c = (Component) field(owner, name);
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
    }

    static JTextComponent text(Object owner, String name) {
        return (JTextComponent) field(owner, name);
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
