/*
 * The app's main screen, which ties together searching, the three lists, playback through a bound
 * MusicService, downloads and ads. onCreate restores MainState, builds the ordered searcher chain,
 * wires the views, starts and binds the service, and posts the progress updater. onStart runs the
 * install tracking, the update or news check and the config request. A search walks
 * searchPriorities by index, using mainState.mode. A download first resolves its address on a
 * background thread and then hands it to the service. The ad methods step through the priority
 * lists that the config supplies.
 */
package com.torsato.music;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import com.galbebex.android.model.AdConfig;
import com.inmobi.androidsdk.IMAdInterstitial;
import com.inmobi.androidsdk.IMAdView;
import com.octo.android.robospice.SpiceManager;

import java.io.File;

import org.goldennuggetapps.simpledl.R;

/**
 * The main screen: search box, the results, library and downloads tabs, the player controls and
 * the ad container.
 */
public class MainActivity extends FragmentActivity implements SongActionListener, DownloadActionListener {

	private static final String CONFIG_URL = "http://host-a.example/stats/v1/config.php";
	/**
	 * One day in milliseconds (24 × 60 × 60 × 1000 = 86400000). onStart uses it to decide whether
	 * an update check is due.
	 */
	private static final long UPDATE_INTERVAL = 24L * 60 * 60 * 1000;
	private static final String MOBFOX_PUBLISHER_ID = "YOUR_MOBFOX_PUBLISHER_ID";
	private static final String INMOBI_APP_ID = "YOUR_INMOBI_APP_ID";

	MusicService musicService;
	/**
	 * Each use of musicService in this class is guarded by this flag, except onDestroy, which
	 * checks musicService for null.
	 */
	boolean serviceBound;
	boolean seeking;
	/**
	 * Read by onBackPressed before it shows that interstitial.
	 */
	boolean mobfoxReady;

	SeekBar durationBar;
	ProgressBar searchProgress;
	Button searchButton;
	EditText queryInput;
	View footerLayout;

	SongsAdapter songsAdapter;
	SongsAdapter libraryAdapter;
	private SongListAdapter downloadsAdapter;

	/**
	 * Kept across recreation through onSaveInstanceState. It carries the query, the index of the
	 * current searcher (mode), the selected tab's button id and the result items.
	 */
	MainState mainState;
	Searcher[] searchPriorities;
	SharedPreferences prefs;
	SongInfo selectedSong;

	Handler uiHandler = new Handler();
	PlayerCallback playerStateListener = new MainPlayerCallback(this);
	DownloadCallback<SongInfo> downloadListener = new MainSongInfoListener(this);

	private Button stopButton;
	private FrameLayout adContainer;
	private TabSwitcher tabSwitcher;
	private final ServiceConnection serviceConnection = new MainServiceConnection(this);
	private final Runnable progressUpdater = new MainProgressUpdater(this);
	private final SpiceManager spiceManager = new SpiceManager(CachedSpiceService.class);

	/** File of the download that becomes the ringtone once it is in the library */
	private String ringtoneFile;

	/**
	 * These start empty, so ad code that runs before the config arrives finds no network;
	 * onBackPressed then just finishes.
	 */
	private String[] adPriority = new String[0];
	private String[] altAdPriority = new String[0];
	private String[] intPriority = new String[0];
	/** Position of the next network in adPriority followed by altAdPriority */
	private int adIndex;
	private long mobfoxPeriod;
	private com.adsdk.sdk.AdManager mobfoxInterstitial;
	private IMAdInterstitial inmobiInterstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		prefs = getSharedPreferences("main", Context.MODE_PRIVATE);
		// A saved bundle brings back the previous query, results, searcher index and tab.
		mainState = (savedInstanceState == null) ? new MainState() : (MainState) savedInstanceState.getParcelable("main_state");

		MainSearchCallback searchCallback = new MainSearchCallback(this);
		// The order is the fallback order: submitSearch starts at index 0, and each request for
		// more results moves one searcher along.
		searchPriorities = new Searcher[] {
				new SogouSearcher(searchCallback),
				new KuwoSearcher(searchCallback),
				new BaiduSearch(searchCallback),
				new VkSongSearcher(searchCallback, System.getProperty("http.agent", "")),
				new SongFetcher(searchCallback) };

		queryInput = (EditText) findViewById(R.id.txt_query);
		searchButton = (Button) findViewById(R.id.btn_search);
		searchProgress = (ProgressBar) findViewById(R.id.prg_search);
		durationBar = (SeekBar) findViewById(R.id.sb_duration);
		stopButton = (Button) findViewById(R.id.btn_stop);
		adContainer = (FrameLayout) findViewById(R.id.frm_ad);

		queryInput.setOnEditorActionListener(new MainEditorActionListener(this));
		queryInput.setOnClickListener(new SearchFieldClickListener(this));
		searchButton.setOnClickListener(new MainSubmitClickListener(this));
		findViewById(R.id.btn_actions).setOnClickListener(new ActionClickListener(this));
		durationBar.setOnSeekBarChangeListener(new MainSeekBarListener(this));
		stopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (serviceBound) {
					musicService.stopPlayback();
					updatePlayerControls(MainActivity.this, musicService.getState());
				}
			}
		});

		ListView resultsList = (ListView) findViewById(R.id.lst_results);
		// The footer is inflated against the list, so it gets the list's layout params, but it is
		// not attached; addFooterView adds it as the last row.
		footerLayout = getLayoutInflater().inflate(R.layout.footer, resultsList, false);
		footerLayout.findViewById(R.id.btn_more_results).setOnClickListener(new MainSearchClickListener(this));
		resultsList.addFooterView(footerLayout);
		songsAdapter = new SongsAdapter(this, this, mainState.songItems, true);
		resultsList.setAdapter(songsAdapter);
		resultsList.setOnItemClickListener(new MainSongItemClickListener(this));
		// After a restore, the "more results" footer returns only when there are results and a
		// searcher is left. With 5 searchers, mode 4 shows it and mode 5 does not.
		if (songsAdapter.getCount() > 0 && mainState.mode < searchPriorities.length) {
			footerLayout.setVisibility(View.VISIBLE);
		}

		// The library is a process-wide singleton, so it is loaded only once even when the
		// activity is recreated.
		if (!SongLibrary.getInstance().isLoaded()) {
			SongLibrary.getInstance().load(this);
		}
		libraryAdapter = new SongsAdapter(this, this, false);
		ListView libraryList = (ListView) findViewById(R.id.lst_library);
		libraryList.setAdapter(libraryAdapter);
		libraryList.setOnItemClickListener(new MainSongItemClickListener(this));
		refreshLibrary();

		downloadsAdapter = new SongListAdapter(this, this);
		((ListView) findViewById(R.id.lst_downloads)).setAdapter(downloadsAdapter);

		tabSwitcher = new TabSwitcher(this);
		tabSwitcher.bindTab(R.id.tab_results, R.id.lst_results);
		tabSwitcher.bindTab(R.id.tab_library, R.id.lst_library);
		tabSwitcher.bindTab(R.id.tab_downloads, R.id.lst_downloads);
		selectTab(mainState.tabIndex);

		Intent serviceIntent = new Intent(this, MusicService.class);
		// Starting the service as well as binding it lets it keep running after unbindService in
		// onDestroy.
		startService(serviceIntent);
		bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

		// The updater is removed again in onDestroy.
		uiHandler.post(progressUpdater);

		// Dialog 2 cannot be cancelled, so the user has to accept or decline.
		if (!isLicenseAccepted()) {
			showDialog(2);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Paired with shouldStop in onStop.
		spiceManager.start(this);

		Installation.InstallInfo installInfo = Installation.getInstallInfo(this);

		if (!installInfo.isTracked(this)) {
			spiceManager.execute(new TagHttpRequest(installInfo), new InstallRequestListener(this));
		}

		// The update check runs at most once per UPDATE_INTERVAL, measured from the stored
		// "last_update_attempt" time. News is checked only on starts without an update check, and
		// only once the license is accepted. For example, a last attempt 25 hours ago triggers the
		// update request and skips news on that start.
		if (System.currentTimeMillis() - prefs.getLong("last_update_attempt", 0) > UPDATE_INTERVAL) {
			spiceManager.execute(new UpdateHttpRequest(installInfo), new MainUpdateCheckCallback(this));
		}
		else if (isLicenseAccepted()) {
			checkNews();
		}

		// The config is requested again on every start.
		new HttpRequestTask(new ConfigRequestHandler(this)).execute(new HttpRequest(HttpMethod.HTTP_GET, CONFIG_URL, null));
	}

	@Override
	protected void onStop() {
		spiceManager.shouldStop();

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Stops the posted updater from running after the activity is gone.
		uiHandler.removeCallbacks(progressUpdater);

		if (musicService != null) {
			// Listeners are cleared before unbinding, while the service can still be reached.
			musicService.clearListeners();
		}
		unbindService(serviceConnection);

		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The button id is stored, which is what selectTab in onCreate expects.
		mainState.tabIndex = tabSwitcher.getSelectedButtonId();
		outState.putParcelable("main_state", mainState);
	}

	@Override
	public void onBackPressed() {
		// Interstitial networks are tried in config order, and only the first one that is ready is
		// used. The first branch breaks out of the loop and falls through to finish(); the second
		// returns and leaves finishing to its listener.
		for (String network : intPriority) {
			if (network.equals("mobfox") && mobfoxReady) {
				mobfoxInterstitial.showAd();
				break;
			}
			else if (network.equals("inmobi") && inmobiInterstitial != null
					&& inmobiInterstitial.getState() == IMAdInterstitial.State.READY) {
				// InterstitialListener finishes the activity when the ad is dismissed
				inmobiInterstitial.show();
				return;
			}
		}

		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog ids: 0 is raised by download() when storage is not mounted, 1 by refreshLibrary
		// after the ringtone is set, and 2 by onCreate for the terms.
		switch (id) {
			case 0:
				return new AlertDialog.Builder(this)
						.setMessage(R.string.no_external_storage)
						.setPositiveButton(R.string.ok, new MainDismissDialogListener(this))
						.create();
			case 1:
				return new AlertDialog.Builder(this)
						.setMessage(R.string.ringtone_set)
						.setPositiveButton(R.string.ok, new MainDismissDialog1Listener(this))
						.create();
			case 2:
				return new AlertDialog.Builder(this)
						.setTitle(R.string.terms_title)
						.setMessage(R.string.terms_text)
						.setCancelable(false)
						.setPositiveButton(R.string.accept, new MainConfirmDialogListener(this))
						.setNegativeButton(R.string.decline, new MainExitDialogListener(this))
						.create();
		}

		return super.onCreateDialog(id);
	}

	//========//
	// Search //
	//========//

	static void submitSearch(MainActivity activity) {
		String query = activity.queryInput.getText().toString().trim();

		// A blank or whitespace-only query changes nothing.
		if (query.length() == 0) {
			return;
		}

		activity.mainState.query = query;
		// A new query clears the old results and restarts the chain at the first searcher.
		activity.mainState.mode = 0;
		activity.songsAdapter.clear();
		activity.footerLayout.setVisibility(View.GONE);
		activity.searchProgress.setVisibility(View.VISIBLE);
		activity.searchButton.setEnabled(false);

		// If the searcher returns false, nothing is running, so the spinner and the button are
		// reset at once.
		if (!activity.searchPriorities[activity.mainState.mode].search(query)) {
			activity.searchProgress.setVisibility(View.INVISIBLE);
			activity.searchButton.setEnabled(true);
		}
	}

	/**
	 * Starts the next provider on the same query. False when none is left or it does not start.
	 */
	final boolean advanceSearchProvider() {
		// mode is incremented even past the end, so each further call keeps returning false. With
		// 5 searchers, mode 4 becomes 5 and the method returns false without calling search.
		mainState.mode++;

		return mainState.mode < searchPriorities.length && searchPriorities[mainState.mode].search(mainState.query);
	}

	static void onSearchClicked(MainActivity activity) {
		activity.footerLayout.setVisibility(View.GONE);

		// The footer is hidden first; the spinner appears only if another searcher actually
		// started.
		if (activity.advanceSearchProvider()) {
			activity.searchProgress.setVisibility(View.VISIBLE);
			activity.searchButton.setEnabled(false);
		}
	}

	static void onSearchFinished(MainActivity activity) {
		activity.selectTab(R.id.tab_results);
	}

	static boolean isNetworkAvailable(MainActivity activity) {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();

		// getActiveNetworkInfo can return null when there is no network, which counts as
		// unavailable.
		return network != null && network.isConnected();
	}

	private void selectTab(int buttonId) {
		// The button is checked only if TabSwitcher accepted the id.
		if (tabSwitcher.selectTab(buttonId)) {
			((CompoundButton) findViewById(buttonId)).setChecked(true);
		}
	}

	//==================//
	// Player and lists //
	//==================//

	@Override
	public final boolean playSong(SongInfo songInfo) {
		if (!serviceBound) {
			return false;
		}

		boolean started = musicService.playSong(songInfo);
		updatePlayerControls(this, musicService.getState());

		return started;
	}

	@Override
	public final boolean downloadSong(SongInfo songInfo) {
		return download(songInfo, false);
	}

	@Override
	public final void deleteSong(int position) {
		// position indexes the library adapter's list. The song leaves the library, its file is
		// deleted, and the list is rebuilt.
		SongInfo song = libraryAdapter.getSongs().get(position).getSongInfo();

		SongLibrary.getInstance().removeSong(song);
		new File(song.getFilePath()).delete();

		refreshLibrary();
	}

	@Override
	public final void setAsRingtone(SongInfo songInfo) {
		// The song is kept in selectedSong; the Yes listener receives only the activity.
		selectedSong = songInfo;

		new AlertDialog.Builder(this)
				.setMessage(getString(R.string.ask_ringtone, songInfo.getTitle()))
				.setPositiveButton(R.string.yes, new MainPlaylistDialogListener(this))
				.setNegativeButton(R.string.later, null)
				.show();
	}

	@Override
	public final void onAdapterChanged(SongsAdapter adapter) {
		// more results are asked for through the footer, so reaching the end needs nothing
	}

	/**
	 * A finished download plays from its file.
	 */
	@Override
	public final boolean onSongClick(Download<SongInfo> download) {
		// Only state 3, which DownloadManager sets after a complete transfer, can be played.
		if (download.getStatus().getState() != 3) {
			return false;
		}

		SongInfo song = download.getData();

		// The copy is local and points at the downloaded file, the download's key. The
		// eight-argument constructor leaves duration at 0.
		return playSong(new SongInfo(song.getTitle(), song.getArtist(), song.getAlbum(), download.getKey(), true,
				song.getSource(), song.getSourceId(), song.getDetails()));
	}

	/**
	 * A long click takes the download off the list.
	 */
	@Override
	public final boolean onSongLongClick(Download<SongInfo> download) {
		// When unbound, the && skips the removal and returns false; refreshDownloads then does
		// nothing either.
		boolean removed = serviceBound && musicService.removeDownload(download);

		refreshDownloads();

		return removed;
	}

	static void handleSelectedSong(MainActivity activity, SongInfo song) {
		// The true flag marks the download as the future ringtone.
		activity.download(song, true);
	}

	/**
	 * Resolves the song's page link off the main thread, then hands the address to the service.
	 */
	private boolean download(final SongInfo songInfo, final boolean asRingtone) {
		// The storage check happens before any thread starts, and it shows dialog 0 when storage
		// is not mounted.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			showDialog(0);
			return false;
		}

		// Resolving can do network work, so it runs on its own thread. The result is posted back
		// because the service call and the list refresh happen on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String url = resolveDownloadUrl(songInfo.getLocation());

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// serviceBound is checked again here because the connection may have
						// changed while the address was being resolved.
						if (url == null || !serviceBound) {
							Toast.makeText(MainActivity.this, getString(R.string.download_error), Toast.LENGTH_LONG).show();
							return;
						}

						DownloadTask<SongInfo> task = musicService.startDownload(songInfo, url);

						if (asRingtone) {
							// Only the latest ringtone request is remembered, and refreshLibrary
							// matches this path against library locations.
							ringtoneFile = task.getDownload().getKey();
						}

						refreshDownloads();
					}
				});
			}
		}).start();

		// True means resolving has started, not that the download succeeded.
		return true;
	}

	/**
	 * Returns the address to download a song from, or null when its page link does not resolve.
	 */
	static String resolveDownloadUrl(String url) {
		// The lower-case copy is used only to pick a resolver; each resolver receives the original
		// url.
		String lowerUrl = url.toLowerCase();

		if (SogouSearcher.isSogouUrl(lowerUrl)) {
			DownloadLinkResolver resolver = new DownloadLinkResolver(url);
			resolver.run();
			return resolver.resolved ? resolver.downloadUrl : null;
		}
		else if (KuwoSearcher.isKuwoUrl(lowerUrl)) {
			SongUrlResolver resolver = new SongUrlResolver(url);
			resolver.run();
			return resolver.resolved ? resolver.mp3Url : null;
		}
		else if (BaiduSearch.isFwbUrl(lowerUrl)) {
			UrlResolver resolver = new UrlResolver(url);
			resolver.run();
			return resolver.resolved ? resolver.url : null;
		}

		// Links that no resolver recognises are used as they are.
		return url;
	}

	static void updatePlayerControls(MainActivity activity, PlayerState state) {
		// Seeking is allowed only while playing, and Stop is available in every state except Idle.
		activity.durationBar.setEnabled(state == PlayerState.Started);
		activity.stopButton.setEnabled(state != PlayerState.Idle);

		if (state == PlayerState.Idle) {
			activity.durationBar.setProgress(0);
			activity.durationBar.setSecondaryProgress(0);
		}
	}

	final void refreshDownloads() {
		if (serviceBound) {
			downloadsAdapter.setSongs(musicService.getDownloads());
		}
	}

	/**
	 * Shows the library anew; a finished ringtone download becomes the default ringtone here.
	 */
	final void refreshLibrary() {
		// The list is cleared and rebuilt from the library each time, so the adapter never keeps a
		// removed song.
		libraryAdapter.getSongs().clear();

		for (SongInfo song : SongLibrary.getInstance().getSongs()) {
			libraryAdapter.add(new SongsAdapter.SongItem(song));

			// A match sets the default ringtone, clears ringtoneFile so this happens only once,
			// and shows dialog 1.
			if (song.getLocation().equals(ringtoneFile)) {
				RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, Uri.fromFile(new File(ringtoneFile)));
				ringtoneFile = null;
				showDialog(1);
			}
		}

		libraryAdapter.notifyDataSetChanged();
	}

	//========================//
	// Terms, actions, remote //
	//========================//

	final boolean isLicenseAccepted() {
		return prefs.getBoolean("license_accepted", false);
	}

	static void acceptLicense(MainActivity activity) {
		// commit writes synchronously, so the flag is stored before the next read.
		activity.prefs.edit().putBoolean("license_accepted", true).commit();
	}

	static void saveTimestamp(MainActivity activity, String key) {
		activity.prefs.edit().putLong(key, System.currentTimeMillis()).commit();
	}

	final void checkNews() {
		// The request carries the last news id seen (0 when none is stored) and the app's version
		// code.
		spiceManager.execute(new NewsHttpRequest(prefs.getInt("last_news_id", 0), Installation.getVersionCode(this)),
				new NewsRequestListener(this));
	}

	final void showActions(final MainActivity activity) {
		CharSequence[] actions = { getString(R.string.about), getString(R.string.check_update) };

		new AlertDialog.Builder(activity).setItems(actions, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 opens About, and any other item runs an update check.
				if (which == 0) {
					startActivity(new Intent(activity, AboutActivity.class));
				}
				else {
					spiceManager.execute(new UpdateHttpRequest(Installation.getInstallInfo(activity)), new MainUpdateCheckCallback(activity));
				}
			}
		}).show();
	}

	//============//
	// Ad control //
	//============//

	final void updateAdPriority(String priority) {
		// Splitting on commas with the spaces around them turns " a , b " into ["a", "b"].
		// Resetting adIndex starts a new round through both lists.
		adPriority = priority.trim().split("\\s*,\\s*");
		adIndex = 0;

		// posted, so the rest of the config is read before the first network shows
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				showNextAd();
			}
		});
	}

	final void extractAltAdPriority(String priority) {
		// Unlike updateAdPriority, this neither resets the index nor shows an ad.
		altAdPriority = priority.trim().split("\\s*,\\s*");
	}

	final void setMobfoxPeriod(long period) {
		mobfoxPeriod = period;
	}

	final void setSendRtEnabled(boolean enabled) {
		songsAdapter.setSelectionEnabled(enabled);
	}

	/**
	 * Asks each network of the interstitial priority for an ad to show when the user leaves.
	 */
	final void extractIntPriority(String priority) {
		intPriority = priority.trim().split("\\s*,\\s*");

		// Each interstitial listed is created and requested now, so it can be ready by the time
		// onBackPressed runs. If a network is listed twice, the later instance replaces the
		// earlier one.
		for (String network : intPriority) {
			if (network.equals("mobfox")) {
				mobfoxInterstitial = new com.adsdk.sdk.AdManager(this, MOBFOX_PUBLISHER_ID);
				mobfoxInterstitial.setListener(new AdVisibilityListener(this));
				mobfoxInterstitial.requestAd();
			}
			else if (network.equals("inmobi")) {
				inmobiInterstitial = new IMAdInterstitial(this, INMOBI_APP_ID);
				inmobiInterstitial.setImAdInterstitialListener(new InterstitialListener(this));
				inmobiInterstitial.loadNewAd();
			}
		}
	}

	/**
	 * Shows the next network of the ad priority, then of the alternative one; after one round
	 * the ad container stays empty.
	 */
	final void showNextAd() {
		// The previous ad view is removed before the next one is added.
		adContainer.removeAllViews();

		String network;

		// adIndex runs through adPriority first and then altAdPriority. With ["a","b"] and ["c"],
		// indexes 0, 1 and 2 give a, b and c, and index 3 returns.
		if (adIndex < adPriority.length) {
			network = adPriority[adIndex];
		}
		else if (adIndex < adPriority.length + altAdPriority.length) {
			network = altAdPriority[adIndex - adPriority.length];
		}
		else {
			return;
		}

		// The index moves on before the view is added, so the next call picks the following
		// network.
		adIndex++;

		if (network.equals("mobfox")) {
			com.adsdk.sdk.banner.AdView adView = new com.adsdk.sdk.banner.AdView(this, MOBFOX_PUBLISHER_ID);
			adView.setRefreshPeriod(mobfoxPeriod);
			adView.setAdListener(new AdsListener(this));
			adContainer.addView(adView);
			adView.loadNextAd();
		}
		else if (network.equals("inmobi")) {
			IMAdView adView = new IMAdView(this, IMAdView.INMOBI_AD_UNIT_320X50, INMOBI_APP_ID);
			adView.setIMAdListener(new InMobiAdListener(this, adView));
			adContainer.addView(adView);
			adView.loadNewAd();
		}
		else if (network.equals("galbebex")) {
			adContainer.addView(new com.galbebex.android.ads.AdView(this, new AdConfig(false, "320,50"), new GalbebexListener(this)));
		}
		else {
			// An unknown name, including the empty string from an empty priority, is skipped. The
			// recursion ends once adIndex passes both lists.
			showNextAd();
		}
	}
}
