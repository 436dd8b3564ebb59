package com.evmeto.lib.xdanmuku.x;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the native danmaku connection (library "danmu", not in the tree): the Java side that
 * {@link JniDanmu} hands its calls to when the library is not loaded. It keeps the two connections the
 * native code kept to the server that room info names: the login connection (messages handed on as 100),
 * over which it logs in and sends, and, once the login server has set the message group, the room
 * connection (101), which logs in and joins the room's group and receives what the room broadcasts.
 * Every message received is handed, as protocol text, to {@link JniDanmu#onNativeMessage}. Each message
 * is framed as MessageDecode reads it: a little-endian int length, 8 header bytes (the length again and
 * 4 zero bytes), the text key@=value/..., then "\0\0"; both directions use the same framing. A keep-alive
 * goes out on each connection every 45 seconds, and once the room connection has joined the group (its own keep-alive,
 * sent after the join, is answered), at once on the login connection: the answer carries the room's count, which the app
 * reads from the login connection's keep-alives, so the screens show it from the start. Nothing is signed.
 */
public final class DanmuSocket {

    private static final long KEEP_ALIVE_MILLIS = 45_000;

    private final JniDanmu owner;
    /** uuid, username, "", room id, long token, biz type, short token, video flag, danmu and gift thresholds. */
    private volatile String[] loginParams = new String[10];
    private volatile int clientType;
    private volatile Link login;
    private volatile Link room;

    DanmuSocket(JniDanmu owner) {
        this.owner = owner;
    }

    /** The login parameters for the next connect (the native sendBatch). */
    void setLogin(int clientType, String[] params) {
        this.clientType = clientType;
        if (params != null) {
            loginParams = params.clone();
        }
    }

    /** Opens the login connection to ip:port and logs in (the native sendGift). */
    int connect(String ip, int port) {
        close();
        Link link = new Link(100, ip, port);
        login = link;
        return link.open() ? 1 : 0;
    }

    /** Sends a chat message over the login connection. */
    int chat(String content, int color) {
        return send(encode(new String[]{"type", "content", "col"},
            new String[]{"chatmessage", content, String.valueOf(color)}));
    }

    /** Sends a video danmu at a play position (milliseconds) over the login connection. */
    int videoChat(String content, int color, long position) {
        return send(encode(new String[]{"type", "content", "col", "tl"},
            new String[]{"chatmessage", content, String.valueOf(color), String.valueOf(position)}));
    }

    /** Sends a fish-ball gift, by its gift id, over the login connection. */
    int fishBall(String giftId) {
        return send(encode(new String[]{"type", "gfid"}, new String[]{"donatereq", giftId}));
    }

    /** Sends text already encoded (encodeMap's) over the login connection. */
    int send(String text) {
        Link link = login;
        return link != null && text != null && link.write(text) ? 1 : 0;
    }

    /** Logs out and closes both connections. */
    int close() {
        Link oldLogin = login;
        Link oldRoom = room;
        login = null;
        room = null;
        if (oldLogin != null) {
            oldLogin.close();
        }
        if (oldRoom != null) {
            oldRoom.close();
        }
        return 1;
    }

    private String loginRequest() {
        String[] p = loginParams;
        return encode(new String[]{"type", "devid", "username", "roomid", "ltkid", "biz", "stk", "ct", "dfl", "gfl", "vfl"},
            new String[]{"loginreq", at(p, 0), at(p, 1), at(p, 3), at(p, 4), at(p, 5), at(p, 6),
                String.valueOf(clientType), at(p, 8), at(p, 9), at(p, 7)});
    }

    private static String at(String[] params, int index) {
        return params != null && index < params.length && params[index] != null ? params[index] : "";
    }

    private void received(Link link, String text) {
        owner.onNativeMessage(link.conn, text);
        Map<String, String> fields = fields(text);
        String type = fields.get("type");
        if (link.conn == 100 && link == login && "setmsggroup".equals(type) && room == null) {
            Link roomLink = new Link(101, link.ip, link.port);
            roomLink.group = fields.get("gid");
            room = roomLink;
            roomLink.open();
        } else if (link.conn == 101 && "loginres".equals(type)) {
            link.write(encode(new String[]{"type", "rid", "gid"},
                new String[]{"joingroup", at(loginParams, 3), link.group == null ? "1" : link.group}));
            link.write(keepAlive());
        } else if (link.conn == 101 && "keeplive".equals(type) && !link.joined) {
            link.joined = true;
            Link loginLink = login;
            if (loginLink != null) {
                loginLink.write(keepAlive());
            }
        }
    }

    private static String keepAlive() {
        return encode(new String[]{"type", "tick"}, new String[]{"mrkl", String.valueOf(System.currentTimeMillis() / 1000)});
    }

    /** One connection to the danmaku server, with its reader and keep-alive threads. */
    private final class Link {
        final int conn;
        final String ip;
        final int port;
        volatile String group;
        /** Whether the room connection's first keep-alive (sent after its join) has been answered. */
        volatile boolean joined;
        private final Socket socket = new Socket();
        private volatile boolean closed;

        Link(int conn, String ip, int port) {
            this.conn = conn;
            this.ip = ip;
            this.port = port;
        }

        boolean open() {
            try {
                socket.connect(new InetSocketAddress(ip, port), 10_000);
            } catch (IOException e) {
                closed = true;
                owner.onNativeMessage(conn, "type@=error/code@=51/");
                return false;
            }
            write(loginRequest());
            Thread reader = new Thread(this::readLoop, "danmu-" + conn);
            reader.setDaemon(true);
            reader.start();
            Thread keepAlive = new Thread(this::keepAliveLoop, "danmu-keepalive-" + conn);
            keepAlive.setDaemon(true);
            keepAlive.start();
            return true;
        }

        private void readLoop() {
            try {
                InputStream in = socket.getInputStream();
                while (!closed) {
                    received(this, read(in));
                }
            } catch (IOException e) {
                if (!closed) {
                    closed = true;
                    owner.onNativeMessage(conn, "type@=error/code@=51/");
                }
            }
        }

        private void keepAliveLoop() {
            try {
                while (!closed) {
                    Thread.sleep(KEEP_ALIVE_MILLIS);
                    if (!closed) {
                        write(keepAlive());
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        synchronized boolean write(String text) {
            if (closed) {
                return false;
            }
            try {
                DanmuSocket.write(socket.getOutputStream(), text);
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        void close() {
            write(encode(new String[]{"type"}, new String[]{"logout"}));
            closed = true;
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ---- the wire, shared with the server's side (localserver.DanmakuServer) ----

    /** key@=value/ for each pair, '@' written as "@A" and '/' as "@S". */
    public static String encode(String[] keys, String[] values) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < keys.length && i < values.length; i++) {
            text.append(escape(keys[i])).append("@=").append(escape(values[i])).append('/');
        }
        return text.toString();
    }

    public static String escape(String value) {
        return value == null ? "" : value.replace("@", "@A").replace("/", "@S");
    }

    /** The pairs of text, un-escaped. */
    public static Map<String, String> fields(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : text.split("/")) {
            int at = pair.indexOf("@=");
            if (at > 0) {
                fields.put(unescape(pair.substring(0, at)), unescape(pair.substring(at + 2)));
            }
        }
        return fields;
    }

    private static String unescape(String value) {
        return value.replace("@S", "/").replace("@A", "@");
    }

    /** Writes one framed message. */
    public static void write(OutputStream out, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ByteBuffer frame = ByteBuffer.allocate(12 + body.length + 2).order(ByteOrder.LITTLE_ENDIAN);
        frame.putInt(body.length + 10).putInt(body.length + 10).putInt(0).put(body).put((byte) 0).put((byte) 0);
        out.write(frame.array());
        out.flush();
    }

    /** Reads one framed message's text. */
    public static String read(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        byte[] head = new byte[12];
        data.readFully(head);
        int length = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt() - 10;
        if (length < 0 || length > (1 << 20)) {
            throw new IOException("invalid packet length: " + length);
        }
        byte[] body = new byte[length + 2];
        data.readFully(body);
        return new String(body, 0, length, StandardCharsets.UTF_8);
    }
}
