// Stand-in for the host's class: a page refuses to be left.
package oracle.ide.panels;

public class TraversalException extends Exception {
    public TraversalException(String message) {
        super(message);
    }
}
