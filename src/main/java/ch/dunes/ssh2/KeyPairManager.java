/*
 * Creates SSH key pairs with JSch and re-encrypts existing private keys, both as stateless static
 * calls. generateKeyPair writes the private key to the given path and the public key beside it,
 * then returns the fingerprint; changePassphrase loads, decrypts and rewrites a private key in
 * place.
 */
package ch.dunes.ssh2;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.KeyPair;

import java.io.IOException;

public class KeyPairManager {

	/**
	 * Generate a DSA or RSA key pair
	 * 
	 * @param kType
	 *            'rsa' or 'dsa' are supported
	 * @param privKeyFilepath
	 *            private key filename
	 * @param pass
	 *            passphrase
	 * @param nbBits
	 *            default is 1024
	 * @param comment
	 *            add comment (i.e. email to identify key)
	 * @return key pair public key fingerprint
	 * @throws JSchException
	 * @throws IOException
	 */
	public static String generateKeyPair(String kType, String privKeyFilepath, String pass, Integer nbBits, String comment) throws JSchException,
			IOException {

		// -1 is never used, because an unknown type throws before generation.
		int type = -1;
		int numBits = 1024;
		if (kType.equalsIgnoreCase("rsa")) {
			type = KeyPair.RSA;
		} else if (kType.equalsIgnoreCase("dsa")) {
			type = KeyPair.DSA;
		} else
			throw new JSchException("Key type must be 'rsa' or 'dsa'");

		// A null bit count keeps 1024; any other value goes to JSch unchecked.
		if (nbBits != null)
			numBits = nbBits.intValue();

		JSch jsch = new JSch();

		KeyPair kpair = KeyPair.genKeyPair(jsch, type, numBits);
		kpair.setPassphrase(pass);
		kpair.writePrivateKey(privKeyFilepath);
		// Example: "/home/u/id_rsa" gives "/home/u/id_rsa.pub".
		String pubKeyFilename = privKeyFilepath + ".pub";
		kpair.writePublicKey(pubKeyFilename, comment);
		// The fingerprint is read before dispose, which clears the key material.
		String finger = kpair.getFingerPrint();
		kpair.dispose();

		return finger;
	}

	/**
	 * Change private key passphrase
	 * @param privKeyPath
	 * @param oldPass
	 * @param newPass
	 * @throws JSchException
	 * @throws IOException
	 */
	public static void changePassphrase(String privKeyPath, String oldPass, String newPass) throws JSchException, IOException {

		JSch jsch = new JSch();

		KeyPair kpair = KeyPair.load(jsch, privKeyPath);

		// A failed decrypt throws, so a wrong old passphrase ends the loop with an exception
		// before the file is rewritten.
		while (kpair.isEncrypted()) {
			if (!kpair.decrypt(oldPass)) {
				throw new JSchException("Failed to decrypt "+privKeyPath);
			}
		}

		kpair.setPassphrase(newPass);

		// Overwrites the original file with the key encrypted under newPass.
		kpair.writePrivateKey(privKeyPath);
		kpair.dispose();
	}
}
