/*
 * Declares the NotificationUtils class, which has no fields or methods.
 */
package com.app.tgtg.notifications;

public class NotificationUtils {
}
