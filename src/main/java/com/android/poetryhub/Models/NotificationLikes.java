/*
 * Holds who liked a post and its like total as text, with the no-argument constructor and
 * getter/setter pairs that Firebase needs for mapping.
 */
package com.android.poetryhub.Models;

public class NotificationLikes
{
    private String LikeBy;
    /**
     * The total is a String, so Firebase maps it from a text value, and numeric work needs an
     * explicit conversion.
     */
    private String TotalLikes;

    public NotificationLikes()
    {
    }

    public NotificationLikes(String likeBy, String totalLikes)
    {
        LikeBy = likeBy;
        TotalLikes = totalLikes;
    }

    public String getLikeBy()
    {
        return LikeBy;
    }

    public void setLikeBy(String likeBy)
    {
        LikeBy = likeBy;
    }

    public String getTotalLikes()
    {
        return TotalLikes;
    }

    public void setTotalLikes(String totalLikes)
    {
        TotalLikes = totalLikes;
    }
}
