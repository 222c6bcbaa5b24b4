// Stand-in for BGAQRCode's ZXingView (QRCodeView decoding with ZXing): see QRCodeView; decoding is done by whoever
// plays the camera.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {
    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
