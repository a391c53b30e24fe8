package main.smart.paaet.application;

import org.json.JSONObject;

/**
 * One place of the college read from JSON; every field is kept as a string.
 */
public class Location_data {

    public static final String JSON_TAG_TITLE = "Title";
    public static final String JSON_TAG_ADRESS = "Adress";
    public static final String JSON_TAG_LATITUDE = "Latitude";
    public static final String JSON_TAG_LONGITUDE = "Longitude";

    private String title;
    private String adress;
    private String latitude;
    private String longitude;

    /**
     * A field is set only when its key is present and not JSON null; otherwise it stays null.
     * optString turns numbers into text, so a latitude of 29.3 becomes "29.3".
     */
    public Location_data(JSONObject locationObj)
    {
        if(!locationObj.isNull(JSON_TAG_TITLE))
        {
            title=locationObj.optString(JSON_TAG_TITLE);
        }
        if(!locationObj.isNull(JSON_TAG_ADRESS))
        {
            adress=locationObj.optString(JSON_TAG_ADRESS);
        }
        if(!locationObj.isNull(JSON_TAG_LATITUDE))
        {
            latitude=locationObj.optString(JSON_TAG_LATITUDE);
        }
        if(!locationObj.isNull(JSON_TAG_LONGITUDE))
        {
            longitude=locationObj.optString(JSON_TAG_LONGITUDE);
        }
    }

    public String getTitle()
    {
        return title;
    }

    public String getAdress()
    {
        return adress;
    }

    public String getLatitude()
    {
        return latitude;
    }

    public String getLongitude()
    {
        return longitude;
    }
}
