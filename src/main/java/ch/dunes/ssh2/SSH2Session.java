/*
 * A password SSH session on a remote host. listAll and findFile return a command's output lines,
 * none for a missing directory.
 */
package ch.dunes.ssh2;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SSH2Session {

	private String host;
	private String username;
	private Session session;

	/**
	 * @param host remote host
	 * @param username
	 */
	public SSH2Session(String host, String username) {
		this.host = host;
		this.username = username;
	}

	/**
	 * Open the session on port 22, accepting the host's key
	 * @param password
	 * @throws JSchException i.e. if the password is refused
	 */
	public void connectWithPassword(String password) throws JSchException {
		session = new JSch().getSession(username, host, 22);
		session.setPassword(password);
		session.setConfig("StrictHostKeyChecking", "no");
		session.connect();
	}

	/**
	 * Close the session
	 */
	public void disconnect() {
		session.disconnect();
	}

	/**
	 * List a remote directory, as 'ls -A'
	 * @param path remote directory
	 * @return entry names, hidden ones too
	 * @throws JSchException
	 * @throws IOException
	 */
	public String[] listAll(String path) throws JSchException, IOException {
		return exec("ls -A " + quote(path));
	}

	/**
	 * Find remote files at any depth by name, as 'find path -name pattern'
	 * @param path remote directory to search
	 * @param pattern shell pattern, i.e. "*.vmdk"
	 * @return matching paths
	 * @throws JSchException
	 * @throws IOException
	 */
	public String[] findFile(String path, String pattern) throws JSchException, IOException {
		return exec("find " + quote(path) + " -name " + quote(pattern));
	}

	private String[] exec(String command) throws JSchException, IOException {
		ChannelExec channel = (ChannelExec) session.openChannel("exec");
		channel.setCommand(command);
		BufferedReader out = new BufferedReader(new InputStreamReader(channel.getInputStream(), "UTF-8"));
		channel.connect();
		List<String> lines = new ArrayList<String>();
		for (String line = out.readLine(); line != null; line = out.readLine())
			lines.add(line);
		channel.disconnect();
		return lines.toArray(new String[0]);
	}

	private static String quote(String s) {
		return "'" + s + "'";
	}
}
