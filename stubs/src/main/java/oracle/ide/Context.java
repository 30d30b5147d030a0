// Stand-in for the host's class: the node an IDE action works on.
package oracle.ide;

import oracle.ide.model.Node;

public class Context {
    private Node _node;

    public void setNode(Node node) {
        _node = node;
    }

    public Node getNode() {
        return _node;
    }
}
