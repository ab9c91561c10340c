/*
 * Holds four URL strings for one image at different sizes, named originalUrl, largeUrl, toolarge
 * and medium. Firebase or another mapper can fill them through the no-argument constructor and the
 * setters, or the four-argument constructor can set all of them at once.
 */
package com.android.poetryhub.Models;

public class WallpaperModel
{
    private String originalUrl;
    private String largeUrl;
    private String toolarge;
    private String medium;

    /**
     * A mapper needs this no-argument constructor to create the object before it calls the
     * setters; fields it does not set stay null.
     */
    public WallpaperModel()
    {
    }

    /**
     * The arguments are taken in the order originalUrl, largeUrl, toolarge, medium; swapping two
     * of them would silently mix up the image sizes.
     */
    public WallpaperModel(String originalUrl, String largeUrl, String toolarge, String medium) {
        this.originalUrl = originalUrl;
        this.largeUrl = largeUrl;
        this.toolarge = toolarge;
        this.medium = medium;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getLargeUrl() {
        return largeUrl;
    }

    public void setLargeUrl(String largeUrl) {
        this.largeUrl = largeUrl;
    }

    public String getToolarge() {
        return toolarge;
    }

    public void setToolarge(String toolarge) {
        this.toolarge = toolarge;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }
}
