/*
 * Sticky marker posted by HomeActivity when no active network is connected.
 */
package com.tortetor.app.core.eventbus;

public class InternetDisconnectedEvent {
}
