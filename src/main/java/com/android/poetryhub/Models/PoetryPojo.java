package com.android.poetryhub.Models;

/**
 * One poem as ApiAdapter shows it: a title, the poem text and its author.
 */
public class PoetryPojo {
    private String title;
    private String poetrytext;
    private String author;

    public PoetryPojo(String title, String poetrytext, String author) {
        this.title = title;
        this.poetrytext = poetrytext;
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public String getPoetrytext() {
        return poetrytext;
    }

    public String getAuthor() {
        return author;
    }
}
