/*
 * Reads contacts through ContentResolver queries on the ContactsContract data tables.
 * getContactsCursor builds a selection for phone rows with a number or SIP rows with an address.
 * getGeneralContactCursor runs it and returns an in-memory cursor with one row per display name,
 * which ContactDB walks using the same three columns. extractContactNumbersAndAddresses returns
 * the phone numbers of one contact followed by its SIP addresses prefixed with sip:.
 */
package com.cytanix.tools;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressLint("InlinedApi")
public class ContactsReadUtils {
    @SuppressLint("InlinedApi")
    public static Cursor getContactsCursor(ContentResolver cr ){
        Cursor c;
        String whereMobilePhone = Phone.MIMETYPE
                + " = '" + Phone.CONTENT_ITEM_TYPE + "' AND " +  Phone.NUMBER + " IS NOT NULL";

        String whereSipAddress = SipAddress.MIMETYPE
                + " = '" + SipAddress.CONTENT_ITEM_TYPE + "' AND " +  SipAddress.SIP_ADDRESS + " IS NOT NULL";
        // Phone rows are OR-ed with the parenthesized SIP condition; getGeneralContactCursor wraps
        // this whole expression in parentheses before adding its own display-name test.
        String query = whereMobilePhone;
        query += " OR (" + whereSipAddress + ")";
        c = getGeneralContactCursor(cr, query);

        return c;
    }


    private static Cursor getGeneralContactCursor(ContentResolver cr, String addedQuery){
        String[] projection =
        {
                Phone.CONTACT_ID,
                Phone.DISPLAY_NAME,
                Phone.NUMBER
        };
        // Case-insensitive descending order by display name; it also decides which row survives
        // the de-duplication below.
        String orderBy = ContactsContract.Contacts.DISPLAY_NAME + "  collate NOCASE DESC  ";

        Cursor c ;
        String query = Phone.DISPLAY_NAME + " IS NOT NULL AND (" + addedQuery + ")";

        c = cr.query(Data.CONTENT_URI, projection, query, null, orderBy);
        //去重
        if (c != null ) {
            // Copies rows into a MatrixCursor with the same column names, keeping the first row
            // seen for each display name, so a contact with several numbers appears once with one
            // number. For SIP rows the NUMBER column holds the SIP address, since Phone.NUMBER and
            // SipAddress.SIP_ADDRESS name the same data column.
            MatrixCursor matrixCursor = new MatrixCursor(c.getColumnNames());
            Set<String> ss_name = new HashSet<>();
            while (c.moveToNext()){
                String name = c.getString(c.getColumnIndex(Phone.DISPLAY_NAME));
                if(!ss_name.contains(name)) {
                    ss_name.add(name);
                    Object[] newRow = new Object[c.getColumnCount()];
                    int contactID = c.getColumnIndex(Phone.CONTACT_ID);
                    int name1 = c.getColumnIndex(Phone.DISPLAY_NAME);
                    int number1 = c.getColumnIndex(Phone.NUMBER);
                    newRow[contactID] = c.getString(contactID);
                    newRow[name1] = c.getString(name1);
                    newRow[number1] = c.getString(number1);
                    matrixCursor.addRow(newRow);
                }
            }
            // The provider cursor is closed and replaced; a null query result is returned as null.
            c.close();
            c = matrixCursor;
        }
        return c;
    }


    public static List<String> extractContactNumbersAndAddresses(String aId , ContentResolver cr){
        List<String> numerosOrAddresses = new ArrayList<String>();
        Uri uri = Data.CONTENT_URI;
        String[] projection = new String[] {Phone.NUMBER};
        // The contact id is concatenated into the selection, so aId must be the numeric id string
        // from the provider.
        Cursor c = cr.query(Phone.CONTENT_URI, new String[]{Phone.NUMBER}, Data.CONTACT_ID + " = " + aId, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                int nbId = c.getColumnIndex(Phone.NUMBER);
                String number = c.getString(nbId);
                numerosOrAddresses.add(number);
            }
            c.close();
        }
        // Second pass over the generic data table with a bound argument and a mimetype filter.
        // Each address gets a sip: prefix so callers can tell it from a phone number.
        String selection = SipAddress.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = '"+ SipAddress.CONTENT_ITEM_TYPE +"'";
        projection = new String[] {SipAddress.SIP_ADDRESS};
        c = cr.query(uri, projection, selection, new String[] {aId},null);
        if (c != null) {
            int nbId = c.getColumnIndex(SipAddress.SIP_ADDRESS);
            while (c.moveToNext()) {
                String address = c.getString(nbId);
                numerosOrAddresses.add("sip:" + address);
            }
            c.close();
        }
        if (c != null) {
            c.close();
        }
        return numerosOrAddresses;
    }
}
