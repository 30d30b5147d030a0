// Stand-in for the host's class: the entry calls made on a bundle.
package oracle.javatools.resourcebundle;

import java.util.Map;
import java.util.Set;

public abstract class ResourceBundleWrapper {
    public abstract String getString(String key);

    public abstract Set<String> keySet();

    public abstract Set<String> findKeysLikeKey(String key);

    public abstract Set<String> findKeysByText(String text);

    public abstract Set<String> findKeysLikeText(String text);

    public abstract Set<String> findKeysByMetaData(Map<String, String> metadata);

    public abstract Map<String, String> getMetadata(String key);

    public abstract boolean addEntry(String key, String text, Map<String, String> metadata);

    public abstract ResourceBundleOperationResult addEntryNoDialog(String key, String text,
                                                                   Map<String, String> metadata);

    public abstract boolean updateEntry(String key, String text, Map<String, String> metadata);

    public abstract ResourceBundleOperationResult updateEntryNoDialog(String key, String text,
                                                                      Map<String, String> metadata);

    public abstract boolean deleteEntry(String key);
}
