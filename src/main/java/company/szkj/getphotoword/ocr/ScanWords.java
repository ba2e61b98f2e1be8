package company.szkj.getphotoword.ocr;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The string fields start empty. words_result stays null until it is assigned.
 */
public class ScanWords implements Serializable {
    //方向信息，当 detect_direction=true 时存在
    public String direction = "";
    //log_id, 唯一的log id，用于问题定位
    public String log_id = "";
    //words_result_num 识别结果数，表示words_result的元素个数
    public String words_result_num = "";
    //words_result  定位和识别结果数组
    public ArrayList<ScanWord> words_result;


}
