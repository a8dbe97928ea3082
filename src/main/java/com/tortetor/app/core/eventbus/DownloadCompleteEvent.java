package com.tortetor.app.core.eventbus;

/**
 * Carries the zip url of the story download it reports on.
 */
public class DownloadCompleteEvent {

    public String url;

    public DownloadCompleteEvent(String url) {
        this.url = url;
    }
}
