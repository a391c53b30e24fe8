/*
 * Holds one news item, parsed from a JSON object, as strings. The JSON constructor copies each of
 * the seven keys named by the JSON_TAG constants into its field only when the key is present and
 * not JSON null; otherwise the field stays null. optString stores non-string values in their
 * string form, so an ID of 42 becomes "42". The raw object is kept in newsJson, and the
 * no-argument constructor leaves every field null so that it can be filled through the setters.
 */
package main.smart.paaet.application;

import org.json.JSONObject;

public class Newsdata {

    public static final String JSON_TAG_NEWS_TITLE = "Title";
    public static final String JSON_TAG_NEWS_SUMMARY = "Summary";
    public static final String JSON_TAG_NEWS_IMAGE = "Image";
    public static final String JSON_TAG_NEWS_ARTICLE = "Article";
    public static final String JSON_TAG_NEWS_ID = "ID";
    public static final String JSON_TAG_NEWS_POSTDATE = "PostDate";
    public static final String JSON_TAG_NEWS_CATEGORY_ID = "CategoryID";

    private String title;
    private String summary;
    private String image;
    private String article;
    private String id;
    private String postdate;
    private String categoryid;
    private JSONObject newsJson;
    public Newsdata()
    {

    }
    /**
     * isNull is true both for a missing key and for an explicit null, so either case leaves the
     * field null. Newslistadapter relies on this when it checks getarticle against null.
     */
    public Newsdata(JSONObject newsJson)
    {

        this.newsJson=newsJson;
        if(!newsJson.isNull(JSON_TAG_NEWS_TITLE))
        {
            settitle(newsJson.optString(JSON_TAG_NEWS_TITLE));

        }
        if(!newsJson.isNull(JSON_TAG_NEWS_SUMMARY))
        {
            setsummary(newsJson.optString(JSON_TAG_NEWS_SUMMARY));
        }

        if(!newsJson.isNull(JSON_TAG_NEWS_IMAGE))
        {
            setimage(newsJson.optString(JSON_TAG_NEWS_IMAGE));
        }
        if(!newsJson.isNull(JSON_TAG_NEWS_ARTICLE))
        {
            setarticle(newsJson.optString(JSON_TAG_NEWS_ARTICLE));
        }


        if(!newsJson.isNull(JSON_TAG_NEWS_ID))
        {
            setid(newsJson.optString(JSON_TAG_NEWS_ID));

        }
        if(!newsJson.isNull(JSON_TAG_NEWS_POSTDATE))
        {
            setpostdate(newsJson.optString(JSON_TAG_NEWS_POSTDATE));

        }
        if(!newsJson.isNull(JSON_TAG_NEWS_CATEGORY_ID))
        {
            setcategoryid(newsJson.optString(JSON_TAG_NEWS_CATEGORY_ID));

        }
    }
    public void settitle(String title)
    {
        this.title=title;
    }
    public String gettitle()
    {
        return title;
    }

    public void setsummary(String summary)
    {
        this.summary=summary;
    }
    public String getsummary()
    {
        return summary;
    }

    public void setimage(String image)
    {
        this.image=image;
    }
    public String getimage()
    {
        return image;
    }

    public void setarticle(String article)
    {
        this.article=article;
    }
    public String getarticle()
    {
        return article;
    }

    public void setid(String id)
    {
        this.id=id;
    }
    public String getid()
    {
        return id;
    }

    public void setpostdate(String postdate)
    {
        this.postdate=postdate;
    }
    public String getpostdate()
    {
        return postdate;
    }
    public void setcategoryid(String categoryid)
    {
        this.categoryid=categoryid;
    }
    public String getcategoryid()
    {
        return categoryid;
    }





}
