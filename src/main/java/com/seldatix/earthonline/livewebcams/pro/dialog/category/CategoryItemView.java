/*
 * Row view for the category list: it inflates its own children, and bind styles the title and icon
 * for an item and for whether it is selected. Selected rows get large bold-italic white text and a
 * taller icon. Other rows go back to the text color captured at inflation.
 */
package com.seldatix.earthonline.livewebcams.pro.dialog.category;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldatix.earthonline.livewebcams.pro.R;
import com.seldatix.earthonline.livewebcams.pro.util.DimenUtils;

public class CategoryItemView extends RelativeLayout {

    private TextView titleView;
    private ImageView icon;
    /**
     * Read once from the inflated title, so unselected rows can restore it after a recycled row
     * was white.
     */
    private int defaultTextColor;

    public CategoryItemView(final Context context) {
        this(context, null);
    }

    public CategoryItemView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryItemView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // attachToRoot true adds the inflated children to this view.
        LayoutInflater.from(context).inflate(R.layout.category_item_view_children, this, true);
        bindViews();
    }

    private void bindViews() {
        titleView = findViewById(R.id.categoryItem_titleTextView);
        icon = findViewById(R.id.categoryItem_imageView);
        defaultTextColor = titleView.getTextColors().getDefaultColor();
    }

    /**
     * Both branches set text, color, typeface and icon height, so a recycled view never keeps the
     * previous row's look.
     */
    public void bind(CategoryItem item, boolean selected) {
        if (selected) {
            titleView.setText(Html.fromHtml("<big><b>" + item.title + "</b></big>"));
            titleView.setTextColor(getResources().getColor(R.color.solid_white));
            titleView.setTypeface(null, Typeface.BOLD_ITALIC);
            // The icon is 42 dp high here against 34 dp when unselected; toPx converts these to
            // pixels for the current display.
            icon.getLayoutParams().height = DimenUtils.toPx(42, TypedValue.COMPLEX_UNIT_DIP, getResources().getDisplayMetrics());
        } else {
            titleView.setText(item.title);
            titleView.setTextColor(defaultTextColor);
            titleView.setTypeface(null, Typeface.NORMAL);
            icon.getLayoutParams().height = DimenUtils.toPx(34, TypedValue.COMPLEX_UNIT_DIP, getResources().getDisplayMetrics());
        }
        // -1 means no image: the drawable is cleared and the icon takes no space.
        if (item.imageRes != -1) {
            icon.setImageDrawable(getResources().getDrawable(item.imageRes));
            icon.setVisibility(VISIBLE);
        } else {
            icon.setImageDrawable(null);
            icon.setVisibility(GONE);
        }
    }

    static CategoryItemView create(ViewGroup parent) {
        // The layout's root must be a CategoryItemView for the cast. The parent supplies layout
        // params without the view being attached.
        return (CategoryItemView) LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.category_item_view, parent, false);
    }
    
    static class CategoryItem {
        String title;
        int imageRes = -1;

        CategoryItem(String title, int imageRes) {
            this.title = title;
            this.imageRes = imageRes;
        }
    }
}
