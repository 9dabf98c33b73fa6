/*
 * Lists the phone's contact numbers once the contacts permission is granted, filters them by a
 * search key and opens the add-friend lookup for the tapped number. Rows are kept in contacts, a
 * copy built on load; search and the empty-state hints are shown through the inherited adapter and
 * show method. Tapping a row or its action button leads to the same onRowClick.
 */
package com.normelin.royal.chat.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.normelin.royal.tools.AppTools;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts (names and numbers), searchable; a tap looks the number up to add the
 * person as a friend.
 */
public class PhoneContactsActivity extends ChatSearchBaseActivity {

    /**
     * Links the permission request made in onCreate to its answer in onRequestPermissionsResult.
     */
    private static final int CONTACTS_PERMISSION_REQUEST_CODE = 104;

    /**
     * Every loaded contact row; search filters this list and never changes it.
     */
    private final List<ContactRowAdapter.Row> contacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topbar.setTitle("手机通讯录");
        adapter.setOnActionClickListener(new ContactRowAdapter.OnActionClickListener() {
            @Override
            public void onActionClick(ContactRowAdapter.Row row, int position) {
                onRowClick(row);
            }
        });
        // Without the permission an empty list with a hint is shown until the user answers the
        // request.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, CONTACTS_PERMISSION_REQUEST_CODE);
            show(contacts, "请允许读取通讯录");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A refusal or an empty result leaves the hint in place.
        if (requestCode == CONTACTS_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        }
    }

    private void loadContacts() {
        contacts.clear();
        ContentResolver resolver = getContentResolver();
        Cursor cursor = null;
        try {
            // Each phone number is its own row, sorted by display name, so a person with two
            // numbers shows twice.
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    // Spaces and hyphens are removed, so "12 34-56" becomes "123456"; a missing
                    // number becomes an empty string.
                    String number = cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[\\s-]", "");
                    addContact(name, number);
                }
            }
        } catch (Exception e) {
            // On a read error the rows read so far are still shown and the cursor is closed in
            // finally.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        show(contacts, "通讯录为空");
    }

    private void addContact(String name, String number) {
        // The cleaned number serves as the row id, the value search matches and onRowClick sends.
        ContactRowAdapter.Row row = new ContactRowAdapter.Row(number, name, null, number, false, null);
        row.action = "添加";
        contacts.add(row);
    }

    @Override
    protected void search(String key) {
        List<ContactRowAdapter.Row> rows = new ArrayList<>();
        for (ContactRowAdapter.Row row : contacts) {
            // An empty key matches every row; otherwise the key must occur in the name or the
            // number.
            if (AppTools.isEmptyString(key) || (row.name != null && row.name.contains(key)) || row.id.contains(key)) {
                rows.add(row);
            }
        }
        show(rows, "没有找到相关联系人");
    }

    @Override
    protected void onRowClick(ContactRowAdapter.Row row) {
        Intent intent = new Intent(this, AddFriendActivity.class);
        // The number is sent as the search key for finding the person's account.
        intent.putExtra("key", row.id);
        startActivity(intent);
    }
}
