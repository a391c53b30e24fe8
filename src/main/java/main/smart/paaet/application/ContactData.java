package main.smart.paaet.application;

import org.json.JSONObject;

/**
 * One directory entry read from JSON; every field is kept as a string.
 */
public class ContactData {

    public static final String JSON_TAG_NAME = "NAME";
    public static final String JSON_TAG_TEL1 = "TEL1";
    public static final String JSON_TAG_LOCATION = "LOCATION";
    public static final String JSON_TAG_FAX = "FAX";
    public static final String JSON_TAG_EMAIL = "EMAIL";

    private String name;
    private String tel1;
    private String location;
    private String fax;
    private String email;

    /**
     * A field is set only when its key is present and not JSON null; otherwise it stays null.
     */
    public ContactData(JSONObject contactObj)
    {
        if(!contactObj.isNull(JSON_TAG_NAME))
        {
            name=contactObj.optString(JSON_TAG_NAME);
        }
        if(!contactObj.isNull(JSON_TAG_TEL1))
        {
            tel1=contactObj.optString(JSON_TAG_TEL1);
        }
        if(!contactObj.isNull(JSON_TAG_LOCATION))
        {
            location=contactObj.optString(JSON_TAG_LOCATION);
        }
        if(!contactObj.isNull(JSON_TAG_FAX))
        {
            fax=contactObj.optString(JSON_TAG_FAX);
        }
        if(!contactObj.isNull(JSON_TAG_EMAIL))
        {
            email=contactObj.optString(JSON_TAG_EMAIL);
        }
    }

    public String getNAME()
    {
        return name;
    }

    public String getTEL1()
    {
        return tel1;
    }

    public String getLOCATION()
    {
        return location;
    }

    public String getFAX()
    {
        return fax;
    }

    public String getEMAIL()
    {
        return email;
    }
}
