/*
 * Inflates the info layout, binds its three text fields and the version line, wires the back
 * button to dismiss the view, then asks the info presenter to load. The presenter later calls
 * showInfo or showError to fill the fields. The fields are bound in onViewCreated before load()
 * starts, so those callbacks find them set. showError reuses the description field for the
 * message.
 */
package com.naver.plug.ui.info;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.ui.PresenterFactory;
import com.naver.plug.ui.base.PlugFragmentView;

/**
 * The info screen opened from the toolbar: the community's name, description and members, and
 * the SDK version.
 */
public class InfoFragmentView extends PlugFragmentView {
    /**
     * These three fields are bound in onViewCreated and are null until then, so showInfo and
     * showError rely on the view having been created first.
     */
    private TextView name;
    private TextView description;
    private TextView members;

    public InfoFragmentView(Context context) {
        super(context);
    }

    public static InfoFragmentView newInstance(Context context) {
        return new InfoFragmentView(context);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.plug_info, container, false);
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        name = (TextView) view.findViewById(R.id.info_name);
        description = (TextView) view.findViewById(R.id.info_description);
        members = (TextView) view.findViewById(R.id.info_members);
        ((TextView) view.findViewById(R.id.info_version)).setText(
                getString(R.string.info_version, ResourceUtils.getConfig().version));
        view.findViewById(R.id.info_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Runs last, after the fields are bound, because the request's callbacks write to them.
        PresenterFactory.createInfoPresenter(this).load();
    }

    void showInfo(InfoResponse info) {
        name.setText(info.name);
        description.setText(info.description);
        // The count is passed as a format argument to the info_members string, so 12 members fill
        // its placeholder with 12.
        members.setText(getString(R.string.info_members, info.memberCount));
    }

    void showError(PlugError error) {
        // Only the description line changes; the name and member fields keep whatever they held
        // before.
        description.setText(error.errorMessage);
    }
}
