package com.app.tgtg.model;

/**
 * The restaurant list held by AppData (and the item type of its paging states). Nothing in the
 * app reads its contents.
 */
public class RestaurantList {
}
