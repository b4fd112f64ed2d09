package ro.renvifen.lemonpos.utils;

/** Receives the password typed in DialogParola, for the caller to check. */
public interface CheckPasswordCallback {
    void onCheckPassword(String password);
}
