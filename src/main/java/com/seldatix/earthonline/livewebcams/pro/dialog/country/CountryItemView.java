/*
 * A country row that inflates its children into itself and caches the title view, the icon view
 * and the title's initial text color. bind restyles the row on each call. A selected row gets big
 * white bold-italic text and a 42 dp icon; other rows get the default color, normal type and a 34
 * dp icon. The icon is hidden when the entry has no flag id (-1).
 */
package com.seldatix.earthonline.livewebcams.pro.dialog.country;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldatix.earthonline.livewebcams.pro.R;
import com.seldatix.earthonline.livewebcams.pro.util.DimenUtils;

public class CountryItemView extends RelativeLayout {

    private TextView titleView;
    private ImageView icon;
    /**
     * Read from the freshly inflated title before any bind, so unselected rows can undo the white
     * of a previously selected recycled row.
     */
    private int defaultTextColor;


    public CountryItemView(Context context) {
        this(context, null);
    }

    public CountryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The children are attached directly under this RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.country_item_view_children, this, true);

        initViews();
    }

    /**
     * The root of country_item_view must be a CountryItemView, or the cast fails. parent only
     * supplies layout params; the row is not attached.
     */
    static CountryItemView create(ViewGroup parent) {
        return (CountryItemView) LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.country_item_view, parent, false);
    }

    private void initViews() {
        titleView = findViewById(R.id.countryItem_titleTextView);
        icon = findViewById(R.id.countryItem_imageView);
        defaultTextColor = titleView.getTextColors().getDefaultColor();
    }

    public void bind(CountryEntry entry, boolean isSelected) {
        if (isSelected) {
            titleView.setText(Html.fromHtml("<big><b>" + entry.title + "</b></big>"));
            titleView.setTextColor(getResources().getColor(R.color.solid_white));
            titleView.setTypeface(null, Typeface.BOLD_ITALIC);
            // The height is written straight into the icon's layout params. At density 2.0 that is
            // 84 px here versus 68 px when unselected.
            icon.getLayoutParams().height = DimenUtils.toPx(42f, TypedValue.COMPLEX_UNIT_DIP, getResources().getDisplayMetrics());
        } else {
            titleView.setText(entry.title);
            titleView.setTextColor(defaultTextColor);
            titleView.setTypeface(null, Typeface.NORMAL);
            icon.getLayoutParams().height = DimenUtils.toPx(34f, TypedValue.COMPLEX_UNIT_DIP, getResources().getDisplayMetrics());
        }

        // -1 is the value getFlagId returns when no flag field exists.
        if (entry.imageResId != -1) {
            icon.setImageDrawable(getResources().getDrawable(entry.imageResId));
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setImageDrawable(null);
            icon.setVisibility(View.GONE);
        }
    }

    static class CountryEntry {
        String title;
        int imageResId = -1;

        CountryEntry(String title, int imageResId) {
            this.title = title;
            this.imageResId = imageResId;
        }
    }

}
