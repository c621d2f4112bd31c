package cn.org.bjca.anysign.android.api.core.signdata;

/**
 * Records the pen trace of a pad as text, one point a line: "x,y,width,time". A width of -1 marks
 * the pen going up.
 */
public class SignDataRecorder {

    private StringBuilder data = new StringBuilder();
    private int count;

    public synchronized void addPoint(int x, int y, int width, long time) {
        data.append(x).append(',').append(y).append(',').append(width).append(',').append(time).append('\n');
        count++;
    }

    public synchronized void reset() {
        data = new StringBuilder();
        count = 0;
    }

    public synchronized String getData() {
        return data.toString();
    }

    /** Number of points recorded since the last reset. */
    public synchronized int getCount() {
        return count;
    }
}
