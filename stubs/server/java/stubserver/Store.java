// Stand-in for the app's server: its data (in memory, seeded from /stubserver/seed.json) and the work behind
// every RSPostIF endpoint; StubServer does the HTTP side.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

final class Store {
    /** A refusal: the HTTP status and the {"info"} text. */
    static final class Err extends RuntimeException {
        final int code;

        Err(int code, String info) {
            super(info);
            this.code = code;
        }
    }

    static final class Session {
        final String id;
        String uid;
        /** product id -> {quantity, selected}, in the order added. */
        final Map<String, JSONObject> cart = new LinkedHashMap<>();

        Session(String id) {
            this.id = id;
        }
    }

    private static final int PAGE = 10;
    private static final String[] SERVICES = {"cutting", "reshaping", "waste_processing", "carving_suixing", "carving_dingzhi", "carving_dashi"};
    /** Stone states: status, status text, the can_* flags that hold in it. */
    private static final String[][] STONE_STATES = {
            {"rough", "待切割", "cutting ship"},
            {"cut", "已切割", "reshaping waste_processing discard ship"},
            {"shaped", "已整形", "carving waste_processing discard ship"},
            {"shipping", "寄回中", ""},
            {"discarded", "已丢弃", ""}};
    private static final Map<String, String> ORDER_STATES = new HashMap<>();

    static {
        ORDER_STATES.put("unpaid", "待付款");
        ORDER_STATES.put("paid", "待发货");
        ORDER_STATES.put("shipped", "已发货");
        ORDER_STATES.put("finished", "已完成");
        ORDER_STATES.put("cancelled", "已取消");
        ORDER_STATES.put("returned", "已退货");
    }

    private final Supplier<String> host;
    private final SecureRandom random = new SecureRandom();
    private final List<String> log = new ArrayList<>();
    /** Also gets each log line (main prints them). */
    volatile java.util.function.Consumer<String> echo = line -> { };
    private final Map<String, Session> sessions = new HashMap<>();
    private final String seedText;
    private Map<String, JSONObject> users, addresses, stores, products, rooms, orders, stones, uploads, sms;
    private List<JSONObject> bids;
    private JSONArray tags, zones;
    private JSONObject home, stonePrices;
    private int seq, chatSeq;

    Store(Supplier<String> host) {
        this.host = host;
        // The data comes from a seed resource that is read once here and parsed again on every
        // reset, so each reset brings users, orders, bids, carts and sessions back to the seeded
        // state and nothing is kept between resets.
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            seedText = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("seed /stubserver/seed.json not found", e);
        }
        reset();
    }

    // ---------------------------------------------------------------- seeding, sessions, log

    synchronized void reset() {
        JSONObject seed = JSON.parseObject(seedText);
        long now = now();
        sessions.clear();
        synchronized (log) {
            log.clear();
        }
        sms = new HashMap<>();
        uploads = new LinkedHashMap<>();
        bids = new ArrayList<>();
        seq = chatSeq = 0;
        tags = seed.getJSONArray("tags");
        zones = seed.getJSONArray("zones");
        home = seed.getJSONObject("home");
        stonePrices = seed.getJSONObject("stone_prices");
        users = index(seed, "users");
        for (JSONObject u : users.values()) {
            setPassword(u, (String) u.remove("password"));
            u.put("use_balance", dec(u.getString("use_balance")));
            u.put("frozen_balance", BigDecimal.ZERO);
        }
        addresses = index(seed, "addresses");
        stores = index(seed, "stores");
        products = index(seed, "products");
        for (JSONObject p : products.values()) {
            p.put("count", 0);
            if (!isAuction(p)) continue;
            // Seeded times are offsets in seconds from the moment of the reset, not fixed times,
            // so auctions, bids, orders and stone events are always dated relative to when the
            // data was loaded.
            p.put("start_time", now + p.getLongValue("start_time"));
            p.put("end_time", now + p.getLongValue("end_time"));
            p.put("price", p.getString("start_price"));
            JSONArray seeded = (JSONArray) p.remove("bids");
            for (int i = 0; seeded != null && i < seeded.size(); i++) {
                JSONObject b = seeded.getJSONObject(i);
                bids.add(obj("product_id", p.getString("id"), "user_id", b.getString("user_id"), "price", b.getString("price"),
                        "datetime", now + b.getLongValue("datetime")));
                p.put("price", b.getString("price"));
                p.put("count", p.getIntValue("count") + 1);
            }
            JSONObject lead = leader(p);
            if (lead != null) { // the seeded use_balance is what stays usable
                JSONObject u = users.get(lead.getString("user_id"));
                u.put("frozen_balance", ((BigDecimal) u.get("frozen_balance")).add(dec(lead.getString("price"))));
            }
        }
        rooms = index(seed, "rooms");
        for (JSONObject r : rooms.values()) {
            r.put("viewers", new HashSet<String>());
            List<JSONObject> chats = new ArrayList<>();
            for (Object c : r.getJSONArray("chats")) chats.add(chat((JSONObject) c, now - 600 + chats.size()));
            r.put("chats", chats);
        }
        orders = index(seed, "orders");
        for (JSONObject o : orders.values()) {
            o.put("datetime", now + o.getLongValue("datetime"));
            JSONObject a = addresses.get(o.getString("address_id"));
            if (a != null) o.put("address", snapshot(a));
        }
        stones = index(seed, "stones");
        for (JSONObject st : stones.values()) {
            st.put("datetime", now + st.getLongValue("datetime"));
            for (Object e : st.getJSONArray("stream")) ((JSONObject) e).put("datetime", now + ((JSONObject) e).getLongValue("datetime"));
        }
        settle();
    }

    synchronized Session session(String id) {
        Session s = id == null ? null : sessions.get(id);
        if (s == null) {
            s = new Session(Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
            sessions.put(s.id, s);
        }
        return s;
    }

    void log(String line) {
        synchronized (log) {
            log.add(line);
        }
        echo.accept(line);
    }

    List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** An uploaded image by its path ("/Uploads/upload/N.png"): {bytes, content type}, or null. */
    synchronized Object[] upload(String path) {
        for (JSONObject u : uploads.values()) {
            if (u.getString("path").equals(path)) return new Object[]{u.get("bytes"), u.getString("type")};
        }
        return null;
    }

    // ---------------------------------------------------------------- routing

    /** Does the work of one API call, s = "/api/Controller/action/key/value/..."; returns the reply's info. */
    synchronized Object call(Session s, String path, Map<String, String> query, JSONObject body) {
        settle();
        String[] seg = path.replaceAll("^/+", "").split("/");
        if (seg.length < 3 || !"api".equalsIgnoreCase(seg[0])) throw new Err(404, "接口不存在");
        Map<String, String> p = new HashMap<>(query);
        for (int i = 3; i + 1 < seg.length; i += 2) {
            if ("content".equals(seg[i])) {
                p.put("content", String.join("/", Arrays.copyOfRange(seg, i + 1, seg.length)));
                break;
            }
            p.put(seg[i], seg[i + 1]);
        }
        String id = p.get("id");
        String action = seg[2].toLowerCase();
        switch (seg[1].toLowerCase() + "/" + action) {
            case "util/sendsmstoken": return sendSms(body.getString("phone"));
            case "user/register": return register(body);
            case "user/login": return login(s, body);
            case "user/logout": s.uid = null; return "已退出登录";
            case "user/resetpassword": return resetPassword(body);
            case "user/password": return changePassword(user(s), body);
            case "util/uploadimage": return uploadImage(user(s), body);
            case "user/info": return userInfo(user(s));
            case "user/save": return saveUser(user(s), body);
            case "user/gettaglist": return tags;
            case "homepage/gethomepage": return obj("banner", banners("banner"), "rotation", banners("rotation"));
            case "homepage/getstartpage": return obj("image", url(home.getString("splash")));
            case "store/getlist": return stores.values().stream().map(this::storeView).collect(Collectors.toList());
            case "store/getdetail": return storeView(find(stores, id, "店铺不存在"));
            case "product/getdetail": return productDetail(products.get(id));
            case "product/getdistribtuelist": return list(products.values(), p2 -> "1".equals(p2.getString("can_distribtue")), this::pe);
            case "cart/getcart": return cartView(s);
            case "cart/initcheckout": return initCheckout(s, user(s));
            case "cart/confirm": return confirm(s, user(s), p.get("address_id"));
            case "cart/addproduct": case "cart/change": case "cart/select": case "cart/selectalltrue":
            case "cart/selectallfalse": case "cart/delete":
                return cart(s, action, p.get("product_id"), p.get("quantity"));
            case "order/getlist": return page(ordersOf(user(s)), p.get("page"), this::orderView);
            case "order/getdetail": return orderDetail(own(orders, p.get("order_id"), user(s), "订单不存在"));
            case "order/finishorder": return finishOrder(own(orders, p.get("order_id"), user(s), "订单不存在"));
            case "order/returnorder": return returnOrder(own(orders, p.get("order_id"), user(s), "订单不存在"));
            case "order/orderaddress": return orderAddress(user(s), p.get("order_id"), id);
            case "pay/order": return payOrder(own(orders, p.get("order_id"), user(s), "订单不存在"));
            case "pay/recharge": return recharge(user(s), p.get("total"));
            case "pay/rough": return payStone(own(stones, id, user(s), "宝石不存在"), p.get("action"), p.get("content"));
            case "auction/getlastprice": return lastPrice(auction(id));
            case "auction/offer": return offer(user(s), auction(id), p.get("price"));
            case "auction/getmylist": return myAuctions(user(s), p.get("page"));
            case "auction/offerhistory": return offerHistory(auction(id));
            case "address/getaddresses": return addressesOf(user(s));
            case "address/addaddress": return saveAddress(user(s), null, body);
            case "address/editaddress": return saveAddress(user(s), own(addresses, body.getString("id"), user(s), "地址不存在"), body);
            case "address/deleteaddress": return deleteAddress(own(addresses, id, user(s), "地址不存在"));
            case "address/zone": return regions(zones);
            case "address/city": return regions(children(zones, id, "cities"));
            case "address/area": return regions(children(zones.stream().flatMap(z -> ((JSONObject) z).getJSONArray("cities").stream())
                    .collect(Collectors.toCollection(JSONArray::new)), id, "areas"));
            case "wallet/getwallet": return wallet(user(s));
            case "wallet/walletabstract": return withdraw(user(s), p.get("total"), p.get("account"), p.get("name"));
            case "liveroom/getlist": return list(rooms.values(), r -> true, this::roomView);
            case "liveroom/getdetail": return roomDetail(enter(s, find(rooms, id, "直播间不存在"), true));
            case "liveroom/getviewernum": return viewers(enter(s, find(rooms, id, "直播间不存在"), true));
            case "liveroom/addoutchat": return viewers(enter(s, find(rooms, id, "直播间不存在"), false));
            case "chat/getchat": return chats(find(rooms, p.get("live_room_id"), "直播间不存在"), p.get("id"));
            case "chat/addchat": return addChat(user(s), find(rooms, body.getString("live_room_id"), "直播间不存在"), body.getString("message"));
            case "chat/sendgift": return sendGift(user(s), find(rooms, body.getString("live_room_id"), "直播间不存在"), body.getString("total"));
            case "roughstream/getlist": return page(stonesOf(user(s)), p.get("page"), this::stoneView);
            case "roughstream/getdetail": return stoneView(own(stones, id, user(s), "宝石不存在"));
            case "roughstream/getstream": return stream(own(stones, id, user(s), "宝石不存在"));
            case "roughstream/getprice": return stonePrice(own(stones, id, user(s), "宝石不存在"), p.get("action"));
            case "roughstream/select": return selectStone(own(stones, id, user(s), "宝石不存在"), p.get("action"));
            default: throw new Err(404, "接口不存在");
        }
    }

    // ---------------------------------------------------------------- accounts

    private Object sendSms(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new Err(400, "请输入正确的手机号");
        // The six-digit code is only kept for 300 seconds and written to the log; no text message
        // is sent to the phone.
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(phone, obj("code", code, "expires", now() + 300));
        log("sms " + phone + " " + code);
        return "验证码已发送";
    }

    private void checkSms(String phone, String token) {
        JSONObject c = sms.get(phone);
        if (c == null || token == null || !c.getString("code").equals(token.trim())) throw new Err(400, "验证码错误");
        if (c.getLongValue("expires") < now()) throw new Err(400, "验证码已过期, 请重新获取");
        sms.remove(phone);
    }

    private Object register(JSONObject body) {
        String phone = body.getString("phone");
        if (phone == null || !phone.matches("1\\d{10}")) throw new Err(400, "请输入正确的手机号");
        if (byPhone(phone) != null) throw new Err(400, "该手机号已注册");
        checkPassword(body.getString("password"));
        if (!body.getBooleanValue("agree")) throw new Err(400, "请先同意用户协议");
        checkSms(phone, body.getString("token"));
        JSONObject u = obj("id", newId(users), "phone", phone, "nickname", "用户" + phone.substring(7), "avatar", "",
                "tag", new JSONArray(), "use_balance", BigDecimal.ZERO, "frozen_balance", BigDecimal.ZERO);
        setPassword(u, body.getString("password"));
        users.put(u.getString("id"), u);
        log("register " + phone);
        return "注册成功";
    }

    private Object login(Session s, JSONObject body) {
        JSONObject u = byPhone(body.getString("phone"));
        if (u == null || !u.getString("hash").equals(hash(u.getString("salt"), body.getString("password")))) {
            throw new Err(400, "手机号或密码错误");
        }
        s.uid = u.getString("id");
        u.put("device_token", body.getString("device_token"));
        log("login " + u.getString("phone"));
        return "登录成功";
    }

    private Object resetPassword(JSONObject body) {
        JSONObject u = byPhone(body.getString("phone"));
        if (u == null) throw new Err(400, "该手机号未注册");
        checkPassword(body.getString("password"));
        checkSms(u.getString("phone"), body.getString("token"));
        setPassword(u, body.getString("password"));
        return "密码已重置, 请登录";
    }

    private Object changePassword(JSONObject u, JSONObject body) {
        if (!u.getString("hash").equals(hash(u.getString("salt"), body.getString("old")))) throw new Err(400, "原密码错误");
        checkPassword(body.getString("password"));
        setPassword(u, body.getString("password"));
        return "密码修改成功";
    }

    private static void checkPassword(String password) {
        if (password == null || password.length() < 6) throw new Err(400, "密码不能少于6位");
    }

    private void setPassword(JSONObject u, String password) {
        u.put("salt", Long.toHexString(random.nextLong()));
        u.put("hash", hash(u.getString("salt"), password));
    }

    private static String hash(String salt, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject byPhone(String phone) {
        for (JSONObject u : users.values()) if (u.getString("phone").equals(phone)) return u;
        return null;
    }

    private JSONObject user(Session s) {
        JSONObject u = s.uid == null ? null : users.get(s.uid);
        if (u == null) throw new Err(401, "请先登录");
        return u;
    }

    private Object uploadImage(JSONObject u, JSONObject body) {
        byte[] bytes = (byte[]) body.get("image");
        if (bytes == null || bytes.length == 0) throw new Err(400, "请选择图片");
        String type = body.getString("image_type").contains("*") ? "image/jpeg" : body.getString("image_type");
        String id = newId(uploads);
        uploads.put(id, obj("id", id, "user_id", u.getString("id"), "bytes", bytes, "type", type,
                "path", "/Uploads/upload/" + id + (type.contains("png") ? ".png" : ".jpg")));
        return obj("id", id);
    }

    private Object userInfo(JSONObject u) {
        String room = u.getString("record_room");
        // The record room's push address is a fixed one on the local host with the key "stub", not
        // one issued by a streaming service.
        return obj("id", u.getString("id"), "phone", u.getString("phone"), "nickname", u.getString("nickname"),
                "avatar", url(u.getString("avatar")), "tag", u.getJSONArray("tag"), "can_record", room != null,
                "record_room", room == null ? null : obj("id", room, "push_url", "rtmp://127.0.0.1/live/room" + room + "?key=stub"));
    }

    private Object saveUser(JSONObject u, JSONObject body) {
        String nickname = body.getString("nickname");
        if (blank(nickname)) throw new Err(400, "昵称不能为空");
        String avatar = body.getString("avatar_id");
        if (avatar != null) u.put("avatar", find(uploads, avatar, "头像不存在").getString("path"));
        u.put("nickname", nickname.trim());
        if (body.getJSONArray("tag") != null) u.put("tag", body.getJSONArray("tag"));
        return "保存成功";
    }

    // ---------------------------------------------------------------- home, stores, products

    private JSONArray banners(String key) {
        JSONArray out = new JSONArray();
        for (Object o : home.getJSONArray(key)) {
            JSONObject b = (JSONObject) o;
            String rele = b.getString("rele");
            out.add(obj("image", b.getString("image"), "target", b.getString("target"),
                    "rele", "4".equals(b.getString("target")) && rele.startsWith("/") ? url(rele) : rele));
        }
        return out;
    }

    private JSONObject storeView(JSONObject st) {
        return obj("id", st.getString("id"), "name", st.getString("name"), "description", st.getString("description"),
                "products", list(products.values(), p -> st.getString("id").equals(p.getString("store_id")), this::pe));
    }

    private static boolean isAuction(JSONObject p) {
        return "2".equals(p.getString("sale_type"));
    }

    private static String image(JSONObject p) {
        return "/Uploads/product/" + p.getString("id") + ".png";
    }

    /** ProductsEntity. */
    private JSONObject pe(JSONObject p) {
        JSONObject e = obj("id", p.getString("id"), "name", p.getString("name"), "image", url(image(p)), "origin_image", url(image(p)),
                "price", p.getString("price"), "sale_type", p.getString("sale_type"), "stock", p.getString("stock"));
        if (isAuction(p)) {
            e.put("start_time", p.getString("start_time"));
            e.put("end_time", p.getString("end_time"));
            e.put("price_step", p.getString("price_step"));
        }
        return e;
    }

    private Object productDetail(JSONObject p) {
        if (p == null) return new JSONObject();
        JSONObject d = obj("id", p.getString("id"), "name", p.getString("name"), "price", p.getString("price"),
                "sale_type", p.getString("sale_type"), "nickname", stores.get(p.getString("store_id")).getString("name"),
                "image", image(p), "share_url", url("/home/article/cms/name/product" + p.getString("id")),
                "description", "<p>" + p.getString("recommend") + "</p><img src=\"" + url("/Uploads/product/" + p.getString("id") + "_detail.png") + "\"/>");
        for (String k : new String[]{"start_price", "price_step", "capped_price", "count", "start_time", "end_time", "recommend",
                "material", "size", "type", "theme", "stock", "can_distribtue", "has_certification"}) {
            if (p.get(k) != null) d.put(k, p.getString(k));
        }
        return d;
    }

    // ---------------------------------------------------------------- cart and checkout

    private Object cart(Session s, String action, String pid, String quantity) {
        JSONObject line = pid == null ? null : s.cart.get(pid);
        if (action.equals("addproduct")) {
            JSONObject p = find(products, pid, "商品不存在");
            if (isAuction(p)) throw new Err(400, "拍卖商品请出价购买");
            int q = quantity(quantity) + (line == null ? 0 : line.getIntValue("quantity"));
            if (q > p.getIntValue("stock")) throw new Err(400, "库存不足");
            s.cart.put(pid, obj("quantity", q, "selected", true));
            return "商品加入成功";
        }
        if (action.startsWith("selectall")) {
            for (JSONObject l : s.cart.values()) l.put("selected", action.equals("selectalltrue"));
            return "操作成功";
        }
        if (line == null) throw new Err(400, "购物车中没有该商品");
        if (action.equals("change")) {
            int q = quantity(quantity);
            if (q > products.get(pid).getIntValue("stock")) throw new Err(400, "库存不足");
            line.put("quantity", q);
        } else if (action.equals("select")) {
            line.put("selected", !line.getBooleanValue("selected"));
        } else {
            s.cart.remove(pid);
        }
        return "操作成功";
    }

    private static int quantity(String q) {
        try {
            int n = Integer.parseInt(q);
            if (n >= 1) return n;
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Err(400, "数量不能小于1");
    }

    /** The cart's lines (all, or the selected ones) grouped by store: [{name, products:[PE]}]. */
    private JSONArray cartGroups(Session s, boolean selectedOnly) {
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        for (Map.Entry<String, JSONObject> e : s.cart.entrySet()) {
            if (selectedOnly && !e.getValue().getBooleanValue("selected")) continue;
            JSONObject p = products.get(e.getKey());
            JSONObject st = stores.get(p.getString("store_id"));
            JSONObject pe = pe(p);
            pe.put("quantity", e.getValue().getIntValue("quantity"));
            pe.put("selected", e.getValue().getBooleanValue("selected"));
            groups.computeIfAbsent(st.getString("id"), k -> obj("name", st.getString("name"), "products", new JSONArray()))
                    .getJSONArray("products").add(pe);
        }
        return new JSONArray(new ArrayList<>(groups.values()));
    }

    private BigDecimal selectedTotal(Session s) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<String, JSONObject> e : s.cart.entrySet()) {
            if (e.getValue().getBooleanValue("selected")) {
                total = total.add(dec(products.get(e.getKey()).getString("price")).multiply(BigDecimal.valueOf(e.getValue().getIntValue("quantity"))));
            }
        }
        return total;
    }

    private Object cartView(Session s) {
        return obj("count", s.cart.size(), "total", money(selectedTotal(s)), "cart_products", cartGroups(s, false));
    }

    private Object initCheckout(Session s, JSONObject u) {
        JSONArray groups = cartGroups(s, true);
        if (groups.isEmpty()) throw new Err(400, "请选择要结算的商品");
        JSONObject a = null;
        for (JSONObject x : addresses.values()) {
            if (x.getString("user_id").equals(u.getString("id")) && x.getBooleanValue("default")) a = x;
        }
        JSONObject view = a == null ? null : addressView(a);
        if (view != null) for (String k : new String[]{"telephone", "zone_id", "city_id", "area_id", "default"}) view.remove(k);
        return obj("cart_products", groups, "address", view, "total", money(selectedTotal(s)));
    }

    private Object confirm(Session s, JSONObject u, String addressId) {
        JSONObject a = own(addresses, addressId, u, "地址不存在");
        List<JSONObject> lines = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : s.cart.entrySet()) {
            if (!e.getValue().getBooleanValue("selected")) continue;
            JSONObject p = products.get(e.getKey());
            int q = e.getValue().getIntValue("quantity");
            if (q > p.getIntValue("stock")) throw new Err(400, p.getString("name") + "库存不足");
            lines.add(obj("product_id", e.getKey(), "quantity", q, "price", p.getString("price")));
        }
        if (lines.isEmpty()) throw new Err(400, "请选择要结算的商品");
        for (JSONObject l : lines) {
            JSONObject p = products.get(l.getString("product_id"));
            p.put("stock", String.valueOf(p.getIntValue("stock") - l.getIntValue("quantity")));
            s.cart.remove(l.getString("product_id"));
        }
        String id = newId(orders);
        JSONObject o = obj("id", id, "user_id", u.getString("id"), "status", "unpaid", "datetime", now(),
                "lines", new JSONArray(new ArrayList<>(lines)), "address", snapshot(a));
        orders.put(id, o);
        log("order " + id + " " + u.getString("phone") + " " + money(total(o)));
        return id;
    }

    // ---------------------------------------------------------------- orders and payments

    private List<JSONObject> ordersOf(JSONObject u) {
        return orders.values().stream().filter(o -> o.getString("user_id").equals(u.getString("id")))
                .sorted(Comparator.comparingLong((JSONObject o) -> o.getLongValue("datetime")).reversed()
                        .thenComparing(o -> -Integer.parseInt(o.getString("id"))))
                .collect(Collectors.toList());
    }

    private static BigDecimal total(JSONObject o) {
        BigDecimal t = BigDecimal.ZERO;
        for (Object l : o.getJSONArray("lines")) {
            t = t.add(dec(((JSONObject) l).getString("price")).multiply(BigDecimal.valueOf(((JSONObject) l).getIntValue("quantity"))));
        }
        return t;
    }

    private JSONObject orderView(JSONObject o) {
        String st = o.getString("status");
        JSONObject a = o.getJSONObject("address") == null ? new JSONObject() : o.getJSONObject("address");
        JSONArray ps = new JSONArray();
        for (Object x : o.getJSONArray("lines")) {
            JSONObject l = (JSONObject) x, p = products.get(l.getString("product_id"));
            ps.add(obj("product_id", p.getString("id"), "name", p.getString("name"), "image", url(image(p)),
                    "price", l.getString("price"), "quantity", l.getString("quantity")));
        }
        return obj("id", o.getString("id"), "order_id", o.getString("id"), "datetime", o.getLongValue("datetime"),
                "status_text", ORDER_STATES.get(st), "name", str(a, "name"), "telephone", str(a, "telephone"),
                "zone", str(a, "zone"), "city", str(a, "city"), "address", str(a, "address"),
                "total", money(total(o)), "can_pay", st.equals("unpaid") && o.get("address") != null,
                "can_return", st.equals("unpaid") || st.equals("paid") || st.equals("shipped"),
                "can_finish", st.equals("shipped"), "products", ps);
    }

    private Object orderDetail(JSONObject o) {
        JSONArray ps = new JSONArray();
        for (Object x : o.getJSONArray("lines")) {
            JSONObject l = (JSONObject) x, pe = pe(products.get(l.getString("product_id")));
            pe.put("price", l.getString("price"));
            pe.put("quantity", l.getIntValue("quantity"));
            ps.add(pe);
        }
        return obj("order_id", o.getString("id"), "datetime", o.getString("datetime"), "status_text", ORDER_STATES.get(o.getString("status")),
                "total", money(total(o)), "products", ps);
    }

    private Object finishOrder(JSONObject o) {
        if (!o.getString("status").equals("shipped")) throw new Err(400, "订单未发货, 不能确认收货");
        o.put("status", "finished");
        return "已确认收货";
    }

    private Object returnOrder(JSONObject o) {
        String st = o.getString("status");
        if (st.equals("unpaid")) {
            o.put("status", "cancelled");
            for (Object x : o.getJSONArray("lines")) {
                JSONObject l = (JSONObject) x, p = products.get(l.getString("product_id"));
                p.put("stock", String.valueOf(p.getIntValue("stock") + l.getIntValue("quantity")));
            }
            if (o.get("hold") != null) release(users.get(o.getString("user_id")), dec(o.getString("hold")));
            return "订单已取消";
        }
        if (!st.equals("paid") && !st.equals("shipped")) throw new Err(400, "该订单不能退货");
        o.put("status", "returned");
        return "退货申请已提交";
    }

    private Object orderAddress(JSONObject u, String orderId, String addressId) {
        JSONObject o = own(orders, orderId, u, "订单不存在");
        JSONObject a = own(addresses, addressId, u, "地址不存在");
        if (!o.getString("status").equals("unpaid")) throw new Err(400, "订单已支付, 不能修改地址");
        o.put("address", snapshot(a));
        return "地址绑定成功";
    }

    private Object payOrder(JSONObject o) {
        if (!o.getString("status").equals("unpaid")) throw new Err(400, "该订单不是待付款状态");
        if (o.get("address") == null) throw new Err(400, "请先添加收货地址");
        return payString("O" + o.getString("id"), "行走的宝石订单" + o.getString("id"), total(o));
    }

    private Object recharge(JSONObject u, String total) {
        BigDecimal t = amount(total, "请输入正确的充值金额");
        log("recharge " + u.getString("phone") + " " + money(t));
        return payString("C" + u.getString("id"), "钱包充值", t);
    }

    /** The order string handed to the Alipay stand-in. */
    private String payString(String trade, String subject, BigDecimal total) {
        String no = trade + "-" + (++seq);
        log("pay " + no + " " + money(total));
        // The sign is the fixed text "stub" although sign_type says RSA; nothing is actually
        // signed.
        return "out_trade_no=\"" + no + "\"&subject=\"" + subject + "\"&total_fee=\"" + money(total) + "\"&sign_type=\"RSA\"&sign=\"stub\"";
    }

    // ---------------------------------------------------------------- auctions and wallet

    /** Turns every auction whose end has passed into an order to pay for its leader (once). */
    private void settle() {
        long now = now();
        for (JSONObject p : products.values()) {
            if (!isAuction(p) || p.getBooleanValue("settled") || p.getLongValue("end_time") > now) continue;
            p.put("settled", true);
            JSONObject lead = leader(p);
            if (lead == null) continue;
            String id = newId(orders);
            orders.put(id, obj("id", id, "user_id", lead.getString("user_id"), "status", "unpaid", "datetime", p.getLongValue("end_time"),
                    "lines", new JSONArray(new ArrayList<>(Arrays.asList(obj("product_id", p.getString("id"), "quantity", 1, "price", lead.getString("price"))))),
                    "hold", lead.getString("price")));
            p.put("order_id", id);
            p.put("stock", "0");
            log("auction " + p.getString("id") + " won " + users.get(lead.getString("user_id")).getString("phone") + " " + lead.getString("price") + " order " + id);
        }
    }

    private JSONObject auction(String id) {
        JSONObject p = id == null ? null : products.get(id);
        if (p == null || !isAuction(p)) throw new Err(400, "拍卖商品不存在");
        return p;
    }

    private JSONObject leader(JSONObject p) {
        JSONObject lead = null;
        for (JSONObject b : bids) if (b.getString("product_id").equals(p.getString("id"))) lead = b;
        return lead;
    }

    private Object lastPrice(JSONObject p) {
        return obj("price", p.getString("price"), "start_time", p.getString("start_time"), "end_time", p.getString("end_time"));
    }

    private Object offer(JSONObject u, JSONObject p, String priceText) {
        long now = now();
        if (now < p.getLongValue("start_time")) throw new Err(400, "拍卖尚未开始");
        if (p.getBooleanValue("settled") || now >= p.getLongValue("end_time")) throw new Err(400, "拍卖已结束");
        BigDecimal price = amount(priceText, "请输入正确的出价");
        BigDecimal cap = dec(p.getString("capped_price"));
        BigDecimal min = dec(p.getString("price")).add(dec(p.getString("price_step")));
        boolean capped = cap.signum() > 0 && price.compareTo(cap) >= 0;
        if (capped) price = cap;
        else if (price.compareTo(min) < 0) throw new Err(400, "出价不能低于¥" + money(min));
        JSONObject lead = leader(p);
        BigDecimal mine = lead != null && lead.getString("user_id").equals(u.getString("id")) ? dec(lead.getString("price")) : BigDecimal.ZERO;
        BigDecimal usable = ((BigDecimal) u.get("use_balance")).add(mine);
        if (usable.compareTo(price) < 0) {
            throw new Err(410, "可用余额不足(¥" + money(usable) + "), 出价需冻结¥" + money(price) + ", 请先充值");
        }
        if (lead != null) release(users.get(lead.getString("user_id")), dec(lead.getString("price")));
        freeze(u, price);
        bids.add(obj("product_id", p.getString("id"), "user_id", u.getString("id"), "price", money(price), "datetime", now));
        p.put("price", money(price));
        p.put("count", p.getIntValue("count") + 1);
        log("bid " + p.getString("id") + " " + u.getString("phone") + " " + money(price));
        if (!capped) return "出价成功";
        p.put("end_time", now);
        settle();
        return "出价成功, 已达封顶价, 您已拍得该商品";
    }

    private Object myAuctions(JSONObject u, String page) {
        String uid = u.getString("id");
        Map<String, JSONObject> mine = new LinkedHashMap<>();
        for (int i = bids.size() - 1; i >= 0; i--) {
            if (bids.get(i).getString("user_id").equals(uid)) mine.putIfAbsent(bids.get(i).getString("product_id"), bids.get(i));
        }
        List<JSONObject> rows = new ArrayList<>(mine.values());
        rows.sort(Comparator.comparingLong((JSONObject b) -> b.getLongValue("datetime")).reversed());
        return page(rows, page, b -> {
            JSONObject p = products.get(b.getString("product_id"));
            JSONObject lead = leader(p);
            boolean leading = lead.getString("user_id").equals(uid), ongoing = !p.getBooleanValue("settled");
            JSONObject o = leading && p.get("order_id") != null ? orders.get(p.getString("order_id")) : null;
            boolean unpaid = o != null && o.getString("status").equals("unpaid");
            JSONObject a = o == null || o.getJSONObject("address") == null ? new JSONObject() : o.getJSONObject("address");
            String text = ongoing ? (leading ? "竞拍中, 您的出价领先" : "竞拍中, 您已被超越")
                    : o == null ? "竞拍结束, 未拍得" : unpaid ? (a.isEmpty() ? "已拍得, 请选择收货地址" : "已拍得, 待付款")
                    : "已拍得, " + ORDER_STATES.get(o.getString("status"));
            return obj("product", pe(p), "datetime", b.getLongValue("datetime"), "auction_status_text", text, "my_price", b.getString("price"),
                    "can_address", unpaid && a.isEmpty(), "can_bid", ongoing, "can_pay", unpaid,
                    "order_id", o == null ? "" : o.getString("id"), "name", str(a, "name"), "telephone", str(a, "telephone"),
                    "zone", str(a, "zone"), "city", str(a, "city"), "address", str(a, "address"));
        });
    }

    private Object offerHistory(JSONObject p) {
        JSONArray out = new JSONArray();
        for (int i = bids.size() - 1; i >= 0; i--) {
            JSONObject b = bids.get(i);
            if (b.getString("product_id").equals(p.getString("id"))) {
                out.add(obj("name", users.get(b.getString("user_id")).getString("nickname"), "datetime", b.getString("datetime"), "price", b.getString("price")));
            }
        }
        return out;
    }

    private static void freeze(JSONObject u, BigDecimal amount) {
        u.put("use_balance", ((BigDecimal) u.get("use_balance")).subtract(amount));
        u.put("frozen_balance", ((BigDecimal) u.get("frozen_balance")).add(amount));
    }

    private static void release(JSONObject u, BigDecimal amount) {
        freeze(u, amount.negate());
    }

    private Object wallet(JSONObject u) {
        return obj("use_balance", money((BigDecimal) u.get("use_balance")), "frozen_balance", money((BigDecimal) u.get("frozen_balance")));
    }

    private Object withdraw(JSONObject u, String total, String account, String name) {
        BigDecimal t = amount(total, "请输入正确的提现金额");
        if (blank(account) || blank(name)) throw new Err(400, "请填写支付宝账号和姓名");
        if (t.compareTo((BigDecimal) u.get("use_balance")) > 0) throw new Err(400, "提现金额超过可用余额");
        u.put("use_balance", ((BigDecimal) u.get("use_balance")).subtract(t));
        // The amount is only taken out of use_balance and logged; no payout is made to the given
        // account.
        log("withdraw " + u.getString("phone") + " " + money(t) + " " + account + " " + name);
        return "提现申请已提交";
    }

    // ---------------------------------------------------------------- addresses and regions

    private List<JSONObject> addressesOf(JSONObject u) {
        return list(addresses.values(), a -> a.getString("user_id").equals(u.getString("id")), this::addressView);
    }

    /** AddressInfo, with the region names looked up from their ids. */
    private JSONObject addressView(JSONObject a) {
        JSONObject z = region(zones, a.getString("zone_id"));
        JSONObject c = z == null ? null : region(z.getJSONArray("cities"), a.getString("city_id"));
        JSONObject ar = c == null ? null : region(c.getJSONArray("areas"), a.getString("area_id"));
        return obj("id", a.getString("id"), "name", a.getString("name"), "telephone", a.getString("telephone"),
                "zone", z == null ? "" : z.getString("name"), "city", c == null ? "" : c.getString("name"),
                "area", ar == null ? "" : ar.getString("name"), "address", a.getString("address"), "zone_id", a.getString("zone_id"),
                "city_id", a.getString("city_id"), "area_id", a.getString("area_id"), "default", a.getBooleanValue("default"));
    }

    private JSONObject snapshot(JSONObject a) {
        JSONObject v = addressView(a);
        return obj("name", v.get("name"), "telephone", v.get("telephone"), "zone", v.get("zone"), "city", v.get("city"),
                "area", v.get("area"), "address", v.get("address"));
    }

    private Object saveAddress(JSONObject u, JSONObject old, JSONObject body) {
        for (String k : new String[]{"name", "telephone", "zone_id", "city_id", "area_id", "address"}) {
            if (blank(body.getString(k))) throw new Err(400, "请填写完整的地址信息");
        }
        JSONObject z = region(zones, body.getString("zone_id"));
        JSONObject c = z == null ? null : region(z.getJSONArray("cities"), body.getString("city_id"));
        if (c == null || region(c.getJSONArray("areas"), body.getString("area_id")) == null) throw new Err(400, "请选择正确的地区");
        JSONObject a = old != null ? old : obj("id", newId(addresses), "user_id", u.getString("id"));
        for (String k : new String[]{"name", "telephone", "zone_id", "city_id", "area_id", "address"}) a.put(k, body.getString(k).trim());
        a.put("default", body.getBooleanValue("default"));
        addresses.put(a.getString("id"), a);
        fixDefault(u, a.getBooleanValue("default") ? a : null);
        return old == null ? "地址添加成功" : "地址修改成功";
    }

    private Object deleteAddress(JSONObject a) {
        addresses.remove(a.getString("id"));
        fixDefault(users.get(a.getString("user_id")), null);
        return "地址删除成功";
    }

    /** One default address at a time: the given one, else the one already default, else the first. */
    private void fixDefault(JSONObject u, JSONObject chosen) {
        List<JSONObject> mine = addresses.values().stream().filter(a -> a.getString("user_id").equals(u.getString("id"))).collect(Collectors.toList());
        if (chosen == null) chosen = mine.stream().filter(a -> a.getBooleanValue("default")).findFirst().orElse(mine.isEmpty() ? null : mine.get(0));
        for (JSONObject a : mine) a.put("default", a == chosen);
    }

    private static JSONObject region(JSONArray list, String id) {
        for (Object o : list) if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        return null;
    }

    private static JSONArray children(JSONArray list, String id, String key) {
        JSONObject r = region(list, id);
        return r == null ? new JSONArray() : r.getJSONArray(key);
    }

    private static JSONArray regions(JSONArray list) {
        JSONArray out = new JSONArray();
        for (Object o : list) out.add(obj("id", ((JSONObject) o).getString("id"), "name", ((JSONObject) o).getString("name")));
        return out;
    }

    // ---------------------------------------------------------------- live rooms and chat

    private JSONObject roomView(JSONObject r) {
        // Each room's addresses are built from its id on the local host, with fixed "_hd" and
        // "_sd" suffixes, rather than coming from a streaming service.
        String id = r.getString("id"), stream = "rtmp://127.0.0.1/live/room" + id;
        boolean on = r.getBooleanValue("streaming");
        JSONObject anchor = users.get(r.getString("uid"));
        return obj("id", id, "uid", r.getString("uid"), "room_name", r.getString("room_name"), "description", r.getString("description"),
                "status", on ? "直播中" : "未开播", "image", "/Uploads/room/" + id + ".png", "avatar", anchor.getString("avatar"),
                "push_url", stream + "?key=stub", "pull_url", stream, "rtmp_hd_url", stream + "_hd", "rtmp_sd_url", stream + "_sd",
                "rtmp_forward_only_url", on ? stream : "", "viewer_num", viewers(r), "session_status", on ? "1" : "0",
                "steaming_status", on ? "STREAMING" : "IDLE", "sessionid", on ? "live-" + id : "", "cover_id", id);
    }

    private Object roomDetail(JSONObject r) {
        JSONObject d = roomView(r);
        d.remove("status");
        d.remove("push_url");
        d.put("nickname", users.get(r.getString("uid")).getString("nickname"));
        d.put("share_url", url("/home/article/cms/name/live" + r.getString("id")));
        d.put("store_id", r.getString("store_id"));
        d.put("products", list(r.getJSONArray("products").toJavaList(String.class), products::containsKey, pid -> pe(products.get(pid))));
        return d;
    }

    @SuppressWarnings("unchecked")
    private JSONObject enter(Session s, JSONObject r, boolean in) {
        Set<String> v = (Set<String>) r.get("viewers");
        if (in) v.add(s.id);
        else v.remove(s.id);
        return r;
    }

    @SuppressWarnings("unchecked")
    private static String viewers(JSONObject r) {
        return String.valueOf(r.getIntValue("viewer_num") + ((Set<String>) r.get("viewers")).size());
    }

    private JSONObject chat(JSONObject c, long datetime) {
        return obj("id", String.valueOf(++chatSeq), "message_type", c.getString("type"), "nickname", c.getString("nickname"),
                "message", c.getString("message"), "user_id", c.getString("user_id"), "datetime", datetime);
    }

    private static JSONObject chatView(JSONObject c) {
        return obj("id", c.getString("id"), "message_type", c.getString("message_type"), "nickname", c.getString("nickname"), "message", c.getString("message"));
    }

    @SuppressWarnings("unchecked")
    private Object chats(JSONObject r, String after) {
        List<JSONObject> all = (List<JSONObject>) r.get("chats");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : all) {
            if (blank(after) ? all.indexOf(c) >= all.size() - 20 : Long.parseLong(c.getString("id")) > parseLong(after)) out.add(chatView(c));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private JSONObject addChatLine(JSONObject r, JSONObject u, String type, String message) {
        JSONObject c = chat(obj("type", type, "nickname", u.getString("nickname"), "message", message, "user_id", u.getString("id")), now());
        ((List<JSONObject>) r.get("chats")).add(c);
        return chatView(c);
    }

    private Object addChat(JSONObject u, JSONObject r, String message) {
        if (blank(message)) throw new Err(400, "请输入聊天内容");
        return addChatLine(r, u, "chat", message.trim());
    }

    private Object sendGift(JSONObject u, JSONObject r, String total) {
        BigDecimal t = amount(total == null ? "1" : total, "红包金额不正确");
        if (t.compareTo((BigDecimal) u.get("use_balance")) > 0) throw new Err(410, "余额不足, 请先充值");
        u.put("use_balance", ((BigDecimal) u.get("use_balance")).subtract(t));
        log("gift " + r.getString("id") + " " + u.getString("phone") + " " + money(t));
        return addChatLine(r, u, "donate", "送给主播" + t.stripTrailingZeros().toPlainString() + "元红包");
    }

    // ---------------------------------------------------------------- stones

    private String[] state(JSONObject st) {
        for (String[] s : STONE_STATES) if (s[0].equals(st.getString("status"))) return s;
        return STONE_STATES[STONE_STATES.length - 1];
    }

    private boolean can(JSONObject st, String what) {
        return (" " + state(st)[2] + " ").contains(" " + what + " ");
    }

    private List<JSONObject> stonesOf(JSONObject u) {
        return stones.values().stream().filter(st -> st.getString("user_id").equals(u.getString("id"))).collect(Collectors.toList());
    }

    /** StoneListResponse.InfoBean. */
    private JSONObject stoneView(JSONObject st) {
        JSONObject v = obj("id", st.getString("id"), "name", st.getString("name"), "image", "/Uploads/stone/" + st.getString("id") + ".png",
                "price", st.getString("price"), "datetime", st.getString("datetime"), "status_text", state(st)[1], "rough_status", st.getString("status"),
                "product_id", st.getString("product_id"), "order_product_id", st.getString("product_id"), "user_id", st.getString("user_id"));
        for (String s : SERVICES) v.put(s + "_price", stonePrices.getString(s));
        for (String s : new String[]{"cutting", "reshaping", "waste_processing", "carving", "ship", "discard"}) v.put("can_" + s, can(st, s));
        v.put("ship_name", str(st, "ship_name"));
        v.put("ship_number", str(st, "ship_number"));
        v.put("address", st.getJSONObject("address"));
        return v;
    }

    private Object stream(JSONObject st) {
        JSONArray out = new JSONArray();
        for (Object o : st.getJSONArray("stream")) {
            JSONObject e = (JSONObject) o;
            JSONArray images = e.getJSONArray("images") == null ? new JSONArray() : e.getJSONArray("images");
            String room = str(e, "live_room_id");
            out.add(0, obj("datetime", e.getString("datetime"), "status_text", e.getString("status_text"),
                    "can_detail", !images.isEmpty() || !room.isEmpty(), "images", images, "live_room_id", room));
        }
        return out;
    }

    private Object stonePrice(JSONObject st, String action) {
        if ("carving".equals(action)) {
            return obj("price", stonePrices.getString("carving_suixing"), "carving_suixing_price", stonePrices.getString("carving_suixing"),
                    "carving_dingzhi_price", stonePrices.getString("carving_dingzhi"), "carving_dashi_price", stonePrices.getString("carving_dashi"));
        }
        if ("ship".equals(action) || "discard".equals(action)) return obj("price", "0.00");
        if (action == null || stonePrices.getString(action) == null) throw new Err(400, "未知的服务");
        return obj("price", stonePrices.getString(action));
    }

    private Object payStone(JSONObject st, String action, String content) {
        if (!Arrays.asList(SERVICES).contains(action)) throw new Err(400, "未知的服务");
        if (!can(st, action.startsWith("carving") ? "carving" : action)) throw new Err(400, "该宝石当前不能进行此服务");
        log("service " + st.getString("id") + " " + action + (blank(content) ? "" : " " + content));
        return payString("R" + st.getString("id"), "宝石服务 " + action, dec(stonePrices.getString(action)));
    }

    private Object selectStone(JSONObject st, String action) {
        if (!"ship".equals(action) && !"discard".equals(action)) throw new Err(400, "未知的操作");
        if (!can(st, action)) throw new Err(400, "ship".equals(action) ? "该宝石当前不能寄回" : "该宝石当前不能丢弃");
        boolean ship = "ship".equals(action);
        st.put("status", ship ? "shipping" : "discarded");
        if (ship) {
            // The carrier name is fixed and the tracking number comes from the shared seq counter,
            // so it is unique within one run but refers to no real shipment.
            st.put("ship_name", "顺丰速运");
            st.put("ship_number", "SF" + (1000000000L + ++seq));
        }
        st.getJSONArray("stream").add(obj("datetime", now(), "status_text", ship ? "已申请寄回, 运单 " + st.getString("ship_number") : "已丢弃"));
        log("stone " + st.getString("id") + " " + action);
        return ship ? "已选择寄回" : "已丢弃";
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, JSONObject> index(JSONObject seed, String key) {
        Map<String, JSONObject> m = new LinkedHashMap<>();
        for (Object o : seed.getJSONArray(key)) m.put(((JSONObject) o).getString("id"), (JSONObject) o);
        return m;
    }

    private static String newId(Map<String, ?> m) {
        int max = 0;
        for (String k : m.keySet()) max = Math.max(max, Integer.parseInt(k));
        return String.valueOf(max + 1);
    }

    private static JSONObject find(Map<String, JSONObject> m, String id, String missing) {
        JSONObject o = id == null ? null : m.get(id);
        if (o == null) throw new Err(400, missing);
        return o;
    }

    private static JSONObject own(Map<String, JSONObject> m, String id, JSONObject u, String missing) {
        JSONObject o = find(m, id, missing);
        if (!u.getString("id").equals(o.getString("user_id"))) throw new Err(400, missing);
        return o;
    }

    private static <T> List<JSONObject> list(Collection<T> all, Predicate<T> keep, java.util.function.Function<T, JSONObject> view) {
        return all.stream().filter(keep).map(view).collect(Collectors.toList());
    }

    /** Page p (from 0) of PAGE rows; [] past the end. */
    private static <T> List<JSONObject> page(List<T> all, String p, java.util.function.Function<T, JSONObject> view) {
        int from = (int) Math.min(all.size(), Math.max(0, parseLong(p)) * PAGE);
        return all.subList(from, Math.min(all.size(), from + PAGE)).stream().map(view).collect(Collectors.toList());
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** A full URL under the server's /shitou base for a path, "" for none. */
    private String url(String path) {
        return blank(path) ? "" : host.get() + "/shitou" + path;
    }

    private static String str(JSONObject o, String key) {
        return o.get(key) == null ? "" : o.getString(key);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || s.equals("null");
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static BigDecimal dec(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            throw new Err(400, "金额格式不正确");
        }
    }

    private static BigDecimal amount(String s, String refusal) {
        BigDecimal d;
        try {
            d = new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            throw new Err(400, refusal);
        }
        if (d.signum() <= 0) throw new Err(400, refusal);
        return d;
    }

    private static String money(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
