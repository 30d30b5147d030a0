// Stand-in for the host's class: builds URLs.
package oracle.ide.net;

import java.net.MalformedURLException;
import java.net.URL;

public final class URLFactory {
    private URLFactory() {
    }

    public static URL newURL(URL folder, String relative) {
        try {
            return new URL(folder, relative);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(relative, e);
        }
    }
}
