// Stand-in for the host's type: an open editor.
package oracle.ide.editor;

public interface Editor {
}
