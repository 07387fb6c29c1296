/*
 * Declares an empty listener type with no methods for implementers to provide.
 */
package com.zalsabex.ginrummy.scene.play.listener;

public interface BotListener {



}
