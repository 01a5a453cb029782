package com.norvarel.videoplay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norvarel.R;
import com.norvarel.base.LanguageBundles;
import com.norvarel.main.LocalizedStrings;
import com.norvarel.util.FontProvider;
import com.norvarel.util.TextFormatter;

/**
 * VideoPlayActivity
 *
 * Displays a video to the user
 *
 */
public class VideoPlayActivity extends AppCompatActivity implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {

    private VideoView videoView;
    private LinearLayout loadingLayout;
    private LinearLayout connectionErrorLayout;
    private VideoMediaController mediaController;
    /**
     * Filled by VideoUrlFetcher. After its reversal, index 0 is treated as the lowest quality and
     * the last index as the highest. Stays null on the direct-URL path.
     */
    private String[] videoUrls;
    /**
     * Parallel to videoUrls with the same indices. It is null when the fetcher returns no names,
     * which keeps the quality menu hidden.
     */
    private String[] qualityNames;
    /**
     * Index into videoUrls of the source now playing. onError uses 0 as the last fallback.
     */
    private int lastQuality;
    private String mediaLink;
    /**
     * Set in onCreateOptionsMenu. Playback starts only after that, because the fetch callback and
     * selectQuality both dereference it.
     */
    private MenuItem qualityMenuItem;
    /**
     * Held for the anonymous fetch callbacks that need the activity.
     */
    private Activity activity;

    /**
     * The intent must carry a "media_link" extra, because getExtras() is dereferenced without a
     * null check. Playback does not start here but from onCreateOptionsMenu.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Make it full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Lock the screen orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        // Inflate activity layout
        setContentView(R.layout.activity_videoplay);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        activity = this;

        FirebaseAnalytics.getInstance(this).logEvent("screen_video", LanguageBundles.createLanguageBundle(this));

        // Configure action bar
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Set text font
        setTitle(TextFormatter.applyDosisFont(this, getTitle()));

        // Set up audio stream
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Load connection error views
        TextView text1 = (TextView) findViewById(R.id.include_connection_error_text1);
        TextView text2 = (TextView) findViewById(R.id.include_connection_error_text2);
        text1.setTextColor(ContextCompat.getColor(this, R.color.White));
        text2.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary100));

        // Set them up
        LocalizedStrings.setConnectionErrorViews(this, text1, text2,
                FontProvider.getBoldTypeface(this),
                FontProvider.getRegularTypeface(this));

        // Set video url
        mediaLink = getIntent().getExtras().getString("media_link");

        // Configure view
        videoView = (VideoView) findViewById(R.id.activity_videoplay_videoview);
        loadingLayout =  (LinearLayout) findViewById(R.id.activity_videoplay_loading_layout);
        connectionErrorLayout = (LinearLayout) findViewById(R.id.activity_videoplay_connection_error);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.video_play_menu, menu);

        qualityMenuItem = menu.findItem(R.id.video_play_menu_quality);
        // Hidden until the fetcher reports quality names. playVideo is called below only once this
        // item exists, and each creation of the menu starts playback again.
        qualityMenuItem.setVisible(false);

        // Start
        playVideo();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Goes back
            case android.R.id.home:
                this.onBackPressed();
                return true;

            // The submenu is filled lazily on first open, and only when there are at least two
            // qualities. The size() == 0 check keeps it from being filled twice.
            case R.id.video_play_menu_quality:

                if (qualityNames != null && qualityNames.length > 1
                        && item.getSubMenu() != null && item.getSubMenu().size() == 0){

                    // Add quality options
                    for(int i=0; i < qualityNames.length; i++){

                        // Add quality
                        item.getSubMenu()
                                .add(i, i, i, qualityNames[i])
                                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                                    // Item i uses i as group, id and order. So getItemId() is the
                                    // index into videoUrls and qualityNames, and findItem(i) and
                                    // getItem(lastQuality) address the same entry.
                                    @Override
                                    public boolean onMenuItemClick(MenuItem menuItem) {

                                        // Select quality
                                        selectQuality(menuItem.getItemId());

                                        // Relative selections
                                        for (int i=0; i < qualityMenuItem.getSubMenu().size(); i++) {
                                            // Re-enable every option, then disable only the one
                                            // just chosen, so exactly one entry is greyed out.
                                            qualityMenuItem.getSubMenu().findItem(i).setEnabled(true);
                                        }

                                        // Mark current selection
                                        menuItem.setEnabled(false);

                                        // false lets normal menu processing continue.
                                        return false;
                                    }

                                });
                    }

                    // Mark last selection
                    item.getSubMenu().getItem(lastQuality).setEnabled(false);
                }

                // Falls through to the default handling
            default:
                // The quality case has no return, so it also ends here.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reverse slide, paired with the entry animation set in onCreate.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only pauses. This activity has no onResume, so after returning, playback waits for the
        // user.
        videoView.pause();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Keeps the controls and the action bar on screen after the video ends.
        mediaController.show();
    }

    /**
     * One fallback step. An error on any other quality switches to index 0. Because selectQuality
     * sets lastQuality to 0, a second error shows the dialog and finishes the activity instead of
     * retrying. On the direct-URL path lastQuality stays 0, so the first error goes straight to
     * the dialog.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

        if(lastQuality != 0){
            selectQuality(0);
        }else{
            AlertDialog.Builder betweenQualityAlertDialogBuilder = new AlertDialog.Builder(this);
            betweenQualityAlertDialogBuilder.setMessage(LocalizedStrings.getYoutubeUnsupportedMessage(this))
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            finish();
                        }
                    });
            AlertDialog betweenQualityAlertDialog = betweenQualityAlertDialogBuilder.create();
            betweenQualityAlertDialog.show();
        }

        // true marks the error as handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        loadingLayout.setVisibility(View.GONE);
        mediaController.hide();
        mediaPlayer.start();
    }

    /**
     * playVideo
     *
     * Handles online video playback
     *
     */
    private void playVideo() {
        // If it is from Trend.az
        if(mediaLink != null && mediaLink.contains("trend.az")){
            // Make sure our video is visible
            videoView.setVisibility(View.VISIBLE);

            // Hide possible previous error views
            connectionErrorLayout.setVisibility(View.GONE);

            // Trend.az has direct video url
            videoView.setVideoURI(Uri.parse(mediaLink));

            // Create MediaController
            mediaController = new VideoMediaController(this, videoView, getSupportActionBar());

            // Set MediaController to videoView
            mediaController.setAnchorView(videoView);
            // Direct-URL path: no quality list is loaded, so videoUrls and qualityNames stay null
            // and lastQuality stays 0.
            videoView.setMediaController(mediaController);

            // Give focus to the controls
            mediaController.requestFocus();

            // Start playing the video
            videoView.start();

            // Enable callbacks
            videoView.setOnPreparedListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setOnErrorListener(this);
        }
        else{
            // Provide the url of the online video
            fetchVideo(mediaLink);
        }
    }

    /**
     * selectQuality
     *
     * Changes the video quality
     *
     * @param quality video quality
     *
     */
    private void selectQuality(int quality){

        // Recorded first so onError knows which source was playing. The position is read before
        // setVideoURI replaces the source and is then passed to seekTo, so switching quality aims
        // to keep the playback point.
        lastQuality = quality;

        // Bring back loading layout
        loadingLayout.setVisibility(View.VISIBLE);

        // Change video quality title
        if(qualityMenuItem.isVisible()){
            // Only when the menu is visible, which happens only once quality names exist;
            // qualityNames is null otherwise.
            qualityMenuItem.setTitle(qualityNames[quality]);
        }

        // Get current position
        int currentPosition = videoView.getCurrentPosition();

        // Change source
        videoView.setVideoURI(Uri.parse(videoUrls[quality]));

        // Safely forward
        videoView.seekTo(currentPosition);
    }

    /**
     * fetchVideo
     *
     * Resolves online video url
     *
     * @param url online video url
     *
     */
    private void fetchVideo(final String url){

        // Show loading layout
        loadingLayout.setVisibility(View.VISIBLE);

        // Make other layouts invisible
        connectionErrorLayout.setVisibility(View.GONE);

        // A new fetcher on every call, because an AsyncTask can execute only once. The retry click
        // relies on this.
        VideoUrlFetcher fetcher = new VideoUrlFetcher();

        fetcher.setCallback(new VideoUrlFetcher.Callback() {
            @Override
            public void onSourcesReady(String[] urls, String[] names) {

                // Make quality button clickable
                if(names != null) {
                    // The quality button appears only when names came back. A single-source result
                    // has no names and keeps it hidden.
                    qualityMenuItem.setVisible(true);
                }

                // Store sources and quality names
                videoUrls = urls;
                // urls is non-empty here, because VideoUrlFetcher calls onSourcesReady only when
                // urls[0] is a non-empty string.
                qualityNames = names;

                // Gracefully let loading layout go
                loadingLayout.setVisibility(View.GONE);

                // Hide possible previous error views
                connectionErrorLayout.setVisibility(View.GONE);

                // Start playback
                startPlayback();
            }

            @Override
            public void onNoSource() {
                // Hide loading layout
                loadingLayout.setVisibility(View.GONE);

                // Hide connection error layout
                connectionErrorLayout.setVisibility(View.GONE);

                // The page was fetched but has no playable source, so the original url goes to
                // LinkUtils instead of showing the retry view.
                LinkUtils.showExternalLinkDialog(activity, url, true);
            }

            @Override
            public void onFailed() {
                // Hide possible loading view
                loadingLayout.setVisibility(View.GONE);

                // Make connection error layout visible
                connectionErrorLayout.setVisibility(View.VISIBLE);

                // Retries on click
                connectionErrorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retries the whole resolution for the same url.
                        fetchVideo(url);
                    }
                });
            }
        });

        fetcher.execute(url);
    }

    /**
     * startPlayback
     *
     * Starts playback depending on the network type
     *
     */
    private void startPlayback(){

        // Start with appropriate quality
        chooseQualityByNetwork();

        // Create a MediaController
        mediaController = new VideoMediaController(this, videoView, getSupportActionBar());

        // Set MediaController to videoView
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);

        // Give focus to the controls
        mediaController.requestFocus();

        // Start playing the video
        videoView.start();

        // Enable callbacks
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
    }

    /**
     * chooseQualityByNetwork
     *
     * Chooses quality based on the network the device is connected to
     *
     */
    private void chooseQualityByNetwork(){

        // With no connection only the toast is shown, and no quality is selected in this call.
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // Could be not connected
        if(networkInfo == null || !networkInfo.isConnected()){
            Toast.makeText(this, LocalizedStrings.getConnectionToastMessage(this), Toast.LENGTH_LONG).show();
            return;
        }

        // Get active network info
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        // Is the device connected to mobile data?
        if(activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE){

            // Mobile data network type
            String networkType = getNetworkGeneration(this);

            // Mapping, with n = videoUrls.length: 2G and unknown give 0; 3G gives 2 if n ≥ 3, 1 if
            // n = 2, else 0; 4G gives n − 1. For example, with n = 4: 2G → 0, 3G → 2, 4G → 3.
            switch (networkType){
                case "2G":
                    // Select the lowest quality
                    selectQuality(0);
                    break;
                case "3G":
                    // Toggle between qualities
                    if(videoUrls.length >= 3){
                        selectQuality(2);
                    }else if(videoUrls.length >= 2){
                        selectQuality(1);
                    }else {
                        selectQuality(0);
                    }
                    break;
                case "4G":
                    // Choose the highest quality
                    selectQuality(videoUrls.length-1);
                    break;
                default:
                    // Select the lowest quality
                    selectQuality(0);
                    break;
            }
        }
        // Device is connected to wifi or ethernet
        else{
            // Any non-mobile connection gets the highest quality, index n − 1.
            selectQuality(videoUrls.length-1);
        }
    }

    /**
     * getNetworkGeneration
     *
     * Returns the Mobile Network Generation
     *
     * @param context context
     *
     */
    public String getNetworkGeneration(Context context) {
        // Network types not listed below return "Unknown", which chooseQualityByNetwork treats
        // like 2G. The returned strings must match the cases compared there exactly.
        String generation = "Unknown";

        TelephonyManager manager =
                (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = manager.getNetworkType();

        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                generation = "4G";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                generation = "3G";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                generation = "2G";
                break;
        }

        return generation;
    }

}
