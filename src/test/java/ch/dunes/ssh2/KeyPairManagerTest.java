/*
 * Tests of KeyPairManager, on key files in target/keys.
 */
package ch.dunes.ssh2;

import static org.junit.Assert.*;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.KeyPair;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class KeyPairManagerTest {

	/**
	 * Key files are written relative to the working directory, and the static block creates this
	 * directory before any test writes into it.
	 */
	private static final String DIR = "target/keys/";

	static {
		new File(DIR).mkdirs();
	}

	private static byte[] read(String file) throws Exception {
		return Files.readAllBytes(Paths.get(file));
	}

	@Test
	public void generateKeyPair() throws Exception {
		String key = DIR + "id_dsa";
		// The returned string must equal the fingerprint JSch computes from the written pair, and
		// the public file must end with the given comment after a space.
		String finger = KeyPairManager.generateKeyPair("DSA", key, "pass", null, "me@example");
		KeyPair pair = KeyPair.load(new JSch(), key, key + ".pub");
		assertEquals(finger, pair.getFingerPrint());
		assertTrue(new String(read(key + ".pub")).trim().endsWith(" me@example"));
		// A wrong passphrase fails and the given one succeeds, which shows the private key was
		// written encrypted with it.
		assertFalse(pair.decrypt("wrong"));
		assertTrue(pair.decrypt("pass"));
		try {
			// An unknown type must throw JSchException and leave no private key file behind.
			KeyPairManager.generateKeyPair("ecdsa", DIR + "id_ecdsa", "pass", null, "c");
			fail();
		} catch (JSchException e) {
			assertFalse(new File(DIR + "id_ecdsa").exists());
		}
	}

	@Test
	public void changePassphrase() throws Exception {
		String key = DIR + "id_rsa";
		KeyPairManager.generateKeyPair("rsa", key, "old", 2048, "c");
		byte[] before = read(key);
		try {
			KeyPairManager.changePassphrase(key, "wrong", "new");
			fail();
		} catch (JSchException e) {
			// A refused old passphrase must leave the key file unchanged byte for byte.
			assertArrayEquals(before, read(key));
		}
		KeyPairManager.changePassphrase(key, "old", "new");
		KeyPair pair = KeyPair.load(new JSch(), key);
		assertFalse(pair.decrypt("old"));
		assertTrue(pair.decrypt("new"));
	}
}
