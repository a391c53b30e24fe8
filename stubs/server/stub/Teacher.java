/*
 * Part of the stand-in server (see StubServer): the teacher's pages. Each call answers from the
 * data file's "teachers" record of the caller's token (personal, groups with their students'
 * tokens, schedule, archive: each file under the teacher's name unless it gives its own) and
 * "orderTypes"; messages to students are kept in "messages" for
 * each device of the receiving students ("devices" with the student's token).
 */
package stub;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class Teacher {
    private Teacher() {
    }

    static void register(StubServer s) {
        s.soap("GetTeacherPersonalInformation", p -> part(s, p.get("tokenId"), "personal"));
        // [{CourseName, GroupId, GroupName}]
        s.soap("GetTeacherGroups", p -> {
            JSONArray groups = (JSONArray) part(s, p.get("tokenId"), "groups");
            JSONArray out = new JSONArray();
            for (int i = 0; i < groups.length(); i++) {
                JSONObject g = groups.getJSONObject(i);
                out.put(new JSONObject().put("CourseName", g.getString("CourseName")).put("GroupId", g.getString("GroupId"))
                        .put("GroupName", g.getString("GroupName")));
            }
            return out;
        });
        // [{StudentId, DeviceId (empty when the student has no device), Email, FullName, CivilId}]
        s.soap("GetGroupStudents", p -> {
            JSONArray tokens = group(s, p.get("tokenId"), p.get("GroupId")).getJSONArray("students");
            JSONArray out = new JSONArray();
            for (int i = 0; i < tokens.length(); i++) {
                JSONObject st = s.person("token", tokens.getString(i));
                JSONArray devices = devices(s, tokens.getString(i));
                JSONObject record = Student.student(s, tokens.getString(i));
                out.put(new JSONObject().put("StudentId", st.getString("userName"))
                        .put("DeviceId", devices.length() == 0 ? "" : devices.getString(0))
                        .put("Email", st.getString("userName") + "@college.example").put("FullName", st.getString("name"))
                        .put("CivilId", record == null ? "" : record.getString("civilId")));
            }
            return out;
        });
        s.soap("TeacherSendMessageToStudentNotification", p -> {
            teacher(s, p.get("tokenId"));
            if (!known(s, p.get("deviceId"))) {
                throw new StubServer.Fault("unknown device");
            }
            return String.valueOf(send(s, p.get("deviceId"), p.get("message")));
        });
        s.soap("TeacherSendMessageToStudentsGroupNotification", p -> {
            JSONArray tokens = group(s, p.get("tokenId"), p.get("groupId")).getJSONArray("students");
            int sent = 0;
            for (int i = 0; i < tokens.length(); i++) {
                sent += sendAll(s, tokens.getString(i), p.get("message"));
            }
            return String.valueOf(sent);
        });
        s.soap("TeacherSendMessageToAllStudentsNotification", p -> {
            JSONArray groups = teacher(s, p.get("tokenId")).getJSONArray("groups");
            Set<String> students = new LinkedHashSet<>();
            for (int i = 0; i < groups.length(); i++) {
                JSONArray tokens = groups.getJSONObject(i).getJSONArray("students");
                for (int j = 0; j < tokens.length(); j++) {
                    students.add(tokens.getString(j));
                }
            }
            int sent = 0;
            for (String token : students) {
                sent += sendAll(s, token, p.get("message"));
            }
            return String.valueOf(sent);
        });
        // The week: {Days [7 x {DayIndex, DayName, Groups [{CourseName, GroupId, GroupName, Lectures [{LectureId,
        // Building, EndTime, Name, Room, Shortname, StartTime}]}]}], TeacherName}, times as "HHmm"
        s.soap("GetTeacherSchedulerInformation", p -> {
            JSONObject t = teacher(s, p.get("tokenId"));
            JSONArray week = (JSONArray) part(s, p.get("tokenId"), "schedule");
            JSONArray days = new JSONArray();
            for (int d = 0; d < 7; d++) {
                JSONArray groups = dayGroups(t, week.getJSONArray(d), true);
                days.put(new JSONObject().put("DayIndex", String.valueOf(d + 1)).put("DayName", Student.DAYS[d]).put("Groups", groups));
            }
            return new JSONObject().put("Days", days).put("TeacherName", s.byToken(p.get("tokenId")).getString("name"));
        });
        // One day as JSON: {"Groups": [{GroupId, GroupName, Lectures [{Shortname, Name, StartTime, EndTime, Building, Room}]}]}
        s.web("/json/GetTeacherSchedulerInformationByDay", call -> {
            JSONObject t = teacherOrNull(s, call.query.get("tokenId"));
            if (t == null || !t.has("schedule")) {
                call.status(400);
                return new JSONObject().put("Message", "no data").toString();
            }
            JSONArray day = t.getJSONArray("schedule").getJSONArray(Integer.parseInt(call.query.get("weekDayIndex")) - 1);
            return new JSONObject().put("Groups", dayGroups(t, day, false)).toString();
        });
        // [{TypeName, TypeId}]
        s.soap("GetOrderTypes", p -> {
            s.byToken(p.get("tokenId"));
            return s.list("orderTypes");
        });
        // [{CivilId, Name, OrderType, OrderDate, OrderTypeName, FileName, PdfFile (base64, empty when there is no file)}]
        s.soap("GetPersonalArchiveFiles", p -> {
            JSONArray files = (JSONArray) part(s, p.get("tokenId"), "archive");
            JSONObject person = s.byToken(p.get("tokenId"));
            JSONArray out = new JSONArray();
            for (int i = 0; i < files.length(); i++) {
                JSONObject f = files.getJSONObject(i);
                if ("0".equals(p.get("type")) || f.getString("type").equals(p.get("type"))) {
                    out.put(new JSONObject().put("CivilId", teacher(s, p.get("tokenId")).getJSONObject("personal").getString("CivilId"))
                            .put("Name", f.optString("name", person.getString("name"))).put("OrderType", f.getString("type")).put("OrderDate", f.getString("date"))
                            .put("OrderTypeName", typeName(s, f.getString("type"))).put("FileName", f.getString("file"))
                            .put("PdfFile", f.optString("pdf")));
                }
            }
            return out;
        });
    }

    private static JSONArray dayGroups(JSONObject teacher, JSONArray day, boolean week) throws Exception {
        JSONArray groups = new JSONArray();
        JSONArray all = teacher.getJSONArray("groups");
        for (int g = 0; g < all.length(); g++) {
            JSONObject group = all.getJSONObject(g);
            JSONArray lectures = new JSONArray();
            for (int i = 0; i < day.length(); i++) {
                JSONObject l = day.getJSONObject(i);
                if (l.getString("group").equals(group.getString("GroupId"))) {
                    lectures.put(week
                            ? new JSONObject().put("LectureId", group.getString("GroupId") + "-" + i).put("Building", l.getString("building"))
                                    .put("EndTime", l.getString("end").replace(":", "")).put("Name", l.getString("name")).put("Room", l.getString("room"))
                                    .put("Shortname", l.getString("short")).put("StartTime", l.getString("start").replace(":", ""))
                            : new JSONObject().put("Shortname", l.getString("short")).put("Name", l.getString("name")).put("StartTime", l.getString("start"))
                                    .put("EndTime", l.getString("end")).put("Building", l.getString("building")).put("Room", l.getString("room")));
                }
            }
            if (lectures.length() > 0) {
                groups.put(week
                        ? new JSONObject().put("CourseName", group.getString("CourseName")).put("GroupId", group.getString("GroupId"))
                                .put("GroupName", group.getString("GroupName")).put("Lectures", lectures)
                        : new JSONObject().put("GroupId", group.getString("GroupId")).put("GroupName", group.getString("GroupName")).put("Lectures", lectures));
            }
        }
        return groups;
    }

    private static String typeName(StubServer s, String type) throws Exception {
        JSONArray types = s.list("orderTypes");
        for (int i = 0; i < types.length(); i++) {
            if (types.getJSONObject(i).getString("TypeId").equals(type)) {
                return types.getJSONObject(i).getString("TypeName");
            }
        }
        return "";
    }

    private static JSONObject teacherOrNull(StubServer s, String token) throws StubServer.Fault {
        s.byToken(token);
        JSONObject all = s.data().optJSONObject("teachers");
        return all == null ? null : all.optJSONObject(token);
    }

    private static JSONObject teacher(StubServer s, String token) throws StubServer.Fault {
        JSONObject t = teacherOrNull(s, token);
        if (t == null) {
            throw new StubServer.Fault("not a teacher");
        }
        return t;
    }

    private static Object part(StubServer s, String token, String key) throws StubServer.Fault {
        JSONObject t = teacher(s, token);
        if (!t.has(key)) {
            throw new StubServer.Fault("no data");
        }
        return t.opt(key);
    }

    private static JSONObject group(StubServer s, String token, String groupId) throws Exception {
        JSONArray groups = (JSONArray) part(s, token, "groups");
        for (int i = 0; i < groups.length(); i++) {
            if (groups.getJSONObject(i).getString("GroupId").equals(groupId)) {
                return groups.getJSONObject(i);
            }
        }
        throw new StubServer.Fault("not this teacher's group");
    }

    /** The ids of the devices registered with the student's token. */
    private static JSONArray devices(StubServer s, String token) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray devices = s.list("devices");
        for (int i = 0; i < devices.length(); i++) {
            if (token.equals(devices.getJSONObject(i).optString("token"))) {
                out.put(devices.getJSONObject(i).getString("deviceId"));
            }
        }
        return out;
    }

    private static boolean known(StubServer s, String deviceId) throws Exception {
        JSONArray devices = s.list("devices");
        for (int i = 0; i < devices.length(); i++) {
            if (devices.getJSONObject(i).getString("deviceId").equals(deviceId)) {
                return true;
            }
        }
        return false;
    }

    private static int sendAll(StubServer s, String studentToken, String message) throws Exception {
        JSONArray devices = devices(s, studentToken);
        for (int i = 0; i < devices.length(); i++) {
            send(s, devices.getString(i), message);
        }
        return devices.length();
    }

    /** Keeps the message for the device; returns its id. */
    private static int send(StubServer s, String deviceId, String message) throws Exception {
        if (message == null || message.isEmpty()) {
            throw new StubServer.Fault("empty message");
        }
        JSONArray messages = s.list("messages");
        int id = 1;
        for (int i = 0; i < messages.length(); i++) {
            id = Math.max(id, messages.getJSONObject(i).getInt("id") + 1);
        }
        messages.put(new JSONObject().put("id", id).put("deviceId", deviceId).put("message", message)
                .put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())).put("read", false));
        return id;
    }
}
