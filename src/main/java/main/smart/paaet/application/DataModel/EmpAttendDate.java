/*
 * Holds one day of attendance data as eleven text values, stored under the keys listed below: the
 * date and day name, in and out times, per-day late-in and early-out values, the monthly late
 * total and remains, and the permission time, period and monthly remains. The JSON constructor
 * fills them once from a JSONObject, and the getters and setters then read or replace single
 * values without checking how they relate. Nothing is parsed into numbers or times, so any
 * arithmetic on these values is left to callers.
 */
package main.smart.paaet.application.DataModel;

import org.json.JSONObject;

public class EmpAttendDate {
    public static final String JSON_TAG_DAYDATE = "DayDate";
    public static final String JSON_TAG_INTIME = "InTime";
    public static final String JSON_TAG_OUTTIME = "OutTime";
    public static final String JSON_TAG_DAYNAME = "DayName";
    public static final String JSON_TAG_DAYLATEIN = "DayLateIn";
    public static final String JSON_TAG_DAYEARLYOUT ="DayEarlyOut";
    /**
     * This key text is the same one DeductData uses for its monthly late total, so both classes
     * read a response field with this exact name.
     */
    public static final String JSON_TAG_MONTHLATETOTAL ="MonthLateTotal";
    public static final String JSON_TAG_MONTHLATEREMAINS = "MonthLateRemains";
    public static final String JSON_TAG_DAYPERMISSIONPERIOD = "DayPermissionPeriod";
    public static final String JSON_TAG_DAYPERMISSIONTIME = "DayPermissionTime";
    public static final String JSON_TAG_MONTHPERMISSIONREMAINS ="MonthPermissionRemains";
    private String DayDate;
    private String InTime;
    private String OutTime;
    private String DayName;
    private String DayLateIn;
    private String DayEarlyOut;
    private String MonthLateTotal;
    private String MonthLateRemains;
    private String DayPermissionTime;
    private String DayPermissionPeriod;
    private String MonthPermissionRemains;

    private JSONObject EmpAttendDate;

    /**
     * Leaves all eleven fields null until the setters are called.
     */
    public EmpAttendDate(){}

    /**
     * Each of the eleven keys is read on its own: an absent key or JSON null leaves its field
     * null, while any other value is stored through optString as text. For example, a number 15
     * under DayLateIn becomes "15", and a record missing only OutTime still fills the other ten
     * fields. A null argument fails with NullPointerException at the first isNull call.
     */
    public EmpAttendDate(JSONObject jsonObject){
        this.EmpAttendDate = jsonObject;
        if(!jsonObject.isNull(JSON_TAG_DAYDATE)) {
            setDayDate(jsonObject.optString(JSON_TAG_DAYDATE));
        }
        if(!jsonObject.isNull(JSON_TAG_INTIME)) {
            setInTime(jsonObject.optString(JSON_TAG_INTIME));
        }
        if(!jsonObject.isNull(JSON_TAG_OUTTIME)) {
            setOutTime(jsonObject.optString(JSON_TAG_OUTTIME));
        }
        if(!jsonObject.isNull(JSON_TAG_DAYNAME)) {
            setDayName(jsonObject.optString(JSON_TAG_DAYNAME));
        }
        if(!jsonObject.isNull(JSON_TAG_DAYLATEIN)) {
            setDayLateIn(jsonObject.optString(JSON_TAG_DAYLATEIN));
        }
        if(!jsonObject.isNull(JSON_TAG_DAYEARLYOUT)) {
            setDayEarlyOut(jsonObject.optString(JSON_TAG_DAYEARLYOUT));
        }
        if(!jsonObject.isNull(JSON_TAG_MONTHLATETOTAL)) {
            setMonthLateTotal(jsonObject.optString(JSON_TAG_MONTHLATETOTAL));
        }
        if(!jsonObject.isNull(JSON_TAG_MONTHLATEREMAINS)) {
            setMonthLateRemains(jsonObject.optString(JSON_TAG_MONTHLATEREMAINS));
        }
        // Permission time is read before permission period, the reverse of the constant order
        // above. Each read is independent, so the order does not change the result.
        if(!jsonObject.isNull(JSON_TAG_DAYPERMISSIONTIME)) {
            setDayPermissionTime(jsonObject.optString(JSON_TAG_DAYPERMISSIONTIME));
        }
        if(!jsonObject.isNull(JSON_TAG_DAYPERMISSIONPERIOD)) {
            setDayPermissionPeriod(jsonObject.optString(JSON_TAG_DAYPERMISSIONPERIOD));
        }
        if(!jsonObject.isNull(JSON_TAG_MONTHPERMISSIONREMAINS)) {
            setMonthPermissionRemains(jsonObject.optString(JSON_TAG_MONTHPERMISSIONREMAINS));
        }
    }

    public void setDayDate(String DayDate){
        this.DayDate = DayDate;
    }
    public String getDayDate(){
        return this.DayDate;
    }

    public void setInTime(String InTime){
        this.InTime = InTime;
    }
    public String getInTime(){
        return this.InTime;
    }

    public void setOutTime(String OutTime){this.OutTime = OutTime;}
    public String getOutTime(){
        return this.OutTime;
    }

    public void setDayName(String DayName){
        this.DayName = DayName;
    }
    public  String getDayName(){
        return this.DayName;
    }

    public void setDayLateIn(String DayLateIn){
        this.DayLateIn = DayLateIn;
    }
    public  String getDayLateIn(){
        return this.DayLateIn;
    }

    public void setDayEarlyOut(String DayEarlyOut){
        this.DayEarlyOut = DayEarlyOut;
    }
    public  String getDayEarlyOut(){
        return this.DayEarlyOut;
    }

    public void setMonthLateTotal(String MonthLateTotal){
        this.MonthLateTotal = MonthLateTotal;
    }
    public  String getMonthLateTotal(){
        return this.MonthLateTotal;
    }

    public void setMonthLateRemains(String MonthLateRemains){
        this.MonthLateRemains = MonthLateRemains;
    }
    public  String getMonthLateRemains(){
        return this.MonthLateRemains;
    }

    public void setDayPermissionTime(String DayPermissionTime){
        this.DayPermissionTime = DayPermissionTime;
    }
    public  String getDayPermissionTime(){
        return this.DayPermissionTime;
    }

    public void setDayPermissionPeriod(String DayPermissionPeriod){
        this.DayPermissionPeriod = DayPermissionPeriod;
    }
    public  String getDayPermissionPeriod(){
        return this.DayPermissionPeriod;
    }

    public void setMonthPermissionRemains(String MonthPermissionRemains){
        this.MonthPermissionRemains = MonthPermissionRemains;
    }
    public  String getMonthPermissionRemains(){
        return this.MonthPermissionRemains;
    }
}
