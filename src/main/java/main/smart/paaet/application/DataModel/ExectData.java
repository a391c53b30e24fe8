/*
 * Holds one permission record of six text values: date, type, name, start time, end time and
 * period. The constructor takes them from a JSONObject, or the setters fill them one by one, and
 * the getters return exactly what was stored.
 */
package main.smart.paaet.application.DataModel;

import org.json.JSONObject;

public class ExectData {
    public static final String JSON_TAG_PERMISSIONDATE = "PermissionDate";
    public static final String JSON_TAG_PERMISSIONTYPE = "PermissionType";
    public static final String JSON_TAG_PERMISSIONNAME ="PermissionName";
    public static final String JSON_TAG_STARTTIME ="StartTime";
    public static final String JSON_TAG_ENDTIME = "EndTime";
    public static final String JSON_TAG_PERIOD =  "Period";
    private String PermissionDate;
    private String PermissionType;
    private String PermissionName;
    private String StartTime;
    private String EndTime;
    private String Period;

    private JSONObject ExectData;

    /**
     * Leaves all six fields null; use the setters to fill a record built without JSON.
     */
    public ExectData(){}

    /**
     * Present, non-null keys are copied as text through optString, and the rest leave their fields
     * null, so a record with only PermissionDate yields null from the other five getters. Keys
     * match exactly, case included, so "starttime" would not fill StartTime.
     */
    public ExectData(JSONObject jsonObject){
        this.ExectData = jsonObject;
        if(!jsonObject.isNull(JSON_TAG_PERMISSIONDATE)) {
            setPermissionDate(jsonObject.optString(JSON_TAG_PERMISSIONDATE));
        }
        if(!jsonObject.isNull(JSON_TAG_PERMISSIONTYPE)) {
            setPermissionType(jsonObject.optString(JSON_TAG_PERMISSIONTYPE));
        }
        if(!jsonObject.isNull(JSON_TAG_PERMISSIONNAME)) {
            setPermissionName(jsonObject.optString(JSON_TAG_PERMISSIONNAME));
        }
        if(!jsonObject.isNull(JSON_TAG_STARTTIME )) {
            setStartTime(jsonObject.optString(JSON_TAG_STARTTIME));
        }
        if(!jsonObject.isNull(JSON_TAG_ENDTIME)) {
            setEndTime(jsonObject.optString(JSON_TAG_ENDTIME));
        }
        if(!jsonObject.isNull(JSON_TAG_PERIOD)) {
            setPeriod(jsonObject.optString(JSON_TAG_PERIOD));
        }
    }

    public void setPermissionDate(String PermissionDate){
        this.PermissionDate = PermissionDate;
    }
    public String getPermissionDate(){
    return this.PermissionDate;
    }

    public void setPermissionType(String PermissionType){
        this.PermissionType = PermissionType;
    }
    public String getPermissionType(){
        return this.PermissionType;
    }

    public void setPermissionName(String PermissionName){this.PermissionName = PermissionName;}
    public String getPermissionName(){
        return this.PermissionName;
    }

    public void setStartTime(String StartTime){
        this.StartTime = StartTime;
    }
    public  String getStartTime(){
        return this.StartTime;
    }

    public void setEndTime(String EndTime){
        this.EndTime = EndTime;
    }
    public  String getEndTime(){
        return this.EndTime;
    }

    /**
     * Nothing ties Period to StartTime and EndTime. The setter stores whatever text it receives,
     * null included, and no value is derived from the other two.
     */
    public void setPeriod(String Period){
        this.Period = Period;
    }
    public  String getPeriod(){
        return this.Period;
    }
}
