// Stands in for the app's back-end server: an error reply {"s":code,"m":message} of the stand-in server.
package backend;

public class Fail extends RuntimeException {
	public final int code;

	public Fail(int code, String m) {
		super(m);
		this.code = code;
	}
}
