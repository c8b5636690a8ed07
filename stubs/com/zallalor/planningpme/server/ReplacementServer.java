/*
 * Stand-in for the remote service the app talks to (samples discovery, licensing and the customer
 * data service), which cannot be had here. It listens on this machine's loopback only.
 */
package com.zallalor.planningpme.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the remote service: serves the sample plannings of its data file
 * {@code sample.json} (next to this class on the class path) at {@code http://127.0.0.1:<port>/}.
 * <ul>
 * <li>{@code GET Discovery/DiscoveryService.svc/MobileSamples/{lang}}: the samples of that language
 * (the English ones when it has none), each Url pointing at {@code Samples/<id>/} of this server.</li>
 * <li>{@code POST Licensing/LicensingService.svc/Validation}: the licence check; it always refuses
 * (HTTP 403, no ServiceUrl).</li>
 * <li>{@code Samples/<id>/DataService.svc/}: Authentication (token and profile; wrong credentials
 * get an empty body), Logout, Planning (everything on the first sync, then what changed since
 * DateSync), Customers and Projects (label starts with Prefix), Do (create, update, delete) and
 * File (multipart upload, download).</li>
 * </ul>
 * Dates travel as {@code "/Date(ms)/"}, local wall time encoded as UTC as the app keeps them; the
 * events of the data file are placed relative to the week the server starts in. Changes live in
 * memory until the server stops.
 * <p>
 * Use: {@code new ReplacementServer(8765).start()} ... {@code stop()}, or run {@link #main} with an
 * optional port (default 8765).
 */
public class ReplacementServer {

    public static final int DEFAULT_PORT = 8765;

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmm");

    private final Gson gson = new Gson();
    private final int port;
    private final LocalDate startDay = LocalDate.now();
    private final Map<String, SamplePlanning> samples = new LinkedHashMap<>();
    /** Valid tokens and the sample they were given for; a token lasts until Logout. */
    private final Map<String, SamplePlanning> tokens = new HashMap<>();
    private HttpServer server;

    /**
     * Loads the data file.
     *
     * @param port loopback port to listen on (0: any free port)
     */
    public ReplacementServer(int port) {
        this.port = port;
        InputStream in = ReplacementServer.class.getResourceAsStream("sample.json");
        if (in == null) {
            throw new IllegalStateException("sample.json is not on the class path");
        }
        JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement sample : data.getAsJsonArray("Samples")) {
            SamplePlanning samplePlanning = new SamplePlanning(sample.getAsJsonObject());
            samples.put(samplePlanning.id, samplePlanning);
        }
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * @return the root URL the server answers at, with its trailing '/'
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer replacementServer = new ReplacementServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        replacementServer.start();
        System.out.println("Replacement server listening on " + replacementServer.getUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            String method = exchange.getRequestMethod();
            if (path.startsWith("Discovery/DiscoveryService.svc/MobileSamples/") && "GET".equals(method)) {
                send(exchange, 200, discovery(path.substring(path.lastIndexOf('/') + 1)));
            } else if (path.equals("Licensing/LicensingService.svc/Validation") && "POST".equals(method)) {
                JsonObject refusal = new JsonObject();
                refusal.addProperty("Lock", false);
                refusal.addProperty("Message", "Licence refused");
                send(exchange, 403, refusal);
            } else if (path.startsWith("Samples/") && path.contains("/DataService.svc/")) {
                String id = path.substring("Samples/".length(), path.indexOf("/DataService.svc/"));
                SamplePlanning sample = samples.get(id);
                if (sample == null) {
                    send(exchange, 404, null);
                } else {
                    synchronized (sample) {
                        dataService(exchange, sample, method, path.substring(path.indexOf("/DataService.svc/") + "/DataService.svc/".length()));
                    }
                }
            } else {
                send(exchange, 404, null);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 400, null);
        } finally {
            exchange.close();
        }
    }

    private JsonArray discovery(String lang) {
        JsonArray result = new JsonArray();
        for (String wanted : new String[]{lang, "en"}) {
            for (SamplePlanning sample : samples.values()) {
                if (sample.lang.equals(wanted)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("Label", sample.label);
                    item.addProperty("Url", getUrl() + "Samples/" + sample.id + "/");
                    item.addProperty("Lang", sample.lang);
                    result.add(item);
                }
            }
            if (result.size() > 0) {
                break;
            }
        }
        return result;
    }

    private void dataService(HttpExchange exchange, SamplePlanning sample, String method, String call) throws IOException {
        if (call.equals("Authentication")) {
            JsonObject request = readJson(exchange);
            for (JsonElement user : sample.users) {
                JsonObject u = user.getAsJsonObject();
                if (u.get("Login").getAsString().equals(string(request, "Login"))
                        && u.get("Password").getAsString().equals(string(request, "Password"))) {
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, sample);
                    JsonObject response = new JsonObject();
                    response.addProperty("UserToken", token);
                    response.addProperty("UserProfile", u.get("Profile").getAsInt());
                    send(exchange, 200, response);
                    return;
                }
            }
            // Wrong credentials: an empty body, which the client reads as an EOFException.
            send(exchange, 200, null);
            return;
        }
        if (call.startsWith("Do") || call.startsWith("File")) {
            if (!isValid(sample, exchange.getRequestHeaders().getFirst("UserToken"))) {
                send(exchange, 401, null);
                return;
            }
            String key = call.contains("/") ? call.substring(call.indexOf('/') + 1) : null;
            if (call.startsWith("Do")) {
                doCall(exchange, sample, method, key == null ? null : Long.valueOf(key));
            } else if (key == null && "PUT".equals(method)) {
                send(exchange, 200, sample.upload(exchange.getRequestHeaders().getFirst("FileName"),
                        exchange.getRequestHeaders().getFirst("Content-Type"), readBytes(exchange)));
            } else {
                byte[] bytes = sample.files.get(Long.valueOf(key));
                if (bytes == null) {
                    send(exchange, 404, null);
                } else {
                    exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                    exchange.sendResponseHeaders(200, bytes.length);
                    exchange.getResponseBody().write(bytes);
                }
            }
            return;
        }
        JsonObject request = readJson(exchange);
        if (call.equals("Logout")) {
            // Ends the token; one already unknown (a restarted server) is ended as well.
            tokens.remove(string(request, "UserToken"));
            send(exchange, 200, new JsonPrimitive(true));
        } else if (!isValid(sample, string(request, "UserToken"))) {
            send(exchange, 401, null);
        } else if (call.equals("Planning")) {
            send(exchange, 200, sample.planning(request));
        } else if (call.equals("Customers") || call.equals("Projects")) {
            JsonObject response = new JsonObject();
            response.add("Results", search(call.equals("Customers") ? sample.customers : sample.projects, string(request, "Prefix")));
            send(exchange, 200, response);
        } else {
            send(exchange, 404, null);
        }
    }

    private void doCall(HttpExchange exchange, SamplePlanning sample, String method, Long key) throws IOException {
        if ("PUT".equals(method) && key == null) {
            JsonObject event = readJson(exchange);
            event.addProperty("Key", sample.nextKey++);
            send(exchange, 200, sample.save(event));
        } else if ("PUT".equals(method) && sample.dos.containsKey(key)) {
            JsonObject event = readJson(exchange);
            event.addProperty("Key", key);
            send(exchange, 200, sample.save(event));
        } else if ("DELETE".equals(method)) {
            boolean deleted = sample.dos.remove(key) != null;
            if (deleted) {
                sample.changes.put(key, stamp(LocalDateTime.now()));
                sample.deleted.add(key);
            }
            send(exchange, 200, new JsonPrimitive(deleted));
        } else {
            send(exchange, 404, null);
        }
    }

    private boolean isValid(SamplePlanning sample, String token) {
        return token != null && tokens.get(token) == sample;
    }

    private static JsonArray search(JsonArray items, String prefix) {
        JsonArray results = new JsonArray();
        String wanted = prefix == null ? "" : prefix.toLowerCase(Locale.ROOT);
        for (JsonElement item : items) {
            JsonElement label = item.getAsJsonObject().get("Label");
            if (label != null && label.getAsString().toLowerCase(Locale.ROOT).startsWith(wanted)) {
                results.add(item);
            }
        }
        return results;
    }

    /** The events of one sample are stored as the client sends and reads them. */
    private class SamplePlanning {
        final String id;
        final String lang;
        final String label;
        final JsonArray users;
        final JsonObject parameter;
        final JsonArray dataFields;
        final JsonArray states;
        final JsonArray tasks;
        final JsonArray unavailabilities;
        final JsonArray resources;
        final JsonArray customers;
        final JsonArray projects;
        final Map<Long, JsonObject> dos = new LinkedHashMap<>();
        /** Last change (yyyyMMddHHmm) of each event, deleted ones included. */
        final Map<Long, Long> changes = new HashMap<>();
        final List<Long> deleted = new ArrayList<>();
        final Map<Long, byte[]> files = new HashMap<>();
        long nextKey = 1;
        long nextFileKey = 1;

        SamplePlanning(JsonObject data) {
            id = data.get("Id").getAsString();
            lang = data.get("Lang").getAsString();
            label = data.get("Label").getAsString();
            users = data.getAsJsonArray("Users");
            parameter = data.getAsJsonObject("Parameter");
            dataFields = data.getAsJsonArray("DataFields");
            states = data.getAsJsonArray("States");
            tasks = data.getAsJsonArray("Tasks");
            unavailabilities = data.getAsJsonArray("Unavailabilities");
            resources = data.getAsJsonArray("Resources");
            customers = data.getAsJsonArray("Customers");
            projects = data.getAsJsonArray("Projects");
            for (JsonElement file : data.getAsJsonArray("Files")) {
                long key = file.getAsJsonObject().get("Key").getAsLong();
                files.put(key, file.getAsJsonObject().get("Text").getAsString().getBytes(StandardCharsets.UTF_8));
                nextFileKey = Math.max(nextFileKey, key + 1);
            }
            LocalDate monday = startDay.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            for (JsonElement element : data.getAsJsonArray("Dos")) {
                JsonObject event = element.getAsJsonObject().deepCopy();
                // Week (from the start week) and Weekday (1 Monday .. 7 Sunday) place the event;
                // Hours "hh:mm-hh:mm" gives its times, else it lasts all day (Days long).
                LocalDate day = monday.plusWeeks(event.remove("Week").getAsLong())
                        .plusDays(event.remove("Weekday").getAsLong() - 1);
                JsonElement hours = event.remove("Hours");
                JsonElement days = event.remove("Days");
                if (hours != null) {
                    String[] times = hours.getAsString().split("-");
                    event.addProperty("AllDay", false);
                    event.addProperty("Beginning", date(day.atTime(LocalTime.parse(times[0]))));
                    event.addProperty("End", date(day.atTime(LocalTime.parse(times[1]))));
                } else {
                    event.addProperty("AllDay", true);
                    event.addProperty("Beginning", date(day.atStartOfDay()));
                    event.addProperty("End", date(day.plusDays(days == null ? 0 : days.getAsLong() - 1).atTime(23, 59)));
                }
                nextKey = Math.max(nextKey, event.get("Key").getAsLong() + 1);
                save(event);
                // Older than any sync: only a first sync or a moved window sends it.
                changes.put(event.get("Key").getAsLong(), 0L);
            }
        }

        /**
         * Completes an event on every save as the service does (colours of its state, description
         * from its label and customer, no recurrence), stores it and marks it changed now. An
         * unavailability that carries its colours keeps them.
         */
        JsonObject save(JsonObject event) {
            int stateIndex = event.has("StateIndex") ? event.get("StateIndex").getAsInt() : 0;
            boolean ownColours = event.has("Unavailability") && event.get("Unavailability").getAsBoolean()
                    && event.has("BackColor");
            if (!ownColours && stateIndex >= 0 && stateIndex < states.size()) {
                JsonObject state = states.get(stateIndex).getAsJsonObject();
                event.add("TextColor", state.get("TextColor"));
                event.add("BackColor", state.get("BackColor"));
            }
            if (!event.has("TextColor")) {
                event.addProperty("TextColor", "000000");
            }
            if (!event.has("BackColor")) {
                event.addProperty("BackColor", "FFFFFF");
            }
            String description = event.has("Label") ? event.get("Label").getAsString() : "";
            JsonObject customer = find(customers, event.get("CustomerKey"));
            if (customer != null) {
                description += (description.isEmpty() ? "" : " - ") + customer.get("Label").getAsString();
            }
            event.addProperty("Description", description);
            event.addProperty("HasRecurrence", false);
            if (!event.has("Unavailability")) {
                event.addProperty("Unavailability", false);
            }
            long key = event.get("Key").getAsLong();
            dos.put(key, event);
            changes.put(key, stamp(LocalDateTime.now()));
            deleted.remove(Long.valueOf(key));
            return event;
        }

        /**
         * Answers a sync: the sets whose version the client lacks, the events of its window
         * (all of them on the first sync or when the window moved, else those changed since its
         * DateSync) and the events deleted since.
         */
        JsonObject planning(JsonObject request) {
            String from = string(request, "From");
            LocalDate[] window = window(from == null ? "2_W" : from);
            long dateFrom = stamp(window[0].atStartOfDay());
            long dateTo = stamp(window[1].atTime(23, 59));
            long dateSync = number(request, "DateSync");
            boolean all = dateSync == 0 || number(request, "DateFrom") != dateFrom || number(request, "DateTo") != dateTo;

            JsonObject response = new JsonObject();
            response.addProperty("From", from);
            response.addProperty("DateFrom", dateFrom);
            response.addProperty("DateTo", dateTo);
            response.addProperty("DateSync", stamp(LocalDateTime.now()));
            addSet(response, request, "VParameter", "Parameter", parameter);
            addSet(response, request, "VDataField", "DataFields", dataFields);
            addSet(response, request, "VState", "States", states);
            addSet(response, request, "VTask", "Tasks", tasks);
            addSet(response, request, "VUnavailability", "Unavailabilities", unavailabilities);
            addSet(response, request, "VResource", "Resources", resources);
            addSet(response, request, "VProject", "Projects", projects);
            addSet(response, request, "VCustomer", "Customers", customers);

            long windowStart = window[0].atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli();
            long windowEnd = window[1].plusDays(1).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli();
            JsonArray events = new JsonArray();
            for (JsonObject event : dos.values()) {
                if ((all || changes.get(event.get("Key").getAsLong()) >= dateSync)
                        && millis(event.get("Beginning")) < windowEnd && millis(event.get("End")) >= windowStart) {
                    events.add(event);
                }
            }
            response.add("Dos", events);
            JsonArray dosDeleted = new JsonArray();
            for (Long key : deleted) {
                if (!all && changes.get(key) >= dateSync) {
                    dosDeleted.add(key);
                }
            }
            response.add("DosDeleted", dosDeleted);
            return response;
        }

        /** The data file's sets never change, so each is at version 1. */
        private void addSet(JsonObject response, JsonObject request, String version, String name, JsonElement set) {
            response.addProperty(version, 1);
            if (number(request, version) != 1) {
                response.add(name, set);
            }
        }

        /** Keeps an uploaded file (the content of its multipart part) and answers its new key. */
        JsonElement upload(String fileName, String contentType, byte[] body) {
            String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
            byte[] separator = ("\r\n" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), indexOf(body, boundary.getBytes(StandardCharsets.ISO_8859_1), 0)) + 4;
            int end = indexOf(body, separator, start);
            byte[] content = new byte[end - start];
            System.arraycopy(body, start, content, 0, content.length);
            long key = nextFileKey++;
            files.put(key, content);
            System.out.println("File " + key + " received: " + fileName + ", " + content.length + " bytes");
            return new JsonPrimitive(key);
        }
    }

    /**
     * @param from window code "N_U" of the client's settings: N days (D), weeks (W), months (M)
     *             or years (Y) on each side of today
     */
    private static LocalDate[] window(String from) {
        String[] parts = from.split("_");
        int count = Integer.parseInt(parts[0]);
        LocalDate today = LocalDate.now();
        switch (parts[1]) {
            case "D":
                return new LocalDate[]{today.minusDays(count), today.plusDays(count)};
            case "M":
                return new LocalDate[]{today.minusMonths(count), today.plusMonths(count)};
            case "Y":
                return new LocalDate[]{today.minusYears(count), today.plusYears(count)};
            default:
                return new LocalDate[]{today.minusWeeks(count), today.plusWeeks(count)};
        }
    }

    private static JsonObject find(JsonArray items, JsonElement key) {
        if (key != null && !key.isJsonNull()) {
            for (JsonElement item : items) {
                if (item.getAsJsonObject().get("Key").getAsLong() == key.getAsLong()) {
                    return item.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static long stamp(LocalDateTime time) {
        return Long.parseLong(time.format(STAMP));
    }

    private static String date(LocalDateTime time) {
        return "/Date(" + time.toInstant(ZoneOffset.UTC).toEpochMilli() + ")/";
    }

    /** Reads "/Date(ms)/" (an offset after ms is ignored: the client sends none). */
    private static long millis(JsonElement date) {
        String text = date.getAsString().replace("/Date(", "").replace(")/", "");
        return Long.parseLong(text.split("(?<=\\d)[+-]")[0]);
    }

    private static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static long number(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? 0 : element.getAsLong();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        throw new IllegalArgumentException("malformed multipart body");
    }

    private static byte[] readBytes(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static JsonObject readJson(HttpExchange exchange) throws IOException {
        return JsonParser.parseString(new String(readBytes(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Sends JSON, or an empty body when json is null. */
    private void send(HttpExchange exchange, int status, JsonElement json) throws IOException {
        if (json == null) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
    }
}
