package TorveNix;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashMap;

/**
 * Single instance check: a file lock named after the id, in the temp folder. The first copy takes
 * the lock and keeps it until its process ends; a later copy finds it taken.
 */
public class SmartBillPosJustOneLock {

    /**
     * Locks taken by this process, held for its whole life (a collected channel would free its
     * lock). Asking again here answers from this map, since closing a second channel on the same
     * file may free the first one's lock on some systems.
     */
    private static final HashMap<String, FileLock> heldLocks = new HashMap<String, FileLock>();

    private String appName;

    /**
     * appName names the lock file, so copies started with the same name exclude each other and
     * copies with different names do not.
     */
    public SmartBillPosJustOneLock(String appName) {
        this.appName = appName;
    }

    /**
     * @return true when the lock named by the id is held already, by another running copy or
     * earlier in this one; false when this call took it. A lock file that cannot be opened gives
     * false, so the program still starts.
     */
    public boolean isAppActive() {
        synchronized (heldLocks) {
            if (heldLocks.containsKey(appName)) {
                return true;
            }
            try {
                // The lock file stays in java.io.tmpdir after use; only the lock held on it marks
                // a running copy.
                File file = new File(System.getProperty("java.io.tmpdir"), appName + ".lock");
                FileChannel channel = new RandomAccessFile(file, "rw").getChannel();
                // tryLock returns null at once, without waiting, when another process holds the
                // lock. On success the channel stays open, so the lock stays held.
                FileLock lock = channel.tryLock();
                if (lock == null) {
                    channel.close();
                    return true;
                }
                heldLocks.put(appName, lock);
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
