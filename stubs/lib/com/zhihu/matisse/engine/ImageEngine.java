// Stand-in for Matisse's ImageEngine: the image loader handed to the picker. The stand-in picker is the system's
// own (it draws its thumbnails itself), so the engine has nothing to load.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
