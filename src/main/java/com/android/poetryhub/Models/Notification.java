/*
 * Holds one notification entry as text fields. The no-argument constructor and the getter/setter
 * pairs let Firebase's getValue fill it from a database child, as Notifications_Fragment does.
 * Firebase derives key names from the getters, so "likeOrCommentBy", "likeByOrCommentBy" and
 * "totalLikesOrComment" are separate keys even though the private field names differ in case.
 */
package com.android.poetryhub.Models;

public class Notification
{
    private String likeOrCommentBy;
    private String LikeByOrCommentBy;
    /**
     * The total is kept as a String, so a numeric value stored in the database would not map onto
     * it as a number.
     */
    private String TotalLikesOrComment;


    private String postid;
    private String time;

    /**
     * getValue(Notification.class) needs this no-argument constructor to create the object before
     * it calls the setters.
     */
    public Notification()
    {
    }

    public Notification(String likeOrCommentBy, String likeByOrCommentBy, String totalLikesOrComment, String postid, String time) {
        this.likeOrCommentBy = likeOrCommentBy;
        LikeByOrCommentBy = likeByOrCommentBy;
        TotalLikesOrComment = totalLikesOrComment;

        this.postid = postid;
        this.time = time;
    }

    public String getLikeOrCommentBy() {
        return likeOrCommentBy;
    }

    public void setLikeOrCommentBy(String likeOrCommentBy) {
        this.likeOrCommentBy = likeOrCommentBy;
    }

    public String getLikeByOrCommentBy() {
        return LikeByOrCommentBy;
    }

    public void setLikeByOrCommentBy(String likeByOrCommentBy) {
        LikeByOrCommentBy = likeByOrCommentBy;
    }

    public String getTotalLikesOrComment() {
        return TotalLikesOrComment;
    }

    public void setTotalLikesOrComment(String totalLikesOrComment) {
        TotalLikesOrComment = totalLikesOrComment;
    }

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
