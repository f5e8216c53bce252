// Part of the app backend stand-in (see MitetoServer): coin balances, gifts and goods, red
// packets, guards, contributions and rankings, recharge orders (unpaid until a test calls
// MitetoServer.markPaid), Alipay binding and withdrawals, pay records, tasks and daily sign-in.
package com.miteto.server;

import com.miteto.server.Accounts.Account;
import com.miteto.server.MitetoServer.Call;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import static com.miteto.server.MitetoServer.error;
import static com.miteto.server.MitetoServer.json;
import static com.miteto.server.MitetoServer.page;

public class Wallet {
    /** Goods and gifts: id, title, price in coins. */
    static final List<Map<String, Object>> GOODS = Arrays.asList(
            json("id", 1, "title", "Rose", "price", 1), json("id", 2, "title", "Heart", "price", 10),
            json("id", 3, "title", "Sports car", "price", 100), json("id", 4, "title", "Rocket", "price", 1000));
    /** Guard plans: id, days, price. */
    static final List<Map<String, Object>> GUARDS = Arrays.asList(
            json("id", 1, "level", 1, "days", 30, "price", 300), json("id", 2, "level", 2, "days", 90, "price", 800));
    /** Recharge options: rmb to coins. */
    static final List<Map<String, Object>> CASH_IN = Arrays.asList(
            json("id", 1, "rmb", 6, "ecoin", 60), json("id", 2, "rmb", 30, "ecoin", 300), json("id", 3, "rmb", 98, "ecoin", 1000));
    static final List<Map<String, Object>> TASKS = Arrays.asList(
            json("id", 1, "task_name", "Watch lives for 10 minutes", "reward", 10),
            json("id", 2, "task_name", "Send a gift", "reward", 5), json("id", 3, "task_name", "Share a live", "reward", 5));

    private final MitetoServer server;
    /** anchor -> sender -> coins given. */
    private final Map<String, Map<String, Long>> contributions = new ConcurrentHashMap<>();
    /** vid -> coins received in that live. */
    private final Map<String, Long> roomIncome = new ConcurrentHashMap<>();
    /** Guard expiry (ms) by "anchor/guard". */
    private final Map<String, Long> guards = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> redPacks = new ConcurrentHashMap<>();
    /** Records of every coin movement: user, type, ecoin, title, time, orderId. */
    private final List<Map<String, Object>> records = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, Object>> alipay = new ConcurrentHashMap<>();
    private final Map<String, Set<LocalDate>> signIns = new ConcurrentHashMap<>();
    /** "user/task" -> "done" or "rewarded"; "user/watch" -> seconds watched. */
    private final Map<String, Object> tasks = new ConcurrentHashMap<>();
    private final Set<String> paidVideos = ConcurrentHashMap.newKeySet();

    Wallet(MitetoServer server) {
        this.server = server;
    }

    boolean markPaid(String orderId) {
        Map<String, Object> order = orders.get(orderId);
        if (order == null || "paid".equals(order.get("status"))) {
            return false;
        }
        order.put("status", "paid");
        Account buyer = server.accounts.find((String) order.get("name"));
        move(buyer, (Long) order.get("ecoin"), "cashin", "Recharge", orderId);
        return true;
    }

    boolean hasPaid(Account viewer, String vid) {
        return viewer != null && paidVideos.contains(viewer.name + "/" + vid);
    }

    /** Lets a viewer watch a priced video: the price goes to its owner once. */
    boolean payForVideo(Account viewer, Media.Video video) {
        if ("0".equals(video.price) || video.name.equals(viewer.name) || !paidVideos.add(viewer.name + "/" + video.vid)) {
            return true;
        }
        try {
            move(viewer, -Long.parseLong(video.price), "video", video.title, null);
        } catch (MitetoServer.ApiError e) {
            paidVideos.remove(viewer.name + "/" + video.vid);
            throw e;
        }
        server.accounts.find(video.name).riceroll += Long.parseLong(video.price);
        return true;
    }

    /** The room's red packets that still have shares, by code. */
    Map<String, Object> redPacksIn(String vid) {
        Map<String, Object> open = json();
        redPacks.forEach((code, pack) -> {
            if (vid.equals(pack.get("vid")) && ((Map<?, ?>) pack.get("taken")).size() < (Long) pack.get("count")) {
                open.put(code, json("id", code, "code", code, "name", pack.get("name"), "title", pack.get("title"),
                        "ecoin", pack.get("ecoin"), "count", pack.get("count"),
                        "type", pack.get("name").equals(server.media.video(vid).name) ? 2 : 1,
                        "logo", server.accounts.find((String) pack.get("name")).logourl));
            }
        });
        return open;
    }

    long receivedIn(String vid) {
        return roomIncome.getOrDefault(vid, 0L);
    }

    Map<String, Object> asset(Account user) {
        Map<String, Object> bound = alipay.get(user.name);
        return json("ecoin", user.ecoin, "riceroll", user.riceroll, "barley", user.riceroll, "cash", user.cash,
                "limitcash", 100, "feerate", 0.5, "cashstatus", bound == null ? 0 : 1);
    }

    private void move(Account user, long ecoin, String type, String title, String orderId) {
        synchronized (this) {
            if (user.ecoin + ecoin < 0) {
                throw error("E_ECOIN_NOT_ENOUGH", "not enough coins");
            }
            user.ecoin += ecoin;
        }
        record(user, type, ecoin, title, orderId);
    }

    /** A coin movement as the record lists show it (pay records and package records read it). */
    private void record(Account user, String type, long ecoin, String title, String orderId) {
        String time = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
        records.add(json("user", user.name, "type", type, "ecoin", ecoin, "title", title, "name", title,
                "amount", String.valueOf(ecoin), "create_time", time, "time", time, "count", 1,
                "orderId", orderId == null ? UUID.randomUUID().toString() : orderId));
    }

    /** Takes the price from the sender and gives it to the receiver as income. */
    private Object give(Call call, long price, String title) {
        Account sender = call.user();
        Account anchor = server.accounts.find(call.require("name"));
        move(sender, -price, "gift", title, null);
        anchor.riceroll += price;
        contributions.computeIfAbsent(anchor.name, k -> new ConcurrentHashMap<>()).merge(sender.name, price, Long::sum);
        if (!call.get("vid").isEmpty()) {
            roomIncome.merge(call.get("vid"), price, Long::sum);
            server.media.addGift(call.get("vid"), json("gdid", call.integer("goodsid", 0), "gcnt", call.integer("number", 1),
                    "gnm", title, "name", sender.name, "nickname", sender.nickname, "nk", sender.nickname,
                    "logourl", sender.logourl));
        }
        server.talk.pkScore(call.get("pk_id"), anchor.name, price);
        tasks.putIfAbsent(sender.name + "/2", "done");
        return asset(sender);
    }

    private Map<String, Object> goods(Call call) {
        int id = call.integer("goodsid", -1);
        return GOODS.stream().filter(g -> g.get("id").equals(id)).findFirst()
                .orElseThrow(() -> error("E_PARAM", "no such goods"));
    }

    private List<Map<String, Object>> contributors(String anchor) {
        return contributions.getOrDefault(anchor, Collections.emptyMap()).entrySet().stream()
                .sorted(Map.Entry.<String, Long>comparingByValue().reversed()).map(e -> {
                    Account user = server.accounts.find(e.getKey());
                    return json("name", user.name, "nickname", user.nickname, "logourl", user.logourl,
                            "riceroll", e.getValue(), "ecoin", e.getValue(), "level", 1);
                }).collect(Collectors.toList());
    }

    List<Map<String, Object>> guardsOf(String anchor) {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> list = new ArrayList<>();
        guards.forEach((key, until) -> {
            String[] parts = key.split("/");
            if (parts[0].equals(anchor) && until > now) {
                Account guard = server.accounts.find(parts[1]);
                list.add(json("name", guard.name, "nickname", guard.nickname, "logourl", guard.logourl,
                        "expire_time", until / 1000, "is_followed", guard.follows.contains(anchor)));
            }
        });
        return list;
    }

    private Object buyGuard(Call call) {
        Account buyer = call.user();
        Account anchor = server.accounts.find(call.require("to_user"));
        int id = call.integer("guardianid", -1);
        Map<String, Object> plan = GUARDS.stream().filter(g -> g.get("id").equals(id)).findFirst()
                .orElseThrow(() -> error("E_PARAM", "no such guard plan"));
        int price = (Integer) plan.get("price");
        move(buyer, -price, "guard", "Guard " + anchor.nickname, null);
        anchor.riceroll += price;
        contributions.computeIfAbsent(anchor.name, k -> new ConcurrentHashMap<>()).merge(buyer.name, (long) price, Long::sum);
        long base = Math.max(System.currentTimeMillis(), guards.getOrDefault(anchor.name + "/" + buyer.name, 0L));
        guards.put(anchor.name + "/" + buyer.name, base + (Integer) plan.get("days") * 86400000L);
        Map<String, Object> result = asset(buyer);
        result.put("level", plan.get("level"));
        result.put("list", guardsOf(anchor.name));
        return result;
    }

    private Object openRedPack(Call call) {
        Account user = call.user();
        Map<String, Object> pack = redPacks.get(call.require("code"));
        if (pack == null) {
            throw error("E_PARAM", "no such red packet");
        }
        @SuppressWarnings("unchecked")
        Map<String, Long> taken = (Map<String, Long>) pack.get("taken");
        long value;
        synchronized (pack) {
            if (taken.containsKey(user.name)) {
                throw error("E_REWARD_REPEAT", "already opened");
            }
            long left = (Long) pack.get("ecoin") - taken.values().stream().mapToLong(Long::longValue).sum();
            long shares = (Long) pack.get("count") - taken.size();
            value = shares <= 0 ? 0 : left / shares;
            taken.put(user.name, value);
        }
        if (value > 0) {
            move(user, value, "redpack", "Red packet", null);
        }
        long best = taken.values().stream().mapToLong(Long::longValue).max().orElse(0);
        return json("value", value, "best", best, "users", taken.entrySet().stream()
                .map(e -> json("name", e.getKey(), "value", e.getValue())).collect(Collectors.toList()));
    }

    private Object sendRedPack(Call call) {
        Account user = call.user();
        long ecoin = call.integer("ecoin", 0);
        long count = call.integer("count", 0);
        if (ecoin <= 0 || count <= 0 || count > ecoin) {
            throw error("E_PARAM", "bad red packet");
        }
        move(user, -ecoin, "redpack", "Red packet", null);
        String code = UUID.randomUUID().toString().replace("-", "");
        redPacks.put(code, json("code", code, "name", user.name, "vid", call.get("vid"), "ecoin", ecoin,
                "count", count, "title", call.get("title"), "taken", new ConcurrentHashMap<String, Long>()));
        Map<String, Object> result = asset(user);
        result.put("code", code);
        return result;
    }

    private Object createOrder(Call call) {
        Account user = call.user();
        int rmb = call.integer("rmb", 0);
        Map<String, Object> option = CASH_IN.stream().filter(o -> o.get("rmb").equals(rmb) || o.get("id").equals(rmb))
                .findFirst().orElse(null);
        long ecoin = option != null ? (Integer) option.get("ecoin") : rmb * 10L;
        if (ecoin <= 0) {
            throw error("E_PAYMENT", "bad amount");
        }
        String orderId = "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        orders.put(orderId, json("orderid", orderId, "name", user.name, "rmb", option != null ? option.get("rmb") : rmb,
                "ecoin", ecoin, "status", "unpaid"));
        Map<String, Object> result = asset(user);
        result.put("orderid", orderId);
        result.put("rmb", orders.get(orderId).get("rmb"));
        result.put("status", "unpaid");
        // What the recharge screen hands to the pay apps: Alipay's order string, WeChat Pay's request.
        result.put("order", "out_trade_no=" + orderId + "&total_amount=" + result.get("rmb") + "&subject=" + ecoin + " ecoin");
        result.putAll(json("appid", "wx-miteto", "partnerid", "miteto", "prepayid", orderId, "package", "Sign=WXPay",
                "noncestr", orderId.substring(1, 9), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "sign", Accounts.md5(orderId)));
        return result;
    }

    private Object withdraw(Call call) {
        Account user = call.user();
        long amount = call.integer("num", 0);
        if (!alipay.containsKey(user.name)) {
            throw error("E_PAYMENT", "bind Alipay first");
        }
        synchronized (this) {
            if (amount <= 0 || amount > user.riceroll) {
                throw error("E_ECOIN_NOT_ENOUGH", "not enough income");
            }
            user.riceroll -= amount;
            user.cash += amount / 2;
        }
        record(user, "cashout", -amount, "Withdraw", null);
        return asset(user);
    }

    private Object exchangeCoins(Call call) {
        Account user = call.user();
        long amount = call.integer("num", 0);
        synchronized (this) {
            if (amount <= 0 || amount > user.riceroll) {
                throw error("E_ECOIN_NOT_ENOUGH", "not enough income");
            }
            user.riceroll -= amount;
            user.ecoin += amount;
        }
        record(user, "exchange", amount, "Exchange", null);
        return asset(user);
    }

    private Object records(Call call, String type) {
        Account user = call.user();
        List<Map<String, Object>> mine = records.stream().filter(r -> r.get("user").equals(user.name)
                && (type.isEmpty() || type.equals(r.get("type")))).collect(Collectors.toList());
        Collections.reverse(mine);
        Map<String, Object> result = page(call, "recordlist", mine);
        result.put("list", result.get("recordlist"));
        return result;
    }

    private Object total(Call call, String type) {
        Account user = call.user();
        return json("total", Math.abs(records.stream().filter(r -> r.get("user").equals(user.name)
                && type.equals(r.get("type"))).mapToLong(r -> (Long) r.get("ecoin")).sum()));
    }

    private List<Map<String, Object>> taskList(Account user) {
        return TASKS.stream().map(t -> {
            Object state = tasks.get(user.name + "/" + t.get("id"));
            Map<String, Object> task = json();
            task.putAll(t);
            task.put("complete_status", state == null ? 0 : 1);
            task.put("reward_status", "rewarded".equals(state) ? 1 : 0);
            return task;
        }).collect(Collectors.toList());
    }

    private Object award(Call call) {
        Account user = call.user();
        int id = call.integer("type", call.integer("task_id", -1));
        String key = user.name + "/" + id;
        Map<String, Object> task = TASKS.stream().filter(t -> t.get("id").equals(id)).findFirst()
                .orElseThrow(() -> error("E_PARAM", "no such task"));
        if (!tasks.replace(key, "done", "rewarded")) {
            throw error("E_REWARD_REPEAT", tasks.containsKey(key) ? "already rewarded" : "task not done");
        }
        move(user, (Integer) task.get("reward"), "task", (String) task.get("task_name"), null);
        return json("data", task.get("reward"), "list", taskList(user));
    }

    private Object signIn(Call call) {
        Account user = call.user();
        Set<LocalDate> days = signIns.computeIfAbsent(user.name, k -> ConcurrentHashMap.newKeySet());
        if (!days.add(LocalDate.now())) {
            throw error("E_REWARD_REPEAT", "already signed in today");
        }
        int streak = streak(days);
        move(user, 10L * Math.min(streak, 7), "signin", "Daily sign-in", null);
        return signInfo(user);
    }

    private static int streak(Set<LocalDate> days) {
        int streak = 0;
        for (LocalDate day = LocalDate.now(); days.contains(day); day = day.minusDays(1)) {
            streak++;
        }
        return streak;
    }

    private Map<String, Object> signInfo(Account user) {
        Set<LocalDate> days = signIns.getOrDefault(user.name, Collections.emptySet());
        LocalDate today = LocalDate.now();
        long month = days.stream().filter(d -> d.getYear() == today.getYear() && d.getMonth() == today.getMonth()).count();
        return json("user", json("check_in", days.contains(today), "month", month, "week", Math.min(streak(days), 7)),
                "string", days.stream().sorted().map(LocalDate::toString).collect(Collectors.toList()),
                "signed", days.contains(LocalDate.now()), "days", streak(days), "time", streak(days),
                "value", 10 * Math.min(streak(days) + (days.contains(LocalDate.now()) ? 0 : 1), 7),
                "history", days.stream().sorted().map(LocalDate::toString).collect(Collectors.toList()),
                "ecoin", user.ecoin);
    }

    void register() {
        server.on(c -> {
            Map<String, Object> goods = goods(c);
            return give(c, (Integer) goods.get("price") * (long) Math.max(1, c.integer("number", 1)), (String) goods.get("title"));
        }, "sendgift", "goodsbuy");
        server.on(this::sendRedPack, "videoredpack", "chatredpack");
        server.on(this::openRedPack, "redpackopen");
        server.on(this::buyGuard, "guardbuy");
        server.on(c -> {
            Account viewer = c.viewer();
            Map<String, Object> result = json("list", GUARDS, "ecoin", viewer == null ? 0 : viewer.ecoin);
            result.put("guardian_rank", guardsOf(c.get("anchorName")));
            return result;
        }, "guardoptions", "guardoptionsalt");
        server.on(c -> {
            String anchor = c.get("anchorName") + c.get("name");
            List<Map<String, Object>> list = anchor.isEmpty() ? new ArrayList<>() : guardsOf(anchor);
            if (anchor.isEmpty()) {
                server.accounts.all().forEach(a -> list.addAll(guardsOf(a.name)));
            }
            return page(c, "list", list);
        }, "guardlist", "guardlistall");
        server.on(c -> json("images", server.storage.imagesOf(c.get("anchorName") + c.get("anchor_name")).stream()
                        .map(u -> json("url", u)).collect(Collectors.toList()),
                "guardian", guardsOf(c.get("anchorName") + c.get("anchor_name")), "hide_image", false),
                "guardimagelist");
        server.on(c -> {
            c.user();
            return "";
        }, "guardimagesetdefault", "setguardimage");
        server.on(c -> {
            String anchor = c.require("name");
            List<Account> ranked = server.accounts.all();
            ranked.sort(Comparator.comparingLong((Account a) -> a.riceroll).reversed());
            Account me = server.accounts.find(anchor);
            return json("currentRank", ranked.indexOf(me) + 1, "rankScore", me.riceroll, "display", true,
                    "list", contributors(anchor));
        }, "giftweekly");
        server.on(c -> contributors(c.require("name")), "usergiftrecords");
        server.on(c -> asset(c.user()), "myasset", "myassetremote");
        server.on(c -> json("options", CASH_IN, "count", CASH_IN.size()), "cashinoptions");
        server.on(this::createOrder, "payorder", "rechargeorder");
        server.on(c -> {
            Map<String, Object> bound = alipay.get(c.user().name);
            return bound == null ? json("ali_user", "", "real_name", "") : bound;
        }, "alipayprepare");
        server.on(c -> json("url", server.baseUrl() + "aliauthpage?user=" + c.user().name), "aliauth");
        server.on(c -> {
            Account user = c.user();
            alipay.put(user.name, json("ali_user", "alipay-" + c.require("authcode"), "real_name", user.nickname));
            return alipay.get(user.name);
        }, "aliauthresult");
        server.on(c -> {
            alipay.put(c.user().name, json("ali_user", c.require("ali_user"), "real_name", c.get("real_name"),
                    "phone", c.get("phone")));
            return "";
        }, "alibind");
        server.on(this::withdraw, "withdraw");
        server.on(this::exchangeCoins, "exchangecoins");
        server.on(c -> records(c, ""), "payrecords", "payrecordsalt");
        server.on(c -> records(c, c.get("type")), "payrecordsbytype");
        server.on(c -> records(c, "gift"), "packagerecords");
        server.on(c -> total(c, "cashin"), "payrecordcashintotal");
        server.on(c -> total(c, "cashout"), "payrecordcashouttotal");
        server.on(c -> {
            Account user = c.user();
            records.removeIf(r -> r.get("user").equals(user.name) && r.get("orderId").equals(c.get("order_id")));
            return "";
        }, "payrecorddelete");
        server.on(c -> {
            Map<String, Long> sent = new ConcurrentHashMap<>();
            contributions.values().forEach(m -> m.forEach((k, v) -> sent.merge(k, v, Long::sum)));
            List<Map<String, Object>> send = sent.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed())
                    .map(e -> json("name", e.getKey(), "nickname", server.accounts.find(e.getKey()).nickname,
                            "ecoin", e.getValue())).collect(Collectors.toList());
            List<Map<String, Object>> receive = server.accounts.all().stream().filter(a -> a.riceroll > 0)
                    .sorted(Comparator.comparingLong((Account a) -> a.riceroll).reversed())
                    .map(a -> json("name", a.name, "nickname", a.nickname, "riceroll", a.riceroll))
                    .collect(Collectors.toList());
            return json("send_rank_list", send, "receive_rank_list", receive, "count", send.size() + receive.size(), "next", 0);
        }, "assetsrank");
        server.on(c -> {
            Map<String, Object> result = page(c, "users", contributors(c.require("name")));
            result.put("list", result.get("users"));
            return result;
        }, "ricerollcontributors", "contributorranklist", "contributortop");
        server.on(c -> {
            Account anchor = c.get("name").isEmpty() ? c.user() : server.accounts.find(c.get("name"));
            Account ahead = server.accounts.all().stream().filter(a -> a.riceroll > anchor.riceroll)
                    .min(Comparator.comparingLong(a -> a.riceroll)).orElse(null);
            return json("anchorNickname", ahead == null ? "" : ahead.nickname, "currentEcoin", anchor.riceroll,
                    "needEcoin", ahead == null ? 0 : ahead.riceroll - anchor.riceroll + 1);
        }, "surpassinfo");
        server.on(c -> page(c, "cooperations", Collections.emptyList()), "cooperationlist");
        server.on(c -> json("goods", GOODS), "cooperationgoods");
        server.on(c -> json("status", taskList(c.user()), "list", taskList(c.user())), "taskstatus", "taskinfo", "anchortasklist");
        server.on(c -> {
            Account user = c.user();
            tasks.putIfAbsent(user.name + "/" + c.require("task_id"), "done");
            return "";
        }, "taskcomplete");
        server.on(this::award, "taskaward", "anchortaskaward");
        server.on(c -> {
            Account user = c.user();
            long watched = (Long) tasks.merge(user.name + "/watch", (long) c.integer("time", 0), (a, b) -> (Long) a + (Long) b);
            if (watched >= 600) {
                tasks.putIfAbsent(user.name + "/1", "done");
            }
            return json("time", watched);
        }, "taskwatchtime");
        server.on(this::signIn, "usersignin", "tasksign", "livesign");
        server.on(c -> {
            tasks.putIfAbsent(c.user().name + "/3", "done");
            return "";
        }, "sharecallback");
        server.on(c -> signInfo(c.user()), "signinfo", "signinhistory", "signinreward");
    }
}
