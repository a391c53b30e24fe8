/*
 * Holds one allowance-style record of four text values (start date, end date, name and period).
 * The constructor reads them from a JSONObject, or the setters fill them, and the getters read
 * them back.
 */
package main.smart.paaet.application.DataModel;

import org.json.JSONObject;

public class AllowData {
    public static final String JSON_TAG_STARTDATE = "StartDate";
    public static final String JSON_TAG_ENDDATE ="EndDate";
    public static final String JSON_TAG_ALLOWNAME ="AllowName";
    public static final String JSON_TAG_PERIOD = "Period";
    private String StartDate;
    private String EndDate;
    private String AllowName;
    private String Period;

    private JSONObject AllowData;

    public AllowData(){}

    /**
     * A value is copied only when its key is present and not JSON null, so a missing key leaves
     * that field null rather than empty. optString turns non-string values into text, so a number
     * 3 under Period becomes "3". A null argument throws NullPointerException at the first isNull
     * call.
     */
    public AllowData(JSONObject jsonObject){
        this.AllowData = jsonObject;
        if(!jsonObject.isNull(JSON_TAG_STARTDATE)) {
            setStartDate(jsonObject.optString(JSON_TAG_STARTDATE));
        }
        if(!jsonObject.isNull(JSON_TAG_ENDDATE)) {
            setEndDate(jsonObject.optString(JSON_TAG_ENDDATE));
        }
        if(!jsonObject.isNull(JSON_TAG_ALLOWNAME)) {
            setAllowName(jsonObject.optString(JSON_TAG_ALLOWNAME));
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

    public void setAllowName(String AllowName){this.AllowName = AllowName;}
    public String getAllowName(){
        return this.AllowName;
    }

    public void setPeriod(String Period){this.Period = Period;}
    public String getPeriod(){
        return this.Period;
    }
}
