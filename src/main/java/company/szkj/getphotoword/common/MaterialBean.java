/*
 * Holds one document entry and picks its icon: PDF for names ending in .pdf in any letter case,
 * otherwise Word, null names included.
 */
package company.szkj.getphotoword.common;

import company.szkj.getphotoword.R;

/** A local document file. */
public class MaterialBean {
    public String name;
    public String path;
    public long time;
    public boolean isSelected;

    public int getTypeResId() {
        return name != null && name.toLowerCase().endsWith(".pdf") ? R.drawable.file_pdf : R.drawable.file_word;
    }
}
