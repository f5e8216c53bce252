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
    /** Guard plans as the guard panel reads them: id, level, title, price of a month; days bought. */
    static final List<Map<String, Object>> GUARDS = Arrays.asList(
            json("guardian_id", 1, "guardian_level", 1, "guardian_title", "Silent guard", "month_guardian_ecoin", 300, "days", 30),
            json("guardian_id", 2, "guardian_level", 2, "guardian_title", "Life guard", "month_guardian_ecoin", 800, "days", 30),
            json("guardian_id", 3, "guardian_level", 3, "guardian_title", "Love guard", "month_guardian_ecoin", 2000, "days", 30));
    /** Recharge options: rmb to coins. */
    static final List<Map<String, Object>> CASH_IN = Arrays.asList(
            json("id", 1, "rmb", 6, "ecoin", 60), json("id", 2, "rmb", 30, "ecoin", 300), json("id", 3, "rmb", 98, "ecoin", 1000));
    /** A viewer's tasks by the task panel's types (1 is the daily sign-in): 2 watch, 3 comment, 4 gift. */
    static final List<Map<String, Object>> TASKS = Arrays.asList(
            json("id", 2, "task_name", "Watch lives for 10 minutes", "reward", 10),
            json("id", 3, "task_name", "Comment in a live", "reward", 5), json("id", 4, "task_name", "Send a gift", "reward", 5));
    /** An anchor's tasks: type, title, goal, reward in yuanbao (gcoin). */
    static final List<Map<String, Object>> ANCHOR_TASKS = Arrays.asList(
            json("type", 1, "title", "Receive gifts worth 100 coins", "goal", 100, "ecoin", 20),
            json("type", 2, "title", "Win a fan", "goal", 1, "ecoin", 10));
    /** Coins of the daily sign-in, days 1 to 6 of a week's streak; day 7 gives SIGN_GIFT. */
    static final List<Integer> SIGN_REWARDS = Arrays.asList(10, 20, 30, 40, 50, 60);
    static final Map<String, Object> SIGN_GIFT = GOODS.get(2);
    /** The gift a room's countdown hands out: serverparam's countdown_gift_id, the countdown's giftName. */
    static final Map<String, Object> COUNTDOWN_GIFT = GOODS.get(1);

    private final MitetoServer server;
    /** anchor -> sender -> coins given. */
    private final Map<String, Map<String, Long>> contributions = new ConcurrentHashMap<>();
    /** vid -> coins received in that live. */
    private final Map<String, Long> roomIncome = new ConcurrentHashMap<>();
    /** Guard expiry (ms) by "anchor/guard". */
    private final Map<String, Long> guards = new ConcurrentHashMap<>();
    /** The guard plan held, by "anchor/guard". */
    private final Map<String, Integer> guardPlans = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> redPacks = new ConcurrentHashMap<>();
    /** Records of every coin movement: user, type, ecoin, title, time, orderId. */
    private final List<Map<String, Object>> records = new CopyOnWriteArrayList<>();
    /** Gifts received: to (the receiver), nickname (the sender), gift_name, time, count. */
    private final List<Map<String, Object>> received = new CopyOnWriteArrayList<>();
    /** The guard image chosen by "anchor/user": an image id, or "0" for the default one. */
    private final Map<String, String> guardImages = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> alipay = new ConcurrentHashMap<>();
    private final Map<String, Set<LocalDate>> signIns = new ConcurrentHashMap<>();
    /** "user/task" -> "done" or "rewarded"; "user/watch" -> seconds watched; "anchor/anchortask/type" ->
     * "rewarded"; "anchor/gcoin" -> yuanbao earned. */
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

    /** Whether the user has paid a recharge order. */
    boolean recharged(Account user) {
        return orders.values().stream().anyMatch(o -> user.name.equals(o.get("name")) && "paid".equals(o.get("status")));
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
        received.add(0, json("to", anchor.name, "name", sender.name, "nickname", sender.nickname, "gift_name", title,
                "time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '),
                "count", Math.max(1, call.integer("number", 1))));
        if (!call.get("vid").isEmpty()) {
            roomIncome.merge(call.get("vid"), price, Long::sum);
            server.media.addGift(call.get("vid"), json("gdid", call.integer("goodsid", 0), "gcnt", call.integer("number", 1),
                    "gnm", title, "name", sender.name, "nickname", sender.nickname, "nk", sender.nickname,
                    "logourl", sender.logourl));
        }
        server.talk.pkScore(call.get("pk_id"), anchor.name, price);
        tasks.putIfAbsent(sender.name + "/4", "done");
        return asset(sender);
    }

    private Map<String, Object> goods(Call call) {
        int id = call.integer("goodsid", call.integer("goodsId", -1));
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

    /** A gift ranking's entry: the user with their level and, while they are live, the vid of their live; coins given or received. */
    private Map<String, Object> rankEntry(Account user, long coins) {
        Media.Video live = server.media.liveOf(user.name);
        return json("name", user.name, "nickname", user.nickname, "level", server.accounts.card(user, null).get("level"),
                "vid", live == null ? "" : live.vid, "ecoin", coins, "riceroll", coins);
    }

    /** The room's first seat: the anchor's top contributor, and the coins that would take it. */
    Map<String, Object> seat(String anchor) {
        List<Map<String, Object>> top = contributors(anchor);
        if (top.isEmpty()) {
            return json();
        }
        Account holder = server.accounts.find((String) top.get(0).get("name"));
        return json("level1", json("name", holder.name, "nickname", holder.nickname, "logourl", holder.logourl,
                "rice_ranking", 1, "next_ecoin", (Long) top.get(0).get("riceroll") + 1, "noble_level", 0, "vip_level", 0,
                "gt", guardsOf(anchor).stream().anyMatch(g -> holder.name.equals(g.get("name"))) ? 1 : 0,
                "live_stealth", Integer.valueOf(1).equals(holder.settings.get("live_stealth")), "head_decor", ""));
    }

    List<Map<String, Object>> guardsOf(String anchor) {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> list = new ArrayList<>();
        guards.forEach((key, until) -> {
            String[] parts = key.split("/");
            if (parts[0].equals(anchor) && until > now) {
                Account guard = server.accounts.find(parts[1]);
                Map<String, Object> plan = GUARDS.get(guardPlans.getOrDefault(key, 1) - 1);
                list.add(json("name", guard.name, "nickname", guard.nickname, "logourl", guard.logourl,
                        "expire_time", until / 1000, "is_followed", guard.follows.contains(anchor),
                        "guardian_id", plan.get("guardian_id"), "guardian_title", plan.get("guardian_title")));
            }
        });
        return list;
    }

    /** The guard plans as a viewer sees them for that anchor: open_status and expiry of the plan held. */
    List<Map<String, Object>> guardOptions(Account anchor, Account viewer) {
        String key = anchor.name + "/" + (viewer == null ? "" : viewer.name);
        boolean held = guards.getOrDefault(key, 0L) > System.currentTimeMillis();
        return GUARDS.stream().map(g -> {
            Map<String, Object> option = json();
            option.putAll(g);
            boolean open = held && g.get("guardian_id").equals(guardPlans.get(key));
            option.put("open_status", open ? 1 : 0);
            option.put("expire_time", open ? guards.get(key) / 1000 : 0);
            option.put("is_level_max", g == GUARDS.get(GUARDS.size() - 1));
            option.put("logourl", anchor.logourl);
            return option;
        }).collect(Collectors.toList());
    }

    private Object buyGuard(Call call) {
        Account buyer = call.user();
        Account anchor = server.accounts.find(call.require("to_user"));
        int id = call.integer("guardianid", -1);
        Map<String, Object> plan = GUARDS.stream().filter(g -> g.get("guardian_id").equals(id)).findFirst()
                .orElseThrow(() -> error("E_PARAM", "no such guard plan"));
        int price = (Integer) plan.get("month_guardian_ecoin");
        move(buyer, -price, "guard", "Guard " + anchor.nickname, null);
        anchor.riceroll += price;
        contributions.computeIfAbsent(anchor.name, k -> new ConcurrentHashMap<>()).merge(buyer.name, (long) price, Long::sum);
        long base = Math.max(System.currentTimeMillis(), guards.getOrDefault(anchor.name + "/" + buyer.name, 0L));
        guards.put(anchor.name + "/" + buyer.name, base + (Integer) plan.get("days") * 86400000L);
        guardPlans.put(anchor.name + "/" + buyer.name, id);
        Map<String, Object> result = asset(buyer);
        result.put("level", plan.get("guardian_level"));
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
        return json("totalEcoin", Math.abs(records.stream().filter(r -> r.get("user").equals(user.name)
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

    void taskDone(Account user, int type) {
        tasks.putIfAbsent(user.name + "/" + type, "done");
    }

    /** The task panel's rows: the daily sign-in, then each task with status 1 open, 2 to claim, 3 claimed. */
    private List<Map<String, Object>> taskRows(Account user) {
        Set<LocalDate> days = signIns.getOrDefault(user.name, Collections.emptySet());
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(json("type", 1, "name", "Daily sign-in", "desc", "", "status", 1, "total", 7,
                "current", (streak(days) - 1) % 7 + 1, "is_signed", days.contains(LocalDate.now()) ? 1 : 0));
        long watched = (Long) tasks.getOrDefault(user.name + "/watch", 0L);
        for (Map<String, Object> t : taskList(user)) {
            Object state = tasks.get(user.name + "/" + t.get("id"));
            boolean watch = t.get("id").equals(2);
            Map<String, Object> row = json("type", t.get("id"), "name", t.get("task_name"), "desc", "+" + t.get("reward"),
                    "status", state == null ? 1 : "done".equals(state) ? 2 : 3, "total", watch ? 10 : 1,
                    "current", watch ? Math.min(watched, 600) / 60 : state == null ? 0 : 1);
            if (watch) {
                row.put("current_val", watched);
                row.put("task_list", Arrays.asList(json("value", 300), json("value", 600)));
            }
            rows.add(row);
        }
        return rows;
    }

    /** An anchor's tasks: status 0 open, 1 to claim, 2 claimed; progress against the goal. */
    private Map<String, Object> anchorTasks(Account anchor) {
        long fans = server.accounts.all().stream().filter(a -> a.follows.contains(anchor.name)).count();
        List<Map<String, Object>> list = ANCHOR_TASKS.stream().map(t -> {
            long done = Math.min(t.get("type").equals(1) ? anchor.riceroll : fans, (Integer) t.get("goal"));
            boolean rewarded = tasks.containsKey(anchor.name + "/anchortask/" + t.get("type"));
            return json("type", t.get("type"), "title", t.get("title"), "ecoin", t.get("ecoin"),
                    "progress", done + "/" + t.get("goal"),
                    "status", rewarded ? 2 : done >= (Integer) t.get("goal") ? 1 : 0);
        }).collect(Collectors.toList());
        long midnight = LocalDate.now().plusDays(1).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        return json("taskList", list, "hasMore", false, "gcoin", tasks.getOrDefault(anchor.name + "/gcoin", 0L),
                "exchangeEcoin", 0, "anchorMallUrl", server.baseUrl() + "anchormall",
                "exchangeTime", midnight - System.currentTimeMillis() / 1000);
    }

    private Object anchorAward(Call call) {
        Account anchor = call.user();
        int type = call.integer("type", -1);
        Map<String, Object> task = ((List<?>) anchorTasks(anchor).get("taskList")).stream().map(t -> (Map<String, Object>) t)
                .filter(t -> t.get("type").equals(type)).findFirst().orElseThrow(() -> error("E_PARAM", "no such task"));
        if (!task.get("status").equals(1)) {
            throw error("E_REWARD_REPEAT", task.get("status").equals(2) ? "already rewarded" : "task not done");
        }
        tasks.put(anchor.name + "/anchortask/" + type, "rewarded");
        tasks.merge(anchor.name + "/gcoin", (long) (Integer) task.get("ecoin"), (a, b) -> (Long) a + (Long) b);
        return json("data", true);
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
        return json("success", 1, "diamonds", task.get("reward"), "list", taskList(user));
    }

    private Object signIn(Call call) {
        Account user = call.user();
        Set<LocalDate> days = signIns.computeIfAbsent(user.name, k -> ConcurrentHashMap.newKeySet());
        if (!days.add(LocalDate.now())) {
            throw error("E_REWARD_REPEAT", "already signed in today");
        }
        int day = (streak(days) - 1) % 7 + 1;
        LocalDate today = LocalDate.now();
        Map<String, Object> result = json("month", days.stream().filter(d -> d.getYear() == today.getYear()
                && d.getMonth() == today.getMonth()).count());
        if (day <= SIGN_REWARDS.size()) {
            move(user, SIGN_REWARDS.get(day - 1), "signin", "Daily sign-in", null);
            result.put("type", 1);
            result.put("exp_num", SIGN_REWARDS.get(day - 1));
        } else {
            record(user, "signin", 0, (String) SIGN_GIFT.get("title"), null);
            result.put("type", 2);
            result.put("tool_name", SIGN_GIFT.get("title"));
            result.put("tool_img", "");
        }
        return result;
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
        return json("user", json("check_in", days.contains(today), "month", month, "week", streak(days)),
                "string", SIGN_REWARDS.stream().map(String::valueOf).collect(Collectors.toList()),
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
            Account anchor = server.accounts.find(c.require("anchorName"));
            Map<String, Object> result = json("list", guardOptions(anchor, viewer), "ecoin", viewer == null ? 0 : viewer.ecoin);
            result.put("guardian_rank", guardsOf(anchor.name));
            result.put("opened_peoples", guardsOf(anchor.name).size());
            result.put("default_image_pic", "");
            return result;
        }, "guardoptions", "guardoptionsalt");
        server.on(c -> {
            String anchor = c.get("anchorName") + c.get("name");
            List<Map<String, Object>> list = anchor.isEmpty() ? new ArrayList<>() : guardsOf(anchor);
            if (anchor.isEmpty()) {
                server.accounts.all().forEach(a -> list.addAll(guardsOf(a.name)));
            }
            Account viewer = c.viewer();
            list.forEach(g -> g.put("is_followed", viewer != null && viewer.follows.contains(g.get("name")) ? 1 : 0));
            return page(c, "list", list);
        }, "guardlist", "guardlistall");
        server.on(c -> {
            String anchor = c.get("anchorName") + c.get("anchor_name");
            Account viewer = c.viewer();
            String chosen = viewer == null ? "" : guardImages.getOrDefault(anchor + "/" + viewer.name, "");
            boolean own = viewer != null && (viewer.name.equals(anchor)
                    || guards.getOrDefault(anchor + "/" + viewer.name, 0L) > System.currentTimeMillis());
            String levels = "Lv" + GUARDS.get(0).get("guardian_level") + "-" + GUARDS.get(GUARDS.size() - 1).get("guardian_level");
            List<Map<String, Object>> images = server.storage.imagesOf(anchor).stream().map(u -> json("url", u,
                    "imageId", String.valueOf(u.hashCode() & 0x7fffffff), "levelRange", levels, "own", own,
                    "isDefault", chosen.equals(String.valueOf(u.hashCode() & 0x7fffffff)))).collect(Collectors.toList());
            return json("images", images, "guardian", images.isEmpty() ? images
                    : Collections.singletonList(json("levelRange", levels, "images", images)), "hide_image", "0".equals(chosen));
        }, "guardimagelist");
        server.on(c -> {
            guardImages.put(c.get("anchorName") + c.get("anchor_name") + "/" + c.user().name, c.get("imgId") + c.get("img_id"));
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
        server.on(c -> received.stream().filter(r -> r.get("to").equals(c.require("name"))).skip(Math.max(0, c.integer("start", 0)))
                .limit(c.integer("count", 20)).collect(Collectors.toList()), "usergiftrecords");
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
        server.on(c -> records(c, ""), "payrecords");
        server.on(c -> records(c, "cashin"), "payrecordsalt");
        server.on(c -> records(c, "1".equals(c.get("type")) ? "cashout" : c.get("type")), "payrecordsbytype");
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
                    .map(e -> rankEntry(server.accounts.find(e.getKey()), e.getValue())).collect(Collectors.toList());
            List<Map<String, Object>> receive = server.accounts.all().stream().filter(a -> a.riceroll > 0)
                    .sorted(Comparator.comparingLong((Account a) -> a.riceroll).reversed())
                    .map(a -> rankEntry(a, a.riceroll))
                    .collect(Collectors.toList());
            return json("send_rank_list", send, "receive_rank_list", receive, "count", send.size() + receive.size(), "next", 0);
        }, "assetsrank");
        server.on(c -> {
            List<Map<String, Object>> ranked = contributors(c.require("name"));
            Map<String, Object> result = page(c, "users", ranked);
            result.put("list", result.get("users"));
            Account viewer = c.viewer();
            for (int i = 0; viewer != null && i < ranked.size(); i++) {
                if (viewer.name.equals(ranked.get(i).get("name"))) {
                    result.putAll(json("index", i + 1, "index_desc", "No. " + (i + 1), "index_riceroll", ranked.get(i).get("riceroll")));
                }
            }
            return result;
        }, "ricerollcontributors", "contributorranklist", "contributortop");
        server.on(c -> {
            Account viewer = c.user();
            Account ahead = server.accounts.find(c.require("rankName"));
            Map<String, Long> given = contributions.getOrDefault(c.require("anchorName"), Collections.emptyMap());
            long need = given.getOrDefault(ahead.name, 0L) - given.getOrDefault(viewer.name, 0L) + 1;
            return json("anchorNickname", ahead.nickname, "currentEcoin", viewer.ecoin, "needEcoin", Math.max(need, 0));
        }, "surpassinfo");
        server.on(c -> page(c, "cooperations", Accounts.TAGS.stream().map(tag -> {
            String id = String.valueOf(Accounts.TAGS.indexOf(tag) + 1);
            return json("coid", Integer.parseInt(id), "pinned", 0, "thumb", "", "title", tag, "description", "Anchors of " + tag,
                    "users", server.accounts.all().stream().filter(a -> Arrays.asList(a.tags.replace(" ", "").split(",")).contains(id))
                            .map(a -> server.accounts.card(a, c.viewer())).collect(Collectors.toList()));
        }).collect(Collectors.toList())), "cooperationlist");
        server.on(c -> json("goods", GOODS), "cooperationgoods");
        server.on(c -> json("status", taskList(c.user()), "list", taskList(c.user())), "taskstatus");
        server.on(c -> taskRows(c.user()), "taskinfo");
        server.on(c -> anchorTasks(c.user()), "anchortasklist");
        server.on(c -> {
            Account user = c.user();
            tasks.putIfAbsent(user.name + "/" + c.require("task_id"), "done");
            return "";
        }, "taskcomplete");
        server.on(this::award, "taskaward");
        server.on(this::anchorAward, "anchortaskaward");
        server.on(c -> {
            Account user = c.user();
            long watched = (Long) tasks.merge(user.name + "/watch", (long) c.integer("time", 0), (a, b) -> Math.max((Long) a, (Long) b));
            if (watched >= 600) {
                tasks.putIfAbsent(user.name + "/2", "done");
            }
            return json("time", watched);
        }, "taskwatchtime");
        server.on(this::signIn, "usersignin", "tasksign", "livesign");
        server.on(c -> {
            c.user();
            return "";
        }, "sharecallback");
        server.on(c -> signInfo(c.user()), "signinfo", "signinhistory", "signinreward");
    }
}
