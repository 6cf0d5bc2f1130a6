/*
 * Holds the card color enum, whose only value is DEFAULT.
 */
package com.veldania.souyue.ent.model;

/**
 * 会员卡
 */
public class Card {
	public enum CardColor {
		DEFAULT
	}
}
