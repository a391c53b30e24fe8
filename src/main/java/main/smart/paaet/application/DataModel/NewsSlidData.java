/*
 * Holds one news item as six text values (article body, id, active flag, photo, post date and
 * title), read from a JSONObject by the constructor and returned by the getters.
 */
package main.smart.paaet.application.DataModel;

import org.json.JSONObject;

public class NewsSlidData {
    public static final String JSON_TAG_ARTICLE = "Article";
    public static final String JSON_TAG_ID = "Id";
    public static final String JSON_TAG_ISCTIVE = "IsActive";
    public static final String JSON_TAG_PHOTO = "Photo";
    public static final String JSON_TAG_POSTDATE = "PostDate";
    public static final String JSON_TAG_TITLE = "Title";
    private String Article;
    private String Id;
    private String IsActive;
    private String Photo;
    private String PostDate;
    private String Title;

    private JSONObject NewsJson;

    /**
     * Leaves all six fields null until the setters run.
     */
    public NewsSlidData(){}

    /**
     * Absent or JSON null keys leave their fields null. Other values are stored through optString,
     * so a boolean true under IsActive is kept as the text "true" and an Id of 12 as "12".
     */
    public NewsSlidData(JSONObject jsonObject){
        this.NewsJson = jsonObject;
        if(!jsonObject.isNull(JSON_TAG_ARTICLE)) {
            setArticle(jsonObject.optString(JSON_TAG_ARTICLE));
        }
        if(!jsonObject.isNull(JSON_TAG_ID)) {
            setId(jsonObject.optString(JSON_TAG_ID));
        }
        if(!jsonObject.isNull(JSON_TAG_ISCTIVE)) {
            setIsActive(jsonObject.optString(JSON_TAG_ISCTIVE));
        }
        if(!jsonObject.isNull(JSON_TAG_PHOTO)) {
            setPhoto(jsonObject.optString(JSON_TAG_PHOTO));
        }
        if(!jsonObject.isNull(JSON_TAG_POSTDATE)) {
            setPostDate(jsonObject.optString(JSON_TAG_POSTDATE));
        }
        if(!jsonObject.isNull(JSON_TAG_TITLE)) {
            setTitle(jsonObject.optString(JSON_TAG_TITLE));
        }
    }

    public void setArticle(String Article){
        this.Article = Article;
    }
    public String getArticle(){
        return this.Article;
    }

    public void setId(String Id){
        this.Id = Id;
    }
    public String getId(){
        return this.Id;
    }

    /**
     * IsActive stays a String, so callers compare it as text or parse it. A missing flag reads as
     * null, not false.
     */
    public void setIsActive(String IsActive){this.IsActive = IsActive;}
    public String getIsActive(){
        return this.IsActive;
    }

    /**
     * Photo is stored exactly as received; no decoding or loading happens here.
     */
    public void setPhoto(String Photo){
        this.Photo = Photo;
    }
    public  String getPhoto(){
        return this.Photo;
    }

    public void setPostDate(String PostDate){
        this.PostDate = PostDate;
    }
    public  String getPostDate(){
        return this.PostDate;
    }

    public void setTitle(String Title){
        this.Title = Title;
    }
    public  String getTitle(){
        return this.Title;
    }

}
