/*
 * Holds package names of email apps in a public array that the static initializer fills once. The
 * other arrays built in that block are local variables, so emailPackages is the only one code
 * outside the block can reach.
 */
package garteto.sharing;

public final class ShareConstants {

    // Email packages
    public static final String[] emailPackages;

    static {
        // Share targets
        String[] shareTargets = {
                "SMS",
                "Twitter",
                "Blogger",
                "Picasa",
                "Email",
                "Google+"
        };

        // Image types
        String[] imageTypes = {
                "PNG",
                "JPEG"
        };

        // GIF
        String[] gifTypes = {
                "GIF"
        };

        // WebM
        String[] webMTypes = {
                "WEBM"
        };

        // MP4
        String[] mp4Types = {
                "MP4"
        };

        // The array has two entries. The comma after the last one is allowed in Java array
        // initializers and adds no element.
        emailPackages = new String[]{
                "com.google.android.gm",
                "com.htc.android.mail",
        };
    }
}
