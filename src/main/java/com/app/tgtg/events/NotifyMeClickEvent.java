/*
 * Event with no fields; only its class tells receivers what happened.
 */
package com.app.tgtg.events;

public class NotifyMeClickEvent {}
