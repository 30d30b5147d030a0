// Stand-in for the host's class: the model of an XML node's document.
package oracle.bali.xml.model;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import oracle.bali.xml.dom.XmlDeclarationInfo;

import org.w3c.dom.Document;

public class XmlModel {
    private final Document _document;
    private final DomModel _domModel = new DomModel();

    public XmlModel(Document document) {
        _document = document;
    }

    public Document getDocument() {
        return _document;
    }

    public DomModel getDomModel() {
        return _domModel;
    }

    public static class DomModel {
        private final ReentrantReadWriteLock _lock = new ReentrantReadWriteLock();
        private XmlDeclarationInfo _declaration;

        public void acquireReadLock() {
            _lock.readLock().lock();
        }

        public void releaseReadLock() {
            _lock.readLock().unlock();
        }

        public XmlDeclarationInfo getXmlDeclarationInfo() {
            return _declaration;
        }

        public void setXmlDeclarationInfo(XmlDeclarationInfo declaration) {
            _declaration = declaration;
        }
    }
}
