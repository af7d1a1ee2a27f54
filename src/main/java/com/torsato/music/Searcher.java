/*
 * Contract for any object that can start a search for a text term.
 */
package com.torsato.music;

public interface Searcher {
	public boolean search(String term);
}
