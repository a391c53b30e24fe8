/*
 * Holds one leave record of four text values (start date, end date, leave name and period), read
 * from a JSONObject or set through the setters. Its keys and fields match VacData exactly.
 */
package main.smart.paaet.application.DataModel;

import org.json.JSONObject;

public class SickData {
    public static final String JSON_TAG_STARTDATE = "StartDate";
    public static final String JSON_TAG_ENDDATE ="EndDate";
    public static final String JSON_TAG_LEAVENAME ="LeaveName";
    public static final String JSON_TAG_PERIOD = "Period";
    private String StartDate;
    private String EndDate;
    private String LeaveName;
    private String Period;

    private JSONObject SickData;

    /**
     * Leaves all four fields null until the setters run.
     */
    public SickData(){}

    /**
     * Each present, non-null key is copied as text through optString, and every other field stays
     * null, so JSON holding only LeaveName gives null dates and period. A null argument throws
     * NullPointerException at the first isNull call.
     */
    public SickData(JSONObject jsonObject){
        this.SickData = jsonObject;
        if(!jsonObject.isNull(JSON_TAG_STARTDATE)) {
            setStartDate(jsonObject.optString(JSON_TAG_STARTDATE));
        }
        if(!jsonObject.isNull(JSON_TAG_ENDDATE)) {
            setEndDate(jsonObject.optString(JSON_TAG_ENDDATE));
        }
        if(!jsonObject.isNull(JSON_TAG_LEAVENAME)) {
            setLeaveName(jsonObject.optString(JSON_TAG_LEAVENAME));
        }
        if(!jsonObject.isNull(JSON_TAG_PERIOD)) {
            setPeriod(jsonObject.optString(JSON_TAG_PERIOD));
        }
    }

    public void setStartDate(String StartDate){
        this.StartDate = StartDate;
    }
    public String getStartDate(){
        return this.StartDate;
    }

    public void setEndDate(String EndDate){
        this.EndDate = EndDate;
    }
    public String getEndDate(){
        return this.EndDate;
    }

    public void setLeaveName(String LeaveName){this.LeaveName = LeaveName;}
    public String getLeaveName(){
        return this.LeaveName;
    }

    public void setPeriod(String Period){this.Period = Period;}
    public String getPeriod(){
        return this.Period;
    }
}
