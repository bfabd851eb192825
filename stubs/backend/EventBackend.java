/*
 * STAND-IN for EventApp's own backend (App.ipUrl + "api/*.php"), which can't be had here.
 * A small HTTP server on 127.0.0.1 that answers the form POSTs the app sends with the replies the
 * app reads. It keeps its state in memory while it runs, seeded from seed.txt beside this file:
 * OTPs and customer keys are made at log-in, tickets at rsvp, friend requests stay pending until
 * accepted or rejected, and uploaded pictures are served back at the path it reports.
 * Plain JDK; start it alone with:  java stubs/backend/EventBackend.java PORT [SEED_FILE]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventBackend {
    public static final String SEED = "stubs/backend/seed.txt";

    static class Customer {
        String id, name, mobile, email, gender, city, dob, pic = "", otp, key;
    }

    static class Request {
        Customer from, to;
        String status = "pending";
    }

    private final List<String> quotes = new ArrayList<>();
    private final List<String> cities = new ArrayList<>();
    private final List<Customer> customers = new ArrayList<>();
    private final List<Map<String, Object>> events = new ArrayList<>();
    private final List<String[]> tickets = new ArrayList<>(); // ticketNo, customerId, eventId
    private final List<Request> requests = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        EventBackend backend = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : SEED);
        System.out.println("backend on http://127.0.0.1:" + backend.port() + "/");
    }

    public static EventBackend start(int port, String seedFile) throws IOException {
        EventBackend backend = new EventBackend();
        backend.seed(Files.readAllLines(Paths.get(seedFile), StandardCharsets.UTF_8));
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.server.createContext("/", backend::handle);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static final String[] EVENT_FIELDS = {"eventId", "eventName", "eventDescription", "eventDate", "eventTime",
            "eventCity", "eventAddress", "eventLat", "eventLong", "eventImage", "eventVideo", "eventContactPerson",
            "eventContactPersonNumber", "eventPrice", "eventMaxAllowed"};

    private void seed(List<String> lines) {
        for (String line : lines) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "quote": quotes.add(f[1]); break;
                case "city": cities.add(f[1]); break;
                case "customer":
                    customers.add(newCustomer(f[1], f[2], f[3], f[4], f[5], f[6], f[7]));
                    break;
                case "event":
                    Map<String, Object> e = new LinkedHashMap<>();
                    for (int i = 0; i < EVENT_FIELDS.length; i++) {
                        e.put(EVENT_FIELDS[i], f[i + 1]);
                    }
                    events.add(e);
                    break;
                case "ticket": tickets.add(new String[]{ticketNo(), f[1], f[2]}); break;
                default: throw new IllegalArgumentException("seed line: " + line);
            }
        }
    }

    private Customer newCustomer(String id, String name, String mobile, String email, String gender, String city, String dob) {
        Customer c = new Customer();
        c.id = id; c.name = name; c.mobile = mobile; c.email = email; c.gender = gender; c.city = city; c.dob = dob;
        return c;
    }

    private String ticketNo() {
        return String.format("TKT%05d", tickets.size() + 1);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] reply;
        String type = "application/json";
        synchronized (this) {
            if (files.containsKey(path.substring(1))) {
                reply = files.get(path.substring(1));
                type = "image/*";
            } else if (path.startsWith("/api/") && ex.getRequestMethod().equals("POST")) {
                reply = json(answer(path.substring(5), form(ex.getRequestBody()))).getBytes(StandardCharsets.UTF_8);
            } else {
                reply = null;
            }
        }
        if (reply == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, reply.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply);
            }
        }
        ex.close();
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        Map<String, String> form = new HashMap<>();
        for (String pair : buf.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private Object answer(String file, Map<String, String> f) {
        Customer me = null;
        for (Customer c : customers) {
            if (c.key != null && c.key.equals(f.get("customerKey"))) {
                me = c;
            }
        }
        switch (file + ":" + f.get(file.replace(".php", ""))) {
            case "quote.php:get": {
                List<Object> list = new ArrayList<>();
                for (String q : quotes) {
                    list.add(obj("quote", q));
                }
                return obj("status", status("000", "Quotes"), "quotes", list);
            }
            case "customer.php:getOtp": {
                Customer c = byMobile(f.get("customerMobile"));
                if (c == null) {
                    return obj("customer", obj("isRegistered", 0));
                }
                c.otp = String.format("%06d", random.nextInt(1000000));
                return obj("customer", obj("isRegistered", 1, "customerOtp", c.otp));
            }
            case "customer.php:login": {
                Customer c = byMobile(f.get("customerMobile"));
                if (c == null || c.otp == null || !c.otp.equals(f.get("customerOtp"))) {
                    return obj("customer", status("101", "Wrong OTP"));
                }
                c.otp = null;
                c.key = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
                Map<String, Object> reply = status("000", "Logged in");
                reply.put("customerKey", c.key);
                reply.put("customerGender", c.gender);
                return obj("customer", reply);
            }
            case "customer.php:new": {
                if (byMobile(f.get("customerMobile")) != null) {
                    return obj("customer", status("101", "Mobile already registered"));
                }
                Customer c = newCustomer(String.valueOf(customers.size() + 1), f.get("customerName"), f.get("customerMobile"),
                        f.get("customerEmail"), f.get("customerGender"), f.get("customerCity"), f.get("customerDob"));
                if (!f.getOrDefault("customerProfilePic", "").isEmpty() && !storePicture(c, f.get("customerProfilePic"))) {
                    return obj("customer", status("102", "Picture is not Base64"));
                }
                customers.add(c);
                return obj("customer", status("000", "Registered, log in with your mobile"));
            }
            case "customer.php:get": {
                if (me == null) {
                    return obj("customer", status("102", "Unknown customer"));
                }
                Map<String, Object> reply = status("000", "Customer");
                reply.putAll(obj("customerId", me.id, "customerName", me.name, "customerMobile", me.mobile,
                        "customerEmail", me.email, "customerGender", me.gender, "customerCity", me.city,
                        "customerDob", me.dob, "customerProfilePic", me.pic));
                return obj("customer", reply);
            }
            case "customer.php:updateProfilePic": {
                if (me == null) {
                    return obj("customer", status("102", "Unknown customer"));
                }
                if (!storePicture(me, f.getOrDefault("customerProfilePic", ""))) {
                    return obj("customer", status("103", "Picture is not Base64"));
                }
                Map<String, Object> reply = status("000", "Profile picture updated");
                reply.put("customerProfilePic", me.pic);
                return obj("customer", reply);
            }
            case "event.php:get": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> e : events) {
                    if (f.getOrDefault("eventId", "").isEmpty() || e.get("eventId").equals(f.get("eventId"))) {
                        list.add(e);
                    }
                }
                return obj("status", status("000", "Events"), "events", list);
            }
            case "event.php:getCities":
                return obj("status", status("000", "Cities"), "cities", cities);
            case "event.php:getUserTickets": {
                if (me == null) {
                    return obj("status", status("102", "Unknown customer"));
                }
                List<Object> list = new ArrayList<>();
                for (String[] t : tickets) {
                    if (t[1].equals(me.id)) {
                        Map<String, Object> e = event(t[2]);
                        List<Object> others = new ArrayList<>();
                        for (String[] o : tickets) {
                            Customer c = byId(o[1]);
                            if (o[2].equals(t[2]) && c != me && !others.contains(user(c))) {
                                others.add(user(c));
                            }
                        }
                        list.add(obj("ticketNo", t[0], "customerName", me.name, "customerEmail", me.email,
                                "customerMobile", me.mobile, "customerProfilePic", me.pic, "eventId", t[2],
                                "eventName", e.get("eventName"), "eventDate", e.get("eventDate"),
                                "eventTime", e.get("eventTime"), "eventAddress", e.get("eventAddress"), "otherUsers", others));
                    }
                }
                return obj("status", status("000", "Tickets"), "userTickets", list);
            }
            case "event.php:rsvp": {
                if (me == null || event(f.get("eventId")) == null) {
                    return obj("status", status("102", me == null ? "Unknown customer" : "Unknown event"));
                }
                String no = ticketNo();
                tickets.add(new String[]{no, me.id, f.get("eventId")});
                return obj("status", status("000", "Ticket " + no + " booked"));
            }
            case "friendRequest.php:addFriend": {
                Customer other = byId(f.get("customerId"));
                if (me == null || other == null || other == me) {
                    return obj("status", status("102", "Unknown customer"));
                }
                for (Request r : requests) {
                    if ((r.from == me && r.to == other) || (r.from == other && r.to == me)) {
                        return obj("status", status("101", "Request already sent"));
                    }
                }
                Request r = new Request();
                r.from = me;
                r.to = other;
                requests.add(r);
                return obj("status", status("000", "Friend request sent"));
            }
            case "friendRequest.php:acceptRequest":
            case "friendRequest.php:rejectRequest": {
                for (Request r : requests) {
                    if (r.to == me && me != null && r.from.id.equals(f.get("customerId")) && r.status.equals("pending")) {
                        if (f.get("friendRequest").equals("acceptRequest")) {
                            r.status = "friends";
                            return obj("status", status("000", "Friend request accepted"));
                        }
                        requests.remove(r);
                        return obj("status", status("000", "Friend request rejected"));
                    }
                }
                return obj("status", status("101", "No such request"));
            }
            case "friendRequest.php:getPendingRequest":
            case "friendRequest.php:getFriendList": {
                boolean pending = f.get("friendRequest").equals("getPendingRequest");
                List<Object> list = new ArrayList<>();
                for (Request r : requests) {
                    if (pending ? r.to == me && r.status.equals("pending")
                            : me != null && r.status.equals("friends") && (r.to == me || r.from == me)) {
                        Customer c = r.from == me ? r.to : r.from;
                        list.add(obj("userId", c.id, "userName", c.name, "userEmail", c.email, "userMobile", c.mobile,
                                "userStatus", r.status, "userGender", c.gender, "userCity", c.city, "userDob", c.dob,
                                "userProfilePic", c.pic));
                    }
                }
                return list;
            }
            default:
                return obj("status", status("104", "Unknown request"));
        }
    }

    private boolean storePicture(Customer c, String base64) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64);
            c.pic = "uploads/" + c.id + "-" + (files.size() + 1) + ".img";
            files.put(c.pic, bytes);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private Customer byMobile(String mobile) {
        for (Customer c : customers) {
            if (c.mobile.equals(mobile)) {
                return c;
            }
        }
        return null;
    }

    private Customer byId(String id) {
        for (Customer c : customers) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    private Map<String, Object> event(String id) {
        for (Map<String, Object> e : events) {
            if (e.get("eventId").equals(id)) {
                return e;
            }
        }
        return null;
    }

    private static Map<String, Object> user(Customer c) {
        return obj("customerId", c.id, "customerName", c.name, "customerEmail", c.email,
                "customerMobile", c.mobile, "customerProfilePic", c.pic);
    }

    private static Map<String, Object> status(String code, String message) {
        return obj("errorCode", code, "errorMessage", message);
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    static String json(Object o) {
        StringBuilder s = new StringBuilder();
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                s.append(s.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return s.length() == 0 ? "{}" : s.append('}').toString();
        }
        if (o instanceof List) {
            for (Object item : (List<?>) o) {
                s.append(s.length() == 0 ? "[" : ",").append(json(item));
            }
            return s.length() == 0 ? "[]" : s.append(']').toString();
        }
        if (o instanceof Number) {
            return o.toString();
        }
        s.append('"');
        for (char ch : String.valueOf(o).toCharArray()) {
            if (ch == '"' || ch == '\\') {
                s.append('\\').append(ch);
            } else if (ch < 0x20) {
                s.append(String.format("\\u%04x", (int) ch));
            } else {
                s.append(ch);
            }
        }
        return s.append('"').toString();
    }
}
