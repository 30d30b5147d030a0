// Stand-in for the host's class: the XML node an editing transaction works on.
package oracle.bali.xml.gui.jdev;

import oracle.bali.xml.addin.XMLSourceNode;

public class JDevXmlContext {
    private final XMLSourceNode _node;

    public JDevXmlContext(XMLSourceNode node) {
        _node = node;
    }

    public XMLSourceNode getNode() {
        return _node;
    }
}
