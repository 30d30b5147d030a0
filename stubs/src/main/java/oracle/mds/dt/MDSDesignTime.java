// Stand-in for the host's class: the customization and packaging registries, which keep what
// they are given.
package oracle.mds.dt;

import java.util.LinkedHashSet;
import java.util.Set;

public final class MDSDesignTime {
    private static final MDSDesignTime _instance = new MDSDesignTime();

    private final CustomizationRegistry _customizationRegistry = new CustomizationRegistry();
    private final MarPackagingRegistry _marPackagingRegistry = new MarPackagingRegistry();

    public static MDSDesignTime getInstance() {
        return _instance;
    }

    public CustomizationRegistry getCustomizationRegistry() {
        return _customizationRegistry;
    }

    public MarPackagingRegistry getMarPackagingRegistry() {
        return _marPackagingRegistry;
    }

    public static class CustomizationRegistry {
        private final Set<String> _readOnlyExemptions = new LinkedHashSet<String>();

        public void registerReadOnlyExemption(String fileName) {
            _readOnlyExemptions.add(fileName);
        }

        public Set<String> getReadOnlyExemptions() {
            return _readOnlyExemptions;
        }
    }

    public static class MarPackagingRegistry {
        private final Set<String> _fileTypes = new LinkedHashSet<String>();

        public void registerFileType(String extension) {
            _fileTypes.add(extension);
        }

        public Set<String> getFileTypes() {
            return _fileTypes;
        }
    }
}
