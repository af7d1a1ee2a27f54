/*
 * Binary download request that copies the response body into cacheFile and reports progress
 * through ProgressByteProcessor as bytes arrive. It then returns a new stream that reads the saved
 * file back.
 */
package com.torsato.music;

import com.octo.android.robospice.request.ProgressByteProcessor;
import com.octo.android.robospice.request.simple.BinaryRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import roboguice.util.temp.Ln;

final class FileCacheProcessor extends BinaryRequest {
  protected File cacheFile;
  
  public FileCacheProcessor(String identifier, File cacheFile) {
    super(identifier);
    this.cacheFile = cacheFile;
  }

  @Override
  public final InputStream processStream(final int bytesToLoad, InputStream inputStream) throws IOException {
    FileOutputStream fos = null;
    try {
      // Failing to update the timestamp is only logged; the write still goes ahead.
      if(!cacheFile.setLastModified(System.currentTimeMillis())) {
        Ln.d("Modification time of file %s could not be changed normally ", cacheFile.getAbsolutePath());
      }
      fos = new FileOutputStream(cacheFile);
      ProgressByteProcessor progressByteProcessor = new ProgressByteProcessor(this, fos, bytesToLoad);
      readBytes(inputStream, progressByteProcessor);
      return new FileInputStream(cacheFile);
    } finally {
      // The output file is closed on every path, including when readBytes throws.
      org.apache.commons.io.IOUtils.closeQuietly(fos);
    }
  }
}
