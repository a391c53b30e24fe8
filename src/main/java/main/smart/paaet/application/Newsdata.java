package main.smart.paaet.application;

import org.json.JSONObject;

/**
 * One news item read from JSON; every field is kept as a string.
 */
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
    private JSONObject categoryObj;
    /**
     * Leaves every field null.
     */
    public Newsdata()
    {

    }
    /**
     * A field is set only when its key is present and not JSON null; otherwise it stays null.
     * optString turns numbers into text, so an ID of 42 becomes "42".
     */
    public Newsdata(JSONObject categoryObj)
    {

        // Keeps a reference to the source object.
        this.categoryObj=categoryObj;
        if(!categoryObj.isNull(JSON_TAG_NEWS_TITLE))
        {
            settitle(categoryObj.optString(JSON_TAG_NEWS_TITLE));

        }
        if(!categoryObj.isNull(JSON_TAG_NEWS_SUMMARY))
        {
            setsummary(categoryObj.optString(JSON_TAG_NEWS_SUMMARY));
        }

        if(!categoryObj.isNull(JSON_TAG_NEWS_IMAGE))
        {
            setimage(categoryObj.optString(JSON_TAG_NEWS_IMAGE));
        }
        if(!categoryObj.isNull(JSON_TAG_NEWS_ARTICLE))
        {
            setarticle(categoryObj.optString(JSON_TAG_NEWS_ARTICLE));
        }


        if(!categoryObj.isNull(JSON_TAG_NEWS_ID))
        {
            setid(categoryObj.optString(JSON_TAG_NEWS_ID));

        }
        if(!categoryObj.isNull(JSON_TAG_NEWS_POSTDATE))
        {
            setpostdate(categoryObj.optString(JSON_TAG_NEWS_POSTDATE));

        }
        if(!categoryObj.isNull(JSON_TAG_NEWS_CATEGORY_ID))
        {
            setcategoryid(categoryObj.optString(JSON_TAG_NEWS_CATEGORY_ID));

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
