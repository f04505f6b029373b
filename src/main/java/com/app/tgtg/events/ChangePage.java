/*
 * Event carrying a page number, fixed at construction and read back through getPage.
 */
package com.app.tgtg.events;

public class ChangePage {
    private int page;

    public ChangePage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
