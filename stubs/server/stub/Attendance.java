/*
 * Part of the stand-in server (see StubServer): the employee attendance service
 * (attendwcfservice/employeeattendance.svc). AuthenticateUserQ checks the posted user name and
 * password against an Employee of "people" and starts a session cookie; the data calls answer
 * only within a signed-in session, from data.json "attendance" → user name → records, picked by
 * year (and month).
 */
package stub;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

final class Attendance {
    private static final String SVC = "employeeattendance.svc/";
    private static final String COOKIE = "ASP.NET_SessionId";

    private Attendance() {
    }

    static void register(StubServer s) {
        s.web(SVC + "AuthenticateUserQ", call -> {
            JSONObject p = s.person("userName", call.form.get("UserName"));
            if (p == null || !"Employee".equals(p.optString("type")) || !p.optString("password").equals(call.form.get("password"))) {
                return JSONObject.NULL;
            }
            String session = UUID.randomUUID().toString();
            StubServer.put(sessions(s), session, p.getString("userName"));
            call.setCookie(COOKIE, session);
            return new JSONObject().put("EmpName", p.optString("name"));
        });
        // call, records key, date field (dd/MM/yyyy, or a year for "Year"), whether the month counts, keys answered
        data(s, "GetMonthAttend", "days", "DayDate", true, "DayDate", "InTime", "OutTime", "DayName", "DayLateIn", "DayEarlyOut",
                "MonthLateTotal", "MonthLateRemains", "DayPermissionTime", "DayPermissionPeriod", "MonthPermissionRemains");
        data(s, "GetLeaves", "leaves", "StartDate", false, "StartDate", "EndDate", "LeaveName", "Period");
        data(s, "GetSickLeaves", "sickLeaves", "StartDate", false, "StartDate", "EndDate", "LeaveName", "Period");
        data(s, "GetMonthPermissions", "permissions", "PermissionDate", true,
                "PermissionDate", "PermissionType", "PermissionName", "StartTime", "EndTime", "Period");
        data(s, "GetMonthAllowances", "allowances", "StartDate", true, "StartDate", "EndDate", "AllowName", "Period");
        data(s, "GetMonthlyLate", "late", "Year", false, "MonthID", "MonthLateTotal", "DeductionDaysDesc");
    }

    private static JSONObject sessions(StubServer s) {
        JSONObject sessions = s.data().optJSONObject("attendanceSessions");
        if (sessions == null) {
            sessions = new JSONObject();
            StubServer.put(s.data(), "attendanceSessions", sessions);
        }
        return sessions;
    }

    private static void data(StubServer s, String op, String key, String dateField, boolean byMonth, String... keys) {
        s.web(SVC + op + "/", call -> {
            String session = call.cookie(COOKIE);
            String user = session == null ? null : sessions(s).optString(session, null);
            if (user == null) {
                call.status(401);
                return "";
            }
            String[] period = call.after(SVC + op);
            int year = Integer.parseInt(period[0]);
            int month = byMonth ? Integer.parseInt(period[1]) : 0;
            JSONObject mine = s.data().optJSONObject("attendance") == null ? null
                    : s.data().getJSONObject("attendance").optJSONObject(user);
            JSONArray records = mine == null ? new JSONArray() : mine.optJSONArray(key);
            JSONArray out = new JSONArray();
            for (int i = 0; records != null && i < records.length(); i++) {
                JSONObject r = records.getJSONObject(i);
                String[] date = r.optString(dateField).split("/");
                int y = Integer.parseInt(date[date.length - 1]);
                if (y == year && (!byMonth || Integer.parseInt(date[1]) == month)) {
                    JSONObject answer = new JSONObject();
                    for (String k : keys) {
                        answer.put(k, r.opt(k));
                    }
                    out.put(answer);
                }
            }
            return out;
        });
    }
}
