/*
 * Serializable pair of a number and the recognised words text.
 */
package company.szkj.getphotoword.ocr;

import java.io.Serializable;

public class ScanWord implements Serializable {
    public String number;
    public String words;
}
