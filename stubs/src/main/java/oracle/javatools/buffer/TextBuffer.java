// Stand-in for the host's type: an editor's text.
package oracle.javatools.buffer;

public interface TextBuffer {
}
