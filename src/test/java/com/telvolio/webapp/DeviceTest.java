/*
 * Tests MainActivity's device features as seen from the page: listing, picking and adding
 * contacts, permission-denied dialogs, QR codes from picked images and from the scanner, the
 * device id, and the location prompt. Each test starts the activity, finishes the page load and
 * installs Book as the contacts provider. It then delivers permission grants and activity results
 * the way the system would. It checks the JavaScript or URL given to the WebView, a toast, or a
 * dialog, and sets callback names and scan settings directly on the static AppConstants fields.
 */
package com.telvolio.webapp;

import android.app.Dialog;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.provider.*;
import android.view.View;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telvolio.webapp.component.qrcode.ScanActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.*;
import javax.imageio.ImageIO;

import static android.Manifest.permission.*;
import static com.telvolio.webapp.common.AppConstants.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DeviceTest extends AppTest {

    //host's contacts: 1 Ann 111, 2 Bob 222
    public static class Book extends ContentProvider {
        boolean fail;
        List<String> added = new ArrayList<>();

        public boolean onCreate() { return true; }

        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            if (fail) return null;
            MatrixCursor c = new MatrixCursor(p);
            String k = a != null ? a[0] : u.getLastPathSegment();
            for (String[] r : new String[][]{{"1", "Ann", "111"}, {"2", "Bob", "222"}})
                if (k.equals(r[0]) || k.equals("contacts")) c.addRow(a != null ? new Object[]{r[2]} : Arrays.copyOf(r, 2));
            return c;
        }

        public Uri insert(Uri u, ContentValues v) {
            if (fail) return null;
            // Records data1, the column that both name and number rows use, so the raw contact
            // insert records null.
            added.add(v.getAsString("data1"));
            return ContentUris.withAppendedId(u, added.size());
        }

        public String getType(Uri u) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private Book ready() {
        start();
        pageFinished();
        // Registered after the activity starts, so every later contacts call in the test reaches
        // this Book instance.
        return Robolectric.setupContentProvider(Book.class, ContactsContract.AUTHORITY);
    }

    private String js() {
        return page().getLastEvaluatedJavascript();
    }

    private IntentForResult started() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void result(int code, Intent data) {
        // -1 is Activity.RESULT_OK.
        activity.onActivityResult(code, -1, data);
        idle();
    }

    private void shows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ArrayList<View> v = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(v, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(text, d.isShowing() && !v.isEmpty());
    }

    @Test
    public void listsAndPicksContacts() {
        Book b = ready();
        contactListCallback = "cl";
        // Granting 10122 makes the activity read all contacts and pass them, JSON-quoted as one
        // string argument, to the callback named cl.
        grant(10122, READ_CONTACTS);
        assertEquals("javascript:cl(" + JSONObject.quote("[{\"name\":\"Ann\",\"phones\":[\"111\"]},{\"name\":\"Bob\",\"phones\":[\"222\"]}]") + ")", js());
        selectContactCallback = "sc";
        Uri all = ContactsContract.Contacts.CONTENT_URI;
        // Granting 10121 opens the picker for request 10124 instead of reading contacts. The
        // picked URI ends in id 2, so it resolves to one contact only.
        grant(10121, READ_CONTACTS);
        IntentForResult pick = started();
        assertEquals(10124, pick.requestCode);
        assertEquals(new Intent(Intent.ACTION_PICK, all).toUri(0), pick.intent.toUri(0));
        result(10124, new Intent().setData(Uri.withAppendedPath(all, "2")));
        assertEquals("javascript:sc(" + JSONObject.quote("{\"name\":\"Bob\",\"phones\":[\"222\"]}") + ")", js());
        b.fail = true;
        grant(10122, READ_CONTACTS);
        assertEquals("读取联系人失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addsAContactUnlessItsJsonIsBroken() {
        Book b = ready();
        addContactCallback = "ac";
        addContactJson = "{\"name\":";
        grant(10125, WRITE_CONTACTS);
        assertEquals("联系人信息有误", ShadowToast.getTextOfLatestToast());
        assertTrue(b.added.isEmpty());
        addContactJson = "{\"name\":\"Cy\",\"phones\":[\"333\",\"444\"]}";
        grant(10125, WRITE_CONTACTS);
        assertEquals("javascript:ac(\"1\")", js());
        // The batch inserts one raw contact (null), then one name row, then one row per number, in
        // that order.
        assertEquals("[null, Cy, 333, 444]", b.added.toString());
        b.fail = true;
        grant(10125, WRITE_CONTACTS);
        // A failing provider makes the batch fail, which the page receives as the string 0 instead
        // of 1.
        assertEquals("javascript:ac(\"0\")", js());
    }

    @Test
    public void deniedContactsOfferSettings() {
        ready();
        for (int code : new int[]{10121, 10122, 10125}) {
            // Each result has one permission granted and one denied. Any denial shows the settings
            // dialog, worded by request code: the two read requests name reading contacts and
            // 10125 names changing them.
            activity.onRequestPermissionsResult(code, new String[]{READ_CONTACTS, WRITE_CONTACTS}, new int[]{0, -1});
            shows(code < 10125 ? "读取联系人" : "修改联系人");
        }
        //a cancelled request has empty results: nothing starts
        for (int code : new int[]{110, 10127}) activity.onRequestPermissionsResult(code, new String[0], new int[0]);
        assertNull(started());
    }

    private Uri png(String text) throws Exception {
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        // A null text gives an image with no code. Otherwise the text is encoded as a QR code,
        // with set modules drawn black (0) and unset ones white (-1).
        BitMatrix m = text == null ? new BitMatrix(200) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 200; y++)
                img.setRGB(x, y, m.get(x, y) ? 0 : -1);
        File f = File.createTempFile("img", ".png");
        ImageIO.write(img, "png", f);
        return Uri.fromFile(f);
    }

    @Test
    public void readsTheQrOfAPickedImage() throws Exception {
        ready();
        grant(10127, READ_EXTERNAL_STORAGE);
        // Granting 10127 opens an image picker for request 10128. A picked image holding a QR URL
        // loads it in the WebView, and an image without a code gives a toast.
        assertEquals(10128, started().requestCode);
        result(10128, new Intent().setData(png("http://127.0.0.1/x")));
        assertEquals("http://127.0.0.1/x", page().getLastLoadedUrl());
        result(10128, new Intent().setData(png(null)));
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
    }

    private void scan(String t, String cb) {
        // Request 1000 is the scanner's result: data carries the decoded text and callback carries
        // the function name, or null.
        result(1000, new Intent().putExtra("data", t).putExtra("callback", cb));
    }

    @Test
    public void scansAndHandsTheResultOn() {
        ready();
        // qrResultMode 0 passes the text to qrResult. Mode 1 loads URLs and shows other text in a
        // dialog.
        config.qrResultMode = "0";
        scan("hello", null);
        assertEquals("javascript:qrResult(\"hello\")", js());
        config.qrResultMode = "1";
        scan("http://127.0.0.1/y", null);
        assertEquals("http://127.0.0.1/y", page().getLastLoadedUrl());
        scan("hello", null);
        shows("hello");
        // scanType 2 with a callback uses scanResultMode and that callback instead, and the
        // activity resets scanType to 1 afterwards.
        scanType = 2;
        scanResultMode = "0";
        scan("hello", "cb");
        assertEquals("javascript:cb(\"hello\")", js());
        assertEquals(1, scanType);
        // Three routes each open the scanner once, in queue order: the camera grant for 110,
        // result 1100, and the camera grant for 10133. The loop then checks all three intents.
        grant(110, CAMERA);
        result(1100, null);
        grant(10133, CAMERA);
        for (int i = 0; i < 3; i++) {
            IntentForResult scan = started();
            assertEquals(1000, scan.requestCode);
            assertEquals(new Intent(app, ScanActivity.class).putExtra("callback", "qrResult").toUri(0), scan.intent.toUri(0));
        }
    }

    @Test
    public void handsTheDeviceIdToThePage() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        ready();
        // The first call requests the phone state permission with code 140. The second call, made
        // before any grant, shows a dialog naming that permission.
        activity.getPermission();
        assertEquals(140, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.getPermission();
        shows("手机信息权限");
        grant(140, READ_PHONE_STATE);
        assertEquals("javascript:getDeviceId('a1b2')", page().getLastLoadedUrl());
    }

    @Test
    public void answersTheLocationPrompt() {
        ready();
        List<String> got = new ArrayList<>();
        // The callback records the origin and allow flag joined together. Nothing is recorded
        // until the grant for request 131 arrives.
        page().getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1", (o, a, r) -> got.add(o + a));
        assertEquals(131, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(got.isEmpty());
        grant(131, ACCESS_FINE_LOCATION);
        assertEquals("[http://127.0.0.1true]", got.toString());
    }
}
