/*
 * Builds and shows platform AlertDialogs from plain values. The createAlert and createConfirm
 * factories make an instance, setConfirmListener optionally attaches a callback, and each show
 * call builds and shows a new dialog. The permission builders follow the same pattern. Their two
 * buttons hand the click to a DialogClickListener, so callers decide what OK does. The only
 * difference between the two permission builders is the label of the positive button.
 */
package com.naver.plug.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.naver.glink.android.sdk.R;

/**
 * Message dialogs of the plug: an alert with OK, a confirm with OK and Cancel, and the two
 * permission dialogs.
 */
public class AlertDialogFragmentView {
    /**
     * Called only from the OK button. It receives the dialog and button index exactly as the
     * platform delivered them.
     */
    public interface ConfirmListener {
        void onConfirm(DialogInterface dialog, int which);
    }

    /** Buttons of the permission dialogs; negative just closes unless overridden. */
    public abstract static class DialogClickListener {
        public abstract void onPositiveClick(DialogInterface dialog, int which);

        /**
         * By default the negative button only closes the dialog. Override it to react to a refusal
         * as well.
         */
        public void onNegativeClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    private final Context context;
    private final String message;
    private final boolean cancelable;
    /**
     * Optional. When it is null, OK does nothing beyond the dialog's own dismissal on a button
     * click.
     */
    private ConfirmListener confirmListener;

    private AlertDialogFragmentView(Context context, String message, boolean cancelable) {
        this.context = context;
        this.message = message;
        this.cancelable = cancelable;
    }

    /**
     * Alert form: a single OK button.
     */
    public static AlertDialogFragmentView createAlert(Context context, String message) {
        return new AlertDialogFragmentView(context, message, false);
    }

    /**
     * Confirm form: OK plus a Cancel button with no listener, so Cancel only closes the dialog.
     */
    public static AlertDialogFragmentView createConfirm(Context context, String message) {
        return new AlertDialogFragmentView(context, message, true);
    }

    public AlertDialogFragmentView setConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
        return this;
    }

    /**
     * The listener field is read when the button is clicked, not when the dialog is built, so the
     * listener present at click time is the one that runs.
     */
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (confirmListener != null) {
                            confirmListener.onConfirm(dialog, which);
                        }
                    }
                });
        // The flag only decides whether a Cancel button is added. It does not change how back or
        // outside touches behave.
        if (cancelable) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        builder.show();
    }

    /**
     * The positive button is labelled with the settings string; the listener decides where it
     * leads.
     */
    public static DefaultNoPermissionBuilder noPermissionBuilder(Context context, String message) {
        return new DefaultNoPermissionBuilder(context, message, R.string.permission_settings);
    }

    public static DefaultRequirePermissionBuilder requirePermissionBuilder(Context context, String message) {
        return new DefaultRequirePermissionBuilder(context, message);
    }

    /** Permission refused for good: the positive button leads to the app's settings. */
    public static class DefaultNoPermissionBuilder {
        private final Context context;
        private final String message;
        private final int positiveText;
        /**
         * Both button handlers call this without a null check, so setListener has to be called
         * before show.
         */
        private DialogClickListener listener;

        DefaultNoPermissionBuilder(Context context, String message, int positiveText) {
            this.context = context;
            this.message = message;
            this.positiveText = positiveText;
        }

        public DefaultNoPermissionBuilder setListener(DialogClickListener listener) {
            this.listener = listener;
            return this;
        }

        public void show() {
            new AlertDialog.Builder(context).setMessage(message)
                    .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onPositiveClick(dialog, which);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onNegativeClick(dialog, which);
                        }
                    })
                    .show();
        }
    }

    /** Permission not given yet: the positive button asks for it. */
    public static class DefaultRequirePermissionBuilder extends DefaultNoPermissionBuilder {
        /**
         * Same dialog as its parent, with OK as the positive label.
         */
        DefaultRequirePermissionBuilder(Context context, String message) {
            super(context, message, android.R.string.ok);
        }

        /**
         * Overridden only so that chained calls keep the subclass type.
         */
        @Override
        public DefaultRequirePermissionBuilder setListener(DialogClickListener listener) {
            super.setListener(listener);
            return this;
        }
    }
}
