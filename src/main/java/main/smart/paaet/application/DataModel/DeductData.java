/*
 * Holds one deduction record of three text values (a days description, a month id and a monthly
 * late total), read from a JSONObject or set directly.
 */
package main.smart.paaet.application.DataModel;

import org.json.JSONObject;

public class DeductData {
    public static final String JSON_TAG_DEDUCTIONDAYSDESC = "DeductionDaysDesc";
    public static final String JSON_TAG_MONTHID = "MonthID";
    public static final String JSON_TAG_MONTHLATETOTAL = "MonthLateTotal";
    private String DeductionDaysDesc;
    private String MonthID;
    private String MonthLateTotal;

    private JSONObject DeductData;

    /**
     * Leaves all three fields null until the setters are called.
     */
    public DeductData(){}

    /**
     * Fields whose keys are absent or JSON null stay null. All other values pass through
     * optString, so a numeric month id 7 is stored as "7" and must be parsed before any
     * arithmetic.
     */
    public DeductData(JSONObject jsonObject){
        this.DeductData = jsonObject;
        if(!jsonObject.isNull(JSON_TAG_DEDUCTIONDAYSDESC)) {
            setDeductionDaysDesc(jsonObject.optString(JSON_TAG_DEDUCTIONDAYSDESC));
        }
        if(!jsonObject.isNull(JSON_TAG_MONTHID)) {
            setMonthID(jsonObject.optString(JSON_TAG_MONTHID));
        }
        if(!jsonObject.isNull(JSON_TAG_MONTHLATETOTAL)) {
            setMonthLateTotal(jsonObject.optString(JSON_TAG_MONTHLATETOTAL));
        }
    }

    public void setDeductionDaysDesc(String DeductionDaysDesc){
        this.DeductionDaysDesc = DeductionDaysDesc;
    }
    public String getDeductionDaysDesc(){
        return this.DeductionDaysDesc;
    }

    public void setMonthID(String MonthID){
        this.MonthID = MonthID;
    }
    public String getMonthID(){
        return this.MonthID;
    }

    public void setMonthLateTotal(String MonthLateTotal){this.MonthLateTotal = MonthLateTotal;}
    public String getMonthLateTotal(){
        return this.MonthLateTotal;
    }
}
