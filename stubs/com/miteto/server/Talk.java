// Part of the app backend stand-in (see MitetoServer): private messages and chat sessions, the
// message centre, paid 1-to-1 calls (anchors online, calls, accept, call tokens, matching, truth or
// dare questions sent to the anchor) and
// anchor PK (invite matching, scores from gifts, end, result and revenge; the PK messages go into
// the anchors' rooms as the room messages the app reads: pk_assign_invite, pk_assign_reject,
// pk_channel, pk_info, pk_score, pk_result, pk_end, pk_revenge_apply, pk_revenge_accept, pk_reject).
package com.miteto.server;

import com.miteto.server.Accounts.Account;
import com.miteto.server.MitetoServer.Call;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import static com.miteto.server.MitetoServer.error;
import static com.miteto.server.MitetoServer.json;
import static com.miteto.server.MitetoServer.page;

public class Talk {
    static final List<String> TRUTHS = Arrays.asList("What is your biggest secret?", "Who was your first love?",
            "What are you most afraid of?");
    static final List<String> DARES = Arrays.asList("Sing a song.", "Dance for ten seconds.", "Do your best impression.");
    private final MitetoServer server;
    /** Messages: message_id, sender, receiver (user names), message_content, send_time, read. */
    private final List<Map<String, Object>> messages = new CopyOnWriteArrayList<>();
    /** Anchors taking calls: name (also the solo_id the anchor lists show) -> price per minute. */
    private final Map<String, Integer> online = new ConcurrentHashMap<>();
    /** When each anchor taking calls was last heard (soloanchorcall, then its heartbeat), in ms. */
    private final Map<String, Long> heard = new ConcurrentHashMap<>();
    /** The anchors' heartbeat interval (heartbt_int, in s), and how many beats missed take an anchor off line. */
    static final int HEARTBEAT_S = 10, BEATS_MISSED = 3;
    /**
     * Calls by solo_id: solo_id, caller, anchor, price, state (calling, accepted, declined, ended: type 2 of soloonlinestatus
     * hangs up), and once accepted accepted_at and minutes_paid (the caller's soloonlinestatus heartbeat pays each minute begun).
     */
    private final Map<String, Map<String, Object>> calls = new ConcurrentHashMap<>();
    /** PKs by pkId: pkId, a, b, scores, state (running, ended), revenge. */
    private final Map<String, Map<String, Object>> pks = new ConcurrentHashMap<>();
    private volatile String pkWaiting;
    /** Targeted PK invites: invited anchor -> inviting anchor. */
    private final Map<String, String> pkInvites = new ConcurrentHashMap<>();
    /** How long a PK fights, and how long after that its punishment lasts, in ms. */
    static final long PK_MS = 300_000, PK_PUNISH_MS = 60_000;
    private final AtomicLong ids = new AtomicLong(5000);

    Talk(MitetoServer server) {
        this.server = server;
    }

    /** Adds a gift's price to the receiving anchor's side of a running PK. */
    void pkScore(String pkId, String anchor, long price) {
        Map<String, Object> pk = pks.get(pkId);
        if (pk != null && "running".equals(pk.get("state"))) {
            @SuppressWarnings("unchecked")
            Map<String, Long> scores = (Map<String, Long>) pk.get("scores");
            scores.computeIfPresent(anchor, (k, v) -> v + price);
            String a = (String) pk.get("a"), b = (String) pk.get("b");
            server.media.addMessage(a, json("pk_score", json("yourScore", scores.get(a), "otherScore", scores.get(b))));
            server.media.addMessage(b, json("pk_score", json("yourScore", scores.get(b), "otherScore", scores.get(a))));
        }
    }

    /** Starts a PK between two anchors: each room gets the PK's channel and then its info, named from its own side. */
    private Map<String, Object> pkStart(String a, String b, boolean revenge) {
        String pkId = "pk" + ids.incrementAndGet();
        Map<String, Long> scores = new ConcurrentHashMap<>();
        scores.put(a, 0L);
        scores.put(b, 0L);
        pks.put(pkId, json("pkId", pkId, "a", a, "b", b, "scores", scores, "state", "running", "revenge", revenge));
        long now = System.currentTimeMillis();
        for (String[] side : new String[][]{{a, b}, {b, a}}) {
            Account other = server.accounts.find(side[1]);
            server.media.addMessage(side[0], json("pk_channel", json("pkId", pkId, "channel", pkId, "agoraToken", "",
                    "revenge", revenge, "otherName", other.name, "otherNickName", other.nickname, "otherLogorUrl", other.logourl,
                    "delayExpireTime", now + PK_MS + PK_PUNISH_MS)));
            server.media.addMessage(side[0], json("pk_info", json("pkId", pkId, "revenge", revenge, "nameOtherSide", other.name,
                    "otherName", other.name, "otherNickName", other.nickname, "mainEndTime", now + PK_MS,
                    "delayMainEndTime", 0, "delayEndTime", now + PK_MS + PK_PUNISH_MS, "heartBeatFrequency", 10)));
        }
        return pks.get(pkId);
    }

    /** Publishes an IMReceiveEntity on the user's personal IM channel. */
    private void push(Account to, Map<String, Object> entity) {
        server.im.publish(to.imuser(), server.gson.toJson(entity));
    }

    private Map<String, Object> send(Account sender, Account receiver, String content) {
        if (receiver.blacklist.contains(sender.name)) {
            throw error("E_AUTH", "you can't message this user");
        }
        Map<String, Object> message = json("message_id", ids.incrementAndGet(), "server_id", ids.get(), "messageId", ids.get(),
                "sender", sender.name, "receiver", receiver.name, "message_content", content,
                "send_time", System.currentTimeMillis() / 1000, "send_state", 1, "read", false);
        messages.add(message);
        push(receiver, json("module", "privateletter", "pl_message", letter(message)));
        return message;
    }

    /** A message as the app's PrivateLetter, with its sender's IM user, nickname and avatar. */
    private Map<String, Object> letter(Map<String, Object> m) {
        Account sender = server.accounts.find((String) m.get("sender"));
        return json("messageId", m.get("message_id"), "imUser", sender.imuser(), "messageType", "2",
                "messageContentType", "0", "messageContent", m.get("message_content"),
                "messageTime", String.valueOf(m.get("send_time")), "nickname", sender.nickname, "avatar", sender.logourl);
    }

    private List<Map<String, Object>> conversation(Account user, String peer) {
        List<Map<String, Object>> list = messages.stream().filter(m -> m.get("sender").equals(user.name) && m.get("receiver").equals(peer)
                || m.get("sender").equals(peer) && m.get("receiver").equals(user.name)).collect(Collectors.toList());
        list.stream().filter(m -> m.get("receiver").equals(user.name)).forEach(m -> m.put("read", true));
        return list;
    }

    private Object sessions(Account user) {
        Map<String, Map<String, Object>> last = new java.util.LinkedHashMap<>();
        for (Map<String, Object> m : messages) {
            String peer = m.get("sender").equals(user.name) ? (String) m.get("receiver") : (String) m.get("sender");
            if (m.get("sender").equals(user.name) || m.get("receiver").equals(user.name)) {
                last.put(peer, m);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        last.forEach((peer, m) -> {
            Account other = server.accounts.find(peer);
            list.add(json("messageId", m.get("message_id"), "imUser", other.imuser(), "messageType", "2",
                    "messageContentType", "0", "messageContent", m.get("message_content"),
                    "messageTime", String.valueOf(m.get("send_time")), "nickname", other.nickname, "avatar", other.logourl,
                    "unReadMessageCount", messages.stream().filter(x -> x.get("sender").equals(peer)
                            && x.get("receiver").equals(user.name) && !(Boolean) x.get("read")).count(),
                    "lastMessageId", String.valueOf(m.get("message_id"))));
        });
        return json("sessions", list, "groups", list, "count", list.size());
    }

    /** Takes off line the anchors whose heartbeat has stopped. */
    private void dropSilent() {
        long limit = System.currentTimeMillis() - BEATS_MISSED * HEARTBEAT_S * 1000L;
        heard.forEach((name, at) -> {
            if (at < limit && heard.remove(name, at)) {
                online.remove(name);
            }
        });
    }

    private List<Map<String, Object>> anchors(Account viewer) {
        dropSilent();
        return online.entrySet().stream().map(e -> {
            Map<String, Object> card = server.accounts.card(server.accounts.find(e.getKey()), viewer);
            card.put("price", e.getValue());
            card.put("solo_id", e.getKey());
            card.put("image_url", "");
            card.put("busy", calls.values().stream().anyMatch(c -> e.getKey().equals(c.get("anchor")) && "accepted".equals(c.get("state"))));
            return card;
        }).collect(Collectors.toList());
    }

    /** The call of that solo_id, or null. */
    Map<String, Object> callOf(String soloId) {
        return calls.get(soloId);
    }

    /** The anchor's entry of the 1-to-1 list (a room's solo_data) while the anchor takes calls, or null. */
    Map<String, Object> soloData(String anchor, Account viewer) {
        return anchors(viewer).stream().filter(a -> anchor.equals(a.get("name"))).findFirst().orElse(null);
    }

    private Object call(Call call, String anchorName) {
        Account caller = call.user();
        Account anchor = server.accounts.find(anchorName);
        dropSilent();
        Integer price = online.get(anchor.name);
        if (price == null) {
            throw error("E_SOLO_ANCHOR_OFFLINE", "the anchor is offline");
        }
        if (calls.values().stream().anyMatch(c -> anchor.name.equals(c.get("anchor")) && ("calling".equals(c.get("state"))
                || "accepted".equals(c.get("state"))))) {
            throw error("E_SOLO_ANCHOR_IN_SOLO", "the anchor is in a call");
        }
        if (caller.ecoin < price) {
            throw error("E_SOLO_USER_ECOIN_NOT_ENOUGH", "not enough coins");
        }
        String soloId = "s" + ids.incrementAndGet();
        calls.put(soloId, json("solo_id", soloId, "caller", caller.name, "anchor", anchor.name, "price", price,
                "state", "calling", "channel_id", "ch" + soloId, "expire_time", System.currentTimeMillis() / 1000 + 60));
        push(anchor, json("module", "solo", "user_call", json("user", caller.name, "content", caller.nickname,
                "expire_time", 60, "user_logo", caller.logourl)));
        Map<String, Object> result = server.accounts.card(anchor, caller);
        result.putAll(calls.get(soloId));
        result.put("heartbt_int", 10);
        result.put("let", 60);
        return result;
    }

    private Map<String, Object> callToken(Map<String, Object> call, Account user) {
        return json("vid", call.get("solo_id"), "solo_id", call.get("solo_id"), "name", user.name,
                "channel_id", call.get("channel_id"), "token", UUID.randomUUID().toString(),
                "chat_ip", "127.0.0.1", "chat_port", server.port(), "heartbt_int", 10,
                "push_url", "rtmp://127.0.0.1:" + server.rtmp.port() + "/solo/" + call.get("solo_id"),
                "is_followed", server.accounts.find((String) call.get("caller")).follows.contains((String) call.get("anchor")));
    }

    /** Charges the caller of a running call the price of each minute begun and not yet paid; ends the call when the coins run out. */
    private void chargeMinutes(Map<String, Object> call) {
        Account caller = server.accounts.find((String) call.get("caller"));
        Account anchor = server.accounts.find((String) call.get("anchor"));
        long price = (Integer) call.get("price");
        long begun = (System.currentTimeMillis() - (Long) call.get("accepted_at")) / 60000 + 1;
        synchronized (server.wallet) {
            for (long paid = (Long) call.get("minutes_paid"); paid < begun; paid++) {
                if (caller.ecoin < price) {
                    call.put("state", "ended");
                    return;
                }
                caller.ecoin -= price;
                anchor.riceroll += price;
                call.put("minutes_paid", paid + 1);
            }
        }
    }

    private Map<String, Object> soloCall(Call call) {
        Map<String, Object> found = calls.get(call.require("solo_id"));
        if (found == null) {
            throw error("E_PARAM", "no such call");
        }
        return found;
    }

    private Map<String, Object> pkOf(Call call) {
        Account user = call.user();
        String pkId = call.get("pkId");
        return pks.values().stream().filter(p -> pkId.isEmpty() ? (p.get("a").equals(user.name) || p.get("b").equals(user.name))
                && !"ended".equals(p.get("state")) : p.get("pkId").equals(pkId)).findFirst()
                .orElseThrow(() -> error("E_PARAM", "no such PK"));
    }

    private Object pkResult(Call call) {
        return pkResult(pkOf(call), call.user().name);
    }

    /** The PK's result for one side: pkResult 1 lost (the loser may ask for a revenge), 2 won, 0 a draw. */
    private Map<String, Object> pkResult(Map<String, Object> pk, String name) {
        @SuppressWarnings("unchecked")
        Map<String, Long> scores = (Map<String, Long>) pk.get("scores");
        String other = pk.get("a").equals(name) ? (String) pk.get("b") : (String) pk.get("a");
        long mine = scores.getOrDefault(name, 0L);
        long theirs = scores.getOrDefault(other, 0L);
        return json("pkId", pk.get("pkId"), "pkResult", mine < theirs ? 1 : mine > theirs ? 2 : 0, "otherName", other,
                "nameOtherSide", server.accounts.find(other).nickname, "scores", scores, "mode", 0, "pkType", 0,
                "canRevenge", mine < theirs, "revenge", pk.get("revenge"), "heartBeatFrequency", 10,
                "punishEndTime", System.currentTimeMillis() + PK_PUNISH_MS, "revengeApplyTimeout", 10);
    }

    void register() {
        server.on(c -> {
            Account user = c.user();
            Account peer = server.accounts.find(c.require("to"));
            boolean blocked = peer.blacklist.contains(user.name);
            return json("available", !blocked, "reason", blocked ? "blocked" : "");
        }, "chatim");
        server.on(c -> sessions(c.user()), "chatsessionlist", "messagegrouplist");
        server.on(c -> conversation(c.user(), server.accounts.find(c.require("sender")).name), "chatsessionmessages");
        server.on(c -> {
            Account user = c.user();
            Account peer = server.accounts.find(c.require("receiver"));
            return send(user, peer, c.require("messageContent"));
        }, "sendmessage");
        server.on(c -> send(c.user(), c.user(), c.require("text")), "sendtext");
        server.on(c -> {
            Account user = c.user();
            long after = c.integer("lastMessageId", 0);
            return json("messages", conversation(user, server.accounts.find(c.require("sender")).name).stream()
                    .filter(m -> (Long) m.get("message_id") > after).map(this::letter).collect(Collectors.toList()));
        }, "privateletterlist");
        server.on(c -> page(c, "list", conversation(c.user(), server.accounts.find(c.require("groupid")).name)), "messageitemlist");
        server.on(c -> {
            Account user = c.user();
            return json("unread", messages.stream().filter(m -> m.get("receiver").equals(user.name) && !(Boolean) m.get("read")).count());
        }, "messagenotify");
        server.on(c -> {
            Account anchor = c.user();
            online.put(anchor.name, Math.max(0, c.integer("price", 10)));
            heard.put(anchor.name, System.currentTimeMillis());
            return json("heartbt_int", HEARTBEAT_S, "isAnchor", true, "price", online.get(anchor.name));
        }, "soloanchorcall");
        server.on(c -> {
            Account user = c.user();
            calls.values().stream().filter(x -> user.name.equals(x.get("caller")) && "accepted".equals(x.get("state")))
                    .forEach(this::chargeMinutes);
            dropSilent();
            // an anchor's beat (the anchor's app sends solosettings every heartbt_int)
            heard.computeIfPresent(user.name, (name, at) -> System.currentTimeMillis());
            if (c.integer("type", 0) == 2) {
                online.remove(user.name);
                heard.remove(user.name);
                calls.values().stream().filter(x -> user.name.equals(x.get("caller")) || user.name.equals(x.get("anchor")))
                        .forEach(x -> x.put("state", "ended"));
            }
            return json("online", online.containsKey(user.name), "price", online.getOrDefault(user.name, 0));
        }, "soloonlinestatus", "solosettings", "soloconfig", "solostatus");
        server.on(c -> {
            if (c.get("solo_id").isEmpty()) {
                dropSilent();
                return json("online", online.containsKey(c.user().name));
            }
            String anchor = calls.containsKey(c.get("solo_id")) ? (String) soloCall(c).get("anchor") : c.get("solo_id");
            Map<String, Object> card = anchors(c.user()).stream().filter(a -> anchor.equals(a.get("name"))).findFirst()
                    .orElseThrow(() -> error("E_SOLO_ANCHOR_OFFLINE", "the anchor is offline"));
            if ((Boolean) card.get("busy")) {
                throw error("E_SOLO_ANCHOR_IN_SOLO", "the anchor is in a call");
            }
            card.put("status", 1);
            return card;
        }, "soloinfo");
        server.on(c -> call(c, calls.containsKey(c.require("solo_id")) ? (String) soloCall(c).get("anchor") : c.get("solo_id")), "solousercall");
        server.on(c -> {
            Account viewer = c.user();
            List<Map<String, Object>> free = anchors(viewer).stream().filter(a -> !(Boolean) a.get("busy") && !viewer.name.equals(a.get("name")))
                    .collect(Collectors.toList());
            if (!c.get("solo_id").isEmpty()) {
                return call(c, (String) soloCall(c).get("anchor"));
            }
            if (free.isEmpty()) {
                throw error("E_SOLO_WAITING_BUSY", "no anchor is free");
            }
            // the match only picks the anchor: the waiting screen's call button calls
            if (viewer.ecoin < (Integer) free.get(0).get("price")) {
                throw error("E_SOLO_USER_ECOIN_NOT_ENOUGH", "not enough coins");
            }
            return free.get(0);
        }, "solomatch");
        server.on(c -> {
            Account anchor = c.user();
            Map<String, Object> found = calls.values().stream().filter(x -> anchor.name.equals(x.get("anchor"))
                    && x.get("caller").equals(c.require("username")) && "calling".equals(x.get("state"))).findFirst()
                    .orElseThrow(() -> error("E_PARAM", "no such call"));
            found.put("state", c.integer("accept", 0) == 1 ? "accepted" : "declined");
            Account caller = server.accounts.find((String) found.get("caller"));
            if (!"accepted".equals(found.get("state"))) {
                push(caller, json("module", "solo", "anchor_refuse", json("user", anchor.name, "content", found.get("solo_id"))));
            } else {
                synchronized (server.wallet) {
                    long price = (Integer) found.get("price");
                    if (caller.ecoin < price) {
                        throw error("E_SOLO_USER_ECOIN_NOT_ENOUGH", "the caller has not enough coins");
                    }
                    caller.ecoin -= price;
                    anchor.riceroll += price;
                }
                found.put("accepted_at", System.currentTimeMillis());
                found.put("minutes_paid", 1L);
                push(caller, json("module", "solo", "anchor_accept", json("user", anchor.name, "content", "",
                        "solo_id", found.get("solo_id"), "is_followed", caller.follows.contains(anchor.name) ? 1 : 0)));
            }
            return callToken(found, anchor);
        }, "soloaccept");
        server.on(c -> {
            Account anchor = server.accounts.find(c.require("name"));
            List<String> questions = c.integer("type", 1) == 2 ? DARES : TRUTHS;
            String question = questions.get((int) (ids.incrementAndGet() % questions.size()));
            push(anchor, json("module", "soloquestion", "soloquestion", json("user", c.user().name, "content", question)));
            return json("content", question);
        }, "soloquestion");
        server.on(c -> {
            Map<String, Object> found = soloCall(c);
            if (!"accepted".equals(found.get("state"))) {
                throw error("E_SOLO_WAITING_BUSY", "the call is not accepted");
            }
            return callToken(found, c.user());
        }, "imtoken");
        server.on(c -> page(c, "list", anchors(c.viewer())), "onetoonelist", "sololist", "solonearbylist", "privatechatlist");
        server.on(c -> json("show", true, "pkStatus", pks.values().stream().anyMatch(p -> !"ended".equals(p.get("state"))
                && server.media.video(c.require("vid")).name.equals(p.get("a"))) ? 1 : 0, "punishTime", 0), "pkpermission");
        server.on(c -> {
            String owner = server.media.video(c.require("vid")).name;
            Map<String, Object> pk = pks.values().stream().filter(p -> !"ended".equals(p.get("state"))
                    && (p.get("a").equals(owner) || p.get("b").equals(owner))).findFirst().orElse(null);
            return json("pk", pk, "revenge", pk != null && Boolean.TRUE.equals(pk.get("revenge")) ? pk : null, "thumb", "");
        }, "pkininfo");
        server.on(c -> {
            Account user = c.user();
            synchronized (this) {
                if (!c.get("name").isEmpty()) {
                    // An anchor invites the named one: the invite shows in the invited anchor's room.
                    Account invited = server.accounts.find(c.get("name"));
                    if (!server.media.addMessage(invited.name, json("pk_assign_invite", json("pkId", "", "revenge", false,
                            "otherSideName", user.name, "otherSideNickname", user.nickname, "otherSideLogoUrl", user.logourl)))) {
                        throw error("E_PARAM", "the anchor is not live");
                    }
                    pkInvites.put(invited.name, user.name);
                    return json("state", "inviting");
                }
                String inviter = pkInvites.remove(user.name);
                if (inviter != null) {
                    return pkStart(inviter, user.name, false);
                }
                String other = pkWaiting;
                if (other == null || other.equals(user.name)) {
                    pkWaiting = user.name;
                    return json("state", "waiting");
                }
                pkWaiting = null;
                return pkStart(other, user.name, false);
            }
        }, "pkinviteconfirm");
        server.on(c -> {
            Account user = c.user();
            synchronized (this) {
                if (user.name.equals(pkWaiting)) {
                    pkWaiting = null;
                }
                String inviter = pkInvites.remove(user.name);
                if (inviter != null) {
                    server.media.addMessage(inviter, json("pk_assign_reject", json("content", user.nickname + " declined the PK")));
                }
            }
            pks.values().stream().filter(p -> (p.get("a").equals(user.name) || p.get("b").equals(user.name))
                    && "running".equals(p.get("state"))).forEach(p -> {
                p.put("state", "ended");
                if ("pkend".equals(c.name)) {
                    // an anchor stops the PK: it is settled with the scores so far
                    server.media.addMessage((String) p.get("a"), json("pk_result", pkResult(p, (String) p.get("a"))));
                    server.media.addMessage((String) p.get("b"), json("pk_result", pkResult(p, (String) p.get("b"))));
                }
                server.media.addMessage((String) p.get("a"), json("pk_end", json("gotoRevenge", false)));
                server.media.addMessage((String) p.get("b"), json("pk_end", json("gotoRevenge", false)));
            });
            return "";
        }, "pkinvitecancel", "pkcancel", "pkend");
        server.on(c -> pkOf(c).get("scores"), "pkscore");
        server.on(this::pkResult, "pkfinalresult");
        server.on(c -> {
            Map<String, Object> pk = pkOf(c);
            Account user = c.user();
            pk.put("revenge", user.name);
            server.media.addMessage(pk.get("a").equals(user.name) ? (String) pk.get("b") : (String) pk.get("a"),
                    json("pk_revenge_apply", json("content", user.nickname + " asks for a revenge PK", "revengeConfirmTimeout", 10)));
            return "";
        }, "pkrevenge");
        server.on(c -> {
            Account user = c.user();
            Map<String, Object> asked = pks.values().stream().filter(p -> p.get("revenge") instanceof String
                    && !user.name.equals(p.get("revenge")) && (p.get("a").equals(user.name) || p.get("b").equals(user.name)))
                    .findFirst().orElse(null);
            if (asked == null) {
                return json("revenge", false);
            }
            if ("pkrevengeaccept".equals(c.name)) {
                server.media.addMessage((String) asked.get("revenge"),
                        json("pk_revenge_accept", json("content", user.nickname + " accepted the revenge PK")));
                pkStart((String) asked.get("a"), (String) asked.get("b"), true);
            } else if ("pkrevengedecline".equals(c.name)) {
                server.media.addMessage((String) asked.get("revenge"), json("pk_reject",
                        json("content", user.nickname + " declined the revenge PK", "pkType", 1, "revenge", true)));
            }
            if (!"pkrevengecheck".equals(c.name)) {
                asked.put("revenge", false);
            }
            return json("revenge", true, "pkId", asked.get("pkId"));
        }, "pkrevengecheck", "pkrevengeaccept", "pkrevengedecline");
        server.on(c -> json("content", Arrays.asList(json("title", "Matching", "text", "Two anchors are matched at random."),
                json("title", "Scoring", "text", "Every coin given during the PK scores one point."),
                json("title", "Result", "text", "The higher score wins; the loser may ask for a revenge match."))), "pkrule");
    }
}
