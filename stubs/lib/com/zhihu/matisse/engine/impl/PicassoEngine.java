// Stand-in for Matisse's PicassoEngine (an ImageEngine on the Picasso library): nothing to load, see ImageEngine.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class PicassoEngine implements ImageEngine {
}
