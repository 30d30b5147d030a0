// Stand-in for the host's class: one node per URL for the life of the process.
package oracle.ide.model;

import java.io.IOException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.bali.xml.addin.XMLSourceNode;

public final class NodeFactory {
    private static final Map<String, Node> _nodes = new LinkedHashMap<String, Node>();

    private NodeFactory() {
    }

    public static synchronized Node findOrCreate(URL url) throws IllegalAccessException,
                                                                 InstantiationException {
        Node node = _nodes.get(url.toExternalForm());
        if (node == null) {
            node = new XMLSourceNode(url);
            _nodes.put(url.toExternalForm(), node);
        }
        return node;
    }

    /** The IDE's Save All. */
    public static synchronized void saveAll() throws IOException {
        for (Node node : _nodes.values()) {
            if (node.isDirty()) {
                node.save();
            }
        }
    }
}
