/*
 * Downloads an update APK to external storage and opens the package installer on it. URLs come
 * from the "apk_urls" intent extra and are tried in order. startDownload runs a FileCacheProcessor
 * through a SpiceManager bound to CachedSpiceService, and showFailure moves to the next URL
 * through tryNextUrl. The manager is started in onStart and stopped in onStop, and pressing back
 * cancels the running download.
 */
package com.torsato.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.listener.RequestProgress;
import com.octo.android.robospice.request.listener.RequestProgressListener;
import com.octo.android.robospice.request.listener.RequestStatus;

import java.io.File;

import org.goldennuggetapps.simpledl.R;

public class UpdateActivity extends Activity {
	TextView statusLabel;
	ProgressBar progressBar;
	
	private Button cancelButton;
	
	/**
	 * The latest request, replaced on each retry so that a back press cancels the current one.
	 */
	FileCacheProcessor download;
	
	int urlIndex;
	String[] apkUrls;
	File apkFile;
	
	private SpiceManager spiceManager = new SpiceManager(CachedSpiceService.class);
	
	final static String TAG = UpdateActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.update);
        
        // Holds the download URLs; urlIndex points at the one being tried.
        this.apkUrls = this.getIntent().getStringArrayExtra("apk_urls");
        
        statusLabel = (TextView) findViewById(R.id.lbl_update_status);
		progressBar = (ProgressBar) findViewById(R.id.prg_download);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		
		cancelButton.setOnClickListener(new UpdateCancelListener(this));
		
		// If external storage is not mounted, apkFile stays null and only a toast is shown.
		this.urlIndex = 0;
		this.apkFile = null;
		
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File root = Environment.getExternalStorageDirectory();
			
			// Every attempt writes to this same fixed path in the storage root.
			apkFile = new File(root, "simpledl_.apk");
		}
		
		if (apkFile != null) {
			this.download = startDownload(apkFile, this.apkUrls[this.urlIndex]);
		}
		else {
			final Context context = this;
			final CharSequence text = getString(R.string.no_external_storage);
			final int duration = Toast.LENGTH_LONG;
			
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		}
	}
	
	@Override
	public void onBackPressed() {
		if (this.download != null) {
			// Cancels the request currently in flight before the activity closes.
			this.download.cancel();
		}
		
		super.onBackPressed();
	}
	
	/**
	 * Turns the progress fraction into a truncated percent, so 0.456 shows 45. On completion it
	 * shows 100%, starts the installer for apkFile as a new task, then finishes.
	 */
	private class DownloadProgressListener implements RequestProgressListener {
		@Override
		public void onRequestProgressUpdate(RequestProgress progress) {
			int percent = (int) (progress.getProgress() * 100);
			
            UpdateActivity.this.statusLabel.setText(percent + "%");
            
            UpdateActivity.this.progressBar.setProgress(percent);
            
            if (progress.getStatus() == RequestStatus.COMPLETE) {
            	progress.setProgress(1);
            	
            	UpdateActivity.this.statusLabel.setText("100%");
                
                UpdateActivity.this.progressBar.setProgress(100);
            	
            	final Uri path = Uri.fromFile(UpdateActivity.this.apkFile);
            	
            	final Intent intent = new Intent(Intent.ACTION_VIEW);
            	
            	intent.setDataAndType(path, "application/vnd.android.package-archive");
            	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            	
            	startActivity(intent);
            	finish();
            }
		}
	}

	protected void onStart(){
    	spiceManager.start(this);
    	
    	super.onStart();
    }
    
    protected void onStop(){
    	spiceManager.shouldStop();
    	
    	super.onStop();
    }
    
    final FileCacheProcessor startDownload(final File apkFile, final String apkUrl) {
    	final FileCacheProcessor request = new FileCacheProcessor(apkUrl, apkFile);
    	
    	// Fully qualified because the simple name here would resolve to the nested class of the
    	// same name.
    	spiceManager.execute(request, new com.torsato.music.DownloadProgressListener(this));
    	
    	return request;
    }
    
    final void showFailure() {
    	tryNextUrl(this);
    }
    
    // Retries with the next APK URL; returns false once every URL has failed.
    static boolean tryNextUrl(UpdateActivity activity) {
    	boolean retried;
    	
    	// With three URLs, index 0 or 1 advances and restarts the download; at index 2 the label
    	// shows the failure text instead.
    	if (activity.urlIndex + 1 < activity.apkUrls.length) {
    		activity.urlIndex++;
    		activity.download = activity.startDownload(activity.apkFile, activity.apkUrls[activity.urlIndex]);
    		retried = true;
    	}
    	else {
    		activity.statusLabel.setText(activity.getString(R.string.update_failed));
    		retried = false;
    	}
    	
    	return retried;
    }
}
