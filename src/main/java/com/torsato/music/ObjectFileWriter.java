/*
 * Writes serialized objects to an app-private file, replacing its old contents. The
 * ObjectOutputStream header is written on construction, so once closed, even a writer that wrote
 * nothing leaves a file ObjectFileReader can open. Errors while opening become RuntimeExceptions,
 * and write reports failure as false.
 */
package com.torsato.music;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public final class ObjectFileWriter<T> {
	
	private FileOutputStream fileOutputStream;
	private ObjectOutputStream objectOutputStream;
	
	public ObjectFileWriter(Context context, String filename) {
		
		try {
			
			this.fileOutputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
			this.objectOutputStream = new ObjectOutputStream(this.fileOutputStream);
		}
		catch (FileNotFoundException ex) {
			
			throw new RuntimeException(ex);
		}
		catch (IOException ex) {
			
			throw new RuntimeException(ex);
		}
	}
	
	public final boolean write(T object) {
		
		try {
			
			this.objectOutputStream.writeObject(object);
			
			return true;
		}
		catch (IOException ex) {
			
			return false;
		}
	}
	
	public final void close() {
		
		try {
			
			this.objectOutputStream.close();
		}
		catch (IOException ex) {
			
			throw new RuntimeException(ex);
		}
	}
}
