/**
 * Placeholder: the Scribe stand-in is written under issue 10.
 */
public class ScribeStandIn {
	public static void main(String[] args) throws Exception {
		new java.net.ServerSocket(Integer.parseInt(args[0])).accept();
	}
}
