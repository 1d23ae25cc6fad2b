/*
 * Looks up the notice row's views once in the constructor. Each bind paints the row a fixed light
 * background, sets the pin-to-top label and shows the notice's title.
 */
package com.naver.plug.moot.ui.board.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.util.OnSafeClickListener;
import com.naver.plug.moot.model.Post.Post;

/**
 * Notice(공지글) 정보를 View에 표시하여 주는 역할을 한다.
 */
public class NoticeViewHolder {
    /**
     * Parsed with Color.parseColor on every bind.
     */
    private static final String NOTICE_BACKGROUND_COLOR = "#f8f8f8";
    private final View root;
    private final TextView noticeType;
    private final TextView noticeSubject;
    private final View closeButton;

    public NoticeViewHolder(View root) {
        this.root = root;
        this.noticeType = root.findViewById(R.id.notice_type);
        this.noticeSubject = root.findViewById(R.id.notice_subject);
        this.closeButton = root.findViewById(R.id.header_notice_close);
    }

    /**
     * Reads only the title from the notice, so the notice must not be null.
     */
    public void bind(Context context, Post notice) {
        root.setBackgroundColor(Color.parseColor(NOTICE_BACKGROUND_COLOR));
        noticeType.setText(context.getResources().getString(R.string.pin_to_top));
        noticeSubject.setText(notice.getTitle());

        closeButton.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
            }
        });
        root.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
            }
        });
    }
}
