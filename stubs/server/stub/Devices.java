/*
 * Part of the stand-in server (see StubServer): the registered devices and the messages sent to
 * them, data.json "devices" {deviceId, osType, token, twitter, app} and "messages"
 * {id, deviceId, message, date ("yyyy-MM-dd HH:mm"), read}.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

final class Devices {
    private Devices() {
    }

    static void register(StubServer s) {
        // The inbox of the user's device: DeviceId, Id, Message, IsRead, Date, Time, in the order the app
        // reads them; none when the device is not the user's.
        s.soap("GetDeviceMessages", p -> {
            String token = s.byToken(p.get("tokenId")).getString("token");
            JSONArray out = new JSONArray();
            if (!token.equals(owner(s, p.get("deviceId")))) {
                return out;
            }
            JSONArray messages = s.list("messages");
            for (int i = 0; i < messages.length(); i++) {
                JSONObject m = messages.getJSONObject(i);
                if (m.getString("deviceId").equals(p.get("deviceId"))) {
                    String[] when = m.getString("date").split("[ T]", 2);
                    out.put(new JSONObject()
                            .put("DeviceId", m.getString("deviceId"))
                            .put("Id", m.get("id").toString())
                            .put("Message", m.getString("message"))
                            .put("IsRead", String.valueOf(m.optBoolean("read")))
                            .put("Date", when[0])
                            .put("Time", when.length > 1 ? when[1] : ""));
                }
            }
            return out;
        });
        s.soap("UpdateMessageToRead", p -> {
            message(s, p.get("messageId")).put("read", true);
            return "true";
        });
        s.soap("EnableTwitterNotification", p -> {
            device(s, p.get("deviceId")).put("twitter", Boolean.parseBoolean(p.get("flag")));
            return "true";
        });
        s.soap("EnableApplicationNotification", p -> {
            device(s, p.get("deviceId")).put("app", Boolean.parseBoolean(p.get("flag")));
            return "true";
        });
        // The device last registered for the user, or no result when there is none.
        s.soap("GetDeviceId", p -> {
            String token = s.byToken(p.get("tokenId")).getString("token");
            String found = null;
            JSONArray devices = s.list("devices");
            for (int i = 0; i < devices.length(); i++) {
                if (token.equals(devices.getJSONObject(i).optString("token"))) {
                    found = devices.getJSONObject(i).getString("deviceId");
                }
            }
            return found;
        });
        s.soap("DeleteDeviceByTokenId", p -> {
            String token = s.byToken(p.get("tokenId")).getString("token");
            boolean removed = false;
            JSONArray devices = s.list("devices");
            for (int i = devices.length() - 1; i >= 0; i--) {
                if (token.equals(devices.getJSONObject(i).optString("token"))) {
                    devices.remove(i);
                    removed = true;
                }
            }
            return String.valueOf(removed);
        });
    }

    /** The token of the user the device is registered for, or null. */
    static String owner(StubServer s, String deviceId) throws Exception {
        JSONArray devices = s.list("devices");
        for (int i = 0; i < devices.length(); i++) {
            if (devices.getJSONObject(i).getString("deviceId").equals(deviceId)) {
                return devices.getJSONObject(i).optString("token", null);
            }
        }
        return null;
    }

    static JSONObject device(StubServer s, String deviceId) throws Exception {
        JSONArray devices = s.list("devices");
        for (int i = 0; i < devices.length(); i++) {
            if (devices.getJSONObject(i).getString("deviceId").equals(deviceId)) {
                return devices.getJSONObject(i);
            }
        }
        throw new StubServer.Fault("unknown device");
    }

    private static JSONObject message(StubServer s, String messageId) throws Exception {
        JSONArray messages = s.list("messages");
        for (int i = 0; i < messages.length(); i++) {
            if (messages.getJSONObject(i).get("id").toString().equals(messageId)) {
                return messages.getJSONObject(i);
            }
        }
        throw new StubServer.Fault("unknown message");
    }
}
