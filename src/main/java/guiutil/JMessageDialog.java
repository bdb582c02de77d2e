package guiutil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * A non-modal dialog showing a message, with an OK button that closes it.
 * Constructing one shows it.
 */
public class JMessageDialog extends JDialog implements ActionListener {

    /**
     * Builds and shows the dialog.
     * @param title the dialog's title
     * @param message the message shown
     */
    public JMessageDialog(String title, String message) {
        // The cast picks JDialog's Frame constructor; with no owner and false the dialog is
        // non-modal, so the constructor returns as soon as it shows.
        super((java.awt.Frame) null, title, false);
        JTextArea text = new JTextArea(message);
        text.setEditable(false);
        // Transparent, so the text area takes the dialog's background and reads as a label.
        text.setOpaque(false);
        text.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JButton ok = new JButton("OK");
        ok.addActionListener(this);
        JPanel buttons = new JPanel();
        buttons.add(ok);
        getContentPane().add(text, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Closing the window disposes it just as OK does.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Packed first, so centring on screen uses the final size.
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    /**
     * Closes the dialog when OK is pressed.
     * @param e the button's event
     */
    public void actionPerformed(ActionEvent e) {
        dispose();
    }
}
