/*
 * Counts '+' characters one by one; hm+1+0+end gives 3, an empty text gives 0, and null throws
 * NullPointerException.
 */
package com.selrivik.eartag.utils;

import org.springframework.stereotype.Component;

/**
 * 文本匹配工具类
 */
@Component
public class RegexUtil {

    //统计文本中包含的+符号个数
    public int countPlus(String text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '+') {
                count++;
            }
        }
        return count;
    }
}
