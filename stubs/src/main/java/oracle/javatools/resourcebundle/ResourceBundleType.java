// Stand-in for the host's class: a kind of bundle file and its wrapper.
package oracle.javatools.resourcebundle;

import java.util.function.Supplier;

public class ResourceBundleType {
    private final String _id;
    private final String _displayName;
    private final String _extension;
    private final Supplier<ResourceBundleWrapper> _wrapper;

    public ResourceBundleType(String id, String displayName, String extension,
                              Supplier<ResourceBundleWrapper> wrapper) {
        _id = id;
        _displayName = displayName;
        _extension = extension;
        _wrapper = wrapper;
    }

    public String getId() {
        return _id;
    }

    public String getDisplayName() {
        return _displayName;
    }

    public String getExtension() {
        return _extension;
    }

    /** A new wrapper each call. */
    public ResourceBundleWrapper getResourceBundleWrapperInstance() {
        return _wrapper.get();
    }
}
