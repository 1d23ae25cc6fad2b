/*
 * Shows the banners as rows of a vertical list, or a message when there are none or the load
 * failed. The presenter comes from PresenterFactory once the layout is inflated, and it loads
 * again on each resume. When its request finishes, the presenter calls back showBanners or
 * showError. Each row hands its banner back to the presenter when tapped, and the presenter
 * decides what opens. Both display methods clear the old rows first, so each load replaces the
 * whole list.
 */
package com.naver.plug.ui.banner;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.util.image.ImageLoadUtils;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.ui.PresenterFactory;
import com.naver.plug.ui.base.PlugFragmentView;

import java.util.List;

/**
 * The home tab: the community's banners, one under the other.
 */
public class BannersFragmentView extends PlugFragmentView {
    /**
     * Created in onViewCreated, so it is null before the view exists; onResume relies on that
     * order.
     */
    BannersPresenter presenter;
    private LinearLayout list;
    private TextView message;

    public BannersFragmentView(Context context) {
        super(context);
    }

    public static BannersFragmentView newInstance(Context context) {
        return new BannersFragmentView(context);
    }

    protected BannersPresenter createPresenter() {
        return PresenterFactory.createBannersPresenter(this);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.plug_banners, container, false);
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        list = (LinearLayout) view.findViewById(R.id.banner_list);
        message = (TextView) view.findViewById(R.id.banner_message);
        presenter = createPresenter();
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so returning to the tab refreshes the list.
        presenter.load();
    }

    void showBanners(List<BannersResponse.Banner> banners) {
        list.removeAllViews();
        // The message shows only for an empty list. Setting the text each time replaces an earlier
        // error text.
        message.setVisibility(banners.isEmpty() ? View.VISIBLE : View.GONE);
        message.setText(R.string.banner_empty);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final BannersResponse.Banner banner : banners) {
            View row = inflater.inflate(R.layout.plug_banner_item, list, false);
            ((TextView) row.findViewById(R.id.banner_title)).setText(banner.title);
            // The row image is loaded from the banner's URL by ImageLoadUtils.
            ImageLoadUtils.load((ImageView) row.findViewById(R.id.banner_image), banner.imageUrl);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The presenter chooses between an article and a link.
                    presenter.onBannerClick(banner);
                }
            });
            list.addView(row);
        }
    }

    void showError(PlugError error) {
        // Old rows are removed so stale banners do not stay under the error message.
        list.removeAllViews();
        message.setVisibility(View.VISIBLE);
        message.setText(error.errorMessage);
    }
}
