// Stand-in for the monitoring agent's WebView bridge (io.ralvotro.mpm.network.webview.WebviewInterface):
// the agent is not served. Pages find an object under the bridge name; it exposes nothing.
package io.ralvotro.mpm.network.webview;

public class WebviewInterface {
}
