// Stand-in for the host's class: whether a bundle write worked, and its warning.
package oracle.javatools.resourcebundle;

public class ResourceBundleOperationResult {
    private final boolean _result;
    private final String _warning;

    public ResourceBundleOperationResult(boolean result, String warning) {
        _result = result;
        _warning = warning;
    }

    public boolean getResult() {
        return _result;
    }

    public String getWarning() {
        return _warning;
    }
}
