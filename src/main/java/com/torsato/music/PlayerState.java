/*
 * Player stages; Error lasts only until a retry or reset.
 */
package com.torsato.music;

public enum PlayerState {
	
	Idle, Preparing, Started, Seeking, Error
}
