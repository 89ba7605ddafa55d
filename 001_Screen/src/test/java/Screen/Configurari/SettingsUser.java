package Screen.Configurari;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Dialogs.SmartBillPosDialogConfirm;
import Main.SmartBillPos;
import Main.SmartBillPosMainFrame;
import Settings.SmartBillPosPropertyConfig;
import Settings.SmartBillPosPropertySkin;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.text.JTextComponent;
import ro.welnobex.db.DBAccess;
import ro.welnobex.db.DBConnection;

/**
 * What a user does on the settings pages, from the test thread: presses are queued on the event
 * thread (a press may open a modal dialog), dialogs are found among the windows, waits are bounded.
 */
class SettingsUser {

    /** The program's statics, as SmartBillPos.main sets them, on a new database in dir; the frame is built, not shown. */
    static SmartBillPosConfigurari newDatabaseAndFrame(Path dir) throws Exception {
        String strDb = dir.resolve("SmartBillPos.db").toString();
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
        DBConnection.checkDatabase(dir + "/", "SmartBillPos.db");
        return onEdt(() -> new SmartBillPosMainFrame().getSmartBillPosMain().getSmartBillConfigurare());
    }

    static void answerOk() throws Exception {
        SmartBillPosDialogConfirm dlg = waitFor(SmartBillPosDialogConfirm.class);
        press(field(dlg, "okButton"));
        waitUntil(() -> !dlg.isShowing());
    }

    /** A pick from the combo's popup list, as a click does it. */
    static void pick(Object combo, Object item) throws Exception {
        JList<?> l = onEdt(() -> ((ComboPopup) combo.getClass().getMethod("getPopupList").invoke(combo)).getList());
        run(() -> l.setSelectedValue(item, false));
        assertEquals(item, onEdt(l::getSelectedValue));
        press(l);
        onEdt(() -> null);
    }

    static <T extends Window> T waitFor(Class<T> type) throws Exception {
        Window[] w = new Window[1];
        waitUntil(() -> (w[0] = Arrays.stream(Window.getWindows()).filter(x -> x.getClass() == type && x.isShowing()).findFirst().orElse(null)) != null);
        return type.cast(w[0]);
    }

    static void waitUntil(Callable<Boolean> cond) throws Exception {
        for (int i = 0; i < 200 && !onEdt(cond); i++) Thread.sleep(50);
        assertTrue(onEdt(cond), "timed out");
    }

    static void press(Object c) {
        Component b = (Component) c;
        SwingUtilities.invokeLater(() -> b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false)));
    }

    @SuppressWarnings("unchecked")
    static <T> T onEdt(Callable<T> c) throws Exception {
        Object[] r = new Object[1];
        run(() -> { try { r[0] = c.call(); } catch (Exception e) { throw new IllegalStateException(e); } });
        return (T) r[0];
    }

    static void run(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

    static int count(String strFrom) { return DBAccess.executeForInt("SELECT COUNT(*) FROM " + strFrom, new Object[]{}, "__application__", DBAccess.getFirmakey()); }

    static String label(Window info) { return ((JLabel) field(info, "textLabel")).getText(); }

    static JTextComponent text(Object owner, String name) { return (JTextComponent) field(owner, name); }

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
