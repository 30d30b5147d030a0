// Stand-in for the host's class: what the IDE starts when it loads an extension.
package oracle.ide;

public interface Addin {
    void initialize();
}
