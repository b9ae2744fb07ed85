/*
 * JUnit 3 tests that call the listing and search methods of SSH2Session against a remote host and
 * print each returned path with its index. setUp opens a new password session before every test
 * method, so each test needs the host to be reachable. Results are only printed, never asserted,
 * so a test fails only if a call throws or returns null.
 */
package ch.dunes.ssh2;

import junit.framework.TestCase;

public class Test extends TestCase {

	private SSH2Session ssh2;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		ssh2 = new SSH2Session(System.getProperty("ssh2.host", "ssh-host.example"),"root");
		ssh2.connectWithPassword(System.getProperty("ssh2.password", "<password>"));
	}

	@Override
	protected void tearDown() throws Exception {
		ssh2.disconnect();
		super.tearDown();
	}

	public void testListAll() throws Exception {
		String[] result = ssh2.listAll("/tmp/");
		System.out.println("testListAll result ...");
		for (int i=0;i < result.length; i++){
			String path = result[i];
			System.out.println(i+") "+path);
		}
		System.out.println("END\n\n");
	}

	/**
	 * Lists a directory that does not exist, so whatever listAll returns for that case is printed.
	 */
	public void testListAllError() throws Exception {
		String[] result = ssh2.listAll("/usr/notexists/");
		System.out.println("testListAllError result ...");
		for (int i=0;i < result.length; i++){
			String path = result[i];
			System.out.println(i+") "+path);
		}
		System.out.println("END\n\n");
	}
	
	public void testFindVmdk() throws Exception {
		String[] result = ssh2.findFile("/", "*.vmdk");
		System.out.println("testFindVmdk result ...");
		for (int i=0;i < result.length; i++){
			String path = result[i];
			System.out.println(i+") "+path);
		}
		System.out.println("END\n\n");
	}

	public void testFindVmdkError() throws Exception {
		// "/brousouf" is a start directory that does not exist, so this exercises how findFile
		// reports a failed search.
		String[] result = ssh2.findFile("/brousouf", "*.vmdk");
		System.out.println("testFindVmdkError result ...");
		for (int i=0;i < result.length; i++){
			String path = result[i];
			System.out.println(i+") "+path);
		}
		System.out.println("END\n\n");
	}
}
