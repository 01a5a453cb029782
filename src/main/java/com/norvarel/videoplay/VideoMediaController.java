package com.norvarel.videoplay;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * VideoMediaController
 *
 * MediaController that hides and shows the ActionBar together with itself
 *
 */
public class VideoMediaController extends MediaController{

    private VideoView videoView;

    private ActionBar actionBar;

    /**
     * actionBar must be non-null, because hide and show call it unconditionally.
     */
    public VideoMediaController(Context context, VideoView videoView, ActionBar actionBar) {
        super(context);
        this.videoView = videoView;
        this.actionBar = actionBar;
    }

    /**
     * Back finishes the hosting activity directly, so its onBackPressed and exit animation are
     * skipped. The context must be an Activity, or the cast throws.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back button
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            ((Activity) getContext()).finish();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Integer seconds. For example, 119500 ms → 119 and 120000 ms → 120; since 119 + 1 == 120, the
     * controls stay up through the last second.
     */
    @Override
    public void hide() {

        // Seconds
        int playerPosition = videoView.getCurrentPosition() / 1000;
        int playerDuration = videoView.getDuration() / 1000;

        // Keep the controls visible at the end of the video
        if(playerPosition == playerDuration || ++playerPosition == playerDuration){
            return;
        }

        super.hide();

        // Don't show ActionBar when MediaController is hidden
        actionBar.hide();
    }

    @Override
    public void show() {
        super.show();
        //Show ActionBar when MediaController is visible
        actionBar.show();
    }

    @Override
    public void show(int timeout) {
        super.show(timeout);
        // Show ActionBar when MediaController is visible
        actionBar.show();
    }

}
