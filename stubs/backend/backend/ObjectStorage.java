// Stand-in for the object storage the app uploads case photos to (an outside server that can't be
// had here), joined to the backend stand-in: the app's storage host (ImageRecycleView.OSS_URL)
// reaches this server through the same JVM proxy setting. A photo POSTed to /upload is kept in
// memory and served at the URL the upload is answered with.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

class ObjectStorage {

    static final String HOST = "http://storage.example";

    ObjectStorage(Backend b) {
        b.pages.put("/upload", (params, type) -> {
            byte[] photo = b.requestBody;
            String path = "/photos/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
            b.pages.put(path, (p, t) -> {
                t[0] = "image/jpeg";
                return photo;
            });
            type[0] = "text/plain; charset=utf-8";
            return (HOST + path).getBytes(StandardCharsets.UTF_8);
        });
    }
}
