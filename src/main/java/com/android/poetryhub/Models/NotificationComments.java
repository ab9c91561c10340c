/*
 * Holds a comment author and the comment text in a form Firebase can fill through its no-argument
 * constructor and the getter/setter pairs named commentBy and comment.
 */
package com.android.poetryhub.Models;

public class NotificationComments
{
private String CommentBy;
private String Comment;

/**
 * Required by Firebase's getValue(Class), which creates the object first and then sets each field.
 */
public NotificationComments()
{
}

public NotificationComments(String commentBy, String comment)
{
    CommentBy = commentBy;
    Comment = comment;
}

public String getCommentBy()
{
    return CommentBy;
}

public void setCommentBy(String commentBy)
{
    CommentBy = commentBy;
}

public String getComment()
{
    return Comment;
}

public void setComment(String comment)
{
    Comment = comment;
}
}
