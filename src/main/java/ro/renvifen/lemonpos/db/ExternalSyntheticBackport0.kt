/*
 * Declares an empty public class with no members or behavior.
 */
package ro.renvifen.lemonpos.db

public class `Database$$ExternalSyntheticBackport0` {
}
