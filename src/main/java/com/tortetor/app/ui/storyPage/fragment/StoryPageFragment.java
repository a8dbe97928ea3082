/*
 * Shows one page of a story (its HTML text, page counter, theme cover and page image) and plays
 * that page's narration with a MediaPlayer. onCreateView reads the story from the host activity's
 * intent and the page index from the arguments. setData then fills the views and builds the
 * player, from a file under the app's private directory when one exists and otherwise by preparing
 * the page's audio string asynchronously. A prepared player may start only when the static
 * StoryPageActivity.selectedPage equals this page's index and the SharedPrefs pause flag is 1 (0
 * means muted). Pages talk over EventBus: the arrow buttons post NextPreviousEvent, and each
 * PageChangedEvent makes every registered page release its player and rerun setData, with
 * registration in onAttach and removal in onDetach.
 */
package com.tortetor.app.ui.storyPage.fragment;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.tortetor.app.R;
import com.tortetor.app.core.db.DatabaseManager;
import com.tortetor.app.core.db.SharedPrefs;
import com.tortetor.app.core.db.model.DBStory;
import com.tortetor.app.core.eventbus.NextPreviousEvent;
import com.tortetor.app.core.eventbus.PageChangedEvent;
import com.tortetor.app.core.model.Page;
import com.tortetor.app.ui.storyCoverPage.StoryCoverActivity;
import com.tortetor.app.ui.storyPage.StoryPageActivity;
import com.tortetor.app.utils.AppUtils;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StoryPageFragment extends Fragment {
    @BindView(R.id.txt_story_content)
    TextView txtStoryContent;
    @BindView(R.id.txt_current_page_number)
    TextView txtCurrentPage;
    @BindView(R.id.txt_total_pages)
    TextView txtTotalPages;
    @BindView(R.id.storypage_page_background)
    ImageView imgPageCover;
    @BindView(R.id.play_backward)
    ImageView imgPlayBackward;
    @BindView(R.id.play_forward)
    ImageView imgPlayForward;
    @BindView(R.id.play_volume)
    ImageView imgPlayVolume;
    @BindView(R.id.storypage_story_cover)
    ImageView imgStoryPageCover;
    @BindView(R.id.main_panel)
    ConstraintLayout mainPanel;
    @BindView(R.id.text_scroll_view)
    ScrollView scrollView;
    @BindView(R.id.storypage_text_back)
    ImageView textBg;
    /**
     * Set by the volume button and by the prepared callback when the stored pause flag is 0; while
     * true, the next press of the volume button unmutes.
     */
    boolean muted = false;
    /**
     * Playback position in milliseconds saved when muting, so unmuting can seek back to it; 0
     * means no saved position, and setAudioMuteUnmute resets it to 0.
     */
    int mediaLength = 0;
    Context context;
    /**
     * Duration in milliseconds, read from the local audio file's metadata in setData.
     */
    long audioFileDuration;
    DBStory story;
    String from = "";
    /**
     * Zero-based index into story.getPages(); it is shown to the reader plus one.
     */
    int pagePosition;
    MediaPlayer mediaPlayer;

    /**
     * Releases the player but leaves the field pointing at it, so callers that reuse the field,
     * such as pageChangeEvent, set it to null or replace it afterwards.
     */
    private void killMediaPlayer() {
        if(mediaPlayer!=null) {
            try {
                mediaPlayer.release();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With muted set or no player, this only clears the saved position; otherwise it starts
     * playback, but only on the page currently selected in StoryPageActivity. setData's prepared
     * callback calls it right after setting muted, so from there it just clears the position.
     */
    private void setAudioMuteUnmute() {
        if ((muted == true) || (mediaPlayer == null)) {
            mediaLength = 0;
        }
        else {
            if(StoryPageActivity.selectedPage == pagePosition) {
                mediaPlayer.start();
            }
        }
    }

    /**
     * Guarded because EventBus throws if the same subscriber registers twice; onDetach
     * unregisters. Playback resumes only when a position was saved and this is the selected page.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if ((mediaPlayer != null) && (mediaLength != 0) && (StoryPageActivity.selectedPage == pagePosition )) {
            mediaPlayer.seekTo(mediaLength);
            mediaPlayer.start();
        }
    }

    @OnClick(R.id.play_backward)
    public void onBackWardClick() {
        // The first page has no previous page, so back returns to the cover screen with the same
        // story and finishes this activity; the event below is still posted.
        if (StoryPageActivity.selectedPage == 0) {
            Intent intent = new Intent(context, StoryCoverActivity.class);
            intent.putExtra(context.getResources().getString(R.string.story_intent), story);
            context.startActivity(intent);
            getActivity().finish();
        }
        // 0 marks the backward direction; onForwardClick posts 1.
        EventBus.getDefault().post(new NextPreviousEvent(0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_story_page, container, false);
        // Binding must come before setData, which writes to the bound views.
        ButterKnife.bind(this, rootView);

        // Keeps the screen on while the story is open; brightness -1 lets the window follow the
        // system brightness instead of overriding it.
        WindowManager.LayoutParams layout = getActivity().getWindow().getAttributes();
        layout.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        layout.screenBrightness = -1;
        getActivity().getWindow().setAttributes(layout);

        context = getActivity();
        // If the intent has no story, story stays null, and setData's first statement throws a
        // NullPointerException that its own catch swallows, leaving the page unfilled.
        if (getActivity().getIntent().getSerializableExtra(getResources().getString(R.string.story_intent)) != null) {
            story = (DBStory) getActivity().getIntent().getSerializableExtra(getResources().getString(R.string.story_intent));
        }
        if (getArguments() != null) {
            // getInt returns 0 for a missing key, so a missing key, a value of -1 and null
            // arguments all leave pagePosition at its default 0, the first page.
            if (getArguments().getInt("pagePosition") != -1) {
                pagePosition = getArguments().getInt("pagePosition");
            }
        }

        if (getActivity().getIntent().getStringExtra(getResources().getString(R.string.story_from)) != null) {
            from = getActivity().getIntent().getStringExtra(getResources().getString(R.string.story_from));
        }

        try {
            setData();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the guarded register in onAttach; releasing the player here stops narration
        // once the page leaves its activity.
        EventBus.getDefault().unregister(this);
        killMediaPlayer();
    }

    @OnClick(R.id.play_forward)
    public void onForwardClick() {
        EventBus.getDefault().post(new NextPreviousEvent(1));
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (mediaPlayer != null) {
                // Exceptions from pausing a player in a state that cannot pause are ignored.
                mediaPlayer.pause();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Toggles sound. When sound is on and a player exists, it pauses, saves the position, stores
     * pause flag 0 and returns; otherwise it unmutes, seeking back to any saved position before
     * starting. For example, muting at 12500 ms and unmuting later resumes at 12500 ms. A null
     * player makes both branches do nothing. The stored flag outlives this page, so pages built
     * later by setData start muted or not to match.
     */
    @OnClick(R.id.play_volume)
    public void onPausePlayClick() {
        try {
            if (!muted) {
                if (mediaPlayer != null) {
                    muted = true;
                    if(mediaPlayer.isPlaying()){
                        mediaPlayer.pause();
                    }
                    mediaLength = mediaPlayer.getCurrentPosition();

                    imgPlayVolume.setImageDrawable(getResources().getDrawable(R.drawable.unmute));
                    SharedPrefs.setPause(context, 0);
                    AppUtils.setAnalyticsAction(getActivity(), "SP_clicked_mute");
                    return;
                }
            }
            if (mediaPlayer != null) {
                muted = false;
                if (mediaLength != 0) {
                    mediaPlayer.seekTo(mediaLength);
                }

                imgPlayVolume.setImageDrawable(getResources().getDrawable(R.drawable.volume));
                SharedPrefs.setPause(context, 1);
                AppUtils.setAnalyticsAction(getActivity(), "SP_clicked_unmute");
                mediaPlayer.start();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // onPause runs before onStop, so the player is normally paused already; it is paused again
        // only if still playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Every attached page fragment receives the change, drops its old player and rebuilds through
     * setData; only the one whose index equals StoryPageActivity.selectedPage then starts audio.
     */
    @Subscribe
    public void pageChangeEvent(PageChangedEvent event) {
        try{
            killMediaPlayer();
            mediaPlayer = null;
            setData();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Removing the event as sticky stops fragments that register later from receiving this
        // same change again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Fills the views for pagePosition and builds a new player. Every exception is caught at the
     * end and discarded, so a failure part way leaves the page partly filled.
     */
    void setData() throws IOException {
        try {
            // A selectedPage equal to the page count is one past the last index, for example 5 in
            // a five-page story; in that case only the text background is hidden.
            if (StoryPageActivity.selectedPage == story.getPages().size()) {
                textBg.setVisibility(View.GONE);
            }
            else if ( (story != null) && (isAdded()) ) {
                textBg.setVisibility(View.VISIBLE);
                // Theme "3" and any unknown id share the same default cover.
                switch (story.getThemeId()) {
                    case "1":
                        imgStoryPageCover.setImageDrawable(getResources().getDrawable(R.drawable.background_cover_1));
                        break;
                    case "2":
                        imgStoryPageCover.setImageDrawable(getResources().getDrawable(R.drawable.background_cover_2));
                        break;
                    case "3":
                        imgStoryPageCover.setImageDrawable(getResources().getDrawable(R.drawable.background_cover));
                        break;
                    default:
                        imgStoryPageCover.setImageDrawable(getResources().getDrawable(R.drawable.background_cover));
                        break;
                }

                txtTotalPages.setText(String.valueOf(story.getPages().size()));
                // For example, pagePosition 0 shows "1" against the total.
                txtCurrentPage.setText(String.valueOf(pagePosition + 1));
                // Page text is HTML and is rendered as styled text.
                txtStoryContent.setText(Html.fromHtml(story.getPages().get(pagePosition).getText()));
                int textHeight = txtStoryContent.getHeight();
                //Initial animation of scroll view
                if (scrollView.getHeight() < textHeight + scrollView.getPaddingTop() + scrollView.getPaddingBottom()) {
                    // If the text is taller than the scroll view's inner space, the view scrolls
                    // down after 2 s and back to y 0 after another 400 ms, hinting that there is
                    // more text to scroll.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollTo(0, scrollView.getBottom());
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.smoothScrollTo(scrollView.getBottom(), 0);
                                }
                            }, 400);
                        }
                    }, 2000);
                }

                String path = story.getPages().get(pagePosition).getImage();
                final String audioFilePath = story.getPages().get(pagePosition).getAudio();
                // Marks the page read and saves the whole story again each time the page is built.
                story.getPages().get(pagePosition).setRead(true);
                DatabaseManager.getInstance(context).addStory(story);
                final ContextWrapper cw = new ContextWrapper(context);
                // Files are looked up as directory/TorteTor/Story/<id>/<id>/<last path segment>.
                // For example, story 42 with image "x/y/p1.jpg" gives
                // .../TorteTor/Story/42/42/p1.jpg.
                File directory = cw.getDir(context.getFilesDir().getName(), Context.MODE_PRIVATE);
                // lastIndexOf returns -1 when there is no '/', so a bare name such as "p1.jpg" is
                // used whole.
                final String imageName = path.substring(path.lastIndexOf('/') + 1);
                final File imagePathFullPath = new File(directory, "TorteTor/Story/" + story.getId() + "/" + story.getId() + "/" + imageName);
                // Audio uses the same folder, named from the last segment of the audio string.
                final File audioFileNameFullPath = new File(directory, "TorteTor/Story/" + story.getId() + "/" + story.getId() + "/" + audioFilePath.substring(audioFilePath.lastIndexOf('/') + 1));

                // A downloaded image is preferred; otherwise Glide loads the page's image string
                // as given.
                if (imagePathFullPath.exists()) {
                    Glide.with(context).load(imagePathFullPath).into(imgPageCover);
                } else {
                    Glide.with(context).load(story.getPages().get(pagePosition).getImage()).into(imgPageCover);
                }
                // The icon follows the stored flag: 1 shows the volume icon, anything else the
                // mute icon.
                if (SharedPrefs.getPause(context) == 1) {
                    imgPlayVolume.setImageDrawable(getResources().getDrawable(R.drawable.volume));
                } else {
                    imgPlayVolume.setImageDrawable(getResources().getDrawable(R.drawable.unmute));
                }
                // Local narration needs a non-empty audio string and an existing file; otherwise
                // the else branch prepares the audio string itself asynchronously.
                if (!audioFilePath.equals("") && audioFileNameFullPath.exists()) {
                    try{
                        Uri audioUri = Uri.parse(String.valueOf(audioFileNameFullPath));
                        //extract duration from audio file
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        mmr.setDataSource(context, audioUri);
                        String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // A missing duration makes parseLong throw; the catch below logs it, and
                        // no new player is built on this path.
                        audioFileDuration = Long.parseLong(durationStr);
                        mmr.release();

                        // The old player is released before the field is replaced, so its
                        // resources are not held.
                        if(mediaPlayer!=null) {
                            mediaPlayer.release();
                        }
                        mediaPlayer = new MediaPlayer();
                        try {
                            mediaPlayer.setDataSource(context, Uri.parse(String.valueOf(audioFileNameFullPath)));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        try {
                            mediaPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // With the flag at 1, only the selected page starts playing; with
                                // 0 the page stays silent, and setAudioMuteUnmute, seeing muted,
                                // only clears the saved position.
                                if (SharedPrefs.getPause(context) == 1) {
                                    if (StoryPageActivity.selectedPage == pagePosition) {
                                        mediaPlayer.start();
                                    }
                                    imgPlayVolume.setImageDrawable(getResources().getDrawable(R.drawable.volume));
                                } else {
                                    imgPlayVolume.setImageDrawable(getResources().getDrawable(R.drawable.unmute));
                                    muted = true;
                                    setAudioMuteUnmute();
                                }
                            }
                        });
                    } catch (Exception e) {
                        Log.e("Error", "Exception " + e.getMessage());
                    }
                } else {
                    // The previous player is released before the page's audio string is streamed;
                    // prepareAsync returns at once, and the listener below decides whether to
                    // start.
                    killMediaPlayer();
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(story.getPages().get(pagePosition).getAudio());
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Pause flag 0 (muted) keeps the streamed page silent, as with local audio.
                            if (SharedPrefs.getPause(context) != 1) {
                                muted = true;
                            } else if (StoryPageActivity.selectedPage == pagePosition) {
                                mediaPlayer.start();
                            } else {
                                // A page that is not selected stops its prepared player.
                                mediaPlayer.stop();
                            }
                        }
                    });
                }

                txtStoryContent.setTextColor(getResources().getColor(R.color.black));

                if (mediaPlayer != null) {
                    mediaPlayer.setScreenOnWhilePlaying(true);
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // When local narration finishes on the first page, the forward button
                            // plays a DropOut animation lasting 2 s, after a 2 s delay, with
                            // repeat count 3. The static nextButtonBounceDone flag, set here,
                            // limits this to one showing while it stays true, shared across all
                            // page fragments.
                            if(StoryPageActivity.selectedPage==0 && !audioFilePath.equals("") && audioFileNameFullPath.exists() && !StoryPageActivity.nextButtonBounceDone) {
                                StoryPageActivity.nextButtonBounceDone = true;
                                YoYo.with(Techniques.DropOut)
                                        .duration(2000)
                                        .delay(2000)
                                        .repeat(3)
                                        .playOn(imgPlayForward);
                            }
                        }
                    });
                }
            }
        } catch (Exception e){
        }
    }

    /**
     * The bounce curve is 1 - e^(-t/0.3)·cos(30t): it gives 0 at t 0 and settles near 1, for
     * example about 1 - 0.036·0.154 ≈ 0.994 at t 1. The constructor replaces the field defaults 1
     * and 10 with 0.3 and 30.
     */
    class MyBounceInterpolator implements Interpolator {
        private double mAmplitude = 1;
        private double mFrequency = 10;

        MyBounceInterpolator()
        {
            mAmplitude = 0.3;
            mFrequency = 30;
        }

        public float getInterpolation(float time)
        {
            return (float) (-1 * Math.pow(Math.E, -time/ mAmplitude) *
                    Math.cos(mFrequency * time) + 1);
        }
    }
}
