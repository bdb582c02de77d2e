package guiutil;

/**
 * A non-modal message dialog with an OK button; the same as JMessageDialog.
 */
public class MessageDialog extends JMessageDialog {

    /**
     * Builds and shows the dialog.
     * @param title the dialog's title
     * @param message the message shown
     */
    public MessageDialog(String title, String message) {
        // Building and showing the dialog all happen in JMessageDialog's constructor.
        super(title, message);
    }
}
