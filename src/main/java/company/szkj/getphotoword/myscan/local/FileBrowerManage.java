/*
 * Lists the direct entries of one directory and turns each regular file that passes the extension
 * filter, and whose name contains the search text, into a MaterialBean holding its name, path and
 * last-modified time. Both entry points share static state: the returned list object, and the
 * filter flag that the three-argument overload sets. Later two-argument calls keep whatever flag
 * value was last set, which is true until the overload is first called.
 */
package company.szkj.getphotoword.myscan.local;

import android.text.TextUtils;

import company.szkj.getphotoword.common.IConstant;
import company.szkj.getphotoword.common.MaterialBean;

import java.io.File;
import java.util.ArrayList;

/**
 * 本地文档文件列表扫描
 */
public class FileBrowerManage implements IConstant {
    /**
     * The same list object is cleared and refilled on every call and then returned, so a list a
     * caller kept from an earlier call changes on the next call.
     */
    private static ArrayList<MaterialBean> dataList = new ArrayList<MaterialBean>();
    private static String fliter = "pdf";
    private static String fliter1 = "PDF";
    private static String fliter2 = "doc";
    private static String fliter3 = "docx";
    /**
     * Static, so a value set through the three-argument overload stays in effect for every later
     * two-argument call.
     */
    private static boolean isFliter = true;

    public static ArrayList<MaterialBean> getFileList(String filePath, String search, boolean isFliter) {
        FileBrowerManage.isFliter = isFliter;
        return getFileList(filePath, search);
    }

    /**
     * 调用扫描file文件
     *
     * @param filePath 制定获取的File文件的目录
     * @param search   文件名需包含的关键字，为空时不过滤
     */
    public static ArrayList<MaterialBean> getFileList(String filePath, String search) {

        // Cleared before anything else, so a missing or unreadable directory returns an empty list
        // rather than the previous results.
        dataList.clear();
        File f = new File(filePath);
        File[] files = f.listFiles();

        // listFiles returns null when the path is not a directory or cannot be read.
        if (files == null) {
            return dataList;
        }

        ArrayList<MaterialBean> tempList = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            File newFile = files[i];
            boolean isAdd = false;
            // With filtering off every entry passes this step, but the isFile check below still
            // leaves directories out.
            if (isFliter) {
                isAdd = checkSpecificFile(newFile);
            } else {
                isAdd = true;
            }
            if (isAdd) {
                MaterialBean materialBean = new MaterialBean();
                materialBean.name = newFile.getName();
                materialBean.path = newFile.getPath();
                materialBean.time = newFile.lastModified();
                /**如果是文件**/
                if (newFile.isFile()) {
                    // The name match is a case-sensitive substring test: "rep" matches
                    // "report.pdf" but not "Report.pdf".
                    if (TextUtils.isEmpty(search)) {
                        tempList.add(materialBean);
                    } else {
                        if (!TextUtils.isEmpty(materialBean.name)) {
                            if (materialBean.name.contains(search)) {
                                tempList.add(materialBean);
                            }
                        }
                    }
                }
            }
        }
        dataList.addAll(tempList);

        return dataList;
    }

    /**
     * 检测File文件是否属于以上类型文件
     */
    private static boolean checkSpecificFile(File newFile) {
        String tempName = newFile.getName();

        // The extension is the text after the last dot, lowercased, so "Notes.DOCX" gives "docx".
        // A name with no dot yields the whole lowercased name, so "README" gives "readme", which
        // matches no filter.
        String fileName = tempName.substring(tempName.lastIndexOf(".") + 1, tempName.length()).toLowerCase();

        //文件夹全部显示
        if (newFile.isDirectory()) {
            return true;
        }

        if (fileName.equals(fliter) ||
                fileName.equals(fliter1) ||
                fileName.equals(fliter2) ||
                fileName.equals(fliter3)) {
            return true;
        }
        return false;
    }
}
