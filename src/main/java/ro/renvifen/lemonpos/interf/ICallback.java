/*
 * Generic callback taking a single untyped Object, which the receiver must cast.
 */
package ro.renvifen.lemonpos.interf;

public interface ICallback {
    void callback(Object o);
}
