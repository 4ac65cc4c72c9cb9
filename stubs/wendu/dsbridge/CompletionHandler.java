// Stand-in for the DSBridge JS-bridge library (not served by any registry): the handler an
// asynchronous native method gets to answer the page, once (complete) or in steps (setProgressData).
package wendu.dsbridge;

public interface CompletionHandler<T> {

    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
