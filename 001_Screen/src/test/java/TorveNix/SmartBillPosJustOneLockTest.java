package TorveNix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;

import org.junit.jupiter.api.Test;

/**
 * The single instance check between two running copies: this test process and a second JVM.
 */
class SmartBillPosJustOneLockTest {

    /**
     * The second copy: exits with 2 when it finds the program already active, 0 when it got the
     * lock (1 is the JVM's own failure code).
     */
    public static class SecondCopy {
        public static void main(String[] args) {
            System.exit(new SmartBillPosJustOneLock(args[0]).isAppActive() ? 2 : 0);
        }
    }

    @Test
    void secondCopyIsRefusedWhileTheFirstHoldsTheLock() throws Exception {
        // A fresh id per run means no lock left by an earlier run is found.
        String id = "smartbillpos-test-" + System.nanoTime();
        new File(System.getProperty("java.io.tmpdir"), id + ".lock").deleteOnExit();

        // This JVM takes the lock and holds it until it exits, so the lock is held while the
        // second copy runs.
        assertFalse(new SmartBillPosJustOneLock(id).isAppActive());

        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process second = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                SecondCopy.class.getName(), id).inheritIO().start();

        assertEquals(2, second.waitFor());
    }
}
