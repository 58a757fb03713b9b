/*
 * STAND-IN (not the real backend): a small local replacement for the backend REST server and the
 * Intergraph CAD server that the app talks to; neither can be had here. It serves, on localhost, the
 * 15 paths the restclient builds (/devices/*, /apps/*, /activity/*) and the Intergraph paths under
 * /intergraph (events/units/#/updates/#, device/register, device/unregister). Every reply is computed
 * from the request and the data folder (see StandinData); what the app sends is kept in memory.
 * Used only by runs: POST /standin/messages queues a message for a user and answers with the push
 * payload ("NOTIFICATION_CONTENT") that tells the app to fetch it; GET /standin/state shows what was received.
 *
 * Run: java -cp target/classes:<gson jar> standin.server.StandinServer [port (8080)] [data folder (stubs/data)]
 * In-process: new StandinServer(dataDir).start(0); getPort(); stop().
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import static standin.server.StandinData.num;
import static standin.server.StandinData.str;
import static standin.server.StandinData.strings;

public class StandinServer {
    private static final String UTC_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    private final StandinData mData;
    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer mServer;
    private ExecutorService mExecutor;

    public StandinServer(File dataDir) {
        mData = new StandinData(dataDir);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = new File(args.length > 1 ? args[1] : "stubs/data");
        StandinServer server = new StandinServer(dir);
        server.start(port);
        System.out.println("Stand-in server on http://localhost:" + server.getPort() + " with data " + dir.getAbsolutePath());
    }

    /** Listens on localhost; port 0 takes a free port (see getPort). */
    public void start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mExecutor = Executors.newCachedThreadPool();
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    public StandinData getData() {
        return mData;
    }

    // ---- dispatch

    /** One reply: HTTP status and JSON body (null: no body). */
    private static final class Reply {
        final int http;
        final JsonElement body;

        Reply(int http, JsonElement body) {
            this.http = http;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = route(ex);
        } catch (RuntimeException e) {
            // a body that is no JSON of the expected shape
            reply = new Reply(400, status(0, "Bad request: " + e));
        }
        byte[] out = reply.body == null ? new byte[0] : mGson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.http, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Reply route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String[] p = segments(ex.getRequestURI().getRawPath());
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        JsonObject body = "POST".equals(method) ? body(ex) : null;
        String path = String.join("/", p);

        if ("POST".equals(method) && path.equals("devices/authenticate")) {
            return ok(authenticate(body));
        }
        if (p.length > 0 && p[0].equals("standin")) {
            return standin(method, path, body);
        }
        JsonObject user = basicAuthUser(ex.getRequestHeaders().getFirst("Authorization"));
        if (user == null) {
            return new Reply(401, status(401, "Unauthorized"));
        }
        if ("POST".equals(method)) {
            switch (path) {
                case "devices/register": return ok(register(user, body));
                case "devices/unregister": return ok(unregister(user, body));
                case "apps/modules": return ok(versions(user, body));
                case "apps/messages/updates": return ok(updates(user, body));
                case "activity/common":
                case "activity/message":
                case "activity/notification":
                case "activity/ping": return activity(user, p[1], body);
                case "intergraph/device/register": return intergraphRegister(user, body);
                case "intergraph/device/unregister": return intergraphUnregister(body);
                default:
                    if (p.length == 3 && p[0].equals("apps") && p[2].equals("data")) {
                        return ok(storeResponse(user, p[1], body));
                    }
            }
        } else if ("GET".equals(method)) {
            if (p.length == 3 && p[0].equals("apps")) {
                switch (p[2]) {
                    case "data": return ok(initialData(user, p[1], q));
                    case "initialsync": return ok(sync(user, p[1], q, true));
                    case "sync": return ok(sync(user, p[1], q, false));
                    case "companyshifts": return ok(companyShifts(user, p[1], q));
                    case "companyemployee": return ok(companyEmployee(user, p[1], q));
                    default: break;
                }
            }
            if (p.length == 6 && path.startsWith("intergraph/events/units/") && p[4].equals("updates")) {
                return intergraphEvents(p[3], p[5]);
            }
        }
        return new Reply(404, status(404, "Not found: " + method + " /" + path));
    }

    // ---- devices

    private JsonObject authenticate(JsonObject b) {
        if (str(b, "Username").isEmpty()) return status(104, "Username can not be null or empty.");
        if (str(b, "Password").isEmpty()) return status(105, "Password can not be null or empty.");
        if (str(b, "Company").isEmpty()) return status(106, "Company name can not be null or empty.");
        if (str(b, "DeviceID").isEmpty()) return status(107, "DeviceID can not be null or empty.");
        JsonObject user = mData.findUser(str(b, "Username"), str(b, "Company"));
        if (user == null || !str(user, "Password").equals(str(b, "Password"))) {
            return status(101, "Invalid login credentials!");
        }
        JsonObject company = mData.company(user);
        JsonObject r = status(100, "No error!");
        r.addProperty("UserID", num(user, "UserID", 0));
        r.addProperty("CompanyID", num(company, "CompanyID", 0));
        r.addProperty("VehiclesForDriver", num(user, "VehiclesForDriver", 0));
        r.addProperty("EmployeeNumber", str(user, "EmployeeNumber"));
        r.add("DeviceSettings", user.get("DeviceSettings"));
        r.add("CompanySettings", company.get("CompanySettings"));
        JsonArray apps = new JsonArray();
        for (String pkg : mData.modules(user)) {
            JsonObject app = moduleSettings(user, pkg);
            app.addProperty("ID", pkg);
            apps.add(app);
        }
        r.add("ChildAppList", apps);
        JsonObject login = copy(b, "Username", "Company", "DeviceID", "MainAppVersionCode");
        login.addProperty("UserID", num(user, "UserID", 0));
        mData.keep("logins", login);
        return r;
    }

    private JsonObject moduleSettings(JsonObject user, String pkg) {
        return copy(mData.module(user, pkg), "SyncSettings", "MaxMessagesNumber", "Configuration", "ConfigurationID",
                "PositionInDrawer");
    }

    private JsonObject register(JsonObject user, JsonObject b) {
        if (num(b, "UserID", -1) != num(user, "UserID", 0)) return status(208, "UserID not found");
        if (str(b, "DeviceID").isEmpty()) return status(206, "DeviceID null or empty");
        if (str(b, "GcmID").isEmpty()) return status(207, "FcmID null or empty");
        mData.drop("registrations", "DeviceID", str(b, "DeviceID"));
        mData.keep("registrations", copy(b, "UserID", "DeviceID", "GcmID", "MainAppVersionCode", "SenderID"));
        return status(200, "Registered");
    }

    private JsonObject unregister(JsonObject user, JsonObject b) {
        if (num(b, "UserID", -1) != num(user, "UserID", 0)) return status(208, "UserID not found");
        if (str(b, "DeviceID").isEmpty()) return status(206, "DeviceID null or empty");
        mData.drop("registrations", "DeviceID", str(b, "DeviceID"));
        return status(200, "Unregistered");
    }

    // ---- modules and messages

    private JsonObject versions(JsonObject user, JsonObject b) {
        if (num(b, "UserId", -1) != num(user, "UserID", 0)) return status(801, "Request for another user");
        List<String> allowed = mData.modules(user);
        Map<String, String> installed = new HashMap<>();
        if (b.has("InstalledVersionList") && b.get("InstalledVersionList").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("InstalledVersionList")) {
                installed.put(str(e.getAsJsonObject(), "PackageName"), str(e.getAsJsonObject(), "ConfigurationID"));
            }
        }
        JsonArray versions = new JsonArray();
        JsonArray metadata = new JsonArray();
        for (String pkg : allowed) {
            JsonObject app = moduleSettings(user, pkg);
            app.addProperty("PackageName", pkg);
            // new for the device, or its configuration changed since
            if (!installed.containsKey(pkg) || !installed.get(pkg).equals(str(app, "ConfigurationID"))) {
                versions.add(app);
            }
            if (num(b, "ReturnMetadata", 0) == 1) {
                JsonObject meta = copy(app, "PackageName", "ConfigurationID", "Configuration");
                metadata.add(meta);
            }
        }
        JsonArray notApproved = new JsonArray();
        for (String pkg : installed.keySet()) {
            if (!allowed.contains(pkg)) {
                notApproved.add(pkg);
            }
        }
        JsonObject r = status(800, "No error");
        r.addProperty("VehiclesForDriver", num(user, "VehiclesForDriver", 0));
        r.add("VersionsList", versions);
        r.add("NotApprovedList", notApproved);
        r.add("MetadataList", metadata);
        return r;
    }

    /** 0 when the request is for this user and an allowed module, else the message error code. */
    private int checkMessageRequest(JsonObject user, String pkg, Map<String, String> q) {
        if (!String.valueOf(num(user, "UserID", 0)).equals(q.get("userID"))) return 503;
        if (q.containsKey("companyID")
                && !String.valueOf(num(mData.company(user), "CompanyID", 0)).equals(q.get("companyID"))) return 503;
        return mData.allows(user, pkg) ? 0 : 506;
    }

    private JsonObject initialData(JsonObject user, String pkg, Map<String, String> q) {
        int error = checkMessageRequest(user, pkg, q);
        if (error != 0) return status(error, "Invalid request");
        JsonObject byLanguage = mData.module(user, pkg).getAsJsonObject("InitialData");
        String lang = q.containsKey("language") ? q.get("language") : "";
        String content = null;
        for (String key : new String[]{lang, lang.split("-")[0], "default"}) {
            if (content == null && byLanguage != null && byLanguage.has(key)) {
                content = byLanguage.get(key).getAsString();
            }
        }
        if (content == null) return status(505, "No initial data for " + pkg);
        JsonObject r = status(500, "No error");
        r.addProperty("Token", "");
        r.add("MessageList", one(message(user, pkg, content)));
        return r;
    }

    private JsonObject updates(JsonObject user, JsonObject b) {
        if (num(b, "UserId", -1) != num(user, "UserID", 0)) return status(503, "Invalid UserID");
        JsonArray apps = b.has("AppsList") && b.get("AppsList").isJsonArray() ? b.getAsJsonArray("AppsList") : new JsonArray();
        if (apps.size() == 0) return status(506, "No child app given");
        JsonArray updates = new JsonArray();
        for (JsonElement e : apps) {
            String pkg = str(e.getAsJsonObject(), "PackageName");
            String token = str(e.getAsJsonObject(), "LastMessageToken");
            if (!mData.allows(user, pkg)) return status(506, "Invalid ChildAppID " + pkg);
            int last;
            try {
                last = token.isEmpty() ? 0 : Integer.parseInt(token);
            } catch (NumberFormatException nfe) {
                return status(501, "Invalid message token " + token);
            }
            List<JsonObject> messages = mData.messagesAfter(user, pkg, last);
            if (messages.isEmpty()) {
                continue;
            }
            JsonObject app = new JsonObject();
            app.addProperty("ChildAppId", pkg);
            app.addProperty("Token", String.valueOf(messages.get(messages.size() - 1).get("MessageID").getAsInt()));
            int priority = 3;
            JsonArray list = new JsonArray();
            for (JsonObject m : messages) {
                priority = Math.min(priority, m.get("Priority").getAsInt());
                list.add(m);
            }
            app.addProperty("Priority", String.valueOf(priority));
            app.add("MessageList", list);
            updates.add(app);
        }
        if (updates.size() == 0) return status(505, "No unprocessed messages");
        JsonObject r = status(500, "No error");
        r.add("UpdatesList", updates);
        return r;
    }

    private JsonObject storeResponse(JsonObject user, String pkg, JsonObject b) {
        if (num(b, "UserID", -1) != num(user, "UserID", 0)) return status(401, "Invalid UserID");
        if (!mData.allows(user, pkg) || !wellFormedXml(str(b, "Content"))) {
            return status(403, "Invalid response content");
        }
        if (strings(user, "LockedModules").contains(pkg)) return status(408, "Device locked");
        JsonObject kept = copy(b, "UserID", "MessageID", "Content");
        kept.addProperty("ChildAppID", pkg);
        mData.keep("responses", kept);
        return status(400, "No error");
    }

    /**
     * One page of the module's sync data. The data is a list of entities (by token), each a list of items
     * with a timestamp. Initial sync: items of the token's entity (empty token: the first) newer than the
     * timestamp; when the page ends an entity, the next page starts the next entity at timestamp 0.
     * Incremental sync: items of all entities newer than the timestamp, oldest first, one entity per page.
     * TotalCount counts the items still to come from the request on, TotalReturned those in this page.
     */
    private JsonObject sync(JsonObject user, String pkg, Map<String, String> q, boolean initial) {
        int error = checkMessageRequest(user, pkg, q);
        if (error != 0) return status(error, "Invalid request");
        long since;
        int take;
        try {
            since = Long.parseLong(q.getOrDefault("timestamp", "0"));
            take = Integer.parseInt(q.getOrDefault("take", "0"));
        } catch (NumberFormatException nfe) {
            return status(501, "Invalid timestamp or take");
        }
        JsonObject module = mData.module(user, pkg);
        JsonArray entities = module.has("Sync") ? module.getAsJsonArray("Sync") : new JsonArray();
        int entityIndex = 0;
        if (initial) {
            for (int i = 0; i < entities.size(); i++) {
                if (str(entities.get(i).getAsJsonObject(), "Token").equals(q.getOrDefault("token", ""))) entityIndex = i;
            }
        }
        List<long[]> remaining = new ArrayList<>();   // {entity index, item index, timestamp}
        for (int i = entityIndex; i < entities.size() && (i == entityIndex || !initial); i++) {
            JsonArray items = entities.get(i).getAsJsonObject().getAsJsonArray("Items");
            for (int j = 0; j < items.size(); j++) {
                long ts = items.get(j).getAsJsonObject().get("Timestamp").getAsLong();
                if (ts > since) remaining.add(new long[]{i, j, ts});
            }
        }
        remaining.sort((a, c) -> Long.compare(a[2], c[2]));
        int totalCount = remaining.size();
        if (!initial && !remaining.isEmpty()) {
            // one entity per page: the run of the oldest item's entity
            entityIndex = (int) remaining.get(0)[0];
            int run = 0;
            while (run < remaining.size() && remaining.get(run)[0] == entityIndex) run++;
            remaining = remaining.subList(0, run);
        }
        return page(user, pkg, entities, entityIndex, remaining, take, since, totalCount, initial);
    }

    private JsonObject page(JsonObject user, String pkg, JsonArray entities, int entityIndex, List<long[]> items,
                            int take, long since, int totalCount, boolean initial) {
        int n = take > 0 ? Math.min(take, items.size()) : items.size();
        JsonObject entity = entities.size() > entityIndex ? entities.get(entityIndex).getAsJsonObject() : new JsonObject();
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < n; i++) {
            JsonObject e = entities.get((int) items.get(i)[0]).getAsJsonObject();
            content.append(str(e.getAsJsonArray("Items").get((int) items.get(i)[1]).getAsJsonObject(), "Content"));
        }
        // Root: the elements around the items, outermost first, e.g. "PoiList" or "Content/WorkorderList"
        String xml = content.toString();
        String[] root = str(entity, "Root").isEmpty() ? new String[0] : str(entity, "Root").split("/");
        for (int i = root.length - 1; i >= 0; i--) {
            xml = "<" + root[i] + ">" + xml + "</" + root[i] + ">";
        }
        String token = str(entity, "Token");
        long last = n > 0 ? items.get(n - 1)[2] : since;
        int later = 0;
        for (int i = entityIndex + 1; initial && i < entities.size(); i++) {
            later += entities.get(i).getAsJsonObject().getAsJsonArray("Items").size();
        }
        if (n == items.size() && later > 0) {
            // this entity is done and more entities have data: the next page starts the next one
            token = str(entities.get(entityIndex + 1).getAsJsonObject(), "Token");
            last = 0;
            totalCount += later;
        }
        JsonObject paged = new JsonObject();
        paged.addProperty("TotalCount", totalCount);
        paged.addProperty("TotalReturned", n);
        paged.addProperty("LastTimestamp", last);
        paged.addProperty("Token", token);
        JsonObject msg = message(user, pkg, xml);
        msg.remove("OperationType");
        msg.add("PagedInfo", paged);
        JsonObject r = status(500, "No error");
        r.add("MessageList", one(msg));
        return r;
    }

    private JsonObject companyShifts(JsonObject user, String pkg, Map<String, String> q) {
        int error = checkMessageRequest(user, pkg, q);
        if (error != 0) return status(error, "Invalid request");
        StringBuilder xml = new StringBuilder("<ListOfShifts>");
        for (String shift : strings(mData.company(user), "Shifts")) {
            xml.append("<ShiftNo>").append(escape(shift)).append("</ShiftNo>");
        }
        JsonObject r = status(500, "No error");
        r.add("MessageList", one(message(user, pkg, xml.append("</ListOfShifts>").toString())));
        return r;
    }

    private JsonObject companyEmployee(JsonObject user, String pkg, Map<String, String> q) {
        int error = checkMessageRequest(user, pkg, q);
        if (error != 0) return status(error, "Invalid request");
        String name = q.getOrDefault("employeeFullName", "").toLowerCase();
        StringBuilder xml = new StringBuilder("<Content><EmployeeList>");
        JsonObject company = mData.company(user);
        JsonArray employees = company.has("Employees") ? company.getAsJsonArray("Employees") : new JsonArray();
        for (JsonElement e : employees) {
            JsonObject emp = e.getAsJsonObject();
            if (!name.isEmpty() && str(emp, "full_name").toLowerCase().contains(name)) {
                xml.append("<Employee><number>").append(escape(str(emp, "number"))).append("</number><full_name>")
                        .append(escape(str(emp, "full_name"))).append("</full_name></Employee>");
            }
        }
        JsonObject r = status(500, "No error");
        r.add("MessageList", one(message(user, pkg, xml.append("</EmployeeList></Content>").toString())));
        return r;
    }

    private JsonObject message(JsonObject user, String pkg, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("UserID", num(user, "UserID", 0));
        m.addProperty("ChildAppID", pkg);
        m.addProperty("MessageID", 0);
        m.addProperty("MessageContent", content);
        m.addProperty("OperationType", 1);
        m.addProperty("Priority", 3);
        m.addProperty("Overwrite", true);
        return m;
    }

    // ---- activity logs

    private Reply activity(JsonObject user, String kind, JsonObject b) {
        JsonArray logs = b.has("Logs") && b.get("Logs").isJsonArray() ? b.getAsJsonArray("Logs") : new JsonArray();
        if (logs.size() == 0) {
            return new Reply(400, status(400, "No logs"));
        }
        if (kind.equals("common")) {
            for (JsonElement e : logs) {
                if (!isUtc(str(e.getAsJsonObject(), "TxActivityUtc"))) return ok(status(702, "Invalid date"));
            }
        }
        for (JsonElement e : logs) {
            JsonObject log = e.getAsJsonObject().deepCopy();
            log.addProperty("From", str(user, "Username") + "@" + str(user, "Company"));
            mData.keep(kind.equals("ping") ? "pings" : "logs/" + kind, log);
        }
        return ok(status(700, "No error"));
    }

    private static boolean isUtc(String s) {
        SimpleDateFormat f = new SimpleDateFormat(UTC_FORMAT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        f.setLenient(false);
        try {
            f.parse(s);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    // ---- Intergraph

    private Reply intergraphEvents(String unit, String token) {
        JsonElement file = mData.read("intergraph/" + unit + ".json");
        if (file == null) return new Reply(404, status(404, "Unknown unit " + unit));
        int last;
        try {
            last = token.isEmpty() ? 0 : Integer.parseInt(token);
        } catch (NumberFormatException nfe) {
            return new Reply(400, status(400, "Invalid token " + token));
        }
        JsonArray events = file.getAsJsonObject().getAsJsonArray("Events");
        if (last >= events.size()) {
            return new Reply(204, null);
        }
        JsonObject event = copy(events.get(last).getAsJsonObject(), "MessageContent", "Priority", "OperationType");
        event.addProperty("SequenceToken", String.valueOf(last + 1));
        return ok(event);
    }

    private Reply intergraphRegister(JsonObject user, JsonObject b) {
        if (str(b, "Shift").isEmpty() || str(b, "GcmId").isEmpty()) {
            return new Reply(400, status(400, "Shift and GcmId are required"));
        }
        mData.drop("intergraph", "GcmId", str(b, "GcmId"));
        JsonObject kept = copy(b, "Shift", "GcmId", "Reference");
        kept.addProperty("UserID", num(user, "UserID", 0));
        mData.keep("intergraph", kept);
        return ok(kept);
    }

    private Reply intergraphUnregister(JsonObject b) {
        String gcmId = str(b, "GcmId");
        int before = mData.received("intergraph").size();
        mData.drop("intergraph", "GcmId", gcmId);
        return mData.received("intergraph").size() < before ? ok(status(200, "Unregistered"))
                : new Reply(404, status(404, "Not registered: " + gcmId));
    }

    // ---- used only by runs

    private Reply standin(String method, String path, JsonObject b) {
        if ("GET".equals(method) && path.equals("standin/state")) {
            return ok(mData.receivedAll());
        }
        if ("POST".equals(method) && path.equals("standin/messages")) {
            JsonObject user = mData.findUser(str(b, "Username"), str(b, "Company"));
            if (user == null) return new Reply(404, status(404, "Unknown user"));
            return ok(push(user, str(b, "ChildAppID"), b));
        }
        return new Reply(404, status(404, "Not found: /" + path));
    }

    /**
     * Queues a message for the user and module and gives it with the push payload that announces it:
     * {"MessageID", "NOTIFICATION_CONTENT": "<json the app's push handler reads>"}.
     */
    public JsonObject push(JsonObject user, String pkg, JsonObject message) {
        JsonObject m = mData.addMessage(user, pkg, message);
        String[] operations = {"GET", "GET", "UPDATE", "DELETE"};
        int op = m.get("OperationType").getAsInt();
        JsonObject n = new JsonObject();
        n.addProperty("childAppId", pkg);
        n.addProperty("messageId", m.get("MessageID").getAsInt());
        n.addProperty("priority", String.valueOf(m.get("Priority").getAsInt()));
        n.addProperty("userId", num(user, "UserID", 0));
        n.addProperty("notificationOperation", op >= 1 && op <= 3 ? operations[op] : "GET_UPDATES");
        n.addProperty("notificationId", String.valueOf(mData.nextNotificationId()));
        SimpleDateFormat f = new SimpleDateFormat(UTC_FORMAT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        n.addProperty("txMessageCreatedUtc", f.format(new Date()));
        n.addProperty("doLogout", false);
        JsonObject r = new JsonObject();
        r.addProperty("MessageID", m.get("MessageID").getAsInt());
        r.addProperty("NOTIFICATION_CONTENT", n.toString());
        return r;
    }

    /** Same as POST /standin/messages, for in-process runs. */
    public JsonObject push(String username, String company, String pkg, String content, int operationType, int priority) {
        JsonObject m = new JsonObject();
        m.addProperty("MessageContent", content);
        m.addProperty("OperationType", operationType);
        m.addProperty("Priority", priority);
        return push(mData.findUser(username, company), pkg, m);
    }

    // ---- HTTP helpers

    /** The user named by "Basic base64(user@company:password)" when the password is right, else null. */
    private JsonObject basicAuthUser(String header) {
        if (header == null || !header.startsWith("Basic ")) return null;
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = decoded.indexOf(':');
        int at = colon < 0 ? -1 : decoded.lastIndexOf('@', colon);
        if (at < 0) return null;
        JsonObject user = mData.findUser(decoded.substring(0, at), decoded.substring(at + 1, colon));
        return user != null && str(user, "Password").equals(decoded.substring(colon + 1)) ? user : null;
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] chunk = new byte[8192];
            for (int r; (r = in.read(chunk)) > 0; ) buf.write(chunk, 0, r);
        }
        JsonElement e = JsonParser.parseString(new String(buf.toByteArray(), StandardCharsets.UTF_8));
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String[] segments(String rawPath) throws IOException {
        List<String> out = new ArrayList<>();
        for (String s : rawPath.split("/")) {
            if (!s.isEmpty()) out.add(URLDecoder.decode(s, "UTF-8"));
        }
        return out.toArray(new String[0]);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) q.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static boolean wellFormedXml(String xml) {
        if (xml.trim().isEmpty()) return false;
        try {
            DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Reply ok(JsonObject body) {
        return new Reply(200, body);
    }

    private static JsonObject status(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("StatusCode", code);
        o.addProperty("StatusMessage", message);
        return o;
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) o.add(k, from.get(k));
        }
        return o;
    }

    private static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }
}
