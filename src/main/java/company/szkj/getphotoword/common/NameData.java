/*
 * Supplies random numbers and default nicknames from one Random, shared through a single eagerly
 * built instance.
 */
package company.szkj.getphotoword.common;

import java.util.Random;

public class NameData {
    private static final NameData instance = new NameData();
    private static final String[] FIRST = {"快乐的", "安静的", "勇敢的", "聪明的", "温柔的", "认真的"};
    private static final String[] SECOND = {"小猫", "书虫", "星星", "松鼠", "海豚", "画笔"};
    private final Random random = new Random();

    public static NameData getInstance() {
        return instance;
    }

    /** A number in [0, n). */
    public int getRandomNumber(int n) {
        return random.nextInt(n);
    }

    /** A random default nickname. */
    public String getRandomName() {
        // Joins one FIRST word, one SECOND word and a number from 0 to 999, giving 6 × 6 × 1000 =
        // 36,000 possible names. For example, draws of 2, 4 and 57 give the third FIRST word, the
        // fifth SECOND word and 57.
        return FIRST[getRandomNumber(FIRST.length)] + SECOND[getRandomNumber(SECOND.length)] + getRandomNumber(1000);
    }
}
