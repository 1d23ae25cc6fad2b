package support.ui.dialog;

/**
 * One entry of an items dialog: its text and what picking it runs.
 */
public class DialogItem {
    public final String text;
    public final Runnable action;

    /**
     * Both fields are final and are taken as given; nothing here checks for null.
     */
    public DialogItem(String text, Runnable action) {
        this.text = text;
        this.action = action;
    }
}
