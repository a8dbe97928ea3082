/*
 * Event object carrying the int story id it was constructed with.
 */
package com.tortetor.app.core.eventbus;

public class NotificationStoryEvent {

    public int storyId = 0;

    public NotificationStoryEvent(int storyId) {
        this.storyId = storyId;
    }
}
