// Stand-in for the PLM server: a session on a fresh, empty in-memory database.
package matrix.db;

public class Context {

	/** The session's settings. */
	public static class Session {
		public String getLanguage() {
			return "en";
		}
	}

	final Database database = new Database();
	private final Session session = new Session();
	private String user = "creator";

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public Session getSession() {
		return session;
	}
}
