// Stand-in for the host's class: sets translated texts on controls.
package oracle.ide.util;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static void resLabel(JLabel label, Component target, String text) {
        label.setText(text);
        label.setLabelFor(target);
    }

    public static void resButton(AbstractButton button, String text) {
        button.setText(text);
    }
}
