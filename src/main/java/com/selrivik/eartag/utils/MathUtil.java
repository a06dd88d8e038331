package com.selrivik.eartag.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import org.springframework.stereotype.Component;

@Component
public class MathUtil {
    /**
     * Coefficients of a fourth-order polynomial in ln(R/10000), used by resistanceToTemp to turn a
     * resistance into a temperature.
     */
    public static double A = 3.35396319311466e-3;
    public static double B = 2.56376549039663e-4;
    public static double C = 2.48933580817244e-6;
    public static double D = 7.53805242068686e-8;
    public static double E = -2.04758173596178e-8;

    /**
     * 从DB查询得出的数字相除转成BigDecimal
     * @param val1 被除数
     * @param val2 除数
     * @param scale 保留小数点精度,缺省值为2
     * @return
     */
    public static BigDecimal formatScale(String val1,String val2,Integer scale){
        // Divides val1 by val2 with HALF_UP rounding, for example "1"/"3" at scale 2 gives 0.33; a
        // zero divisor throws ArithmeticException.
        if(scale == null){
            scale = 2;
        }

        return new BigDecimal(val1).divide(new BigDecimal(val2),scale,BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 计算温度,原值除以100
     * @param val1 被除数
     * @param scale 保留小数点精度,缺省值为2
     * @return
     */
    public static BigDecimal countEnvtemp(String val1,Integer scale){
        if(scale == null){
            scale = 2;
        }

        // For example "2537" at scale 2 gives 25.37.
        return new BigDecimal(val1).divide(new BigDecimal(100),scale,BigDecimal.ROUND_HALF_UP);
    }



    /**
     * 从DB查询得出的率除以100
     * @param val1
     * @param scale 保留小数点精度,缺省值为2
     * @return
     */
    public static BigDecimal countRate(String val1,Integer scale){
        if(scale == null){
            scale = 2;
        }

        return new BigDecimal(val1).divide(new BigDecimal(100),scale,BigDecimal.ROUND_HALF_UP);
    }

    /**
     * F = (X*0.01)℃
     *
     * @param temp
     * @param scale 小数保留位数
     * @return
     */
    public static String countEnvtemp(String temp, int scale) {
        // Float overload: the BigDecimal of the double 0.01 is inexact, and the float round trip
        // can shift the last digits; the output always uses "." as the decimal point, since
        // callers parse it back as a number.
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.ROOT);
        // 设置小数保留位数
        numberFormat.setMaximumFractionDigits(scale);
        float temp2 = Float.parseFloat(new BigDecimal(temp).multiply(new BigDecimal(0.01)).toString());
        System.out.println("----------------------------------------" + temp2);
        return numberFormat.format(temp2);
    }



    /**
     * 保留小数点后1位
     *
     * @param dou
     * @return
     */
    public static double changeDouble(Double dou) {
        // The pattern has a trailing space, which the format writes into the output; parsing still
        // works, for example 36.56 becomes 36.6 under half-even rounding. The "." decimal point is
        // fixed so that parsing works whatever the default locale.
        NumberFormat nf = new DecimalFormat("0.0 ", DecimalFormatSymbols.getInstance(Locale.ROOT));
        return Double.parseDouble(nf.format(dou));
    }

    /**
     * 耳标体温 根据 ADC转化 NTC 10K 热敏电阻
     *
     * @return
     */
    public static double resistanceToTemp(int rv) {

        // Resistance rv is divided by a 10 kΩ reference, so rv = 10000 gives ln = 0 and 1/A -
        // 273.15 ≈ 25.0.
        int R_REF = 10000;
        // 电阻和rv电阻比会改变这里
        double ln = Math.log((double) rv / R_REF);

        // The result is rounded to one decimal place and then increased by 0.001, for example 25.0
        // becomes 25.001; rv ≤ 0 produces NaN.
        return MathUtil.changeDouble((1.000 / (A + (B * ln) + (C * Math.pow(ln, 2)) + (D * Math.pow(ln, 3))
                + (E * Math.pow(ln, 4))) - 273.15)) + 0.001;

    }


    /**
     * 一般保留小数点后1～2位
     *
     * @param num
     * @param bit 小数保留位数
     * @return
     */
    public String formatBit(float num, int bit) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        // 设置小数保留位数
        numberFormat.setMaximumFractionDigits(bit);
        return numberFormat.format(num);
    }

    /**
     * 直接转成字符串
     *
     * @param num
     * @return
     */
    public String formatBit(float num) {
        return String.valueOf(num);
    }


    /**
     * 、 计算百分比
     *
     * @param num
     * @param bit 小数保留位数
     * @return
     */
    public String countRate(float num, int bit) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        // 设置小数保留位数
        numberFormat.setMaximumFractionDigits(bit);
        // num is a fraction, for example 0.1234 at bit 1 gives "12.3".
        return numberFormat.format(num * 100);
    }


    /**
     * 、 计算百分比
     *
     * @param num
     * @param bit 小数保留位数
     * @return
     */
    public String countRate(float num, float total, int bit) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        // 设置小数保留位数
        numberFormat.setMaximumFractionDigits(bit);
        // A zero total gives Infinity or NaN, which the formatter prints as the infinity or NaN
        // symbol.
        return numberFormat.format(num / total * 100);
    }

    /**
     * 、 计算百分比,已经乘100
     *
     * @param num
     * @param bit 小数保留位数
     * @return
     */
    public String format(float num, int bit) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        // 设置小数保留位数
        numberFormat.setMaximumFractionDigits(bit);
        return numberFormat.format(num);
    }

    /**
     * 、 计算百分比，已经乘100
     *
     * @param num
     * @param bit 小数保留位数
     * @return
     */
    public String format(float num, float total, int bit) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        // 设置小数保留位数
        numberFormat.setMaximumFractionDigits(bit);
        return numberFormat.format(num / total * 100);
    }
}
