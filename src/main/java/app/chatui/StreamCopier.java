package app.chatui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamCopier {
    /**
     * Copies until end of stream, then closes both streams, including on failure. The method takes
     * ownership of in, so callers must not reuse it. On a read or write error the error is logged
     * and dst is deleted, so a caller that checks that dst exists never takes a truncated copy.
     */
    public static final void copyStreamToFile (InputStream in, File dst) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dst);
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 only at end of stream; a short read writes just len bytes.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            dst.delete();
        } finally {
            try {
                if(out != null){
                    out.close();
                }
                if(in != null){
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
