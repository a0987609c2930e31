/*
 * Static helpers that turn epoch milliseconds, "yyyy-MM-dd HH:mm:ss" strings and second counts
 * into display strings, plus builders of one-letter index lists. The two shared formatters are
 * created once and reused by the long-based methods. The string-based methods parse and format
 * with fresh SimpleDateFormat instances. Each string parser returns an empty string when the input
 * does not match the pattern, printing the stack trace instead of throwing.
 */
package com.cytanix.tools;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Common
{
    /**
     * Shared lists filled by getABC and getABC_1; callers receive these same list objects, not
     * copies.
     */
    public static List<String> abc_list = new ArrayList<String>();
    public static List<String> abc_list_1 = new ArrayList<String>();
    /**
     * format1 gives month and day only and format2 gives hours and minutes on a 24-hour clock,
     * both in the default time zone and locale.
     */
    static SimpleDateFormat format1 = new SimpleDateFormat("MM月dd日");
    static SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");

    @SuppressLint("SimpleDateFormat")
    public static String getDate(long time)
    {
        //获取字符串日期
        Date d2 = new Date(time);
        String date = format1.format(d2);
        return date;
    }

    public static String getTimeMinute(long time)
    {
        //获取时分字符串
        Date d2 = new Date(time);
        String date = format2.format(d2);
        return date;
    }
    //判断是否是今天
    public static boolean getTimeToday(long time)
    {
        //获取字符串日期
        Date d2 = new Date(time);
        String date1 = format1.format(d2);
        Date d = new Date();
        String date2 = format1.format(d);
        // True when both times render to the same month-day string; the year is not part of the
        // comparison.
        return date1.equals(date2);
    }


    /**
     * Reformats to month-day; for an unparseable string the initial empty string is returned.
     */
    public static String getTime(String oldTime){
        String format = "";
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(oldTime);
            SimpleDateFormat Format2 = new SimpleDateFormat("MM月dd日");
            format = Format2.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format;
    }

    public static String getDate(String oldTime){
        String format = "";
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(oldTime);
            SimpleDateFormat Format2 = new SimpleDateFormat("yyyy-MM-dd");
            format = Format2.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format;
    }

    public static String getTimeYear(String oldTime){
        String format = "";
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(oldTime);
            SimpleDateFormat Format2 = new SimpleDateFormat("yyyy年MM月dd日");
            format = Format2.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format;
    }

    /**
     * Splits a second count into hours, minutes and seconds, pads each below 10 with a zero and
     * drops leading zero units. For example, 3725 gives 1, 2 and 5 and returns 01时02分05秒, 60 gives
     * 01分00秒, 45 gives 45秒 and 0 returns 未接通. Hours are not wrapped at 24, so 90000 gives
     * 25时00分00秒.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getTime(long time_s){
        Long time = time_s;           //时长（单位秒）
        Long second = time % 60;    //秒
        Long minutes = time / 60 % 60;  //分
        Long hour = time / 60 / 60;     //时
        String shi = "";
        String fen = "";
        String miao = "";
        if (hour == 0){
            shi = "00";
        } else if (hour > 0 && hour < 10 ){
            shi = "0"+hour;
        } else {
            shi = ""+hour;
        }
        if (minutes == 0){
            fen = "00";
        } else if (minutes > 0 && minutes < 10 ){
            fen = "0"+minutes;
        } else {
            fen = ""+minutes;
        }
        if (second == 0){
            miao = "00";
        } else if (second > 0 && second < 10 ){
            miao = "0"+second;
        } else {
            miao = ""+second;
        }

        if (!shi.equals("00")) {
            return shi +"时"+ fen+"分"+ miao+"秒";
        } else if (!fen.equals("00")) {
            return fen +"分"+ miao+"秒";
        } else if (!miao.equals("00")) {
            return miao +"秒";
        } else {
            return "未接通";
        }
    }


    /**
     * Appends # followed by A to Z, 27 one-character entries, to the shared abc_list and returns
     * that list.
     */
    public static List<String> getABC()
    {
        String str = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        for (int i = 0; i < str.length(); i++)
        {
            abc_list.add(str.substring(i, i + 1));
        }
        return abc_list;
    }
    /**
     * Instance method, unlike getABC; it appends the 26 letters A to Z, without #, to abc_list_1.
     */
    public List<String> getABC_1()
    {
        String str = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        for (int i = 0; i < str.length(); i++)
        {
            abc_list_1.add(str.substring(i, i + 1));
        }
        return abc_list_1;
    }
}
