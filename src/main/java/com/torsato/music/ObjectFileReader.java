/*
 * Reads serialized objects one by one from an app-private file, creating the file when needed. The
 * constructor opens the file and reads the stream header. A missing file, or one too short to hold
 * a header, is replaced by an empty file from ObjectFileWriter, which holds only a header, and is
 * then reopened. read returns each next object, or null at the end or on any failure, so callers
 * read until null.
 */
package com.torsato.music;

import android.content.Context;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;

public final class ObjectFileReader<T> {
	
	private FileInputStream fileInputStream;
	private ObjectInputStream objectInputStream;
	
	public ObjectFileReader(Context context, String filename) throws IOException {
		
		super();
		
		try {
			
			this.fileInputStream = context.openFileInput(filename);
			this.objectInputStream = new ObjectInputStream(this.fileInputStream);
		}
		catch (FileNotFoundException ex) {
			
			// Write an empty file out
			new ObjectFileWriter<T>(context, filename).close();
			
			// Read the created empty file back in
			this.fileInputStream = context.openFileInput(filename);
			this.objectInputStream = new ObjectInputStream(this.fileInputStream);
		}
		catch (EOFException ex) {
			
			// fileInputStream is already open here, since only the header read by
			// ObjectInputStream failed.
			this.fileInputStream.close();
			context.deleteFile(filename);
			
			// Write an empty file out
			new ObjectFileWriter<T>(context, filename).close();
			
			// Read the created empty file back in
			this.fileInputStream = context.openFileInput(filename);
			this.objectInputStream = new ObjectInputStream(this.fileInputStream);
		}
	}
	
	public final T read() {
		
		try {
			
			return (T) this.objectInputStream.readObject();
			
		} catch (ClassNotFoundException ex) {
			
			return null;
		} catch (IOException ex) {
			
			return null;
		}
	}
	
	public final void close() {
		
		try {
			
			this.objectInputStream.close();
		}
		catch (IOException ex) {
			
			throw new RuntimeException(ex);
		}
	}
}
