package com.torsato.music;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class FileCacheProcessor extends StreamProcessor {
  protected File cacheFile;
  
  public FileCacheProcessor(String identifier, File cacheFile) {
    super(identifier);
    this.cacheFile = cacheFile;
  }

  @Override
  public final InputStream processStream(final int bytesToLoad, InputStream inputStream) throws IOException {
    FileOutputStream fos = null;
    try {
      if(!cacheFile.setLastModified(System.currentTimeMillis())) {
        android.util.Log.d("FileCacheProcessor", String.format("Modification time of file %s could not be changed normally ", cacheFile.getAbsolutePath()));
      }
      fos = new FileOutputStream(cacheFile);
      com.octo.android.robospice.e.b_2 countingOutputStream = new com.octo.android.robospice.e.b_2(this, fos, bytesToLoad);
      readBytes(inputStream, countingOutputStream);
      return new FileInputStream(cacheFile);
    } finally {
      org.apache.commons.io.IOUtils.closeQuietly(fos);
    }
  }
}
