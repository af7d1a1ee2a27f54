/*
 * An empty abstract type with no members to implement or inherit.
 */
package com.torsato.music;

public abstract class ListenerBase {
}
