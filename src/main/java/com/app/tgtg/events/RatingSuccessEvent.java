/*
 * Event with no fields, posted to signal an outcome by its class alone.
 */
package com.app.tgtg.events;

public class RatingSuccessEvent {}
