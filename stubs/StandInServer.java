/*
 * A stand-in for the EMS distributor app's server, which can't be had here: NOT the real server.
 * It answers what the app's screens call, computed from rows kept in memory (JDK only, com.sun.net.httpserver):
 *   POST form-encoded /absolute_ems/index.php/Sell_api/<endpoint> -> {"response":"success"|"failure","message":...}
 *   GET /absolute_ems/uploads/profile_pic/<file> and /absolute_ems/uploads/documents/<file> -> the image bytes
 * The rows are loaded at start from a seed file: one row a line, "table<TAB>field=value<TAB>field=value...",
 * '#' starts a comment line; a field left out is null. Images are loaded from uploads/ beside the seed file.
 * It speaks HTTPS only, with its own certificate for 127.0.0.1 in standin.p12 beside the seed file (password "standin").
 * Run from the project root: java stubs/StandInServer.java [port=8080] [seed=stubs/seed.txt]
 * In tests: StandInServer s = StandInServer.start(0, Path.of("stubs/seed.txt")); s.port(); ... s.stop();
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {
    static final String API = "/absolute_ems/index.php/Sell_api/", UPLOADS = "/absolute_ems/uploads/";
    /** What a retailer row holds, in the order it is sent. */
    static final List<String> RETAILER = List.of("id", "area", "companyname", "owner_type", "name", "username",
            "mobile_no1", "whatsapp_no1", "manager_name", "mobile_no2", "whatsapp_no2", "address", "outlet_pincode",
            "email", "outlet_type", "year_est", "home_address", "home_pincode", "home_type", "counter_size",
            "gst_number", "pan_number", "bank_name", "finance_available", "bank_account_no", "security_cheque_no",
            "smart_phone_brand", "keypad_phone_brand", "sale_monthly", "purchase_from_distributors",
            "stock_smart_phone", "brand_to_start", "dealer_assoc", "dealer_assoc_remark", "gst_copy",
            "pan_card_copy", "aadhar_photo", "retailer_photo", "security_cheque_photo", "shop_doc", "reference1",
            "reference2", "reference_remark", "sales_executive", "credit_limit", "credit_day",
            "current_date_cash_new_shop", "profile_pic", "digital_sign", "created_at", "parant_id");
    /** The retailer form's names that are stored under another name. */
    static final Map<String, String> FORM = Map.ofEntries(Map.entry("outlet_name", "companyname"),
            Map.entry("owner_name", "name"), Map.entry("phone_no1", "mobile_no1"), Map.entry("phone_no2", "mobile_no2"),
            Map.entry("outlet_address", "address"), Map.entry("gst_no", "gst_number"), Map.entry("pan_no", "pan_number"),
            Map.entry("smart_phone_brands", "smart_phone_brand"), Map.entry("keypad_phone_brands", "keypad_phone_brand"),
            Map.entry("pcs_sale_monthly", "sale_monthly"), Map.entry("stock_smart_phones", "stock_smart_phone"),
            Map.entry("sale_executive", "sales_executive"), Map.entry("gst_photo", "gst_copy"),
            Map.entry("pan_photo", "pan_card_copy"));
    /** Document boxes: stored "Yes", or null when the form says No. */
    static final Set<String> FLAGS = Set.of("gst_copy", "pan_card_copy", "aadhar_photo", "security_cheque_photo");
    /** Retailer fields the server sets itself, never straight from the form. */
    static final Set<String> SERVER_SET = Set.of("id", "created_at", "username", "profile_pic", "retailer_photo", "digital_sign");
    static final List<String> PROFILE_EDIT = List.of("name", "mobile_no1", "mobile_no2", "email", "address", "dob");

    /** Raised to answer {"response":"failure","message":why}. */
    static class Fail extends RuntimeException {
        final int status;
        Fail(String why) { this(200, why); }
        Fail(int status, String why) { super(why); this.status = status; }
    }

    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>(); // "profile_pic/x.png" -> bytes
    private HttpServer http;
    private int requests; // how many requests reached the server, so tests can tell that a screen made no call

    public static StandInServer start(int port, Path seed) throws IOException {
        StandInServer s = new StandInServer();
        s.load(seed);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls(seed.toAbsolutePath().getParent().resolve("standin.p12"))));
        s.http = https;
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    /** The stand-in's own certificate for 127.0.0.1 (password "standin"); a client trusts it as its trust store. */
    private static SSLContext tls(Path keyStore) throws IOException {
        try (InputStream in = Files.newInputStream(keyStore)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, "standin".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "standin".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public synchronized int requestCount() { return requests; }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Path.of(args.length > 1 ? args[1] : "stubs/seed.txt"));
        System.out.println("Stand-in server at https://127.0.0.1:" + s.port() + "/absolute_ems/");
    }

    private void load(Path seed) throws IOException {
        for (String line : Files.readAllLines(seed, UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\t");
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 1; i < f.length; i++) {
                int eq = f[i].indexOf('=');
                if (eq < 0) throw new IOException("Seed field without '=': " + f[i]);
                row.put(f[i].substring(0, eq), f[i].substring(eq + 1));
            }
            table(f[0].trim()).add(row);
        }
        Path up = seed.toAbsolutePath().getParent().resolve("uploads");
        if (!Files.isDirectory(up)) return;
        try (Stream<Path> walk = Files.walk(up)) {
            for (Path p : walk.filter(Files::isRegularFile).collect(Collectors.toList()))
                files.put(up.relativize(p).toString().replace('\\', '/'), Files.readAllBytes(p));
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange x) throws IOException {
        try {
            synchronized (this) { requests++; }
            String path = x.getRequestURI().getPath();
            if (path.startsWith(UPLOADS)) {
                byte[] b;
                synchronized (this) { b = files.get(path.substring(UPLOADS.length())); }
                if (b == null) send(x, 404, "text/plain", "Not found".getBytes(UTF_8));
                else send(x, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", b);
                return;
            }
            Map<String, String> p = new HashMap<>();
            form(x.getRequestURI().getRawQuery(), p);
            form(new String(x.getRequestBody().readAllBytes(), UTF_8), p);
            int code = 200;
            Map<String, Object> reply;
            try {
                if (!path.startsWith(API)) throw new Fail(404, "Unknown path " + path);
                reply = obj("response", "success", "message", call(path.substring(API.length()), p));
            } catch (Fail f) {
                code = f.status;
                reply = obj("response", "failure", "message", f.getMessage());
            } catch (RuntimeException e) {
                code = 500;
                reply = obj("response", "failure", "message", "Server error: " + e);
            }
            send(x, code, "application/json; charset=utf-8", json(reply).getBytes(UTF_8));
        } finally {
            x.close();
        }
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length);
        x.getResponseBody().write(body);
    }

    // ---- endpoints ----

    synchronized Object call(String endpoint, Map<String, String> p) {
        String emp = p.get("emp_id");
        switch (endpoint) {
            case "login": {
                Map<String, String> e = one("employee", "username", p.get("username"), "password", p.get("password"));
                if (e == null) throw new Fail("Invalid Username or Password");
                return List.of(withoutPassword(e));
            }
            case "profile":
                return List.of(withoutPassword(row("employee", emp, "No employee found")));
            case "update_profile": {
                Map<String, String> e = row("employee", emp, "No employee found");
                for (String k : PROFILE_EDIT) if (p.containsKey(k)) e.put(k, p.get(k));
                return "Profile Updated Successfully";
            }
            case "list_retailer":
                return list(where("retailer", "parant_id", emp).map(r -> pick(r, "id", "name", "username")), "No retailer found");
            case "retailer_detail":
                return List.of(pick(row("retailer", p.get("id"), "No retailer found"), RETAILER));
            case "editRetailer": // the app posts the retailer's id as emp_id
                return List.of(pick(row("retailer", emp, "No retailer found"), RETAILER));
            case "addRetailer": {
                row("employee", p.get("parant_id"), "No employee found");
                Map<String, String> r = new HashMap<>();
                saveRetailer(r, p);
                r.put("created_at", now());
                insert("retailer", r);
                return "Retailer Added Successfully";
            }
            case "updateRetailer": // the app posts the retailer's id as emp_id
                saveRetailer(row("retailer", emp, "No retailer found"), p);
                return "Retailer Updated Successfully";
            case "Payment_retailer_pay_form": {
                Map<String, String> r = row("retailer", p.get("retailer_id"), "No retailer found");
                Map<String, String> open = one("retailer_opening", "emp_id", emp, "retailer_id", r.get("id"));
                BigDecimal paid = sum(where("retailer_payment", "emp_id", emp, "retailer_id", r.get("id")), "amount");
                return obj("amount", balance(money(open == null ? null : open.get("opening_amt")), paid),
                        "user", List.of(pick(r, RETAILER)));
            }
            case "company_list":
                return list(where("opening", "emp_id", emp).map(o -> obj("parant_id", o.get("parant_id"),
                        "companyname", row("company", o.get("parant_id"), "No company found").get("companyname"))), "No company found");
            case "getCompanyPaymentHistory": {
                String company = p.get("parant_id");
                Map<String, String> open = one("opening", "emp_id", emp, "parant_id", company);
                if (open == null) throw new Fail("No opening balance with this company");
                return balance(money(open.get("opening_amt")), sum(where("payment", "emp_id", emp, "parant_id", company), "paying_amount"));
            }
            case "paymentToCompany": {
                String amount = p.get("paying_amount");
                if (amount == null || !amount.trim().matches("\\d{1,12}") || whole(amount) == 0)
                    throw new Fail("Enter a valid paying amount");
                if (one("opening", "emp_id", emp, "parant_id", p.get("parant_id")) == null)
                    throw new Fail("No opening balance with this company");
                Map<String, String> pay = new HashMap<>(p); // keeps the mode's own fields (cheque_no, draft_no, ...)
                pay.put("paying_amount", amount.trim());
                pay.put("created_at", now());
                insert("payment", pay);
                return "Payment Successfully";
            }
            case "product_category": { // the categories of the brands of the companies the employee buys from
                Set<String> companies = where("opening", "emp_id", emp).map(o -> o.get("parant_id")).collect(Collectors.toSet());
                Set<String> cats = table("brand").stream().filter(b -> companies.contains(b.get("company_id")))
                        .map(b -> b.get("product_category_id")).collect(Collectors.toSet());
                return list(table("category").stream().filter(c -> cats.contains(c.get("id"))).map(c ->
                        obj("id", c.get("id"), "title", c.get("title"), "icon", c.get("icon"), "status", c.get("status"),
                                "p_id", c.get("id"))), "No category found");
            }
            case "get_brand_list":
                return list(where("brand", "product_category_id", p.get("p_id")).map(b -> obj("id", b.get("id"),
                        "p_id", b.get("product_category_id"), "title", b.get("title"), "status", b.get("status"),
                        "b_id", b.get("id"))), "No brand found");
            case "get_products_by_brand_and_product_category":
                return list(where("product", "product_category_id", p.get("p_id"), "brand_id", p.get("b_id")).map(d ->
                        obj("p_id", d.get("id"), "title", d.get("title"),
                                "product_category", title("category", d.get("product_category_id")),
                                "brand", title("brand", d.get("brand_id")))), "No product found");
            case "get_products_details": {
                Map<String, String> d = row("product", p.get("p_id"), "No product found");
                // The distributor buys at sell_price and sells to retailers at retailer_price: its margin is the difference.
                long margin = whole(d.get("retailer_price")) - whole(d.get("sell_price"));
                return List.of(obj("id", d.get("id"), "title", d.get("title"), "sell_price", d.get("sell_price"),
                        "margin", String.valueOf(margin), "retailer_price", d.get("retailer_price")));
            }
            case "request_stock": {
                row("employee", emp, "No employee found");
                Map<String, String> d = row("product", p.get("product"), "No product found");
                String qty = p.get("quantity");
                if (qty == null || !qty.trim().matches("\\d{1,9}") || whole(qty) == 0) throw new Fail("Enter a valid quantity");
                Map<String, String> r = new HashMap<>();
                r.put("request_by", emp);
                r.put("request_to", row("brand", d.get("brand_id"), "No brand found").get("company_id"));
                r.put("product_category_id", d.get("product_category_id"));
                r.put("brand_id", d.get("brand_id"));
                r.put("product_id", d.get("id"));
                r.put("quantity", qty.trim());
                r.put("discription", p.get("discription"));
                r.put("request_time", now());
                insert("stock_request", r);
                return "Request Sent Successfully";
            }
            case "order_received_list":
                return list(distinct(where("retailer_order", "request_to", emp), o -> o.get("request_by")).map(o -> obj(
                        "username", row("retailer", o.get("request_by"), "No retailer found").get("username"),
                        "request_by", o.get("request_by"), "request_to", o.get("request_to"))), "No order found");
            case "order_received_cw":
                return list(distinct(received(p), o -> brandOf(o)).map(o -> obj("title", title("brand", brandOf(o)),
                        "brand_id", brandOf(o), "request_to", o.get("request_to"), "request_by", o.get("request_by"))), "No order found");
            case "order_received_pw":
                return list(distinct(received(p), o -> o.get("product_id")).map(o -> obj("id", o.get("product_id"),
                        "title", title("product", o.get("product_id")), "request_to", o.get("request_to"),
                        "request_by", o.get("request_by"))), "No order found");
            case "order_received_cw_details":
                return receivedDetails(p, received(p).filter(o -> Objects.equals(brandOf(o), p.get("brand_id"))));
            case "order_received_pw_details":
                return receivedDetails(p, received(p).filter(o -> Objects.equals(o.get("product_id"), p.get("product_id"))));
            case "order_given_pw":
                return list(distinct(where("stock_request", "request_by", emp), s -> s.get("brand_id")).map(s -> obj(
                        "title", title("brand", s.get("brand_id")), "brand_id", s.get("brand_id"),
                        "request_to", s.get("request_to"))), "No order found");
            case "order_given_pw_details": {
                Map<String, String> c = row("company", p.get("request_to"), "No company found");
                List<Object> orders = where("stock_request", "request_by", emp, "request_to", c.get("id"), "brand_id", p.get("brand_id"))
                        .map(s -> { Map<String, Object> o = pick(s, "id", "product_category_id", "brand_id", "product_id",
                                "request_by", "request_to", "request_time", "quantity", "discription");
                            o.put("title", title("product", s.get("product_id")));
                            return o; }).collect(Collectors.toList());
                return obj("user_details", List.of(pick(c, "companyname", "name", "email", "mobile_no1")), "order_list", orders);
            }
            case "order_given_rw_details": {
                Map<String, String> r = row("retailer", p.get("id"), "No retailer found");
                return obj("user_details", List.of(pick(r, "username", "name", "email", "mobile_no1")),
                        "order_list", where("assignment", "emp_id", emp, "retailer_id", r.get("id")).map(a -> {
                            Map<String, String> d = row("product", a.get("product_id"), "No product found");
                            return obj("id", a.get("id"), "assign_date", a.get("assign_date"), "ptitle", d.get("title"),
                                    "assign_qty", a.get("assign_qty"), "btitle", title("brand", d.get("brand_id")));
                        }).collect(Collectors.toList()));
            }
            case "notification_list":
                return list(where("notification", "emp_id", emp).map(n -> obj("title", n.get("title"), "desc", n.get("desc"),
                        "send_date", n.get("send_date"),
                        "username", row("retailer", n.get("retailer_id"), "No retailer found").get("username"))), "No notification found");
            default:
                throw new Fail(404, "Unknown endpoint " + endpoint);
        }
    }

    /** Stores the retailer form into r under the stored names; the two base64 JPEGs become files under uploads. */
    private void saveRetailer(Map<String, String> r, Map<String, String> p) {
        byte[] photo = decode(p.get("owner_photo")), sign = decode(p.get("digital_sign"));
        for (Map.Entry<String, String> e : p.entrySet()) {
            String k = FORM.getOrDefault(e.getKey(), e.getKey());
            if (!RETAILER.contains(k) || SERVER_SET.contains(k)) continue;
            r.put(k, FLAGS.contains(k) ? ("yes".equalsIgnoreCase(e.getValue()) ? "Yes" : null) : e.getValue());
        }
        if (p.containsKey("owner_name")) r.put("username", p.get("owner_name"));
        if (photo != null) {
            String name = keep("profile_pic", photo);
            r.put("profile_pic", name);
            r.put("retailer_photo", name);
        }
        if (sign != null) r.put("digital_sign", keep("documents", sign));
    }

    /** The bytes of a base64 image (Android's Base64.DEFAULT breaks lines), null when none was posted. */
    private static byte[] decode(String base64) {
        if (base64 == null || base64.isBlank()) return null;
        try {
            byte[] b = Base64.getMimeDecoder().decode(base64);
            if (b.length > 0) return b;
        } catch (IllegalArgumentException ignored) { }
        throw new Fail("Invalid image");
    }

    /** Keeps an uploaded file under uploads/dir with a new name, and returns the name. */
    private String keep(String dir, byte[] bytes) {
        int n = files.size() + 1;
        while (files.containsKey(dir + "/upload_" + n + ".jpg")) n++;
        files.put(dir + "/upload_" + n + ".jpg", bytes);
        return "upload_" + n + ".jpg";
    }

    /** The retailer orders from request_by to request_to. */
    private Stream<Map<String, String>> received(Map<String, String> p) {
        return where("retailer_order", "request_by", p.get("request_by"), "request_to", p.get("request_to"));
    }

    private Object receivedDetails(Map<String, String> p, Stream<Map<String, String>> orders) {
        Map<String, String> r = row("retailer", p.get("request_by"), "No retailer found");
        return obj("user_details", List.of(pick(r, "username", "name", "email", "mobile_no1")),
                "order_list", orders.map(o -> obj("id", o.get("id"), "request_time", o.get("request_time"),
                        "products_title", title("product", o.get("product_id")), "quantity", o.get("quantity"),
                        "brand_title", title("brand", brandOf(o)))).collect(Collectors.toList()));
    }

    private String brandOf(Map<String, String> order) {
        return row("product", order.get("product_id"), "No product found").get("brand_id");
    }

    // ---- rows ----

    private List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Rows whose fields equal the given values (field, value, field, value...); a null value matches nothing. */
    private Stream<Map<String, String>> where(String table, String... kv) {
        return table(table).stream().filter(r -> {
            for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] == null || !kv[i + 1].equals(r.get(kv[i]))) return false;
            return true;
        });
    }

    private Map<String, String> one(String table, String... kv) {
        return where(table, kv).findFirst().orElse(null);
    }

    private Map<String, String> row(String table, String id, String why) {
        Map<String, String> r = one(table, "id", id);
        if (r == null) throw new Fail(why);
        return r;
    }

    private String title(String table, String id) {
        return row(table, id, "No " + table + " found").get("title");
    }

    private void insert(String table, Map<String, String> r) {
        long id = table(table).stream().mapToLong(x -> whole(x.get("id"))).max().orElse(0) + 1;
        r.put("id", String.valueOf(id));
        table(table).add(r);
    }

    private static Stream<Map<String, String>> distinct(Stream<Map<String, String>> rows, Function<Map<String, String>, String> key) {
        Set<String> seen = new HashSet<>();
        return rows.filter(r -> seen.add(key.apply(r)));
    }

    private static Object list(Stream<?> rows, String whyEmpty) {
        List<?> l = rows.collect(Collectors.toList());
        if (l.isEmpty()) throw new Fail(whyEmpty);
        return l;
    }

    private static BigDecimal sum(Stream<Map<String, String>> rows, String field) {
        return rows.map(r -> money(r.get(field))).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    /** Amounts may carry paise ("8000.50"), as a balance kept with two decimals comes back. */
    private static BigDecimal money(String v) {
        return v == null || v.isBlank() ? BigDecimal.ZERO : new BigDecimal(v.trim());
    }

    private static long whole(String v) {
        return v == null || v.isBlank() ? 0 : Long.parseLong(v.trim());
    }

    private static Map<String, Object> balance(BigDecimal opening, BigDecimal paid) {
        return obj("opening_amt", opening.toPlainString(), "paid_amt", paid.toPlainString(),
                "remaining_amt", opening.subtract(paid).toPlainString());
    }

    private static Map<String, Object> withoutPassword(Map<String, String> r) {
        Map<String, Object> m = new LinkedHashMap<>(r);
        m.remove("password");
        return m;
    }

    private static Map<String, Object> pick(Map<String, String> r, String... keys) {
        return pick(r, List.of(keys));
    }

    private static Map<String, Object> pick(Map<String, String> r, List<String> keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, r.get(k));
        return m;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    // ---- JSON ----

    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        write(b, o);
        return b.toString();
    }

    private static void write(StringBuilder b, Object o) {
        if (o == null) b.append("null");
        else if (o instanceof Map<?, ?> m) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : m.entrySet()) {
                b.append(sep);
                string(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
                sep = ",";
            }
            b.append('}');
        } else if (o instanceof Collection<?> c) {
            b.append('[');
            String sep = "";
            for (Object e : c) { b.append(sep); write(b, e); sep = ","; }
            b.append(']');
        } else string(b, o.toString());
    }

    private static void string(StringBuilder b, String s) {
        b.append('"');
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
            }
        }
        b.append('"');
    }
}
