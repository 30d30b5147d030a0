// Stand-in for the host's class: an XML file node; its document is read namespace-aware from the
// file when that exists, else it is empty.
package oracle.bali.xml.addin;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.bali.xml.dom.XmlDeclarationInfo;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.model.Project;

import org.w3c.dom.Document;

public class XMLSourceNode extends Node {
    private final XmlModel _model;

    public XMLSourceNode(URL url) throws InstantiationException {
        super(url);
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            File file = toFile(url);
            Document document = file.exists() ? factory.newDocumentBuilder().parse(file)
                                              : factory.newDocumentBuilder().newDocument();
            _model = new XmlModel(document);
            if (document.getXmlEncoding() != null) {
                _model.getDomModel().setXmlDeclarationInfo(new XmlDeclarationInfo(document.getXmlVersion(),
                                                                                   document.getXmlEncoding(),
                                                                                   null));
            }
        } catch (Exception e) {
            InstantiationException failure = new InstantiationException(url + ": " + e);
            failure.initCause(e);
            throw failure;
        }
    }

    public XmlModel getModel(Project project) {
        return _model;
    }

    public static JDevXmlContext getXmlContext(Context context) {
        return new JDevXmlContext((XMLSourceNode)context.getNode());
    }

    /** Writes the document with its declaration. */
    protected void write(File file) throws IOException {
        XmlDeclarationInfo declaration = _model.getDomModel().getXmlDeclarationInfo();
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING,
                                          declaration == null ? "UTF-8" : declaration.getEncoding());
            // the JDK's serializer: a line break after the declaration
            transformer.setOutputProperty("http://www.oracle.com/xml/is-standalone", "yes");
            _model.getDocument().setXmlStandalone(true);
            transformer.transform(new DOMSource(_model.getDocument()), new StreamResult(file));
        } catch (Exception e) {
            throw new IOException(file + ": " + e, e);
        }
    }
}
