/*
 * Keeps an image with its width and height as shorts, re-read from its raw data on demand; ratio
 * and timestamp stay -1 when no image is given.
 */
package unnamed;

public final class SizeTracker {

    public ImageLoader2 info;
    public short width, height;
    public short ratio = -1;
    public long timestamp = -1L;
    public int counter = 0;

    public SizeTracker() {
    }

    public SizeTracker(ImageLoader2 _info) {
        info = _info;
        timestamp = 0L;
        width = (short) ImageLoader2.getWidth(info.raw);
        height = (short) ImageLoader2.getHeight(info.raw);
    }

    public void refresh() {
        if (info != null) {
            width = (short) ImageLoader2.getWidth(info.raw);
            height = (short) ImageLoader2.getHeight(info.raw);
        }
    }

    public void refreshRatio() {
        if (info != null) {
            height = (short) ImageLoader2.getHeight(info.raw);
            width = (short) ImageLoader2.getWidth(info.raw);
            // Integer quotient: height 100 over width 30 gives 3; a width of zero or less gives 1.
            ratio = width > 0 ? ((short) (height / width)) : 1;
        }
    }
}
