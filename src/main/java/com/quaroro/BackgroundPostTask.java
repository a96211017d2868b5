package com.quaroro;

import android.os.AsyncTask;
import android.util.Log;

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
			// Uploads run in order; a failure in the profile upload skips the cover upload.
			profile.uploadProfile();
			profile.uploadCover();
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
	 * Runs on the UI thread after the uploads, whether they succeeded or not.
	 */
	protected void handleResult(String result)
	{
		profile.refreshLikes();
		profile.loadComments();
		profile.hideProgress();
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
