package com.quaroro;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Retry toggle for a file: it restores the download look, or restarts RetrieveFile on comment.url.
 */
class ChatFileRetryListener implements View.OnClickListener {
	final DiscussArrayAdapter adapter;
    final OneComment comment;
    final ImageView icon;
    final TextView label;
    final ProgressBar progressBar;

    ChatFileRetryListener(DiscussArrayAdapter adapter, OneComment comment, ImageView icon, TextView label,ProgressBar progressBar) {
        this.adapter=adapter;
        this.comment=comment;
        this.icon=icon;
        this.label=label;
        this.progressBar=progressBar;
    }

    @Override
    public void onClick(View v) {
    	String link=comment.url;

    	// The row's own comment keeps the state and the running download, so a stop cancels it.

        if(comment.isDownloading()) {
    		comment.download.cancel(true);
    		icon.setImageResource(R.drawable.download_icon);
    		label.setVisibility(View.VISIBLE);
    		progressBar.setVisibility(View.GONE);
    		comment.setDownloading(false);
    		label.invalidate();
    		progressBar.invalidate();   			
    	}else{
    		// The stop icon and progress bar show while the download runs.
    		icon.setImageResource(R.drawable.stop_icon);
    		progressBar.setVisibility(View.VISIBLE);
    		label.setVisibility(View.GONE);
    		icon.setBackgroundResource(R.drawable.loading);
    		comment.download = (RetrieveFile) new RetrieveFile(adapter.getContext()).execute(link);
    		comment.setDownloading(true);
    		label.invalidate();
    		progressBar.invalidate();
    	}   
    }
};
