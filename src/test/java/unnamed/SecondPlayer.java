package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * A second player beside the game under test: a bare socket client with the framing and cipher of
 * PROTOCOL.md section 2 that logs in to the stand-in, makes a character and enters the world, then
 * sends what a test tells it and keeps every frame the stand-in sends it.
 */
final class SecondPlayer {
    /** One server command: its id and its payload. */
    static final class Frame {
        final int type;
        final byte[] data;

        Frame(int type, byte[] data) {
            this.type = type;
            this.data = data;
        }

        DataInputStream in() {
            return new DataInputStream(new ByteArrayInputStream(data));
        }

        /** The payload as text, to look for a string that it carries. */
        String text() {
            return new String(data, java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private final Socket socket;
    private final OutputStream out;
    private final InputStream in;
    private byte[] key;
    private int sendIndex, recvIndex;
    private final List<Frame> frames = new ArrayList<>();
    final String name;
    int charId;

    /** Connects to the stand-in the game uses, logs in as user and enters the world as a new character. */
    SecondPlayer(String user, String password, String name) throws Exception {
        this.name = name;
        String[] server = GameScreen2.serverOverride.split("-");
        socket = new Socket(server[0], Integer.parseInt(server[1]));
        out = socket.getOutputStream();
        in = socket.getInputStream();
        out.write(new byte[] {-27, 0, 0});
        DataInputStream plain = new DataInputStream(in);
        plain.readByte();
        plain.readUnsignedShort();
        key = new byte[plain.readByte()];
        plain.readFully(key);
        for (int i = 0; i < key.length - 1; i++) {
            key[i + 1] ^= key[i];
        }
        Thread reader = new Thread(this::read, "second-player");
        reader.setDaemon(true);
        reader.start();
        send(-2, (byte) 0, user, password, (byte) 1, "1.2.7", (byte) 0, (byte) -1, "test", "");
        take(16);
        send(-8, name, (byte) 2, (short) -1, (short) -1);
        DataInputStream list = take(16).in();
        list.readByte();
        charId = list.readShort();
        send(-9, (short) charId, (byte) 0, (short) charId);
        send(-53, (byte) 3);
        take(-72);
    }

    /** Sends a command: Byte, Short, Integer and String fields as b, s, i and U. */
    synchronized void send(int type, Object... fields) throws IOException {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(payload);
        for (Object f : fields) {
            if (f instanceof Byte) d.writeByte((Byte) f);
            else if (f instanceof Short) d.writeShort((Short) f);
            else if (f instanceof Integer) d.writeInt((Integer) f);
            else d.writeUTF((String) f);
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        DataOutputStream f = new DataOutputStream(frame);
        f.writeByte(type);
        f.writeShort(payload.size());
        payload.writeTo(f);
        byte[] bytes = frame.toByteArray();
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key[sendIndex];
            sendIndex = (sendIndex + 1) % key.length;
        }
        out.write(bytes);
        out.flush();
    }

    /** Takes the first frame of that type not taken yet, waiting for it. */
    Frame take(int type) throws Exception {
        return take(type, "");
    }

    /** Takes the first frame of that type carrying that text, waiting for it. */
    Frame take(int type, String text) throws Exception {
        long end = System.currentTimeMillis() + Harness.timeoutMs;
        synchronized (frames) {
            while (true) {
                for (Frame f : frames) {
                    if (f.type == type && f.text().contains(text)) {
                        frames.remove(f);
                        return f;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    throw new AssertionError(name + " got no " + type + " with \"" + text + "\"");
                }
                frames.wait(left);
            }
        }
    }

    /** Drops every frame received so far. */
    void forget() {
        synchronized (frames) {
            frames.clear();
        }
    }

    void close() throws IOException {
        socket.close();
    }

    private int next() throws IOException {
        int b = in.read();
        if (b < 0) throw new IOException("closed");
        b = (b ^ key[recvIndex]) & 0xFF;
        recvIndex = (recvIndex + 1) % key.length;
        return b;
    }

    private void read() {
        try {
            while (true) {
                int type = (byte) next();
                boolean long_ = type == -39 || type == -101 || type == -93 || type == 76;
                int length = next() << 8 | next();
                if (long_) length = length << 16 | next() << 8 | next();
                byte[] data = new byte[length];
                for (int i = 0; i < length; i++) data[i] = (byte) next();
                synchronized (frames) {
                    frames.add(new Frame(type, data));
                    frames.notifyAll();
                }
            }
        } catch (IOException e) {
            // the socket closed
        }
    }
}
