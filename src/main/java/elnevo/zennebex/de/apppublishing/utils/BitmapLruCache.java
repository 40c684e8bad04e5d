package elnevo.zennebex.de.apppublishing.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps by key, bounded by their size in bytes.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> {

    public BitmapLruCache(int maxSizeInBytes) {
        super(maxSizeInBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
