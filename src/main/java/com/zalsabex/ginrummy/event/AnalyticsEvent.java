/*
 * Plain carrier of an analytics hit: category and action, plus either a label or a non-interaction
 * flag depending on the constructor, the unset one staying null or false.
 */
package com.zalsabex.ginrummy.event;

public class AnalyticsEvent {

    public String action;
    public String label;
    public String catagory;
    public boolean isNonInteraction;

    public AnalyticsEvent() {

    }

    public AnalyticsEvent(String catagory, String action, String label) {
        this.catagory = catagory;
        this.action = action;
        this.label = label;
    }

    public AnalyticsEvent(String catagory, String action, boolean isNonInteraction) {
        this.catagory = catagory;
        this.action = action;
        this.isNonInteraction = isNonInteraction;
    }
}
