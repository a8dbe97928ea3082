/*
 * Event object pairing an int progress value with the url it belongs to.
 */
package com.tortetor.app.core.eventbus;

public class UpdateDownloadProgressEvent {

    public int progress;
    public String url;

    public UpdateDownloadProgressEvent(int progress, String url){
        this.progress = progress;
        this.url = url;
    }
}
