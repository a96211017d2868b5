package com.quaroro;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Click handler for a file transfer: stops the display, or starts RetrieveFile on comment.url.
 */
class ChatFileTransferListener implements View.OnClickListener {

	final DiscussArrayAdapter adapter;
    final OneComment comment;
    final ImageView icon;
    final TextView label;
    final ProgressBar progressBar;
    
    ChatFileTransferListener(DiscussArrayAdapter adapter, OneComment comment, ImageView icon, TextView label,ProgressBar progressBar) {
        this.adapter=adapter;
        this.comment=comment;
        this.icon=icon;
        this.label=label;
        this.progressBar=progressBar;
    }

    @Override
    public void onClick(View v) {
    	String link=comment.url;
    	
    	// The view's tag must be a OneComment. The state is read from comment and written here, so
    	// the toggle only alternates when both are the same object.
    	OneComment oldComment = (OneComment)v.getTag();
    	
        if(comment.isDownloading()) {
    		icon.setImageResource(R.drawable.download_icon);
    		label.setVisibility(View.VISIBLE);
    		progressBar.setVisibility(View.GONE);
    		oldComment.setDownloading(false);
    		label.invalidate();
    		progressBar.invalidate();   			
    	}else{
    		// The stop icon and progress bar show while the download runs.
    		icon.setImageResource(R.drawable.stop_icon);
    		progressBar.setVisibility(View.VISIBLE);
    		label.setVisibility(View.GONE);
    		icon.setBackgroundResource(R.drawable.loading);
    		new RetrieveFile(adapter.getContext()).execute(link);
    		oldComment.setDownloading(true);
    		label.invalidate();
    		progressBar.invalidate();
    	}   
    }
};
