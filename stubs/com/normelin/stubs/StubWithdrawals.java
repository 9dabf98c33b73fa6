/*
 * Stand-in for the withdrawal server's side of the app's RSA (RSACoder), written for this project:
 * it holds the private half of the key pair whose public half RSACoder carries, and opens the
 * "reqJson" that the withdrawal requests (sendDrawscashSms.do, drawscash.do, the withdrawal
 * records) send, block by block, as StubHttpServer records them, and the wallet pay password that
 * RsaUtils encrypts with the same public key ("pay_pwd" of wallet.openuser). The key pair was made
 * for this project and protects nothing.
 */
package com.normelin.stubs;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/** Opens the withdrawal requests' reqJson and the wallet pay password; see the file comment. */
public final class StubWithdrawals {

    /** PKCS#8, Base64: the private half of RSACoder.PUBLIC_KEY (RSA, 1024 bits). */
    private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAJnLSBUpr5Py6gUukZYHy1aLwc6vXjkb9OJWH+4D96aUnGf2orLjKsCHYLUMK24DmEbuNE9grcIvwYcfwSowlnFEdTQeTFoeBkUimW9Z4Ms8ghWooiOzktnIaPX+CyOni6SxB35xVBU6zuARonSUVFQo+StaJou4DyQyT9cvogRrAgMBAAECgYATcTRqoHt2y6W0BAAZpGCbT02v8FGMDLG3j0W4FD5Ri8X+Cprk3H0CG9so6CHxZXjxtplcU4+D1f+0Mlp8F+pcsyYD/hU9Tejm6pkaSyMrb0a/5n3Nd2nODgJTDg+kRiLNFomhv25XTe2fzj2QzunRcGnr3PZjR0P3zeD4uMfJ2QJBAMzm3vx/+6YdIzhgXZz2IOvNsk48EUZRscEfE77C2beF85KxtP2NiGz5OxZyaGCYjEMzQcXrtpfedtwFSg8vmi8CQQDAJaRDCeiFf/zh2UERcU5wJ4NbdV5O/uzE/4HkO1Tp5uDg0svcRiQb8zE8ptKfPlGzbVjCC6xBvTRfEtJJbzaFAkEAnIjn43iWtHHgHUqpWadCwUJUrKYBAHqa1JG8UOik0SqZSQFP5sCAb9f7RwvCJ8GCrjfzUJPh26XNogq8aFuSawJAUQvPhENao2y/wpd7nZrYRfA0tNAFrnZScil/pT/tahdrRQlE2a1wL6XdX8LR1j9YAMGfjYGU78mZnHx43GafbQJAXTyveiHm7RtFv7jRg0+8Unn//5WKiHnXIVeNR0hxD/CWB0ZzkijQb5LEwmvpCSbwpr/NjOnAu7yT5BLopRaHzA==";

    /** A 1024-bit key's block. */
    private static final int BLOCK = 128;

    private StubWithdrawals() {
    }

    /** The plain text of an encrypted reqJson, or null when it is absent or can't be opened. */
    public static String decrypt(String reqJson) {
        if (reqJson == null || reqJson.isEmpty()) return null;
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] in = Base64.getMimeDecoder().decode(reqJson);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off < in.length; off += BLOCK) {
                out.write(cipher.doFinal(in, off, Math.min(BLOCK, in.length - off)));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
