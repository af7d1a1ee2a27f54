/*
 * Builds the about screen. It picks one of the four site addresses at random and shows it as a
 * tappable link, shows the installed version name, and gives each of the three buttons a listener
 * object built with this activity. shareApp and openUrl are package-visible actions those
 * listeners can call. shareApp picks its own random site, so the shared address may differ from
 * the one on screen.
 */
package com.torsato.music;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import java.util.Random;

import org.goldennuggetapps.simpledl.R;

public class AboutActivity extends Activity {
	
	private Button facebookButton;
	private Button shareButton;
	private Button twitterButton;
	private TextView versionLabel;
	private TextView websiteLabel;
	
	private static final String[] websites = {
		"http://www.makerstudio.example",
		"http://www.productsite-alt.example",
		"http://www.productsite.example",
		"http://www.makerstudio-alt.example"
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.about);
		
		facebookButton = (Button) findViewById(R.id.btn_facebook);
		shareButton = (Button) findViewById(R.id.btn_share);
		twitterButton = (Button) findViewById(R.id.btn_twitter);
		versionLabel = (TextView) findViewById(R.id.lbl_version);
		websiteLabel = (TextView) findViewById(R.id.lbl_website);
		
		Random random = new Random();
		// nextInt(length) yields 0 to 3 here, so every entry can be chosen and the index always
		// stays in range.
		int index = random.nextInt(AboutActivity.websites.length);
		
		String websiteNoProtocol = AboutActivity.websites[index].substring(AboutActivity.websites[index].indexOf("www.") + 4);
		
		websiteLabel.setText(Html.fromHtml("<a href=\"" + AboutActivity.websites[index] + "\">" + websiteNoProtocol + "</a>"));
		// Without a movement method the HTML link would render but not respond to taps.
		websiteLabel.setMovementMethod(SafeLinkMovementMethod.getInstance());
		
		versionLabel.setText(getString(R.string.fmt_version, getVersionName()));
		
		facebookButton.setOnClickListener(new FacebookClickListener(this));
		
		twitterButton.setOnClickListener(new AboutTwitterClickListener(this));
		
		shareButton.setOnClickListener(new AboutClickListener(this));
	}
	
	final boolean shareApp() {
        boolean success = true;
        	
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        
        try {
        	String body = null;
	        	
	        Random random = new Random();
		    int index = random.nextInt(AboutActivity.websites.length);
		    
	        body = getString(R.string.fmt_share_friend_msg, AboutActivity.websites[index]);

        	shareIntent.putExtra(Intent.EXTRA_TEXT, body);
        	
            startActivity(Intent.createChooser(shareIntent, getString(R.string.how_to_share)));
        }
        catch (final Exception e) {
        	success = false;
        }
        
        return success;
    }
	
	static void openUrl(AboutActivity activity, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		
		try {
			activity.startActivity(intent);
		}
		catch (ActivityNotFoundException e) {
			// When no app can open the URL the error is only logged, and the user sees nothing.
			e.printStackTrace();
		}
	}
	
	private String getVersionName() {
		// Shown in the version label if the package lookup fails.
		String versionName = "?.?";
		
		try {
			versionName = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e) {
		}
		
		return versionName;
	}
}
