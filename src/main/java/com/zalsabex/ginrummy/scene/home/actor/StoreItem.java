/*
 * Declares an empty class with no fields or behavior.
 */
package com.zalsabex.ginrummy.scene.home.actor;

public class StoreItem {
}
