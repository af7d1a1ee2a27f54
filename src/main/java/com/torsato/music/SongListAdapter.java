package com.torsato.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.goldennuggetapps.simpledl.R;

/**
 * Shows song holders from a list the adapter owns; each row reuses the DownloadViewHolder stored in
 * its view tag.
 */
public final class SongListAdapter extends BaseAdapter {
    private List<Download<SongInfo>> downloads;
    private LayoutInflater inflater;
    private final DownloadActionListener listener;
    private final String separator;
    private final String fileSizeFormat;

    public SongListAdapter(final Context context, final DownloadActionListener lstnr) {
        downloads = new ArrayList<Download<SongInfo>>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listener = lstnr;
        separator = context.getString(R.string.song_separator);
        fileSizeFormat = context.getString(R.string.fmt_filesize);
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show until this is called again. A null list throws.
     */
    public final void setSongs(final List<Download<SongInfo>> songs) {
        downloads.clear();
        downloads.addAll(songs);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return downloads.size();
    }

    @Override
    public final Object getItem(final int i) {
        return downloads.get(i);
    }

    @Override
    public final long getItemId(final int i) {
        // The id is the position, so ids change whenever setSongs reorders or replaces the list.
        return i;
    }

    @Override
    public final View getView(final int i, final View initialView, final ViewGroup parent) {
        DownloadViewHolder vh = null;
        View view;

        if (initialView == null) {
            // we need a view to hold the stuff
            view = inflater.inflate(R.layout.download_item, parent, false);
            vh = new DownloadViewHolder(view, separator, fileSizeFormat, listener);
            view.setTag(vh);
        } else {
            // we already have a view, just get its holder
            view = initialView;
            // Recycled rows always come from this adapter, so the tag is the holder set at
            // inflation.
            vh = (DownloadViewHolder) view.getTag();
        }

        // bind the data to the view holder
        vh.bind(downloads.get(i), i);

        return view;
    }
}
