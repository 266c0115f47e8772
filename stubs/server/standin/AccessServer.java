/*
 * Stand-in for the access-control server that the app talks to (a server that commands door
 * controllers, not rebuilt here). It listens on loopback, keeps everything in memory from
 * seed.json beside it, and computes each answer from what it holds and what it is sent.
 * Start: mvn -q test-compile exec:java -Dexec.args=PORT
 * A request that never completes, such as the TLS handshake of an https attempt, is dropped after
 * a second, as a real server refuses it; the tests set the same two properties in surefire's argLine.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

public class AccessServer {
    private static final String PREFIX = "/rs/zkBiosecurityApp/";
    private final Gson gson = new Gson();
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final HttpServer server;
    private final JsonObject seed;
    private final List<JsonObject> persons, doors, events;
    public String minAppVersion;
    /** Registration keys of the devices bound with the right registration code. */
    public final Set<String> boundKeys = new HashSet<>();
    /** Session cookie to the user logged in with it; a known cookie with no user maps to null. */
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, Integer> monitorSent = new HashMap<>();
    private final Map<String, Set<String>> alarmsSent = new HashMap<>();
    private int nextPersonId, nextEventId;

    public static void main(String[] args) throws IOException {
        System.setProperty("sun.net.httpserver.maxReqTime", "1");
        System.setProperty("sun.net.httpserver.timerMillis", "100");
        AccessServer server = new AccessServer(Integer.parseInt(args[0]));
        System.out.println("Stand-in access-control server on 127.0.0.1:" + server.port());
    }

    public AccessServer(int port) throws IOException {
        seed = JsonParser.parseReader(new InputStreamReader(AccessServer.class.getResourceAsStream("seed.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        minAppVersion = seed.get("minAppVersion").getAsString();
        persons = list("persons");
        doors = list("doors");
        events = new ArrayList<>();
        nextPersonId = persons.size() + 1;
        // Seed events happened a second apart, the last one just now.
        long now = System.currentTimeMillis();
        List<JsonObject> seedEvents = list("events");
        for (int i = 0; i < seedEvents.size(); i++) {
            JsonObject e = seedEvents.get(i);
            JsonObject event = record(door(e.get("doorId").getAsInt()), text(e, "eventName"), text(e, "status"),
                    text(e, "pin"), text(e, "personName"), now - (seedEvents.size() - 1 - i) * 1000L);
            if (e.has("uniqueKey")) event.add("uniqueKey", e.get("uniqueKey"));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(name)) list.add(e.getAsJsonObject().deepCopy());
        return list;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer;
        if (!path.startsWith(PREFIX)) {
            String cookie = "JSESSIONID=" + UUID.randomUUID();
            sessions.put(cookie, null);
            exchange.getResponseHeaders().add("Set-Cookie", cookie);
            answer = success("connected");
        } else {
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            answer = answer(path.substring(PREFIX.length()), cookie == null ? "" : cookie.split(";")[0].trim(), request);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String op, String cookie, JsonObject request) {
        switch (op) {
            case "appVersionDetection":
                return newer(text(request, "appVersion"), minAppVersion) ? success("ok")
                        : error("This app version is too old; version " + minAppVersion + " or newer is needed");
            case "appBinding":
                if (!seed.get("registrationCode").getAsString().equals(text(request, "registrationCode"))) {
                    return error("The registration code is wrong");
                }
                boundKeys.add(text(request, "registrationKey"));
                return success("Binding succeeded");
            case "appCheckLogin":
                if (!boundKeys.contains(text(request, "registrationKey"))) return error("This device is not bound");
                if (!sessions.containsKey(cookie)) return "{\"ret\":\"noLogin\"}";
                for (JsonElement user : seed.getAsJsonArray("users")) {
                    JsonObject u = user.getAsJsonObject();
                    if (text(u, "loginName").equals(text(request, "loginName")) && text(u, "password").equals(text(request, "loginPwd"))) {
                        JsonObject bean = new JsonObject();
                        bean.add("loginName", u.get("loginName"));
                        bean.add("name", u.get("name"));
                        sessions.put(cookie, bean);
                        return success(bean);
                    }
                }
                return error("Wrong user name or password");
            default:
                if (sessions.get(cookie) == null) return "{\"ret\":\"noLogin\"}";
                return data(op, sessions.get(cookie), request);
        }
    }

    private String data(String op, JsonObject user, JsonObject request) {
        switch (op) {
            case "appGetDataCount": {
                JsonObject count = new JsonObject();
                count.addProperty("personCount", persons.size());
                count.addProperty("doorCount", doors.size());
                count.addProperty("alarmCount", alarms().size());
                return success(count);
            }
            case "appGetPersonByPinAndName": {
                String pin = text(request, "pin"), name = text(request, "name");
                return success(page(persons, p -> text(p, "pin").contains(pin) || text(p, "name").contains(name), request));
            }
            case "appDelRealById": {
                List<String> pins = List.of(text(request, "pins").split(","));
                return persons.removeIf(p -> pins.contains(text(p, "pin"))) ? success("Deleted") : error("The person does not exist");
            }
            case "appGetPersonByPin":
                for (JsonObject p : persons) {
                    if (text(p, "pin").equals(text(request, "pin"))) return success(detail(p));
                }
                return error("The person does not exist");
            case "appUpdatePerson":
                return updatePerson(request);
            case "appGetDepts":
                return success(seed.get("depts"));
            case "appGetAccLevels":
                return success(seed.get("accLevels"));
            case "appFilterDoorOrAuxInOutByUser":
                return success(page(doors, d -> text(d, "doorName").contains(text(request, "doorName")), request));
            case "appOperateDoor":
                return operateDoor(user, request);
            case "appGetDoorData": {
                int doorId = request.get("doorId").getAsInt();
                return success(page(newestFirst(), e -> e.get("doorId").getAsInt() == doorId, request));
            }
            case "appGetRTMonitorData": {
                String client = text(request, "clientId");
                int sent = monitorSent.getOrDefault(client, 0);
                monitorSent.put(client, events.size());
                return success(gson.toJsonTree(events.subList(sent, events.size())));
            }
            case "appGetRTMonitorAlarmData": {
                Set<String> sent = alarmsSent.computeIfAbsent(text(request, "clientId"), k -> new HashSet<>());
                JsonArray fresh = new JsonArray();
                for (JsonObject alarm : alarms()) {
                    if (sent.add(text(alarm, "uniqueKey"))) fresh.add(alarm);
                }
                return success(fresh);
            }
            case "appAckAlarm": {
                List<String> keys = List.of(text(request, "uniqueKeys").split(","));
                List<JsonObject> acked = alarms();
                acked.removeIf(a -> !keys.contains(text(a, "uniqueKey")));
                if (acked.isEmpty()) return error("No such alarm");
                for (JsonObject alarm : acked) alarm.addProperty("acknowledged", true);
                return success("Acknowledged " + acked.size());
            }
            case "appGetReport": {
                String doorName = text(request, "doorName");
                String start = text(request, "startTime"), end = text(request, "endTime");
                return success(page(newestFirst(), e -> request.has("doorName") ? text(e, "eventPointName").equals(doorName)
                        : text(e, "eventTime").compareTo(start) >= 0 && text(e, "eventTime").compareTo(end) < 0, request));
            }
            default:
                return error("Unknown request " + op);
        }
    }

    private String updatePerson(JsonObject request) {
        String id = text(request, "id"), pin = text(request, "pin");
        if (pin.isEmpty()) return error("The ID can not be empty");
        JsonObject person = null;
        for (JsonObject p : persons) {
            if (text(p, "pin").equals(pin) && !text(p, "id").equals(id)) return error("The ID " + pin + " is already used");
            if (text(p, "id").equals(id)) person = p;
        }
        if (id.isEmpty()) {
            person = new JsonObject();
            person.addProperty("id", String.valueOf(nextPersonId++));
            persons.add(person);
        } else if (person == null) {
            return error("The person does not exist");
        }
        for (String field : new String[]{"pin", "name", "lastName", "email", "mobilePhone", "gender", "deptCode", "deptName", "photoImg"}) {
            person.add(field, request.get(field));
        }
        JsonArray levels = new JsonArray();
        if (request.has("accLevels")) {
            for (JsonElement level : request.getAsJsonArray("accLevels")) {
                JsonObject l = level.getAsJsonObject();
                if (l.has("selected") && l.get("selected").getAsBoolean()) levels.add(l.get("accLevelId"));
            }
        }
        person.add("accLevelIds", levels);
        return success("Saved");
    }

    /** The person with every department and access level, each selected when it is the person's. */
    private JsonObject detail(JsonObject person) {
        JsonObject detail = person.deepCopy();
        JsonArray depts = seed.getAsJsonArray("depts").deepCopy();
        for (JsonElement d : depts) {
            d.getAsJsonObject().addProperty("selected", text(d.getAsJsonObject(), "deptCode").equals(text(person, "deptCode")));
        }
        JsonArray levels = seed.getAsJsonArray("accLevels").deepCopy();
        for (JsonElement l : levels) {
            l.getAsJsonObject().addProperty("selected", person.getAsJsonArray("accLevelIds").contains(l.getAsJsonObject().get("accLevelId")));
        }
        detail.add("depts", depts);
        detail.add("accLevels", levels);
        return detail;
    }

    private String operateDoor(JsonObject user, JsonObject request) {
        JsonObject door = door(request.get("doorId").getAsInt());
        if (door == null) return error("The door does not exist");
        switch (text(request, "type")) {
            case "openDoor":
                record(door, "Remote opening " + request.get("interval").getAsInt() + " s", "normal", "", text(user, "name"), System.currentTimeMillis());
                break;
            case "closeDoor":
                record(door, "Remote closing", "normal", "", text(user, "name"), System.currentTimeMillis());
                break;
            case "cancelAlarm":
                if (door.get("doorAlarmStatus").getAsInt() == 1) door.addProperty("doorAlarmStatus", 0);
                record(door, "Alarm cancelled", "normal", "", text(user, "name"), System.currentTimeMillis());
                break;
            default:
                return error("Unknown operation");
        }
        return success("Operation succeeded");
    }

    private JsonObject record(JsonObject door, String eventName, String status, String pin, String personName, long time) {
        JsonObject e = new JsonObject();
        e.addProperty("id", ++nextEventId);
        e.add("doorId", door.get("id"));
        e.add("eventPointName", door.get("doorName"));
        e.add("devAlias", door.get("devName"));
        e.addProperty("readerName", text(door, "doorName") + "-In");
        e.addProperty("areaName", "Headquarters");
        e.addProperty("verifyModeName", "Card");
        e.addProperty("eventName", eventName);
        e.addProperty("status", status);
        e.addProperty("pin", pin);
        e.addProperty("personPin", pin);
        e.addProperty("personName", personName);
        e.addProperty("eventTime", format.format(new Date(time)));
        events.add(e);
        return e;
    }

    private JsonObject door(int id) {
        for (JsonObject d : doors) {
            if (d.get("id").getAsInt() == id) return d;
        }
        return null;
    }

    /** Alarm events not yet acknowledged, oldest first. */
    private List<JsonObject> alarms() {
        List<JsonObject> alarms = new ArrayList<>();
        for (JsonObject e : events) {
            if (e.has("uniqueKey") && !e.has("acknowledged")) alarms.add(e);
        }
        return alarms;
    }

    private List<JsonObject> newestFirst() {
        List<JsonObject> list = new ArrayList<>(events);
        java.util.Collections.reverse(list);
        return list;
    }

    /** Page pageNo (from 1) of pageSize rows among those that match, with their totalCount. */
    private JsonObject page(List<JsonObject> all, Predicate<JsonObject> filter, JsonObject request) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : all) {
            if (filter.test(o)) found.add(o);
        }
        int size = request.get("pageSize").getAsInt();
        int from = Math.min(found.size(), Math.max(0, request.get("pageNo").getAsInt() - 1) * size);
        JsonObject page = new JsonObject();
        page.addProperty("totalCount", found.size());
        page.add("rows", gson.toJsonTree(found.subList(from, Math.min(found.size(), from + size))));
        return page;
    }

    /** Whether dotted version a is not older than b. */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) return p > q;
        }
        return true;
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private String success(Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", "success");
        answer.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return answer.toString();
    }

    private static String error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", "error");
        answer.addProperty("data", message);
        return answer.toString();
    }
}
