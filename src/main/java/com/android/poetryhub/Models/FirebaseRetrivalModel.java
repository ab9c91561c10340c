/*
 * A plain bean that the database client fills through the no-argument constructor and the setters,
 * and reads through the getters, matching each property to a child key of the same name. Code that
 * writes a whole post uses the full constructor, as AppTest's post() does. Readers take the values
 * back out field by field through the getters and pass them to the holders' setDetails.
 */
package com.android.poetryhub.Models;

/**
 * Database model of one post under "userspoetries": the background image, the poem with its
 * text style and position, and who posted it, when, with which caption and category.
 */
public class FirebaseRetrivalModel {
    private String image;
    private String poetry;
    private String author;
    private String authorid;
    private String caption;
    private String category;
    /**
     * Size in sp as chosen on the design screen: 10 plus the seek bar progress.
     */
    private int textSize;
    /**
     * A colour int as android.graphics.Color gives it, such as Color.YELLOW in the notification
     * test.
     */
    private int textColour;
    /**
     * The quote view's X and Y in pixels when the design was finished; the clicked-notification
     * test checks that 40 comes back as the view's X.
     */
    private float distanceX;
    private float distanceY;
    /**
     * Index into DesignPost's font list, 0 to 4.
     */
    private int fontStyle;
    /**
     * The post's own key under userspoetries, also stored inside the post; AppTest's post() writes
     * the same string as both.
     */
    private String pushid;
    private String date;

    /**
     * Needed by getValue(Class) mapping.
     */
    public FirebaseRetrivalModel() {
    }

    /**
     * textSize, textColour and fontStyle are all int, and distanceX and distanceY are both float,
     * so swapping any of them still compiles.
     */
    public FirebaseRetrivalModel(String image, String poetry, String author, String authorid, String caption, String category, int textSize, int textColour, float distanceX, float distanceY, int fontStyle, String pushid, String date) {
        this.image = image;
        this.poetry = poetry;
        this.author = author;
        this.authorid = authorid;
        this.caption = caption;
        this.category = category;
        this.textSize = textSize;
        this.textColour = textColour;
        this.distanceX = distanceX;
        this.distanceY = distanceY;
        this.fontStyle = fontStyle;
        this.pushid = pushid;
        this.date = date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPoetry() {
        return poetry;
    }

    public void setPoetry(String poetry) {
        this.poetry = poetry;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextColour() {
        return textColour;
    }

    public void setTextColour(int textColour) {
        this.textColour = textColour;
    }

    public float getDistanceX() {
        return distanceX;
    }

    public void setDistanceX(float distanceX) {
        this.distanceX = distanceX;
    }

    public float getDistanceY() {
        return distanceY;
    }

    public void setDistanceY(float distanceY) {
        this.distanceY = distanceY;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(int fontStyle) {
        this.fontStyle = fontStyle;
    }

    public String getPushid() {
        return pushid;
    }

    public void setPushid(String pushid) {
        this.pushid = pushid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
