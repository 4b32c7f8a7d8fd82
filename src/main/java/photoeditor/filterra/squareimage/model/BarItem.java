/*
 * A plain holder for one toolbar entry: an icon, selected icon and label resource id, a type code,
 * whether the entry can be toggled, and a free extra value that starts at 0.
 */
package photoeditor.filterra.squareimage.model;

public class BarItem {
    public int iconRes, selectedIconRes, labelRes, type;
    public boolean toggleable;

    public int extra = 0;

    /**
     * Same as the five-argument form with toggleable set to true.
     */
    public BarItem(int iconRes, int selectedIconRes, int labelRes, int type) {
        this(iconRes, selectedIconRes, labelRes, type, true);
    }

    public BarItem(int iconRes, int selectedIconRes, int labelRes, int type, boolean toggleable) {
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
        this.labelRes = labelRes;
        this.type = type;
        this.toggleable = toggleable;
    }
}
