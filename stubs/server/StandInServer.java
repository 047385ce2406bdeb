package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for the app's servers, for local runs and tests: the four API hosts (the same
 * /api/&lt;name&gt; path is the same call on each), the public-address check ("/", the caller's
 * address as plain text) and the address-to-place lookup ("/json/&lt;ip&gt;"). The app reaches it
 * through its server-address setting. State (users, students, courses, enquiries, prizes,
 * logs, ...) is seeded from a JSON data file, kept in memory and changed by the calls; every
 * answer is worked out from that state and the request.
 */
public class StandInServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String[] USER_FIELDS = {"name", "email", "mobile", "password", "location", "status",
            "organization", "poc_mob", "poc_name", "poc_email", "android_id", "date_of_association",
            "is_dropout", "receive_amount", "student_unique_id"};

    private final HttpServer http;
    private final JsonObject state;
    private final Random random = new Random();

    private StandInServer(HttpServer http, JsonObject state) {
        this.http = http;
        this.state = state;
    }

    /** Starts the server on 127.0.0.1 (port 0 takes a free port), seeded from dataFile. */
    public static StandInServer start(int port, String dataFile) {
        try {
            JsonObject seed = JsonParser.parseString(
                    new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            StandInServer server = new StandInServer(http, seed);
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** A deep copy of the whole current state. */
    public synchronized JsonObject snapshot() {
        return state.deepCopy();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer server = start(port, "stubs/server/data.json");
        System.out.println("Stand-in server on http://127.0.0.1:" + server.port());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/")) {
                String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
                send(exchange, 200, "text/plain", ip + "\n");
            } else if (path.startsWith("/json/")) {
                String ip = URLDecoder.decode(path.substring("/json/".length()), "UTF-8");
                send(exchange, 200, "application/json", GSON.toJson(lookup(ip)));
            } else {
                JsonObject reply = null;
                if (path.startsWith("/api/")) {
                    reply = api(path.substring("/api/".length()), readBody(exchange));
                }
                if (reply == null) {
                    reply = new JsonObject();
                    reply.addProperty("status", "404");
                    reply.addProperty("message", "Resource not found");
                    send(exchange, 404, "application/json", GSON.toJson(reply));
                } else {
                    send(exchange, 200, "application/json", GSON.toJson(reply));
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement body = JsonParser.parseString(text);
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            return new JsonObject();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Answers one /api/ call, or null for a path the app does not use. */
    private synchronized JsonObject api(String name, JsonObject body) {
        switch (name) {
            case "loginb": return login(body);
            case "get_userb": {
                JsonObject user = find("users", "user_id", str(body, "user_id"));
                return user == null ? fail("User not found") : ok("User details", userView(user));
            }
            case "verify_user": return verifyUser(body);
            case "regb": return register(body);
            case "get_schools": return ok("Schools", state.get("schools").deepCopy());
            case "get_courses": return ok("Courses", state.get("courses").deepCopy());
            case "get_studentdataforverification": return studentsOfCourse(body);
            case "get_studentdata":
            case "get_studentdata2": return studentData(body);
            case "get_rewardsb": return rewards(body);
            case "get_prize":
            case "get_prize1": return prizes(body);
            case "post_prize": return postPrize(body);
            case "get_enquiry_count": return enquiryCount(body);
            case "get_enquiry_list": return enquiryList(body);
            case "pass": return addEnquiry(body);
            case "collect_sk": return leaderboard();
            case "tranfer_amount": return transfer(body);
            case "post_fee": return postFee(body);
            case "profile": return updateProfile(body);
            case "fcm": return saveFcm(body);
            case "push_app_log": return pushAppLog(body);
            case "push_login_log": return pushLoginLog(body);
            case "send_otp": return sendOtp(body);
            case "get_studentdatabymobile": return studentsByMobile(body);
            case "change_password": return changePassword(body);
            case "update_mobile": return updateMobile(body);
            default: return null;
        }
    }

    // "Student" logs in with the mobile number in the email field, any other role with the email.
    private JsonObject login(JsonObject body) {
        boolean student = str(body, "role").equals("Student");
        JsonObject user = find("users", student ? "mobile" : "email", str(body, "email"));
        if (user == null || !str(user, "password").equals(str(body, "password"))) {
            return fail(student ? "Wrong mobile number or password" : "Wrong email or password");
        }
        JsonObject result = new JsonObject();
        result.addProperty("user_id", str(user, "user_id"));
        result.addProperty("name", str(user, "name"));
        result.addProperty("mobile_number", str(user, "mobile"));
        result.addProperty("email", str(user, "email"));
        result.addProperty("location", str(user, "location"));
        result.addProperty("actual_type", str(user, "role"));
        JsonObject record = find("students", "user_id", str(user, "user_id"));
        result.add("is_dropdout", record == null ? JsonNull.INSTANCE : record.get("is_dropdout"));
        return ok("Login successful", result);
    }

    private JsonObject verifyUser(JsonObject body) {
        String mobile = str(body, "mobile");
        JsonObject user = find("users", "mobile", mobile);
        if (user == null) {
            user = find("users", "email", mobile);
        }
        if (user == null) {
            return fail("No user with this mobile number");
        }
        JsonObject reply = ok("User found", new JsonPrimitive(str(user, "user_id")));
        reply.addProperty("number", str(user, "mobile"));
        return reply;
    }

    // Register sends role "" for a business associate (the "Business Associate" extra is not
    // copied into its role), "student" or "studentba" with the student record's user_id.
    private JsonObject register(JsonObject body) {
        String role = str(body, "role");
        if (role.isEmpty() || role.equals("Business Associate")) {
            role = "ba";
        }
        if (!role.equals("ba") && !role.equals("fba") && !role.equals("student") && !role.equals("studentba")) {
            return fail("Unknown role " + role);
        }
        if (str(body, "name").isEmpty() || str(body, "mobile").isEmpty() || str(body, "email").isEmpty()
                || str(body, "password").isEmpty()) {
            return fail("Name, mobile, email and password are required");
        }
        if (find("users", "mobile", str(body, "mobile")) != null) {
            return fail("Mobile number already registered");
        }
        if (find("users", "email", str(body, "email")) != null) {
            return fail("Email already registered");
        }
        String userId;
        if (role.startsWith("student")) {
            userId = str(body, "user_id");
            if (find("students", "user_id", userId) == null) {
                return fail("No student record for this user");
            }
            if (find("users", "user_id", userId) != null) {
                return fail("Student already registered");
            }
        } else {
            userId = String.valueOf(Math.max(maxId("users", "user_id"), maxId("students", "user_id")) + 1);
        }
        JsonObject user = new JsonObject();
        user.addProperty("user_id", userId);
        user.addProperty("role", role);
        for (String key : USER_FIELDS) {
            if (body.has(key)) {
                user.addProperty(key, str(body, key));
            }
        }
        if (!user.has("status")) {
            user.addProperty("status", "1");
        }
        user.add("fcm", JsonNull.INSTANCE);
        state.getAsJsonArray("users").add(user);
        return ok("Registered successfully, please login", userView(user));
    }

    private JsonObject studentsOfCourse(JsonObject body) {
        String courseId = str(body, "course_id");
        if (find("courses", "id", courseId) == null) {
            return fail("Unknown course");
        }
        JsonArray result = new JsonArray();
        for (JsonObject student : rows("students", "course_id", courseId)) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "name", "email", "phone", "user_id", "student_unique_id"}) {
                row.add(key, student.get(key));
            }
            result.add(row);
        }
        return ok("Students", result);
    }

    private JsonObject studentData(JsonObject body) {
        JsonArray result = new JsonArray();
        for (JsonObject student : rows("students", "user_id", str(body, "user_id"))) {
            JsonObject row = student.deepCopy();
            JsonObject course = find("courses", "id", str(student, "course_id"));
            row.add("course_name", course == null ? JsonNull.INSTANCE : course.get("name"));
            row.add("fees_amount", course == null ? JsonNull.INSTANCE : course.get("c_fee"));
            result.add(row);
        }
        return result.size() == 0 ? fail("No student record found") : ok("Student data", result);
    }

    private JsonObject rewards(JsonObject body) {
        String userId = str(body, "user_id");
        if (find("users", "user_id", userId) == null) {
            return fail("User not found");
        }
        JsonArray result = new JsonArray();
        for (JsonObject enquiry : rows("enquiries", "user_id", userId)) {
            JsonObject row = new JsonObject();
            row.add("id", enquiry.get("id"));
            row.add("name", enquiry.get("name"));
            row.add("course_interested", enquiry.get("course_interested"));
            row.add("admission_done", enquiry.get("admission_done"));
            Integer amount = number(str(enquiry, "course_amount"));
            row.add("course_amount", amount == null ? JsonNull.INSTANCE : enquiry.get("course_amount"));
            Integer reward = reward(enquiry);
            row.add("reward", reward == null ? JsonNull.INSTANCE : new JsonPrimitive(reward.toString()));
            result.add(row);
        }
        return ok("Rewards", result);
    }

    // An admission earns reward_percent of its course amount; other enquiries earn nothing.
    private Integer reward(JsonObject enquiry) {
        Integer amount = number(str(enquiry, "course_amount"));
        if (!str(enquiry, "admission_done").equals("1") || amount == null) {
            return null;
        }
        return amount * Integer.parseInt(str(state, "reward_percent")) / 100;
    }

    private JsonObject leaderboard() {
        List<JsonObject> board = new ArrayList<>();
        for (JsonElement element : state.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (str(user, "role").equals("student")) {
                continue;
            }
            int total = 0;
            for (JsonObject enquiry : rows("enquiries", "user_id", str(user, "user_id"))) {
                Integer reward = reward(enquiry);
                total += reward == null ? 0 : reward;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", str(user, "user_id"));
            row.addProperty("name", str(user, "name"));
            row.addProperty("reward", String.valueOf(total));
            row.addProperty("mobile_number", str(user, "mobile"));
            row.addProperty("email", str(user, "email"));
            board.add(row);
        }
        board.sort((x, y) -> Integer.parseInt(str(y, "reward")) - Integer.parseInt(str(x, "reward")));
        JsonArray ba = new JsonArray();
        board.forEach(ba::add);
        JsonObject reply = ok("Leaderboard", JsonNull.INSTANCE);
        reply.add("ba", ba);
        return reply;
    }

    private JsonObject prizes(JsonObject body) {
        JsonArray result = new JsonArray();
        for (JsonObject prize : rows("prizes", "user_id", str(body, "user_id"))) {
            result.add(prizeView(prize));
        }
        return result.size() == 0 ? fail("No prize won yet") : ok("Prizes", result);
    }

    private JsonObject postPrize(JsonObject body) {
        if (find("users", "user_id", str(body, "user_id")) == null) {
            return fail("User not found");
        }
        if (str(body, "prizename").isEmpty()) {
            return fail("Prize name is required");
        }
        JsonObject prize = new JsonObject();
        prize.addProperty("user_id", str(body, "user_id"));
        prize.addProperty("prizename", str(body, "prizename"));
        prize.addProperty("prize_description", str(state, "prize_description"));
        prize.addProperty("prizedate", now("yyyy-MM-dd"));
        state.getAsJsonArray("prizes").add(prize);
        return ok("Prize saved", prizeView(prize));
    }

    private static JsonObject prizeView(JsonObject prize) {
        JsonObject row = new JsonObject();
        row.add("prizename", prize.get("prizename"));
        row.add("prize_description", prize.get("prize_description"));
        row.add("prizedate", prize.get("prizedate"));
        return row;
    }

    private JsonObject enquiryCount(JsonObject body) {
        String userId = str(body, "user_id");
        if (find("users", "user_id", userId) == null) {
            return fail("User not found");
        }
        JsonArray enquiries = new JsonArray();
        JsonArray admissions = new JsonArray();
        for (JsonObject enquiry : rows("enquiries", "user_id", userId)) {
            enquiries.add(enquiry.deepCopy());
            if (str(enquiry, "admission_done").equals("1")) {
                admissions.add(enquiry.deepCopy());
            }
        }
        // As with the list, a user who has referred no one gets 400.
        if (enquiries.size() == 0) {
            return fail("No enquiries yet");
        }
        JsonObject result = new JsonObject();
        result.add("enquiry_count", enquiries);
        result.add("admission_count", admissions);
        return ok("Enquiry count", result);
    }

    private JsonObject enquiryList(JsonObject body) {
        JsonArray result = new JsonArray();
        for (JsonObject enquiry : rows("enquiries", "user_id", str(body, "user_id"))) {
            result.add(enquiry.deepCopy());
        }
        return result.size() == 0 ? fail("No enquiries yet") : ok("Enquiries", result);
    }

    private JsonObject addEnquiry(JsonObject body) {
        if (find("users", "user_id", str(body, "user_id")) == null) {
            return fail("User not found");
        }
        if (str(body, "name").isEmpty() || str(body, "phone").isEmpty()) {
            return fail("Name and phone are required");
        }
        JsonObject counsellor = state.getAsJsonObject("counsellor");
        JsonObject enquiry = new JsonObject();
        enquiry.addProperty("id", String.valueOf(maxId("enquiries", "id") + 1));
        for (String key : new String[]{"user_id", "name", "email", "phone", "p_phone", "coming_from", "note",
                "course_id", "course_amount", "is_online", "username"}) {
            enquiry.addProperty(key, str(body, key));
        }
        enquiry.addProperty("course_interested", str(body, "course_name"));
        enquiry.add("counsellor", counsellor.get("name"));
        enquiry.add("counsellor_mob", counsellor.get("mobile"));
        enquiry.add("student_id", JsonNull.INSTANCE);
        enquiry.addProperty("admission_done", "0");
        enquiry.addProperty("transferred_wallet_amount", "0");
        enquiry.addProperty("check_in", now("yyyy-MM-dd HH:mm:ss"));
        state.getAsJsonArray("enquiries").add(enquiry);
        return ok("Enquiry added successfully", enquiry.deepCopy());
    }

    // Moves "amount" from the wallet of user_id's student record to the admission "id" that
    // user referred. The app also sends "famount", a figure it works out from its own totals;
    // the server keeps its own totals and does not read it.
    private JsonObject transfer(JsonObject body) {
        JsonObject student = find("students", "user_id", str(body, "user_id"));
        JsonObject enquiry = find("enquiries", "id", str(body, "id"));
        Integer amount = number(str(body, "amount"));
        if (student == null) {
            return fail("No wallet for this user");
        }
        if (enquiry == null || !str(enquiry, "user_id").equals(str(body, "user_id"))
                || !str(enquiry, "admission_done").equals("1")) {
            return fail("No such admission in your list");
        }
        if (amount == null || amount <= 0) {
            return fail("Enter a valid amount");
        }
        int received = Integer.parseInt(str(student, "receive_amount"));
        int transferred = Integer.parseInt(str(student, "transferred_amount"));
        if (amount > received - transferred) {
            return fail("Amount is more than the wallet balance of " + (received - transferred));
        }
        student.addProperty("transferred_amount", String.valueOf(transferred + amount));
        enquiry.addProperty("transferred_wallet_amount",
                String.valueOf(Integer.parseInt(str(enquiry, "transferred_wallet_amount")) + amount));
        JsonObject result = new JsonObject();
        result.addProperty("receive_amount", str(student, "receive_amount"));
        result.addProperty("transferred_amount", str(student, "transferred_amount"));
        result.addProperty("balance", String.valueOf(received - transferred - amount));
        result.addProperty("transferred_wallet_amount", str(enquiry, "transferred_wallet_amount"));
        return ok("Amount transferred", result);
    }

    private JsonObject postFee(JsonObject body) {
        JsonObject student = find("students", "id", str(body, "student_id"));
        if (student == null) {
            return fail("Student not found");
        }
        JsonObject fee = new JsonObject();
        for (String key : new String[]{"school_id", "income_head_id", "gross_amount", "net_amount", "invoice_type",
                "month", "paid_status", "note", "status", "previously_paid", "pm", "present_outstanding"}) {
            fee.addProperty(key, str(body, key));
        }
        fee.addProperty("date", now("yyyy-MM-dd"));
        student.getAsJsonArray("fees").add(fee);
        return ok("Fee recorded", fee.deepCopy());
    }

    private JsonObject updateProfile(JsonObject body) {
        JsonObject user = find("users", "user_id", str(body, "id"));
        if (user == null) {
            return fail("User not found");
        }
        if (str(body, "name").isEmpty()) {
            return fail("Name is required");
        }
        user.addProperty("name", str(body, "name"));
        user.addProperty("location", str(body, "location"));
        return ok("Profile updated", userView(user));
    }

    private JsonObject saveFcm(JsonObject body) {
        JsonObject user = find("users", "user_id", str(body, "id"));
        if (user == null) {
            return fail("User not found");
        }
        user.add("fcm", body.has("fcm") ? body.get("fcm") : JsonNull.INSTANCE);
        return ok("Token saved", JsonNull.INSTANCE);
    }

    private JsonObject pushAppLog(JsonObject body) {
        JsonObject log = body.deepCopy();
        log.addProperty("id", String.valueOf(maxId("app_logs", "id") + 1));
        log.addProperty("created_at", now("yyyy-MM-dd HH:mm:ss"));
        state.getAsJsonArray("app_logs").add(log);
        JsonObject reply = ok("Log saved", JsonNull.INSTANCE);
        reply.add("id", log.get("id"));
        return reply;
    }

    // Type "0" opens a login log and answers its id; type "1" adds the screens trail to log "id".
    private JsonObject pushLoginLog(JsonObject body) {
        if (str(body, "type").equals("1")) {
            JsonObject log = find("login_logs", "id", str(body, "id"));
            if (log == null) {
                return fail("Login log not found");
            }
            String screens = str(log, "screens");
            log.addProperty("screens", screens.isEmpty() ? str(body, "screens") : screens + ", " + str(body, "screens"));
            log.addProperty("updated_at", now("yyyy-MM-dd HH:mm:ss"));
            JsonObject reply = ok("Login log updated", JsonNull.INSTANCE);
            reply.add("id", log.get("id"));
            return reply;
        }
        if (!str(body, "type").equals("0")) {
            return fail("Unknown log type");
        }
        JsonObject log = body.deepCopy();
        log.remove("type");
        log.addProperty("id", String.valueOf(maxId("login_logs", "id") + 1));
        log.addProperty("screens", "");
        log.addProperty("created_at", now("yyyy-MM-dd HH:mm:ss"));
        state.getAsJsonArray("login_logs").add(log);
        JsonObject reply = ok("Login log saved", JsonNull.INSTANCE);
        reply.add("id", log.get("id"));
        return reply;
    }

    private JsonObject sendOtp(JsonObject body) {
        String mobile = str(body, "mobile");
        String id = str(body, "id");
        if (!mobile.matches("\\d{10}")) {
            return fail("Enter a 10 digit mobile number");
        }
        if (!id.isEmpty() && find("students", "id", id) == null) {
            return fail("Student not found");
        }
        if (id.isEmpty()) {
            JsonObject user = find("users", "mobile", mobile);
            id = user == null ? "" : str(user, "user_id");
        }
        String code = String.valueOf(1000 + random.nextInt(9000));
        state.getAsJsonObject("otps").addProperty(mobile, code);
        JsonObject reply = ok("OTP sent to " + mobile, new JsonPrimitive(code));
        reply.addProperty("id", id);
        return reply;
    }

    private JsonObject studentsByMobile(JsonObject body) {
        JsonArray result = new JsonArray();
        for (JsonObject student : rows("students", "phone", str(body, "mobile"))) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "name", "email", "phone", "user_id", "is_dropdout", "receive_amount",
                    "student_unique_id"}) {
                row.add(key, student.get(key));
            }
            result.add(row);
        }
        return result.size() == 0 ? fail("No student with this mobile number") : ok("Students", result);
    }

    private JsonObject changePassword(JsonObject body) {
        JsonObject user = find("users", "mobile", str(body, "mobile"));
        if (user == null) {
            return fail("No user with this mobile number");
        }
        if (str(body, "password").isEmpty()) {
            return fail("Password is required");
        }
        user.addProperty("password", str(body, "password"));
        return ok("Password changed", JsonNull.INSTANCE);
    }

    private JsonObject updateMobile(JsonObject body) {
        JsonObject student = find("students", "id", str(body, "id"));
        String mobile = str(body, "mobile");
        if (student == null) {
            return fail("Student not found");
        }
        if (!mobile.matches("\\d{10}")) {
            return fail("Enter a 10 digit mobile number");
        }
        JsonObject owner = find("users", "mobile", mobile);
        if (owner != null && !str(owner, "user_id").equals(str(student, "user_id"))) {
            return fail("Mobile number already registered");
        }
        student.addProperty("phone", mobile);
        JsonObject user = find("users", "user_id", str(student, "user_id"));
        if (user != null) {
            user.addProperty("mobile", mobile);
        }
        return ok("Mobile number updated", JsonNull.INSTANCE);
    }

    /** The ip-api style answer for an IPv4 address, from the ip_ranges table. */
    private synchronized JsonObject lookup(String ip) {
        // Only an address inside one of the seeded ip_ranges cidr blocks gets a place here, taken
        // from the first block that matches; the ip-api service answers for public addresses from
        // its own database, and it also accepts IPv6, which ipv4 here turns into -1 and so into
        // "invalid query".
        JsonObject reply = new JsonObject();
        long address = ipv4(ip);
        for (JsonElement element : address < 0 ? new JsonArray() : state.getAsJsonArray("ip_ranges")) {
            JsonObject range = element.getAsJsonObject();
            String[] cidr = str(range, "cidr").split("/");
            int bits = Integer.parseInt(cidr[1]);
            long mask = bits == 0 ? 0 : (0xFFFFFFFFL << (32 - bits)) & 0xFFFFFFFFL;
            if ((address & mask) == (ipv4(cidr[0]) & mask)) {
                reply.addProperty("status", "success");
                for (String key : new String[]{"country", "regionName", "city", "zip", "lat", "lon", "isp"}) {
                    reply.add(key, range.get(key));
                }
                reply.addProperty("query", ip);
                return reply;
            }
        }
        reply.addProperty("status", "fail");
        reply.addProperty("message", address < 0 ? "invalid query" : "no data for this address");
        reply.addProperty("query", ip);
        return reply;
    }

    private static long ipv4(String ip) {
        String[] parts = ip.split("\\.");
        if (parts.length != 4) {
            return -1;
        }
        long value = 0;
        for (String part : parts) {
            Integer octet = number(part);
            if (octet == null || octet < 0 || octet > 255) {
                return -1;
            }
            value = value * 256 + octet;
        }
        return value;
    }

    private static JsonObject userView(JsonObject user) {
        JsonObject view = new JsonObject();
        view.addProperty("user_id", str(user, "user_id"));
        view.addProperty("name", str(user, "name"));
        view.addProperty("mobile_number", str(user, "mobile"));
        view.addProperty("email", str(user, "email"));
        view.addProperty("username", str(user, "email"));
        view.addProperty("location", str(user, "location"));
        view.addProperty("status", str(user, "status"));
        view.addProperty("role", str(user, "role"));
        return view;
    }

    private JsonObject find(String table, String key, String value) {
        List<JsonObject> found = rows(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private List<JsonObject> rows(String table, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : state.getAsJsonArray(table)) {
            if (!value.isEmpty() && str(element.getAsJsonObject(), key).equals(value)) {
                found.add(element.getAsJsonObject());
            }
        }
        return found;
    }

    private int maxId(String table, String key) {
        int max = 0;
        for (JsonElement element : state.getAsJsonArray(table)) {
            Integer id = number(str(element.getAsJsonObject(), key));
            max = id == null ? max : Math.max(max, id);
        }
        return max;
    }

    /** The trimmed text of a member; "" when it is missing or null. */
    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    private static Integer number(String text) {
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static JsonObject ok(String message, JsonElement result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "200");
        reply.addProperty("message", message);
        reply.add("result", result);
        return reply;
    }

    private static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "400");
        reply.addProperty("message", message);
        reply.add("result", JsonNull.INSTANCE);
        return reply;
    }
}
