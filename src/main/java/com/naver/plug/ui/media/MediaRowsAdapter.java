/*
 * Turns a flat media data source into list rows. getCount divides the item count by the column
 * count, rounding up. getView maps each row's cells to item indexes and hides the cells past the
 * end. Subclasses only supply the thumbnail URL and typed access to the selection. setSelected
 * redraws all rows so the frame moves.
 */
package com.naver.plug.ui.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.util.DisplayUtils;

/**
 * Grid of media thumbnails as list rows of a fixed number of square cells. A tap on a cell goes
 * to the media listener; the selected item is framed in the theme colour.
 */
public abstract class MediaRowsAdapter<T> extends BaseAdapter {
    public interface OnMediaClickListener<T> {
        void onMediaClick(T item);
    }

    private final Context context;
    private final int columns;
    private final MediaListDataSource<T, ?> dataSource;
    private OnMediaClickListener<T> listener;
    /**
     * Compared with equals in getView; null means no cell is framed.
     */
    private T selected;

    protected MediaRowsAdapter(Context context, int columns, MediaListDataSource<T, ?> dataSource) {
        this.context = context;
        this.columns = columns;
        this.dataSource = dataSource;
    }

    protected abstract String getThumbnailUrl(T item);

    public void setOnMediaClickListener(OnMediaClickListener<T> listener) {
        this.listener = listener;
    }

    protected T getSelected() {
        return selected;
    }

    protected void setSelected(T item) {
        selected = item;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Ceiling division: 7 items in 3 columns give (7 + 2) / 3 = 3 rows, the last row holding
        // one item; 0 items give 0 rows.
        return (dataSource.getCount() + columns - 1) / columns;
    }

    @Override
    public Object getItem(int position) {
        // Rows have no single item, so the row position is returned as both the item and the id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        int gap = DisplayUtils.dpToPx(2.0F);
        // The cell side is the parent width, or the display width before layout, divided by the
        // columns, minus the gap. For example, 1080 px over 3 columns with a 6 px gap gives 360 -
        // 6 = 354 px.
        int size = (parent.getWidth() > 0 ? parent.getWidth() : ResourceUtils.getDisplayInfo().getWidth()) / columns - gap;
        // Cells are built only for a new row; a recycled row keeps its cells and the size computed
        // when it was made.
        if (row == null) {
            row = new LinearLayout(context);
            for (int i = 0; i < columns; i++) {
                ImageView cell = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_media_cell, row, false);
                cell.setPadding(gap, gap, gap, gap);
                row.addView(cell, new LinearLayout.LayoutParams(size, size));
            }
        }
        for (int i = 0; i < columns; i++) {
            ImageView cell = (ImageView) row.getChildAt(i);
            int index = position * columns + i;
            // A cell past the last item in the final row is made INVISIBLE, which keeps its space
            // so the row stays aligned. Its click listener is cleared so a recycled cell cannot
            // open an old item.
            if (index >= dataSource.getCount()) {
                cell.setVisibility(View.INVISIBLE);
                cell.setOnClickListener(null);
                continue;
            }
            final T item = dataSource.getItem(index);
            cell.setVisibility(View.VISIBLE);
            cell.setBackgroundColor(item.equals(selected) ? ResourceUtils.getTheme().primaryColor : 0);
            cell.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMediaClick(item);
                }
            });
            Glide.with(context).load(getThumbnailUrl(item)).centerCrop().into(cell);
        }
        return row;
    }
}
