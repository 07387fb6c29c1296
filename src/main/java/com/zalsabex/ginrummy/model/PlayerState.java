/*
 * Turn states a seat can be in. SeatData resets a seat to WAITING for each new hand.
 */
package com.zalsabex.ginrummy.model;

public enum  PlayerState {
    WAITING,DRAW,MOVE
}
