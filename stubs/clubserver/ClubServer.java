// Stand-in for the club server that the app's ApiClient calls (http://pos.service.example/, the
// paths in service/ClubApi) and for the update download (http://www.pos-update.example/app/mpos.apk).
// The real server can't be had: this one keeps its state in memory, seeded from club-data.json,
// and answers in the app's wire format with the envelope BaseResponse reads.
package clubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ClubServer {
    public static final String EXPIRED = "نشست کاربر منقضی شده است.";

    private final int port;
    private HttpServer http;
    /** The seeded data and everything the app has sent since: users, organizations, posSerials,
     *  persons (with their card, card password and balances), giftCards, versions, accounts and
     *  transactions. */
    public final JsonObject data;
    private final File updateFile;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, JsonObject> tickets = new HashMap<>();
    /** The calls answered with an HTTP error and no body, as a failing server answers them */
    public final Set<String> broken = ConcurrentHashMap.newKeySet();
    private long nextId = 9000;

    private ClubServer(int port, File seed, File updateFile) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(seed.toPath()), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        data.add("accounts", new JsonArray());
        data.add("transactions", new JsonArray());
        this.updateFile = updateFile;
        this.port = port;
        listen();
    }

    /** Answers on the port again after stop(), with the state it had. */
    public void listen() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Starts a server in this process; stop() ends it. */
    public static ClubServer start(int port, File seed, File updateFile) throws IOException {
        return new ClubServer(port, seed, updateFile);
    }

    public void stop() {
        http.stop(0);
    }

    /** Arguments: [port [seed file [update file]]] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        File seed = new File(args.length > 1 ? args[1] : "stubs/club-data.json");
        start(port, seed, args.length > 2 ? new File(args[2]) : null);
        System.out.println("club server stand-in on 127.0.0.1:" + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestMethod().equals("GET") && path.equals("/app/mpos.apk")) {
            sendUpdate(exchange);
            return;
        }
        String call = path.substring(path.lastIndexOf('/') + 1);
        JsonObject reply;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject body = new JsonParser().parse(reader).getAsJsonObject();
            synchronized (this) {
                reply = broken.contains(call) ? null : answer(call, body);
            }
        } catch (RuntimeException e) {
            reply = error("UNKNOWN", String.valueOf(e.getMessage()));
        }
        if (reply == null) {
            send(exchange, 500, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void sendUpdate(HttpExchange exchange) throws IOException {
        if (updateFile == null || !updateFile.isFile()) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(updateFile.toPath()));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String call, JsonObject body) {
        switch (call) {
            case "posLogin":
                return posLogin(body);
            case "posLoginBySessionString":
                return posLoginBySessionString(body);
        }
        String ticket = text(call.equals("manyToManySave") ? body.getAsJsonObject("user") : body, "ticket");
        JsonObject user = tickets.get(ticket);
        if (user == null) {
            return error("USER_EXPIRED", EXPIRED);
        }
        switch (call) {
            case "list":
                return versions(body);
            case "findPersonByCcardNoOnOrganizationJson": {
                JsonObject person = find("persons", "ccardNumber", text(body, "ccardNumber"), text(body, "organizationId"));
                return person == null ? error("BUSINESS_MESSAGE", "مشتری با این شماره کارت یافت نشد.") : done(person);
            }
            case "findPersonByMobileNoHaveCcardJson": {
                JsonArray found = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("persons")) {
                    JsonObject person = e.getAsJsonObject();
                    if (text(person, "mobileNumber").equals(text(body, "mobileNumber"))
                            && text(person, "organizationId").equals(text(body, "organizationId"))
                            && !text(person, "ccardNumber").isEmpty()) {
                        found.add(person);
                    }
                }
                return found.size() == 0 ? error("BUSINESS_MESSAGE", "مشتری با این شماره موبایل یافت نشد.") : done(found);
            }
            case "getCreditBalanceJson": {
                JsonObject person = find("persons", "ccardNumber", text(body, "ccardNumber"), null);
                return person == null ? error("BUSINESS_MESSAGE", "کارت یافت نشد.") : done(person.get("balances"));
            }
            case "getGiftCreditBalanceJson": {
                JsonObject card = find("giftCards", "giftCardNumber", text(body, "giftCardNumber"), null);
                return card == null ? error("BUSINESS_MESSAGE", "کارت هدیه یافت نشد.") : done(card.get("balances"));
            }
            case "payInvoiceByCreditJson":
                return pay(find("persons", "ccardNumber", text(body, "ccardNumber"), null), body);
            case "payInvoiceByGiftCreditJson":
                return pay(find("giftCards", "giftCardNumber", text(body, "giftCardNumber"), null), body);
            case "addInvoiceByDetail":
            case "addRejectByDetailByInvoiceBranchId": {
                JsonObject kept = body.deepCopy();
                kept.addProperty("rowId", ++nextId);
                data.getAsJsonArray("transactions").add(kept);
                return done(kept.get("rowId"));
            }
            case "findDuplicateTransaction":
                return duplicates(body);
            case "findAllOrganizationChildsJSON": {
                JsonObject organization = find("organizations", "rowId", text(body, "organizationId"), null);
                return organization == null ? done(new JsonArray()) : done(organization.get("children"));
            }
            case "AssignCcardWithPersonPropertyWithoutUser":
                return assignCard(body);
            case "updatePersonPublicAttr": {
                JsonObject person = find("persons", "personId", text(body, "personId"), null);
                if (person == null) {
                    return error("BUSINESS_MESSAGE", "مشتری یافت نشد.");
                }
                for (String field : new String[]{"firstName", "lastName", "mobileNumber", "sex", "birthDate"}) {
                    person.add(field, body.get(field));
                }
                return done(person.get("personId"));
            }
            case "manyToManySave": {
                JsonObject account = body.deepCopy();
                account.addProperty("rowId", ++nextId);
                data.getAsJsonArray("accounts").add(account);
                return done(account.get("rowId"));
            }
            default:
                return error("UNKNOWN", "unknown call " + call);
        }
    }

    private JsonObject posLogin(JsonObject body) {
        JsonObject user = user(body);
        if (user == null) {
            return error("DIDNOT_MATCH_PASSWORD", "نام کاربری یا رمز عبور اشتباه است.");
        }
        if (!contains(data.getAsJsonArray("posSerials"), text(body, "posSerial"))) {
            return error("BUSINESS_MESSAGE", "سریال پوز ثبت نشده است.");
        }
        String sessionString = UUID.randomUUID().toString();
        sessions.put(sessionString, body.deepCopy());
        JsonObject session = new JsonObject();
        session.addProperty("sessionString", sessionString);
        return done(session);
    }

    private JsonObject posLoginBySessionString(JsonObject body) {
        JsonObject user = user(body);
        if (user == null) {
            return error("DIDNOT_MATCH_PASSWORD", "نام کاربری یا رمز عبور اشتباه است.");
        }
        if (!sessions.containsKey(text(body, "sessionString"))) {
            return error("USER_EXPIRED", "این پوز ثبت نشده است.");
        }
        String ticket = UUID.randomUUID().toString();
        tickets.put(ticket, user);
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("ticket", ticket);
        JsonObject session = new JsonObject();
        session.addProperty("sessionString", text(body, "sessionString"));
        session.add("organizationId", user.get("organizationId"));
        session.add("branchId", user.get("branchId"));
        session.add("userInfo", userInfo);
        return done(session);
    }

    private JsonObject versions(JsonObject filter) {
        String appName = null;
        if (filter.has("params")) {
            for (JsonElement param : filter.getAsJsonArray("params")) {
                if (text(param.getAsJsonObject(), "name").equals("appName")) {
                    appName = text(param.getAsJsonObject(), "value");
                }
            }
        }
        List<JsonElement> kept = new ArrayList<>();
        for (JsonElement version : data.getAsJsonArray("versions")) {
            if (appName == null || text(version.getAsJsonObject(), "appName").equals(appName)) {
                kept.add(version);
            }
        }
        // the newest version first
        kept.sort(Comparator.comparing((JsonElement version) -> number(version, "version")).reversed());
        JsonArray found = new JsonArray();
        kept.forEach(found::add);
        return done(found);
    }

    private JsonObject pay(JsonObject card, JsonObject body) {
        if (card == null) {
            return error("BUSINESS_MESSAGE", "کارت یافت نشد.");
        }
        JsonArray details = new JsonParser().parse(text(body, "creditDetail")).getAsJsonArray();
        Map<JsonObject, BigDecimal> left = new HashMap<>();
        for (JsonElement e : details) {
            JsonObject detail = e.getAsJsonObject();
            JsonObject balance = null;
            for (JsonElement b : card.getAsJsonArray("balances")) {
                if (text(b.getAsJsonObject(), "ccardSegmentId").equals(text(detail, "ccardSegmentId"))
                        && text(b.getAsJsonObject(), "organizationId").equals(text(detail, "organizationId"))) {
                    balance = b.getAsJsonObject();
                }
            }
            if (balance == null) {
                return error("BUSINESS_MESSAGE", "اعتبار این بخش یافت نشد.");
            }
            BigDecimal rest = left.getOrDefault(balance, number(balance, "creditBalanceValue"))
                    .subtract(number(detail, "creditAmount"));
            if (rest.signum() < 0) {
                return error("BUSINESS_MESSAGE", "مبلغ بیش از اعتبار است.");
            }
            left.put(balance, rest);
        }
        for (Map.Entry<JsonObject, BigDecimal> entry : left.entrySet()) {
            entry.getKey().addProperty("creditBalanceValue", entry.getValue());
        }
        JsonObject kept = body.deepCopy();
        kept.addProperty("rowId", ++nextId);
        kept.addProperty("eventTypeId", "credit");
        data.getAsJsonArray("transactions").add(kept);
        return done(kept.get("rowId"));
    }

    private JsonObject duplicates(JsonObject body) {
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("transactions")) {
            JsonObject kept = e.getAsJsonObject();
            if (text(kept, "organizationId").equals(text(body, "organizationId"))
                    && text(kept, "eventTypeId").equals(text(body, "eventTypeId"))
                    && text(kept, "sourceDbId").equals(text(body, "sourceDbId"))) {
                JsonObject view = new JsonObject();
                for (String field : new String[]{"rowId", "organizationId", "eventTypeId", "sourceDbId", "issueDate", "issueTime", "ccardNumber", "posSerial"}) {
                    view.add(field, kept.get(field));
                }
                found.add(view);
            }
        }
        return done(found);
    }

    private JsonObject assignCard(JsonObject body) {
        String card = text(body, "ccardNumber");
        if (!card.isEmpty() && find("persons", "ccardNumber", card, null) != null) {
            return error("DUPLICATE", "این کارت قبلا به مشتری دیگری داده شده است.");
        }
        if (find("persons", "mobileNumber", text(body, "mobileNumber"), text(body, "organizationId")) != null) {
            return error("DUPLICATE", "مشتری با این شماره موبایل قبلا ثبت شده است.");
        }
        JsonObject person = new JsonObject();
        person.addProperty("personId", ++nextId);
        for (String field : new String[]{"organizationId", "firstName", "lastName", "mobileNumber", "sex", "birthDate", "ccardNumber"}) {
            person.add(field, body.get(field));
        }
        person.addProperty("ccardPassword", String.format("%04d", nextId % 10000));
        person.add("balances", new JsonArray());
        data.getAsJsonArray("persons").add(person);
        return done(new Gson().toJsonTree(nextId + "|" + text(body, "mobileNumber")));
    }

    private JsonObject user(JsonObject body) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (text(user, "username").equals(text(body, "username")) && text(user, "password").equals(text(body, "password"))) {
                return user;
            }
        }
        return null;
    }

    /** The first entry of the list whose field has the value, in the organization when one is given */
    private JsonObject find(String list, String field, String value, String organizationId) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonObject entry = e.getAsJsonObject();
            if (text(entry, field).equals(value) && (organizationId == null || text(entry, "organizationId").equals(organizationId))) {
                return entry;
            }
        }
        return null;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) return true;
        }
        return false;
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object == null ? null : object.get(field);
        return value == null || value instanceof JsonNull ? "" : value.getAsString();
    }

    private static BigDecimal number(JsonElement object, String field) {
        String value = text(object.getAsJsonObject(), field);
        return value.isEmpty() ? BigDecimal.ZERO : new BigDecimal(value);
    }

    private static JsonObject done(JsonElement result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("done", true);
        reply.add("result", result);
        reply.addProperty("resultCountAll", result != null && result.isJsonArray() ? result.getAsJsonArray().size() : 1);
        return reply;
    }

    private static JsonObject error(String code, String description) {
        JsonObject reply = new JsonObject();
        reply.addProperty("done", false);
        reply.addProperty("errorCode", code);
        reply.addProperty("errorDesc", description);
        return reply;
    }
}
