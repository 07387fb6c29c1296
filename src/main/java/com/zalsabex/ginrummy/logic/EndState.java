/*
 * Three end states that EndResult records in its endState field.
 */
package com.zalsabex.ginrummy.logic;

public enum EndState
{
	GIN,
	KNOCK,
	LAYOFF
}
