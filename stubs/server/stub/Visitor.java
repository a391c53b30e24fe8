/*
 * Part of the stand-in server (see StubServer): what a visitor reads — the staff directory, the
 * directory of offices, the locations, the news page, the photos and the videos.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

final class Visitor {
    private Visitor() {
    }

    static void register(StubServer s) {
        // items of the staff: DeptId, Email, FullName, JobName, JobTitle, Phone (the contract's order)
        s.soap("GetPaaetDirectory", p -> s.list("staff"));
        s.web("/json/GetDirectory", call -> s.list("directory").toString());
        s.web("/mobile/api/locations", call -> s.list("locations").toString());
        // the news page shows the active news only
        s.web("/WcfEClassService.svc/getnews", call -> {
            JSONArray active = new JSONArray();
            JSONArray all = s.list("newsPage");
            for (int i = 0; i < all.length(); i++) {
                JSONObject n = all.getJSONObject(i);
                if (n.optBoolean("IsActive")) {
                    active.put(n);
                }
            }
            return active.toString();
        });
        s.soap("GetPaaetPhotos", p -> s.list("photos"));
        s.soap("GetPaaetVideos", p -> s.list("videos"));
    }
}
