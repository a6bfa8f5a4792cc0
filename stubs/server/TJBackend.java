// Part of the stand-in servers (see StubServer.java): the TJ backend, the PHP scripts under
// /APP_tjhooker/json/ and /APP_feedback/json/. Clients, notices, online state, GCM ids, message
// levels, SOS messages and feedback are kept in memory; every answer is computed from that state.
// News and the lock flags of nicknames come from the data file tjdata.json.
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class TJBackend {
    final Map<Long, Map<String, Object>> clients = new java.util.TreeMap<>();
    final List<Map<String, Object>> notices = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final List<Map<String, Object>> userData = new ArrayList<>();
    final List<Map<String, Object>> news;
    final Map<String, Object> locks = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER); // nickname -> lock flag
    private long nextClient = 1, nextNotice = 1;

    @SuppressWarnings("unchecked")
    TJBackend(Path dataFile) throws Exception {
        Map<String, Object> data = (Map<String, Object>) Json.parse(Files.readString(dataFile));
        news = (List<Map<String, Object>>) data.get("news");
        locks.putAll((Map<String, Object>) data.get("locks"));
    }

    private static String str(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? "" : v.toString().trim();
    }

    private static long num(Map<String, Object> m, String k) {
        String v = str(m, k);
        return v.isEmpty() ? 0 : Long.parseLong(v);
    }

    private Map<String, Object> byNickname(String nick) {
        for (Map<String, Object> c : clients.values())
            if (str(c, "gcnickname").equalsIgnoreCase(nick.trim())) return c;
        return null;
    }

    private static Map<String, Object> publicData(Map<String, Object> c) {
        return Json.obj("clientid", String.valueOf(c.get("clientid")), "gcnickname", c.get("gcnickname"),
                "firstname", c.get("firstname"), "lastname", c.get("lastname"), "email", c.get("email"),
                "telephone", c.get("telephone"), "land", c.get("land"), "online", String.valueOf(c.get("online")));
    }

    private static Map<String, Object> ok() { return Json.obj("success", 1, "message", "OK"); }

    private static Map<String, Object> fail(String why) { return Json.obj("success", 0, "message", why); }

    @SuppressWarnings("unchecked")
    synchronized Object handle(String script, Object body) {
        Map<String, Object> in = body instanceof Map ? (Map<String, Object>) body : Json.obj();
        switch (script) {
            case "tjh_client_parser.php": { // save (register or update) a client
                Map<String, Object> c = clients.get(num(in, "clientid"));
                if (c == null) c = byNickname(str(in, "gcnickname"));
                if (c == null) {
                    long id = nextClient++;
                    c = Json.obj("clientid", id, "online", 0, "securityusage", 2, "gcm_regId", "");
                    clients.put(id, c);
                }
                for (String k : new String[] {"gcnickname", "firstname", "lastname", "telephone", "email", "land"})
                    c.put(k, str(in, k));
                Map<String, Object> r = ok();
                r.put("clientid", String.valueOf(c.get("clientid")));
                return r;
            }
            case "tjh_get_client_parser.php": {
                Map<String, Object> c = clients.get(num(in, "clientid"));
                if (c == null) c = byNickname(str(in, "gcnickname"));
                return c == null ? fail("client not found") : publicData(c);
            }
            case "tjh_search_client_parser.php": {
                List<Object> items = new ArrayList<>();
                String q = str(in, "gcnickname").toLowerCase();
                for (Map<String, Object> c : clients.values())
                    if (!q.isEmpty() && str(c, "gcnickname").toLowerCase().contains(q)) items.add(publicData(c));
                Map<String, Object> r = items.isEmpty() ? fail("no client found") : ok();
                r.put("items", items);
                return r;
            }
            case "tjh_searchall_gcnames_parser.php": { // body: array of GC nicknames
                List<Object> items = new ArrayList<>();
                if (body instanceof List)
                    for (Object n : (List<Object>) body) {
                        Map<String, Object> c = n == null ? null : byNickname(n.toString());
                        if (c != null) items.add(publicData(c));
                    }
                Map<String, Object> r = ok();
                r.put("items", items);
                return r;
            }
            case "tjh_is_client_locked_parser.php":
                return Json.obj("sperrkennzeichen", String.valueOf(locks.getOrDefault(str(in, "gcnickname"), 0)));
            case "tjh_send_securityusage_parser.php": {
                Map<String, Object> c = clients.get(num(in, "clientid"));
                if (c == null) return fail("client not found");
                c.put("securityusage", num(in, "securityusage"));
                return ok();
            }
            case "tjh_setonline_parser.php": {
                Map<String, Object> c = clients.get(num(in, "clientid"));
                if (c == null) return fail("client not found");
                c.put("online", Boolean.parseBoolean(str(in, "online")) ? 1 : 0);
                c.put("onlinedate", str(in, "onlinedate"));
                return ok();
            }
            case "tjh_clientgcmsave_parser.php": {
                Map<String, Object> c = clients.get(num(in, "clientid"));
                if (c == null) return fail("client not found");
                c.put("gcm_regId", str(in, "gcm_regId"));
                return ok();
            }
            case "tjh_get_registrationid_parser.php": {
                Map<String, Object> c = byNickname(str(in, "gcnickname"));
                return c == null ? fail("client not found") : Json.obj("registrationid", c.get("gcm_regId"));
            }
            case "tjh_store_currentuserdata.php":
                userData.add(in);
                return ok();
            case "tjh_getnews_parser.php": { // the news of the program in the language asked for
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> n : news)
                    if (str(n, "progname").equals(str(in, "progname")) && str(n, "language").equals(str(in, "language")))
                        items.add(Json.obj("title", n.get("title"), "notice", n.get("notice"), "datum", n.get("datum")));
                Map<String, Object> r = ok();
                r.put("items", items);
                return r;
            }
            case "tjh_send_notification_neu.php": { // contact request from -> to
                if (byNickname(str(in, "notice_to")) == null) return fail("unknown nickname");
                notices.add(Json.obj("noticeid", nextNotice++, "from", str(in, "notice_from"), "to", str(in, "notice_to"),
                        "date", str(in, "notice_date"), "accepteddate", "", "inquiry", 1L, "accepted", 1L, "text", ""));
                return ok();
            }
            case "tjh_send_notibutton.php": { // answer to the latest notice between the two nicknames
                Map<String, Object> n = latestBetween(str(in, "notice_from"), str(in, "notice_to"));
                if (n == null) return fail("no notice");
                n.put("accepted", num(in, "notice_accepted"));
                n.put("inquiry", num(in, "notice_inquiry"));
                n.put("accepteddate", str(in, "notice_accepted_date"));
                return ok();
            }
            case "tjh_delete_notification.php": {
                String from = str(in, "notice_from"), to = str(in, "notice_to");
                boolean removed = notices.removeIf(n -> str(n, "from").equalsIgnoreCase(from) && str(n, "to").equalsIgnoreCase(to));
                return removed ? ok() : fail("no notice");
            }
            case "tjh_get_notification.php": {
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> n : notices)
                    if (str(n, "to").equalsIgnoreCase(str(in, "gcname"))) {
                        Map<String, Object> from = byNickname(str(n, "from"));
                        items.add(Json.obj("noticeid", String.valueOf(n.get("noticeid")), "noticedate", n.get("date"),
                                "noticefrom", n.get("from"),
                                "noticefirstname", from == null ? "" : from.get("firstname"),
                                "noticelastname", from == null ? "" : from.get("lastname"),
                                "noticeaccepteddate", n.get("accepteddate"), "noticeinquiry", String.valueOf(n.get("inquiry")),
                                "noticeaccepted", String.valueOf(n.get("accepted")), "noticetext", n.get("text"),
                                "email", n.containsKey("email") ? n.get("email") : from == null ? "" : from.get("email"),
                                "telephone", n.containsKey("telephone") ? n.get("telephone") : from == null ? "" : from.get("telephone")));
                    }
                Map<String, Object> r = ok();
                r.put("items", items);
                return r;
            }
            case "tjh_count_notification.php": { // notices that still wait for an answer (request, or accepted to add)
                long count = notices.stream().filter(n -> str(n, "to").equalsIgnoreCase(str(in, "gcname"))
                        && (num(n, "accepted") == 1 || num(n, "accepted") == 2)).count();
                return Json.obj("count", count);
            }
            case "tjh_sosmessage_parser.php": { // SOS message (or its answer) to a list of nicknames
                Object nicks = in.get("nicknames");
                if (nicks instanceof String) nicks = Json.parse((String) nicks);
                List<Object> to = new ArrayList<>(); // a list of nicknames, or of objects {"0": nickname, ...}
                if (nicks instanceof List)
                    for (Object n : (List<Object>) nicks)
                        if (n instanceof Map) to.addAll(((Map<String, Object>) n).values()); else to.add(n);
                if (to.isEmpty()) return fail("no nicknames");
                long accepted = in.containsKey("notice_accepted") ? num(in, "notice_accepted") : 10 + num(in, "status");
                for (Object nick : to)
                    notices.add(Json.obj("noticeid", nextNotice++, "from", str(in, "notice_from"), "to", String.valueOf(nick).trim(),
                            "date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()),
                            "accepteddate", "", "inquiry", 0L, "accepted", accepted,
                            "text", "[" + str(in, "gccode") + "] " + str(in, "message"),
                            "email", str(in, "email"), "telephone", str(in, "telephone")));
                return ok();
            }
            case "fb_send_feedback_parser.php":
                if (str(in, "textmessage").isEmpty()) return fail("no text");
                feedback.add(in);
                return ok();
            default:
                return null;
        }
    }

    private Map<String, Object> latestBetween(String a, String b) {
        for (int k = notices.size() - 1; k >= 0; k--) {
            Map<String, Object> n = notices.get(k);
            if ((str(n, "from").equalsIgnoreCase(a) && str(n, "to").equalsIgnoreCase(b))
                    || (str(n, "from").equalsIgnoreCase(b) && str(n, "to").equalsIgnoreCase(a))) return n;
        }
        return null;
    }

    synchronized Map<String, Object> state() {
        return Json.obj("clients", new ArrayList<Object>(clients.values()), "notices", notices, "feedback", feedback,
                "userdata", userData);
    }
}
