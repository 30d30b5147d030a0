/*
 * Builds chained resource bundles that lay an application-level override bundle over a project's
 * base bundle, using the AppBundleInfo obtained for the active workspace. The factory methods
 * fetch that AppBundleInfo anew on each call and pass bundle list, add, remove and flush requests
 * straight to it. getBundle wraps a base NodeResourceBundle in the inner ChainedResourceBundle.
 * That wrapper reads from the override bundle first when the base bundle's id is marked overridden
 * and falls back to the base. It sends every add or update to the override bundle after
 * registering the base id, and passes editing, listener and type calls to the base document.
 * Successful writes and close then flush the AppBundleInfo if it is dirty.
 */
package oracle.jdeveloper.resourcebundle.customization;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

import oracle.ide.Ide;
import oracle.ide.editor.Editor;
import oracle.ide.model.Node;
import oracle.ide.model.Workspace;
import oracle.ide.resourcebundle.NodeResourceBundle;
import oracle.ide.resourcebundle.ResourceBundleConstants;
import oracle.ide.resourcebundle.ResourceBundlePreferences;
import oracle.ide.resourcebundle.ResourceBundleUtils;
import oracle.ide.resourcebundle.res.ResourceBundleUIArb;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.resourcebundle.AppBundleInfo;
import oracle.javatools.resourcebundle.AppBundleInfoFactory;
import oracle.javatools.resourcebundle.BundleRegistrationInfo;
import oracle.javatools.resourcebundle.ChainedBundleFactory;
import oracle.javatools.resourcebundle.ChainedResourceBundleMarker;
import oracle.javatools.resourcebundle.ResourceBundleKeyGenerator;
import oracle.javatools.resourcebundle.ResourceBundleListener;
import oracle.javatools.resourcebundle.ResourceBundleManager;
import oracle.javatools.resourcebundle.ResourceBundleOperationResult;
import oracle.javatools.resourcebundle.ResourceBundleWrapper;

/**
 * A Default implementaion of the ChainedBundleFactory
 * @see oracle.javatools.resourcebundle.ChainedBundleFactory
 */
public class DefaultChainedBundleFactory extends ChainedBundleFactory
{
    public DefaultChainedBundleFactory()
    {
        super();
    }
    
    /**
     * The locale argument is ignored. Each call creates a new wrapper around a freshly fetched
     * AppBundleInfo, so two calls for the same base bundle give two distinct wrappers.
     */
    public ResourceBundleWrapper getBundle(ResourceBundleWrapper baseDocument,
                                            Locale locale)
    {
        // The locale is not taken into account.
        AppBundleInfo appBundleInfo = getAppBundleInfo();
        
        // The cast requires the base document to be a NodeResourceBundle; any other
        // ResourceBundleWrapper raises ClassCastException here.
        return new ChainedResourceBundle((NodeResourceBundle)baseDocument, appBundleInfo);
    }
   
    public ResourceBundleWrapper getBundle(String bundleId)
    {
        // Looking up a bundle by id is not supported by this factory; the result is always null.
        return null;
    }
    
    
    public List<BundleRegistrationInfo> getBundleList()
    {
        AppBundleInfo appBundleInfo = getAppBundleInfo();
        // getAppBundleInfo returns null when no factory is registered or creation throws; this
        // line then dereferences that result, as do addBundle, flushChanges and removeBundle.
        return appBundleInfo.getBundleList();
    }

    public void addBundle(String bundleId)
    {
        AppBundleInfo appBundleInfo = getAppBundleInfo();
        // The true flag matches the call that addEntry and updateEntry make before writing to the
        // override bundle.
        appBundleInfo.addBundle(bundleId, true);
    }

    public void flushChanges()
    {
        AppBundleInfo appBundleInfo = getAppBundleInfo();
        try {
            // Flush failures are only printed, so the caller cannot tell whether the registration
            // changes were saved.
            appBundleInfo.flush();
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }
    
    public void removeBundle(String bundleId)
    {
        AppBundleInfo appBundleInfo = getAppBundleInfo();
        // Removes the id from the active workspace's AppBundleInfo; nothing is flushed here, so
        // persistence waits for flushChanges or a later write.
        appBundleInfo.removeBundle(bundleId);
    }
    
    // A helper method to retrieve the AppBundleInfo object for the 
    // active workspace
    private AppBundleInfo getAppBundleInfo()
    {
        // The workspace is resolved on every call, so each factory method acts on whatever
        // workspace is active at that moment.
        Workspace workspace = Ide.getActiveWorkspace();
        
        // Retrieve the AppBundleInfo object for the active workspace 
        AppBundleInfo appBundleInfo = null;
        
        AppBundleInfoFactory factory = ResourceBundleManager.getAppBundleInfoFactory();
        
        // With no registered AppBundleInfoFactory the method returns null instead of throwing.
        if (factory != null)
        {
            try
            {
                appBundleInfo = factory.createAppBundleInfo(workspace);
            }
            catch (Exception ex)
            {
                // Creation failures are printed and swallowed, leaving the result null.
                ex.printStackTrace();
            }
        }
        
        return appBundleInfo;
    }
    
    /**
     * Pairs a base bundle with the AppBundleInfo captured when getBundle ran. Reads and writes
     * touching values go through the override bundle from getOrCreateAppOverrideBundle, while the
     * remaining bundle operations are delegated to _baseDocument.
     */
    private class ChainedResourceBundle extends NodeResourceBundle implements ChainedResourceBundleMarker
    {
        private NodeResourceBundle _baseDocument; 
        private AppBundleInfo _appBundleInfo;
        
        public ChainedResourceBundle(NodeResourceBundle baseDocument, AppBundleInfo appBundleInfo)
        {
            this._baseDocument = baseDocument;
            // super is used because this class overrides setResourceBundleNode to forward to the
            // base document. The explicit call stores the node in this object's own inherited
            // state instead.
            super.setResourceBundleNode(baseDocument.getResourceBundleNode());
            this._appBundleInfo = appBundleInfo;
        }
        
        /**
         * The base node is closed only when it has unsaved changes; the AppBundleInfo is then
         * flushed. Any flush failure surfaces as an IOException with a fixed message, and the
         * underlying exception is not attached.
         */
        public void close() throws IOException
        {
            Node baseNode = _baseDocument.getResourceBundleNode();
            
            if (baseNode != null && baseNode.isDirty())
            {
                baseNode.close();
            }
            
            try {
                flushADFConfig();
            } catch(Exception ex){
                throw new IOException("failed to save AppBundleInfo"); 
            }
        }       
            
        public void setBundleId(String bundleId)
        {
            _baseDocument.setBundleId(bundleId);  
        }
        
        public String getBundleId()
        {
            return _baseDocument.getBundleId();
        }
        
        public Node getResourceBundleNode()
        {
            return _baseDocument.getResourceBundleNode();
        }
        
        public void setResourceBundleNode(Node resourceBundleNode)
        {
            _baseDocument.setResourceBundleNode(resourceBundleNode);
        }
        
        public String getString(String key)
        {
            // Override lookup applies only when the base bundle's id is marked overridden. For
            // example, with override title="Store" and base title="Save", the result is "Store".
            // If the override lacks title, the MissingResourceException is swallowed and "Save"
            // comes from the base.
            if(_appBundleInfo.isBundleOverridden(_baseDocument.getBundleId()))
            {
                String value = null;
                
                try
                {
                    value = _appBundleInfo.getOrCreateAppOverrideBundle().getString(key);
                }
                catch(MissingResourceException mre){}
                
                // A null from the override bundle is treated like a missing key, so the base value
                // is used in that case too.
                if(value == null)
                {
                    value = _baseDocument.getString(key);
                }
                
                return value;
            }
            
            return _baseDocument.getString(key);
        }
        
        public ResourceBundleOperationResult addEntryNoDialog(String key, String text,
                                                              Map<String, String> metadata)
        {
            // Both null checks run before the read-only check, so a null argument throws even on a
            // read-only bundle.
            if (text == null)
            {
                // $NON-NLS-1$
                throw new NullPointerException("text cannot be null");
            }
            
            if (key == null)
            {
                // $NON-NLS-1$
                throw new NullPointerException("key cannot be null");
            }
            
            
            boolean result = true;
            String warning = null;
        
            // On a read-only bundle no write is attempted; the result is false with a plain
            // warning text.
            if ((ResourceBundleUtils.isBundleReadOnly(this)))
            {
               warning = "bundle " + this.toString() + "is read-only"; // NOTRANS
               result = false;
            }
            else
            {                
                // The warning is built from a ResourceBundleUIArb message using the key. It is
                // returned even when the add succeeds, for the caller to display.
                warning = ResourceBundleUIArb.format(56, key);
                
                // The caller shows the warning, so no dialog is shown here.
                result = addEntry(key, text, metadata, false); 
                
            }

            
            return new ResourceBundleOperationResult(result, warning);

        }
        
        public boolean addEntry(String key, String text, Map<String, String> metadata)
        {
            return addEntry(key, text, metadata, true);
        }
        
        /**
         * Shared by the dialog and no-dialog paths. It checks writability, registers the base
         * bundle id, probes the override bundle for the key, optionally asks for confirmation,
         * then updates or adds the entry and flushes on success.
         */
        private boolean addEntry(String key, String text, Map<String, String> metadata,
                                 boolean showDialog)
        {
            
            // Check if the bundle is writable
            if (ResourceBundleUtils.isBundleReadOnly(this))
            {
                if (showDialog) 
                    super.showReadOnlyDialog();
                return false;
            }
            
            // Add the bundle to master chained bundle
            _appBundleInfo.addBundle(_baseDocument.getBundleId(), true);
            
            
            // Get the override bundle if any
            ResourceBundleWrapper overrideBundle = _appBundleInfo.getOrCreateAppOverrideBundle();
            
            // A key is considered present unless getString throws MissingResourceException; a key
            // mapped to null still counts as present.
            boolean alreadyExists = true;
            
            // Test if the Key already exists
            try{
                overrideBundle.getString(key);
            }
            catch(MissingResourceException mre)
            {
                alreadyExists = false;
            }
            
            // Is it really ok to override?
            if (showDialog && !showWarningDialog(key, text, OperationType.ADD))
                return false;
            
            
            ResourceBundleOperationResult result = null;
            
            // An existing override key is updated in place; otherwise a new entry is added. Both
            // use the no-dialog variants, since any confirmation was handled above.
            if (alreadyExists) 
            {
                result = overrideBundle.updateEntryNoDialog(key, text, metadata);
            }
            else
            {
                result = overrideBundle.addEntryNoDialog(key, text, metadata);
            }
            
            // Flushing follows only a successful write, and flush errors are ignored, so the
            // return value reflects the write alone.
            if (result.getResult())
            {
                try{
                    flushADFConfig();                   
                }catch(Exception e){}
            }
            
            return result.getResult();
        }
        
        /**
         * Deletion acts only on the override bundle. When the base id is not marked overridden the
         * method returns false, and keys held only in the base bundle are never removed.
         */
        public boolean deleteEntry(String key) 
        {
            // Check if the bundle is writable
            if (ResourceBundleUtils.isBundleReadOnly(this))
            {
                super.showReadOnlyDialog();
                return false;
            }
            
            
            // Get the overriden bundle
            if(_appBundleInfo.isBundleOverridden(_baseDocument.getBundleId()))
            {
                return _appBundleInfo.getOrCreateAppOverrideBundle().deleteEntry(key);
            }
            
            return false;
        }
                
        /**
         * Updates always land in the override bundle, never the base. If the key already exists
         * there it is updated directly. Otherwise the user is asked to confirm an ADD, and a
         * refusal returns false.
         */
        public boolean updateEntry(String key, String text, Map<String, String> metadata)
        {
            // Check if the bundle is writeable
            if (ResourceBundleUtils.isBundleReadOnly(this))
            {
                super.showReadOnlyDialog();
                return false;
            }

            // add the bundle to the appbundle info
            _appBundleInfo.addBundle(_baseDocument.getBundleId(), true);
            
            // get the override bundle
            ResourceBundleWrapper overrideBundle = _appBundleInfo.getOrCreateAppOverrideBundle();
            
            boolean retval = false;
            
            // Check if the key already exists in the bundle with same key
            try
            {
                // This getString call only probes for the key; a MissingResourceException moves
                // control to the add branch.
                overrideBundle.getString(key);
                retval = overrideBundle.updateEntry(key, text, metadata);
            }
            catch(MissingResourceException mre)
            {
                if (showWarningDialog(key, text, OperationType.ADD))
                {
                    retval = overrideBundle.addEntry(key, text, metadata);
                }
            }
            
            // As in addEntry, flushing follows only a successful change, and its failures are
            // ignored.
            if (retval) 
            {
                try
                {
                     flushADFConfig();                   
                } 
                catch(Exception e)
                {
                    
                }
            }
            
            return retval;
        }
        
        /**
         * The result is the union of override and base matches; the HashSet drops keys found in
         * both.
         */
        public Set<String> findKeysLikeKey(String key)
        {          
            Set<String> hashSet = new HashSet<String>();
                      
            // Get all the overriden keys
            if(_appBundleInfo.isBundleOverridden(_baseDocument.getBundleId()))
            {
                Set<String> overrideKeySet = 
                        _appBundleInfo.getOrCreateAppOverrideBundle().findKeysLikeKey(key);
                
                hashSet.addAll(overrideKeySet);
            }
            
            Set<String> baseKeySet = _baseDocument.findKeysLikeKey(key);
            hashSet.addAll(baseKeySet);
            
            
            return hashSet;
            
        }
        
        /**
         * When overridden, the result holds override matches plus base matches whose key is absent
         * from the override bundle. For base k1="Save" and override k1="Store", searching "Save"
         * excludes k1 because its visible text is "Store"; searching "Store" includes k1 from the
         * override.
         */
        public Set<String> findKeysByText(String text)
        {
            // Get all the overriden keys
            if(_appBundleInfo.isBundleOverridden(_baseDocument.getBundleId()))
            {
                Set<String> hashSet = new HashSet<String>(); 
                
                Set<String> overrideKeys = 
                        _appBundleInfo.getOrCreateAppOverrideBundle().findKeysByText(text);

                hashSet.addAll(overrideKeys);
                                
                Set<String> baseKeys = _baseDocument.findKeysByText(text);
                // The variable is reused to hold every override key, not just the matches, so any
                // base match shadowed by an override is filtered out.
                overrideKeys = _appBundleInfo.getOrCreateAppOverrideBundle().keySet();
                
                if (baseKeys != null)
                {
                    Iterator<String> iterator = baseKeys.iterator();
                    
                    if (iterator != null)
                    {
                        while(iterator.hasNext())
                        {
                            String baseKey = iterator.next();
                            
                            if (!overrideKeys.contains(baseKey))
                            {
                                hashSet.add(baseKey);
                            }
                        }
                    }
                }
                
                return hashSet;
            }
            else{
                // Without an override the base result is returned as is, without copying it into a
                // new set.
                return _baseDocument.findKeysByText(text);
            }
            
        }
        
        /**
         * Uses the same merge as findKeysByText: override matches, plus base matches whose key the
         * override bundle does not hold.
         */
        public Set<String> findKeysLikeText(String text)
        {
            // Get all the overriden keys
            if(_appBundleInfo.isBundleOverridden(_baseDocument.getBundleId()))
            {
                Set<String> hashSet = new HashSet<String>(); 
                
                Set<String> overrideKeys = 
                       _appBundleInfo.getOrCreateAppOverrideBundle().findKeysLikeText(text);
                
                hashSet.addAll(overrideKeys);
                
                Set<String> baseKeys = _baseDocument.findKeysLikeText(text);
                overrideKeys = _appBundleInfo.getOrCreateAppOverrideBundle().keySet();
                
                if (baseKeys != null)
                {
                    Iterator<String> iterator = baseKeys.iterator();
                
                    if (iterator != null)
                    {
                        while(iterator.hasNext())
                        {
                            String baseKey = iterator.next();
                            
                            if (!overrideKeys.contains(baseKey))
                            {
                                hashSet.add(baseKey);
                            }
                        }
                    }
                }
                
                return hashSet;
            }
            else{
                return _baseDocument.findKeysLikeText(text);
            }
           
        }
    
        /**
         * Uses the same merge as findKeysByText, keyed on metadata. Metadata on a base entry
         * shadowed by an override does not produce a match.
         */
        public Set<String> findKeysByMetaData(Map<String, String> metadata)
        {
            // Get all the overriden keys
            if(_appBundleInfo.isBundleOverridden(_baseDocument.getBundleId()))
            {
                Set<String> hashSet = new HashSet<String>(); 
                
                Set<String> overrideKeys = 
                        _appBundleInfo.getOrCreateAppOverrideBundle().findKeysByMetaData(metadata);
                
                hashSet.addAll(overrideKeys);
                
                Set<String> baseKeys = _baseDocument.findKeysByMetaData(metadata);
                overrideKeys = _appBundleInfo.getOrCreateAppOverrideBundle().keySet();
                
                if (baseKeys != null)
                {
                    Iterator<String> iterator = baseKeys.iterator();
                    
                    if (iterator != null)
                    {
                        while(iterator.hasNext())
                        {
                            String baseKey = iterator.next();
                            
                            if (!overrideKeys.contains(baseKey))
                            {
                                hashSet.add(baseKey);
                            }
                        }
                    }
                }
                
                return hashSet;
            }
            else{
                return _baseDocument.findKeysByMetaData(metadata);
            }
        }
        
        
        /**
         * Override keys and base keys are merged into a new set, so the result can be modified
         * without affecting either bundle.
         */
        public Set<String> keySet()
        {
            
            Set<String> hashSet = new HashSet<String>();
            
            // Get the override bundle
            if(_appBundleInfo.isBundleOverridden(_baseDocument.getBundleId()))
            {
                Set<String> overrideKeySet = 
                    _appBundleInfo.getOrCreateAppOverrideBundle().keySet();
                
                hashSet.addAll(overrideKeySet);
            }
            
            // Get the base bundle
            Set<String> baseKeys = (_baseDocument == null) ? null : _baseDocument.keySet();
            
            if (baseKeys != null && baseKeys.size() > 0)
            {             
               hashSet.addAll(baseKeys);
            }
            
            return hashSet;
            
        }
        
        /**
         * The override bundle is consulted first when the id is overridden, and only a
         * MissingResourceException falls back to the base. Unlike getString, a null result from
         * the override is returned unchanged.
         */
        public Map<String, String> getMetadata(String key)
        {
            // get from base if not present in the override bundle
            
            Map<String, String> metadata = null;
            
            // Get from the override bundle first
            if(_appBundleInfo.isBundleOverridden(_baseDocument.getBundleId()))
            {
                try{
                    metadata = _appBundleInfo.getOrCreateAppOverrideBundle().getMetadata(key);
                }
                catch(MissingResourceException mre)
                {
                    return _baseDocument.getMetadata(key);
                }

            }
            else
            {
                metadata = _baseDocument.getMetadata(key);                
            }
            
            return metadata;
        }
        
        /**
         * Creation depends only on global preferences. The read-only setting wins; otherwise
         * creation follows the write-to-override preference, whatever the base bundle's own state.
         */
        public boolean allowsCreateResource()
        {
            ResourceBundlePreferences rbPrefs = ResourceBundlePreferences.getResourceBundlePreferences();
            
            if (rbPrefs.getReadOnly())
                return false;
            
            return rbPrefs.getWriteToOverride();
        }
        
        public boolean allowsQueryType(ResourceBundleConstants.QueryTypes queryType)
        {
            // Supported query types are those of the base document, even though values may come
            // from the override bundle.
            return _baseDocument.allowsQueryType(queryType);
        }
        
        /**
         * Text buffer change events are forwarded to the base document; the override bundle is not
         * told of them.
         */
        public void insertUpdate(TextBuffer buffer, int offset, int count, char[] insertedData)
        {
            _baseDocument.insertUpdate(buffer, offset, count, insertedData);
        }
        
        public void removeUpdate(TextBuffer buffer, int offset, int count, char[] removedData)
        {
            _baseDocument.removeUpdate(buffer, offset, count, removedData);
        }
        
        public void attributeUpdate(TextBuffer buffer, int attribute)
        {
            _baseDocument.attributeUpdate(buffer, attribute);
        }
       
        public void createBaseDocument()
        {
            _baseDocument.createBaseDocument();
        }

        /**
         * Only the base document is deleted; override entries and the AppBundleInfo registration
         * are left as they are.
         */
        public void delete() throws IOException
        {
            _baseDocument.delete();
        }
        
        public void setKeyGenerator(ResourceBundleKeyGenerator keyGenerator)
        {
            _baseDocument.setKeyGenerator(keyGenerator);
        }
        
        public ResourceBundleKeyGenerator getKeyGenerator()
        {
            return _baseDocument.getKeyGenerator();
        }
        
        public void setType(String type)
        {
            _baseDocument.setType(type);
        }
        
        public ResourceBundleConstants.BundleTypes getType()
        {
            return _baseDocument.getType();
        }
        
        /**
         * Listeners are registered on the base document, so they observe its changes rather than
         * writes to the override bundle.
         */
        public void addResourceBundleListener(ResourceBundleListener listener)
                                              throws NullPointerException
        {
            _baseDocument.addResourceBundleListener(listener);
        }
        
        public void removeResourceBundleListener(ResourceBundleListener listener)
                                                 throws NullPointerException
        {
            _baseDocument.removeResourceBundleListener(listener);
        }
        
        public void beginEditorListening(Editor editor)
        {
            _baseDocument.beginEditorListening(editor);
        }
        
        public void endEditorListening(Editor editor)
        {
            _baseDocument.endEditorListening(editor);
        }

        public ResourceBundleConstants.SearchMode getSearchMode()
        {
            return _baseDocument.getSearchMode();
        }

        public String getTooltipText()
        {
            return _baseDocument.getTooltipText();
        }
        
        /**
         * Flushes only when the AppBundleInfo reports pending changes. A failure becomes an
         * IOException, which callers such as addEntry and updateEntry ignore and close rethrows.
         */
        private void flushADFConfig() throws Exception
        {
            if(_appBundleInfo.isDirty())
            {
                try 
                {
                    _appBundleInfo.flush();
                } 
                catch(Exception ex)
                {
                    throw new IOException("failed to save AppBundleInfo"); 
                }      
            }
        }
    }
}
