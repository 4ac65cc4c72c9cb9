// Stand-in for the DSBridge JS-bridge library (not served by any registry): receives what a page
// handler called through DWebView.callHandler returned.
package wendu.dsbridge;

public interface OnReturnValue<T> {

    void onValue(T retValue);
}
