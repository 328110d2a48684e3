/*
 * Lists the repository's categories in a dialog and highlights the last one chosen. On a tap it
 * fetches that category's cameras and passes them to the listener. The chosen index lives in a
 * static field, so it outlasts the dialog and is read by the adapter to style rows. A new choice
 * also resets CountryDialog's selected index. The list is sized from the activity's image size and
 * the height of its root layout.
 */
package com.seldatix.earthonline.livewebcams.pro.dialog.category;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.seldatix.earthonline.livewebcams.pro.CamRepository;
import com.seldatix.earthonline.livewebcams.pro.R;
import com.seldatix.earthonline.livewebcams.pro.activity.CamListActivity;
import com.seldatix.earthonline.livewebcams.pro.dialog.PositionedAlertDialog;
import com.seldatix.earthonline.livewebcams.pro.dialog.country.CountryDialog;
import com.seldatix.earthonline.livewebcams.pro.util.DimenUtils;
import com.seldatix.earthonline.livewebcams.pro.util.ToastUtils;
import com.seldatix.earthonline.livewebcams.pro.model.CamInfo;

import java.util.ArrayList;
import java.util.List;

public class CategoryDialog extends PositionedAlertDialog {

    /**
     * Shared by all instances and starting at 0; it is also the row the list scrolls to on open.
     */
    public static short selectedIndex = 0;

    private CategorySelectionListener listener;

    public CategoryDialog(Activity activity, CategorySelectionListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_dialog_layout);

        final CamRepository camRepository = CamRepository.getInstance();
        final String[] categories = camRepository.getCategories();

        ListView categoryListView = findViewById(R.id.cam_list_category_list_view);

        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = (short) position;
                // Choosing a category resets the country choice to its first entry.
                CountryDialog.selectedIndex = 0;

                CamInfo[] cams = camRepository.getCamsByCategory(selectedIndex);
                if (cams.length > 0) {
                    // The country filter is hidden for index 1 and for the last index: with 6
                    // categories, indices 1 and 5 pass false.
                    listener.onCategorySelected(cams, selectedIndex != 1 && selectedIndex != categories.length - 1);
                } else {
                    ToastUtils.showToast(activity, activity.getString(R.string.msg_empty));
                }
                // Closes whether or not cameras were found; an empty category also shows a toast.
                dismiss();
            }
        });

        List<CategoryItemView.CategoryItem> list = new ArrayList<>(categories.length);
        for (String category : categories) {
            // -1 marks an item with no icon, so every row here hides its image.
            list.add(new CategoryItemView.CategoryItem(category, -1));
        }
        CategoryAdapter adapter = new CategoryAdapter(activity, list);
        categoryListView.setAdapter(adapter);
        categoryListView.setSelection(selectedIndex);

        ViewGroup.LayoutParams layoutParams = categoryListView.getLayoutParams();
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.width = (int) (CamListActivity.imageSize[1] * 1.9f);
            // Example: a root height of 1800 px, with 140 sp at 3 px per sp, gives 1800 - 420 =
            // 1380 px. Landscape subtracts 50 sp instead and uses 2.2 times the image width.
            layoutParams.height = activity.findViewById(R.id.cam_list_root_layout).getHeight() - DimenUtils.toPx(140, TypedValue.COMPLEX_UNIT_SP, activity.getResources().getDisplayMetrics());
        } else {
            layoutParams.width = (int) (CamListActivity.imageSize[1] * 2.2f);
            layoutParams.height = activity.findViewById(R.id.cam_list_root_layout).getHeight() - DimenUtils.toPx(50, TypedValue.COMPLEX_UNIT_SP, activity.getResources().getDisplayMetrics());
        }
    }

    private static class CategoryAdapter extends ArrayAdapter<CategoryItemView.CategoryItem> {

        CategoryAdapter(Context context, List<CategoryItemView.CategoryItem> data) {
            // Resource id 0 is passed because getView builds the rows itself.
            super(context, 0, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is, and bind then resets all of its styling.
            CategoryItemView view = (CategoryItemView) convertView;

            if (view == null) {
                view = CategoryItemView.create(parent);
            }

            view.bind(getItem(position), selectedIndex == position);

            return view;
        }
    }

    public interface CategorySelectionListener {
        void onCategorySelected(CamInfo[] cams, boolean isCountryFilterVisible);
    }
}
