package cn.org.bjca.anysign.android.api.core.UI.Interface;

/**
 * A two-pad input whose pads take turns; the written characters collect in a text field.
 */
public interface FlipPanel {

    /** True when the input may be confirmed. */
    boolean canSave();

    /** Called when the input is confirmed and taken off the screen. */
    void onDetach();

    /**
     * Size of one written character in the result image, and how many go on a row.
     */
    class BoardSize {
        public int width;
        public int height;
        public int faceHeight;
        public int facesPerRow;

        public BoardSize(int width, int height, int perRow) {
            this.width = width;
            this.height = height;
            this.faceHeight = height;
            this.facesPerRow = perRow;
        }
    }
}
