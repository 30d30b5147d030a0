// Stand-in for the host's class: DOM helpers.
package oracle.bali.xml.dom.util;

import org.w3c.dom.Node;

public final class DomUtils {
    private DomUtils() {
    }

    public static String getLocalName(Node node) {
        String name = node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
        return name.substring(name.indexOf(':') + 1);
    }
}
