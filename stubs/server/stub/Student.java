/*
 * Part of the stand-in server (see StubServer): the student's pages. Each call answers from the
 * data file's "students" record of the caller's token (civilId, personal, admission, academic, absences,
 * grades with their regular and summer semesters, financial, schedule); a record the student has not
 * got is a "no data" fault.
 */
package stub;

import org.json.JSONArray;
import org.json.JSONObject;

final class Student {
    static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    private Student() {
    }

    static void register(StubServer s) {
        s.soap("GetStudentPersonalInformation", p -> part(s, p.get("tokenId"), "personal"));
        s.soap("GetStudentLastAdmissionInformation", p -> part(s, p.get("tokenId"), "admission"));
        s.soap("GetStudentAcademicLastStatusinformation", p -> part(s, p.get("tokenId"), "academic"));
        // {ProgramName, SemesterAbsences [{AbsenceDate, CourseName}], SemesterDesc}
        s.soap("GetStudentAbsencesInformation", p -> {
            JSONObject a = (JSONObject) part(s, p.get("tokenId"), "absences");
            JSONArray dates = new JSONArray();
            JSONArray list = a.getJSONArray("dates");
            for (int i = 0; i < list.length(); i++) {
                dates.put(new JSONObject().put("AbsenceDate", list.getJSONObject(i).getString("date"))
                        .put("CourseName", list.getJSONObject(i).getString("course")));
            }
            return new JSONObject().put("ProgramName", a.getString("program")).put("SemesterAbsences", dates)
                    .put("SemesterDesc", a.getString("semester"));
        });
        // {Semesters [{Courses [{CourseName, Grade, Description}], SemesterDesc, SemesterID}], SummerSemesters [the same],
        // StudentCivilId, StudentName}
        s.soap("GetStudentGradesInformation", p -> {
            JSONObject person = s.byToken(p.get("tokenId"));
            JSONObject g = (JSONObject) part(s, p.get("tokenId"), "grades");
            return new JSONObject().put("Semesters", semesters(g.getJSONArray("semesters")))
                    .put("SummerSemesters", semesters(g.optJSONArray("summer")))
                    .put("StudentCivilId", student(s, p.get("tokenId")).getString("civilId")).put("StudentName", person.getString("name"));
        });
        // [{Id, Year, Month, Name, Amount, Date, InstName}]; a student with none gets an empty list
        s.soap("GetStudentFinancialAidInformation", p -> {
            JSONObject st = student(s, p.get("tokenId"));
            JSONArray out = new JSONArray();
            JSONArray aid = st == null ? null : st.optJSONArray("financial");
            for (int i = 0; aid != null && i < aid.length(); i++) {
                JSONObject f = aid.getJSONObject(i);
                out.put(new JSONObject().put("Id", String.valueOf(i + 1)).put("Year", f.getString("year")).put("Month", f.getString("month"))
                        .put("Name", f.getString("name")).put("Amount", f.getString("amount")).put("Date", f.getString("date"))
                        .put("InstName", f.getString("institute")));
            }
            return out;
        });
        // The week: {Days [7 x {DayIndex, DayName, Lectures [{CourseName, EndTime, FirstName, LessonNumber,
        // LectureType, RoomName, StartTime, Teachers [{TeacherId, FullName}]}]}], SemesterDesc}, times as "Jan 01 1900 08:00AM"
        s.soap("GetStudentScheduleInformation", p -> {
            JSONArray week = (JSONArray) part(s, p.get("tokenId"), "schedule");
            JSONArray days = new JSONArray();
            for (int d = 0; d < 7; d++) {
                JSONArray lectures = new JSONArray();
                JSONArray day = week.getJSONArray(d);
                for (int i = 0; i < day.length(); i++) {
                    JSONObject l = day.getJSONObject(i);
                    JSONArray teachers = new JSONArray();
                    for (int t = 0; t < l.getJSONArray("teachers").length(); t++) {
                        teachers.put(new JSONObject().put("TeacherId", String.valueOf(t + 1)).put("FullName", l.getJSONArray("teachers").getString(t)));
                    }
                    lectures.put(new JSONObject().put("CourseName", l.getString("course")).put("EndTime", dotNetTime(l.getString("end")))
                            .put("FirstName", "-").put("LessonNumber", String.valueOf(i + 1)).put("LectureType", l.optString("type", "Lecture"))
                            .put("RoomName", l.getString("room")).put("StartTime", dotNetTime(l.getString("start"))).put("Teachers", teachers));
                }
                days.put(new JSONObject().put("DayIndex", String.valueOf(d + 1)).put("DayName", DAYS[d]).put("Lectures", lectures));
            }
            return new JSONObject().put("Days", days).put("SemesterDesc", "Current semester");
        });
        // One day as JSON: {"Lecture": [{CoursName, StartTime, EndTime, RoomName}]}, weekDayIndex 1 (Sunday) .. 7
        s.web("/json/GetStudentScheduleInformationByDay", call -> {
            JSONObject st = student(s, call.query.get("tokenId"));
            if (st == null || !st.has("schedule")) {
                call.status(400);
                return new JSONObject().put("Message", "no data").toString();
            }
            JSONArray day = st.getJSONArray("schedule").getJSONArray(Integer.parseInt(call.query.get("weekDayIndex")) - 1);
            JSONArray out = new JSONArray();
            for (int i = 0; i < day.length(); i++) {
                JSONObject l = day.getJSONObject(i);
                out.put(new JSONObject().put("CoursName", l.getString("course")).put("StartTime", l.getString("start"))
                        .put("EndTime", l.getString("end")).put("RoomName", l.getString("room")));
            }
            return new JSONObject().put("Lecture", out).toString();
        });
    }

    /** The "students" record of the token's person (null when there is none); a fault for an unknown token. */
    static JSONObject student(StubServer s, String token) throws StubServer.Fault {
        s.byToken(token);
        JSONObject all = s.data().optJSONObject("students");
        return all == null ? null : all.optJSONObject(token);
    }

    private static Object part(StubServer s, String token, String key) throws StubServer.Fault {
        JSONObject st = student(s, token);
        if (st == null || !st.has(key)) {
            throw new StubServer.Fault("no data");
        }
        return st.opt(key);
    }

    /** The data file's semesters (none when null) as the grades call answers them. */
    private static JSONArray semesters(JSONArray list) throws org.json.JSONException {
        JSONArray semesters = new JSONArray();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject sem = list.getJSONObject(i);
            JSONArray courses = new JSONArray();
            for (int j = 0; j < sem.getJSONArray("courses").length(); j++) {
                JSONObject c = sem.getJSONArray("courses").getJSONObject(j);
                courses.put(new JSONObject().put("CourseName", c.getString("course")).put("Grade", c.getString("grade"))
                        .put("Description", c.getString("description")));
            }
            semesters.put(new JSONObject().put("Courses", courses).put("SemesterDesc", sem.getString("name"))
                    .put("SemesterID", sem.getString("id")));
        }
        return semesters;
    }

    /** "13:30" as SQL Server's "Jan 01 1900 01:30PM". */
    static String dotNetTime(String hhmm) {
        int h = Integer.parseInt(hhmm.substring(0, 2));
        return String.format("Jan 01 1900 %02d:%sAM", h % 12 == 0 ? 12 : h % 12, hhmm.substring(3, 5)).replace("AM", h < 12 ? "AM" : "PM");
    }
}
