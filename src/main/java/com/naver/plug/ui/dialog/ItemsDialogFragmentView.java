/*
 * Shows a list dialog made of section titles and selectable items on a dimmed full-size frame. A
 * Builder collects rows in order, and show copies them into a new view shown under a tag.
 * onCreateView turns each row into a TextView and numbers items separately from titles. When an
 * item is picked, the dialog first dismisses, then runs the item's action, then posts an
 * ItemSelectedEvent through AdapterObservers carrying the tag and the item's position.
 */
package com.naver.plug.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.event.AdapterObservers;
import com.naver.plug.ui.base.PlugFragmentView;

import java.util.ArrayList;
import java.util.List;

import support.ui.dialog.DialogItem;

/**
 * A list dialog over the overlay: section titles and items, one of them checked. Picking an item
 * runs its action, posts an ItemSelectedEvent with the dialog's tag and closes the dialog; a tap
 * outside the list closes it.
 */
public class ItemsDialogFragmentView extends PlugFragmentView {
    /**
     * Mixes Title and DialogItem objects in insertion order. onCreateView tells them apart with
     * instanceof.
     */
    private final List<Object> rows = new ArrayList<>();
    /**
     * -1 means nothing is checked, because item positions start at 0.
     */
    private int checkedPosition = -1;
    private String dialogTag;

    /** The item picked in the dialog shown under tag, counted among items only. */
    public static class ItemSelectedEvent {
        public final String tag;
        public final int position;

        ItemSelectedEvent(String tag, int position) {
            this.tag = tag;
            this.position = position;
        }
    }

    private static class Title {
        final String text;
        final Drawable icon;

        Title(String text, Drawable icon) {
            this.text = text;
            this.icon = icon;
        }
    }

    public static class Builder {
        private final List<Object> rows = new ArrayList<>();
        private int checkedPosition = -1;
        /**
         * Counts only addItem calls and never titles, so it matches the positions reported in
         * events.
         */
        private int itemCount;

        public Builder addTitle(String title, int iconResId) {
            // A resource id of 0 means no icon. Otherwise the drawable is loaded through the SDK's
            // own context.
            rows.add(new Title(title, iconResId != 0 ? ResourceUtils.getContext().getDrawable(iconResId) : null));
            return this;
        }

        public Builder addTitle(String title, Drawable icon) {
            rows.add(new Title(title, icon));
            return this;
        }

        public Builder addItem(DialogItem item) {
            rows.add(item);
            itemCount++;
            return this;
        }

        public Builder setCheckedPosition(int position) {
            checkedPosition = position;
            return this;
        }

        public int getItemCount() {
            return itemCount;
        }

        /**
         * A null tag falls back to a fixed default tag. The rows are copied, so the builder can be
         * reused for another dialog.
         */
        public ItemsDialogFragmentView show(Context context, String tag) {
            ItemsDialogFragmentView view = new ItemsDialogFragmentView(context);
            view.rows.addAll(rows);
            view.checkedPosition = checkedPosition;
            view.dialogTag = tag != null ? tag : "plug.sdk.items_dialog";
            view.show(view.dialogTag);
            return view;
        }
    }

    public ItemsDialogFragmentView(Context context) {
        super(context);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Convenience form with one title and plain items that have no action; selectedIndex counts
     * items only. For example, items A, B, C with selectedIndex 1 check B, and picking C reports
     * position 2.
     */
    public static ItemsDialogFragmentView show(Context context, String tag, String title, List<String> items,
                                               int selectedIndex, Drawable icon) {
        Builder builder = builder().addTitle(title, icon).setCheckedPosition(selectedIndex);
        for (String item : items) {
            builder.addItem(new DialogItem(item, null));
        }
        return builder.show(context, tag);
    }

    @Override
    protected View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, android.os.Bundle state) {
        Context context = getContext();
        FrameLayout dim = new FrameLayout(context);
        // The translucent black frame fills the container. A click that reaches it closes the
        // dialog.
        dim.setBackgroundColor(0xBF000000);
        dim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ScrollView scroll = new ScrollView(context);
        scroll.setBackgroundColor(0xFFFFFFFF);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        int pad = DisplayUtils.dpToPx(12);
        // Advances only for items. For example, rows Title, A, B, Title, C give A=0, B=1 and C=2.
        int index = 0;
        for (Object row : rows) {
            TextView text = new TextView(context);
            text.setPadding(pad, pad, pad, pad);
            if (row instanceof Title) {
                text.setText(((Title) row).text);
                text.setTextColor(0xFF888888);
                text.setCompoundDrawablesWithIntrinsicBounds(((Title) row).icon, null, null, null);
                text.setCompoundDrawablePadding(pad / 2);
            } else {
                final DialogItem item = (DialogItem) row;
                final int position = index++;
                text.setText(item.text);
                text.setTextColor(0xFF222222);
                // The checked item is marked as selected and also gets the theme's text colour.
                text.setSelected(position == checkedPosition);
                if (position == checkedPosition) {
                    ResourceUtils.getTheme().applyTextColor(text, true);
                }
                text.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismiss happens first, so the action and the event listeners see the
                        // dialog already closing. The event carries dialogTag, so several dialogs
                        // can share the bus.
                        dismiss();
                        if (item.action != null) {
                            item.action.run();
                        }
                        AdapterObservers.post(new ItemSelectedEvent(dialogTag, position));
                    }
                });
            }
            list.addView(text);
        }
        // The list is 280dp wide, as tall as its content, and centred on the dim frame.
        dim.addView(scroll, new FrameLayout.LayoutParams(DisplayUtils.dpToPx(280),
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return dim;
    }
}
