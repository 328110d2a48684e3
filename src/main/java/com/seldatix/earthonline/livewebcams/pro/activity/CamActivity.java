/*
 * Shows one cam full screen with pinch zoom and a tap-toggled bar of map, screenshot and favorite
 * buttons. onCreate reads the CamInfo and the caller's name from the intent and sets up the views.
 * Each onStart either sends the app back to InitActivity when CamRepository is stale, or starts an
 * ImageLoadTask that builds and starts an ImageLoader. Every image the loader delivers is posted
 * to the UI thread and swapped in without losing the current zoom. onStop stops the loader and
 * then the task, and the buttons save the current bitmap or change the favorites file.
 */
package com.seldatix.earthonline.livewebcams.pro.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.seldatix.earthonline.livewebcams.pro.CamRepository;
import com.seldatix.earthonline.livewebcams.pro.ImageHolder;
import com.seldatix.earthonline.livewebcams.pro.R;
import com.seldatix.earthonline.livewebcams.pro.manager.FavoritesStore;
import com.seldatix.earthonline.livewebcams.pro.manager.ScreenshotSaver;
import com.seldatix.earthonline.livewebcams.pro.loader.BaseImageLoader;
import com.seldatix.earthonline.livewebcams.pro.loader.ImageLoader;
import com.seldatix.earthonline.livewebcams.pro.dialog.LoadingDialog;
import com.seldatix.earthonline.livewebcams.pro.util.ToastUtils;
import com.seldatix.earthonline.livewebcams.pro.model.CamInfo;
import com.seldatix.earthonline.livewebcams.pro.model.Quality;

import uk.co.senab.photoview.PhotoViewAttacher;

public class CamActivity extends Activity {

	/**
	 * HIGH makes ImageLoadTask load getHighUrl(); any other Quality loads getMediumUrl().
	 */
	private static final Quality defaultQuality = Quality.HIGH;

	private ImageButton mapButton;
	private ImageButton screenShotButton;
	private ImageButton favoriteButton;
	private ImageHolder camView;
	/**
	 * Assigned on the AsyncTask's background thread in doInBackground, then stopped and nulled on
	 * the UI thread in onStop.
	 */
	private ImageLoader imageRequest;
	private PhotoViewAttacher zoomer;
	private ImageLoadTask loadTask;
	/**
	 * When this equals MapActivity's simple name, the map button is never shown, whatever the
	 * cam's coordinates.
	 */
	private String sourceActivity;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		applyOrientation(newConfig.orientation);
	}

	/**
	 * Portrait puts the action bar as a horizontal row at the bottom and the title at the top.
	 * Landscape puts the bar as a vertical column on the right and the title at the bottom.
	 * Passing 0 to addRule removes the opposite rule, so a view never keeps both rules after a
	 * rotation.
	 */
	private void applyOrientation(int orientation) {
		RelativeLayout.LayoutParams labParams = (RelativeLayout.LayoutParams) camView.getLabel().getLayoutParams();
		LinearLayout camActionBar = findViewById(R.id.cam_action_bar_container);
		RelativeLayout.LayoutParams actionBarParams = (RelativeLayout.LayoutParams) camActionBar.getLayoutParams();
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			camActionBar.setOrientation(LinearLayout.HORIZONTAL);
			actionBarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			actionBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			labParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			labParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		} else {
			camActionBar.setOrientation(LinearLayout.VERTICAL);
			actionBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			actionBarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			labParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
			labParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cam_activity_layout);
		Intent intent = getIntent();
		// The extra must be present, because cam is dereferenced below with no null check.
		final CamInfo cam = (CamInfo) intent.getSerializableExtra(CamRepository.CAM_INFO_EXTRA_PARAM);
		ImageView imageView = findViewById(R.id.cam_cam_image_view);
		zoomer = new PhotoViewAttacher(imageView);
		zoomer.setMaximumScale(4.0F);
		// Taps both on and outside the photo go to updateButtons, so any tap flips the controls.
		zoomer.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onOutsideTap() {
				updateButtons();
			}

			@Override
			public void onPhotoTap(View view, float x, float y) {
				updateButtons();
			}
		});
		camView = new ImageHolder(imageView,
				findViewById(R.id.cam_cam_title_view), null);
		camView.setCam(cam);
		camView.setLabelText(cam.getDescription());
		mapButton = findViewById(R.id.cam_btn_map);
		screenShotButton = findViewById(R.id.cam_btn_screen_shot);
		favoriteButton = findViewById(R.id.cam_btn_favorites);
		sourceActivity = (String) intent.getSerializableExtra(CamRepository.SOURCE_ACTIVITY_EXTRA_PARAM);
		// A latitude or longitude of exactly -1 means the cam has no location, so there is nothing
		// to show on a map.
		if (cam.getLatitude() == -1 || cam.getLongitude() == -1 ||
				MapActivity.class.getSimpleName().equals(sourceActivity)) {
			mapButton.setVisibility(View.GONE);
		}
		// The icon shows the stored favorite state when the screen opens, and onFavoriteClick
		// keeps it in step afterwards.
		if (FavoritesStore.getInstance().contains(cam.getId())) {
			favoriteButton.setImageResource(R.drawable.favorite_button_selector);
		} else {
			favoriteButton.setImageResource(R.drawable.not_favorite_button_selector);
		}
	}

	// Toggles the action buttons and the title; the map button only shows for cams with coordinates.
	public void updateButtons() {
		// The favorite button's visibility stands for the whole bar, and the result is the new
		// state. If the button is visible, this gives false and everything is hidden. If it is
		// INVISIBLE, this gives true and everything is shown.
		boolean isButtonVisible = favoriteButton.getVisibility() != View.VISIBLE;
		if (isButtonVisible && camView.getCam().getLatitude() != -1 &&
				camView.getCam().getLongitude() != -1 &&
				!MapActivity.class.getSimpleName().equals(sourceActivity)) {
			mapButton.setVisibility(View.VISIBLE);
		} else {
			mapButton.setVisibility(View.GONE);
		}
		// These use INVISIBLE, not GONE, which is the state onStart tests for to bring the bar
		// back after the screen was stopped with the controls hidden.
		screenShotButton.setVisibility(isButtonVisible ? View.VISIBLE : View.INVISIBLE);
		favoriteButton.setVisibility(isButtonVisible ? View.VISIBLE : View.INVISIBLE);
		camView.setVisible(isButtonVisible);
	}

	@SuppressLint("StaticFieldLeak")
	private class ImageLoadTask extends AsyncTask<Void, Void, Void> {

		private Dialog progressDialog;
		private boolean showDialog;
		private Quality quality;

		ImageLoadTask(boolean showDialog, Quality quality) {
			this.showDialog = showDialog;
			this.quality = quality;
		}

		@Override
		protected void onPreExecute() {
			if (showDialog) {
				// Cancelling the dialog, for example with the back key, closes the whole screen
				// instead of leaving it without an image.
				progressDialog = new LoadingDialog(CamActivity.this, "", true);
				progressDialog.setCancelable(true);
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialogInterface) {
						CamActivity.this.finish();
					}
				});
				progressDialog.show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			final CamInfo cam = camView.getCam();
			String url = quality == Quality.HIGH ? cam.getHighUrl() : cam.getMediumUrl();
			final Matrix matrix = new Matrix();
			// The listener is called from the loader, not the UI thread, so each bitmap is passed
			// to runOnUiThread before it touches the views.
			imageRequest = BaseImageLoader.create(cam.getType(), url, (short) 4096, new ImageLoader.Listener() {
				@Override
				public void onImage(final ImageLoader imageLoader, final Bitmap bitmap) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// onStart set the state to CLEAR, so only a delivery that finds the
							// holder still CLEAR sets the label, shows the view and dismisses the
							// dialog.
							if (camView.getState() == ImageHolder.ImageState.CLEAR) {
								camView.setLabelText(cam.getDescription());
								camView.setVisible(true);
								if (showDialog) {
									progressDialog.dismiss();
								}
							}
							// Keep the current zoom across image updates.
							zoomer.getSuppMatrix(matrix);
							camView.setBitmap(bitmap);
							zoomer.update();
							zoomer.setDisplayMatrix(matrix);
						}
					});
				}
			}, cam.getDelay());
			// A screen stopped before the request existed has cancelled the task.
			if (!isCancelled()) {
				imageRequest.start();
			}
			return null;
		}

		/**
		 * Called from onStop. It cancels a task that has not finished yet and dismisses the dialog
		 * if this task created one.
		 */
		void cancelLoad() {
			// A task that has already finished is not cancelled, but its dialog may still wait for
			// the first image.
			if (AsyncTask.Status.FINISHED != getStatus()) {
				cancel(true);
			}
			if (showDialog) {
				progressDialog.dismiss();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A stale repository is cleared, and the app restarts from InitActivity instead of loading
		// this cam.
		if (CamRepository.getInstance().isStale()) {
			CamRepository.getInstance().clear();
			startActivity(new Intent(this, InitActivity.class));
			finish();
		} else {
			// Controls hidden by a tap before the screen stopped are INVISIBLE here, and
			// updateButtons flips them back to visible.
			if (favoriteButton.getVisibility() == View.INVISIBLE) {
				updateButtons();
			}
			// Resetting to CLEAR makes the first image of this start show the label and dismiss
			// the new dialog.
			camView.setState(ImageHolder.ImageState.CLEAR);
			loadTask = new ImageLoadTask(true, defaultQuality);
			loadTask.execute();
			applyOrientation(getResources().getConfiguration().orientation);
		}
	}

	@Override
	protected void onStop() {
		// The loader is stopped first so no more images are posted, then the task and its dialog
		// are cancelled.
		if (imageRequest != null) {
			imageRequest.stop();
			imageRequest = null;
		}
		if (loadTask != null) {
			loadTask.cancelLoad();
			loadTask = null;
		}
		super.onStop();
	}

	public void onFavoriteClick(View favButton) {
		if (FavoritesStore.getInstance().contains(camView.getCam().getId())) {
			FavoritesStore.getInstance().remove(camView.getCam().getId());
			favoriteButton.setImageResource(R.drawable.not_favorite_button_selector);
			ToastUtils.showToast(this, getString(R.string.msg_removed_from_favorites));
		} else {
			FavoritesStore.getInstance().add(camView.getCam().getId());
			favoriteButton.setImageResource(R.drawable.favorite_button_selector);
			ToastUtils.showToast(this, getString(R.string.msg_added_to_favorites));
		}
	}

	public void onMapClick(View mapButton) {
		Intent mapIntent = new Intent(CamActivity.this, MapActivity.class);
		mapIntent.putExtra(CamRepository.CAM_INFO_EXTRA_PARAM, camView.getCam());
		startActivity(mapIntent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Request code 1 matches the request made in onScreenShotClick. When the permission is
		// granted, the screenshot is attempted again.
		if (requestCode == 1) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				onScreenShotClick(null);
			}
		}
	}

	/**
	 * With the write permission granted, this saves the current bitmap and toasts the result. If
	 * no bitmap has loaded yet, nothing happens and no toast appears. If the permission was denied
	 * before, the rationale case shows a toast instead of asking again. Otherwise it requests the
	 * permission and continues in onRequestPermissionsResult.
	 */
	public void onScreenShotClick(View screenShotButton) {
		int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permission == PackageManager.PERMISSION_GRANTED) {
			boolean res;
			Bitmap bitmap = camView.getBitmap();
			if (bitmap != null) {
				res = ScreenshotSaver.save(camView.getCam(), bitmap);
				ToastUtils.showToast(this, getString(res ? R.string.msg_screen_shot_saved_success :
						R.string.msg_screen_shot_saved_fail));
			}
		} else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			ToastUtils.showToast(this, getString(R.string.msg_storage_permission_denied));
		} else {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					1);
		}
	}
}
