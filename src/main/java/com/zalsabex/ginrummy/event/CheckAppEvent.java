/*
 * Message with an action tag and, depending on the constructor, either an installed flag or a
 * package name; the field not given stays false or null.
 */
package com.zalsabex.ginrummy.event;

public class CheckAppEvent {

    public enum EventAction {
        UNKNOWN,
        CHECK,
        RESULT
    }

    public EventAction action;
    public boolean isInstalled;
    public String packagename;

    public CheckAppEvent(EventAction action) {
        this.action = action;
    }

    public CheckAppEvent(EventAction action, boolean isInstalled) {
        this.action = action;
        this.isInstalled = isInstalled;
    }

    public CheckAppEvent(EventAction action, String packagename) {
        this.action = action;
        this.packagename = packagename;
    }

}
