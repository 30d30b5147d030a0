// Stand-in for the host's class: OK or Cancel of a settings dialog.
package oracle.ide.panels;

import java.util.EventObject;

public class ApplyEvent extends EventObject {
    public ApplyEvent(Object source) {
        super(source);
    }
}
