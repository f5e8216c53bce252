// Part of the app backend stand-in (see MitetoServer): lives and videos (start, switch, end,
// permissions, lists, rooms, kicks), live notices and subscriptions, topics and activities,
// search, trends (published through "feedback", as the publish screen calls it) with likes and
// replies, reports and feedback, and the live-room comment server (leave, comment, getcomments,
// getstatus, liveownershutup; getstatus and leave also for the room of a 1-to-1 call).
package com.miteto.server;

import com.miteto.server.Accounts.Account;
import com.miteto.server.MitetoServer.Call;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.miteto.server.MitetoServer.error;
import static com.miteto.server.MitetoServer.json;
import static com.miteto.server.MitetoServer.page;

public class Media {
    static final List<String> TOPICS = Arrays.asList("Hot", "Music", "Dance", "Games", "Outdoors");
    static final List<String> REPORT_REASONS = Arrays.asList("Pornography", "Violence", "Fraud", "Harassment", "Other");

    static final class Video {
        final String vid;
        final String name;
        final long created = System.currentTimeMillis();
        String title = "";
        String content = "";
        String thumb = "";
        String topicId = "";
        String permission = "0";
        String password = "";
        String price = "0";
        String type = "0";
        int living;
        int watchCount;
        final Set<String> watching = ConcurrentHashMap.newKeySet();
        final Set<String> likes = ConcurrentHashMap.newKeySet();
        /** Votes at the end of a live by viewer: "1" like, "2" dislike. */
        final Map<String, String> votes = new ConcurrentHashMap<>();
        final Set<String> kicked = ConcurrentHashMap.newKeySet();
        final Set<String> shutUp = ConcurrentHashMap.newKeySet();
        final List<Map<String, Object>> comments = new CopyOnWriteArrayList<>();
        final List<Map<String, Object>> gifts = new CopyOnWriteArrayList<>();
        /** Room messages (ChatMessageEntity: PK pushes), each with its id. */
        final List<Map<String, Object>> messages = new CopyOnWriteArrayList<>();

        Video(String vid, String name) {
            this.vid = vid;
            this.name = name;
        }
    }

    static final class Trend {
        final long id;
        final String name;
        final long timestamp = System.currentTimeMillis() / 1000;
        final String content;
        final List<String> images;
        final String video;
        final Set<String> likes = ConcurrentHashMap.newKeySet();

        Trend(long id, String name, String content, List<String> images, String video) {
            this.id = id;
            this.name = name;
            this.content = content;
            this.images = images;
            this.video = video;
        }
    }

    private final MitetoServer server;
    private final Map<String, Video> videos = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> notices = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> subscribers = new ConcurrentHashMap<>();
    private final Map<Long, Trend> trends = new ConcurrentHashMap<>();
    /** Replies by id: id, tid, name, content, reply_to, timestamp. */
    private final Map<Long, Map<String, Object>> replies = new ConcurrentSkipListMap<>();
    final List<Map<String, Object>> reports = new CopyOnWriteArrayList<>();
    final List<Map<String, Object>> feedback = new CopyOnWriteArrayList<>();
    private final AtomicLong ids = new AtomicLong(1000);
    /** The rooms of 1-to-1 calls by solo_id (the call room's comment server is asked by the call's id). */
    private final Map<String, Video> callRooms = new ConcurrentHashMap<>();

    Media(MitetoServer server) {
        this.server = server;
    }

    boolean isLiving(String name) {
        return liveOf(name) != null;
    }

    /** The user's live that is on, or null. */
    Video liveOf(String name) {
        return where(v -> v.name.equals(name) && v.living == 1).stream().findFirst().orElse(null);
    }

    List<Video> videosOf(String name) {
        return where(v -> v.name.equals(name));
    }

    int trendsOf(String name) {
        return (int) trends.values().stream().filter(t -> t.name.equals(name)).count();
    }

    Video video(String vid) {
        Video video = videos.get(vid);
        if (video == null) {
            throw error("E_VIDEO_NOT_EXISTS", "no such video: " + vid);
        }
        return video;
    }

    /** The live of vid, or the room of the 1-to-1 call whose solo_id it is. */
    private Video room(String vid) {
        Map<String, Object> call = server.talk.callOf(vid);
        return call == null ? video(vid) : callRooms.computeIfAbsent(vid, k -> new Video(vid, (String) call.get("anchor")));
    }

    private Video own(Call call) {
        Video video = video(call.require("vid"));
        if (!video.name.equals(call.user().name)) {
            throw error("E_AUTH", "not your video");
        }
        return video;
    }

    private List<Video> where(Predicate<Video> test) {
        List<Video> list = videos.values().stream().filter(test).collect(Collectors.toList());
        list.sort(Comparator.comparingInt((Video v) -> v.living).thenComparingLong(v -> v.created).reversed());
        return list;
    }

    Map<String, Object> card(Video video, Account viewer) {
        Account owner = server.accounts.find(video.name);
        String host = "127.0.0.1";
        int port = server.port();
        Map<String, Object> card = json("vid", video.vid, "id", video.vid, "name", owner.name,
                "nickname", owner.nickname, "logourl", owner.logourl, "imuser", owner.imuser(),
                "title", video.title, "content", video.content, "thumb", video.thumb, "living", video.living,
                "living_status", video.living, "play_url", "rtmp://" + host + ":" + server.rtmp.port() + "/live/" + video.vid,
                "share_url", server.baseUrl() + "share/" + video.vid, "share_thumb_url", video.thumb,
                "watch_count", video.watchCount, "watching_count", video.watching.size(),
                "like_count", video.likes.size(), "comment_count", video.comments.size(),
                "permission", video.permission, "price", video.price, "location", owner.location, "room", video.vid,
                "roomstatus", video.living,
                "topic", topic(video.topicId), "hcs_ip", host, "hcs_port", port,
                "chat_server_ip", host, "chat_server_port", port, "live_start_time", video.created / 1000,
                "followed", viewer != null && viewer.follows.contains(owner.name) ? 1 : 0,
                "payment", !"0".equals(video.price) && !server.wallet.hasPaid(viewer, video.vid),
                "like", video.votes.values().stream().filter("1"::equals).count(),
                "dislike", video.votes.values().stream().filter("2"::equals).count(),
                "anchor_mall", server.baseUrl() + "anchormall");
        if (viewer != null && viewer.name.equals(owner.name)) {
            card.put("live_url", "rtmp://" + host + ":" + server.rtmp.port() + "/live/" + video.vid);
            card.put("upload_thumb_url", server.baseUrl() + "uploadthumb?vid=" + video.vid);
        }
        return card;
    }

    List<Map<String, Object>> cards(List<Video> list, Account viewer) {
        return list.stream().map(v -> card(v, viewer)).collect(Collectors.toList());
    }

    private Object videoPage(Call call, List<Video> list) {
        Map<String, Object> result = page(call, "videos", cards(list, call.viewer()));
        result.put("list", result.get("videos"));
        return result;
    }

    private static Map<String, Object> topic(String id) {
        int index = id.isEmpty() ? -1 : Integer.parseInt(id) - 1;
        return index < 0 || index >= TOPICS.size() ? null
                : json("id", index + 1, "title", TOPICS.get(index), "type", 0, "isDefault", index == 0);
    }

    private Object startLive(Call call) {
        Account user = call.user();
        if (user.phone.isEmpty()) {
            throw error("E_USER_PHONE_NOT_EXISTS", "bind a phone first");
        }
        String vid = call.get("vid");
        Video video = vid.isEmpty() || !videos.containsKey(vid) ? null : own(call);
        if (video == null) {
            video = new Video("v" + ids.incrementAndGet(), user.name);
            videos.put(video.vid, video);
        }
        for (Video other : videosOf(user.name)) {
            other.living = other == video ? 1 : 0;
        }
        if (!call.get("title").isEmpty()) {
            video.title = call.get("title");
        }
        if (!call.get("permission").isEmpty()) {
            video.permission = call.get("permission");
        }
        video.password = call.get("password");
        if (!call.get("price").isEmpty()) {
            video.price = call.get("price");
        }
        return card(video, user);
    }

    private Object watch(Call call) {
        Video video = video(call.require("vid"));
        Account viewer = call.viewer();
        if (viewer != null && video.kicked.contains(viewer.name)) {
            throw error("E_VIDOE_KICKED", "you were removed from this room");
        }
        boolean owner = viewer != null && viewer.name.equals(video.name);
        if ("2".equals(video.permission) && !owner && !video.password.equals(call.get("password"))) {
            throw error("E_VIDEO_WRONG_PASSWORD", "wrong password");
        }
        if (viewer != null && !owner && video.watching.add(viewer.name)) {
            video.watchCount++;
        }
        return card(video, viewer);
    }

    private Object setPermission(Call call) {
        Video video = own(call);
        video.permission = call.get("permission");
        video.password = call.get("password");
        video.price = call.get("price").isEmpty() ? "0" : call.get("price");
        return "";
    }

    private Object search(Call call) {
        String keyword = (call.get("keyword") + call.get("keyWord")).toLowerCase();
        String type = call.get("type");
        Account viewer = call.viewer();
        List<Account> users = server.accounts.all().stream().filter(a -> a.name.contains(keyword)
                || a.nickname.toLowerCase().contains(keyword)).collect(Collectors.toList());
        List<Video> found = where(v -> v.title.toLowerCase().contains(keyword)
                || server.accounts.find(v.name).nickname.toLowerCase().contains(keyword));
        Map<String, Object> result = json();
        if (!"video".equals(type) && !"live".equals(type)) {
            Map<String, Object> userPage = page(call, "users", users.stream()
                    .map(a -> server.accounts.card(a, viewer)).collect(Collectors.toList()));
            result.putAll(userPage);
            result.put("user_count", userPage.get("total"));
            result.put("user_next", userPage.get("next"));
        }
        if (!"user".equals(type)) {
            List<Map<String, Object>> lives = cards(where(v -> v.living == 1 && found.contains(v)), viewer);
            List<Map<String, Object>> recorded = cards(where(v -> v.living == 0 && found.contains(v)), viewer);
            result.put("lives", lives);
            result.put("live_count", lives.size());
            result.put("videos", recorded);
            result.put("video_count", recorded.size());
        }
        return result;
    }

    Map<String, Object> trendCard(Trend trend, Account viewer) {
        List<Map<String, Object>> list = replies.values().stream().filter(r -> r.get("tid").equals(trend.id))
                .map(r -> replyCard(r, viewer)).collect(Collectors.toList());
        return json("id", trend.id, "tid", trend.id, "content", trend.content,
                "images", trend.images,
                "video", trend.video, "timestamp", trend.timestamp,
                "user_info", trendUser(trend.name, viewer),
                "likes", trend.likes.size(), "is_liked", viewer != null && trend.likes.contains(viewer.name),
                "replies", list.size(), "replies_list", list);
    }

    /** A user card as trends and replies carry it: there "followed" is a boolean. */
    private Map<String, Object> trendUser(String name, Account viewer) {
        Map<String, Object> card = server.accounts.card(server.accounts.find(name), viewer);
        card.put("followed", Integer.valueOf(1).equals(card.get("followed")));
        return card;
    }

    private Map<String, Object> replyCard(Map<String, Object> reply, Account viewer) {
        Map<String, Object> card = json("id", reply.get("id"), "content", reply.get("content"),
                "reply_to", reply.get("reply_to"), "timestamp", reply.get("timestamp"),
                "user_info", trendUser((String) reply.get("name"), viewer),
                "is_author", trends.get((Long) reply.get("tid")).name.equals(reply.get("name")));
        return card;
    }

    /** Puts a gift on the room's feed, for the comment server to hand out. */
    void addGift(String vid, Map<String, Object> gift) {
        Video video = videos.get(vid);
        if (video != null) {
            gift.put("id", ids.incrementAndGet());
            video.gifts.add(gift);
        }
    }

    /** Posts a room message (a ChatMessageEntity) into the live of the anchor; false when none is live. */
    boolean addMessage(String anchor, Map<String, Object> message) {
        Video live = liveOf(anchor);
        if (live == null) {
            return false;
        }
        message.put("id", ids.incrementAndGet());
        live.messages.add(message);
        return true;
    }

    void addTrend(String name, String content, List<String> images, String video) {
        long id = ids.incrementAndGet();
        trends.put(id, new Trend(id, name, content, images, video));
    }

    private Trend trend(Call call) {
        Trend trend = trends.get((long) call.integer("tid", -1));
        if (trend == null) {
            throw error("E_PARAM", "no such trend");
        }
        return trend;
    }

    private List<Map<String, Object>> trendCards(Predicate<Trend> test, Account viewer) {
        return trends.values().stream().filter(test).sorted(Comparator.comparingLong((Trend t) -> t.id).reversed())
                .map(t -> trendCard(t, viewer)).collect(Collectors.toList());
    }

    private Object deleteTrendOrReply(Call call) {
        Account user = call.user();
        if (!call.get("cid").isEmpty()) {
            Map<String, Object> reply = replies.get((long) call.integer("cid", -1));
            if (reply == null || !(user.name.equals(reply.get("name"))
                    || trends.get((Long) reply.get("tid")).name.equals(user.name))) {
                throw error("E_PARAM", "no such reply of yours");
            }
            replies.remove(reply.get("id"));
        } else {
            Trend trend = trend(call);
            if (!trend.name.equals(user.name)) {
                throw error("E_AUTH", "not your trend");
            }
            trends.remove(trend.id);
            replies.values().removeIf(r -> r.get("tid").equals(trend.id));
        }
        return json("ret", true);
    }

    private Object createNotice(Call call) {
        Account user = call.user();
        String nid = "n" + ids.incrementAndGet();
        String start = call.get("live_start_time") + call.get("liveStartTime");
        notices.put(nid, json("nid", nid, "name", user.name, "nickname", user.nickname, "logourl", user.logourl,
                "title", call.get("title"), "desc", call.get("desc"), "live_start_time", start,
                "thumb", call.get("noticeImage").isEmpty() ? call.get("thumb") : call.get("noticeImage"),
                "permission", call.get("permission"), "subscribe", 0, "subscribe_count", 0));
        return json("nid", nid);
    }

    private Object noticeList(Call call) {
        Account viewer = call.viewer();
        String name = call.get("name").isEmpty() && viewer != null ? viewer.name : call.get("name");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> notice : notices.values()) {
            if (name.isEmpty() || name.equals(notice.get("name"))) {
                list.add(noticeCard(notice, viewer));
            }
        }
        Map<String, Object> result = page(call, "notices", list);
        result.put("list", result.get("notices"));
        return result;
    }

    /** A notice as its viewer sees it: subscription, count, time to start and the anchor's live. */
    private Map<String, Object> noticeCard(Map<String, Object> notice, Account viewer) {
        Set<String> subs = subscribers.getOrDefault((String) notice.get("nid"), Collections.emptySet());
        Map<String, Object> card = json();
        card.putAll(notice);
        card.put("subscribe", viewer != null && subs.contains(viewer.name) ? 1 : 0);
        card.put("subscribe_count", subs.size());
        card.put("live_start_time_span", sinceStart((String) notice.get("live_start_time")));
        Video live = liveOf((String) notice.get("name"));
        card.put("vid", live == null ? "" : live.vid);
        card.put("living", live == null ? 0 : 1);
        return card;
    }

    /** Seconds since a notice's start (epoch seconds or "yyyy-MM-dd HH:mm:ss"), negative while it is still to come. */
    private static long sinceStart(String start) {
        try {
            return System.currentTimeMillis() / 1000 - (start.matches("\\d+") ? Long.parseLong(start)
                    : java.time.LocalDateTime.parse(start.replace(' ', 'T'))
                    .atZone(java.time.ZoneId.systemDefault()).toEpochSecond());
        } catch (java.time.format.DateTimeParseException e) {
            return 0;
        }
    }

    private Object subscribe(Call call) {
        String nid = call.require("noticeid");
        if (!notices.containsKey(nid)) {
            throw error("E_PARAM", "no such notice");
        }
        Set<String> subs = subscribers.computeIfAbsent(nid, k -> ConcurrentHashMap.newKeySet());
        if (call.flag("subscribe")) {
            subs.add(call.user().name);
        } else {
            subs.remove(call.user().name);
        }
        return json("subscribe", call.flag("subscribe") ? 1 : 0, "subscribe_count", subs.size());
    }

    private Object comment(Call call) {
        Account user = call.user();
        Video video = video(call.require("vid"));
        if (video.shutUp.contains(user.name) || video.kicked.contains(user.name)) {
            throw error("E_AUTH", "you can't talk in this room");
        }
        Map<String, Object> comment = json("id", ids.incrementAndGet(), "vid", video.vid, "name", user.name,
                "nickname", user.nickname, "logourl", user.logourl, "content", call.get("ct") + call.get("content"),
                "reply_name", call.get("rnm") + call.get("reply_name"), "reply_nickname", call.get("rnk"), "type", 0, "level", 1,
                "vip_level", 0, "noble_level", 0, "liveStealth", false);
        video.comments.add(comment);
        server.wallet.taskDone(user, 3);
        return comment;
    }

    private Object chatStatus(Call call) {
        Video video = room(call.require("vid"));
        Account viewer = call.viewer();
        List<Map<String, Object>> watching = video.watching.stream().map(server.accounts::find)
                .map(a -> json("name", a.name, "nickname", a.nickname, "logourl", a.logourl, "level", 1,
                        "vip", 0, "vip_level", 0, "new_imuser", a.imuser())).collect(Collectors.toList());
        long afterComment = call.integer("cid", 0);
        long afterGift = call.integer("gid", 0);
        long afterMessage = call.integer("mid", 0);
        return json("vid", video.vid, "living", video.living, "video_status", json("live", video.living),
                "video_info", card(video, viewer), "watch_count", video.watchCount,
                "comments", video.comments.stream().filter(m -> (Long) m.get("id") > afterComment).collect(Collectors.toList()),
                "gifts", video.gifts.stream().filter(m -> (Long) m.get("id") > afterGift).collect(Collectors.toList()),
                "messages", video.messages.stream().filter(m -> (Long) m.get("id") > afterMessage).collect(Collectors.toList()),
                "redpacks", server.wallet.redPacksIn(video.vid),
                "watching_count", watching.size(), "watching_list", watching, "like_count", video.likes.size(),
                "comment_count", video.comments.size(), "riceRoll_count", server.accounts.find(video.name).riceroll,
                "room_riceRoll_count", server.wallet.receivedIn(video.vid),
                "shutup", viewer != null && video.shutUp.contains(viewer.name),
                "shutup_list", new ArrayList<>(video.shutUp), "title", video.title);
    }

    void register() {
        server.on(c -> {
            Account user = c.user();
            if (user.phone.isEmpty()) {
                throw error("E_USER_PHONE_NOT_EXISTS", "bind a phone first");
            }
            Video video = video(c.require("vid"));
            Account owner = server.accounts.find(video.name);
            boolean free = "0".equals(video.price) || owner.name.equals(user.name) || server.wallet.hasPaid(user, video.vid);
            return json("ecoin", user.ecoin, "price", Integer.parseInt(video.price), "owner", server.accounts.card(owner, user),
                    "payment", free, "is_manager", owner.managers.contains(user.name), "shadow_ticket", 0, "use_shadow_ticket", 0);
        }, "liveprepare");
        server.on(this::startLive, "livestart");
        server.on(c -> {
            Account user = c.user();
            for (Video video : videosOf(user.name)) {
                if (video.living == 1 && !c.flag("switch")) {
                    video.living = 0;
                }
            }
            List<Video> mine = videosOf(user.name);
            if (mine.isEmpty() || c.flag("switch")) {
                Video video = new Video("v" + ids.incrementAndGet(), user.name);
                videos.put(video.vid, video);
                mine = Collections.singletonList(video);
            }
            Map<String, Object> info = card(mine.get(0), user);
            info.put("permissionList", Arrays.asList(0, 2, 6, 7));
            info.put("select_titles", json("nickname", user.nickname, "titles", Arrays.asList("%s is live", "Chat with %s")));
            return info;
        }, "liveswitch");
        server.on(c -> {
            Video video = own(c);
            video.living = c.integer("status", 0) == 1 ? 1 : 0;
            return "";
        }, "videostatusupdate");
        server.on(c -> {
            Video old = video(c.require("oldvid"));
            Video next = video(c.require("newvid"));
            next.living = Math.max(next.living, old.living);
            old.living = 0;
            // type 2 turns the live paid at the price sent, type 1 turns it public
            boolean paid = c.integer("switchtype", 0) == 2 && !c.get("price").isEmpty();
            next.price = paid ? c.get("price") : "0";
            next.permission = paid ? "7" : "0";
            return server.accounts.find(next.name).imuser();
        }, "videoswitch");
        server.on(this::watch, "videoinfo", "videodetail", "liveinfo");
        server.on(c -> {
            List<Video> rooms = videosOf(server.accounts.find(c.require("room")).name);
            if (rooms.isEmpty()) {
                throw error("E_VIDEO_NOT_EXISTS", "no live room of " + c.get("room"));
            }
            return card(rooms.get(0), c.viewer());
        }, "liveroom");
        server.on(c -> card(video(c.require("vid")), c.viewer()), "videodetailinfo", "videostatistics");
        server.on(c -> {
            Video video = video(c.require("vid"));
            server.wallet.payForVideo(c.user(), video);
            return card(video, c.viewer());
        }, "videostate");
        // Viewing tickets: the stand-in hands out none, so a ticket never pays.
        server.on(c -> json("status", false, "vid", video(c.require("vid")).vid), "videoextra");
        server.on(c -> {
            Video video = video(c.require("vid"));
            video.votes.put(c.user().name, "2".equals(c.get("type")) ? "2" : "1");
            return "";
        }, "videosettype");
        server.on(c -> {
            own(c).topicId = c.get("topic_id");
            return "";
        }, "videoaddtopic");
        server.on(c -> {
            own(c).content = c.get("content");
            return "";
        }, "videocontentupdate");
        server.on(c -> {
            own(c).title = c.get("name");
            return "";
        }, "videonameupdate");
        server.on(c -> {
            Video video = own(c);
            video.kicked.clear();
            video.shutUp.clear();
            return "";
        }, "videoclearflag");
        server.on(c -> json("vid", c.require("vid"), "mid", c.get("mid"), "status", video(c.get("vid")).living),
                "videomidinfo", "videomidstatus", "videomidupdate");
        server.on(c -> {
            videos.remove(own(c).vid);
            return "";
        }, "videoremove");
        server.on(this::setPermission, "videosetpermission", "livepermission");
        server.on(c -> json("upload_thumb_url", server.baseUrl() + "uploadthumb?vid=" + own(c).vid
                + "&sessionid=" + c.get("sessionid")), "videouploadthumbinfo");
        server.on(c -> {
            Account owner = c.user();
            String name = c.require("name");
            for (Video video : videosOf(owner.name)) {
                if (c.flag("freez")) {
                    video.kicked.add(name);
                    video.watching.remove(name);
                } else {
                    video.kicked.remove(name);
                }
            }
            return "";
        }, "freezeuser");
        server.on(c -> {
            Account anchor = server.accounts.find(c.require("anchorName"));
            if (!anchor.name.equals(c.user().name) && !anchor.managers.contains(c.user().name)) {
                throw error("E_AUTH", "not the owner or a manager of this room");
            }
            String name = c.require("name");
            for (Video video : videosOf(anchor.name)) {
                video.kicked.add(name);
                video.watching.remove(name);
            }
            return "";
        }, "kickout");
        server.on(c -> videoPage(c, where(v -> c.get("live").equals("0") ? v.living == 0 : true)),
                "livevideolist", "videolist", "videocategorylist", "citywidevideos");
        server.on(c -> videoPage(c, where(v -> v.living == 1)), "hotlivelist");
        server.on(c -> videoPage(c, where(v -> v.name.equals(c.require("name"))
                && (!"living".equals(c.get("type")) || v.living == 1))), "uservideolist");
        server.on(c -> videoPage(c, where(v -> v.topicId.equals(c.get("topicid") + c.get("topic_high_id") + c.get("sid"))
                && (!"1".equals(c.get("live")) || v.living == 1))), "topicvideolist", "topichighvideolist", "subjectvideos");
        server.on(c -> {
            List<Map<String, Object>> topics = new ArrayList<>();
            for (int i = 1; i <= TOPICS.size(); i++) {
                topics.add(topic(String.valueOf(i)));
            }
            Map<String, Object> result = page(c, "topics", topics);
            result.put("subjects", result.get("topics"));
            return "topiclistlotus".equals(c.name) ? topics : result;
        }, "topiclist", "topiclistlotus", "subjectlist");
        server.on(c -> json("id", 1, "title", "Weekly star", "introduction", "Most gifts this week", "type", 0,
                "h5", server.baseUrl() + "activity/1"), "activityinfo");
        server.on(c -> page(c, "activity", Collections.singletonList(json("id", 1, "title", "Weekly star",
                "introduction", "Most gifts this week", "type", 0))), "activitylist");
        server.on(c -> videoPage(c, where(v -> v.living == 1)), "activityvideolist");
        server.on(c -> server.wallet.seat(c.require("name")), "seatinfo");
        server.on(c -> {
            // roomid names the anchor whose room it is; vid, when sent, the live shown
            Account anchor = server.accounts.find(c.require("roomid"));
            List<Video> rooms = videosOf(anchor.name);
            Video video = !c.get("vid").isEmpty() ? video(c.get("vid")) : rooms.isEmpty() ? null : rooms.get(0);
            Map<String, Object> info = video == null ? json() : card(video, c.viewer());
            info.put("user", server.accounts.card(anchor, c.viewer()));
            info.put("list", server.wallet.guardsOf(anchor.name));
            info.put("guardian_options", server.wallet.guardOptions(anchor, c.viewer()));
            info.put("default_image_pic", "");
            info.put("solo_data", server.talk.soloData(anchor.name, c.viewer()));
            return info;
        }, "roominfo");
        server.on(c -> page(c, "goodlist", Wallet.GOODS.stream().map(g -> json("id", String.valueOf(g.get("id")),
                "name", g.get("title"), "price", String.valueOf(g.get("price")), "pic", "")).collect(Collectors.toList())),
                "anchormall");
        server.on(c -> json("chat_server_ip", "127.0.0.1", "chat_server_port", server.port(),
                "hcs_ip", "127.0.0.1", "hcs_port", server.port(), "vid", video(c.require("vid")).vid), "serverinfo");
        server.on(c -> json("isMicChat", c.flag("isMicChat"), "isMicWait", c.flag("isMicWait")), "micchatstatus");
        server.on(c -> json("countTime", 0, "sendAble", video(c.require("vid")).living == 1,
                "giftName", Wallet.COUNTDOWN_GIFT.get("title"), "explain", "The quick gift now sends a " + Wallet.COUNTDOWN_GIFT.get("title")), "countdown");
        server.on(c -> Collections.emptyList(), "gamelist");
        server.on(c -> json("show", false), "anniversary");
        server.on(this::createNotice, "noticecreate", "publishnotice");
        server.on(this::noticeList, "noticelist", "livelist");
        server.on(c -> {
            Map<String, Object> notice = notices.get(c.require("noticeid"));
            if (notice == null || !c.user().name.equals(notice.get("name"))) {
                throw error("E_PARAM", "no such notice of yours");
            }
            notices.remove(c.get("noticeid"));
            return "";
        }, "noticedelete");
        server.on(this::subscribe, "noticesubscribe", "livenoticesubscribe");
        server.on(c -> {
            Map<String, Object> notice = notices.get(c.require("noticeId"));
            if (notice == null) {
                throw error("E_PARAM", "no such notice");
            }
            return noticeCard(notice, c.viewer());
        }, "noticeread");
        server.on(this::search, "search", "searchinfo");
        server.on(c -> json("keywords", videos.values().stream().map(v -> v.title).filter(t -> !t.isEmpty())
                .distinct().limit(10).collect(Collectors.toList())), "searchkeywords");
        server.on(c -> {
            Map<String, Object> result = page(c, "list", trendCards(t -> t.name.equals(c.get("name").isEmpty()
                    ? c.user().name : c.get("name")), c.viewer()));
            return result;
        }, "usertrendslist");
        server.on(c -> {
            Account user = c.user();
            return page(c, "objects", cards(where(v -> user.follows.contains(v.name)), user)
                    .stream().map(v -> json("type", v.get("living"), "content", v)).collect(Collectors.toList()));
        }, "friendfeed");
        server.on(c -> {
            Map<String, Object> card = trendCard(trend(c), c.viewer());
            card.put("replies_list", page(c, "list", (List<?>) card.get("replies_list")).get("list"));
            return card;
        }, "trendsinfo");
        server.on(c -> {
            Trend trend = trend(c);
            String name = c.user().name;
            if (!trend.likes.remove(name)) {
                trend.likes.add(name);
            }
            return json("is_liked", trend.likes.contains(name) ? 1 : 0, "likes", trend.likes.size());
        }, "trendslike");
        server.on(c -> {
            Map<String, Object> result = page(c, "list", (List<?>) trendCard(trend(c), c.viewer()).get("replies_list"));
            result.put("list", json("list", result.get("list"), "total_count", result.get("total")));
            return result;
        }, "trendsreplylist");
        server.on(c -> {
            Trend trend = trend(c);
            long id = ids.incrementAndGet();
            Map<String, Object> to = replies.get((long) c.integer("cid", -1));
            replies.put(id, json("id", id, "tid", trend.id, "name", c.user().name, "content", c.require("content"),
                    "reply_to", to == null ? "" : server.accounts.find((String) to.get("name")).nickname,
                    "timestamp", System.currentTimeMillis() / 1000));
            return json("id", id);
        }, "postreply");
        server.on(this::deleteTrendOrReply, "deletetrendorreply", "trendsreplydelete");
        server.on(c -> {
            Account user = c.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> reply : replies.values()) {
                Trend trend = trends.get((Long) reply.get("tid"));
                if (trend.name.equals(user.name) && !user.name.equals(reply.get("name"))) {
                    Account from = server.accounts.find((String) reply.get("name"));
                    list.add(json("content", json("type", 1, "data", json("msg_id", reply.get("id"), "target_id", trend.id,
                            "type", 1, "time", reply.get("timestamp"), "nickname", from.nickname, "logo", from.logourl,
                            "graphic", trend.images.isEmpty() ? "" : trend.images.get(0), "notificationText", replyCard(reply, user)))));
                }
            }
            return page(c, "list", list);
        }, "notificationlist");
        server.on(c -> json("ret", replies.remove((long) c.integer("msg_id", -1)) != null), "messagedelete");
        server.on(c -> {
            Account user = c.user();
            reports.add(json("type", c.name, "by", user.name, "description", c.get("description"),
                    "vid", c.get("vid"), "name", c.get("name"), "groupid", c.get("groupid")));
            return "";
        }, "reportvideo", "reportuser", "reportgroup");
        server.on(c -> json("list", REPORT_REASONS.stream().map(r -> json("id", REPORT_REASONS.indexOf(r) + 1,
                "report_name", r)).collect(Collectors.toList())), "reportinfo");
        server.on(c -> {
            // The trend publish screen posts here with its uploaded "image" names (a JSON array)
            // and "video": that makes a trend. The feedback screen sends content and contact.
            if (c.params.containsKey("image") || c.params.containsKey("video")) {
                List<String> images = c.get("image").isEmpty() ? new ArrayList<>()
                        : Arrays.asList(server.gson.fromJson(c.get("image"), String[].class));
                addTrend(c.user().name, c.get("content"), images, c.get("video"));
                return "";
            }
            Account user = c.viewer();
            feedback.add(json("by", user == null ? "" : user.name, "content", c.get("content"),
                    "contact", c.get("contact"), "image", c.get("image"), "video", c.get("video")));
            return json("id", feedback.size());
        }, "feedback");
        server.on(c -> "", "invitereport");
        server.on(c -> {
            room(c.require("vid")).watching.remove(c.user().name);
            return "";
        }, "leave");
        server.on(this::comment, "comment", "subjectcommentsend");
        server.on(c -> {
            long after = c.integer("cid", 0);
            List<Map<String, Object>> list = video(c.require("vid")).comments.stream()
                    .filter(m -> (Long) m.get("id") > after).collect(Collectors.toList());
            return json("comments", list, "list", list, "count", list.size());
        }, "getcomments", "subjectcomments");
        server.on(this::chatStatus, "getstatus");
        server.on(c -> {
            Video video = own(c);
            if (c.integer("shutup", 0) == 1) {
                video.shutUp.add(server.accounts.find(c.require("name")).name);
            } else {
                video.shutUp.remove(c.require("name"));
            }
            return "";
        }, "liveownershutup");
        server.on(c -> {
            Video video = video(c.require("vid"));
            Map<String, Object> result = page(c, "likes", video.likes.stream().map(server.accounts::find)
                    .map(a -> server.accounts.card(a, c.viewer())).collect(Collectors.toList()));
            return result;
        }, "subjectlikes");
    }
}
