/*
 * Process-wide list of saved songs, persisted with the object file reader and writer under the
 * name "library". load adds only entries whose file still exists and marks the library loaded.
 * getSongs drops entries whose files have since vanished, then returns the live list.
 */
package com.torsato.music;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public final class SongLibrary {
	private List<SongInfo> songs;
	private boolean loaded;
	private static SongLibrary instance;

	// private constructor, as per singleton pattern
	private SongLibrary() {
		songs = new ArrayList<SongInfo>();
		loaded = false;
	}

	// create the single instance, if instance is null.
	private static synchronized void createInstance() {
		// createInstance is synchronized and rechecks null, so two threads that race past the
		// unsynchronized check in getInstance still build one instance.
		if (instance == null)
			instance = new SongLibrary();
	}

	// get the one and only instance
	public static SongLibrary getInstance() {
		if (instance == null)
			createInstance();

		return instance;
	}

	public final void save(Context ctx) {
		ObjectFileWriter<SongInfo> ofw = new ObjectFileWriter<SongInfo>(ctx, "library");

		for (int i = 0; i < songs.size(); ++i) {
			ofw.write(songs.get(i));
		}
		ofw.close();
	}

	public final void load(Context ctx) {
		ObjectFileReader<SongInfo> ofr;
		try {
			ofr = new ObjectFileReader<SongInfo>(ctx, "library");
		} catch (StreamCorruptedException e) {
			// An unreadable library file leaves loaded false and the list unchanged.
			return;
		} catch (IOException e) {
			return;
		}

		// load appends to the existing list, so a second call adds the stored entries again.
		for (;;) {
			SongInfo info = ofr.read();
			if (info == null)
				break;

			File test = new File(info.getFilePath());
			if (test.exists()) {
				songs.add(info);
			}
		}

		ofr.close();
		loaded = true;
	}

	public final boolean isLoaded() {
		return loaded;
	}

	public final List<SongInfo> getSongs() {
		// Walking backwards keeps indices valid while removing; a forward loop would skip the
		// element after each removal.
		for (int i = songs.size() - 1; i >= 0; --i) {
			File test = new File(songs.get(i).getFilePath());
			if (!test.exists())
				songs.remove(i);
		}
		return songs;
	}

	public final boolean addSong(SongInfo songInfo) {
		return songs.add(songInfo);
	}

	public final boolean removeSong(SongInfo songInfo) {
		return songs.remove(songInfo);
	}
}
