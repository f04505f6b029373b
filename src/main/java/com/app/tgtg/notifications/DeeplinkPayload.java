/*
 * Turns a deep link, from either a URI or a push-notification Bundle, into an action, a view, a
 * target id, an optional store filter and an email opt-in choice, which the caller reads from the
 * public fields. fromUri splits the URI path into segments and walks a decision tree keyed on the
 * first segment. fromBundle reads the same values from a JSON string. Both return this, and a
 * parse failure falls back to the stores list.
 */
package com.app.tgtg.notifications;

import android.net.Uri;
import android.os.Bundle;

import com.app.tgtg.model.StoreFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeeplinkPayload implements Serializable {
    public String action;
    public String view;
    public String targetId;
    public StoreFilter filter;
    public String emailOptIn;

    private List<String> pathSegments;


    public DeeplinkPayload fromUri(Uri deeplinkUri) {
        pathSegments = new ArrayList<>(Arrays.asList(deeplinkUri.getPath().trim().split("/")));
        // Drops the empty pieces left by leading, trailing or doubled slashes, so "/stores/list"
        // becomes stores, list.
        pathSegments.removeAll(Arrays.asList("", null));

        // with the app's own scheme, the host is the first segment
        if (deeplinkUri.getScheme().equals("toogoodtogoapp")) {
            // For example, a link with this scheme whose host is stores and whose path is /map
            // yields stores, map, the same segments as the path /stores/map.
            pathSegments.add(0, deeplinkUri.getHost());
        }

        try {
            if (getPathSegment(0).equalsIgnoreCase("stores")) {// stores, stores/list, stores/map, stores/details/XXX
                action = "stores";
                view = "list";
                if (getPathSegment(1).equalsIgnoreCase("list")) {
                    if (getPathSegment(2).equalsIgnoreCase("favorites")) {
                        action = "storesfavorites";
                    } else {
                        action = "stores";
                        view = "list";
                    }
                } else if (getPathSegment(1).equalsIgnoreCase("map")) {
                    if (getPathSegment(2).equalsIgnoreCase("favorites")) {
                        action = "storesfavorites";
                    } else {
                        action = "stores";
                        view = "map";
                    }
                } else if (pathSegments.size() > 2 && getPathSegment(1).equalsIgnoreCase("details")) {
                    action = "storesdetails";
                    targetId = getPathSegment(2);
                }

                // This runs after the list/map branch, so stores/map/filter gives storesfilter
                // with view map; only a plain stores action is changed to storesfilter.
                if (getPathSegment(2).equalsIgnoreCase("filter")) {
                    if (action.equals("stores")) {
                        action = "storesfilter";
                    }
                    if (pathSegments.size() > 3) {
                        boolean hideSoldout = false;
                        String search = "";
                        int storeType = 0;
                        int pickupHoursStart = 0;
                        int pickupMinutesStart = 0;
                        int pickupHoursEnd = 24;
                        int pickupMinutesEnd = 0;

                        // Segments from index 3 are key/value pairs. Stopping one before the end
                        // keeps i + 1 valid, so a trailing key with no value is ignored. For
                        // example, .../filter/storetype/2/search/pizza gives type 2 and search
                        // "pizza".
                        for (int i = 3; i < pathSegments.size() - 1; ++i) {
                            String segment = pathSegments.get(i);
                            if (segment.equalsIgnoreCase("hidesoldout")) {
                                hideSoldout = pathSegments.get(i + 1).equals("1");
                            } else if (segment.equalsIgnoreCase("storetype")) {
                                // A non-numeric value throws here, and the outer catch then resets
                                // everything to the stores list; values above 4 become 0.
                                storeType = Integer.parseInt(pathSegments.get(i + 1));
                                if (storeType > 4) storeType = 0;
                            } else if (segment.equalsIgnoreCase("pickupfrom")) {
                                // pickupfrom/18:30 gives hours 18 and minutes 30.
                                pickupHoursStart = parseHours(pathSegments.get(i + 1));
                                pickupMinutesStart = parseMinutes(pathSegments.get(i + 1));
                            } else if (segment.equalsIgnoreCase("pickupto")) {
                                pickupHoursEnd = parseHours(pathSegments.get(i + 1));
                                pickupMinutesEnd = parseMinutes(pathSegments.get(i + 1));
                            } else if (segment.equalsIgnoreCase("search")) {
                                search = pathSegments.get(i + 1);
                            }
                        }
                        filter = new StoreFilter(hideSoldout, pickupHoursStart, pickupMinutesStart, pickupHoursEnd, pickupMinutesEnd, storeType, search);
                    }
                } else if (pathSegments.size() > 3 && getPathSegment(2).equalsIgnoreCase("search")) {
                    action = "storesfilter";
                    filter = new StoreFilter(false, 0, 0, 24, 0, 0, getPathSegment(3));
                }
            } else if (pathSegments.size() > 0 && getPathSegment(0).equalsIgnoreCase("receipts")) { // receipts, receipts/list, receipts/last, receipts/details/XXX, receipts/rate/XXX
                // receipts on its own, or followed by list, opens the receipts list; details and
                // rate take the id from the next segment, or "" if there is none.
                if (pathSegments.size() <= 1) {
                    action = "receipts";
                } else if (getPathSegment(1).equalsIgnoreCase("list")) {
                    action = "receipts";
                } else if (getPathSegment(1).equalsIgnoreCase("last")) {
                    action = "receiptslast";
                } else if (getPathSegment(1).equalsIgnoreCase("details")) {
                    action = "receiptsdetails";
                    targetId = getPathSegment(2);
                } else if (getPathSegment(1).equalsIgnoreCase("rate")) {
                    action = "receiptsrate";
                    targetId = getPathSegment(2);
                }
            } else if (pathSegments.size() > 0 && getPathSegment(0).equalsIgnoreCase("settings")) { //settings, settings/notifications, settings/email, settings/email/opt-in, settings/email/opt-out
                // view is set only for the notifications and email sub-paths; otherwise it keeps
                // its current value.
                action = "settings";
                if (pathSegments.size() > 1) {
                    if (getPathSegment(1).equalsIgnoreCase("notifications")) {
                        view = "notifications";
                    } else if (getPathSegment(1).equalsIgnoreCase("email")) {
                        if (pathSegments.size() > 2) {
                            if (getPathSegment(2).equalsIgnoreCase("opt-in")) {
                                emailOptIn = "opt-in";
                            } else if (getPathSegment(2).equalsIgnoreCase("opt-out")) {
                                emailOptIn = "opt-out";
                            }
                        }
                        view = "email";
                    }
                }
            } else if (getPathSegment(0).equalsIgnoreCase("store")) { // store/XXX
                if (pathSegments.size() > 1) {
                    action = "storesdetails";
                    targetId = getPathSegment(1);
                } else {
                    action = "stores";
                    view = "list";
                    targetId = "";
                    filter = null;
                }
            } else { // fail over to stores/list
                action = "stores";
                view = "list";
                targetId = "";
                filter = null;
            }

        } catch (Exception e) {
            action = "stores";
            view = "list";
            targetId = "";
            filter = null;
        }

        return this;
    }

    /**
     * Expects the Bundle's "data" entry to hold a JSON object string with optional action, view,
     * id and filter keys; if that entry is absent, the fields are left unchanged. Action and view
     * are lower-cased and default to stores and list, and a filter is rebuilt only when a filter
     * object is present.
     */
    public DeeplinkPayload fromBundle(Bundle data) {
        try {
            if (data.getString("data") != null) {
                JSONObject payload = new JSONObject(data.getString("data"));
                action = payload.optString("action", "stores").toLowerCase();
                view = payload.optString("view", "list").toLowerCase();
                targetId = payload.optString("id", "");
                JSONObject jsonFilter = payload.optJSONObject("filter");

                if (jsonFilter != null) {
                    // Only the string "1" hides sold-out stores; a missing key reads as "0".
                    boolean hideSoldOut = jsonFilter.optString("hidesoldout", "0").equals("1");

                    String pickupFrom = jsonFilter.optString("pickupfrom", "00:00");
                    int pickupFromHour = parseHours(pickupFrom);
                    int pickupFromMinute = parseMinutes(pickupFrom);

                    String pickupTo = jsonFilter.optString("pickupto", "24:00");
                    int pickupToHour = parseHours(pickupTo);
                    int pickupToMinute = parseMinutes(pickupTo);

                    int storeType = 0;
                    // getString returns numbers as text, so both "3" and 3 are accepted; a
                    // non-numeric value falls back to 0 in the inner catch instead of discarding
                    // the whole payload.
                    if (jsonFilter.has("storetype") && !jsonFilter.getString("storetype").isEmpty()) {
                        try {
                            storeType = Integer.parseInt(jsonFilter.getString("storetype"));
                        } catch (Exception e) {
                            storeType = 0;
                        }
                    }
                    if (storeType > 4) storeType = 0;

                    String search = "";
                    try {
                        search = jsonFilter.optString("search", "").trim();
                    } catch (Exception ignored) {
                    }

                    filter = new StoreFilter(hideSoldOut, pickupFromHour, pickupFromMinute, pickupToHour, pickupToMinute, storeType, search);
                }
            }

        } catch (JSONException e) {
            action = "stores";
            view = "list";
            targetId = "";
            filter = null;
        }

        return this;
    }

    /**
     * Returns "" for any index past the end, or before fromUri has run, so callers can compare
     * segments without checking the size first.
     */
    private String getPathSegment(int index) {
        if (pathSegments == null)
            return "";

        return pathSegments.size() > index ? pathSegments.get(index) : "";
    }

    /**
     * Parses the part before the first colon, so "18:30" gives 18; input with no colon, or with a
     * non-number there, yields 0.
     */
    private int parseHours(String time) {
        int hour = 0;
        try {
            hour = Integer.parseInt(time.substring(0, time.indexOf(":")));
        } catch (Exception ignore) {
        }
        return hour;
    }

    /**
     * Parses everything after the first colon, so "18:30" gives 30; with no colon, indexOf is -1,
     * the whole string is parsed, and "7" gives 7.
     */
    private int parseMinutes(String time) {
        int minute = 0;
        try {
            minute = Integer.parseInt(time.substring(time.indexOf(":") + 1, time.length()));
        } catch (Exception ignore) {
        }
        return minute;
    }
}
