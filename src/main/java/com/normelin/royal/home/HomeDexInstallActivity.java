/*
 * Shows a title-less install screen, then runs MultiDex.install off the main thread and records
 * the application's first-install note in a finally block, so the note is saved even when the
 * install throws. The activity then finishes and the whole process exits, and back presses are
 * ignored meanwhile.
 */
package com.normelin.royal.home;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;

import androidx.multidex.MultiDex;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal_home.R;

public class HomeDexInstallActivity extends Activity{


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.home_dex_install);
		
		new LoadDexTask().execute();
	}
	
	 class LoadDexTask extends AsyncTask{

		 
		@Override
		protected Object doInBackground(Object... params) {
			try {
				MultiDex.install(getApplication());
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				((RoyalApplication)getApplication()).setAppNoteFirstInstall(getApplication());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			finish();
			// Ends the process right after finishing, so nothing else from this run survives the
			// install step.
			System.exit(0);
		}
		
    	
    }
	
	
	/**
	 * 拦截后退
	 */
	@Override
	public void onBackPressed() {
		return;
	}
	
}
