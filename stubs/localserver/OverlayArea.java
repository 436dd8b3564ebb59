package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * The replacement server of the overlay SDK (VideoPlus, host "norvarex.host"): getUser signs a viewer in to a
 * room (platformId) and names the room's MQTT topic and this server's broker; the broker is a small MQTT 3.1.1
 * server on a free port (connect, subscribe, ping, disconnect) that sends a subscriber the interactions of the
 * room (overlay.json) as the SDK's messages ({"type":..., "msg":...}).
 */
final class OverlayArea {

    private OverlayArea() {
    }

    static void register(LocalServer server) {
        JSONArray rooms = server.store.load("overlay.json").getJSONArray("rooms");
        String broker = Broker.start(rooms, URI.create(server.base).getHost());
        // the viewer (platformUserId) in a room (platformId): the room's topic on the broker
        server.route("/api/v1/getUser", r -> {
            String room = r.param("platformId");
            JSONObject user = new JSONObject(true);
            user.put("userId", r.param("platformUserId"));
            user.put("nickname", r.param("platformUserId"));
            user.put("timestamp", System.currentTimeMillis());
            JSONArray roles = new JSONArray();
            roles.add(topic(room));
            user.put("roles", roles);
            JSONObject conf = new JSONObject(true);
            conf.put("enabled", true);
            JSONArray hosts = new JSONArray();
            hosts.add(broker);
            conf.put("hosts", hosts);
            user.put("mobileConf", conf);
            return user;
        });
    }

    static String topic(String roomId) {
        return "liveos/" + roomId;
    }

    /** The MQTT broker: each subscription to a room's topic gets that room's interactions. */
    static final class Broker {
        private final JSONArray rooms;
        private final ServerSocket socket;

        private Broker(JSONArray rooms, String host) throws IOException {
            this.rooms = rooms;
            socket = new ServerSocket();
            socket.bind(new InetSocketAddress(InetAddress.getByName(host), 0));
            Thread accept = new Thread(this::acceptLoop, "overlay-broker");
            accept.setDaemon(true);
            accept.start();
        }

        /** Starts the broker and returns its address as the SDK's MQTT client takes it. */
        static String start(JSONArray rooms, String host) {
            try {
                Broker broker = new Broker(rooms, host);
                return "tcp://" + host + ":" + broker.socket.getLocalPort();
            } catch (IOException e) {
                throw new IllegalStateException("overlay broker", e);
            }
        }

        private void acceptLoop() {
            while (true) {
                try {
                    Socket client = socket.accept();
                    Thread thread = new Thread(() -> serve(client), "overlay-broker-client");
                    thread.setDaemon(true);
                    thread.start();
                } catch (IOException e) {
                    return;
                }
            }
        }

        private void serve(Socket client) {
            try (Socket s = client) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                OutputStream out = s.getOutputStream();
                while (true) {
                    int header = in.read();
                    if (header < 0) {
                        return;
                    }
                    byte[] body = new byte[remainingLength(in)];
                    in.readFully(body);
                    switch (header >> 4) {
                        case 1: // CONNECT: accepted
                            out.write(new byte[]{0x20, 2, 0, 0});
                            break;
                        case 8: // SUBSCRIBE: every filter granted at QoS 0, then the rooms' interactions
                            subscribe(body, out);
                            break;
                        case 10: // UNSUBSCRIBE
                            out.write(new byte[]{(byte) 0xB0, 2, body[0], body[1]});
                            break;
                        case 12: // PINGREQ
                            out.write(new byte[]{(byte) 0xD0, 0});
                            break;
                        case 14: // DISCONNECT
                            return;
                        default:
                            break;
                    }
                    out.flush();
                }
            } catch (IOException e) {
                // the client went away
            }
        }

        private void subscribe(byte[] body, OutputStream out) throws IOException {
            ByteArrayOutputStream granted = new ByteArrayOutputStream();
            granted.write(body, 0, 2);
            JSONArray topics = new JSONArray();
            for (int i = 2; i + 2 <= body.length; ) {
                int length = ((body[i] & 0xff) << 8) | (body[i + 1] & 0xff);
                topics.add(new String(body, i + 2, length, StandardCharsets.UTF_8));
                i += 2 + length + 1;
                granted.write(0);
            }
            packet(out, 0x90, granted.toByteArray());
            for (Object topic : topics) {
                for (Object room : rooms) {
                    if (topic(((JSONObject) room).getString("room_id")).equals(topic)) {
                        for (Object interaction : ((JSONObject) room).getJSONArray("interactions")) {
                            publish(out, (String) topic, ((JSONObject) interaction).toJSONString());
                        }
                    }
                }
            }
        }

        private static void publish(OutputStream out, String topic, String payload) throws IOException {
            byte[] name = topic.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            body.write(name.length >> 8);
            body.write(name.length & 0xff);
            body.write(name);
            body.write(payload.getBytes(StandardCharsets.UTF_8));
            packet(out, 0x30, body.toByteArray());
        }

        private static void packet(OutputStream out, int header, byte[] body) throws IOException {
            out.write(header);
            int length = body.length;
            do {
                int digit = length % 128;
                length /= 128;
                out.write(length > 0 ? digit | 0x80 : digit);
            } while (length > 0);
            out.write(body);
        }

        private static int remainingLength(DataInputStream in) throws IOException {
            int value = 0;
            int shift = 0;
            int digit;
            do {
                digit = in.readUnsignedByte();
                value |= (digit & 0x7f) << shift;
                shift += 7;
            } while ((digit & 0x80) != 0);
            return value;
        }
    }
}
