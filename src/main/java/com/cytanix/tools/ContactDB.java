/*
 * Process-wide singleton that caches the address book as Contact objects and serves the
 * alphabet-indexed view, name lookup by number and keypad-style search. setContext must be called
 * before setContact, which reads the contacts cursor, appends each row to the cached list and
 * rebuilds the index through setAllDB and getContactAbc. The index is an Object[3] of sort keys, a
 * map of each section's first position, and the sorted contacts; getAllOb hands out an empty
 * triple until the first build. The restart and retake flags decide whether the next setContact
 * queries the provider or only empties the cache.
 */
package com.cytanix.tools;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class ContactDB {
    private static ContactDB db = new ContactDB();
    public static final int SELETE = 0;
    public static final int INSERT = 1;
    public static final int UPDATE_DELETE = 2;
    private ContactDB() {
    }

    public synchronized static ContactDB Instance() {
        return db;
    }

    public static final String reg_num = "^[0-9]$";
    private Context context;
    /**
     * Index triple from getContactAbc: [0] is the List of sort keys in sorted order, [1] the Map
     * from section letter to first position, and [2] the List of contacts sorted by sort_key.
     */
    private Object[] allOb = null;

    private List<Contact> all = new LinkedList<Contact>();
    /**
     * restart is set when the last query returned no rows; retake, when set, makes the next
     * setContact clear the list without querying.
     */
    private boolean restart = false;
    private boolean retake = false;

    public void setAllDB() {
        allOb = getContactAbc(all);
    }

    public void setSipDB() {
    }

    public Object[] getAllOb() {
        if (allOb == null) {
            allOb = new Object[3];
            List<String> key_list = new LinkedList<String>();

            allOb[0] = key_list;
            Map<String, Integer> position_map = new HashMap<String, Integer>();
            allOb[1] = position_map;
            List<Contact> arr_list = new LinkedList<Contact>();
            allOb[2] = arr_list;
        }
        return allOb;
    }

    public void setRetake() {
        // After a load that found no rows (restart true), retake stays false, so the next
        // setContact queries again instead of only clearing.
        retake = !restart;
    }

    public synchronized void setContact() {
        if (context == null)
            return;
        // On the retake path one call just resets the list and clears the flag, and the following
        // call queries again. On the query path rows are appended to the current list, so the list
        // is emptied only through retake or setAllNull.
        if(retake){
            all = new ArrayList<>();
            retake = false;
        }else{
            if (restart) {
                restart = false;
            }
            Cursor cursor = ContactsReadUtils.getContactsCursor(this.context.getContentResolver());
            // A null or empty cursor leaves the list and index unchanged and sets restart.
            if (cursor != null && cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String num = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    Contact contact = new Contact(id, name, num);
                    all.add(contact);
                }
                setAllDB();
                cursor.close();
            } else {
                restart = true;
            }
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }
    public void setAllNull(){
        // setRetake reads restart before the list is emptied and the empty index is published, so
        // a later setContact knows whether to skip one query.
        setRetake();
        all = new ArrayList<>();
        setAllDB();
    }

    /**
     * Linear scan that compares num with each stored number after dashes are removed, so a stored
     * 12-34 matches 1234. The first match wins, and an unmatched number is returned unchanged as
     * the name.
     */
    public String getName(String num) {
        String name = num;
        if(all != null  && all.size() != 0) {
            int count = all.size();
            for (int i = 0; i < all.size() && i < count; i++) {
                Contact c = all.get(i);
                if (c != null) {
                    if (num.equals(c.num.replace("-", ""))) {
                        name = c.name;
                        break;
                    }
                }
            }
        }
        return name;
    }


    /**
     * A null or empty number is ignored. Otherwise the contact is appended and the index rebuilt
     * on a new thread, so the change appears after this method returns.
     */
    public void insertContact(final Contact newContact) {
        String newPhone = newContact.num;

        if(newPhone==null || "".equals(newPhone))
            return;
        new Thread(){
            @Override
            public void run() {
                all.add(newContact);
                setAllDB();
            }
        }.start();


    }

    /**
     * Looks up the _ID of the contact whose display name equals name exactly. Returns 0 when
     * nothing matches or the query throws, for example before setContext.
     */
    public String getContactID(String name) {
        String data = "0";
        try
        {
            Cursor cursor = context.getContentResolver().query( ContactsContract.Contacts.CONTENT_URI, new String[]{ ContactsContract.Contacts._ID }, "display_name=?", new String[]{ name }, null );
            if(cursor.moveToNext())
                data = cursor.getString(cursor.getColumnIndex( ContactsContract.Contacts._ID ));
        }
        catch (Exception e)
        {

        }
        return data;
    }

    public void addContact(Contact contact)
    {
        // Skips names that already exist in the address book or are blank, so two calls with one
        // name add only one contact.
        if(!getContactID(contact.getName()).equals("0") || contact.getName().trim().equals("")){
            return;
        }

        try
        {
            Uri rawContactUri = Uri.parse("content://com.android.contacts/raw_contacts"); // 生成一个空的联系人然后再往里面编辑内容
            ContentResolver resolver = context.getContentResolver();

            ContentValues values = new ContentValues();
            // An empty insert creates the raw contact, and its id then links the name, phone and
            // email data rows inserted below. Any exception ends the method silently.
            long contactid = ContentUris.parseId(resolver.insert(rawContactUri, values));

            Uri uri = Uri.parse("content://com.android.contacts/data");

            values.put("raw_contact_id", contactid);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, contact.getName());
            resolver.insert(uri, values);
            // values is reused for each row, so it is cleared before the next row's columns are
            // put.
            values.clear();

            values.put(ContactsContract.Data.RAW_CONTACT_ID, contactid);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);// mimetype
            values.put(ContactsContract.CommonDataKinds.Phone.TYPE, "2");
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, contact.num);
            resolver.insert(uri, values);   // 把号和人名关联起来
            values.clear();

            values.put(ContactsContract.Data.RAW_CONTACT_ID, contactid);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);// mimetype
            values.put(ContactsContract.CommonDataKinds.Email.TYPE, "2");
            values.put(ContactsContract.CommonDataKinds.Email.DATA, "");
            resolver.insert(uri, values);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Sorts a copy of the contacts by sort_key and records, for each section, the index of its
     * first contact. Keys @ and single digits fold into the # section, and other keys are
     * upper-cased. For example, sorted keys @, A, A, B give position_map #=0, A=1, B=3, since @
     * sorts before A in String order.
     */
    public Object[] getContactAbc(List<Contact> contasts) {
        List<String> key_list = new LinkedList<String>();
        Map<String, Integer> position_map = new HashMap<String, Integer>();
        Contact[] cs2 = new Contact[contasts.size()];
        for (int i = 0; i < contasts.size(); i++) {
            cs2[i] = contasts.get(i);
        }
        Arrays.sort(cs2, new Comp());
        int index = 0;
        for (Contact c : cs2) {
            key_list.add(c.sort_key);
            String kkk;
            if ("@".equals(c.sort_key))
                kkk = "#";
            else if (c.sort_key.matches(ContactDB.reg_num))
                kkk = "#";
            else if (c.sort_key == null)
            {
                kkk = "#";
            }
            else
                kkk = c.sort_key.toUpperCase();
            if (!position_map.containsKey(kkk))
            {
                position_map.put(kkk, index);
            }
            index++;
        }
        // Arrays.asList wraps the sorted array as a fixed-size list, so callers cannot add or
        // remove through arr_list.
        List<Contact> arr_list = Arrays.asList(cs2);
        return new Object[] { key_list, position_map, arr_list };
    }

    /** 等效搜索 */
    public List<Contact> searchList(String str) {

        // A contact matches when its number contains str and starts with 1 or 0, or else when
        // name_num starts with str. With str 23, number 0123 matches directly, while number 5123
        // can match only through name_num.
        List<Contact> contact_list = new ArrayList<Contact>();
        for (Contact contact : all) {
            if (contact.num.indexOf(str) > -1
                    && (contact.num.startsWith("1") || contact.num
                    .startsWith("0")))
                contact_list.add(contact);
            else if(contact.name_num.startsWith(str))
                contact_list.add(contact);
        }
        return contact_list;
    }

    /**
     * Orders contacts by plain String comparison of sort_key, which is case-sensitive and places @
     * before upper-case letters.
     */
    static class Comp implements Comparator {
        public int compare(Object lhs, Object rhs) {
            String key1 = ((Contact) lhs).sort_key;
            String key2 = ((Contact) rhs).sort_key;
            return key1.compareTo(key2);
        }
    }
}
