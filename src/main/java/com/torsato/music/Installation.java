/*
 * Keeps a per-install record as Gson JSON in installed.json under the app's private files
 * directory: a random UUID, a tracked flag and the app version code. getInstallInfo creates and
 * writes the record on first use and reads it afterwards. updateInstallInfo sets the flag and
 * stamps the current version. If reading, parsing or creating fails, callers get a default record
 * that is tracked, has no UUID and has version 0.
 */
package com.torsato.music;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

public final class Installation {
    public static InstallInfo getInstallInfo(final Context context) {
        InstallInfo installInfo;
        File installationFile = new File(context.getFilesDir(), "installed.json");
        
        try {
            if (!installationFile.exists()) {
                // A new record starts untracked with the current version. If the write below
                // fails, the file stays absent and the next call makes a fresh UUID.
                installInfo = new InstallInfo(UUID.randomUUID().toString(), false, getVersionCode(context));
            	
                writeInstallInfo(installInfo, installationFile);
            }
            else {
            	installInfo = readInstallInfo(installationFile);
            }
        }
        catch (Exception e) {
        	installInfo = new InstallInfo();
        }
                
        return installInfo;
    }
    
    public static boolean updateInstallInfo(final Context context) {
        File installationFile = new File(context.getFilesDir(), "installed.json");
        
        InstallInfo installInfo = getInstallInfo(context);
        
        // Example: with stored version 5 and the app now at 6, isTracked is false; after this
        // update the stored 6 matches and it becomes true.
        installInfo.m_Tracked = true;
        installInfo.m_VersionCode = getVersionCode(context);
        
        return writeInstallInfo(installInfo, installationFile);
    }
    
    private static InstallInfo readInstallInfo(final File installationFile) {
    	InstallInfo installInfo;
    	
    	try (RandomAccessFile file = new RandomAccessFile(installationFile, "r")) {
            
    		// The whole file is read in one pass into a buffer sized by its length.
    		byte[] bytes = new byte[(int) file.length()];
            
            Gson gson = new Gson();

            file.readFully(bytes);
            
            installInfo = gson.fromJson(new String(bytes), InstallInfo.class);
    	}
    	catch (Exception e) {
    		installInfo = new InstallInfo();
    	}
        
        return installInfo;
    }
    
    private static boolean writeInstallInfo(final InstallInfo installInfo, final File installationFile) {
    	boolean success;
    	
    	try (FileOutputStream out = new FileOutputStream(installationFile)) {
            
            Gson gson = new Gson();
            
            // FileOutputStream truncates the old file, so each write replaces the whole record.
            // The bytes use the platform default charset, as the read does.
            out.write(gson.toJson(installInfo).getBytes());
            
            success = true;
    	}
    	catch (Exception e) {
    		success = false;
    	}
        
        return success;
    }

    public static int getVersionCode(final Context context) {
    	int versionCode;
    	
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionCode;
        }
        catch (final PackageManager.NameNotFoundException e) {
        	// -1 signals that the package lookup failed.
        	versionCode = -1;
        }
        
        return versionCode;
    }

    public static class InstallInfo {

        /**
         * Gson maps these field names to JSON keys, so renaming one stops existing files from
         * loading that value.
         */
        int m_VersionCode;
        String m_UUID;
        boolean m_Tracked;
        
        public InstallInfo(final String uuid, final boolean tracked, final int versionCode) {
        	m_VersionCode = versionCode;
        	m_UUID = uuid;
        	m_Tracked = tracked;
        }
        
        public InstallInfo() {
        	m_Tracked = true;
        }
        
        public boolean isTracked(final Context context) {
        	return m_Tracked && (m_VersionCode == Installation.getVersionCode(context));
        }
        
        public String getUUID() {
        	return m_UUID;
        }
        
        public void setVersionCode(final int versionCode) {
        	this.m_VersionCode = versionCode;
        }
        
        public int getVersionCode() {
        	return this.m_VersionCode;
        }
    }
}
