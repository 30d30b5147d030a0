// Stand-in for the host's class: told when a settings dialog closes.
package oracle.ide.panels;

public interface ApplyListener {
    void apply(ApplyEvent e);

    void cancel(ApplyEvent e);
}
