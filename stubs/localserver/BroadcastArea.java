package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

/**
 * The replacement server's paths for broadcasting: the anchor's room (a new anchor's created), the
 * categories for going live, starting a live show and its push url, the show's summary, the link-mic and PK lists and
 * search, the danmaku helper's lists, the anchor centre. The anchors' rooms, push servers and texts are in broadcast.json; the rooms join
 * the store's rooms, so that a live show is a room viewers find, open, follow and send gifts in. What a broadcast
 * changes (title, category, live state, start time) is kept on the anchor's room, and from its start on what happened
 * in it for its summary: new follows and gifts (RoomPlayArea), shares reported, the viewers who entered (DanmakuServer).
 */
final class BroadcastArea {

    private BroadcastArea() {
    }

    static void register(LocalServer server) {
        JSONObject data = server.store.load("broadcast.json");
        JSONArray rooms = server.store.rooms;
        rooms.addAll(data.getJSONArray("anchor_rooms"));
        // the anchors of other rooms, who answer link-mic and PK invites on their own danmaku connection
        server.store.users.addAll(data.getJSONArray("anchors"));

        // the share texts of the pre-live page (W0 and W1)
        server.route("/api/android/check_update/*", r -> {
            JSONObject reply = new JSONObject(true);
            reply.put("share_content", data.getJSONArray("share_content"));
            return reply;
        });
        server.route("/wb_share/config", r -> {
            JSONObject config = new JSONObject(true);
            config.put("live_share_content", data.getJSONArray("live_share_content"));
            return LocalServer.ok(config);
        });

        // the logged-in anchor's room (RoomBean), its danmaku thresholds
        server.route("/api/v1/myRoomInfo", r -> {
            JSONObject room = roomOf(r, rooms);
            if (room == null) {
                return LocalServer.error(1, "no room");
            }
            JSONArray servers = new JSONArray();
            servers.add(DanmakuServer.get().address());
            room.put("servers", servers);
            return LocalServer.ok(room);
        });

        // a new anchor's room (the agreement box's submit): created for the user in the category sent ("0": none yet),
        // named after the anchor, not live; the user now has a room
        server.route("/api/applivecompanion/applySubmit", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return LocalServer.error(130010, "登录已过期，请重新登录");
            }
            JSONObject room = roomOf(r, rooms);
            if (room == null) {
                room = new JSONObject(true);
                room.put("room_id", String.valueOf(1001 + rooms.size()));
                room.put("owner_uid", user.getString("uid"));
                room.put("room_name", user.getString("nickname") + "的直播间");
                room.put("nickname", user.getString("nickname"));
                room.put("avatar", user.getString("avatar"));
                room.put("cover", user.getString("avatar"));
                room.put("show_status", "2");
                room.put("is_vertical", "0");
                room.put("cate_id", r.param("tag_id", "0"));
                room.put("child_id", "0");
                room.put("gift_data_id", "1");
                room.put("anchor_level", "1");
                room.put("servers", new JSONArray());
                JSONObject push = new JSONObject(true);
                push.put("id", "1");
                push.put("url", server.base + "/live/push/" + room.getString("room_id") + "-a");
                JSONArray pushServers = new JSONArray();
                pushServers.add(push);
                room.put("push_servers", pushServers);
                room.put("fms_code", "ws");
                room.put("linked_rooms", new JSONArray());
                room.put("cover_status", "0");
                rooms.add(room);
                user.put("has_room", "1");
                user.put("room_id", room.getString("room_id"));
            }
            JSONObject created = new JSONObject(true);
            created.put("room_id", room.getString("room_id"));
            return LocalServer.ok(created);
        });

        // the user's info, which the start-live launchers refresh before deciding (phone bound, identity verified)
        server.route("/api/v1/getUserInfo", r -> {
            JSONObject user = r.user();
            return user == null ? LocalServer.error(130010, "登录已过期，请重新登录") : LocalServer.ok(UserArea.info(user));
        });
        server.route("/api/v1/getAnchorDanmuConfig", r -> LocalServer.ok(data.getJSONObject("danmu_config")));
        // no category has a banner for anchors here (the code keeps the banner hidden)
        server.route("/api/v1/getAnchorCateBanner", r -> LocalServer.error(1, "no banner"));

        // the audio-live categories the voice pre-live page accepts
        server.route("/api/v1/getAudioCateList", r -> LocalServer.ok(data.getJSONObject("audio_cates")));
        audioCategories(server, data.getJSONObject("audio_cates").getJSONArray("cid2"), rooms);

        // the review state of the room's cover: "0" under review, "1" passed (with its url), "2" rejected
        server.route("/api/applivecompanion/getAppCoverImageStatus", r -> {
            JSONObject room = roomOf(r, rooms);
            if (room == null) {
                return LocalServer.error(1, "no room");
            }
            JSONObject cover = new JSONObject(true);
            cover.put("status", room.getString("cover_status"));
            if ("1".equals(room.getString("cover_status"))) {
                cover.put("url", room.getString("cover"));
            }
            return LocalServer.ok(cover);
        });

        // the title typed on the pre-live page
        server.route("/api/applivecompanion/setNewRoomName", r -> {
            JSONObject room = roomOf(r, rooms);
            String title = r.param("roomname", "").trim();
            if (room == null) {
                return LocalServer.error(1, "no room");
            }
            if (title.isEmpty()) {
                return LocalServer.error(2, "empty title");
            }
            room.put("room_name", title);
            JSONObject status = new JSONObject(true);
            status.put("on", 1);
            return LocalServer.ok(status);
        });

        // the category a mobile-game start (its category page's start button) moves the room into
        server.route("/api/applivecompanion/updateMobileGameLiveCate", r -> {
            JSONObject room = roomOf(r, rooms);
            if (room == null) {
                return LocalServer.error(1, "no room");
            }
            room.put("cate_id", r.param("tag_id"));
            room.put("child_id", r.param("id", "0"));
            return LocalServer.ok(new JSONObject());
        });

        pickCategory(server, rooms);

        // start: the room goes live and the push servers are handed out (AllRtmpBean); camera and screen live
        LocalServer.Handler start = r -> {
            JSONObject room = roomOf(r, rooms);
            if (room == null) {
                return LocalServer.error(1, "no room");
            }
            room.put("show_status", "1");
            room.put("is_vertical", "1".equals(r.param("is_vertical")) ? "1" : "0");
            onAir(server.store, room);
            JSONObject rtmp = new JSONObject(true);
            rtmp.put("allRtmpBean", room.getJSONArray("push_servers"));
            rtmp.put("fmsCode", room.getString("fms_code"));
            return LocalServer.ok(rtmp);
        };
        server.route("/api/v1/get_rtmplist", start);
        server.route("/api/ncmobilegame/get_rtmplist", start);

        // the room opens on the push server handed out (rtmp_id), in the category sent; the answer is the room's title
        LocalServer.Handler open = r -> {
            JSONObject room = roomOf(r, rooms);
            if (room == null) {
                return LocalServer.error(1, "no room");
            }
            if (Store.find(room.getJSONArray("push_servers"), "id", r.param("rtmp_id", "")) == null) {
                return LocalServer.error(2, "no such push server");
            }
            if (r.param("cate_id") != null && !r.param("cate_id").isEmpty()) {
                room.put("cate_id", r.param("cate_id"));
            }
            room.put("is_audio", "1".equals(r.param("is_audio")) ? "1" : "0");
            String push = Store.find(room.getJSONArray("push_servers"), "id", r.param("rtmp_id", "")).getString("url");
            room.put("live_stream", push.substring(push.lastIndexOf('/') + 1));
            onAir(server.store, room);
            return LocalServer.ok(room.getString("room_name"));
        };
        server.route("/api/v1/start_liveroom", open);
        server.route("/api/ncmobilegame/start_liveroom", open);

        // the room's live state (code=1 ends the show), and the numbers of the show that ended
        server.route("/api/v1/zhubo_closeroom", r -> {
            JSONObject room = roomOf(r, rooms);
            if (room == null) {
                return LocalServer.error(1, "no room");
            }
            if ("1".equals(r.param("code")) && "1".equals(room.getString("show_status"))) {
                room.put("show_status", "2");
                room.put("end_time", String.valueOf(System.currentTimeMillis() / 1000));
            }
            JSONObject status = new JSONObject(true);
            status.put("show_status", room.getString("show_status"));
            return LocalServer.ok(status);
        });
        server.route("/api/applivecompanion/liveFeedback", r -> {
            JSONObject room = roomOf(r, rooms);
            if (room == null || room.getString("show_time") == null) {
                return LocalServer.error(1, "no show");
            }
            long from = room.getLongValue("show_time");
            long end = "1".equals(room.getString("show_status")) ? System.currentTimeMillis() / 1000 : room.getLongValue("end_time");
            long seconds = Math.max(0, end - from);
            JSONObject feedback = new JSONObject(true);
            feedback.put("livelong", String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            feedback.put("viewers", DanmakuServer.get().viewers(room.getString("room_id")));
            feedback.put("newfollow", room.getIntValue("new_follows"));
            feedback.put("shares", room.getIntValue("shares"));
            feedback.put("newfish", String.valueOf(room.getLongValue("new_fish")));
            // the yuchi gifts' prices are in hundredths of a yuchi
            feedback.put("newshark", yuchi(BigDecimal.valueOf(room.getLongValue("new_shark"))));
            feedback.put("mhn", String.valueOf(DanmakuServer.get().maxHot(room.getString("room_id"))));
            return LocalServer.ok(feedback);
        });
        // whether the anchor's shows are made into replays by themselves (the summary's replay button or its note)
        server.route("/api/v1/getAutoUploadStatus", r -> {
            JSONObject room = roomOf(r, rooms);
            if (room == null) {
                return LocalServer.error(1, "no room");
            }
            JSONObject status = new JSONObject(true);
            status.put("autoUploadOpen", "1".equals(room.getString("auto_upload")));
            return LocalServer.ok(status);
        });

        // the link-mic/PK panel's search (SearchResultBean): the anchors, live or not, whose name or room name holds the
        // text, or whose room number it is (p1, encoded once more by the panel)
        server.route("/api/v1/search", r -> {
            String text = URLDecoder.decode(r.param("p1", ""), StandardCharsets.UTF_8).trim().toLowerCase(Locale.ROOT);
            JSONArray owners = new JSONArray();
            for (int i = 0; i < rooms.size() && !text.isEmpty(); i++) {
                JSONObject room = rooms.getJSONObject(i);
                if (room.getString("nickname").toLowerCase(Locale.ROOT).contains(text) || text.equals(room.getString("room_id"))
                    || room.getString("room_name").toLowerCase(Locale.ROOT).contains(text)) {
                    owners.add(BrowseArea.searchRoom(room));
                }
            }
            JSONObject result = new JSONObject(true);
            result.put("owner", owners);
            return LocalServer.ok(result);
        });

        // link-mic and PK: an anchor whose room allows it may invite; the anchors linked before, newest first; an
        // invite goes to a live room other than one's own
        server.route("/api/v1/checkLinkPkAuthority", r -> {
            JSONObject room = Store.find(rooms, "room_id", r.param("room_id", ""));
            return room != null && "1".equals(room.getString("link_pk")) ? LocalServer.ok("1") : LocalServer.error(1, "no link pk");
        });
        server.route("/api/v1/getLinkedHistory", r -> {
            JSONObject room = Store.find(rooms, "room_id", r.param("room_id", ""));
            JSONArray history = new JSONArray();
            JSONArray linked = room == null ? new JSONArray() : room.getJSONArray("linked_rooms");
            for (int i = 0; i < linked.size(); i++) {
                JSONObject other = server.store.room(linked.getString(i));
                if (other != null) {
                    JSONObject anchor = new JSONObject(true);
                    anchor.put("room_id", other.getString("room_id"));
                    anchor.put("nickname", other.getString("nickname"));
                    anchor.put("avatar", other.getString("avatar"));
                    history.add(anchor);
                }
            }
            return LocalServer.ok(history);
        });
        // the two linked rooms' streams mixed into one (op_type 1; 2 parts them again): the link is kept on each room, newest first
        server.route("/api/v1/mixed", r -> {
            JSONArray mix = JSON.parseArray(r.param("mix", "[]"));
            if ("1".equals(r.param("op_type")) && mix.size() == 2) {
                String a = mix.getJSONObject(0).keySet().iterator().next();
                String b = mix.getJSONObject(1).keySet().iterator().next();
                linked(server.store.room(a), b);
                linked(server.store.room(b), a);
            }
            return LocalServer.ok(new JSONObject());
        });
        server.route("/api/v1/checkLinkPkPermission", r -> {
            JSONObject own = roomOf(r, rooms);
            JSONObject other = server.store.room(r.param("id", ""));
            if (own == null || !"1".equals(own.getString("link_pk"))) {
                return LocalServer.error(1, "没有权限邀请主播连麦PK");
            }
            if (other == own) { // the anchor centre asks of its own room: the anchor's permission
                return LocalServer.ok("1");
            }
            if (other == null || !"1".equals(other.getString("show_status"))) {
                return LocalServer.error(2, "对方未开播");
            }
            return LocalServer.ok("1");
        });

        // the anchor centre (AnchorRelationDetailActivity): the anchor, its room, followers and level (the level's exp
        // bounds in broadcast.json), and the switches of its cards, from the anchor's room
        JSONArray levelExp = data.getJSONArray("anchor_level_exp");
        server.route("/api/v1/getAnchorRelateInfo", r -> {
            JSONObject room = roomOf(r, rooms);
            if (room == null) {
                return LocalServer.error(1, "您还不是主播");
            }
            int followers = 0;
            for (List<String> followed : server.store.follows.values()) {
                followers += followed.contains(room.getString("room_id")) ? 1 : 0;
            }
            JSONObject userInfo = new JSONObject(true);
            userInfo.put("roomId", room.getString("room_id"));
            userInfo.put("nickName", r.user().getString("nickname"));
            userInfo.put("avatarUrl", r.user().getString("avatar"));
            userInfo.put("follow", String.valueOf(followers));
            userInfo.put("weight", room.getString("weight"));
            JSONObject levelInfo = levelOf(room, levelExp, server.store.base);
            JSONObject access = new JSONObject(true);
            access.put("isMomentHelp", "1".equals(switchOf(room, "moment_help")));
            access.put("showAnchorVideoExit", "1".equals(switchOf(room, "anchor_video")));
            JSONObject info = new JSONObject(true);
            info.put("userInfoBean", userInfo);
            info.put("levelInfoBean", levelInfo);
            info.put("access", access);
            return LocalServer.ok(info);
        });
        // the anchor centre's pages (H5WebActivity, AuthorWebActivity), each from the anchor's room: its level, exp and the
        // next level's (the level detail); the gifts received in the room since the server started (my income); the
        // room's contributors, highest first (contribution rank); the room's fans and their badge (fan badge); the rooms
        // linked before (link-mic PK); the room's lottery (lottery record); the room's videos (video lookback)
        server.route("/h5/level/anchor", r -> anchorPage(r, rooms, "主播等级", room -> {
            JSONObject level = levelOf(room, levelExp, server.store.base);
            return "<h3>Lv" + level.getString("level") + "</h3><p>" + level.getString("exp") + " / " + level.getString("upgradeExp")
                + "</p><p>Lv" + level.getString("nextLevel") + "</p>";
        }));
        server.route("/h5/profit/anchor", r -> anchorPage(r, rooms, "我的收益", room -> {
            BigDecimal received = BigDecimal.ZERO;
            List<JSONObject> senders = RoomPlayArea.rankRows(room.getString("room_id"), null);
            for (JSONObject sender : senders) {
                received = received.add(new BigDecimal(sender.getString("gold")));
            }
            return "<h3>" + yuchi(received) + "</h3><p>" + senders.size() + "</p>";
        }));
        server.route("/h5/contribution", r -> anchorPage(r, rooms, "贡献榜", room -> {
            JSONArray base = (JSONArray) RoomPlayArea.roomData("ranks", room.getString("room_id"));
            StringBuilder list = new StringBuilder();
            for (JSONObject row : RoomPlayArea.rankRows(room.getString("room_id"), base)) {
                list.append("<li>").append(row.getString("nickname")).append(' ')
                    .append(row.getString("gold")).append("</li>");
            }
            return "<ol>" + list + "</ol>";
        }));
        server.route("/h5/fans/symbol", r -> anchorPage(r, rooms, "粉丝徽章", room -> {
            JSONObject fans = (JSONObject) RoomPlayArea.roomData("fans", room.getString("room_id"));
            JSONArray rows = fans == null ? new JSONArray() : fans.getJSONArray("list");
            StringBuilder list = new StringBuilder();
            for (Object row : rows) {
                list.append("<li>").append(((JSONObject) row).getString("nn")).append(" Lv").append(((JSONObject) row).getString("bl")).append("</li>");
            }
            return "<h3>" + (fans == null ? room.getString("nickname") : fans.getString("bnn")) + "</h3><p>" + rows.size() + "</p><ul>" + list + "</ul>";
        }));
        server.route("/h5/linkpk/symbol", r -> anchorPage(r, rooms, "连麦PK", room -> {
            StringBuilder list = new StringBuilder();
            JSONArray linked = room.getJSONArray("linked_rooms");
            for (int i = 0; linked != null && i < linked.size(); i++) {
                JSONObject other = server.store.room(linked.getString(i));
                list.append("<li>").append(other == null ? linked.getString(i) : other.getString("nickname")).append("</li>");
            }
            return "<ul>" + list + "</ul>";
        }));
        server.route("/h5/lottery/history", r -> anchorPage(r, rooms, "抽奖记录", room -> {
            JSONObject lottery = (JSONObject) RoomPlayArea.roomData("lotteries", room.getString("room_id"));
            return "<ul>" + (lottery == null ? "" : "<li>" + lottery.getString("prize_name") + " x" + lottery.getString("prize_num") + "</li>") + "</ul>";
        }));
        JSONArray videos = server.store.load("video.json").getJSONArray("videos");
        server.route("/h5/lookback", r -> anchorPage(r, rooms, "回看", room -> {
            StringBuilder list = new StringBuilder();
            for (Object video : videos) {
                if (room.getString("room_id").equals(((JSONObject) video).getString("room_id"))) {
                    list.append("<li>").append(((JSONObject) video).getString("video_title")).append("</li>");
                }
            }
            return "<ul>" + list + "</ul>";
        }));
        // the pages of the cards the anchor's room turns on: its energy tasks (task settings), the high moments of its
        // shows (wonderful moments); and its shows with their moments counted and published (anchor video's list)
        server.route("/h5/energy/setting", r -> anchorPage(r, rooms, "任务设置", room -> {
            StringBuilder list = new StringBuilder();
            for (Object task : listOf(room, "energy_tasks")) {
                list.append("<li>").append(((JSONObject) task).getString("name")).append(' ').append(((JSONObject) task).getString("gift"))
                    .append(" x").append(((JSONObject) task).getString("count")).append("</li>");
            }
            return "<ol>" + list + "</ol>";
        }));
        server.route("/h5/moments", r -> anchorPage(r, rooms, "精彩时刻", room -> {
            StringBuilder list = new StringBuilder();
            for (Object show : listOf(room, "shows")) {
                for (Object moment : ((JSONObject) show).getJSONArray("moments")) {
                    list.append("<li>").append(((JSONObject) moment).getString("title")).append("</li>");
                }
            }
            return "<ul>" + list + "</ul>";
        }));
        server.route("/api/v1/requestAnchorWonderVideoList", r -> {
            JSONObject room = roomOf(r, rooms);
            if (room == null) {
                return LocalServer.error(1, "您还不是主播");
            }
            JSONArray list = new JSONArray();
            for (Object item : listOf(room, "shows")) {
                JSONObject show = (JSONObject) item;
                int published = 0;
                for (Object moment : show.getJSONArray("moments")) {
                    published += "1".equals(((JSONObject) moment).getString("published")) ? 1 : 0;
                }
                JSONObject video = new JSONObject(true);
                video.put("show_id", show.getString("show_id"));
                video.put("title", show.getString("title"));
                video.put("durationFormat", show.getString("duration"));
                video.put("total", String.valueOf(show.getJSONArray("moments").size()));
                video.put("publishNum", String.valueOf(published));
                video.put("status", show.getString("status"));
                list.add(video);
            }
            return LocalServer.ok(list);
        });
        // the anchor's live notice: the one shown and the one last sent (taken at once: no review here)
        server.route("/api/v1/getLiveNotice", r -> {
            JSONObject room = roomOf(r, rooms);
            return room == null ? LocalServer.error(1, "您还不是主播") : LocalServer.ok(noticeOf(room));
        });
        server.route("/api/v1/submitLiveNotice", r -> {
            JSONObject room = roomOf(r, rooms);
            if (room == null) {
                return LocalServer.error(1, "您还不是主播");
            }
            room.put("notice", r.param("notice", ""));
            return LocalServer.ok(noticeOf(room));
        });
        // whether the anchor may make replays of its shows (the lookback card)
        server.route("/api/applivecompanion/getReplaySwitch", r -> {
            JSONObject replay = new JSONObject(true);
            replay.put("createReplay", switchOf(roomOf(r, rooms), "create_replay"));
            return LocalServer.ok(replay);
        });
        server.route("/api/v1/getEnergyOpenStatus", r -> {
            JSONObject room = roomOf(r, rooms);
            JSONObject status = new JSONObject(true);
            status.put("is_open", switchOf(room, "energy_task"));
            return LocalServer.ok(status);
        });
        server.route("/api/v1/getLivePromotionStatus", r -> {
            JSONObject room = roomOf(r, rooms);
            return LocalServer.ok(switchOf(room, "live_promotion"));
        });
        server.route("/api/v1/getCpsWhitelist", r -> {
            JSONObject room = roomOf(r, rooms);
            JSONObject cps = new JSONObject(true);
            cps.put("whitelist", switchOf(room, "cps_whitelist"));
            cps.put("joinPlan", "0");
            cps.put("promoting", 0);
            return LocalServer.ok(cps);
        });
        // the user's avatar as it stands (an upload is taken at once: no audit pending)
        server.route("/api/v1/getAvatarAuditStatus", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return LocalServer.error(130010, "登录已过期，请重新登录");
            }
            JSONObject audit = new JSONObject(true);
            audit.put("status", "1");
            audit.put("avatarUrl", user.getString("avatar"));
            return LocalServer.ok(audit);
        });
    }

    /**
     * The camera pre-live page's category choice (ComicModifyLiveCategoryActivity): the app's own category is its comics
     * info, the same config the home's getConfig serves ("0": every category); the categories under one
     * (/CateList/getchild: under "0" every second-level category of the store, under a first-level one its own); the
     * pick (update_room_cate: tag_id the category shown and id the one picked under it, or, from the voice page's
     * picker, tag_id the category and id its third level) moves the anchor's room into the store's category it names,
     * in which the show then goes live.
     */
    private static void pickCategory(LocalServer server, JSONArray rooms) {
        JSONObject comics = server.store.load("home.json").getJSONObject("config");
        server.route("/api/v1/getComicsInfo", r -> LocalServer.ok(comics));
        server.route("/CateList/getchild", r -> {
            String parent = r.param("tagId", "");
            JSONArray children = new JSONArray();
            for (Object item : server.store.categories) {
                if ("0".equals(parent) || parent.equals(((JSONObject) item).getString("cate_id"))) {
                    for (Object cate2 : ((JSONObject) item).getJSONArray("cate2")) {
                        JSONObject child = new JSONObject(true);
                        child.put("id", ((JSONObject) cate2).getString("cate2_id"));
                        child.put("name", ((JSONObject) cate2).getString("cate2_name"));
                        children.add(child);
                    }
                }
            }
            return LocalServer.ok(children);
        });
        server.route("/api/applivecompanion/update_room_cate", r -> {
            JSONObject room = roomOf(r, rooms);
            if (room == null) {
                return LocalServer.error(1, "no room");
            }
            // the voice picker sends the category as tag_id (id its third level), the camera's the one picked under its own (tag_id) as id
            for (String[] pick : new String[][]{{r.param("tag_id", ""), r.param("id", "0")}, {r.param("id", ""), "0"}}) {
                for (Object item : server.store.categories) {
                    JSONObject cate2 = Store.find(((JSONObject) item).getJSONArray("cate2"), "cate2_id", pick[0]);
                    if (cate2 != null) {
                        room.put("cate_id1", ((JSONObject) item).getString("cate_id"));
                        room.put("cate_id", pick[0]);
                        room.put("game_name", cate2.getString("cate2_name"));
                        room.put("child_id", pick[1]);
                        room.put("child_name", "");
                        return LocalServer.ok(new JSONObject());
                    }
                }
            }
            return LocalServer.error(2, "no such category");
        });
    }

    /**
     * The voice pre-live page's category picker (ModifyLiveCategoryActivity for voice): the first-level categories that
     * hold an audio category, then a first level's audio categories, 20 a page from offset (GetCate1ListForLiveBean,
     * GetCate2ListForLiveBean); the pick goes to update_room_cate (pickCategory).
     */
    private static void audioCategories(LocalServer server, JSONArray audioCid2, JSONArray rooms) {
        server.route("/api/v1/getCate1ListForLive", r -> {
            JSONArray cate1List = new JSONArray();
            for (Object item : server.store.categories) {
                JSONObject cate1 = (JSONObject) item;
                if (!audioOf(cate1, audioCid2).isEmpty()) {
                    JSONObject row = new JSONObject(true);
                    row.put("cate1_id", cate1.getString("cate_id"));
                    row.put("cate1_name", cate1.getString("cate_name"));
                    cate1List.add(row);
                }
            }
            JSONObject list = new JSONObject(true);
            list.put("cate1_list", Store.page(cate1List, r.intParam("offset", 0), 20));
            return LocalServer.ok(list);
        });
        server.route("/api/v1/getCate2ListForLive", r -> {
            JSONObject cate1 = Store.find(server.store.categories, "cate_id", r.param("tid", ""));
            JSONArray cate2List = new JSONArray();
            for (JSONObject cate2 : cate1 == null ? List.<JSONObject>of() : audioOf(cate1, audioCid2)) {
                JSONObject row = new JSONObject(true);
                row.put("cate2_id", cate2.getString("cate2_id"));
                row.put("cate2_name", cate2.getString("cate2_name"));
                cate2List.add(row);
            }
            JSONObject list = new JSONObject(true);
            list.put("cate2_list", Store.page(cate2List, r.intParam("second_offset", 0), 20));
            return LocalServer.ok(list);
        });
    }

    /** The audio categories (audioCid2) among a first-level category's second levels. */
    private static List<JSONObject> audioOf(JSONObject cate1, JSONArray audioCid2) {
        List<JSONObject> audio = new ArrayList<>();
        for (Object cate2 : cate1.getJSONArray("cate2")) {
            if (audioCid2.contains(((JSONObject) cate2).getString("cate2_id"))) {
                audio.add((JSONObject) cate2);
            }
        }
        return audio;
    }

    /** The level of the anchor's room (AnchorRelateInfoBean.LevelInfoBean): levelExp holds each level's lowest exp. */
    private static JSONObject levelOf(JSONObject room, JSONArray levelExp, String base) {
        int level = Math.max(1, room.getIntValue("anchor_level"));
        int exp = room.getIntValue("anchor_exp");
        int from = levelExp.getIntValue(level - 1);
        int upgrade = level < levelExp.size() ? levelExp.getIntValue(level) : from;
        JSONObject levelInfo = new JSONObject(true);
        levelInfo.put("level", String.valueOf(level));
        levelInfo.put("nextLevel", String.valueOf(Math.min(level + 1, levelExp.size())));
        levelInfo.put("levelIcon", base + "/img/anchor_level" + level + ".png");
        levelInfo.put("exp", String.valueOf(exp));
        levelInfo.put("upgradeExp", String.valueOf(upgrade));
        levelInfo.put("progress", String.valueOf(upgrade == from ? 1f : (exp - from) / (float) (upgrade - from)));
        return levelInfo;
    }

    /**
     * An anchor centre page: its title and the body made from the room of the anchor the token names; without a token the
     * page asks the app for it (Command.getToken) and loads itself with it; a user without a room is told so.
     */
    private static LocalServer.Raw anchorPage(LocalServer.Request r, JSONArray rooms, String title, Function<JSONObject, String> body) {
        JSONObject room = roomOf(r, rooms);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
            + (r.user() == null ? "<script>location.replace(location.href + (location.search ? '&' : '?') + 'token=' + Command.getToken())</script>"
            : room == null ? "<p>您还不是主播</p>" : body.apply(room)) + "</body></html>";
        return new LocalServer.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The room's live notice (LiveNoticeBean): the notice shown, the last sent taken ("1"). */
    private static JSONObject noticeOf(JSONObject room) {
        JSONObject notice = new JSONObject(true);
        notice.put("lastNotice", room.getString("notice"));
        notice.put("newNotice", room.getString("notice"));
        notice.put("newStatus", "1");
        return notice;
    }

    /** The room (if any) linked with the other room just now: the other first among its linked rooms. */
    private static void linked(JSONObject room, String other) {
        if (room == null || other.equals(room.getString("room_id"))) {
            return;
        }
        JSONArray linked = room.getJSONArray("linked_rooms");
        if (linked == null) {
            linked = new JSONArray();
            room.put("linked_rooms", linked);
        }
        linked.remove(other);
        linked.add(0, other);
    }

    /** A figure in hundredths of a yuchi (gifts' prices) as yuchi, without trailing zeros. */
    static String yuchi(BigDecimal hundredths) {
        return hundredths.movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    /** A list the anchor's room keeps (empty when it keeps none). */
    private static JSONArray listOf(JSONObject room, String name) {
        JSONArray list = room.getJSONArray(name);
        return list == null ? new JSONArray() : list;
    }

    /** A switch of the anchor's room: "1" when on, else "0" (no room, or none kept). */
    private static String switchOf(JSONObject room, String name) {
        return room != null && "1".equals(room.getString(name)) ? "1" : "0";
    }

    /**
     * The show starts in the anchor's room: live from now, in the form the viewers' lists and room info read (its
     * categories and zone, room type, pictures), its highest hot value and what happened in it counted anew.
     */
    private static void onAir(Store store, JSONObject room) {
        room.put("show_status", "1");
        room.put("show_time", String.valueOf(System.currentTimeMillis() / 1000));
        room.put("cid2", room.getString("cate_id"));
        for (Object item : store.categories) {
            JSONObject cate2 = Store.find(((JSONObject) item).getJSONArray("cate2"), "cate2_id", room.getString("cate_id"));
            if (cate2 != null) {
                room.put("cid1", ((JSONObject) item).getString("cate_id"));
                room.put("cate2_name", cate2.getString("cate2_name"));
                room.put("game_name", cate2.getString("cate2_name"));
            }
        }
        // the zone of the category's other rooms (data.json's rooms of a category share one)
        room.remove("cid3");
        for (Object other : store.rooms) {
            if (other != room && room.getString("cid2").equals(((JSONObject) other).getString("cid2")) && ((JSONObject) other).containsKey("cid3")) {
                room.put("cid3", ((JSONObject) other).getString("cid3"));
            }
        }
        room.put("room_type", "1".equals(room.getString("is_audio")) ? "1" : "0");
        for (String picture : new String[]{"room_src", "vertical_src", "audio_src"}) {
            room.put(picture, room.getString("cover"));
        }
        room.put("owner_avatar", room.getString("avatar"));
        for (String figure : new String[]{"new_follows", "new_fish", "new_shark", "shares"}) {
            room.put(figure, 0);
        }
        DanmakuServer.get().showStarted(room.getString("room_id"));
    }

    /** The room of the user the request's token names, or null (logged out, or no room of one's own). */
    private static JSONObject roomOf(LocalServer.Request r, JSONArray rooms) {
        JSONObject user = r.user();
        return user == null ? null : Store.find(rooms, "owner_uid", user.getString("uid"));
    }
}
