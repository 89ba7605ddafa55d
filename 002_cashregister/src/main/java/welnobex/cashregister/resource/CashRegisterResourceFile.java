/*
 * Resolves classpath resources against this class's package, or from the classpath root when the
 * name starts with a slash.
 */
package welnobex.cashregister.resource;

import java.io.InputStream;
import java.net.URL;

public class CashRegisterResourceFile {


    public static URL getUrl(String resourceName){

        return CashRegisterResourceFile.class.getResource(resourceName);
    }


    public static InputStream getInputStream(String resourceName){

        // The caller must close the returned stream.
        return CashRegisterResourceFile.class.getResourceAsStream(resourceName);
    }
}
