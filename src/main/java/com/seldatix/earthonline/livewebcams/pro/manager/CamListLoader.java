/*
 * Fills a page of ImageHolder views with cam images. A Paginator over indexes into the cams array,
 * shuffled by default, picks which cams belong to the current page. refresh runs a LoadTask that
 * can show a "position / count" dialog and clear the holders. It then calls loadPages in the
 * background, which starts one ImageLoader per page item and records it in the holder-to-loader
 * map. cancelLoads stops and forgets those loaders, and loadPages runs only when the map is empty.
 */
package com.seldatix.earthonline.livewebcams.pro.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.seldatix.earthonline.livewebcams.pro.AppResources;
import com.seldatix.earthonline.livewebcams.pro.ImageHolder;
import com.seldatix.earthonline.livewebcams.pro.R;
import com.seldatix.earthonline.livewebcams.pro.activity.CamListActivity;
import com.seldatix.earthonline.livewebcams.pro.paging.Paginator;
import com.seldatix.earthonline.livewebcams.pro.paging.SequentialPager;
import com.seldatix.earthonline.livewebcams.pro.paging.ShuffledPager;
import com.seldatix.earthonline.livewebcams.pro.loader.BaseImageLoader;
import com.seldatix.earthonline.livewebcams.pro.loader.ImageLoader;
import com.seldatix.earthonline.livewebcams.pro.dialog.LoadingDialog;
import com.seldatix.earthonline.livewebcams.pro.util.DelayThread;
import com.seldatix.earthonline.livewebcams.pro.model.CamInfo;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CamListLoader {

	private Collection<ImageHolder> views;
	private Map<ImageHolder, ImageLoader> loaders;
	private Activity activity;
	private Paginator cursor;
	/**
	 * The pager is built from cams.length cast to short, and each page item it returns indexes
	 * this array.
	 */
	private CamInfo[] cams;

	/**
	 * The time of the last accepted page switch, in milliseconds, shared by both move methods.
	 */
	private long lastSwitchTime = 0;

	public CamListLoader(CamListActivity activity, CamInfo[] cams, Collection<ImageHolder> views, short pageSize) {
		this(activity, cams, views, pageSize, true);
	}

	public CamListLoader(CamListActivity activity, CamInfo[] cams, Collection<ImageHolder> views,
	                     short pageSize, boolean shuffled) {
		this.activity = activity;
		this.cams = cams;
		this.views = views;
		// The capacity pageSize / 0.75 lets a full page of loaders fit without rehashing at the
		// default load factor. For example, a pageSize of 6 gives 8.
		this.loaders = new HashMap<>((int) (pageSize / 0.75F));
		this.cursor = shuffled ? new ShuffledPager((short) cams.length, pageSize) :
				new SequentialPager((short) cams.length, pageSize);
	}

	// Page switches closer than one second apart are undone.
	public boolean canMoveNext() {
		boolean canMove = false;
		// A move that comes too soon is undone by stepping the other way. For example, with the
		// last switch at t=5000, a call at t=5800 is only 800 ms later, so the cursor moves back
		// and the method returns false.
		if (cursor.next()) {
			if (System.currentTimeMillis() - lastSwitchTime > 1000) {
				lastSwitchTime = System.currentTimeMillis();
				canMove = true;
			} else {
				cursor.previous();
			}
		}
		return canMove;
	}

	/**
	 * Unlike the move methods, seek is not throttled and does not update lastSwitchTime.
	 */
	public boolean seek(short index) {
		return cursor.seek(index);
	}

	public boolean canMovePrevious() {
		boolean canMove = false;
		if (cursor.previous()) {
			if (System.currentTimeMillis() - lastSwitchTime > 1000) {
				lastSwitchTime = System.currentTimeMillis();
				canMove = true;
			} else {
				cursor.next();
			}
		}
		return canMove;
	}

	public void release() {
		cancelLoads();
	}

	/**
	 * Page items are paired with holders in the views collection's iteration order. The collection
	 * needs at least as many holders as a page has items, or next() throws. Each holder is paired
	 * with its own loader in the map.
	 */
	private synchronized void loadPages() {
		if (loaders.isEmpty()) {
			Iterator<ImageHolder> camViewIt = views.iterator();
			for (final short pageItem : this.cursor.getPageItems()) {
				final CamInfo cam = cams[pageItem];
				final ImageHolder holder = camViewIt.next();
				final Drawable drawable = loadFlag(cam.getCountryCode());
				holder.setCam(cam);
				final ImageLoader loader = BaseImageLoader.create(cam.getType(),
						cam.getMediumUrl(), (short) 1536, new ImageLoader.Listener() {
							@Override
							public void onImage(final ImageLoader imageLoader, final Bitmap bitmap) {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Images from a loader that is no longer RUNNING, for
										// example one stopped by cancelLoads, are dropped so they
										// cannot land on a holder now used by another page.
										if (imageLoader.getState() == ImageLoader.State.RUNNING) {
											if (holder.getState() == ImageHolder.ImageState.CLEAR) {
												holder.setLabelText(cam.getName());
												holder.setBadge(drawable);
												holder.setVisible(true);
											}
											holder.setBitmap(bitmap);
										}
									}
								});
							}
						}, cam.getDelay());
				loader.start();
				loaders.put(holder, loader);
			}
		} else {
			// This runs on the LoadTask's background thread, where the catch in doInBackground
			// swallows it. Calling refresh(..., false) while loaders are still registered
			// therefore loads nothing.
			throw new IllegalStateException("Count of readers is too big.");
		}
	}

	private synchronized void cancelLoads() {
		for (ImageLoader loader : loaders.values()) {
			loader.stop();
		}
		loaders.clear();
	}

	public void refresh(boolean showProgressDialog, boolean stopLoaders) {
		// The second flag stops the running loaders, so the next page can load, and reaches
		// LoadTask as refreshViews, which clears the holders before loading.
		if (stopLoaders) {
			cancelLoads();
		}
		new LoadTask(showProgressDialog, stopLoaders).execute();
	}

	@SuppressLint("StaticFieldLeak")
	private class LoadTask extends AsyncTask<Void, Void, Void> {

		private Dialog dialog;
		private boolean showDialog;
		private boolean refreshViews;

		LoadTask(boolean showDialog, boolean refreshViews) {
			this.showDialog = showDialog;
			this.refreshViews = refreshViews;
		}

		@Override
		protected void onPreExecute() {
			if (showDialog) {
				// The position is shown from 1. For example, position 0 of 5 pages reads "1 / 5".
				String msg = (CamListLoader.this.cursor.getPosition() + 1) + " / " +
						CamListLoader.this.cursor.getPageCount();
				dialog = new LoadingDialog(CamListLoader.this.activity, msg, false);
				dialog.show();
			}
			if (refreshViews) {
				for (ImageHolder holder : CamListLoader.this.views) {
					holder.clear();
				}
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				if (showDialog) {
					// The extra 250 ms happens only when a dialog is shown.
					Thread.sleep(250);
				}
				DelayThread delayThread = new DelayThread(250);
				loadPages();
				delayThread.join();
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			if (showDialog) {
				dialog.dismiss();
			}
		}

	}

	// Looks up the flag drawable by country code, falling back to the USA flag.
	private Drawable loadFlag(String countryCode) {
		Drawable flag;
		try {
			// The drawable id is read from a static field named "fl_" plus the country code. A
			// missing field or any other failure gives the fl_usa drawable.
			Field field = AppResources.Drawables.class.getField("fl_" + countryCode);
			flag = activity.getResources().getDrawable(field.getInt(null));
		} catch (Exception e) {
			flag = activity.getResources().getDrawable(R.drawable.fl_usa);
		}
		return flag;
	}

	/**
	 * Returns a 1-based page number, or 0 when there is no cursor.
	 */
	public int getPosition() {
		return cursor != null ? this.cursor.getPosition() + 1 : 0;
	}

	public int getCount() {
		return cursor != null ? this.cursor.getPageCount() : 0;
	}
}
