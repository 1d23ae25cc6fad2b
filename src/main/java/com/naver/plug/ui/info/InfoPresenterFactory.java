/*
 * Makes the info presenter. Its load() builds a GET to the SDK host's /v1/info, adds the cafe or
 * lounge id depending on the mode, and sends the parsed InfoResponse or the error back to the
 * given view. Each load() call sends a new request.
 */
package com.naver.plug.ui.info;

import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;

/**
 * Info of the community in use: the cafe's in cafe mode, the lounge's otherwise.
 */
public class InfoPresenterFactory {
    public static InfoPresenter create(final InfoFragmentView view) {
        return new InfoPresenter() {
            @Override
            public void load() {
                Request<InfoResponse> request = new Request<>("GET", ResourceUtils.SDK_HOST + "/v1/info", InfoResponse.class);
                // Exactly one id parameter is sent, and cafe mode takes precedence over the lounge
                // config.
                if (ResourceUtils.isCafeMode()) {
                    request.param("cafeId", ResourceUtils.getCafeId());
                } else {
                    request.param("loungeId", ResourceUtils.getConfig().getLoungeId());
                }
                request.execute(view.getContext(), new RequestListener<InfoResponse>() {
                    @Override
                    public void onSuccess(InfoResponse response) {
                        view.showInfo(response);
                    }

                    @Override
                    public void onFailure(PlugError error) {
                        view.showError(error);
                    }
                });
            }
        };
    }
}
