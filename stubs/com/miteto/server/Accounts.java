// Part of the app backend stand-in (see MitetoServer): accounts and sessions, SMS codes, sign-up
// and log-in (phone with an MD5'd password, or a QQ/WeChat/Weibo openid), bound accounts,
// profiles, settings, remarks and tags, follows, fans, friends and the blacklist, room managers,
// uploaded address books, Weibo friends and user lists.
package com.miteto.server;

import com.miteto.server.MitetoServer.Call;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.miteto.server.MitetoServer.error;
import static com.miteto.server.MitetoServer.json;
import static com.miteto.server.MitetoServer.page;

public class Accounts {
    /** The SMS signing key and secret the app sends with SMS_SEND (sign = MD5(key+secret+random+phone)). */
    static final String SMS_APP_KEY = "YOUR_APP_KEY";
    static final String SMS_APP_SECRET = "YOUR_APP_SECRET";
    static final List<String> TAGS = Arrays.asList("music", "dance", "games", "chat", "travel", "food");

    /** One user, with the wallet and social state the other areas keep on it. */
    public static final class Account {
        final String name;
        final long created = System.nanoTime();
        String nickname;
        String password = "";
        String phone = "";
        String logourl = "";
        String gender = "";
        String birthday = "";
        String location = "";
        String signature = "";
        String tags = "";
        String certification = "0";
        double latitude;
        double longitude;
        boolean frozen;
        long ecoin;
        long riceroll;
        long cash;
        final Set<String> follows = new LinkedHashSet<>();
        final Set<String> blacklist = new LinkedHashSet<>();
        final Set<String> managers = new LinkedHashSet<>();
        final Map<String, String> remarks = new ConcurrentHashMap<>();
        final Map<String, String> auths = new ConcurrentHashMap<>();
        final Map<String, Object> settings = json("live", 1, "follow", 1, "disturb", 0, "live_stealth", 0, "list_stealth", 0);

        Account(String name, String nickname) {
            this.name = name;
            this.nickname = nickname;
        }

        String imuser() {
            return "im" + name;
        }
    }

    private final MitetoServer server;
    private final Map<String, Account> users = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> smsIds = new ConcurrentHashMap<>();
    private final Set<String> verifiedPhones = ConcurrentHashMap.newKeySet();
    /** Each device's uploaded address book: its numbers (digits only, without the country code 86) and the names they are saved under. */
    private final Map<String, Map<String, String>> contacts = new ConcurrentHashMap<>();
    /** The device whose address book each user last listed. */
    private final Map<String, String> contactDevices = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private int nextName = 10001;

    Accounts(MitetoServer server) {
        this.server = server;
    }

    Account bySession(String session) {
        String name = session == null ? null : sessions.get(session);
        return name == null ? null : users.get(name);
    }

    /** The user with this number or IM name; E_USER_NOT_EXISTS otherwise. */
    Account find(String nameOrImuser) {
        Account account = users.get(nameOrImuser);
        if (account == null && nameOrImuser.startsWith("im")) {
            account = users.get(nameOrImuser.substring(2));
        }
        if (account == null) {
            throw error("E_USER_NOT_EXISTS", "user not found: " + nameOrImuser);
        }
        return account;
    }

    List<Account> all() {
        List<Account> list = new ArrayList<>(users.values());
        list.sort(Comparator.comparingLong(a -> a.created));
        return list;
    }

    String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The card other screens show for a user, with the viewer's follow state and remark. */
    Map<String, Object> card(Account user, Account viewer) {
        long fans = users.values().stream().filter(a -> a.follows.contains(user.name)).count();
        Map<String, Object> card = json("name", user.name, "nickname", user.nickname, "logourl", user.logourl,
                "gender", user.gender, "birthday", user.birthday, "location", user.location,
                "signature", user.signature, "imuser", user.imuser(), "new_imuser", user.imuser(),
                "level", 1 + (int) (user.riceroll / 1000), "vip", 0, "vip_level", 0, "anchor_level", 0,
                "noble_level", 0, "fans_count", fans, "follow_count", user.follows.size(),
                "followed", viewer != null && viewer.follows.contains(user.name) ? 1 : 0,
                "faned", viewer != null && user.follows.contains(viewer.name) ? 1 : 0,
                "living", server.media.isLiving(user.name) ? 1 : 0, "living_count", server.media.videosOf(user.name).size(),
                "trends_count", server.media.trendsOf(user.name), "certification", user.certification,
                "tags", tagList(user.tags), "remarks", viewer == null ? "" : viewer.remarks.getOrDefault(user.name, ""),
                "live_stealth", Integer.valueOf(1).equals(user.settings.get("live_stealth")),
                "share_url", server.baseUrl() + "share/user/" + user.name);
        if (viewer == user) {
            card.put("phone", user.phone);
            // the phone first: the account screen shows an unbind button only after another binding
            List<Map<String, Object>> auth = new ArrayList<>();
            if (!user.phone.isEmpty()) {
                auth.add(json("type", "phone", "token", user.phone));
            }
            auth.addAll(user.auths.keySet().stream().map(k -> json("type", k.substring(0, k.indexOf(':')),
                    "token", k.substring(k.indexOf(':') + 1))).collect(Collectors.toList()));
            card.put("auth", auth);
        }
        return card;
    }

    /** The user's tag ids ("1,3") as the tag entities the profile shows. */
    static List<Map<String, Object>> tagList(String ids) {
        return Arrays.stream(ids.split(",")).filter(id -> id.trim().matches("[1-9][0-9]*")
                && Integer.parseInt(id.trim()) <= TAGS.size()).map(id -> json("tagid", id.trim(),
                "tagname", TAGS.get(Integer.parseInt(id.trim()) - 1))).collect(Collectors.toList());
    }

    private Map<String, Object> loggedIn(Account user) {
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, user.name);
        Map<String, Object> card = card(user, user);
        card.put("sessionid", session);
        card.put("im_url", server.im.url());
        card.put("im_token", server.im.issueToken(user.name));
        card.put("im_channel", user.imuser());
        return card;
    }

    private Account create(String nickname) {
        synchronized (this) {
            Account account = new Account(String.valueOf(nextName++), nickname);
            users.put(account.name, account);
            return account;
        }
    }

    private List<Map<String, Object>> cards(List<Account> list, Account viewer) {
        return list.stream().map(a -> card(a, viewer)).collect(Collectors.toList());
    }

    /** A phone number as digits, without the country code 86. */
    private static String national(String phone) {
        String digits = phone.replaceAll("\\D", "");
        return digits.length() > 11 && digits.startsWith("86") ? digits.substring(2) : digits;
    }

    /** The address book of the asked device (or the one the caller last listed). */
    private Map<String, String> addressBook(Call call) {
        String device = call.get("devid");
        if (call.viewer() != null) {
            device = device.isEmpty() ? contactDevices.getOrDefault(call.viewer().name, "") : device;
            contactDevices.put(call.viewer().name, device);
        }
        return contacts.getOrDefault(device, Collections.emptyMap());
    }

    /** The users whose numbers are in the address book of the asked device (or the one the caller last listed). */
    private List<Account> registeredContacts(Call call) {
        Map<String, String> book = addressBook(call);
        return where(a -> !a.phone.isEmpty() && book.containsKey(national(a.phone)));
    }

    /** Every contact of the address book under the name it is saved as: the user of its number (type 2 once
     *  the caller follows them, else 0), or the number alone, unregistered (type 1). */
    private Object contactList(Call call) {
        Account viewer = call.viewer();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, String> contact : addressBook(call).entrySet()) {
            Account user = where(a -> !a.phone.isEmpty() && national(a.phone).equals(contact.getKey())).stream().findFirst().orElse(null);
            Map<String, Object> row = user == null ? json("phone", contact.getKey(), "type", 1) : card(user, viewer);
            if (user != null) {
                row.put("type", viewer != null && viewer.follows.contains(user.name) ? 2 : 0);
            }
            row.put("contact_name", contact.getValue());
            rows.add(row);
        }
        return page(call, "users", rows);
    }

    /** The other users who linked a Weibo account, as the caller's Weibo friends; E_AUTH_NO_WEIBO when the caller linked none. */
    private List<Account> weiboFriends(Account user) {
        if (user.auths.keySet().stream().noneMatch(k -> k.startsWith("sina:"))) {
            throw error("E_AUTH_NO_WEIBO", "no Weibo account linked");
        }
        return where(a -> a != user && a.auths.keySet().stream().anyMatch(k -> k.startsWith("sina:")));
    }

    private List<Account> where(Predicate<Account> test) {
        return all().stream().filter(test).collect(Collectors.toList());
    }

    /** Followings (0), fans (1), friends (2), blacklist (3), room managers (4) of a user; anything else is every user. */
    private List<Account> related(Account of, int type) {
        switch (type) {
            case 0:
                return where(a -> of.follows.contains(a.name));
            case 1:
                return where(a -> a.follows.contains(of.name));
            case 2:
                return where(a -> of.follows.contains(a.name) && a.follows.contains(of.name));
            case 3:
                return where(a -> of.blacklist.contains(a.name));
            case 4:
                return where(a -> of.managers.contains(a.name));
            default:
                return where(a -> a != of);
        }
    }

    private Account ofNameOrSelf(Call call) {
        String name = call.get("name");
        return name.isEmpty() ? call.user() : find(name);
    }

    private Map<String, Object> list(Call call, List<Account> list) {
        return page(call, "users", cards(list, call.viewer()));
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object follow(Call call, String names, boolean on) {
        Account user = call.user();
        for (String name : names.split(",")) {
            if (name.trim().isEmpty()) {
                continue;
            }
            Account target = find(name.trim());
            if (target == user) {
                throw error("E_USER_FOLLOW_SELF", "you can't follow yourself");
            }
            if (on) {
                user.follows.add(target.name);
                user.blacklist.remove(target.name);
            } else {
                user.follows.remove(target.name);
            }
        }
        return json("data", true);
    }

    private Object login(Call call) {
        String authtype = call.get("authtype");
        String token = call.require("token");
        Account user;
        if ("phone".equals(authtype)) {
            if (call.flag("phone_authtype")) {
                throw error("E_AUTH_TOKEN", "carrier login is not available");
            }
            user = users.values().stream().filter(a -> a.phone.equals(token)).findFirst()
                    .orElseThrow(() -> error("E_USER_NOT_EXISTS", "phone not registered"));
            if (!user.password.equals(call.get("password"))) {
                throw error("E_AUTH", "wrong password");
            }
        } else {
            String key = authtype + ":" + token;
            user = users.values().stream().filter(a -> a.auths.containsKey(key)).findFirst().orElse(null);
            if (user == null) {
                user = create(call.get("nickname"));
                user.auths.put(key, call.get("access_token"));
                user.logourl = call.get("logourl");
                user.gender = call.get("gender");
            }
        }
        if (user.frozen) {
            throw error("E_AUTH", "account frozen");
        }
        return loggedIn(user);
    }

    private Object register(Call call) {
        String authtype = call.get("authtype").isEmpty() ? "phone" : call.get("authtype");
        String token = call.require("token");
        String phone = "phone".equals(authtype) ? token : call.get("phone");
        String key = authtype + ":" + token;
        if (users.values().stream().anyMatch(a -> !phone.isEmpty() && a.phone.equals(phone) || a.auths.containsKey(key))) {
            throw error("E_USER_EXISTS", "account already registered");
        }
        Account user = create(call.get("nickname").isEmpty() ? token : call.get("nickname"));
        user.phone = phone;
        if (!"phone".equals(authtype)) {
            user.auths.put(key, call.get("access_token"));
        }
        user.password = call.get("password");
        user.gender = call.get("gender");
        user.birthday = call.get("birthday");
        user.location = call.get("location");
        user.signature = call.get("signature");
        user.logourl = call.get("logourl");
        user.tags = call.get("taglist");
        return loggedIn(user);
    }

    private Object bind(Call call, boolean setPassword) {
        Account user = call.user();
        String type = call.get("type").isEmpty() ? call.get("authtype") : call.get("type");
        String token = call.require("token");
        if ("phone".equals(type)) {
            bindPhone(user, token);
        } else {
            String key = type + ":" + token;
            if (users.values().stream().anyMatch(a -> a != user && a.auths.containsKey(key))) {
                throw error("E_AUTH_MERGE_CONFLICTS", "account bound to another user");
            }
            user.auths.put(key, call.get("access_token"));
        }
        if (setPassword) {
            user.password = call.require("password");
        }
        return json("bound", true);
    }

    private void bindPhone(Account user, String phone) {
        if (users.values().stream().anyMatch(a -> a != user && a.phone.equals(phone))) {
            throw error("E_USER_EXISTS", "phone bound to another user");
        }
        user.phone = phone;
    }

    private Object sendSms(Call call) {
        String phone = call.require("phone");
        if (!md5(SMS_APP_KEY + SMS_APP_SECRET + call.get("random") + phone).equals(call.get("sign"))) {
            throw error("E_AUTH", "bad signature");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String smsId = UUID.randomUUID().toString();
        smsCodes.put(phone, code);
        smsIds.put(smsId, phone);
        return smsId;
    }

    private Object verifySms(Call call) {
        String phone = smsIds.get(call.require("sms_id"));
        if (phone == null || !call.require("sms_code").equals(smsCodes.get(phone))) {
            throw error("E_AUTH", "wrong code");
        }
        smsCodes.remove(phone);
        verifiedPhones.add(phone);
        return json("phone", phone, "registered", users.values().stream().anyMatch(a -> a.phone.equals(phone)));
    }

    private Object resetPassword(Call call) {
        String phone = call.require("phone");
        if (!verifiedPhones.remove(phone)) {
            throw error("E_AUTH", "verify the phone first");
        }
        Account user = users.values().stream().filter(a -> a.phone.equals(phone)).findFirst()
                .orElseThrow(() -> error("E_USER_NOT_EXISTS", "phone not registered"));
        user.password = call.require("password");
        return "";
    }

    private Object userInfo(Call call) {
        Account viewer = call.viewer();
        Account user = call.get("name").isEmpty() && !call.get("imuser").isEmpty()
                ? find(call.get("imuser")) : ofNameOrSelf(call);
        Map<String, Object> card = card(user, viewer);
        card.put("logoUrl", user.logourl);
        if (!"simple".equals(call.get("field"))) {
            card.put("user", card(user, viewer));
            card.put("videos", server.media.cards(server.media.videosOf(user.name), viewer));
            card.put("images", server.storage.imagesOf(user.name));
            card.put("ecoin", user.ecoin);
            card.put("riceroll", user.riceroll);
        }
        return card;
    }

    private Object editProfile(Call call) {
        Account user = call.user();
        for (String key : new String[]{"nickname", "birthday", "gender", "signature", "location", "taglist", "logourl"}) {
            String value = call.get(key);
            if (value.isEmpty()) {
                continue;
            }
            switch (key) {
                case "nickname": user.nickname = value; break;
                case "birthday": user.birthday = value; break;
                case "gender": user.gender = value; break;
                case "signature": user.signature = value; break;
                case "location": user.location = value; break;
                case "logourl": user.logourl = value; break;
                default: user.tags = value;
            }
        }
        return card(user, user);
    }

    private Object managers(Call call, boolean add) {
        Account user = call.user();
        for (String name : call.require("name").replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            find(name);
            if (add) {
                user.managers.add(name);
            } else {
                user.managers.remove(name);
            }
        }
        return json("managers", new ArrayList<>(user.managers));
    }

    void register() {
        server.on(this::sendSms, "smssend");
        server.on(this::verifySms, "smsverify");
        server.on(this::register, "userregister");
        server.on(this::login, "userlogin");
        server.on(this::resetPassword, "userresetpassword");
        server.on(c -> {
            Account user = c.user();
            if (!user.password.equals(c.get("old"))) {
                throw error("E_AUTH", "wrong password");
            }
            user.password = c.require("new");
            return "";
        }, "userupdatepassword");
        server.on(c -> {
            c.user().password = c.require("password");
            return "";
        }, "setpassword");
        server.on(c -> json("init", !c.user().password.isEmpty()), "checkpassword", "checkpasswordinit");
        server.on(c -> bind(c, false), "authbind", "bindaccount");
        server.on(c -> bind(c, true), "authsetpassword");
        server.on(c -> {
            bindPhone(c.user(), c.require("token"));
            return "";
        }, "phonebind");
        server.on(c -> {
            Account user = c.user();
            String type = c.require("type");
            user.auths.keySet().removeIf(k -> k.startsWith(type + ":"));
            return "";
        }, "unbindaccount");
        server.on(c -> {
            Account user = c.user();
            Map<String, Object> bound = new LinkedHashMap<>();
            bound.put("phone", user.phone);
            for (String key : user.auths.keySet()) {
                bound.put(key.substring(0, key.indexOf(':')), key.substring(key.indexOf(':') + 1));
            }
            return bound;
        }, "checkbindaccount");
        server.on(c -> card(c.user(), c.user()), "sessiondata", "userstatus");
        server.on(c -> json("isnew", c.viewer() == null ? 1 : 0, "trace_id", UUID.randomUUID().toString()), "deviceregister");
        server.on(c -> "", "deviceinfoupload");
        server.on(c -> card(find(c.require("code")), c.viewer()), "invitecode");
        server.on(this::userInfo, "userinfo");
        server.on(c -> {
            Map<String, Object> card = card(ofNameOrSelf(c), c.viewer());
            card.put("logoUrl", card.get("logourl"));
            return card;
        }, "usersimple");
        server.on(c -> {
            Account user = c.user();
            if (!c.get("newimuser").isEmpty()) {
                return card(find(c.get("newimuser")), user);
            }
            return card(user, user);
        }, "checkfollowstate");
        server.on(this::editProfile, "usereditinfo");
        server.on(c -> c.user().settings, "usersetting");
        server.on(c -> {
            Map<String, Object> settings = c.user().settings;
            for (String key : new ArrayList<>(settings.keySet())) {
                if (c.params.containsKey(key)) {
                    settings.put(key, c.flag(key) ? 1 : 0);
                }
            }
            return settings;
        }, "usersettingupdate");
        server.on(c -> {
            Map<String, String> remarks = c.user().remarks;
            return json("count", remarks.size(), "remarklist", remarks.entrySet().stream()
                    .map(e -> json("name", e.getKey(), "remarks", e.getValue())).collect(Collectors.toList()));
        }, "userremarks");
        server.on(c -> {
            c.user().remarks.put(find(c.require("name")).name, c.get("remarks"));
            return "";
        }, "usersetremarks");
        server.on(c -> json("tags", tagList("1,2,3,4,5,6")), "taglist");
        server.on(c -> {
            c.user().tags = c.get("taglist");
            return "";
        }, "tagset");
        server.on(c -> {
            Account viewer = c.viewer();
            return list(c, viewer == null ? all() : related(viewer, c.integer("type", -1)));
        }, "userlist", "userlistbytype");
        server.on(c -> list(c, related(ofNameOrSelf(c), 0)), "followlist");
        server.on(c -> list(c, related(ofNameOrSelf(c), 1)), "fanslist");
        server.on(c -> {
            Map<String, Object> friends = page(c, "names", related(ofNameOrSelf(c), 2).stream()
                    .map(a -> a.name).collect(Collectors.toList()));
            return friends;
        }, "friendlist");
        server.on(c -> list(c, Arrays.stream(c.require("names").split(",")).filter(n -> !n.trim().isEmpty())
                .map(n -> find(n.trim())).collect(Collectors.toList())), "usersbynames");
        server.on(c -> {
            List<Account> list = all();
            list.sort(Comparator.comparingLong((Account a) -> a.riceroll).reversed());
            return list(c, list);
        }, "userranklist");
        server.on(c -> {
            Account user = c.user();
            user.latitude = Double.parseDouble("0" + c.get("gps_latitude"));
            user.longitude = Double.parseDouble("0" + c.get("gps_longitude"));
            List<Account> near = where(a -> a != user && (a.latitude != 0 || a.longitude != 0));
            near.sort(Comparator.comparingDouble(a -> Math.hypot(a.latitude - user.latitude, a.longitude - user.longitude)));
            return list(c, near);
        }, "usernearby");
        server.on(c -> {
            List<Account> list = all();
            java.util.Collections.reverse(list);
            return list(c, list);
        }, "newusers");
        server.on(c -> {
            Account viewer = c.viewer();
            List<Account> list = where(a -> a != viewer && (viewer == null || !viewer.follows.contains(a.name)));
            list.sort(Comparator.comparingLong((Account a) -> where(f -> f.follows.contains(a.name)).size()).reversed());
            Map<String, Object> result = list(c, list);
            result.put("list", result.get("users"));
            return result;
        }, "recommendhotusers", "recommendattentionlist", "personallist");
        server.on(c -> {
            Account viewer = c.viewer();
            List<Account> others = where(a -> a != viewer);
            List<Account> hot = new ArrayList<>(others);
            hot.sort(Comparator.comparingLong((Account a) -> a.riceroll).reversed());
            List<Account> newest = new ArrayList<>(others);
            java.util.Collections.reverse(newest);
            List<Account> city = where(a -> a != viewer && viewer != null && !a.location.isEmpty() && a.location.equals(viewer.location));
            Map<String, Object> result = json();
            String[] kinds = {"hot", "new", "city", "recommend"};
            List<List<Account>> lists = Arrays.asList(hot, newest, city, where(a -> a != viewer && server.media.isLiving(a.name)));
            for (int i = 0; i < kinds.length; i++) {
                Map<String, Object> part = list(c, lists.get(i));
                result.put(kinds[i] + "_users", part.get("users"));
                result.put(kinds[i] + "_count", part.get("count"));
                result.put(kinds[i] + "_next", part.get("next"));
            }
            return result;
        }, "anchorlist");
        server.on(c -> {
            Map<String, String> book = Collections.synchronizedMap(new LinkedHashMap<>());
            for (Object contact : server.gson.fromJson(c.require("contacts"), List.class)) {
                book.put(national(String.valueOf(((Map<?, ?>) contact).get("phone"))),
                        Objects.toString(((Map<?, ?>) contact).get("name"), ""));
            }
            contacts.put(c.require("deviceid"), book);
            return "";
        }, "contactupload");
        server.on(this::contactList, "contactlist");
        server.on(c -> page(c, "users", weiboFriends(c.user()).stream().map(a -> {
            Map<String, Object> row = card(a, c.user());
            row.put("weibo_nick", a.nickname);
            row.put("weibo_logo", a.logourl);
            row.put("type", c.user().follows.contains(a.name) ? 2 : 0);
            return row;
        }).collect(Collectors.toList())), "weibofriends");
        server.on(c -> follow(c, c.get("name").isEmpty() ? c.require("names") : c.get("name"), true), "databyname", "datanames");
        server.on(c -> follow(c, c.require("name"), false), "databyvid");
        server.on(c -> json("data", c.user().follows.contains(find(c.require("name")).name)), "dataname");
        server.on(c -> json("data", find(c.require("name")).follows.contains(c.user().name)), "dataother");
        // "phone" and "sina" follow every registered friend from the address book or Weibo
        server.on(c -> follow(c, "phone".equals(c.get("name")) ? registeredContacts(c).stream().filter(a -> a != c.user())
                .map(a -> a.name).collect(Collectors.joining(",")) : "sina".equals(c.get("name"))
                ? weiboFriends(c.user()).stream().map(a -> a.name).collect(Collectors.joining(","))
                : c.require("name"), !"unfollow".equals(c.get("action"))), "followuser");
        server.on(c -> managers(c, true), "dataadd");
        server.on(c -> managers(c, false), "datadel");
        server.on(c -> {
            Account user = c.user();
            Account target = find(c.require("name"));
            if (c.flag("black")) {
                user.blacklist.add(target.name);
                user.follows.remove(target.name);
            } else {
                user.blacklist.remove(target.name);
            }
            return "";
        }, "blacklist");
        server.on(c -> {
            Account user = c.user();
            if (!c.get("realname").isEmpty()) {
                user.certification = "1";
            }
            return json("state", user.certification, "status", user.certification, "is_cert", "1".equals(user.certification));
        }, "usercertification", "usercertificationstate");
    }
}
