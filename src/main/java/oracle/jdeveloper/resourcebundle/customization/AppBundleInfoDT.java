package oracle.jdeveloper.resourcebundle.customization;

import java.net.URL;
import java.util.List;
import java.util.Map;

import oracle.adfdt.jdev.transaction.JDevTransactionManager;
import oracle.adfdt.transaction.Task;
import oracle.adfdt.transaction.TransactionManager;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.XmlDeclarationInfo;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resourcebundle.NodeResourceBundle;
import oracle.ide.util.IdeUtil;
import oracle.javatools.marshal.TransientMarker;
import oracle.javatools.resourcebundle.AppBundleInfo;
import oracle.javatools.resourcebundle.BundleRegistrationInfo;
import oracle.javatools.resourcebundle.ResourceBundleManager;
import oracle.javatools.resourcebundle.ResourceBundleType;
import oracle.javatools.resourcebundle.ResourceBundleUtils;
import oracle.javatools.resourcebundle.ResourceBundleWrapper;
import oracle.jdeveloper.model.ApplicationContent;
import oracle.mds.dt.MDSDesignTime;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class is responsible for saving the xliff file bundles details in 
 * the application's adf-config.xml file. The adf-config.xml file can be
 * accessed during runtime for any lookups. 
 * Extends the AppBundleInfo from resource-bundle jar.
 */

public class AppBundleInfoDT extends AppBundleInfo {
    private Workspace _workspace;
    private TransactionManager _transactionManager;
    private URL _configURL;             //ADF config URL
    private String _appBundleFileName;  //XLIFF Bundle FileName
    
    private static final String OVERRIDE_BUNDLE_DIR = "resourcebundles/xliffBundles/";// standard directory for bundle override

    /**
     * Any failure while reading adf-config.xml is only printed, so the instance is still built
     * with whatever fields were set before the failure.
     */
    public AppBundleInfoDT(Workspace w) {
        this._workspace = w;
        try {
            readAdfConfig();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Returns the application level override bundle, creating the XLIFF
     * file if not created already. The XLIFF file is created with
     * name _appBundleFileName ie with some default name
     * @return the application level override bundle
     */
    public ResourceBundleWrapper getOrCreateAppOverrideBundle() {
        // The bundle is created once and then reused. If creation returns null, the next call
        // tries again.
        if (_appOverrideBundle == null) {
            // This also fixes _appBundleFileName, so the bundle id matches the file name used in
            // getAppOverrideURL.
            String appFileName = createAppOverrideFileName();
            _appOverrideBundle = createAppBundle(getAppOverrideURL(), appFileName);
        }
        return _appOverrideBundle;
    }

    /**
     * This method is reponsible for creating the application level XLIFF
     * bundle at the given URL.
     * @param bundleURL
     * @param bundleId
     * @return the created bundle, or null if it could not be created
     */
    private NodeResourceBundle createAppBundle(URL bundleURL, String bundleId) {
        Node node = null;
        try {
            node = NodeFactory.findOrCreate(bundleURL);
            
           
            // The bundle file name is registered as a read-only exemption with the customization
            // registry before the bundle is written.
            MDSDesignTime.getInstance().getCustomizationRegistry().
                    registerReadOnlyExemption(URLFileSystem.getFileName(bundleURL));
        } catch (IllegalAccessException iaEx) {
            iaEx.printStackTrace();
        
        } catch (InstantiationException instEx) {
           instEx.printStackTrace();
        }

        // If the node could not be found or created, null is returned.
        NodeResourceBundle nodeResourceBundle = null;
        if (node != null) {
      //get the XLIFF type from resource bundle manager
            ResourceBundleManager mgr = ResourceBundleManager.getResourceBundleManager();
            List<ResourceBundleType> typeList = mgr.getResourceBundleTypes();
            ResourceBundleType bundleType = null;
            // The first type with id "xliffResourceBundleId" is used. If none matches, bundleType
            // stays null, the call below throws, and the catch returns null.
            for (ResourceBundleType bType : typeList) {
                if (bType.getId().equals("xliffResourceBundleId")) {
                    bundleType =
                            bType;
                    break;
                }
            }
            
            try {
            // create the bundle wrapper instance
                Object obj = bundleType.getResourceBundleWrapperInstance();
                // The wrapper is bound to an IDE node, so it must be a NodeResourceBundle. Any
                // other type throws, and the catch below returns null.
                if (obj instanceof NodeResourceBundle) {
                    nodeResourceBundle = (NodeResourceBundle)obj;
                } else {
                    throw new IllegalStateException(bundleType.toString() +
                                                    " must extend NodeResourceBundle");
                }
                // Node, id and type must be set before createBaseDocument is called. An exception
                // after this point still returns the partly set up wrapper.
                nodeResourceBundle.setResourceBundleNode(node);
                nodeResourceBundle.setBundleId(bundleId);
                nodeResourceBundle.setType(bundleType.getId());
                
                // create the blank document and mark it dirty
                nodeResourceBundle.createBaseDocument();
                // Marking the node dirty makes the save below write the blank document.
                node.markDirty(true);
                
                // save the document
                try{
                    
                // A node that cannot be saved leaves the bundle in memory only, and it is still
                // returned.
                node.save();
                }catch(UnsupportedOperationException uoe)
                {
                    // node cannot be saved; the bundle is returned anyway
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return nodeResourceBundle;
    }

    /**
     * Makes sure the application bundle file name is set before
     * adding the bundle id through the super class.
     * @param bundleId
     * @param override
     */
    public synchronized void addBundle(String bundleId, boolean override) {
        // The name is fixed here so that writeAdfConfig can record it as applicationBundleName.
        if (_appBundleFileName == null) {
            createAppOverrideFileName();
        }
        super.addBundle(bundleId, override);
    }

    /**
     * This method writes the app config for any add for modified bundle id
     */
    public void flush() throws Exception {
        // Only writes when _dirty is set. Both readAdfConfig and writeAdfConfig clear it.
        if (_dirty) {
            writeAdfConfig();
        }
    }

    /**
     * This method will return the location where the XLIFF will be stored,
     * relative to the workspace's directory.
     * @return The url to the application level overriding resource bundle
     */
    public URL getAppOverrideURL() {

        // The URL is cached. A TransientMarker leaves it null, so the next call retries. Example:
        // a workspace labelled "Foo.jws" in /work/Foo/ gives
        // /work/Foo/resourcebundles/xliffBundles/FooOverrideBundle.xlf.
        if (_appBundleURL == null) {
            try {
                URL url = _workspace.getURL();
                url = URLFileSystem.getParent(url);
                _appBundleURL = URLFactory.newURL(url,
                                                  createAppOverrideFileName() +
                                                  ".xlf");
            } catch (TransientMarker tm) {
            }
        }

        return _appBundleURL;
    }

    /**
     * This method reads the adf-config.xml.
     * It sets the list of bundle ids and applicationBundleName to 
     * bundle overrides and AppBundleFileName local variables respectively.
     * The application bundle name is only set if present in adf-config.xml
     * @throws Exception
     */
    protected void readAdfConfig() throws Exception {
        // No XML declaration is added when only reading.
        Document document = getAppConfigDocument(false);
        if (document != null) {
            // The document is parsed under the transaction manager's read lock.
            Task task = new Task() {
                public void run() {


                    Element docElement =
                        document.getDocumentElement();
                    if (docElement != null) {
                        Map resourceBundleMap =
                            ResourceBundleUtils.createConfigMap(docElement);
                        String appBundleName =
                            (String)resourceBundleMap.get("applicationBundleName");
                        // A name found in the file takes precedence. Without one,
                        // createAppOverrideFileName builds a default later.
                        if (appBundleName != null)
                            _appBundleFileName = appBundleName;
                        // The whole list is replaced, and it becomes null if the file has no
                        // bundleList.
                        _bundleOverrideList =
                                (List)resourceBundleMap.get("bundleList");
                    }
                }
            };
            getTransactionManager().runTaskUnderReadLock(task);
        }
        // Cleared even when no document was loaded, since memory then holds nothing unsaved.
        _dirty = false;
    }

    /**
     * Returns the adf-config.xml URL from the ADF META-INF folder, falling
     * back to the active project's WEB-INF folder.
     * @return adf-config.xml url
     */
    private URL getConfigURL() {
        // META-INF is tried first, then the active project's WEB-INF. If neither file exists, the
        // META-INF URL is kept, so that writeAdfConfig creates the file there.
        if (_configURL == null) {
            ApplicationContent content = ApplicationContent.getInstance(_workspace);
            _configURL = URLFactory.newURL(content.getADFMetaInfURL(), "adf-config.xml");
            if (!URLFileSystem.exists(_configURL)) {
                Project project = _workspace.getActiveProject();
                if (project != null) {
                    _configURL = URLFactory.newURL(project.getBaseDirectory(), "WEB-INF/adf-config.xml");
                    if (!URLFileSystem.exists(_configURL)) {
                        _configURL = URLFactory.newURL(content.getADFMetaInfURL(), "adf-config.xml");
                    }
                }
            }
        }
        return _configURL;
    }

    /**
     * This method will create the xliff file name for the application level
     * overridden bundles. There should be a application level resource bundle.
     * This is the bundle file where all overriding application level nodes are
     * stored.This here we set the AppBundleFileName
     * @return the application bundle file name
     */
    private String createAppOverrideFileName() {
        // The name is built only once, and a name read from adf-config.xml is kept. Example:
        // "MyApp.jws" gives "resourcebundles/xliffBundles/MyAppOverrideBundle". Only a ".jws"
        // suffix is stripped.
        if (_appBundleFileName == null) {

            _appBundleFileName = _workspace.getShortLabel();

            if (_appBundleFileName.endsWith(".jws"))
                _appBundleFileName =
                        _appBundleFileName.substring(0, _appBundleFileName.length() - 4);
            _appBundleFileName =
                    OVERRIDE_BUNDLE_DIR + _appBundleFileName + "OverrideBundle";

        }
        return _appBundleFileName;
    }

    /**
     * This method returns the adf-config.xml XML document
     * @param createDeclaration
     * @return the document, or null if it could not be loaded
     */
    private Document getAppConfigDocument(boolean createDeclaration) {
        URL url = getConfigURL();
        String confFileName = URLFileSystem.getFileName(url);
        // The exemption is registered before the file is loaded through its node.
        MDSDesignTime.getInstance().getCustomizationRegistry().registerReadOnlyExemption(confFileName);

        Document document = null;

        try {
            XMLSourceNode srcNode = (XMLSourceNode)NodeFactory.findOrCreate(url);
            XmlModel model = (srcNode != null ? srcNode.getModel(_workspace.getActiveProject()) : null);
            if (model == null)
                return null;
            try {
                model.getDomModel().acquireReadLock();
                // When writing, a version 1.0 declaration with the IDE encoding is added, but only
                // if none exists.
                if (createDeclaration) {
                    if (model.getDomModel().getXmlDeclarationInfo() == null) {
                        model.getDomModel().setXmlDeclarationInfo(new XmlDeclarationInfo(XmlDeclarationInfo.VERSION_1_0, IdeUtil.getIdeIanaEncoding(), null));
                    }
                }
                document = model.getDocument();
            } finally {
                model.getDomModel().releaseReadLock();
            }

        } catch (IllegalAccessException iaex) {
            iaex.printStackTrace();
        } catch (InstantiationException iex) {
            iex.printStackTrace();
        }
        return document;
    }

    /**
     * This method returns the TransactionManger for adf-config.xml
     * @return the transaction manager, or null if it could not be created
     */
    private TransactionManager getTransactionManager() {
        // Builds a JDevTransactionManager over the XML context of the adf-config.xml node. Any
        // failure is printed and gives null.
        if (_transactionManager == null) {
            try {
                URL url = getConfigURL();
                XMLSourceNode srcNode = (XMLSourceNode)NodeFactory.findOrCreate(url);
                Context context = new Context();
                context.setNode(srcNode);

                JDevXmlContext xmlcontext = XMLSourceNode.getXmlContext(context);
                return new JDevTransactionManager(xmlcontext);
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        } else {
            return _transactionManager;
        }
    }

    /**
     * This method writes the app config xml
     * @throws Exception
     */
    private void writeAdfConfig() throws Exception {
        // Asks for a declaration because the written file may be new.
        Document document = getAppConfigDocument(true);
        if (document != null) {
            Task task = new Task() {
                public void run() {
                    Element adfConfig =
                        document.getDocumentElement();
                    // An empty document gets a root adf-config element in the ADF config default
                    // namespace.
                    if (adfConfig == null) {
                        adfConfig =
                                document.createElementNS("http://xmlns.oracle.com/adf/config",
                                                         "adf-config");
                        adfConfig.setAttributeNS("http://www.w3.org/2000/xmlns/",
                                                 "xmlns",
                                                 "http://xmlns.oracle.com/adf/config");
                        document.appendChild(adfConfig);
                    }

                    // Lookups match only elements in the resource bundle config namespace.
                    org.w3c.dom.Node resourceBundleNode =
                        getChildByTagName(adfConfig, "adf-resourcebundle-config");
                    if (resourceBundleNode == null) {
                        resourceBundleNode =
                                document.createElementNS("http://xmlns.oracle.com/adf/resourcebundle/config",
                                                         "adf-resourcebundle-config");
                        ((Element)
                         resourceBundleNode).setAttributeNS("http://www.w3.org/2000/xmlns/",
                                                            "xmlns",
                                                            "http://xmlns.oracle.com/adf/resourcebundle/config");
                        adfConfig.appendChild(resourceBundleNode);
                    }

                    org.w3c.dom.Node appBundleNode =
                        getChildByTagName(resourceBundleNode, "applicationBundleName");
                    // applicationBundleName is written only when absent, so an existing value is
                    // never changed here.
                    if (appBundleNode == null) {
                        appBundleNode =
                                document.createElementNS("http://xmlns.oracle.com/adf/resourcebundle/config",
                                                         "applicationBundleName");
                        appBundleNode.setTextContent(_appBundleFileName);
                        resourceBundleNode.appendChild(appBundleNode);
                    }

                    org.w3c.dom.Node bundleListNode =
                        getChildByTagName(resourceBundleNode, "bundleList");
                    // bundleList is removed and rebuilt so that the file mirrors
                    // _bundleOverrideList exactly. A null or empty list leaves an empty bundleList
                    // element.
                    if (bundleListNode != null) {
                        resourceBundleNode.removeChild(bundleListNode);
                    }

                    bundleListNode =
                            document.createElementNS("http://xmlns.oracle.com/adf/resourcebundle/config",
                                                     "bundleList");
                    resourceBundleNode.appendChild(bundleListNode);

                    if (_bundleOverrideList != null &&
                        _bundleOverrideList.size() > 0) {
                        for (BundleRegistrationInfo regInfo :
                             _bundleOverrideList) {
                            Element bundleNode =
                                document.createElementNS("http://xmlns.oracle.com/adf/resourcebundle/config",
                                                         "bundleId");
                            // Each entry becomes a bundleId element with an override attribute of
                            // "true" or "false".
                            bundleNode.setTextContent(regInfo.getBundleId());
                            bundleNode.setAttributeNS(null,
                                                      "override",
                                                      Boolean.toString(regInfo.isOverridden()));
                            bundleListNode.appendChild(bundleNode);
                        }
                    }
                }
            };
            // All edits run inside one transaction named "ResourceBundleInfo".
            getTransactionManager().runTaskUnderTransaction("ResourceBundleInfo",
                                                            task);
        }
        // Saving happens here only when the file is not yet on disk. An existing file is only
        // marked dirty.
        XMLSourceNode srcNode =
            (XMLSourceNode)NodeFactory.findOrCreate(getConfigURL());
        srcNode.markDirty(true);
        if (srcNode != null && !URLFileSystem.exists(srcNode.getURL()))
            srcNode.save();
        // Cleared even when no document was loaded.
        _dirty = false;
    }

    /**
     * Returns the first child in the resource bundle config namespace with the given local name. A
     * null parent or name gives null.
     */
    private org.w3c.dom.Node getChildByTagName(org.w3c.dom.Node parent, String name) {
        if (parent != null && name != null) {
            NodeList children = parent.getChildNodes();
            int count = (children != null ? children.getLength() : 0);
            for (int i = 0; i < count; i++) {
                org.w3c.dom.Node child = children.item(i);
                if ("http://xmlns.oracle.com/adf/resourcebundle/config".equals(child.getNamespaceURI()) &&
                    name.equals(DomUtils.getLocalName(child)))
                    return child;
            }
        }
        return null;
    }

    public String getTextString(org.w3c.dom.Node node) {

        String retval = node.getTextContent();
        // Null and empty text are returned unchanged. Anything else is trimmed.
        if (retval != null && retval.length() > 0) {
            retval = retval.trim();
        }

        return retval;
    }
}
