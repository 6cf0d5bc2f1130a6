/*
 * Empty interface with no members; implementers gain only the type.
 */
package com.veldania.souyue.module;

public interface IWidgetData {
}
