// Part of the stand-in servers (see StubServer.java): the Geocaching Live API
// (https://api.groundspeak.com/LiveV6/Geocaching.svc/<Method>) and its OAuth sign-in
// (https://www.geocaching.com/OAuth/mobileoauth.ashx). Caches, logs and users come from livedata.json;
// the access token sent decides the user. Searches filter for real (codes, name, distance to a point).
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressWarnings("unchecked")
final class LiveApi {
    private static final long DAY = 86400000L;
    private final Map<String, Object> data;
    private final List<Map<String, Object>> users, caches, logs;
    private final Map<String, Map<String, Object>> tokens = new HashMap<>();
    private final Map<String, String> requestTokens = new HashMap<>(); // request token -> verifier
    private final Map<String, List<Map<String, Object>>> lastSearch = new HashMap<>();

    LiveApi(Path dataFile) throws Exception {
        data = (Map<String, Object>) Json.parse(Files.readString(dataFile));
        users = (List<Map<String, Object>>) data.get("users");
        caches = (List<Map<String, Object>>) data.get("caches");
        logs = (List<Map<String, Object>>) data.get("logs");
        for (Map<String, Object> u : users)
            if (u.get("AccessToken") != null) tokens.put((String) u.get("AccessToken"), u);
    }

    private static String str(Object o) { return o == null ? "" : o.toString(); }

    private static double dbl(Object o) { return Double.parseDouble(str(o)); }

    static String date(long ms) { return "/Date(" + ms + "-0000)/"; }

    static long parseDate(Object d) { // "/Date(ms-0700)/" or "/Date(ms)/"
        String s = str(d).replaceAll("[^0-9+-]", " ").trim().split("[ +-]")[0];
        return s.isEmpty() ? 0 : Long.parseLong(s);
    }

    private static Map<String, Object> status(int code, String message) {
        return Json.obj("StatusCode", code, "StatusMessage", message, "ExceptionDetails", "", "Warnings", new ArrayList<>());
    }

    private static Map<String, Object> answer(Object... kv) {
        Map<String, Object> m = Json.obj("Status", status(0, "OK"));
        m.putAll(Json.obj(kv));
        return m;
    }

    private Map<String, Object> user(String name) {
        for (Map<String, Object> u : users) if (str(u.get("UserName")).equalsIgnoreCase(name)) return u;
        return null;
    }

    private Map<String, Object> cache(String code) {
        for (Map<String, Object> c : caches) if (str(c.get("Code")).equalsIgnoreCase(code.trim())) return c;
        return null;
    }

    /** Distance in meters between two points (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private long visit(Map<String, Object> log) { return System.currentTimeMillis() - ((Number) log.get("DaysAgo")).longValue() * DAY; }

    private Map<String, Object> userJson(Map<String, Object> u) {
        return Json.obj("UserName", u.get("UserName"), "Id", u.get("Id"), "PublicGuid", "guid-" + u.get("Id"),
                "FindCount", finds(u), "HideCount", hides(u), "AvatarUrl", "https://img.geocaching.com/avatar/" + u.get("Id") + ".jpg",
                "MemberType", Json.obj("MemberTypeId", "Premium".equals(u.get("MemberType")) ? 3 : 1, "MemberTypeName", u.get("MemberType")));
    }

    private long finds(Map<String, Object> u) {
        return logs.stream().filter(l -> str(l.get("Finder")).equalsIgnoreCase(str(u.get("UserName"))) && ((Number) l.get("Type")).intValue() == 2).count();
    }

    private long hides(Map<String, Object> u) {
        return caches.stream().filter(c -> str(c.get("Owner")).equalsIgnoreCase(str(u.get("UserName")))).count();
    }

    private Map<String, Object> cacheJson(Map<String, Object> c, Map<String, Object> me) {
        Map<String, Object> owner = user(str(c.get("Owner")));
        List<Object> attributes = new ArrayList<>();
        for (Object a : (List<Object>) c.get("Attributes"))
            attributes.add(Json.obj("AttributeTypeID", ((List<Object>) a).get(0), "IsOn", ((List<Object>) a).get(1)));
        boolean found = logs.stream().anyMatch(l -> l.get("Cache").equals(c.get("Code")) && l.get("Finder").equals(me.get("UserName")));
        boolean favorited = ((List<Object>) me.computeIfAbsent("Favorites", k -> new ArrayList<>())).contains(c.get("Code"));
        return Json.obj("Code", c.get("Code"), "GUID", "guid-" + c.get("Code"), "Name", c.get("Name"),
                "Owner", Json.obj("UserName", c.get("Owner"), "Id", owner == null ? 0 : owner.get("Id")),
                "CacheType", Json.obj("GeocacheTypeId", c.get("Type")), "ContainerType", Json.obj("ContainerTypeName", c.get("Container")),
                "Difficulty", c.get("Difficulty"), "Terrain", c.get("Terrain"), "Latitude", c.get("Latitude"), "Longitude", c.get("Longitude"),
                "State", c.get("State"), "Country", c.get("Country"), "FavoritePoints", c.get("FavoritePoints"),
                "IsLocked", false, "IsPremium", c.get("IsPremium"), "Available", c.get("Available"), "Archived", c.get("Archived"),
                "CanCacheBeFavorited", true, "LongDescriptionIsHtml", false, "LongDescription", c.get("Description"),
                "HasbeenFavoritedbyUser", favorited, "HasbeenFoundbyUser", found, "EncodedHints", c.get("Hint"),
                "Url", "https://coord.info/" + c.get("Code"), "UTCPlaceDate", date(parseDate(c.get("Placed"))),
                "Attributes", attributes, "AdditionalWaypoints", new ArrayList<>());
    }

    private Map<String, Object> logJson(Map<String, Object> l) {
        Map<String, Object> finder = user(str(l.get("Finder")));
        int type = ((Number) l.get("Type")).intValue();
        return Json.obj("Finder", Json.obj("UserName", l.get("Finder"), "Id", finder == null ? "0" : str(finder.get("Id")),
                        "FindCount", finder == null ? 0 : finds(finder), "HideCount", finder == null ? 0 : hides(finder)),
                "LogType", Json.obj("WptLogTypeId", String.valueOf(type), "WptLogTypeName", type == 2 ? "Found it" : "Write note"),
                "VisitDate", date(visit(l)), "UTCCreateDate", date(visit(l)), "LogText", l.get("Text"), "CacheCode", l.get("Cache"),
                "Url", "https://coord.info/" + l.get("Cache"), "Images", new ArrayList<>());
    }

    private List<Map<String, Object>> search(Map<String, Object> in, Map<String, Object> me) {
        List<Map<String, Object>> found = new ArrayList<>();
        Map<String, Object> codes = (Map<String, Object>) in.get("CacheCode");
        Map<String, Object> name = (Map<String, Object>) in.get("GeocacheName");
        Map<String, Object> radius = (Map<String, Object>) in.get("PointRadius");
        Map<String, Object> hiddenBy = (Map<String, Object>) in.get("HiddenByUsers");
        Map<String, Object> exclusions = (Map<String, Object>) in.get("GeocacheExclusions");
        Map<String, Object> point = radius == null ? null : (Map<String, Object>) radius.get("Point");
        for (Map<String, Object> c : caches) {
            if (codes != null && ((List<Object>) codes.get("CacheCodes")).stream().noneMatch(k -> str(k).equalsIgnoreCase(str(c.get("Code"))))) continue;
            if (name != null && !str(c.get("Name")).toLowerCase().contains(str(name.get("GeocacheName")).toLowerCase().trim())) continue;
            if (hiddenBy != null && ((List<Object>) hiddenBy.get("UserNames")).stream().noneMatch(k -> str(k).equalsIgnoreCase(str(c.get("Owner"))))) continue;
            if (exclusions != null && "false".equals(str(exclusions.get("Archived"))) && Boolean.TRUE.equals(c.get("Archived"))) continue;
            if (point != null && distance(dbl(point.get("Latitude")), dbl(point.get("Longitude")), dbl(c.get("Latitude")), dbl(c.get("Longitude")))
                    > dbl(radius.get("DistanceInMeters"))) continue;
            found.add(c);
        }
        if (point != null)
            found.sort(Comparator.comparingDouble(c -> distance(dbl(point.get("Latitude")), dbl(point.get("Longitude")), dbl(c.get("Latitude")), dbl(c.get("Longitude")))));
        lastSearch.put(str(me.get("UserName")), found);
        return found;
    }

    private List<Object> page(List<Map<String, Object>> list, long start, long max, java.util.function.Function<Map<String, Object>, Object> f) {
        List<Object> out = new ArrayList<>();
        for (long k = start; k < list.size() && k < start + max; k++) out.add(f.apply(list.get((int) k)));
        return out;
    }

    Object handle(String method, Map<String, String> query, Object body) {
        Map<String, Object> in = body instanceof Map ? (Map<String, Object>) body : Json.obj();
        String token = in.containsKey("AccessToken") ? str(in.get("AccessToken")) : str(query.get("AccessToken"));
        Map<String, Object> me;
        synchronized (this) { me = tokens.get(token); }
        if (me == null) return Json.obj("Status", status(2, "Not Authorized"));
        synchronized (this) {
            switch (method) {
                case "GetYourUserProfile":
                    return answer("Profile", Json.obj("User", userJson(me), "FavoritePoints", Json.obj(
                            "PercentCompleteTowardsNextPoint", me.get("PercentCompleteTowardsNextPoint"), "PointsAvailable", me.get("FavoritePointsAvailable"),
                            "TotalPoints", me.get("FavoritePointsAvailable"), "TotalUntilNextPoint", me.get("TotalUntilNextPoint"))));
                case "GetAnotherUsersProfile": {
                    Map<String, Object> other = null;
                    for (Map<String, Object> u : users) if (str(u.get("Id")).equals(str(in.get("UserID")))) other = u;
                    if (other == null) return Json.obj("Status", status(1, "User not found"));
                    Map<String, Object> newest = null; // the user's newest log gives the last visit
                    for (Map<String, Object> l : logs)
                        if (str(l.get("Finder")).equals(str(other.get("UserName"))) && (newest == null || visit(l) > visit(newest))) newest = l;
                    return answer("Profile", Json.obj("User", userJson(other),
                            "PublicProfile", newest == null ? Json.obj() : Json.obj("LastVisit", date(visit(newest)))));
                }
                case "SearchForGeocaches": {
                    List<Map<String, Object>> found = search(in, me);
                    long max = in.containsKey("MaxPerPage") ? ((Number) in.get("MaxPerPage")).longValue() : 10;
                    return answer("Geocaches", page(found, 0, max, c -> cacheJson(c, me)));
                }
                case "GetMoreGeocaches": {
                    List<Map<String, Object>> found = lastSearch.getOrDefault(str(me.get("UserName")), new ArrayList<>());
                    return answer("Geocaches", page(found, ((Number) in.get("StartIndex")).longValue(),
                            ((Number) in.get("MaxPerPage")).longValue(), c -> cacheJson(c, me)));
                }
                case "GetGeocacheLogsByCacheCode": {
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (Map<String, Object> l : logs) if (str(l.get("Cache")).equalsIgnoreCase(str(query.get("cacheCode")))) list.add(l);
                    list.sort(Comparator.comparingLong(l -> ((Number) l.get("DaysAgo")).longValue()));
                    return answer("Logs", page(list, Long.parseLong(query.get("startIndex")), Long.parseLong(query.get("maxPerPage")), this::logJson));
                }
                case "GetAPILimits": {
                    boolean premium = "Premium".equals(me.get("MemberType"));
                    return answer("Limits", Json.obj(
                            "CacheLimits", List.of(Json.obj("CacheLimit", premium ? "6000" : "3", "InMinutes", "1440")),
                            "LiteCacheLimits", List.of(Json.obj("CacheLimit", premium ? "10000" : "10000", "InMinutes", "1440"))));
                }
                case "GetGeocacheTypes":
                    return answer("GeocacheTypes", data.get("geocacheTypes"));
                case "GetAttributeTypesData":
                    return answer("AttributeTypes", data.get("attributeTypes"));
                case "GetWptLogTypes":
                    return answer("WptLogTypes", data.get("wptLogTypes"));
                case "GetUsersCacheCounts": {
                    List<Object> counts = new ArrayList<>();
                    for (Object n : (List<Object>) in.get("Usernames")) {
                        Map<String, Object> u = user(str(n));
                        if (u != null) counts.add(Json.obj("Username", u.get("UserName"), "CacheFinds", finds(u), "CacheHides", hides(u), "UserID", str(u.get("Id"))));
                    }
                    return answer("UserCacheCounts", counts);
                }
                case "GetUsersGeocacheLogs": {
                    Map<String, Object> range = (Map<String, Object>) in.get("Range");
                    List<Object> types = (List<Object>) in.get("LogTypes");
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (Map<String, Object> l : logs)
                        if (str(l.get("Finder")).equalsIgnoreCase(str(in.get("Username"))) && visit(l) >= parseDate(range.get("StartDate"))
                                && visit(l) <= parseDate(range.get("EndDate"))
                                && (types.isEmpty() || types.stream().anyMatch(t -> ((Number) t).intValue() == ((Number) l.get("Type")).intValue())))
                            list.add(l);
                    return answer("Logs", page(list, ((Number) in.get("StartIndex")).longValue(), ((Number) in.get("MaxPerPage")).longValue(), this::logJson));
                }
                case "CreateFieldNoteAndPublish": {
                    if (cache(str(in.get("CacheCode"))) == null) return Json.obj("Status", status(1, "Cache not found"));
                    long days = (System.currentTimeMillis() - parseDate(in.get("UTCDateLogged"))) / DAY;
                    logs.add(Json.obj("Cache", str(in.get("CacheCode")).toUpperCase(), "Finder", me.get("UserName"),
                            "Type", Long.parseLong(str(in.get("WptLogTypeId"))), "DaysAgo", Math.max(0, days), "Text", in.get("Note")));
                    return answer();
                }
                case "AddFavoritePointToCache":
                case "RemoveFavoritePointFromCache": {
                    Map<String, Object> c = cache(str(query.get("CacheCode")));
                    if (c == null) return Json.obj("Status", status(1, "Cache not found"));
                    List<Object> favorites = (List<Object>) me.computeIfAbsent("Favorites", k -> new ArrayList<>());
                    boolean add = method.startsWith("Add");
                    if (add == favorites.contains(c.get("Code"))) return Json.obj("Status", status(add ? 47 : 51, add ? "Already a favorite" : "Not a favorite"));
                    if (add) favorites.add(c.get("Code")); else favorites.remove(c.get("Code"));
                    c.put("FavoritePoints", ((Number) c.get("FavoritePoints")).longValue() + (add ? 1 : -1));
                    return answer();
                }
                default:
                    return null;
            }
        }
    }

    /** OAuth 1.0a: request token, authorize page (straight on to the callback), access token. */
    synchronized String oauth(String method, Map<String, String> query, Map<String, String> authorization, StringBuilder redirect) {
        if (method.equals("GET") && query.containsKey("oauth_token")) {
            String verifier = requestTokens.get(query.get("oauth_token"));
            if (verifier == null) return null;
            redirect.append("x-oauthflow://callback/?oauth_token=").append(query.get("oauth_token")).append("&oauth_verifier=").append(verifier);
            return "";
        }
        // No oauth_signature or token secret is checked here, whereas an OAuth 1.0a provider
        // rejects requests whose signature does not verify; any header with oauth_callback gets a
        // request token, and any matching verifier gets an access token.
        String verifier = authorization.get("oauth_verifier");
        if (verifier == null) {
            if (!authorization.containsKey("oauth_callback")) return null;
            String token = "req-" + UUID.randomUUID();
            requestTokens.put(token, "ver-" + UUID.randomUUID());
            return "oauth_token=" + token + "&oauth_token_secret=secret-" + token + "&oauth_callback_confirmed=true";
        }
        if (!verifier.equals(requestTokens.remove(authorization.get("oauth_token")))) return null;
        // The access token is bound to the last user flagged SignIn, or to the first user if none
        // is, rather than to the account that authorized on the authorize page.
        Map<String, Object> signIn = users.get(0);
        for (Map<String, Object> u : users) if (Boolean.TRUE.equals(u.get("SignIn"))) signIn = u;
        String access = "acc-" + UUID.randomUUID();
        tokens.put(access, signIn);
        return "oauth_token=" + access + "&oauth_token_secret=secret-" + access;
    }
}
