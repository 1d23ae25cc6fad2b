package com.naver.plug.ui.search.a;

import android.view.View;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.cafe.util.OnSafeClickListener;

import java.util.ArrayList;
import java.util.List;

import support.ui.dialog.DialogItem;

/**
 * Opens a two-choice sort dialog and applies the chosen order to the search results shown in the
 * captured TextView.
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
        // Each item's action updates the label, then reloads with the new order.
        list.add(new DialogItem(this.this$0.a.c(R.string.search_recent), j.a(this, this.val$a)));
        list.add(new DialogItem(this.this$0.a.c(R.string.search_correct), k.a(this, this.val$a)));
        this.this$0.a.a("Sort", list);
    }

    // Sorts the results by newest and reloads them
    static void access$2100(a_2$6 listener, TextView textView) {
        textView.setText(listener.this$0.a.c(R.string.search_recent));
        listener.this$0.h_3 = ArticlesAdapter.SORT_BY.NEWEST;
        a_2 fragment = listener.this$0;
        // The stored order is passed along so that later reloads keep it.
        a_2.access$3300(fragment, fragment.c, listener.this$0.h_3);
    }

    // Sorts the results by accuracy and reloads them
    static void access$2200(a_2$6 listener, TextView textView) {
        textView.setText(listener.this$0.a.c(R.string.search_correct));
        listener.this$0.h_3 = ArticlesAdapter.SORT_BY.ACC;
        a_2 fragment = listener.this$0;
        a_2.access$3300(fragment, fragment.c, listener.this$0.h_3);
    }
}
