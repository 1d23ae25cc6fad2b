package com.naver.plug.cafe.ui.sdkoverlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.PlugResources;
import com.naver.plug.cafe.configure.ViewResizer;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.CafeLogFactory;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.cafe.util.OnSafeClickListener;
import com.naver.plug.cafe.util.Preferences;

import common.util.text.builder.LogHelper;

public class ToolbarView {
    private static final CafeLogFactory LOG = CafeLogFactory.create(ToolbarView.class.getSimpleName());

    private final View closeButton;
    private final View collapseButton;
    private final TextView versionText;

    final TextView channelName;
    final ImageView channelIcon;

    private final ImageView copyrightImage;
    private final View glinkLogo;
    final View blackOverlay;
    private final TextView cafeInfoText;
    private final View viewDivider;

    public ToolbarView(View rootView) {
        closeButton = rootView.findViewById(R.id.close);
        collapseButton = rootView.findViewById(R.id.collapse);
        versionText = (TextView) rootView.findViewById(R.id.version);
        channelName = (TextView) rootView.findViewById(R.id.channel_name);
        channelIcon = (ImageView) rootView.findViewById(R.id.channel_cafe_icon);
        copyrightImage = (ImageView) rootView.findViewById(R.id.copyright);
        glinkLogo = rootView.findViewById(R.id.glink);
        blackOverlay = rootView.findViewById(R.id.black_overlay_for_video_viewer);
        cafeInfoText = (TextView) rootView.findViewById(R.id.cafe_info);
        viewDivider = rootView.findViewById(R.id.view_divider);
    }

    private void showCopyright(final Context context, ViewResizer resizer) {
        if (ResourceUtils.isCopyrightMode()) {
            copyrightImage.setVisibility(View.VISIBLE);
            resizer.resize(copyrightImage, 102, 14);

            // Setting any click listener makes the image clickable, so taps on it stop there
            // instead of reaching views behind it.
            copyrightImage.setOnClickListener(new OnSafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // we detour click events and doing nothing here
                }
            });

            cafeInfoText.setVisibility(View.GONE);
            versionText.setVisibility(View.GONE);
            channelName.setVisibility(View.GONE);
            viewDivider.setVisibility(View.GONE);

            Glide.with(context).load(PlugResources.COPYRIGHT_IMAGE).into(copyrightImage);
        }
    }

    @SuppressLint("SetTextI18n")
    public void bind(final Context context, ViewResizer resizer) {
        // The logo takes its size straight from the resizer's logo fields, unlike the buttons,
        // which pass base sizes to resize.
        DisplayUtils.setSize(glinkLogo, resizer.logoWidth, resizer.logoHeight);

        resizer.resize(closeButton, 24, 24);
        closeButton.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                JackpotLogger.log(JackpotEvent.CLICK.TOOLBAR_CLOSE);
                // Stops the SDK with false as the second argument, unlike collapse below, which
                // goes through dismissMainAndSave.
                ResourceUtils.stop(context, false);
            }
        });

        // Visibility follows the preference on each bind, so turning collapse off hides the button
        // at the next bind.
        collapseButton.setVisibility(Preferences.isCollapseEnabled(context) ? View.VISIBLE : View.GONE);
        resizer.resize(collapseButton, 24, 24);
        collapseButton.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                JackpotLogger.log(JackpotEvent.CLICK.TOOLBAR_COLLAPSE);
                MainFragmentController.dismissMainAndSave(true);
            }
        });

        versionText.setText(buildVersionText());

        // Needs lounges in the config and channel selection enabled in preferences; otherwise the
        // label is hidden and no listener is set.
        if (shouldShowChannel(context)) {
            channelName.setVisibility(View.VISIBLE);
            channelName.setOnClickListener(new OnSafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    LOG.debug("onSafeClick");
                    JackpotLogger.log(JackpotEvent.CLICK.TOOLBAR_CHANGE_CHANNEL);
                    MainFragmentController.showChannelsDialog(context);
                }
            });
        } else {
            channelName.setVisibility(View.GONE);
        }

        // The label text depends on whether the service is global; the tap opens the info tab
        // either way.
        cafeInfoText.setText(
                context.getResources().getString(ResourceUtils.isGlobalService() ? R.string.plug_info : R.string.cafe_info));
        cafeInfoText.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                TabNavigator.showInfo();
            }
        });

        showCopyright(context, resizer);
    }

    private String buildVersionText() {
        // String.format gives "V" plus the config version, e.g. version 3.2.0 gives "V3.2.0",
        // which release builds return as is.
        String versionText = String.format("V%s", ResourceUtils.getConfig().version);
        // appends the first letter of the build phase
        if (ResourceUtils.isReleasePhase()) {
            return versionText;
        } else {
            // Other phases get a suffix built by LogHelper.joinToBuilder from that text and "-",
            // then the first character of the phase enum's name.
            return LogHelper.joinToBuilder(versionText, "-").append(ResourceUtils.getConfig().phase.name().charAt(0)).toString();
        }
    }

    private boolean shouldShowChannel(Context context) {
        // Both the config and the user preference must allow channel switching.
        return ResourceUtils.getConfig().hasLounges() && Preferences.isChannelSelectEnabled(context);
    }
}
