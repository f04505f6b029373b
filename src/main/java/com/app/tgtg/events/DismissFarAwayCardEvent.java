/*
 * Event with no fields; receivers learn what happened only from its class.
 */
package com.app.tgtg.events;

public class DismissFarAwayCardEvent {}
