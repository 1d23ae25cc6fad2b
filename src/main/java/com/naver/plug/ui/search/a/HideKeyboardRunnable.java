package com.naver.plug.ui.search.a;

/**
 * Defers a presenter action so it can be posted and run later.
 */
final class HideKeyboardRunnable implements Runnable {
    private final CafeSearchPresenter presenter;

    private HideKeyboardRunnable(CafeSearchPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(CafeSearchPresenter presenter) {
        return new HideKeyboardRunnable(presenter);
    }

    @Override
    public void run() {
        // Runs after being posted from a search, so the keyboard goes down once that search is
        // under way.
        CafeSearchPresenter.hideKeyboard(this.presenter);
    }
}
