// Stand-in for the rental server (the real one can't be had here): a small working replacement that
// keeps its data in memory, seeded from stubs/server/seed.json, answers every method of the API on
// POST /api and serves the pictures under /admin/files/, on 127.0.0.1 and the port given to it.
package rentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class RentServer {
    static final int PAGE = 20;
    static final String[] SOCIAL = {"facebook", "linkedin", "twitter", "google_plus", "instagram", "youtube", "whatsapp", "pintrest", "skype"};
    static final String[] OFFICE_TEXT = {"name", "address", "details", "conditions", "region"};

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    private final Path files;
    private final HttpServer http;

    /** Seeds from dir/seed.json and a copy of dir/files, and starts listening on 127.0.0.1:port (0: any free port). */
    public RentServer(Path dir, int port) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(dir.resolve("seed.json"))).getAsJsonObject();
        for (String table : seed.keySet()) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : seed.getAsJsonArray(table))
                rows.add(row.getAsJsonObject());
            tables.put(table, rows);
            lastIds.put(table, rows.stream().mapToInt(r -> r.has("id") ? r.get("id").getAsInt() : 0).max().orElse(0));
        }
        files = Files.createTempDirectory("rentserver-files");
        try (Stream<Path> walk = Files.walk(dir.resolve("files"))) {
            for (Path source : (Iterable<Path>) walk::iterator) {
                Path target = files.resolve(dir.resolve("files").relativize(source).toString());
                if (Files.isDirectory(source)) Files.createDirectories(target);
                else Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api", this::api);
        http.createContext("/admin/files/", this::file);
        http.start();
    }

    /** The address the app's "rentcar.server" setting takes. */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The rows of one table, for reading back what the app sent. */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private void api(HttpExchange exchange) throws IOException {
        JsonObject reply;
        try {
            JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            synchronized (this) {
                reply = handle(request);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        Path path = files.resolve(exchange.getRequestURI().getPath().substring("/admin/files/".length())).normalize();
        if (!path.startsWith(files) || !Files.isRegularFile(path)) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, path.toString().endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(path));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- the API ----

    /** Answers one request of the API, as POST /api does. */
    public JsonObject handle(JsonObject q) {
        switch (q.get("method").getAsString()) {
            case "login": return login(q);
            case "register": return saveUser(q, new JsonObject());
            case "update": return saveUser(q, find("users", num(q, "id")));
            case "update_country": {
                // A visitor who has not logged in sends id 0: a plain success that changes nothing.
                JsonObject user = find("users", num(q, "id"));
                if (user != null) user.addProperty("country_id", num(q, "country_id"));
                return ok();
            }
            case "countries": return list(table("countries"));
            case "countries_cities": {
                JsonObject reply = ok();
                reply.add("countries", array(table("countries")));
                // Every country's cities, in the order of the countries, so the first country's come first.
                reply.add("cities", array(table("countries").stream().flatMap(c -> cities(num(c, "id"), "city").stream()).collect(Collectors.toList())));
                return reply;
            }
            case "cities": return list(cities(num(q, "country_id"), "city"));
            case "areas": return ok("result", cities(num(q, "country_id"), "region"));
            case "search_details": {
                JsonObject reply = ok();
                reply.add("countries", array(table("countries")));
                reply.add("cities", array(table("cities").stream().map(c -> city(c, "city")).collect(Collectors.toList())));
                reply.add("offices", array(table("offices").stream().map(this::officeName).collect(Collectors.toList())));
                return reply;
            }
            case "offices_by_cities":
                return ok("result", table("offices").stream().filter(o -> num(o, "city_id") == num(q, "city_id")).map(this::officeName).collect(Collectors.toList()));
            case "search_cars": return list(cars(c -> matches(c, str(q, "query"))));
            case "advanced_search_cars": return list(cars(c -> matches(c, str(q, "query"))
                    && any(q, "office_id", num(c, "rental_id"))
                    && any(q, "city_id", num(office(c), "city_id"))
                    && any(q, "country_id", num(office(c), "country_id"))));
            case "offices_cars": return list(cars(c -> num(c, "rental_id") == num(q, "rental_id")));
            case "home_page": {
                List<JsonObject> cars = cars(c -> num(office(c), "country_id") == num(q, "country_id"));
                JsonObject reply = ok();
                reply.add("favourite_cars", array(cars.stream().sorted(Comparator.comparingDouble((JsonObject c) -> c.get("rate").getAsDouble()).reversed()).limit(10).collect(Collectors.toList())));
                reply.add("last_added_cars", array(cars.stream().sorted(Comparator.comparingInt((JsonObject c) -> num(c, "id")).reversed()).limit(10).collect(Collectors.toList())));
                reply.add("offices", array(offices(o -> num(o, "country_id") == num(q, "country_id"))));
                return reply;
            }
            case "favourite_cars": {
                List<String> ids = Arrays.asList(str(q, "favourites").split(","));
                return list(cars(c -> ids.contains(c.get("id").getAsString())));
            }
            case "car_images_and_office": {
                JsonObject reply = ok("car_images", table("car_images").stream().filter(i -> num(i, "car_id") == num(q, "car_id")).collect(Collectors.toList()));
                reply.add("car_office", array(offices(o -> num(o, "id") == num(q, "office_id"))));
                return reply;
            }
            case "rate_car": return rate("car_rates", "car_id", q);
            case "rate_office": return rate("office_rates", "rental_id", q);
            case "office_terms": return ok("result", offices(o -> num(o, "id") == num(q, "id")));
            case "ask_for_rent": {
                if (table("orders").stream().anyMatch(o -> num(o, "user_id") == num(q, "user_id") && num(o, "car_id") == num(q, "car_id")))
                    return state(107);
                insert("orders", copy(q, "user_id", "rental_id", "car_id", "note", "first_date", "last_date", "driver"));
                return ok();
            }
            case "new_message": case "new_reply": {
                JsonObject message = copy(q, "rental_id", "subject", "email", "mobile", "text", "user_id", "send", "rental_user_id", "parent_id");
                if (!message.has("parent_id")) message.addProperty("parent_id", 0);
                message.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                insert("messages", message);
                return ok();
            }
            case "messages_orders": {
                List<JsonObject> messages = page(messages(q), q), orders = page(orders(q), q);
                if (messages.isEmpty() && orders.isEmpty()) return state(102);
                JsonObject reply = ok("messages", messages);
                reply.add("orders", array(orders));
                return reply;
            }
            case "messages": return ok("result", page(messages(q), q));
            case "orders": return ok("result", page(orders(q), q));
            case "replies":
                return ok("result", table("messages").stream().filter(m -> num(m, "parent_id") == num(q, "parent_id")).map(this::message).collect(Collectors.toList()));
            case "delete_message":
                table("messages").removeIf(m -> num(m, "id") == num(q, "id") || num(m, "parent_id") == num(q, "id"));
                return ok();
            case "delete_order":
                table("orders").removeIf(o -> num(o, "id") == num(q, "order_id"));
                return ok();
            case "my_offices": return list(page(offices(o -> num(o, "user_id") == num(q, "user_id")), q));
            case "offices": return list(page(offices(o -> true), q));
            case "new_office": case "update_office": return saveOffice(q);
            case "office_details": {
                JsonObject office = find("offices", num(q, "rental_id"));
                JsonObject reply = ok("cars", cars(c -> num(c, "rental_id") == num(office, "id")));
                reply.add("countries", array(table("countries")));
                reply.add("cities", array(cities(num(office, "country_id"), "region")));
                return reply;
            }
            case "new_car": case "edit_car": return saveCar(q);
            case "delete_car":
                table("cars").removeIf(c -> num(c, "id") == num(q, "id"));
                table("car_images").removeIf(i -> num(i, "car_id") == num(q, "id"));
                return ok();
            default:
                return state(102);
        }
    }

    private JsonObject login(JsonObject q) {
        for (JsonObject user : table("users"))
            if ((str(user, "email").equals(str(q, "email")) || str(user, "phone").equals(str(q, "phone")))
                    && str(user, "password").equals(str(q, "password"))) {
                user.add("google_id", q.get("google_id"));
                user.add("device_id", q.get("device_id"));
                return ok("result", List.of(user(user)));
            }
        return state(106);
    }

    private JsonObject saveUser(JsonObject q, JsonObject user) {
        for (JsonObject other : table("users"))
            if (other != user && (str(other, "email").equals(str(q, "email")) || str(other, "phone").equals(str(q, "phone"))))
                return state(105);
        for (String key : new String[]{"name", "email", "phone", "password", "device_id"})
            user.addProperty(key, str(q, key));
        for (String key : new String[]{"type", "owner", "country_id", "city_id", "region_id"})
            user.addProperty(key, num(q, key));
        if (!user.has("last_name")) user.addProperty("last_name", "");
        if (!user.has("id")) insert("users", user);
        return ok("result", List.of(user(user)));
    }

    private JsonObject saveOffice(JsonObject q) {
        boolean isNew = !q.has("id");
        JsonObject office = isNew ? new JsonObject() : find("offices", num(q, "id"));
        for (String key : OFFICE_TEXT)
            for (String lang : new String[]{"_ar", "_en"})
                if (q.has(key + lang)) office.addProperty(key + lang, str(q, key + lang));
        for (String key : Stream.concat(Arrays.stream(SOCIAL), Stream.of("phone", "email")).toArray(String[]::new))
            if (q.has(key) || isNew) office.addProperty(key, str(q, key));
        for (String key : new String[]{"user_id", "country_id", "city_id"})
            if (q.has(key)) office.addProperty(key, num(q, key));
        for (String key : new String[]{"lat", "longi"})
            if (q.has(key)) office.addProperty(key, q.get(key).getAsDouble());
        if (isNew) {
            office.addProperty("logo", "");
            office.addProperty("image", "");
            insert("offices", office);
        }
        for (String key : new String[]{"logo", "image"})
            if (!str(q, key + "_data").isEmpty())
                office.addProperty(key, save("Rental", num(office, "id") + "_" + key + "_" + str(q, key + "_name"), str(q, key + "_data")));
        if (q.has("un_deleted_cars")) {
            List<String> kept = Arrays.asList(str(q, "un_deleted_cars").split(","));
            table("cars").removeIf(c -> num(c, "rental_id") == num(office, "id") && !kept.contains(c.get("id").getAsString()));
        }
        return ok();
    }

    private JsonObject saveCar(JsonObject q) {
        JsonObject car = q.has("car_id") ? find("cars", num(q, "car_id")) : new JsonObject();
        for (String key : new String[]{"name_ar", "name_en", "details_ar", "details_en", "mark", "model", "first_date", "last_date"})
            if (q.has(key) || !car.has(key)) car.addProperty(key, str(q, key));
        car.addProperty("rent_price", q.get("rent_price").getAsDouble());
        car.addProperty("available", num(q, "available"));
        if (!car.has("id")) {
            car.addProperty("rental_id", num(q, "rental_id"));
            insert("cars", car);
        }
        if (q.has("un_deleted_images")) {
            List<String> kept = Arrays.asList(str(q, "un_deleted_images").split(","));
            table("car_images").removeIf(i -> num(i, "car_id") == num(car, "id") && !kept.contains(i.get("id").getAsString()));
        }
        for (int i = 0; i < num(q, "images_size"); i++)
            if (q.has("image_data_" + i)) {
                JsonObject image = new JsonObject();
                image.addProperty("car_id", num(car, "id"));
                image.addProperty("image", save("Car", num(car, "id") + "_" + i + "_" + str(q, "image_name_" + i), str(q, "image_data_" + i)));
                insert("car_images", image);
            }
        return ok();
    }

    private JsonObject rate(String table, String key, JsonObject q) {
        table(table).removeIf(r -> num(r, key) == num(q, key) && num(r, "user_id") == num(q, "user_id"));
        JsonObject rating = copy(q, key, "user_id");
        rating.addProperty("rate", q.get("rate").getAsDouble());
        table(table).add(rating);
        return ok();
    }

    // ---- records as the app reads them ----

    private List<JsonObject> cars(Predicate<JsonObject> filter) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject car : table("cars")) {
            if (!filter.test(car)) continue;
            JsonObject reply = car.deepCopy();
            String image = firstImage(num(car, "id"));
            reply.addProperty("image", image);
            reply.addProperty("logo", image);
            reply.addProperty("rate", mean("car_rates", "car_id", num(car, "id")));
            result.add(reply);
        }
        return result;
    }

    private List<JsonObject> offices(Predicate<JsonObject> filter) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject office : table("offices")) {
            if (!filter.test(office)) continue;
            JsonObject reply = office.deepCopy();
            JsonObject city = find("cities", num(office, "city_id"));
            reply.addProperty("city_ar", city == null ? "" : str(city, "city_ar"));
            reply.addProperty("city_en", city == null ? "" : str(city, "city_en"));
            reply.addProperty("rate", mean("office_rates", "rental_id", num(office, "id")));
            result.add(reply);
        }
        return result;
    }

    private String firstImage(int carId) {
        return table("car_images").stream().filter(i -> num(i, "car_id") == carId).map(i -> str(i, "image")).findFirst().orElse("");
    }

    private JsonObject officeName(JsonObject office) {
        return copy(office, "id", "name_ar", "name_en");
    }

    private JsonObject office(JsonObject car) {
        JsonObject office = find("offices", num(car, "rental_id"));
        return office == null ? new JsonObject() : office;
    }

    private List<JsonObject> cities(int countryId, String prefix) {
        return table("cities").stream().filter(c -> num(c, "country_id") == countryId).map(c -> city(c, prefix)).collect(Collectors.toList());
    }

    private JsonObject city(JsonObject city, String prefix) {
        JsonObject reply = new JsonObject();
        reply.add("id", city.get("id"));
        reply.add(prefix + "_ar", city.get("city_ar"));
        reply.add(prefix + "_en", city.get("city_en"));
        return reply;
    }

    private JsonObject user(JsonObject user) {
        return copy(user, "id", "email", "name", "last_name", "phone", "owner", "country_id", "city_id");
    }

    /** Messages (not replies) sent by the user or to an office the user owns, newest first. */
    private List<JsonObject> messages(JsonObject q) {
        return table("messages").stream().filter(m -> num(m, "parent_id") == 0
                && (num(m, "user_id") == num(q, "user_id") || num(m, "rental_user_id") == num(q, "rental_user_id")))
                .sorted(Comparator.comparingInt((JsonObject m) -> num(m, "id")).reversed()).map(this::message).collect(Collectors.toList());
    }

    private JsonObject message(JsonObject message) {
        JsonObject reply = message.deepCopy();
        JsonObject sender = find("users", num(message, "user_id"));
        reply.addProperty("user_name", sender == null ? "" : str(sender, "name"));
        reply.addProperty("user_phone", sender == null ? str(message, "mobile") : str(sender, "phone"));
        JsonObject office = find("offices", num(message, "rental_id"));
        reply.addProperty("office_phone", office == null ? "" : str(office, "phone"));
        return reply;
    }

    /** Orders the user made, or made to an office the user owns, newest first. */
    private List<JsonObject> orders(JsonObject q) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject order : table("orders")) {
            JsonObject car = find("cars", num(order, "car_id")), office = find("offices", num(order, "rental_id")), user = find("users", num(order, "user_id"));
            if (num(order, "user_id") != num(q, "user_id") && (office == null || num(office, "user_id") != num(q, "rental_user_id")))
                continue;
            JsonObject reply = copy(order, "id", "car_id", "first_date", "last_date");
            reply.addProperty("name_ar", car == null ? "" : str(car, "name_ar"));
            reply.addProperty("name_en", car == null ? "" : str(car, "name_en"));
            reply.addProperty("office_name_ar", office == null ? "" : str(office, "name_ar"));
            reply.addProperty("office_name_en", office == null ? "" : str(office, "name_en"));
            reply.addProperty("office_phone", office == null ? "" : str(office, "phone"));
            reply.addProperty("user_name", user == null ? "" : str(user, "name"));
            reply.addProperty("user_phone", user == null ? "" : str(user, "phone"));
            reply.addProperty("logo", firstImage(num(order, "car_id")));
            result.add(0, reply);
        }
        return result;
    }

    // ---- helpers ----

    private double mean(String table, String key, int id) {
        return table(table).stream().filter(r -> num(r, key) == id).mapToDouble(r -> r.get("rate").getAsDouble()).average().orElse(0);
    }

    private static boolean matches(JsonObject car, String query) {
        String text = query.trim().toLowerCase();
        return str(car, "name_ar").toLowerCase().contains(text) || str(car, "name_en").toLowerCase().contains(text);
    }

    /** -1, 0 or a missing key mean any. */
    private static boolean any(JsonObject q, String key, int value) {
        return num(q, key) <= 0 || num(q, key) == value;
    }

    private static List<JsonObject> page(List<JsonObject> rows, JsonObject q) {
        int from = Math.min(num(q, "from"), rows.size());
        return rows.subList(from, Math.min(from + PAGE, rows.size()));
    }

    private String save(String folder, String name, String base64) {
        try {
            Path target = files.resolve(folder).resolve(new File(name).getName());
            Files.createDirectories(target.getParent());
            Files.write(target, Base64.getMimeDecoder().decode(base64));
            return target.getFileName().toString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject find(String table, int id) {
        return table(table).stream().filter(r -> num(r, "id") == id).findFirst().orElse(null);
    }

    private void insert(String table, JsonObject row) {
        int id = lastIds.merge(table, 1, Integer::sum);
        row.addProperty("id", id);
        table(table).add(row);
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        for (String key : keys)
            if (from.has(key)) to.add(key, from.get(key));
        return to;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && !o.get(key).getAsString().isEmpty() ? (int) o.get(key).getAsDouble() : 0;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }

    private static JsonObject state(int state) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", state);
        return reply;
    }

    private static JsonObject ok() {
        return state(101);
    }

    private static JsonObject ok(String key, List<JsonObject> rows) {
        JsonObject reply = ok();
        reply.add(key, array(rows));
        return reply;
    }

    /** 101 with the rows under "result", or 102 when there are none. */
    private static JsonObject list(List<JsonObject> rows) {
        return rows.isEmpty() ? state(102) : ok("result", rows);
    }
}
