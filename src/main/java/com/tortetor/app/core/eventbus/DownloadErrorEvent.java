package com.tortetor.app.core.eventbus;

/**
 * Carries the zip url of the story download it reports on.
 */
public class DownloadErrorEvent {

    public String url;

    public DownloadErrorEvent(String url) {
        this.url = url;
    }
}
