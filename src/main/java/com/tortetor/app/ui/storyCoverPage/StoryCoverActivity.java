/*
 * Shows a story's cover page (theme background, cover image, title, page count, credits and
 * optional intro audio) from a DBStory passed in the intent. Tapping the main panel calls getData.
 * If the story folder exists and the story is marked downloaded, it opens StoryPageActivity.
 * Otherwise it removes a stale folder and starts DownloadStoryService behind a progress dialog.
 * Progress, completion and failure come back as EventBus events matched on the story's zip URL,
 * and only while the activity is registered between onStart and onStop. The flags downloading,
 * clicked, touch and folderDeleted are shared by these paths and keep taps from repeating a launch
 * or a delete.
 */
package com.tortetor.app.ui.storyCoverPage;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.tortetor.app.R;
import com.tortetor.app.core.db.DatabaseManager;
import com.tortetor.app.core.db.model.DBCollection;
import com.tortetor.app.core.db.model.DBStory;
import com.tortetor.app.core.eventbus.DownloadCompleteEvent;
import com.tortetor.app.core.eventbus.DownloadErrorEvent;
import com.tortetor.app.core.eventbus.InternetConnectedEvent;
import com.tortetor.app.core.eventbus.InternetDisconnectedEvent;
import com.tortetor.app.core.eventbus.UpdateDownloadProgressEvent;
import com.tortetor.app.core.service.DownloadStoryService;
import com.tortetor.app.ui.storyPage.StoryPageActivity;
import com.tortetor.app.utils.AppUtils;
import com.tortetor.app.utils.ProgressDialogBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoryCoverActivity extends AppCompatActivity {

    Context context;

    ProgressDialog progressDialog = null;
    private TextView txtStoryLabel, txtWriterName, txtArtworkName, txtNarrationName, txtWriterNameLbl, txtArtworkNameLbl, txtNarrationNameLbl, txtStoryPages;
    private ImageView img_cover, img_home, img_play, backgroundIv;
    private LinearLayout coverFooterLayout;
    MediaPlayer mediaPlayer;
    /**
     * Playback position in milliseconds saved in onPause. onResume uses it only when it is greater
     * than 0.
     */
    int audioPosition = 0;
    DBStory story;

    /**
     * Set by startDownload. Cleared on error and in onDestroy. Cleared on completion, which is
     * handled only while this is true.
     */
    boolean downloading = false;

    /**
     * The single downloading dialog, created in onCreate and reused. The minimize icon hides it,
     * and a later tap on the panel shows it again.
     */
    Dialog dialog;
    ProgressBar progressBar;
    TextView progressPercentTv;

    boolean permissionGranted = true;

    /**
     * from is the source-screen tag read from the intent and forwarded to StoryPageActivity and
     * analytics. collectionName is filled in onCreate from the database.
     */
    String from = "", collectionName = "";
    private ConstraintLayout main_panel;
    /**
     * Set on the first panel tap. Reset in onResume and on a download error so the panel can start
     * getData again.
     */
    boolean clicked = false;
    /**
     * Once set, getData never launches StoryPageActivity a second time from this screen instance.
     */
    boolean touch = false;
    /**
     * Static, so it is shared by every instance. onResume clears it.
     */
    public static boolean isFinish = false;

    /**
     * Reset in onCreate. It ensures a leftover story folder is deleted at most once per screen
     * instance before downloading.
     */
    boolean folderDeleted = false;
    private void checkWriteExternalPermission() {
        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        int res = checkCallingOrSelfPermission(permission);
        if (res == PackageManager.PERMISSION_GRANTED) {
            permissionGranted = true;
        } else {
            permissionGranted = true;
        }
    }

    /**
     * Builds the story path under the private directory returned by getDir. For story id 42, that
     * is the subfolder TorteTor/Story/42. Both conditions must hold to open the story: the folder
     * exists, and the database flag getIsDownloaded is non-zero. Any exception is only logged.
     */
    private void getData() {
        try {
            ContextWrapper cw = new ContextWrapper(getApplicationContext());
            File directory = cw.getDir(getFilesDir().getName(), Context.MODE_PRIVATE);

            //Create a file object referencing the story directory
            File directoryContainingFile = new File(directory, "TorteTor/Story/" + story.getId());

            //Open the story if it is already downloaded, otherwise download it again
            if (directoryContainingFile.exists() && story.getIsDownloaded() != 0) {
                if (!touch) {
                    touch = true;
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                    }
                    Intent i = new Intent(context, StoryPageActivity.class);
                    i.putExtra(context.getResources().getString(R.string.story_intent), story);
                    i.putExtra(context.getResources().getString(R.string.story_from), from);
                    context.startActivity(i);
                    finish();
                }
            } else {
                // A folder without the downloaded flag is treated as incomplete and deleted before
                // the new download. folderDeleted is set in both branches, so a later call goes
                // straight to startDownload.
                if(directoryContainingFile.exists() && !folderDeleted) {
                    AppUtils.deleteFile(directoryContainingFile);
                    folderDeleted = true;
                }
                else {
                    folderDeleted = true;
                }
                startDownload();
                AppUtils.setAnalyticsAction(this,"SP_LoadScreen_opened");
            }
        } catch (Exception e) {
            Log.d("error", e.getMessage());
        }
    }

    /**
     * Reuses the dialog field rather than creating a new one. The close icon hides the dialog but
     * does not dismiss it, so its progressBar and percent views stay valid for
     * updateProgressEvent.
     */
    private void showDownloadingPopup() {
        try {
            dialog.setContentView(R.layout.dialog_downloading_layout);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);

            progressBar = (ProgressBar) dialog.findViewById(R.id.progress_bar);
            progressPercentTv = (TextView) dialog.findViewById(R.id.percent_tv);
            ImageView percentageMinimize = (ImageView) dialog.findViewById(R.id.close_iv);
            percentageMinimize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.setAnalyticsAction(StoryCoverActivity.this,"SP_LoadScreen_closed");
                    dialog.hide();
                }
            });

            dialog.show();
        } catch (Exception e) {
            Log.d("error", e.getMessage());
        }
    }

    /**
     * Uses a local dialog that shadows the field. Both the close button and the allow button only
     * close it.
     */
    private void showPermissionDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_storage_permission);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        final ImageView closeBtn = (ImageView) dialog.findViewById(R.id.close_popup_iv);
        final TextView allowBtn = (TextView) dialog.findViewById(R.id.allow_tv);
        ImageView imgView = (ImageView) dialog.findViewById(R.id.fav_ic);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        allowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * The dialog is shown before the service starts, so progress events have views to update. From
     * API 26 on, startForegroundService is required to start a service from the app. The story
     * travels to the service as the Serializable extra "story".
     */
    private void startDownload() {
        showDownloadingPopup();

        downloading = true;
        Intent i = new Intent(this, DownloadStoryService.class);
        i.putExtra("story", story);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(i);
        } else {
            startService(i);
        }
    }

    /**
     * Sticky, so a completion posted while this activity was stopped is delivered when onStart
     * registers it again. The URL match and the downloading flag keep events for other stories, or
     * stale events, from opening the reader.
     */
    @Subscribe(sticky = true)
    public void downloadCompleteEvent(DownloadCompleteEvent event) {
        if (story.getZipUrl().equals(event.url) && downloading) {
            downloading = false;
            dialog.cancel();
            // Marks only this in-memory copy as downloaded before it is passed to
            // StoryPageActivity.
            story.setIsDownloaded(1);

            Intent i = new Intent(context, StoryPageActivity.class);
            i.putExtra(context.getResources().getString(R.string.story_intent), story);
            i.putExtra(context.getResources().getString(R.string.story_from), from);
            context.startActivity(i);
            AppUtils.setAnalyticsAction(this,"SP_download_success");
            finish();
        }
    }

    /**
     * Resets clicked and downloading so the next tap retries. Stores the story in the database
     * with isDownloaded 0, so the next getData goes down the download path again.
     */
    @Subscribe
    public void downloadErrorEvent(DownloadErrorEvent event) {
        if (story.getZipUrl().equals(event.url)) {
            clicked = false;
            downloading = false;
            story.setIsDownloaded(0);
            DatabaseManager.getInstance(context).addStory(story);
            dialog.dismiss();
            AppUtils.displayAppToast(context, "Story downloading failed, please try again!");
        }
    }

    /**
     * event.progress is shown as a percentage and set directly as the bar value. For example, 57
     * shows "57%" and sets the bar to 57.
     */
    @Subscribe
    public void updateProgressEvent(UpdateDownloadProgressEvent event) {
        if (story.getZipUrl().equals(event.url)) {
            progressPercentTv.setText(event.progress + "%");
            progressBar.setProgress(event.progress);

        }
    }

    /**
     * TedPermission asks for both storage permissions. When they are granted, immersive mode is
     * restored and getData runs the open-or-download logic.
     */
    public void initialisePermissions() {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                AppUtils.hideNavigation((Activity)context);
                permissionGranted = true;
                getData();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                for (String permission : deniedPermissions) {
                    permissionGranted = true;
                }
                if (!permissionGranted) {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                    }
                    Intent i = new Intent(context, StoryPageActivity.class);
                    i.putExtra(context.getResources().getString(R.string.story_intent), story);
                    i.putExtra(context.getResources().getString(R.string.story_from), from);
                    context.startActivity(i);
                }

            }

        };

        new TedPermission(this)
                .setPermissionListener(permissionlistener)
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }


    /**
     * Consumes the sticky connectivity event by removing it from the bus, so it is not redelivered
     * to later subscribers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void internetConnectEvent(InternetConnectedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void internetDiconnectEvent(InternetDisconnectedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Audio is stopped after the default back handling has finished the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.story_cover);

        context = this;
        dialog = new Dialog(context);
        folderDeleted = false;
        main_panel = findViewById(R.id.main_panel);
        img_cover = findViewById(R.id.img_story_cover);
        img_home = findViewById(R.id.img_cover_home);
        img_play = findViewById(R.id.img_story_cover_play);
        backgroundIv = findViewById(R.id.img_cover_back);
        txtStoryLabel = findViewById(R.id.txt_story_label);
        txtWriterName = findViewById(R.id.txt_writer_name);
        txtArtworkName = findViewById(R.id.txt_artwork_name);
        txtNarrationName = findViewById(R.id.txt_narration_name);
        txtWriterNameLbl = findViewById(R.id.txt_writer);
        txtArtworkNameLbl = findViewById(R.id.txt_artwork);
        txtNarrationNameLbl = findViewById(R.id.txt_narration);
        txtStoryPages = findViewById(R.id.txt_story_pages);
        coverFooterLayout = findViewById(R.id.img_transparent_footer);

        progressDialog = ProgressDialogBuilder.build(StoryCoverActivity.this,
                getResources().getString(R.string.please_wait),
                getResources().getString(R.string.fetching_story_data));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // The extra key is the same string resource used when forwarding the story to
        // StoryPageActivity. The story is read only when the extra is present.
        if (getIntent().getSerializableExtra(getResources().getString(R.string.story_intent)) != null) {
            story = (DBStory) getIntent().getSerializableExtra(getResources().getString(R.string.story_intent));
        }

        if (getIntent().getStringExtra(getResources().getString(R.string.story_from)) != null) {
            from = getIntent().getStringExtra(getResources().getString(R.string.story_from));
        }

        if (story != null) {
            setData();
        }

        checkWriteExternalPermission();

        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // First tap while idle: marks clicked and runs getData. Any later tap, or a tap during a
        // download, shows the shared dialog again and runs getData once more.
        main_panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!downloading && !clicked) {
                    clicked = true;
                    getData();

                }  else {
                    dialog.show();
                    getData();
                }
            }
        });

        // Finds the collection whose id equals the story's first collection id. If several match,
        // the last one wins. For example, a story in collection "7" gets the name of the DB
        // collection with id "7".
        List<DBCollection> collectionList = DatabaseManager.getInstance(context).getAllCollection();
        if (collectionList != null && collectionList.size() > 0) {
            for (DBCollection collection : collectionList) {
                if (story.getCollections() != null && story.getCollections().size() > 0
                        && story.getCollections().get(0).getCollectionId().equals(collection.getId())) {
                    collectionName = collection.getName();
                }
            }
        }
        AppUtils.hideNavigation(this);
        AppUtils.setAnalyticsActionWithPara(this, "SP_cover_page_open", story.getName(), from);
        AppUtils.setAppsFlyerEvent(getApplicationContext(),"Story_Cover_Loaded",story.getName(),from);
    }

    @Override
    protected void onDestroy() {
        // release frees the player's native resources. After this, the player must not be used.
        super.onDestroy();
        downloading = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            // Saves the position so onResume can seek back to it. For example, pausing at 12000 ms
            // resumes with seekTo(12000).
            audioPosition = mediaPlayer.getCurrentPosition(); // Stopped Duration
            mediaPlayer.pause(); // To pause the audio
        } else {
            // No player means there is nothing to resume, so onResume will skip the seek.
            audioPosition = 0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the tap guard so the panel works again after returning from another screen.
        clicked = false;
        if (isFinish) {
            isFinish = false;
        }
        if (mediaPlayer != null) {
            // A player paused at position 0 is not restarted here. If preparation finishes while
            // the screen is in front, the prepared listener starts it instead.
            if (audioPosition > 0) {
                mediaPlayer.seekTo(audioPosition);
                mediaPlayer.start();
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check avoids the exception EventBus throws when the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        // Unregistering here means events posted while the screen is stopped are missed, except
        // for the sticky completion event.
        try {
            super.onStop();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {}
    }

    @Override
    public void onWindowFocusChanged(boolean _hasFocus) {
        super.onWindowFocusChanged(_hasFocus);
        // The immersive-sticky flags exist from API 19. They are reapplied each time the window
        // regains focus, for example after a dialog closes or the system bars are revealed.
        if (Build.VERSION.SDK_INT >= 19 && _hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    void setData() {
        if (story != null) {
            // Themes "1" and "2" get their own backgrounds. Theme "3" and any other id use the
            // default background_cover.
            switch (story.getThemeId()) {
                case "1":
                    backgroundIv.setImageDrawable(getResources().getDrawable(R.drawable.background_cover_1));
                    break;
                case "2":
                    backgroundIv.setImageDrawable(getResources().getDrawable(R.drawable.background_cover_2));
                    break;
                case "3":
                    backgroundIv.setImageDrawable(getResources().getDrawable(R.drawable.background_cover));
                    break;
                default:
                    backgroundIv.setImageDrawable(getResources().getDrawable(R.drawable.background_cover));
            }
            txtStoryPages.setText(String.valueOf(story.getPages().size()));
            txtStoryLabel.setText(story.getName());

            // Counts missing credits. The footer is hidden only when all three are missing. For
            // example, if the writer and art are empty, the count is 2 and the footer stays
            // visible with only the narration credit.
            int countNotAvailable = 0;

            if (story.getWriter() != null && !story.getWriter().equals("")) {
                txtWriterNameLbl.setVisibility(View.VISIBLE);
                txtWriterName.setVisibility(View.VISIBLE);
                txtWriterName.setText(story.getWriter());
            } else {
                txtWriterNameLbl.setVisibility(View.GONE);
                txtWriterName.setVisibility(View.GONE);
                countNotAvailable++;
            }

            if (story.getArt() != null && !story.getArt().equals("")) {
                txtArtworkNameLbl.setVisibility(View.VISIBLE);
                txtArtworkName.setVisibility(View.VISIBLE);
                txtArtworkName.setText(story.getArt());
            } else {
                txtArtworkNameLbl.setVisibility(View.GONE);
                txtArtworkName.setVisibility(View.GONE);
                countNotAvailable++;
            }

            if (story.getNarration() != null && !story.getNarration().equals("")) {
                txtNarrationNameLbl.setVisibility(View.VISIBLE);
                txtNarrationName.setVisibility(View.VISIBLE);
                txtNarrationName.setText(story.getNarration());
            } else {
                txtNarrationNameLbl.setVisibility(View.GONE);
                txtNarrationName.setVisibility(View.GONE);
                countNotAvailable++;
            }

            if (countNotAvailable == 3) {
                coverFooterLayout.setVisibility(View.GONE);
            } else {
                coverFooterLayout.setVisibility(View.VISIBLE);
            }

            Glide.with(context).load(story.getImage()).into(img_cover);

            // The audio source is prepared asynchronously and started when preparation finishes
            // while this screen is still in front.
            if (story.getAudio() != null && !story.getAudio().equals("")) {
                mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(story.getAudio());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Starting only in the RESUMED state keeps audio from playing behind
                        // another screen when preparation finishes late.
                        if(getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)){
                            mediaPlayer.start();
                        }
                    }
                });
            }
        }
    }



}
