package com.silvershield.onepiece;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import unnamed.Account;
import unnamed.GameScreen2;
import unnamed.NetworkConnection;

/**
 * The MIDlet: creates the canvas, makes it current and starts its game loop. Also holds the
 * RMS records and a few text helpers that the screens share.
 */
public class GameMidlet extends MIDlet {

    public static GameMidlet instance;
    public static GameScreen2 canvas;

    /** Zoom chosen on the loading screen (1 or 2); sent instead of the scale in debug mode. */
    public static byte zoomMode = 1;

    /** The two strings of command 61. */
    public static String field1272 = "";
    public static String field1273 = "";

    /** worldMode 1 restores activeList from defaultList entry by entry. */
    public static String[] activeList = new String[0];
    public static String[] defaultList = new String[0];

    public GameMidlet() {
        instance = this;
    }

    /**
     * The first call builds the canvas (which builds every screen and shows the log-in screen);
     * a later call, after a pause, only shows it again. The application property Game-Server
     * ("host-port") points every connection at that server.
     */
    protected void startApp() {
        if (canvas == null) {
            String server = getAppProperty("Game-Server");
            if (server != null) {
                GameScreen2.serverOverride = server.trim();
            }
            canvas = new GameScreen2();
            Display.getDisplay(this).setCurrent(canvas);
            new Thread(canvas).start();
        } else {
            Display.getDisplay(this).setCurrent(canvas);
        }
    }

    protected void pauseApp() {
    }

    /**
     * The application ends (the device's exit): the account's saved state is written and the
     * connection closed, so the server sees the player leave at once.
     */
    protected void destroyApp(boolean unconditional) {
        if (canvas != null) {
            Account.save();
            NetworkConnection.getInstance().disconnect();
        }
    }

    /**
     * Fills each "%s" of fmt with the next argument, in order. A "%s" with no argument left
     * becomes empty.
     */
    public static String format(String fmt, String[] args) {
        StringBuffer out = new StringBuffer();
        int from = 0;
        int next = 0;
        int at;
        while ((at = fmt.indexOf("%s", from)) >= 0) {
            out.append(fmt.substring(from, at));
            if (next < args.length) {
                out.append(args[next++]);
            }
            from = at + 2;
        }
        return out.append(fmt.substring(from)).toString();
    }

    /** Fills the one "%s" of fmt. */
    public static String a(String fmt, String arg) {
        return format(fmt, new String[]{arg});
    }

    /** s.substring(begin, end), with both bounds kept inside s. */
    public static String a(String s, int begin, int end) {
        if (end > s.length()) {
            end = s.length();
        }
        if (begin > end) {
            begin = end;
        }
        return s.substring(begin, end);
    }

    /** Opens a URL with the device (browser). */
    public static void b(String url) {
        try {
            instance.platformRequest(url);
        } catch (Exception ex) {
        }
    }

    /** The device's platform name, sent with the log-in. */
    public static String c() {
        String platform = System.getProperty("microedition.platform");
        return platform == null ? "" : platform;
    }

    /** Keeps data as record 1 of the record store named key. */
    public static void saveRecord(String key, byte[] data) throws Exception {
        RecordStore store = RecordStore.openRecordStore(key, true);
        try {
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
        } finally {
            store.closeRecordStore();
        }
    }

    /** Record 1 of the record store named key, or null when there is none. */
    public static byte[] loadRecord(String key) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, false);
            try {
                return store.getNumRecords() == 0 ? null : store.getRecord(1);
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception ex) {
            return null;
        }
    }
}
