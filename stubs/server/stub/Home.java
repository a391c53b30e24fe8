/*
 * Part of the stand-in server (see StubServer): the home screen's calls. News (GET
 * /mobile/api/news), announcements, banner, ads, calendar and admission link from the data file;
 * InsertDevice keeps the device in "devices"; /weather answers the weather of the data file's
 * place nearest to lat/lon.
 */
package stub;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class Home {
    private Home() {
    }

    static void register(StubServer s) {
        s.web("/mobile/api/news", call -> {
            List<JSONObject> news = objects(s.list("news"));
            news.sort((a, b) -> b.optString("PostDate").compareTo(a.optString("PostDate")));
            return new JSONArray(news).toString();
        });
        s.soap("GetPaaetAnnouncement", p -> pick(s.list("announcements"), "Desc", "Url"));
        s.soap("GetPaaetMainBannerScreenInformation", p -> pick(s.list("banners"), "Url", "Title"));
        s.soap("GetPaaetAdvertisement", p -> pick(s.list("advertisements"), "ImageUrl"));
        s.soap("GetPaaetCalender", p -> {
            JSONObject c = s.data().optJSONObject("calendar");
            if (c == null) {
                throw new StubServer.Fault("no calendar");
            }
            return pick(c, "Year", "Url");
        });
        s.soap("GetPaaetAdmissionLink", p -> {
            JSONObject a = s.data().optJSONObject("admission");
            if (a == null) {
                throw new StubServer.Fault("no admission link");
            }
            return a.getString("Url");
        });
        s.soap("InsertDevice", p -> {
            String id = p.get("deviceId");
            if (id == null || id.isEmpty()) {
                throw new StubServer.Fault("deviceId is required");
            }
            JSONObject device = null;
            JSONArray devices = s.list("devices");
            for (JSONObject d : objects(devices)) {
                if (id.equals(d.optString("deviceId"))) {
                    device = d;
                }
            }
            if (device == null) {
                device = new JSONObject();
                StubServer.put(device, "deviceId", id);
                StubServer.put(device, "token", "");
                StubServer.put(device, "twitter", true);
                StubServer.put(device, "app", true);
                devices.put(device);
            }
            StubServer.put(device, "osType", Integer.parseInt(p.getOrDefault("osType", "0")));
            return null;
        });
        // Unlike a live weather service, this answers only from the data file's fixed "weather"
        // places. The place with the least squared difference in lat and lon wins. temp is its
        // tempC, or that value in Fahrenheit when unit is "f".
        s.web("/weather", call -> {
            double lat, lon;
            try {
                lat = Double.parseDouble(call.query.get("lat"));
                lon = Double.parseDouble(call.query.get("lon"));
            } catch (RuntimeException e) {
                call.status(400);
                return "{\"error\":\"lat and lon are required\"}";
            }
            JSONObject nearest = null;
            double best = Double.MAX_VALUE;
            for (JSONObject w : objects(s.list("weather"))) {
                double d = Math.pow(w.getDouble("lat") - lat, 2) + Math.pow(w.getDouble("lon") - lon, 2);
                if (d < best) {
                    best = d;
                    nearest = w;
                }
            }
            if (nearest == null) {
                call.status(404);
                return "{\"error\":\"no weather\"}";
            }
            int c = nearest.getInt("tempC");
            JSONObject out = new JSONObject();
            StubServer.put(out, "place", nearest.getString("place"));
            StubServer.put(out, "text", nearest.getString("text"));
            StubServer.put(out, "temp", "f".equalsIgnoreCase(call.query.get("unit")) ? Math.round(c * 9 / 5.0 + 32) : c);
            StubServer.put(out, "icon", nearest.optString("icon", null));
            return out.toString();
        });
    }

    static List<JSONObject> objects(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            out.add(a.optJSONObject(i));
        }
        return out;
    }

    /** The given keys of an object, in that order (the order the app reads them in). */
    static JSONObject pick(JSONObject o, String... keys) {
        JSONObject out = new JSONObject();
        for (String k : keys) {
            StubServer.put(out, k, o.opt(k));
        }
        return out;
    }

    /** Each item of a list with the given keys only, in that order. */
    static JSONArray pick(JSONArray a, String... keys) {
        JSONArray out = new JSONArray();
        for (JSONObject o : objects(a)) {
            out.put(pick(o, keys));
        }
        return out;
    }
}
