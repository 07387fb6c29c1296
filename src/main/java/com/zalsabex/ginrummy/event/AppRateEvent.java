/*
 * Empty marker object; its class alone carries the meaning to its receiver.
 */
package com.zalsabex.ginrummy.event;

public class AppRateEvent {
    public AppRateEvent() {

    }
}
