/*
 * Holds one parsed comment as four strings filled by FetchCommentsTask. The id is sent as the
 * reply target when the user answers this comment, and the date may be null when a row has none.
 */
package com.norvarel.comments;

public class Comment {
    private String id;
    private String author;
    private String text;
    private String date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
