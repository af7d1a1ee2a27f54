package com.torsato.music;

import android.app.Application;

import com.octo.android.robospice.SpiceService;

public class CachedSpiceService extends SpiceService {
    @Override
    public final com.octo.android.robospice.c.a_2 a(Application application) throws com.octo.android.robospice.c.a.a_2 {
        com.octo.android.robospice.c.a_2 cacheManager = new com.octo.android.robospice.c.a_2();
        com.octo.android.robospice.c.d.a_2 jsonObjectPersister = new com.octo.android.robospice.c.d.a_2(application);
        jsonObjectPersister.a(true);
        cacheManager.a(jsonObjectPersister);
        return cacheManager;
    }
}
