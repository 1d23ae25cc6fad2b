package com.naver.plug.ui.search.b;

import android.view.View;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.util.OnSafeClickListener;

import java.util.ArrayList;
import java.util.List;

import support.ui.dialog.DialogItem;

/**
 * Sort dialog for this search screen, with the same two choices as the other package.
 */
class a_2$6 extends OnSafeClickListener {
    final a_2 this$0;
    final TextView val$a;

    a_2$6(a_2 fragment, TextView textView) {
        this.this$0 = fragment;
        this.val$a = textView;
    }

    @Override
    public void onSafeClick(View view) {
        List list = new ArrayList<>();
        list.add(new DialogItem(this.this$0.h_3.c(R.string.search_recent), i.a(this, this.val$a)));
        list.add(new DialogItem(this.this$0.h_3.c(R.string.search_correct), j.a(this, this.val$a)));
        this.this$0.h_3.a("Sort", list);
    }

    /**
     * Only the label changes here; the reload call gets no sort order, so both choices reload the
     * same way.
     */
    static void access$2100(a_2$6 listener, TextView textView) {
        textView.setText(listener.this$0.h_3.c(R.string.search_recent));
        a_2 fragment = listener.this$0;
        a_2.access$3000(fragment, fragment.i_3);
    }

    static void access$2200(a_2$6 listener, TextView textView) {
        textView.setText(listener.this$0.h_3.c(R.string.search_correct));
        a_2 fragment = listener.this$0;
        a_2.access$3000(fragment, fragment.i_3);
    }
}
