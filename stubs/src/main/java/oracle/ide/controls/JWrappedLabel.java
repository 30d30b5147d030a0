// Stand-in for the host's class: a read-only, word-wrapped label.
package oracle.ide.controls;

import javax.swing.JTextArea;

public class JWrappedLabel extends JTextArea {
    public JWrappedLabel(String text) {
        super(text);
        setEditable(false);
        setFocusable(false);
        setOpaque(false);
        setLineWrap(true);
        setWrapStyleWord(true);
    }
}
