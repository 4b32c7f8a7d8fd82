package photoeditor.filterra.squareimage.filter;

/**
 * The filter presets offered in the filter bar; FilterFactory builds the look of each.
 */
public enum FilterInfo {
    /**
     * NORMAL has no case in FilterFactory; its default branch covers it.
     */
    NORMAL, ABAO, LOMO, DANLAN, DANHUANG, RIXI, INKWELL, VALENCIA, GAOLENG, AMARO, HUDSON,
    XPROII, QINGXIN, KELVIN, AIMEI, KEAI, Y1970, FUGU, SUTRO, MORENJIAQIANG, NASHVILLE
}
