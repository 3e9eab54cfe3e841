/*
 * Stand-in for the supplier's CRM web API, which cannot be had here: a small HTTP server (the JDK's
 * com.sun.net.httpserver) on 127.0.0.1 that answers every request the app makes, by the PHP file
 * name and the query, whatever the host. Each answer is computed from the request and the data it
 * holds: the seed catalogue, users, ledger and invoices in crm-stub-data.json, plus the orders and
 * activity logs that the app posts, kept in memory. Sign-in is a plain stand-in: it checks the
 * e-mail and password against the user list. A picture (a path ending .jpg, .jpeg or .png, whatever the
 * host) that the data names, as an item's filename or one of its filenames or as an invoice image
 * under /images/upload/images/, is answered with a small PNG of one solid colour computed from the
 * file's name; any other picture gets 404.
 * Alone: java -cp <test class path> crmstub.CrmStubServer [port]
 */
package crmstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrmStubServer {

    /** Width and height of every picture served. */
    public static final int PICTURE_SIZE = 24;

    private static CrmStubServer instance;

    private final HttpServer server;
    private JSONObject data;
    private final List<JSONObject> orders = new ArrayList<>();
    private final List<String[]> userLogs = new ArrayList<>();
    private int nextOrderId;

    private CrmStubServer(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once (on a free port when port is 0) and returns it. */
    public static synchronized CrmStubServer start(int port) throws IOException {
        if (instance == null) {
            instance = new CrmStubServer(port);
        }
        return instance;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Back to the seed data: posted orders and logs are dropped. */
    public synchronized void reset() {
        try (InputStream in = CrmStubServer.class.getResourceAsStream("/crm-stub-data.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            orders.clear();
            userLogs.clear();
            JSONArray seed = data.getJSONArray("orders");
            int maxId = 0;
            for (int i = 0; i < seed.length(); i++) {
                orders.add(seed.getJSONObject(i));
                maxId = Math.max(maxId, seed.getJSONObject(i).getInt("orderid"));
            }
            nextOrderId = maxId + 1;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("seed data unreadable", e);
        }
    }

    /** The orders held now, seed ones first, each with its lines. */
    public synchronized List<JSONObject> orders() {
        return new ArrayList<>(orders);
    }

    /** The data answered from, which a test may change until the next reset. */
    public synchronized JSONObject data() {
        return data;
    }

    /** Every activity log record received, as its nine fields. */
    public synchronized List<String[]> userLogs() {
        return new ArrayList<>(userLogs);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.toLowerCase().matches(".*\\.(jpg|jpeg|png)")) {
            picture(exchange, path);
            return;
        }
        String body;
        try {
            Map<String, String> query = decode(exchange.getRequestURI().getRawQuery());
            Map<String, String> form = decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            body = answer(query, form).toString();
        } catch (JSONException | RuntimeException e) {
            body = "{\"status\":\"error\",\"message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void picture(HttpExchange exchange, String path) throws IOException {
        if (!picturePaths().contains(path)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        BufferedImage image = new BufferedImage(PICTURE_SIZE, PICTURE_SIZE, BufferedImage.TYPE_INT_RGB);
        int colour = path.substring(path.lastIndexOf('/') + 1).hashCode() & 0xFFFFFF;
        for (int x = 0; x < PICTURE_SIZE; x++) {
            for (int y = 0; y < PICTURE_SIZE; y++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    /** The paths of the pictures that the data names: items' filename and filenames, invoice images. */
    private List<String> picturePaths() {
        List<String> paths = new ArrayList<>();
        try {
            for (JSONObject item : items()) {
                for (String url : (item.getString("filename") + "," + item.getString("filenames")).split(",")) {
                    if (!url.isEmpty()) paths.add(URI.create(url).getPath());
                }
            }
            JSONArray invoices = data.getJSONArray("invoices");
            for (int i = 0; i < invoices.length(); i++) {
                JSONArray images = invoices.getJSONObject(i).getJSONArray("images");
                for (int m = 0; m < images.length(); m++) {
                    paths.add("/images/upload/images/" + images.getJSONObject(m).getString("ImageName"));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException("seed data unreadable", e);
        }
        return paths;
    }

    private static Map<String, String> decode(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private Object answer(Map<String, String> q, Map<String, String> form) throws JSONException {
        if (q.containsKey("userLogin")) return login(form);
        if (q.containsKey("getItemsCatalogwise")) return itemsIndex();
        if (q.containsKey("getItemCategories")) return categories();
        if (q.containsKey("getItemTags")) return tags();
        if (q.containsKey("getcatalogItemsByTags")) return catalogItems("tag", q.get("tag"));
        if (q.containsKey("getcatalogItems")) return catalogItemsBy(q);
        if (q.containsKey("getPackageItems")) return packageCount(q.get("packageid"));
        if (q.containsKey("insertTradeOrder")) return insertOrder(form);
        if (q.containsKey("getTradeOrders")) return userOrders(q.get("userid"));
        if (q.containsKey("getTradeOrderDetails")) return orderDetails(q.get("orderid"));
        if (q.containsKey("getPartyVouchers")) return vouchers(q.get("partyid"));
        if (q.containsKey("getStoreInvoiceDetails")) return invoicePart(q, "lines");
        if (q.containsKey("getStoreInvoiceBiltiesDetail")) return invoicePart(q, "bilties");
        if (q.containsKey("getStoreInvoiceImagesDetail")) return invoicePart(q, "images");
        if (q.containsKey("save_tcl_user_log")) return saveUserLog(form.get("tcl_user_log"));
        return status("error").put("message", "unknown request");
    }

    private static JSONObject status(String status) throws JSONException {
        return new JSONObject().put("status", status);
    }

    private JSONObject user(String key, String value) throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString(key).equals(value)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject login(Map<String, String> form) throws JSONException {
        JSONObject user = user("email", String.valueOf(form.get("email")));
        if (user == null || !user.getString("password").equals(form.get("password"))) {
            return status("failed").put("message", "Invalid email or password");
        }
        JSONObject record = new JSONObject(user.toString());
        record.remove("password");
        return status("success").put("data", record);
    }

    private List<JSONObject> items() throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray items = data.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            list.add(items.getJSONObject(i));
        }
        return list;
    }

    private JSONArray itemsIndex() throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject item : items()) {
            out.put(new JSONObject().putOpt("bookname", item.opt("bookname")).putOpt("bookcode", item.opt("bookcode"))
                    .putOpt("bookid", item.opt("bookid")));
        }
        return out;
    }

    private int countItems(String key, String value) throws JSONException {
        return catalogItems(key, value).length();
    }

    private JSONArray categories() throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray categories = data.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            JSONArray subs = category.getJSONArray("subs");
            StringBuilder categoryc = new StringBuilder();
            for (int s = 0; s < subs.length(); s++) {
                JSONObject sub = subs.getJSONObject(s);
                if (s > 0) categoryc.append(",,");
                categoryc.append(sub.getString("code")).append(':').append(sub.getString("title")).append(':')
                        .append(countItems("category", sub.getString("code")));
            }
            out.put(new JSONObject().put("id", category.getString("id")).put("name", category.getString("name"))
                    .put("count", String.valueOf(countItems("bcategory", category.getString("id"))))
                    .put("categoryc", categoryc.toString()));
        }
        return out;
    }

    private JSONArray tags() throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray tags = data.getJSONArray("tags");
        for (int i = 0; i < tags.length(); i++) {
            JSONObject tag = new JSONObject(tags.getJSONObject(i).toString());
            out.put(tag.put("count", String.valueOf(countItems("tag", tag.getString("id")))));
        }
        return out;
    }

    private String parentCategory(String subCode) throws JSONException {
        JSONArray categories = data.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONArray subs = categories.getJSONObject(i).getJSONArray("subs");
            for (int s = 0; s < subs.length(); s++) {
                if (subs.getJSONObject(s).getString("code").equals(subCode)) return categories.getJSONObject(i).getString("id");
            }
        }
        return "";
    }

    private boolean matches(JSONObject item, String key, String value) throws JSONException {
        switch (key) {
            case "category": return item.getString("category").equals(value);
            case "bcategory": return parentCategory(item.getString("category")).equals(value);
            case "packageid": return item.getString("packageid").equals(value);
            case "itemid": return item.getString("bookid").equals(value);
            case "tag":
                JSONArray tags = item.getJSONArray("tags");
                for (int i = 0; i < tags.length(); i++) {
                    if (tags.getString(i).equals(value)) return true;
                }
                return false;
            default: return true;
        }
    }

    private JSONArray catalogItemsBy(Map<String, String> q) throws JSONException {
        for (String key : new String[]{"category", "bcategory", "packageid", "itemid"}) {
            if (q.containsKey(key)) return catalogItems(key, q.get(key));
        }
        return catalogItems("", "");
    }

    private JSONArray catalogItems(String key, String value) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject item : items()) {
            if (!matches(item, key, value)) continue;
            JSONObject row = new JSONObject();
            for (String field : new String[]{"bookcode", "bookid", "ukprice", "filename", "schemes", "multibuy",
                    "direction_store", "sbu", "discount", "packageid", "filenames"}) {
                row.putOpt(field, item.opt(field));
            }
            out.put(row);
        }
        return out;
    }

    /** A package with no items gets an empty answer. */
    private JSONArray packageCount(String packageId) throws JSONException {
        int count = countItems("packageid", packageId);
        return count == 0 ? new JSONArray() : new JSONArray().put(new JSONObject().put("items_count", String.valueOf(count)));
    }

    private JSONObject pkg(String id) throws JSONException {
        JSONArray packages = data.getJSONArray("packages");
        for (int i = 0; i < packages.length(); i++) {
            if (packages.getJSONObject(i).getString("id").equals(id)) return packages.getJSONObject(i);
        }
        return new JSONObject().put("id", id).put("title", "Package " + id).put("store", "-");
    }

    private String itemName(String code) throws JSONException {
        for (JSONObject item : items()) {
            if (item.getString("bookcode").equals(code)) return item.getString("bookname");
        }
        return code;
    }

    /** pkg_str: "pkgid/code_qty_price_name_dir_sbu_disc_pkgid_0|...//" per package; order_str: "userid_remarks_7_3". */
    private JSONObject insertOrder(Map<String, String> form) throws JSONException {
        String pkgStr = String.valueOf(form.get("pkg_str"));
        String[] order = String.valueOf(form.get("order_str")).split("_");
        JSONArray lines = new JSONArray();
        for (String pack : pkgStr.split("//")) {
            int slash = pack.indexOf('/');
            if (pack.isEmpty() || slash < 0) continue;
            for (String line : pack.substring(slash + 1).split("\\|")) {
                String[] f = line.split("_");
                if (f.length != 9) continue;
                try {
                    Integer.parseInt(f[1]);
                    Float.parseFloat(f[2]);
                    Float.parseFloat(f[6]);
                } catch (NumberFormatException e) {
                    continue;
                }
                lines.put(new JSONObject().put("bookcode", f[0]).put("bookname", itemName(f[0])).put("quantity", f[1])
                        .put("price", f[2]).put("commperc", f[6]).put("packageid", pack.substring(0, slash)));
            }
        }
        if (lines.length() == 0 || order.length < 4 || user("userid", order[0]) == null) {
            return status("failed").put("data", "order not readable");
        }
        String remarks = String.join("_", java.util.Arrays.copyOfRange(order, 1, order.length - 2));
        Date now = new Date();
        JSONObject placed = new JSONObject().put("orderid", String.valueOf(nextOrderId++)).put("userid", order[0])
                .put("remarks", remarks).put("date", new SimpleDateFormat("yyyy-MM-dd").format(now))
                .put("time", new SimpleDateFormat("HH:mm").format(now)).put("status", "Received").put("lines", lines);
        orders.add(placed);
        return status("success").put("data", placed.getString("orderid"));
    }

    private static float lineGross(JSONObject line) throws JSONException {
        return Float.parseFloat(line.getString("quantity")) * Float.parseFloat(line.getString("price"));
    }

    private static float lineDiscount(JSONObject line) throws JSONException {
        return lineGross(line) * Float.parseFloat(line.getString("commperc")) / 100;
    }

    private static String money(float value) {
        return String.format(java.util.Locale.ROOT, "%.2f", value);
    }

    private JSONArray userOrders(String userId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject order : orders) {
            if (!order.getString("userid").equals(userId)) continue;
            float net = 0;
            JSONArray lines = order.getJSONArray("lines");
            for (int i = 0; i < lines.length(); i++) {
                net += lineGross(lines.getJSONObject(i)) - lineDiscount(lines.getJSONObject(i));
            }
            out.put(new JSONObject().put("orderid", order.getString("orderid")).put("status", order.getString("status"))
                    .put("remarks", order.getString("remarks")).put("date", order.getString("date")).put("amount", money(net)));
        }
        return out;
    }

    private JSONObject orderDetails(String orderId) throws JSONException {
        for (JSONObject order : orders) {
            if (!order.getString("orderid").equals(orderId)) continue;
            JSONObject user = user("userid", order.getString("userid"));
            JSONArray lines = order.getJSONArray("lines");
            float gross = 0, discount = 0;
            for (int i = 0; i < lines.length(); i++) {
                gross += lineGross(lines.getJSONObject(i));
                discount += lineDiscount(lines.getJSONObject(i));
            }
            JSONArray out = new JSONArray();
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                JSONObject pack = pkg(line.getString("packageid"));
                out.put(new JSONObject().put("orderid", orderId).put("date", order.getString("date")).put("time", order.getString("time"))
                        .put("partyname", user.getString("username")).put("cityname", user.getString("city"))
                        .put("remarks", order.getString("remarks")).put("package_title", pack.getString("title"))
                        .put("storename", pack.getString("store")).put("sbu", "1").put("bookcode", line.getString("bookcode"))
                        .put("bookname", line.getString("bookname")).put("quantity", line.getString("quantity"))
                        .put("price", line.getString("price")).put("commperc", line.getString("commperc"))
                        .put("comissionRs", money(lineDiscount(line))).put("total", money(lineGross(line) - lineDiscount(line)))
                        .put("GrossTotal", money(gross)).put("TotalDiscBill", money(discount)).put("NetAmount", money(gross - discount))
                        .put("Grandtotal", money(gross - discount)).put("statusname", order.getString("status")));
            }
            return status("success").put("data", out);
        }
        return status("failed").put("message", "no order " + orderId);
    }

    private JSONArray vouchers(String partyId) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray vouchers = data.getJSONArray("vouchers");
        for (int i = 0; i < vouchers.length(); i++) {
            JSONObject voucher = vouchers.getJSONObject(i);
            if (!voucher.getString("partyid").equals(partyId)) continue;
            JSONObject row = new JSONObject(voucher.toString());
            for (String field : new String[]{"year", "sbu", "subhead", "invoicetype", "quotationno", "on_sale_stock",
                    "sold_quantity", "receiptdate", "receiptImage"}) {
                if (!row.has(field)) row.put(field, "");
            }
            out.put(row);
        }
        return out;
    }

    private JSONArray invoicePart(Map<String, String> q, String part) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray invoices = data.getJSONArray("invoices");
        for (int i = 0; i < invoices.length(); i++) {
            JSONObject invoice = invoices.getJSONObject(i);
            if (!invoice.getString("storeinvid").equals(q.get("storeinvid")) || !invoice.getString("storeid").equals(q.get("storeid"))) {
                continue;
            }
            JSONArray rows = invoice.getJSONArray(part);
            for (int r = 0; r < rows.length(); r++) {
                JSONObject row = new JSONObject(rows.getJSONObject(r).toString());
                if (part.equals("lines")) {
                    JSONObject header = invoice.getJSONObject("header");
                    for (java.util.Iterator<String> keys = header.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        row.put(key, header.get(key));
                    }
                }
                if (part.equals("bilties")) row.put("year", invoice.getJSONObject("header").getString("year"));
                out.put(row.put("storeinvid", invoice.getString("storeinvid")).put("storeid", invoice.getString("storeid")));
            }
        }
        return out;
    }

    /** Records joined by "*-*", nine "|"-separated fields each. */
    private JSONObject saveUserLog(String log) throws JSONException {
        List<String[]> records = new ArrayList<>();
        for (String record : String.valueOf(log).split("\\*-\\*")) {
            if (record.isEmpty()) continue;
            String[] fields = record.split("\\|", -1);
            if (fields.length != 9) {
                return status("failed").put("message", "record not readable: " + record);
            }
            records.add(fields);
        }
        if (records.isEmpty()) {
            return status("failed").put("message", "no records");
        }
        userLogs.addAll(records);
        return status("success");
    }

    public static void main(String[] args) throws IOException {
        CrmStubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("CRM stub server on http://127.0.0.1:" + server.port() + "/");
    }
}
