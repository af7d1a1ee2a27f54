/*
 * Gives the RoboSpice service a cache manager with one persister, which stores string results as
 * files in the application's storage.
 */
package com.torsato.music;

import android.app.Application;

import com.octo.android.robospice.SpiceService;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.persistence.string.InFileStringObjectPersister;

public class CachedSpiceService extends SpiceService {
    @Override
    public final CacheManager createCacheManager(Application application) throws CacheCreationException {
        CacheManager cacheManager = new CacheManager();
        InFileStringObjectPersister stringObjectPersister = new InFileStringObjectPersister(application);
        // Async save lets cache writes run in the background instead of delaying the request.
        stringObjectPersister.setAsyncSaveEnabled(true);
        cacheManager.addPersister(stringObjectPersister);
        return cacheManager;
    }
}
