package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import io.moquette.broker.Server;
import io.moquette.broker.config.FluentConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

/**
 * The replacement server of the overlay SDK (VideoPlus, host "norvarex.host"): getUser signs a viewer in to a
 * room (platformId) and names the room's MQTT topic and this server's broker; the broker is an embedded moquette
 * broker (in memory, anonymous, on a free port) that sends a subscriber of a room's topic the interactions of the
 * room (overlay.json) as the SDK's messages ({"type":..., "msg":...}).
 */
final class OverlayArea {

    private OverlayArea() {
    }

    static void register(LocalServer server) {
        JSONArray rooms = server.store.load("overlay.json").getJSONArray("rooms");
        String broker = broker(rooms, URI.create(server.base).getHost());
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

    /** Starts the MQTT broker and returns its address as the SDK's MQTT client takes it. */
    static String broker(JSONArray rooms, String host) {
        Server broker = new Server();
        // each subscription to a room's topic gets that room's interactions
        AbstractInterceptHandler interactions = new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "overlay-interactions";
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage subscribe) {
                for (Object room : rooms) {
                    if (topic(((JSONObject) room).getString("room_id")).equals(subscribe.getTopicFilter())) {
                        for (Object interaction : ((JSONObject) room).getJSONArray("interactions")) {
                            broker.internalPublish(MqttMessageBuilders.publish().topicName(subscribe.getTopicFilter())
                                .qos(MqttQoS.AT_MOST_ONCE).payload(Unpooled.copiedBuffer(
                                    ((JSONObject) interaction).toJSONString(), StandardCharsets.UTF_8)).build(),
                                subscribe.getClientID());
                        }
                    }
                }
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }
        };
        try {
            int port;
            try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName(host))) {
                port = free.getLocalPort();
            }
            broker.startServer(new FluentConfig().host(host).port(port).disablePersistence().disableTelemetry()
                .build(), Collections.singletonList(interactions));
            return "tcp://" + host + ":" + port;
        } catch (IOException e) {
            throw new IllegalStateException("overlay broker", e);
        }
    }
}
