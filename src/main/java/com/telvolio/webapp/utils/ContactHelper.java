/*
 * Reads contacts from the system contacts provider as ContactModel objects, each a display name
 * with all its phone numbers, and inserts a new contact in one batch. read queries a contact URI
 * for id and name, then calls phones once per row to collect that contact's numbers by id.
 * getContact reuses read on the URI returned by a contact pick, so a picked contact yields a
 * single row. addContact builds its batch so that every data row points back to the raw contact
 * created by the batch's first operation.
 */
package com.telvolio.webapp.utils;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.telvolio.webapp.modes.AddContact;
import com.telvolio.webapp.modes.ContactModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取、选取和新增通讯录联系人
 */
public class ContactHelper {
    private Context context;

    public ContactHelper(Context context) {
        this.context = context;
    }

    public List<ContactModel> getAllContacts() {
        return read(Contacts.CONTENT_URI);
    }

    //选取联系人返回的联系人
    public ContactModel getContact(Intent data) {
        // A pick result whose URI matches no rows gives null instead of an empty model.
        List<ContactModel> contacts = read(data.getData());
        return contacts.isEmpty() ? null : contacts.get(0);
    }

    private List<ContactModel> read(Uri uri) {
        List<ContactModel> contacts = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{Contacts._ID, Contacts.DISPLAY_NAME}, null, null, null)) {
            while (cursor.moveToNext()) {
                // Column indices follow the projection above: 0 is the id, used to look up
                // numbers, and 1 is the display name. Each contact row costs one extra phone
                // query.
                contacts.add(new ContactModel(cursor.getString(1), phones(cursor.getString(0))));
            }
        }
        return contacts;
    }

    private List<String> phones(String contactId) {
        List<String> phones = new ArrayList<>();
        // Filters the phone table by contact id through a bound argument, so a contact with no
        // numbers gets an empty list.
        try (Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone.NUMBER},
                Phone.CONTACT_ID + " = ?", new String[]{contactId}, null)) {
            while (cursor.moveToNext()) {
                phones.add(cursor.getString(0));
            }
        }
        return phones;
    }

    //保存姓名和全部号码, 成功时返回 true
    public boolean addContact(AddContact contact) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Creates the raw contact with no account type or name. Its result at index 0 is the back
        // reference that every later row uses.
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null).build());
        // The name row gets its raw contact id from operation 0's result when the batch is
        // applied.
        ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, contact.getName()).build());
        // A null phone list saves the name alone. Each number becomes its own data row typed as
        // mobile, so a repeated number is stored twice.
        if (contact.getPhones() != null) {
            for (String phone : contact.getPhones()) {
                ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                        .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                        .withValue(Phone.NUMBER, phone)
                        .withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
            }
        }
        try {
            // Success needs one result per operation; for example, a name with two numbers needs 4
            // results. Any exception from the batch is reported as false.
            return context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops).length == ops.size();
        } catch (Exception e) {
            return false;
        }
    }
}
