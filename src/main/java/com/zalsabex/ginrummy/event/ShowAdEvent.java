/*
 * Carries an integer probability and a scene string; the one-argument constructor sets scene to
 * empty rather than null.
 */
package com.zalsabex.ginrummy.event;

public class ShowAdEvent {
    public int probability;
    public String scene;

    public ShowAdEvent(int probability) {
        this.probability = probability;
        this.scene = "";
    }

    public ShowAdEvent(int probability, String scene) {
        this.probability = probability;
        this.scene = scene;
    }
}
