/*
 * Turns OCR JSON responses into plain text with one value per line. Each parser reads a different
 * shape: company fields from a words_result object keyed by label, bank data from a result object,
 * plate data from a words_result object, and general text from a words_result array. JSON errors
 * are printed and the method returns whatever text it had built, usually empty. A single shared
 * instance is exposed through Instance, and it keeps no per-call state.
 */
package company.szkj.getphotoword.ocr;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanOther implements Serializable {

    /**
     * Created eagerly when the class loads; Instance always returns this same object.
     */
    private static ScanOther scanOther = new ScanOther();

    public static ScanOther Instance() {
        return scanOther;
    }

    /**
     * Labels looked up as keys in words_result and written out in this order, eleven in all.
     */
    public static final String[] oneKeyWordsCompany = new String[]{
            "社会信用代码", "组成形式", "经营范围", "成立日期",
            "法人", "注册资本", "证件编号",
            "地址", "单位名称", "有效期",
            "类型"
    };

    /**
     * Falls back to the key itself when there is no root object, the key is missing or the words
     * value is empty.
     */
    public String getContent(String key, JSONObject jsonRootObject) {
        String value = key;
        if (jsonRootObject != null && jsonRootObject.optJSONObject(key) != null) {
            String contentTemp = jsonRootObject.optJSONObject(key).optString("words");
            if (!TextUtils.isEmpty(contentTemp)) {
                value = contentTemp;
            }
        }
        return value;

    }

    public String getCompanyAllContent(String result) {
        String[] keysTemp = oneKeyWordsCompany;
        JSONObject jsonRootObject = null;
        try {
            // If parsing fails, jsonRootObject stays null and getContent returns each key itself.
            jsonRootObject = new JSONObject(result).getJSONObject("words_result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String contentTemp = "";
        if (keysTemp != null && keysTemp.length > 0) {
            for (int i = 0; i < keysTemp.length; i++) {
                String valueTemp = getContent(keysTemp[i], jsonRootObject);
                // getContent falls back to the key, so this check always passes and all eleven
                // labels appear; a missing label becomes a line such as "类型:类型".
                if (!TextUtils.isEmpty(valueTemp)) {
                    String temp = keysTemp[i] + ":" + valueTemp;
                    // Lines are joined with a newline only between entries, so the text has no
                    // leading newline.
                    contentTemp = TextUtils.isEmpty(contentTemp) ? temp : contentTemp + "\n" + temp;
                }
            }
        }
        return contentTemp;
    }

    public String getBankAllContent(String result) {
        String contentTemp = "";
        try {
            // getJSONObject throws if "result" is absent, leaving the empty string to be returned.
            JSONObject jsonRootObject = new JSONObject(result).getJSONObject("result");
            String bankCard = jsonRootObject.optString("bank_card_number");
            String bankDate = jsonRootObject.optString("valid_date");
            String bankName = jsonRootObject.optString("bank_name");
            // optString gives an empty string for a missing field, so each value keeps its line
            // position.
            contentTemp = bankCard+ "\n" + bankDate+ "\n" + bankName;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contentTemp;
    }

    public String getCarNumberAllContent(String result) {
        String contentTemp = "";
        try {
            JSONObject jsonRootObject = new JSONObject(result).getJSONObject("words_result");
            String number = jsonRootObject.optString("number");
            String color = jsonRootObject.optString("color");
            contentTemp = number+ "\n" + color;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contentTemp;
    }

    public String getCommonAllContent(String result) {
        String contentTemp = "";
        try {
            // A missing or non-array words_result throws and returns an empty string.
            JSONArray wordsResult = new JSONObject(result).getJSONArray("words_result");
            for (int i = 0; i < wordsResult.length(); i++) {
                String temp = wordsResult.getJSONObject(i).optString("words");
                // If a later element is not an object, the lines joined so far are still returned.
                contentTemp = TextUtils.isEmpty(contentTemp) ? temp : contentTemp + "\n" + temp;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contentTemp;
    }


}
