/*
 * Holds a version string and build date as public, non-final static fields.
 */
package CaltaTia;

public class Build {
    public static String version = "4.0.0";
    public static String buildDate = "11-15-22";

}
