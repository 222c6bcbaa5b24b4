// Stand-in for MNImageBrowser (com.maning.imagebrowserlibrary, JitPack only, not on Maven Central): loads
// one image of the browser; progressView is shown over the page until the engine hides it.
package com.maning.imagebrowserlibrary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView, View progressView);
}
