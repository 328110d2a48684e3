package com.seldatix.earthonline.livewebcams.pro.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import com.seldatix.earthonline.livewebcams.pro.CamRepository;
import com.seldatix.earthonline.livewebcams.pro.ConfigLoader;
import com.seldatix.earthonline.livewebcams.pro.R;
import com.seldatix.earthonline.livewebcams.pro.manager.LaunchCounter;

import org.json.JSONObject;

/**
 * The launcher: shows the logo while the cam list loads from the server, or from the cached or
 * bundled copy without one, counts the launch and opens the cam list.
 */
public class InitActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView logo = new ImageView(this);
		logo.setImageResource(R.drawable.logo);
		setContentView(logo);
		new InitTask().execute();
	}

	@SuppressLint("StaticFieldLeak")
	private class InitTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			JSONObject json = ConfigLoader.getInstance().fetchFromNetwork();
			if (json == null) {
				json = ConfigLoader.getInstance().loadLocal();
			}
			CamRepository.getInstance().loadFromJson(json);
			LaunchCounter.increment();
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			startActivity(new Intent(InitActivity.this, CamListActivity.class));
			finish();
		}
	}
}
