/*
 * Event object holding one int, change, set by its constructor.
 */
package com.tortetor.app.core.eventbus;

public class NextPreviousEvent {

    public int change = -1;

    public NextPreviousEvent(int change) {
        this.change = change;
    }
}
