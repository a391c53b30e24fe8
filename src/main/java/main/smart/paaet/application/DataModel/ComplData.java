/*
 * Holds one complaint record of five text values: type name, details, added time, status name and
 * status id. The JSON constructor fills the fields once, and the getters and setters then read or
 * replace them without checks or conversions.
 */
package main.smart.paaet.application.DataModel;

import org.json.JSONObject;

public class ComplData {
    public static final String JSON_TAG_COMPLAINTTYPENAME = "ComplaintTypeName";
    public static final String JSON_TAG_COMPLAINTDETAILS = "ComplaintDetails";
    public static final String JSON_TAG_ADDDATETIME = "AddDateTime";
    public static final String JSON_TAG_BPSTATUSTYPENAME = "BPStatusTypeName";
    public static final String JSON_TAG_BPSTATUSTYPEID = "BPStatusTypeID";

    private String ComplaintTypeName;
    private String ComplaintDetails;
    private String AddDateTime;
    private String BPStatusTypeName;
    private String BPStatusTypeID;

    private JSONObject ComplData;

    /**
     * Leaves every field null; callers using this constructor fill values through the setters.
     */
    public ComplData(){}

    /**
     * A key that is absent or holds JSON null is skipped and its field stays null, so callers must
     * null-check the getters. Any other value is stored as text, so a numeric status id such as 2
     * is kept as "2".
     */
    public ComplData(JSONObject jsonObject){
        this.ComplData = jsonObject;
        if(!jsonObject.isNull(JSON_TAG_COMPLAINTTYPENAME)) {
            setComplaintTypeName(jsonObject.optString(JSON_TAG_COMPLAINTTYPENAME));
        }
        if(!jsonObject.isNull(JSON_TAG_COMPLAINTDETAILS)) {
            setComplaintDetails(jsonObject.optString(JSON_TAG_COMPLAINTDETAILS));
        }
        if(!jsonObject.isNull(JSON_TAG_ADDDATETIME)) {
            setAddDateTime(jsonObject.optString(JSON_TAG_ADDDATETIME));
        }
        if(!jsonObject.isNull(JSON_TAG_BPSTATUSTYPENAME)) {
            setBPStatusTypeName(jsonObject.optString(JSON_TAG_BPSTATUSTYPENAME));
        }
        if(!jsonObject.isNull(JSON_TAG_BPSTATUSTYPEID)) {
            setBPStatusTypeID(jsonObject.optString(JSON_TAG_BPSTATUSTYPEID));
        }
    }

    public void setComplaintTypeName(String ComplaintTypeName){
        this.ComplaintTypeName = ComplaintTypeName;
    }
    public String getComplaintTypeName(){
        return this.ComplaintTypeName;
    }

    public void setComplaintDetails(String ComplaintDetails){
        this.ComplaintDetails = ComplaintDetails;
    }
    public String getComplaintDetails(){
        return this.ComplaintDetails;
    }

    public void setAddDateTime(String AddDateTime){this.AddDateTime = AddDateTime;}
    public String getAddDateTime(){
        return this.AddDateTime;
    }

    public void setBPStatusTypeName(String BPStatusTypeName){this.BPStatusTypeName = BPStatusTypeName;}
    public String getBPStatusTypeName(){
        return this.BPStatusTypeName;
    }

    /**
     * The status id is kept as a String, so comparing it with a number needs parsing first.
     */
    public void setBPStatusTypeID(String BPStatusTypeID){this.BPStatusTypeID = BPStatusTypeID;}
    public String getBPStatusTypeID(){
        return this.BPStatusTypeID;
    }
}
