// Stand-in for android-gif-drawable's GifImageView: the served AAR loads a native decoder that
// Robolectric cannot load, so this is a plain ImageView (a GIF shows its first frame).
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }
}
