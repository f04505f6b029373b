// Stands in for the app's backend: the server behind TooGoodToGoApi (UserDataService, BusinessDataService), i.e.
// GET index.php/api_tgtg/appsettings, the form-encoded index.php/api_tgtg/* posts and the JSON api/* posts.
// A small working replacement on com.sun.net.httpserver + Jackson, listening on 127.0.0.1 only, with its state in
// memory and its stores seeded from stores.json beside this file. Answers carry the @JsonProperty names of the
// app's model classes. Form endpoints answer HTTP 200 with status_code 401 for a wrong user token (the app reads
// that field); api/* endpoints answer HTTP 401 for a missing, wrong or expired access token.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendServer {

    /** A user account. Tests may read and change its fields. */
    public static class Account {
        public String userId, userToken, accessToken, refreshToken, email = "", password, tempPassword, name = "",
                phone = "", dialCode = "", regionCode = "", country = "", facebookId, role = "1", storeAdminUrl = "", pushToken;
        public boolean newsletter, push, accessExpired, confirmBasicInfo;
        /** store id -> favourite record id (sent as fauto_id). */
        public final Map<Integer, Integer> favourites = new LinkedHashMap<>();
        public final List<Card> cards = new ArrayList<>();
        public final List<Voucher> vouchers = new ArrayList<>();
        final Map<String, String> sessions = new HashMap<>();
    }

    /** A saved card (recurring payment). */
    public static class Card {
        public String provider, recurringId, displayValue;
    }

    /** A voucher, listed among the payment options. */
    public static class Voucher {
        public String id, title;
        public int validFor;
        public boolean active;
    }

    /** A store; pickup times are daily, in the store's time zone. */
    public static class Shop {
        public int id, createdBy, categoryId, stock, likes;
        public String name, description, email, website, address, cvr, country, currency, timeZone, logo, cover, launchDate,
                lastSoldOutUtc = "";
        public double latitude, longitude, newPrice, oldPrice;
        public LocalTime pickupStart, pickupEnd;
        public boolean open;
    }

    /** An order (receipt). state is the receipt's isUsed: "0" new, "1" redeemed, "3" cancelled ("4" expired is computed). */
    public static class Order {
        /** saveCard: the answer the success screen sent to recurring/save ("YES"/"NO"), null if none. */
        public String stockId, userId, state = "0", transactionId, purchasedUtc, redeemedUtc, saveCard;
        public int autoId, count, cancelReason, ratingOverall;
        public long totalMinor, start, end;
        public boolean rated, refunded;
        public Shop shop;
    }

    public static class Mail {
        public final String to, subject, body;

        Mail(String to, String subject, String body) {
            this.to = to;
            this.subject = subject;
            this.body = body;
        }
    }

    public static class Rating {
        public String stockId, businessId, userId, other;
        public int overall, foodQuality, amountOfFood, service;
    }

    static class Cart {
        String id, state = "OPEN", provider, recurringId, reference, paymentResult, cardId, cardDisplay;
        Account user;
        Shop shop;
        int count;
    }

    static class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final String FORM = "index.php/api_tgtg/";
    private static final int PAGE_SIZE = 5;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The form endpoints that need user_id and user_token. */
    private static final Set<String> USER_CALLS = new HashSet<>(Arrays.asList("get_user_profilev2", "new_tokens",
            "update_firebase_instance_id", "logout", "switch_notification_subscription", "update_my_profilev2", "export_user",
            "delete_user", "change_password", "list_my_stocksv5", "get_receipt", "purchase_cancel", "redeem_stocks",
            "send_invoice_and_assign_email", "save_rating", "add_favorite", "remove_favorite", "list_all_business_map_v5_gz",
            "list_favorite_businessesv5", "list_businessv5"));

    public final List<Order> orders = new CopyOnWriteArrayList<>();
    public final List<Mail> mails = new CopyOnWriteArrayList<>();
    public final List<Rating> ratings = new CopyOnWriteArrayList<>();

    private final HttpServer http;
    private final ObjectMapper json = new ObjectMapper().configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false);
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<Integer, Shop> stores = new LinkedHashMap<>();
    private final Map<String, Cart> baskets = new HashMap<>();
    private final Map<String, String> settings = new HashMap<>();
    private final JsonNode countries;
    private final SecureRandom random = new SecureRandom();
    private int seq = 20000;

    private BackendServer(int port) throws IOException {
        JsonNode seed;
        try (InputStream in = seedData()) {
            seed = json.readTree(in);
        }
        seed.path("settings").fields().forEachRemaining(e -> settings.put(e.getKey(), e.getValue().asText()));
        countries = seed.path("countries");
        for (JsonNode n : seed.path("stores")) {
            Shop s = new Shop();
            s.id = n.path("id").asInt();
            s.createdBy = n.path("created_by").asInt();
            s.categoryId = n.path("category_id").asInt();
            s.stock = n.path("stock").asInt();
            s.likes = n.path("likes").asInt();
            s.name = n.path("name").asText();
            s.description = n.path("description").asText();
            s.email = n.path("email").asText();
            s.website = n.path("website").asText();
            s.address = n.path("address").asText();
            s.cvr = n.path("cvr").asText();
            s.country = n.path("country").asText();
            s.currency = n.path("currency").asText();
            s.timeZone = n.path("time_zone").asText();
            s.logo = n.path("logo").asText();
            s.cover = n.path("cover").asText();
            s.launchDate = n.path("launch_date").asText("0000-00-00");
            s.latitude = n.path("latitude").asDouble();
            s.longitude = n.path("longitude").asDouble();
            s.newPrice = n.path("new_price").asDouble();
            s.oldPrice = n.path("old_price").asDouble();
            s.pickupStart = LocalTime.parse(n.path("pickup_start").asText());
            s.pickupEnd = LocalTime.parse(n.path("pickup_end").asText());
            s.open = n.path("open").asBoolean(true);
            stores.put(s.id, s);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** The seed file: system property backend.stores, else the class path (backend/stores.json), else the source tree. */
    private static InputStream seedData() throws IOException {
        String file = System.getProperty("backend.stores");
        if (file != null) return new FileInputStream(file);
        InputStream in = BackendServer.class.getResourceAsStream("stores.json");
        return in != null ? in : new FileInputStream("stubs/backend/stores.json");
    }

    // ---- public API for the start command and tests ----

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println(start(Integer.getInteger("backend.port", 8080)).url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds an account (country DK); password or facebookId may be null. */
    public synchronized Account addAccount(String email, String password, String name, String facebookId) {
        Account a = newAccount(email, password, name, facebookId);
        a.country = "DK";
        return a;
    }

    public synchronized Account account(String userId) {
        return accounts.get(userId);
    }

    public synchronized Account accountByEmail(String email) {
        return byEmail(email);
    }

    public synchronized Shop store(int id) {
        return stores.get(id);
    }

    public synchronized void setStock(int storeId, int stock) {
        Shop s = stores.get(storeId);
        restock(s, stock - s.stock, Instant.now());
    }

    public synchronized void setAppSetting(String key, String value) {
        settings.put(key, value);
    }

    public synchronized void expireAccessToken(String userId) {
        accounts.get(userId).accessExpired = true;
    }

    /** Adds a paid order of count meals from the store, with pickup from start to end (epoch millis). */
    public synchronized Order addOrder(String userId, int storeId, int count, long start, long end) {
        Order o = new Order();
        o.stockId = String.valueOf(++seq);
        o.autoId = orders.size() + 1;
        o.userId = userId;
        o.shop = stores.get(storeId);
        o.count = count;
        o.totalMinor = Math.round(o.shop.newPrice * 100) * count;
        o.start = start;
        o.end = end;
        o.transactionId = "";
        o.purchasedUtc = utc(System.currentTimeMillis());
        orders.add(o);
        return o;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object out;
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            synchronized (this) {
                if (path.startsWith(FORM)) {
                    String name = path.substring(FORM.length());
                    if (!method.equals(name.equals("appsettings") ? "GET" : "POST")) throw new HttpError(405, "method not allowed");
                    Map<String, String> f = form(ex.getRequestURI().getRawQuery());
                    f.putAll(form(new String(body, StandardCharsets.UTF_8)));
                    out = formCall(name, f, Instant.now());
                } else if (path.startsWith("api/") && method.equals("POST")) {
                    JsonNode in = body.length == 0 ? json.createObjectNode() : json.readTree(body);
                    out = jsonCall(path, in, ex.getRequestHeaders().getFirst("Authorization"), Instant.now());
                } else {
                    throw new HttpError(404, "no such endpoint");
                }
            }
        } catch (HttpError e) {
            code = e.code;
            out = m("error", e.getMessage());
        } catch (Exception e) {
            code = 500;
            out = m("error", String.valueOf(e));
        }
        byte[] bytes = json.writeValueAsBytes(out);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    // ---- index.php/api_tgtg/* ----

    private Object formCall(String name, Map<String, String> f, Instant now) {
        switch (name) {
            case "appsettings":
                return ok("open_message_type", nz(settings.get("open_message_type")), "open_message_url", nz(settings.get("open_message_url")));
            case "check_login_email": {
                Account a = byEmail(f.get("email"));
                return ok("exists", a != null, "has_facebook", a != null && !empty(a.facebookId), "has_password", a != null && a.password != null);
            }
            case "forgot_password_new": {
                Account a = byEmail(f.get("email"));
                if (a == null) return fail(2, "No account uses this email");
                a.tempPassword = hex(4);
                mail(a.email, "Your new password", "Log in with this temporary password: " + a.tempPassword);
                return ok("msg", "We have sent you an email with a new password");
            }
            case "login": {
                Account a = byEmail(f.get("email"));
                String password = f.get("password");
                if (a == null) return fail(2, "No account uses this email");
                if (password == null || !(password.equals(a.password) || password.equals(a.tempPassword))) return fail(10, "Wrong password");
                return session(a, f);
            }
            case "login_by_thirdparty_v2": {
                Account a = byFacebook(f.get("access_token"));
                return a == null ? fail(20, "This Facebook user is not registered") : session(a, f);
            }
            case "signup": {
                String email = nz(f.get("email")).trim();
                if (email.isEmpty() || empty(f.get("password"))) return fail(6, "Email and password are required");
                if (byEmail(email) != null) return fail(3, "This email is already registered");
                Account a = newAccount(email, f.get("password"), f.get("display_name"), null);
                a.country = country(f.get("country"));
                return session(a, f);
            }
            // The app's path ends with a space, which OkHttp trims from the URL.
            case "signup_by_thirdparty_v2": {
                String token = f.get("access_token");
                if (empty(token)) return fail(6, "A Facebook access token is required");
                if (byFacebook(token) != null) return fail(3, "This Facebook user is already registered");
                Account a = newAccount("", null, f.get("display_name"), token);
                a.country = country(f.get("country"));
                return session(a, f);
            }
            case "get_businessv5": {
                Shop s = null;
                for (Shop x : stores.values()) if (String.valueOf(x.createdBy).equals(f.get("created_by"))) s = x;
                return s == null ? fail(4, "Store not found") : ok("business", store(s, accounts.get(nz(f.get("user_id"))), null, now));
            }
        }
        if (!USER_CALLS.contains(name)) throw new HttpError(404, "no such endpoint");
        Account a = accounts.get(nz(f.get("user_id")));
        String token = f.get("user_token");
        // save_rating sends the access token as user_token, so a valid access token is taken as well.
        if (a == null || token == null || !(token.equals(a.userToken) || (token.equals(a.accessToken) && !a.accessExpired))) {
            return fail(401, "Unauthorized");
        }
        switch (name) {
            case "get_user_profilev2":
                return user(a);
            case "new_tokens":
                issueTokens(a);
                return ok("access_token", a.accessToken, "refresh_token", a.refreshToken);
            case "update_firebase_instance_id":
                a.pushToken = f.get("firebase_instance_id");
                return ok();
            case "logout":
                a.pushToken = null;
                a.accessToken = null;
                a.refreshToken = null;
                return ok();
            case "switch_notification_subscription": {
                boolean on = "1".equals(f.get("state"));
                if ("newsletter".equals(f.get("type"))) a.newsletter = on;
                else if ("push_notifications".equals(f.get("type"))) a.push = on;
                else return fail(6, "Unknown subscription type");
                return ok();
            }
            case "update_my_profilev2": {
                String email = f.get("email");
                Account other = byEmail(email);
                if (other != null && other != a) return fail(3, "This email is already registered");
                if (email != null) a.email = email.trim();
                a.name = f.getOrDefault("display_name", a.name);
                a.regionCode = f.getOrDefault("country_code", a.regionCode);
                a.dialCode = f.getOrDefault("country_code_number", a.dialCode);
                a.phone = f.getOrDefault("mobile", a.phone);
                if (f.containsKey("country")) a.country = country(f.get("country"));
                if (f.containsKey("newsletter")) a.newsletter = "true".equals(f.get("newsletter")) || "1".equals(f.get("newsletter"));
                a.confirmBasicInfo = false;
                return user(a);
            }
            case "export_user":
                if (!a.email.equalsIgnoreCase(nz(f.get("email")).trim())) return fail(6, "The email does not match the account");
                mail(a.email, "Your data", toJson(user(a)) + "\norders: " + ordersOf(a).size());
                return ok("msg", "We have sent your data to " + a.email);
            case "delete_user":
                if (!a.email.equalsIgnoreCase(nz(f.get("email")).trim())) return fail(6, "The email does not match the account");
                for (Cart c : new ArrayList<>(baskets.values())) {
                    if (c.user == a) {
                        release(c, now);
                        baskets.remove(c.id);
                    }
                }
                for (Integer storeId : a.favourites.keySet()) stores.get(storeId).likes--;
                accounts.remove(a.userId);
                mail(a.email, "Your account has been deleted", "Goodbye, " + a.name);
                return ok("msg", "Your account has been deleted");
            case "change_password": {
                String old = f.get("old_password");
                if (old == null || !(old.equals(a.password) || old.equals(a.tempPassword))) return fail(10, "Wrong password");
                if (empty(f.get("new_password"))) return fail(6, "A new password is required");
                a.password = f.get("new_password");
                a.tempPassword = null;
                return ok("msg", "Your password has been changed");
            }
            case "list_my_stocksv5": {
                boolean showCancelled = !"0".equals(f.get("show_cancelled"));
                List<Order> mine = new ArrayList<>();
                for (Order o : ordersOf(a)) if (showCancelled || !o.state.equals("3")) mine.add(o);
                Collections.reverse(mine);
                int page = page(f);
                List<Object> info = new ArrayList<>();
                for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) info.add(receipt(mine.get(i), now));
                return ok("limit", PAGE_SIZE, "page_no", page + 1, "expire_delay_sec", expireDelaySeconds(),
                        "servertime_utc", utc(now.toEpochMilli()), "info", info);
            }
            case "get_receipt": {
                Order o = order(a, f.get("stock_id"));
                return o == null ? fail(4, "Receipt not found") : ok("receipt", receipt(o, now), "servertime_utc", utc(now.toEpochMilli()));
            }
            case "purchase_cancel": {
                Order o = order(a, f.get("stock_id"));
                if (o == null) return fail(4, "Receipt not found");
                if (!used(o, now).equals("0") || now.toEpochMilli() >= o.start) return fail(5, "This order can no longer be cancelled");
                o.state = "3";
                o.refunded = true;
                o.cancelReason = parseInt(f.get("user_cancel_reason"), 0);
                restock(o.shop, o.count, now);
                mail(a.email, "Your order " + o.stockId + " has been cancelled", invoice(o));
                return ok("msg", "Your order has been cancelled");
            }
            case "redeem_stocks": {
                Order o = order(a, f.get("stock_id"));
                if (o == null) return fail(4, "Receipt not found");
                if (!used(o, now).equals("0")) return fail(5, "This order cannot be redeemed");
                o.state = "1";
                o.redeemedUtc = utc(now.toEpochMilli());
                return ok("msg", "Enjoy your meal");
            }
            case "send_invoice_and_assign_email": {
                Order o = order(a, f.get("stock_id"));
                String email = nz(f.get("email")).trim();
                if (o == null) return fail(4, "Receipt not found");
                if (!email.contains("@")) return fail(6, "Invalid email");
                Account other = byEmail(email);
                if (other != null && other != a) return fail(3, "This email is already registered");
                int updated = a.email.isEmpty() ? 1 : 0;
                if (updated == 1) a.email = email;
                mail(email, "Your receipt " + o.stockId, invoice(o));
                return ok("email_updated", updated);
            }
            case "save_rating": {
                Order o = order(a, f.get("stock_id"));
                if (o == null) return fail(4, "Receipt not found");
                Rating r = new Rating();
                r.stockId = o.stockId;
                r.businessId = f.get("business_id");
                r.userId = a.userId;
                r.overall = parseInt(f.get("rating_overall"), 0);
                r.foodQuality = parseInt(f.get("rating_food_quality"), 0);
                r.amountOfFood = parseInt(f.get("rating_amount_of_food"), 0);
                r.service = parseInt(f.get("rating_service"), 0);
                r.other = f.get("rating_other");
                ratings.add(r);
                o.rated = true;
                o.ratingOverall = r.overall;
                return ok("msg", "Thank you for your rating");
            }
            case "add_favorite":
            case "remove_favorite": {
                Shop s = stores.get(parseInt(f.get("business_id"), -1));
                if (s == null) return fail(4, "Store not found");
                if (name.equals("add_favorite") && !a.favourites.containsKey(s.id)) {
                    a.favourites.put(s.id, ++seq);
                    s.likes++;
                } else if (name.equals("remove_favorite") && a.favourites.remove(s.id) != null) {
                    s.likes--;
                }
                return ok();
            }
            case "list_all_business_map_v5_gz":
                return list(new ArrayList<>(stores.values()), a, null, 1, stores.size(), now);
            case "list_favorite_businessesv5": {
                List<Shop> favourites = new ArrayList<>();
                for (Integer id : a.favourites.keySet()) favourites.add(stores.get(id));
                return list(favourites, a, latLng(f), page(f), PAGE_SIZE, now);
            }
            case "list_businessv5": {
                double[] at = latLng(f);
                String query = nz(f.get("search_phrase")).trim().toLowerCase();
                int category = parseInt(f.get("category"), 0);
                double radius = parseDouble(f.get("radius"));
                Integer from = minutes(f.get("filter_start")), to = minutes(f.get("filter_end"));
                int shift = deviceOffsetMinutes(f.get("localtime"), now);
                List<Shop> hits = new ArrayList<>();
                for (Shop s : stores.values()) {
                    if (category != 0 && s.categoryId != category) continue;
                    if ("1".equals(f.get("isOnline")) && s.stock <= 0) continue;
                    if (!query.isEmpty() && !s.name.toLowerCase().contains(query) && !s.address.toLowerCase().contains(query)) continue;
                    if (radius > 0 && at != null && distance(s, at) > radius) continue;
                    if (from != null && to != null) {
                        // The filter is in the device's local time; the window overlaps it inclusively at both ends.
                        long[] w = window(s, now);
                        int start = (int) Math.floorMod(w[0] / 60000 + shift, 1440);
                        int end = start + (int) ((w[1] - w[0]) / 60000);
                        if (from > end || to < start) continue;
                    }
                    hits.add(s);
                }
                return list(hits, a, at, page(f), PAGE_SIZE, now);
            }
        }
        throw new HttpError(404, "no such endpoint");
    }

    // ---- api/* ----

    private Object jsonCall(String path, JsonNode in, String authorization, Instant now) {
        if (path.equals("api/auth/v1/token/refresh")) {
            String refresh = in.path("refresh_token").asText("");
            for (Account a : accounts.values()) {
                if (!refresh.isEmpty() && refresh.equals(a.refreshToken)) {
                    a.accessToken = "at-" + hex(16);
                    a.accessExpired = false;
                    return m("access_token", a.accessToken, "refresh_token", a.refreshToken);
                }
            }
            throw new HttpError(401, "invalid refresh token");
        }
        String token = authorization == null ? "" : authorization.startsWith("Bearer ") ? authorization.substring(7) : authorization;
        Account a = null;
        for (Account x : accounts.values()) if (!x.accessExpired && token.equals(x.accessToken)) a = x;
        if (a == null) throw new HttpError(401, "missing, wrong or expired access token");
        String[] p = path.split("/");
        if (p.length == 5 && p[1].equals("item") && p[4].equals("basket")) return createBasket(a, p[3], in, now);
        if (p.length >= 5 && p[1].equals("basket")) {
            Cart c = baskets.get(p[3]);
            if (c == null || c.user != a) throw new HttpError(404, "no such basket");
            return basketCall(String.join("/", Arrays.copyOfRange(p, 4, p.length)), c, in, now);
        }
        switch (path) {
            case "api/payment/v1/option/list": {
                if (!countries.has(a.country)) return m("list_payment_options_state", "USER_COUNTRY_NOT_SUPPORTED", "payment_options", new ArrayList<>());
                List<Object> options = options(a, a.country, in.path("supported_payment_providers"));
                for (Voucher v : a.vouchers) {
                    options.add(m("payment_method", m("payment_type", "VOUCHER", "payment_provider", m("provider_id", "VOUCHER", "provider_version", 1)),
                            "voucher_information", m("voucher_id", v.id, "title", v.title, "valid_for", v.validFor, "is_active", v.active)));
                }
                return m("list_payment_options_state", options.isEmpty() ? "NO_PAYMENT_METHODS_AVAILABLE" : "SUCCESS", "payment_options", options);
            }
            case "api/payment/v1/recurring/session": {
                String provider = in.path("payment_provider").path("provider_id").asText();
                if (!countries.has(a.country)) return m("result", "USER_COUNTRY_NOT_SUPPORTED");
                if (!countries.path(a.country).path("payment_providers").has(provider)) return m("result", "FAILED");
                String paymentId = "pay-" + hex(8);
                a.sessions.put(paymentId, provider);
                return m("result", "SUCCESS", "payment_provider_session_id", "session-" + hex(8), "payment_id", paymentId);
            }
            case "api/payment/v1/recurring": {
                String provider = in.path("payment_provider").path("provider_id").asText();
                String paymentId = text(in, "payment_id"), result = text(in, "payment_result");
                JsonNode info = in.path("recurring_information");
                if (paymentId == null || !provider.equals(a.sessions.remove(paymentId))) return m("result", "FAILED");
                if (empty(result) && empty(text(info, "recurring_id"))) return m("result", "FAILED");
                addCard(a, provider, text(info, "recurring_id"), text(info, "display_value"), result);
                return m("result", "SUCCESS");
            }
            case "api/payment/v1/recurring/delete": {
                String recurringId = nz(text(in, "recurring_id"));
                if (!a.cards.removeIf(c -> c.recurringId.equals(recurringId))) throw new HttpError(404, "no such card");
                return m("deleted", recurringId);
            }
        }
        throw new HttpError(404, "no such endpoint");
    }

    private Object createBasket(Account a, String itemId, JsonNode in, Instant now) {
        Shop s = stores.get(parseInt(itemId, -1));
        if (s == null) throw new HttpError(404, "no such item");
        List<Object> options = options(a, s.country, in.path("supported_payment_providers"));
        String state = !s.open ? "SALE_CLOSED" : s.stock <= 0 ? "SOLD_OUT" : options.isEmpty() ? "NO_PAYMENT_METHODS_AVAILABLE" : "SUCCESS";
        Cart c = new Cart();
        c.id = hex(12);
        c.user = a;
        c.shop = s;
        if (state.equals("SUCCESS")) baskets.put(c.id, c);
        long[] w = window(s, now);
        Map<String, Object> location = m("information", s.address, "location", m("latitude", s.latitude, "longitude", s.longitude));
        return m("basket_id", state.equals("SUCCESS") ? c.id : null, "create_basket_state", state,
                "items_available", Math.max(0, s.stock), "payment_options", options,
                "item_information", m("item_id", String.valueOf(s.id), "description", s.description, "price", price(s, 1),
                        "value", m("code", s.currency, "decimals", 2, "minor_units", Math.round(s.oldPrice * 100)),
                        "cover_picture", m("current_url", s.cover, "picture_id", "cover-" + s.id)),
                "pickup_interval", m("pickup_from", utc(w[0]), "pickup_latest", utc(w[1])),
                "pickup_location", location, "purchase_end", utc(w[1]), "sold_out_at", empty(s.lastSoldOutUtc) ? null : s.lastSoldOutUtc,
                "store_information", m("favorite_count", s.likes, "logo_picture", m("current_url", s.logo, "picture_id", "logo-" + s.id),
                        "store_id", String.valueOf(s.id), "store_name", s.name, "store_time_zone", s.timeZone,
                        "store_location", location, "tax_identifier", s.cvr));
    }

    private Object basketCall(String action, Cart c, JsonNode in, Instant now) {
        Account a = c.user;
        String provider = in.path("payment_provider").path("provider_id").asText();
        switch (action) {
            case "checkout": {
                if (c.state.equals("COMPLETED")) return m("result", "FAILED");
                release(c, now);
                String recurringId = text(in, "recurring_id");
                int count = in.path("items_count").asInt(0);
                boolean hasCard = false;
                for (Card card : a.cards) hasCard |= card.provider.equals(provider) && card.recurringId.equals(recurringId);
                String error = !c.shop.open ? "SALE_CLOSED" : c.shop.stock <= 0 ? "SOLD_OUT" : count > c.shop.stock ? "INSUFFICIENT_STOCK"
                        : count < 1 || !countries.path(c.shop.country).path("payment_providers").has(provider) ? "FAILED"
                        : recurringId != null && !hasCard ? "RECURRING_PAYMENT_FAILED" : null;
                if (error != null) return m("result", error);
                restock(c.shop, -count, now);
                c.count = count;
                c.provider = provider;
                c.recurringId = recurringId;
                c.state = "CHECKED_OUT";
                if (c.reference == null) c.reference = String.valueOf(++seq);
                return m("result", "CONTINUE_PAYMENT", "payment_provider_session_id", "session-" + hex(8), "reference_id", c.reference,
                        "purchase_count", count, "total_price", price(c.shop, count));
            }
            case "complete": {
                JsonNode info = in.path("recurring_information");
                String result = text(in, "payment_result");
                if (!c.state.equals("CHECKED_OUT") || !provider.equals(c.provider)) return m("result", "FAILED");
                if (empty(result) && empty(text(info, "recurring_id"))) return m("result", "FAILED");
                c.paymentResult = result;
                c.cardId = text(info, "recurring_id");
                c.cardDisplay = text(info, "display_value");
                c.state = "COMPLETED";
                Order o = new Order();
                long[] w = window(c.shop, now);
                o.stockId = c.reference;
                o.autoId = orders.size() + 1;
                o.userId = a.userId;
                o.shop = c.shop;
                o.count = c.count;
                o.totalMinor = Math.round(c.shop.newPrice * 100) * c.count;
                o.start = w[0];
                o.end = w[1];
                o.transactionId = nz(result);
                o.purchasedUtc = utc(now.toEpochMilli());
                orders.add(o);
                mail(a.email, "Your receipt " + o.stockId, invoice(o));
                return m("result", "COMPLETED", "purchase_count", o.count, "prompt_to_save_recurring", c.recurringId == null && !"PAYPAL".equals(c.provider),
                        "receipt_info", m("reference_id", o.stockId, "receipt_id", o.stockId, "item_id", o.shop.id, "item_price", price(o.shop, 1),
                                "items_count", o.count, "store_id", o.shop.id, "time_of_purchase", o.purchasedUtc, "total_price", price(o.shop, o.count),
                                "user_id", Integer.parseInt(a.userId), "refunded", false, "state", "PAID"));
            }
            case "cancel":
                if (c.state.equals("COMPLETED")) throw new HttpError(409, "basket already completed");
                release(c, now);
                baskets.remove(c.id);
                return m("basket_id", c.id, "state", "CANCELLED");
            case "recurring/save": {
                if (!c.state.equals("COMPLETED")) throw new HttpError(409, "basket not completed");
                boolean save = "YES".equalsIgnoreCase(in.path("save").asText());
                for (Order o : orders) if (o.stockId.equals(c.reference)) o.saveCard = in.path("save").asText();
                if (save) addCard(a, c.provider, c.cardId, c.cardDisplay, c.paymentResult);
                return m("saved", save);
            }
        }
        throw new HttpError(404, "no such endpoint");
    }

    // ---- state helpers ----

    private Account newAccount(String email, String password, String name, String facebookId) {
        Account a = new Account();
        a.userId = String.valueOf(++seq);
        a.userToken = hex(16);
        a.email = nz(email);
        a.password = password;
        a.name = nz(name);
        a.facebookId = facebookId;
        accounts.put(a.userId, a);
        issueTokens(a);
        return a;
    }

    private void issueTokens(Account a) {
        a.accessToken = "at-" + hex(16);
        a.refreshToken = "rt-" + hex(16);
        a.accessExpired = false;
    }

    private Map<String, Object> session(Account a, Map<String, String> f) {
        if (!empty(f.get("firebase_instance_id"))) a.pushToken = f.get("firebase_instance_id");
        issueTokens(a);
        return user(a);
    }

    private Account byEmail(String email) {
        if (empty(email)) return null;
        for (Account a : accounts.values()) if (a.email.equalsIgnoreCase(email.trim())) return a;
        return null;
    }

    private Account byFacebook(String facebookId) {
        if (empty(facebookId)) return null;
        for (Account a : accounts.values()) if (facebookId.equals(a.facebookId)) return a;
        return null;
    }

    private List<Order> ordersOf(Account a) {
        List<Order> mine = new ArrayList<>();
        for (Order o : orders) if (o.userId.equals(a.userId)) mine.add(o);
        return mine;
    }

    private Order order(Account a, String stockId) {
        for (Order o : orders) if (o.userId.equals(a.userId) && o.stockId.equals(stockId)) return o;
        return null;
    }

    private void release(Cart c, Instant now) {
        if (c.state.equals("CHECKED_OUT")) {
            restock(c.shop, c.count, now);
            c.count = 0;
            c.state = "OPEN";
        }
    }

    private void restock(Shop s, int delta, Instant now) {
        s.stock += delta;
        if (s.stock > 0) s.lastSoldOutUtc = "";
        else if (delta < 0) s.lastSoldOutUtc = utc(now.toEpochMilli());
    }

    private void addCard(Account a, String provider, String recurringId, String display, String paymentResult) {
        Card c = new Card();
        c.provider = provider;
        c.recurringId = empty(recurringId) ? "rec-" + hex(6) : recurringId;
        c.displayValue = empty(display) ? nz(paymentResult) : display;
        a.cards.removeIf(x -> x.recurringId.equals(c.recurringId));
        a.cards.add(c);
    }

    private void mail(String to, String subject, String body) {
        if (!empty(to)) mails.add(new Mail(to, subject, body));
    }

    private String used(Order o, Instant now) {
        return o.state.equals("0") && now.toEpochMilli() > o.end + expireDelaySeconds() * 1000L ? "4" : o.state;
    }

    private int expireDelaySeconds() {
        return parseInt(settings.get("expire_delay_sec"), 0);
    }

    /** Saved cards first, then one option per payment type that both the app and the country offer. */
    private List<Object> options(Account a, String country, JsonNode supported) {
        JsonNode offered = countries.path(country).path("payment_providers");
        List<Object> cards = new ArrayList<>(), types = new ArrayList<>();
        for (JsonNode sp : supported) {
            String id = sp.path("payment_provider").path("provider_id").asText();
            Map<String, Object> provider = m("provider_id", id, "provider_version", sp.path("payment_provider").path("provider_version").asInt(1));
            if (!offered.has(id)) continue;
            for (Card card : a.cards) {
                if (card.provider.equals(id)) {
                    cards.add(m("merchant_id", id + "_" + country, "payment_method", m("payment_type", "CREDITCARD", "payment_provider", provider),
                            "recurring_information", m("display_value", card.displayValue, "recurring_id", card.recurringId)));
                }
            }
            for (JsonNode type : sp.path("payment_types")) {
                for (JsonNode t : offered.path(id)) {
                    if (t.asText().equals(type.asText())) {
                        types.add(m("merchant_id", id + "_" + country, "payment_method", m("payment_type", t.asText(), "payment_provider", provider)));
                    }
                }
            }
        }
        cards.addAll(types);
        return cards;
    }

    // ---- answers ----

    private Map<String, Object> user(Account a) {
        return ok("user_id", a.userId, "role", a.role, "access_token", a.accessToken, "refresh_token", a.refreshToken,
                "temp_pass", a.tempPassword == null ? "" : "1", "thirdparty_id", nz(a.facebookId), "display_name", a.name,
                "email", a.email, "mobile", a.phone, "store_admin_url", a.storeAdminUrl, "user_token", a.userToken,
                // UserData reads newsletter and confirm_basic_info through boolean setters, push_notifications as "1"/"0".
                "newsletter", a.newsletter, "push_notifications", a.push ? "1" : "0", "confirm_basic_info", a.confirmBasicInfo,
                "country_code_number", a.dialCode, "country_code", a.regionCode, "country", a.country,
                "purchase_rating_start", nz(settings.get("purchase_rating_start")), "purchase_rating_end", nz(settings.get("purchase_rating_end")),
                "purchase_rating_delay", nz(settings.get("purchase_rating_delay")), "blog_url", nz(settings.get("blog_url")),
                "new_user_user_count", accounts.size());
    }

    private Map<String, Object> list(List<Shop> shops, Account a, double[] at, int page, int limit, Instant now) {
        if (at != null) shops.sort(Comparator.comparingDouble(s -> distance(s, at)));
        List<Object> info = new ArrayList<>();
        for (int i = (page - 1) * limit; i < Math.min(shops.size(), page * limit); i++) info.add(store(shops.get(i), a, at, now));
        // page_no answers the next page to ask for.
        return ok("limit", limit, "page_no", page + 1, "servertime_utc", utc(now.toEpochMilli()), "info", info);
    }

    private Map<String, Object> store(Shop s, Account viewer, double[] at, Instant now) {
        long[] w = window(s, now);
        Integer favourite = viewer == null ? null : viewer.favourites.get(s.id);
        Set<String> types = new LinkedHashSet<>();
        for (JsonNode provider : countries.path(s.country).path("payment_providers")) for (JsonNode t : provider) types.add(t.asText());
        return m("id", s.id, "is_open", s.open ? "1" : "0", "country_id", s.country, "country_name", countries.path(s.country).path("name").asText(),
                "currency", s.currency, "created_by", s.createdBy, "business_name", s.name, "business_description", s.description,
                "business_email", s.email, "business_address", s.address, "business_website", s.website, "sell_in_pickup_period", "1",
                "stopsales_offset", "0", "todays_stock", s.stock, "old_price", s.oldPrice, "new_price", s.newPrice,
                "latitude", s.latitude, "longitude", s.longitude, "cover_image", s.cover, "img_path", s.logo, "thumb_path", s.logo,
                "shop_status", s.open ? "open" : "closed", "end_time_exceeded", w[2] > 0 ? "1" : "0",
                "distance", at == null ? 0.0 : Math.round(distance(s, at) * 1000) / 1000.0, "fauto_id", favourite == null ? 0 : favourite,
                "likes", s.likes, "cvr", s.cvr, "last_sold_out_utc", s.lastSoldOutUtc, "payment_methods", types, "category_id", s.categoryId,
                "launch_date", s.launchDate, "pickup_day_offset", (int) w[2],
                "current_window_pickup_start_utc", utc(w[0]), "current_window_pickup_end_utc", utc(w[1]));
    }

    private Map<String, Object> receipt(Order o, Instant now) {
        Shop s = o.shop;
        String used = used(o, now);
        double co2 = parseDouble(settings.get("co2_kg_per_meal"));
        return m("auto_id", o.autoId, "stock_id", o.stockId, "user_id", o.userId, "business_id", String.valueOf(s.id),
                "stocks_count", String.valueOf(o.count), "isUsed", used, "is_refund", o.refunded ? "1" : "0", "localtime", o.purchasedUtc,
                "Platform", "android", "created_by", String.valueOf(s.createdBy), "business_name", s.name, "country_id", s.country,
                "country_name", countries.path(s.country).path("name").asText(), "currency", s.currency, "business_address", s.address,
                "img_path", s.logo, "business_latitude", String.valueOf(s.latitude), "business_longitude", String.valueOf(s.longitude),
                "total_paid_amount", o.totalMinor / 100.0, "is_rated", o.rated ? "1" : "0", "rating_overall", o.ratingOverall,
                "can_cancel", used.equals("0") && now.toEpochMilli() < o.start ? "1" : "0", "transaction_id", o.transactionId,
                "withdrawal_id", "", "tz", s.timeZone, "start_time_utc", utc(o.start), "end_time_utc", utc(o.end),
                "redeem_from_utc", utc(o.start), "expire_at_utc", utc(o.end + expireDelaySeconds() * 1000L), "cancel_until_utc", utc(o.start),
                "todays_stock", s.stock, "co2info_text_line", String.format(java.util.Locale.US, "%.1f kg CO2e saved", co2 * o.count),
                "co2info_text_explanation", String.format(java.util.Locale.US, "%.1f kg CO2e per meal saved", co2),
                "co2info_image_url", nz(settings.get("co2_image_url")));
    }

    private static String invoice(Order o) {
        return String.format(java.util.Locale.US, "%d x %s, %s, pickup %s to %s UTC, paid %.2f %s (order %s)", o.count, o.shop.name,
                o.shop.address, utc(o.start), utc(o.end), o.totalMinor / 100.0, o.shop.currency, o.stockId);
    }

    private static Map<String, Object> price(Shop s, int count) {
        return m("code", s.currency, "decimals", 2, "minor_units", Math.round(s.newPrice * 100) * count);
    }

    /** The store's current or next pickup window: {start millis, end millis, day offset}. */
    private static long[] window(Shop s, Instant now) {
        ZoneId zone = ZoneId.of(s.timeZone);
        LocalDate today = now.atZone(zone).toLocalDate();
        for (int offset = -1; ; offset++) {
            ZonedDateTime start = today.plusDays(offset).atTime(s.pickupStart).atZone(zone);
            ZonedDateTime end = today.plusDays(offset).atTime(s.pickupEnd).atZone(zone);
            if (!end.isAfter(start)) end = end.plusDays(1);
            if (now.isBefore(end.toInstant())) return new long[]{start.toInstant().toEpochMilli(), end.toInstant().toEpochMilli(), Math.max(0, offset)};
        }
    }

    /** Great-circle distance in km. */
    private static double distance(Shop s, double[] at) {
        double dLat = Math.toRadians(s.latitude - at[0]), dLng = Math.toRadians(s.longitude - at[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(at[0])) * Math.cos(Math.toRadians(s.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.asin(Math.sqrt(h));
    }

    /** The device's offset from UTC, from the localtime it sends ("yyyy-MM-dd HH:mm:ss"), rounded to 15 minutes; 0 if absent. */
    private static int deviceOffsetMinutes(String localtime, Instant now) {
        try {
            long minutes = Duration.between(LocalDateTime.ofInstant(now, ZoneOffset.UTC), LocalDateTime.parse(localtime, TIME)).toMinutes();
            return (int) (Math.round(minutes / 15.0) * 15);
        } catch (Exception e) {
            return 0;
        }
    }

    // ---- small helpers ----

    private static String utc(long millis) {
        return TIME.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneOffset.UTC));
    }

    private static Integer minutes(String hms) {
        try {
            String[] p = hms.split(":");
            return Integer.parseInt(p[0].trim()) * 60 + Integer.parseInt(p[1].trim());
        } catch (Exception e) {
            return null;
        }
    }

    private static double[] latLng(Map<String, String> f) {
        try {
            return new double[]{Double.parseDouble(f.get("latitude")), Double.parseDouble(f.get("longitude"))};
        } catch (Exception e) {
            return null;
        }
    }

    private static int page(Map<String, String> f) {
        return Math.max(1, parseInt(f.get("page_no"), 1));
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String country(String iso) {
        return iso == null ? "" : iso.equalsIgnoreCase("uk") ? "GB" : iso.toUpperCase();
    }

    private static String text(JsonNode node, String field) {
        return node.hasNonNull(field) ? node.get(field).asText() : null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private String toJson(Object o) {
        try {
            return json.writeValueAsString(o);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> map = m("status_code", 1, "msg", "");
        map.putAll(m(kv));
        return map;
    }

    private static Map<String, Object> fail(int statusCode, String msg) {
        return m("status_code", statusCode, "msg", msg);
    }

    private static Map<String, String> form(String encoded) throws UnsupportedEncodingException {
        Map<String, String> f = new HashMap<>();
        if (empty(encoded)) return f;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) f.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return f;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
