/*
 * Holds one SignAction value: IN, OUT or UNKNOWN.
 */
package com.zalsabex.ginrummy.event;

public class SignInOutEvent {

    public enum SignAction {
        IN, OUT, UNKNOWN
    }

    public SignAction signAction;

    public SignInOutEvent(SignAction signAction) {
        this.signAction = signAction;
    }
}
