// Stand-in for the host's class: an XLIFF bundle kept in its node's DOM document (trans-unit id
// is the key, source the text, each metadata entry a note whose "from" is its name).
package oracle.ide.resourcebundle;

import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import javax.swing.JOptionPane;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.ide.editor.Editor;
import oracle.ide.model.Node;
import oracle.ide.resourcebundle.res.ResourceBundleUIArb;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.resourcebundle.ResourceBundleKeyGenerator;
import oracle.javatools.resourcebundle.ResourceBundleListener;
import oracle.javatools.resourcebundle.ResourceBundleOperationResult;
import oracle.javatools.resourcebundle.ResourceBundleWrapper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NodeResourceBundle extends ResourceBundleWrapper {
    private static final String XLIFF_NS = "urn:oasis:names:tc:xliff:document:1.2";

    public enum OperationType { ADD }

    private Node _node;
    private String _bundleId;
    private String _type;
    private ResourceBundleKeyGenerator _keyGenerator;
    private final List<ResourceBundleListener> _listeners = new ArrayList<ResourceBundleListener>();

    public Node getResourceBundleNode() {
        return _node;
    }

    public void setResourceBundleNode(Node node) {
        _node = node;
    }

    public String getBundleId() {
        return _bundleId;
    }

    public void setBundleId(String bundleId) {
        _bundleId = bundleId;
    }

    public void setType(String type) {
        _type = type;
    }

    public ResourceBundleConstants.BundleTypes getType() {
        return _type == null ? null : ResourceBundleConstants.BundleTypes.XLIFF;
    }

    private Document document() {
        return ((XMLSourceNode)getResourceBundleNode()).getModel(null).getDocument();
    }

    /** Adds the XLIFF skeleton only where the document has none. */
    public void createBaseDocument() {
        Document doc = document();
        if (doc.getDocumentElement() == null) {
            Element xliff = doc.createElementNS(XLIFF_NS, "xliff");
            xliff.setAttribute("version", "1.2");
            Element file = doc.createElementNS(XLIFF_NS, "file");
            file.setAttribute("original", String.valueOf(getBundleId()));
            file.setAttribute("source-language", "en");
            file.setAttribute("datatype", "x-undefined");
            doc.appendChild(xliff).appendChild(file).appendChild(doc.createElementNS(XLIFF_NS, "body"));
            getResourceBundleNode().markDirty(true);
        }
    }

    private List<Element> units() {
        List<Element> units = new ArrayList<Element>();
        NodeList list = document().getElementsByTagNameNS("*", "trans-unit");
        for (int i = 0; i < list.getLength(); i++) {
            units.add((Element)list.item(i));
        }
        return units;
    }

    private Element unit(String key) {
        for (Element unit : units()) {
            if (unit.getAttribute("id").equals(key)) {
                return unit;
            }
        }
        return null;
    }

    private Element existingUnit(String key) {
        Element unit = unit(key);
        if (unit == null) {
            throw new MissingResourceException("no key " + key, getBundleId(), key);
        }
        return unit;
    }

    private static List<Element> children(Element parent, String localName) {
        List<Element> children = new ArrayList<Element>();
        for (org.w3c.dom.Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())) {
                children.add((Element)n);
            }
        }
        return children;
    }

    private static String text(Element unit) {
        List<Element> source = children(unit, "source");
        return source.isEmpty() ? null : source.get(0).getTextContent();
    }

    private static Map<String, String> metadata(Element unit) {
        Map<String, String> metadata = new HashMap<String, String>();
        for (Element note : children(unit, "note")) {
            metadata.put(note.getAttribute("from"), note.getTextContent());
        }
        return metadata;
    }

    private static void write(Element unit, String text, Map<String, String> metadata) {
        Document doc = unit.getOwnerDocument();
        List<Element> source = children(unit, "source");
        Element element = source.isEmpty() ? (Element)unit.appendChild(doc.createElementNS(unit.getNamespaceURI(), "source"))
                                           : source.get(0);
        element.setTextContent(text);
        if (metadata != null) {
            for (Element note : children(unit, "note")) {
                unit.removeChild(note);
            }
            for (Map.Entry<String, String> entry : metadata.entrySet()) {
                Element note = doc.createElementNS(unit.getNamespaceURI(), "note");
                note.setAttribute("from", entry.getKey());
                note.setTextContent(entry.getValue());
                unit.appendChild(note);
            }
        }
    }

    private Set<String> keysWhere(Predicate<Element> test) {
        Set<String> keys = new LinkedHashSet<String>();
        for (Element unit : units()) {
            if (test.test(unit)) {
                keys.add(unit.getAttribute("id"));
            }
        }
        return keys;
    }

    public String getString(String key) {
        return text(existingUnit(key));
    }

    public Map<String, String> getMetadata(String key) {
        return metadata(existingUnit(key));
    }

    public Set<String> keySet() {
        return keysWhere(unit -> true);
    }

    public Set<String> findKeysLikeKey(String key) {
        return keysWhere(unit -> unit.getAttribute("id").contains(key));
    }

    public Set<String> findKeysByText(String text) {
        return keysWhere(unit -> text.equals(text(unit)));
    }

    public Set<String> findKeysLikeText(String text) {
        return keysWhere(unit -> text(unit) != null && text(unit).contains(text));
    }

    public Set<String> findKeysByMetaData(Map<String, String> metadata) {
        return keysWhere(unit -> metadata(unit).entrySet().containsAll(metadata.entrySet()));
    }

    public ResourceBundleOperationResult addEntryNoDialog(String key, String text, Map<String, String> metadata) {
        if (unit(key) != null) {
            return new ResourceBundleOperationResult(false, "key " + key + " exists already");
        }
        createBaseDocument();
        Element body = (Element)document().getElementsByTagNameNS("*", "body").item(0);
        Element unit = document().createElementNS(body.getNamespaceURI(), "trans-unit");
        unit.setAttribute("id", key);
        write(unit, text, metadata);
        body.appendChild(unit);
        getResourceBundleNode().markDirty(true);
        return new ResourceBundleOperationResult(true, null);
    }

    public ResourceBundleOperationResult updateEntryNoDialog(String key, String text, Map<String, String> metadata) {
        Element unit = unit(key);
        if (unit == null) {
            return new ResourceBundleOperationResult(false, "no key " + key);
        }
        write(unit, text, metadata);
        getResourceBundleNode().markDirty(true);
        return new ResourceBundleOperationResult(true, null);
    }

    public boolean addEntry(String key, String text, Map<String, String> metadata) {
        return addEntryNoDialog(key, text, metadata).getResult();
    }

    public boolean updateEntry(String key, String text, Map<String, String> metadata) {
        return updateEntryNoDialog(key, text, metadata).getResult();
    }

    /** Says whether an entry was removed. */
    public boolean deleteEntry(String key) {
        Element unit = unit(key);
        if (unit == null) {
            return false;
        }
        unit.getParentNode().removeChild(unit);
        getResourceBundleNode().markDirty(true);
        return true;
    }

    public void close() throws IOException {
        getResourceBundleNode().close();
    }

    public void delete() throws IOException {
        Files.deleteIfExists(Node.toFile(getResourceBundleNode().getURL()).toPath());
    }

    public boolean allowsCreateResource() {
        return true;
    }

    public boolean allowsQueryType(ResourceBundleConstants.QueryTypes queryType) {
        return true;
    }

    public ResourceBundleConstants.SearchMode getSearchMode() {
        return ResourceBundleConstants.SearchMode.CONTAINS;
    }

    public String getTooltipText() {
        return String.valueOf(getResourceBundleNode().getURL());
    }

    public void insertUpdate(TextBuffer buffer, int offset, int count, char[] insertedData) {
    }

    public void removeUpdate(TextBuffer buffer, int offset, int count, char[] removedData) {
    }

    public void attributeUpdate(TextBuffer buffer, int attribute) {
    }

    public void setKeyGenerator(ResourceBundleKeyGenerator keyGenerator) {
        _keyGenerator = keyGenerator;
    }

    public ResourceBundleKeyGenerator getKeyGenerator() {
        return _keyGenerator;
    }

    public void addResourceBundleListener(ResourceBundleListener listener) throws NullPointerException {
        _listeners.add(Objects.requireNonNull(listener));
    }

    public void removeResourceBundleListener(ResourceBundleListener listener) throws NullPointerException {
        _listeners.remove(Objects.requireNonNull(listener));
    }

    public void beginEditorListening(Editor editor) {
    }

    public void endEditorListening(Editor editor) {
    }

    protected void showReadOnlyDialog() {
        String message = "The bundle " + getBundleId() + " is read-only.";
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(message);
        } else {
            JOptionPane.showMessageDialog(null, message);
        }
    }

    /** Headless, the warning goes to stderr and answers yes. */
    protected boolean showWarningDialog(String key, String text, OperationType operation) {
        String message = ResourceBundleUIArb.format(56, key);
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(message);
            return true;
        }
        return JOptionPane.showConfirmDialog(null, message, operation.toString(),
                                             JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }
}
