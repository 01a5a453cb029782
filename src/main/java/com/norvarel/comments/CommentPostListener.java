package com.norvarel.comments;

/**
 * Receives the post result along with the author and text that were sent.
 */
public interface CommentPostListener {

    // Called when comment is posted
    void onPosted(boolean success, String name, String comment);

}
