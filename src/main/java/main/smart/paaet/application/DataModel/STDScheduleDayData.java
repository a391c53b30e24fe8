/*
 * Holds one schedule entry of four text values (course name, start and end times, and room), read
 * from a JSONObject or set directly.
 */
package main.smart.paaet.application.DataModel;

import org.json.JSONObject;

public class STDScheduleDayData {
    /**
     * This constant holds the key "CoursName", so the course name from JSON lands in the Shortname
     * field and is exposed through getName and setName.
     */
    public static final String JSON_TAG_SHORTNAME = "CoursName";
    public static final String JSON_TAG_STARTTIME = "StartTime";
    public static final String JSON_TAG_ENDTIME = "EndTime";
    public static final String JSON_TAG_ROOM = "RoomName";
    private String Shortname;
    private String StartTime;
    private String EndTime;
    private String Room;
    private String Job_Title;
    private JSONObject ScheduleDayData;

    public STDScheduleDayData(){}

    /**
     * Absent or JSON null keys leave their fields null, so an entry without RoomName still fills
     * the other three. Other values are stored as text through optString, so a numeric room 105
     * becomes "105".
     */
    public STDScheduleDayData(JSONObject jsonObject){
        this.ScheduleDayData = jsonObject;
        if(!jsonObject.isNull(JSON_TAG_SHORTNAME)) {
            setName(jsonObject.optString(JSON_TAG_SHORTNAME));
        }
        if(!jsonObject.isNull(JSON_TAG_STARTTIME)) {
            setStartTime(jsonObject.optString(JSON_TAG_STARTTIME));
        }
        if(!jsonObject.isNull(JSON_TAG_ENDTIME)) {
            setEndTime(jsonObject.optString(JSON_TAG_ENDTIME));
        }
        if(!jsonObject.isNull(JSON_TAG_ROOM)) {
            setRoom(jsonObject.optString(JSON_TAG_ROOM));
        }
    }

    public void setName(String Shortname){
        this.Shortname = Shortname;
    }
    public String getName(){
        return this.Shortname;
    }
    public void setStartTime(String StartTime){this.StartTime = StartTime;}
    public String getStartTime(){
        return this.StartTime;
    }
    public void setEndTime(String EndTime){this.EndTime = EndTime;}
    public String getEndTime(){
        return this.EndTime;
    }
    public void setRoom(String Room){this.Room = Room;}
    public String getRoom(){
        return this.Room;
    }
}
