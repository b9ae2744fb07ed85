/*
 * Stand-in for a remote SSH host, for tests and tries only: an Apache MINA SSHD server on
 * localhost for one user and password, running each command in the local shell.
 */
package ch.dunes.ssh2;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellCommandFactory;

import java.io.IOException;

public class SshHost {

	/**
	 * @param port
	 * @param user
	 * @param password
	 * @return the started server
	 * @throws IOException
	 */
	public static SshServer start(int port, String user, String password) throws IOException {
		SshServer server = SshServer.setUpDefaultServer();
		server.setHost("localhost");
		server.setPort(port);
		server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		server.setPasswordAuthenticator((u, p, s) -> user.equals(u) && password.equals(p));
		server.setCommandFactory(ProcessShellCommandFactory.INSTANCE);
		server.start();
		return server;
	}

	/**
	 * @param args port, user, password
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]), args[1], args[2]);
		Thread.currentThread().join();
	}
}
