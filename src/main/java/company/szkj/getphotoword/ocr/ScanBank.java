/*
 * Serializable holder for a bank card's number, valid date and bank name.
 */
package company.szkj.getphotoword.ocr;

import java.io.Serializable;

public class ScanBank implements Serializable {
    public String bank_card_number;
    public String valid_date;
    public String bank_name;
}
