package Screen.Nomenclator;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/** Answers the program's windows from a test thread as a user would, with bounded waits. */
abstract class SwingAnswers {

    /** Picks the file in the open file chooser and approves it. */
    static void approve(File f) throws Exception {
        JFileChooser fc = (JFileChooser) find(w -> w instanceof JDialog && ((JDialog) w).getContentPane().getComponentCount() > 0
                && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser ? ((JDialog) w).getContentPane().getComponent(0) : null);
        SwingUtilities.invokeAndWait(() -> {
            fc.setSelectedFile(f);
            fc.approveSelection();
        });
    }

    static void waitUntil(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 300 && !cond.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(cond.getAsBoolean());
    }

    static <T extends Window> T waitFor(Class<T> type) throws InterruptedException {
        return type.cast(find(w -> w.getClass() == type ? w : null));
    }

    /** The first non-null answer of a showing window, waited for. */
    static Object find(Function<Window, Object> pick) throws InterruptedException {
        Object[] found = new Object[1];
        waitUntil(() -> {
            for (Window w : Window.getWindows()) {
                found[0] = found[0] == null && w.isShowing() ? pick.apply(w) : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void press(Object owner, String name) {
        Component c = (Component) field(owner, name);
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
