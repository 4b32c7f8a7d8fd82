package photoeditor.filterra.squareimage.model;

public class BarItem {
    public int left, top, right, bottom;
    public boolean fill;

    public int extra = 0;

    /**
     * Same as the five-argument form with fill set to true.
     */
    public BarItem(int left, int top, int right, int bottom) {
        this(left, top, right, bottom, true);
    }

    public BarItem(int left, int top, int right, int bottom, boolean fill) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.fill = fill;
    }
}
