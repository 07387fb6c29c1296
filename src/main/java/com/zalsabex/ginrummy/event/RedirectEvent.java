/*
 * Wraps a single RedirectTo value chosen from a fixed set of destinations.
 */
package com.zalsabex.ginrummy.event;

public class RedirectEvent {

    public enum RedirectTo {
        FACEBOOK_PAGE, SNG_PAGE, SNG_GAMES, THIS_GAME, GIN_ONLINE, INSTAGRAM_PAGE
    }

    public RedirectTo redirectTo;

    public RedirectEvent(RedirectTo redirectTo) {
        this.redirectTo = redirectTo;
    }
}
