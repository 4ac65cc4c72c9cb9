/*
 * Builds the headers a web page sends and checks what they contain. WebData is built with an extra
 * Token header, and its plain headers are checked. Its ClientHeaderInfo is then decrypted with
 * XXTEA and searched for the identity fields and the token. BusinessXXTeaHeader's web header map
 * is checked the same way, but it is decrypted with AES.
 */
package com.ralbetec.jalnoren.android.header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralbetec.android.security.Core;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.bbnetwork.WebData;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.util.EncryptHelper;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The business headers of a web page: the project's identity from the manifest meta-data, encrypted. */
@RunWith(RobolectricTestRunner.class)
public class BusinessXXTeaHeaderTest {

    @Test
    public void webDataCarriesEncryptedIdentity() {
        // BBHelper is given the Robolectric application before any header is built.
        BBHelper.init(RuntimeEnvironment.getApplication());
        WebData webData = new WebData("https://h5.example/page", Collections.singletonMap("Token", "t1"));
        Map<String, String> headers = webData.getHeaders();
        assertEquals("101", headers.get("ProductID"));
        assertEquals("1", headers.get("EncryptType"));
        assertEquals("application/json", headers.get("Content-Type"));
        String info = EncryptHelper.decryptWith(EncryptTypeEnum.XXTEA, "standin-xxtea-key", headers.get("ClientHeaderInfo"));
        // The decrypted info is a string of key=value pairs joined by '&'. Matching "AppID=90001&"
        // therefore also shows that another field follows AppID.
        assertTrue(info, info.contains("AppCHCode=C001&AppID=90001&"));
        // The Token handed to WebData in its extra-header map is also carried inside the encrypted
        // info.
        assertTrue(info, info.contains("Token=t1"));

        Map<String, String> web = new BusinessXXTeaHeader().getWebHeaderMap();
        // This map reports EncryptType 2, not the 1 that WebData's headers carry. That is why the
        // next line decrypts with AES, keyed by Core.Companion.stringForMd5().
        assertEquals("2", web.get("EncryptType"));
        String aes = EncryptHelper.decryptWith(EncryptTypeEnum.AES, Core.Companion.stringForMd5(), web.get("ClientHeaderInfo"));
        assertTrue(aes, aes.contains("AppID=90001"));
    }
}
