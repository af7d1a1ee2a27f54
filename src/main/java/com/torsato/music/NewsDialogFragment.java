package com.torsato.music;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.torsato.music.NewsHttpRequest.NewsItem;

import org.goldennuggetapps.simpledl.R;

/**
 * Shows one NewsItem. The item travels in the arguments Bundle as a JSON string.
 */
public final class NewsDialogFragment extends android.support.v4.app.DialogFragment {
	
	/**
	 * Creates a NewsDialogFragment instance with a newsItem object
	 * @param newsItem - NewsItem for initialization
	 * @return - A new instance of NewsDialogFragment
	 */
	public static NewsDialogFragment newInstance(NewsItem newsItem) {
		
		NewsDialogFragment dialogFragment = new NewsDialogFragment();
		// Serialize the newsItem into a json string
		com.google.gson.Gson gson = new com.google.gson.Gson();
		
		Bundle args = new Bundle();
		// This key must match the one read when the dialog is built.
		args.putString("news_item_json", gson.toJson(newsItem));
		
		dialogFragment.setArguments(args);
		
		return dialogFragment;
	}
	
	@Override
	public final void onStart() {
		
		super.onStart();
		
		// Link support for the message text view
		if (getDialog() != null) {
			
			// The message view of the AlertDialog built in this fragment.
			TextView messageView = (TextView) getDialog().findViewById(android.R.id.message);
				
			if (messageView != null) {
				
				// Lets links in the HTML message be tapped. Exceptions thrown by a link touch are
				// swallowed.
				messageView.setMovementMethod(new SafeLinkMovementMethod());
			}
		}
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		
		NewsItem newsItem;
		
		try {
			// Get the json string and deserialize the NewsItem
			String newsItemJson = getArguments().getString("news_item_json");
			com.google.gson.Gson gson = new com.google.gson.Gson();
			newsItem = gson.fromJson(newsItemJson, NewsItem.class);
		}
		catch (Exception ex) {
			
			// A missing or unreadable item falls back to an empty NewsItem, so a dialog is still
			// shown.
			newsItem = new NewsItem();
		}
		
		// Build the AlertDialog with some custom views
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
			.setIcon(R.drawable.ic_launcher)
			.setTitle(newsItem.title)
			.setMessage(Html.fromHtml(newsItem.message))
			.setCancelable(false)
			.setPositiveButton(getActivity().getString(R.string.close), new DialogCloseListener(this));
		
		setCancelable(false);
		
		return builder.create();
		}
}
