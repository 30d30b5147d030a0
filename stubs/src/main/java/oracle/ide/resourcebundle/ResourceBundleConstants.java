// Stand-in for the host's class: the types of bundle queries, kinds and search modes.
package oracle.ide.resourcebundle;

public interface ResourceBundleConstants {
    enum QueryTypes { KEY, TEXT, METADATA }

    enum BundleTypes { XLIFF }

    enum SearchMode { CONTAINS }
}
