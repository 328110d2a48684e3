/*
 * Shows the cam list six cams to a page, in a grid built in code, and leaves page loading to a
 * CamListLoader that fills the cells' ImageHolders. onCreate lays out the grid for the current
 * orientation and creates the loader only if the repository is not stale. onStart then either
 * refreshes that loader or, for a stale list, clears the repository and restarts from
 * InitActivity; onStop releases the loader. One GestureDetector handles every touch on the grid
 * body: a tap opens the cam under it and a horizontal fling turns the page. Dialog callbacks put a
 * new loader over the same holders through showCams.
 */
package com.seldatix.earthonline.livewebcams.pro.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldatix.earthonline.livewebcams.pro.CamRepository;
import com.seldatix.earthonline.livewebcams.pro.ImageHolder;
import com.seldatix.earthonline.livewebcams.pro.R;
import com.seldatix.earthonline.livewebcams.pro.dialog.PageNumberDialog;
import com.seldatix.earthonline.livewebcams.pro.dialog.RateDialog;
import com.seldatix.earthonline.livewebcams.pro.dialog.SearchDialog;
import com.seldatix.earthonline.livewebcams.pro.dialog.category.CategoryDialog;
import com.seldatix.earthonline.livewebcams.pro.dialog.country.CountryDialog;
import com.seldatix.earthonline.livewebcams.pro.manager.CamListLoader;
import com.seldatix.earthonline.livewebcams.pro.model.CamInfo;
import com.seldatix.earthonline.livewebcams.pro.util.DimenUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The main screen: one page of live cam pictures with their names and flags. A swipe changes the
 * page, a tap opens the cam, and the action bar's buttons filter the cams or show them on the map.
 */
public class CamListActivity extends Activity implements CategoryDialog.CategorySelectionListener,
		CountryDialog.CountrySelectedListener, SearchDialog.SearchResultListener {

	/**
	 * Six cells split evenly into 2 columns by 3 rows in portrait and 3 by 2 in landscape, which
	 * the grid arithmetic in applyOrientation relies on.
	 */
	private static final short pageSize = 6;

	/**
	 * One picture's {height, width} in px, set when the screen is created.
	 */
	public static int[] imageSize = new int[2];

	// picture cell -> its holder, in page order
	private final Map<View, ImageHolder> cells = new LinkedHashMap<>();
	/**
	 * Stays null when onCreate finds the list stale; showCams replaces it whole, and onStop
	 * releases it.
	 */
	private CamListLoader loader;
	private TextView pagesText;
	private View countryButton;
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cam_list_layout);
		pagesText = findViewById(R.id.pages_info_text_view);
		countryButton = findViewById(R.id.cam_list_btn_country);
		applyOrientation(getResources().getConfiguration().orientation);
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// The event comes through the body container's listener, so its x and y are in the
				// body's frame, the same frame as each cell's left, top, right and bottom. The
				// cells do not overlap, so at most one cell matches.
				for (Map.Entry<View, ImageHolder> cell : cells.entrySet()) {
					View view = cell.getKey();
					// Only a cell showing a picture opens its cam.
					if (cell.getValue().getState() == ImageHolder.ImageState.DIRTY
							&& e.getX() >= view.getLeft() && e.getX() < view.getRight()
							&& e.getY() >= view.getTop() && e.getY() < view.getBottom()) {
						Intent intent = new Intent(CamListActivity.this, CamActivity.class);
						intent.putExtra(CamRepository.CAM_INFO_EXTRA_PARAM, cell.getValue().getCam());
						intent.putExtra(CamRepository.SOURCE_ACTIVITY_EXTRA_PARAM, CamListActivity.class.getSimpleName());
						startActivity(intent);
					}
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Only a mostly horizontal fling counts. A leftward one (negative velocityX) needs
				// canMoveNext and a rightward one needs canMovePrevious; if the loader refuses the
				// step, nothing changes, the counter included.
				if (Math.abs(velocityX) > Math.abs(velocityY)
						&& (velocityX < 0 ? loader.canMoveNext() : loader.canMovePrevious())) {
					loader.refresh(true, true);
					updatePagesText();
				}
				return true;
			}
		});
		findViewById(R.id.cam_list_body_container).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				// Returning true consumes the down event as well, so the view keeps getting the
				// rest of the gesture and the detector sees the whole tap or fling.
				return true;
			}
		});
		// When the list is stale no loader is made; onStart, which runs next, finds it stale too
		// and leaves for InitActivity before anything uses the null loader.
		if (!CamRepository.getInstance().isStale()) {
			// cells.values() is a live view in insertion order, so the loader gets the holders in
			// page order: left to right, then top to bottom.
			loader = new CamListLoader(this, CamRepository.getInstance().getCams(), cells.values(), pageSize);
			updatePagesText();
			new RateDialog(this).show();
		}
	}

	/**
	 * Portrait puts the action bar along the bottom with the page counter above it; landscape puts
	 * the bar on the right and the counter at the bottom. The pictures fill the rest, 2 by 3 or 3 by
	 * 2.
	 */
	private void applyOrientation(int orientation) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int barSize = DimenUtils.toPx(56, TypedValue.COMPLEX_UNIT_DIP, metrics);
		int textSize = DimenUtils.toPx(32, TypedValue.COMPLEX_UNIT_DIP, metrics);
		LinearLayout actionBar = findViewById(R.id.cam_list_action_bar_container);
		RelativeLayout body = findViewById(R.id.cam_list_body_container);
		RelativeLayout.LayoutParams barParams = (RelativeLayout.LayoutParams) actionBar.getLayoutParams();
		RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) pagesText.getLayoutParams();
		RelativeLayout.LayoutParams bodyParams = (RelativeLayout.LayoutParams) body.getLayoutParams();
		int columns;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			actionBar.setOrientation(LinearLayout.HORIZONTAL);
			barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			textParams.addRule(RelativeLayout.ABOVE, R.id.cam_list_action_bar_container);
			bodyParams.bottomMargin = barSize + textSize;
			columns = 2;
		} else {
			actionBar.setOrientation(LinearLayout.VERTICAL);
			barParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			textParams.addRule(RelativeLayout.LEFT_OF, R.id.cam_list_action_bar_container);
			bodyParams.rightMargin = barSize;
			bodyParams.bottomMargin = textSize;
			columns = 3;
		}
		// Worked example, taking 56 dp and 32 dp as 56 px and 32 px. Portrait on 480 by 800 px
		// gives 3 rows, a height of (800 - 88) / 3 = 237 and a width of 480 / 2 = 240, given that
		// the layout sets no right margin. Landscape on 800 by 480 px gives 2 rows, a height of
		// (480 - 32) / 2 = 224 and a width of (800 - 56) / 3 = 248.
		int rows = pageSize / columns;
		imageSize[0] = (metrics.heightPixels - bodyParams.bottomMargin) / rows;
		imageSize[1] = (metrics.widthPixels - bodyParams.rightMargin) / columns;
		for (int i = 0; i < pageSize; i++) {
			FrameLayout cell = new FrameLayout(this);
			RelativeLayout.LayoutParams cellParams = new RelativeLayout.LayoutParams(imageSize[1], imageSize[0]);
			// Cells are placed by margins. With 2 columns, cell 3 sits at left 1 × width and top 1
			// × height; with 3 columns, cell 4 sits at left 1 × width and top 1 × height.
			cellParams.leftMargin = i % columns * imageSize[1];
			cellParams.topMargin = i / columns * imageSize[0];
			body.addView(cell, cellParams);
			// Each cell gets its children in the order picture, label, badge, so they are children
			// 0, 1 and 2; the tests read them by those indices.
			ImageView picture = new ImageView(this);
			picture.setScaleType(ImageView.ScaleType.FIT_XY);
			cell.addView(picture, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			TextView label = new TextView(this);
			label.setTextColor(getResources().getColor(R.color.white));
			label.setShadowLayer(2, 1, 1, getResources().getColor(R.color.black));
			cell.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
			ImageView badge = new ImageView(this);
			cell.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
			ImageHolder holder = new ImageHolder(picture, label, badge);
			holder.clear();
			cells.put(cell, holder);
		}
	}

	public void updatePagesText() {
		// With nine cams at six to a page, the tests expect "1 / 2" here on the first page.
		pagesText.setText(loader.getPosition() + " / " + loader.getCount());
	}

	private void showCams(CamListLoader camListLoader) {
		// The old loader is released before the swap so that its work for the previous list stops.
		// The new loader then fills the same holders with its first page, and the counter is
		// redrawn.
		loader.release();
		loader = camListLoader;
		loader.refresh(true, true);
		updatePagesText();
	}

	@Override
	public void onCategorySelected(CamInfo[] cams, boolean isCountryFilterVisible) {
		countryButton.setVisibility(isCountryFilterVisible ? View.VISIBLE : View.GONE);
		// The newest category keeps its order.
		if (CategoryDialog.selectedIndex == CamRepository.getInstance().getCategories().length - 1) {
			showCams(new CamListLoader(this, cams, cells.values(), pageSize, false));
		} else {
			showCams(new CamListLoader(this, cams, cells.values(), pageSize));
		}
	}

	@Override
	public void onCountrySelected(CamInfo[] filteredInfoArray) {
		showCams(new CamListLoader(this, filteredInfoArray, cells.values(), pageSize));
	}

	@Override
	public void deliverResults(CamInfo[] results) {
		// Search results use the same false flag as the newest category, so they appear in the
		// order the search dialog delivered them, which the tests check.
		showCams(new CamListLoader(this, results, cells.values(), pageSize, false));
	}

	public void onCategoryClick(View button) {
		new CategoryDialog(this, this).show();
	}

	public void onCountryClick(View button) {
		new CountryDialog(this, this).show();
	}

	public void onSearchClick(View button) {
		new SearchDialog(this, this).show();
	}

	public void onMapClick(View button) {
		startActivity(new Intent(this, MapActivity.class));
	}

	public void onPagesClick(View pagesInfo) {
		new PageNumberDialog(this, loader).show();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A stale repository is cleared and the app restarts from InitActivity.
		if (CamRepository.getInstance().isStale()) {
			CamRepository.getInstance().clear();
			startActivity(new Intent(this, InitActivity.class));
			finish();
		} else {
			// Reloads each time the screen comes back; this pairs with the release in onStop.
			loader.refresh(true, false);
		}
	}

	@Override
	protected void onStop() {
		// The null check covers a screen whose onCreate found the list stale; onStart then
		// finished it before any loader existed.
		if (loader != null) {
			loader.release();
		}
		super.onStop();
	}
}
