/*
 * Checks the secure stream round trip and the time formatter. A 15-byte text encrypts to 16 bytes
 * that differ from the plain text, and the key is stored in a file named sec. After the cached key
 * is cleared, the decrypt side still reads the text back using that file.
 */
package lib.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SecureStreamsTest {
    @Test
    public void encryptedBytesReadBackWithTheKeyKeptInFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] plain = "best score 1234".getBytes();
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        try (OutputStream out = SecureStreams.encryptStream(context, sink)) {
            out.write(plain);
        }
        byte[] cipher = sink.toByteArray();
        // Fifteen plain bytes come out as exactly 16 cipher bytes.
        assertEquals(16, cipher.length);
        assertFalse(Arrays.equals(plain, Arrays.copyOf(cipher, plain.length)));
        assertTrue(new File(context.getFilesDir(), "sec").exists());

        // A new process loads the same key from the file.
        ((Object[]) ReflectionHelpers.getStaticField(SecureStreams.class, "keyHolder"))[0] = null;
        try (InputStream in = SecureStreams.decryptStream(context, new ByteArrayInputStream(cipher))) {
            assertArrayEquals(plain, in.readAllBytes());
        }
    }

    @Test
    public void formatTimeGivesHoursMinutesSecondsAndMilliseconds() {
        // 3725.25 s is 3600 + 120 + 5.25, so 1 h, 2 min and 5 s, with the fraction printed as 250
        // milliseconds.
        assertEquals("1:2:5.250", UiUtils.formatTime(3725.25f));
        assertEquals("0:0:59.500", UiUtils.formatTime(59.5f));
    }
}
