/*
 * Holds one schedule entry of five text values (short name, start and end times, building and
 * room), read from a JSONObject or set directly. Unlike STDScheduleDayData, it reads the keys
 * "Shortname" and "Room" instead of "CoursName" and "RoomName", and it also keeps a building
 * value.
 */
package main.smart.paaet.application.DataModel;

import org.json.JSONObject;

public class ScheduleDayData {
    public static final String JSON_TAG_SHORTNAME = "Shortname";
    public static final String JSON_TAG_STARTTIME = "StartTime";
    public static final String JSON_TAG_ENDTIME = "EndTime";
    public static final String JSON_TAG_BUILDING = "Building";
    public static final String JSON_TAG_ROOM = "Room";
    private String Shortname;
    private String StartTime;
    private String EndTime;
    private String Building;
    private String Room;
    private String Job_Title;
    private JSONObject ScheduleDayData;

    public ScheduleDayData(){}

    /**
     * Absent or JSON null keys leave their fields null, so an entry without Building still fills
     * the other four. Other values pass through optString as text, so a start time sent as the
     * number 800 is stored as "800".
     */
    public ScheduleDayData(JSONObject jsonObject){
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
        if(!jsonObject.isNull(JSON_TAG_BUILDING)) {
            setBuilding(jsonObject.optString(JSON_TAG_BUILDING));
        }
        if(!jsonObject.isNull(JSON_TAG_ROOM)) {
            setRoom(jsonObject.optString(JSON_TAG_ROOM));
        }
    }

    /**
     * The short name is stored here and returned by getName, so callers use the setName/getName
     * pair rather than a Shortname accessor.
     */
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
    public void setBuilding(String Building){this.Building = Building;}
    public String getBuilding(){
        return this.Building;
    }
    public void setRoom(String Room){this.Room = Room;}
    public String getRoom(){
        return this.Room;
    }
}
