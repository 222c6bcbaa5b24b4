// Stand-in for ZzImageBox (me.zhouzhuo.zzimagebox, not on Maven Central): a grid of square image cells,
// four to a row, up to nine images, then an add cell while there is room. Local images (added with their
// path) are decoded from the file; online images are loaded by the OnlineImageLoader. Tapping a cell, its
// delete mark or the add cell calls the OnImageClickListener; the box itself adds and removes nothing on
// those taps.
package me.zhouzhuo.zzimagebox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ZzImageBox extends ViewGroup {

    public interface OnImageClickListener {
        void onImageClick(int position, String url, String realPath, int realType, ImageView iv);

        void onDeleteClick(int position, String url, String realPath, int realType);

        void onAddClick();
    }

    public interface OnlineImageLoader {
        void onLoadImage(ImageView iv, String url);
    }

    private static final int COLUMNS = 4;
    private static final int MAX_IMAGES = 9;
    private static final int DECODE_SIZE = 256;

    private static final class Image {
        final String url;
        final String realPath;
        final int realType;
        final boolean online;

        Image(String url, String realPath, int realType, boolean online) {
            this.url = url;
            this.realPath = realPath;
            this.realType = realType;
            this.online = online;
        }
    }

    private final List<Image> images = new ArrayList<>();
    private final int spacing;
    private OnImageClickListener onImageClickListener;
    private OnlineImageLoader onlineImageLoader;

    public ZzImageBox(Context context) {
        this(context, null);
    }

    /**
     * Here attrs reach only ViewGroup: the column count, the image limit and the add, delete and
     * placeholder looks stay fixed, whereas ZzImageBox reads them from its XML attributes.
     */
    public ZzImageBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (4 * context.getResources().getDisplayMetrics().density);
        rebuild();
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        onImageClickListener = listener;
    }

    public void setOnlineImageLoader(OnlineImageLoader loader) {
        onlineImageLoader = loader;
    }

    /** A local image: url is the file path it is decoded from; realPath and realType are handed back on taps. */
    public void addImageWithRealPathAndType(String url, String realPath, int realType) {
        images.add(new Image(url, realPath, realType, false));
        rebuild();
    }

    /** An image shown by the OnlineImageLoader; its url is also its real path. */
    public void addImageOnline(String url) {
        images.add(new Image(url, url, 0, true));
        rebuild();
    }

    public void removeImage(int position) {
        images.remove(position);
        rebuild();
    }

    public void removeAllImages() {
        images.clear();
        rebuild();
    }

    public int getCount() {
        return images.size();
    }

    /** The urls (for local images, their paths) in order. */
    public List<String> getAllImages() {
        List<String> urls = new ArrayList<>();
        for (Image image : images) urls.add(image.url);
        return urls;
    }

    private void rebuild() {
        removeAllViews();
        for (int i = 0; i < images.size(); i++) addView(imageCell(i, images.get(i)));
        if (images.size() < MAX_IMAGES) addView(addCell());
    }

    private View imageCell(int position, Image image) {
        Context context = getContext();
        FrameLayout cell = new FrameLayout(context);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(Color.LTGRAY);
        cell.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (image.online) {
            if (onlineImageLoader != null) onlineImageLoader.onLoadImage(imageView, image.url);
        } else {
            imageView.setImageBitmap(decode(image.url));
        }
        imageView.setOnClickListener(v -> {
            if (onImageClickListener != null) {
                onImageClickListener.onImageClick(position, image.url, image.realPath, image.realType, imageView);
            }
        });
        TextView delete = new TextView(context);
        delete.setText("×");
        delete.setTextColor(Color.WHITE);
        delete.setBackgroundColor(0x99000000);
        delete.setGravity(Gravity.CENTER);
        int size = spacing * 5;
        cell.addView(delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        delete.setOnClickListener(v -> {
            if (onImageClickListener != null) {
                onImageClickListener.onDeleteClick(position, image.url, image.realPath, image.realType);
            }
        });
        return cell;
    }

    private View addCell() {
        TextView add = new TextView(getContext());
        add.setText("+");
        add.setTextSize(32);
        add.setTextColor(Color.GRAY);
        add.setGravity(Gravity.CENTER);
        add.setBackgroundColor(0xFFEEEEEE);
        add.setOnClickListener(v -> {
            if (onImageClickListener != null) onImageClickListener.onAddClick();
        });
        return add;
    }

    /** The image file at path, scaled down by a power of two to about DECODE_SIZE pixels; null if unreadable. */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= DECODE_SIZE && options.outHeight / (sampleSize * 2) >= DECODE_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    private int cellSize(int width) {
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - (COLUMNS - 1) * spacing) / COLUMNS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(cellSpec, cellSpec);
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int height = rows * cell + Math.max(0, rows - 1) * spacing + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + spacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + spacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
