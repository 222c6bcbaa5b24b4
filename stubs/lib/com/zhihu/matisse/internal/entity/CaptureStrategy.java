// Stand-in for Matisse's CaptureStrategy: where a camera photo is saved (public Pictures folder or the app's own)
// and the FileProvider authority that hands its Uri to the camera app.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
