/*
 * Carries the sets, the deadwood cards, a discard card, an EndState and a deadwood value together,
 * with a copying constructor and a console dump.
 */
package com.zalsabex.ginrummy.logic;

import com.zalsabex.ginrummy.model.CardData;

import java.util.ArrayList;
import java.util.List;

public class EndResult
{
	public List<List<CardData>> sets;
	public List<CardData> deadwoods;
	public CardData discard;
	public EndState endState;
	public int deadwoodValue;

	public EndResult()
	{
	}

	public EndResult(EndResult other)
	{
		// Copies the outer list, each set and the deadwoods, so the copy's lists can change apart
		// from other's; the cards are shared, and other's lists must be non-null.
		sets = new ArrayList<List<CardData>>();
		for (List<CardData> set : other.sets) {
			sets.add(new ArrayList<CardData>(set));
		}
		deadwoods = new ArrayList<CardData>(other.deadwoods);
		discard = other.discard;
		endState = other.endState;
		deadwoodValue = other.deadwoodValue;
	}

	public void print()
	{
		String s = "";
		for (List<CardData> set : sets) {
			for (CardData card : set)
				s += card.cardType + card.cardName + " ";
			s += "| ";
		}
		s += " /  ";
		for (CardData card : deadwoods)
			s += card.cardType + card.cardName + " ";
		System.out.println(s);
	}
}
