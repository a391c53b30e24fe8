/*
 * Part of the stand-in server (see StubServer): the complaint handler
 * (bpm/handlers/ComplaintHandler.ashx?strmethodname=...&userName=...), answering from and adding to
 * the data file's "complaints" {userName, ComplaintTypeName, ComplaintDetails, AddDateTime,
 * BPStatusTypeName, BPStatusTypeID}.
 */
package stub;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

final class Complaints {
    private Complaints() {
    }

    static void register(StubServer s) {
        s.web("/bpm/handlers/ComplaintHandler.ashx", call -> {
            String method = call.query.get("strmethodname");
            String user = call.query.get("userName");
            if (user == null || s.person("userName", user) == null) {
                call.status(400);
                return new JSONObject().put("error", "unknown user").toString();
            }
            JSONArray all = s.list("complaints");
            if ("GetAllComplaint".equals(method)) {
                JSONArray out = new JSONArray();
                for (int i = 0; i < all.length(); i++) {
                    JSONObject c = all.getJSONObject(i);
                    if (user.equals(c.getString("userName"))) {
                        out.put(new JSONObject(c.toString()));
                    }
                }
                return out.toString();
            }
            if ("AddComplaint".equals(method)) {
                String details = call.query.get("ComplaintDetails");
                String type = call.query.get("ComplaintTypeName");
                if (details == null || details.trim().isEmpty() || type == null || type.isEmpty()) {
                    call.status(400);
                    return new JSONObject().put("error", "type and details are needed").toString();
                }
                JSONObject c = new JSONObject().put("userName", user).put("ComplaintTypeName", type).put("ComplaintDetails", details)
                        .put("AddDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
                        .put("BPStatusTypeName", "Pending").put("BPStatusTypeID", "2");
                all.put(c);
                return c.toString();
            }
            call.status(400);
            return new JSONObject().put("error", "no method " + method).toString();
        });
    }
}
