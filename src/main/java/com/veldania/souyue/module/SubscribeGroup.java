package com.veldania.souyue.module;

/**
 * The item of one subscription row (SubscribeViewHolder.item).
 */
public class SubscribeGroup {
}
