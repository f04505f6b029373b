/*
 * Event with no fields; its class is the whole message to receivers.
 */
package com.app.tgtg.events;

public class SuggestStoreClickEvent {}
