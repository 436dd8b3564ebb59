package localserver;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.xdanmuku.x.DanmuSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Replacement for the danmaku (live chat) server: a TCP server on a free port of the same host as the
 * HTTP replacement, speaking the framing and key@=value/ text that the app's danmaku connection reads
 * (com.evmeto.lib.xdanmuku, and DanmuSocket on the sending side). It answers loginreq with loginres and the
 * room's message group (setmsggroup), puts a connection that joins the group into the room, relays each
 * chatmessage as chatmsg to everyone in the room (the sender too) with a chatres to the sender, takes a fish-ball
 * gift (donatereq, RoomPlayArea.sendFishBall) with its answer (dsgr) to the sender, broadcasts each entry (uenter)
 * and gift (dgb, {@link #gift}), and answers keep-alives (the room's user count and hot
 * value, whose highest of a show the show's feedback gives, with the viewers who entered). Users are those of the
 * store, named by the login's username; an unknown or empty one is a visitor, named by its device (its login and room
 * connections alike), who cannot chat. A login with
 * the video flag joins a video's danmaku (VideoArea): it gets the video login and the user's member info
 * (vloginres, vmeminfo), and its chat messages are video danmu at a play position (vchatmsgres to the sender,
 * vchatmsg to the others, kept by the video as danmu and comment); a gift to the video is told to its giver (vgb,
 * {@link #videoGift}). Link-mic and PK commands of anchors (apk) are
 * relayed between the inviting anchor and the invited anchor's own connection ({@link Connection#linkPk}). Nothing is
 * signed, so nothing is checked. Started once with the HTTP server (LocalServer.start); room info names it.
 */
public final class DanmakuServer {

    private static DanmakuServer instance;

    private final Store store;
    private final ServerSocket server;
    /** room id → the connections in its group. */
    private final Map<String, Set<Connection>> rooms = new ConcurrentHashMap<>();
    /** name@room/device → the login connection of a client (the first that logged in as that name into that room there). */
    private final Map<String, Connection> logins = new ConcurrentHashMap<>();
    /** room id → the highest hot value its keep-alives carried since its show started. */
    private final Map<String, Long> maxHot = new ConcurrentHashMap<>();
    /** room id → the names of the viewers who entered it since its show started. */
    private final Map<String, Set<String>> viewers = new ConcurrentHashMap<>();
    /** inviter's room>invited room → the link-PK invite waiting for an answer: "link", "pk", or "accepted" (a link). */
    private final Map<String, String> invites = new ConcurrentHashMap<>();

    private DanmakuServer(Store store, String host) throws IOException {
        this.store = store;
        server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getByName(host), 0));
        Thread accept = new Thread(this::acceptLoop, "danmaku-server");
        accept.setDaemon(true);
        accept.start();
        RoomPlayArea.broadcast = (rid, m) -> broadcast(rid, DanmuSocket.encode(m.keySet().toArray(new String[0]), m.values().toArray(new String[0])));
    }

    /** Starts the server once, on a free port of the host of the HTTP server's base url. */
    static synchronized DanmakuServer start(LocalServer http) {
        if (instance == null) {
            try {
                instance = new DanmakuServer(http.store, URI.create(http.base).getHost());
            } catch (IOException e) {
                throw new IllegalStateException("danmaku server", e);
            }
        }
        return instance;
    }

    public static DanmakuServer get() {
        return start(LocalServer.get());
    }

    /** The address as room info gives it: the host of the HTTP server's setting and this server's port. */
    public JSONObject address() {
        JSONObject address = new JSONObject(true);
        address.put("ip", URI.create(LocalServer.get().base).getHost());
        address.put("port", String.valueOf(server.getLocalPort()));
        return address;
    }

    /**
     * Broadcasts a gift that user sent in room (dgb) to everyone in the room; the room's love-song gift also
     * starts its duet there (lsds, ValentineArea).
     */
    public void gift(String roomId, JSONObject user, String giftId, int count) {
        broadcast(roomId, DanmuSocket.encode(
            new String[]{"type", "rid", "gfid", "gfcnt", "hits", "uid", "nn", "src_ncnm", "level", "ic"},
            new String[]{"dgb", roomId, giftId, String.valueOf(count), "1", user.getString("uid"),
                user.getString("nickname"), user.getString("nickname"), user.getString("level"), user.getString("avatar")}));
        Map<String, String> duet = ValentineArea.duet(roomId, giftId);
        if (duet != null) {
            broadcast(roomId, DanmuSocket.encode(duet.keySet().toArray(new String[0]), duet.values().toArray(new String[0])));
        }
    }

    /**
     * Tells the user, on the login connection of their app watching the video of point id, of the gift they gave it (vgb,
     * opt 0: the gift's effect), with the hits of their combo of it.
     */
    public void videoGift(String pointId, JSONObject user, String giftId, int hits) {
        for (Connection connection : logins.values()) {
            if (connection.video && connection.user != null && user.getString("uid").equals(connection.user.getString("uid")) && pointId.equals(connection.roomId)) {
                connection.send(DanmuSocket.encode(new String[]{"type", "vid", "gid", "uid", "hits", "opt"},
                    new String[]{"vgb", pointId, giftId, user.getString("uid"), String.valueOf(hits), "0"}));
            }
        }
    }

    /** Broadcasts a chat message of user (chatmsg) to everyone in the room. */
    public void chat(String roomId, JSONObject user, String text, String color) {
        broadcast(roomId, DanmuSocket.encode(
            new String[]{"type", "rid", "uid", "nn", "txt", "level", "ic", "col", "cid", "rg", "pg"},
            new String[]{"chatmsg", roomId, user.getString("uid"), user.getString("nickname"), text,
                user.getString("level"), user.getString("avatar"), color, Long.toHexString(System.nanoTime()), "1", "1"}));
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Connection connection = new Connection(socket);
                Thread reader = new Thread(connection::serve, "danmaku-connection");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The own connection of the anchor of a room (logged in to it, as the user whose room it is), or null: not live. */
    private Connection anchorOf(String roomId) {
        for (Connection connection : logins.values()) {
            if (connection.user != null && roomId.equals(connection.roomId) && roomId.equals(connection.user.getString("room_id"))) {
                return connection;
            }
        }
        return null;
    }

    /** An anchor as a link-PK notice names it (id, nickname), or empty for none. */
    private static String anchorInfo(Connection anchor) {
        return anchor == null ? "" : DanmuSocket.encode(new String[]{"id", "nn"},
            new String[]{anchor.user.getString("uid"), anchor.user.getString("nickname")});
    }

    /** A room's hot value: its hot number in the data set (none for an anchor's own room) and the people in its group now. */
    private long hot(String roomId) {
        JSONObject room = store.room(roomId);
        return (room == null ? 0 : room.getLongValue("hn")) + rooms.getOrDefault(roomId, Set.of()).size();
    }

    /** The room's show starts: its highest hot value is counted anew. */
    void showStarted(String roomId) {
        maxHot.remove(roomId);
        viewers.remove(roomId);
    }

    /** How many viewers (the anchor not counted) entered the room since its show started. */
    int viewers(String roomId) {
        return viewers.getOrDefault(roomId, Set.of()).size();
    }

    /** The highest hot value of the room's show (0 before any keep-alive). */
    long maxHot(String roomId) {
        return maxHot.getOrDefault(roomId, 0L);
    }

    private void broadcast(String roomId, String text) {
        for (Connection connection : rooms.getOrDefault(roomId, Set.of())) {
            connection.send(text);
        }
    }

    /** One client connection: its user (null for a visitor), its name and room. */
    private final class Connection {
        private final Socket socket;
        private JSONObject user;
        private String name;
        private String roomId;
        private String device;
        private boolean joined;
        private boolean video;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void serve() {
            try (InputStream in = socket.getInputStream()) {
                while (true) {
                    Map<String, String> message = DanmuSocket.fields(DanmuSocket.read(in));
                    if ("logout".equals(message.get("type"))) {
                        break;
                    }
                    answer(message);
                }
            } catch (IOException ignored) {
                // the client went away
            } finally {
                logins.values().remove(this);
                leave();
            }
        }

        private void answer(Map<String, String> message) {
            String type = String.valueOf(message.get("type"));
            switch (type) {
                case "loginreq":
                    String username = message.get("username");
                    user = username == null || username.isEmpty() ? null : Store.find(store.users, "username", username);
                    name = user != null ? user.getString("username") : "visitor" + message.get("devid");
                    roomId = message.get("roomid");
                    send(DanmuSocket.encode(new String[]{"type", "username", "nickname", "roomgroup", "pg", "npv", "is_illegal", "now"},
                        new String[]{"loginres", name, user != null ? user.getString("nickname") : name, "1", "1", "0", "0",
                            String.valueOf(System.currentTimeMillis() / 1000)}));
                    send(DanmuSocket.encode(new String[]{"type", "rid", "gid"}, new String[]{"setmsggroup", roomId, "1"}));
                    // a video's danmaku (the login's video flag; the room is the video's point id): the video login
                    // and the user's praise, collect and follow state of the video
                    video = "1".equals(message.get("vfl"));
                    if (video) {
                        send(DanmuSocket.encode(new String[]{"type", "uid", "nn", "mt"},
                            new String[]{"vloginres", user != null ? user.getString("uid") : "0", name, "0"}));
                        Map<String, String> info = VideoArea.memberInfo(roomId, user);
                        if (info != null) {
                            Map<String, String> member = new java.util.LinkedHashMap<>();
                            member.put("type", "vmeminfo");
                            member.putAll(info);
                            send(DanmuSocket.encode(member.keySet().toArray(new String[0]), member.values().toArray(new String[0])));
                        }
                    }
                    device = message.get("devid");
                    logins.putIfAbsent(name + "@" + roomId + "/" + device, this);
                    break;
                case "joingroup":
                    leave();
                    roomId = message.get("rid");
                    joined = true;
                    rooms.computeIfAbsent(roomId, k -> new CopyOnWriteArraySet<>()).add(this);
                    if (user == null || !roomId.equals(user.getString("room_id"))) {
                        viewers.computeIfAbsent(roomId, k -> ConcurrentHashMap.newKeySet()).add(name);
                    }
                    Connection login = logins.getOrDefault(name + "@" + roomId + "/" + device, this);
                    RoomPlayArea.onEnter(roomId, user).forEach(m -> login.send(DanmuSocket.encode(m.keySet().toArray(new String[0]), m.values().toArray(new String[0]))));
                    if (user != null) {
                        broadcast(roomId, DanmuSocket.encode(new String[]{"type", "rid", "uid", "nn", "level", "ic"},
                            new String[]{"uenter", roomId, user.getString("uid"), user.getString("nickname"),
                                user.getString("level"), user.getString("avatar")}));
                    }
                    break;
                case "chatmessage":
                    if (user == null || roomId == null) {
                        break;
                    }
                    String text = message.get("content");
                    if (video) {
                        videoChat(text, message.getOrDefault("col", "0"), message.getOrDefault("tl", "0"));
                        break;
                    }
                    RoomPlayArea.onChat(roomId, user, text);
                    send(DanmuSocket.encode(new String[]{"type", "res", "cd", "len"}, new String[]{"chatres", "0", "0", "50"}));
                    chat(roomId, user, text, message.getOrDefault("col", "0"));
                    break;
                case "donatereq":
                    if (user != null && roomId != null) {
                        Map<String, String> answer = RoomPlayArea.sendFishBall(roomId, user, message.get("gfid"));
                        send(DanmuSocket.encode(answer.keySet().toArray(new String[0]), answer.values().toArray(new String[0])));
                    }
                    break;
                case "mrkl":
                    long hot = roomId == null ? 0 : hot(roomId);
                    if (roomId != null) {
                        maxHot.merge(roomId, hot, Math::max);
                    }
                    send(DanmuSocket.encode(new String[]{"type", "tick", "uc", "hot"},
                        new String[]{"keeplive", message.getOrDefault("tick", ""),
                            String.valueOf(roomId == null ? 0 : rooms.getOrDefault(roomId, Set.of()).size()), String.valueOf(hot)}));
                    break;
                case "apk":
                    linkPk(message.get("cmd"), message.getOrDefault("prid", ""));
                    break;
                default:
                    // requests of other jobs (reports, signals...) get no answer here
                    break;
            }
        }

        /**
         * A link-mic or PK command of this anchor about the anchor of room other: an invite (1 link, 8 PK) goes to that
         * anchor's own connection (apkn; an anchor not connected answers 15, not live), the command's answer (apks) to
         * this one; an accept (2, or 6 from the queue) or refusal (3, or 7 from the queue) of an invite goes back to the
         * inviter (link 2 accepted / 3 refused, PK 24 count-down / 9 refused); the inviter's own accept of an accepted
         * link starts it on both sides (23).
         */
        private void linkPk(String cmd, String other) {
            Connection peer = anchorOf(other);
            String invite = invites.remove(other + ">" + roomId);
            boolean accepted = "accepted".equals(invites.remove(roomId + ">" + other));
            if ("1".equals(cmd) || "8".equals(cmd)) {
                if (peer == null) {
                    send(linkPkNotify("15", roomId, roomId, other, null));
                    return;
                }
                invites.put(roomId + ">" + other, "1".equals(cmd) ? "link" : "pk");
                peer.send(linkPkNotify(cmd, roomId, roomId, other, peer));
            } else if (peer != null && ("2".equals(cmd) || "6".equals(cmd))) {
                if ("link".equals(invite)) {
                    invites.put(other + ">" + roomId, "accepted");
                    peer.send(linkPkNotify("2", roomId, other, roomId, peer));
                } else if (invite != null || accepted) {
                    String start = "pk".equals(invite) ? linkPkNotify("24", other, other, roomId, peer)
                        : linkPkNotify("23", roomId, roomId, other, peer);
                    send(start);
                    peer.send(start);
                }
            } else if (peer != null && ("3".equals(cmd) || "7".equals(cmd)) && (invite != null || accepted)) {
                peer.send(linkPkNotify("pk".equals(invite) ? "9" : "3", roomId, accepted ? roomId : other, accepted ? other : roomId, peer));
            }
            send(DanmuSocket.encode(new String[]{"type", "cmd", "res", "prid"}, new String[]{"apks", cmd, "0", other}));
        }

        /** A link-PK notice (apkn) about anchor a of room arid and anchor b of room brid, from the anchor of room prid. */
        private String linkPkNotify(String cmd, String prid, String arid, String brid, Connection peer) {
            Connection a = roomId.equals(arid) ? this : peer;
            Connection b = roomId.equals(arid) ? peer : this;
            return DanmuSocket.encode(new String[]{"type", "cmd", "prid", "arid", "brid", "ai", "bi", "ac", "bc", "lt"},
                new String[]{"apkn", cmd, prid, arid, brid, anchorInfo(a), anchorInfo(b), "0", "0", "300"});
        }

        /** A video danmu: the answer to the sender, the danmu to everyone watching (the sender's app skips its own), and the video keeps it. */
        private void videoChat(String text, String color, String timeLine) {
            send(DanmuSocket.encode(new String[]{"type", "res", "cd", "nl", "ctt", "col", "tl"},
                new String[]{"vchatmsgres", "0", "0", "63", text, color, timeLine}));
            String mid = VideoArea.posted(roomId, user, text, color, timeLine);
            broadcast(roomId, DanmuSocket.encode(new String[]{"type", "vid", "mid", "uid", "nn", "ctt", "col", "tl"},
                new String[]{"vchatmsg", roomId, mid, user.getString("uid"), user.getString("nickname"), text, color, timeLine}));
        }

        synchronized void send(String text) {
            try {
                OutputStream out = socket.getOutputStream();
                DanmuSocket.write(out, text);
            } catch (IOException ignored) {
                // the client went away; its reader ends the connection
            }
        }

        private void leave() {
            if (joined && roomId != null) {
                Set<Connection> room = rooms.get(roomId);
                if (room != null) {
                    room.remove(this);
                }
            }
            joined = false;
        }
    }
}
