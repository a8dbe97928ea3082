/*
 * Event object carrying the int collection id it was constructed with.
 */
package com.tortetor.app.core.eventbus;

public class NotificationCollectionEvent {

    public int collectionId = 0;

    public NotificationCollectionEvent(int collectionId) {
        this.collectionId = collectionId;
    }
}
