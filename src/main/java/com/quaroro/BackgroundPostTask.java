package com.quaroro;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

class BackgroundPostTask extends AsyncTask
{
	final ProfileOther profile;
	private String result;

	BackgroundPostTask(ProfileOther profile)
	{
		super();
		this.profile = profile;
	}

	/**
	 * Runs on the worker thread; returns "" on success, else the exception message, which may be
	 * null.
	 */
	protected String postData(String... request)
	{
		try
		{
			// The like-status query is built here and sent from handleResult: GetComment makes a
			// dialog, which needs the UI thread.
			profile.prepareLikeStatusQuery();
			result = "";
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			result = ex.getMessage();
		}

		return result;
	}

	protected void onProgress(String... progress)
	{

	}

	/**
	 * Runs on the UI thread after the request, whether it succeeded or not.
	 */
	protected void handleResult(String result)
	{
		profile.fetchPreparedLikeStatus();
		profile.updateViews();
		profile.loadComments();
		profile.progressBar.setVisibility(View.INVISIBLE);
		Log.d("asynctaskpost", "-" + result);
	}

	@Override
	protected void onPreExecute()
	{

	}

	@Override
	protected Object doInBackground(final Object[] objects)
	{
		return postData((String[]) objects);
	}

	@Override
	protected void onPostExecute(final Object result)
	{
		handleResult((String) result);
	}

	@Override
	protected void onProgressUpdate(final Object[] values)
	{
		onProgress((String[]) values);
	}
}
