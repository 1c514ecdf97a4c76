/*
 * Tests the payment status screen, RSA encryption of a payment string and the hex helpers, on the
 * plain Robolectric runner because none of them needs the mock server. The RSA check makes a fresh
 * 1024-bit key pair, passes the Base64 public key to RSAUtility.encrypt, and decrypts the Base64
 * result with the private key using RSA/ECB/PKCS1Padding to recover the input.
 */
package net.briverix.tataais140;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.util.Base64;
import android.widget.TextView;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import net.briverix.tataais140.payment.RSAUtility;
import net.briverix.tataais140.payment.StatusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Test
    public void statusScreenShowsTheTransactionStatus() {
        StatusActivity screen = Robolectric.buildActivity(StatusActivity.class,
                new Intent().putExtra("transStatus", "Transaction Successful!")).setup().get();
        // The transStatus extra is shown unchanged.
        assertEquals("Transaction Successful!", ((TextView) screen.findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void rsaEncryptsForThePublicKeyAndRefusesABadKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String encrypted = RSAUtility.encrypt("amount=100.00",
                Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals("amount=100.00", new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), "UTF-8"));
        // A key string that fails to load makes encrypt return null rather than throw.
        assertNull(RSAUtility.encrypt("amount=100.00", "bm90IGEga2V5"));
    }

    @Test
    public void hexCoderEncodesAndDecodes() {
        // toHex gives two upper-case digits per byte: 0x41 gives 41, 0xFF gives FF, 0x00 gives 00;
        // a null array gives an empty string.
        assertEquals("41FF00", HexCoder.toHex(new byte[] {0x41, (byte) 0xFF, 0x00}));
        assertEquals("", HexCoder.toHex((byte[]) null));
        // toByte accepts either case: "ab0C" gives 0xAB then 0x0C.
        assertArrayEquals(new byte[] {(byte) 0xAB, 0x0C}, HexCoder.toByte("ab0C"));
        assertEquals("AIS-140", HexCoder.fromHex(HexCoder.toHex("AIS-140")));
    }
}
