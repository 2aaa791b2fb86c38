package lib.billing;

import android.text.TextUtils;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that purchase data was signed by the store with the app's billing key.
 */
final class SignatureVerifier {
	/**
	 * @param base64PublicKey The store's X.509 public key, Base64 encoded.
	 * @param signedData The purchase JSON as the store sent it.
	 * @param signature The Base64 SHA1withRSA signature of signedData.
	 * @return False for an empty or invalid key, data or signature.
	 */
	static boolean verify(String base64PublicKey, String signedData, String signature) {
		// Null or empty inputs return false before any crypto work.
		if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
			return false;
		}
		try {
			// Bad Base64 throws IllegalArgumentException, caught below like key errors.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			// getBytes() uses the default charset, UTF-8 on Android.
			verifier.update(signedData.getBytes());
			// A mismatch returns false; only malformed input takes the catch path.
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
	}
}
