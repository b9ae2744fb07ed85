/*
 * Tests of SSH2Session, and of Test, against the stand-in SSH host.
 */
package ch.dunes.ssh2;

import static org.junit.Assert.*;

import com.jcraft.jsch.JSchException;
import junit.framework.TestSuite;
import org.apache.sshd.server.SshServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class SSH2SessionTest {

	private static final String DIR = "target/remote";
	private static SshServer host;

	@BeforeClass
	public static void start() throws Exception {
		// Port 22 matches the fixed port that connectWithPassword uses, and the user and password
		// match those the tests log in with.
		host = SshHost.start(22, "root", "secret");
		new File(DIR, "a/b").mkdirs();
		// One .vmdk is hidden at the top and one sits two levels down beside a non-matching file,
		// so listAll must show hidden entries but not nested ones, and findFile must match at
		// depth.
		for (String name : new String[] { ".x.vmdk", "a/b/y.vmdk", "a/b/y.txt" })
			new File(DIR, name).createNewFile();
	}

	@AfterClass
	public static void stop() throws Exception {
		host.stop();
	}

	private static HashSet<String> set(String... items) {
		return new HashSet<>(Arrays.asList(items));
	}

	@Test
	public void listAllAndFindFile() throws Exception {
		SSH2Session ssh2 = new SSH2Session("localhost", "root");
		ssh2.connectWithPassword("secret");
		assertEquals(set(".x.vmdk", "a"), set(ssh2.listAll(DIR)));
		assertEquals(set(DIR + "/.x.vmdk", DIR + "/a/b/y.vmdk"), set(ssh2.findFile(DIR, "*.vmdk")));
		// A missing directory gives no output lines, so an empty array rather than an exception.
		assertEquals(0, ssh2.listAll(DIR + "/no").length);
		ssh2.disconnect();
	}

	@Test(expected = JSchException.class)
	public void wrongPasswordThrows() throws Exception {
		new SSH2Session("localhost", "root").connectWithPassword("no");
	}

	@Test
	public void testClassPasses() throws Exception {
		System.setProperty("ssh2.host", "localhost");
		System.setProperty("ssh2.password", "secret");
		assertTrue(junit.textui.TestRunner.run(new TestSuite(ch.dunes.ssh2.Test.class)).wasSuccessful());
		// The pause gives the server time to close sessions before checking that none remain open.
		Thread.sleep(500);
		assertEquals(0, host.getActiveSessions().size());
	}
}
