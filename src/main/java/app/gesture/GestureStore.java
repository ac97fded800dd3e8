/*
 * Stores a hashed lock pattern in a file named gesture.key under the app's files directory and
 * tracks whether one is saved. The first constructor call sets up the static file, the saved flag
 * and a FileObserver, and later instances reuse them. savePattern and checkPattern therefore need
 * at least one instance to have been created. Writing the file fires the observer, which refreshes
 * keySaved.
 */
package app.gesture;

import android.content.Context;
import android.os.FileObserver;

import com.zennolix.fingerprint.password.widget.LockPatternView;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Persists the gesture password to a file and listens for changes.
 */
public class GestureStore {
    public static File keyFile;
    public static final AtomicBoolean keySaved = new AtomicBoolean(false);
    public static FileObserver observer;

    /** SHA-1 of the pattern's cell indices (row*3+column); the raw indices if SHA-1 is unavailable. */
    public static byte[] hashPattern(List<LockPatternView.PatternCell> pattern) {
        if (pattern == null) return null;
        final int len = pattern.size();
        byte[] buf = new byte[len];
        for (int i = 0; i < len; i++) {
            LockPatternView.PatternCell cell = pattern.get(i);
            // Each cell becomes one byte from 0 to 8. Row 1, column 2 gives 1 * 3 + 2 = 5, so
            // (0,0),(1,1),(2,2) encodes as 0, 4, 8 before hashing.
            buf[i] = (byte) (cell.row * 3 + cell.column);
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // SHA-1 always yields 20 bytes, whatever the pattern length.
            return md.digest(buf);
        } catch (NoSuchAlgorithmException e) {
            // Should never reach here
            return buf;
        }
    }

    /**
     * Initializes the store: resolves the key file, captures the current
     * "is saved" state, and starts a FileObserver to track changes.
     */
    public GestureStore(Context context) {
        // Runs only once per process because keyFile is static, so later instances skip setup.
        if (keyFile == null) {
            String path = context.getFilesDir().getAbsolutePath();
            keyFile = new File(path, "gesture.key");
            // A nonempty file counts as a saved pattern.
            keySaved.set(keyFile.length() > 0);
            // Watches the files directory rather than the file itself, so events carry names
            // relative to it. The static field keeps the observer referenced while it watches.
            observer = new KeyFileObserver(path, FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO | FileObserver.CREATE | FileObserver.DELETE);
            observer.startWatching();
        }
    }

    /** Persist the gesture to disk. Clears the file when null. */
    public void savePattern(List<LockPatternView.PatternCell> pattern) {
        byte[] hash = hashPattern(pattern);
        try {
            // Mode rwd writes content through to storage on each update and creates the file if it
            // is missing.
            RandomAccessFile raf = new RandomAccessFile(keyFile, "rwd");
            if (pattern == null) {
                // Truncating to zero length marks that no pattern is saved, which the observer
                // turns into keySaved false.
                raf.setLength(0);
            } else {
                raf.write(hash, 0, hash.length);
            }
            raf.close();
        } catch (IOException ignored) {
        }
    }

    /** Compare a gesture against the stored hash. */
    public boolean checkPattern(List<LockPatternView.PatternCell> pattern) {
        try {
            RandomAccessFile raf = new RandomAccessFile(keyFile, "r");
            // Sizes the buffer from the file length so the whole stored hash is read at once.
            byte[] stored = new byte[(int) raf.length()];
            int got = raf.read(stored, 0, stored.length);
            raf.close();
            if (got <= 0) return true;
            // Compares against the hash of the given pattern. A null pattern hashes to null and
            // never equals the stored bytes.
            return Arrays.equals(stored, hashPattern(pattern));
        } catch (IOException e) {
            return true;
        }
    }

    /** Decode the string format: each byte = row*3+column. */
    public static List<LockPatternView.PatternCell> parsePattern(String storedPattern) {
        List<LockPatternView.PatternCell> result = new ArrayList<>();
        for (byte b : storedPattern.getBytes()) {
            // Reverses the encoding: byte 5 gives row 5 / 3 = 1 and column 5 % 3 = 2.
            result.add(LockPatternView.PatternCell.of(b / 3, b % 3));
        }
        return result;
    }

    /** Encode the pattern as a string, one byte per cell (row*3+column). */
    public static String patternToString(List<LockPatternView.PatternCell> pattern) {
        // Returns an empty string for null, which parsePattern turns back into an empty list.
        if (pattern == null) return "";
        final int patternSize = pattern.size();
        byte[] res = new byte[patternSize];
        for (int i = 0; i < patternSize; i++) {
            LockPatternView.PatternCell cell = pattern.get(i);
            res[i] = (byte) (cell.row * 3 + cell.column);
        }
        return new String(res);
    }

    public static class KeyFileObserver extends FileObserver {
        @Override
        public void onEvent(int event, String path) {
            if ("gesture.key".equals(path)) {
                // Recomputes the flag on create, close-after-write, move-in or delete of
                // gesture.key, and ignores events for other files in the directory.
                keySaved.set(keyFile.length() > 0);
            }
        }

        public KeyFileObserver(String path, int mask) {
            super(path, mask);
        }
    }
}
