/*
 * Callback that receives a raised Exception so the listener can handle it.
 */
package ro.renvifen.lemonpos.interf;

public interface ExceptionHandler {
    void onExceptionRaised(Exception ex);
}
