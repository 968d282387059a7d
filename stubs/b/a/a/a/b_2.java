// Replacement of commons-io's FileUtils (short name b_2), handing on to org.apache.commons.io.
package b.a.a.a;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.commons.io.FileUtils;

public final class b_2 {
    public static void a(File file, String data, Charset charset) throws IOException {
        FileUtils.writeStringToFile(file, data, charset);
    }

    public static String a(File file, Charset charset) throws IOException {
        return FileUtils.readFileToString(file, charset);
    }

    public static void c(File directory) throws IOException {
        FileUtils.deleteDirectory(directory);
    }
}
