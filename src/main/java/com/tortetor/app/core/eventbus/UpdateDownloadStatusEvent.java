/*
 * Event object carrying a story id string, display text and int progress; the single constructor
 * overwrites all three defaults.
 */
package com.tortetor.app.core.eventbus;

public class UpdateDownloadStatusEvent {

    public String storyId = "";
    public String text = "0%";
    public int progress = 0;

    public UpdateDownloadStatusEvent(String storyId, String text, int progress) {
        this.storyId = storyId;
        this.text = text;
        this.progress = progress;
    }
}
