/*
 * Holds one address-book entry with derived search keys: the constructor computes a section
 * letter, pinyin forms, a digit key and a short display title from the name. ContactDB sorts and
 * groups contacts by sort_key and matches name_num in its number search. refresh fills the full
 * list of numbers and SIP addresses on demand. The photo fields are transient, so Java
 * serialization does not carry them.
 */
package com.cytanix.tools;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.Serializable;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

public class Contact implements Serializable
{

    private static final long serialVersionUID = 3790717505065723499L;

    public String getID()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public Uri getPhotoUri()
    {
        return photoUri;
    }

    public Bitmap getPhoto()
    {
        return photo;
    }

    public Contact()
    {
        super();
    }

    private static String reg_num = "^[0-9]$";
    private static String reg_word = "^[a-zA-Z]";

    public Contact(String id, String name, String num)
    {
        super();
        this.name = name;
        this.id = id;
        this.num = num;

        // Section key from the first character: a digit maps to @, a Latin letter to its upper
        // case, and any other character to the upper-case first letter of its first pinyin
        // reading. The key is @ when that lookup throws, for example when the character has no
        // reading. The name must be non-null and non-empty here.
        String temp = name.substring(0, 1);
        if (temp.matches(reg_num))
        {
            sort_key = "@";
        }
        else
        {
            if (temp.matches(reg_word))
            {
                sort_key = temp.toUpperCase();
            }
            else
            {
                try
                {
                    sort_key = (PinyinHelper.toHanyuPinyinStringArray(temp.charAt(0))[0])
                            .substring(0, 1).toUpperCase();
                }
                catch (Exception e)
                {
                    sort_key = "@";
                }
            }
        }
        name_first_letter = ContactsPinyinUtils.instance().getStringPinYin(name);
        //检索号码
        name_num = ContactsPinyinUtils.instance().getStringNum(name_first_letter);
        name_pinyin = ContactsPinyinUtils.instance().getStringPinYin2(name);
        // Keeps the last two characters when the name is longer than two, so ABCD gives CD;
        // shorter names are kept whole.
        if (name.length() > 2){
            name_title = name.substring(name.length() - 2, name.length());
        } else {
            name_title = name;
        }
        // Math.random() * 5 + 1 lies in [1, 6), so the cast gives an icon index from 1 to 5.
        icon = (int) (Math.random() * 5 + 1);
    }

    public String sort_key;
    public String num;
    public String name;
    public String name_first_letter;  //联系人名拼音缩写
    public String name_pinyin; //联系人名拼音
    public String name_num;    //联系人拼音缩写对应数字
    public String name_title;  //联系人名字显示
    public String id;            //联系人id
    public int icon = 1;
    public transient Uri photoUri;
    public transient Bitmap photo;

    public List<String> numerosOrAddresses;

    public void refresh(ContentResolver cr)
    {
        numerosOrAddresses = ContactsReadUtils.extractContactNumbersAndAddresses(id, cr);
    }
}
