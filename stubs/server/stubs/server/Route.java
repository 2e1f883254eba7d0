// Stand-in for the app's server (which can't be had), written for this project: one API endpoint.
package stubs.server;

/** Answers one /api/&lt;name&gt; call with a JSONObject; an exception answers {"Error": message}. */
@FunctionalInterface
public interface Route {
	Object handle(Call call) throws Exception;
}
