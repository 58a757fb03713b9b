/*
 * STAND-IN (not the real backend): the data side of StandinServer. It reads the JSON files of the data
 * folder and keeps in memory what the app sends (responses, logs, pings, device registrations) and the
 * message queues handed out by token.
 *
 * Data folder (default stubs/data):
 *   companies.json  [{"Company","CompanyID","CompanySettings":{...},"Shifts":[str],"Employees":[{"number","full_name"}]}]
 *   users.json      [{"Username","Password","Company","UserID","EmployeeNumber","VehiclesForDriver",
 *                     "DeviceSettings":{...},"Modules":[package],"LockedModules":[package]}]
 *   modules/<package>.json  the module's defaults: "SyncSettings","MaxMessagesNumber","Configuration",
 *                     "ConfigurationID","PositionInDrawer", "InitialData":{"default"|"<ll>"|"<ll-CC>": content},
 *                     "Sync":[{"Token","Root":"Outer/Inner","Items":[{"Timestamp":long,"Content":str}]}]
 *   users/<username>@<company>/<package>.json  one file per user and module: "Messages":[{"MessageContent",
 *                     "OperationType","Priority","Overwrite"}] (the queue at start) and any module key above,
 *                     which then wins over the module's file for this user.
 *   intergraph/<unit>.json  {"Events":[{"MessageContent","Priority","OperationType"}]}
 * Files are read on each request (so new files count at once); a message queue is read once, on first use.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandinData {
    private final File mDir;
    private final Gson mGson = new Gson();
    private int mLastMessageId;
    private int mLastNotificationId;
    private final Map<String, List<JsonObject>> mQueues = new HashMap<>();
    /** What the server received, by kind: responses, logs/common, logs/message, logs/notification, pings, ... */
    private final Map<String, List<JsonObject>> mReceived = new LinkedHashMap<>();

    public StandinData(File dir) {
        mDir = dir;
    }

    // ---- files

    JsonElement read(String path) {
        File f = new File(mDir, path);
        if (!f.isFile()) {
            return null;
        }
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + f, e);
        }
    }

    private JsonArray readArray(String path) {
        JsonElement e = read(path);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    JsonObject findUser(String username, String company) {
        for (JsonElement e : readArray("users.json")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "Username").equalsIgnoreCase(username) && str(u, "Company").equalsIgnoreCase(company)) {
                return u;
            }
        }
        return null;
    }

    JsonObject company(JsonObject user) {
        for (JsonElement e : readArray("companies.json")) {
            if (str(e.getAsJsonObject(), "Company").equalsIgnoreCase(str(user, "Company"))) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    List<String> modules(JsonObject user) {
        return strings(user, "Modules");
    }

    boolean allows(JsonObject user, String pkg) {
        return modules(user).contains(pkg);
    }

    /** The module as this user sees it: the module's file with the user's own file for it on top. */
    JsonObject module(JsonObject user, String pkg) {
        JsonObject m = new JsonObject();
        for (JsonElement e : new JsonElement[]{read("modules/" + pkg + ".json"), read(userPath(user, pkg))}) {
            if (e != null && e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) {
                    m.add(kv.getKey(), kv.getValue());
                }
            }
        }
        return m;
    }

    private static String userPath(JsonObject user, String pkg) {
        return "users/" + str(user, "Username") + "@" + str(user, "Company") + "/" + pkg + ".json";
    }

    // ---- messages

    /** The user's queue for the module, read from the user's file on first use; ids rise in queue order. */
    synchronized List<JsonObject> queue(JsonObject user, String pkg) {
        String key = str(user, "Username") + "@" + str(user, "Company") + "/" + pkg;
        List<JsonObject> q = mQueues.get(key);
        if (q == null) {
            q = new ArrayList<>();
            mQueues.put(key, q);
            JsonElement file = read(userPath(user, pkg));
            if (file != null && file.getAsJsonObject().has("Messages")) {
                for (JsonElement m : file.getAsJsonObject().getAsJsonArray("Messages")) {
                    enqueue(q, user, pkg, m.getAsJsonObject());
                }
            }
        }
        return q;
    }

    /** Queues a message for the user and module; returns it with its MessageID. */
    public synchronized JsonObject addMessage(JsonObject user, String pkg, JsonObject message) {
        List<JsonObject> q = queue(user, pkg);
        return enqueue(q, user, pkg, message);
    }

    private JsonObject enqueue(List<JsonObject> q, JsonObject user, String pkg, JsonObject src) {
        JsonObject m = new JsonObject();
        m.addProperty("UserID", num(user, "UserID", 0));
        m.addProperty("ChildAppID", pkg);
        m.addProperty("MessageID", ++mLastMessageId);
        m.addProperty("MessageContent", str(src, "MessageContent"));
        m.addProperty("OperationType", num(src, "OperationType", 1));
        m.addProperty("Priority", num(src, "Priority", 3));
        m.addProperty("Overwrite", src.has("Overwrite") && src.get("Overwrite").getAsBoolean());
        q.add(m);
        return m;
    }

    synchronized List<JsonObject> messagesAfter(JsonObject user, String pkg, int lastId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : queue(user, pkg)) {
            if (m.get("MessageID").getAsInt() > lastId) {
                out.add(m);
            }
        }
        return out;
    }

    synchronized int nextNotificationId() {
        return ++mLastNotificationId;
    }

    // ---- what was received

    synchronized void keep(String kind, JsonObject item) {
        List<JsonObject> list = mReceived.get(kind);
        if (list == null) {
            list = new ArrayList<>();
            mReceived.put(kind, list);
        }
        list.add(item);
    }

    synchronized void drop(String kind, String field, String value) {
        List<JsonObject> list = mReceived.get(kind);
        if (list != null) {
            list.removeIf(o -> value.equals(str(o, field)));
        }
    }

    /** A copy of what was received of one kind (empty if nothing). */
    public synchronized List<JsonObject> received(String kind) {
        List<JsonObject> list = mReceived.get(kind);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    synchronized JsonObject receivedAll() {
        return mGson.toJsonTree(mReceived).getAsJsonObject();
    }

    // ---- JSON helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key, int dflt) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? dflt : e.getAsInt();
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        if (o != null && o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                out.add(e.getAsString());
            }
        }
        return out;
    }
}
